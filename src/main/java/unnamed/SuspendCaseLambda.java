/*
 * Runs one of ten coroutine bodies chosen by an integer index, sharing one class for all of them.
 * A caller builds an instance with the index and a captured object, then calls invoke; invoke
 * calls create to get a fresh instance bound to the new argument and completion, and runs that
 * copy's invokeSuspend with Unit. invokeSuspend switches on the same index, so the index, the cast
 * types in create and invoke, and the branch body must agree. The bodies cover an update prompt on
 * the main activity, version checks, a load-failure toast, an interruptible blocking call,
 * lifecycle observer setup, preference key checks and map edits.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.internal.ads.zzgbw;
import com.google.android.gms.internal.ads.zzgby;
import com.google.android.gms.internal.ads.zzgca;

import globe.tiny.planet.globalphoto.tinyplanet.R;
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment;
import globe.tiny.planet.globalphoto.tinyplanet.model.RemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class SuspendCaseLambda extends SuspendLambda implements Function2 {
    // selects which suspend block this instance runs
    public final int caseIndex;
    /**
     * Per-run argument: preset by the four-argument constructor for cases 0 and 2, otherwise
     * filled in by create from the value passed to invoke.
     */
    public Object input;
    /**
     * Fixed object captured when the instance was built and handed unchanged to every copy made by
     * create.
     */
    public final Object capture;

    /**
     * Used by cases 0 and 2, where the input is known when the block is built and the context is
     * the captured object.
     */
    public SuspendCaseLambda(Object input, Context context, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.input = input;
        this.capture = context;
    }

    /**
     * Leaves input unset; create assigns it right after construction for cases 1 and 3 to 9.
     */
    public SuspendCaseLambda(Object capture, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.capture = capture;
    }

    /**
     * Makes a new instance per run so that one built block can be started many times without runs
     * sharing input. Cases 0 and 2 copy this instance's input and ignore value; the others store
     * value as the new input and cast the captured object to the type their branch expects.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        int rule = caseIndex;
        Object hole = capture;
        switch (rule) {
            case 0:
                return new SuspendCaseLambda((RemoteConfig) this.input, (ActivityMain) hole, completion, 0);
            case 1:
                SuspendCaseLambda s1 = new SuspendCaseLambda((Result) hole, completion, 1);
                s1.input = value;
                return s1;
            case 2:
                return new SuspendCaseLambda((EditFragment) this.input, (Context) hole, completion, 2);
            case 3:
                SuspendCaseLambda s3 = new SuspendCaseLambda((BlockingTask) hole, completion, 3);
                s3.input = value;
                return s3;
            case 4:
                SuspendCaseLambda s4 = new SuspendCaseLambda((PreferenceCallback) hole, completion, 4);
                s4.input = value;
                return s4;
            case 5:
                SuspendCaseLambda s5 = new SuspendCaseLambda((LifecycleScopeObserver) hole, completion, 5);
                s5.input = value;
                return s5;
            case 6:
                SuspendCaseLambda s6 = new SuspendCaseLambda((SharedState) hole, completion, 6);
                s6.input = value;
                return s6;
            case 7:
                SuspendCaseLambda s7 = new SuspendCaseLambda((Set) hole, completion, 7);
                s7.input = value;
                return s7;
            case 8:
                SuspendCaseLambda s8 = new SuspendCaseLambda((String) hole, completion, 8);
                s8.input = value;
                return s8;
            default:
                SuspendCaseLambda s = new SuspendCaseLambda((zzgbw) hole, completion, 9);
                s.input = value;
                return s;
        }
    }

    /**
     * Cases 1, 7, 8 and the default return what invokeSuspend returns, such as a Boolean or a
     * built object; the rest discard it and return Unit.
     */
    @Override
    public final Object invoke(Object value, Object extra) {
        int rule = caseIndex;
        Unit unit = Unit.INSTANCE;
        switch (rule) {
            case 0:
                ((SuspendCaseLambda) this.create((CoroutineScope) value, (Continuation) extra)).invokeSuspend(unit);
                return unit;
            case 1:
                SuspendCaseLambda s1 = (SuspendCaseLambda) this.create((Result) value, (Continuation) extra);
                return s1.invokeSuspend(unit);
            case 2:
                ((SuspendCaseLambda) create((CoroutineScope) value, (Continuation) extra)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SuspendCaseLambda) create((CoroutineScope) value, (Continuation) extra)).invokeSuspend(unit);
                return unit;
            case 4:
                ((SuspendCaseLambda) create((PreferenceMap) value, (Continuation) extra)).invokeSuspend(unit);
                return unit;
            case 5:
                ((SuspendCaseLambda) create((CoroutineScope) value, (Continuation) extra)).invokeSuspend(unit);
                return unit;
            case 6:
                ((SuspendCaseLambda) create((CoroutineScope) value, (Continuation) extra)).invokeSuspend(unit);
                throw null;
            case 7:
                SuspendCaseLambda s7 = (SuspendCaseLambda) this.create((PreferenceMap) value, (Continuation) extra);
                return s7.invokeSuspend(unit);
            case 8:
                SuspendCaseLambda s8 = (SuspendCaseLambda) this.create((zzgca) value, (Continuation) extra);
                return s8.invokeSuspend(unit);
            default:
                SuspendCaseLambda s = (SuspendCaseLambda) this.create((zzgca) value, (Continuation) extra);
                return s.invokeSuspend(unit);
        }
    }

    /**
     * The outcome is the resumed value; each branch first rethrows it if it carries a failure, so
     * no work runs on a failed resume.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        try {
            int rule = this.caseIndex;
            boolean flag = true;
            Unit unit = Unit.INSTANCE;
            Object closure = this.capture;
            switch (rule) {
                case 0:
                    // Update prompt flow: an empty or "null" package id means the current app is
                    // being updated, otherwise the user is sent to a different package.
                    CoroutinesKt.throwOnFailure(outcome);
                    RemoteConfig config = (RemoteConfig) this.input;
                    if (config != null) {
                        ActivityMain activity = (ActivityMain) closure;
                        config.getNewPackageId();

                        String newPkg = config.getNewPackageId();
                        int newVer = config.getCurrentVersion();

                        // For example a package id of "" with current version 51 shows the update
                        // dialog, while version 50 shows nothing.
                        boolean usePackage = EqualityChecks.areEqual(newPkg, "") || EqualityChecks.areEqual(newPkg, "null");

                        if (usePackage) {
                            newVer = config.getCurrentVersion();
                            if (newVer > 50) {
                                // Showing a dialog on a finishing or destroyed activity would
                                // fail, so both are checked first.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ConfirmDialog dialog = new ConfirmDialog(activity);
                                    dialog.setTitle("");
                                    dialog.setMessage(activity.getString(R.string.new_version_update_message));
                                    dialog.setCanceledOnTouchOutside(false);
                                    // Not cancelable, so the user must press one of the two
                                    // buttons.
                                    dialog.setCancelable(false);
                                    String negBtnTitle = activity.getString(R.string.late);
                                    Objects.requireNonNull(negBtnTitle);
                                    dialog.setNegativeButton(negBtnTitle, new MultiCaseCallback(18));
                                    dialog.setPositiveButton(activity.getString(R.string.open_store), new ActivityMainAction(activity, 1));
                                    dialog.show();
                                }
                            }
                        } else {
                            RemoteConfig2 fb = RemoteConfig2.getInstance();
                            fb.getClass();
                            // The remote long "mv_2_new" must equal 1 for the move dialog to
                            // appear; any other value shows nothing.
                            boolean ok = fb.getLong("mv_2_new") == 1;
                            String newMsg = config.getWelcomeMsg();

                            if (ok) {
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ConfirmDialog dialog2 = new ConfirmDialog(activity);
                                    dialog2.setTitle("");
                                    dialog2.setMessage(newMsg);
                                    dialog2.setCanceledOnTouchOutside(false);
                                    dialog2.setCancelable(false);
                                    dialog2.setNegativeButton("FINISH", new ActivityMainAction(activity, 0));
                                    // The store button carries the new package id so the store
                                    // opens that package rather than this app.
                                    dialog2.setPositiveButton(activity.getString(R.string.open_store), new PairCallback(3, activity, newPkg));
                                    dialog2.show();
                                }
                            }
                        }
                    }
                    return unit;
                case 1:
                    CoroutinesKt.throwOnFailure(outcome);
                    Result result = (Result) this.input;
                    // True only when the new result is a HashedResult whose version is not above
                    // the captured one, for example 3 against 5 gives true and 6 against 5 gives
                    // false.
                    return result instanceof HashedResult && result.version <= ((Result) closure).version;
                case 2:
                    Unit unit2 = Unit.INSTANCE;
                    CoroutinesKt.throwOnFailure(outcome);
                    EditFragment frag = (EditFragment) this.input;
                    // A fragment already removed has no navigation controller to use, so nothing
                    // runs in that case.
                    if (frag.isAdded()) {
                        Toast.makeText((Context) closure, "Cannot load image!", 0).show();
                        NavigationHelper.findNavController(frag).navigateUp();
                    }
                    return unit2;
                case 3:
                    Unit u = Unit.INSTANCE;
                    CoroutinesKt.throwOnFailure(outcome);
                    CoroutineScope scope = (CoroutineScope) this.input;
                    BlockingTask task = (BlockingTask) closure;
                    ScopeContext ctx = scope.getCoroutineContext();
            try {
                        // lets the InterruptedException handler below compile
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // The guard interrupts this thread if the parent Job completes while the
                        // task runs, turning cancellation into an interrupt.
                        InterruptGuard guard = new InterruptGuard();
                        // Runs only inside a coroutine with a Job; without one there is nothing to
                        // tie the interrupt to, hence the exception.
                        Job parent = (Job) ctx.get(MultiCaseCallback.JOB_KEY);
                        if (parent == null) {
                            throw new IllegalStateException("Current context doesn't contain Job in it: " + ctx);
                        }

                        // Registered before the task starts so a cancellation that arrives during
                        // the call is not missed.
                        guard.completionHandle = ListenerSupport.invokeOnCompletion(parent, true, guard);
                        AtomicIntegerFieldUpdater f = InterruptGuard.STATE_UPDATER;
                        int currentState;
                        // state 0 is claimed, states 2 and 3 go on as they are, any other state is invalid
                        do {
                            currentState = f.get(guard);
                            if (currentState != 0) {
                                if (currentState != 2 && currentState != 3) {
                                    InterruptGuard.invalidState(currentState);
                                    throw null;
                                }
                                break;
                            }
                        } while (!f.compareAndSet(guard, currentState, 0));
                        try {
                            // The task runs on the current thread; clearInterrupt in finally runs
                            // even when the task throws, so the guard is reset on every exit.
                            task.invoke();
                        } finally {
                            guard.clearInterrupt();
                        }
                        return u;
                    } catch (InterruptedException e) {
                        // Callers see an interrupt caused by cancellation as a
                        // CancellationException, keeping the original exception as the cause.
                        throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                    }
                case 4:
                    CoroutinesKt.throwOnFailure(outcome);
                    PreferenceMap event = (PreferenceMap) this.input;
                    ((PreferenceCallback) closure).invoke(event);
                    return unit;
                case 5:
                    Unit u2 = Unit.INSTANCE;
                    CoroutinesKt.throwOnFailure(outcome);
                    CoroutineScope scope2 = (CoroutineScope) this.input;
                    LifecycleScopeObserver obs = (LifecycleScopeObserver) closure;
                    // Adds the observer only while the lifecycle is at least INITIALIZED; below
                    // that the scope's Job, if any, is cancelled instead of observing.
                    if (((TrackedLifecycleRegistry) obs.lifecycle).currentState.compareTo(LifecycleStage.INITIALIZED) >= 0) {
                        obs.lifecycle.addObserver(obs);
                    } else {
                        Job job = (Job) scope2.getCoroutineContext().get(MultiCaseCallback.JOB_KEY);
                        if (job != null) {
                            job.cancel(null);
                        }
                    }
                    return u2;
                case 6:
                    CoroutinesKt.throwOnFailure(outcome);
                    CoroutineScope scope3 = (CoroutineScope) this.input;
                    throw null;
                case 7:
                    CoroutinesKt.throwOnFailure(outcome);
                    // Decides whether preference keys still need work, comparing the captured
                    // names with the names present in the map.
                    PreferenceMap prefs = (PreferenceMap) this.input;
                    Set evictSet = (Set) closure;
                    List evictList = new ArrayList();
                    // Collects the name of every key currently stored, for the match below.
                    for (PreferenceKey entry : (Iterable<PreferenceKey>) prefs.asMap().keySet()) {
                        evictList.add(entry.name);
                    }

                    // The shared empty set keeps the answer true; for any other set, {a,b} against
                    // keys [a] gives true, {a} against [a,b] gives false, and a different empty
                    // set gives false.
                    if (evictSet != SharedEmptySet.INSTANCE)
                        flag = !evictSet.isEmpty() && !evictSet.stream().allMatch(evictList::contains);
                    return flag;
                case 8:
                    CoroutinesKt.throwOnFailure(outcome);
                    // Builds an updated copy of the input with the captured string key removed
                    // from the map reached through I().
                    zzgca source = (zzgca) this.input;
                    String evict = (String) closure;
            zzgby destination = (zzgby) source.x();
            Map snapshot = Collections.unmodifiableMap(((zzgca) destination.b).F());
            // Checked before m() is called, so a null key fails before the builder is touched.
            Objects.requireNonNull(evict);
            destination.m();
            ((zzgca) destination.b).I().remove(evict);
            return destination.n();
                default:
                    // Builds an updated copy of the input with the captured entry put under the
                    // key returned by its H().
                    CoroutinesKt.throwOnFailure(outcome);
                    zzgca s = (zzgca) this.input;
                    zzgbw insert = (zzgbw) closure;
                    zzgby builder = (zzgby) s.x();
                    Map prev = Collections.unmodifiableMap(((zzgca) builder.b).F());
                    String key = insert.H();
                    Objects.requireNonNull(key);
                    builder.m();
                    ((zzgca) builder.b).I().put(key, insert);
                    return builder.n();
            }
        } catch (Throwable e) {
            // Every exception leaves unwrapped, checked ones included, so callers see the original
            // type.
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is erased, so the Throwable passes through without a checked-exception
     * declaration or wrapper; the declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

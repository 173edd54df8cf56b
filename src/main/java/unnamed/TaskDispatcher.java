/*
 * Packages a deferred action as a Runnable holding an integer kind and two untyped arguments; run
 * casts them for that kind and performs one step. The steps range from forwarding an ad error or
 * media metric, through rebuilding playback state after a batch of acknowledgements, to building a
 * conditional property from a Bundle. Instances keep nothing but their final fields, yet several
 * branches change the objects they receive, such as the engine's pending acknowledgement count and
 * discontinuity flags. Kind 10 can schedule a later retry that wraps this same dispatcher. Any
 * kind outside 0 to 15 runs the default branch.
 */
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.ads.internal.client.zzce;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzdu;
import com.google.android.gms.internal.ads.zzfhq;
import com.google.android.gms.internal.ads.zzfkq;
import com.google.android.gms.internal.ads.zzfm;
import com.google.android.gms.internal.ads.zzfpp;
import com.google.android.gms.internal.ads.zzfpz;
import com.google.android.gms.internal.ads.zzftp;
import com.google.android.gms.internal.ads.zzfvd;
import com.google.android.gms.internal.ads.zzfzr;
import com.google.android.gms.internal.ads.zzgmg;
import com.google.android.gms.internal.ads.zzgtj;
import com.google.android.gms.internal.ads.zzguk;
import com.google.android.gms.internal.ads.zzje;
import com.google.android.gms.internal.ads.zzlv;
import com.google.android.gms.internal.ads.zzpv;
import com.google.android.gms.internal.ads.zzqf;
import com.google.android.gms.internal.ads.zzry;
import com.google.android.gms.internal.ads.zzxo;
import com.google.android.gms.internal.ads.zzxz;
import com.google.android.gms.internal.measurement.zzpg;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zznf;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on two stored arguments.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Argument slots whose meaning depends on kind. Since run casts them, mismatched types fail
     * only when it executes.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Puts a Parcelable, such as the Bundle used by kind 7 or the connection result used by kind
     * 10, in the first slot. The parameter order lists second before first.
     */
    public TaskDispatcher(Object second, Parcelable first, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixed to kind 4. The preloader is checked for null here, so a null fails at construction
     * rather than inside run, while the error is stored unchecked.
     */
    public TaskDispatcher(zzfvd first, zze second) {
        this.kind = 4;
        this.second = second;
        Objects.requireNonNull(first);
        this.first = first;
    }

    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Starts true and is cleared only inside kind 8 when the update needs no position
        // discontinuity. Other kinds ignore it.
        boolean positionDiscontinuity = true;
        switch (i) {
            case 0:
                ((zzfhq) this.first).d.T((zze) this.second);
                return;
            case 1:
                ((zzfkq) ((Intro1Binding) this.first).adLoader).d.T((zze) this.second);
                return;
            case 2:
                zzfpp request = (zzfpp) this.second;
                ((zzfpz) this.first).f.c.p0(new AdListenerTask(request, 0));
                return;
            case 3:
                ((zzftp) this.first).n((zzfvd) this.second, 1);
                return;
            case 4:
                zzfvd preloader = (zzfvd) this.first;
                zze error = (zze) this.second;
                // The preload callback is optional, and when none is set the error is dropped. A
                // RemoteException from the callback is logged and swallowed, so it does not leave
                // run.
                zzce callback = preloader.i;
                if (callback != null) {
                    try {
                        callback.zzg(preloader.l, error);
                    } catch (RemoteException e) {
                        int unusedLevel = com.google.android.gms.ads.internal.util.zze.zza;
                        zzo.zzi("Failed to call onAdFailedToPreload");
                    }
                }
                return;
            case 5:
                zzfzr signal = (zzfzr) this.second;
                SignalVersionTracker tracker = (SignalVersionTracker) this.first;
                // Only an accepted signal updates the stored version string, formed by appending
                // the signal's value to a fixed prefix. A rejected one throws zzgmg with argument
                // 2 out of run.
                if (tracker.validator.accepts(signal)) {
                    tracker.versionRef.set("2.904631200.".concat(String.valueOf(signal.a.E())));
                    return;
                }
                throw new zzgmg(2);
            case 6:
                GuardedExecutor executor = (GuardedExecutor) this.first;
                Runnable task = (Runnable) this.second;
                // The task runs on the current thread. A RuntimeException is logged through the
                // executor's logger instead of reaching the caller, while an Error still
                // propagates.
                try {
                    task.run();
                    return;
                } catch (RuntimeException e) {
                    Object[] args = {e};
                    ((zzgtj) executor.logger).c("error caused by ", args);
                    return;
                }
            case 7:
                Bundle bundle = (Bundle) this.first;
                zzlj measurement = (zzlj) this.second;
                // Both service calls happen before the bundle is read, and the name, origin and
                // value each go through a Preconditions check before any property is built.
                measurement.j();
                measurement.k();
                String name = bundle.getString("name");
                String origin = bundle.getString("origin");
                Preconditions.e(name);
                Preconditions.e(origin);
                Preconditions.h(bundle.get("value"));
                zzic host = (zzic) measurement.a;
                // When measurement is disabled, the request is logged and dropped before any
                // property or event is built.
                if (!host.f()) {
                    zzgu logger = host.f;
                    zzic.l(logger);
                    logger.n.a("Conditional property not set since app measurement is disabled");
                    return;
                }
                zzpl property = new zzpl(bundle.getLong("triggered_timestamp"), bundle.get("value"), name, origin);
                zzbh triggeredEvent;
                zzbh timedOutEvent;
                zzbh expiredEvent;
                // The triggered, timed-out and expired events are each built from their own name
                // and params bundle. If any build throws IllegalArgumentException, the whole
                // property is abandoned, so a partial set of events is never stored.
                try {
                    zzpp utils = host.i;
                    zzic.j(utils);
                    bundle.getString("app_id");
                    triggeredEvent = utils.Q(bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), origin, 0, 0, true);
                    zzic.j(utils);
                    bundle.getString("app_id");
                    timedOutEvent = utils.Q(bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), origin, 0, 0, true);
                    bundle.getString("app_id");
                    expiredEvent = utils.Q(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), origin, 0, 0, true);
                } catch (IllegalArgumentException e) {
                    return;
                }
                // In the constructor order, the timed-out event follows the trigger event name and
                // timeout, the triggered event follows the trigger timeout, and the expired event
                // follows the time to live.
                zzah conditionalProperty = new zzah(bundle.getString("app_id"), origin, property, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent, bundle.getLong("time_to_live"), expiredEvent);
                host.o().D(conditionalProperty);
                return;
            case 8:
                zzlv update = (zzlv) this.second;
                PlaybackEngine engine = (PlaybackEngine) this.first;
                // Subtracts the acknowledgements carried by the update, and state is published
                // only when the count reaches zero. For example, with 3 pending and an update
                // carrying 2, the count becomes 1 and only the pending discontinuity may change.
                int pendingAcks = engine.pendingOperationAcks - update.c;
                engine.pendingOperationAcks = pendingAcks;
                // A discontinuity from any update in the batch is remembered until the count
                // reaches zero, with a later reason overwriting an earlier one.
                if (update.d) {
                    engine.pendingDiscontinuityReason = update.e;
                    engine.pendingDiscontinuity = true;
                }
                if (pendingAcks == 0) {
                    zzbf newTimeline = update.b.timeline;
                    int windowIndex = -1;
                    // Moving from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and the masking position to 0.
                    if (!engine.playbackInfo.timeline.g() && newTimeline.g()) {
                        engine.maskingWindowIndex = -1;
                        engine.maskingWindowPositionMs = 0;
                    }
                    if (!newTimeline.g()) {
                        // A non-empty new timeline must be a PlaylistTimeline with exactly one
                        // child per source holder. The sizes are compared before each holder
                        // receives its child timeline by index.
                        List timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                        ArrayList holders = engine.sourceHolders;
                        zzguk.f(timelines.size() == holders.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((SourceHolder) holders.get(index)).timeline = (zzbf) timelines.get(index);
                        }
                    }
                    // Equals Long.MIN_VALUE + 1 and is the value passed on whenever no
                    // discontinuity is reported.
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (engine.pendingDiscontinuity) {
                        boolean bothEmpty = update.b.timeline.g() && engine.playbackInfo.timeline.g();
                        boolean samePeriod = update.b.periodId.c(engine.playbackInfo.periodId);
                        long newPositionUs = update.b.requestedPositionUs;
                        long currentPositionUs = engine.playbackInfo.positionUs;
                        // No discontinuity is reported when both timelines are empty, or when the
                        // period is the same and the requested position equals the current one.
                        // For example, the same period at 5000 in both yields false.
                        if (bothEmpty || samePeriod && newPositionUs == currentPositionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            windowIndex = engine.zzs();
                            // Both paths report the update's requested position as the
                            // discontinuity position; only the first also passes the period id's
                            // first field and engine.period to the timeline.
                            if (!newTimeline.g() && !update.b.periodId.b()) {
                                PlaybackSnapshot snapshot = update.b;
                                zzxo periodId = snapshot.periodId;
                                discontinuityPositionUs = snapshot.requestedPositionUs;
                                newTimeline.o(periodId.a, engine.period);
                            } else {
                                discontinuityPositionUs = update.b.requestedPositionUs;
                            }
                        }
                    } else {
                        windowIndex = -1;
                        discontinuityPositionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // Clearing the flag before publishing makes the next batch start without a
                    // stale discontinuity. The stored reason is still passed along as it stands.
                    engine.pendingDiscontinuity = false;
                    engine.updatePlaybackInfo(update.b, 1, positionDiscontinuity, engine.pendingDiscontinuityReason, discontinuityPositionUs, windowIndex);
                }
                return;
            case 9:
                List events = (List) this.second;
                zzlj measurementService = (zzlj) this.first;
                measurementService.j();
                // Below API level 30 the branch does nothing beyond the first service call, and
                // the events are never examined.
                if (Build.VERSION.SDK_INT >= 30) {
                    Object measurementHost = measurementService.a;
                    StoredSettings settings = ((zzic) measurementHost).e;
                    zzic.j(settings);
                    SparseArray timestamps = settings.getLastTimestamps();
                    Iterator it = events.iterator();
                    while (it.hasNext()) {
                        zzoh event = (zzoh) it.next();
                        int key = event.c;
                        // An event is queued only when its key has no stored timestamp or the
                        // stored one is strictly older. For example, a stored 100 with an event at
                        // 150 queues it, while equal timestamps skip it.
                        if (!timestamps.contains(key) || ((Long) timestamps.get(key)).longValue() < event.b) {
                            measurementService.I().add(event);
                        }
                    }
                    measurementService.J();
                    return;
                }
                return;
            case 10:
                zznf serviceConnection = (zznf) this.second;
                zznl connection = serviceConnection.c;
                // The connection's d field is cleared first, whatever the result code.
                connection.d = null;
                // Result code 7777 schedules a retry of this same dispatcher, wrapped in a
                // ScheduledCallback of kind 18, after a delay in milliseconds read from zzfy.Z.
                // The single-thread scheduler is created on first need and then reused, while any
                // other code calls z directly.
                if (((ConnectionResult) this.first).b == 7777) {
                    if (connection.g == null) {
                        connection.g = Executors.newScheduledThreadPool(1);
                    }
                    Runnable retry = new ScheduledCallback(18, this);
                    connection.g.schedule(retry, ((Long) zzfy.Z.a(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                connection.z();
                return;
            case 11:
                TaskPayload payload = (TaskPayload) this.second;
                zzpg owner = (zzpg) this.first;
                // Any exception from processing is caught, so this branch always returns normally.
                try {
                    PayloadProcessor.process(payload);
                    return;
                } catch (Exception e) {
                    int length = String.valueOf(owner.c).length();
                    new StringBuilder(length + 73);
                    return;
                }
            case 12:
                zzqf networkReporter = (zzqf) this.first;
                // Kinds 12 and 13 forward a network event or playback metrics to the reporter's d
                // object. These android.media.metrics types exist from API level 31.
                networkReporter.d.reportNetworkEvent((NetworkEvent) this.second);
                return;
            case 13:
                zzqf metricsReporter = (zzqf) this.first;
                metricsReporter.d.reportPlaybackMetrics((PlaybackMetrics) this.second);
                return;
            case 14:
                zzry renderer = (zzry) this.first;
                zzje counters = (zzje) this.second;
                // Waits for any thread holding this lock to release it.
                synchronized (counters) {
                }
                // After the lock wait, reports event 1013 through the analytics object, using its
                // p result for the current period and a ListenerEvent of kind 27.
                String unusedTag = zzfm.a;
                zzpv analytics = renderer.b.a.q;
                analytics.m(analytics.p((zzxo) analytics.d.e), 1013, new ListenerEvent((byte) 0, 27));
                return;
            case 15:
                PendingAction action = (PendingAction) this.second;
                SyncTaskHolder holder = (SyncTaskHolder) this.first;
                ((SignalSource) holder.signal).zzg();
                LockedState state = (LockedState) holder.guard;
                synchronized (state.lock) {
                    state.prepare();
                    action.run();
                }
                return;
            // Runs for kind 16 and every unmatched kind, so a wrong kind forwards here and fails
            // on the casts if the slots hold other types.
            default:
                ((zzdu) this.first).zza_4((zzxz) this.second);
                return;
        }
    }
}

/*
 * Picks a request manager for a Context. On the main thread, a HostActivity gets a manager built
 * from its own lifecycle and fragment manager, and ContextWrappers are unwrapped and retried.
 * Application contexts, background threads and anything else share a single application-level
 * manager, created lazily with double-checked locking on a volatile field. Message handling is a
 * no-op that returns false.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class RequestManagerRetriever implements Handler.Callback {
    public static final FactoryProvider FACTORY = new FactoryProvider(14);
    public volatile RequestManagerWrapper applicationManager;
    public final ManagerBuilder requestManagerFactory = new ManagerBuilder(FACTORY);
    /**
     * The frame waiter is chosen once per instance, from HardwareConfig's supported and enabled
     * flags.
     */
    public final FrameWaiter lifecycleRecorder = (HardwareConfig.supported && HardwareConfig.enabled) ? new ActiveFrameWaiter() : new NoOpComponent(10);

    /**
     * Follows getBaseContext through wrapper layers until an Activity appears. It returns null if
     * it reaches a context that is not a wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final RequestManagerWrapper getRequestManager(Context context) {
        // A null context is reported, and null is returned if the report call returns.
        if (context == null) {
            Logger.report("You cannot start a load on a null Context");
            return null;
        }
        char[] charTable = GlideUtils.charTable;
        // Background threads and Application contexts skip straight to the shared application
        // manager.
        if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
            if (context instanceof HostActivity) {
                HostActivity host = (HostActivity) context;
                boolean z = Looper.myLooper() == Looper.getMainLooper();
                if (!z) {
                    return getRequestManager(host.getApplicationContext());
                }
                // A destroyed activity is reported instead of getting a manager.
                if (!host.isDestroyed()) {
                    lifecycleRecorder.register(host);
                    Activity activity = findActivity(host);
                    // True when no Activity can be found or the found one is not finishing. It is
                    // passed as the last argument to build.
                    boolean z2 = activity == null || !activity.isFinishing();
                    com.bumptech.glide.a glide = com.bumptech.glide.a.a(host.getApplicationContext());
                    return requestManagerFactory.build(host, glide, host.hostLifecycle(), host.hostFragmentManager(), z2);
                }
                Logger.report("You cannot start a load for a destroyed activity");
                return null;
            } else if ((context instanceof ContextWrapper) && ((ContextWrapper) context).getBaseContext().getApplicationContext() != null) {
                return getRequestManager(((ContextWrapper) context).getBaseContext());
            }
        }
        // Double-checked locking: the second null check inside the lock stops two threads from
        // both creating the manager, and volatile publishes the finished object.
        if (applicationManager == null) {
            synchronized (this) {
                if (applicationManager == null) {
                    com.bumptech.glide.a glide = com.bumptech.glide.a.a(context.getApplicationContext());
                    ConnectionPool factory = new ConnectionPool( 20);
                    NoOpComponent fallback = new NoOpComponent( 14);
                    Context applicationContext = context.getApplicationContext();
                    applicationManager = new RequestManagerWrapper(glide, factory, fallback, applicationContext);
                }
            }
        }
        return applicationManager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false leaves every message unhandled here.
        return false;
    }
}

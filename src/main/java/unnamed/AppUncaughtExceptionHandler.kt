package unnamed

import android.util.Log
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
class AppUncaughtExceptionHandler(
    val app: ApplicationDelegate,
    val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("ApplicationDelegate", "Uncaught exception in " + thread.name, throwable)
        // Passing the exception on keeps the earlier crash handling. With no earlier handler, the
        // exception is only logged.
        previous?.uncaughtException(thread, throwable)
    }
}

package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment
import java.util.concurrent.ExecutorService

/** Sets up the AppLovin SDK off the main thread (ad modes 2 and 3), then lets the splash fetch its ads. */
class AdInitTask(val context: Context, val fragment: SplashFragment, val executor: ExecutorService) : Runnable {
    override fun run() {
        // initializeSdk returns before its callback; loadAds is posted to the main thread once the
        // SDK is ready.
        AppLovinSdk.getInstance(context.applicationContext).initializeSdk {
            Handler(Looper.getMainLooper()).post { fragment.loadAds() }
        }
        // Shutdown lets this running task finish; the executor then takes no new tasks.
        executor.shutdown()
    }
}

package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds
import java.util.concurrent.atomic.AtomicBoolean

/** Initialises the Google Mobile Ads SDK once; the AdMob loads wait until it is done. */
object AdInitManager {
    @JvmField
    val isInitialized = AtomicBoolean(false)
    private val isStarted = AtomicBoolean(false)

    @JvmStatic
    fun isInitialized(): AtomicBoolean = isInitialized

    @JvmStatic
    fun initializeSdk(context: Context) {
        // A second call returns at once, even while the first initialisation is still running.
        if (isStarted.getAndSet(true)) return
        // isInitialized turns true only once the SDK reports completion.
        MobileAds.initialize(context.applicationContext) { isInitialized.set(true) }
    }
}

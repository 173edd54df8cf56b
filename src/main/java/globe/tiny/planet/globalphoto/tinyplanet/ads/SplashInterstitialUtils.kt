package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.content.Context

/**
 * The AdMob interstitial of the splash: loaded from the application context, shown once when ready
 * (canShowInterstitialAd, then showAd, which always ends in onAdClosed), with no interval.
 */
class SplashInterstitialUtils private constructor() : NewInterstitialUtils("ca-app-pub-0000000000000000/0000000000", "Splash") {
    /**
     * Reads no remote config, so every interval stays 0 and a ready ad always passes the time
     * check.
     */
    override fun init(context: Context) = loadAd(context.applicationContext)

    companion object {
        private val instance = SplashInterstitialUtils()

        fun getInstance(): SplashInterstitialUtils = instance
    }
}

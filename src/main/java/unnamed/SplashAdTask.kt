package unnamed

import globe.tiny.planet.globalphoto.tinyplanet.ads.AdCloseListener
import globe.tiny.planet.globalphoto.tinyplanet.ads.SplashInterstitialUtils
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment

/**
 * Shows the splash interstitial when one is ready and leaves the splash once it closes (or at
 * once without one); [handled] makes sure that happens once, and the fallback is then dropped.
 */
class SplashAdTask(
    val fragment: SplashFragment,
    val handled: MutableBoolean,
    val fallback: NavigateTask,
    val actionId: Int
) : Runnable {
    override fun run() {
        val done = AdCloseListener {
            // The ad's close and the fallback timer can both get here; handled lets only the first
            // one move on.
            if (!handled.value) {
                handled.value = true
                // Removing the fallback stops the timer from navigating a second time.
                fragment.timeoutHandler.removeCallbacks(fallback)
                fragment.navigateTo(actionId)
            }
        }
        val activity = fragment.activity
        val ads = SplashInterstitialUtils.getInstance()
        if (activity != null && ads.canShowInterstitialAd()) {
            ads.showAd(done, activity)
        } else {
            // With no activity or no ready ad, the same close path runs at once.
            done.onAdClosed()
        }
    }
}

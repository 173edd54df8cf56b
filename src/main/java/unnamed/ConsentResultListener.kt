package unnamed

import android.content.Context
import com.google.android.ump.FormError
import globe.tiny.planet.globalphoto.tinyplanet.ads.GoogleMobileAdsConsentManager
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment

/** Ends the splash's consent step: updates the analytics consent, starts the ads it allows, and lets the splash move on. */
class ConsentResultListener(
    val context: Context,
    val alreadyConsented: Boolean,
    val fragment: SplashFragment
) : GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener {
    override fun consentGatheringComplete(error: FormError?) {
        val appContext = context.applicationContext
        val canRequestAds = fragment.consentManager.canRequestAds
        // The single consent answer is applied to all four ad and analytics signals. The last flag
        // is always false.
        AdEventLogger.getInstance().updateConsent(appContext, canRequestAds, canRequestAds, canRequestAds, canRequestAds, false)
        fragment.consentDone = true
        if (canRequestAds) {
            fragment.loadAds()
        }
        // A form error takes the same path as success. Navigation starts here only if the ad-load
        // timer has already finished.
        if (fragment.adLoadTimeoutTimer?.finished == true) {
            fragment.scheduleNavigation()
        }
    }
}

/*
 * Keeps at most one AdMob interstitial loaded per instance and shows it through showAd, which
 * holds it back by a time interval and by the activity's state. init reads the interval settings
 * from Firebase Remote Config and starts the first load. Each dismissal or failed show clears the
 * ad and calls loadAd again, so loadAd is the one path that refills the slot. lastTimeShowPopup is
 * shared by showAd and the click callback and holds the time, in seconds, from which the interval
 * is measured.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdsHelper

/**
 * AdMob interstitial, the twin of AppLovin_InterstitialUtil: keeps one ad loaded and shows it at
 * most every p_interval seconds. Every showAd ends in the listener's onAdClosed, shown or not.
 */
open class NewInterstitialUtils protected constructor(private val adUnitId: String, private val adSource: String) {
    private var mInterstitialAd: InterstitialAd? = null
    private val isLoading = AtomicBoolean(false)
    /**
     * In seconds. After a click or a share-view show it can lie in the future, which makes the
     * elapsed time negative and holds back every show until it is reached.
     */
    private var lastTimeShowPopup = 0L
    private var popupInterval = 0L
    private var timeAddAfterClick = 0L
    private var popupSharePlusInterval = 0L
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Until this runs, the three intervals stay 0, so showAd is limited only by whether an ad is
     * loaded and the activity is alive.
     */
    open fun init(context: Context) {
        popupInterval = FirebaseRemoteConfig.getInstance().getLong("p_interval")
        timeAddAfterClick = FirebaseRemoteConfig.getInstance().getLong("p_t_af_click")
        popupSharePlusInterval = FirebaseRemoteConfig.getInstance().getLong("p_t_share_interval")
        loadAd(context.applicationContext)
    }

    protected fun loadAd(context: Context) {
        if (AdsHelper.isAdFree(context) || !AdInitManager.isInitialized.get() || !AdConsentHelper.canRequestAds(context)) return
        // The null check short-circuits before compareAndSet, so isLoading is set only when a
        // request really starts, and at most one request is in flight.
        if (mInterstitialAd != null || !isLoading.compareAndSet(false, true)) return
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                isLoading.set(false)
                mInterstitialAd = ad
                AdEventLogger.getInstance().logLoadEvent(context, adUnitId, "Interstitial", 1)
                // The revenue is logged through mainHandler, so it runs on the main thread.
                ad.setOnPaidEventListener { value ->
                    mainHandler.post { AdEventLogger.getInstance().logPaidEvent(adUnitId, "interstitial", value, ad.responseInfo, context) }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading.set(false)
                AdEventLogger.getInstance().logLoadEvent(context, adUnitId, "Interstitial", 0)
            }
        })
    }

    fun canShowInterstitialAd(): Boolean = mInterstitialAd != null

    fun showAd(adCloseListener: AdCloseListener?, activity: Activity, bShareView: Boolean = false) {
        val ad = mInterstitialAd
        val currentTime = System.currentTimeMillis() / 1000
        // Example: with p_interval 30 and the last show at 1000 s, a call at 1020 gives a gap of
        // 20, which is less than 30, so the ad is skipped and the listener runs at once; a call at
        // 1030 shows the ad.
        if (ad == null || currentTime - lastTimeShowPopup < popupInterval || activity.isFinishing || activity.isDestroyed) {
            if (ad == null) loadAd(activity.applicationContext)
            adCloseListener?.onAdClosed()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // An interstitial shows once; the next one starts loading as this one closes.
                mInterstitialAd = null
                loadAd(activity.applicationContext)
                adCloseListener?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mInterstitialAd = null
                AdEventLogger.getInstance().logShowEvent(0, activity.applicationContext, adUnitId, "Interstitial", adSource)
                loadAd(activity.applicationContext)
                adCloseListener?.onAdClosed()
            }

            override fun onAdShowedFullScreenContent() {
                AdEventLogger.getInstance().logShowEvent(1, activity.applicationContext, adUnitId, "Interstitial", adSource)
            }

            override fun onAdClicked() {
                // The next show then waits p_t_af_click seconds from the click, plus p_interval;
                // for example, 120 and 30 give 150 s.
                lastTimeShowPopup = System.currentTimeMillis() / 1000 + timeAddAfterClick
            }
        }
        // A show from a share view holds the next one back by p_t_share_interval more seconds.
        lastTimeShowPopup = currentTime + if (bShareView) popupSharePlusInterval else 0L
        ad.show(activity)
    }

    companion object {
        private val instance = NewInterstitialUtils("ca-app-pub-0000000000000000/0000000000", "Popup")

        fun getInstance(): NewInterstitialUtils = instance
    }
}

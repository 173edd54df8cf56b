/*
 * Keeps one shared AppLovin MAX interstitial, loads it once ad consent allows, and shows it only
 * after a cooldown measured in epoch seconds. init reads the interval settings from Firebase
 * Remote Config and starts the first load. showAd calls init itself if no ad object exists yet.
 * lastTimeShowPopup is the cooldown anchor, and showing, clicking, share views and
 * setLastTimeShowPopup all move it. The caller's close listener runs when the ad is hidden or
 * fails to display, or right away when nothing is shown.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConsentHelper
import unnamed.BundleUtil

class AppLovin_InterstitialUtil private constructor() {

    /**
     * Seconds, not milliseconds. It can lie in the future after a click, which makes the elapsed
     * time negative and blocks showing.
     */
    private var lastTimeShowPopup = 0L
    private var popupInterval = 15L
    private var timeAddAfterClick = 30L
    private var mInterstitialAd: MaxInterstitialAd? = null
    private var retryAttempt = 0
    private var AD_SDK = 1L
    private var isReloaded = false
    private var popupSharePlusInterval = 0L;
    /**
     * Kept across calls; a showAd with a null listener leaves the previous one in place, so a
     * later hide notifies that earlier caller.
     */
    private var savedCloseListener: AdCloseListener? = null

    object Holder {
        val INSTANCE: AppLovin_InterstitialUtil = AppLovin_InterstitialUtil()
    }

    companion object {

        val instance: AppLovin_InterstitialUtil by lazy { Holder.INSTANCE }

        @JvmName("sharedInstance")
        fun getInstance(): AppLovin_InterstitialUtil = instance
    }

    private fun loadInterstitialAd(activity: Activity) {
        // Creates the ad object at most once, so repeated init calls only refresh the Remote
        // Config values.
        if (!AdConsentHelper.canRequestAds(activity) || mInterstitialAd != null) {
            return
        }
        mInterstitialAd = MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", activity)
        mInterstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                retryAttempt = 0
            }

            override fun onAdDisplayed(ad: MaxAd) {

            }

            override fun onAdHidden(ad: MaxAd) {
                // Reloading before notifying the listener means a ready ad can exist by the next
                // showAd.
                mInterstitialAd!!.loadAd()
                savedCloseListener?.onAdClosed()
            }

            override fun onAdClicked(ad: MaxAd) {
                // Moves the cooldown anchor ahead, e.g. with interval 15 and 30 added after a
                // click, the next popup waits 45 s.
                lastTimeShowPopup = System.currentTimeMillis()/1000 + timeAddAfterClick
                val bundle = Bundle()
                bundle.putString("Type", "Popup")
                FirebaseAnalytics.getInstance(activity).logEvent("Ad_AppLovin_Click", bundle)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // After two failures in a row no further automatic retry is scheduled; the next
                // showAd starts a new load.
                retryAttempt++
                // Retry once after a short delay, reloading on the main thread
                if (retryAttempt < 2) {
                    // The delay runs off the main thread; the SDK load call is switched back to
                    // Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(2000L)
                        withContext(Dispatchers.Main) {
                            mInterstitialAd!!.loadAd()
                        }
                    }
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                mInterstitialAd!!.loadAd()
                savedCloseListener?.onAdClosed()
            }
        })
        // Logs each paid impression to Firebase as ad_impression with the revenue in USD.
        mInterstitialAd?.setRevenueListener { ad ->
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
            val bundle = BundleUtil.newStringBundle("ad_platform", "appLovin")
            bundle.putString("ad_unit_name", ad.adUnitId)
            bundle.putString("ad_format", ad.format.label)
            bundle.putString("ad_source", ad.networkName)
            bundle.putDouble("value", ad.revenue)
            bundle.putString("currency", "USD")
            firebaseAnalytics.logEvent("ad_impression", bundle)
        }
        mInterstitialAd!!.loadAd()
    }

    fun canShowInterstitialAd(): Boolean {
        return mInterstitialAd?.isReady == true
    }

    fun init(activity: Activity) {
        AD_SDK = AdConsentHelper.getAdSdk()
        // Remote Config values replace the defaults of 15 and 30 on each init.
        popupInterval = FirebaseRemoteConfig.getInstance().getLong("p_interval")
        timeAddAfterClick = FirebaseRemoteConfig.getInstance().getLong("p_t_af_click")
        popupSharePlusInterval = FirebaseRemoteConfig.getInstance().getLong("p_t_share_interval")
        loadInterstitialAd(activity)
    }

    fun setLastTimeShowPopup(lTime: Long) {
        lastTimeShowPopup = lTime
    }

    fun showAd(
        adCloseListener: AdCloseListener?, activity: Activity,
        bShareView: Boolean = false
    ) {
        if (mInterstitialAd == null) {
            init(activity)
        } else if (retryAttempt >= 2) {
            retryAttempt = 0
            mInterstitialAd!!.loadAd()
        }
        if (adCloseListener != null) {
            savedCloseListener = adCloseListener
        }
        val currentTime = System.currentTimeMillis()/1000
        // E.g. shown at t=1000 with interval 15: a call at 1010 gives 10 < 15 and only closes; a
        // call at 1015 may show.
        if (currentTime - lastTimeShowPopup >= popupInterval) {
            // An unready ad or a closing activity leaves the cooldown unchanged and lets the
            // caller continue at once.
            if (!canShowInterstitialAd() || activity.isFinishing || activity.isDestroyed) {
                adCloseListener?.onAdClosed()
            } else {
                isReloaded = false
                lastTimeShowPopup = currentTime
                // Showing from a share view delays the next popup further
                if (bShareView) {
                    // E.g. a share interval of 20 shown at 1000 sets the anchor to 1020, so with
                    // interval 15 the next show is at 1035.
                    lastTimeShowPopup += popupSharePlusInterval
                }
                mInterstitialAd!!.showAd()
            }
        } else {
            adCloseListener?.onAdClosed()
        }
    }
}

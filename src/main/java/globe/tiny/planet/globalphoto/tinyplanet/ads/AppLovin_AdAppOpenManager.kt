/*
 * Loads and shows AppLovin MAX app-open ads when the app process comes to the foreground. Activity
 * lifecycle callbacks keep track of the current activity. Each process ON_START increments a
 * counter in shared preferences and then tries to show an ad. Whether it shows depends on remote
 * config values, purchase flags, consent and the counter. fetchAd and the SDK load callbacks
 * manage isLoading and loadTime. showAdIfAvailable sets isShowingAd and the stored completion
 * listener, and onAdHidden or onAdDisplayFailed clears them and schedules a new fetch.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import java.util.Date
import unnamed.AdsHelper
import unnamed.AdConsentHelper

class AppLovin_AdAppOpenManager(private val myApplication: ApplicationDelegate) :
    LifecycleEventObserver, Application.ActivityLifecycleCallbacks, MaxAdListener {
    private var currentActivity: Activity? = null
    private var appOpenAd: MaxAppOpenAd? = null
    private var _onShowAdCompleteListener: AppOpenManager.OnShowAdCompleteListener? = null
    private var isLoading = false
    private var isShowingAd = false

    private var loadTime: Long = 0
    private var loadStart: Long = 0
    private var hourTimeout: Long = 4
    private var timeOpenInterval: Long = 3

    /**
     * Remote config values are read once, here, so values fetched later do not affect this
     * instance. A missing number_hours reads as 0, and with 0 hours every loaded ad counts as
     * expired in isAdAvailable.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAd = MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", myApplication)
        appOpenAd?.setListener(this)
        appOpenAd?.setRevenueListener { ad -> logAdImpression(this, ad) }
        hourTimeout = FirebaseRemoteConfig.getInstance().getLong("number_hours")
        timeOpenInterval = FirebaseRemoteConfig.getInstance().getLong("n_done_show_open_ads")
        if (timeOpenInterval == 0L) {
            timeOpenInterval = 2
        }
    }

    /**
     * An en_as value of 0 disables loading. If reading it throws, the error is printed and the
     * checks continue. Either purchase flag blocks ads; otherwise consent decides.
     */
    private fun shouldLoadAds(): Boolean {
        try {
            if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val prefs = myApplication.getSharedPreferences(
            myApplication.packageName,
            Context.MODE_PRIVATE
        )
        if (!prefs.getBoolean("sku_remove_ads", false)
            && !prefs.getBoolean("sku_premium", false)
        ) {
            return AdConsentHelper.canRequestAds(myApplication)
        }
        return false
    }

    /** Check if ads should be shown based on the count value  */
    private fun shouldShowOpenAds(): Boolean {
        val dataCountPref = myApplication.getSharedPreferences(
            myApplication.packageName,
            Context.MODE_PRIVATE
        )

        // The counter is incremented in onStateChanged before showAdIfAvailable runs, so the first
        // foreground start sees 1.
        val count = dataCountPref.getInt("k_o_p_a", 0)
        var shouldShow = false
        // The splash screen of ActivityMain may allow a show, but the interval check below can
        // only turn showing on, never off.
        if (currentActivity is ActivityMain) {
            shouldShow = (currentActivity as ActivityMain).isOnSplashScreen()
        }
        if (timeOpenInterval == 1L) {
            shouldShow = true
        } else {
            // With an interval of 3, counts 1, 4 and 7 show an ad. With the default of 2, counts
            // 1, 3 and 5 do.
            if (count % timeOpenInterval == 1L) {
                shouldShow = true
            }
        }

        return shouldShow
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // loadTime stays 0 until the first load, so before that the difference is huge and the
        // result is false. With 4 hours, an ad loaded 3 hours ago passes and one loaded 5 hours
        // ago does not.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour = DateUtils.HOUR_IN_MILLIS
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun fetchAd() {
        // The guards block a second load while one is in flight, and block reloading while a
        // fresh, ready ad exists. onAdLoaded and onAdLoadFailed clear isLoading.
        if (!isLoading && !isAdAvailable && shouldLoadAds()) {
            try {
                isLoading = true
                loadStart = System.currentTimeMillis()
                appOpenAd?.loadAd()
            } catch (e: Exception) {
            }
        }
    }

    val isAdAvailable: Boolean
        get() = appOpenAd != null && appOpenAd!!.isReady && wasLoadTimeLessThanNHoursAgo(
            hourTimeout
        )

    /**
     * Every early exit except the one for an ad already on screen calls the listener right away,
     * so the caller can continue. Readiness here is checked with isReady alone, not with the hour
     * limit that isAdAvailable applies.
     */
    fun showAdIfAvailable(
        activity: Activity,
        onShowAdCompleteListener: AppOpenManager.OnShowAdCompleteListener
    ) {
        if (appOpenAd == null || !AppLovinSdk.getInstance(myApplication?.applicationContext)
                .isInitialized
        ) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        if (isShowingAd) {
            return
        }
        if (!appOpenAd!!.isReady || !shouldShowOpenAds()) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        // Activities of full-screen ads from other SDKs are skipped, so an app-open ad is not
        // stacked over another ad.
        if (activity.javaClass.name.contains(
                "TTFullScreenExpressVideoActivity",
                false
            )
        ) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        if (activity.javaClass.name == "com.google.android.gms.ads.AdActivity") {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        if (activity is AppLovinFullscreenActivity) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }

        // The listener is stored before showAd so that the hide or display-failure callback can
        // complete it. isShowingAd blocks a second show until then.
        _onShowAdCompleteListener = onShowAdCompleteListener
        isShowingAd = true
        appOpenAd?.showAd()
    }

    fun showAdIfAvailable(activity: Activity) {
        showAdIfAvailable(
            activity,
            object : AppOpenManager.OnShowAdCompleteListener {
                override fun onShowAdComplete() {}
            })
    }

    /**
     * ON_START of the process lifecycle fires when the app as a whole enters the foreground. No ad
     * is attempted when no activity is tracked or ActivityMain is on its onboarding screen, but
     * the counter still increases.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (!AdsHelper.isAdsDisabled(myApplication.applicationContext)) {
                    val context = myApplication.applicationContext
                    val dataCountPref = context.getSharedPreferences(
                        context.packageName,
                        Context.MODE_PRIVATE
                    )

                    var count = dataCountPref.getInt("k_o_p_a", 0)
                    count += 1
                    dataCountPref.edit().putInt("k_o_p_a", count).apply()
                    val activity = currentActivity
                    val isOnOnboard = if (activity is ActivityMain) {
                        activity.isOnOnboardingScreen()
                    } else {
                        false
                    }
                    if (activity != null && !isOnOnboard) {
                        showAdIfAvailable(activity)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        isLoading = false
        // loadTime starts the expiry window checked by isAdAvailable.
        loadTime = Date().time
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        isLoading = false
    }

    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {
        val bundle = Bundle()
        bundle.putString("Type", "AppOpen")
        FirebaseAnalytics.getInstance(
            myApplication.applicationContext
        ).logEvent("Ad_AppLovin_Click", bundle)
    }

    /**
     * Clears the show state and completes the caller, then refetches after 500 ms on the main
     * thread.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        isShowingAd = false
        _onShowAdCompleteListener?.onShowAdComplete()
        Handler(Looper.getMainLooper()).postDelayed({ runFetchAfterDisplayFailed(this) }, 500)
    }

    override fun onAdHidden(ad: MaxAd) {
        isShowingAd = false
        _onShowAdCompleteListener?.onShowAdComplete()
        // A new ad is requested one second after the current one is closed, so the next foreground
        // start can show it.
        Handler(Looper.getMainLooper()).postDelayed({ runFetchAfterHidden(this) }, 1000)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    /**
     * The reference is cleared when any activity is destroyed, even one that is not the current
     * activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    companion object {
        private fun runFetchAfterHidden(appOpenManager: AppLovin_AdAppOpenManager) {
            appOpenManager.fetchAd()
        }

        private fun runFetchAfterDisplayFailed(appOpenManager: AppLovin_AdAppOpenManager) {
            appOpenManager.fetchAd()
        }

        /**
         * Each paid impression is reported as an ad_impression event, with the ad's revenue as
         * value and USD as currency.
         */
        private fun logAdImpression(
            appOpenManager: AppLovin_AdAppOpenManager,
            ad: MaxAd
        ) {
            val context = appOpenManager.myApplication
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString("ad_platform", "appLovin")
            bundle.putString("ad_unit_name", ad.adUnitId)
            bundle.putString("ad_format", ad.format.label)
            bundle.putString("ad_source", ad.networkName)
            bundle.putDouble("value", ad.revenue)
            bundle.putString("currency", "USD")
            firebaseAnalytics.logEvent("ad_impression", bundle)
        }
    }
}

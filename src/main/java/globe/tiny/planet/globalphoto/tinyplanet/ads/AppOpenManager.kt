/*
 * Shows an app-open ad each time the whole app comes back to the foreground, unless the user has a
 * purchase or subscription. The process-level ON_START handler raises a stored start counter,
 * starts a load and then tries to show the ad on the last started activity, which the activity
 * callbacks track. isLoadingAd lets only one load run at a time, and a failed load is retried up
 * to three times on the main handler with a doubling delay. A loaded ad counts as usable for
 * HOUR_TIMEOUT hours, and the show path drops it after it is dismissed or fails, then loads a new
 * one. isShowingAd is shared by the show path and onActivityStarted, so the ad's own activity does
 * not become currentActivity.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdsHelper

class AppOpenManager(private val myApplication: Application): Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    private var appOpenAd: AppOpenAd? = null
    /**
     * Claimed by compareAndSet in fetchAd and cleared on every exit path: success, failure, the
     * shouldLoadAds check and a thrown exception.
     */
    private val isLoadingAd = AtomicBoolean(false)
    private var currentActivity: Activity? = null
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until an ad loads.
     */
    private var loadTime: Long = 0
    /**
     * Set just before show() so the ad's full-screen activity does not replace currentActivity and
     * a second show is refused.
     */
    private var isShowingAd = false
    /**
     * Counts failed loads since the last success; only onAdLoaded resets it, so after three
     * failures later failures schedule no retry until a load succeeds.
     */
    private var retryCount = 0
    private val MAX_RETRY = 3     // biến cấu hình retry
    private val BASE_RETRY_DELAY_MS = 2_000L   // 2s
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private var HOUR_TIMEOUT : Long = 4
    private var TIME_OPEN_INTERVAL :Long = 2

    /**
     * Assigning instance here is what lets getInstance reuse this object; remote config is read
     * only once, at construction.
     */
    init {
        instance = this
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        HOUR_TIMEOUT = FirebaseRemoteConfig.getInstance().getLong("number_hours")
        TIME_OPEN_INTERVAL = FirebaseRemoteConfig.getInstance().getLong("n_done_show_open_ads")
        // A zero interval would make the modulo in shouldShowOpenAds throw, so it falls back to
        // every second start.
        if (TIME_OPEN_INTERVAL == 0L) {
            TIME_OPEN_INTERVAL = 2L
        }
    }
    private fun shouldLoadAds() : Boolean{
        if (isUserPremium(myApplication)){
            return false
        }
        if (!AdInitManager.isInitialized().get()) {
            return false
        }
        return AdConsentHelper.canRequestAds(myApplication)
    }
    /**
     * The splash screen of ActivityMain always allows the ad; otherwise the stored start count
     * decides, e.g. with interval 2 the counts 1, 3 and 5 show it and 2 and 4 do not.
     */
    private fun shouldShowOpenAds() : Boolean{
        val prefs = myApplication.getSharedPreferences(myApplication.packageName, Context.MODE_PRIVATE)
        val openCount = prefs.getInt("k_o_p_a",0)
        if (currentActivity is ActivityMain) {
            if ((currentActivity as ActivityMain).isOnSplashScreen()){
                return  true
            }
        }
        if (TIME_OPEN_INTERVAL == 1L) {
            return true
        }
        // The counter is incremented on each foreground start, so with an interval of 3 the ad
        // shows on starts 1, 4, 7 and so on (openCount % 3 == 1).
        return openCount.toLong() % TIME_OPEN_INTERVAL == 1L
    }
    /**
     * The premium and init checks run before the flag is claimed, so leaving early never leaves
     * isLoadingAd stuck at true.
     */
    fun fetchAd(context: Context) {
        if (isUserPremium(context)) return
        if (!AdInitManager.isInitialized().get()) return
        // An unexpired ad already held, or a load already running, ends the call without a new
        // request.
        if (isAdAvailable() || !isLoadingAd.compareAndSet(false, true)) return
        if (!shouldLoadAds()) { isLoadingAd.set(false); return }

        val request = AdRequest.Builder().build()
        try {
            AppOpenAd.load(
                myApplication,
                ADMOB_AD_UNIT_ID,
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        isLoadingAd.set(false)
                        retryCount = 0

                        AdEventLogger.getInstance().logLoadEvent(context = myApplication.applicationContext, adUnitId = ADMOB_AD_UNIT_ID, adType = "AppOpen", isSuccess = 1)

                        // Revenue callbacks go through handleAdLoaded, which posts the logging to
                        // the main looper.
                        ad.setOnPaidEventListener { value -> handleAdLoaded(ad, value, this@AppOpenManager) }
                        appOpenAd = ad
                        loadTime = Date().time
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd.set(false)

                        AdEventLogger.getInstance().logLoadEvent(context = myApplication.applicationContext, adUnitId = ADMOB_AD_UNIT_ID, adType = "AppOpen", isSuccess = 0)
                        if (retryCount < MAX_RETRY) {
                            // The shift uses retryCount before the increment, so the third and
                            // last retry waits four times the base delay.
                            val delay = BASE_RETRY_DELAY_MS * (1 shl retryCount) // 2s, 4s, 8s
                            retryCount++
                            mainHandler.postDelayed({ retryFetchAd(this@AppOpenManager, delay, context) }, delay)
                        }
                    }
                }
            )
        } catch (_: Throwable) {
            // Releasing the flag here keeps a thrown load error from blocking every later fetch.
            isLoadingAd.set(false)
        }
    }

    fun isAdAvailable(): Boolean {
        if (isUserPremium(myApplication)) return false
        // Example: with HOUR_TIMEOUT 4, an ad loaded five hours ago is unavailable, so fetchAd
        // loads a new one and replaces appOpenAd.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(HOUR_TIMEOUT)
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = DateUtils.HOUR_IN_MILLIS
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity ==activity) {
            currentActivity = null
        }
    }
    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen, its own activity start is ignored, so currentActivity keeps
        // pointing at the app's activity.
        if (isShowingAd.not()) {
            currentActivity = activity
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity of the app starts, not on each
     * activity change.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            if (isUserPremium(myApplication)) return

            val prefs = myApplication.getSharedPreferences(myApplication.packageName, Context.MODE_PRIVATE)
            // The counter is written before showing, so shouldShowOpenAds reads the value that
            // includes this start.
            val openCount = prefs.getInt("k_o_p_a",0) + 1
            prefs.edit().putInt("k_o_p_a", openCount).apply()
            // Fetch mới
            fetchAd(myApplication)
            val activity = currentActivity
            // Onboarding screens of ActivityMain get no ad on resume.
            val shouldSkip = (activity as? ActivityMain)?.isOnOnboardingScreen() ?: false
            if (activity != null && !shouldSkip) {
                showAdIfAvailable(activity)
            }
        }
    }

    fun interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    fun showAdIfAvailable(activity: Activity) {
        showAdIfAvailable(
            activity,
            object : OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                }
            }
        )
    }
    /**
     * Every early return calls the listener, so a caller waiting on it always goes on. The checks
     * run in this order: premium, an ad already showing, no usable ad (which also starts a fetch),
     * an ad activity in front, then the frequency rule.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        if (isUserPremium(activity)) { onShowAdCompleteListener.onShowAdComplete(); return }
        if (isShowingAd) { onShowAdCompleteListener.onShowAdComplete(); return }

        if (!isAdAvailable()) { onShowAdCompleteListener.onShowAdComplete(); fetchAd(activity); return }

        // Matching on class names keeps the ad off another SDK's full-screen ad activity.
        if (activity.javaClass.name.contains("AdActivity") || activity.javaClass.name.contains("AppLovinFullscreenActivity")) {
            onShowAdCompleteListener.onShowAdComplete(); return
        }

        if (!shouldShowOpenAds()) { onShowAdCompleteListener.onShowAdComplete(); return }

        // A local copy is taken because appOpenAd is a mutable field that the callbacks set to
        // null.
        val ad = appOpenAd ?: run { onShowAdCompleteListener.onShowAdComplete(); return }

        // Both dismiss and failure drop the ad and fetch again, so one loaded ad is shown at most
        // once.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                onShowAdCompleteListener.onShowAdComplete()
                fetchAd(activity)
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowingAd = false
                AdEventLogger.getInstance()
                    .logShowEvent(isSuccess = 0, context = activity.applicationContext, adId = ADMOB_AD_UNIT_ID, adFormat = "AppOpen", adSource = "OnStartApp")
                onShowAdCompleteListener.onShowAdComplete()
                fetchAd(activity)
            }
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
                AdEventLogger.getInstance().logShowEvent(isSuccess = 1, context = activity.applicationContext, adId = ADMOB_AD_UNIT_ID, adFormat = "AppOpen", adSource = "OnStartApp")
            }
        }

        isShowingAd = true
        ad.show(activity)
    }
    companion object {
        private const val ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

        private var instance: AppOpenManager? = null

        /**
         * Synchronized so concurrent first calls build a single manager; init stores it in
         * instance.
         */
        @Synchronized
        fun getInstance(application: Application) =
            instance ?: AppOpenManager(application)

        fun isUserPremium(context: Context) = AdsHelper.hasPurchase(context) || AdsHelper.hasSubscription(context)

        private fun reportPaidAdLoaded(ad: AppOpenAd, value: AdValue, manager: AppOpenManager) {
            AdEventLogger.getInstance()
                .logPaidEvent(AppOpenManager.ADMOB_AD_UNIT_ID, "appopen", value, ad.responseInfo, manager.myApplication.applicationContext)
        }

        private fun handleAdLoaded(ad: AppOpenAd, value: AdValue, manager: AppOpenManager) {
            manager.mainHandler.post {
                reportPaidAdLoaded(ad, value, manager)
            }
        }


        /**
         * Re-enters fetchAd, so all its guards apply again, e.g. a purchase made during the delay
         * stops the retry.
         */
        private fun retryFetchAd(manager: AppOpenManager, delayMs: Long, context: Context) {
            manager.fetchAd(context)
        }
    }
}

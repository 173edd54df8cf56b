/*
 * Keeps one cached AdMob rewarded ad in a process-wide singleton. It loads only for non-premium
 * users, once AdInitManager reports initialization and consent allows requests, and it limits
 * shows to one per interval measured in seconds. init reads the interval and preloads. preloadAd
 * fills mRewardedAd and fires the one-shot load hooks. showAd uses the cached ad and installs
 * callbacks that clear it and load the next one. Every listener call is posted through a
 * main-thread Handler, and each early exit in showAd still reports onAdClosed.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdsHelper

/**
 * Loads, throttles and shows the AdMob rewarded ad, and reports its outcome to a listener on the main thread.
 */
class RewardedUtils private constructor() {

    /**
     * onAdClosed is posted on each path through showAd, including paths where no ad is shown.
     */
    interface AdRewardListener {
        fun onAdShow()
        fun onAdClosed()
        fun onUserEarned(rewardItem: RewardItem)
    }

    // Ad holders
    private var REWARD_INTERVAL = 90L
    /**
     * This ad unit id is passed to RewardedAd.load and to every AdEventLogger call, so load, show,
     * reward and paid events share one key.
     */
    private var ADMOB_REWARD_ID = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Set only in onAdLoaded; cleared on premium, load failure, dismissal or show failure.
     */
    var mRewardedAd: RewardedAd? = null

    // Callback state management for reward
    private var adRewardListener: AdRewardListener? = null


    /**
     * Blocks overlapping loads: preloadAd sets it by compareAndSet, and both load callbacks reset
     * it.
     */
    val isLoading = AtomicBoolean(false)


    // Callback để nhận reporting khi load xong (để update UI)
    var adLoadCallback: (() -> Unit)? = null

    /**
     * Both hooks are cleared after a successful load. On a failed load only onAdReadyPassive is
     * dropped, so adLoadCallback waits for the next load.
     */
    var onAdReadyPassive: (() -> Unit)? = null


    /**
     * Bound to the main looper, so listener calls and paid-event logging run on the UI thread
     * whatever thread the SDK used.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Init: Nếu chưa premium → preload reward ad
     */
    fun init(context: Context) {
        if (isUserPremium(context)) {

            mRewardedAd = null
            return
        }
        // The interval is in seconds and replaces the default of 90 with the remote value. A value
        // of 0 makes every interval check pass.
        REWARD_INTERVAL = FirebaseRemoteConfig.getInstance().getLong("rwa_interval")

        preloadAd(context)
    }

    /**
     * Check if rewarded ad is ready to show
     * - Return false nếu premium
     * - Return false nếu chưa load xong
     */
    fun isReadytoShow(context: Context? = null, forceShow: Boolean = false): Boolean {

        // A null context skips the premium check rather than failing it.
        if (context != null && isUserPremium(context)) {
            return false
        }

        if (!AdInitManager.isInitialized().get()) {
            return false
        }

        val currentTime = System.currentTimeMillis() / 1000

        // Example: with an interval of 90 and the last show at second 1000, a check at 1050 gives
        // 50 and fails unless forceShow is set. A check at 1090 passes.
        val intervalElapsed = forceShow || (currentTime - lastTimeShowVideo) >= REWARD_INTERVAL

        return mRewardedAd != null && intervalElapsed
    }

    fun preloadAd(context: Context) {
        if (isUserPremium(context)) {
            return
        }

        if (!AdInitManager.isInitialized().get()) {
            return
        }

        if (!AdConsentHelper.canRequestAds(context)) return
        // An ad that is already cached is never replaced by a new load.
        if (mRewardedAd != null) return

        if (isLoading.get()) return


        // Proceed loading
        if (isLoading.compareAndSet(false, true)) {

            val adRequest = AdRequest.Builder().build()

            RewardedAd.load(
                context.applicationContext,
                ADMOB_REWARD_ID,
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        mRewardedAd = rewardedAd
                        isLoading.set(false)
                        // Status 1 marks a loaded ad; the failure callback logs 0.
                        AdEventLogger.getInstance().logLoadEvent(context, ADMOB_REWARD_ID, "Reward", 1)

                        // Notify the UI that the ad has loaded.
                        adLoadCallback?.invoke()
                        adLoadCallback = null
                        onAdReadyPassive?.invoke()
                        onAdReadyPassive = null

                        // Paid events are forwarded to the main thread before logging.
                        rewardedAd.setOnPaidEventListener { value ->
                            mainHandler.post {
                                logPaidEvent(rewardedAd, value, context)
                            }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mRewardedAd = null
                        isLoading.set(false)
                        AdEventLogger.getInstance().logLoadEvent(context, ADMOB_REWARD_ID, "Reward", 0)

                        onAdReadyPassive = null
                    }
                }
            )
        }
    }

    private var lastTimeShowVideo = 0L
    /**
     * Early exits post onAdClosed to the listener passed in, because adRewardListener is assigned
     * only after a cached ad is found.
     */
    fun showAd(newListener: AdRewardListener?, activity: Activity, forceShow: Boolean = false) {

        if (isUserPremium(activity)) {
            mRewardedAd = null
            mainHandler.post {
                newListener?.onAdClosed()
            }
            return
        }


        val currentTime = System.currentTimeMillis() / 1000

        // forceShow bypasses only the interval, not the premium or cached-ad checks.
        val shouldShowReward = forceShow || (currentTime - lastTimeShowVideo) >= REWARD_INTERVAL

        if (!shouldShowReward) {
            mainHandler.post {
                newListener?.onAdClosed()
            }

            return
        }


        // The ad is copied to a local so the check and the show use the same object.
        val currentAd = mRewardedAd

        if (currentAd == null) {
            // Logs a show attempt without an ad (all flags 0), then starts a load so a later call
            // can succeed.
            AdEventLogger.getInstance().logRewardEvent(ADMOB_REWARD_ID, 0, 0, 0, 0, "Reward", activity.applicationContext)
            preloadAd(activity.applicationContext)

            mainHandler.post {
                newListener?.onAdClosed()
            }
            return
        }

        // Set callbacks

        adRewardListener = newListener


        currentAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {

                // Must be cleared before preloadAd, which returns early while mRewardedAd is
                // non-null.
                mRewardedAd = null

                preloadAd(activity.applicationContext)


                mainHandler.post {
                    val listener = adRewardListener
                    // The listener is captured when this runs, and onAdClosed follows 150 ms
                    // later.
                    mainHandler.postDelayed({
                        listener?.onAdClosed()
                    }, 150)
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                mRewardedAd = null
                // LOG AD SHOW FAILURE
                AdEventLogger.getInstance().logRewardEvent(ADMOB_REWARD_ID, 1, 0, 0, 0, "Reward", activity.applicationContext)
                preloadAd(activity.applicationContext)

                mainHandler.post {
                    val listener = adRewardListener
                    mainHandler.postDelayed({
                        listener?.onAdClosed()
                    }, 150)
                }
            }

            override fun onAdShowedFullScreenContent() {

                // LOG AD SHOW SUCCESS
                AdEventLogger.getInstance().logRewardEvent(ADMOB_REWARD_ID, 1, 1, 1, 0, "Reward", activity.applicationContext)
                mainHandler.post {
                    adRewardListener?.onAdShow()
                }
            }
        }
        // Checked before the timestamp is set, so a finishing activity neither uses up the
        // interval nor clears the cached ad.
        if (activity.isFinishing || activity.isDestroyed) {

            mainHandler.post {
                adRewardListener?.onAdClosed()
            }
            return
        }
        // The interval is timed from the call to show, not from dismissal.
        lastTimeShowVideo = System.currentTimeMillis() / 1000


        currentAd.show(activity) { rewardItem ->


            mainHandler.post {
                AdEventLogger.getInstance().logRewardEvent(ADMOB_REWARD_ID, 1, 1, 1, 1, "Reward", activity.applicationContext)
                // onUserEarned reads adRewardListener when the post runs, so a later showAd that
                // swaps the listener redirects it.
                adRewardListener?.onUserEarned(rewardItem)
            }
        }
    }

    private fun logPaidEvent(ad: RewardedAd, value: AdValue, context: Context) {
        // Logs the ad type as videoReward, unlike the Reward label used for load and show events.
        AdEventLogger.getInstance().logPaidEvent(
            adUnitId = ADMOB_REWARD_ID,
            adType = "videoReward",
            adValue = value,
            responseInfo = ad.responseInfo,
            context = context.applicationContext
        )
    }

    /**
     * With a private constructor, Holder is the only place that creates an instance.
     */
    object Holder {
        val INSTANCE = RewardedUtils()
    }

    companion object {
        /**
         * Lazily resolves Holder.INSTANCE; Java callers use sharedInstance.
         */
        val instance: RewardedUtils by lazy { Holder.INSTANCE }

        @JvmName("sharedInstance")
        fun getInstance(): RewardedUtils = instance

        /**
         * Check if user has premium subscription
         */
        fun isUserPremium(context: Context?): Boolean {
            // A null context counts as non-premium. Either a purchase or a subscription makes the
            // user premium.
            return context?.let { ctx ->
                (AdsHelper.hasPurchase(ctx) || AdsHelper.hasSubscription(ctx))
            } ?: false
        }
    }
}

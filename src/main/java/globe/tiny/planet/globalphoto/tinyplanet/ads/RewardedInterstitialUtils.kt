/*
 * Keeps one rewarded interstitial ad ready, shows it on request and reports the outcome to a
 * caller-supplied listener. The shared state is the cached ad, an atomic loading flag, the last
 * show time in seconds and the minimum gap between shows. init reads the gap from remote config
 * and starts the first load. showAd uses up the cached ad, and a dismissal or show failure clears
 * it and starts the next load. Listener calls are posted to the main looper, and each early exit
 * from showAd posts onAdClosed so the caller can carry on.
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
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdsHelper

/**
 * The constructor is private, so the only instance is the one Holder creates, reached through the
 * lazy companion property.
 */
class RewardedInterstitialUtils private constructor() {

    companion object {

        val instance: RewardedInterstitialUtils by lazy { Holder.INSTANCE }

        /**
         * A null context counts as not premium, and either a purchase or a subscription is enough
         * to count as premium.
         */
        fun isUserPremium(context: Context?): Boolean {
            if (context == null) return false
            return AdsHelper.isPremiumPurchased(context) || AdsHelper.isPremiumSubscribed(context)
        }
    }

    object Holder {
        val INSTANCE = RewardedInterstitialUtils()

    }

    interface AdRewardListener {

        fun onAdClosed()
        fun onUserEarned(rewardItem: RewardItem)
        fun onAdShow()
    }

    private var mRewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Stops overlapping loads and is reset to false in both load callbacks.
     */
    private val isLoading = AtomicBoolean(false)
    private var adRewardListener: AdRewardListener? = null
    /**
     * Seconds since the epoch. Starting at 0 lets the first showAd pass the interval check.
     */
    private var lastTimeShowPopup: Long = 0L
    /**
     * Minimum number of seconds between shows, 180 until init replaces it with the remote value.
     * For example, a last show at 1000 and a call at 1100 gives 100 < 180, so the ad is skipped.
     */
    private var POPUP_REWARD_INTERVAL: Long = 180
    private val mainHandler = Handler(Looper.getMainLooper())

    private var ADMOB_INTERSTITIAL_REWARD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"


    /**
     * For premium users this clears any cached ad and returns before the remote interval is read.
     */
    fun init(context: Context) {

        // Không load ads nếu user premium
        if (isUserPremium(context)) {
            mRewardedInterstitialAd = null
            return
        }

        // Cập nhật config
        POPUP_REWARD_INTERVAL = FirebaseRemoteConfig.getInstance().getLong("p_reward_interval")
        preloadAd(context)
    }

    fun isAdLoaded(): Boolean {
        // Reports false before the ads SDK is initialized, even if an ad is cached.
        if (!AdInitManager.isInitialized.get()) {
            return false
        }
        return mRewardedInterstitialAd != null
    }

    fun preloadAd(context: Context) {
        if (isUserPremium(context)) return
        if (!AdInitManager.isInitialized.get()) return
        if (!AdConsentHelper.canRequestAds(context)) return
        if (mRewardedInterstitialAd != null) return
        // The plain read is a quick exit, and compareAndSet on the next line lets only one of two
        // racing callers start the load.
        if (isLoading.get()) return
        if (!isLoading.compareAndSet(false, true)) return
        val adRequest = AdRequest.Builder().build()
        // The application context is passed so the pending load does not hold on to an activity.
        RewardedInterstitialAd.load(
            context.applicationContext, ADMOB_INTERSTITIAL_REWARD_ID, adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    mRewardedInterstitialAd = ad
                    isLoading.set(false)
                    AdEventLogger.getInstance().logLoadEvent(context, ADMOB_INTERSTITIAL_REWARD_ID, "rewarded_interstitial", 1)
                    // Ghi nhận doanh thu quảng cáo
                    ad.setOnPaidEventListener { adValue ->
                        mainHandler.post {
                            AdEventLogger.getInstance().logPaidEvent(ADMOB_INTERSTITIAL_REWARD_ID, "rewarded_interstitial", adValue, ad.responseInfo, context.applicationContext)
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The cache stays empty, so the next preloadAd call tries again.
                    mRewardedInterstitialAd = null
                    isLoading.set(false)
                    AdEventLogger.getInstance().logLoadEvent(context, ADMOB_INTERSTITIAL_REWARD_ID, "rewarded_interstitial", 0)
                }
            },
        )
    }


    fun showAd(newListener: AdRewardListener?, activity: Activity, forceShow: Boolean = false) {

        if (isUserPremium(activity)) {
            mRewardedInterstitialAd = null
            mainHandler.post { newListener?.onAdClosed() }
            return
        }

        // Chặn đạt Interval (không đủ thời gian force show)
        val currentTime = System.currentTimeMillis() / 1000L
        // forceShow skips only the interval check. Premium users and a missing ad still end in
        // onAdClosed.
        if (!forceShow && currentTime - lastTimeShowPopup < POPUP_REWARD_INTERVAL) {
            mainHandler.post { newListener?.onAdClosed() }
            return
        }

        //  Không có quảng cáo
        if (mRewardedInterstitialAd == null) {
            AdEventLogger.getInstance().logRewardEvent(ADMOB_INTERSTITIAL_REWARD_ID, 0, 0, 0, 0, "RewardInterstitial", activity.applicationContext)
            // Starts a load for a later call while the current caller is released at once.
            preloadAd(activity.applicationContext)
            mainHandler.post { newListener?.onAdClosed() }
            return
        }

        // Có quảng cáo → show như bình thường
        adRewardListener = newListener
        mRewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The cache must be cleared before preloadAd, which returns early while an ad is
                // still cached.
                mRewardedInterstitialAd = null
                preloadAd(activity.applicationContext)
                mainHandler.post {
                    // The listener is captured before the 150 ms delay, so a showAd call made
                    // within that window does not redirect this close.
                    val listener = adRewardListener
                    mainHandler.postDelayed({ listener?.onAdClosed() }, 150L)
                }
            }

            override fun onAdFailedToShowFullScreenContent(e: AdError) {
                mRewardedInterstitialAd = null
                AdEventLogger.getInstance().logRewardEvent(ADMOB_INTERSTITIAL_REWARD_ID, 1, 0, 0, 0, "RewardInterstitial", activity.applicationContext)
                preloadAd(activity.applicationContext)
                mainHandler.post {
                    val listener = adRewardListener
                    mainHandler.postDelayed({ listener?.onAdClosed() }, 150L)
                }
            }

            override fun onAdShowedFullScreenContent() {
                AdEventLogger.getInstance().logRewardEvent(ADMOB_INTERSTITIAL_REWARD_ID, 1, 1, 1, 0, "RewardInterstitial", activity.applicationContext)
                mainHandler.post { adRewardListener?.onAdShow() }
            }
        }

        // The ad stays cached and lastTimeShowPopup is unchanged, so a later call can still show
        // it.
        if (activity.isFinishing || activity.isDestroyed) {
            mainHandler.post { adRewardListener?.onAdClosed() }
            return
        }

        // show ads
        lastTimeShowPopup = currentTime
        // The reward is logged and forwarded on the main looper.
        mRewardedInterstitialAd?.show(activity) { rewardItem ->
            mainHandler.post {
                AdEventLogger.getInstance().logRewardEvent(ADMOB_INTERSTITIAL_REWARD_ID, 1, 1, 1, 1, "RewardInterstitial", activity.applicationContext)
                adRewardListener?.onUserEarned(rewardItem)
            }
        }
    }


}

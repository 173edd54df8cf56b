/*
 * Manages one shared AppLovin MAX rewarded ad, with a cooldown between shows. init reads remote
 * config values and creates the ad, and showAd installs the caller's listener, then either shows
 * the ad or reports it closed at once. lastTimeShowPopup holds epoch seconds and is shared by the
 * click callback, showAd and the readiness checks. A failed load is retried once after five
 * seconds, and showAd restarts loading once those retries are used up.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConsentHelper
import unnamed.BundleUtil

class AppLovin_RewardAdsUtil {

    companion object{
        /**
         * The Holder object builds the single instance lazily, and Java callers reach it through
         * sharedInstance.
         */
        private val instance by lazy { Holder.INSTANCE }
        @JvmName("sharedInstance")
        fun getInstance(): AppLovin_RewardAdsUtil {
            return instance
        }
    }

    object Holder {
        val INSTANCE = AppLovin_RewardAdsUtil()
    }

    private var isReloaded = false
    private var rewardedAd: MaxRewardedAd? = null
    private var retryAttempt = 0
    private var lastTimeShowPopup = 0L
    /**
     * Seconds that a click pushes the cooldown start into the future. It is 30 until init replaces
     * it from remote config.
     */
    private var timeAddAfterClick : Long = 30
    /**
     * The minimum number of seconds between shows, which init overwrites from remote config.
     */
    private var rewardInterval: Long = 15
    private var AD_SDK: Long = 1

    private var adRewardListener: AdRewardListener? = null


    private fun loadRewardAd(activity: Activity){
        // The ad object and its listeners are created only once, so later calls do nothing.
        if(rewardedAd == null){
            rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID",activity)
            rewardedAd!!.setListener(object: MaxRewardedAdListener{
                override fun onAdClicked(ad: MaxAd) {
                    // A click at 1000 with timeAddAfterClick 30 stores 1030, so with an interval
                    // of 15 the next show is allowed from 1045.
                    lastTimeShowPopup = System.currentTimeMillis()/1000 + timeAddAfterClick
                    val bundle = Bundle()
                    bundle.putString("Type", "Reward")
                    FirebaseAnalytics.getInstance(activity).logEvent("Ad_AppLovin_Click", bundle)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    adRewardListener?.onAdShow()
                }

                override fun onAdHidden(ad: MaxAd) {
                    // Starts the next load right after closing, so a later showAd can find an ad
                    // ready.
                    rewardedAd!!.loadAd()
                    adRewardListener?.onAdClosed()
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Counts consecutive failures, and onAdLoaded resets the count to 0. After two
                    // failures nothing retries here until showAd sees the count and reloads.
                    retryAttempt++
                    // Retry loading once, after a delay, on the main thread
                    if(retryAttempt <  2) {
                        CoroutineScope(Dispatchers.IO).launch {
                            delay(5000)
                            withContext(Dispatchers.Main) {
                                rewardedAd!!.loadAd()
                            }
                        }
                    }
                }

                override fun onAdLoaded(ad: MaxAd) {
                    retryAttempt = 0

                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    rewardedAd!!.loadAd()
                    adRewardListener?.onAdClosed()
                }

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    adRewardListener?.onUserEarned()
                }

            })
            // Each paid impression is logged to Firebase Analytics with its network, format and
            // revenue.
            rewardedAd?.setRevenueListener { ad: MaxAd ->
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
                val params = BundleUtil.newStringBundle("ad_platform","appLovin")
                params.putString("ad_unit_name", ad.adUnitId)
                params.putString("ad_format", ad.format.label)
                params.putString("ad_source", ad.networkName)
                params.putDouble("value", ad.revenue)
                params.putString("currency", "USD")
                firebaseAnalytics.logEvent("ad_impression", params)
            }
            rewardedAd!!.loadAd()
        }
    }

    fun init(activity: Activity){
        AD_SDK = AdConsentHelper.getAdSdk()
        // Remote config getLong returns 0 for a key that has no value, which makes the cooldown
        // check always pass.
        rewardInterval = FirebaseRemoteConfig.getInstance().getLong("rwa_interval")
        timeAddAfterClick = FirebaseRemoteConfig.getInstance().getLong("rwa_t_p_af_click")
        loadRewardAd(activity)
    }

    /**
     * Both conditions must hold: the ad is loaded, and the interval has passed. With a last show
     * at 1000 and an interval of 15, the check is false at 1014 and true at 1015.
     */
    fun isReadyToShow(): Boolean{
        val currentTime = System.currentTimeMillis()/1000
        rewardedAd?.apply {
            if (this.isReady)
                if( (currentTime - lastTimeShowPopup) >= rewardInterval)
                    return true
        }
        return false
    }

    /**
     * Runs the same test as isReadyToShow, reading the clock inline.
     */
    fun isReadytoShow(): Boolean{
        rewardedAd?.apply {
            if (this.isReady)
                if((System.currentTimeMillis()/1000 - lastTimeShowPopup) >= rewardInterval)
                    return true
        }
        return false
    }

    fun setLastTimeShowPopup(lTime: Long){
        lastTimeShowPopup = lTime
    }

    fun showAd(newListener: AdRewardListener?, activity: Activity){
        // Loading is asynchronous, so the first call can reach the else branch before onAdLoaded
        // fires.
        if(rewardedAd == null) init(activity)
        else if(retryAttempt >= 2) { retryAttempt = 0; rewardedAd!!.loadAd() }
        // A null listener keeps the previous one. The stored listener stays in the singleton and
        // gets the callbacks of later shows.
        newListener?.apply {  this@AppLovin_RewardAdsUtil.adRewardListener = this }
        if(isReadyToShow() && !activity.isFinishing && !activity.isDestroyed){
            isReloaded = false
            lastTimeShowPopup = System.currentTimeMillis()/1000
            rewardedAd!!.showAd()
        }else{
            // The caller hears onAdClosed even when nothing was shown, so any flow waiting on the
            // ad continues.
            adRewardListener?.onAdClosed()
        }
    }

    interface AdRewardListener{
        fun onAdShow()
        fun onAdClosed()
        fun onUserEarned()
    }

}

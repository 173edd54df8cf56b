package unnamed

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics (Firebase Analytics): screen events, the consent state, and the AdMob ads'
 * load, show, reward and paid events. counter and startTime are set when the app starts.
 */
class AdEventLogger private constructor() {
    var counter = 0
    var startTime = 0L

    fun logEvent(context: Context, params: Bundle, name: String) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /**
     * The four consent flags and whether consent is required go out as booleans under
     * update_consent.
     */
    fun updateConsent(context: Context, analyticsStorage: Boolean, adStorage: Boolean, adUserData: Boolean, adPersonalization: Boolean, isRequired: Boolean) {
        logEvent(context, bundleOf("analytics_storage" to analyticsStorage, "ad_storage" to adStorage,
            "ad_user_data" to adUserData, "ad_personalization" to adPersonalization, "required" to isRequired), "update_consent")
    }

    fun logLoadEvent(context: Context, adUnitId: String, adType: String, isSuccess: Int) {
        // isSuccess is 1 for a loaded ad and 0 for a failed load.
        logEvent(context, bundleOf("ad_unit_name" to adUnitId, "ad_format" to adType, "success" to isSuccess), "ad_load")
    }

    fun logShowEvent(isSuccess: Int, context: Context, adId: String, adFormat: String, adSource: String) {
        // adSource names the caller, such as "Popup" or "Splash"; isSuccess is 1 shown, 0 failed.
        logEvent(context, bundleOf("ad_unit_name" to adId, "ad_format" to adFormat, "ad_source" to adSource, "success" to isSuccess), "ad_show")
    }

    /** A rewarded ad's course: loaded, shown, seen, rewarded (0000 no ad, 1000 show failed, 1110 shown, 1111 rewarded). */
    fun logRewardEvent(adUnitId: String, loaded: Int, shown: Int, impression: Int, rewarded: Int, adFormat: String, context: Context) {
        logEvent(context, bundleOf("ad_unit_name" to adUnitId, "ad_format" to adFormat, "loaded" to loaded, "shown" to shown,
            "impression" to impression, "rewarded" to rewarded), "ad_reward")
    }

    /** The revenue of an AdMob ad, logged as the AppLovin ads log theirs. */
    fun logPaidEvent(adUnitId: String, adType: String, adValue: AdValue, responseInfo: ResponseInfo?, context: Context) {
        // Micros to currency units: 1_500_000 gives 1.5; ad_source is null with no ResponseInfo.
        logEvent(context, bundleOf("ad_platform" to "admob", "ad_unit_name" to adUnitId, "ad_format" to adType,
            "ad_source" to responseInfo?.mediationAdapterClassName, "value" to adValue.valueMicros / 1_000_000.0,
            "currency" to adValue.currencyCode), "ad_impression")
    }

    companion object {
        /**
         * Created on first use; lazy's default mode is synchronized, so all threads share one
         * instance.
         */
        private val lazyInstance: Lazy<AdEventLogger> = lazy { AdEventLogger() }

        @JvmStatic
        fun getInstance(): AdEventLogger = lazyInstance.value
    }
}

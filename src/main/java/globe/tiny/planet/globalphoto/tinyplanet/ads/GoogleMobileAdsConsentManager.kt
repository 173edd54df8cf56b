/*
 * Wraps the UMP ConsentInformation in a single shared object and turns any exception from UMP into
 * a fallback value or a listener call. gatherConsent first refreshes the consent info and only
 * after that loads and shows the consent form if it is needed. Each path, including a thrown
 * exception, ends in exactly one listener call with a FormError or null.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The constructor is private, so the only way to get an instance is through getInstance.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation

    init {
        // The application context is used so the shared object does not hold an activity.
        consentInformation = UserMessagingPlatform.getConsentInformation(context.applicationContext)
    }

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    // Khởi tạo/ cập nhật trạng thái consent -> load+show form nếu cần (GDPR/UMP)
    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // If the update succeeds, the form step follows; if it fails, the error is reported and no
        // form is shown.
        val params = ConsentRequestParameters.Builder().build()
        try {
            consentInformation.requestConsentInfoUpdate(activity, params, {
                loadAndShowConsentForm(activity, onConsentGatheringCompleteListener)
            }, { formError ->
                notifyConsentComplete(onConsentGatheringCompleteListener, formError)
            })
        } catch (_: Throwable) {
            // A synchronous exception is reported as completion with no error.
            notifyConsentComplete(onConsentGatheringCompleteListener, null)
        }
    }

    val canRequestAds: Boolean
        get() = try {
            consentInformation.canRequestAds()
        } catch (_: Throwable) {
            // An exception here yields true, so ad loading still goes ahead.
            true
        }

    val consentStatus: Int
        get() = try {
            consentInformation.consentStatus
        } catch (_: Throwable) {
            ConsentInformation.ConsentStatus.UNKNOWN
        }

    fun isPrivacyOptionsRequired(): Boolean {
        return try {
            consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        } catch (_: Throwable) {
            false
        }
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        try {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
        } catch (_: Throwable) {
            // On an exception the dismissed callback is still called, with null, so the caller's
            // flow continues.
            onConsentFormDismissedListener.onConsentFormDismissed(null)
        }
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Double-checked locking on a volatile field; the context is used only by the call that
         * creates the instance.
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            var local = instance
            if (local == null) {
                synchronized(this) {
                    local = instance
                    if (local == null) {
                        local = GoogleMobileAdsConsentManager(context)
                        instance = local
                    }
                }
            }
            return local!!
        }

        private fun notifyConsentComplete(listener: OnConsentGatheringCompleteListener, formError: FormError?) {
            listener.consentGatheringComplete(formError)
        }

        private fun loadAndShowConsentForm(activity: Activity, listener: OnConsentGatheringCompleteListener) {
            try {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    notifyConsentComplete(listener, formError)
                }
            } catch (_: Throwable) {
                // A failure to load the form counts as completion with no error.
                notifyConsentComplete(listener, null)
            }
        }
    }
}

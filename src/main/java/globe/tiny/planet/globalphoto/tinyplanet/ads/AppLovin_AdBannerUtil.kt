/*
 * Singleton that owns one AppLovin MAX banner view. init builds that view at the adaptive banner
 * height, hooks click and revenue logging to Firebase Analytics, and starts a load. addToView
 * places the view in a container with a small AD label on top. init or getAdView must run before
 * addToView or loadAD.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdSize
import com.google.firebase.analytics.FirebaseAnalytics
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.BundleUtil

class AppLovin_AdBannerUtil private constructor() {

    private lateinit var mAdView: MaxAdView
    var isReloaded: Boolean = false

    /**
     * Width in dp is the screen width in pixels divided by density; for example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    private fun getAdSize(context: Context): AdSize {
        val display = context.resources.displayMetrics
        val scale = display.density
        val adWidth = (display.widthPixels / scale).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun addToView(parentView: ViewGroup) {
        // Existing children are removed, so the container ends up holding only the banner and its
        // label.
        parentView.removeAllViews()
        parentView.addView(mAdView)

        val adTag = TextView(parentView.context)
        adTag.text = "AD"

        val scale = parentView.context.resources.displayMetrics.density
        // The label is 16 dp square, rounded to pixels; at density 3 that is 48.5, which truncates
        // to 48 px. The margins below are raw pixels, not dp.
        val pixels = (16F * scale + 0.5f).toInt()

        val layoutParams = FrameLayout.LayoutParams(pixels, pixels)
        layoutParams.topMargin = 3
        layoutParams.rightMargin = 3
        layoutParams.leftMargin = 3
        layoutParams.bottomMargin = 3
        // The label sits at the top-start corner over the banner.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        adTag.layoutParams = layoutParams
        adTag.setBackgroundColor(Color.parseColor("#99FFCC66"))
        adTag.setTextColor(Color.parseColor("#ffffff"))
        adTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        parentView.addView(adTag)
        // The label is added after the banner, and bringToFront keeps it drawn above the banner.
        adTag.bringToFront()
    }

    fun getAdView(activity: Activity): MaxAdView {
        // Replaces any earlier banner view; init destroys it first.
        init(activity)
        loadAD()
        return mAdView
    }

    fun init(activity: Activity) {
        // Each call creates a new view and destroys the earlier one; addToView before init fails
        // because the view is lateinit.
        if (::mAdView.isInitialized) mAdView.destroy()
        mAdView = MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity)
        // The adaptive height comes in dp and is converted to pixels, for example 50 dp at density
        // 3 gives 150 px.
        val adHeightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).height
        val heightPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            adHeightDp.toFloat(),
            activity.resources.displayMetrics
        ).toInt()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            heightPixels
        )

        layoutParams.setMargins(0, 6, 0, 0)
        mAdView.layoutParams = layoutParams
        mAdView.setExtraParameter("adaptive_banner", "true")
        mAdView.setBackgroundColor(activity.getColor(R.color.color_text_gray))

        // Set the listener
        mAdView.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
            override fun onAdLoaded(ad: MaxAd) {}
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {
                val bundle = Bundle()
                bundle.putString("Type", "Banner")
                FirebaseAnalytics.getInstance(activity).logEvent("Ad_AppLovin_Click", bundle)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                val errorCode = error.code
                //Only once
                if (!isReloaded && (errorCode == -1000 || errorCode == -1001)) {
                    isReloaded = true
                    loadAD()
                    return
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }
        })

        mAdView.setRevenueListener { ad -> logBannerImpression(activity, ad) }
        loadAD()
    }

    fun loadAD() {
        mAdView.loadAd()
    }

    companion object {
        private fun logBannerImpression(activity: Activity, ad: MaxAd) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(
                activity.applicationContext
            )
            val bundle = BundleUtil.newStringBundle("ad_platform", "appLovin")
            bundle.putString("ad_unit_name", ad.adUnitId)
            bundle.putString("ad_format", ad.format.label)
            bundle.putString("ad_source", ad.networkName)
            bundle.putDouble("value", ad.revenue)
            bundle.putString("currency", "USD")
            firebaseAnalytics.logEvent("ad_impression", bundle)
        }

        /**
         * Created lazily on first access through Holder, so every caller shares one banner view.
         */
        val shareInstance: AppLovin_AdBannerUtil by lazy { Holder.INSTANCE }
    }

    object Holder {
        val INSTANCE = AppLovin_AdBannerUtil()
    }
}

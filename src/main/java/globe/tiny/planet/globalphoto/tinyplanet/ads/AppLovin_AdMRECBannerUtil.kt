/*
 * Creates, loads and places one AppLovin MREC ad view, held by a process-wide singleton. init
 * builds the MaxAdView at a given dp height, sends click and revenue events to Firebase Analytics
 * and starts a load. getAdView wraps init and a load, and returns the view. addToView moves the
 * view into a parent and lays a small "AD" label over it. init or getAdView must run first,
 * because mAdView is lateinit and calling addToView or loadAD before it throws.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.GravityCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.google.firebase.analytics.FirebaseAnalytics

import globe.tiny.planet.globalphoto.tinyplanet.R

import unnamed.BundleUtil

class AppLovin_AdMRECBannerUtil private constructor() {

    /**
     * Replaced on every init call; reading it before the first init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdView: MaxAdView

    /**
     * Only the load-failure retry sets this, and nothing in this class clears it, so the singleton
     * retries on its own at most once in its lifetime.
     */
    private var isReloaded = false

    fun addToView(parentView: ViewGroup) {
        // The ad view must not still be attached to a different parent, or addView throws
        // IllegalStateException; clearing parentView only detaches it from this parent.
        parentView.removeAllViews()
        parentView.addView(mAdView)

        val tvAD = TextView(parentView.context)
        tvAD.text = "AD"

        val scale: Float = parentView.context.resources.displayMetrics.density
        // Converts 16 dp to pixels with rounding, giving a square label: at density 2.75, 16 ×
        // 2.75 + 0.5 = 44.5, which truncates to 44 px.
        val dpAsPixels = (16f * scale + 0.5f).toInt()
        val lp = FrameLayout.LayoutParams(dpAsPixels, dpAsPixels)
        // These margins are raw pixels, not dp.
        lp.topMargin = 3
        lp.rightMargin = 3
        lp.leftMargin = 3
        lp.bottomMargin = 3
        lp.gravity = GravityCompat.START or Gravity.TOP
        tvAD.setLayoutParams(lp)

        tvAD.setBackgroundColor(Color.parseColor("#99FFCC66"))
        tvAD.setTextColor(Color.parseColor("#ffffff"))
        tvAD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)

        parentView.addView(tvAD)
        // Raises the label above the ad view added earlier so it stays visible.
        tvAD.bringToFront()
    }

    /**
     * The caller places the returned view itself or through addToView.
     */
    fun getAdView(context: Context, heightDp: Int): MaxAdView {
        init(context, heightDp)
        loadAD()
        return mAdView
    }

    fun init(context: Context, heightDp: Int) {
        // The earlier view is destroyed before a new one replaces it.
        if (::mAdView.isInitialized) mAdView.destroy()
        mAdView = MaxAdView(
            "YOUR_MREC_AD_UNIT_ID",
            MaxAdFormat.MREC, context
        )

        // Width fills the parent and height comes from heightDp, e.g. 250 dp at density 3.0
        // becomes 750 px.
        val heightPixel =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp.toFloat(), context.resources.displayMetrics)
                .toInt()
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixel)
        lp.setMargins(0, 6, 0, 0)
        lp.gravity = Gravity.BOTTOM
        mAdView.setLayoutParams(lp)
        mAdView.setBackgroundColor(context.getColor(R.color.color_text_gray))

        mAdView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
            }

            override fun onAdClicked(maxAd: MaxAd) {
                val params = Bundle()
                params.putString("Type", "BannerMREC")
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                firebaseAnalytics.logEvent("Ad_AppLovin_Click", params)
            }

            override fun onAdExpanded(maxAd: MaxAd) {}

            override fun onAdCollapsed(maxAd: MaxAd) {}

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                val code: Int = error.getCode()
                // Retries one time, and only for error code -1000; any other code is ignored.
                if (!isReloaded && code == -1000) {
                    isReloaded = true
                    loadAD()
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {}

            override fun onAdHidden(maxAd: MaxAd) {}

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {}
        })
        // Logs each paid impression as ad_impression with the reported revenue; the currency is
        // always written as USD.
        mAdView.setRevenueListener { ad ->
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val params = BundleUtil.newStringBundle("ad_platform", "appLovin")
            params.putString("ad_unit_name", ad.adUnitId)
            params.putString("ad_format", ad.format.label)

            params.putString("ad_source", ad.networkName)
            params.putDouble("value", ad.revenue)
            params.putString("currency", "USD")
            firebaseAnalytics.logEvent("ad_impression", params)
        }
        // A view built here is already requesting an ad when init returns.
        loadAD()

    }

    fun loadAD() {
        mAdView.loadAd()
    }

    companion object {
        /**
         * Lazy access through Holder, so every caller shares the one instance built on first use.
         */
        val shareInstance: AppLovin_AdMRECBannerUtil by lazy { Holder.INSTANCE }
    }

    object Holder {
        val INSTANCE = AppLovin_AdMRECBannerUtil()
    }
}

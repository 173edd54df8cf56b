/*
 * Loads one AppLovin native ad at a time per instance and renders it into a FrameLayout placement,
 * hiding the placement when ads are switched off. preLoadAd builds a loader whose callbacks store
 * the new ad or a failure flag, then call onNativeAdLoaded, which renders only if showAd has
 * already registered a placement. showAd records the placement and size and renders a cached ad at
 * once. If a failure was recorded, it hides the slot, notifies OnAdsLoadListener and retries once.
 * Because both paths share mNativeAd, nativeAdLayout and isShowSmall, the ad appears once both
 * have run, in either order, unless ads are switched off.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.firebase.analytics.FirebaseAnalytics

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R

import unnamed.AdConsentHelper
import unnamed.AdsHelper
import unnamed.BundleUtil

class AppLovin_AdNativeUtil private constructor(private val mAdUnitId: String) {
    /**
     * Placement from the latest showAd call; while null, load callbacks skip rendering.
     */
    private var nativeAdLayout: FrameLayout? = null
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    /**
     * The held ad; each newer load destroys the previous one through the loader before replacing
     * it.
     */
    private var mNativeAd: MaxAd? = null

    private var onAdsLoadListener: OnAdsLoadListener? = null

    /**
     * Size choice from the latest showAd, reused when a load finishes later.
     */
    private var isShowSmall = false

    /**
     * True after the latest load failed; preLoadAd resets it before each load.
     */
    public var bLoadFail = false
    /**
     * Allows one preLoadAd retry from showAd; cleared whenever showAd reaches a held ad with ads
     * enabled.
     */
    private var isReloaded = false
    var lastTimeShow: Long = 0

    fun preLoadAd(context: Context) {
        // Without consent nothing is loaded, and bLoadFail keeps its old value.
        if (!AdConsentHelper.canRequestAds(context)) {
            return
        }
        // The lock is the class object, so the shared and export instances both wait on the same
        // monitor.
        synchronized(AppLovin_AdNativeUtil::class.java) {
            bLoadFail = false
            nativeAdLoader = MaxNativeAdLoader(mAdUnitId, context)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, newNativeAd: MaxAd) {
                    if (mNativeAd != null) {
                        nativeAdLoader.destroy(mNativeAd)
                    }

                    mNativeAd = newNativeAd
                    this@AppLovin_AdNativeUtil.onNativeAdLoaded(context)
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    bLoadFail = true

                    // If an earlier ad is still held, onNativeAdLoaded shows that ad; otherwise it
                    // hides the placement and reports onLoadFail.
                    this@AppLovin_AdNativeUtil.onNativeAdLoaded(context)
                }

                override fun onNativeAdClicked(maxAd: MaxAd) {
                    // Optional click callback
                    val params = Bundle()
                    params.putString("Type", "Native")
                    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    firebaseAnalytics.logEvent("Ad_AppLovin_Click", params)
                }

                override fun onNativeAdExpired(maxAd: MaxAd) {
                    // Loads again on the same loader; the new ad then replaces the expired one
                    // through onNativeAdLoaded.
                    nativeAdLoader.loadAd()
                }
            })

            // Logs each paid impression as ad_impression with revenue in USD, with the same fields
            // as the MREC banner's revenue log.
            nativeAdLoader.setRevenueListener { ad ->
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                val params = BundleUtil.newStringBundle("ad_platform", "appLovin")
                params.putString("ad_unit_name", ad.adUnitId)
                params.putString("ad_format", ad.format.label)

                params.putString("ad_source", ad.networkName)
                params.putDouble("value", ad.revenue)
                params.putString("currency", "USD")
                firebaseAnalytics.logEvent("ad_impression", params)
            }
            nativeAdLoader.loadAd()
        }
    }

    fun setAdsLoadListener(onAdsLoadListener: OnAdsLoadListener?) {
        this.onAdsLoadListener = onAdsLoadListener
    }

    private fun onNativeAdLoaded(context: Context?) {
        // Runs after load success or failure; with no placement from showAd the result waits until
        // showAd is called.
        if (nativeAdLayout == null || context == null) {
            return
        }

        if (mNativeAd != null) {

            var isPurchased=false

            val appContext = AdsHelper.getAppContext()
            try {
                // A remote value of 0 for en_as is treated like a purchase and switches ads off;
                // if the read throws, ads stay on.
                if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                    isPurchased=true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (!isPurchased) {
                // Otherwise, either purchase flag in the package-named private preferences
                // switches ads off.
                val sharedPreferences: SharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), 0)
                if (sharedPreferences.getBoolean(
                        "sku_remove_ads",
                        false
                    ) || sharedPreferences.getBoolean("sku_premium", false)
                ) {
                    isPurchased=true
                }
            }

            if (!isPurchased) {
                // Goes back through showAd with the stored placement and size, so rendering
                // happens in one place.
                showAd(context, nativeAdLayout!!, isShowSmall)
            } else {
                nativeAdLayout!!.visibility = View.GONE
            }
        } else {
            // With no ad and no failure recorded, the load is still pending, so nothing changes.
            if (bLoadFail) {
                nativeAdLayout!!.visibility = View.GONE
                if (onAdsLoadListener != null) onAdsLoadListener!!.onLoadFail()
            }
        }
    }


    /**
     * Records placement and size before the null-context check, so a later load can still render
     * here.
     */
    fun showAd(context: Context?, placement: FrameLayout, bIsSmall: Boolean) {
        isShowSmall = bIsSmall
        nativeAdLayout = placement

        if (context == null) return

        if (mNativeAd != null) {
            var isPurchased=false

            val appContext = AdsHelper.getAppContext()
            try {
                if (FirebaseRemoteConfig.getInstance().getLong("en_as") == 0L) {
                    isPurchased=true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (!isPurchased) {
                val sharedPreferences: SharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), 0)
                if (sharedPreferences.getBoolean(
                        "sku_remove_ads",
                        false
                    ) || sharedPreferences.getBoolean("sku_premium", false)
                ) {
                    isPurchased=true
                }
            }

            if (!isPurchased) {
                isReloaded = false

                // If the MaxAd carries no nativeAd, nothing is rendered and the placement keeps
                // its current state.
                if (mNativeAd!!.nativeAd != null) {
                    isShowSmall = bIsSmall
                    val nativeAdView = createNativeAdView(
                        context,
                        mNativeAd!!.nativeAd.mediaContentAspectRatio.toFloat(), bIsSmall
                    )

                    // Set ad view to MaxNativeAdLoader to navigate views properly
                    if (mNativeAd!!.nativeAd.title != null) {
                        // render binds the ad's assets into the view before it is attached.
                        nativeAdLoader.render(nativeAdView, mNativeAd)
                        val starRating = mNativeAd!!.nativeAd.starRating
                        // Ratings of 3.0 or more are shown; lower or missing ratings use
                        // INVISIBLE, so the row keeps its space.
                        if (starRating != null && !(starRating < 3.0)) {
                            nativeAdView.starRatingContentViewGroup.visibility = View.VISIBLE
                        } else {
                            nativeAdView.starRatingContentViewGroup.visibility = View.INVISIBLE
                        }
                        // The placement is cleared first, so showing again replaces the old view.
                        nativeAdLayout!!.removeAllViews()
                        nativeAdLayout!!.addView(nativeAdView)
                        nativeAdLayout!!.visibility = View.VISIBLE
                    } else {
                        // An ad without a title is handled as a failure: the slot is cleared and
                        // hidden, and the listener is told.
                        if (nativeAdLayout != null) {
                            nativeAdLayout!!.removeAllViews()
                            nativeAdLayout!!.visibility = View.GONE
                            if (onAdsLoadListener != null) onAdsLoadListener!!.onLoadFail()
                        }
                    }
                }
            } else {
                nativeAdLayout!!.visibility = View.GONE
            }
        } else {
            if (bLoadFail) {
                placement.removeAllViews()
                nativeAdLayout!!.visibility = View.GONE
                if (onAdsLoadListener != null) onAdsLoadListener!!.onLoadFail()
                // The outcome of this one retry arrives later through onNativeAdLoaded.
                if (!isReloaded) {
                    isReloaded = true
                    preLoadAd(context)
                }
            }
        }
    }

    /**
     * The held ad, or null until a load has succeeded on this instance.
     */
    val nativeAd: MaxAd?
        get() {
            if (mNativeAd != null) {
                return mNativeAd
            } else {

                if (mNativeAd != null) {
                    nativeAdLoader.destroy(mNativeAd)
                    mNativeAd = null
                }

                return null
            }
        }

    interface OnAdsLoadListener {
        fun onLoadFail()
    }

    object Holder {
        val INSTANCE = AppLovin_AdNativeUtil("YOUR_NATIVE_AD_UNIT_ID")
    }

    /**
     * Read from remote config on every access.
     */
    val limitTime: Long
        get() {
            return FirebaseRemoteConfig.getInstance().getLong("adnative_interval")
        }

    /**
     * Picks a layout, then binds the same view IDs whichever layout was chosen.
     */
    private fun createNativeAdView(
        context: Context,
        ratio: Float,
        bIsSmall: Boolean
    ): MaxNativeAdView {
        var bannerUI = R.layout.native_custom_ad_view
        // A remote value of 1 keeps native_custom_ad_view; any other value picks
        // native_custom_ad_view_2.
        if (FirebaseRemoteConfig.getInstance().getLong("native_aplv_temp") != 1L) {
            bannerUI = R.layout.native_custom_ad_view_2
        }

        val params = Bundle()
        // The small size takes precedence. Otherwise a ratio strictly between 0 and 1, such as
        // 0.75, picks native_custom_ad_v and logs S_Native_AV, while 1.78 or 0 keeps the
        // remote-config choice.
        if (bIsSmall) {
            bannerUI = R.layout.native_small_ad_view
        } else if (ratio > 0 && ratio < 1) {
            bannerUI = R.layout.native_custom_ad_v
            params.putInt("Ratio", 0)
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent("S_Native_AV", params)
        }

        // Create a native ad view from the fancy controls we made in XML
        val binder = MaxNativeAdViewBinder.Builder(bannerUI)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setIconImageViewId(R.id.icon_image_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setStarRatingContentViewGroupId(R.id.star_rating_view)
            .setCallToActionButtonId(R.id.cta_button)
            .build()

        return MaxNativeAdView(binder, context)
    }


    companion object {
        /**
         * A second, separate instance with its own loader, cached ad and placement, though it uses
         * the same ad unit string.
         */
        val exportInstance: AppLovin_AdNativeUtil by lazy { AppLovin_AdNativeUtil("YOUR_NATIVE_AD_UNIT_ID") }

        /**
         * The same object as Holder.INSTANCE, created on first access.
         */
        val shareInstance: AppLovin_AdNativeUtil by lazy { Holder.INSTANCE }

        /**
         * JvmName stops these functions from clashing with the property getters on the JVM; Java
         * callers use sharedInstance() and sharedExportInstance().
         */
        @JvmName("sharedInstance")
        fun getShareInstance(): AppLovin_AdNativeUtil = shareInstance

        @JvmName("sharedExportInstance")
        fun getExportInstance(): AppLovin_AdNativeUtil = exportInstance
    }
}

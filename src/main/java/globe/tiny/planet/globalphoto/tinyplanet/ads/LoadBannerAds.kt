/*
 * Manages one adaptive banner AdView inside a host activity's banner container, and hides it for
 * users who are subscribed or have bought premium. Callers first pass the binding and ad unit id
 * to initAds; onAds then builds the AdView, puts it in bannerParent and requests an ad. The
 * listener callbacks set the shared flags that onAds, showAds and offAds check. isHiddenAd records
 * that a caller asked to hide the banner, and isBannerShowed records that an ad loaded, opened or
 * made an impression. A failed load ends in hideAds, because isInitAdmob stays set from the
 * attempt until a load succeeds.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.UUID
import unnamed.AdConsentHelper
import unnamed.AdEventLogger
import unnamed.AdsHelper
import unnamed.BannerLayoutBinding
import unnamed.HostActivity

class LoadBannerAds(var context: HostActivity) {

    /**
     * Set by initAds; its bannerParent is the container that gets the AdView and whose visibility
     * every show or hide changes.
     */
    private var rootBinding: BannerLayoutBinding? = null
    private var mAdView: AdView? = null
    /**
     * Set by the load, open and impression callbacks and cleared only by offAds; while it is true,
     * onAds requests nothing.
     */
    private var isBannerShowed = false
    /**
     * Set by hideAds and cleared at the start of showAds; while it is true, onAds returns at once.
     */
    private var isHiddenAd = false
    private var isLoadSuccess = false
    private var adaptiveBannerAdId: String = ""
    /**
     * Set when a load attempt starts and cleared only in onAdLoaded; showNextBanner reads it to
     * choose between loading again and hiding.
     */
    private var isInitAdmob = false
    private var isShowCollapsibleBanner = false
    private val TAG_NAME = "LoadBannerAds"
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Drops the reference after destroy, so the next load builds a fresh AdView.
     */
    fun destroyAds() {
        mAdView?.destroy()
        mAdView = null
    }

    /**
     * hideAds also sets isHiddenAd, so onAds returns early after this call while that flag stays
     * set.
     */
    fun offAds() {
        isBannerShowed = false
        destroyAds()
        hideAds()
    }

    /**
     * Only stores the values and requests nothing. For a premium user it hides the banner and
     * leaves any earlier binding and id in place.
     */
    fun initAds(
        binding: BannerLayoutBinding?, adaptiveBannerAdId: String,
        isCollapsible: Boolean = false
    ) {
        if (isUserPremium(context)) {
            hideAds()
            return
        }
        this.rootBinding = binding
        this.adaptiveBannerAdId = adaptiveBannerAdId
        this.isShowCollapsibleBanner = isCollapsible
    }

    fun onAds() {
        if (isUserPremium(context)) {
            hideAds()
            return
        }
        // Returns early when the banner was hidden by a caller or an ad has already loaded or been
        // seen.
        if (isHiddenAd || isBannerShowed) return
        if (rootBinding?.bannerParent == null) {
            // Applies the stored binding and id again; isCollapsible is not passed, so it falls
            // back to false.
            initAds(
                binding = rootBinding,
                adaptiveBannerAdId = this.adaptiveBannerAdId
            )
        }
        loadAdaptiveBanner()
    }

    fun hideAds() {
        isHiddenAd = true
        rootBinding?.bannerParent?.visibility = View.GONE
    }

    fun showAds() {
        if (isUserPremium(context)) {
            hideAds()
            return
        }
        // If no ad has been shown yet, hideAds sets isHiddenAd again and the container stays gone.
        isHiddenAd = false
        if (!isBannerShowed) {
            hideAds()
            return
        }
        rootBinding?.bannerParent?.takeIf { it.visibility != View.VISIBLE }
            ?.apply {
                visibility = View.VISIBLE
            }
    }


    private fun loadAdaptiveBanner() {
        if (isUserPremium(context)) {
            hideAds()
            return
        }
        // When consent does not allow requests, it returns without changing visibility.
        if (!AdConsentHelper.canRequestAds(context)) {
            return
        }
        try {
            // Set before the null checks, so a missing binding or container leaves it true.
            isInitAdmob = true

            val bindingView = rootBinding ?: return
            val bannerContainer = bindingView.bannerParent ?: return
            // The size is measured from the container before the AdView is added to it.
            val adSize = getAdSize(context, bannerContainer)
            val adView = AdView(context)
            adView.adUnitId = adaptiveBannerAdId
            adView.setAdSize(adSize)
            this.mAdView = adView

            // Empties the container so it holds only the new AdView.
            bannerContainer.removeAllViews()
            bannerContainer.addView(adView)

            val adRequestBuilder = AdRequest.Builder()
            // For a collapsible banner, a "collapsible" extra of "bottom" and a fresh random
            // request id go into the AdMob network extras, so each request carries a new id.
            if (isShowCollapsibleBanner) {
                val extras = Bundle()
                extras.putString("collapsible", "bottom")
                extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            val adRequest = adRequestBuilder.build()
            // Paid events are reported on the main thread.
            adView.setOnPaidEventListener { value ->
                mainHandler.post {
                    val responseInfo = adView.responseInfo
                    AdEventLogger.getInstance().logPaidEvent(
                        "ca-app-pub-0000000000000000/0000000000",
                        "banner",
                        value,
                        responseInfo,
                        context
                    )
                }
            }
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    isLoadSuccess = true
                    isInitAdmob = false

                    isBannerShowed = true
                    // Makes the container visible directly, without checking isHiddenAd.
                    bannerContainer.visibility = View.VISIBLE
                    AdEventLogger.getInstance().logLoadEvent(context, "ca-app-pub-0000000000000000/0000000000", "Banner", 1)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isLoadSuccess = false
                    AdEventLogger.getInstance().logLoadEvent(context, "ca-app-pub-0000000000000000/0000000000", "Banner", 0)
                    // isInitAdmob is still true from this attempt, so this call hides the banner.
                    showNextBanner()
                }

                override fun onAdOpened() {
                    isBannerShowed = true
                }

                override fun onAdImpression() {
                    isBannerShowed = true
                    AdEventLogger.getInstance().logShowEvent(
                        1,
                        context,
                        "ca-app-pub-0000000000000000/0000000000",
                        "Banner",
                        "Banner"
                    )
                }
            }
            adView.loadAd(adRequest)
        } catch (e: Exception) {
        }
    }

    private fun showNextBanner() {
        if (!isInitAdmob) {
            loadAdaptiveBanner()
        } else {
            hideAds()
        }

    }

    /**
     * Converts the container width from pixels to dp for the anchored adaptive size. If the
     * container has not been laid out yet (width 0), the display width is used instead. For
     * example, 1080 px at density 2.625 gives 411 dp.
     */
    fun getAdSize(activity: HostActivity, adContainerView: View): AdSize {

        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        } else {
            activity.windowManager.defaultDisplay
        }
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adContainerView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        // We return the optimal ad size for a screen orientation with the passed in width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * On API 30 and above, returns the window bounds width, minus the left and right system-bar
     * insets only in landscape when the smallest width is under 600 dp. For example, a width of
     * 2400 with insets of 100 and 0 gives 2300. Older versions return the default display's
     * widthPixels.
     */
    fun getScreenWidth(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            val insetsType = WindowInsets.Type.systemBars()
            val windowInsets = windowMetrics.windowInsets
            val insets = windowInsets.getInsetsIgnoringVisibility(insetsType)

            return if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && activity.resources.configuration.smallestScreenWidthDp < 600
            ) {
                val horizontalInsets = insets.right + insets.left
                bounds.width() - horizontalInsets
            } else {
                bounds.width()
            }
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
    }

    companion object {
        /**
         * True when either the subscription check or the premium purchase check passes.
         */
        fun isUserPremium(
            context: Context
        ): Boolean {
            return if (AdsHelper.isSubscribed(context) || AdsHelper.isPremiumPurchased(context)) {
                true
            } else {
                false
            }
        }
    }
}

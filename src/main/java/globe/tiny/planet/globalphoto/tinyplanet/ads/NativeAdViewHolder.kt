/*
 * Wraps one NativeAdView: it registers the asset child views once when built, and fills them later
 * from a NativeAd. populateView looks up each asset view by id. If both the view and the ad's
 * value exist, it sets the value, shows the view and registers it with the NativeAdView. Otherwise
 * it unregisters that slot (sets it to null) and hides the view. isShowNativeSimple switches
 * between two layouts: body text only when it is true, media only when it is false. setNativeAd is
 * called last, after every asset slot is set.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import globe.tiny.planet.globalphoto.tinyplanet.R

class NativeAdViewHolder(private val adView: NativeAdView) : AdViewHolder() {

    /**
     * Brings the attribution label to the front so it draws above its siblings. The media view is
     * not registered here; only populateView does that.
     */
    init {
        // Set the ad assets.
        adView.findViewById<View>(R.id.ad_attribution)?.bringToFront()
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

    }

    /**
     * Hides the whole ad view rather than single assets.
     */
    override fun hideView() {
        adView.visibility = View.GONE
    }

    /** Binds the given [NativeAd] to the ad view, hiding assets the ad does not provide. */
    @SuppressLint("ResourceAsColor")
    fun populateView(nativeAd: NativeAd, isShowNativeSimple: Boolean = false) {
        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
        val iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        val starRatingView = adView.findViewById<RatingBar>(R.id.ad_stars)

        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        if (headlineView != null && nativeAd.headline != null) {
            adView.headlineView = headlineView
            headlineView.text = nativeAd.headline
            headlineView.visibility = View.VISIBLE
        } else {
            adView.headlineView = null
            headlineView?.visibility = View.GONE
        }
        // The body appears only in simple mode, so the full layout never shows body text.
        if (bodyView != null && nativeAd.body != null && isShowNativeSimple) {
            adView.bodyView = bodyView
            bodyView.text = nativeAd.body
            bodyView.visibility = View.VISIBLE
        } else {
            adView.bodyView = null
            bodyView?.visibility = View.GONE
        }
        if (callToActionView != null && nativeAd.callToAction != null
        ) {
            adView.callToActionView = callToActionView
            callToActionView.text = nativeAd.callToAction
            callToActionView.visibility = View.VISIBLE
        } else {
            adView.callToActionView = null
            callToActionView?.visibility = View.GONE
        }

        // The icon's drawable is used as is; an ad without an icon leaves the icon slot empty and
        // gone.
        val icon: NativeAd.Image? = nativeAd.icon
        if (iconView != null && icon != null) {
            adView.iconView = iconView
            iconView.setImageDrawable(icon.drawable)
            iconView.visibility = View.VISIBLE
        } else {
            adView.iconView = null
            iconView?.visibility = View.GONE
        }
        if (priceView != null && nativeAd.price != null) {
            adView.priceView = priceView

            priceView.text = nativeAd.price
            priceView.visibility = View.VISIBLE
        } else {
            adView.priceView = null
            priceView?.visibility = View.GONE
        }
        val starRating: Double? = nativeAd.starRating
        // A rating of zero or less counts as absent: 0.0 hides the bar, while 4.5 shows four and a
        // half stars.
        if (starRatingView != null && starRating != null && starRating > 0) {
            adView.starRatingView = starRatingView
            starRatingView.rating = starRating.toFloat()
            starRatingView.visibility = View.VISIBLE
        } else {
            adView.starRatingView = null
            starRatingView?.visibility = View.GONE
        }

        // Media appears only when simple mode is off, so the body and media are never shown
        // together. Both stay hidden when their values are missing.
        if (mediaView != null && nativeAd.mediaContent != null && !isShowNativeSimple) {
            adView.mediaView = mediaView
            mediaView.visibility = View.VISIBLE
            mediaView.mediaContent = nativeAd.mediaContent
            nativeAd.mediaContent?.videoController?.apply {
                videoLifecycleCallbacks = object :
                    VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                    }
                }
            }


        } else {
            adView.mediaView = null
            mediaView?.visibility = View.GONE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)


    }

}

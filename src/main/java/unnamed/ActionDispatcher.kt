package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment

/**
 * The app's kinds of the merged Runnable in ActionDispatcher.java (whose other kinds are library
 * code, left out of the build): a native ad shown once its container is laid out, on the exit sheet
 * (4), the edit screen (7), the setting screen (10) and the photo view (19). Its paid-event and
 * reward kinds (3, 12, 22, 23) run inline in AppOpenManager, LoadBannerAds, RewardedInterstitialUtils
 * and RewardedUtils.
 */
class ActionDispatcher(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : Runnable {
    override fun run() {
        // first, second and third must have the types each kind casts them to, or run throws
        // ClassCastException; other kinds do nothing.
        when (kind) {
            4 -> {
                // The sheet's container is hidden before the show; showNativeAd governs only the
                // placement's frame.
                val exitDialog = first as AdBottomSheetFragment
                (exitDialog.binding!!.nativeAdContainer as FrameLayout).visibility = View.GONE
                (second as AdNativeUnifiedFetcherUtil).showNativeAd(AdsHelper.getAppContext(), third as AdPlacement, false, "OnExit")
            }
            // The fragment may already be detached when this runs; then no ad is shown.
            7 -> (first as EditFragment).getHostActivity()?.let {
                (second as AdNativeUnifiedFetcherUtil).showNativeAd(it, third as AdPlacement, true, "EditScreen")
            }
            // This kind takes its Context from the caller instead of a host activity.
            10 -> (first as AdNativeUnifiedFetcherUtil).showNativeAd(second as Context, third as AdPlacement, false, "Setting")
            19 -> (first as PhotoViewFragment).getHostActivity()?.let {
                (second as AdNativeUnifiedFetcherUtil).showNativeAd(it, third as AdPlacement, false, "PhotoView")
            }
        }
    }
}

package unnamed

import android.content.Context
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdNativeUtil

/** Shows the shared AdMob native ad in a placement once the container has been laid out. */
class NativeAdShowTask(
    private val fetcher: AdNativeUnifiedFetcherUtil,
    private val context: Context,
    private val placement: AdPlacement,
    private val isSmall: Boolean,
    private val screenTag: String
) : Runnable {
    /**
     * This runs as a posted task so the native ad is placed into a container that already has its
     * size.
     */
    override fun run() = fetcher.showNativeAd(context, placement, isSmall, screenTag)
}

/** Load-failure listeners of the intro and language screens' native ads: the loader has already hidden the slot. */
class NativeAdsLoadListener : AdNativeUnifiedFetcherUtil.OnAdsLoadListener {
    /**
     * Nothing is left to do on failure, because the slot is already hidden.
     */
    override fun onLoadFail() {}
}

/**
 * The AppLovin counterpart, which reacts to a failure the same way.
 */
class AppLovinAdsLoadListener : AppLovin_AdNativeUtil.OnAdsLoadListener {
    override fun onLoadFail() {}
}

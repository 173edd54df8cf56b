/*
 * Hosts a native ad inside a FrameLayout. The ad layout is inflated into the frame once, and the
 * resulting holder is cached in the frame's tag, so later reads reuse it. bShowMedia reports from
 * the frame's measured size whether media fits.
 */
package globe.tiny.planet.globalphoto.tinyplanet.ads

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import globe.tiny.planet.globalphoto.tinyplanet.R

class AdPlacement(@get:JvmName("getmFrame") val mFrame: FrameLayout, isSimpleNative: Boolean = false) {
    /**
     * The small layout is used only when isSimpleNative is set. The secondary constructor may
     * overwrite this choice afterwards.
     */
    private var mAdLayout = if (isSimpleNative) R.layout.gg_native_ad_unit_small else R.layout.gg_native_ad_unit
    val nativeAdViewHolder: NativeAdViewHolder
        get() {
            if (mAdLayout <= 0) {
                mAdLayout = R.layout.gg_native_ad_unit
            }
            // A holder stored earlier in the tag is returned as is, so inflation and
            // removeAllViews run only on the first read for a given frame.
            val tag = mFrame.tag as AdViewHolder?
            if (tag is NativeAdViewHolder) {
                return tag
            }
            // The frame is cleared before inflating, so the NativeAdView is its only child.
            mFrame.removeAllViews()
            val inflater = mFrame.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val nativeAdView: NativeAdView = inflater.inflate(mAdLayout, mFrame, false) as NativeAdView
            mFrame.addView(nativeAdView)
            val holder = NativeAdViewHolder(nativeAdView)
            mFrame.tag = holder
            return holder
        }

    // Only updated while the frame has a usable size; otherwise the last value is kept
    var bShowMedia: Boolean = false
        get() {
            val scale = mFrame.context.resources.displayMetrics.density
            val adWidth = (mFrame.width/scale).toInt()
            val adHeight = (mFrame.height/scale).toInt()
            // Size is checked in dp. For example, at density 2 a 700x500 px frame is 350x250 dp,
            // which is in range, and 250 > 200 gives true. A 0x0 frame before layout fails the
            // check and keeps the old value.
            if (adWidth in 280..1200 && adHeight in 100..1200) {
                field = adHeight > 200
            }
            return field
        }

    /**
     * A zero or negative layout id falls back to the default ad unit layout.
     */
    constructor(containerFrame: FrameLayout, iLayout: Int): this(containerFrame) {
        mAdLayout = if (iLayout <= 0) R.layout.gg_native_ad_unit else iLayout
    }
}

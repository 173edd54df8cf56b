/*
 * One class serves two layouts. The secondary constructor fills the exit sheet's button, ad
 * container and separator. bind looks up title, later and next, and leaves the other properties
 * null.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View bindings of the exit sheet (fragment_bottom_sheet_ad) and of the rating screen (activity_rating). */
class AdSheetBinding private constructor(val root: View) {
    var downloadBtn: View? = null
    var nativeAdContainer: View? = null
    var sepLine: View? = null
    var title: TextView? = null
    var later: View? = null
    var next: View? = null

    constructor(root: RelativeLayout, downloadBtn: TextView, nativeAdContainer: FrameLayout, sepLine: View) : this(root) {
        this.downloadBtn = downloadBtn
        this.nativeAdContainer = nativeAdContainer
        this.sepLine = sepLine
    }

    companion object {
        @JvmStatic
        fun bind(view: View): AdSheetBinding = AdSheetBinding(view).apply {
            title = view.findViewById(R.id.title)
            later = view.findViewById(R.id.later)
            next = view.findViewById(R.id.next)
        }
    }
}

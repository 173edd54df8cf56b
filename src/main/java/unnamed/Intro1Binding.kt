/*
 * Holds the views of two intro pages, and the constructor that builds it decides which optional
 * view is filled: the first secondary constructor sets tvMessage, the second sets imgContinue. The
 * kind argument is accepted but not stored.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/** The views of intro page 1 (kind 3) and of intro page 3 (kind 4). */
class Intro1Binding private constructor(
    val btnContinue: TextView,
    val flGgNativeAds: FrameLayout,
    val rlAdsContainer: RelativeLayout,
    val tvTitle: TextView
) {
    /** Intro 1 only. */
    lateinit var tvMessage: TextView

    /** Intro 3 only. */
    var imgContinue: ImageView? = null

    constructor(
        btnContinue: TextView, flGgNativeAds: FrameLayout, rlAdsContainer: RelativeLayout,
        tvMessage: TextView, tvTitle: TextView, kind: Int
    ) : this(btnContinue, flGgNativeAds, rlAdsContainer, tvTitle) {
        // tvMessage is lateinit, so reading it on a binding built by the other constructor throws
        // UninitializedPropertyAccessException.
        this.tvMessage = tvMessage
    }

    constructor(
        btnContinue: TextView, flNativeAds: FrameLayout, imgContinue: ImageView,
        rlAdsContainer: RelativeLayout, tvTitle: TextView, kind: Int
    ) : this(btnContinue, flNativeAds, rlAdsContainer, tvTitle) {
        this.imgContinue = imgContinue
    }
}

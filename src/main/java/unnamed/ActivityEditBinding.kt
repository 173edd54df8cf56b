/*
 * Looks up each view of the edit layout once, while the binding is built from an already inflated
 * root. Every property is filled by find, in declaration order. An ID missing from the layout is
 * handed to BindingErrors.fail together with that ID's resource name. Most sliders come twice,
 * once plain and once with an Advance suffix, and each one has its own value label.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View binding of layout activity_edit (the views EditFragment uses). */
class ActivityEditBinding private constructor(val root: View) {
    /**
     * T is taken from the property's declared type. If the view at that ID is of another class, a
     * ClassCastException is thrown when the property is assigned.
     */
    private fun <T : View> find(id: Int): T = root.findViewById(id)
        ?: BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * These initialisers run in the constructor, so the root passed to bind must already hold the
     * whole layout.
     */
    val surfaceView: GLSurfaceView = find(R.id.surface_view)
    val ivOriginDisplay: ImageView = find(R.id.iv_origin_display)
    val topAppBar: Toolbar = find(R.id.topAppBar)
    val llTabPlanet: View = find(R.id.ll_tab_planet)
    val llTabHole: View = find(R.id.ll_tab_hole)
    val llTabAdvance: View = find(R.id.ll_tab_advance)
    val tvPlanet: TextView = find(R.id.tv_planet)
    val tvHole: TextView = find(R.id.tv_hole)
    val tvAdvance: TextView = find(R.id.tv_advance)
    val llOptionTinyplanet: View = find(R.id.ll_option_tinyplanet)
    val llOptionWormhole: View = find(R.id.ll_option_wormhole)
    val llOptionAdvance: View = find(R.id.ll_option_advance)
    val llRandom: View = find(R.id.ll_random)
    val llReset: View = find(R.id.ll_reset)
    /**
     * Each plain slider and its Advance twin are separate views with separate labels, so setting
     * one leaves the other unchanged.
     */
    val sbZoom: SeekBar = find(R.id.sb_zoom)
    val sbRotate: SeekBar = find(R.id.sb_rotate)
    val sbInvert: SeekBar = find(R.id.sb_invert)
    val sbSpin: SeekBar = find(R.id.sb_spin)
    val sbWrap: SeekBar = find(R.id.sb_wrap)
    val sbTwist: SeekBar = find(R.id.sb_twist)
    val sbBulge: SeekBar = find(R.id.sb_bulge)
    val sbZoomAdvance: SeekBar = find(R.id.sb_zoom_advance)
    val sbRotateAdvance: SeekBar = find(R.id.sb_rotate_advance)
    val sbInvertAdvance: SeekBar = find(R.id.sb_invert_advance)
    val sbSpinAdvance: SeekBar = find(R.id.sb_spin_advance)
    val sbWrapAdvance: SeekBar = find(R.id.sb_wrap_advance)
    val sbTwistAdvance: SeekBar = find(R.id.sb_twist_advance)
    val sbBulgeAdvance: SeekBar = find(R.id.sb_bulge_advance)
    val tvZoomValue: TextView = find(R.id.tv_zoom_value)
    val tvRotateValue: TextView = find(R.id.tv_rotate_value)
    val tvInvertValue: TextView = find(R.id.tv_invert_value)
    val tvSpinValue: TextView = find(R.id.tv_spin_value)
    val tvWrapValue: TextView = find(R.id.tv_wrap_value)
    val tvTwistValue: TextView = find(R.id.tv_twist_value)
    val tvBulgeValue: TextView = find(R.id.tv_bulge_value)
    val tvZoomValueAdvance: TextView = find(R.id.tv_zoom_value_advance)
    val tvRotateValueAdvance: TextView = find(R.id.tv_rotate_value_advance)
    val tvInvertValueAdvance: TextView = find(R.id.tv_invert_value_advance)
    val tvSpinValueAdvance: TextView = find(R.id.tv_spin_value_advance)
    val tvWrapValueAdvance: TextView = find(R.id.tv_wrap_value_advance)
    val tvTwistValueAdvance: TextView = find(R.id.tv_twist_value_advance)
    val tvBulgeValueAdvance: TextView = find(R.id.tv_bulge_value_advance)
    val rlAdsContainer: View = find(R.id.rl_ads_container)
    val flGgNativeAds: FrameLayout = find(R.id.fl_gg_native_ads)

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityEditBinding(view)
    }
}

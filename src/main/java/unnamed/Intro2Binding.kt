/*
 * One holder is shared by three screens. Each secondary constructor, and bind, fills only its own
 * group of lateinit views and leaves the others uninitialized, so code may read only the group
 * that its creation path set. bind looks each view up under a root view and fails with the
 * resource name of the first ID it cannot find.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import globe.tiny.planet.globalphoto.tinyplanet.R

/**
 * Under this name: the views of intro page 2 (kind 7), of the permission screen (kind 8) and of the
 * store popup ([bind]). Each role sets only its own views.
 */
class Intro2Binding private constructor() {
    /**
     * Intro page group, set only by the first secondary constructor.
     */
    lateinit var btnContinue: TextView
    lateinit var flGgNativeAds: FrameLayout
    lateinit var rlAdsContainer: RelativeLayout
    lateinit var tvMessage: TextView

    /**
     * Permission screen group, set only by the second secondary constructor.
     */
    lateinit var tvAllow: TextView
    lateinit var tvMessagePermission: TextView
    lateinit var tvReject: TextView
    lateinit var txtTitlePermission: TextView

    /**
     * Store popup group, set only by bind.
     */
    lateinit var closeButton: View
    lateinit var originalPriceView: TextView
    lateinit var priceView: TextView
    lateinit var buyButton: TextView

    constructor(
        btnContinue: TextView, flGgNativeAds: FrameLayout, rlAdsContainer: RelativeLayout,
        tvMessage: TextView, kind: Int, flag: Boolean
    ) : this() {
        this.btnContinue = btnContinue
        this.flGgNativeAds = flGgNativeAds
        this.rlAdsContainer = rlAdsContainer
        this.tvMessage = tvMessage
    }

    constructor(
        tvAllow: TextView, tvMessagePermission: TextView, tvReject: TextView,
        txtTitlePermission: TextView, kind: Int, flag: Boolean
    ) : this() {
        this.tvAllow = tvAllow
        this.tvMessagePermission = tvMessagePermission
        this.tvReject = tvReject
        this.txtTitlePermission = txtTitlePermission
    }

    companion object {
        /** The store popup's views (activity_popup_store). */
        @JvmStatic
        fun bind(view: View): Intro2Binding = Intro2Binding().apply {
            closeButton = find(R.id.close_button, view)
            originalPriceView = find(R.id.original_price_view, view)
            priceView = find(R.id.price_view, view)
            buyButton = find(R.id.buy_button, view)
        }

        /**
         * T is inferred from the property being assigned, so each lookup comes back already typed.
         * A null result goes to BindingErrors.fail with the full resource name, in the form
         * package:id/name.
         */
        private fun <T : View> find(id: Int, root: View): T = ViewFinder.findChildViewById(id, root)
            ?: BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}

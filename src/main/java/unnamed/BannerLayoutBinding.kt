package unnamed

import android.view.View
import android.view.ViewGroup
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View binding of the banner slot (the layout included as ll_ads_container): its banner_parent frame. */
class BannerLayoutBinding(val bannerParent: ViewGroup?) {
    /**
     * findViewById gives null when the slot has no banner_parent, so bind never throws.
     */
    companion object {
        /** Binds the included slot. */
        fun bind(view: View): BannerLayoutBinding = BannerLayoutBinding(view.findViewById(R.id.banner_parent))
    }
}

/*
 * Looks up the photo screen's views under root once, when the binding is built, and keeps them as
 * typed fields. bind wraps a view in a new binding, and it is the only way to build one, since the
 * constructor is private. A view missing from the layout is handed to BindingErrors.fail with its
 * resource name.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.appbar.MaterialToolbar
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View binding of layout activity_photo_view. */
class PhotoViewBinding private constructor(val root: View) {
    /**
     * T comes from each field's declared type. Root is a constructor property, so it is already
     * set when the field initializers below run in order.
     */
    private fun <T : View> find(id: Int): T = ViewFinder.findChildViewById(id, root)
        ?: BindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))

    val toolbar: MaterialToolbar = find(R.id.toolbar)
    val photoView: ImageView = find(R.id.photo_view)
    val cropButton: View = find(R.id.crop_button)
    val deleteButton: View = find(R.id.delete_button)
    val shareButton: View = find(R.id.share_button)
    val removeAdsButton: View = find(R.id.remove_ads_button)
    val adContainer: View = find(R.id.ad_container)
    val nativeAdsLayout: FrameLayout = find(R.id.native_ads_layout)

    companion object {
        @JvmStatic
        fun bind(view: View) = PhotoViewBinding(view)
    }
}

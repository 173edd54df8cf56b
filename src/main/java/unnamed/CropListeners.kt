package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.CropFragment

/** The crop screen's buttons: 0 back, 1 rotate left, 2 rotate right, 3 flip horizontally, 4 flip vertically. */
class CropClickListener(private val fragment: CropFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a binding, the image actions do nothing, while back still works.
        val cropImageView = fragment.binding?.cropImageView
        when (code) {
            0 -> NavHostFragment.findNavController(fragment).navigateUp()
            // -90 is a quarter turn left and 90 a quarter turn right.
            1 -> cropImageView?.rotateImage(-90)
            2 -> cropImageView?.rotateImage(90)
            3 -> cropImageView?.flipImageHorizontally()
            4 -> cropImageView?.flipImageVertically()
        }
    }
}

/** The remove-ads button (kind 2): the store, offering the remove-ads purchase. */
class AdClickListener(private val kind: Int, private val context: Context, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) = AdsHelper.openRemoveAds(context, fragment)
}

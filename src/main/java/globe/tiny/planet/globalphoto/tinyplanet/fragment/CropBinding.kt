package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.MaterialToolbar
import unnamed.BannerLayoutBinding

/** View binding of layout activity_crop (the views CropFragment keeps). */
class CropBinding(
    val containerRemoveAds: ShimmerFrameLayout,
    val cropImageView: CropImageView,
    val imgRemoveAds: ImageView,
    val ivFlipHorizontal: ImageView,
    val ivFlipVertical: ImageView,
    val ivRotateLeft: ImageView,
    val ivRotateRight: ImageView,
    val listRatios: RecyclerView,
    val llAdsContainer: BannerLayoutBinding,
    val rlBottomBar: RelativeLayout,
    val topAppBar: MaterialToolbar
)

package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.facebook.shimmer.ShimmerFrameLayout

/** The views of fragment_create_new that the home screen uses. */
class CreateNewBinding(
    val adContainer: FrameLayout,
    val removeAdsButton: ImageView,
    val randomImage: ImageView,
    val wifiIcon: ImageView,
    val networkNotify: LinearLayout,
    val removeAdsShimmer: ShimmerFrameLayout,
    val adsContainer: RelativeLayout,
    val spaceGuideline: Guideline,
    val createNewButton: TextView,
    val networkStatusText: TextView
)

package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout

/** The views of fragment_setting that FragmentSetting keeps. */
class SettingBinding(
    val flGgNativeAds: FrameLayout,
    val ivBanner: ImageView,
    val llContact: LinearLayout,
    val llLanguage: LinearLayout,
    val llRating: LinearLayout,
    val premiumContainer: ShimmerFrameLayout,
    val tvMenuPolicy: TextView,
    val txtMenuMessagePro: TextView,
    val txtMenuTitlePro: TextView
)

package unnamed

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_language that LanguageFragment uses. */
class LanguageBinding(
    val flNativeAds: FrameLayout,
    val rcvLanguage: RecyclerView,
    val rlAdsContainer: RelativeLayout,
    val tvContinue: TextView,
    kind: Int
)

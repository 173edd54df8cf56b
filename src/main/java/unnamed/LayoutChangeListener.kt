/*
 * A one-shot View.OnLayoutChangeListener. On the first layout callback it removes itself, then
 * chooses a screen's step by kind and casts target to the type that step needs.
 */
package unnamed

import android.view.View
import globe.tiny.planet.globalphoto.tinyplanet.fragment.Intro1Fragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.Intro2Fragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.Intro3Fragment

/** Runs a screen's layout-dependent step once, on the first layout after it was added. */
class LayoutChangeListener(val kind: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing first stops the step from running again on later layouts, including any layout
        // the step itself triggers.
        view.removeOnLayoutChangeListener(this)
        // A kind outside 1 to 4 does nothing. A target of the wrong type for its kind throws
        // ClassCastException.
        when (kind) {
            1 -> (target as AdBottomSheetFragment).onViewCreated(view)
            2 -> Intro1Fragment.showIntroAd(target as Intro1Fragment)
            3 -> Intro2Fragment.showIntroAd(target as Intro2Fragment)
            4 -> Intro3Fragment.loadNativeAd(target as Intro3Fragment)
        }
    }
}

package unnamed

import androidx.fragment.app.Fragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.StoreFragment

/**
 * LiveData observer bodies of the screens; [kind] picks the body. StoreFragment: 0..4 an unlock flag
 * changed (owned rows turn paid), 5 the product details changed. SplashFragment (1): the ad-free state, once bought, turns the splash's ads off.
 */
class FragmentCallback(private val fragment: Fragment, private val kind: Int) : (Any?) -> Unit {
    /** SplashFragment's form. */
    constructor(kind: Int, fragment: Fragment) : this(fragment, kind)

    /**
     * On a StoreFragment, kind 5 refreshes the product views and every other kind re-applies the
     * owned states. A SplashFragment only ever turns ads off here, never back on.
     */
    override fun invoke(value: Any?) {
        // The property is copied into a local so the smart cast to each fragment type holds inside
        // the branches.
        when (val fragment = fragment) {
            is StoreFragment -> if (kind == 5) fragment.updateProductViews() else fragment.applyOwnedStates()
            is SplashFragment -> if (value == true) fragment.isAdFree = true
        }
    }
}

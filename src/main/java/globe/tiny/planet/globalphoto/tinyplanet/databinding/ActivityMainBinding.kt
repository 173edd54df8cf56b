/*
 * Inflates activity_main with no parent and pairs its root with the bottom navigation bar; the !!
 * after findViewById makes inflate throw when bottom_bar is missing.
 */
package globe.tiny.planet.globalphoto.tinyplanet.databinding

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import globe.tiny.planet.globalphoto.tinyplanet.R

/** View binding of activity_main. */
class ActivityMainBinding(val root: View, val bottomBar: BottomNavigationView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.findViewById<BottomNavigationView>(R.id.bottom_bar)!!)
        }
    }
}

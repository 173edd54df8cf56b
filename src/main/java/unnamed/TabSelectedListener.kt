/*
 * Maps the bottom bar's three item ids to tab indexes 0, 1 and 2 on the activity. A known id
 * returns true, so the bar shows that item as selected. Any other id returns false, and the
 * selection stays as it was.
 */
package unnamed

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain

/** The bottom bar's item clicks: each switches to its tab. */
class TabSelectedListener(val kind: Int, val activity: ActivityMain) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.fragment_create_new -> activity.navigateToTab(0)
            R.id.fragment_collection -> activity.navigateToTab(1)
            R.id.fragment_setting -> activity.navigateToTab(2)
            else -> return false
        }
        return true
    }
}

/*
 * Keeps ActivityMain's bottom bar in step with navigation. Each destination change is mapped to a
 * tab index, or -1 for any other screen, and -1 hides the bar.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain

/** Shows the bottom bar only on the three tab screens, with the current tab checked. */
class DestinationChangeListener(val activity: ActivityMain) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val tab = when (destination.id) {
            R.id.fragment_create_new -> 0
            R.id.fragment_collection -> 1
            R.id.fragment_setting -> 2
            else -> -1
        }
        val bottomBar = activity.binding.bottomBar
        bottomBar.visibility = if (tab >= 0) View.VISIBLE else View.GONE
        if (tab >= 0) {
            // currentTab is updated only for tab screens, so it keeps the last tab while a detail
            // screen is shown.
            activity.currentTab = tab
            // The menu item ids match the destination ids, so findItem locates the tab; if no item
            // matches, the check is left unchanged.
            bottomBar.menu.findItem(destination.id)?.isChecked = true
        }
    }
}

package unnamed

import androidx.activity.OnBackPressedCallback
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

/**
 * Back handling: kind 0 for ActivityMain (the other tabs return home, home offers the exit sheet,
 * other screens go up or leave), kind 1 for the editor (asks before leaving).
 */
class BackPressCallback(val kind: Int, val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val activity = target as ActivityMain
                // A null current destination falls to the else branch.
                when (activity.navController.currentDestination?.id) {
                    R.id.fragment_collection, R.id.fragment_setting -> activity.navigateToTab(ActivityMain.TAB_CREATE_NEW)
                    // On the home tab, back never leaves directly; the exit choice is left to the
                    // bottom sheet.
                    R.id.fragment_create_new -> AdBottomSheetFragment().show(activity.supportFragmentManager, "AdBottomSheetFragment")
                    else -> if (!activity.navController.navigateUp()) activity.finish()
                }
            }
            1 -> (target as EditFragment).showConfirmDialog(0, "Exit", "Leave the editor? Your changes will be lost.")
        }
    }
}

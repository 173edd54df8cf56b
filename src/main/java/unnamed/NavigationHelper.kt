package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The nav controller of a fragment, and navigation by id. */
object NavigationHelper {
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findController(fragment: Fragment): NavController = findNavController(fragment)

    @JvmStatic
    fun navigate(navController: NavController, id: Int, args: Bundle?) = navController.navigate(id, args)
}

typealias NavHelper = NavigationHelper

typealias NavUtils = NavigationHelper

typealias NavigationUtils = NavigationHelper

typealias NavActions = NavigationHelper

package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.fragment.LanguageFragment

/** Click listeners of several screens; [kind] picks the action. */
class ActionClickListener(private val kind: Int, private val context: Context?, private val fragment: Fragment) :
    View.OnClickListener {
    /**
     * context stays null, so onClick goes by kind.
     */
    constructor(kind: Int, fragment: Fragment) : this(kind, null, fragment)

    override fun onClick(view: View) {
        // The (kind, context, fragment) form, kind 3: the collection's "start editing".
        if (context != null) return startEditing(context)
        // Unlisted kinds do nothing.
        when (kind) {
            // Intro 1's continue.
            3 -> NavHostFragment.findNavController(fragment).navigate(R.id.action_intro1_to_intro2)
            // Intro 2's continue.
            4 -> NavHostFragment.findNavController(fragment).navigate(R.id.action_intro2_to_intro3)
            // The language list's continue.
            5 -> chooseLanguage(fragment as LanguageFragment)
            // The store's toolbar: back to the screen that opened it.
            10 -> NavHostFragment.findNavController(fragment).navigateUp()
            else -> {}
        }
    }

    /**
     * Nothing until a language is picked. Stores it; opened from the settings, goes back there,
     * else (onboarding) on to the photo permission.
     */
    private fun chooseLanguage(fragment: LanguageFragment) {
        val language = fragment.adapter?.selected ?: return
        val app = fragment.requireContext().applicationContext
        // Written to the package-named prefs file; apply saves in the background.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putString("country_code", language.strCountryCode)
            .putBoolean("select_language", true)
            .apply()
        val navController = NavHostFragment.findNavController(fragment)
        // Only a settings origin is popped; every other origin is onboarding and goes forward.
        if (navController.previousBackStackEntry?.destination?.id == R.id.fragment_setting) navController.popBackStack()
        else navController.navigate(R.id.action_language_to_permission)
    }

    /** Photo picking: the album once the photo permission is granted, else the permission screen first. */
    private fun startEditing(context: Context) {
        val navController = NavHostFragment.findNavController(fragment)
        // isFromOnboarding false tells the permission screen it was opened from here, not from
        // onboarding.
        if (Permissions.hasPhotoPermission(context)) navController.navigate(R.id.action_global_to_album)
        else navController.navigate(R.id.action_global_to_permission, Bundle().apply { putBoolean("isFromOnboarding", false) })
    }
}

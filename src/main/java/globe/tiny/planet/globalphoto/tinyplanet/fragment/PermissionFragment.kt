/*
 * A pre-permission screen shows a title and message formatted with the app name, then routes
 * onward. onCreate registers a launcher with PermissionContract whose result is ignored, so any
 * outcome calls navigateNext. onViewCreated binds views, counts each showing in shared
 * preferences, renders the texts as HTML and hands allow and reject taps to
 * PermissionClickListener. navigateNext picks intro1 or album from the isFromOnboarding argument.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.BaseFragment
import unnamed.BindingErrors
import unnamed.Intro2Binding
import unnamed.PermissionClickListener
import unnamed.PermissionContract
import unnamed.ViewFinder

class PermissionFragment : BaseFragment(R.layout.fragment_permission) {
    /**
     * Registered in onCreate, since AndroidX requires result launchers to be registered before the
     * fragment is started.
     */
    var permissionLauncher: ActivityResultLauncher<Any?>? = null

    var binding: Intro2Binding? = null
    /**
     * title and message keep the formatted text set in onViewCreated.
     */
    var title : String? = null
    var message : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prepare the permission launcher
        val contract = PermissionContract(0)
        permissionLauncher = registerForActivityResult(contract, { _ ->
            navigateNext()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View) {
        // Tracks the view id reported when a required view is missing
        var missingId = R.id.tv_allow
        run bindViews@{
            val tvAllow = ViewFinder.findChildViewById(R.id.tv_allow, view) as TextView? ?: return@bindViews
            missingId = R.id.tv_message_permission
            val tvMessagePermission = ViewFinder.findChildViewById(R.id.tv_message_permission, view) as TextView? ?: return@bindViews
            missingId = R.id.tv_reject
            val tvReject = ViewFinder.findChildViewById(R.id.tv_reject, view) as TextView? ?: return@bindViews
            missingId = R.id.txt_title_permission
            val txtTitlePermission = ViewFinder.findChildViewById(R.id.txt_title_permission, view) as TextView? ?: return@bindViews
            view as ConstraintLayout
            binding = Intro2Binding(tvAllow, tvMessagePermission, tvReject, txtTitlePermission, 8, false)

            // Leaves onViewCreated with no counter update, texts or listeners when no context is
            // attached.
            val context = context ?: return
            val applicationContext = context.applicationContext
            // Read, add one, write back: the first showing stores 1, the next 2; it counts every
            // onViewCreated, including view recreation.
            var shownCount: Int = applicationContext
                .getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
                .getInt("PREF_PRE_PERMISSION", 0)
            shownCount++
            val editor: SharedPreferences.Editor = applicationContext
                .getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE).edit()
            editor.putInt("PREF_PRE_PERMISSION", shownCount)
            editor.apply()

            val titleFormat = getString(R.string.title_permission_access_photo)
            // The app name fills the format's placeholder, and fromHtml in compact mode renders
            // any markup in the resource.
            val formattedTitle = String.format(titleFormat, getString(R.string.app_name))
            title = formattedTitle
            binding?.txtTitlePermission?.text =
                Html.fromHtml(formattedTitle, Html.FROM_HTML_MODE_COMPACT)

            val messageFormat = getString(R.string.message_permission_access_photo)
            val formattedMessage = String.format(messageFormat, getString(R.string.app_name))
            message = formattedMessage
            binding?.tvMessagePermission?.text =
                Html.fromHtml(formattedMessage, Html.FROM_HTML_MODE_COMPACT)

            // Both buttons use PermissionClickListener, told apart only by the second argument.
            binding?.tvAllow?.setOnClickListener(PermissionClickListener(this, 0))

            binding?.tvReject?.setOnClickListener(PermissionClickListener(this, 1))
            return
        }
        BindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Navigate to the next screen.
     */
    fun navigateNext() {
        // Does nothing once detached, so a late launcher result cannot navigate.
        if (!isAdded) return

        // Missing arguments or a missing key both count as false, so album is the default
        // destination.
        val isFromOnboarding = arguments?.getBoolean("isFromOnboarding", false) ?: false
        if (isFromOnboarding) {
            NavHostFragment.findNavController(this).navigate(R.id.action_permission_to_intro1, null)
        } else {
            NavHostFragment.findNavController(this).navigate(R.id.action_permission_to_album, null)
        }
    }
}

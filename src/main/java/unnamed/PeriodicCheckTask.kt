/*
 * Fetches a JSON update record and decides, on the main thread, whether to show a non-cancelable
 * dialog. invoke builds the URL, runs HttpClientHelper, maps currentVersion, newPackageId and
 * welcomeMsg into a RemoteConfig and calls showUpdateDialog; request errors are ignored.
 * showUpdateDialog either offers a store update for this package or, when a new package ID is
 * given and a remote-config flag allows it, points the user to that package and offers to close
 * the activity.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.model.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import kotlin.coroutines.Continuation

/**
 * The activity's periodic update check: reads the app's update record from its server (the
 * address is hidden, as the app's other server strings are) and shows the dialog it implies.
 */
class PeriodicCheckTask(
    val activity: ActivityMain,
    val appContext: Context,
    val completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> kotlin.Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure while building the URL ends the check without a request.
        val url = try {
            URL(AdConsentHelper.base64Decode(""))
        } catch (e: Exception) {
            return
        }
        // The request blocks whichever dispatcher invoke runs on, and the empty error lambda drops
        // every failure.
        HttpClientHelper(url).startRequest(emptyMap(), { json ->
            if (json != null) {
                val config = RemoteConfig().apply {
                    // Missing fields become 0 or an empty string. An empty newPackageId leads to
                    // the store-update branch, where a version of 0 then shows nothing.
                    currentVersion = json.optInt("currentVersion")
                    newPackageId = json.optString("newPackageId")
                    welcomeMsg = json.optString("welcomeMsg")
                }
                // Dialogs must be created and shown on the main thread, hence the switch.
                withContext(Dispatchers.Main) { showUpdateDialog(config, activity) }
            }
        }, {})
    }

    companion object {
        /**
         * With no new package announced, a current version above 50 offers the store update;
         * otherwise the remote flag "mv_2_new" = 1 announces the app's move to the new package.
         */
        @JvmStatic
        fun showUpdateDialog(config: RemoteConfig, activity: ActivityMain) {
            // Showing a dialog on a finishing or destroyed activity would throw a window
            // exception.
            if (activity.isFinishing || activity.isDestroyed) return
            val newPkg = config.newPackageId
            val dialog = ConfirmDialog(activity)
            dialog.setTitle("")
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // The text "null" is checked as well, because optString returns that text for a JSON
            // null value.
            if (newPkg == "" || newPkg == "null") {
                // For example, currentVersion 51 shows the update offer, while 50 or below shows
                // nothing.
                if (config.currentVersion <= 50) return
                dialog.setMessage(activity.getString(R.string.new_version_update_message))
                dialog.setNegativeButton(activity.getString(R.string.late), DialogInterface.OnClickListener { d, _ -> d.dismiss() })
                dialog.setPositiveButton(activity.getString(R.string.open_store), openStore(activity, activity.packageName))
            } else {
                // getLong returns 0 when the key has no value, so this dialog appears only when
                // the flag is exactly 1.
                if (FirebaseRemoteConfig.getInstance().getLong("mv_2_new") != 1L) return
                dialog.setMessage(config.welcomeMsg)
                // Since the dialog cannot be canceled, the user's only choices here are to open
                // the store or finish the activity.
                dialog.setNegativeButton("FINISH", DialogInterface.OnClickListener { _, _ -> activity.finish() })
                dialog.setPositiveButton(activity.getString(R.string.open_store), openStore(activity, newPkg))
            }
            dialog.show()
        }

        private fun openStore(activity: ActivityMain, pkg: String) =
            DialogInterface.OnClickListener { _, _ -> AdConsentHelper.openStoreListing(activity, pkg) }
    }
}

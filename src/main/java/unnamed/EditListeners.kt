package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdNativeUnifiedFetcherUtil
import globe.tiny.planet.globalphoto.tinyplanet.ads.AdPlacement
import globe.tiny.planet.globalphoto.tinyplanet.ads.AppLovin_AdNativeUtil
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

/** The purchase flags the editor reads. */
typealias PurchaseState = AdsHelper

/**
 * Ad switches read from remote config; values follow the latest activated fetch.
 */
object AdsConfig {
    /** Which network serves the native ads: 2 or 3 AppLovin, another positive value AdMob, else none. */
    @JvmStatic
    fun getNativeAdProvider(): Long = FirebaseRemoteConfig.getInstance().getLong("n_u_2_s_vdr")
}

/** Called when a rewarded ad becomes ready while nobody waits for it: nothing to do. */
class AdReadyCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** A tab of the editor: 0 planet, 1 wormhole, 2 advanced. */
class TabClickListener(private val context: Context, private val fragment: EditFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The mode is set before the refresh, which reads it to choose the parameters it shows.
        fragment.currentMode = mode
        fragment.refreshParamViews()
    }
}

class RandomClickListener(
    private val context: Context, private val fragment: EditFragment, private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.randomizeParams()
}

/** 0 resets the current mode's preset (the planet preset in advanced mode); 1 is the toolbar's back. */
class EditClickListener(private val fragment: EditFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (fragment.currentMode == fragment.modeAdvance) fragment.planetParams?.reset()
                fragment.refreshParamViews()
            }
            // Going through the dispatcher runs the same back handling as the system back button.
            1 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}

/** The editor's toolbar menu: export (straight away when the options dialog is turned off) and export settings. */
class MenuClickListener(private val kind: Int, private val fragment: EditFragment, private val context: Context) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_export ->
                if (context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getInt("dont_show_export_option", 0) == 1) {
                    // The dialog is null because no options dialog is open, so ExportAction
                    // dismisses nothing.
                    ExportAction(20, null, fragment).onClick(null, 0)
                } else {
                    fragment.showExportDialog(0)
                }
            R.id.menu_export_setting -> fragment.showExportDialog(1)
        }
        // Every item, known or not, counts as handled.
        return true
    }
}

/** Positive button of the editor's confirm dialog; type 0 leaves the editor. */
class ConfirmClickListener(
    private val fragment: EditFragment, private val activity: Activity, private val type: Int, private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Navigation is skipped once the fragment is no longer added to its activity.
        if (type == 0 && fragment.isAdded) NavHostFragment.findNavController(fragment).navigateUp()
    }
}

/** 0: show the surface for the frame that reads the planet back; 1: export after a rewarded ad; 2: native ad. */
class EditRunnable(private val fragment: EditFragment, private val kind: Int) : Runnable {
    override fun run() {
        // With no binding, all three tasks return without acting.
        val b = fragment.binding ?: return
        when (kind) {
            0 -> {
                b.ivOriginDisplay.visibility = View.INVISIBLE
                b.surfaceView.visibility = View.VISIBLE
            }
            1 -> fragment.onRenderFinished(fragment.exportOption, fragment.pendingSave)
            2 -> {
                val host = fragment.activity ?: return
                val provider = AdsConfig.getNativeAdProvider()
                // 2 and 3 select AppLovin, any other positive value AdMob, and zero or less shows
                // no ad.
                if (provider == 2L || provider == 3L) {
                    AppLovin_AdNativeUtil.exportInstance.showAd(host, b.flGgNativeAds, true)
                } else if (provider > 0) {
                    val placement = AdPlacement(b.flGgNativeAds, true)
                    ActionDispatcher(7, fragment, AdNativeUnifiedFetcherUtil.getExportInstance(), placement).run()
                }
            }
        }
    }
}

/*
 * Robolectric tests of the main shell: bottom-bar tabs, back, the exit sheet, the start extra and
 * the update check. Most tests start a returning user through Host.returningUser. The collection
 * test instead builds ActivityMain itself with an extra after Host.prepare. Each test drives the
 * shell through the bottom bar or the back dispatcher and idles the clock. It then checks the
 * navController's destination, the bar's visibility, whether the activity is finishing, the
 * "kk_c_v_t" timestamp or the dialogs shown by PeriodicCheckTask.showUpdateDialog.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.model.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.AdBottomSheetFragment
import unnamed.PeriodicCheckTask

/** The main shell: bottom-bar tabs, back and the exit sheet, the collection extra, the update check. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * Read once, when the test instance is built. Its values are written later by the activity.
     */
    private val prefs = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }

    /** A returning user: the splash goes straight home. */
    private fun home(): ActivityMain {
        return Host.returningUser().get()
    }

    /**
     * Nullable, so a graph with no destination yet fails the assertion instead of throwing.
     */
    private fun ActivityMain.at() = navController.currentDestination?.id

    @Test
    fun tabsSwitchScreensAndTheBarShowsOnlyOnThem() {
        val activity = home()
        val bar = activity.binding.bottomBar
        assertEquals(R.id.fragment_create_new, activity.at())
        assertEquals(View.VISIBLE, bar.visibility)
        // The list ends on create_new, so each tab is left through the bar and the loop finishes
        // at home.
        for (tab in listOf(R.id.fragment_collection, R.id.fragment_setting, R.id.fragment_create_new)) {
            bar.selectedItemId = tab
            Host.idle()
            assertEquals(tab, activity.at())
            assertEquals(View.VISIBLE, bar.visibility)
        }
        // The album is not one of the tabs, so the bar hides.
        activity.navController.navigate(R.id.action_global_to_album)
        Host.idle()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun backReturnsHomeFromTheOtherTabsAndOffersTheExitSheetOnHome() {
        val activity = home()
        for (tab in listOf(R.id.fragment_collection, R.id.fragment_setting)) {
            activity.binding.bottomBar.selectedItemId = tab
            Host.idle()
            // Back from a non-home tab lands on create_new.
            activity.onBackPressedDispatcher.onBackPressed()
            Host.idle()
            assertEquals(R.id.fragment_create_new, activity.at())
        }
        activity.onBackPressedDispatcher.onBackPressed()
        Host.idle()
        // The cast throws if back on home showed no sheet under this tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("AdBottomSheetFragment") as AdBottomSheetFragment
        sheet.binding!!.downloadBtn!!.performClick()
        Host.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCollectionExtraOpensTheCollection() {
        Host.prepare()
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityMain::class.java)
            .putExtra("FRAGMENT_TO_SHOW", "fragment_collection")
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        // 3000 ms lets the splash finish before the destination is checked.
        Host.idle(3000)
        assertEquals(R.id.fragment_collection, activity.at())
    }

    @Test
    fun theUpdateCheckRunsAtMostEveryThreeHoursAndItsDialogFollowsTheValues() {
        val activity = home()
        // A stored time above zero shows that the first start ran the check.
        val checked = prefs.getLong("kk_c_v_t", 0)
        assertTrue(checked > 0)
        // A second start right after leaves the timestamp unchanged, so the check did not run
        // again.
        Robolectric.buildActivity(ActivityMain::class.java).setup()
        assertEquals(checked, prefs.getLong("kk_c_v_t", 0))

        // Clears earlier dialogs, so a null latest dialog proves that the next two calls showed
        // nothing.
        ShadowDialog.reset()
        PeriodicCheckTask.showUpdateDialog(RemoteConfig().apply { currentVersion = 50 }, activity)
        PeriodicCheckTask.showUpdateDialog(RemoteConfig().apply { newPackageId = "other.app" }, activity)
        assertNull(ShadowDialog.getLatestDialog())
        PeriodicCheckTask.showUpdateDialog(RemoteConfig().apply { currentVersion = 51 }, activity)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(activity.getString(R.string.new_version_update_message), message!!.text.toString())
    }
}

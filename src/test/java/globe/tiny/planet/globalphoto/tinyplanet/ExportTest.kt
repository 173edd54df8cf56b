/*
 * Robolectric tests of export from the editor. The export menu item opens ExportOptionDialog; a
 * size and OK leave a render pending. Editor.frame then plays the GL thread's draw, after which
 * the result is saved to the app pictures directory and the photo view opens on it. The tests
 * check the output size, the planet shape, the watermark, the removal of crop.jpg, and that
 * options persist in shared preferences named after the package. They also check that "don't show
 * again" skips the dialog and that the paid options lead to the store without saving anything.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color.blue
import android.graphics.Color.green
import android.graphics.Color.red
import android.view.View
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.StoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.ExportOptionDialog
import unnamed.FileUtils
import unnamed.PlanetParams
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * -1 is returned for a key that was never written.
     */
    private fun pref(key: String) = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getInt(key, -1)

    @Before fun fresh() { PlanetParams.instance = null }

    /** The toolbar's menu item: export (or export settings). */
    private fun menu(edit: EditFragment, id: Int) {
        // performIdentifierAction returns true only when the menu handled the item.
        assertTrue(edit.binding!!.topAppBar.menu.performIdentifierAction(id, 0)); Host.idle()
    }

    private fun dialog() = (ShadowDialog.getLatestDialog() as ExportOptionDialog).also { assertTrue(it.isShowing) }
    private fun click(d: ExportOptionDialog, id: Int) { d.findViewById<View>(id)!!.performClick(); Host.idle() }

    /** The GL thread draws the pending render; the saved JPEG goes to the photo view. */
    private fun render(activity: ActivityMain, edit: EditFragment): Bitmap {
        Editor.frame(edit)
        Editor.waitFor("photo view") { Host.screen(activity) is PhotoViewFragment }
        val path = Host.screen(activity)!!.requireArguments().getString("display_file_path")!!
        assertEquals(edit.outputFile!!.path, path)
        assertEquals(FileUtils.getAppPicturesDirectory(), File(path).parentFile)
        // Reads the first two bytes as a big-endian number, masking with 255 because Kotlin bytes
        // are signed; a JPEG file starts with FF D8.
        assertEquals(0xFFD8, File(path).readBytes().let { (it[0].toInt() and 255 shl 8) or (it[1].toInt() and 255) })
        return BitmapFactory.decodeFile(path)
    }

    /** A planet of the photo: ground in the middle, sky all round (a plain copy would have ground at the bottom). */
    private fun assertPlanet(out: Bitmap) {
        val mid = out.getPixel(out.width / 2, out.height / 2)
        // Sampled 3 px above the bottom edge.
        val bottom = out.getPixel(out.width / 2, out.height - 3)
        assertTrue("ground in the middle", green(mid) > 150 && blue(mid) < 100)
        assertTrue("sky at the bottom edge", blue(bottom) > 170 && green(bottom) < 120)
    }

    /** The app logo (an amber disc) sits in the bottom-right third. */
    private fun watermarked(out: Bitmap) = out.getPixel(out.width - out.width / 6, out.height - out.width / 6)
        .let { red(it) > 200 && blue(it) < 80 }

    @Test fun exportWritesAWatermarkedPlanetOfTheChosenSizeAndOpensThePhotoView() {
        val activity = Editor.start()
        // The panorama is 380 px wide (400 less the blended 5%); small is half of it, medium three quarters.
        for ((option, size) in listOf(R.id.rl_option_small to 190, R.id.rl_option_medium to 285)) {
            val edit = Editor.open(activity)
            Editor.loaded(edit)
            menu(edit, R.id.menu_export)
            val d = dialog()
            click(d, option); click(d, R.id.tv_ok)
            assertFalse(d.isShowing)
            val out = render(activity, edit)
            // Small gives 380 / 2 = 190 and medium gives 380 × 3 / 4 = 285.
            assertEquals(size, out.width); assertEquals(size, out.height)
            assertPlanet(out)
            assertTrue("watermark", watermarked(out))
            // After export the cropped input is gone from the cache.
            assertFalse(File(app.cacheDir, "crop.jpg").exists())
        }
    }

    @Test fun optionsPersistAndDontShowAgainSkipsTheDialog() {
        val edit = Editor.open(Editor.start())
        menu(edit, R.id.menu_export_setting)
        var d = dialog()
        // Opened from the settings item the dialog has no OK; the defaults are medium size, normal
        // export, and "don't show" off.
        assertEquals(View.INVISIBLE, d.tvOk!!.visibility)
        assertTrue(d.ivExportMedium!!.isSelected && d.ivExportNormally!!.isSelected && !d.ivDontShow!!.isSelected)
        click(d, R.id.rl_option_small); click(d, R.id.rl_dont_show)
        assertTrue(d.ivExportSmall!!.isSelected && !d.ivExportMedium!!.isSelected && d.ivDontShow!!.isSelected)
        click(d, R.id.tv_close)
        assertFalse(d.isShowing)
        // Closing saves small as 0 and "don't show" as 1.
        assertEquals(0, pref("output_resolution")); assertEquals(1, pref("dont_show_export_option"))
        menu(edit, R.id.menu_export_setting)
        d = dialog()
        assertTrue(d.ivExportSmall!!.isSelected && d.ivDontShow!!.isSelected)
        click(d, R.id.tv_close)
        // Export now starts straight away with the saved resolution.
        val shown = ShadowDialog.getShownDialogs().size
        menu(edit, R.id.menu_export)
        assertTrue(edit.renderDone); assertEquals(0, edit.renderOption)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertFalse(ShadowDialog.getLatestDialog() is ExportOptionDialog)
    }

    @Test fun highAndContinuousLeadToTheStoreWhileUnpaid() {
        val activity = Editor.start()
        for ((option, flag) in listOf(R.id.rl_option_high to "sku_unlock_resolution", R.id.rl_export_continuously to "sku_export_continuously")) {
            val edit = Editor.open(activity)
            menu(edit, R.id.menu_export)
            val d = dialog()
            click(d, option)
            assertFalse(d.isShowing)
            assertTrue(Host.screen(activity) is StoreFragment)
            // Each paid option closes the dialog and opens the store with its own flag_promote.
            assertEquals(flag, activity.navController.currentBackStackEntry!!.arguments!!.getString("flag_promote"))
        }
        // Neither choice was saved.
        assertEquals(-1, pref("output_resolution")); assertEquals(-1, pref("export_option"))
    }
}

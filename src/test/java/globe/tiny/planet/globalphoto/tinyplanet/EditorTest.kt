/*
 * Shared helpers that bring the app into the editor, plus the editor's own tests. Editor builds a
 * 400×200 JPEG and waits out the splash. It opens the crop screen and then the crop-to-edit action
 * on prepared files, polls until the renderer holds the photo, and calls the renderer's GL
 * callbacks directly. ExportTest uses the same helpers. EditorTest checks presets and panels per
 * tab, the reset and random buttons, the mapping from slider progress to parameters and labels,
 * the hold-to-compare preview, an unreadable picture, and the confirm on back.
 * PlanetParams.instance is cleared before each test so that no earlier test's parameters carry
 * over.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Color.red
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.CropFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PlanetParams
import java.io.ByteArrayOutputStream
import java.io.File

/** The way the app reaches the editor (past the splash, the crop screen, crop → edit), and the GL thread the host lacks. */
object Editor {
    /** A 400×200 panorama: sky (blue, redder to the right) over green ground. */
    val photo: ByteArray by lazy {
        val b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        for (y in 0 until 200) for (x in 0 until 400)
            // The sky's red rises with x, from 0 at x = 0 to 255 at x = 399, so the left and right
            // edges differ sharply until they are blended; rows from y = 100 down are green
            // ground.
            b.setPixel(x, y, if (y < 100) Color.rgb(x * 255 / 399, 80, 220) else Color.rgb(40, 180, 40))
        // Encoded once on first use, at JPEG quality 95, and shared by every test.
        ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    fun start(): ActivityMain {
        val activity = Host.launch().get()
        // Up to 60 rounds of 250 ms idling; returns as soon as the current screen is anything but
        // the splash.
        repeat(60) { if (Host.screen(activity) !is SplashFragment) return activity; Host.idle(250) }
        throw AssertionError("the splash never ended")
    }

    /** The crop screen on the photo; its "done" writes crop.jpg and opens the editor on it (CropFragment.onCropImageComplete). */
    fun open(activity: ActivityMain, crop: ByteArray = photo): EditFragment {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // photo.jpg always holds the valid panorama for the crop screen, while crop.jpg holds the
        // crop argument, so a test can hand the editor bytes that are no picture.
        val picked = File(dir, "photo.jpg").apply { writeBytes(photo) }
        val cropped = File(dir, "crop.jpg").apply { writeBytes(crop) }
        activity.navController.navigate(R.id.fragment_crop, bundleOf("previous_act" to "activity_album", "photoUri" to Uri.fromFile(picked)))
        Host.idle()
        assertTrue(Host.screen(activity) is CropFragment)
        // Follows the same action with the same photoUri argument as the crop screen's done,
        // without performing a crop.
        activity.navController.navigate(R.id.action_crop_to_edit, bundleOf("photoUri" to Uri.fromFile(cropped)))
        // Runs the pending transaction now, so the screen returned is the new EditFragment.
        Host.screen(activity)!!.parentFragmentManager.executePendingTransactions()
        return Host.screen(activity) as EditFragment
    }

    /** Waits until the photo has reached the renderer. */
    fun loaded(edit: EditFragment): Bitmap {
        // A renderer bitmap wider than 1 px is taken to be the photo; anything smaller counts as
        // not loaded yet.
        waitFor("photo loaded") { edit.renderer!!.bitmap!!.width > 1 }
        return edit.renderer!!.bitmap!!
    }

    /** The GL thread's turn: surface up, one frame. */
    fun frame(edit: EditFragment) = edit.renderer!!.run {
        // The three callbacks run in the order a GL thread would call them, on a 720×720 surface,
        // with null for the GL arguments.
        onSurfaceCreated(null, null); onSurfaceChanged(null, 720, 720); onDrawFrame(null)
    }

    fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 1000 rounds: idle 10 ms, check, then sleep 20 ms of real time so background work
        // can progress, about 20 s of sleeping in all before failing.
        repeat(1000) { Host.idle(10); if (cond()) return; Thread.sleep(20) }
        fail("timed out: $what")
    }
}

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @Before fun fresh() { PlanetParams.instance = null }

    private val EditFragment.b get() = binding!!
    private val EditFragment.p get() = planetParams!!

    /**
     * The order zoom, rotate, invert, spin, wrap, twist, bulge is also the order of bars,
     * advancedBars, planet, wormhole and the maps list below.
     */
    private fun params(p: PlanetParams) = listOf(p.zoom, p.rotate, p.invert, p.spin, p.wrap, p.twist, p.bulge)
    private fun bars(e: EditFragment) = e.b.run { listOf(sbZoom, sbRotate, sbInvert, sbSpin, sbWrap, sbTwist, sbBulge) }
    private fun advancedBars(e: EditFragment) = e.b.run {
        listOf(sbZoomAdvance, sbRotateAdvance, sbInvertAdvance, sbSpinAdvance, sbWrapAdvance, sbTwistAdvance, sbBulgeAdvance)
    }
    private val planet = listOf(0.6f, 0f, 90f, 0f, 0f, 0f, 0f)
    /**
     * The wormhole preset differs from the planet only in wrap, 1 instead of 0.
     */
    private val wormhole = listOf(0.6f, 0f, 90f, 0f, 1f, 0f, 0f)
    private fun visible(v: View) = v.visibility == View.VISIBLE

    @Test fun opensThePhotoAsASeamlessPanoramaWithThePlanetPreset() {
        val edit = Editor.open(Editor.start())
        assertEquals(planet, params(edit.p))
        assertTrue(visible(edit.b.llOptionTinyplanet) && !visible(edit.b.llOptionWormhole) && !visible(edit.b.llOptionAdvance))
        // The sliders and their labels show the preset the renderer draws.
        assertEquals(listOf(50, 0, 90, 0, 50, 50, 50), bars(edit).map { it.progress })
        assertEquals("50", edit.b.tvZoomValue.text.toString())
        // The renderer gets the photo with its edges blended (5% taken off): the left and right ends now meet.
        val pano = Editor.loaded(edit)
        // 5% of the 400 px width is 20 px.
        assertEquals(400 - 20, pano.width); assertEquals(200, pano.height)
        // Before blending the edge reds were 0 and 255; after it they must be within 60 of each
        // other.
        assertTrue(Math.abs(red(pano.getPixel(0, 20)) - red(pano.getPixel(pano.width - 1, 20))) < 60)
        assertTrue(Color.green(pano.getPixel(200, 150)) > 150)
    }

    @Test fun tabsSwitchPanelsAndPresetsAndResetRestoresTheMode() {
        val edit = Editor.open(Editor.start())
        // The wormhole tab applies its preset, so zoom returns from 10 to 50 and wrap 1 shows as 1
        // × 25 + 50 = 75 on both wrap sliders.
        edit.b.sbZoom.progress = 10
        edit.b.llTabHole.performClick()
        assertTrue(visible(edit.b.llOptionWormhole) && visible(edit.b.tvHole) && !visible(edit.b.llOptionTinyplanet) && !visible(edit.b.tvPlanet))
        assertEquals(wormhole, params(edit.p))
        assertEquals(75, edit.b.sbWrap.progress); assertEquals(75, edit.b.sbWrapAdvance.progress); assertEquals(50, edit.b.sbZoom.progress)
        // Advanced keeps the current values; its reset is the planet preset.
        edit.b.sbTwistAdvance.progress = 100
        edit.b.llTabAdvance.performClick()
        assertTrue(visible(edit.b.llOptionAdvance) && visible(edit.b.tvAdvance) && !visible(edit.b.llOptionWormhole))
        // Twist 100 maps to (100 - 50) / 50 = 1, and wrap still holds the wormhole's 1.
        assertEquals(1f, edit.p.twist); assertEquals(1f, edit.p.wrap)
        edit.b.llReset.performClick()
        assertEquals(planet, params(edit.p)); assertTrue(visible(edit.b.llOptionAdvance))
        // Wrap 0 shows as the midpoint 50.
        assertEquals(50, edit.b.sbWrapAdvance.progress)
        // Reset in the wormhole and planet tabs restores their own preset.
        edit.b.llTabHole.performClick(); edit.b.sbZoom.progress = 90; edit.b.llReset.performClick()
        assertEquals(wormhole, params(edit.p))
        edit.b.llTabPlanet.performClick(); edit.b.sbBulge.progress = 0
        assertTrue(visible(edit.b.llOptionTinyplanet) && visible(edit.b.tvPlanet) && !visible(edit.b.llOptionWormhole))
        edit.b.llReset.performClick()
        assertEquals(planet, params(edit.p))
    }

    @Test fun slidersAndRandomSetTheParametersAndBothLabels() {
        val edit = Editor.open(Editor.start())
        val labels = edit.b.run {
            listOf(tvZoomValue, tvRotateValue, tvInvertValue, tvSpinValue, tvWrapValue, tvTwistValue, tvBulgeValue) zip
                listOf(tvZoomValueAdvance, tvRotateValueAdvance, tvInvertValueAdvance, tvSpinValueAdvance, tvWrapValueAdvance,
                    tvTwistValueAdvance, tvBulgeValueAdvance)
        }
        // progress → parameter, as the ranges are: zoom 0.1..1.1, rotate/invert/spin 0..100, wrap -2..2, twist/bulge -1..1
        val maps: List<(Int) -> Float> = listOf({ 0.1f + it / 100f }, { it.toFloat() }, { it.toFloat() }, { it.toFloat() },
            { (it - 50) / 25f }, { (it - 50) / 50f }, { (it - 50) / 50f })
        // Both labels show the raw progress, not the mapped value.
        fun check(i: Int, progress: Int) {
            assertEquals("parameter $i", maps[i](progress), params(edit.p)[i], 1e-5f)
            assertEquals("$progress", labels[i].first.text.toString()); assertEquals("$progress", labels[i].second.text.toString())
        }
        // For each parameter, the basic slider is set to 20 and the advanced one to 80; either one
        // moves the parameter and both labels, so wrap goes to (20 - 50) / 25 = -1.2 and then to
        // 1.2.
        for ((i, pair) in bars(edit).zip(advancedBars(edit)).withIndex()) {
            pair.first.progress = 20; check(i, 20)
            pair.second.progress = 80; check(i, 80)
        }
        edit.b.llRandom.performClick()
        for ((i, pair) in bars(edit).zip(advancedBars(edit)).withIndex()) {
            // After random both slider sets agree, and each parameter matches its slider.
            assertEquals(pair.first.progress, pair.second.progress); check(i, pair.first.progress)
        }
        // The last loop left every slider at 80, so random must have moved at least one.
        assertNotEquals(List(7) { 80 }, bars(edit).map(SeekBar::getProgress))
    }

    @Test fun holdingThePreviewShowsTheOriginalAndKeepsTheEdits() {
        val edit = Editor.open(Editor.start())
        // The original picture loads asynchronously into ivOriginDisplay.
        Editor.waitFor("original shown by Glide") { edit.b.ivOriginDisplay.drawable != null }
        edit.b.sbZoom.progress = 10
        val t = SystemClock.uptimeMillis()
        // Pressing the preview hides the render and shows the original, while zoom stays at 0.1 +
        // 10 / 100 = 0.2.
        edit.b.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(visible(edit.b.ivOriginDisplay)); assertEquals(View.INVISIBLE, edit.b.surfaceView.visibility)
        assertEquals(0.2f, edit.p.zoom, 1e-5f); assertEquals(10, edit.b.sbZoom.progress)
        // Releasing 500 ms later swaps them back.
        edit.b.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(View.INVISIBLE, edit.b.ivOriginDisplay.visibility); assertTrue(visible(edit.b.surfaceView))
    }

    @Test fun aPictureThatCantBeReadIsToldAndLeft() {
        val activity = Editor.start()
        // The crop screen gets the valid photo, but the editor gets bytes that are no picture.
        val edit = Editor.open(activity, "not a picture".toByteArray())
        Editor.waitFor("left the editor") { Host.screen(activity) !== edit }
        assertEquals("Cannot load image!", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.screen(activity) is CropFragment)
    }

    @Test fun backAsksBeforeLeaving() {
        val activity = Editor.start()
        val edit = Editor.open(activity)
        fun ask(): AlertDialog {
            Host.idle()
            // Idles first so the dialog has been shown, and requires it to be on screen.
            return (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
        }
        activity.onBackPressedDispatcher.onBackPressed()
        ask().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); Host.idle()
        // Declining keeps the same editor instance.
        assertTrue(Host.screen(activity) === edit)
        // The toolbar's back asks the same; confirming goes back to the crop screen.
        val bar = edit.b.topAppBar
        (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick()
        val d = ask()
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Host.idle()
        assertFalse(d.isShowing)
        assertTrue(Host.screen(activity) is CropFragment)
    }
}

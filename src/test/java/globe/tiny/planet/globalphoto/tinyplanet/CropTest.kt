/*
 * Robolectric tests of the crop screen. Most tests reach it through fromAlbum: one picture goes
 * into the fake media store, the activity launches, the album opens by the global action, and its
 * single grid item is tapped. A destination listener appends every destination id to visited, so
 * the route can be checked, including a return to the album. The crop binding is looked up through
 * Host.screen on every use, so it follows whichever CropFragment is current. The picture loads
 * asynchronously, so tests wait until wholeImageRect is set before reading sizes or pressing done.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.FakeMediaStore.Companion.waitFor
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.AlbumFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.CropFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.FileUtils
import java.io.File

/** The crop screen shows the chosen photo, fixes ratios, rotates, flips, and crops into the editor. */
@RunWith(RobolectricTestRunner::class)
class CropTest {
    private lateinit var media: FakeMediaStore
    private lateinit var controller: ActivityController<ActivityMain>
    /**
     * Destination ids in the order they were reached, over the whole test.
     */
    private val visited = ArrayList<Int>()
    private val activity get() = controller.get()
    /**
     * A cast failure here means the current screen is not the crop screen.
     */
    private val crop get() = (Host.screen(activity) as CropFragment).binding!!

    @Before
    fun setUp() {
        media = FakeMediaStore.install()
        // Each test adds its picture to the store before the activity is launched.
        Host.prepare()
    }

    /** The album, as photo picking opens it, with one photo at [path]; a tap on it opens the crop screen. */
    private fun fromAlbum(path: File) {
        media.add(path)
        controller = Host.launch()
        // The listener is added before navigating, so the album, the crop screen and any later
        // screen are all recorded.
        activity.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        activity.navController.navigate(R.id.action_global_to_album)
        Host.idle()
        val grid = activity.findViewById<GridView>(R.id.gv_photo)!!
        // The album fills its grid asynchronously; a count of 1 matches the single picture added.
        waitFor("album loaded") { grid.adapter?.count == 1 }
        // Clicks position 0 with id 0 and no view.
        grid.performItemClick(null, 0, 0)
        Host.idle()
        assertTrue(R.id.fragment_crop in visited)
    }

    /**
     * The tests below read this picture as 400×300, green at the top left, red at the bottom left
     * and blue on the right.
     */
    private fun dcimPicture() = FakeMediaStore.picture(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p.jpg"))

    private fun waitForPicture() = waitFor("picture shown") { crop.cropImageView.wholeImageRect != null }

    private fun ratio(position: Int): View {
        val list = crop.listRatios
        // A 4000 px wide, 160 px tall layout gives the ratio list room to bind the positions
        // tested, 0 and 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 4000, 160)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun done(): File {
        val out = File(FileUtils.getCacheDirectory(), "crop.jpg")
        crop.topAppBar.menu.performIdentifierAction(R.id.menu_done, 0)
        waitFor("editor opened") { Host.screen(activity) is EditFragment }
        // The editor must receive the file URI of crop.jpg in the cache directory, which is the
        // file returned.
        assertEquals(Uri.fromFile(out), activity.navController.currentBackStackEntry!!.arguments!!.getParcelable("photoUri", Uri::class.java))
        return out
    }

    /**
     * Names the strongest channel; a tie goes to red, then green, because the when branches are
     * checked in order, so (200, 200, 10) is "red".
     */
    private fun colour(pixel: Int) = when (maxOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))) {
        Color.red(pixel) -> "red"
        Color.green(pixel) -> "green"
        else -> "blue"
    }

    @Test
    fun albumPhotoShowsInTheCropView() {
        fromAlbum(dcimPicture())
        waitForPicture()
        assertEquals(400, crop.cropImageView.wholeImageRect!!.width())
        assertEquals(300, crop.cropImageView.wholeImageRect!!.height())
        // The ratio list holds 17 entries.
        assertEquals(17, crop.listRatios.adapter!!.itemCount)
        // From the album the rotate and flip bar stays hidden.
        assertEquals(View.GONE, crop.rlBottomBar.visibility)
    }

    @Test
    fun aRatioFixesTheFrameAndFreeReleasesIt() {
        fromAlbum(dcimPicture())
        waitForPicture()
        ratio(3).performClick()
        val view = crop.cropImageView
        // Position 3 is the 9:16 ratio; the frame's width over height must be within 0.05 of
        // 0.5625, and the chosen name turns yellow.
        assertTrue(view.isFixAspectRatio)
        assertEquals(9 to 16, view.aspectRatio.run { first to second })
        assertEquals(9.0 / 16, view.cropRect!!.width().toDouble() / view.cropRect!!.height(), 0.05)
        assertEquals(activity.getColor(R.color.yellow), ratio(3).findViewById<TextView>(R.id.tv_ratio_name)!!.currentTextColor)

        // The chosen ratio is applied again when the screen comes back from the background.
        controller.pause().resume()
        assertTrue(view.isFixAspectRatio)
        assertEquals(9 to 16, view.aspectRatio.run { first to second })

        // Position 0 frees the ratio again.
        ratio(0).performClick()
        assertFalse(view.isFixAspectRatio)
    }

    @Test
    fun doneWritesTheCropAndOpensTheEditorWithIt() {
        fromAlbum(dcimPicture())
        waitForPicture()
        val out = done()
        val bitmap = BitmapFactory.decodeFile(out.path)
        assertEquals(400 to 300, bitmap.width to bitmap.height)
        // Without a turn the crop keeps the 400×300 size and each region stays where it was in the
        // source.
        assertEquals(listOf("green", "red", "blue"), listOf(bitmap.getPixel(50, 50), bitmap.getPixel(50, 250), bitmap.getPixel(350, 150)).map(::colour))
    }

    // Rotate and flip show from the photo view (crop again); the crop comes out turned the same way.
    @Test
    fun rotateAndFlipTurnThePicture() {
        val picture = FakeMediaStore.picture(File(FileUtils.getAppPicturesDirectory(), "20240101_120000.jpg"))
        media.add(picture)
        controller = Host.launch()
        activity.binding.bottomBar.selectedItemId = R.id.fragment_collection
        Host.idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_photo)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Tapping the newest picture in the collection opens the photo view, whose crop button
        // opens the crop screen; on this route the rotate and flip bar shows.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Host.idle()
        (Host.screen(activity) as PhotoViewFragment).binding!!.cropButton.performClick()
        Host.idle()
        waitForPicture()
        assertEquals(View.VISIBLE, crop.rlBottomBar.visibility)

        crop.ivRotateLeft.performClick()
        // A left turn from 0 gives 270; two right turns then add 180, and 450 wraps round to 90.
        assertEquals(270, crop.cropImageView.rotatedDegrees)
        crop.ivRotateRight.performClick()
        crop.ivRotateRight.performClick()
        assertEquals(90, crop.cropImageView.rotatedDegrees)
        crop.ivFlipVertical.performClick()
        crop.ivFlipHorizontal.performClick()
        assertTrue(crop.cropImageView.isFlippedVertically && crop.cropImageView.isFlippedHorizontally)

        // Turned a quarter right and flipped both ways: a quarter left. The right half is on top.
        val bitmap = BitmapFactory.decodeFile(done().path)
        // The quarter-left turn sends a point (x, y) of the 400×300 source to (y, 399 - x): green
        // at (50, 50) moves to (50, 349), red at (50, 250) to (250, 349) and blue at (350, 150) to
        // (150, 49).
        assertEquals(300 to 400, bitmap.width to bitmap.height)
        assertEquals(listOf("blue", "green", "red"), listOf(bitmap.getPixel(150, 50), bitmap.getPixel(50, 350), bitmap.getPixel(250, 350)).map(::colour))
    }

    @Test
    fun anUnreadablePictureEndsInTheErrorPath() {
        // This path goes to the store without FakeMediaStore.picture, and the test expects the
        // crop screen to fail on it.
        fromAlbum(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "gone.jpg"))
        waitFor("back in the album") { Host.screen(activity) is AlbumFragment }
        // The crop screen was reached and then popped back to the album.
        assertEquals(listOf(R.id.fragment_album, R.id.fragment_crop, R.id.fragment_album), visited.takeLast(3))
        assertEquals("Cannot load image!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun removeAdsOpensTheStore() {
        fromAlbum(dcimPicture())
        // The remove-ads button is checked without waiting for the picture to load.
        assertEquals(View.VISIBLE, crop.containerRemoveAds.visibility)
        crop.imgRemoveAds.performClick()
        Host.idle()
        assertTrue(Host.screen(activity) is StoreFragment)
        assertEquals("sku_remove_ads", activity.navController.currentBackStackEntry!!.arguments!!.getString("flag_promote"))
    }
}

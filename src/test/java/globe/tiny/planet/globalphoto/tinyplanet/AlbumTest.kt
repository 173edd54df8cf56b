/*
 * Runs the album screen under Robolectric against FakeMediaStore. fillStore adds five DCIM
 * pictures that alternate between two albums, and openAlbum launches the app, navigates to the
 * album and waits until the grid has its adapter. The tests read the grid's PhotoItem paths as
 * file names, open the album list and tap grid positions. Then they check the crop screen's
 * arguments and the labels. setUp installs a fresh store before each test. Where fillStore is
 * used, it runs before openAlbum, so the photos are in place when the screen queries them.
 */
package globe.tiny.planet.globalphoto.tinyplanet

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.PhotoItem
import java.io.File

/** The album screen lists the media store's photos, filters by album and opens one for cropping. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    private lateinit var media: FakeMediaStore
    private lateinit var activity: ActivityMain
    private val uris = HashMap<String, Uri>()

    @Before
    fun setUp() {
        media = FakeMediaStore.install()
    }

    /** Five photos in two albums, added in the order p1..p5 (p5 newest). */
    private fun fillStore() {
        Host.prepare()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        for (i in 1..5) {
            // Odd i goes to Camera, bucket 1 (p1, p3, p5), and even i to Screenshots, bucket 2
            // (p2, p4). The last argument rises with i, from 100 to 500.
            val camera = i % 2 == 1
            val file = FakeMediaStore.picture(File(dcim, "p$i.jpg"))
            // Keeps each photo's Uri by name, so the tap tests can compare it with the crop
            // screen's photoUri argument.
            uris["p$i"] = media.add(file, if (camera) 1 else 2, if (camera) "Camera" else "Screenshots", i * 100L)
        }
    }

    /** The app's start, then the album as photo picking opens it (home / collection: action_global_to_album). */
    private fun openAlbum(): GridView {
        activity = Host.launch().get()
        activity.navController.navigate(R.id.action_global_to_album)
        Host.idle()
        assertTrue(Host.screen(activity) is AlbumFragment)
        val grid = v<GridView>(R.id.gv_photo)
        // Reading the grid before its adapter is set would fail, so this polls until it appears.
        waitFor("photos loaded") { grid.adapter != null }
        return grid
    }

    private fun <T : View> v(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Turns each item's path into a bare file name, so the order checks don't depend on where DCIM
     * lives.
     */
    private fun shown(grid: GridView) = (0 until grid.adapter.count).map { File((grid.adapter.getItem(it) as PhotoItem).mPhotoUri).name }

    private fun text(id: Int) = v<TextView>(id).text.toString()

    private fun albumRow(position: Int): TextView {
        val list = v<RecyclerView>(R.id.gv_album)
        // An unmeasured RecyclerView has no bound rows. A 480x800 measure and layout binds the
        // visible ones, so findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    private fun tap(grid: GridView, position: Int) {
        grid.performItemClick(null, position, position.toLong())
        Host.idle()
    }

    @Test
    fun gridShowsEveryPhotoNewestFirst() {
        fillStore()
        val grid = openAlbum()
        assertEquals(listOf("p5.jpg", "p4.jpg", "p3.jpg", "p2.jpg", "p1.jpg"), shown(grid))
        // This label has no space before the count, while tv_album_name's does, as the end of the
        // next test shows.
        assertEquals("All photos(5)", text(R.id.tv_show_all_photo))
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog is gone
    }

    @Test
    fun choosingAnAlbumShowsOnlyItsPhotosAndAllPhotosShowsEveryOne() {
        fillStore()
        val grid = openAlbum()
        v<View>(R.id.rl_show_album_list).performClick()
        assertEquals(View.VISIBLE, v<View>(R.id.rl_album_list).visibility)
        assertFalse(grid.isEnabled)
        // Rows follow bucket order, and each count is its share of the five photos.
        assertEquals(listOf("Camera (3)", "Screenshots (2)"), (0..1).map { albumRow(it).text.toString() })

        albumRow(1).performClick()
        assertEquals(View.GONE, v<View>(R.id.rl_album_list).visibility)
        assertTrue(grid.isEnabled)
        // Only bucket 2's photos remain, still newest first.
        assertEquals(listOf("p4.jpg", "p2.jpg"), shown(grid))
        assertEquals("Screenshots (2)", text(R.id.tv_album_name))

        v<View>(R.id.rl_show_album_list).performClick()
        v<View>(R.id.tv_show_all_photo).performClick()
        assertEquals(5, grid.adapter.count)
        assertEquals("All photos (5)", text(R.id.tv_album_name))
    }

    @Test
    fun tappingAPhotoOpensCropWithThatPhotosUri() {
        fillStore()
        val grid = openAlbum()
        tap(grid, 1)
        assertTrue(Host.screen(activity) is CropFragment)
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(uris["p4"], args.getParcelable("photoUri", Uri::class.java))
        assertEquals("activity_album", args.getString("previous_act"))
        // Every cursor the album opened is closed by the time the crop screen is shown.
        assertTrue(media.cursors.all { it.isClosed })
    }

    // In an album the tapped position counts in that album's photos.
    @Test
    fun tappingAPhotoInAnAlbumOpensThatAlbumsPhoto() {
        fillStore()
        val grid = openAlbum()
        v<View>(R.id.rl_show_album_list).performClick()
        albumRow(0).performClick()
        tap(grid, 1)
        // Camera's photos, newest first, are p5, p3 and p1, so position 1 is p3 here, while in the
        // full list it is p4.
        assertEquals(uris["p3"], activity.navController.currentBackStackEntry!!.arguments!!.getParcelable("photoUri", Uri::class.java))
    }

    @Test
    fun withNoPhotosTheGridIsEmpty() {
        val grid = openAlbum()
        assertEquals(0, grid.adapter.count)
        assertEquals(0, v<RecyclerView>(R.id.gv_album).adapter!!.itemCount)
        assertEquals("All photos(0)", text(R.id.tv_show_all_photo))
        // Tapping position 0 of an empty grid must not crash and leaves the album screen where it
        // is.
        tap(grid, 0)
        assertTrue(Host.screen(activity) is AlbumFragment)
    }
}

/*
 * Robolectric tests of the collection tab, each starting from a freshly installed fake media store
 * and a launched main activity. A test writes files into the app pictures directory and then
 * switches the bottom bar to the collection. It checks the grid, the photo view a tap opens,
 * selection mode, deletion behind a confirm dialog, and the empty state. Every test that needs
 * pictures calls saveThree before openTab. The helpers lay the RecyclerView out by hand so that
 * view holders exist, and read the fragment's photoFiles list to see what the screen holds.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.AlbumFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCollection
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PermissionFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FileUtils
import java.io.File

/** The collection tab lists the saved pictures, opens one, and deletes a selection. */
@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    /**
     * activity is set in setUp; files is set only by saveThree, so a test that reads files without
     * calling saveThree first fails on the uninitialised lateinit.
     */
    private lateinit var activity: ActivityMain
    private lateinit var files: List<File>

    @Before
    fun setUp() {
        FakeMediaStore.install()
        activity = Host.launch().get()
    }

    /** Three exports (20240101..03, the last newest) and a file that is no JPEG. */
    private fun saveThree() {
        val dir = FileUtils.getAppPicturesDirectory()
        files = (1..3).map {
            // For it = 1, 2, 3 the modified time is the base plus 1000, 2000 and 3000 ms, so the
            // third file is newest and the expected order is 3, 2, 1. Each file holds one byte,
            // not a decodable image.
            File(dir, "2024010${it}_120000.jpg").apply { writeBytes(byteArrayOf(1)); setLastModified(1_700_000_000_000L + it * 1000) }
        }
        // The grid test expects exactly three items, so this non-JPEG file must not be listed.
        File(dir, "notes.txt").writeText("x")
    }

    /** The collection as its tab opens it. */
    private fun openTab(): FragmentCollection {
        activity.binding.bottomBar.selectedItemId = R.id.fragment_collection
        // Lets the navigation triggered by the bottom bar run before the current screen is read.
        Host.idle()
        return Host.screen(activity) as FragmentCollection
    }

    /**
     * The !! makes the test fail at once if the id is not in the activity's view tree.
     */
    private fun <T : View> v(id: Int): T = activity.findViewById<T>(id)!!

    private fun item(position: Int): View {
        val list = v<RecyclerView>(R.id.rv_photo)
        // Measure and layout are run by hand so that findViewHolderForAdapterPosition has bound
        // holders to return; 480×800 gives room for the three items of a three-column grid.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * File names in the fragment's own order, which is the order the grid shows.
     */
    private fun shown(fragment: FragmentCollection) = fragment.photoFiles!!.map { File(it.path!!).name }

    /** Delete, then the dialog's [button]. */
    private fun delete(button: Int) {
        v<View>(R.id.tv_delete).performClick()
        Host.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Delete photo", shadowOf(dialog).title)
        dialog.getButton(button).performClick()
        Host.idle()
        // Either button must close the dialog; the two calls in the selection test check this for
        // negative and positive.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun gridShowsTheSavedJpegsNewestFirst() {
        saveThree()
        val fragment = openTab()
        assertEquals(View.VISIBLE, v<View>(R.id.rl_container).visibility)
        assertEquals(listOf("20240103_120000.jpg", "20240102_120000.jpg", "20240101_120000.jpg"), shown(fragment))
        val list = v<RecyclerView>(R.id.rv_photo)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun tapOpensThePictureInThePhotoView() {
        saveThree()
        openTab()
        item(1).performClick()
        Host.idle()
        val photoView = Host.screen(activity) as PhotoViewFragment
        // files is in creation order (01, 02, 03) and the grid is newest first (03, 02, 01), so
        // grid position 1 and files[1] are the same picture, 20240102.
        assertEquals(files[1].absolutePath, photoView.displayFilePath)
    }

    @Test
    fun selectTwoAndDeleteAfterConfirmingLeavesOne() {
        saveThree()
        val fragment = openTab()
        // The long click enters select mode and selects item 0; the tap on item 2 then selects it
        // too, giving the 03 and 01 files.
        item(0).performLongClick()
        assertTrue(fragment.selectMode)
        assertEquals(View.VISIBLE, v<View>(R.id.ll_bottom_bar).visibility)
        item(2).performClick()
        assertEquals(listOf(true, false, true), fragment.photoFiles!!.map { it.isSelected })
        assertEquals(View.VISIBLE, item(2).findViewById<View>(R.id.rl_cover_selected)!!.visibility)

        // Cancelling deletes nothing and keeps select mode and all three items.
        delete(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(files.all { it.exists() })
        assertTrue(fragment.selectMode)
        assertEquals(3, v<RecyclerView>(R.id.rv_photo).adapter!!.itemCount)

        delete(AlertDialog.BUTTON_POSITIVE)
        // Positions 0 and 2 of the grid are files[2] and files[0], so those two are gone and only
        // files[1] remains.
        assertEquals(listOf(false, true, false), files.map { it.exists() })
        assertEquals(listOf("20240102_120000.jpg"), shown(fragment))
        assertEquals(1, v<RecyclerView>(R.id.rv_photo).adapter!!.itemCount)
        assertFalse(fragment.selectMode)
        assertEquals(View.GONE, v<View>(R.id.ll_bottom_bar).visibility)
    }

    // In selection a tap toggles a picture; cancel leaves selection with nothing selected.
    @Test
    fun tapTogglesAndCancelLeavesSelection() {
        saveThree()
        val fragment = openTab()
        item(0).performLongClick()
        item(1).performClick()
        // In select mode the second tap clears what the first set, and a tap does not open the
        // photo view (checked below).
        item(1).performClick()
        assertEquals(listOf(true, false, false), fragment.photoFiles!!.map { it.isSelected })
        assertTrue(Host.screen(activity) is FragmentCollection)

        v<View>(R.id.tv_cancel).performClick()
        assertFalse(fragment.selectMode)
        assertEquals(View.GONE, v<View>(R.id.ll_bottom_bar).visibility)
        assertTrue(fragment.photoFiles!!.none { it.isSelected })
        assertEquals(View.GONE, item(0).findViewById<View>(R.id.iv_icon_select)!!.visibility)
    }

    // With nothing saved: the message; "start editing" asks for the photo permission, or with it opens the album.
    @Test
    fun withNoPicturesTheMessageShowsAndStartEditingLeadsOn() {
        // No pictures are saved in this test, so the empty message shows instead of the grid
        // container.
        openTab()
        assertEquals(View.GONE, v<View>(R.id.rl_container).visibility)
        assertEquals("You have no planets yet. Create your first one with Tiny Planet.", v<TextView>(R.id.tv_message).text.toString())

        v<View>(R.id.tv_start_edit).performClick()
        Host.idle()
        assertTrue(Host.screen(activity) is PermissionFragment)
        // Reached from the collection, the permission screen gets isFromOnboarding false.
        assertFalse(activity.navController.currentBackStackEntry!!.arguments!!.getBoolean("isFromOnboarding"))

        activity.navController.popBackStack()
        Host.idle()
        // After popping back to the collection, granting the image permission makes the same
        // button lead to the album instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        v<View>(R.id.tv_start_edit).performClick()
        Host.idle()
        assertTrue(Host.screen(activity) is AlbumFragment)
    }
}

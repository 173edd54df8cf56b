/*
 * Robolectric tests of the screen that shows one saved picture. Each test installs the fake media
 * store, launches the app, writes one JPEG into the app's pictures directory and indexes it, so
 * the collection holds exactly one item, at position 0. open() reaches that picture through the
 * collection tab; the tests then press the screen's buttons and check navigation arguments,
 * started intents, dialogs, the store's rows and the preferences. Image decoding and cropping run
 * off the main thread, so waitFor alternates looper time with real sleeps.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.FakeMediaStore.Companion.waitFor
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.fragment.CropFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCollection
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCreateNew
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.StoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FileUtils
import java.io.File

/** The photo view shows a saved picture, shares, deletes, crops again, opens the store, and asks for a rating. */
@RunWith(RobolectricTestRunner::class)
class PhotoViewTest {
    private lateinit var media: FakeMediaStore
    private lateinit var activity: ActivityMain
    private lateinit var picture: File
    private lateinit var uri: Uri
    /**
     * Read afresh on each access, since every navigation replaces the current fragment.
     */
    private val screen get() = Host.screen(activity)
    private val prefs get() = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Installed before the launch, so any query the app makes while starting already reaches
        // the fake.
        media = FakeMediaStore.install()
        activity = Host.launch().get()
        picture = FakeMediaStore.picture(File(FileUtils.getAppPicturesDirectory(), "20240101_120000.jpg"))
        // Indexed with add's defaults: bucket 1, album "Camera", and a date equal to the file's
        // modification time in seconds.
        uri = media.add(picture)
    }

    /** The collection tab, then a tap on the saved picture. */
    private fun open(): PhotoViewFragment {
        // The tab is selected only when another screen shows, so calls made from the collection
        // leave it as it is.
        if (screen !is FragmentCollection) activity.binding.bottomBar.selectedItemId = R.id.fragment_collection
        Host.idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_photo)!!
        // Under Robolectric the list has no size until it is measured and laid out; before that no
        // view holder exists, and the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Host.idle()
        // Throws ClassCastException if the tap did not open the photo view.
        return screen as PhotoViewFragment
    }

    /** The toolbar's back (or home) button. */
    private fun toolbarBack(fragment: PhotoViewFragment) {
        val toolbar = fragment.binding!!.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Host.idle(150)
    }

    /**
     * Counts a dialog only while it shows and holds a rating bar, so a closed rating dialog or any
     * other dialog reads as null.
     */
    private fun ratingShown() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.rating_bar) != null }

    @Test
    fun showsThePicture() {
        val fragment = open()
        assertEquals(uri, fragment.mediaUri)
        // The fake records every cursor it hands out; every one must be closed once the photo view
        // is open. An empty list would pass as well.
        assertTrue(media.cursors.all { it.isClosed })
        // Polls up to 500 rounds of 20 ms of looper time plus 20 ms of sleep, about 20 s of real
        // time, before failing.
        waitFor("picture shown") { fragment.binding!!.photoView.drawable != null }
    }

    @Test
    fun shareSendsItsUri() {
        open().binding!!.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // Without this flag, the app receiving the share could not read the content uri.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun deleteAfterConfirmingRemovesThePictureAndGoesBackCancelKeepsIt() {
        val fragment = open()
        // Presses delete, then the given button on the confirmation dialog that appears.
        fun delete(button: Int) {
            fragment.binding!!.deleteButton.performClick()
            Host.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            Host.idle()
        }
        delete(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(picture.exists())
        assertEquals(1, media.count())
        // Cancel leaves both the file and its store row, and the screen stays put.
        assertTrue(screen is PhotoViewFragment)

        delete(AlertDialog.BUTTON_POSITIVE)
        assertFalse(picture.exists())
        // The row is gone as well as the file; the fake deletes by the id in the uri's last
        // segment.
        assertEquals(0, media.count())
        assertTrue(screen is FragmentCollection)
        // With the only picture gone, the view with id rl_container is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_container)!!.visibility)
    }

    @Test
    fun cropOpensTheCropScreenOnIt() {
        open().binding!!.cropButton.performClick()
        Host.idle()
        assertTrue(screen is CropFragment)
        // The crop screen's navigation arguments, read from the back stack entry rather than from
        // the fragment.
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(uri, args.getParcelable("photoUri", Uri::class.java))
        assertEquals("activity_photoview", args.getString("previous_act"))
    }

    @Test
    fun removeAdsOpensTheStore() {
        open().binding!!.removeAdsButton.performClick()
        Host.idle()
        assertTrue(screen is StoreFragment)
        assertEquals("sku_remove_ads", activity.navController.currentBackStackEntry!!.arguments!!.getString("flag_promote"))
    }

    // Pick, crop, edit, export: the export shows in the photo view, whose back leads home with nothing left behind.
    @Test
    fun backFromTheEditorPathGoesHome() {
        activity.navController.navigate(R.id.action_global_to_album)
        Host.idle()
        val grid = activity.findViewById<GridView>(R.id.gv_photo)!!
        // The album loads in the background; a count of 1 is the one picture indexed in setUp.
        waitFor("album loaded") { grid.adapter?.count == 1 }
        grid.performItemClick(null, 0, 0)
        Host.idle()
        // The cropper loads the image within the 4096 texture limit that Host.prepare set;
        // wholeImageRect stays null until it has.
        waitFor("picture cropped") { (screen as CropFragment).binding!!.cropImageView.wholeImageRect != null }
        (screen as CropFragment).binding!!.topAppBar.menu.performIdentifierAction(R.id.menu_done, 0)
        waitFor("editor opened") { screen is EditFragment }
        // The renderer's result for an export: a 64×64 RGBA frame.
        activity.getResultDataCallback(ByteArray(64 * 64 * 4) { 0x7f }, 64)
        waitFor("export shown") { screen is PhotoViewFragment }
        // Throws if the photo view opened without a file path.
        val exported = File((screen as PhotoViewFragment).displayFilePath!!)
        assertEquals(FileUtils.getAppPicturesDirectory(), exported.parentFile)
        assertTrue(exported.exists())

        activity.onBackPressedDispatcher.onBackPressed()
        Host.idle()
        assertTrue(screen is FragmentCreateNew)
        // No previous entry means the album, crop and edit screens were all removed from the back
        // stack.
        assertNull(activity.navController.previousBackStackEntry)
    }

    private fun later() {
        // Fails at once if no rating dialog is showing.
        val dialog = ratingShown()!!
        dialog.findViewById<View>(R.id.tv_cancel)!!.performClick()
        Host.idle()
        assertFalse(dialog.isShowing)
    }

    // Back by the toolbar offers the rating on the first start, then on the fourth counted one; "later" counts anew.
    @Test
    fun ratingDialogOnTheCountedStarts() {
        var fragment = open()
        toolbarBack(fragment)
        assertEquals("If you enjoy the app, please give us five stars.", ratingShown()!!.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        // The press that brings up the dialog does not navigate away.
        assertTrue(screen is PhotoViewFragment)
        later()

        toolbarBack(fragment)
        repeat(2) { toolbarBack(open()) }
        // Presses two to four went back to the collection with no rating dialog.
        assertTrue(screen is FragmentCollection)
        assertNull(ratingShown())

        fragment = open()
        toolbarBack(fragment)
        // After five toolbar backs the stored count reads 5, and the dialog has shown again.
        assertEquals(5, prefs.getInt("count_start_pref", -1))
        later()
        toolbarBack(fragment)
        assertTrue(screen is FragmentCollection)
        // After "later", the sixth press goes back with no dialog.
        assertNull(ratingShown())
    }

    // "Rate now" goes to the in-app review (not the store listing); once answered, back just goes back.
    @Test
    fun rateNowAnswersTheRating() {
        val fragment = open()
        toolbarBack(fragment)
        val dialog = ratingShown()!!
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        Host.idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, prefs.getInt("rating_pref", 0))
        // No activity was started, so nothing was sent to the store listing.
        assertNull(shadowOf(activity).nextStartedActivity)

        toolbarBack(fragment)
        assertTrue(screen is FragmentCollection)
        // With rating_pref set, no rating dialog comes up any more.
        assertNull(ratingShown())
    }

    @Test
    fun starsAnswerTheRating() {
        toolbarBack(open())
        val dialog = ratingShown()!!
        val stars = dialog.findViewById<RatingBar>(R.id.rating_bar)!!
        // Calls the listener directly as a user change; a two-star rating still counts as answered
        // and closes the dialog.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 2f, true)
        Host.idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, prefs.getInt("rating_pref", 0))
    }
}

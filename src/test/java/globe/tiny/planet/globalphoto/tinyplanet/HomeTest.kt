/*
 * Robolectric tests that start ActivityMain as a returning user, so the splash leads straight to
 * the create-new screen, and then check that screen's sample image, its remove-ads button, its
 * network banner, where create new leads and the notification-permission dialog. Network changes
 * are not made on the device; they are passed straight to the app's NetworkMonitor, found among
 * the callbacks registered on the ConnectivityManager shadow. Host.idle moves the main looper's
 * clock, so banners that hide after a delay can be checked at set times. The helpers read through
 * `started` on each call, so once home() relaunches, they all follow the new activity.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.NetworkMonitor

/**
 * Home (create new). Home after the onboarding is OnboardingTest's first run; remove ads →
 * the store and create new → the store popup → the album (ads shown) are StoreTest's; an ad-free
 * user's create new straight to the album is AdsTest's.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Set by home(); every test calls home() before any helper, because reading it earlier throws.
     */
    private lateinit var started: ActivityController<ActivityMain>
    /**
     * A getter rather than a stored value, so after the second home() in a test it returns the new
     * activity.
     */
    private val activity get() = started.get()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /** A returning user: the splash goes straight home. */
    private fun home() {
        started = Host.returningUser()
        // A failure here comes from the start itself, before any step of the test runs.
        assertEquals(R.id.fragment_create_new, at())
    }

    private fun at() = activity.navController.currentDestination!!.id
    /**
     * Looks only inside the view of the nav host's current screen; requireViewById throws when the
     * id is not there.
     */
    private fun view(id: Int): View = Host.screen(activity)!!.requireView().requireViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    /**
     * The latest dialog created, whether it is showing or not; null when none exists, and a
     * ClassCastException if it is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)!!
    /**
     * single() fails when zero or several NetworkMonitors are registered, so every use also checks
     * that the app registered exactly one.
     */
    private val monitor get() = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkMonitor>().single()

    @Test
    fun homeShowsASampleAndCreateNewAsksForPhotoAccessFirst() {
        home()
        assertNotNull((view(R.id.iv_random) as ImageView).drawable)
        assertEquals(View.VISIBLE, view(R.id.img_remove_ads).visibility)
        assertEquals(View.GONE, view(R.id.ll_network_notify).visibility)
        assertTrue(view(R.id.tv_create_new).performClick())
        Host.idle(100)
        assertEquals(R.id.fragment_permission, at())
        // The default true means a missing argument also fails; create new has to pass false
        // explicitly.
        assertFalse(Host.screen(activity)!!.requireArguments().getBoolean("isFromOnboarding", true))
    }

    @Test
    fun offlineTheBannerShowsAndBackOnlineItSaysSoForASecond() {
        home()
        // The shadow's default network; the same object is passed to both onLost and onAvailable.
        val network = connectivity.activeNetwork!!
        monitor.onLost(network)
        Host.idle(50)
        assertEquals(View.VISIBLE, view(R.id.ll_network_notify).visibility)
        assertEquals(app.getString(R.string.message_network_off), text(R.id.tv_network_status))
        // Five seconds later the offline banner is still up: it has no timeout, unlike the "back
        // online" message.
        Host.idle(5000)
        assertEquals(View.VISIBLE, view(R.id.ll_network_notify).visibility)
        monitor.onAvailable(network)
        Host.idle(50)
        assertEquals(app.getString(R.string.message_network_on), text(R.id.tv_network_status))
        assertEquals(View.VISIBLE, view(R.id.ll_network_notify).visibility)
        Host.idle(1000)
        assertEquals(View.GONE, view(R.id.ll_network_notify).visibility)
        // Only a return after a loss is announced.
        monitor.onAvailable(network)
        Host.idle(50)
        assertEquals(View.GONE, view(R.id.ll_network_notify).visibility)
    }

    @Test
    fun comingBackToHomeOnlineAfterALossAnnouncesTheNetworkOnce() {
        home()
        monitor.onLost(connectivity.activeNetwork!!)
        Host.idle(50)
        // The shadow's active network was never removed, so on resume the device reads as online
        // after a loss and the return is announced.
        started.pause().resume()
        Host.idle(50)
        assertEquals(app.getString(R.string.message_network_on), text(R.id.tv_network_status))
        Host.idle(1000)
        assertEquals(View.GONE, view(R.id.ll_network_notify).visibility)
        // The loss has already been announced, so a second resume shows nothing.
        started.pause().resume()
        Host.idle(50)
        assertEquals(View.GONE, view(R.id.ll_network_notify).visibility)
    }

    @Test
    fun theNotificationDialogsAllowAsksForThePermission() {
        home()
        // No click is needed: without POST_NOTIFICATIONS granted, reaching home shows this dialog
        // on its own.
        val dialog = dialog()!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.notification_permission_msg_detail), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertFalse(dialog.isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), request.requestedPermissions.toList())
    }

    @Test
    fun dontAllowOnlyClosesAndWithThePermissionNoDialogShowsAndThePushReceiverIsSet() {
        home()
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.idle()
        assertFalse(dialog()!!.isShowing)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(activity.registrationReceiver)
        // The first activity is torn down before the relaunch, so its dialog and receiver are out
        // of the way.
        started.pause().stop().destroy()

        // Clears the latest dialog, so a null from dialog() shows that the second start created
        // none, not just that the old one closed.
        ShadowDialog.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        home()
        assertNull(dialog())
        assertNotNull(activity.registrationReceiver)
    }
}

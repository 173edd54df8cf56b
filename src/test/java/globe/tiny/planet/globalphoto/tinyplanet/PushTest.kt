/*
 * Robolectric tests that build MyFirebaseMessagingService as the system would and call
 * onMessageReceived and onNewToken on it directly. message() puts everything in the data map;
 * RemoteMessage reads keys prefixed "gcm.n." as its notification part, so the same helper builds
 * both notification messages and data messages. Posted notifications come from the
 * NotificationManager shadow, and the intent saved in each one's content PendingIntent shows what
 * a tap would open. The last test starts the app as a returning user who has allowed
 * notifications, so a new token can be followed from the service into the stored preferences and
 * the receiver's log.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import globe.tiny.planet.globalphoto.tinyplanet.service.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The messaging service's notifications and its new-token path to the activity. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** The service as the system starts it for a message or a token. */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    private fun message(vararg data: Pair<String, String>) = RemoteMessage.Builder("app").setData(mapOf(*data)).build()

    /**
     * Only notifications still posted; cancelled ones drop out, which the check after resume
     * relies on.
     */
    private fun posted(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * getCharSequence gives null when the title is absent, and Kotlin's toString on null returns
     * "null" instead of throwing.
     */
    private fun Notification.title() = extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString()

    /**
     * The intent the PendingIntent was built from, that is, what a tap on the notification would
     * start.
     */
    private val Notification.opens get() = shadowOf(contentIntent).savedIntent

    @Test
    fun aNotificationMessageIsShownAndOpensTheAppOnItsPage() {
        service().onMessageReceived(message("gcm.n.title" to "Hello", "gcm.n.body" to "World", "page" to "store", "msid" to "7"))
        val shown = posted().single()
        assertEquals("Hello", shown.title())
        assertEquals("World", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        assertTrue(shown.flags and Notification.FLAG_AUTO_CANCEL != 0)
        val opens = shown.opens
        assertEquals(ActivityMain::class.java.name, opens.component!!.className)
        assertEquals("store", opens.getStringExtra("page"))
        // The body is passed on twice: as the notification's text and as the "message" extra.
        assertEquals("World", opens.getStringExtra("message"))
        assertEquals("7", opens.getStringExtra("msid"))
    }

    @Test
    fun aNotificationMessageArrivingInTheBackgroundIsLeftToTheSystem() {
        val am = app.getSystemService(ActivityManager::class.java)
        // The app's only process is marked cached, so it reads as not in the foreground and
        // nothing is posted.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            pkgList = arrayOf(app.packageName)
        }))
        service().onMessageReceived(message("gcm.n.title" to "Hello", "gcm.n.body" to "World"))
        assertTrue(posted().isEmpty())
    }

    @Test
    fun aDataMessageIsShownWithItsPictureOrItsTextAlsoWithoutATitle() {
        // An 8×8 PNG in a temporary file; its file: URI goes in the message's "image" key.
        val picture = File.createTempFile("push", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val service = service()
        service.onMessageReceived(message("title" to "D", "body" to "with picture", "page" to "collection", "image" to picture.toURI().toString()))
        var shown = posted().single()
        assertEquals("D", shown.title())
        assertEquals("collection", shown.opens.getStringExtra("page"))
        // A picture extra is present only when the picture was loaded into a big-picture style.
        assertNotNull(shown.extras.get(NotificationCompat.EXTRA_PICTURE))
        service.onMessageReceived(message("title" to "E", "body" to "no picture"))
        // Still a single notification after a second message, so the new one replaced the first.
        shown = posted().single()
        assertEquals("E", shown.title())
        // Without an image, the body is set as big text.
        assertEquals("no picture", shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        service.onMessageReceived(message("body" to "untitled"))
        // Without a title, the notification is still posted with its body text.
        assertEquals("untitled", posted().single().extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    /** A user who allowed notifications: home sets the receiver, registered from the next resume. */
    @Test
    fun aNewTokenIsStoredFailsToRegisterQuietlyAndReachesTheActivity() {
        // With the permission granted, home shows no dialog and sets the receiver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val started = Host.returningUser()
        service().onMessageReceived(message("gcm.n.title" to "Hello", "gcm.n.body" to "World"))
        assertEquals(1, posted().size)
        // Back to the app: the receiver is registered and shown notifications are cleared.
        started.pause().resume()
        assertTrue(posted().isEmpty())
        // Drops earlier log entries, so only the token's own entry is checked.
        ShadowLog.clear()
        service().onNewToken("token-1")
        // Lets the broadcast from the service reach the receiver on the main looper.
        Host.idle()
        assertEquals("token-1", app.getSharedPreferences("tg_firebase", Context.MODE_PRIVATE).getString("regId", null))
        // Exactly one entry under this tag: the new token reached the registered receiver once.
        assertEquals(listOf("Registered: token-1"), ShadowLog.getLogsForTag("PushBroadcastReceiver").map { it.msg })
    }
}

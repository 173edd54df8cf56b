/*
 * Acts as an ActivityResultCallback whose result handler does nothing and, when built with a
 * context, posts notifications. showNotification makes sure the channel exists, wraps the tap
 * intent, optionally downloads a picture and posts the notification under one fixed ID. The
 * context constructor must have been used before showNotification is called, or the lateinit
 * context throws. clearNotifications cancels all of the app's shown notifications.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.net.URL

/**
 * The notification-permission result (kind 1: nothing more to do), the clearing of shown notifications,
 * and, built with a context (kind 3), the notifications of push messages ([showNotification]).
 */
class NotificationUtils(val kind: Int) : ActivityResultCallback<Any?> {
    private lateinit var context: Context

    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, kind: Int, flag: Boolean) : this(kind) {
        this.context = context
    }

    override fun onActivityResult(result: Any?) {}

    /** Shows [title] and [message]; a tap starts [intent]. A picture at [imageUrl] is downloaded and shown big. */
    fun showNotification(title: String?, message: String?, intent: Intent, imageUrl: String?) {
        // Notification channels exist from API 26 on. Creating the channel again on each call is
        // harmless, because the system keeps the existing channel with that ID.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes a new call refresh the extras of an
        // existing PendingIntent for an equal intent. FLAG_IMMUTABLE is required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The download blocks the calling thread. On the main thread Android throws
        // NetworkOnMainThreadException, and the catch turns that, like a bad URL or undecodable
        // data, into a text-only notification.
        val picture = if (imageUrl.isNullOrEmpty()) null else try {
            URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(
                if (picture != null) NotificationCompat.BigPictureStyle().bigPicture(picture)
                else NotificationCompat.BigTextStyle().bigText(message)
            )
        // Because the ID is fixed, each new notification replaces the previous one rather than
        // stacking beside it.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "push"
        private const val NOTIFICATION_ID = 100

        @JvmStatic
        fun clearNotifications(context: Context) {
            NotificationManagerCompat.from(context).cancelAll()
        }
    }
}

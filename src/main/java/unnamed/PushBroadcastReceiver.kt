package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

/** The activity's receiver of the messaging service's local broadcasts: a new token, or a push message to show. */
class PushBroadcastReceiver(val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored; kind is never read.
        when (intent.action) {
            "registrationComplete" -> Log.d("PushBroadcastReceiver", "Registered: " + intent.getStringExtra("token"))
            "pushNotification" -> Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show()
        }
    }
}

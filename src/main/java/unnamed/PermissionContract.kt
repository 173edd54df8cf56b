/*
 * Wraps a stock AndroidX permission contract behind untyped Any? input and output, chosen by the
 * constructor used. The ActivityMain constructor wraps RequestPermission, which takes one
 * permission string and returns a Boolean. The Int constructor wraps RequestMultiplePermissions,
 * which takes a string array and returns a map of results. Every method forwards to the wrapped
 * contract.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain

/** The permission requests: one permission for the activity (notifications), several for the photo-permission screen. */
@Suppress("UNCHECKED_CAST")
class PermissionContract private constructor(private val delegate: ActivityResultContract<Any?, Any?>) :
    ActivityResultContract<Any?, Any?>() {

    constructor(activity: ActivityMain) : this(ActivityResultContracts.RequestPermission() as ActivityResultContract<Any?, Any?>)

    constructor(kind: Int) : this(ActivityResultContracts.RequestMultiplePermissions() as ActivityResultContract<Any?, Any?>)

    override fun createIntent(context: Context, input: Any?): Intent = delegate.createIntent(context, input)

    /**
     * Forwarding this lets a request whose permissions are already granted return at once, without
     * launching an intent.
     */
    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? =
        delegate.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = delegate.parseResult(resultCode, intent)
}

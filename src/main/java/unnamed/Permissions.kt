package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The app's runtime-permission checks. */
object Permissions {
    /** Photo picking's permission: READ_MEDIA_IMAGES from API 33, before it read and write storage. */
    @JvmStatic
    fun hasPhotoPermission(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33, only READ_MEDIA_IMAGES is needed.
        ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
    } else {
        // Below API 33, both storage permissions must be granted. Having only one of them counts
        // as no access.
        ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
    }
}

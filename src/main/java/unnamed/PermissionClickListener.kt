package unnamed

import android.os.Build
import android.view.View
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PermissionFragment

/** The permission screen's buttons: 0 asks for photo access, 1 skips; either way the screen moves on. */
class PermissionClickListener(private val fragment: PermissionFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The permissions FragmentCreateNew checks before it opens the album.
            0 -> fragment.permissionLauncher?.launch(
                if (Build.VERSION.SDK_INT >= 33) arrayOf("android.permission.READ_MEDIA_IMAGES")
                else arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            )
            // Skipping moves on without asking for any permission.
            1 -> fragment.navigateNext()
        }
    }
}

package unnamed

import android.content.Context
import android.content.DialogInterface
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import globe.tiny.planet.globalphoto.tinyplanet.fragment.PhotoViewFragment
import java.io.File

/** Native ads are off where remote "show_popup_ads" is "0", which turns off the editor's ads too. */
val Context.isNativeAdsDisabled: Boolean
    get() = FirebaseRemoteConfig.getInstance().getString("show_popup_ads") == "0"

/** The photo view's confirmed delete (kind 5): the file and its media-store row go, then the screen is left. */
class FragmentActionListener(private val kind: Int, private val fragment: PhotoViewFragment, private val activity: HostActivity) :
    DialogInterface.OnClickListener {
    /**
     * The media-store row goes first, then the file, and each is skipped when its source is null.
     * Only then does the dialog close and the screen leave.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.mediaUri?.let { activity.contentResolver.delete(it, null, null) }
        fragment.displayFilePath?.let { File(it).delete() }
        dialog.dismiss()
        fragment.navigateBack()
    }
}

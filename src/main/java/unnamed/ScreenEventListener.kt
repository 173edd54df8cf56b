package unnamed

import android.app.Activity
import android.net.Uri
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import globe.tiny.planet.globalphoto.tinyplanet.fragment.CropFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCollection
import java.io.File

/**
 * The screens' merged listener, by kind: 8 the crop screen's "done" menu item, 13 the rating
 * dialog's review request, 21 the collection's result of a media-store change request.
 */
class ScreenEventListener(private val kind: Int, private val target: Any) :
    Toolbar.OnMenuItemClickListener, OnCompleteListener<ReviewInfo>, ActivityResultCallback<ActivityResult> {

    // Kind 8: crops into crop.jpg in the cache folder; CropFragment.onCropImageComplete opens the editor.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The name is fixed, so each crop replaces the previous crop.jpg.
        val output = Uri.fromFile(File(FileUtils.getCacheDirectory(), "crop.jpg"))
        (target as CropFragment).binding?.cropImageView?.croppedImageAsync(saveCompressQuality = 100, customOutputUri = output)
        // Every menu item of this toolbar counts as handled and starts the crop.
        return true
    }

    // Kind 13: keeps the granted review request for the rating dialog's buttons.
    override fun onComplete(task: Task<ReviewInfo>) {
        (target as RatingDialogState).reviewInfo = if (task.isSuccessful) task.result else null
    }

    // Kind 21: a confirmed change to the media store lists the collection's pictures again.
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled or refused request leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK) (target as FragmentCollection).loadPhotos()
    }
}

/*
 * Loads an image from a content Uri as a coroutine body. loadBitmap decodes it on the calling
 * dispatcher, copies it to ARGB_8888 and passes it through EditFragment.blendEdges, then switches
 * to the main thread to run PhotoLoadedStep. Any exception, including a null Uri or a failed
 * decode, runs PhotoLoadFailedStep on the main thread instead. Both step classes are suspend
 * lambdas used as withContext blocks.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Decodes the cropped photo off the main thread and hands the seamless panorama to the editor. */
class LoadPhotoJob(
    private val context: Context,
    private val imageUri: Uri?,
    private val fragment: EditFragment,
    private val fragmentContext: Context,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadBitmap()

    suspend fun loadBitmap() {
        try {
            val resolver = context.contentResolver
            // Before API 29 the older MediaStore.getBitmap call is used. From API 29 on,
            // ImageDecoder is used, and it yields null here only when imageUri is null.
            val decodedBitmap: Bitmap? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getBitmap(resolver, imageUri)
            } else {
                val source = imageUri?.let { ImageDecoder.createSource(resolver, it) }
                source?.let { ImageDecoder.decodeBitmap(it) }
            }
            // Throwing sends a missing image down the same failure path as a decode error.
            if (decodedBitmap == null) {
                throw Exception("Decoded bitmap is null")
            } else {
                // ImageDecoder may return a hardware-backed bitmap whose pixels cannot be read
                // directly, so blending works on an ARGB_8888 copy.
                val bitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, false)
                val full360Bitmap = EditFragment.blendEdges(fragment, bitmap)
                // The original decodedBitmap goes along so that the main-thread step can recycle
                // it once the renderer holds the panorama.
                withContext(Dispatchers.Main, PhotoLoadedStep(fragment, decodedBitmap, full360Bitmap, null, 3))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure step runs on the main thread because it shows a toast and navigates.
            withContext(Dispatchers.Main, PhotoLoadFailedStep(fragment, fragmentContext, null, 2))
        }
    }
}

/** Main-thread step after a load: the renderer takes the panorama, the decoded original is dropped. */
class PhotoLoadedStep(
    private val fragment: EditFragment,
    private val decodedBitmap: Bitmap,
    private val panorama: Bitmap,
    completion: Continuation<Unit>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If renderer is null, the panorama is dropped, but the original bitmap is still recycled.
        fragment.renderer?.bitmap = panorama
        decodedBitmap.recycle()
    }
}

/** Main-thread step after a failed load: tell the user and leave. */
class PhotoLoadFailedStep(
    private val fragment: EditFragment,
    private val context: Context,
    completion: Continuation<Unit>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This guard covers a fragment that was detached during the load; findNavController would
        // throw for such a fragment.
        if (fragment.isAdded) {
            Toast.makeText(context, "Cannot load image!", Toast.LENGTH_SHORT).show()
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}

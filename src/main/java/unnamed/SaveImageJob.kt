/*
 * Turns a square raw pixel buffer into a scaled, optionally logo-stamped image, saves it and then
 * moves to the main thread. SaveImageJob does the bitmap work and stores the saved file on the
 * fragment; BitmapSaveTask then reads that file, dismisses progress and either shows a toast or
 * opens the photo view, depending on the export preference.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.widget.Toast

import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.fragment.EditFragment

import java.nio.Buffer
import java.nio.ByteBuffer

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageJob(
    private val size: Int,
    private val bitmapBuffer: ByteArray,
    private val fragment: EditFragment,
    private val context: Context,
    private val activity: HostActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        // ARGB_8888 uses 4 bytes per pixel, so bitmapBuffer must hold at least size*size*4 bytes
        // or copyPixelsFromBuffer throws.
        val tempBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val buffer = ByteBuffer.wrap(bitmapBuffer)
        (buffer as Buffer).rewind()
        tempBitmap.copyPixelsFromBuffer(buffer)
        // For example size 2000 with renderOption 0 gives a 1000x1000 output; 1 gives 1500x1500;
        // any other value keeps full size.
        val renderScale = when (fragment.renderOption) {
            0 -> 0.5f
            1 -> 0.75f
            else -> 1f
        }
        val baseSize = tempBitmap.width
        var transform = Matrix().apply {
            postScale(renderScale, renderScale)
        }
        var tempRenderedBitmap =
            Bitmap.createBitmap(tempBitmap, 0, 0, baseSize, baseSize, transform, false)
        tempBitmap.recycle()
        val options = BitmapFactory.Options()
        // Without this the logo would be rescaled for screen density before the ratio below is
        // computed.
        options.inScaled = false
        // add app logo
        if (!fragment.renderFlag) {
            val logoBitmap = BitmapFactory.decodeResource(
                fragment.resources,
                R.drawable.app_logo,
                options
            )
            val canvas = Canvas(tempRenderedBitmap)
            transform = Matrix().apply {
                // Scales the logo to a third of the output width: a 1000-pixel output and a
                // 200-pixel logo give ratio 1.667, about 333 pixels.
                val ratio: Float = (tempRenderedBitmap.width / 3.0f) / logoBitmap.width
                postScale(ratio, ratio)
            }
            val bitmap = Bitmap.createBitmap(
                logoBitmap, 0, 0, logoBitmap.width, logoBitmap.height, transform, false
            )
            logoBitmap.recycle()
            // Offsets by the size difference so the logo's corner meets the output's bottom-right
            // corner.
            transform = Matrix().apply {
                setTranslate(
                    (tempRenderedBitmap.width - bitmap.width).toFloat(),
                    (tempRenderedBitmap.height - bitmap.height).toFloat()
                )
            }
            val screenPaint = Paint().apply {
                isFilterBitmap = true
            }
            canvas.drawBitmap(bitmap, transform, screenPaint)
            bitmap.recycle()
        }
        val file = saveBitmap(context, tempRenderedBitmap)
        // BitmapSaveTask reads outputFile to show the saved path.
        fragment.outputFile = file
        tempBitmap.recycle()
        tempRenderedBitmap.recycle()
        (buffer as Buffer).clear()
        // UI calls such as dialogs, toasts and navigation must run on the main thread.
        withContext(Dispatchers.Main, BitmapSaveTask(fragment, context, activity, null))
    }
}

/** Main-thread step after a save: stay for the next export when exporting continuously, else show the photo. */
class BitmapSaveTask(
    private val fragment: EditFragment,
    private val context: Context,
    private val activity: HostActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dismissProgressDialog()
        fragment.renderDone = false
        // The preference file is named after the package, and an absent key reads as 0, which
        // falls through to opening the photo view.
        val exportOption = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getInt("export_option", 0)
        if (exportOption == 1 && fragment.continuousExportUnlocked) {
            Toast.makeText(context, fragment.outputFile?.path, Toast.LENGTH_SHORT).show()
        } else {
            EditFragment.navigateToPhotoView(fragment)
        }
    }
}

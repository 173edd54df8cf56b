/*
 * Finds the app's pictures folder, saves bitmaps there as JPEG files, and tells the media scanner
 * about new or deleted files. saveBitmap gets the folder from getAppPicturesDirectory, writes the
 * file, and requests scans twice: once on a new thread through MediaScanTask and once through
 * scanFile.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Where the app keeps its pictures, and the media scan after a file changes. */
object FileUtils {
    /** The folder of the cropped photo handed from the crop screen to the editor. */
    @JvmStatic
    fun getCacheDirectory(): File = AdsHelper.getAppContext().cacheDir

    @JvmStatic
    fun scanFile(context: Context, file: File) {
        try {
            // Before Android 10, a media-mounted broadcast covers the whole external storage root;
            // from Android 10 on, only the given file's path is scanned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val folder = Environment.getExternalStorageDirectory().path
                val uri = Uri.parse("file://$folder")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, uri))
            } else {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            }
        } catch (e: Exception) {
            e.message
        }

    }

    @JvmStatic
    fun getAppPicturesDirectory(): File {
        val picturesDirectory: File
        // When external storage is not mounted, the folder is placed under the system data
        // directory instead, still named after the app.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            picturesDirectory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AdsHelper.getAppContext().resources
                    .getString(R.string.app_name)
            )
        } else {
            picturesDirectory = File(
                Environment.getDataDirectory(),
                AdsHelper.getAppContext().resources
                    .getString(R.string.app_name)
            )
        }
        if (!picturesDirectory.exists()) {
            // mkdirs also creates any missing parent folders.
            picturesDirectory.mkdirs()
        }
        return picturesDirectory
    }
}

fun saveBitmap(context: Context, bitmap: Bitmap): File {
    // The file is named after the current time, to the second, and Locale.US keeps the digits
    // ASCII whatever the device's locale.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    val imageFile = File(FileUtils.getAppPicturesDirectory(), timeStamp + ".jpg")

    try {
        // If the file already exists, createNewFile returns false and the stream below overwrites
        // it.
        imageFile.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    var output: OutputStream? = null
    try {
        output = FileOutputStream(imageFile)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }

    // Quality 100 is the highest JPEG quality.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output!!)
    Thread(MediaScanTask(21, context, imageFile)).start()
    try {
        output.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    // The bitmap's pixels are freed here, so callers must not use the bitmap after saving.
    bitmap.recycle()
    FileUtils.scanFile(context, imageFile)

    return imageFile
}

/** Announces a new picture to the media scanner. */
class MediaScanTask(private val kind: Int, private val context: Context, private val file: File) : Runnable {
    /**
     * Null MIME types let the scanner infer the type from the file extension, and the null
     * callback means no completion is reported.
     */
    override fun run() = MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
}

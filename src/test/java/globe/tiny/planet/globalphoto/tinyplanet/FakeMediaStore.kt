package globe.tiny.planet.globalphoto.tinyplanet

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.junit.Assert.fail
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store (authority "media"), which Robolectric leaves out: one images table in
 * SQLite, queried as the app queries it; an item uri opens its row's file.
 */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    /** Every cursor the app's queries were given, to tell that it closes them. */
    val cursors = ArrayList<Cursor>()

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so each install starts with an empty table.
        db = SQLiteDatabase.create(null)
        // Only the columns the app reads are kept; date_added is in seconds.
        db.execSQL("create table images(_id integer primary key, _data text, bucket_id integer, bucket_display_name text, date_added integer)")
        return true
    }

    /**
     * The uri is ignored, so every query hits the one images table. Each cursor is kept so that
     * tests can check it was closed.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        db.query("images", p, s, a, null, null, o).also { cursors += it }

    /**
     * The new row id is appended to the uri; a failed insert gives -1.
     */
    override fun insert(uri: Uri, v: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("images", null, v))

    /**
     * Only the id in the uri's last segment selects the row; the selection arguments are ignored.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("images", "_id = ?", arrayOf(uri.lastPathSegment))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.query("images", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use {
            // With no row for the id, moveToFirst fails and getString throws.
            it.moveToFirst()
            ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }

    override fun getType(uri: Uri) = "image/jpeg"

    /**
     * Updates change nothing and report 0 rows.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    fun count() = db.query("images", null, null, null, null, null, null).use { it.count }

    /** Indexes [file] as the media scanner would; returns its content uri. */
    fun add(file: File, bucket: Long = 1, album: String = "Camera", date: Long = file.lastModified() / 1000): Uri =
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.absolutePath); put("bucket_id", bucket); put("bucket_display_name", album); put("date_added", date)
        })

    companion object {
        // Registered under the authority "media", so the app's MediaStore uris resolve to this
        // provider.
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        /** Writes a 400×300 JPEG: red left half with a green top-left quarter, blue right half. */
        fun picture(file: File): File {
            val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawColor(Color.BLUE)
                // save/restore keeps the red clip from limiting the green draw that follows.
                save(); clipRect(0, 0, 200, 300); drawColor(Color.RED); restore()
                clipRect(0, 0, 200, 150); drawColor(Color.GREEN)
            }
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            return file
        }

        /** Runs the main thread until [done] holds; background loads (photos, the cropper) need real time too. */
        fun waitFor(what: String, done: () -> Boolean) {
            // Up to 500 rounds of 20 ms looper time plus 20 ms real sleep: about 10 s of each
            // before it fails.
            repeat(500) { Host.idle(20); if (done()) return; Thread.sleep(20) }
            fail("timed out: $what")
        }
    }
}

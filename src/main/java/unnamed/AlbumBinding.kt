package unnamed

import android.content.Context
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.MaterialToolbar
import globe.tiny.planet.globalphoto.tinyplanet.R

/** The views of the album screen (layout activity_album) that it keeps. */
class AlbumBinding(
    val container: ShimmerFrameLayout, val gvAlbum: RecyclerView, val gvPhoto: GridView, val imgRemoveAds: ImageView,
    val ivArrow: ImageView, val llAdsContainer: BannerLayoutBinding, val rlAlbumList: RelativeLayout,
    val rlContainer: RelativeLayout, val rlShowAlbumList: RelativeLayout, val rlSpace: RelativeLayout,
    val topAppBar: MaterialToolbar, val tvAlbumName: TextView, val tvShowAllPhoto: TextView
)

/** Told which album was picked in the album list. */
interface AlbumListener {
    fun onAlbumSelected(album: AlbumItem)
}

/** An album of the media store (a bucket): its id, name and photos, newest first. */
class AlbumItem(val id: Long, val name: String, val photos: ArrayList<PhotoItem>)

/** The media store's photos, newest first, and the albums (buckets) they are in. */
class PhotoDataSource(private val context: Context) {
    /** Fills [photos] with every photo and returns their albums in the order first met. */
    fun load(photos: ArrayList<PhotoItem>): ArrayList<AlbumItem> {
        // LinkedHashMap keeps albums in first-met order; with DATE_ADDED DESC, the album of the
        // newest photo comes first.
        val albums = LinkedHashMap<Long, AlbumItem>()
        // A null cursor leaves photos untouched and returns an empty list.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indices follow the projection: 0 the file path, 1 the bucket id, 2 the bucket
                // name.
                val photo = PhotoItem(cursor.getString(0))
                // photos is appended to and never cleared, so pass an empty list.
                photos.add(photo)
                val id = cursor.getLong(1)
                // A null bucket name becomes empty; each photo is the same object in both lists.
                albums.getOrPut(id) { AlbumItem(id, cursor.getString(2).orEmpty(), ArrayList()) }.photos.add(photo)
            }
        }
        return ArrayList(albums.values)
    }
}

/** The album list (gv_album): a row per album with its photo count; a tap picks the album. */
class AlbumAdapter(private val albums: List<AlbumItem>, private val listener: AlbumListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)) {}

    override fun getItemCount() = albums.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val album = albums[position]
        (holder.itemView as TextView).text = "${album.name} (${album.photos.size})"
        holder.itemView.setOnClickListener { listener.onAlbumSelected(album) }
    }
}

/** The album screen's photo grid (gv_photo): a thumbnail per photo. */
class PhotoAdapter(private val context: Context, private val photos: ArrayList<PhotoItem>) : BaseAdapter() {
    override fun getCount() = photos.size

    override fun getItem(position: Int) = photos[position]

    /**
     * Positions serve as ids, so ids change when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused row keeps its view; item_album_photo's root must be an ImageView or the cast
        // throws.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_album_photo, parent, false)
        Glide.with(context).load(photos[position].mPhotoUri).into(view as ImageView)
        return view
    }
}

/*
 * Holds the collection screen's views and drives its photo grid. ImageAdapter binds each PhotoItem
 * with Glide and reads the fragment's selectMode; the holder listeners pass the live adapter
 * position into it. Selection state lives in two places, each item's isSelected and the fragment's
 * selectMode, and CollectionClickListener clears both together. FileComparator orders files newest
 * first.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.fragment.FragmentCollection
import java.io.File

/** The views of the collection screen (layout fragment_collection) that it keeps. */
class CollectionBinding(
    val bottomBar: LinearLayout, val containerLayout: RelativeLayout, val photoRecycler: RecyclerView,
    val cancelView: TextView, val deleteView: TextView, val messageView: TextView, val startEditView: TextView
)

/**
 * The collection's grid of saved pictures. A tap opens one in the photo view, or in selection
 * toggles it; a long press starts selection.
 */
class ImageAdapter(fragment: FragmentCollection, private val photos: ArrayList<PhotoItem>, private val context: Context) :
    RecyclerView.Adapter<ImageViewHolder>() {
    /**
     * The fragment whose selectMode decides what a tap does; while it is null, taps do nothing and
     * long presses return false so they are not consumed.
     */
    var listener: FragmentCollection? = fragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_collection_photo, parent, false))

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val photo = photos[position]
        Glide.with(context).load(photo.path).into(holder.preview)
        holder.selectedCover.visibility = if (photo.isSelected) View.VISIBLE else View.GONE
        // In selection mode every item shows its check icon, while the cover appears only on
        // selected items.
        holder.iconSelect.visibility = if (listener?.selectMode == true) View.VISIBLE else View.GONE
        holder.iconSelect.setImageResource(if (photo.isSelected) R.drawable.ic_check_on else R.drawable.ic_check_off)
    }

    fun onItemClick(position: Int) {
        val fragment = listener ?: return
        // getOrNull turns a NO_POSITION (-1) from a holder that is detached or being updated into
        // a silent return.
        val photo = photos.getOrNull(position) ?: return
        if (fragment.selectMode) {
            photo.isSelected = !photo.isSelected
            // Only the tapped item is rebound, because selectMode itself does not change here.
            notifyItemChanged(position)
        } else {
            val args = Bundle().apply {
                putString("display_file_path", photo.path)
                putString("previous_act", "activity_collection")
            }
            // The photo view destination receives the file path and the screen it was opened from.
            NavHostFragment.findNavController(fragment).navigate(R.id.action_collection_to_photo_view, args)
        }
    }

    fun onItemLongClick(position: Int): Boolean {
        val fragment = listener ?: return false
        fragment.selectMode = true
        photos.getOrNull(position)?.isSelected = true
        fragment.binding?.bottomBar?.visibility = View.VISIBLE
        // Every item is rebound, not just the pressed one, because entering selection mode makes
        // the check icon appear on all of them.
        notifyDataSetChanged()
        return true
    }
}

/** A tap on a grid item (kind 0). */
class HolderClickListener(private val kind: Int, private val adapter: ImageAdapter, private val holder: ImageViewHolder) :
    View.OnClickListener {
    /**
     * The position is read at tap time, so it reflects inserts or removals made after the holder
     * was bound.
     */
    override fun onClick(view: View) = adapter.onItemClick(holder.bindingAdapterPosition)
}

/** A long press on a grid item. */
class HolderLongClickListener(private val adapter: ImageAdapter, private val holder: ImageViewHolder) :
    View.OnLongClickListener {
    override fun onLongClick(view: View) = adapter.onItemLongClick(holder.bindingAdapterPosition)
}

/** The collection's selection bar: [kind] 0 deletes the selected pictures once confirmed, 1 leaves selection. */
class CollectionClickListener(private val fragment: FragmentCollection, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> ConfirmDialog(view.context).apply {
                setTitle(fragment.getString(R.string.dialog_delete_title))
                setMessage(fragment.getString(R.string.dialog_delete_message))
                setNegativeButton(fragment.getString(R.string.action_cancel)) { dialog, _ -> dialog.dismiss() }
                setPositiveButton(fragment.getString(R.string.action_delete)) { _, _ ->
                    fragment.photoFiles?.filter { it.isSelected }?.forEach {
                        val file = File(it.mPhotoUri)
                        file.delete()
                        FileUtils.scanFile(view.context.applicationContext, file)
                    }
                    leaveSelection()
                    // After deletion, selection is cleared first and then the list is reloaded
                    // from disk.
                    fragment.loadPhotos()
                }
                show()
            }
            else -> {
                leaveSelection()
                // leaveSelection does not notify the adapter, so the cancel path refreshes the
                // grid itself; the delete path calls loadPhotos instead.
                fragment.photoAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun leaveSelection() {
        fragment.selectMode = false
        fragment.photoFiles?.forEach { it.isSelected = false }
        fragment.binding?.bottomBar?.visibility = View.GONE
    }
}

/** Orders files; kind 4: newest first. */
class FileComparator(private val kind: Int) : Comparator<File> {
    /**
     * The arguments are swapped to get descending order: files modified at 200 and 100 give
     * compare(file100, file200) = 200.compareTo(100) = 1, so file200 comes first.
     */
    override fun compare(a: File, b: File) = b.lastModified().compareTo(a.lastModified())
}

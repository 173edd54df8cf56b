/*
 * Rows are bound from items. context must be assigned before the RecyclerView asks for views,
 * because both onCreateViewHolder and onBindViewHolder read this lateinit field. The crop view is
 * reached through the listener's binding, so with no listener a tap only stores the index and
 * redraws the list.
 */
package globe.tiny.planet.globalphoto.tinyplanet.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.R
import unnamed.RatioItem

/**
 * The crop screen's ratio strip. A tap fixes the crop box to the ratio (0 frees it) and stores the
 * index as "ratio_index", which onResume applies again; the stored index is drawn highlighted.
 */
class RatioAdapter : RecyclerView.Adapter<RatioAdapter.Holder>() {
    lateinit var context: Context
    var items: ArrayList<RatioItem> = arrayListOf()
    var listener: CropFragment? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.iv_ratio_brand)!!
        val name = view.findViewById<TextView>(R.id.tv_ratio_name)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_ratio, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val brand = when (item.brand) {
            "instagram" -> R.drawable.ic_instagram
            "facebook" -> R.drawable.ic_facebook
            "pinterest" -> R.drawable.ic_pinterest
            "twitter" -> R.drawable.ic_twitter
            else -> 0
        }
        holder.icon.setImageResource(brand)
        // A brand the when does not know gets resource 0, and its icon is hidden.
        holder.icon.visibility = if (brand == 0) View.GONE else View.VISIBLE
        holder.name.text = item.name
        // The stored index defaults to 0, so with nothing saved the first row is the highlighted
        // one.
        holder.name.setTextColor(context.getColor(if (prefs.getInt("ratio_index", 0) == position) R.color.yellow else R.color.white))
        holder.itemView.setOnClickListener {
            prefs.edit().putInt("ratio_index", position).apply()
            // item.ratio must split on the colon into at least two integers, for example 16:9
            // gives x 16 and y 9. Fewer parts or a non-number throws, and this happens even for
            // row 0, since the ratio is parsed before the position check.
            val (x, y) = item.ratio.split(":").map { it.toInt() }
            listener?.binding?.cropImageView?.run { if (position == 0) setFixedAspectRatio(false) else setAspectRatio(x, y) }
            // Redraws every row, so the old highlight is cleared and the tapped row takes it.
            notifyDataSetChanged()
        }
    }
}

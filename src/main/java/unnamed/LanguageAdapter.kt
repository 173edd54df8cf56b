package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import globe.tiny.planet.globalphoto.tinyplanet.R
import globe.tiny.planet.globalphoto.tinyplanet.fragment.LanguageFragment
import globe.tiny.planet.globalphoto.tinyplanet.model.Language

/** The language rows of LanguageFragment, single choice: a tap picks the row and turns the continue button on. */
class LanguageAdapter(private val items: List<Language>, private val fragment: LanguageFragment) :
    RecyclerView.Adapter<LanguageAdapter.Holder>() {

    /** The picked language, read by the continue action (ActionClickListener 5); none until a row is tapped. */
    var selected: Language? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tv_language)
        val check: ImageView = view.requireViewById(R.id.img_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = items[position]
        holder.name.text = language.strLanguage
        // The check follows equality with the picked language, not the row position, so it stays
        // right as rows are recycled.
        holder.check.setImageResource(if (language == selected) R.drawable.ic_radio_on else R.drawable.ic_radio_off)
        holder.itemView.setOnClickListener {
            selected = language
            // A full refresh is used because the previously checked row must be cleared and its
            // position is not kept.
            notifyDataSetChanged()
            // This runs on every tap, so later taps only re-enable a button that is already on.
            fragment.updateContinueButton(true)
        }
    }
}

/*
 * Row holder for an image list. It looks up the select icon, preview image and selected-state
 * cover once at creation, and wires click and long-click listeners that each get the adapter and
 * this holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import globe.tiny.planet.globalphoto.tinyplanet.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageViewHolder(final ImageAdapter adapter, View view) {
        super(view);
        this.iconSelect = view.findViewById(R.id.iv_icon_select);
        this.preview = view.findViewById(R.id.iv_preview);
        this.selectedCover = view.findViewById(R.id.rl_cover_selected);
        view.setOnClickListener(new HolderClickListener(0, adapter, this));
        view.setOnLongClickListener(new HolderLongClickListener(adapter, this));
    }

    public final ConstraintLayout selectedCover;

    public final ImageView iconSelect;

    public final ImageView preview;
}

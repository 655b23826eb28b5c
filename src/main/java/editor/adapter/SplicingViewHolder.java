/*
 * Holds the icon and border of one splicing tile, clips both to rounded rectangles through
 * RoundOutlineProvider modes 0 and 1, and forwards taps. The holder leaves the adapter's selection
 * unchanged and passes the tap to the adapter's listener.
 */
package editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

import photo.gallery.editor.R;

public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatImageView borderView;
    public final SplicingAdapter adapter;
    public final AppCompatImageView iconView;

    public SplicingViewHolder(SplicingAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = itemView.findViewById(R.id.iv_splicing_layout_icon);
        this.borderView = itemView.findViewById(R.id.editor_splicing_layout_border);
        itemView.setOnClickListener(this);
        // setClipToOutline makes the view clip its drawing to the outline the provider supplies.
        this.iconView.setOutlineProvider(new RoundOutlineProvider(this, 0));
        this.iconView.setClipToOutline(true);
        this.borderView.setOutlineProvider(new RoundOutlineProvider(this, 1));
        this.borderView.setClipToOutline(true);
    }

    @Override
    public final void onClick(View v) {
        int pos = getBindingAdapterPosition();
        // The tap is forwarded only for a bound position that differs from selectedPos and when a
        // listener is set; for example, with selectedPos 1, tapping 1 is ignored and tapping 3
        // calls selectSplicing(3). The listener must be a LayoutsFragment or the cast throws.
        if (pos != -1 && this.adapter.selectedPos != pos && this.adapter.listener != null) {
            ((LayoutsFragment) this.adapter.listener).selectSplicing(pos);
        }
    }
}

/*
 * Holds the icon, name, background and root views of one category row and moves the selection on
 * tap. It writes into the adapter's selectedIndex and previousIndex, rebinds the old and new rows
 * so the border drawables swap, and then informs the adapter's listener.
 */
package editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class FxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FxPanelAdapter adapter;
    public final View bgView;
    public final ImageView iconView;
    public final TextView nameView;
    public final RelativeLayout rootLayout;

    public FxViewHolder(FxPanelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = itemView.findViewById(R.id.iv_fx_icon);
        this.nameView = itemView.findViewById(R.id.tv_fx_name);
        this.bgView = itemView.findViewById(R.id.tv_bg);
        this.rootLayout = itemView.findViewById(R.id.rl_fx);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int pos = getBindingAdapterPosition();
        if (pos != -1) {
            // With selectedIndex 0, tapping 3 sets previousIndex 0 and selectedIndex 3 and rebinds
            // rows 3 and 0; tapping 3 again skips the rebind.
            if ((this.adapter.previousIndex = this.adapter.selectedIndex) != pos) {
                this.adapter.selectedIndex = pos;
                this.adapter.notifyItemChanged(pos);
                this.adapter.notifyItemChanged(this.adapter.previousIndex);
            }
            // The listener is informed outside the change check, so it also hears re-taps; since
            // the field is typed Object, it must hold an FxSelectListener or the cast throws
            // ClassCastException.
            if (this.adapter.listener != null) {
                ((FxSelectListener) this.adapter.listener).onSelected(pos);
            }
        }
    }
}

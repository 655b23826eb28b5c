/*
 * Holds the views of one FreeAdapter tile and moves the selection when the tile is tapped. Theme
 * colours are applied once at creation, and taps write directly into the adapter's selection
 * fields before rebinding the old and new rows.
 */
package editor.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import options.EditorTheme;

import photo.gallery.editor.R;

public final class FreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FreeAdapter adapter;
    public final AppCompatImageView borderView;
    public final AppCompatImageView colorIconView;
    public final LinearLayout colorLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;

    public FreeViewHolder(FreeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = itemView.findViewById(R.id.iv_free_icon);
        this.titleView = itemView.findViewById(R.id.tv_free_title);
        this.borderView = itemView.findViewById(R.id.editor_free_border);
        this.colorIconView = itemView.findViewById(R.id.iv_free_color_icon);
        this.colorLayout = itemView.findViewById(R.id.ll_free_color);
        itemView.setOnClickListener(this);
        // Theme styling happens only here, so a theme change on the adapter affects only holders
        // created after it.
        if (adapter.theme != EditorTheme.DEFAULT) {
            this.titleView.setTextColor(adapter.textColor);
            this.colorLayout.setBackground(adapter.context.getResources().getDrawable(R.drawable.editor_free_bg_default_white_shape));
            this.colorIconView.setColorFilter(adapter.context.getResources().getColor(R.color.editor_white_mode_free_bg_color));
        }


    }

    @Override
    public final void onClick(View v) {
        int pos = getBindingAdapterPosition();
        // Because of short-circuiting, the previousIndex assignment runs only when the position is
        // bound and the adapter is selectable. For example, with selectedIndex 2, tapping 5 sets
        // previousIndex 2 and selectedIndex 5 and rebinds rows 5 and 2; tapping 2 again does
        // nothing.
        if (pos != -1 && this.adapter.selectable && (this.adapter.previousIndex = this.adapter.selectedIndex) != pos) {
            this.adapter.selectedIndex = pos;
            this.adapter.notifyItemChanged(this.adapter.selectedIndex);
            // A negative previous index, such as after select(-1), skips the second notify so no
            // invalid row is requested.
            if (this.adapter.previousIndex >= 0) {
                this.adapter.notifyItemChanged(this.adapter.previousIndex);
            }
            if (this.adapter.listener != null) {
                this.adapter.listener.onSelected(pos);
            }
        }
    }
}

/*
 * Binds the icon, name and container views of one centered layout row and forwards taps on the row
 * to EditorLayoutAdapter.selectItem with the row's current position.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import photo.gallery.editor.R;

public final class CenterLayoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView iconView;
    public final AppCompatTextView nameView;
    public final LinearLayoutCompat adapterLayout;
    public final EditorLayoutAdapter listener;

    public CenterLayoutViewHolder(EditorLayoutAdapter adapter, View view) {
        super(view);
        this.listener = adapter;
        iconView = view.findViewById(R.id.editor_layout_center_icon);
        this.nameView = view.findViewById(R.id.editor_layout_center_name);
        this.adapterLayout = view.findViewById(R.id.editor_layout_center_adapter);
        view.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, reported when the holder is not bound to a row, such as
        // during a pending removal; such taps are dropped.
        if (position != -1)
            this.listener.selectItem(position);
    }
}

/*
 * Holds the image, border and line views of one cutout option row and passes each tap to
 * EditorOptionAdapter.select with the row's position.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import editor.cutout.EditorOptionAdapter;

import photo.gallery.editor.R;

public final class CutoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditorOptionAdapter listener;
    public final AppCompatImageView imageView;
    public final AppCompatImageView borderView;
    public final View lineView;

    public CutoutViewHolder(EditorOptionAdapter adapter, View view) {
        super(view);
        this.listener = adapter;
        this.imageView = (AppCompatImageView) view.findViewById(R.id.cutout_adapter_show);
        this.borderView = (AppCompatImageView) view.findViewById(R.id.cutout_adapter_border);
        RelativeLayout shapeLayout = (RelativeLayout) view.findViewById(R.id.rl_cutout_shape_adapter);
        this.lineView = view.findViewById(R.id.cutout_adapter_line);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int position = getBindingAdapterPosition();
        // Taps reported with -1 (RecyclerView.NO_POSITION) come from a holder that is no longer
        // bound to a row and are ignored.
        if (position != -1) {
            listener.select(position);
            return;
        }
        return;
    }

}

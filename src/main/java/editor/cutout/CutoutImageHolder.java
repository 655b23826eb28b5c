/*
 * Holds the views of one cutout shape row and forwards each tap to EditorOptionAdapter.select with
 * the row's current adapter position.
 */
package editor.cutout;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class CutoutImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView shapeImage;
    public final AppCompatImageView borderImage;
    public final EditorOptionAdapter listener;

    public CutoutImageHolder(EditorOptionAdapter editorOptionAdapter, View view) {
        super(view);
        this.listener = editorOptionAdapter;
        this.shapeImage = (AppCompatImageView) view.findViewById(R.id.cutout_adapter_show);
        this.borderImage = (AppCompatImageView) view.findViewById(R.id.cutout_adapter_border);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns while the row is being
        // removed or awaits layout; such taps are dropped.
        if (position != -1) {
            this.listener.select(position);
        }
    }
}

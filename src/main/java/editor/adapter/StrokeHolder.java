/*
 * Row holder for the stroke options; a click anywhere on the row sends its position to the
 * EditorOptionAdapter's select method.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import editor.cutout.EditorOptionAdapter;

import photo.gallery.editor.R;

public final class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatImageView showIcon;
    public final AppCompatImageView borderIcon;
    public final EditorOptionAdapter listener;

    public StrokeHolder(EditorOptionAdapter listener, View itemView) {
        super(itemView);
        this.listener = listener;
        // Only showIcon and borderIcon are kept as fields, and the casts assume those ids name
        // AppCompatImageView views.
        showIcon = (AppCompatImageView) itemView.findViewById(R.id.stroke_adapter_show);
        borderIcon = (AppCompatImageView) itemView.findViewById(R.id.stroke_adapter_border);
        RelativeLayout mRlStrokeAdapter = (RelativeLayout) itemView.findViewById(R.id.rl_stroke_adapter);
        AppCompatImageView stroke_adapter_null = (AppCompatImageView) itemView.findViewById(R.id.stroke_adapter_null);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A position of -1 means the holder is no longer bound to the adapter, so the click is
        // ignored.
        int position = getBindingAdapterPosition();
        if (position != -1) {
            listener.select(position);
        }
    }
}

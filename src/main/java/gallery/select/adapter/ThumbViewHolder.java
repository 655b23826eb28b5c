/*
 * Holds the thumbnail and duration views of one row in an editor item list, and reports clicks to
 * the listener kept by its owning adapter.
 */
package gallery.select.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.ItemClickListener;

import com.fenvaro.lib.photos.editor.view.EditorItemAdapter;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView thumb;
    public final TextView durationText;
    public final EditorItemAdapter owner;

    public ThumbViewHolder(EditorItemAdapter editorItemAdapter, View view) {
        super(view);
        this.owner = editorItemAdapter;
        View findViewById = view.findViewById(R.id.cgallery_multi_picker_thumb);
        // Each findViewById result is checked before its cast, so a layout missing either view
        // fails here, at construction.
        ParamChecks.checkExpression("itemView.findViewById(R.\u2026llery_multi_picker_thumb)", findViewById);
        this.thumb = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.cgallery_multi_picker_duration);
        ParamChecks.checkExpression("itemView.findViewById(R.\u2026ry_multi_picker_duration)", findViewById2);
        this.durationText = (TextView) findViewById2;
    }

    /**
     * A null view is ignored; otherwise the owner adapter's owner must implement
     * ItemClickListener, or the cast throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        // The position is read when the click happens, so the current position is sent, not the one from
        // bind time.
        if (view != null) {
            ((ItemClickListener) this.owner.owner).onItemClick(view, getBindingAdapterPosition());
        }
    }
}

/*
 * Row holder for the free layout picker. A tap records the row as the adapter's selectedIndex and
 * maps the row through the EffectSet's keys array to a Layout2. It binds that layout to the
 * activity's free splicing layer and then redraws the rows at previousIndex and selectedIndex.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.editor.PhotoEditorListener;
import app.editor.text.FreeEffectSplicingLayer;
import app.layout.model.Layout2;

import photo.gallery.editor.R;

public final class FreeLayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FxPanelAdapter adapter;
    public final AppCompatImageView icon;
    public final AppCompatImageView border;

    public FreeLayoutHolder(FxPanelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = (AppCompatImageView) view.findViewById(R.id.editor_layoutItem);
        this.border = (AppCompatImageView) view.findViewById(R.id.editor_free_layout_border);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        // -1 is NO_POSITION, returned while the row is detached or an update is pending.
        if (position != -1) {
            FxPanelAdapter panelAdapter = this.adapter;
            panelAdapter.selectedIndex = position;
            app.shape.EffectSet layout1 = (app.shape.EffectSet) panelAdapter.dataSource;
            // The row index is used to read keys[position], and that key, not the row number, is
            // passed to get. Row order therefore follows the keys array.
            int index = layout1.keys[position];
            Layout2 layout = (Layout2) layout1.get(index, null);
            PhotoEditorListener listener = (PhotoEditorListener) panelAdapter.listener;
            if (listener != null) {
                PhotoEditorActivity activity = listener.activity;
                FreeEffectSplicingLayer freeEffectLayer = activity.freeLayer;
                // Without a free layer the adapter's selection still changes, but the activity's
                // selectPosition and the bound layout stay as they were.
                if (freeEffectLayer != null) {
                    activity.selectPosition = position;
                    freeEffectLayer.bindSplicingLayer(layout);
                }
            }
            // The row at previousIndex is redrawn first, then the new selection, so both border
            // states refresh.
            panelAdapter.notifyItemChanged(panelAdapter.previousIndex);
            panelAdapter.notifyItemChanged(panelAdapter.selectedIndex);
        }
    }
}

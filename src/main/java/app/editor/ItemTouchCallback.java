/*
 * Handles drag and swipe gestures for two layer lists, chosen by mode. In mode 0 the listener is
 * the photo editor activity: drags reorder its layer list directly, swipes toggle a row's delete
 * button, and the end of a gesture refreshes visibility. Otherwise the listener is a layer merge
 * popup: onMove only reorders the popup's own items and records the last from and to positions,
 * and clearView applies the move to the shared layer list when the drag is released. The listener
 * must match the mode or the casts fail.
 */
package app.editor;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.LayerMergePopup;

import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.LayerListener;
import app.cutout.MultiTask;

import java.util.Collections;
import java.util.Iterator;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final int mode;

    private final View.OnClickListener listener;

    public ItemTouchCallback(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        switch (this.mode) {
            case 1:
                super.clearView(recyclerView, viewHolder);
                LayerMergePopup layerMergePopup = (LayerMergePopup) this.listener;
                // lastIndex and lastCount hold the from and to of the latest onMove, and the popup
                // list is already reordered, so the entry at lastCount is the dragged one. Its
                // layer is reinserted at the position stored on the entry now at lastIndex;
                // dragging from 1 to 3 takes entry 3's layer to entry 1's stored position.
                int position = ((app.editor.model2.LayerItem) layerMergePopup.layers.get(layerMergePopup.lastIndex)).position;
                int targetPosition = ((app.editor.model2.LayerItem) layerMergePopup.layers.get(layerMergePopup.lastCount)).position;
                EditableLayer editableLayer = ((app.editor.model2.LayerItem) layerMergePopup.layers.get(layerMergePopup.lastCount)).layer;
                LayerList layerList = layerMergePopup.listener;
                // Removing first keeps the layer from appearing twice; the insert index then
                // applies to the shortened list.
                layerList.layers.remove(editableLayer);
                layerList.layers.add(position, editableLayer);
                Iterator it = layerList.listeners.iterator();
                while (it.hasNext()) {
                    ((LayerListener) it.next()).onChanged();
                }
                // If the popup has not loaded yet, loading is reset and a MultiTask is started
                // with 9 and the popup.
                if (!layerMergePopup.loaded) {
                    layerMergePopup.loading = false;
                    new MultiTask(9, layerMergePopup).execute(new String[0]);
                    return;
                }
                return;
            default:
                super.clearView(recyclerView, viewHolder);
                return;
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        switch (this.mode) {
            case 0:
                // One fixed packed flag value per mode, so every row in a list allows the same
                // directions whatever its holder.
                return 208947;
            default:
                return 196611;
        }
    }

    public final void e() {
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean active) {
        switch (this.mode) {
            case 0:
                // Action state 1 is ItemTouchHelper's swipe state; skipping the default draw keeps
                // a swiped row in place, so a swipe only toggles the delete button in onSwiped.
                if (actionState != 1) {
                    super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, active);
                    return;
                }
                return;
            default:
                super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, active);
                return;
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetHolder) {
        switch (this.mode) {
            case 0:
                int from = viewHolder.getBindingAdapterPosition();
                int to = targetHolder.getBindingAdapterPosition();
                LayerList layerList = ((PhotoEditorActivity) this.listener).layerManager;
                // Positions outside the list return false, so a bad adapter position refuses
                // the move.
                if (from < 0 || to < 0 || from >= layerList.size() || to >= layerList.size()) {
                    return false;
                }
                EditableLayer layer = layerList.getLayer(from);
                EditableLayer layer2 = layerList.getLayer(to);
                // Layers of type 1 or 2 are fixed: they can be neither dragged nor displaced by
                // another layer.
                if (layer.getType() == 1 || layer.getType() == 2 || layer2.getType() == 1 || layer2.getType() == 2) {
                    return false;
                }
                // Removing at from and inserting at to shifts the rows between by one: [A,B,C,D]
                // from 1 to 3 becomes [A,C,D] then [A,C,D,B].
                layerList.layers.add(to, layerList.layers.remove(from));
                Iterator it = layerList.listeners.iterator();
                while (it.hasNext()) {
                    ((LayerListener) it.next()).onItemRangeMoved(from, to);
                }
                return true;
            default:
                LayerMergePopup layerMergePopup = (LayerMergePopup) this.listener;
                // A negative adapter position means the holder is no longer bound, so the move is
                // refused before lastIndex or lastCount change.
                if (viewHolder.getBindingAdapterPosition() < 0 || targetHolder.getBindingAdapterPosition() < 0) {
                    return false;
                }
                layerMergePopup.lastIndex = viewHolder.getBindingAdapterPosition();
                layerMergePopup.lastCount = targetHolder.getBindingAdapterPosition();
                int fromPosition = layerMergePopup.lastIndex;
                int toPosition = layerMergePopup.lastCount;
                // Adjacent swaps carry the dragged item to its target and keep the others in
                // order: 1 to 3 swaps (1,2) then (2,3); 3 to 1 swaps (3,2) then (2,1).
                if (fromPosition < toPosition) {
                    int i = fromPosition;
                    while (i < layerMergePopup.lastCount) {
                        Collections.swap(layerMergePopup.layers, i, i + 1);
                        i++;
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(layerMergePopup.layers, i, i - 1);
                    }
                }
                layerMergePopup.layerAdapter.notifyItemMoved(layerMergePopup.lastIndex, layerMergePopup.lastCount);
                return true;
        }
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
        switch (this.mode) {
            case 0:
                // State 0 is ItemTouchHelper's idle state, reached when the gesture ends; the
                // layer list then refreshes visibility for its own lastIndex.
                if (state == 0) {
                    LayerList layerList = ((PhotoEditorActivity) this.listener).layerManager;
                    layerList.updateVisibility(layerList.lastIndex);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        switch (this.mode) {
            case 0:
                // A swipe never removes the row: on a layer history holder it toggles the delete
                // button between VISIBLE (0) and GONE (8), and other holders are ignored.
                if (viewHolder instanceof LayerHistoryViewHolder) {
                    View view = ((LayerHistoryViewHolder) viewHolder).deleteButton;
                    if (view.getVisibility() == 0) {
                        view.setVisibility(8);
                        return;
                    } else {
                        view.setVisibility(0);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Click handler for the buttons on a layer row. Action 0 toggles the layer's visibility; any other
 * value removes the row's overlay from its layer. Both paths read the row's LayerItem from the
 * owning adapter, cast that adapter's listener to the LayerMergePopup, and write the result into
 * the popup's layerAdapter. Deletion can also shrink the popup's layer list to wrap its content,
 * and it recolors and disables the merge control once the popup's layers list is empty.
 */
package editor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.fenvaro.lib.photos.editor.view.LayerMergePopup;

import app.collage.EditableLayer;
import app.editor.model2.LayerItem;
import app.editor.text.BrushLayer;
import app.editor.text.LayerContainer;
import app.editor.text.StickerLayer;
import app.editor.text.TextLayerController;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.editor.transform.StickerItem;
import app.editor.transform.TextItem;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class LayerClickListener implements View.OnClickListener {
    /**
     * 0 picks the visibility toggle; every other value picks deletion.
     */
    public final int action;
    public final MultiTypeEditorAdapter owner;
    public final LayerHolder holder;

    public LayerClickListener(MultiTypeEditorAdapter multiTypeEditorAdapter, LayerHolder layerHolder, int action) {
        this.action = action;
        this.owner = multiTypeEditorAdapter;
        this.holder = layerHolder;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            // Toggles the layer's visibility
            case 0:
                MultiTypeEditorAdapter multiTypeEditorAdapter = this.owner;
                LayerHolder layerHolder = this.holder;
                ParamChecks.e("this$0", multiTypeEditorAdapter);
                ParamChecks.e("this$1", layerHolder);
                // With no listener both actions are ignored.
                EditorCallback listener = (EditorCallback) multiTypeEditorAdapter.listener;
                if (listener != null) {
                    java.util.List arrayList = multiTypeEditorAdapter.items;
                    // The old flag is read once, before anything changes, so the layer and the
                    // list item both receive its inverse.
                    boolean visible = ((LayerItem) arrayList.get(layerHolder.getBindingAdapterPosition())).visible;
                    LayerItem item = (LayerItem) arrayList.get(layerHolder.getBindingAdapterPosition());
                    int position = layerHolder.getBindingAdapterPosition();
                    LayerMergePopup mergePopup = (LayerMergePopup) listener;
                    LayerContainer layerContainer = (LayerContainer) item.layer;
                    layerContainer.visible = !visible;
                    // item.layer is the same object as layerContainer, so recycle runs on that
                    // layer both before and after the overlay's state is set.
                    layerContainer.recycle();
                    ((AbstractStickerItem) item.overlay).setState(16);
                    item.layer.recycle();
                    MultiTypeEditorAdapter multiTypeEditorAdapter2 = mergePopup.layerAdapter;
                    ((LayerItem) multiTypeEditorAdapter2.items.get(position)).visible = !visible;
                    // Passing a payload lets RecyclerView do a partial rebind of that row instead
                    // of a full one.
                    multiTypeEditorAdapter2.notifyItemChanged(position, R.id.editor_adapter_layer_eye);
                    return;
                }
                return;

            // Deletes the layer's item
            default:
                MultiTypeEditorAdapter multiTypeEditorAdapter3 = this.owner;
                LayerHolder layerHolder2 = this.holder;
                ParamChecks.e("this$0", multiTypeEditorAdapter3);
                ParamChecks.e("this$1", layerHolder2);
                EditorCallback listener2 = (EditorCallback) multiTypeEditorAdapter3.listener;
                if (listener2 != null) {
                    // A negative position means the row is no longer bound; returning here keeps
                    // items.get from failing.
                    if (layerHolder2.getBindingAdapterPosition() < 0) {
                        return;
                    }
                    LayerItem item12 = (LayerItem) multiTypeEditorAdapter3.items.get(layerHolder2.getBindingAdapterPosition());
                    int position2 = layerHolder2.getBindingAdapterPosition();
                    LayerMergePopup mergePopup2 = (LayerMergePopup) listener2;
                    // Deletion also requires the popup's own listener; without it nothing is
                    // removed and the list is left as it was.
                    if (mergePopup2.listener != null) {
                        EditableLayer layer2 = item12.layer;
                        Overlay overlay = item12.overlay;
                        // The layer's concrete class decides which overlay type is cast and
                        // removed. A layer of any other class loses nothing, but its row is still
                        // removed below.
                        if (layer2 instanceof StickerLayer) {
                            LayerContainer stickerLayer = (StickerLayer) layer2;
                            stickerLayer.removeChild((StickerItem) overlay);
                            stickerLayer.recycle();
                        } else if (layer2 instanceof BrushLayer) {
                            LayerContainer brushLayer = (BrushLayer) layer2;
                            brushLayer.removeChild((brush.BrushLayer) overlay);
                            brushLayer.recycle();
                        } else if (layer2 instanceof TextLayerController) {
                            TextLayerController textLayer = (TextLayerController) layer2;
                            textLayer.removeChild((TextItem) overlay);
                            textLayer.recycle();
                        }
                        MultiTypeEditorAdapter multiTypeEditorAdapter4 = mergePopup2.layerAdapter;
                        // The size check keeps remove from running on an empty list; otherwise the
                        // row at the position read above is dropped.
                        if (multiTypeEditorAdapter4.items.size() > 0) {
                            multiTypeEditorAdapter4.items.remove(position2);
                            multiTypeEditorAdapter4.notifyItemRangeRemoved(position2, 1);
                            multiTypeEditorAdapter4.notifyDataSetChanged();
                        }
                        ArrayList arrayList2 = mergePopup2.layers;
                        // The list height returns to wrap content (-2) only when fewer than five
                        // layers remain and lastPosition is above five; lastPosition then takes
                        // the current count. For example, lastPosition 7 with four layers left
                        // becomes 4.
                        if (arrayList2.size() < 5 && mergePopup2.lastPosition > 5) {
                            mergePopup2.lastPosition = arrayList2.size();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mergePopup2.layerList.getLayoutParams();
                            layoutParams.height = -2;
                            mergePopup2.layerList.setLayoutParams(layoutParams);
                        }
                        // When the popup's layers list is empty, the merge text and icon are
                        // recolored from resources and the merge layout stops accepting clicks.
                        if (arrayList2.size() == 0) {
                            Context context = mergePopup2.activity;
                            int textColor = context.getResources().getColor(R.color.editor_colorCategoryText);
                            mergePopup2.mergeText.setTextColor(textColor);
                            mergePopup2.mergeIcon.setColorFilter(context.getResources().getColor(R.color.editor_layer_merge_text_color));
                            mergePopup2.mergeLayout.setEnabled(false);
                        }
                    }
                }
        }

    }
}

/*
 * Keeps the collage's ordered layer stack, tracks the selected layer, and tells LayerListeners
 * about insertions, removals and visibility changes. addLayer places a layer by its getType code
 * and then, unless suppressNotify is set, selects it through updateVisibility. That call shows the
 * layers below the selection, sets the selection itself to GONE and makes the layers above it
 * invisible.
 */
package app.collage;

import android.view.View;

import app.editor.text.LayerContainer;

import java.util.ArrayList;
import java.util.Iterator;

public final class LayerList implements Iterable {
    public final ArrayList<EditableLayer> layers = new ArrayList();
    public final ArrayList<LayerListener> listeners = new ArrayList();
    /**
     * Index last passed to updateVisibility; it starts at 0, so a first selection of index 0 sends
     * no range change.
     */
    public int lastIndex;
    public EditableLayer currentLayer;
    /**
     * When true, addLayer still tells listeners about the insertion but skips updateVisibility.
     */
    public boolean suppressNotify = false;

    /**
     * Type 1 is inserted at index 0. Type 2 goes to index 1 when a type 1 layer is first, and to 0
     * when the list is empty or the first of two or more layers is not type 1. Any other type is
     * appended. Duplicate checks look only at the first one or two positions.
     */
    public void addLayer(EditableLayer layer) {
        int targetIndex = layer.getType();
        if (targetIndex == 1) {
            if (this.size() > 0) {
                EditableLayer existing = this.getLayer(0);
                if (existing.getType() == 1) {
                    throw new IllegalArgumentException("Duplicate [Background]layers are not allowed.");
                }
            }
            targetIndex = 0;
        } else if (targetIndex == 2) {
            if (this.size() == 0) {
                targetIndex = 0;
            } else if (this.size() == 1) {
                EditableLayer existing = this.getLayer(0);
                if (existing.getType() == 2) {
                    throw new IllegalArgumentException("Duplicate [Image]layers are not allowed.");
                }
                // A lone existing layer is the special case. Example: [type 3] plus an image gives
                // [image, type 3], while [type 4] plus an image gives [type 4, image].
                targetIndex = existing.getType() == 3 ? 0 : 1;
            } else {
                EditableLayer firstLayer = this.getLayer(0);
                EditableLayer secondLayer = this.getLayer(1);
                if (firstLayer.getType() == 2 || secondLayer.getType() == 2) {
                    throw new IllegalArgumentException("Duplicate [Image]layers are not allowed.");
                }

                targetIndex = firstLayer.getType() == 1 ? 1 : 0;
            }
        } else {
            targetIndex = this.size();
        }

        this.layers.add(targetIndex, layer);
        Iterator listenerIter = this.listeners.iterator();

        while (listenerIter.hasNext()) {
            LayerListener listener = (LayerListener) listenerIter.next();
            // Listeners hear about the insertion before the visibility update runs.
            listener.onItemInserted(targetIndex);
        }

        if (!this.suppressNotify) {
            this.updateVisibility(targetIndex);
        }
    }

    public EditableLayer getLayer(int index) {
        return (EditableLayer) this.layers.get(index);
    }

    /**
     * Removes only the first identical instance and reports its old index. lastIndex and
     * visibilities are not recomputed, and an absent layer is ignored.
     */
    public void removeLayer(EditableLayer layer) {
        if (layer == null) {
            return;
        }
        if (this.currentLayer == layer) {
            this.currentLayer = null;
        }
        int layerSize = this.size();
        for (int removeIndex = 0; removeIndex < layerSize; removeIndex++) {
            EditableLayer current = this.getLayer(removeIndex);
            if (current == layer) {
                this.layers.remove(removeIndex);
                Iterator listeners = this.listeners.iterator();
                while (listeners.hasNext()) {
                    LayerListener listener = (LayerListener) listeners.next();
                    listener.onItemRemoved(removeIndex);
                }
                return;
            }
        }

    }

    /**
     * An out-of-range index leaves currentLayer unchanged.
     */
    public void selectLayerAt(int selectIndex) {
        ArrayList targetFilters = this.layers;
        for (int i = 0, size = targetFilters.size(); i < size; i++) {
            EditableLayer layer = (EditableLayer) targetFilters.get(i);
            if (i == selectIndex) {
                currentLayer = layer;
            }
        }
    }

    /** Same as selectLayer (the editor panels' name). */
    public void setCurrentLayer(LayerContainer holder) { selectLayer(holder); }

    /**
     * Matches by identity, so holder must be the same object as a stored layer; with no match,
     * currentLayer stays as it was.
     */
    public void selectLayer(LayerContainer holder) {
        ArrayList targetFilters = this.layers;
        for (int i = 0, size = targetFilters.size(); i < size; i++) {
            EditableLayer filter = (EditableLayer) targetFilters.get(i);
            if (holder == filter) {
                currentLayer = filter;
                break;
            }
        }
    }

    /**
     * Example: with lastIndex 3, selectedIndex 1 and five layers, listeners get start 1 and count
     * 4, and lastIndex becomes 1. Selecting the same index again only resets the visibilities.
     */
    public void updateVisibility(int selectedIndex) {
        ArrayList targetFilters = this.layers;
        for (int i = 0, size = targetFilters.size(); i < size; i++) {
            EditableLayer layer = (EditableLayer) targetFilters.get(i);
            if (i < selectedIndex) {
                layer.setVisibility(View.VISIBLE);
            } else if (i == selectedIndex) {
                layer.setVisibility(View.GONE);
                currentLayer = layer;
            } else if (i > selectedIndex) {
                layer.setVisibility(View.INVISIBLE);
            }
        }

        if (lastIndex != selectedIndex) {
            int startIndex = Math.min(lastIndex, selectedIndex);
            int changedCount = this.size() - startIndex;
            for (LayerListener listener : listeners) {
                listener.onVisibleRangeChanged(startIndex, changedCount);
            }
            lastIndex = selectedIndex;
        }
    }

    /** The brush panel's name for updateVisibility. */
    public void update(int selectedIndex) {
        updateVisibility(selectedIndex);
    }

    @Override
    public final Iterator iterator() {
        return this.layers.iterator();
    }

    public int size() {
        return this.layers.size();
    }

}

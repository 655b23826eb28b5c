/*
 * Holds an optional list of ParamItem entries plus scale and offset values, all starting at zero.
 */
package app.editor.model3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import items.ParamItem;

public final class EffectParams {
    public Serializable items;
    public float offsetX;
    public float offsetY;
    public float scale;

    public EffectParams() {
        this.items = null;
        this.scale = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }

    public EffectParams(final int type) {
        this();
        // Only type 1 creates the item list; any other type leaves items null.
        if (type == 1) {
            items = new ArrayList<>();
        }
    }

    public final void setScale(final float scale) {
        this.scale = scale;
    }

    public final void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Requires items to be a List, as type 1 sets up; otherwise the cast or the add throws.
     */
    public final void addItem(final ParamItem item) {
        ((List) items).add(item);
    }
}

/*
 * Describes a layer shape on top of EffectItem, with bounds, size, scale, stroke, alpha and mode
 * values and a list of items it owns.
 */
package app.editor.model3;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import effect.EffectItem;

public final class LayerShape extends EffectItem {
    public RectF bounds;
    public int index;
    public String label;
    public float width;
    public float height;
    public float scaleX;
    public float scaleY;
    public final List items;
    public float strokeWidth;

    public float alpha = 0.0f;
    public int mode = 0;


    /**
     * The int argument is never read; every instance starts 720 by 1080 at scale 1 with stroke
     * width 10.
     */
    public LayerShape(final int n) {
        super();
        this.items = new ArrayList();
        this.strokeWidth = 10.0f;
        this.width = 720.0f;
        this.height = 1080.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.index = 0;
        this.label = "";
        this.bounds = new RectF();
    }

    /**
     * Copies the entries into the owned list rather than adopting it, so later changes to the
     * argument do not reach this shape.
     */
    public final void replaceItems(final ArrayList list) {
        final List items = this.items;
        items.clear();
        items.addAll(list);
    }
}

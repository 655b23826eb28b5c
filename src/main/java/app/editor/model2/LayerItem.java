package app.editor.model2;

import app.collage.EditableLayer;
import app.editor.transform.Overlay;

/**
 * One row of the single-mode layer list: the layer, the item drawn on it (for sticker and brush
 * layers), its place in the layer stack, whether it is shown, and the thumbnail source.
 */
public final class LayerItem {
    public EditableLayer layer;
    public Overlay overlay;
    public int position;
    public boolean visible = true;
    public Object source;
    /** The layer drawn as a thumbnail, for rows whose layer is not a sticker. */
    public android.graphics.Bitmap bitmap;
}

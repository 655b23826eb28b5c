package app.editor.holder;

import app.editor.util.Mosaic;

public final class ModelHolder {
    /**
     * Holds a single Mosaic built with 28; every user of this holder shares that one instance.
     */
    public final Mosaic cache = new Mosaic(28);
}

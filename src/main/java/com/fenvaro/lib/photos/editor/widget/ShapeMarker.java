package com.fenvaro.lib.photos.editor.widget;

/**
 * Listener of the floating ShapeView: told when the floating copy has been removed.
 */
public interface ShapeMarker {
    void hideShapeView();
}

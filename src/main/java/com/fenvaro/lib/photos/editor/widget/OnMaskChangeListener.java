package com.fenvaro.lib.photos.editor.widget;

/**
 * Told the hue an EditorColorWheelView is set to (0 to 360).
 */
public interface OnMaskChangeListener {
    void setOnMaskChangeListener(float hue);
}

package com.fenvaro.lib.photos.editor.widget;

import app.editor.model2.FloatTriple;

/**
 * Told the colour an EditorColorPickerView shows: its hue/saturation/value and the opaque colour.
 */
public interface OnCurveChangeListener {
    void setOnEditorColorChangedListener(FloatTriple hsv, int color);
}

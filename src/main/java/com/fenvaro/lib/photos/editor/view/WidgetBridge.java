package com.fenvaro.lib.photos.editor.view;

import com.fenvaro.lib.photos.editor.widget.OnCurveChangeListener;
import com.fenvaro.lib.photos.editor.widget.OnMaskChangeListener;

/**
 * Adapts curve and mask change callbacks for the ColorPickerPopup it holds.
 */
public final class WidgetBridge implements OnCurveChangeListener, OnMaskChangeListener {
    public final ColorPickerPopup host;

    public WidgetBridge(ColorPickerPopup colorPickerPopup) {
        this.host = colorPickerPopup;
    }

    /** The picker's colour becomes the popup's picked colour. */
    @Override
    public final void setOnEditorColorChangedListener(app.editor.model2.FloatTriple hsv, int color) {
        host.pickedColor = color;
    }

    /** A hue chosen on the wheel recolours the saturation/value square. */
    @Override
    public final void setOnMaskChangeListener(float hue) {
        host.colorPicker.setHue(hue);
    }
}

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
}

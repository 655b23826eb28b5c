package com.fenvaro.lib.photos.editor.brush;

/** A touch sample for the brush: position, pen pressure and MotionEvent tool type (2 = stylus). */
public final class TouchPoint {
    public final float x;
    public final float y;
    public final float pressure;
    public final int toolType;

    public TouchPoint(float x, float y, float pressure, int toolType) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.toolType = toolType;
    }
}

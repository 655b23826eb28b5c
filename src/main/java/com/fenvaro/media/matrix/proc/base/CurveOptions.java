package com.fenvaro.media.matrix.proc.base;

/**
 * How the curves editor draws: the border and grid colours and widths, the colour of the combined
 * (RGB) curve and of the red, green and blue curves, and the curve stroke width.
 */
public final class CurveOptions {
    public final int borderColor;
    public final float borderWidth;
    public final int gridColor;
    public final float gridWidth;
    public final int defaultColor;
    public final int redColor;
    public final int greenColor;
    public final int blueColor;
    public final float strokeWidth;

    public CurveOptions(int borderColor, float borderWidth, int gridColor, float gridWidth, int defaultColor,
                        int redColor, int greenColor, int blueColor, float strokeWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.gridColor = gridColor;
        this.gridWidth = gridWidth;
        this.defaultColor = defaultColor;
        this.redColor = redColor;
        this.greenColor = greenColor;
        this.blueColor = blueColor;
        this.strokeWidth = strokeWidth;
    }
}

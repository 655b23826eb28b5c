package com.fenvaro.cutout.model;

import android.graphics.Path;

/**
 * One step of a cutout edit: the path drawn (in bitmap coordinates), the mode it was drawn in
 * (0 lasso fill, 1 smear stroke, 2 shape, 3 rubber), its stroke width, the shape's translate,
 * scale and rotation, and the drawn bounds at that step.
 */
public class CutoutData {
    public int mode;
    public float strokeWidth;
    /** The stroke width at the zoom it was drawn at. */
    public float scaledStrokeWidth;
    /** Softness of the stroke's edge. */
    public float blurRadius;
    public boolean eraseMode;
    public Path path;
    public Path rawPath;
    /** The same stroke on the auxiliary (display) image. */
    public Path imagePath;
    public float translateX;
    public float translateY;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float rotation;
    public float left;
    public float right;
    public float top;
    public float bottom;
}

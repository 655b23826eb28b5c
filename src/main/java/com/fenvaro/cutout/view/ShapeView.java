package com.fenvaro.cutout.view;

import android.content.Context;
import android.util.AttributeSet;

import cutout.ShapeViewListener;

/**
 * The shape cutout of EditorCutoutFragment (R.id.editor_cutout_shape_view), shown only in its
 * shape mode: a CutoutView2 held in shape mode (2), where the host's chosen shape is placed,
 * moved and scaled on the image, then cut out and saved by MultiTask 2. cutoutStatus is 1 while
 * that save runs and 0 otherwise.
 */
public class ShapeView extends CutoutView2 {
    public int cutoutStatus = 0;

    public ShapeView(Context context) {
        super(context);
        operateMode = 2;
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        operateMode = 2;
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        operateMode = 2;
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        setCutoutViewListener(listener);
    }
}

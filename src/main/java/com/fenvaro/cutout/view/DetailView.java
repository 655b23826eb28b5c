package com.fenvaro.cutout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the cutout editor views: a frame that stacks its drawing layers (children added with
 * addView) and draws itself as well.
 */
public abstract class DetailView extends FrameLayout {

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }
}

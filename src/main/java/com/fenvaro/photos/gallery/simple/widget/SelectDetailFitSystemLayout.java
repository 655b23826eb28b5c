/*
 * FrameLayout for a selection detail screen that handles status and navigation bar insets the same
 * way as FitSystemWindowLinearLayout. It uses its own ListenerAdapter variant and requests insets
 * immediately. After inflation it keeps a reference to the child with id detail_content_layout in
 * mDetailContentLayout.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.callback2.ListenerAdapter;


import photo.gallery.editor.R;

/**
 * Desc: 适配statusBar 和 navigationBar
 */
public class SelectDetailFitSystemLayout extends FrameLayout {
    public SelectDetailFitSystemLayout(Context context) {
        this(context, null);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        ListenerAdapter insetsListener = new ListenerAdapter(10, this);
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
        // Asks for insets right away so the listener runs without waiting for another view to
        // request them.
        ViewCompat.requestApplyInsets(this);
        
        if (Build.VERSION.SDK_INT >= 30) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                // The bars show again only for a moment when swiped in.
                new WindowInsetsControllerCompat(window, this)
                        .setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            setSystemUiVisibility(1280);
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the other widgets there is no check here, so the field is null if the layout has
        // no such child. The cast also needs that child to be a ViewGroup.
        mDetailContentLayout = (ViewGroup) findViewById(R.id.detail_content_layout);
    }

    public ViewGroup mDetailContentLayout;

    public static final int DEFAULT_FLAGS = 0;
}

package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.s_2;
import androidx.core.view.f1_2;
import androidx.core.view.r0_2;
import androidx.core.view.s2_2;
import androidx.core.view.t0_2;
import androidx.core.view.t2_2;
import androidx.core.view.v2_2;

import insets.InsetsListener;

import java.util.WeakHashMap;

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
        // The listener code (10) differs from FitSystemWindowLinearLayout's (9), so the two
        // layouts react to insets in different ways.
        InsetsListener insetsListener = new InsetsListener(10, this);
        WeakHashMap animatorMap = f1_2.a;
        t0_2.u(this, insetsListener);
        // This runs after the listener is attached and before the bar flags are changed.
        r0_2.c(this);
        
        if (Build.VERSION.SDK_INT >= 30) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                s_2 inset =
                        new s_2(this);
                int sdkInt = Build.VERSION.SDK_INT;
                (sdkInt >= 30 ? new v2_2(window, inset) : sdkInt >= 26 ? new t2_2(window, inset) : new s2_2(window, inset)).x(2);
            }
        } else {
            // Before API 30 the deprecated flags 1280 let content draw under the system bars.
            setSystemUiVisibility(1280);
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This field is null until inflation finishes, or if the layout has no
        // detail_content_layout view.
        mDetailContentLayout = (ViewGroup) findViewById(R.id.detail_content_layout);
    }

    public ViewGroup mDetailContentLayout;

    public static final int DEFAULT_FLAGS = 0;
}

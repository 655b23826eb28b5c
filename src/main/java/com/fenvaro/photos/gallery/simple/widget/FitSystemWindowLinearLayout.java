package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.s_2;
import androidx.core.view.f1_2;
import androidx.core.view.s2_2;
import androidx.core.view.t0_2;
import androidx.core.view.t2_2;
import androidx.core.view.v2_2;

import insets.InsetsListener;

import java.util.WeakHashMap;

public class FitSystemWindowLinearLayout extends LinearLayout {
    public FitSystemWindowLinearLayout(Context context) {
        this(context, null);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        InsetsListener insetsListener =
                new InsetsListener(9, this);
        WeakHashMap animatorMap = f1_2.a;
        // The insets listener (code 9) is attached before the system-bar flags are changed.
        t0_2.u(this, insetsListener);
        // From API 30 the controller call needs an Activity window; any other context skips it and
        // adds no fallback.
        if (Build.VERSION.SDK_INT >= 30) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                s_2 inset =
                        new s_2(this);
                int sdkInt = Build.VERSION.SDK_INT;
                (sdkInt >= 30 ? new v2_2(window, inset) : sdkInt >= 26 ? new t2_2(window, inset) : new s2_2(window, inset)).x(2);
            }
        } else {
            // Value 1280 combines the layout-stable and fullscreen-layout flags, letting content
            // draw under the status bar before API 30.
            setSystemUiVisibility(1280);
        }
    }

    public static final int DEFAULT_FLAGS = 0;
}

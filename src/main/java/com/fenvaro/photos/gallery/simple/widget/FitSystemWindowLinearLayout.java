/*
 * LinearLayout that sets up its own handling of system bar insets when it is constructed. It
 * installs a ListenerAdapter as its window insets listener. On API 30 and above, with an Activity
 * context, it sets transient swipe behavior for the system bars through
 * WindowInsetsControllerCompat. Below API 30 it sets fixed system UI visibility flags on itself
 * instead.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.callback2.ListenerAdapter;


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
        ListenerAdapter insetsListener = new ListenerAdapter(9, this);
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
        if (Build.VERSION.SDK_INT >= 30) {
            // With a non-Activity context on API 30 or above, only the insets listener is
            // installed.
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

    public static final int DEFAULT_FLAGS = 0;
}

/*
 * Works out the pixel size at which an image should be loaded for a view. It also holds the
 * callbacks and pre-draw listener used while that size is still unknown. Width and height each go
 * through resolveDimension with padding removed, and a result of 0 means unknown.
 */
package app.imagetarget;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;


import listener.PreDrawListener;

import java.util.ArrayList;

public final class ViewSizeResolver {
    public static Integer screenMaxDimension;
    public final ArrayList callbacks = new ArrayList();
    public final View view;
    public PreDrawListener preDrawListener;

    public ViewSizeResolver(View view) {
        this.view = view;
    }

    public final int getHeight() {
        View v = this.view;
        int paddingTop = v.getPaddingTop();
        int paddingBottom = v.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        return resolveDimension(v.getHeight(), layoutParams != null ? layoutParams.height : 0, paddingTop + paddingBottom);
    }

    public final int getWidth() {
        View v = this.view;
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        return resolveDimension(v.getWidth(), layoutParams != null ? layoutParams.width : 0, paddingLeft + paddingRight);
    }

    public final int resolveDimension(int lastKnown, int currentDimensionSize, int paddingSize) {
        // Layout params come first: 300 with 20 padding gives 280. MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) give a non-positive value and fall through to the measured size minus
        // padding.
        int param = currentDimensionSize - paddingSize;
        if (param > 0) {
            return param;
        }

        int last = lastKnown - paddingSize;
        if (last > 0) {
            return last;
        }

        View v = this.view;
        // WRAP_CONTENT after layout falls back to the largest screen dimension
        if (!v.isLayoutRequested() && currentDimensionSize == -2) {
            // 4 is Log.INFO, so the advice is logged only when that level is enabled for the tag.
            boolean loggable = Log.isLoggable("ViewTarget", 4);
            if (loggable)
                Log.i("ViewTarget", "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
            Context context = v.getContext();
            // The value is cached in a static field, so later WRAP_CONTENT views reuse it without
            // asking the display again.
            if (screenMaxDimension == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                com.bumptech.glide.util.Preconditions.checkNotNull(windowManager);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenMaxDimension = Math.max(size.x, size.y);
            }
            return screenMaxDimension;
        } else {
            // 0 tells the caller the size is still unknown, for example before the first layout.
            return 0;
        }
    }


}

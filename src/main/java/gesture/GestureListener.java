package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.widget.EditorGestureImageView;
import com.fenvaro.lib.photos.editor.widget.ZoomImageView;
import com.fenvaro.lib.photos.editor.widget.ZoomStepRunnable;

/**
 * Double-tap zoom for the editor's image views: kind 1 serves EditorGestureImageView, kind 2
 * ZoomImageView. A tap on the fitted image zooms to twice the fit, any other tap goes back to the
 * fit; ZoomStepRunnable animates the step and clears the view's busy flag when it lands.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final View view;
    public final int kind;

    public GestureListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (kind == 1) {
            EditorGestureImageView v = (EditorGestureImageView) view;
            if (v.isTouching || v.getDrawable() == null) {
                return true;
            }
            float target = v.getScale() > v.minScale ? v.minScale : v.minScale * 2.0F;
            v.isTouching = true;
            v.postDelayed(new ZoomStepRunnable(v, target, x, y), 16);
        } else {
            ZoomImageView v = (ZoomImageView) view;
            if (v.animating || v.getDrawable() == null) {
                return true;
            }
            float target = v.getScale() > v.mMinScale ? v.mMinScale : v.mMinScale * 2.0F;
            v.animating = true;
            v.postDelayed(new ZoomStepRunnable(v, target, x, y), 16);
        }
        return true;
    }
}

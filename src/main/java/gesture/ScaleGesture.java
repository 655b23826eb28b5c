package gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector of the crop views (the platform ScaleGestureDetector), the companion of
 * RotateGesture.
 */
public class ScaleGesture extends ScaleGestureDetector {
    public ScaleGesture(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }
}

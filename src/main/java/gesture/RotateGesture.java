package gesture;

import android.view.MotionEvent;

/**
 * Two-finger rotation detector. The angle is the direction of the line from the first to the
 * second pointer, in degrees; initialAngle is the angle when the second finger went down, so
 * currentAngle - initialAngle is the rotation of the gesture so far.
 */
public final class RotateGesture {

    public interface OnRotateListener {
        boolean onRotate(RotateGesture gesture);

        boolean onRotateBegin(RotateGesture gesture);

        void onRotateEnd(RotateGesture gesture);
    }

    public final OnRotateListener listener;
    public float initialAngle;
    public float currentAngle;
    public boolean inProgress;

    public RotateGesture(OnRotateListener listener) {
        this.listener = listener;
    }

    private static float angleOf(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public final boolean processEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    initialAngle = angleOf(event);
                    currentAngle = initialAngle;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    currentAngle = angleOf(event);
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}

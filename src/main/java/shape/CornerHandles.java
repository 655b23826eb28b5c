package shape;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Hit areas and guide points around the frame of a shape being edited. setCorners takes the four
 * frame corners (top-left, top-right, bottom-left, bottom-right as x,y pairs); the edge handles sit
 * at the middle of each edge and the dots at the corners. setMidCorners takes the same corners
 * pulled halfway to the centre and gives the two centre guide lines.
 */
public final class CornerHandles {
    public final RectF leftHandle = new RectF();
    public final RectF topHandle = new RectF();
    public final RectF rightHandle = new RectF();
    public final RectF bottomHandle = new RectF();
    public final RectF topLeftBounds = new RectF();
    public final RectF topRightBounds = new RectF();
    public final RectF bottomRightBounds = new RectF();
    public final RectF bottomLeftBounds = new RectF();
    public final PointF lineStartA = new PointF();
    public final PointF lineEndA = new PointF();
    public final PointF lineStartB = new PointF();
    public final PointF lineEndB = new PointF();
    public final float dotRadius;
    public final float handleRadius;

    public CornerHandles(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        dotRadius = 4f * density;
        handleRadius = 16f * density;
    }

    public final void setCorners(float[] corners) {
        around(topLeftBounds, corners[0], corners[1], dotRadius);
        around(topRightBounds, corners[2], corners[3], dotRadius);
        around(bottomLeftBounds, corners[4], corners[5], dotRadius);
        around(bottomRightBounds, corners[6], corners[7], dotRadius);
        around(topHandle, (corners[0] + corners[2]) / 2f, (corners[1] + corners[3]) / 2f, handleRadius);
        around(bottomHandle, (corners[4] + corners[6]) / 2f, (corners[5] + corners[7]) / 2f, handleRadius);
        around(leftHandle, (corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f, handleRadius);
        around(rightHandle, (corners[2] + corners[6]) / 2f, (corners[3] + corners[7]) / 2f, handleRadius);
    }

    public final void setMidCorners(float[] points) {
        lineStartA.set((points[0] + points[2]) / 2f, (points[1] + points[3]) / 2f);
        lineEndA.set((points[4] + points[6]) / 2f, (points[5] + points[7]) / 2f);
        lineStartB.set((points[0] + points[4]) / 2f, (points[1] + points[5]) / 2f);
        lineEndB.set((points[2] + points[6]) / 2f, (points[3] + points[7]) / 2f);
    }

    private static void around(RectF rect, float x, float y, float radius) {
        rect.set(x - radius, y - radius, x + radius, y + radius);
    }
}

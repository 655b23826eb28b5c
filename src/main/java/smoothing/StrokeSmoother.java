package smoothing;

import app.editor.model2.StrokePoint;

/**
 * Turns the raw touch points of a pen stroke into a smooth curve of varying width. Each segment
 * is a quadratic Bezier from anchor through the control point smoothed to previous; previous is
 * the midpoint between the last two touches, so consecutive segments join without corners.
 */
public final class StrokeSmoother {
    public final StrokePoint anchor = new StrokePoint();
    public final StrokePoint smoothed = new StrokePoint();
    public final StrokePoint previous = new StrokePoint();
    public final StrokePoint latest = new StrokePoint();
    /** Sample points a segment is usually split into. */
    public final int capacity;

    public StrokeSmoother(int capacity) {
        this.capacity = capacity;
    }

    /** The midpoint of a and b. */
    public static float lerp(float a, float b) {
        return (a + b) / 2.0F;
    }

    /** Starts the next segment at the end of the current one and aims it at point. */
    public final void add(StrokePoint point) {
        this.anchor.set(this.previous.x, this.previous.y, this.previous.width);
        this.smoothed.set(this.latest.x, this.latest.y, this.latest.width);
        this.previous.set(lerp(this.latest.x, point.x), lerp(this.latest.y, point.y), lerp(this.latest.width, point.width));
        this.latest.set(point.x, point.y, point.width);
    }

    /** The point at t (0 to 1) along the current segment, with the width interpolated alike. */
    public final StrokePoint sample(double t) {
        float u = (float) t;
        float a = (1.0F - u) * (1.0F - u);
        float b = 2.0F * (1.0F - u) * u;
        float c = u * u;
        StrokePoint point = new StrokePoint();
        point.set(a * this.anchor.x + b * this.smoothed.x + c * this.previous.x,
                a * this.anchor.y + b * this.smoothed.y + c * this.previous.y,
                a * this.anchor.width + b * this.smoothed.width + c * this.previous.width);
        return point;
    }
}

/*
 * Collects the stops and the start and end points of a linear gradient;
 * VectorPath.applyLinearGradient copies the stops in list order into the color and position arrays
 * of a LinearGradient.
 */
package graphics.vector;

import java.util.ArrayList;

/**
 * It's containing a list of gradient stop.
 * 包含多个渐变点。
 */
public final class GradientData {
    public final ArrayList stops = new ArrayList<>();
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public GradientData() {
    }

    public void addStop(GradientStop stop) {
        this.stops.add(stop);
    }

    public void setStartX(float x) {
        this.startX = x;
    }

    public void setStartY(float y) {
        this.startY = y;
    }

    public void setEndX(float x) {
        this.endX = x;
    }

    public void setEndY(float y) {
        this.endY = y;
    }
}

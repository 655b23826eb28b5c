/*
 * Holds one editable curve per color channel, turns each into a 256-entry lookup table for the
 * editor view, and draws a curve as a spline path. computeLut and drawCurve evaluate the same
 * natural cubic spline with second derivatives from CurveControlPoints.computeSplineDerivatives,
 * the first in unit space and the second in pixel space. apply sends tables only for curves that
 * differ from the identity pair, and drawCurve scales points by width and height, so both must be
 * set before drawing.
 */
package com.fenvaro.media.matrix.proc.base;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenvaro.lib.photos.editor.widget.CurvesViewHolder;

import checks.ParamChecks;

public final class CurveRenderer {
    /**
     * Each curve already resets in its own constructor, so every channel starts as the two-point
     * identity; selectIndex starts at -1, outside any valid point index.
     */
    public CurveRenderer(CurveOptions style, CurvesViewHolder view) {
        this.style = style;
        this.view = view;

        this.curves = new CurveControlPoints[CHANNELS.length];
        for (int i = 0; i < curves.length; i++) {
            this.curves[i] = new CurveControlPoints();
        }

        this.channel = ChannelType.RGB;
        selectIndex = -1;
        transform = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        for (int i = 0; i < CHANNELS.length; i++) {
            curves[i].reset();
        }
    }

    /**
     * Order matches ChannelType's ordinals, so curves[i] belongs to CHANNELS[i] and apply can
     * index by ordinal().
     */
    public static final ChannelType[] CHANNELS = {
            ChannelType.RGB,
            ChannelType.RED,
            ChannelType.GREEN,
            ChannelType.BLUE
    };

    // Samples the spline through the control points into a 256-entry table; y is stored inverted.
    public static void computeLut(int[] lut, CurveControlPoints controlPoints) {
        // Unit-space values go into table first and become 0..255 integers only at the end; lut
        // must hold at least 256 entries.
        float[] table = new float[256];

        int numPoints = controlPoints.pointCount();
        // Copies the points, so the spline works on a snapshot that later edits to the control
        // list do not change.
        CurvePoint[] points = new CurvePoint[numPoints];
        for (int i = 0; i < numPoints; i++) {
            CurvePoint srcPoint = controlPoints.getPoint(i);
            points[i] = new CurvePoint(srcPoint.x, srcPoint.y);
        }

        double[] deriv = CurveControlPoints.computeSplineDerivatives(points);

        int firstIndex = 0;
        int lastIndex = 256;

        // If the first point sits right of 0, indices below it repeat its value; for example x
        // 0.25 gives firstIndex 64.
        boolean pointIsNull = points[0].x == 0.0f;
        if (!pointIsNull) {
            firstIndex = (int) (points[0].x * 256);
        }

        // Likewise a last point at x 0.75 gives lastIndex 192, and indices 192 through 255 repeat
        // its value.
        float lastX = points[numPoints - 1].x;
        pointIsNull = lastX == 1.0f;
        if (!pointIsNull) {
            lastIndex = (int) (lastX * 256);
        }

        for (int i = 0; i < firstIndex; i++) {
            table[i] = 1.0f - points[0].y;
        }
        for (int i = lastIndex; i < 256; i++) {
            table[i] = 1.0f - points[numPoints - 1].y;
        }

        // Index i is sampled at pos = i/256, so index 255 evaluates about 0.996 rather than 1.0.
        for (int i = firstIndex; i < lastIndex; i++) {
            double pos = i / 256.0;

            int insert = 0;
            // Finds the segment whose closed x range holds pos; when pos lies on a shared point
            // the later segment wins, and if none matches insert stays 0.
            for (int j = 0; j < numPoints - 1; j++) {
                if (pos >= points[j].x && pos <= points[j + 1].x) {
                    insert = j;
                }
            }

            CurvePoint start = points[insert];
            CurvePoint end = points[insert + 1];

            // Reached only when no segment matched and pos lies past the first segment, so the
            // value holds at that segment's end point.
            if (pos > end.x) {
                table[i] = 1.0f - end.y;
                continue;
            }

            double startX = start.x;
            float startY = start.y;
            double endX = end.x;
            float endY = end.y;

            // x is the fraction across the segment and xP1 its complement; factor adds the
            // curvature term from the two second derivatives, which is zero for a two-point curve.
            double ab = endX - startX;
            double x = (pos - startX) / ab;
            double xP1 = 1 - x;

            double factor = x * x * x - x;
            factor *= deriv[insert + 1];
            factor += (xP1 * xP1 * xP1 - xP1) * deriv[insert];
            factor *= ab * ab / 6;

            double yVal = startY * xP1 + endY * x + factor;

            // Clamped to 0..1 because the spline can overshoot between points.
            if (yVal > 1.0) {
                yVal = 1.0;
            }
            if (yVal < 0.0) {
                yVal = 0.0;
            }

            // With the default points (0,1) and (1,0) the derivatives are zero and yVal is 1 -
            // pos, so index 128 stores 0.5, which truncates to 127 in lut.
            table[i] = (float) (1.0f - yVal);
        }

        for (int i = 0; i < 256; i++) {
            lut[i] = (int) (table[i] * 255);
        }
    }

    /**
     * An edited RGB curve is sent as the same table for all three channels; then red, green and
     * blue go in one further call, with null for each channel still at identity.
     */
    public final void apply() {
        if (!curves[ChannelType.RGB.ordinal()].isIdentity()) {
            int[] values = new int[256];
            computeLut(values, curves[ChannelType.RGB.ordinal()]);

            view.view.setCurves(values, values, values);
        }

        int[] red = null;
        if (!curves[ChannelType.RED.ordinal()].isIdentity()) {
            red = new int[256];
            computeLut(red, curves[ChannelType.RED.ordinal()]);
        }
        int[] green = null;
        if (!curves[ChannelType.GREEN.ordinal()].isIdentity()) {
            green = new int[256];
            computeLut(green, curves[ChannelType.GREEN.ordinal()]);
        }
        int[] blue = null;
        if (!curves[ChannelType.BLUE.ordinal()].isIdentity()) {
            blue = new int[256];
            computeLut(blue, curves[ChannelType.BLUE.ordinal()]);
        }
        // The second call is skipped when all three single-channel curves are identity.
        if (red != null || green != null || blue != null) {
            view.view.setCurves(red, green, blue);
        }
    }

    /**
     * channel chooses only the stroke color and index chooses which curve is drawn, so the two
     * arguments are independent.
     */
    public final CurvePoint[] drawCurve(Canvas canvas, ChannelType channel, int index) {
        float width = this.width;
        float height = this.height;

        int color;
        switch (channel) {
            case RED:
                color = style.redColor;
                break;

            case GREEN:
                color = style.greenColor;
                break;

            case BLUE:
                color = style.blueColor;
                break;

            default:
                color = style.defaultColor;
                break;
        }

        Paint paint = this.paint;
        paint.setColor(color);
        paint.setStrokeWidth(style.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        CurveControlPoints points = curves[index];

        Path path = this.path;
        ParamChecks.checkNotNull("path", path);

        path.reset();

        int count = points.pointCount();
        // Points are scaled into pixel space and the derivatives solved there; since the spline
        // keeps its shape under per-axis scaling, the stroke matches the table's curve.
        CurvePoint[] pixelPoints = new CurvePoint[count];
        for (int i = 0; i < count; i++) {
            CurvePoint srcPoint = points.getPoint(i);
            pixelPoints[i] = new CurvePoint(srcPoint.x * width, srcPoint.y * height);
        }

        double[] deriv = CurveControlPoints.computeSplineDerivatives(pixelPoints);
        // The path starts at the left edge at the first point's height, so any span left of the
        // first point is drawn flat.
        path.moveTo(0, pixelPoints[0].y);

        for (int i = 0; i < count - 1; i++) {
            CurvePoint start = pixelPoints[i];
            double startX = start.x;

            CurvePoint end = pixelPoints[i + 1];
            double endX = end.x;
            double startY = start.y;
            double endY = end.y;

            // Samples every 20 pixels: a segment from x 0 to 300 yields vertices at 0, 20, up to
            // 280, and its end is reached by the next segment's start or the final lineTo.
            double step = 20.0;
            for (double curX = startX; curX < endX; curX += step) {
                double ab = endX - startX;
                double x = (curX - startX) / ab;
                double xP1 = 1 - x;

                double factor = x * x * x - x;
                factor *= deriv[i + 1];
                factor += (xP1 * xP1 * xP1 - xP1) * deriv[i];
                factor *= ab * ab / 6;

                double yVal = startY * xP1 + endY * x + factor;

                // Clamped to 0..height so overshoot stays inside the drawing area.
                if (yVal > height) {
                    yVal = height;
                }
                if (yVal < 0.0) {
                    yVal = 0.0;
                }

                path.lineTo((float) curX, (float) yVal);
            }
        }

        // setLastPoint then moves the vertex just added to the right edge at the last point's
        // height, so the stroke ends at x = width.
        CurvePoint lastPoint = pixelPoints[count - 1];
        path.lineTo(lastPoint.x, lastPoint.y);
        path.setLastPoint(width, lastPoint.y);

        // transform maps the pixel-space path onto the canvas; the returned points stay in
        // untransformed pixel space.
        path.transform(transform);
        canvas.drawPath(path, paint);

        return pixelPoints;
    }

    public final CurvesViewHolder view;
    public final CurveOptions style;
    public CurveControlPoints[] curves;
    public ChannelType channel;
    public int selectIndex;
    /**
     * Scale unit coordinates into pixels in drawCurve; both stay 0 until set.
     */
    public int width;
    public int height;
    public final Matrix transform;
    public final Paint paint;
    public final Path path;
    public boolean pointRemoved;
    public int pendingIndex;
    public boolean dirty;
    public long lastUpdate;
}

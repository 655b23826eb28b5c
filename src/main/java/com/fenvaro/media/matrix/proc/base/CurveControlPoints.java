/*
 * Keeps one channel's curve control points sorted by x, starting from the endpoints (0,1) and
 * (1,0), and solves the natural cubic spline second derivatives that CurveRenderer evaluates. New
 * points must fall strictly inside the endpoints' x range.
 */
package com.fenvaro.media.matrix.proc.base;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;


public final class CurveControlPoints {
    public final ArrayList<CurvePoint> points;

    public CurveControlPoints() {
        points = new ArrayList<>();
        reset();
    }

    /**
     * With two or more points, x must lie strictly between the current first and last x, else -1
     * is returned and nothing is added; during reset the count is 0 and then 1, so both endpoints
     * pass. The result is the point's index after sorting.
     */
    public int addPoint(CurvePoint point) {
        if (pointCount() > 1) {
            CurvePoint first = points.get(0);
            CurvePoint last = points.get(pointCount() - 1);
            if (point.x <= first.x || point.x >= last.x) {
                return -1;
            }
        }

        points.add(point);
        CollectionsKt.sort(this.points);

        return points.indexOf(point);
    }

    /**
     * Identity means exactly the two default endpoints; any added point, even one on the line,
     * makes this false.
     */
    public boolean isIdentity() {
        if (pointCount() != 2) {
            return false;
        }

        return points.get(0).x == 0.0f && points.get(0).y == 1.0f &&
                points.get(1).x == 1.0f && points.get(1).y == 0.0f;
    }

    public void reset() {
        points.clear();
        addPoint(new CurvePoint(0.0f, 1.0f));
        addPoint(new CurvePoint(1.0f, 0.0f));
    }

    public int pointCount() {
        return points.size();
    }

    /**
     * A negative index is not caught here and goes on to ArrayList.get.
     */
    public CurvePoint getPoint(int index) {
        if (index >= points.size()) {
            return null;
        }
        return points.get(index);
    }

    // Solves the tridiagonal system for the second derivatives of a natural cubic spline.
    public static double[] computeSplineDerivatives(CurvePoint[] points) {
        // Rows 0 and n-1 pin the end second derivatives to zero; each inner row ties a point to
        // its neighbors by interval widths, and a forward sweep then back substitution solves the
        // system. For (0,0),(0.5,1),(1,0) the result is 0, -12, 0; two points give all zeros, a
        // straight line.
        int n = points.length;
        double[] output = new double[n];
        double[] u = new double[n];

        double[][] matrix = new double[n][3];

        matrix[0][1] = 1.0;
        matrix[n - 1][1] = 1.0;

        for (int i = 1; i < n - 1; i++) {
            double h1 = points[i].x - points[i - 1].x;
            double h2 = points[i + 1].x - points[i].x;

            matrix[i][0] = h1 * (1.0 / 6.0);
            matrix[i][1] = (points[i + 1].x - points[i - 1].x) * (1.0 / 3.0);
            matrix[i][2] = h2 * (1.0 / 6.0);

            u[i] = (points[i + 1].y - points[i].y) / h2 - (points[i].y - points[i - 1].y) / h1;
        }

        for (int i = 1; i < n; i++) {
            double a = matrix[i][0] / matrix[i - 1][1];

            matrix[i][1] = matrix[i][1] - a * matrix[i - 1][2];

            u[i] = u[i] - a * u[i - 1];
        }

        output[n - 1] = u[n - 1] / matrix[n - 1][1];

        for (int i = n - 2; i >= 0; i--) {
            output[i] = (u[i] - matrix[i][2] * output[i + 1]) / matrix[i][1];
        }

        return output;
    }
}

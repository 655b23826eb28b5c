/*
 * Mutable x,y point ordered by x alone, which is how CurveControlPoints sorts its list.
 */
package com.fenvaro.media.matrix.proc.base;

import checks.ParamChecks;

public final class CurvePoint implements Comparable<CurvePoint> {
    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Points with equal x compare as 0 whatever their y.
     */
    @Override
    public final int compareTo(CurvePoint other) {
        ParamChecks.checkNotNull("other", other);

        if (other.x < this.x) {
            return 1;
        } else if (other.x > this.x) {
            return -1;
        }

        return 0;
    }

    public float x;
    public float y;
}

/*
 * A Path that also records each move, line, quadratic, cubic and close call as compact path-data
 * text in pathData, with uppercase letters for absolute commands and lowercase for relative ones.
 * Each override draws through the superclass first, then appends the command letter and its
 * comma-separated coordinates, with no separator between commands. Only the overridden calls are
 * recorded, so shapes added by other Path methods do not appear in the text.
 */
package app.media;

import android.graphics.Path;

public final class CutoutPath extends Path {

    /**
     * Example: moveTo(1,2), then lineTo(3,4), then close() gives "M1.0,2.0L3.0,4.0Z", since each
     * float is appended as its decimal string.
     */
    public final StringBuilder pathData = new StringBuilder();

    @Override
    public final void close() {
        super.close();
        this.pathData.append('Z');
    }

    @Override
    public final void cubicTo(float f, float f2, float f3, float f4, float f5, float f6) {
        super.cubicTo(f, f2, f3, f4, f5, f6);
        StringBuilder append = this.pathData.append('C').append(f).append(',').append(f2).append(',').append(f3).append(',').append(f4).append(',');
        append.append(f5).append(',').append(f6);
    }

    @Override
    public final void lineTo(float f, float f2) {
        super.lineTo(f, f2);
        this.pathData.append('L').append(f).append(',').append(f2);
    }

    @Override
    public final void moveTo(float f, float f2) {
        super.moveTo(f, f2);
        this.pathData.append('M').append(f).append(',').append(f2);
    }

    @Override
    public final void quadTo(float f, float f2, float f3, float f4) {
        super.quadTo(f, f2, f3, f4);
        StringBuilder append = this.pathData.append('Q').append(f).append(',').append(f2);
        append.append(',').append(f3).append(',').append(f4);
    }

    @Override
    public final void rCubicTo(float f, float f2, float f3, float f4, float f5, float f6) {
        super.rCubicTo(f, f2, f3, f4, f5, f6);
        StringBuilder append = this.pathData.append('c').append(f).append(',').append(f2).append(',').append(f3).append(',').append(f4).append(',');
        append.append(f5).append(',').append(f6);
    }

    @Override
    public final void rLineTo(float f, float f2) {
        super.rLineTo(f, f2);
        this.pathData.append('l').append(f).append(',').append(f2);
    }

    @Override
    public final void rMoveTo(float f, float f2) {
        super.rMoveTo(f, f2);
        this.pathData.append('m').append(f).append(',').append(f2);
    }

    @Override
    public final void rQuadTo(float f, float f2, float f3, float f4) {
        super.rQuadTo(f, f2, f3, f4);
        StringBuilder append = this.pathData.append('q').append(f).append(',').append(f2);
        append.append(',').append(f3).append(',').append(f4);
    }

    @Override
    public final void reset() {
        // Empties the text as well, so later calls start a fresh record that matches the emptied
        // path.
        super.reset();
        StringBuilder sb = this.pathData;
        int length = sb.length();
        if (length > 0) {
            sb.delete(0, length);
        }
    }
}

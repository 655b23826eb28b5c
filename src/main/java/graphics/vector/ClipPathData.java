/*
 * Holds a clip shape whose path-data text is stored in name. loadPath parses it into basePath plus
 * a working copy path; VectorGroup.applyMatrix and VectorRoot.applyMatrix later replace path with
 * a copy of basePath mapped through a matrix. getScaledPath returns a scaled copy for drawing and
 * leaves path untouched.
 */
package graphics.vector;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;


public final class ClipPathData implements VectorElement {
    public String name;
    public Path basePath; // Mantemos o path original para reaplicar transformações
    public Path path = new Path();

    public ClipPathData() {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setName(String name) { this.name = name; }

    public void loadPath(boolean isGlide) {
        this.basePath = isGlide ? androidx.core.graphics.PathParser.createPathFromPathData(name) : androidx.core.graphics.PathParser.createPathFromPathData(name);
        this.path = new Path(basePath);
    }

    public Path getScaledPath(float scaleW, float scaleH) {
        Path scaledClip = new Path(path);
        scaledClip.offset(0, 0);
        Matrix matrix = new Matrix();
        RectF box = new RectF();
        scaledClip.computeBounds(box, true);
        // Scaling about the bounds' top-left keeps that corner fixed: bounds starting at (10,10)
        // with scale 2 stay anchored at (10,10) and double in extent rightward and downward.
        matrix.setScale(scaleW, scaleH, box.left, box.top);
        scaledClip.transform(matrix);
        return scaledClip;
    }
}

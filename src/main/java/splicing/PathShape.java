/*
 * Turns path data into a shape that can be scaled into a frame, hit-tested and serialized. The
 * constructor parses the raw path and measures its bounds once. setFrame builds a
 * scale-then-translate matrix. updateRegion applies that matrix to produce the transformed path,
 * bounds and clip region that getPath, getBounds and contains read. Until setFrame or
 * setLeftMargin has run, those derived values are still empty.
 */
package splicing;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import app.crop.ContentListener;
import app.crop.Shape;

import app.shape.PathDataNode;

import java.io.IOException;

public final class PathShape implements Shape {
    
    public final RectF bounds = new RectF();
    public final Path path;
    public final Path cachedPath = new Path();
    public final Region clipRegion = new Region();
    public final Region scaledRegion = new Region();
    public final RectF transformedBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final float baseWidth;
    public final float baseHeight;
    public ContentListener pathListener;

    public final int id;
    public final String pathData;

    /**
     * The raw path and its bounds are fixed here; the two ints are the design size that setFrame
     * scales against.
     */
    public PathShape(int i, int i2, int i3, String str) {
        this.id = i;
        this.pathData = str;
        this.path = PathDataNode.createPathFromPathData(str);
        this.path.computeBounds(this.bounds, true);
        this.baseWidth = i2;
        this.baseHeight = i3;
    }

  

    @Override
    public final RectF getBounds() {
        // Returns a copy, so callers cannot change the stored bounds.
        return new RectF(this.transformedBounds);
    }

    @Override
    public final boolean contains(float f, float f2) {
        // Coordinates are truncated to int before the region lookup, so 10.9 tests pixel 10.
        return this.clipRegion.contains((int) f, (int) f2);
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final Path getPath() {
        Path path = this.cachedPath;
        return path == null ? this.path : path;
    }

    @Override
    public final void setLeftMargin(float f) {
        // Rebuilds the derived geometry from the current matrix, then notifies the listener if one
        // is set.
        updateRegion();
        ContentListener onContentChanged = this.pathListener;
        if (onContentChanged != null) {
            onContentChanged.onChanged();
        }
    }

    @Override
    public final void setTopMargin(float f) {
    }

    // Scales the path to the frame and centers it inside.
    @Override
    public final void setFrame(float left, float top, float right, float bottom, Matrix matrix) {
        float w = right - left;
        float h = bottom - top;

        // Scale is per axis, so a frame of another aspect ratio stretches the shape; for example,
        // a 300 by 150 frame with a 100 by 100 base gives sx 3 and sy 1.5.
        float sx = w / baseWidth;
        float sy = h / baseHeight;

        this.matrix.setScale(sx, sy);

        // Because baseWidth times sx equals w, the centering term comes to zero up to float
        // rounding; with left 20 and w 300, tx is 20. The offset is rounded to whole pixels.
        float tx = left + (w - baseWidth * sx) * 0.5f;
        float ty = top + (h - baseHeight * sy) * 0.5f;

        this.matrix.postTranslate(Math.round(tx), Math.round(ty));
        updateRegion();
    }

    
    /** Lays the shape out in the frame (see setFrame). */
    public final void layout(float left, float top, float right, float bottom, Matrix matrix) {
        setFrame(left, top, right, bottom, matrix);
    }

    /** The outline path in frame coordinates. */
    public final Path getOutline() {
        return getPath();
    }

    @Override
    public final void setListener(ContentListener listener) {
        this.pathListener = listener;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("Id");
        jsonWriter.value(this.id);
        jsonWriter.name("Path");
        jsonWriter.value(this.pathData);
        jsonWriter.endObject();
    }

    public final void updateRegion() {
        // The cached path and the mapped bounds must be filled first, because the clip rectangle
        // is built from those bounds and the region is then set from the path.
        this.path.transform(this.matrix, this.cachedPath);
        this.matrix.mapRect(this.transformedBounds, this.bounds);
        RectF rectF = this.transformedBounds;
        this.scaledRegion.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        this.clipRegion.setPath(this.cachedPath, this.scaledRegion);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void release() {
    }
}

/*
 * Turns a path data string into a clip shape that fits a frame and answers hit tests. The path is
 * treated as drawn in a 100 by 100 box. setFrame builds a matrix that scales this box to the frame
 * and then shrinks it by the current inset. updateTransform applies that matrix to the path, its
 * bounds and a hit region. setLeftMargin later changes the inset and notifies the listener.
 * contains and getBounds read what updateTransform last produced.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import app.shape.PathDataNode;

import java.io.IOException;

public final class PathShape implements Shape {
    public final String pathData;
    public final float baseWidth;
    public final float baseHeight;

    public final Path transformedPath;
    public final RectF bounds;
    public final Path originalPath;
    public final Region hitRegion;
    public final Region clipBounds;
    public final RectF transformedBounds;
    public final Matrix matrix;
    public final int id;
    /**
     * Current inset in pixels, used for both axes; zero means no inset.
     */
    public float scale;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public ContentListener listener;

    public PathShape(int id, String pathName) {
        this.bounds = new RectF();
        this.transformedPath = new Path();
        this.hitRegion = new Region();
        this.clipBounds = new Region();
        this.transformedBounds = new RectF();
        this.matrix = new Matrix();
        this.id = id;
        this.pathData = pathName;
        this.originalPath = PathDataNode.createPathFromPathData(pathName);
        this.originalPath.computeBounds(this.bounds, true);
        this.baseWidth = 100f;
        this.baseHeight = this.baseWidth;
    }

    // Scales about the frame's center so that the inset changes from oldValue to newValue
    public final void applyScale(float oldValue, float newValue) {
        float frameRight = this.right;
        float frameLeft = this.left;
        float frameBottom = this.bottom;
        float frameTop = this.top;
        float width = frameRight - frameLeft;
        float height = frameBottom - frameTop;
        float centerX = (frameRight + frameLeft) / 2.0F;
        float centerY = (frameBottom + frameTop) / 2.0F;
        Matrix m = this.matrix;
        // Example: a frame width of 300, an old inset of 0 and a new inset of 20 give 280/300,
        // about 0.93, so the shape loses 10 pixels on each side. postScale composes this with the
        // frame matrix.
        float scaleX = (width - newValue) / (width - oldValue);
        float scaleY = (height - newValue) / (height - oldValue);
        m.postScale(scaleX, scaleY, centerX, centerY);
    }

    public final void updateTransform() {
        this.originalPath.transform(this.matrix, this.transformedPath);
        this.matrix.mapRect(this.transformedBounds, this.bounds);
        Region clip = this.clipBounds;
        RectF rect = this.transformedBounds;
        // The bounds are truncated to integers and form the clip that the region is built within.
        clip.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.hitRegion.setPath(this.transformedPath, this.clipBounds);
    }

    @Override
    public final RectF getBounds() {
        // Returns a copy, so callers cannot change the stored bounds.
        return new RectF(this.transformedBounds);
    }

    @Override
    public final boolean contains(float x, float y) {
        // Coordinates are truncated to whole pixels before the region test.
        return this.hitRegion.contains((int)x, (int)y);
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final Path getPath() {
        // Returns the transformed path, which stays empty until updateTransform runs.
        Path path;
        if (this.transformedPath == null) {
            path = this.originalPath;
        } else {
            path = this.transformedPath;
        }

        return path;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setFrame(float left, float top, float right, float bottom, Matrix originalMatrix) {
        float width = right - left;
        float height = bottom - top;
        float scaleX = width / this.baseWidth;
        float scaleY = height / this.baseHeight;
        this.matrix.setScale(scaleX, scaleY);
        Matrix m = this.matrix;
        float baseW = this.baseWidth;
        float baseH = this.baseHeight;
        // Because baseW·scaleX equals width, the centering term is zero up to rounding, and the
        // shift is the rounded left and top. A frame of 0,0,300,200 gives a scale of 3 by 2 and a
        // shift of 0,0.
        int dx = Math.round(left + (width - baseW * scaleX) * 0.5F);
        int dy = Math.round(top + (height - baseH * scaleY) * 0.5F);
        m.postTranslate(dx, dy);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // setScale reset the matrix, so a stored inset must be applied again from zero.
        if (this.scale > 0.0F) {
            applyScale(0.0F, this.scale);
        }

        this.updateTransform();
    }

    @Override
    public final void setLeftMargin(float newLeft) {
        applyScale(this.scale, newLeft);
        this.updateTransform();
        if (this.listener != null) {
            this.listener.onChanged();
        }

        // Assigned only after applyScale, which reads the old inset from this field.
        this.scale = newLeft;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Id");
        writer.value(this.id);
        writer.name("Path");
        writer.value(this.pathData);
        writer.endObject();
    }

    @Override
    public final void setListener(ContentListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setTopMargin(float newTop) {

    }
}

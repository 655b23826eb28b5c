/*
 * A clip shape built from SVG-style path data that can be fitted into a frame and hit-tested. The
 * constructor parses the path once into basePath and its bounds. setFrame builds a
 * scale-and-translate matrix from the frame and the base size, and updateTransform applies it to
 * produce the drawn path, its bounds and the region used by contains. serialize writes only the id
 * and the original path string.
 */
package template;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import app.crop.ContentListener;
import app.crop.Shape;

import app.shape.PathDataNode;

import java.io.IOException;

public final class PathElement implements Shape {

    /**
     * Untransformed parse result; only read, never changed after construction.
     */
    public final Path basePath;
    /**
     * Bounds of basePath; mapped through the matrix to give transformedBounds.
     */
    public final RectF bounds;
    /**
     * basePath after the matrix; empty until updateTransform first runs.
     */
    public final Path path;
    public final int id;
    /**
     * Pixel area of the transformed path, used for hit testing.
     */
    public final Region region;
    public final Region clipRegion;
    public final String pathData;
    public ContentListener listener;
    public final RectF transformedBounds;
    /**
     * Design width the frame is scaled from; 0 would make the scale infinite.
     */
    public final float baseWidth;
    public final float baseHeight;
    public final Matrix matrix;

    public PathElement(int id, int width, int height, String pathData) {
        this.bounds = new RectF();
        this.path = new Path();
        this.region = new Region();
        this.clipRegion = new Region();
        this.transformedBounds = new RectF();
        this.matrix = new Matrix();
        this.id = id;
        this.pathData = pathData;
        Path parsed = PathDataNode.createPathFromPathData(pathData);
        this.basePath = parsed;
        // Exact bounds, so curve control points outside the drawn outline do not enlarge the box.
        parsed.computeBounds(this.bounds, true);
        this.baseWidth = (float) width;
        this.baseHeight = (float) height;
    }

    /** Applies the current matrix to the path, its bounds and its hit-test region. */
    public final void updateTransform() {
        // Order matters: the region needs both the transformed path and the clip rectangle made
        // from the transformed bounds.
        this.basePath.transform(this.matrix, this.path);
        this.matrix.mapRect(this.transformedBounds, this.bounds);
        // Float bounds are truncated toward zero, so an edge at 10.7 becomes 10; the region can
        // lose up to a pixel on the right and bottom.
        this.clipRegion.set(( (int) this.transformedBounds.left ), ( (int) this.transformedBounds.top ), ( (int) this.transformedBounds.right ), ( (int) this.transformedBounds.bottom ));
        this.region.setPath(this.path, this.clipRegion);
    }

    @Override
    public final RectF getBounds() {
        // A copy, so callers cannot move the shape's own bounds.
        return new RectF(this.transformedBounds);
    }

    @Override
    public final boolean contains(float x, float y) {
        // Coordinates are truncated to whole pixels before testing; 12.9 is tested as 12.
        return this.region.contains(( (int) x ), ( (int) y ));
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final Path getPath() {
        Path path = this.path;
        if (path == null) {
            path = this.basePath;
        }
        return path;
    }

    @Override
    public final void setLeftMargin(float offset) {
        this.updateTransform();
        ContentListener contentListener = this.listener;
        if (contentListener != null) {
            contentListener.onChanged();
        }
    }

    @Override
    public final void setTopMargin(float offset) {
    }

    @Override
    public final void setListener(ContentListener contentListener) {
        this.listener = contentListener;
    }

    @Override
    public final void setFrame(float left, float top, float right, float bottom, Matrix matrix) {
        // The path is stretched to fill the frame on each axis separately. Example: frame (100,
        // 50, 300, 150) with base 400 by 200 gives width 200, height 100 and scales 0.5 and 0.5.
        float width = right - left;
        float height = bottom - top;
        float baseWidth = this.baseWidth;
        float scaleX = width / baseWidth;
        float baseHeight = this.baseHeight;
        float scaleY = height / baseHeight;
        Matrix transform = this.matrix;
        transform.setScale(scaleX, scaleY);
        // Because baseWidth times scaleX equals the frame width, the centering term is about 0 and
        // the offset is left and top rounded: (200 - 200) * 0.5 + 100 = 100, then 50.
        transform.postTranslate(Math.round(( width - (baseWidth * scaleX) ) * 0.5f + left), Math.round(( height - (baseHeight * scaleY) ) * 0.5f + top));
        this.updateTransform();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Only the id and path string are saved; frame and matrix are rebuilt after loading.
        jsonWriter.beginObject();
        jsonWriter.name("Id");
        jsonWriter.value(this.id);
        jsonWriter.name("Path");
        jsonWriter.value(this.pathData);
        jsonWriter.endObject();
    }
}

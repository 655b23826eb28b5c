/*
 * Keeps a touch area along each side of a crop rectangle. createEdgeHandles makes four handles,
 * each holding its side as a segment in coords and a thumb-sized rectangle centred on the side's
 * midpoint. updatePositions or updateEdges later gives each stored handle the matching side of a
 * new rectangle through setCoords, which slides the touch area by the shift instead of rebuilding
 * it. Indexes 0 and 2 are vertical sides; 1 and 3 are horizontal.
 */
package crop;

import android.content.res.Resources;
import android.graphics.RectF;

import photo.gallery.editor.R;

import collection.IndexedList;

/**
 * 裁剪边框触摸区域
 */
public final class EdgeHandle {
    /**
     * Segment end points in the order x1, y1, x2, y2; setCoords reads the old values to work out
     * the shift.
     */
    public final float[] coords = new float[4];
    /**
     * Touch area for the side; the constructor fixes its size, and after that it is only
     * translated.
     */
    public final RectF bounds = new RectF();

    public final int index;

    public EdgeHandle(Resources res, int index, float x1, float y1, float x2, float y2) {
        this.index = index;
        coords[0] = x1;
        coords[1] = y1;
        coords[2] = x2;
        coords[3] = y2;

        // Thumb width runs across the side and thumb height runs along it, whichever way the side
        // lies.
        final float w = res.getDimension(R.dimen.imgprocs_cropEdgeThumbWidth);
        final float h = res.getDimension(R.dimen.imgprocs_cropEdgeThumbHeight);
        final float wHalf = w / 2f;
        final float hHalf = h / 2f;

        float left = 0f;
        float top = 0f;
        float right = 0f;
        float bottom = 0f;

        // Example with width 20 and height 60: the left side at x 0, y 0 to 200 gives (-10, 70,
        // 10, 130), and the top side at x 0 to 200, y 0 gives (70, -10, 130, 10). An index outside
        // 0 to 3 leaves bounds as an empty rectangle at the origin.
        switch (index) {
            case 0:
            case 2: {
                final float midY = (y1 + y2) / 2;
                left = x1 - wHalf;
                top = midY - hHalf;
                right = x1 + wHalf;
                bottom = midY + hHalf;
                break;
            }
            case 1:
            case 3: {
                final float midX = (x1 + x2) / 2;
                left = midX - hHalf;
                top = y1 - wHalf;
                right = midX + hHalf;
                bottom = y1 + wHalf;
                break;
            }
        }

        bounds.set(left, top, right, bottom);
    }

    /**
     * Index order is left, top, right, bottom, and updatePositions and the constructor depend on it.
     */
    public static IndexedList createEdgeHandles(Resources res, RectF rect) {
        final IndexedList handles = new IndexedList(4);
        // Each key equals the handle's index, which updateEdges switches on.
        handles.put(0, new EdgeHandle(res, 0, rect.left, rect.top, rect.left, rect.bottom));
        handles.put(1, new EdgeHandle(res, 1, rect.left, rect.top, rect.right, rect.top));
        handles.put(2, new EdgeHandle(res, 2, rect.right, rect.top, rect.right, rect.bottom));
        handles.put(3, new EdgeHandle(res, 3, rect.left, rect.bottom, rect.right, rect.bottom));
        return handles;
    }

    /** The crop controller's name for updateEdges. */
    public static void updatePositions(IndexedList edgeHandles, RectF rect) {
        updateEdges(edgeHandles, rect);
    }

    public static void updateEdges(IndexedList edgeHandles, RectF rect) {
        for (int i = 0; i < edgeHandles.size; i++) {
            // A key with no stored handle comes back as null and is skipped; an index outside 0 to
            // 3 is left untouched.
            EdgeHandle edge = (EdgeHandle) edgeHandles.get(edgeHandles.keys[i], null);
            if (edge == null) {
                continue;
            }
            switch (edge.index) {
                case 0:
                    edge.setCoords(rect.left, rect.top, rect.left, rect.bottom);
                    break;
                case 1:
                    edge.setCoords(rect.left, rect.top, rect.right, rect.top);
                    break;
                case 2:
                    edge.setCoords(rect.right, rect.top, rect.right, rect.bottom);
                    break;
                case 3:
                    edge.setCoords(rect.left, rect.bottom, rect.right, rect.bottom);
                    break;
            }
        }
    }

    public final void setCoords(float x1, float y1, float x2, float y2) {
        EdgeHandle edge = this;
        final RectF rect = edge.bounds;
        final float[] arr = edge.coords;

        // 按新旧边的位置差平移触摸区域
        switch (edge.index) {
            case 0:
            case 2: {
                // Vertical sides move across by the x change and along by the midpoint change;
                // going from (0, 0)-(0, 200) to (50, 0)-(50, 100) gives the offset (50, -50).
                rect.offset(x1 - arr[0], (y2 + y1) / 2f - (arr[3] + arr[1]) / 2f);
                break;
            }
            case 1:
            case 3: {
                rect.offset((x2 + x1) / 2f - (arr[2] + arr[0]) / 2f, y1 - arr[1]);
                break;
            }
        }
        // Coords are overwritten only after the offset, because the offset needs the old values.
        arr[0] = x1;
        arr[1] = y1;
        arr[2] = x2;
        arr[3] = y2;
    }
}

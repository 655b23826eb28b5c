/*
 * Keeps a square touch area around each of a crop rectangle's four corners. createCornerHandles
 * builds four handles from a rectangle, and updatePositions or updateCorners later moves each
 * stored handle to the matching corner of a new rectangle, chosen by its index. moveTo is the one
 * place that sets a handle's point and its square together, so x, y and bounds stay in step.
 */
package crop;

import android.content.res.Resources;
import android.graphics.RectF;

import photo.gallery.editor.R;

import collection.IndexedList;

/**
 * 裁剪边框触摸区域(四个角的触摸区域)
 * 注：区域的中心点为角点，即矩形区域的中心坐标即为当前角点坐标
 */
public final class CornerHandle {
    /**
     * Hit area for the corner, a square of side four times radius centred on (x, y), rewritten by
     * every moveTo.
     */
    public final RectF bounds = new RectF();

    public final float radius;

    // 0:左上，1:右上，2:左下，3:右下
    public final int index;

    public float x;
    public float y;

    public CornerHandle(Resources res, int index, float x, float y) {
        this.index = index;
        // radius is read before moveTo runs, since moveTo sizes bounds from it.
        radius = res.getDimension(R.dimen.imgprocs_cropCornerThumbRadius);
        moveTo(x, y);
    }

    // 初始化四个角的裁剪区域
    public static IndexedList createCornerHandles(Resources res, RectF rect) {
        // 0，1，2，3只做标记，区分这几个点
        final IndexedList handles = new IndexedList();
        final CornerHandle leftTop = new CornerHandle(res, 0, rect.left, rect.top);
        final CornerHandle rightTop = new CornerHandle(res, 1, rect.right, rect.top);
        final CornerHandle leftBottom = new CornerHandle(res, 2, rect.left, rect.bottom);
        final CornerHandle rightBottom = new CornerHandle(res, 3, rect.right, rect.bottom);
        // Keys match each handle's index, so lookups by key and the index switch in updateCorners
        // agree.
        handles.put(0, leftTop);
        handles.put(1, rightTop);
        handles.put(2, leftBottom);
        handles.put(3 ,rightBottom);
        return handles;
    }
    // 将四个角移动到矩形的对应角点
    /** The crop controller's name for updateCorners. */
    public static void updatePositions(final IndexedList leftTop, final RectF rect) {
        updateCorners(leftTop, rect);
    }

    public static void updateCorners(final IndexedList leftTop, final RectF rect) {
        for (int i = 0; i < leftTop.size; i++) {
            // A key with no stored handle comes back as null and is skipped.
            CornerHandle corner = (CornerHandle) leftTop.get(leftTop.keys[i], null);
            if (corner == null) {
                continue;
            }
            // An index outside 0 to 3 matches no case, and that handle is left where it is.
            switch (corner.index) {
                case 0:
                    corner.moveTo(rect.left, rect.top);
                    break;
                case 1:
                    corner.moveTo(rect.right, rect.top);
                    break;
                case 2:
                    corner.moveTo(rect.left, rect.bottom);
                    break;
                case 3:
                    corner.moveTo(rect.right, rect.bottom);
                    break;
            }
        }
    }

    public final void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        // Example: radius 10 at (100, 50) gives bounds (80, 30, 120, 70).
        bounds.set(this.x - radius * 2, this.y - radius * 2, this.x + radius * 2, this.y + radius * 2);
    }
}

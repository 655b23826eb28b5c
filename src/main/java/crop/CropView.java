/*
 * Holds the state of a crop tool: the crop rectangle, the image rectangle it is measured against,
 * edge and corner touch handles built from the image rectangle, touch-tracking fields and paints.
 * setBounds places or rescales the rectangles and rebuilds both handle lists, and
 * onCropRectChanged turns the rectangle proportions into a width-by-height label. Two static
 * helpers shift a rectangle back inside another and measure the gap between two fingers. The
 * constructor calls setBounds while initialized is still false, so that first call always takes
 * the reset path.
 */
package crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import photo.gallery.editor.R;

import collection.IndexedList;

public final class CropView {
    public int mode = 0;
    public boolean moving = false;
    public boolean scaling = false;

    public float pinchDistance = 0f;
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float lastX;
    public float lastY;

    public final int touchSlop;
    public final Paint textPaint;

    public final RectF originalRect;
    public final RectF cropRect;

    /**
     * Shared by every instance and used both as the starting value of the rectangles and as the
     * marker setBounds tests for a crop rectangle that was never set, so it must stay unchanged.
     */
    public final static RectF unitRect = new RectF(0f, 0f, 1f, 1f);

    public final Paint strokePaint;

    // 裁剪区域四边的触摸区域
    public IndexedList edgeHandles;
    // 裁剪区域四个角的触摸区域
    public IndexedList cornerHandles;

    // 选择方式：比如，自由、16:9
    public AspectRatio aspectRatio = AspectRatio.Free;
    /**
     * Starts equal to aspectRatio.
     */
    public AspectRatio currentRatio = aspectRatio;
    public final Resources resources;

    public int scale = 1;
    public float angle = 0f;
    public int imageWidth;
    // 当前裁剪尺寸（宽x高），用于显示
    public String sizeLabel;

    public boolean initialized = false;

    // x、y的触摸范围
    public float minCropSize;

    public final RectF imageRect;

    // 裁剪控件的视图区域（onLayout 设置）
    public final RectF viewRect = new RectF(unitRect);
    // 固定比例时的宽/高
    public float ratioValue = 1f;
    public boolean fixedRatio = false;
    // 手指下的把手标志：1/2/4/8 四边，16/32/64/128 四角，256 整体移动
    public int touchedHandle = 0;
    public int pointerCount = 0;
    public float downX;
    public float downY;
    public int saveImageSize;
    public boolean drawCoverJust = true;

    public CropView(final Context context, final RectF bounds) {
        originalRect = new RectF(unitRect);
        cropRect = new RectF(unitRect);
        imageRect = new RectF(unitRect);

        resources = context.getResources();
        setBounds(bounds);
        // Read only after setBounds, so during construction the shrink check in setBounds compares
        // against the default 0, and this resource value then replaces it.
        minCropSize = resources.getDimension(R.dimen.imgprocs_cropEdgeDefaultTouchTolerance);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        initialized = true;

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Smallest finger travel, in pixels, that the platform treats as a drag.
        touchSlop = vc.getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(
                resources.getDimensionPixelSize(R.dimen.imgprocs_crop_text_size));
    }

    /**
     * Moves rect, without resizing, by the least offset on each axis that brings it inside
     * absRect. The left and top sides are checked first, so a rect larger than absRect ends up
     * aligned to its left or top. Example: absRect (0, 0, 100, 100) and rect (90, 10, 130, 50)
     * give dx = -30 and rect (60, 10, 100, 50).
     */
    public static void clampInside(RectF absRect, RectF rect) {
        float dx = 0f;
        float dy = 0f;
        if (rect.left < absRect.left) {
            dx = absRect.left - rect.left;
        } else if (rect.right > absRect.right) {
            dx = absRect.right - rect.right;
        }
        if (rect.top < absRect.top) {
            dy = absRect.top - rect.top;
        } else if (rect.bottom > absRect.bottom) {
            dy = absRect.bottom - rect.bottom;
        }
        rect.offset(dx, dy);
    }

    /**
     * Distance between the first two pointers, or 0 unless exactly two are down; pointers at (0,
     * 0) and (3, 4) give 5.
     */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0f;
    }

    public final void onCropRectChanged() {
        if (imageRect == null || cropRect == null) {
            return;
        }

        // Skips the label while imageRect is at most one unit wide, as the unit rectangle is, or
        // while no image width is known.
        if (!(imageRect.width() > 1f) || imageWidth <= 0) {
            return;
        }

        // Example: imageRect 1000 by 500, cropRect 1000 by 500 and imageWidth 2000 give wRatio 1,
        // hRatio 1 and whRatio 2, so the first branch yields w 2000, h 1000 and the label
        // 2000x1000.
        float wRatio = imageRect.width() / cropRect.width();
        float hRatio = imageRect.height() / cropRect.height();

        float whRatio = cropRect.width() / cropRect.height();
        float w;
        float h;
        if (whRatio > 1) {
            w = (float) imageWidth * wRatio;
            h = (float) imageWidth * hRatio / whRatio;
        } else {
            w = imageWidth * wRatio * whRatio;
            h = imageWidth * hRatio;
        }

        // The casts drop fractions rather than rounding.
        sizeLabel = ((int) w) + "x" + ((int) h);
    }

    public final void setBounds(RectF bounds) {
        // Resets both rectangles to bounds while the constructor is still running or while the
        // crop rectangle was never moved off the unit rectangle.
        if (!initialized || unitRect.equals(cropRect)) {
            cropRect.set(bounds);
            imageRect.set(cropRect);
            edgeHandles = EdgeHandle.createEdgeHandles(resources, imageRect);
            cornerHandles = CornerHandle.createCornerHandles(resources, imageRect);
        } else if (bounds != null) {
            // Scales imageRect about the origin by the ratio of new to old crop size; going from
            // crop 100 by 100 to bounds 200 by 100 maps imageRect (10, 10, 110, 60) to (20, 10,
            // 220, 60).
            Matrix m = new Matrix();
            m.setScale(bounds.width() / cropRect.width(), bounds.height() / cropRect.height());
            m.mapRect(imageRect);

            cropRect.set(bounds);
            // Both branches rebuild the handles from imageRect, not from cropRect.
            edgeHandles = EdgeHandle.createEdgeHandles(resources, imageRect);
            cornerHandles = CornerHandle.createCornerHandles(resources, imageRect);
        }

        float minSize = Math.min(cropRect.width(), cropRect.height());
        // minCropSize only shrinks here, never grows, so after each call it is no larger than the
        // crop rectangle's shorter side.
        if (minSize < minCropSize) {
            minCropSize = minSize;
        }
    }
}

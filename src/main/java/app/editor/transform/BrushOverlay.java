/*
 * Paints a mask over an image for the dual exposure edit. While locked, touches are recorded as
 * strokes in bitmap space, and drawContent composites them so maskBitmap shows only where overlay
 * strokes were laid and draw-mode strokes have not cleared it. onTouchEvent splits each gesture
 * into start, drawing and end points. addPoint maps these through displayRect into bounds
 * coordinates, appends them to the live path, and on the end point turns currentPath into a Stroke
 * kept in strokes. drawPreview opens the layer whose save count drawContent restores,
 * restoreBounds sets the scaleX3 and scaleY3 factors applied to touches, and onResult sizes bounds
 * from maskBitmap and fits the item to cover the view.
 */
package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import app.collage.ResultCallback;
import app.editor.text.DualExposureEditLayer;
import app.editor.util.EditorUtils;
import com.fenvaro.lib.photos.editor.brush.RecordedPath;
import crop.CropView;
import editor.flip.SerializablePath;
import editor.flip.Stroke;
import compat.ActivityHolder;
import colors.ColorResolver;
import photo.gallery.editor.R;
import r5.StickerData;

/**
 * Implements ResultCallback, but onResult only casts its result and otherwise works from
 * maskBitmap.
 */
public final class BrushOverlay extends AbstractStickerItem implements ResultCallback {
    public final StickerData stickerData;
    public final Paint strokePaint;
    public final Paint erasePaint;
    public final Paint guidePaint2;
    /**
     * Minimum distance in pixels a move must travel from the down point before points are added.
     * The constructor fills it from ViewConfiguration.
     */
    public int touchSlop = 0;
    /**
     * The down point, already multiplied by scaleX3 and scaleY3; moves are measured against it.
     */
    public float downX;
    public float downY;
    /**
     * Last move point, also the centre of the brush cursor circle.
     */
    public float touchX;
    public float touchY;
    /**
     * True between gestures. While false, drawContent adds the live path and the cursor circle.
     */
    public boolean penUp = true;
    /**
     * Multipliers on raw touch coordinates for down and move events. restoreBounds sets them to
     * the inverse of scaleX and scaleY, for example 2 when the origin bounds shrank to half.
     */
    public float scaleX3 = 1.0f;
    public float scaleY3 = 1.0f;
    /**
     * Width of live strokes, copied into each finished Stroke.
     */
    public float brushSize = 20;
    /**
     * One of STATE_START, STATE_DRAWING or STATE_END; it selects what addPoint does with the next
     * point.
     */
    public int touchState = 0;
    /**
     * Live path that receives points while eraser is false. drawContent draws it in MODE_DRAW, and
     * it is reset when a stroke ends.
     */
    public final RecordedPath brushPath;
    /**
     * SRC_IN paint: maskBitmap drawn with it keeps only the pixels where the layer already has
     * coverage, that is inside the overlay strokes.
     */
    public final Paint bitmapPaint;

    /**
     * When null, drawContent draws no strokes and onResult does nothing.
     */
    public Bitmap maskBitmap;
    /**
     * Time of the previous resetTouch, used for the double tap check.
     */
    public long lastTapTime = 0;

    /** False keeps the selection frame and its controls from being drawn around the brush. */
    public boolean hasFrame = true;
    /** Set when the dual exposure panel makes this brush to edit the blend's mask. */
    public boolean editable = false;

    /** The dual exposure panel's name for setState (16 takes the touches as strokes). */
    public final void setDrawMode(int state) {
        setState(state);
    }

    /** The dual exposure panel's name for refresh. */
    public final void redraw() {
        refresh();
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        if (!hasFrame) {
            return;
        }
        super.hideDelete = true;
        super.prepareDraw(canvas);
    }

    @Override
    public final void prepare() {

    }

    /**
     * Builds three paints. strokePaint lays blurred strokes in the default paint colour, and only
     * their coverage matters under SRC_IN. erasePaint clears pixels with the same blur.
     * guidePaint2 outlines the brush cursor in the theme colour.
     */
    public BrushOverlay(DualExposureEditLayer parent, StickerData stickerData) {
        super(parent);
        new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        new PorterDuffXfermode(PorterDuff.Mode.ADD);
        new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        // Field initializers run before this body, so the 9.0f default of blurRadius is replaced
        // by 3 dp here.
        blurRadius = EditorUtils.dpToPx(parent.context, 3.0F);
        this.stickerData = stickerData;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final PorterDuffXfermode x = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        bitmapPaint.setXfermode(x);
        bitmapPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(brushSize);
        erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        guidePaint2 = new Paint();
        guidePaint2.setAntiAlias(true);
        guidePaint2.setDither(true);
        guidePaint2.setStyle(Paint.Style.STROKE);
        guidePaint2.setStrokeJoin(Paint.Join.ROUND);
        Object holder = ActivityHolder.instance;
        guidePaint2.setColor(ColorResolver.resolveColor(parent.context, R.color.editor_theme_color));
        guidePaint2.setStrokeWidth(EditorUtils.dpToPx(parent.context, 2));
        Random random = new Random();
        touchSlop = ViewConfiguration.get(parent.context).getScaledTouchSlop();
        brushPath = new RecordedPath();
        // path receives points while eraser is true; drawContent draws it live in MODE_OVERLAY.
        path = new StrokePath("path");
        this.actionType = 3;
    }


    /**
     * Draws strokes only when maskBitmap is set. It always restores to saveCount, the count
     * drawPreview recorded, before drawing the cursor circle outside that layer.
     */
    @Override
    public final void drawContent(Canvas canvas) {
        if (maskBitmap != null) {
            // Draw-mode strokes are first cleared from what is already on the canvas, outside the
            // new layer. Each stroke gets its own blur from its gradient width.
            for (Stroke stroke : strokes) {
                erasePaint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                erasePaint.setStrokeWidth(stroke.getSize());
                if (stroke.getDrawMode() == 0) {
                    canvas.drawPath(stroke.getLinePath(), erasePaint);
                }
            }

            if (!penUp) {
                if (drawMode != MODE_OVERLAY) {
                    erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                    if (drawMode == MODE_DRAW) {
                        erasePaint.setStrokeWidth(brushSize);
                        canvas.drawPath(brushPath, erasePaint);
                    }
                }
            }

            // Layer twice the view size. Strokes and the mask are composited inside it and merged
            // into the canvas at restoreToCount.
            int layerCount = canvas.saveLayer(0, 0, viewWidth * 2, viewHeight * 2, null, Canvas.ALL_SAVE_FLAG);

            // Overlay strokes paint coverage and draw-mode strokes clear it, in the order the
            // strokes were made, so a later stroke wins where two cross.
            for (Stroke stroke : strokes) {
                int drawMode = stroke.getDrawMode();
                if (drawMode == MODE_OVERLAY) {
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    strokePaint.setStrokeWidth(stroke.getSize());
                    canvas.drawPath(stroke.getLinePath(), strokePaint);
                } else if (drawMode == MODE_DRAW) {
                    erasePaint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    erasePaint.setStrokeWidth(stroke.getSize());
                    canvas.drawPath(stroke.getLinePath(), erasePaint);
                }
            }

            canvas.save();

            // The unfinished gesture is drawn with the current brush size and blur, since it has
            // no Stroke yet.
            if (!this.penUp) {
                if (drawMode == MODE_OVERLAY) {
                    this.strokePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth(brushSize);
                    canvas.drawPath(this.path, this.strokePaint);
                } else if (drawMode == MODE_DRAW) {
                    this.erasePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                    this.erasePaint.setStrokeWidth(brushSize);
                    canvas.drawPath(brushPath, this.erasePaint);
                }
            }
            canvas.restore();
            // With a single overlay stroke and nothing erased, the bitmap shows only along that
            // stroke.
            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, matrix, bitmapPaint);
            }
            canvas.restoreToCount(layerCount);
        }
        canvas.restoreToCount(saveCount);
        if (!penUp) {
            float cx = touchX;
            float cy = touchY;
            // The cursor ring spans the stroke plus its blur: brushSize 20 and blurRadius 10 give
            // a radius of 15.
            float radius = (brushSize + blurRadius) / 2;
            canvas.drawCircle(cx, cy, radius, guidePaint2);
        }
    }


    /**
     * Opens a layer the size of originBounds scaled by scaleX3 and scaleY3, and records its count
     * for drawContent. With originBounds null, the previous count is kept.
     */
    @Override
    public final void drawPreview(Canvas canvas) {
        int i = saveCount;
        if (originBounds != null) {
            // Outside a collage the factors are clamped to at least 1, so the layer is never
            // smaller than originBounds.
            if (!super.collage) {
                if (scaleX3 < 1.0f) {
                    scaleX3 = 1.0f;
                }
                if (scaleY3 < 1.0f) {
                    scaleY3 = 1.0f;
                }
            }
            i = canvas.saveLayer(0, 0, originBounds.width() * this.scaleX3, originBounds.height() * this.scaleY3, null, Canvas.ALL_SAVE_FLAG);
        }
        saveCount = i;
    }


    /**
     * Pixel size of maskBitmap, set in onResult; addPoint maps touches into this space.
     */
    public RectF bounds;
    /**
     * Save count of the layer drawPreview opened; drawContent restores to it.
     */
    public int saveCount = 0;

    /**
     * The first call finds originalBounds still equal to the unit rect and records the base's
     * originBounds there. Later calls compare against that record: a recorded width of 1000 and a
     * new width of 500 give scaleX 0.5 and scaleX3 2, so touches are doubled.
     */
    @Override
    public final void restoreBounds(RectF bounds, RectF originBounds, RectF unitArea, boolean freeCrop) {
        super.restoreBounds(bounds, originBounds, unitArea, freeCrop);
        if (CropView.unitRect.equals(this.originalBounds)) {
            originalBounds.set(this.originBounds);
        } else {
            scaleX = this.originBounds.width() / originalBounds.width();
            scaleY = this.originBounds.height() / originalBounds.height();
            scaleX3 = 1 / this.scaleX;
            scaleY3 = 1 / this.scaleY;
        }
    }

    /**
     * View size in pixels, used by the double tap fit, by onResult, and to size the stroke layer.
     */
    public int viewWidth, viewHeight;

    @Override
    public final void resetTouch(MotionEvent event) {
        // a second tap within 220 ms fits the item back to the view
        if (System.currentTimeMillis() - lastTapTime < 220 && !locked) {
            RectF r = displayRect;

            float currentWidth = r.width();
            float currentHeight = r.height();

            float scaleX = viewWidth / currentWidth;
            float scaleY = viewHeight / currentHeight;

            // Offset of the item's centre from the view centre; viewWidth / 2 is integer division.
            float tx = r.centerX() - viewWidth / 2;
            float ty = r.centerY() - viewHeight / 2;

            // The larger ratio makes the item cover the view. A 500 by 400 rect in a 1000 by 1000
            // view gives 2 and 2.5, so the scale is 2.5.
            float scale = Math.max(scaleX, scaleY);

            if (Float.isNaN(degree)) {
                degree = 0;
            }
            restoreTransform(scale, scale, -tx, -ty);
        }
        // Updated on every call, so with three quick taps the third pairs with the second and fits
        // again.
        lastTapTime = System.currentTimeMillis();
        super.resetTouch(event);
    }

    /**
     * When false, onTouchEvent passes touches to the base class. When true, they become brush
     * strokes and the double tap fit is off.
     */
    public boolean locked = false;
    /**
     * Transform for drawing maskBitmap; a new Matrix is identity, so the mask sits at the layer
     * origin unless the matrix is changed.
     */
    public final Matrix matrix = new Matrix();

    @Override
    public final void onStart() {

    }

    /**
     * Writes nothing, so strokes are not stored with the item.
     */
    @Override
    public final void serializeExtra(JsonWriter writer) {

    }

    /**
     * Fixed at 3 and written as ferModeIndex.
     */
    public final int blendModeIndex = 3;

    public SerializablePath currentPath;
    /**
     * Finished strokes in bitmap coordinates, drawn in list order by drawContent.
     */
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * After each finished stroke, addPoint refills this list as a copy of strokes whenever the two
     * sizes differ.
     */
    public final ArrayList<Stroke> undoStrokes = new ArrayList<>();
    /** The drawn and the undone strokes under the names the dual exposure panel uses. */
    public final ArrayList<Stroke> drawPaths = strokes;
    public final ArrayList<Stroke> redoPaths = undoStrokes;

    /**
     * True sends points to path and false to brushPath; the value is also stored on each Stroke.
     */
    public boolean eraser = true;

    public static final int MODE_DRAW = 0;
    public static final int MODE_OVERLAY = 1;

    /**
     * Starts in MODE_OVERLAY. It is stored on each Stroke and picks which live path drawContent
     * shows.
     */
    public int drawMode = 1;

    /**
     * Blur of live strokes, also stored as each Stroke's gradient width.
     */
    public float blurRadius = 9.0f;

    /**
     * Starts as a copy of the unit rect, which restoreBounds reads as "nothing recorded yet".
     */
    public final RectF originalBounds = new RectF(CropView.unitRect);


    /**
     * The result is only cast to Drawable. With maskBitmap set, bounds takes the bitmap size, then
     * the item is scaled to cover the view and its display centre is moved to the view centre.
     */
    @Override
    public final void onResult(Object result) {
        Drawable drawable = (Drawable) result;
        if (maskBitmap != null) {
            bounds = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            if (ensureTransform()) {
                refresh();
            }
            RectF r = displayRect;
            float currentWidth = r.width();
            float currentHeight = r.height();
            float scaleX = viewWidth / currentWidth;
            float scaleY = viewHeight / currentHeight;
            // The max of the two ratios fills the view on both axes and overflows on one.
            float scale = Math.max(scaleX, scaleY);
            this.applyScale(scale, scale, true);
            float px = viewWidth / 2;
            float py = viewHeight / 2;
            float tx = px - r.centerX();
            float ty = py - r.centerY();
            this.translate(tx, ty);
        }
    }

    public final StrokePath path;

    protected static final int STATE_START = 0;
    protected static final int STATE_DRAWING = 1;
    protected static final int STATE_END = 2;


    /**
     * Works on a copy made by MotionEvent.obtain. Down and move points are scaled by scaleX3 and
     * scaleY3, while the up point goes in unscaled and is used only to close the stroke.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!locked) {
            return super.onTouchEvent(event);
        }
        MotionEvent c = MotionEvent.obtain(event);
        switch (c.getAction()) {
            case MotionEvent.ACTION_DOWN:
                penUp = false;
                touchState = STATE_START;
                downX = c.getX() * scaleX3;
                downY = c.getY() * scaleY3;
                this.addPoint(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                penUp = false;
                touchX = c.getX() * scaleX3;
                touchY = c.getY() * scaleY3;
                final int dx = (int) (touchX - downX);
                final int dy = (int) (touchY - downY);
                // A move within touchSlop of the down point on both axes adds nothing. With a slop
                // of 8, a move 5 px right and 3 px down stays at STATE_START.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    touchState = STATE_DRAWING;
                    addPoint(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                penUp = true;
                touchState = STATE_END;
                addPoint(c.getX(), c.getY());
                break;
        }
        // Redraws after every event and returns true so the rest of the gesture keeps arriving
        // here.
        refresh();
        return true;
    }


    /**
     * Maps x and y from display space into bounds by scaling with bounds over displayRect, then
     * shifting so displayRect's top-left lands on 0,0. With bounds 1000 wide and displayRect from
     * 100 to 600, the scale is 2 and x 350 maps to 700 minus 200, which is 500.
     */
    public final void addPoint(float x, float y) {
        // map the touch point from display space into bitmap space
        Matrix matrix1 = new Matrix();
        float px = 1f;
        float py = 1f;
        float[] floats = new float[]{x, y};
        float scaleX = px * this.bounds.width() / this.displayRect.width();
        float scaleY = py * this.bounds.height() / this.displayRect.height();
        matrix1.postScale(scaleX, scaleY);
        RectF rectF = new RectF();
        matrix1.mapRect(rectF, this.displayRect);
        matrix1.postTranslate(-rectF.left, -rectF.top);
        matrix1.mapPoints(floats);
        x = floats[0];
        y = floats[1];

        switch (touchState) {
            case STATE_START:
                erasePaint.setStrokeWidth(brushSize / 2);
                if (eraser) {
                    this.path.moveTo(x, y);
                } else {
                    brushPath.moveTo(x, y);
                }
                // A fresh path for each gesture, in bitmap coordinates, which becomes the Stroke's
                // line path at the end.
                currentPath = new SerializablePath(null);
                currentPath.moveTo(x, y);
                break;
            case STATE_DRAWING:
                if (eraser) {
                    path.lineTo(x, y);
                } else {
                    brushPath.lineTo(x, y);
                }
                currentPath.lineTo(x, y);
                break;
            case STATE_END:
                // The end step ignores x and y and freezes currentPath with the brush settings of
                // that moment. Before any gesture has started, currentPath is null and nothing is
                // stored.
                Stroke stroke = new Stroke();
                if (currentPath != null) {
                    currentPath.label = "single_data_path";
                    stroke.setLinePath(currentPath);
                    stroke.setSize(brushSize);
                    stroke.setDrawMode(drawMode);
                    stroke.setEraser(eraser);
                    stroke.setGradientWidth(blurRadius);
                    strokes.add(stroke);
                    // Live paths are cleared so the next gesture starts empty; the stored Stroke
                    // keeps the points.
                    path.reset();
                    if (undoStrokes.size() != strokes.size()) {
                        undoStrokes.clear();
                        undoStrokes.addAll(strokes);
                    }
                    undoStrokes.size();
                    brushPath.reset();
                    break;
                }
                break;
        }
    }


    /**
     * Writes one object holding ferModeIndex, then the base fields, then the sticker data.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("ferModeIndex").value(blendModeIndex);
        super.serialize(writer);
        stickerData.serialize(writer);
        writer.endObject();
    }

    /**
     * Returns the mask-sized bounds, null before onResult.
     */
    @Override
    public final RectF getBounds2() {
        return bounds;
    }
}

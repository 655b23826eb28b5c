/*
 * Runs a two-layer cutout editor over a source bitmap, turning touches into brush strokes, erase
 * strokes, closed outlines, or a shape the user can move, rotate and resize. Each result is stored
 * as a CutoutData entry in bitmap pixels. handleTouch sorts each event into a gesture, and
 * recordPoint maps the view point to bitmap pixels and extends the working paths. In shape mode it
 * hands off to hitTestShape, which with updateShapeRect keeps the shape's placement and handles
 * under the finger. Finished entries go into both cutoutList and historyList, which share
 * historyIndex, and getDrawBitmap and getEraserBitmap replay cutoutList onto a fresh copy of the
 * bitmap. recordPoint does nothing until viewRect is set, and onSizeChanged sets it here only when
 * a bitmap is already present.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import java.util.ArrayList;

import kotlinx.coroutines.e0_2;

import handles.CornerHandles;

import utils.CutoutPath;
import utils.ViewUtils;

import app.cutout.ui.CutoutActions;
import overlay.CutoutOverlayView;

import photo.gallery.editor.R;

public abstract class BaseCutoutView extends DetailView {
    /**
     * Zero is the default for both operateMode and shapeMode: as an operateMode it records closed
     * outlines into eraserPath, and as a shapeMode it means the shape is being moved.
     */
    public static final int NO_MODE = 0;
    public float touchY;
    /**
     * Optional; every use is null-checked. It gets setBrushSize(2) after each stored stroke or
     * shape and reset() after a shape is confirmed or deleted.
     */
    public CutoutActions cutoutListener;
    /**
     * Last touch position used by edge scaling; each move compares the finger against it and then
     * moves it to the finger, so the grow or shrink direction is judged per event.
     */
    public float scaleStartX;
    public float scaleStartY;
    /**
     * Reference point passed to ViewUtils.getAngle and getScale while rotating; it is set at
     * finger down, at finger up, and to the view centre by setShapePath.
     */
    public float downX;
    public float downY;
    public Bitmap previewBitmap;
    /**
     * View-space centre of shapeBounds captured at finger up, or the view centre from
     * setShapePath; rotate and edge-scale gestures re-place the shape around this anchor.
     */
    public float centerStartX;
    public float centerStartY;
    /**
     * Previous view-space touch in shape mode, used to measure movement per event for centre
     * snapping; seeded from touchStartX/Y at finger down.
     */
    public float lastX;
    public float lastY;
    public Canvas canvas;
    public CutoutPath currentPath;
    /**
     * Finger-to-centre distance at grab time in bitmap pixels (view distance times ratio), so a
     * dragged shape keeps its grip point instead of jumping its centre under the finger.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public BitmapShader shader;
    /**
     * Half of the scaled baseBounds left/top in view pixels, written by updateShapeRect; callers
     * subtract it from centerStartX/Y so that updateShapeRect adding it back leaves the rect on
     * that centre.
     */
    public float shapeOffsetX;
    public float shapeOffsetY;
    public Bitmap cachedBitmap;
    public Bitmap drawBitmap;
    /**
     * Finger-down position with offset added to Y; isMoved is measured from here, so touch slop
     * applies to the whole gesture, not to each step.
     */
    public float touchStartX;
    public float touchStartY;
    public String saveName;
    public float touchX;
    /**
     * Shared by onSizeChanged and recordPoint; recordPoint resets it and rebuilds the
     * view-to-bitmap scale and translation on every call.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * Running box of recorded points in view coordinates, grown by recordPoint and setBoundsLimit
     * and copied into each CutoutData; onSizeChanged inverts it (left = width, right = 0) so the
     * first min/max takes a real point.
     */
    public float boundsLeft = 0.0f;
    public float boundsRight = 0.0f;
    public float boundsBottom = 0.0f;
    public float boundsTop = 0.0f;
    /**
     * Brush width; after onSizeChanged or setPaintSize with a bitmap it is in bitmap pixels
     * (paintSize converted from dp, times bitmap width over view width).
     */
    public int strokeWidth = 10;
    public int paintSize = 10;
    /**
     * Half of the view-space stroke width, taken before the bitmap scaling in setPaintSize.
     */
    public int halfStrokeWidth = 25;
    public final float defaultScale = 1.0f;
    /**
     * While true, handleTouch consumes every event without drawing or moving anything.
     */
    public boolean cutoutPreview = false;
    /**
     * Gates editing: when false, dispatchTouchEvent uses normal child dispatch and handleTouch
     * defers to the parent's onTouchEvent.
     */
    public boolean drawMode = false;
    public final Matrix scaleMatrix = new Matrix();
    public boolean isDirty = false;
    public final Matrix tempMatrix = new Matrix();
    public int elementRadius = 150;
    public int elementSize = 300;
    /**
     * True between gestures; hitTestShape moves the shape only while it is false.
     */
    public boolean isUp = true;
    /**
     * System touch slop in pixels; handleTouch ignores moves that stay within it of the start
     * point.
     */
    public int touchSlop = 0;
    /**
     * Position in historyList; it is set to the list size after every new entry, and the list size
     * minus this index is what getNextSize returns.
     */
    public int historyIndex = 0;
    /**
     * Entries replayed in insertion order by the export methods. historyList receives the same
     * entries, and whenever their sizes differ after an add, historyList is rebuilt as a copy of
     * cutoutList.
     */
    public final ArrayList cutoutList = new ArrayList<>();
    public final ArrayList historyList = new ArrayList<>();
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    /**
     * Icon hit rects, made square at the origin in the constructor; updateShapeRect then centres
     * them on the rotated top-left, bottom-right and top-right corners respectively.
     */
    public final Rect deleteRect = new Rect();
    public final Rect rotateRect = new Rect();
    public final Rect confirmRect = new Rect();
    /**
     * Unrotated view-space box around the shape, padded by handlePadding on every side;
     * hitTestShape uses it for body hits and snapping, and the handles are laid out from its
     * corners.
     */
    public final RectF shapeBounds = new RectF();
    /**
     * Four x,y pairs in the order top-left, top-right, bottom-left, bottom-right: cornerPoints
     * holds the raw corners, rotatedPoints the corners turned by rotation, and scaledPoints those
     * corners pulled halfway to the centre.
     */
    public final float[] rotatedPoints = new float[8];
    public final float[] cornerPoints = new float[8];
    public final float[] scaledPoints = new float[8];
    /**
     * Bounds of the shape path in its own units; edge scaling recomputes it from the scaled path,
     * and its centre is the rotation pivot.
     */
    public final RectF baseBounds = new RectF();
    /**
     * Factor from shape path units to bitmap pixels; setShapePath starts it at 9 times the ratio,
     * and rotateShape never lets it drop below 1.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Shape rotation in degrees, kept within (-360, 360) by the modulo in rotateShape.
     */
    public float rotation = 0.0f;
    public float lastAngle = 0.0f;
    /**
     * Bitmap pixels per view pixel on each axis; for example, a 2000-pixel-wide bitmap in a
     * 1000-pixel-wide view gives ratioX 2.
     */
    public float ratioX = 1.0f;
    public float ratioY = 1.0f;
    /**
     * View pixels added around the shape in shapeBounds so the handles sit outside the drawn
     * outline.
     */
    public final int handlePadding = 20;
    /**
     * Scratch matrix shared by updateShapeRect, rotateShape and edge scaling; each one resets or
     * overwrites it before use, so no state carries between calls.
     */
    public final Matrix transformMatrix = new Matrix();
    public int lineColor = -16776961;
    /**
     * Added to every touch Y in handleTouch; hitTestShape subtracts it again before testing the
     * view-space rects.
     */
    public int offset = 0;
    public boolean showPoint = false;
    public int pointSize = 30;
    public int accentColor = -16776961;
    /**
     * True when the grab started on the rotate handle or an edge handle; in hitTestShape it turns
     * translation back on even while the centre is snapped.
     */
    public boolean dragging = false;
    public boolean isMoved = false;
    /**
     * Whether the shape centre is within 3 view pixels of the view centre on that axis; cleared at
     * finger up.
     */
    public boolean alignedX = false;
    public boolean alignedY = false;
    /**
     * Carried from one move to the next: once snapping clears it, it stays off until the finger
     * moves more than 3 pixels in one event, alignment is lost, or dragging is set.
     */
    public boolean shouldTranslate = true;
    public int saveType = 3;
    /**
     * What a one-finger gesture records: 0 a closed outline in eraserPath, 1 a stroke in
     * strokePath, 2 shape editing, 3 a stroke in erasePath. Modes 0, 1 and 3 store an entry at
     * finger up; mode 2 stores one only through commitCutout.
     */
    public int operateMode = NO_MODE;
    /**
     * Set to 2 whenever an entry is stored; otherwise it changes only through setState and
     * setCutoutParameter.
     */
    public int state = 3;
    // 0 move, 1 delete, 2 pinch, 3 rotate, 4 confirm, 5-8 edge scaling, 9 outside the shape
    public int shapeMode = NO_MODE;
    /**
     * Finger spacing at the previous pinch event; each pinch move uses the change since then.
     */
    public float pinchDistance = 1.0f;
    /**
     * Size signal for rotateShape: pinches add to it and the rotate handle overwrites it with
     * ViewUtils.getScale. rotationStart is the part already applied; 0 means no baseline yet, and
     * finger up resets it to 0.
     */
    public float rotationAccum = 0.0f;
    public float rotationStart = 0.0f;
    public boolean hasPath = false;
    /**
     * Set when the grab landed on an edge handle (modes 5 to 8); at finger up it makes the
     * edge-scaled path the new originalShapePath.
     */
    public boolean isCornerHit = false;
    /**
     * Set once saved parameters are restored; it stops onSizeChanged from resetting the bounds
     * box.
     */
    public boolean hasParameter = false;
    /**
     * Cleared during a pinch and restored at finger up, so the finger left on screen after a pinch
     * neither drags nor draws.
     */
    public boolean allowTranslate = true;
    /**
     * backView (type 0) is added first and frontView (type 1) second, so in default child order
     * frontView draws above it; onTouchEvent forwards events to frontView.
     */
    public CutoutOverlayView frontView;
    public CutoutOverlayView backView;
    public Context context;
    public CornerHandles controlHelper;
    /**
     * Set on the export canvases to add the anti-alias flag (1) to every paint drawn there.
     */
    public PaintFlagsDrawFilter drawFilter;
    public Paint fadePaint;
    public Paint brushPaint;
    public Paint fillPaint;
    public Paint borderPaint;
    public int shutWidth;
    public Paint dashPaint;
    public Paint eraseStrokePaint;
    public Paint cutPaint;
    public Paint handlePaint;
    public Paint eraseFillPaint;
    public Paint outlinePaint;
    public BitmapDrawable tileDrawable;
    public ShapeDrawable boundsDrawable;
    /**
     * Working paths in bitmap pixels for the gesture in progress: strokePath for mode 1, erasePath
     * for mode 3, eraserPath for mode 0. The stored entry uses currentPath, so these are reset
     * after finger up.
     */
    public CutoutPath strokePath;
    public CutoutPath erasePath;
    /**
     * Returned by getShapePath; nothing in this class adds segments to it.
     */
    public CutoutPath shapePath;
    /**
     * Unrotated shape path; rotateShape rebuilds transformedShapePath from it with the total
     * angle, so rotation is applied fresh each time rather than stacked.
     */
    public CutoutPath originalShapePath;
    public CutoutPath eraserPath;
    /**
     * The shape as currently rotated and edge-scaled, in path units; commitCutout copies it, and
     * when it is empty there is nothing to commit.
     */
    public CutoutPath transformedShapePath;
    public Drawable deleteIcon;
    public Drawable okIcon;
    public Drawable rotateIcon;

    public abstract void prepareDraw();

    /**
     * Called by handleTouch for every event that passes the preview and two-finger checks,
     * including events that then go to the parent.
     */
    public abstract void prepareTouch();

    public BaseCutoutView(Context context) {
        this(context, null);
    }

    public BaseCutoutView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Builds the overlay children, paints, handles and icon rects. Widths here are in view pixels;
     * onSizeChanged and setPaintSize later rescale the brush and dash widths to bitmap pixels.
     */
    public BaseCutoutView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.frontView = new CutoutOverlayView(this, context, 1);
        this.backView = new CutoutOverlayView(this, context, 0);
        addView(this.backView, new ViewGroup.LayoutParams(-1, -1));
        addView(this.frontView, new ViewGroup.LayoutParams(-1, -1));
        this.context = context;
        new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.INNER);
        Resources resources = context.getResources();
        this.controlHelper = new CornerHandles(resources);
        this.lineColor = resources.getColor(R.color.cutout_theme_color);
        this.drawFilter = new PaintFlagsDrawFilter(0, 1);
        this.pointSize = resources.getDimensionPixelSize(R.dimen.cutout_point_size);
        // The starting brush width comes from paintSize 10 in dp; if dp2px returns 30,
        // halfStrokeWidth becomes 15.
        int c = ViewUtils.dp2px(context, (float) this.paintSize);
        this.strokeWidth = c;
        this.halfStrokeWidth = (int) (((float) c) * 0.5f);
        Paint paint = new Paint();
        this.fadePaint = paint;
        // Alpha 80 out of 255, a faint paint.
        paint.setAlpha(80);
        Paint paint2 = new Paint();
        this.brushPaint = paint2;
        paint2.setAntiAlias(true);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        this.brushPaint.setStrokeWidth((float) this.strokeWidth);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setColor(-16776961);
        Paint paint3 = new Paint();
        this.fillPaint = paint3;
        paint3.setAntiAlias(true);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setAlpha(254);
        Paint paint4 = new Paint();
        this.borderPaint = paint4;
        paint4.setAntiAlias(true);
        this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAlpha(125);
        this.borderPaint.setColor(-1);
        this.shutWidth = resources.getDimensionPixelSize(R.dimen.cutout_shut_size);
        Paint paint5 = new Paint();
        this.dashPaint = paint5;
        paint5.setAntiAlias(true);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint.setStrokeWidth((float) this.shutWidth);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setColor(-65536);
        // 20-pixel dashes and 20-pixel gaps with phase 10; onSizeChanged replaces this with
        // bitmap-scaled intervals and phase 0.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{(float) 20, (float) 20}, 10.0f));
        // Flags 5 combine anti-alias (1) and dither (4).
        Paint paint6 = new Paint(5);
        this.eraseStrokePaint = paint6;
        paint6.setAntiAlias(true);
        this.eraseStrokePaint.setColor(-65536);
        this.eraseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraseStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraseStrokePaint.setStyle(Paint.Style.STROKE);
        this.eraseStrokePaint.setStrokeWidth((float) this.strokeWidth);
        Paint paint7 = new Paint();
        this.cutPaint = paint7;
        // DST_IN with alpha 0 multiplies the destination by zero wherever the paint covers, so
        // anything drawn with cutPaint turns those pixels transparent; this is how the exports cut
        // pixels out.
        paint7.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.cutPaint.setAntiAlias(true);
        this.cutPaint.setDither(true);
        this.cutPaint.setAlpha(0);
        this.cutPaint.setStyle(Paint.Style.STROKE);
        this.cutPaint.setStrokeJoin(Paint.Join.ROUND);
        this.cutPaint.setStrokeCap(Paint.Cap.ROUND);
        this.cutPaint.setStrokeWidth((float) this.strokeWidth);
        // Flag 1 is anti-alias.
        Paint paint8 = new Paint(1);
        this.handlePaint = paint8;
        paint8.setColor(-1);
        this.handlePaint.setStrokeCap(Paint.Cap.ROUND);
        this.handlePaint.setStrokeJoin(Paint.Join.ROUND);
        this.handlePaint.setStyle(Paint.Style.STROKE);
        this.handlePaint.setStrokeWidth(5.0f);
        this.handlePaint.setAlpha(200);
        Paint paint9 = new Paint();
        this.eraseFillPaint = paint9;
        paint9.setAntiAlias(true);
        this.eraseFillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraseFillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraseFillPaint.setStrokeWidth(1.0f);
        this.eraseFillPaint.setColor(-65536);
        this.eraseFillPaint.setStyle(Paint.Style.FILL);
        this.accentColor = context.getResources().getColor(R.color.cutout_theme_color);
        int outlineWidth = ViewUtils.dp2px(context, 2.0f);
        Paint paint10 = new Paint();
        this.outlinePaint = paint10;
        paint10.setAntiAlias(true);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.outlinePaint.setStrokeWidth((float) outlineWidth);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(this.accentColor);
        // Repeats the bitmap from e0_2.j on both axes whenever the drawable is drawn larger than
        // that bitmap.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), e0_2.j(context));
        this.tileDrawable = bitmapDrawable;
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        bitmapDrawable.setTileModeXY(tileMode, tileMode);
        this.tileDrawable.setDither(true);
        // elementRadius is 50 dp and elementSize is twice that; boundsDrawable is a square of
        // elementSize at the origin.
        int c3 = ViewUtils.dp2px(context, 50.0f);
        this.elementRadius = c3;
        this.elementSize = c3 * 2;
        this.boundsDrawable = new ShapeDrawable(new RectShape());
        ShapeDrawable shapeDrawable = this.boundsDrawable;
        int i2 = this.elementSize;
        shapeDrawable.setBounds(0, 0, i2, i2);
        this.scaleMatrix.setScale(1.0f, 1.0f);
        this.strokePath = new CutoutPath();
        this.erasePath = new CutoutPath();
        this.shapePath = new CutoutPath();
        this.originalShapePath = new CutoutPath();
        this.eraserPath = new CutoutPath();
        this.transformedShapePath = new CutoutPath();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.deleteIcon = resources.getDrawable(R.drawable.editor_ic_selected_delete);
        this.rotateIcon = resources.getDrawable(R.drawable.editor_ic_selected_rotate);
        this.okIcon = resources.getDrawable(R.drawable.ic_cutout_ok);
        // All three icon rects share one size and start at the origin; updateShapeRect only
        // offsets them, so their size stays fixed.
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        this.deleteRect.set(0, 0, dimensionPixelSize, dimensionPixelSize);
        this.rotateRect.set(0, 0, dimensionPixelSize, dimensionPixelSize);
        this.confirmRect.set(0, 0, dimensionPixelSize, dimensionPixelSize);
        ViewUtils.dp2px(context, 1.0f);
    }

    /**
     * Sums up the undo position: 3 with no history, 2 when historyIndex is at the end, 1 when it
     * is at the start, 0 in between. The empty check runs first, so index 0 with no history gives
     * 3, not 1.
     */
    private int getCurrentSate() {
        int size = this.historyList.size();
        if (size == 0) {
            return 3;
        }
        int i2 = this.historyIndex;
        if (i2 == size) {
            return 2;
        }
        if (i2 == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Count of entries after historyIndex; it is 0 right after any new entry, because the index is
     * then set to the list size.
     */
    private int getNextSize() {
        return this.historyList.size() - this.historyIndex;
    }

    /**
     * Widens the bounds box to include rectF; null leaves it unchanged. commitCutout uses it so a
     * placed shape's padded rect counts toward the crop.
     */
    private void setBoundsLimit(RectF rectF) {
        if (rectF != null) {
            this.boundsLeft = Math.min(this.boundsLeft, rectF.left);
            this.boundsRight = Math.max(this.boundsRight, rectF.right);
            this.boundsTop = Math.min(this.boundsTop, rectF.top);
            this.boundsBottom = Math.max(this.boundsBottom, rectF.bottom);
        }
    }

    /**
     * Lays out the shape rect and handles around view point (x, y). Each factor is scale over
     * ratio, halved: half the view size per path unit. With baseBounds 0..10, scaleX 9, ratioX 1
     * and x = 100, the half width is 45, and the 20-pixel padding makes the rect span 35 to 165.
     * Edges are truncated to whole pixels.
     */
    public final void updateShapeRect(int x, int y) {
        float factorX = this.scaleX / this.ratioX / 2.0f;
        float factorY = this.scaleY / this.ratioY / 2.0f;
        float baseWidth = this.baseBounds.width() * factorX;
        float baseHeight = this.baseBounds.height() * factorY;
        float baseLeft = this.baseBounds.left * factorX;
        this.shapeOffsetX = baseLeft;
        float baseTop = this.baseBounds.top * factorY;
        this.shapeOffsetY = baseTop;

        RectF rectF = this.shapeBounds;
        // The centre is shifted by baseLeft/baseTop because a path whose bounds do not start at 0
        // is drawn offset by half its scaled left/top under the translate that setShapePath and
        // hitTestShape compute.
        float left = (float) ((int) ((x - baseWidth) + baseLeft - ((float) this.handlePadding)));
        float f2 = (float) ((int) ((y - baseHeight) + baseTop - ((float) this.handlePadding)));
        float f3 = (float) ((int) ((x + baseWidth) + baseLeft + ((float) this.handlePadding)));
        float f4 = (float) ((int) ((y + baseHeight) + baseTop + ((float) this.handlePadding)));
        rectF.set(left, f2, f3, f4);

        float[] fArr2 = this.cornerPoints;
        fArr2[0] = left;
        fArr2[1] = f2;
        fArr2[2] = f3;
        fArr2[3] = f2;
        fArr2[4] = left;
        fArr2[5] = f4;
        fArr2[6] = f3;
        fArr2[7] = f4;
        // Corners are rotated about the rect centre. setScale then replaces the rotation and pulls
        // each rotated corner halfway to the centre; for example, centre (100,100) and corner
        // (35,35) give (67.5,67.5).
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        matrix.setRotate(this.rotation, rectF.centerX(), rectF.centerY());
        matrix.mapPoints(this.rotatedPoints, this.cornerPoints);
        matrix.setScale(0.5f, 0.5f, rectF.centerX(), rectF.centerY());
        matrix.mapPoints(this.scaledPoints, this.rotatedPoints);
        // Each icon rect moves by the gap between its current centre and the target corner, so
        // repeated calls re-centre it without knowing its earlier position.
        this.deleteRect.offset(((int) this.rotatedPoints[0]) - this.deleteRect.centerX(), ((int) this.rotatedPoints[1]) - this.deleteRect.centerY());
        this.rotateRect.offset(((int) this.rotatedPoints[6]) - this.rotateRect.centerX(), ((int) this.rotatedPoints[7]) - this.rotateRect.centerY());
        this.confirmRect.offset(((int) this.rotatedPoints[2]) - this.confirmRect.centerX(), ((int) this.rotatedPoints[3]) - this.confirmRect.centerY());

        this.controlHelper.updateOuterPoints(this.rotatedPoints);
        this.controlHelper.updateInnerPoints(this.scaledPoints);
    }

    /**
     * One rotate or pinch step. The change in angle rotates the shape, the growth of rotationAccum
     * since rotationStart scales it, and recordPoint then re-places it around centerStartX/Y. z
     * selects the pinch gain of 5 instead of the handle gain of 10.
     */
    public final void rotateShape(MotionEvent motionEvent, boolean z) {
        RectF rectF = this.shapeBounds;
        float angle = ViewUtils.getAngle(rectF.centerX(), rectF.centerY(), this.downX, this.downY, this.touchX, this.touchY) % 360.0f;
        float f2 = angle - this.lastAngle;
        // A change of 9 degrees or more in one event is dropped, which also skips a jump when the
        // angle wraps through the modulo; lastAngle is still updated below, so the next event
        // measures from here.
        if (f2 != 0.0f && Math.abs(f2) < 9.0f) {
            this.rotation = (this.rotation + f2) % 360.0f;
            // Snaps to exactly 0 when both the total rotation and the current angle are near zero.
            if (Math.abs(this.rotation) < 1.0f && Math.abs(angle) < 2.0f) {
                this.rotation = 0.0f;
            }
            // Rebuilding from originalShapePath with the total angle keeps repeated small
            // rotations from compounding transforms on the same path.
            this.transformedShapePath.reset();
            this.transformedShapePath.addPath(this.originalShapePath);
            Matrix matrix = this.transformMatrix;
            matrix.reset();
            matrix.setRotate(this.rotation, this.baseBounds.centerX(), this.baseBounds.centerY());
            this.transformedShapePath.transform(matrix);
        }
        this.lastAngle = angle;
        // With no baseline (0), the first event after finger up only sets one, so it yields a step
        // of 0.
        if (this.rotationStart == 0.0f) {
            this.rotationStart = this.rotationAccum;
        }
        // Example: accum 0.3, start 0.2, ratioX 2 on the rotate handle gives step 0.1 * 2 * 10 =
        // 2, so a scale of 9 becomes 11 on both axes.
        float step = (this.rotationAccum - this.rotationStart) * this.ratioX * (z ? 5.0f : 10.0f);
        float f5 = this.scaleX + step;
        this.scaleX = f5;
        float f6 = this.scaleY + step;
        this.scaleY = f6;
        // Each axis is clamped separately so the shape never drops below one bitmap pixel per path
        // unit.
        if (f5 < 1.0f) {
            this.scaleX = 1.0f;
        }
        if (f6 < 1.0f) {
            this.scaleY = 1.0f;
        }
        this.rotationStart = this.rotationAccum;
        // rotateShape is called only from move events, so recordPoint's move branch reaches
        // hitTestShape in shape mode, which recomputes translate with the new scale and re-lays
        // the rect; subtracting shapeOffsetX/Y keeps it on the anchor centre.
        recordPoint(motionEvent, this.centerStartX - this.shapeOffsetX, this.centerStartY - this.shapeOffsetY);
    }

    /**
     * Stores the placed shape as a mode-2 entry and clears the shape state. An empty transformed
     * path makes it do nothing, so a second call right after a commit has no effect.
     */
    public final void commitCutout() {
        if (!this.transformedShapePath.isEmpty()) {
            setBoundsLimit(this.shapeBounds);
            // The entry gets its own copy of the path, so resetting the working paths below leaves
            // it intact. The exports replay it with translate, then scale; its rotation is already
            // baked into the path.
            CutoutData cutoutData = new CutoutData();
            cutoutData.mode = 2;
            cutoutData.strokeWidth = 1.0f;
            this.currentPath = new CutoutPath();
            this.currentPath.addPath(this.transformedShapePath);
            cutoutData.translateX = this.translateX;
            cutoutData.translateY = this.translateY;
            cutoutData.scaleX = this.scaleX;
            cutoutData.scaleY = this.scaleY;
            float f2 = this.rotation;
            cutoutData.path = this.currentPath;
            cutoutData.left = this.boundsLeft;
            cutoutData.right = this.boundsRight;
            cutoutData.top = this.boundsTop;
            cutoutData.bottom = this.boundsBottom;
            cutoutData.rotation = f2;
            this.cutoutList.add(cutoutData);
            this.historyList.add(cutoutData);
            this.strokePath.reset();
            this.erasePath.reset();
            this.originalShapePath.reset();
            this.transformedShapePath.reset();
            // Keeps historyList a copy of cutoutList when adding one entry to each left their
            // sizes different, then points historyIndex at the end.
            if (this.historyList.size() != this.cutoutList.size()) {
                this.historyList.clear();
                this.historyList.addAll(this.cutoutList);
            }
            this.historyIndex = this.historyList.size();
            this.state = 2;
            CutoutActions listener = this.cutoutListener;
            if (listener != null) {
                getNextSize();
                listener.setBrushSize(2);
                this.cutoutListener.reset();
            }
        }
    }

    /**
     * Shape-mode handler for recordPoint: f, f2 are the bitmap-space point and i, i2 the
     * view-space point. With z set (finger down) it picks shapeMode from what was hit; it then
     * acts on delete or confirm, and on moves it drags or snaps the shape.
     */
    public final void hitTestShape(float f, float f2, boolean z, int i, int i2) {
        RectF rectF = this.shapeBounds;
        if (z) {
            this.isCornerHit = false;
            // Edge handles count only while the shape is within 3 degrees of upright; otherwise
            // those touches fall through to the icons and the body. Tests run in the order left 5,
            // top 6, right 7, bottom 8, delete 1, rotate 3, confirm 4, body 0, else 9.
            boolean z2 = Math.abs(this.rotation) < 3.0f;
            if (!this.controlHelper.leftRect.contains((float) i, (float) (i2 - this.offset)) || !z2) {
                if (!this.controlHelper.topRect.contains((float) i, (float) (i2 - this.offset)) || !z2) {
                    if (!this.controlHelper.rightRect.contains((float) i, (float) (i2 - this.offset)) || !z2) {
                        if (!this.controlHelper.bottomRect.contains((float) i, (float) (i2 - this.offset)) || !z2) {
                            if (this.deleteRect.contains(i, i2 - this.offset)) {
                                this.shapeMode = 1;
                                this.dragging = false;
                            } else if (this.rotateRect.contains(i, i2 - this.offset)) {
                                this.shapeMode = 3;
                                this.dragging = true;
                            } else if (this.confirmRect.contains(i, i2 - this.offset)) {
                                this.shapeMode = 4;
                                this.dragging = false;
                            } else if (rectF.contains((float) i, (float) (i2 - this.offset))) {
                                this.shapeMode = 0;
                                this.dragging = false;
                                // Grip offset from the rect centre, converted to bitmap pixels;
                                // for example, 20 view pixels right with ratioX 2 stores 40.
                                this.dragOffsetX = (this.touchX - rectF.centerX()) * this.ratioX;
                                this.dragOffsetY = (this.touchY - rectF.centerY()) * this.ratioY;
                            } else {
                                this.dragging = false;
                                this.shapeMode = 9;
                            }
                        } else {
                            this.shapeMode = 8;
                            this.dragging = true;
                            this.isCornerHit = true;
                        }
                    } else {
                        this.shapeMode = 7;
                        this.dragging = true;
                        this.isCornerHit = true;
                    }
                } else {
                    this.shapeMode = 6;
                    this.dragging = true;
                    this.isCornerHit = true;
                }
            } else {
                this.shapeMode = 5;
                this.dragging = true;
                this.isCornerHit = true;
            }
        }
        // A touch outside the shape clears hasPath; any hit on the shape sets it.
        boolean z3 = this.shapeMode == 9;
        if (z3) {
            this.hasPath = false;
        } else {
            this.hasPath = true;
        }
        // shapeMode persists through later moves, so these branches run again on each move; after
        // the first pass the paths are empty and commitCutout finds nothing to store.
        if (this.shapeMode == 1) {
            this.originalShapePath.reset();
            this.transformedShapePath.reset();
            CutoutActions listener = this.cutoutListener;
            if (listener != null) {
                listener.reset();
            }
        } else if (this.shapeMode == 4) {
            commitCutout();
        }
        // Moves apply only while the finger is down and the grab was on the shape; only a body
        // grab (mode 0) keeps its grip offset.
        if (!z && !this.isUp && this.shapeMode != 9) {
            if (this.shapeMode != 0) {
                this.dragOffsetX = 0.0f;
                this.dragOffsetY = 0.0f;
            }
            // Rotating and pinching always re-place the shape so it follows its new scale.
            if (this.shapeMode == 3 || this.shapeMode == 2) {
                this.shouldTranslate = true;
            } else {
                // Centre snapping: when the shape centre is within 3 pixels of the view centre and
                // the finger moved less than 3 pixels since the last event, translation pauses, so
                // a slow drag sticks at the centre; a faster move or a handle drag releases it.
                this.alignedX = Math.abs(this.shapeBounds.centerX() - ((float) (this.viewWidth / 2))) < 3.0f;
                this.alignedY = Math.abs(this.shapeBounds.centerY() - ((float) (this.viewHeight / 2))) < 3.0f;
                float abs = Math.abs((float) i - this.lastX);
                float abs2 = Math.abs((float) i2 - this.lastY);
                if (this.alignedX && abs < 3.0f) {
                    this.shouldTranslate = false;
                }
                if (this.alignedY && abs2 < 3.0f) {
                    this.shouldTranslate = false;
                }
                if ((!this.alignedX && !this.alignedY) || abs > 3.0f || abs2 > 3.0f || this.dragging) {
                    this.shouldTranslate = true;
                }
            }
            if (this.shouldTranslate) {
                // Places the scaled path's centre, taken as (width + left) * scale / 2, at the
                // finger's bitmap point minus the grip. Example: baseBounds 0..10, scaleX 18, f =
                // 1000 and no grip give translateX 1000 - 90 = 910.
                this.translateX = (f - (((this.baseBounds.width() + this.baseBounds.left) * this.scaleX) / 2.0f)) - this.dragOffsetX;
                this.translateY = (f2 - (((this.baseBounds.height() + this.baseBounds.top) * this.scaleY) / 2.0f)) - this.dragOffsetY;
                float f3 = this.dragOffsetX;
                float f4 = this.ratioX;
                float f5 = this.dragOffsetY;
                float f6 = this.ratioY;
                // The grip is in bitmap pixels, so dividing by the ratio turns it back into view
                // pixels for the rect; 40 / 2 puts the centre 20 pixels left of the finger.
                updateShapeRect((int) (((float) i) - (f3 / f4)), (int) (((float) i2) - (f5 / f6)));
            }
            this.lastX = (float) i;
            this.lastY = (float) i2;
        }
    }

    /**
     * The step run for each event: it maps view point (f, f2) to bitmap pixels, grows the bounds
     * box, and by action extends the working path for operateMode, feeds hitTestShape in shape
     * mode, or stores a finished CutoutData at finger up. Nothing happens until sourceBitmap and
     * viewRect exist.
     */
    public final void recordPoint(MotionEvent motionEvent, float f, float f2) {
        if (this.sourceBitmap != null && this.drawMatrix != null && this.viewRect != null) {
            Matrix matrix = this.drawMatrix;
            matrix.reset();
            float[] fArr = {f, f2};
            float width = ((float) this.sourceBitmap.getWidth()) * 1.0f;
            float f3 = this.viewWidth;
            // The ratios are recomputed from the bitmap and view sizes on every call, so they
            // follow a newly set bitmap.
            this.ratioX = width / f3;
            float height = (((float) this.sourceBitmap.getHeight()) * 1.0f) / ((float) this.viewHeight);
            this.ratioY = height;
            matrix.postScale(this.ratioX, height);
            RectF rectF = new RectF();
            // The translation is minus the scaled viewRect origin. With the origin-based viewRect
            // from onSizeChanged it is zero, so a point is only scaled; (100, 50) with both ratios
            // 2 becomes (200, 100).
            matrix.mapRect(rectF, this.viewRect);
            matrix.postTranslate(-rectF.left, -rectF.top);
            matrix.mapPoints(fArr);
            float f4 = fArr[0];
            float f5 = fArr[1];
            // Shape and mode-3 points do not widen the crop box; a shape adds its padded rect when
            // committed instead.
            if (!(this.operateMode == 2 || this.operateMode == 3)) {
                this.boundsLeft = Math.min(f, this.boundsLeft);
                this.boundsTop = Math.min(f2, this.boundsTop);
                this.boundsBottom = Math.max(f2, this.boundsBottom);
                this.boundsRight = Math.max(f, this.boundsRight);
            }
            // The raw action is compared, so only down (0), up (1) and move (2) match; anything
            // else, including cancel, ends after the bounds update.
            switch (motionEvent.getAction()) {
                case 0:
                    // A fresh path per gesture means the stored entry owns it; it receives the
                    // same points as the mode's working path.
                    this.currentPath = new CutoutPath();
                    if (this.operateMode == 3) {
                        this.erasePath.moveTo(f4, f5);
                    } else if (this.operateMode == 1) {
                        this.strokePath.moveTo(f4, f5);
                    } else if (this.operateMode == 2) {
                        // Seeding lastX/lastY with the down point makes the first move's snap
                        // distance measured from there.
                        this.lastX = this.touchStartX;
                        this.lastY = this.touchStartY;
                        hitTestShape(f4, f5, true, (int) f, (int) f2);
                    } else if (this.operateMode == 0) {
                        this.eraserPath.moveTo(f4, f5);
                    }
                    this.currentPath.moveTo(f4, f5);
                    return;
                case 1:
                    // Shape mode stores nothing at finger up; its entry comes only from
                    // commitCutout.
                    if (this.operateMode != 2) {
                        CutoutData cutoutData = new CutoutData();
                        if (this.operateMode == 0) {
                            // Mode-0 outlines are closed so the exports fill the enclosed area,
                            // and they are stored with width 1; strokes keep the bitmap-pixel
                            // strokeWidth in effect at finger up.
                            this.eraserPath.close();
                            this.currentPath.close();
                            cutoutData.strokeWidth = 1.0f;
                        } else {
                            cutoutData.strokeWidth = (float) this.strokeWidth;
                        }
                        cutoutData.mode = this.operateMode;
                        cutoutData.path = this.currentPath;
                        cutoutData.left = this.boundsLeft;
                        cutoutData.right = this.boundsRight;
                        cutoutData.top = this.boundsTop;
                        cutoutData.bottom = this.boundsBottom;
                        this.cutoutList.add(cutoutData);
                        this.historyList.add(cutoutData);
                        this.strokePath.reset();
                        this.erasePath.reset();
                        this.eraserPath.reset();
                        if (this.historyList.size() != this.cutoutList.size()) {
                            this.historyList.clear();
                            this.historyList.addAll(this.cutoutList);
                        }
                        this.historyIndex = this.historyList.size();
                        this.state = 2;
                        CutoutActions listener = this.cutoutListener;
                        if (listener != null) {
                            listener.setBrushSize(2);
                            return;
                        }
                        return;
                    }
                    break;
                case 2:
                    if (this.operateMode == 3) {
                        this.erasePath.lineTo(f4, f5);
                    } else if (this.operateMode == 1) {
                        this.strokePath.lineTo(f4, f5);
                    } else if (this.operateMode == 2) {
                        hitTestShape(f4, f5, false, (int) f, (int) f2);
                    } else if (this.operateMode == 0) {
                        this.eraserPath.lineTo(f4, f5);
                    }
                    // Covers a move that arrives with no down recorded, starting the path at the
                    // current point.
                    if (this.currentPath == null) {
                        this.currentPath = new CutoutPath();
                        this.currentPath.moveTo(f4, f5);
                    }
                    this.currentPath.lineTo(f4, f5);
                    return;
                default:
                    return;
            }
        }
    }

    // Touch handling for the drawing overlay; falls back to the parent's touch handling when not drawing.
    public static boolean handleTouch(BaseCutoutView baseCutoutView, MotionEvent motionEvent) {
        // In preview everything is consumed, and so is any two-finger event outside shape mode, so
        // a second finger cannot draw.
        if (baseCutoutView.cutoutPreview || (motionEvent.getPointerCount() == 2 && baseCutoutView.operateMode != 2)) {
            return true;
        }
        baseCutoutView.prepareTouch();
        // Without drawMode or a bitmap, the event goes to the parent's onTouchEvent after
        // prepareTouch.
        if (!baseCutoutView.drawMode || baseCutoutView.sourceBitmap == null) {
            return baseCutoutView.superOnTouchEvent(motionEvent);
        }
        // Works on a copy of the event; masking the action keeps pointer-down (5) apart from down
        // (0).
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        switch (obtain.getAction() & 255) {
            case 0:
                baseCutoutView.isUp = false;
                baseCutoutView.isMoved = false;
                baseCutoutView.currentPath = new CutoutPath();
                baseCutoutView.touchStartX = obtain.getX();
                // offset is added to every Y here, and hitTestShape subtracts it before its rect
                // tests.
                baseCutoutView.touchStartY = obtain.getY() + ((float) baseCutoutView.offset);
                baseCutoutView.touchX = baseCutoutView.touchStartX;
                baseCutoutView.touchY = baseCutoutView.touchStartY;
                baseCutoutView.downX = baseCutoutView.touchX;
                // Every reference point of the gesture starts at the down position.
                baseCutoutView.scaleStartX = baseCutoutView.touchX;
                baseCutoutView.downY = baseCutoutView.touchY;
                baseCutoutView.scaleStartY = baseCutoutView.touchY;
                baseCutoutView.recordPoint(obtain, baseCutoutView.touchX, baseCutoutView.touchY);
                break;
            case 1:
            case 3:
                baseCutoutView.allowTranslate = true;
                System.currentTimeMillis();
                baseCutoutView.isMoved = false;
                baseCutoutView.isUp = true;
                baseCutoutView.alignedX = false;
                baseCutoutView.alignedY = false;
                // Clearing the baseline makes the next rotate or pinch begin with a zero scale
                // step.
                baseCutoutView.rotationStart = 0.0f;
                float x = obtain.getX();
                float y = obtain.getY() + ((float) baseCutoutView.offset);
                baseCutoutView.downX = x;
                baseCutoutView.downY = y;
                // The resting shape centre becomes the anchor for the next rotate or edge-scale
                // gesture.
                baseCutoutView.centerStartX = baseCutoutView.shapeBounds.centerX();
                baseCutoutView.centerStartY = baseCutoutView.shapeBounds.centerY();
                // On up this stores the stroke or outline; on cancel recordPoint only updates the
                // bounds, since its switch ignores action 3.
                baseCutoutView.recordPoint(obtain, x, y);
                if (baseCutoutView.shapeMode == 3 || baseCutoutView.shapeMode == 2) {
                    baseCutoutView.hasPath = true;
                }
                // Edge scaling changed only transformedShapePath; copying it into
                // originalShapePath keeps that change when the next rotation rebuilds from the
                // original.
                if (baseCutoutView.isCornerHit) {
                    baseCutoutView.originalShapePath.reset();
                    baseCutoutView.originalShapePath.addPath(baseCutoutView.transformedShapePath);
                }
                // The next gesture stays in move mode until its own down hit test picks another
                // mode.
                baseCutoutView.shapeMode = 0;
                break;
            case 2:
                baseCutoutView.touchX = obtain.getX();
                baseCutoutView.touchY = obtain.getY() + ((float) baseCutoutView.offset);
                // Measured from the start of the gesture, not the last event; until the finger
                // leaves the slop square, moves add no points.
                baseCutoutView.isMoved = Math.abs(((int) (baseCutoutView.touchX - baseCutoutView.touchStartX))) > baseCutoutView.touchSlop || Math.abs(((int) (baseCutoutView.touchY - baseCutoutView.touchStartY))) > baseCutoutView.touchSlop;
                if (baseCutoutView.isMoved) {
                    if (obtain.getPointerCount() == 2 && baseCutoutView.shapeMode == 2) {
                        baseCutoutView.allowTranslate = false;
                        float spacing = baseCutoutView.getFingerSpacing(obtain);
                        // Example: a view 1000 pixels wide and fingers spreading by 50 pixels add
                        // 50 * 8 / 1000 / 2 = 0.2; rotateShape then turns this into a scale step
                        // using the pinch gain.
                        baseCutoutView.rotationAccum += ((spacing - baseCutoutView.pinchDistance) * 8.0f) / baseCutoutView.viewWidth / 2.0f;
                        baseCutoutView.rotateShape(obtain, true);
                        baseCutoutView.pinchDistance = spacing;
                    } else if (baseCutoutView.shapeMode == 3) {
                        baseCutoutView.rotationAccum = ViewUtils.getScale(baseCutoutView.shapeBounds.centerX(), baseCutoutView.shapeBounds.centerY(), baseCutoutView.downX, baseCutoutView.downY, baseCutoutView.touchX, baseCutoutView.touchY);
                        baseCutoutView.rotateShape(obtain, false);
                    } else {
                        RectF rectF = baseCutoutView.baseBounds;
                        Matrix matrix = baseCutoutView.transformMatrix;
                        if (baseCutoutView.shapeMode == 5 || baseCutoutView.shapeMode == 7) {
                            float f = baseCutoutView.touchX - baseCutoutView.scaleStartX;
                            // Mode 5 (left edge) grows when moving left and mode 7 (right edge)
                            // when moving right or not at all. Each event scales by a fixed 2
                            // percent up or down whatever the distance, so ten growing events give
                            // about 1.02^10 = 1.22.
                            boolean z = baseCutoutView.shapeMode == 5 ? f < 0.0f : !(f < 0.0f);
                            float f2 = z ? 1.02f : 0.98f;
                            matrix.reset();
                            matrix.setScale(f2, 1.0f, rectF.centerX(), rectF.centerY());
                            // Scales the path in place about the baseBounds centre and re-reads
                            // its bounds, so updateShapeRect and the translate use the new size.
                            baseCutoutView.transformedShapePath.transform(matrix);
                            baseCutoutView.transformedShapePath.computeBounds(rectF, true);
                            // Re-places the shape on its anchor through recordPoint's move branch,
                            // so its centre stays fixed while it stretches.
                            baseCutoutView.recordPoint(obtain, baseCutoutView.centerStartX - baseCutoutView.shapeOffsetX, baseCutoutView.centerStartY - baseCutoutView.shapeOffsetY);
                            // Moving the reference to the finger makes the next direction test
                            // incremental.
                            baseCutoutView.scaleStartX = baseCutoutView.touchX;
                        } else if (baseCutoutView.shapeMode == 6 || baseCutoutView.shapeMode == 8) {
                            float f3 = baseCutoutView.touchY - baseCutoutView.scaleStartY;
                            boolean z2 = baseCutoutView.shapeMode == 6 ? f3 < 0.0f : !(f3 < 0.0f);
                            float f4 = z2 ? 1.02f : 0.98f;
                            matrix.reset();
                            matrix.setScale(1.0f, f4, rectF.centerX(), rectF.centerY());
                            baseCutoutView.transformedShapePath.transform(matrix);
                            baseCutoutView.transformedShapePath.computeBounds(rectF, true);
                            baseCutoutView.recordPoint(obtain, baseCutoutView.centerStartX - baseCutoutView.shapeOffsetX, baseCutoutView.centerStartY - baseCutoutView.shapeOffsetY);
                            baseCutoutView.scaleStartY = baseCutoutView.touchY;
                        } else if (baseCutoutView.allowTranslate) {
                            baseCutoutView.recordPoint(obtain, baseCutoutView.touchX, baseCutoutView.touchY);
                        }
                    }
                }
                break;
            case 5:
                boolean z3 = false;
                // A second finger starts a pinch unless an edge handle is being dragged.
                if (baseCutoutView.shapeMode == 6 || baseCutoutView.shapeMode == 8 || baseCutoutView.shapeMode == 5 || baseCutoutView.shapeMode == 7) {
                    z3 = true;
                }
                if (obtain.getPointerCount() == 2 && !z3) {
                    baseCutoutView.shapeMode = 2;
                    baseCutoutView.pinchDistance = baseCutoutView.getFingerSpacing(obtain);
                }
                break;
            default:
                break;
        }
        // Only the front layer is redrawn per event; backView is redrawn at up or cancel by
        // onTouchEvent.
        if (baseCutoutView.frontView != null) {
            baseCutoutView.frontView.invalidate();
        }
        return true;
    }

    public void setSaveType(int i) {
        this.saveType = i;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public void setBitmapRadio(float f) {
        this.bitmapRadio = f;
    }

    public float getBitmapRadio() {
        return this.bitmapRadio;
    }

    /**
     * requestLayout lets onSizeChanged run again if the size changes; it sets viewRect and the
     * scaled widths only when a bitmap is present.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        requestLayout();
    }

    /**
     * Leaving shape mode stores any shape still being placed before the mode changes.
     */
    public void setOperateMode(int i) {
        if (this.operateMode == 2 && i != 2) {
            commitCutout();
        }
        this.operateMode = i;
    }

    public int getOperateMode() {
        return this.operateMode;
    }

    public String getSaveName() {
        return this.saveName;
    }

    public void setSaveName(String str) {
        this.saveName = str;
    }

    public void setUp(boolean z) {
        this.isUp = z;
    }

    public Path getShapePath() {
        return this.shapePath;
    }

    /**
     * Loads a new shape centred on the bitmap with no rotation; without a bitmap it does nothing.
     * The path is copied, so later changes to the argument do not reach the view.
     */
    public void setShapePath(Path path) {
        if (this.sourceBitmap != null) {
            this.hasPath = true;
            this.rotationAccum = 0.0f;
            this.rotation = 0.0f;
            this.lastAngle = 0.0f;
            this.shapeMode = 0;
            this.originalShapePath.reset();
            this.originalShapePath.addPath(path);
            this.originalShapePath.computeBounds(this.baseBounds, true);
            this.transformedShapePath.reset();
            this.transformedShapePath.addPath(this.originalShapePath);
            // viewWidth and viewHeight are divisors here, so they must already be set by
            // onSizeChanged.
            this.ratioX = (((float) this.sourceBitmap.getWidth()) * 1.0f) / this.viewWidth;
            this.ratioY = (((float) this.sourceBitmap.getHeight()) * 1.0f) / this.viewHeight;
            // The shape starts at 9 view pixels per path unit: scale over ratio is 9.
            this.scaleX = this.ratioX * 9.0f;
            this.scaleY = this.ratioY * 9.0f;

            // Centres the scaled path on the bitmap; for example, a 2000-pixel-wide bitmap, ratioX
            // 2 (scale 18) and bounds 0..10 give 1000 - 90 = 910.
            float offsetX = (float) (this.sourceBitmap.getWidth() / 2) - (((this.baseBounds.width() + this.baseBounds.left) * this.scaleX) / 2.0f);
            this.translateX = offsetX;
            this.translateY = (float) (this.sourceBitmap.getHeight() / 2) - (((this.baseBounds.height() + this.baseBounds.top) * this.scaleY) / 2.0f);
            // The rect and the anchors start at the view centre, which corresponds to the bitmap
            // centre used above.
            int centerX = this.viewWidth / 2;
            int centerY = this.viewHeight / 2;
            this.downX = (float) centerX;
            this.downY = (float) centerY;
            this.centerStartX = this.downX;
            this.centerStartY = this.downY;
            updateShapeRect(centerX, centerY);
            invalidate();
        }
    }

    public void setSave(boolean z) {
    }

    public void setShapeMode(int i) {
        this.shapeMode = i;
    }

    /**
     * Redraws both overlays through the invalidate override.
     */
    public void setOffset(int i) {
        this.offset = i;
        invalidate();
    }

    public void setShowPoint(boolean z) {
        this.showPoint = z;
    }

    public int getShapeMode() {
        return this.shapeMode;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int i) {
        this.state = i;
    }

    public Bitmap getPreviewBitmap() {
        return this.previewBitmap;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
        invalidate();
    }

    public void setCutoutViewListener(CutoutActions listener) {
        this.cutoutListener = listener;
    }

    public void setCutoutPreview(boolean z) {
        this.cutoutPreview = z;
        invalidate();
    }

    /**
     * Converts the dp size to pixels, then to bitmap pixels when the view is sized; for example,
     * 30 pixels with a 2000-pixel bitmap in a 1000-pixel view gives 60. halfStrokeWidth stays in
     * view pixels, and dashPaint is left unchanged.
     */
    public void setPaintSize(int i) {
        this.paintSize = i;
        this.strokeWidth = ViewUtils.dp2px(this.context, (float) i);
        this.halfStrokeWidth = (int) (((float) this.strokeWidth) * 0.5f);
        if (!(this.sourceBitmap == null || this.viewWidth == 0)) {
            this.strokeWidth = (int) (((float) this.strokeWidth) * ((((float) this.sourceBitmap.getWidth()) * 1.0f) / ((float) this.viewWidth)));
        }
        this.cutPaint.setStrokeWidth((float) this.strokeWidth);
        this.eraseStrokePaint.setStrokeWidth((float) this.strokeWidth);
        this.brushPaint.setStrokeWidth((float) this.strokeWidth);
    }

    /**
     * Restores a saved session. History entries are appended to what is already held; cutoutList
     * is appended to, or cleared when the saved list is null or empty. Bounds, state, saveType and
     * historyIndex are copied as saved, and operateMode returns to 0. A null parameter changes
     * nothing.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            // Once set, onSizeChanged leaves the restored bounds box alone.
            this.hasParameter = true;
            if (parameter.historyList != null && parameter.historyList.size() > 0) {
                this.historyList.addAll(parameter.historyList);
            }
            if (parameter.cutoutList != null && parameter.cutoutList.size() > 0) {
                this.cutoutList.addAll(parameter.cutoutList);
            } else {
                this.cutoutList.clear();
            }
            this.boundsBottom = parameter.bottom;
            this.boundsTop = parameter.top;
            this.boundsRight = parameter.right;
            this.boundsLeft = parameter.left;
            this.operateMode = NO_MODE;
            this.state = parameter.state;
            this.saveType = parameter.saveType;
            this.historyIndex = parameter.historyIndex;
            this.showPoint = false;
            CutoutActions listener = this.cutoutListener;
            if (listener != null) {
                getNextSize();
                // Reports the restored state, rather than the fixed 2 used after new entries.
                listener.setBrushSize(this.state);
            }
            invalidate();
        }
    }

    /**
     * Stores the new size and, with a bitmap present, rebuilds the view-to-bitmap mapping and the
     * bitmap-scaled widths.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Stroke and dash sizes are scaled from view to bitmap pixels, starting from their base
        // sizes on each size change.
        if (this.sourceBitmap != null) {
            // An origin-based viewRect makes recordPoint's translation zero.
            this.viewRect = new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight);
            this.drawMatrix.reset();
            float f = (((float) this.sourceBitmap.getWidth()) * 1.0f) / ((float) this.viewWidth);
            float f3 = (((float) this.sourceBitmap.getHeight()) * 1.0f) / ((float) this.viewHeight);
            this.drawMatrix.postScale(f, f3);
            Matrix matrix = new Matrix();
            matrix.postScale(f, f3);
            RectF rectF = new RectF();
            matrix.mapRect(rectF, this.viewRect);
            matrix.postTranslate(-rectF.left, -rectF.top);
            // With a dp2px result of 30 and a ratio of 2, strokeWidth becomes 60; the three stroke
            // paints are updated only by setPaintSize.
            this.strokeWidth = (int) (((float) ViewUtils.dp2px(this.context, (float) this.paintSize)) * f);
            this.shutWidth = (int) (((float) this.context.getResources().getDimensionPixelSize(R.dimen.cutout_shut_size)) * f);
            // Dash and gap grow with the bitmap: a ratio of 2 gives 40-pixel dashes and 40-pixel
            // gaps with phase 0.
            float dash = (float) ((int) (20.0f * f));
            this.dashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0f));
            this.dashPaint.setStrokeWidth((float) this.shutWidth);
            // Puts the touch point at the view centre for code that reads it before the first
            // touch.
            this.touchX = (float) (this.viewWidth / 2);
            this.touchY = (float) (this.viewHeight / 2);
            // An inverted box (left = width, right = 0) lets the first recorded point set all four
            // edges.
            if (!this.hasParameter) {
                this.boundsLeft = (float) this.viewWidth;
                this.boundsTop = (float) this.viewHeight;
                this.boundsRight = 0.0f;
                this.boundsBottom = 0.0f;
            }
            invalidate();
        }
    }

    public void setDrawMode(boolean z) {
        this.drawMode = z;
    }

    /**
     * Forwards every event to frontView and returns its result, or false when there is no
     * frontView. At up or cancel backView is also redrawn, once per gesture rather than on every
     * move.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = this.frontView != null ? this.frontView.onTouchEvent(motionEvent) : false;
        switch (motionEvent.getAction()) {
            case 1:
            case 3:
                if (this.backView != null) {
                    this.backView.invalidate();
                    break;
                }
                break;
        }
        return onTouchEvent;
    }

    /**
     * In drawMode the children's own dispatch is skipped and events go straight to onTouchEvent,
     * and from there to frontView.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.drawMode) {
            return onTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Redraws the two overlays in place of this view; super.invalidate is not called.
     */
    @Override
    public final void invalidate() {
        if (this.backView != null) {
            this.backView.invalidate();
        }
        if (this.frontView != null) {
            this.frontView.invalidate();
        }
    }

    /**
     * Builds a new mutable copy of sourceBitmap and replays cutoutList on it with cutPaint, so
     * strokes (mode 1) and filled outlines and shapes (modes 0 and 2) become transparent; mode-3
     * entries are not drawn here. Each call replaces drawBitmap and canvas.
     */
    public Bitmap getDrawBitmap() {
        this.drawBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
        this.canvas = new Canvas(this.drawBitmap);
        this.canvas.setDrawFilter(this.drawFilter);

        for (int i = 0; i < this.cutoutList.size(); i++) {
            CutoutData cutoutData = (CutoutData) this.cutoutList.get(i);
            if (cutoutData.mode == 1) {
                this.cutPaint.setStyle(Paint.Style.STROKE);
                this.cutPaint.setStrokeWidth(cutoutData.strokeWidth);
                this.canvas.drawPath(cutoutData.path, this.cutPaint);
            } else if (cutoutData.mode == 2) {
                // Shapes are replayed with their stored translate, then scale, mapping path units
                // to bitmap pixels; the path already carries its rotation.
                this.cutPaint.setMaskFilter(null);
                this.cutPaint.setStrokeWidth(cutoutData.strokeWidth);
                this.cutPaint.setStyle(Paint.Style.FILL);
                this.canvas.save();
                this.canvas.translate(cutoutData.translateX, cutoutData.translateY);
                this.canvas.scale(cutoutData.scaleX, cutoutData.scaleY);
                this.canvas.drawPath(cutoutData.path, this.cutPaint);
                this.canvas.restore();
            } else if (cutoutData.mode == 0) {
                this.cutPaint.setStrokeWidth(cutoutData.strokeWidth);
                this.cutPaint.setStyle(Paint.Style.FILL);
                this.canvas.drawPath(cutoutData.path, this.cutPaint);
            }
        }
        // Restores the stroke style and clears the mask filter for later stroke use; the stroke
        // width remains that of the last entry drawn.
        this.cutPaint.setMaskFilter(null);
        this.cutPaint.setStyle(Paint.Style.STROKE);
        return this.drawBitmap;
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Renders entries visibly on a fresh copy: strokes in opaque red, shapes filled red with their
     * transform, closed outlines as dashed lines, and any other mode, such as 3, cut out with
     * cutPaint. Entries without a path are skipped.
     */
    public Bitmap getEraserBitmap() {
        this.drawBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
        this.canvas = new Canvas(this.drawBitmap);
        this.canvas.setDrawFilter(this.drawFilter);
        for (int i = 0; i < this.cutoutList.size(); i++) {
            CutoutData cutoutData = (CutoutData) this.cutoutList.get(i);
            int i2 = cutoutData.mode;
            Path path = cutoutData.path;
            if (path != null) {
                if (i2 == 1) {
                    this.eraseStrokePaint.setColor(-65536);
                    this.eraseStrokePaint.setStrokeWidth(cutoutData.strokeWidth);
                    this.canvas.drawPath(cutoutData.path, this.eraseStrokePaint);
                } else if (i2 == 2) {
                    this.eraseFillPaint.setColor(-65536);
                    this.canvas.save();
                    this.canvas.translate(cutoutData.translateX, cutoutData.translateY);
                    this.canvas.scale(cutoutData.scaleX, cutoutData.scaleY);
                    this.canvas.drawPath(cutoutData.path, this.eraseFillPaint);
                    this.canvas.restore();
                } else if (i2 == 0) {
                    this.canvas.drawPath(path, this.dashPaint);
                } else {
                    this.cutPaint.setStrokeWidth(cutoutData.strokeWidth);
                    this.canvas.drawPath(cutoutData.path, this.cutPaint);
                }
            }
        }
        return this.drawBitmap;
    }

    /**
     * Crop box padded by half the stroke width; for example, bounds 100, 200, 500, 600 with
     * strokeWidth 30 give 85, 185, 515, 615. Edges are truncated to whole pixels.
     */
    public RectF getCropRectFScale() {
        RectF rectF = new RectF();
        // Any bound exactly 0 counts as unset, such as right and bottom after onSizeChanged's
        // reset, and yields an empty rect.
        if (!(this.boundsLeft == 0.0f || this.boundsTop == 0.0f || this.boundsRight == 0.0f || this.boundsBottom == 0.0f)) {
            int half = this.strokeWidth / 2;
            float halfF = (float) half;
            rectF.set((float) ((int) (this.boundsLeft - halfF)), (float) ((int) (this.boundsTop - halfF)), (float) ((int) (this.boundsRight + halfF)), (float) (((int) this.boundsBottom) + half));
        }
        return rectF;
    }

    /**
     * Gives the static handleTouch access to the parent's onTouchEvent.
     */
    private boolean superOnTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
}

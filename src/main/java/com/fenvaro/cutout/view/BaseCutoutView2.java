/*
 * Runs the touch, path and undo logic of a cutout editor view that stacks two CutoutCanvasView
 * layers and asks them to redraw instead of drawing itself. onTouchEvent shifts each touch by
 * offset, then does one of four things: zooms and pans the whole view with two fingers, moves,
 * rotates or stretches a shape, or passes the point to handleTouchPath. handleTouchPath maps the
 * point into bitmap pixels and extends the stroke, eraser, fill or shape path. Finished gestures
 * become CutoutData records in allShapes and visibleShapes, with stackIndex counting the applied
 * ones; undo and redo rebuild visibleShapes from it. getDrawBitmap and getEraserBitmap replay the
 * visible records onto a copy of sourceBitmap, and cropBitmap trims a result. fitScale only holds
 * once a bitmap is set and the view has a size, so setBitmap and onSizeChanged both recompute it.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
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
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import java.util.ArrayList;

import kotlinx.coroutines.e0_2;

import photo.gallery.editor.R;

import shape.CornerHandles;

import app.media.CutoutPath;
import app.media.ViewUtils;

import app.cutout.ui.CutoutActions;
import app.cutout.ui.CutoutCanvasView;

/**
 * Subclasses supply resetState and prepareTouch; onTouchEvent calls prepareTouch first for every
 * event that preview mode does not swallow.
 */
public abstract class BaseCutoutView2 extends DetailView {
    public static final int DEFAULT_MODE = 0;
    public String saveName;
    public String savePath;
    public boolean showPoint = false;
    /**
     * 中心圆点的大小
     */
    public int pointSize = 30;
    /**
     * Unscaled dot size; updateZoomSizes divides it by zoomScale, so at zoom 2 pointSize becomes
     * 15 and the dot keeps its on-screen size inside the scaled view.
     */
    public final int basePointSize = 30;
    /**
     * 虚线画笔的宽度
     */
    public int shutSize;
    /**
     * Extra view pixels added on each side of the shape frame in updateShapeBounds, so the frame
     * and its handles sit outside the shape itself.
     */
    public final int boundsPadding = 20;
    /**
     * Left and top of the scaled path bounds in view pixels, set by updateShapeBounds and
     * subtracted from originX and originY when the shape is re-placed after a transform.
     */
    public float offsetX;
    public float offsetY;
    /**
     * 偏移值
     */
    public float offset = 60f;
    /**
     * Unzoomed touch offset; updateZoomSizes and setOffset derive offset from it as baseOffset
     * divided by zoomScale.
     */
    public float baseOffset = 60f;
    /**
     * 图片宽度缩放比
     */
    public float fitScaleX = 1f;
    /**
     * 图片高度缩放比
     */
    public float fitScaleY = 1f;
    public int themeColor = Color.BLUE;
    public boolean isTransforming = false;
    /**
     * 触摸移动时是否产生位移
     */
    public boolean isMoved = false;
    /**
     * True when the frame centre is within 3 px of the view centre on that axis; selectShapeMode
     * uses it to hold the shape still there, and ACTION_UP clears it.
     */
    public boolean isCenteredX = false;
    public boolean isCenteredY = false;
    /**
     * Decides in selectShapeMode whether a drag step moves the shape; it goes false while the
     * frame is snapped near the view centre.
     */
    public boolean shouldMove = true;
    /**
     * Adds anti-aliasing and bitmap filtering to the canvases that replay the records.
     */
    public PaintFlagsDrawFilter drawFilter;
    public Paint strokePaint, eraserStrokePaint;
    public Paint pathPaint, guidePaint;
    public Paint highlightPaint;
    public BitmapDrawable tileDrawable;
    public CutoutCanvasView frontView, backView;
    public Drawable deleteIcon, rotateIcon, confirmIcon;
    public ShapeDrawable boundsDrawable;
    public int saveType = 3;
    public int lastMode = 0;
    public boolean saveEnabled = false;

    public Paint dashedPaint, dimPaint, shadowPaint, shapeFillPaint, maskPaint;
    public Bitmap cacheBitmap;
    public Bitmap overlayBitmap;
    public Bitmap resultBitmap;
    public Bitmap previewBitmap;
    public BitmapShader bitmapShader;
    public Canvas drawCanvas;
    /**
     * Finger spacing a pinch is measured from, set at ACTION_POINTER_DOWN; shape pinches advance
     * it on each step, view zooms do not.
     */
    public float startPinchDistance = 1.0F;
    /**
     * Smaller of fitScaleX and fitScaleY, that is, view pixels per bitmap pixel; zero until
     * updateFitMatrix has run with a bitmap.
     */
    public float fitScale = 0f;
    public boolean isDrawMode = false;
    public boolean previewMode = false;

    /**
     * Frame corners after rotation, as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right, filled by updateShapeBounds.
     */
    public final float[] rotatedCorners = new float[8];
    /**
     * The same four corners before rotation.
     */
    public final float[] cornerPoints = new float[8];
    /**
     * Rotated corners pulled halfway toward the frame centre, handed to handleHelper as mid
     * corners.
     */
    public final float[] handlePoints = new float[8];

    /**
     * Both hold the gesture in view pixels; rawOffsetPath is shifted back by the fit translation.
     */
    public Path rawPath, rawOffsetPath;
    /**
     * strokePath, eraserPath and fillPath collect the live gesture per mode in bitmap pixels.
     * currentPath collects every mode and becomes the stored record path. templatePath holds the
     * shape as given, and workingPath holds the rotated or stretched shape that saveShape commits.
     */
    public CutoutPath currentPath, fillPath, strokePath, eraserPath, shapePath, templatePath, workingPath;
    /**
     * Undo status in the codes of getCurrentSate; set to 2 after each new record and restored by
     * setCutoutParameter.
     */
    public int state = 3;

    /**
     * Rebuilt on each handleTouchPath call to map view points into bitmap pixels.
     */
    public final Matrix inverseMatrix = new Matrix();
    /**
     * Maps bitmap pixels to view pixels: scale by fitScale, then translate so the bitmap is
     * centred in viewBounds.
     */
    public final Matrix fitMatrix = new Matrix();
    /**
     * View area inset by padding on every side; the bitmap is fitted into it.
     */
    public final RectF viewBounds = new RectF();

    /**
     * Brush width in bitmap pixels, stored as the record stroke width for replay on sourceBitmap;
     * halfStroke is kept in view pixels.
     */
    public float strokeWidth = 10f;
    public float halfStroke = 25f;
    /**
     * These touch coordinates are view pixels whose y already includes offset: downX/downY mark
     * ACTION_DOWN, touchX/touchY the latest point, and startX/startY and originX/originY the
     * reference points for shape rotation and re-placement.
     */
    public float downX;
    public float downY;
    public float touchX;
    public float touchY;
    public float startX;
    public float startY;
    public float originX;
    public float originY;
    /**
     * lastTouchX/lastTouchY hold the previous move point for per-step deltas; anchorX/anchorY hold
     * the previous drag point for centre snapping.
     */
    public float lastTouchX, lastTouchY, anchorX, anchorY;
    /**
     * False between ACTION_DOWN and ACTION_UP or CANCEL; selectShapeMode moves the shape only
     * while it is false.
     */
    public boolean isUp = true;

    /**
     * Replaced by 10dp in the constructor.
     */
    public int padding = 20;
    /**
     * Extent of drawn points in view pixels, grown through min and max in handleTouchPath and
     * setBoundsLimit and stored with each record; getCropRectFScale treats any bound of exactly
     * zero as nothing drawn.
     */
    public float boundLeft = 0f;
    public float boundRight = 0f;
    public float boundBottom = 0f;
    public float boundTop = 0f;
    /**
     * Brush size in dp; paintSizeBase keeps the value last given to setPaintSize.
     */
    public float paintSizeDp = 10f;
    public float paintSizeBase = 10f;
    public Context context;
    public CutoutActions listener;
    /**
     * handleTouchPath branches on this: 0 (DEFAULT_MODE) draws a closed fill, 1 a stroke, 2 places
     * a shape and 3 feeds eraserPath.
     */
    public int operateMode = 0;

    /**
     * Translation part of fitMatrix, in view pixels.
     */
    public float matrixTranslateX = 0, matrixTranslateY = 0;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix shaderMatrix = new Matrix();

    /**
     * Handle radius in pixels, replaced by 50dp in the constructor; handleSize is twice it,
     * divided by zoomScale after a zoom.
     */
    public int handleRadius = 150;
    public int handleSize = handleRadius * 2;

    public CornerHandles handleHelper;
    /**
     * Current shape gesture: 0 drag, 1 close handle, 2 two-finger pinch, 3 rotate handle, 4
     * confirm handle, 5 to 8 stretch from the left, top, right and bottom edge handles, 9 touch
     * outside the frame; reset to 0 at ACTION_UP.
     */
    public int shapeMode = 0;
    /**
     * Scale of the shape path in bitmap space; updateRotationScale keeps both axes at 1 or more.
     */
    public float shapeScaleX = 1.0F;
    public float shapeScaleY = 1.0F;
    /**
     * Shape rotation in degrees; lastRotation holds the previous raw angle from the rotate handle,
     * used to get per-step deltas.
     */
    public float rotation = 0f;
    public float lastRotation = 0f;
    /**
     * Scale input of the current gesture; lastTargetScale holds its previous value, and 0 marks
     * the first step of a gesture.
     */
    public float targetScale = 0f;
    public float lastTargetScale = 0f;
    /**
     * Whether the shape frame counts as selected; a touch outside the frame clears it.
     */
    public boolean hasSelection = false;
    /**
     * Set when an edge handle was grabbed; at ACTION_UP the stretched workingPath then replaces
     * templatePath, so later rotations start from the stretched shape.
     */
    public boolean isHandleDown = false;
    /**
     * False while a two-finger shape pinch runs, which keeps the single-finger drawing branch off
     * until ACTION_UP.
     */
    public boolean isSingleTouch = true;
    /**
     * Finger positions saved at ACTION_POINTER_DOWN and zeroed at ACTION_POINTER_UP; pan deltas
     * and the pointer-up tap test are measured from them.
     */
    public float pointer0X = 0f, pointer1X = 0f;
    public float pointer0Y = 0f, pointer1Y = 0f;

    /**
     * Set at ACTION_DOWN when the previous tap ended less than 500 ms earlier.
     */
    public boolean isDoubleTap = false;
    public long lastTapTime = 0L;
    /**
     * Scale applied to the whole view, kept between 1 and 8.
     */
    public float zoomScale = 1f;
    /**
     * Set once a second finger goes down and cleared at ACTION_UP.
     */
    public boolean isZooming = false;
    /**
     * Whether the single-finger move left the zoom-dependent slop; a gesture that never did is
     * dropped when a second finger joins.
     */
    public boolean isMovedBeyondSlop = false;
    public int touchSlop = 0;
    /**
     * Set when a quick two-finger tap dropped the paths, so the following ACTION_UP does not
     * commit them.
     */
    public boolean isReset = false;
    /**
     * Radius and offset of the shadowPaint shadow, recomputed as baseShadowRadius divided by
     * zoomScale.
     */
    public float shadowRadius = 2f;
    public final float baseShadowRadius = 2.0f;
    public int shadowColor = Color.WHITE;
    /**
     * Obtained on the first touch and dropped at ACTION_UP or CANCEL; it drives the pan check
     * during two-finger zoom.
     */
    public VelocityTracker velocityTracker;
    /**
     * Cleared when a stroke or fill starts, when a shape is saved, or from a restored parameter;
     * while true, cropBitmap falls back to sourceBitmap.
     */
    public boolean isPathEmpty = true;
    /**
     * The image being cut (set by setBitmap), the copy the mask is replayed on, and the view-sized
     * backdrop of the magnifier with its matrix, paint and shader.
     */
    public Bitmap sourceBitmap;
    public Bitmap maskSource;
    public Bitmap magnifierBitmap;
    public final Matrix tempMatrix = new Matrix();
    public final Paint magnifierPaint = new Paint();
    public BitmapShader shader;
    /** true while the magnifier sits at the top-right corner. */
    public boolean isAnimating = false;
    /**
     * Set from onSizeChanged.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Full bitmap rect at the origin, rebuilt from sourceBitmap.
     */
    public RectF bitmapRect;
    /**
     * Only stored and returned here.
     */
    public float bitmapRadio = 1f;

    /** Distance between the first two pointers. */
    public final float spacing(MotionEvent event) {
        // Example: pointers at (0,0) and (30,40) give 50.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public abstract void resetState();

    public BaseCutoutView2(Context context) {
        this(context, null);
    }

    public BaseCutoutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the two layers, paints, paths and handle geometry; sizes come from dp conversions and
     * dimension resources, and several are later rescaled by updateFitMatrix and updateZoomSizes.
     */
    public BaseCutoutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // backView is added before frontView, so frontView draws on top; both fill this view.
        frontView = new CutoutCanvasView(this, context, 1);
        backView = new CutoutCanvasView(this, context, 0);
        addView(backView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frontView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
        this.padding = ViewUtils.dpToPx(context, 10f);
        // Negative, so each touch point lands 50dp above the finger; at 3x density that is about
        // -150 px.
        this.offset = ViewUtils.dpToPx(context, -50f);
        this.baseOffset = offset;
        this.shadowColor = getResources().getColor(R.color.cutout_point_circle_inner_color);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL);
        Resources resources = context.getResources();
        this.handleHelper = new CornerHandles(resources);
        resources.getColor(R.color.cutout_theme_color);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.pointSize = resources.getDimensionPixelSize(R.dimen.cutout_point_size);
        this.strokeWidth = ViewUtils.dpToPx(context, this.paintSizeBase);
        // Truncated to a whole value, so a 30 px stroke gives 15.
        this.halfStroke = (int) (0.5f * this.strokeWidth);
        dimPaint = new Paint();
        dimPaint.setAlpha(80);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLUE);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAlpha(0xfe);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(2f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(0x7d);
        guidePaint.setColor(Color.WHITE);
        shutSize = resources.getDimensionPixelSize(R.dimen.cutout_shut_size);
        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeWidth(shutSize);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.RED);
        // Initial dash of 20 on, 20 off, phase 10; updateFitMatrix and updateZoomSizes replace it
        // with dashes based on dashSize.
        PathEffect pathEffect = new DashPathEffect(new float[]{20f, 20}, 10f);
        dashedPaint.setPathEffect(pathEffect);
        eraserStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserStrokePaint.setAntiAlias(true);
        eraserStrokePaint.setColor(Color.RED);
        eraserStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        eraserStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        eraserStrokePaint.setStyle(Paint.Style.STROKE);
        eraserStrokePaint.setStrokeWidth(strokeWidth);
        maskPaint = new Paint();
        // With DST_IN the destination keeps its colour times this paint's alpha, and the alpha is
        // 0, so whatever this paint draws turns transparent on the target bitmap while pixels
        // outside the path stay.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setAlpha(0x00);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(strokeWidth);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(5f);
        shadowPaint.setAlpha(200);
        // Radius and both offsets use shadowRadius; updateZoomSizes resets the layer after a zoom.
        shadowPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);

        int shapeColor = getResources().getColor(R.color.cutout_shape_color);
        shapeFillPaint = new Paint();
        shapeFillPaint.setStrokeJoin(Paint.Join.ROUND);
        shapeFillPaint.setStrokeCap(Paint.Cap.ROUND);
        shapeFillPaint.setStrokeWidth(1f);
        shapeFillPaint.setColor(shapeColor);
        shapeFillPaint.setStyle(Paint.Style.FILL);

        themeColor = context.getResources().getColor(R.color.cutout_theme_color);
        int highlightBorderPx = ViewUtils.dpToPx(context, 2f);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeWidth(highlightBorderPx);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(themeColor);
        Bitmap repeatBitmap = e0_2.j(context);
        tileDrawable = new BitmapDrawable(context.getResources(), repeatBitmap);
        // The tile bitmap repeats on both axes so it covers any bounds.
        tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tileDrawable.setDither(true);
        // handleSize is recomputed from the dp radius.
        handleRadius = (int) ViewUtils.dpToPx(context, 50f);
        handleSize = handleRadius * 2;
        // Square drawable sized to handleSize.
        boundsDrawable = new ShapeDrawable(new RectShape());
        boundsDrawable.setBounds(0, 0, handleSize, handleSize);
        baseMatrix.setScale(1f, 1f);
        strokePath = new CutoutPath();
        eraserPath = new CutoutPath();
        shapePath = new CutoutPath();
        templatePath = new CutoutPath();
        fillPath = new CutoutPath();
        workingPath = new CutoutPath();

        rawPath = new Path();
        rawOffsetPath = new Path();

        // Platform touch slop in pixels, the base of the drawing start threshold in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


        deleteIcon = resources.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = resources.getDrawable(R.drawable.editor_ic_selected_rotate);
        confirmIcon = resources.getDrawable(R.drawable.ic_cutout_ok);
        // The handle rects get their size here at the origin; updateShapeBounds only offsets them
        // so each is centred on a frame corner, so the size must be set first.
        int closeBtnSize = resources.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        closeHandleRect.set(0, 0, closeBtnSize, closeBtnSize);
        rotateHandleRect.set(0, 0, closeBtnSize, closeBtnSize);
        confirmHandleRect.set(0, 0, closeBtnSize, closeBtnSize);


        float radius = ViewUtils.dpToPx(context, 1.0f);
    }

    /**
     * Number of allShapes records that are applied, from 0 to allShapes.size(); visibleShapes
     * holds that prefix.
     */
    public int stackIndex = 0;
    /**
     * Records the replay methods draw.
     */
    public final ArrayList<CutoutData> visibleShapes = new ArrayList<>();
    /**
     * Full history, including undone records that redo can bring back.
     */
    public final ArrayList<CutoutData> allShapes = new ArrayList<>();

    public void setCutoutViewListener(CutoutActions listener) {
        this.listener = listener;
    }

    // 3: 无记录, 2: 已在最新一步, 1: 已撤销到底, 0: 处于中间
    private int getCurrentSate() {
        int totalCount = allShapes.size();
        if (totalCount == 0) {
            return 3;
        } else if (stackIndex == totalCount) {
            return 2;
        } else if (stackIndex == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Only grows the bounds to include the given rect; null is ignored.
     */
    private void setBoundsLimit(RectF bounds) {
        if (bounds != null) {
            boundLeft = Math.min(boundLeft, bounds.left);
            boundRight = Math.max(boundRight, bounds.right);
            boundTop = Math.min(boundTop, bounds.top);
            boundBottom = Math.max(boundBottom, bounds.bottom);
        }
    }

    /**
     * Commits workingPath as a mode 2 record with the current translation and scale; does nothing
     * while workingPath is empty.
     */
    public final void saveShape() {
        if (!workingPath.isEmpty()) {
            isPathEmpty = false;
            // Widens the crop bounds by the on-screen frame of the shape.
            setBoundsLimit(shapeBounds);
            CutoutData data = new CutoutData();
            data.mode = 2;
            data.strokeWidth = 1f;
            // The record gets its own copy because workingPath is reset below.
            currentPath = new CutoutPath();
            currentPath.addPath(workingPath);
            // Replay applies the translation and scale; the rotation is already part of the path,
            // since updateRotationScale rotates workingPath itself.
            data.translateX = shapeTranslateX;
            data.translateY = shapeTranslateY;
            data.scaleX = shapeScaleX;
            data.scaleY = shapeScaleY;
            data.rotation = rotation;
            data.path = currentPath;
            data.left = boundLeft;
            data.right = boundRight;
            data.top = boundTop;
            data.bottom = boundBottom;
            visibleShapes.add(data);
            allShapes.add(data);
            strokePath.reset();
            eraserPath.reset();
            templatePath.reset();
            workingPath.reset();
            // After an undo, allShapes still holds undone records, and adding a new one drops
            // them. Example: 5 records, undo twice, then save gives visible 4 and all 6, so
            // allShapes is cut back to the 4 visible ones.
            if (allShapes.size() != visibleShapes.size()) {
                allShapes.clear();
                allShapes.addAll(visibleShapes);
            }
            // A new record means the latest step.
            stackIndex = allShapes.size();
            state = 2;

            if (listener != null) {
                listener.setBrushSize(2);
                listener.reset();
            }
        }
    }

    /**
     * Example: a 1040x1540 view with padding 20 gives viewBounds of 1000x1500 centred at
     * (520,770). A 2000x2000 bitmap then gives fitScaleX 0.5, fitScaleY 0.75 and fitScale 0.5,
     * with translation (520-500, 770-500) = (20,270).
     */
    public final void updateFitMatrix() {
        if (sourceBitmap == null) {
            return;
        }
        fitMatrix.reset();
        fitScaleX = (viewBounds.width() * 1.0f) / (float) sourceBitmap.getWidth();
        fitScaleY = (viewBounds.height() * 1.0f) / (float) sourceBitmap.getHeight();
        fitScale = Math.min(fitScaleX, fitScaleY);
        fitMatrix.postScale(fitScale, fitScale);
        matrixTranslateX = viewBounds.centerX() - bitmapRect.centerX() * fitScale;
        matrixTranslateY = viewBounds.centerY() - bitmapRect.centerY() * fitScale;
        fitMatrix.postTranslate(matrixTranslateX, matrixTranslateY);

        // Resets the touch point to the view centre.
        touchX = viewWidth / 2;
        touchY = viewHeight / 2;

        float paintSizePx = ViewUtils.dpToPx(context, paintSizeDp);
        halfStroke = 0.5f * paintSizePx;
        // Brush width in bitmap pixels: a 30 px brush at fitScale 0.5 becomes 60, so replay on the
        // full bitmap matches what is seen on screen.
        strokeWidth = (int) (paintSizePx / fitScale);
        // Dash length and dash stroke width are divided by fitScale in the same way.
        float adjustedShutSize = (int) (shutSize / fitScale);
        float dash = dashSize / fitScale;
        PathEffect pathEffect = new DashPathEffect(new float[]{dash, dash}, dash / 2f);
        dashedPaint.setPathEffect(pathEffect);
        dashedPaint.setStrokeWidth(adjustedShutSize);

        // With nothing drawn and nothing restored, the bounds are inverted (left at the width,
        // right at 0), so the first drawn point sets all four through min and max.
        if (!hasParameter && visibleShapes.size() == 0) {
            boundLeft = viewWidth;
            boundTop = viewHeight;
            boundRight = 0f;
            boundBottom = 0f;
        }
        invalidate();
    }

    public void setSave(boolean enabled) {
        saveEnabled = enabled;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
        invalidate();
    }


    /**
     * Returns the drawn bounds grown by half the stroke width, so bounds (100,200,400,500) with
     * strokeWidth 20 give (90,190,410,510); returns an empty rect if any bound is exactly 0.
     */
    public RectF getCropRectFScale() {
        RectF mRectF = new RectF();
        if (boundLeft != 0f && boundTop != 0f && boundRight != 0f && boundBottom != 0f) {
            float halfStroke = strokeWidth / 2f;
            mRectF.set((int) (boundLeft - halfStroke), (int) (boundTop - halfStroke),
                    (int) (boundRight + halfStroke), (int) (boundBottom) + halfStroke);
        }
        return mRectF;
    }

    /**
     * Crops to the opaque area found in the bitmap plus a 10dp margin, or, if none is found, to
     * the drawn bounds scaled from view to bitmap size; the rect is clamped to the bitmap, and an
     * empty rect returns sourceBitmap uncropped while nothing is smeared, else the cut as it is
     * (a smear whose marks miss the picture keeps nothing of it).
     */
    public final Bitmap cropBitmap(Bitmap mBitmap) {
        // Margin added around the found area, in pixels.
        int defPadding = ViewUtils.dpToPx(context, 10f);
        if (mBitmap != null) {
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            // The rect stays empty unless e0_2.u returns true for the bitmap, in which case e0_2.m
            // supplies it.
            boolean isTransparent = e0_2.u(mBitmap);
            RectF mTransparentRect = new RectF();
            if (isTransparent) {
                mTransparentRect = e0_2.m(mBitmap);
            }
            // Fallback: the view-space bounds are scaled by bitmap size over view size, so in a
            // 2000 px bitmap shown in a 1000 px view, left 90 maps to 180.
            if (mTransparentRect.width() == 0f || mTransparentRect.height() == 0f) {
                mTransparentRect = new RectF();
                RectF mDrawRect = getCropRectFScale();
                float radioX = (bitmapWidth * 1.0f) / viewWidth;
                float radioY = (bitmapHeight * 1.0f) / viewHeight;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(radioX, radioY);
                scaleMatrix.mapRect(mTransparentRect, mDrawRect);
            } else {
                // Grows the found rect by the margin on every side, truncating to whole pixels.
                mTransparentRect.set((int) (mTransparentRect.left - defPadding), (int) (mTransparentRect.top - defPadding),
                        (int) (mTransparentRect.right + defPadding), (int) mTransparentRect.bottom + defPadding);
            }
            // Clamps to the bitmap so createBitmap gets an area inside it.
            if (mTransparentRect.left < 0) {
                mTransparentRect.left = 0;
            }
            if (mTransparentRect.top < 0) {
                mTransparentRect.top = 0;
            }
            if (mTransparentRect.right > bitmapWidth) {
                mTransparentRect.right = bitmapWidth;
            }
            if (mTransparentRect.bottom > bitmapHeight) {
                mTransparentRect.bottom = bitmapHeight;
            }
            // An area that clamping left with no width or height skips cropping.
            if (mTransparentRect.width() > 0 && mTransparentRect.height() > 0) {
                Bitmap originalBitmap = Bitmap.createBitmap(mBitmap, (int) mTransparentRect.left, (int) mTransparentRect.top,
                        (int) mTransparentRect.width(), (int) mTransparentRect.height());
                // The cropped pixels are drawn into a new ARGB_8888 bitmap, so the result has an
                // alpha channel whatever the source config.
                Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(bitmap);
                mCanvas.drawColor(Color.TRANSPARENT);
                mCanvas.drawBitmap(originalBitmap, 0, 0, null);
                return bitmap;
            }
        }
        return isPathEmpty ? sourceBitmap : mBitmap;
    }

    /**
     * Replays each visible record onto a mutable copy of sourceBitmap with maskPaint, clearing the
     * pixels under it. Mode 1 is drawn as a stroke of the record width, mode 2 is filled after the
     * record's translate and scale, and mode 0 is filled; records of other modes are not drawn.
     * The copy is also kept in resultBitmap.
     */
    public Bitmap getDrawBitmap() {
        resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        drawCanvas = new Canvas(resultBitmap);
        drawCanvas.setDrawFilter(drawFilter);
        for (int i = 0; i < visibleShapes.size(); i++) {
            CutoutData item = visibleShapes.get(i);
            int mOperateMode = item.mode;
            if (mOperateMode == 1) {
                maskPaint.setStyle(Paint.Style.STROKE);
                maskPaint.setStrokeWidth(item.strokeWidth);
                drawCanvas.drawPath(item.path, maskPaint);
            } else if (mOperateMode == 2) {
                maskPaint.setMaskFilter(null);
                maskPaint.setStrokeWidth(item.strokeWidth);
                maskPaint.setStyle(Paint.Style.FILL);
                // save and restore keep the shape transform from reaching the records drawn after
                // it.
                drawCanvas.save();
                drawCanvas.translate(item.translateX, item.translateY);
                drawCanvas.scale(item.scaleX, item.scaleY);
                drawCanvas.drawPath(item.path, maskPaint);
                drawCanvas.restore();
            } else if (mOperateMode == DEFAULT_MODE) {
                maskPaint.setStrokeWidth(item.strokeWidth);
                maskPaint.setStyle(Paint.Style.FILL);
                drawCanvas.drawPath(item.path, maskPaint);
            }
        }
        // Restores the stroke style, since fill records leave maskPaint set to fill.
        maskPaint.setMaskFilter(null);
        maskPaint.setStyle(Paint.Style.STROKE);
        return resultBitmap;
    }

    /**
     * Replays the visible records on a copy of sourceBitmap as marks: mode 1 as red strokes, mode
     * 2 as shapes filled red after their translate and scale, mode 0 as dashed outlines, and any
     * other mode cleared to transparency with maskPaint. Records with a null path are skipped.
     */
    public Bitmap getEraserBitmap() {
        resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        drawCanvas = new Canvas(resultBitmap);
        drawCanvas.setDrawFilter(drawFilter);
        for (int i = 0; i < visibleShapes.size(); i++) {
            CutoutData item = visibleShapes.get(i);
            int mOperateMode = item.mode;
            if (null == item.path) {
                continue;
            }
            if (mOperateMode == 1) {
                eraserStrokePaint.setColor(Color.RED);
                eraserStrokePaint.setStrokeWidth(item.strokeWidth);
                drawCanvas.drawPath(item.path, eraserStrokePaint);
            } else if (mOperateMode == 2) {
                // shapeFillPaint keeps the red colour after this call.
                shapeFillPaint.setColor(Color.RED);
                drawCanvas.save();
                drawCanvas.translate(item.translateX, item.translateY);
                drawCanvas.scale(item.scaleX, item.scaleY);
                drawCanvas.drawPath(item.path, shapeFillPaint);
                drawCanvas.restore();
            } else if (mOperateMode == DEFAULT_MODE) {
                drawCanvas.drawPath(item.path, dashedPaint);
            } else {
                maskPaint.setStrokeWidth(item.strokeWidth);
                drawCanvas.drawPath(item.path, maskPaint);
            }
        }
        return resultBitmap;
    }

    /**
     * Drops the in-progress per-mode and raw paths; currentPath, templatePath and workingPath are
     * kept.
     */
    public final void resetPaths() {
        strokePath.reset();
        eraserPath.reset();
        fillPath.reset();
        rawOffsetPath.reset();
        rawPath.reset();
    }

    /**
     * The angle comes from ViewUtils.angleBetween for the frame centre, startX/startY and the
     * touch point. Only steps smaller than 9 degrees are applied, so a jump such as 359 to 0 is
     * skipped rather than spinning the shape.
     */
    public final void updateRotationScale(MotionEvent event, boolean isPinch) {
        float centerX = shapeBounds.centerX();
        float centerY = shapeBounds.centerY();
        float nextAngle = ViewUtils.angleBetween(centerX, centerY, startX, startY, touchX, touchY) % 360;
        float angleDelta = nextAngle - lastRotation;
        if (angleDelta != 0 && Math.abs(angleDelta) < 9) {
            rotation = (rotation + angleDelta) % 360;
            // 旋转角接近 0 时吸附为 0
            if (Math.abs(rotation) < 1 && Math.abs(nextAngle) < 2) {
                rotation = 0;
            }
            // The rotation is reapplied to a fresh copy of templatePath on each step, around the
            // template's bounds centre, so rounding does not pile up.
            workingPath.reset();
            workingPath.addPath(templatePath);
            rotationMatrix.reset();
            rotationMatrix.setRotate(rotation, pathBounds.centerX(), pathBounds.centerY());
            workingPath.transform(rotationMatrix);
        }
        lastRotation = nextAngle;
        // On the first step of a gesture the current value becomes the base, so the scale does not
        // jump.
        if (lastTargetScale == 0) {
            lastTargetScale = targetScale;
        }

        // Scale change is the change in targetScale over fitScaleX, times 10 for the rotate handle
        // or 5 for a pinch. Example: 0.20 to 0.25 at fitScaleX 0.5 with the handle adds
        // 0.05/0.5*10 = 1.0 to both scales.
        float shapeDelta;
        if (!isPinch) {
            shapeDelta = (targetScale - lastTargetScale) / fitScaleX * 10;
        } else {
            shapeDelta = (targetScale - lastTargetScale) / fitScaleX * 5;
        }
        shapeScaleX += shapeDelta;
        shapeScaleY += shapeDelta;
        if (shapeScaleX < 1.0f) {
            shapeScaleX = 1.0f;
        }
        if (shapeScaleY < 1.0f) {
            shapeScaleY = 1.0f;
        }
        lastTargetScale = targetScale;
        // Feeds the frame origin back through handleTouchPath, so in shape mode selectShapeMode
        // re-places the shape and its frame at the new scale.
        handleTouchPath(event, originX - offsetX, originY - offsetY);
    }

    /**
     * Maps a view point to bitmap pixels by undoing fitMatrix: divide by fitScale, then subtract
     * the fit translation divided by fitScale. Example: fitScale 0.5 with translation (20,270)
     * takes view (120,370) to (240,740) minus (40,540) = (200,200). The point then extends the
     * path of the current operateMode, and ACTION_UP stores a record.
     */
    public final void handleTouchPath(MotionEvent event, float x, float y) {
        if (sourceBitmap == null || inverseMatrix == null || bitmapRect == null) {
            return;
        }
        inverseMatrix.reset();
        float[] pts = new float[]{x, y};
        float scaleInv = 1.0f / fitScale;
        inverseMatrix.postScale(scaleInv, scaleInv);
        RectF originalRect = new RectF();
        inverseMatrix.mapRect(originalRect, bitmapRect);
        inverseMatrix.postTranslate(-originalRect.left, -originalRect.top);
        inverseMatrix.mapPoints(pts);
        float translateX = matrixTranslateX * scaleInv;
        float translateY = matrixTranslateY * scaleInv;

        // 调整坐标
        pts[0] -= translateX;
        pts[1] -= translateY;
        // Crop bounds track raw view points for fill and stroke only; shape and eraser input
        // leaves them unchanged.
        if (operateMode != 2 && operateMode != 3) {
            boundLeft = Math.min(x, boundLeft);
            boundTop = Math.min(y, boundTop);
            boundBottom = Math.max(y, boundBottom);
            boundRight = Math.max(x, boundRight);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a fresh record path.
                currentPath = new CutoutPath();
                if (operateMode == 3) {
                    eraserPath.moveTo(pts[0], pts[1]);
                } else if (operateMode == 1) {
                    isPathEmpty = false;
                    strokePath.moveTo(pts[0], pts[1]);
                } else if (operateMode == 2) {
                    // The anchor for the centre-snap check starts at the press point.
                    anchorX = downX;
                    anchorY = downY;
                    selectShapeMode(pts[0], pts[1], true, (int) x, (int) y);
                } else if (operateMode == DEFAULT_MODE) {
                    isPathEmpty = false;
                    fillPath.moveTo(pts[0], pts[1]);
                }
                // currentPath gets every point whatever the mode; the raw paths keep the
                // view-space copy.
                currentPath.moveTo(pts[0], pts[1]);
                rawPath.moveTo(x, y);
                rawOffsetPath.moveTo(x - matrixTranslateX, y - matrixTranslateY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 3) {
                    eraserPath.lineTo(pts[0], pts[1]);
                } else if (operateMode == 1) {
                    strokePath.lineTo(pts[0], pts[1]);
                } else if (operateMode == 2) {
                    selectShapeMode(pts[0], pts[1], false, (int) x, (int) y);
                } else if (operateMode == DEFAULT_MODE) {
                    fillPath.lineTo(pts[0], pts[1]);
                }
                // Covers a move that arrives without a preceding press.
                if (null == currentPath) {
                    currentPath = new CutoutPath();
                    currentPath.moveTo(pts[0], pts[1]);
                }
                currentPath.lineTo(pts[0], pts[1]);
                rawPath.lineTo(x, y);
                rawOffsetPath.lineTo(x - matrixTranslateX, y - matrixTranslateY);
                break;
            case MotionEvent.ACTION_UP:
                // Shape mode commits only through saveShape, so it stores nothing here.
                if (operateMode != 2) {
                    CutoutData data = new CutoutData();
                    // A fill is closed and stored with width 1; other modes keep the current brush
                    // width in bitmap pixels.
                    if (operateMode == DEFAULT_MODE) {
                        fillPath.close();
                        currentPath.close();
                        rawPath.close();
                        data.strokeWidth = 1f;
                    } else {
                        data.strokeWidth = strokeWidth;
                    }
                    data.mode = operateMode;
                    data.path = currentPath;
                    data.left = boundLeft;
                    data.right = boundRight;
                    data.top = boundTop;
                    data.bottom = boundBottom;
                    data.rawPath = rawPath;
                    visibleShapes.add(data);
                    allShapes.add(data);

                    strokePath.reset();
                    eraserPath.reset();
                    fillPath.reset();
                    rawPath.reset();
                    rawOffsetPath.reset();
                    // Drops undone records once a new one is added, as in saveShape.
                    if (allShapes.size() != visibleShapes.size()) {
                        allShapes.clear();
                        allShapes.addAll(visibleShapes);
                    }
                    stackIndex = allShapes.size();
                    state = 2;
                    if (null != listener) {
                        listener.setBrushSize(2);
                    }
                }
                break;
        }
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * Records available to redo, so 6 stored with stackIndex 4 gives 2.
     */
    public int getNextSize() {
        return allShapes.size() - stackIndex;
    }

    /**
     * Steps stackIndex back without going below 0, rebuilds visibleShapes as the first stackIndex
     * records, and returns the new state code.
     */
    public final int undo() {
        stackIndex--;
        if (stackIndex <= 0) {
            stackIndex = 0;
        }

        visibleShapes.clear();
        for (int i = 0; i < stackIndex; i++) {
            visibleShapes.add(allShapes.get(i));
        }
        invalidate();
        return this.state = getCurrentSate();
    }

    /**
     * Steps stackIndex forward without passing allShapes.size(), then rebuilds visibleShapes the
     * same way.
     */
    public final int redo() {
        stackIndex++;
        if (stackIndex >= allShapes.size()) {
            stackIndex = allShapes.size();
        }
        visibleShapes.clear();
        for (int i = 0; i < stackIndex; i++) {
            visibleShapes.add(allShapes.get(i));
        }
        invalidate();
        return this.state = getCurrentSate();
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setDrawMode(boolean b) {

    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getSaveType() {
        return saveType;
    }

    public int getOperateMode() {
        return operateMode;
    }

    /**
     * Leaving shape mode commits the pending shape first; saveShape does nothing if no shape is
     * placed.
     */
    public void setOperateMode(int mode) {
        if (operateMode == 2 && mode != 2) {
            saveShape();
        }
        operateMode = mode;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int mode) {
        shapeMode = mode;
    }

    public Path getShapePath() {
        return shapePath;
    }

    public int getState() {
        return state;
    }

    /**
     * Scales the whole view around its pivot; zooming uses this rather than a matrix.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Keeps on-screen sizes fixed after a zoom. Example: a 30 px brush at zoom 2 gives 15 view px
     * and halfStroke 7.5, then 30 bitmap px at fitScale 0.5. Offset, dashes, handles, dot and
     * shadow are divided by zoomScale the same way.
     */
    public final void updateZoomSizes() {
        float paintSizePx = ViewUtils.dpToPx(context, paintSizeDp);
        strokeWidth = paintSizePx / zoomScale;
        halfStroke = 0.5f * strokeWidth;
        strokeWidth = strokeWidth / fitScale;
        offset = baseOffset / zoomScale;
        float adjustedShutSize = shutSize / zoomScale;
        float dash = dashSize / zoomScale;
        PathEffect pathEffect = new DashPathEffect(new float[]{dash, dash}, dash / 2f);
        dashedPaint.setPathEffect(pathEffect);
        dashedPaint.setStrokeWidth(adjustedShutSize);
        maskPaint.setStrokeWidth(strokeWidth);
        eraserStrokePaint.setStrokeWidth(strokeWidth);
        if (null != listener) {
            listener.onCutoutFinished();
        }
        handleSize = (int) (handleRadius * 2 / zoomScale);
        pointSize = (int) (basePointSize / zoomScale);

        shadowRadius = baseShadowRadius / zoomScale;
        shadowPaint.setStrokeWidth(5.0f / zoomScale);
        shadowPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        viewBounds.set(padding, padding, w - padding, h - padding);
        if (sourceBitmap != null) {
            bitmapRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            updateFitMatrix();
        }
    }

    /**
     * bitmapRect and the fit matrix are rebuilt for every bitmap set.
     */
    public void setBitmap(final Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        requestLayout();// 强制刷新
        // A null bitmap leaves bitmapRect and the fit as they were.
        if (sourceBitmap != null) {
            bitmapRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            updateFitMatrix();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev);
    }

    public abstract void prepareTouch();

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // In preview mode, one-finger touches are consumed with no effect; two fingers still zoom
        // and pan.
        if (previewMode && event.getPointerCount() == 1) {
            result = true;
        } else {
            prepareTouch();
            if (sourceBitmap == null) {
                result = super.onTouchEvent(event);
            } else {
                MotionEvent motionEvent = MotionEvent.obtain(event);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                // Masking the action lets ACTION_POINTER_DOWN and ACTION_POINTER_UP be matched
                // despite their pointer index bits.
                int actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        isUp = false;
                        isMoved = false;
                        currentPath = new CutoutPath();
                        downX = motionEvent.getX();
                        // Shifts y by offset, which is negative by default, so the drawn point
                        // sits above the finger.
                        downY = motionEvent.getY() + offset;
                        // 两次点击间隔小于 500ms 视为双击
                        isDoubleTap = System.currentTimeMillis() - lastTapTime < 500L;
                        this.touchX = this.downX;
                        this.touchY = this.downY;
                        this.startX = this.touchX;
                        lastTouchX = this.touchX;
                        this.startY = this.touchY;
                        lastTouchY = this.touchY;
                        // A press starts the path, or hit-tests the shape in shape mode.
                        handleTouchPath(motionEvent, this.touchX, this.touchY);
                        invalidateFrontView();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = motionEvent.getX();
                        touchY = motionEvent.getY() + offset;
                        float moveDeltaX = touchX - lastTouchX;
                        float moveDeltaY = touchY - lastTouchY;
                        // Moves of 0.1 px or less on both axes are ignored.
                        isMoved = Math.abs(moveDeltaX) > 0.1f || Math.abs(moveDeltaY) > 0.1f;
                        if (isMoved) {
                            if (motionEvent.getPointerCount() == 2) {
                                // Two fingers on a shape pinch-scale it; shapeMode 2 was set at
                                // ACTION_POINTER_DOWN.
                                if (operateMode == 2 && shapeMode == 2 && !previewMode) {
                                    isSingleTouch = false;
                                    float pinchDistance = spacing(motionEvent);
                                    // Example: fingers 100 px further apart in a 1000 px wide view
                                    // add 100*8/1000/2 = 0.4 to targetScale.
                                    float pinchDeltaScale = (pinchDistance - startPinchDistance) * 8f / viewWidth / 2f;
                                    targetScale += pinchDeltaScale;
                                    updateRotationScale(motionEvent, true);
                                    startPinchDistance = pinchDistance;
                                } else {
                                    // Otherwise two fingers zoom and pan the view.
                                    float touch1X = motionEvent.getX(0);
                                    float touch2X = motionEvent.getX(1);
                                    float touch1Y = motionEvent.getY(0);
                                    float touch2Y = motionEvent.getY(1);
                                    double dx1 = (touch1X - pointer0X);
                                    double dx2 = (touch2X - pointer1X);
                                    double dy1 = (touch1Y - pointer0Y);
                                    double dy2 = (touch2Y - pointer1Y);
                                    velocityTracker.computeCurrentVelocity(1000);
                                    float xV = Math.abs(velocityTracker.getXVelocity());
                                    float yV = Math.abs(velocityTracker.getXVelocity());
                                    // Pans only when zoomed in: the pivot moves against the
                                    // average finger motion since the second finger went down, and
                                    // is clamped to the view.
                                    if (zoomScale > 1.0f && xV > 0 && yV > 0) {
                                        float deltaX = -(float) (dx1 / 2.0f + dx2 / 2.0f);
                                        float deltaY = -(float) (dy1 / 2.0f + dy2 / 2.0f);
                                        float pivotX = getPivotX() + deltaX;
                                        float pivotY = getPivotY() + deltaY;
                                        if (pivotX < 0 && pivotY < 0) {
                                            pivotX = 0;
                                            pivotY = 0;
                                        } else if (pivotX > 0 && pivotY < 0) {
                                            pivotX = pivotX > getWidth() ? getWidth() : pivotX;
                                            pivotY = 0;
                                        } else if (pivotX < 0 && pivotY > 0) {
                                            pivotX = 0;
                                            pivotY = pivotY > getHeight() ? getHeight() : pivotY;
                                        } else {
                                            pivotX = pivotX > getWidth() ? getWidth() : pivotX;
                                            pivotY = pivotY > getHeight() ? getHeight() : pivotY;
                                        }
                                        setPivotX(pivotX);
                                        setPivotY(pivotY);
                                    }
                                    isZooming = true;
                                    double screenWidth = getWidth();
                                    float pinchDistance = spacing(motionEvent);
                                    // Zoom grows by three times the spacing change over the view
                                    // width, so 200 px on a 1080 px view at zoom 1 gives about
                                    // 1.56; the result is clamped to 1..8.
                                    float zoomTarget = (float) ((pinchDistance - startPinchDistance) * 3.0f / screenWidth + zoomScale);
                                    float nextScale;
                                    if (zoomTarget <= 1.0f) {
                                        nextScale = 1.0f;
                                    } else {
                                        nextScale = Math.min(zoomTarget, 8.0f);
                                    }
                                    if (zoomScale != nextScale) {
                                        zoomScale = nextScale;
                                        setScale(nextScale);
                                    }
                                }
                                invalidateFrontView();
                            } else if (shapeMode == 3) {
                                // Rotate handle: targetScale becomes the ratio from
                                // ViewUtils.distanceRatio, and both rotation and scale update.
                                float scaleDelta = ViewUtils.distanceRatio(shapeBounds.centerX(), shapeBounds.centerY(), startX, startY, touchX, touchY);
                                targetScale = scaleDelta;
                                updateRotationScale(motionEvent, false);
                                invalidateFrontView();
                            } else if (shapeMode == 5 || shapeMode == 7) {
                                float deltaX = touchX - lastTouchX;
                                float scaleFactor;
                                if (shapeMode == 5) {
                                    scaleFactor = deltaX < 0 ? 1.02f : 0.98f;
                                } else {
                                    scaleFactor = deltaX < 0 ? 0.98f : 1.02f;
                                }
                                rotationMatrix.reset();
                                rotationMatrix.setScale(scaleFactor, 1f, pathBounds.centerX(), pathBounds.centerY());
                                workingPath.transform(rotationMatrix);
                                workingPath.computeBounds(pathBounds, true);
                                handleTouchPath(motionEvent, originX - offsetX, originY - offsetY);
                                lastTouchX = touchX;
                                invalidateFrontView();
                            } else if (shapeMode == 6 || shapeMode == 8) {
                                float deltaY = touchY - lastTouchY;
                                float scaleFactor;
                                if (shapeMode == 6) {
                                    scaleFactor = deltaY < 0 ? 1.02f : 0.98f;
                                } else {
                                    scaleFactor = deltaY < 0 ? 0.98f : 1.02f;
                                }
                                rotationMatrix.reset();
                                rotationMatrix.setScale(1f, scaleFactor, pathBounds.centerX(), pathBounds.centerY());
                                workingPath.transform(rotationMatrix);
                                workingPath.computeBounds(pathBounds, true);
                                handleTouchPath(motionEvent, originX - offsetX, originY - offsetY);
                                lastTouchY = touchY;
                                invalidateFrontView();
                            } else if (isSingleTouch && !isZooming) {
                                float deltaX = Math.abs(touchX - downX);
                                float deltaY = Math.abs(touchY - downY);
                                if (zoomScale >= 7.5f) {
                                    isMovedBeyondSlop = deltaX > 0 || deltaY > 0;
                                } else if (zoomScale > 6.0f) {
                                    float halfSlop = touchSlop / 2;
                                    isMovedBeyondSlop = deltaX > halfSlop || deltaY > halfSlop;
                                } else if (zoomScale > 3.0f) {
                                    float halfSlop = touchSlop / 2;
                                    isMovedBeyondSlop = deltaX > halfSlop || deltaY > halfSlop;
                                } else {
                                    isMovedBeyondSlop = deltaX > touchSlop || deltaY > touchSlop;
                                }

                                handleTouchPath(motionEvent, touchX, touchY);
                                invalidateFrontView();
                            }
                        }

                        // Previous point for the next step's delta.
                        lastTouchX = this.touchX;
                        lastTouchY = this.touchY;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releases the tracker so the next gesture obtains a new one.
                        if (velocityTracker != null) {
                            velocityTracker.clear();
                            velocityTracker = null;
                        }
                        isSingleTouch = true;
                        long eventTime = System.currentTimeMillis();
                        float upX = motionEvent.getX();
                        float upY = motionEvent.getY() + offset;
                        float upDeltaX = Math.abs(upX - downX);
                        float upDeltaY = Math.abs(upY - downY);
                        // A release within 2 px of the press counts as a tap; a second tap within
                        // 500 ms while zoomed resets the zoom to 1 and recentres the pivot.
                        if (upDeltaX < 2f && upDeltaY < 2f) {
                            lastTapTime = System.currentTimeMillis();
                            if (isDoubleTap && zoomScale > 1.0F) {
                                isDoubleTap = false;
                                zoomScale = 1.0f;
                                setScale(1.0f);
                                float centerX = getWidth() / 2;
                                float centerY = getHeight() / 2;
                                setPivotX(centerX);
                                setPivotY(centerY);
                            }
                        }
                        isMoved = false;
                        isUp = true;
                        isCenteredX = false;
                        isCenteredY = false;
                        // Marks the next gesture's first scale step as its base.
                        lastTargetScale = 0;
                        // Reference points for the next shape rotation and re-placement.
                        startX = upX;
                        startY = upY;
                        originX = shapeBounds.centerX();
                        originY = shapeBounds.centerY();
                        boolean isClick = upDeltaX < 7f && upDeltaY < 7f;
                        // After a two-finger gesture, the in-progress paths are dropped instead of
                        // committed in fill mode, on a click within 7 px, when the first finger
                        // never passed the slop, or after a two-finger tap reset.
                        if (isZooming && (operateMode == DEFAULT_MODE || isClick || !isMovedBeyondSlop || isReset)) {
                            resetPaths();
                        } else {
                            handleTouchPath(motionEvent, upX, upY);
                        }
                        isMovedBeyondSlop = false;
                        isReset = false;
                        if (shapeMode == 3 || shapeMode == 2) {
                            hasSelection = true;
                        }
                        // A finished stretch becomes the new template for later rotations.
                        if (isHandleDown) {
                            templatePath.reset();
                            templatePath.addPath(workingPath);
                        }

                        shapeMode = 0;
                        invalidateFrontView();
                        // Sizes are rescaled only after a zoom gesture.
                        if (isZooming) {
                            updateZoomSizes();
                        }
                        isZooming = false;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // One of two fingers lifting: if the first finger moved under 50 px on
                        // both axes and never passed the slop, the gesture counts as a tap and its
                        // paths are dropped.
                        if (motionEvent.getPointerCount() == 2) {
                            float gPointer0X = motionEvent.getX(0);
                            float gPointer0Y = motionEvent.getY(0);
                            double dx1 = (gPointer0X - pointer0X);
                            double dy1 = (gPointer0Y - pointer0Y);
                            boolean isTap = Math.abs(dx1) < 50.0D && Math.abs(dy1) < 50.0D;
                            if (!isMovedBeyondSlop && isTap) {
                                resetPaths();
                                isReset = true;
                            }
                            pointer0X = 0f;
                            pointer0Y = 0f;
                            pointer1X = 0f;
                            pointer1Y = 0f;
                            // Fill mode drops its lasso whenever one of two fingers lifts.
                            if (operateMode == DEFAULT_MODE) {
                                fillPath.reset();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A stretch in progress keeps its mode; otherwise the two fingers become a
                        // pinch measured from the current spacing.
                        boolean isMoving = shapeMode == 6 || shapeMode == 8 || shapeMode == 5 || shapeMode == 7;
                        isZooming = true;
                        if (motionEvent.getPointerCount() == 2) {
                            pointer0X = motionEvent.getX(0);
                            pointer0Y = motionEvent.getY(0);
                            pointer1X = motionEvent.getX(1);
                            pointer1Y = motionEvent.getY(1);
                            if (!isMoving) {
                                shapeMode = 2;
                                startPinchDistance = spacing(motionEvent);
                            }
                            // Drawing that had not yet passed the slop is dropped as the second
                            // finger lands.
                            if (!isMovedBeyondSlop) {
                                resetPaths();
                            }
                        }
                    // The pointer-down case falls through into default, which only breaks.
                    default:
                        break;
                }
                result = true;
            }
        }
        // The back layer redraws at the end of every gesture, including swallowed preview taps.
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (backView != null) {
                backView.invalidate();
            }
        }
        return result;
    }

    /**
     * Redraws only the front layer, for live feedback during a gesture.
     */
    public final void invalidateFrontView() {
        if (frontView != null) {
            frontView.invalidate();
        }
    }

    @Override
    public final void invalidate() {
        if (backView != null) {
            backView.invalidate();
        }
        if (frontView != null) {
            frontView.invalidate();
        }
    }

    public float getBitmapRadio() {
        return this.bitmapRadio;
    }

    public void setBitmapRadio(float bitmapRadio) {
        this.bitmapRadio = bitmapRadio;
    }

    /**
     * Stores the unzoomed offset, so -150 at zoom 2 gives an effective -75.
     */
    public void setOffset(float offset) {
        this.baseOffset = offset;
        this.offset = this.baseOffset / zoomScale;
        invalidate();
    }

    public float getOffset() {
        return offset;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    /**
     * Example: 10 dp at 3x density is 30 px; at zoom 1, with a 2000 px bitmap in a 1000 px view,
     * the brush becomes 60 bitmap px. halfStroke is taken before the bitmap scaling, so it stays
     * in view pixels.
     */
    public void setPaintSize(int paintSize) {
        this.paintSizeBase = paintSize;
        this.paintSizeDp = paintSize;
        this.strokeWidth = ViewUtils.dpToPx(context, paintSizeBase);
        this.strokeWidth = strokeWidth / zoomScale;
        this.halfStroke = (int) (0.5f * strokeWidth);
        if (sourceBitmap != null && viewWidth != 0) {
            float widthRadio = sourceBitmap.getWidth() * 1.0f / viewWidth;
            strokeWidth = (int) (strokeWidth * widthRadio);
        }
        maskPaint.setStrokeWidth(strokeWidth);
        eraserStrokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setCutoutPreview(boolean previewMode) {
        this.previewMode = previewMode;
        invalidate();
    }

    /**
     * 是否设置过抠图参数
     */
    public boolean hasParameter = false;

    /**
     * Restores a saved session: records, crop bounds, offset, mode, state, save type and step
     * index. allShapes is appended to; visibleShapes is appended to, or cleared when the parameter
     * has no applied records.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter == null) {
            return;
        }
        // Tells updateFitMatrix not to reset the restored bounds.
        hasParameter = true;
        if (parameter.allCutouts != null && parameter.allCutouts.size() > 0) {
            allShapes.addAll(parameter.allCutouts);
        }
        if (parameter.appliedCutouts != null && parameter.appliedCutouts.size() > 0) {
            visibleShapes.addAll(parameter.appliedCutouts);
        } else {
            visibleShapes.clear();
        }
        boundBottom = parameter.cropBottom;
        boundTop = parameter.cropTop;
        boundRight = parameter.cropRight;
        boundLeft = parameter.cropLeft;
        offset = parameter.offset;
        baseOffset = offset;
        operateMode = parameter.operateMode;
        state = parameter.actionState;
        saveType = parameter.saveType;
        isPathEmpty = parameter.isPathEmpty;
        stackIndex = parameter.stepIndex;
        showPoint = false;
        if (null != listener) {
            int nextSize = getNextSize();
            listener.setBrushSize(state);
        }
        invalidate();
    }

    /* 形状相关 */
    public final RectF shapeBounds = new RectF();
    /**
     * Translation applied to the shape record at replay, in bitmap pixels.
     */
    public float shapeTranslateX = 0;
    public float shapeTranslateY = 0;
    /**
     * Hit areas of the close, rotate and confirm handles, centred on the rotated top-left,
     * bottom-right and top-right frame corners.
     */
    public final Rect closeHandleRect = new Rect();
    public final Rect rotateHandleRect = new Rect();
    public final Rect confirmHandleRect = new Rect();
    /**
     * Finger offset from the frame centre at press, in bitmap units, so a drag does not jump the
     * shape's centre to the finger; zeroed during transforms.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    /**
     * Dash length in view pixels before division by fitScale or zoomScale.
     */
    public final float dashSize = 25f;
    /**
     * Scratch matrix reused for shape rotation, stretching and handle placement.
     */
    public final Matrix rotationMatrix = new Matrix();
    /**
     * Bounds of templatePath, recomputed from workingPath after each stretch step.
     */
    public final RectF pathBounds = new RectF();

    public void setState(int downState) {
        state = downState;
    }

    /**
     * Starts a new shape from path, centred on the bitmap at 9 view pixels per path unit, so
     * fitScale 0.5 gives shapeScale 18; does nothing without a bitmap.
     */
    public void setShapePath(android.graphics.Path path) {
        if (sourceBitmap == null) {
            return;
        }
        hasSelection = true;
        targetScale = 0;
        rotation = 0;
        lastRotation = 0;
        shapeMode = 0;
        templatePath.reset();
        templatePath.addPath(path);
        templatePath.computeBounds(pathBounds, true);
        workingPath.reset();
        workingPath.addPath(templatePath);
        fitScaleX = (viewBounds.width() * 1.0f) / (float) sourceBitmap.getWidth();
        fitScaleY = (viewBounds.height() * 1.0f) / (float) sourceBitmap.getHeight();
        // Both fit scales are forced to the common fit scale that updateShapeBounds uses.
        fitScaleX = fitScaleY = Math.min(fitScaleX, fitScaleY);
        shapeScaleX = 9 / fitScaleX;
        shapeScaleY = 9 / fitScaleY;
        // Centring: a path with left 0 and width 10 at scale 18 on a 2000 px bitmap gets
        // translateX 1000 - 90 = 910.
        shapeTranslateX = sourceBitmap.getWidth() / 2 - (pathBounds.width() + pathBounds.left) * shapeScaleX / 2;
        shapeTranslateY = sourceBitmap.getHeight() / 2 - (pathBounds.height() + pathBounds.top) * shapeScaleY / 2;
        // The frame starts at the view centre.
        int x0 = viewWidth / 2;
        int y0 = viewHeight / 2;
        startX = x0;
        startY = y0;
        originX = startX;
        originY = startY;
        updateShapeBounds(x0, y0);
        invalidate();
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    /**
     * 更新形状的坐标
     */
    public final void updateShapeBounds(int centerX, int centerY) {
        int paddingForFrame = boundsPadding;
        // Half the on-screen scale, in view pixels per path unit. Example: width 10, shapeScale 18
        // and fitScale 0.5 give halfWidth 45, so around centre x 540 the frame spans 475 to 605
        // with the 20 px padding.
        float fitHalfScaleX = shapeScaleX * fitScaleX / 2;
        float fitHalfScaleY = shapeScaleY * fitScaleY / 2;
        float halfWidth = pathBounds.width() * fitHalfScaleX;
        float halfHeight = pathBounds.height() * fitHalfScaleY;
        offsetX = pathBounds.left * fitHalfScaleX;
        offsetY = pathBounds.top * fitHalfScaleY;
        shapeBounds.set(
                (int) (centerX - halfWidth + offsetX - paddingForFrame),
                (int) (centerY - halfHeight + offsetY - paddingForFrame),
                (int) (centerX + halfWidth + offsetX + paddingForFrame),
                (int) (centerY + halfHeight + offsetY + paddingForFrame));
        float initialLeft = shapeBounds.left;
        float initialTop = shapeBounds.top;
        float initialRight = shapeBounds.right;
        float initialBottom = shapeBounds.bottom;
        cornerPoints[0] = initialLeft;
        cornerPoints[1] = initialTop;
        cornerPoints[2] = initialRight;
        cornerPoints[3] = initialTop;
        cornerPoints[4] = initialLeft;
        cornerPoints[5] = initialBottom;
        cornerPoints[6] = initialRight;
        cornerPoints[7] = initialBottom;

        // Corners rotate about the frame centre; the mid points are the rotated corners scaled by
        // half toward that centre.
        rotationMatrix.reset();
        rotationMatrix.setRotate(rotation,
                shapeBounds.centerX(),
                shapeBounds.centerY());
        rotationMatrix.mapPoints(rotatedCorners, cornerPoints);
        rotationMatrix.setScale(0.5f, 0.5f, shapeBounds.centerX(), shapeBounds.centerY());
        rotationMatrix.mapPoints(handlePoints, rotatedCorners);
        // Each handle rect is moved so its centre sits on a rotated corner: close at top-left,
        // rotate at bottom-right, confirm at top-right.
        int d = (int) (rotatedCorners[0]);
        int di = (int) (rotatedCorners[1]);
        closeHandleRect.offset(d - closeHandleRect.centerX(), di - closeHandleRect.centerY());
        d = (int) (rotatedCorners[6]);
        di = (int) (rotatedCorners[7]);
        rotateHandleRect.offset(d - rotateHandleRect.centerX(), di - rotateHandleRect.centerY());
        d = (int) (rotatedCorners[2]);
        di = (int) (rotatedCorners[3]);
        confirmHandleRect.offset(d - confirmHandleRect.centerX(), di - confirmHandleRect.centerY());
        handleHelper.setCorners(rotatedCorners);
        handleHelper.setMidCorners(handlePoints);
    }

    /**
     * 检测形状的模式
     */
    public final void selectShapeMode(float pathX, float pathY, boolean down, int viewX, int viewY) {
        // On a press, hit-tests in this order: the four edge handles (only when rotation is within
        // 3 degrees of 0), then close, rotate, confirm, inside the frame, and anything else as 9.
        // viewY includes offset, so offset is subtracted to test the finger position. On later
        // steps it moves the shape.
        RectF selectedShapeBounds = shapeBounds;
        if (down) {
            isHandleDown = false;
            boolean isStrade = Math.abs(rotation) < 3;
            if (handleHelper.leftHandle.contains(viewX, viewY - offset) && isStrade) {
                shapeMode = 5;
                isTransforming = true;
                isHandleDown = true;
            } else if (handleHelper.topHandle.contains(viewX, viewY - offset) && isStrade) {
                shapeMode = 6;
                isTransforming = true;
                isHandleDown = true;
            } else if (handleHelper.rightHandle.contains(viewX, viewY - offset) && isStrade) {
                shapeMode = 7;
                isTransforming = true;
                isHandleDown = true;
            } else if (handleHelper.bottomHandle.contains(viewX, viewY - offset) && isStrade) {
                shapeMode = 8;
                isTransforming = true;
                isHandleDown = true;
            } else {
                if (closeHandleRect.contains(viewX, (int) (viewY - offset))) {
                    shapeMode = 1;
                    isTransforming = false;
                } else if (rotateHandleRect.contains(viewX, (int) (viewY - offset))) {
                    shapeMode = 3;  // 旋转缩放优先级高于移动
                    isTransforming = true;
                } else if (confirmHandleRect.contains(viewX, (int) (viewY - offset))) {
                    shapeMode = 4;
                    isTransforming = false;

                } else if (selectedShapeBounds.contains(viewX, viewY - offset)) {
                    shapeMode = 0;
                    isTransforming = false;
                    dragOffsetX = (touchX - selectedShapeBounds.centerX()) / fitScaleX;
                    dragOffsetY = (touchY - selectedShapeBounds.centerY()) / fitScaleY;
                } else {
                    isTransforming = false;
                    shapeMode = 9;
                }
            }
        }
        if (shapeMode == 9) {
            hasSelection = false;
        } else {
            hasSelection = true;
        }
        // Close clears the shape, and confirm commits it through saveShape.
        if (shapeMode == 1) {
            templatePath.reset();
            workingPath.reset();
            if (null != listener) {
                listener.reset();
            }
        } else if (shapeMode == 4) {
            saveShape();
        }

        // The shape moves only on move events, while the finger is down and shapeMode is not 9.
        if (!down && !isUp && shapeMode != 9) {
            if (shapeMode != 0) {
                dragOffsetX = 0;
                dragOffsetY = 0;
            }
            if (shapeMode == 3 || shapeMode == 2) {
                shouldMove = true;
            } else {
                // Snap: when the frame centre is within 3 px of the view centre on an axis and the
                // finger moved under 3 px on that axis, the shape holds still; a larger move, an
                // off-centre frame or a transform releases it.
                float centerX = selectedShapeBounds.centerX() - viewWidth / 2;
                float centerY = selectedShapeBounds.centerY() - viewHeight / 2;
                isCenteredX = Math.abs(centerX) < 3f;
                isCenteredY = Math.abs(centerY) < 3f;
                float deltaX = Math.abs(viewX - anchorX);
                float deltaY = Math.abs(viewY - anchorY);
                if (isCenteredX && deltaX < 3f) {
                    shouldMove = false;
                }
                if (isCenteredY && deltaY < 3f) {
                    shouldMove = false;
                }
                if (!isCenteredX && !isCenteredY || deltaX > 3f || deltaY > 3f || isTransforming) {
                    shouldMove = true;
                }
            }
            if (shouldMove) {
                // Bitmap-space translation that puts the scaled path's centre at the finger, less
                // the drag offset.
                shapeTranslateX = pathX - (pathBounds.width() + pathBounds.left) * shapeScaleX / 2 - dragOffsetX;
                shapeTranslateY = pathY - (pathBounds.height() + pathBounds.top) * shapeScaleY / 2 - dragOffsetY;

                // The frame follows in view space, with the drag offset converted back by
                // fitScale.
                updateShapeBounds((int) (viewX - (dragOffsetX * fitScaleX)), (int) (viewY - (dragOffsetY * fitScaleY)));
            }

            // Previous drag point for the next snap check.
            anchorX = viewX;
            anchorY = viewY;
        }

    }
}

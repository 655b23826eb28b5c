package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.DetailView;

import java.util.ArrayList;
import java.util.List;

import cutout.CutoutDrawView;
import cutout.CutoutViewListener;
import kotlinx.coroutines.e0_2;
import photo.gallery.editor.R;
import util.DensityUtils;

/**
 * 光笔抠图
 */
public class EditorCutoutView extends DetailView {
    /**
     * Zero has two roles: it marks an unset crop bound in getCropRectFScale, and it is the
     * quick-selection mode number that renderResultBitmap filters on.
     */
    public static final int DEFAULT_VALUE = 0;

    //配置绘制图层互相转换的矩阵
    public final Matrix transformMatrix = new Matrix();
    /**
     * Point where the current gesture started; like touchY, the Y value already includes
     * pointOffset, so taps and drags are measured at the marker rather than at the raw finger.
     */
    public float downX;
    public float downY;
    public float touchX;
    public float touchY;
    /**
     * Previous move sample; a move only counts as motion when it differs from this by more than
     * 0.1 px on either axis.
     */
    public float lastX;
    public float lastY;
    /**
     * Bounding box of the touch points of strokes in modes other than 2 and 3, in view
     * coordinates; initFitMatrix sets left/top to the view size and right/bottom to 0, so the
     * first touch becomes both the minimum and the maximum.
     */
    public float cropLeft = 0;
    public float cropRight = 0;
    public float cropBottom = 0;
    public float cropTop = 0;
    /**
     * Stroke width in unscaled view pixels: the dp size converted by DensityUtils.dpToPx and
     * divided by zoomScale, so at zoom 2 a 56 px brush is stored as 28 and shows 56 px wide on
     * screen again.
     */
    public float paintSize = 10;
    /**
     * Brush size in dp as last set; updateStrokeSizes and getParameter convert it again, so the
     * zoom division never compounds.
     */
    public float basePaintSize = 28;
    public float inputPaintSize = 28;
    /**
     * Radius of the hollow marker ring, kept at half the stroke width.
     */
    public float pointRadius = 25;
    /**
     * While false, dispatchTouchEvent passes events to the superclass handler and records no
     * strokes.
     */
    public boolean drawMode = false;
    public CutoutViewListener listener;
    public final Matrix shaderMatrix = new Matrix();
    //上下文对象
    public Context context;
    /**
     * Blank cropRect-sized bitmap created on the first drawMagnifier call; each magnifier draw
     * copies it and paints onto the copy, so this one stays empty.
     */
    public Bitmap cachedBitmap;
    /**
     * True puts the magnifier box in the top-right corner of the drawing area and false in the
     * top-left; drawMagnifier switches it when the touch comes near the corner in use.
     */
    public boolean showOnLeft = false;
    //原图的矩阵
    public final Matrix baseMatrix = new Matrix();
    //画笔绘制在原图进行预览的矩阵
    public final Matrix imageMatrix = new Matrix();
    /**
     * Matrix used to draw shadeBitmap; updateShadeBitmap sets it to a plain scale, because the
     * shade pixels are already placed through imageMatrix.
     */
    public final Matrix shadeMatrix = new Matrix();

    /**
     * View-sized copy of the source image drawn through imageMatrix at backgroundAlpha;
     * drawCutouts composites it with SRC_IN so it shows only where eraser strokes left content.
     */
    public Bitmap shadeBitmap;
    /**
     * When non-null, the magnifier shows this bitmap instead of the AI or source image; undo sets
     * it back to null.
     */
    public Bitmap overlayBitmap;
    public Bitmap aiBitmap;
    public Bitmap previewBitmap;
    public Bitmap srcBitmap;
    public Canvas cacheCanvas;

    /**
     * Shader over the per-frame magnifier copy, rebuilt on every drawMagnifier call.
     */
    public BitmapShader tileShader;
    public BitmapDrawable backgroundDrawable;
    public ShapeDrawable previewDrawable;
    //预览图尺寸
    public int halfPreviewSize = 150;
    /**
     * Magnifier edge length: twice halfPreviewSize at first, then 2 * halfPreviewSize / zoomScale
     * after each zoom gesture.
     */
    public int previewSize = 300;

    //用来预览单个笔刷的画笔
    public Paint bitmapPaint;
    public Paint whitePaint;
    public Paint clearBlurPaint;
    public Paint alphaPaint;
    public Paint eraserPaint;
    public Paint cutoutPaint;
    public Paint softPaint;
    //手指抬起或未开始绘制时，标记为 true
    public boolean isTouchUp = true;

    //brushPath 画笔的路径
    //eraserPath 橡皮擦的路径
    //shutPath 快接的路径 根据结尾闭合的路径，作为蒙层进行绘制
    public Path brushPath, eraserPath, shutPath, shaderPath, currentPath, currentAuxPath;
    // 用于判断点击还是滑动
    public int touchSlop = 0;

    public Paint markerPaint, srcInPaint;

    public Paint outlinePaint;
    // 虚线画笔
    public Paint dashedPaint;
    /**
     * True until a brush or quick-selection stroke starts, and true again when undo reaches step
     * zero; together with useAi it decides whether brush input only shows a hint.
     */
    public boolean isStartState = true;

    /**
     * Number of allCutouts entries currently applied, kept between 0 and allCutouts.size(); redo
     * restores entries from this index up to the end.
     */
    public int stepIndex = 0;

    /**
     * allCutouts 保存绘制的全部路径的列表,
     * appliedCutouts 已显示的路径,触发撤销和恢复时，重新编排
     */
    public final ArrayList<CutoutData> appliedCutouts = new ArrayList<>();
    /**
     * Every stroke recorded, including ones undone; a new stroke after an undo cuts the list back
     * to appliedCutouts, which ends redo.
     */
    public final ArrayList<CutoutData> allCutouts = new ArrayList<>();

    // 缩放信息
    public float fitScaleX = 1.0f;
    public float viewScale = 1.0f;
    /**
     * Margin between the view edge and cropRect; the constructor replaces the default with 10 dp.
     */
    public int edgeInset = 20;
    public PaintFlagsDrawFilter drawFilter;
    public int themeColor = Color.BLUE;

    public int viewWidth = 0;
    public int viewHeight;
    /**
     * Stroke width in source-image pixels: paintSize divided by viewScale, cut to a whole number,
     * for example 28 / 0.52 = 53.
     */
    public float scaledPaintSize;
    public final float dashLength = 25;
    /**
     * Translation part of imageMatrix that centres the scaled image in cropRect; recordPath
     * subtracts it to map touches back into the image.
     */
    public float offsetX = 0, offsetY = 0;
    /**
     * Limits the "no area selected" toast to one per press; it is cleared when a finger lifts more
     * than 500 ms after the toast.
     */
    public boolean noSelectHintShown = false;
    /**
     * Set by renderResultBitmap once it meets an applied quick-selection record.
     */
    public boolean hasShutCutout = false;

    /**
     * Vertical shift added to every touch Y: baseOffset is the unzoomed value (-50 dp from the
     * constructor) and pointOffset is baseOffset / zoomScale, so the gap looks the same on screen
     * at any zoom.
     */
    public float pointOffset = 0;
    public float baseOffset = 0;
    public boolean pointVisible = false;
    /**
     * Radius of the filled dot drawTouchPoint draws; basePointSize keeps the unzoomed value that
     * updateStrokeSizes divides.
     */
    public int pointSize = 30;
    public int basePointSize = 30;
    public Paint pointPaint;

    // 边框画笔
    public Paint borderPaint;
    public int themeColorInt = Color.BLUE;
    /**
     * Uniform view scale set by pinch gestures, clamped to 1..8; many sizes are divided by it so
     * they look constant on screen.
     */
    public float zoomScale = 1f;
    /**
     * While true, dispatchTouchEvent returns false so touches are not handled here, and undo and
     * redo only report state; it is set before each CutoutMaskTask starts.
     */
    public boolean isBusy = false;
    /**
     * Value passed to listener.setBrushSize; it is 3 at first, 2 after any recorded stroke, and
     * restored from saved parameters.
     */
    public int actionState = 3;
    public int shutSize;
    public String saveFileName;
    public String saveLabel;
    public int saveType = 3;
    public int reservedIndex = 0;
    /** The source image's own bounds (0, 0, width, height), mapped through the fit matrix. */
    public RectF mDisplayRect;

    /**
     * Stand-in for the cutout library's native AI-mask step: the image keeps its pixels only where
     * the AI mask is opaque (alpha multiplied). Returns 1 once done.
     */
    public final int nativeApplyAiMask(Bitmap image, Bitmap mask, int width, int height) {
        return multiplyAlpha(image, mask, width, height);
    }

    /**
     * Stand-in for the cutout library's native lasso: the result keeps its pixels only where the
     * base is opaque too (alpha multiplied), so successive quick selections combine. Returns 1
     * once done.
     */
    public final int nativeLasso(Bitmap base, Bitmap result, int width, int height) {
        return multiplyAlpha(result, base, width, height);
    }

    /**
     * Multiplies each target pixel's alpha by the mask alpha at the same position and keeps the
     * target's colour channels; only the top-left overlap of the given size and both bitmaps is
     * touched. Example: target alpha 200 over mask alpha 128 gives 200 * 128 / 255 = 100 with
     * integer division. A null bitmap or an immutable target makes it return 0 with nothing
     * changed.
     */
    private static int multiplyAlpha(Bitmap target, Bitmap mask, int width, int height) {
        if (target == null || mask == null || !target.isMutable()) {
            return 0;
        }
        // Limiting the region to the overlap keeps getPixels and setPixels inside both bitmaps,
        // even when the two differ in size.
        int w = Math.min(width, Math.min(target.getWidth(), mask.getWidth()));
        int h = Math.min(height, Math.min(target.getHeight(), mask.getHeight()));
        int[] pixels = new int[w * h];
        int[] maskPixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        mask.getPixels(maskPixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift yields alpha as 0..255; a signed shift would make opaque pixels
            // negative.
            int alpha = (pixels[i] >>> 24) * (maskPixels[i] >>> 24) / 255;
            pixels[i] = (alpha << 24) | (pixels[i] & 0x00FFFFFF);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return 1;
    }

    /**
     * Stroke kind: 0 draws a closed quick-selection path, 1 a brush stroke that clears pixels, 3
     * an eraser stroke that restores them; mode 2 records paths without growing the crop bounds.
     */
    public int operateMode = 0;

    /**
     * True only in mode 3; drawCutouts then lays the source image over the result at alpha 100,
     * unless isSaved is set.
     */
    public boolean isEraseMode = false;
    public boolean isSaved = false;
    /**
     * When true and aiBitmap is set, renderResultBitmap and the magnifier start from the AI image
     * rather than the source.
     */
    public boolean useAi = true;
    /**
     * isMoving: the last sample moved more than 0.1 px; isDragging: a single-finger move was
     * recorded in this gesture; hasMoved: the drag passed the zoom-dependent slop, which decides
     * whether the stroke is kept on lift.
     */
    public boolean isMoving = false;
    public boolean isDragging = false;
    public boolean hasMoved = false;

    /**
     * Marker shadow radius, offset and blur; updateStrokeSizes divides the base value by
     * zoomScale.
     */
    public float shadowRadius = 2f;
    public final float baseShadowRadius = 2f;
    public int shadowColor = Color.WHITE;
    /**
     * Set as soon as a second finger lands; it stops single-finger path recording until all
     * fingers lift, and then triggers updateStrokeSizes.
     */
    public boolean isZooming = false;

    /**
     * Edge blur for new strokes, gradientWidth / zoomScale; each CutoutData stores its own copy,
     * so later changes do not affect strokes already drawn.
     */
    public float blurRadius = 9;
    public float gradientWidth = 9;
    public int backgroundAlpha = 255;
    public long pressTime = 0; // 记录手指按下的时间

    public int shapePosition = 0;
    public int shapeTitlePosition = 0;

    /**
     * View rectangle inset by edgeInset on every side, the area the image is fitted into; empty
     * until onSizeChanged runs.
     */
    public final RectF cropRect = new RectF();
    /**
     * Ensures the fit matrix and shade bitmap are built only once, by the first of setBitmap or
     * onSizeChanged that finds both inputs ready.
     */
    public boolean mInitViewSize = true;

    // 双指按下时的坐标
    public float pinchX1 = 0, pinchX2 = 0, pinchY1 = 0, pinchY2 = 0;
    /**
     * Finger distance at the previous two-finger sample; it is updated every move, so each move
     * changes zoom only by the new spread.
     */
    public double pinchStartDistance = 0.0;
    // 双击还原缩放
    public boolean resetOnTap = false;
    /**
     * Time of the last tap lift; an ACTION_DOWN within 500 ms of it arms resetOnTap for a
     * double-tap zoom reset.
     */
    public long lastTapTime = 0;

    /**
     * Full-size child created in the constructor; it receives every invalidate and does the actual
     * drawing.
     */
    public CutoutDrawView overlayView;

    public void setUp(boolean isUp) {
        isTouchUp = isUp;
    }

    public void setShowPoint(boolean show) {
        pointVisible = show;
    }

    /**
     * Keeps the unzoomed offset and the zoom-divided one, for example -150 at zoom 3 becomes -50,
     * so the gap stays the same on screen.
     */
    public void setOffset(float offset) {
        baseOffset = offset;
        pointOffset = offset / zoomScale;
        invalidate();
    }

    public Bitmap getAiBitmap() {
        return aiBitmap;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Rebuilding the shade bitmap is what makes the new alpha visible; before the view has a size,
     * updateShadeBitmap returns without doing anything.
     */
    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        updateShadeBitmap(srcBitmap);
    }

    public void setAiBitmap(Bitmap aiBitmap) {
        this.aiBitmap = aiBitmap;
        invalidate();
    }

    /**
     * Only the first call that finds a non-empty cropRect fits the image; later calls just swap
     * srcBitmap and keep the existing matrix and shade bitmap.
     */
    public void setBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
        // 初始化视图尺寸
        if (srcBitmap != null && mInitViewSize && !cropRect.isEmpty()) {
            mInitViewSize = false;
            mDisplayRect = new RectF(0, 0, this.srcBitmap.getWidth(), this.srcBitmap.getHeight());
            initFitMatrix();
            updateShadeBitmap(this.srcBitmap);
        }
    }

    /**
     * Must run after the constructor, since it sets the widths of paints created there. Example:
     * 28 dp converted to 56 px at zoom 2 gives paintSize 28, pointRadius 14, and with viewScale
     * 0.5 a scaledPaintSize of 56.
     */
    public void setPaintSize(float paintSize) {
        this.inputPaintSize = paintSize;
        this.basePaintSize = paintSize;
        this.paintSize = DensityUtils.dpToPx(context, paintSize) / zoomScale;
        this.pointRadius = this.paintSize / 2;
        this.scaledPaintSize = (int) (this.paintSize / viewScale);
        clearBlurPaint.setStrokeWidth(this.paintSize);
        eraserPaint.setStrokeWidth(this.paintSize);
        bitmapPaint.setStrokeWidth(this.paintSize);
    }

    /**
     * Mode 3 is the only one that turns on erase mode; every other mode turns it off.
     */
    public void setOperateMode(int mode) {
        this.operateMode = mode;
        if (operateMode == 3) {
            this.isEraseMode = true;
        } else {
            this.isEraseMode = false;
        }
    }

    public void setDrawMode(boolean setDrawMode) {
        this.drawMode = setDrawMode;
    }

    /**
     * Grows the stroke bounding box by half the stroke width on each side and cuts values to whole
     * numbers. Example: bounds 100,50,300,200 with paintSize 21 give i = 10 and (90,40,310,210).
     * If any bound is exactly 0, the result is an empty rect.
     */
    public RectF getCropRectFScale() {
        RectF rectF = new RectF();
        if (this.cropLeft != DEFAULT_VALUE && this.cropTop != DEFAULT_VALUE && this.cropRight != DEFAULT_VALUE && this.cropBottom != DEFAULT_VALUE) {
            int i = (int) paintSize / 2;
            float left = cropLeft - i;
            float top = cropTop - i;
            float right = cropRight + i;
            rectF.set((int) left, (int) top, (int) right, (int) cropBottom + i);
        }
        return rectF;
    }


    /**
     * Number of undone strokes that redo can still bring back.
     */
    public int getNextSize() {
        return allCutouts.size() - stepIndex;
    }

    /**
     * Undo/redo state code: 3 when nothing is recorded, 2 when every stroke is applied, 1 when
     * none are, and 0 when both undo and redo are possible; the "all applied" test comes first.
     */
    private int getSate() {
        int size = allCutouts.size();
        if (size == 0) {
            return 3;
        } else if (stepIndex == size) {
            return 2;
        } else if (stepIndex == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses only the first two pointers; any other pointer count gives 0.
     */
    public final float getPointerDistance(final MotionEvent ev) {
        if (ev.getPointerCount() == 2) {
            final float x = ev.getX(0) - ev.getX(1);
            final float y = ev.getY(0) - ev.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0.0f;
        }
    }

    public EditorCutoutView(Context context) {
        this(context, null);
    }

    public EditorCutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses a software layer on API 24 only and a hardware layer everywhere else; the overlay child
     * is created before the paints and fills the parent (-1 is MATCH_PARENT).
     */
    public EditorCutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION_CODES.N == Build.VERSION.SDK_INT) {
                this.setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                this.setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        } else {
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        // Created early because invalidate and the draw helpers depend on this child.
        overlayView = new CutoutDrawView(this, context, 2);
        this.addView(overlayView, new ViewGroup.LayoutParams(-1, -1));

        this.context = context;
        edgeInset = DensityUtils.dpToPx(context, 10);
        Resources resources = context.getResources();
        baseOffset = DensityUtils.dpToPx(context, -50);
        pointOffset = baseOffset;
        themeColor = resources.getColor(R.color.cutout_theme_color);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        pointSize = resources.getDimensionPixelSize(R.dimen.cutout_point_size);
        basePointSize = pointSize;
        shadowColor = getResources().getColor(R.color.editor_point_circle_inner_color);
        // paintSize has to be computed here, before the paints below copy it as their stroke
        // width.
        paintSize = DensityUtils.dpToPx(context, inputPaintSize);
        pointRadius = paintSize / 2;

        //显示预览的画笔
        bitmapPaint = new Paint();
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeWidth(paintSize);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColor(Color.BLUE);

        alphaPaint = new Paint();
        alphaPaint.setStrokeJoin(Paint.Join.ROUND);
        alphaPaint.setStrokeCap(Paint.Cap.ROUND);
        // alphaPaint is semi-opaque at alpha 254 out of 255.
        alphaPaint.setAlpha(254);

        outlinePaint = new Paint();
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAlpha(125); // 50% 透明度
        outlinePaint.setColor(Color.WHITE);

        shutSize = resources.getDimensionPixelSize(R.dimen.cutout_shut_size);

        dashedPaint = new Paint();
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeWidth(shutSize);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.RED);
        // 创建一个虚线效果
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLength, dashLength}, dashLength / 2);
        dashedPaint.setPathEffect(dashPathEffect);


        // 橡皮擦画笔
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(paintSize); // 画笔的宽度
        eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));


        // 抠图画笔
        cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutoutPaint.setStrokeCap(Paint.Cap.ROUND);
        cutoutPaint.setStrokeJoin(Paint.Join.ROUND);
        cutoutPaint.setStyle(Paint.Style.STROKE);
        cutoutPaint.setStrokeWidth(paintSize); // 画笔的宽度
        //清除圆圈内的图案 从图层移除作为蒙层，作为蒙层显示
        Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        cutoutPaint.setXfermode(clearMode);
        cutoutPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));


        // 软画笔
        softPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        softPaint.setStrokeCap(Paint.Cap.ROUND);
        softPaint.setStrokeJoin(Paint.Join.ROUND);
        softPaint.setStyle(Paint.Style.STROKE);
        softPaint.setStrokeWidth(paintSize); // 画笔的宽度
        softPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));


        // 白画笔
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(paintSize); // 画笔的宽度


        // 模糊画笔
        clearBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearBlurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearBlurPaint.setStyle(Paint.Style.STROKE);
        clearBlurPaint.setStrokeJoin(Paint.Join.ROUND);
        clearBlurPaint.setStrokeCap(Paint.Cap.ROUND);
        clearBlurPaint.setStrokeWidth(paintSize); // 画笔的宽度
        clearBlurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        // 点画笔
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = context.getResources().getColor(R.color.cutout_theme_color);
        pointPaint.setColor(color);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(5f); // 画笔的宽度
        pointPaint.setAlpha(200);
        // 设置阴影信息
        pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);

        // 初始化边框画笔
        themeColorInt = context.getResources().getColor(R.color.cutout_theme_color);
        float borderWidth = DensityUtils.dpToPx(context, 2);


        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(themeColorInt);

        // 加载背景瓷砖位图
        Bitmap tileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_cutout_bg_white);
        backgroundDrawable = new BitmapDrawable(context.getResources(), tileBitmap);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);

        // 放大镜预览
        halfPreviewSize = DensityUtils.dpToPx(context, 50);
        previewSize = 2 * halfPreviewSize;
        previewDrawable = new ShapeDrawable(new RectShape());
        previewDrawable.setBounds(0, 0, previewSize, previewSize);
        //初始化平移数据
        shaderMatrix.setScale(1.0f, 1.0f);
        // 初始化画笔路径
        brushPath = new Path();
        eraserPath = new Path();
        shutPath = new Path();
        //用来shader的路径移动，
        shaderPath = new Path();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;

        //画预览画笔
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeJoin(Paint.Join.ROUND);
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
        markerPaint.setStrokeWidth(20);
        markerPaint.setColor(Color.RED);

        // 设置SRC_IN模式
        srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN draws the shade bitmap only where the offscreen layer already has pixels, so the
        // shade appears only under surviving eraser strokes.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * 计算各个矩阵数据
     */
    public final void initFitMatrix() {
        if (this.srcBitmap == null) {
            return;
        }
        imageMatrix.reset();
        fitScaleX = (float) this.cropRect.width() * 1.0f / (float) this.srcBitmap.getWidth();
        float p = (float) this.cropRect.height() * 1.0f / (float) this.srcBitmap.getHeight();
        // 计算开始的缩放比例
        viewScale = Math.min(fitScaleX, p);
        imageMatrix.postScale(viewScale, viewScale);
        offsetX = this.cropRect.centerX() - viewScale * mDisplayRect.centerX();
        offsetY = this.cropRect.centerY() - viewScale * mDisplayRect.centerY();
        imageMatrix.postTranslate(offsetX, offsetY);

        scaledPaintSize = (int) (paintSize / viewScale);

        // 初始化触摸坐标居中
        touchX = viewWidth / 2;
        touchY = viewHeight / 2;

        // Inverted bounds (left/top at the view size, right/bottom at 0) let the first min/max in
        // recordPath take the first touch point directly.
        cropLeft = viewWidth;
        cropTop = viewHeight;
        cropRight = 0;
        cropBottom = 0;
        this.invalidate();
    }

    /**
     * Repaints only the overlay child, which does the drawing; the null check covers any call made
     * before the constructor creates it.
     */
    @Override
    public final void invalidate() {
        // 只刷新覆盖的绘制视图
        if (null != overlayView) overlayView.invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height > 0 ? height : width);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        cropRect.set(edgeInset, edgeInset, w - edgeInset, h - edgeInset);
        if (this.srcBitmap != null && mInitViewSize) {
            mInitViewSize = false;
            // 初始化矩形坐标
            mDisplayRect = new RectF(0, 0, this.srcBitmap.getWidth(), this.srcBitmap.getHeight());
            initFitMatrix();
            updateShadeBitmap(this.srcBitmap);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!isBusy) {
            // With no AI result and no region chosen yet nothing is kept, so an erase stroke (mode
            // 1) has nothing to take away: single-finger input is consumed and only shows a hint.
            // The hint is shown at most once until a finger lifts more than 500 ms after it
            // appeared.
            if (operateMode == 1 && isStartState && !useAi && event.getPointerCount() == 1 && !isZooming) {
                //尚未选择区域时提示
                if (!noSelectHintShown) {
                    noSelectHintShown = true;
                    pressTime = System.currentTimeMillis();
                    Toast.makeText(
                        context,
                        context.getResources().getString(R.string.cutout_no_select_area),
                        Toast.LENGTH_SHORT
                    ).show();
                }
                //手指抬起且距提示超过500ms，允许再次提示
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - pressTime > 500) {
                        noSelectHintShown = false;
                    }
                }
                return true;
            }
            // When drawing is off or no image is loaded, the event goes to the superclass
            // onTouchEvent.
            if (!drawMode || srcBitmap == null) return super.onTouchEvent(event);
            MotionEvent touch = MotionEvent.obtain(event);
            //针对多指操作
            final int actionId = touch.getAction() & MotionEvent.ACTION_MASK;
            switch (actionId) {
                case MotionEvent.ACTION_DOWN:
                    isTouchUp = false;
                    isMoving = false;
                    currentPath = new Path();
                    currentAuxPath = new Path();
                    downX = touch.getX();
                    //防止看不见
                    downY = touch.getY() + pointOffset;
                    // A press that starts within 500 ms of the previous tap arms the double-tap
                    // reset handled on lift.
                    resetOnTap = (System.currentTimeMillis() - this.lastTapTime) < 500;
                    touchX = downX;
                    lastX = downX;
                    touchY = downY;
                    lastY = downY;
                    // recordPath switches on the unmasked action, so only this first-finger
                    // ACTION_DOWN starts the stored paths.
                    recordPath(touch, touchX, touchY);
                    if (null != overlayView) overlayView.invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://双指控制
                    // Once a second finger lands, a stroke that has not yet passed the slop is
                    // thrown away, so a pinch leaves no dot.
                    isZooming = true;
                    if (touch.getPointerCount() == 2) {
                        pinchX1 = touch.getX(0);
                        pinchY1 = touch.getY(0);
                        pinchX2 = touch.getX(1);
                        pinchY2 = touch.getY(1);
                        pinchStartDistance = this.getPointerDistance(touch);
                        if (!hasMoved) {
                            clearCurrentPaths();
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the finger being lifted. If the first
                    // finger moved less than 50 px on both axes since the last pinch sample, the
                    // pinch counts as a tap, and a stroke still inside the slop is discarded.
                    if (touch.getPointerCount() == 2) {
                        float cx1 = touch.getX(0);
                        float cy1 = touch.getY(0);
                        double distX = (cx1 - pinchX1);
                        double distY = (cy1 - pinchY1);
                        boolean isTap = Math.abs(distX) < 50 && Math.abs(distY) < 50;

                        if (!hasMoved && isTap) {
                            clearCurrentPaths();
                        }
                        pinchX2 = 0;
                        pinchX1 = 0;
                        pinchY1 = 0;
                        pinchY2 = 0;
                        // In quick-selection mode the open outline is dropped once a pinch ends.
                        if (operateMode == 0) {
                            shutPath.reset();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = touch.getX();
                    // Adding pointOffset here keeps touchY aligned with the shifted marker, not
                    // the raw finger.
                    touchY = touch.getY() + pointOffset;
                    double disX;
                    double disY;
                    boolean isMove;
                    {
                        isMoving = Math.abs(touchX - lastX) > 0.1f || Math.abs(touchY - lastY) > 0.1f;
                        if (touch.getPointerCount() == 2 && isMoving) {
                            float cur_x0 = touch.getX(0);
                            float cur_x1 = touch.getX(1);
                            float cur_y0 = touch.getY(0);
                            float cur_y1 = touch.getY(1);
                            double disx0 = (cur_x0 - pinchX1);
                            double disx1 = (cur_x1 - pinchX2);
                            double disy0 = (cur_y0 - pinchY1);
                            double disy1 = (cur_y1 - pinchY2);
                            //滑动
                            double avgDX = disx0 / 2 + disx1 / 2;
                            double avgDy = disy0 / 2 + disy1 / 2;
                            // Panning works only when zoomed in: the pivot moves opposite to the
                            // fingers and, in the cases checked below, negative coordinates are
                            // raised to 0 and ones past the view size lowered to it.
                            if (zoomScale > 1) {
                                float pivotX = getPivotX() + (float) (-1.0 * avgDX);
                                float pivotY = getPivotY() + (float) (-1.0 * avgDy);
                                float validPivotX = 0;
                                float validPivotY = pivotY;
                                if (pivotX < 0 && pivotY < 0) {
                                    validPivotY = 0;
                                } else if (pivotX > 0 && pivotY < 0) {
                                    validPivotX = pivotX > getWidth() ? getWidth() : pivotX;
                                    validPivotY = 0;
                                } else if (pivotX < 0 && pivotY > 0) {
                                    if (pivotY > getHeight()) {
                                        validPivotY = getHeight();
                                    }
                                } else {
                                    validPivotX = pivotX > getWidth() ? getWidth() : pivotX;
                                    if (pivotY > getHeight()) {
                                        validPivotY = getHeight();
                                    }
                                }
                                //画笔的位置 影响mark和提示点的位置
                                setPivotX(validPivotX);
                                setPivotY(validPivotY);
                            }
                            //缩放
                            isZooming = true;
                            // Zoom grows by three times the change in finger distance divided by
                            // the view width. Example: on a 1080 px view, spreading the fingers by
                            // 36 px adds 108 / 1080 = 0.1, then the result is clamped to 1..8.
                            double spanD = this.getPointerDistance(touch);
                            double step = (spanD - pinchStartDistance) * 3.0d;
                            double stepx = step / (double) getWidth();
                            zoomScale = (float) (this.zoomScale + stepx);
                            if (zoomScale <= 1.0f) {
                                zoomScale = 1.0f;
                            } else if (zoomScale >= 8f) {
                                zoomScale = 8f;
                            }
                            this.setScale(zoomScale);
                            pinchX1 = cur_x0;
                            pinchX2 = cur_x1;
                            pinchY1 = cur_y0;
                            pinchY2 = cur_y1;
                            // The new positions become the baseline, so the next sample adds only
                            // its own change.
                            pinchStartDistance = spanD;

                            if (null != overlayView) overlayView.invalidate();
                        } else {
                            // Single-finger drawing happens only while no pinch has occurred in
                            // this gesture.
                            if (isMoving && !isZooming) {
                                isMove = false;
                                disX = Math.abs(touchX - downX);
                                disY = Math.abs(touchY - downY);
                                // hasMoved is worked out on each move until it becomes true, and
                                // the threshold shrinks as zoom grows. Example: touchSlop 8 needs
                                // more than 8 px at zoom 2, more than 4 px above zoom 3, and any
                                // movement at all at 7.5 or more.
                                if (!hasMoved) {
                                    //放大倍数越大，判定为滑动的距离越小
                                    if (zoomScale >= 7.5f) {
                                        if (disX > 0 || disY > 0) {
                                            isMove = true;
                                        }
                                        hasMoved = isMove;
                                    } else if (zoomScale > 6) {
                                        if (disX > (touchSlop / 2) || disY > (touchSlop / 2)) {
                                            isMove = true;
                                        }
                                        hasMoved = isMove;
                                    } else if (zoomScale > 3) {
                                        if (disX > (touchSlop / 2) || disY > (touchSlop / 2)) {
                                            isMove = true;
                                        }
                                        hasMoved = isMove;
                                    } else {
                                        if (disX > touchSlop || disY > touchSlop) {
                                            isMove = true;
                                        }
                                        hasMoved = isMove;
                                    }
                                }
                                this.isDragging = true;
                                // Passes an ACTION_MOVE event, so recordPath extends the live
                                // paths to the shifted point.
                                recordPath(touch, touchX, touchY);
                                if (null != overlayView) overlayView.invalidate();
                            }
                        }
                        lastX = touchX;
                        lastY = touchY;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel takes the same path as lift, but recordPath stores nothing for
                // ACTION_CANCEL because only ACTION_UP commits.
                case MotionEvent.ACTION_UP:
                    pointVisible = false;
                    if ((System.currentTimeMillis() - pressTime) > 500) {
                        noSelectHintShown = false;
                    }
                    float curUpX = touch.getX();
                    float curUpY = touch.getY() + pointOffset;
                    float curMoveUpX = Math.abs(curUpX - downX);
                    float curMoveUpY = Math.abs(curUpY - downY);
                    // A lift within 2 px of the down point with no movement in the last sample
                    // counts as a tap and records its time for double-tap detection.
                    if (curMoveUpX < 2 && curMoveUpY < 2) {
                        if (!isMoving) {
                            //未滑动，点击事件
                            this.lastTapTime = System.currentTimeMillis();
                            // A second tap while zoomed goes back to scale 1 and centres the
                            // pivot.
                            if (resetOnTap && zoomScale > 1) {
                                resetOnTap = false;
                                //先还原缩放
                                zoomScale = 1.0f;
                                setScale(zoomScale);
                                //再还原位置
                                float pivotX = getWidth() / 2;
                                float pivotY = getHeight() / 2;
                                setPivotX(pivotX);
                                setPivotY(pivotY);
                            }
                        }
                    }
                    isMoving = false;
                    isTouchUp = true;
                    // Decides whether a dragged stroke is kept. It is discarded when it ends
                    // within 7 px of the start (above zoom 7, within 2 px), when it never passed
                    // the slop, or in quick-selection mode after a pinch. Example: a 5 px drag is
                    // dropped at zoom 2 but kept at zoom 8.
                    if (this.isDragging) {
                        this.isDragging = false;
                        {
                            disX = Math.abs(curUpX - downX);
                            disY = Math.abs(curUpY - downY);
                            isMove = false;
                            if (disX < 7 && disY < 7) {
                                isMove = true;
                            }
                            if (zoomScale > 7) {
                                if (disX < 2 && disY < 2) {
                                    isMove = true;
                                } else {
                                    isMove = false;
                                }
                            }
                            if ((isZooming && operateMode == 0) || isMove || !hasMoved) {
                                clearCurrentPaths();
                            } else {
                                // The lift event reaches recordPath, which builds the CutoutData
                                // record and updates the history.
                                recordPath(touch, curUpX, curUpY);
                            }
                        }
                    }
                    // Cleared on every lift, so the slop test starts again with the next press.
                    hasMoved = false;
                    if (null != overlayView) overlayView.invalidate();
                    //在缩放后抬起时，需要更新画笔大小
                    if (isZooming) {
                        updateStrokeSizes();
                    }
                    isZooming = false;
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Divides every on-screen size by zoomScale, because setScale enlarges the whole view.
     * Example: 28 dp converted to 56 px at zoom 2 gives paintSize 28, pointRadius 14, a halved
     * pointOffset, dashes of 12.5 and a marker outline of 2.5. The listener's onCutoutFinished is
     * called in the middle of the update.
     */
    public final void updateStrokeSizes() {
        //画笔的大小
        float ratio;
        ratio = DensityUtils.dpToPx(context, this.basePaintSize);
        paintSize = ratio / zoomScale;
        scaledPaintSize = (int) (ratio / viewScale / zoomScale);
        //小手点的大小
        pointRadius = ratio / 2 / zoomScale;
        //小手点的描边大小
        pointPaint.setStrokeWidth(5f / zoomScale);
        //offset的大小
        pointOffset = baseOffset / zoomScale;
        // The dashed quick-selection outline is thinned and its dashes shortened by the same
        // factor.
        float lineSize = (float) shutSize / zoomScale;
        //快捷路径虚线的大小
        float dashLengthV = this.dashLength / zoomScale;
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLengthV, dashLengthV}, dashLengthV / 2);
        dashedPaint.setPathEffect(dashPathEffect);
        dashedPaint.setStrokeWidth(lineSize);
        //边缘模糊
        blurRadius = gradientWidth / zoomScale;
        //画笔线的大小
        clearBlurPaint.setStrokeWidth(paintSize);
        eraserPaint.setStrokeWidth(paintSize);

        if (listener != null) {
            listener.onCutoutFinished();
        }

        //放大镜预览的大小
        float pSize = halfPreviewSize * 2;
        previewSize = (int) (pSize / zoomScale);


        pointSize = (int) (basePointSize / zoomScale);

        shadowRadius = baseShadowRadius / zoomScale;
        pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
    }


    /**
     * 记录路径
     *
     * @param event
     */
    public final void recordPath(final MotionEvent event, float realTouchX, float realTouchY) {
        if (this.srcBitmap == null || mDisplayRect == null) return;
        transformMatrix.reset();
        float[] touchPoints = new float[2];
        touchPoints[0] = realTouchX;
        touchPoints[1] = realTouchY;
        //缩放
        float scale = 1.0f / viewScale;
        transformMatrix.postScale(scale, scale);
        //偏移
        RectF newDisplayRect = new RectF();
        transformMatrix.mapRect(newDisplayRect, mDisplayRect);
        float deltaX = -newDisplayRect.left;
        float deltaY = -newDisplayRect.top;
        transformMatrix.postTranslate(deltaX, deltaY);
        transformMatrix.mapPoints(touchPoints);
        float dx = touchPoints[0] - scale * offsetX;
        float dy = touchPoints[1] - scale * offsetY;
        // Eraser strokes and mode 2 leave the crop bounds alone; only brush and quick-selection
        // strokes expand the area later used for cropping.
        if (operateMode != 2 && operateMode != 3) {
            //计算画笔路径的最大矩形
            cropLeft = Math.min(realTouchX, cropLeft);
            cropTop = Math.min(realTouchY, cropTop);
            cropBottom = Math.max(realTouchY, cropBottom);
            cropRight = Math.max(realTouchX, cropRight);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentAuxPath = new Path();
                // Each mode starts its own live path; brush and quick-selection strokes also end
                // the start state, which stops the "no area selected" hint.
                if (operateMode == 3) {
                    eraserPath.moveTo(realTouchX, realTouchY);
                } else if (operateMode == 1) {
                    isStartState = false;
                    brushPath.moveTo(realTouchX, realTouchY);
                } else if (operateMode == 0) {
                    isStartState = false;
                    shutPath.moveTo(realTouchX, realTouchY);
                }
                // currentPath holds this stroke in view coordinates for on-screen redraws, and
                // currentAuxPath holds it in image coordinates for rendering onto the full-size
                // bitmap.
                currentPath.moveTo(realTouchX, realTouchY);
                shaderPath.moveTo(dx, dy);
                this.currentAuxPath.moveTo(dx, dy);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 3) {
                    eraserPath.lineTo(realTouchX, realTouchY);
                } else if (operateMode == 1) {
                    brushPath.lineTo(realTouchX, realTouchY);
                } else if (operateMode == 0) {
                    shutPath.lineTo(realTouchX, realTouchY);
                }
                // Guards against a move arriving with no path yet started.
                if (currentPath == null) {
                    currentPath = new Path();
                    currentPath.moveTo(realTouchX, realTouchY);
                    currentPath.lineTo(realTouchX, realTouchY);
                }
                currentPath.lineTo(realTouchX, realTouchY);
                if (shaderPath == null) {
                    shaderPath = new Path();
                    shaderPath.moveTo(dx, dx);
                }
                shaderPath.lineTo(dx, dy);
                if (this.currentAuxPath == null) {
                    this.currentAuxPath = new Path();
                    this.currentAuxPath.moveTo(dx, dx);
                }
                this.currentAuxPath.lineTo(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
                //存储path
                CutoutData cutoutData = new CutoutData();
                if (operateMode == 0) {
                    //先闭合路径
                    shutPath.close();
                    currentPath.close();
                    this.currentAuxPath.close();
                    shaderPath.close();
                    cutoutData.strokeWidth = 1.0f;
                } else {
                    cutoutData.strokeWidth = paintSize;
                    cutoutData.scaledStrokeWidth = scaledPaintSize;
                }
                cutoutData.mode = operateMode;
                cutoutData.blurRadius = blurRadius;
                // The record keeps these path objects by reference; the next ACTION_DOWN creates
                // new ones, so a committed stroke is not extended later.
                cutoutData.imagePath = this.currentAuxPath;
                cutoutData.path = currentPath;
                cutoutData.left = cropLeft;
                cutoutData.right = cropRight;
                cutoutData.top = cropTop;
                cutoutData.bottom = cropBottom;
                cutoutData.eraseMode = isEraseMode;
                appliedCutouts.add(cutoutData);
                allCutouts.add(cutoutData);

                // The live paths are emptied so the next stroke starts fresh, and the committed
                // copy is what gets drawn.
                brushPath.reset();
                shaderPath.reset();
                eraserPath.reset();
                shutPath.reset();

                int size = allCutouts.size();
                int size2 = appliedCutouts.size();
                // A stroke added after an undo leaves the lists with different sizes, so
                // allCutouts is cut back to the applied strokes and the redo history is lost.
                // Example: 5 strokes, two undone, then a new one: allCutouts goes from 6 entries
                // to the 4 applied.
                if (size != size2) {
                    allCutouts.clear();
                    allCutouts.addAll(appliedCutouts);
                }
                stepIndex = allCutouts.size();

                actionState = 2;
                if (listener != null) {
                    getNextSize();
                    listener.setBrushSize(2);
                }
                // A closed quick selection marks the view busy and starts the mask task; other
                // strokes leave it free for input.
                if (operateMode == 0) {
                    isBusy = true;
                    new CutoutMaskTask(this, 1).execute();
                } else {
                    isBusy = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts from a mutable copy of the AI image (when enabled and present) or the source, then
     * walks the applied records from newest to oldest and clears only the type-th newest quick
     * selection. Example: type 1 clears the latest one; 0 or a number above the count clears
     * nothing.
     */
    public final Bitmap renderResultBitmap(int type) {
        Bitmap bitmap;
        if (this.useAi && aiBitmap != null) {
            bitmap = aiBitmap.copy(aiBitmap.getConfig(), true);
        } else {
            bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
        }
        Canvas canvas = new Canvas(bitmap);
        int shutSize = 0;
        for (int i = appliedCutouts.size() - 1; i >= 0; i--) {
            CutoutData realCutoutData = appliedCutouts.get(i);
            if (realCutoutData.mode != DEFAULT_VALUE) continue;
            shutSize++;
            hasShutCutout = true;
            if (shutSize == type) {
                clearBlurPaint.setMaskFilter(new BlurMaskFilter(realCutoutData.blurRadius, BlurMaskFilter.Blur.NORMAL));
                clearBlurPaint.setStrokeWidth(realCutoutData.strokeWidth);
                clearBlurPaint.setStyle(Paint.Style.FILL);
                // imagePath holds image coordinates, so it lines up with the full-size copy rather
                // than the view.
                canvas.drawPath(realCutoutData.imagePath, clearBlurPaint);
                break;
            }
        }
        // Afterwards the shared paint goes back to stroke style, with an inner blur at the current
        // radius, for later users.
        clearBlurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));
        clearBlurPaint.setStyle(Paint.Style.STROKE);
        return bitmap;
    }

    /**
     * Zero becomes 1 because BlurMaskFilter needs a positive radius. Example: 9 at zoom 3 gives a
     * blurRadius of 3.
     */
    public void setGradientWidth(int gradientWidth) {
        this.gradientWidth = gradientWidth;
        if (gradientWidth == 0) {
            this.gradientWidth = 1;
        }
        blurRadius = this.gradientWidth / zoomScale;
        invalidate();
    }

    public int getShapePosition() {
        return shapePosition;
    }

    public void setShapePosition(int pos) {
        this.shapePosition = pos;
    }

    public void setShapeTitlePosition(int pos) {
        this.shapeTitlePosition = pos;
    }

    public int getShapeTitlePosition() {
        return shapeTitlePosition;
    }

    public int getOperateMode() {
        return this.operateMode;
    }

    public String getSaveName() {
        return this.saveFileName;
    }

    public void setSaveName(String name) {
        this.saveFileName = name;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public float getOffset() {
        return this.pointOffset;
    }

    public void setSave(boolean isSave) {
        this.isSaved = isSave;
    }

    public void setUseAi(boolean useAi) {
        this.useAi = useAi;
    }

    public void setChangeAi(boolean changeAndExpandAi) {

    }

    /**
     * Scales the whole view, including the overlay child, around its pivot; the drawing
     * coordinates do not change, which is why sizes are divided by zoomScale.
     */
    public void setScale(float scale) {
        this.setScaleX(scale);
        this.setScaleY(scale);
    }



    public void setCutoutViewListener(CutoutViewListener listener) {
        this.listener = listener;
    }

    /**
     * Steps back one stroke, never below zero, rebuilds appliedCutouts from the front of
     * allCutouts, clears the overlay bitmap and starts the mask task. Example: 3 strokes at step 3
     * go to step 2, with state 0 returned. While busy it only reports the state.
     */
    public final int undo() {
        if (isBusy) {
            return getSate();
        }
        isBusy = true;
        stepIndex--;
        if (stepIndex <= 0) {
            stepIndex = 0;
        }
        appliedCutouts.clear();
        for (int i = 0; i < stepIndex; i++) {
            CutoutData realCutoutData = allCutouts.get(i);
            appliedCutouts.add(realCutoutData);
        }
        if (stepIndex == 0) {
            isStartState = true;
        }
        overlayBitmap = null;
        new CutoutMaskTask(this, 1).execute();
        return getSate();
    }

    /**
     * Steps forward one stroke, capped at allCutouts.size(), and rebuilds the applied list the
     * same way as undo. While busy it only reports the state.
     */
    public final int redo() {
        if (!isBusy) {
            isBusy = true;
            isStartState = false;
            stepIndex++;
            int size = allCutouts.size();
            if (stepIndex >= size) {
                stepIndex = size;
            }
            appliedCutouts.clear();
            for (int i = 0; i < stepIndex; i++) {
                CutoutData realCutoutData = allCutouts.get(i);
                appliedCutouts.add(realCutoutData);
            }
            new CutoutMaskTask(this, 1).execute();
            return getSate();
        }
        return getSate();
    }

    /**
     * Counts applied quick-selection records; undone ones are not counted.
     */
    private int getShutSize() {
        int shutSize = 0;
        for (int i = 0; i < appliedCutouts.size(); i++) {
            CutoutData realCutoutData = appliedCutouts.get(i);
            if (realCutoutData.mode == 0) {
                shutSize++;
            }
        }
        return shutSize;
    }

    public static int getShutCount(EditorCutoutView editorCutoutView) {
        return editorCutoutView.getShutSize();
    }

    /**
     * Appends the saved lists to the current ones rather than replacing them, so the state comes
     * out as saved only when both lists start empty. It then copies the scalar fields, tells the
     * listener and starts the mask task.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter == null) {
            return;
        }
        List<CutoutData> array1 = parameter.allCutouts;
        if (array1 != null && array1.size() > 0) {
            allCutouts.addAll(array1);
        }
        List<CutoutData> array2 = parameter.appliedCutouts;
        if (array2 != null && array2.size() > 0) {
            appliedCutouts.addAll(array2);
        }
        this.cropBottom = parameter.cropBottom;
        this.cropTop = parameter.cropTop;
        this.cropRight = parameter.cropRight;
        this.cropLeft = parameter.cropLeft;
        pointOffset = baseOffset = parameter.offset;
        this.operateMode = parameter.operateMode;
        actionState = parameter.actionState;
        useAi = parameter.useAi;
        this.saveType = parameter.saveType;
        this.isStartState = parameter.startState;
        this.stepIndex = parameter.stepIndex;
        shapeTitlePosition = parameter.shapeTitlePosition;

        if (listener != null) {
            getNextSize();
            listener.setBrushSize(actionState);
        }
        new CutoutMaskTask(this, 1).execute();
    }

    /**
     * Builds a snapshot; the list copies share the same CutoutData objects. As a side effect,
     * paintSize goes back to the unzoomed converted size until the next zoom lift.
     */
    public final CutoutParameter getParameter(String path, boolean saveState) {
        CutoutParameter parameter = new CutoutParameter();
        parameter.finished = false;
        parameter.savePath = path;
        parameter.stepIndex = stepIndex;
        if (allCutouts != null && allCutouts.size() > 0) {
            parameter.allCutouts.clear();
            parameter.allCutouts.addAll(allCutouts);
        }
        if (appliedCutouts != null && appliedCutouts.size() > 0) {
            parameter.appliedCutouts.clear();
            parameter.appliedCutouts.addAll(appliedCutouts);
        }
        parameter.cropBottom = this.cropBottom;
        parameter.cropTop = this.cropTop;
        parameter.cropLeft = this.cropLeft;
        parameter.cropRight = this.cropRight;
        parameter.offset = this.baseOffset;
        parameter.operateMode = operateMode;
        parameter.showPoint = pointVisible;
        parameter.paintColor = themeColor;
        parameter.actionState = actionState;
        parameter.useAi = useAi;
        parameter.saveType = saveType;
        parameter.startState = isStartState;
        parameter.saveState = saveState;
        paintSize = DensityUtils.dpToPx(context, basePaintSize);
        parameter.paintSize = paintSize;
        parameter.shapePosition = shapePosition;
        parameter.shapeTitlePosition = shapeTitlePosition;
        return parameter;
    }

    // 裁剪区域转图片
    public static Bitmap scaleToCutout(EditorCutoutView editorCutoutView, Bitmap scaleBitmap) {
        Bitmap cutoutBitmap = null;
        if (editorCutoutView.srcBitmap != null) {
            int width = (int) (editorCutoutView.srcBitmap.getWidth() * editorCutoutView.viewScale);
            int height = (int) (editorCutoutView.srcBitmap.getHeight() * editorCutoutView.viewScale);
            cutoutBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas TempCanvas = new Canvas(cutoutBitmap);
            TempCanvas.drawColor(Color.TRANSPARENT);
            //offsetX,offsetY  平移到cutoutBitmap原点，就可以裁剪了
            Matrix matrix = new Matrix();
            matrix.postTranslate(-editorCutoutView.offsetX, -editorCutoutView.offsetY);
            TempCanvas.drawBitmap(scaleBitmap, matrix, null);
        }
        return cutoutBitmap;
    }

    /**
     * Draws the base bitmap, clears brush strokes from it, and adds the translucent source in
     * erase mode. In an offscreen layer, eraser strokes and later brush strokes are replayed in
     * order, and SRC_IN then shows the shade image only where eraser strokes remain. The live
     * quick-selection outline is drawn on top.
     */
    public static void drawCutouts(EditorCutoutView editorCutoutView, Canvas canvas, Bitmap drawBitmap) {
        Matrix matrix = editorCutoutView.imageMatrix;
        canvas.drawBitmap(drawBitmap, matrix, editorCutoutView.bitmapPaint);
        canvas.save(); // 保存画布的当前状态
        // Brush strokes use the CLEAR paint, so they remove what is already on the canvas; each
        // record uses its own blur and width.
        for (int i = 0; i < editorCutoutView.appliedCutouts.size(); i++) {
            CutoutData realCutoutData = editorCutoutView.appliedCutouts.get(i);
            editorCutoutView.cutoutPaint.setMaskFilter(new BlurMaskFilter(realCutoutData.blurRadius, BlurMaskFilter.Blur.NORMAL));
            editorCutoutView.cutoutPaint.setStrokeWidth(realCutoutData.strokeWidth);
            if (realCutoutData.mode == 1) {//剪画笔
                canvas.drawPath(realCutoutData.path, editorCutoutView.cutoutPaint);
            }
        }
        if (!editorCutoutView.isTouchUp && editorCutoutView.operateMode != 3) {
            editorCutoutView.cutoutPaint.setMaskFilter(new BlurMaskFilter(editorCutoutView.blurRadius, BlurMaskFilter.Blur.NORMAL));
            if (editorCutoutView.operateMode == 1) {
                editorCutoutView.cutoutPaint.setStrokeWidth(editorCutoutView.paintSize);
                canvas.drawPath(editorCutoutView.brushPath, editorCutoutView.cutoutPaint);
            }
        }
        canvas.restore(); // 恢复画布到保存时的状态
        if (editorCutoutView.isEraseMode) {
            if (!editorCutoutView.isSaved) {
                editorCutoutView.bitmapPaint.setAlpha(100);
                canvas.drawBitmap(editorCutoutView.srcBitmap, matrix, editorCutoutView.bitmapPaint);
                editorCutoutView.bitmapPaint.setAlpha(255);
            }
        }
        // The layer must be closed with restoreToCount using this id after the shade bitmap is
        // drawn into it.
        int layerId = editorCutoutView.drawStrokeLayers(canvas);
        // 第三步：绘制橡皮擦路径或当前笔刷
        canvas.save();
        // The live eraser or brush stroke is drawn into the layer as well, so its effect shows
        // while the finger is still down.
        if (!editorCutoutView.isTouchUp) {
            if (editorCutoutView.operateMode == 3) {
                editorCutoutView.eraserPaint.setMaskFilter(new BlurMaskFilter(editorCutoutView.blurRadius, BlurMaskFilter.Blur.NORMAL));
                editorCutoutView.eraserPaint.setStyle(Paint.Style.STROKE);
                editorCutoutView.eraserPaint.setStrokeWidth(editorCutoutView.paintSize);
                canvas.drawPath(editorCutoutView.eraserPath, editorCutoutView.eraserPaint);
            } else if (editorCutoutView.operateMode == 1) {
                editorCutoutView.cutoutPaint.setStrokeWidth(editorCutoutView.paintSize);
                canvas.drawPath(editorCutoutView.brushPath, editorCutoutView.cutoutPaint);
            }
        }
        canvas.restore();
        if (editorCutoutView.shadeBitmap != null) {
            canvas.drawBitmap(editorCutoutView.shadeBitmap, editorCutoutView.shadeMatrix, editorCutoutView.srcInPaint);
        }
        // 应用离屏缓冲图层
        canvas.restoreToCount(layerId);
        // The dashed outline is drawn after the layer is composited, so SRC_IN does not clip it.
        if (editorCutoutView.operateMode == 0 && !editorCutoutView.isTouchUp) {
            canvas.drawPath(editorCutoutView.shutPath, editorCutoutView.dashedPaint);
        }
    }

    /**
     * Opens an offscreen layer the size of the view and replays applied eraser and brush strokes
     * in recorded order, so a later stroke overrides an earlier one where they overlap. The caller
     * owns the returned layer id.
     */
    public final int drawStrokeLayers(Canvas canvas) {
        int layerId2 = canvas.saveLayer(new RectF(0, 0, viewWidth, viewHeight), null, Canvas.ALL_SAVE_FLAG);
        for (int i = 0; i < appliedCutouts.size(); i++) {
            CutoutData realCutoutData = appliedCutouts.get(i);
            if (realCutoutData.mode == 3) {// 绘制橡皮擦
                eraserPaint.setStyle(Paint.Style.STROKE);
                eraserPaint.setMaskFilter(new BlurMaskFilter(realCutoutData.blurRadius, BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setStrokeWidth(realCutoutData.strokeWidth);
                canvas.drawPath(realCutoutData.path, eraserPaint);
            } else if (realCutoutData.mode == 1) {// 绘制画笔
                cutoutPaint.setMaskFilter(new BlurMaskFilter(realCutoutData.blurRadius, BlurMaskFilter.Blur.NORMAL));
                cutoutPaint.setStrokeWidth(realCutoutData.strokeWidth);
                canvas.drawPath(realCutoutData.path, cutoutPaint);
            }
        }
        return layerId2;
    }

    //绘制触摸点
    public static void drawTouchPoint(EditorCutoutView editorCutoutView, Canvas canvas) {
        if (editorCutoutView.pointVisible) {
            if (editorCutoutView.pointOffset != 0) {
                editorCutoutView.pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(editorCutoutView.touchX, editorCutoutView.touchY, editorCutoutView.pointSize, editorCutoutView.pointPaint);
            }
            editorCutoutView.pointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(editorCutoutView.touchX, editorCutoutView.touchY + editorCutoutView.pointOffset, editorCutoutView.pointRadius, editorCutoutView.pointPaint);
        }
    }

    //绘制放大镜
    public static void drawMagnifier(EditorCutoutView editorCutoutView, Canvas canvas) {
        if (editorCutoutView.cachedBitmap == null && editorCutoutView.srcBitmap != null) {
            RectF destRect = editorCutoutView.cropRect;
            float scaleX = (destRect.width() * 1.0f) / editorCutoutView.srcBitmap.getWidth();
            float scaleY = (destRect.height() * 1.0f) / editorCutoutView.srcBitmap.getHeight();

            editorCutoutView.baseMatrix.postScale(scaleX, scaleY);
            editorCutoutView.cachedBitmap = Bitmap.createBitmap((int) destRect.width(), (int) destRect.height(), Bitmap.Config.ARGB_4444);
        }
        Bitmap bitmapCopy = editorCutoutView.cachedBitmap.copy(editorCutoutView.cachedBitmap.getConfig(), true);
        int bitmapW = bitmapCopy.getWidth();
        int bitmapH = bitmapCopy.getHeight();
        Canvas tempCanvas = new Canvas(bitmapCopy);
        Matrix matrix;
        if (editorCutoutView.useAi && editorCutoutView.aiBitmap != null) {
            matrix = editorCutoutView.imageMatrix;
            if (editorCutoutView.overlayBitmap != null) {
                tempCanvas.drawBitmap(editorCutoutView.overlayBitmap, matrix, editorCutoutView.bitmapPaint);
            } else {
                tempCanvas.drawBitmap(editorCutoutView.aiBitmap, matrix, editorCutoutView.bitmapPaint);
            }
        } else {
            matrix = editorCutoutView.imageMatrix;
            if (editorCutoutView.overlayBitmap != null) {
                tempCanvas.drawBitmap(editorCutoutView.overlayBitmap, matrix, editorCutoutView.bitmapPaint);
            } else {
                tempCanvas.drawBitmap(editorCutoutView.srcBitmap, matrix, editorCutoutView.bitmapPaint);
            }
        }
        if (editorCutoutView.operateMode == 0) {
            tempCanvas.drawPath(editorCutoutView.shutPath, editorCutoutView.dashedPaint);
        }
        tempCanvas.drawCircle(editorCutoutView.touchX, editorCutoutView.touchY, editorCutoutView.pointRadius, editorCutoutView.pointPaint);

        editorCutoutView.tileShader = new BitmapShader(bitmapCopy, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        //平铺预览
        editorCutoutView.previewDrawable.getPaint().setShader(editorCutoutView.tileShader);

        // 动态调整中间点位置
        if (editorCutoutView.touchX > editorCutoutView.halfPreviewSize && editorCutoutView.touchX < bitmapW - editorCutoutView.halfPreviewSize &&
                editorCutoutView.touchY > editorCutoutView.halfPreviewSize && editorCutoutView.touchY < bitmapH - editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(
                    editorCutoutView.halfPreviewSize - editorCutoutView.touchX,
                    editorCutoutView.halfPreviewSize - editorCutoutView.touchY
            );
            //裁剪区域左上角
        } else if (editorCutoutView.touchX < editorCutoutView.halfPreviewSize && editorCutoutView.touchY < editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(0, 0);
            //裁剪区域左下角
        } else if (editorCutoutView.touchX < editorCutoutView.halfPreviewSize && editorCutoutView.touchY > bitmapH - editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(0, editorCutoutView.previewSize - bitmapH);

            //裁剪区域右上角
        } else if (editorCutoutView.touchX > bitmapW - editorCutoutView.halfPreviewSize && editorCutoutView.touchY < editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(editorCutoutView.previewSize - bitmapW, 0);

            //裁剪区域右下角
        } else if (editorCutoutView.touchX > bitmapW - editorCutoutView.halfPreviewSize && editorCutoutView.touchY > bitmapH - editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(editorCutoutView.previewSize - bitmapW, editorCutoutView.previewSize - bitmapH);

            //裁剪区域最左侧
        } else if (editorCutoutView.touchX < editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(0, editorCutoutView.halfPreviewSize - editorCutoutView.touchY * 1.0f);

            //裁剪区域最上侧
        } else if (editorCutoutView.touchY < editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(editorCutoutView.halfPreviewSize - editorCutoutView.touchX * 1.0f, 0);

            //裁剪区域最下侧
        } else if (editorCutoutView.touchY > bitmapH - editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(editorCutoutView.halfPreviewSize - editorCutoutView.touchX * 1.0f, editorCutoutView.previewSize - bitmapH);

            //裁剪区域最右侧
        } else if (editorCutoutView.touchX > bitmapW - editorCutoutView.halfPreviewSize) {
            editorCutoutView.shaderMatrix.setTranslate(editorCutoutView.previewSize - bitmapW, editorCutoutView.halfPreviewSize - editorCutoutView.touchY * 1.0f);
        }
        // The box moves away from the touch: touching near the top-left moves it right, touching
        // near the top-right moves it left, and anywhere else it stays where it was.
        if (editorCutoutView.touchX < editorCutoutView.previewSize && editorCutoutView.touchY < editorCutoutView.previewSize) {
            editorCutoutView.showOnLeft = true;
        } else if (editorCutoutView.touchX > bitmapW - editorCutoutView.previewSize && editorCutoutView.touchY < editorCutoutView.previewSize) {
            editorCutoutView.showOnLeft = false;
        }

        // 动态显示位置
        if (editorCutoutView.showOnLeft) {
            editorCutoutView.previewDrawable.setBounds(bitmapW - editorCutoutView.previewSize, 0, bitmapW, editorCutoutView.previewSize);
            // The shader is shifted by the same amount as the box, so the content moves with it.
            editorCutoutView.shaderMatrix.postTranslate(bitmapW - editorCutoutView.previewSize, 0);
        } else {
            editorCutoutView.previewDrawable.setBounds(0, 0, editorCutoutView.previewSize, editorCutoutView.previewSize);
        }

        editorCutoutView.previewDrawable.getPaint().getShader().setLocalMatrix(editorCutoutView.shaderMatrix);

        editorCutoutView.previewDrawable.draw(canvas);

        // bitmapPaint stays changed after this, as a white stroke of width 5, for the box border.
        editorCutoutView.bitmapPaint.setColor(Color.WHITE);
        editorCutoutView.bitmapPaint.setStyle(Paint.Style.STROKE);
        editorCutoutView.bitmapPaint.setStrokeWidth(5);

        if (editorCutoutView.showOnLeft) {
            canvas.drawRect(bitmapW - editorCutoutView.previewSize, 0, bitmapW, editorCutoutView.previewSize, editorCutoutView.bitmapPaint);
        } else {
            canvas.drawRect(0, 0, editorCutoutView.previewSize, editorCutoutView.previewSize, editorCutoutView.bitmapPaint);
        }
        // The per-frame copy is recycled after drawing, so each call allocates and frees one
        // bitmap.
        if(!bitmapCopy.isRecycled()){
            bitmapCopy.recycle();
        }
    }

    // 按内容边界裁剪图片
    public final Bitmap cropToContent(Bitmap sourceBitmap) {
        int padding = DensityUtils.dpToPx(context, 10);
        if (sourceBitmap != null) {
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            RectF viewRect;
            //根据边缘获取需要裁剪的边界
            RectF contentBounds = e0_2.m(sourceBitmap);
            if (contentBounds.width() != 0 && contentBounds.height() != 0) {
                viewRect = contentBounds;
                // The returned rect is padded in place, so viewRect and contentBounds are the same
                // object.
                viewRect.set((int) (contentBounds.left - padding), (int) (contentBounds.top - padding), (int) (contentBounds.right + padding), (int) contentBounds.bottom + padding);
            } else {
                viewRect = new RectF();
                //getCropRectFScale是视图的坐标系
                RectF rectf = getCropRectFScale();
                float scaleX = bitmapWidth * 1.0f / viewWidth;
                float scaleY = bitmapHeight * 1.0f / viewHeight;
                //裁剪矩阵
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY);
                //把视图坐标系的区域映射到图片坐标系
                matrix.mapRect(viewRect, rectf);
            }
            if (viewRect.left < 0) {
                viewRect.left = 0;
            }
            if (viewRect.top < 0) {
                viewRect.top = 0;
            }
            if (viewRect.right > bitmapWidth) {
                viewRect.right = bitmapWidth;
            }
            if (viewRect.bottom > bitmapHeight) {
                viewRect.bottom = bitmapHeight;
            }
            // The region is copied into a new ARGB_8888 bitmap; an empty region after clamping
            // returns srcBitmap rather than the argument.
            if (viewRect.width() > 0 && viewRect.height() > 0) {
                Bitmap croppedBitmap1 = Bitmap.createBitmap(sourceBitmap, (int) viewRect.left, (int) viewRect.top, (int) viewRect.width(), (int) viewRect.height());
                Bitmap imageBitmap = Bitmap.createBitmap(croppedBitmap1.getWidth(), croppedBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(imageBitmap);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(croppedBitmap1, 0, 0, null);
                return imageBitmap;
            }
            return srcBitmap;
        }
        return srcBitmap;
    }

    /**
     * The argument is only checked for null; the source bitmap is what gets drawn. The view must
     * already have a size. The copied imageMatrix is replaced by a scale of 1 (the bitmap is
     * view-sized), so the shade, already placed through imageMatrix, is drawn at the view origin.
     */
    public final void updateShadeBitmap(Bitmap editBitmap) {
        // 创建蒙层位图
        if (editBitmap == null || viewWidth <= 0 || viewHeight <= 0) return;
        shadeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas shadeCanvas = new Canvas(shadeBitmap);
        Paint shadePaint = new Paint();
        shadePaint.setAlpha(backgroundAlpha);
        // 绘制原始图片到蒙层
        shadeCanvas.drawBitmap(srcBitmap, imageMatrix, shadePaint);
        // 计算视图到蒙层的缩放比例
        float scaleX = shadeBitmap.getWidth() * 1.0f / viewWidth;
        float scaleY = shadeBitmap.getHeight() * 1.0f / viewHeight;
        // 创建蒙层变换矩阵
        shadeMatrix.set(imageMatrix);
        shadeMatrix.setScale(scaleX, scaleY);
    }

    /**
     * True while nothing is kept yet: no AI cut, no quick selection and no region chosen. The cut
     * then holds only what the repair strokes mark.
     */
    public final boolean nothingSelected() {
        // Example: a fresh view with useAi on but no AI bitmap loaded still counts as having
        // nothing selected.
        return isStartState && overlayBitmap == null && !(useAi && aiBitmap != null);
    }

    //清空当前路径
    public final void clearCurrentPaths() {
        brushPath.reset();
        if (currentAuxPath != null) {
            currentAuxPath.reset();
        }
        eraserPath.reset();
        shaderPath.reset();
        shutPath.reset();
    }
}

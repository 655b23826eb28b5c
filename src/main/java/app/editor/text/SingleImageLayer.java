/*
 * Shows one photo in the editor's layer stack and runs the point, blur and brush tools on it.
 * onResult receives a PooledBitmap, replaces the bitmap, adjusts imageBounds (the full image) and
 * displayBounds (the cropped part), seeds the history's preview bitmap once, and posts bounds
 * changes to the main thread. contains, applyTransform and updateMatrix then fit the bitmap into
 * viewBounds through imageMatrix. handleDrag turns touches into a blur focus (mode 2), a
 * white-balance point (mode 4) or brush strokes (modes 3, 5, 6) that undo and redo replay, and
 * draw paints the matching overlay. Filter changes go out as PresetTask objects whose lifecycle is
 * this layer.
 */
package app.editor.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import app.collage.CropHost;
import app.collage.CropView;
import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.ResultCallback;
import config.AdRequestConfig;
import app.editor.EditorAnimatorListener;
import app.editor.LayerStack;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.model3.ToolType;
import options.CropParamsListener;
import editor.EditableLayer;
import options.EditorHost;
import app.editor.text.EditorListener;
import app.editor.options.StrokeObserver;
import app.editor.util.EditorUtils;
import app.filter.EffectConfig;
import app.filter.EffectProcessor;
import app.filter.FilterType;
import gesture.RotateGesture;
import params.BlurParams;
import editor.flip.CropTransformer;
import editor.flip.SerializablePath;
import editor.flip.Stroke;
import photo.gallery.editor.R;

/**
 * Single photo layer with crop, filter, and drawing capabilities.
 */
public final class SingleImageLayer extends BaseLayer
        implements ResultCallback,
        EditableLayer,
        CropParamsListener {
    private static final String TAG = "SingleImageLayer";

    /**
     * Image URI.
     */
    public Uri imageUri;


    /**
     * Bitmap.
     */
    public Bitmap bitmap;

    /**
     * Holder of the last result given to onResult; its bitmap becomes the layer's bitmap,
     * loadImage reads it again, and getImageData returns it as a one-element list, null included.
     */
    public PooledBitmap imageData;

    /**
     * Bounds of the image.
     */
    public final RectF imageBounds = new RectF(crop.CropView.unitRect);

    /**
     * Whether the image need redraw.
     */
    public boolean dirty = true;

    /**
     * Reset to -1 on each down and in mode-4 downs; in mode 4 draw passes this int straight to
     * setColor for the large ring around the point.
     */
    public int pointerId = -1;
    /**
     * Half-length in view pixels of the mode-4 crosshair arms: with touch at (300, 200) the lines
     * run from x 280 to 320 and from y 180 to 220.
     */
    public final int crossSize = 20;

    /**
     * Image matrix.
     */
    public final Matrix imageMatrix = new Matrix();

    /**
     * Display bounds.
     */
    public final RectF displayBounds = new RectF(crop.CropView.unitRect);

    /**
     * Initial display bounds.
     */
    public final RectF initialRect = new RectF(crop.CropView.unitRect);

    /**
     * Whether the crop rectangle has been applied.
     */
    public boolean hasCropRect = false;

    /**
     * Velocity tracker.
     */
    public VelocityTracker velocityTracker = null;

    /**
     * Saved image bounds.
     */
    public final RectF savedRect = new RectF(crop.CropView.unitRect);
    /** Draws this layer's image; the crop frame resets its display-rect animation toward targetRect. */
    public render.ImageRenderer renderer;
    public final RectF targetRect = new RectF();

    /** Redraws the layer (requestRedraw); the mosaic panel's compare press uses it. */
    public final void refresh() {
        requestRedraw();
    }

    /** Sets the brush size the layer paints and erases with, and its half as the touch radius. */
    public final void setStrokeWidth(float width) {
        // Only eraserPaint is updated here; linePaint takes paintSize each time drawBlurredPath
        // runs, and finished strokes keep the size stored in their Stroke.
        paintSize = width;
        paintRadius = width / 2.0F;
        eraserPaint.setStrokeWidth(width);
    }

    /**
     * Written to the saved project by serialize.
     */
    public int maxWidth;
    public int maxHeight;

    /**
     * Editor callback for change notifications.
     */
    public EditorListener listener;

    /**
     * Filter renderer for preview rendering.
     */
    public EffectProcessor effectRenderer;

    /**
     * Filter parameters.
     */
    public BlurParams whiteBalanceParams;
    /**
     * Snapshot of the blur or white-balance values when changeMode opens a tool; on commit it is
     * compared with whiteBalanceParams to decide whether a history step is added.
     */
    public BlurParams startParams = new BlurParams();
    /**
     * BlurParams entries passed to submitParams: changeMode refills it from the current history
     * step's layers, and submitParams updates the first entry of the same filter type or appends a
     * new one.
     */
    public ArrayList filterList = new ArrayList<>();

    /**
     * State
     */
    public boolean cropChanged = false;
    /**
     * While set, mode 6 draws only the photo, with no strokes, overlay or cursor.
     */
    public boolean isProcessing = false;
    /** Set while Compare is held: the canvas draws the photo as it was opened (the history's first picture). */
    public boolean showOriginal = false;
    /**
     * Passed to the activity with the first onResult that has a listener, then cleared.
     */
    public boolean isFirstLoad = true;


    // Drawing
    public final ArrayList drawnPaths = new ArrayList<>();
    /**
     * Full stroke list; drawnPaths is always its first historyIndex entries after undo or redo,
     * and historyIndex equals its size right after a stroke ends.
     */
    public final ArrayList redoPaths = new ArrayList<>();
    public int historyIndex = 0;
    /**
     * Replaced in the constructor by the editor_default_paint_size dimension, and paintRadius is
     * set to its half.
     */
    public float paintSize = 22f;
    public boolean isEraser = false;

    // Selection
    public boolean forceCursor = false;
    /**
     * When set, modes 3 and 5 skip strokes, live path, overlay and cursor; mode 6 returns from
     * draw before any of them.
     */
    public boolean overlayHidden = false;

    /**
     * Set by applyCrop and by restoreCrop when a saved crop exists; loadOverlay then bakes the
     * overlay to bitmap size and mode 6 draws it with imageMatrix instead of overlayMatrix.
     */
    public boolean isCrop = false;
    public boolean cropApplied = false;
    /** Set on restore from a saved project: the crop frame is shown again. */
    public boolean showCrop = false;
    /** Cleared while another tool (e.g. the brush) takes the touches. */
    public boolean touchEnabled = true;
    /**
     * When present and isModified, updateMatrix uses its computeMatrix instead of the plain scale
     * to place the bitmap.
     */
    public CropTransformer cropInfo;

    /**
     * Read by createApplyTasks for the task's bitmap, and by the next onResult, which in modes 3,
     * 5 and 6 clears strokes and overlay before clearing the flag.
     */
    public boolean needsReset = false;
    /**
     * One-shot request: the next onResult with a bitmap recomputes imageMatrix with
     * updateMatrix(false) and clears it.
     */
    public boolean needsMatrixUpdate = false;

    /**
     * While set, onResult drops results, updateMatrix stretches the whole image over the view, and
     * modes 3, 5 and 6 draw no overlay.
     */
    public boolean isLoading = false;
    public boolean operateMode = false;

    // Editing state
    public int editMode = 0;
    /**
     * Blur radius in pixels of the mask filter on brush lines; setGradientWidth takes dp, and zero
     * or less removes the mask so edges are hard.
     */
    public float gradientWidth = 10f;
    /**
     * Bitmap width divided by view width, set by loadOverlay and stored in each new Stroke; 2000
     * px shown in 1000 px gives 2.
     */
    public float viewScale = 1f;


    // Touch
    public float touchX = 0;
    /**
     * touchX and touchY are in view pixels; changeMode may load a saved centre into them, and the
     * conversion methods map them to bitmap pixels.
     */
    public float touchY = 0;
    public float downX = 0;
    public float downY = 0;
    /**
     * Radius of the cursor circle drawn with pointPaint, kept at half of paintSize.
     */
    public float paintRadius = 11f;
    /**
     * Radius of the blur focus ring in view pixels; changeMode and pinching set it to a fifth of
     * the view width or height times zoomScale.
     */
    public float focusRadius = 150f;

    /**
     * Set when a second finger lands in mode 2 and cleared on any pointer up; while set, moves no
     * longer follow the finger with touchX and touchY.
     */
    public boolean isPinching = false;
    /**
     * Pinch zoom kept between 0.5 and 3 by handleDrag.
     */
    public float zoomScale = 1;
    public float lastPinchDistance = 1;
    /**
     * False from a down until up or cancel; while false the live path, focus ring and brush cursor
     * are drawn, and reset picks its branch by it.
     */
    public boolean isTouchIdle = true;
    /**
     * Distance a finger must move from the down point before a move counts.
     */
    public final int touchSlop;


    /**
     * lastBitmapX and lastBitmapY hold the last touch point mapped into bitmap pixels by
     * addPathPoint.
     */
    public float lastBitmapX;
    public float lastBitmapY;

    // Paints
    public final Paint linePaint;
    public final Paint eraserPaint;
    public final Paint pointPaint;
    public final Paint overlayPaint;
    public final Paint dotPaint;
    public final Paint cropPaint;

    public final Paint strokePaint;
    /**
     * drawPath is the stroke in progress in view pixels, painted by drawBlurredPath; drawImagePath
     * follows the same points in bitmap pixels, and both are reset when the finger lifts.
     */
    public final SerializablePath drawPath;
    public final SerializablePath drawImagePath;
    /**
     * linePath and lineImagePath are made fresh on each down, collect one stroke in view and
     * bitmap pixels, and are handed to the Stroke on up.
     */
    public SerializablePath linePath;
    public SerializablePath lineImagePath;
    /**
     * Size of the area the layer is drawn in, set by contains and applyTransform; all touch
     * conversions and fit scales divide by it.
     */
    public final RectF viewBounds;
    public boolean isAnimating = false;
    /**
     * Stored in every Stroke; drawStrokes_ and drawBlurredPath paint only mode 1 paths, so this
     * value keeps them visible.
     */
    public final int drawMode = 1;
    /**
     * Overlay image for the brush modes: a filtered copy of the bitmap, a shrunken copy, or a
     * decoded file, shown only where strokes were painted.
     */
    public Bitmap cacheBitmap;
    /**
     * Scale used to draw the overlay in mode 6 when no crop is applied; loadOverlay sets it to
     * fill viewBounds.
     */
    public final Matrix overlayMatrix = new Matrix();
    /**
     * loadOverlay shrinks the bitmap by this factor for a blocky overlay: 1920x1080 becomes 60x34,
     * never less than 8 on a side.
     */
    public final float downsampleFactor = 32f;

    public android.os.Handler uiHandler;
    public final EditorHost editorHost;
    /**
     * Edit history taken from the host activity; its previewBitmap is the first picture the layer
     * received and is shown while showOriginal is set.
     */
    public EditHistory editState;

    /**
     * Fixed value written by serialize.
     */
    public final int focusProgress = 90;
    /**
     * showRotatingDots turns on the dot rings around the focus circle; dotStyle picks how many of
     * the three rings show and is driven from 0 to 3 by the animator in changeMode.
     */
    public boolean showRotatingDots = false;
    public int dotStyle = 0;
    public float animCircleRadius = 3f;

    /**
     * singleWidth and singleHeight are written by serialize.
     */
    public int singleWidth = 1920;
    public int singleHeight = 1920;

    /**
     * Builds the paints from resource sizes and colours and picks up the host activity's
     * processing history; callback must already hold the parent's host after super runs, because
     * its host field is read here.
     */
    public SingleImageLayer(Context context,
                            LayerStack parent) {
        super(context, parent);
        new Matrix();
        new ArrayList<>();
        // Message 1 (new image size) hands the new bounds to the stack's host and redraws the stack on the main thread.
        uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), msg -> {
            if (callback != null && callback.callback != null) {
                callback.callback.onBoundsChanged(imageBounds, displayBounds, hasCropRect);
            }
            requestRedraw();
            return true;
        });
        // Starts empty, so no conversion that divides by its size should run before contains or
        // applyTransform has set it.
        viewBounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Resources res = context.getResources();
        focusRadius = (float) res.getDimensionPixelOffset(R.dimen.editor_focus_radius_default);
        res.getDimensionPixelOffset(R.dimen.editor_focus_rect_radius_default);
        animCircleRadius = (float) res.getDimensionPixelOffset(R.dimen.editor_focus_animation_circle_radius);
        int themeColor = context.getResources().getColor(R.color.editor_theme_color);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintSize = (float) res.getDimensionPixelSize(R.dimen.editor_default_paint_size);
        paintRadius = paintSize / 2f;

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3f);
        float dashIntervals[] = {20.0f, 20.0f, 20.0f, 20.0f, 20.0f};
        strokePaint.setPathEffect(new DashPathEffect(dashIntervals, 1.0f));

        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeWidth(3f);

        // White filled paint for the dot rings that orbit the focus circle in mode 2.
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(Color.WHITE);
        this.dotPaint.setStrokeWidth(3f);
        gradientWidth = (float) res.getDimensionPixelSize(R.dimen.editor_gradient_width);
        // Eraser paint that clears pixels along a soft-edged stroke; its blur comes once from the
        // resource width, and setGradientWidth and the drawing code change only linePaint.
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeWidth(paintSize);
        eraserPaint.setFilterBitmap(false);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        BlurMaskFilter mEraserMaskFilter = new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL);
        eraserPaint.setMaskFilter(mEraserMaskFilter);
        // Shared paint for every brush stroke; drawStrokes_ and drawBlurredPath set its xfermode,
        // width and mask filter before each path, so one stroke's settings do not carry into the
        // next.
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(paintSize);
        BlurMaskFilter mLineMaskFilter = new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL);
        this.linePaint.setMaskFilter(mLineMaskFilter);
        // Ring that marks the brush cursor at touchX and touchY with radius paintRadius.
        this.pointPaint = new Paint();
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setColor(res.getColor(R.color.editor_point_color));
        this.pointPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pointPaint.setStrokeJoin(Paint.Join.ROUND);
        this.pointPaint.setStyle(Paint.Style.STROKE);
        this.pointPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.editor_point_width));
        Paint dotPaint1 = new Paint(5);
        dotPaint1.setAntiAlias(true);
        dotPaint1.setColor(themeColor);
        dotPaint1.setStrokeCap(Paint.Cap.ROUND);
        dotPaint1.setStrokeJoin(Paint.Join.ROUND);
        dotPaint1.setStyle(Paint.Style.STROKE);
        dotPaint1.setStrokeWidth(5.0F);
        // SRC_IN keeps the overlay only where the offscreen layer already has pixels, so the
        // painted strokes act as a mask for cacheBitmap.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawPath = new SerializablePath("single_data_path");
        drawImagePath = new SerializablePath("single_data_path");
        int half = EditorUtils.dpToPx(context, 50F);
        int diameter = half * 2;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setBounds(0, 0, diameter, diameter);
        Matrix mMatrix = new Matrix();
        mMatrix.setScale(1F, 1F);
        Path circlePath = new Path();
        circlePath.addCircle((float) half, (float) half, (float) half, Path.Direction.CW);
        // editState is filled only when a host exists, and the host is cast to PhotoEditorActivity
        // here and in later calls.
        editorHost = callback.host;
        if (editorHost != null) {
            editState = ((PhotoEditorActivity) editorHost).getProcessingHistory();
        }
        // Same SRC_IN masking as overlayPaint for mode 6, with bitmap filtering off so an enlarged
        // small overlay keeps hard block edges.
        cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cropPaint.setFilterBitmap(false);
        cropPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Distance between the first two pointers, so the event must hold at least two; fingers at (0,
     * 0) and (30, 40) give 50.
     */
    public static float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    /**
     * Runs the renderer's current effects on a mutable copy of the bitmap and keeps the copy as
     * the overlay, leaving the displayed bitmap unchanged; nothing happens without a bitmap.
     */
    public final void applyFilter(BlurParams params) {
        if (effectRenderer == null) {
            effectRenderer = new EffectProcessor(context, false);
        }
        Bitmap source = bitmap;
        if (source != null) {
            Bitmap copy = source.copy(source.getConfig(), true);
            cacheBitmap = copy;
            effectRenderer.apply(params, copy);
            cacheBitmap = copy;
            // recycle here frees no bitmap: it only asks the parent CropView to notifyChanged so
            // the stack redraws.
            recycle();
        }
    }

    @Override
    public final void setVisibility(int mode) {
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void recycle() {
        // Does nothing when no parent is attached.
        CropView parent = callback;
        if (parent != null) {
            parent.notifyChanged();
        }
    }

    /**
     * Scales cropRect from sourceRect space into output space: with sourceRect 1000x800 and
     * outputBounds 2000x1600, cropRect (100, 100, 500, 400) becomes displayBounds (200, 200, 1000,
     * 800), which savedRect keeps. The history's scratch bounds are set even without a parent, but
     * layer bounds change only when the parent has a callback.
     */
    public final void applyCropRect(RectF sourceRect, RectF cropRect, CropTransformer crop, boolean changed) {
        this.cropChanged = changed;
        EditHistory history = editState;
        if (history != null) {
            history.scratch.setBounds(crop.imageBounds, crop.canvasBounds);
        }
        CropView parent = callback;
        if (parent != null && parent.callback != null) {
            imageBounds.set(crop.outputBounds);
            hasCropRect = true;
            Matrix matrix = new Matrix();
            matrix.postScale(imageBounds.width() / sourceRect.width(), imageBounds.height() / sourceRect.height());
            matrix.mapRect(displayBounds, cropRect);
            savedRect.set(displayBounds);
            (cropInfo = new CropTransformer(0)).resetWithBounds(cropRect, sourceRect);
        }
    }

    @Override
    public final int getIndex() {
        return R.string.fenvaro_mime_type_image;
    }

    /**
     * Unlike applyFilter, empties the renderer's effect chain and adds only the effect for
     * params.filterType before rendering a copy into cacheBitmap; a null or recycled bitmap or
     * null params leave everything unchanged.
     */
    public final void applyEffect(BlurParams params, int mode) {
        editMode = mode;
        if (effectRenderer == null) {
            effectRenderer = new EffectProcessor(context, false);
        }
        if (effectRenderer != null) {
            Bitmap source = bitmap;
            if (source != null && params != null && !source.isRecycled()) {
                effectRenderer.clear();
                effectRenderer.addEffect(new EffectConfig(params.filterType, context));
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                cacheBitmap = copy;
                effectRenderer.apply(params, copy);
                cacheBitmap = copy;
                recycle();
            }
        }
    }

    /**
     * Copies into a fresh BlurParams only what the current mode edits: mode 4 the centre, mode 2
     * centre, softness, intensity and radius, other modes just the filter type. The list is
     * changed in place, then a preview task carrying just this filter is handed to the host, with
     * this layer as lifecycle so the result returns to onResult.
     */
    public final void submitParams(List list, BlurParams params) {
        EditorHost host = callback.host;
        if (host != null && params != null) {
            BlurParams copy = new BlurParams();
            copy.setFilterType(params.filterType);
            int mode = editMode;
            if (mode == 4) {
                copy.centerX = params.centerX;
                copy.centerY = params.centerY;
            } else if (mode == 2) {
                copy.centerX = params.centerX;
                copy.centerY = params.centerY;
                copy.softness = params.softness;
                copy.intensity = params.intensity;
                copy.radius = params.radius;
            }
            FilterType type = copy.filterType;
            // Only the first entry of this filter type is updated, so the list holds at most one
            // entry per type when every addition goes through here.
            if (EditorUtils.containsEntry(type, list)) {
                // Update the first stored entry of the same filter type
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    BlurParams item = (BlurParams) iterator.next();
                    if (item.filterType == type) {
                        item.setFilterType(type);
                        item.centerX = copy.centerX;
                        item.centerY = copy.centerY;
                        item.intensity = copy.intensity;
                        item.softness = copy.softness;
                        item.radius = copy.radius;
                        break;
                    }
                }
            } else {
                list.add(copy);
            }
            List single = Collections.singletonList(copy);
            PresetTask task = new PresetTask(RenderStage.Preview, 2);
            task.sourceUri = imageUri;
            task.setFilters(single);
            task.preserveAspect = false;
            task.lifecycle = this;
            task.hasChanged = true;
            ((PhotoEditorActivity) host).onImagesSelected(Collections.singletonList(task));
        }
    }

    /**
     * Paints the stroke still under the finger; while idle it draws nothing. It is called after
     * drawStrokes_ so an erasing live stroke clears inside the offscreen stroke layer, not the
     * photo.
     */
    public final void drawBlurredPath(Canvas canvas) {
        canvas.save();

        if (isTouchIdle) {
            canvas.restore();
            return;
        }

        if (isEraser) {
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else linePaint.setXfermode(null);

        if (this.drawMode == 1) {
            this.linePaint.setStrokeWidth(this.paintSize);
            if (this.gradientWidth > 0.0F) {
                BlurMaskFilter maskFilter = new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL);
                this.linePaint.setMaskFilter(maskFilter);
            } else {
                this.linePaint.setMaskFilter(null);
            }

            canvas.drawPath(this.drawPath, this.linePaint);
        }
        canvas.restore();
    }

    /**
     * Opens an offscreen layer over viewBounds, paints every finished stroke into it and returns
     * the save count with the layer still open; the caller must draw the live path and the overlay
     * and then call restoreToCount, otherwise the layer stays on the canvas stack.
     */
    public final int drawStrokes_(Canvas canvas) {
        int saveLayerState = canvas.saveLayer(this.viewBounds, null, Canvas.ALL_SAVE_FLAG);
        ArrayList copy = drawnPaths;
        if (copy.iterator().hasNext()) {
            boolean isEraser;
            Stroke stroke;

            try {
                Iterator iterator = copy.iterator();
                while (iterator.hasNext()) {
                    stroke = (Stroke) iterator.next();
                    int drawMode = stroke.getDrawMode();
                    isEraser = stroke.isEraser();
                    if (isEraser)
                        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    else linePaint.setXfermode(null);

                    if (drawMode == 1) {
                        this.linePaint.setStrokeWidth(stroke.getSize());
                        if (stroke.getGradientWidth() > 0.0F) {
                            BlurMaskFilter maskFilter = new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL);
                            linePaint.setMaskFilter(maskFilter);
                        } else {
                            linePaint.setMaskFilter(null);
                        }
                        canvas.drawPath(stroke.getLinePath(), this.linePaint);
                    }
                }
            } catch (ConcurrentModificationException e) {
                Log.e(TAG, "drawPaths: " + e.getMessage());
            }
        }
        return saveLayerState;
    }

    /**
     * Steps back one stroke and rebuilds drawnPaths as the first historyIndex entries of
     * redoPaths: with three strokes at index 3, undo leaves index 2 and two strokes; at index 0 it
     * stays 0. Returns getHistoryState.
     */
    public final int undo() {
        --historyIndex;
        if (historyIndex <= 0)
            historyIndex = 0;
        this.drawnPaths.clear();
        for (int i = 0; i < historyIndex; i++)
            this.drawnPaths.add(this.redoPaths.get(i));
        recycle();
        return getHistoryState();
    }

    /**
     * Steps forward, capped at the recorded stroke count, and rebuilds drawnPaths the same way as
     * undo; with three recorded at index 3 it stays 3.
     */
    public final int redo() {
        ++historyIndex;
        if (historyIndex >= this.redoPaths.size())
            historyIndex = this.redoPaths.size();
        this.drawnPaths.clear();
        for (int i = 0; i < historyIndex; i++)
            this.drawnPaths.add(this.redoPaths.get(i));
        recycle();
        return getHistoryState();
    }

    /**
     * Both branches end in the same state: no strokes, empty redo list, index 0, idle, not
     * erasing, editMode 0; the redraw is asked for only when refresh is true, and the history
     * state it computes is discarded.
     */
    public final void reset(boolean refresh) {
        boolean clearedBefore = isTouchIdle;
        ArrayList savedPaths = this.drawnPaths;
        ArrayList removedPaths = this.redoPaths;
        SerializablePath lPath = this.drawPath;
        if (!clearedBefore) {
            this.historyIndex = 0;
            if (savedPaths != null) savedPaths.clear();
            lPath.reset();
            removedPaths.clear();
            isTouchIdle = true;
            isEraser = false;
            editMode = 0;
        } else {
            if (savedPaths != null && savedPaths.size() >= 0) {
                historyIndex = 0;
                isEraser = false;
                savedPaths.clear();
                lPath.reset();
                removedPaths.clear();
                isTouchIdle = true;
                editMode = 0;
            }
        }
        if (refresh) recycle();
        getHistoryState();
    }

    /**
     * Returns the bitmap itself when nothing is cropped or the bitmap is recycled, so callers
     * cannot assume a new bitmap; bitmap must be non-null. Otherwise it cuts displayBounds out
     * with int truncation: (100, 50, 600, 450) gives a 500x400 piece from (100, 50), the width
     * capped at the bitmap width.
     */
    public final Bitmap getCroppedBitmap() {
        RectF displayRect = displayBounds;
        RectF fullImageRect = imageBounds;

        if (displayRect.equals(fullImageRect) || bitmap.isRecycled()) {
            cropApplied = false;
            return bitmap;
        }

        try {
            int rawWidth = (int) displayRect.width();
            if (rawWidth > bitmap.getWidth()) {
                rawWidth = bitmap.getWidth();
            }

            int desiredWidth = rawWidth;
            int desiredHeight = (int) displayRect.height();
            cropApplied = true;
            if (desiredWidth <= 0 || desiredHeight <= 0) {
                return bitmap;
            }

            return Bitmap.createBitmap(
                    bitmap,
                    (int) displayRect.left,
                    (int) displayRect.top,
                    desiredWidth,
                    desiredHeight
            );
        } catch (OutOfMemoryError oom) {
            // If the cut-out cannot be allocated, the full bitmap is returned and cropApplied is
            // cleared.
            cropApplied = false;
            Log.e(TAG, "getCropBitmap =" + oom.getMessage());
            return bitmap;
        }
    }

    @Override
    public final PresetTask getTask() {
        // Clearing dirty here is what stops contains and applyTransform from reporting this layer
        // as dirty until something sets it again.
        dirty = false;
        PresetTask task = new PresetTask(RenderStage.Preview, 1);
        task.sourceUri = imageUri;
        // The preview filters are replaced by the history's steps since the last base, or emptied when
        // there are none.
        if (editState != null) {
            int size = editState.collectStepsSinceBase().size();
            ArrayList taskFilters = task.filters;
            if (size > 0) {
                ArrayList filters = editState.collectStepsSinceBase();
                taskFilters.clear();
                taskFilters.addAll(filters);
            } else {
                ArrayList filters = new ArrayList<>();
                taskFilters.clear();
                taskFilters.addAll(filters);
            }
        }
        task.lifecycle = this;
        return task;
    }

    /**
     * Reports the stroke position: 3 when nothing is recorded, 2 when every recorded stroke is
     * shown, 1 when none is shown, 0 in between; three strokes at index 1 give 0.
     */
    public final int getHistoryState() {
        int size = redoPaths.size();
        if (size == 0) return 3;
        else if (historyIndex == size) return 2;
        else if (historyIndex == 0) return 1;
        else return 0;
    }

    /**
     * Uses the bitmap from imageData, or a mutable copy of the history's previewBitmap when that
     * is missing or recycled, which then needs editState. imageBounds becomes the bitmap size and
     * displayBounds goes back to initialRect before the parent's host is told.
     */
    public final void loadImage() {
        isLoading = false;
        if (imageData == null) return;
        Bitmap newBitmap = imageData.bitmap;
        bitmap = newBitmap;
        if (newBitmap == null || newBitmap.isRecycled()) {
            newBitmap = editState.previewBitmap;
            if (newBitmap != null) {
                newBitmap = newBitmap.copy(newBitmap.getConfig(), true);
            }
            bitmap = newBitmap;
        }
        if (bitmap == null) return;

        imageBounds.set(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        displayBounds.set(initialRect);
        CropView parent = callback;
        if (parent != null && parent.callback != null) {
            parent.callback.onBoundsChanged(imageBounds, displayBounds, true);
        }
        recycle();
    }

    /**
     * The history must return a CROP step, since its extra is read directly. With no saved crop,
     * all crop state is cleared and the full image is shown; otherwise the crop is rebuilt from
     * the saved bounds and applied through applyCropRect.
     */
    public final void restoreCrop(EditHistory history) {
        EditStep step;
        CropTransformer savedCrop = null;

        step = history.findLastOf(ToolType.CROP);
        if (step.extra != null)
            savedCrop = step.extra;

        if (savedCrop == null) {
            cropChanged = false;
            cropInfo = null;
            isCrop = false;
            hasCropRect = false;

            CropView parent = callback;
            if (parent != null && parent.callback != null) {
                displayBounds.set(imageBounds);
                CropHost callback = parent.callback;
                callback.onBoundsChanged(imageBounds, displayBounds, false);
            }

        } else {
            RectF originalBounds = savedCrop.canvasBounds;
            RectF cropBounds = savedCrop.imageBounds;

            // A crop counts as changed when its canvas and image sizes differ: 500x400 against
            // 1000x800 sets cropChanged.
            boolean sizesDiffer = originalBounds.width() != cropBounds.width()
                    || originalBounds.height() != cropBounds.height();
            cropChanged = sizesDiffer;

            cropInfo = new CropTransformer(0);
            cropInfo.resetWithBounds(savedCrop.canvasBounds, savedCrop.imageBounds);
            isCrop = true;

            // The saved imageBounds act as the source rectangle and canvasBounds as the crop
            // rectangle.
            applyCropRect(savedCrop.imageBounds, savedCrop.canvasBounds, savedCrop, cropChanged);
        }
    }

    @Override
    public void onStart() {
    }

    public final void applyCrop(CropTransformer crop) {
        // Maps imageBounds into viewBounds, so viewBounds should already be set; the matrix
        // replaces imageMatrix until updateMatrix recomputes it.
        Matrix matrix = crop.computeMatrix(imageBounds, viewBounds);
        cropInfo = crop;
        imageMatrix.set(matrix);
        isCrop = true;
        recycle();
    }

    @Override
    public final List getImageData() {
        return Collections.singletonList(imageData);
    }

    /**
     * Returns to editMode 0 and forgets the overlay, so draw stops showing it and the next mode-6
     * touch loads a default overlay again.
     */
    public final void clearOverlay() {
        editMode = 0;

        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.isRecycled();
            cacheBitmap = null;
        }
    }

    /**
     * Clamps the touch into viewBounds and converts it to bitmap pixels by the view-to-bitmap
     * ratio: with a 1000 px wide view over a 2000 px bitmap, touchX 250 becomes 500. Unlike
     * updateBlurFocus it adds no crop offset. bitmap must be non-null.
     */
    public final void updateWhiteBalance() {
        RectF bounds = viewBounds;
        if (touchX < bounds.left) {
            touchX = bounds.left;
        }
        if (touchX > bounds.right) {
            touchX = bounds.right;
        }
        if (touchY < bounds.top) {
            touchY = bounds.top;
        }
        if (touchY > bounds.bottom) {
            touchY = bounds.bottom;
        }
        Matrix matrix = new Matrix();
        float[] point = {touchX, touchY};
        RectF display = displayBounds;
        matrix.postScale(bounds.width() / display.width(), bounds.height() / display.height());
        RectF mapped = new RectF();
        matrix.mapRect(mapped, display);
        matrix.postTranslate(-mapped.left, -mapped.top);
        matrix.mapPoints(point);
        float scaleX = mapped.width() / bitmap.getWidth();
        float scaleY = mapped.height() / bitmap.getHeight();
        float bitmapX = touchX / scaleX;
        float bitmapY = touchY / scaleY;
        if (whiteBalanceParams == null) {
            whiteBalanceParams = new BlurParams();
        }
        whiteBalanceParams.setFilterType(FilterType.W_BALANCE);
        BlurParams params = whiteBalanceParams;
        params.centerX = bitmapX;
        params.centerY = bitmapY;
        submitParams(filterList, params);
    }

    /**
     * Preview task at stage 2 for the given filters, copying preserveAspect from the config.
     */
    @Override
    public final List createTasks(List filters, AdRequestConfig config) {
        PresetTask task = new PresetTask(RenderStage.Preview, 2);
        task.sourceUri = imageUri;
        task.setFilters(filters);
        task.preserveAspect = config.preserveAspect;
        task.lifecycle = this;
        task.hasChanged = true;

        return Collections.singletonList(task);
    }

    /**
     * Takes the width in dp and converts it to pixels; drawing rebuilds the mask filter from
     * gradientWidth anyway, so the new value also reaches the live stroke.
     */
    public final void setGradientWidth(float gradientWidth) {
        this.gradientWidth = EditorUtils.dpToPx(context, gradientWidth);
        if (this.gradientWidth > 0.0F) {
            BlurMaskFilter maskFilter = new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL);
            linePaint.setMaskFilter(maskFilter);
        } else {
            linePaint.setMaskFilter(null);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // A null or recycled edited bitmap draws nothing, even while the original is being
        // compared.
        if (bitmap == null || bitmap.isRecycled()) return;
        Bitmap bitmap = showOriginal && editState != null && editState.previewBitmap != null ? editState.previewBitmap : this.bitmap;
        Paint paint = strokePaint;
        Matrix transform = imageMatrix;
        // The photo as opened (another size after a straighten) fits, centred, where the edited bitmap is shown.
        if (bitmap.getWidth() != this.bitmap.getWidth() || bitmap.getHeight() != this.bitmap.getHeight()) {
            RectF shown = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            imageMatrix.mapRect(shown);
            transform = new Matrix();
            transform.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), shown, Matrix.ScaleToFit.CENTER);
        }
        // editMode chooses what is drawn over the photo: 2 the blur focus ring, 4 a crosshair, 3
        // and 5 strokes masking the overlay with imageMatrix, 6 the same with mode-specific matrix
        // and checks; any other value draws only the photo.
        switch (editMode) {
            default:
                canvas.drawBitmap(bitmap, transform, paint);
                break;

            case 2:
                canvas.drawBitmap(bitmap, transform, paint);
                if (!isTouchIdle) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(3f);
                    canvas.drawCircle(touchX, touchY, focusRadius, paint);

                    // Thirty-six steps of 10 degrees make one full turn, so the dots circle the
                    // focus and the canvas ends back at its starting rotation without a save and
                    // restore. dotStyle 0 or 1 draws rings at 1.15, 1.3 and 1.45 times
                    // focusRadius, 2 drops the inner ring, and 3 keeps only the outer one.
                    if (showRotatingDots) {
                        float radius = animCircleRadius;
                        float midRadius = 0.95F * radius;
                        float smallRadius = 0.9F * radius;
                        for (int i = 1; i <= 36; i++) {
                            switch (dotStyle) {
                                case 1:
                                case 0:
                                    canvas.drawCircle(focusRadius * 1.15F + touchX, touchY, radius, dotPaint);
                                    canvas.drawCircle(focusRadius * 1.3F + touchX, touchY, midRadius, dotPaint);
                                    canvas.drawCircle(focusRadius * 1.45F + touchX, touchY, smallRadius, dotPaint);
                                    break;
                                case 2:
                                    canvas.drawCircle(focusRadius * 1.3F + touchX, touchY, midRadius, dotPaint);
                                    canvas.drawCircle(focusRadius * 1.45F + touchX, touchY, smallRadius, dotPaint);
                                    break;
                                case 3:
                                    canvas.drawCircle(focusRadius * 1.45F + touchX, touchY, smallRadius, dotPaint);
                                    break;
                            }
                            canvas.rotate(10f, touchX, touchY);
                        }
                    }
                }
                break;

            // The crosshair and ring are drawn on every frame in this mode, at rest as well.
            case 4:
                canvas.drawBitmap(bitmap, transform, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(3f);
                float leftx1 = touchX - (float) crossSize;
                float cumcone = touchY;
                float rightx2 = touchX + (float) crossSize;
                canvas.drawLine(leftx1, cumcone, rightx2, cumcone, paint);
                float topy1 = touchX;
                float bottomy2 = touchY - (float) crossSize;
                canvas.drawLine(topy1, bottomy2, topy1, touchY + (float) crossSize, paint);
                paint.setColor(pointerId);
                paint.setStrokeWidth(15f);
                canvas.drawCircle(touchX, touchY, 100f, paint);
                break;

            case 3:
            case 5:
                canvas.drawBitmap(bitmap, transform, paint);
                // Show overlay or selection circle when active
                if (!isLoading && !overlayHidden) {
                    // Order matters: open the stroke layer, add the live stroke, mask the overlay
                    // into it with SRC_IN, then composite the layer onto the photo.
                    int layerSave = drawStrokes_(canvas);
                    drawBlurredPath(canvas);
                    if (cacheBitmap != null) {
                        canvas.drawBitmap(cacheBitmap, imageMatrix, overlayPaint);
                    }
                    canvas.restoreToCount(layerSave);
                    if (!isTouchIdle) {
                        canvas.drawCircle(touchX, touchY, paintRadius, pointPaint);
                    }
                }
                break;

            case 6:
                canvas.drawBitmap(bitmap, transform, paint);
                if (!isLoading && !isProcessing) {
                    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                        // Returns from draw, not just from this branch, so nothing after the photo
                        // is drawn.
                        if (overlayHidden) return;
                        int layerSave = drawStrokes_(canvas);
                        drawBlurredPath(canvas);
                        Paint layerPaint = cropPaint;
                        // When cropped, loadOverlay has baked the overlay to bitmap size, so it
                        // follows imageMatrix; otherwise overlayMatrix scales the small overlay to
                        // the view.
                        if (isCrop) {
                            canvas.drawBitmap(cacheBitmap, imageMatrix, layerPaint);
                        } else {
                            canvas.drawBitmap(cacheBitmap, overlayMatrix, layerPaint);
                        }
                        canvas.restoreToCount(layerSave);
                        // The cursor shows during a gesture, or while idle only if forceCursor is
                        // set.
                        if (isTouchIdle) {
                            if (!forceCursor) break;
                        }
                        canvas.drawCircle(touchX, touchY, paintRadius, pointPaint);
                    }
                }
                break;
        }
    }

    /**
     * Stage 4 leaves the task without a bitmap, so it renders from imageUri; stage 3 passes the
     * current edited bitmap. needsReset goes to the task in both cases.
     */
    @Override
    public final List createApplyTasks(List filters, boolean useOriginal) {
        int stage = useOriginal ? 4 : 3;
        PresetTask task = new PresetTask(RenderStage.Preview, stage);
        task.sourceUri = imageUri;
        ArrayList taskFilters = task.filters;
        taskFilters.clear();
        taskFilters.addAll(filters);
        task.preserveAspect = true;
        task.hasChanged = true;
        if (!useOriginal) {
            task.setBitmap(bitmap, needsReset);
        } else {
            task.setBitmap(null, needsReset);
        }
        task.lifecycle = this;
        return Collections.singletonList(task);
    }

    /**
     * Converts the focus point and ring to bitmap terms for the blur preview; without a bitmap or
     * params it does nothing. Radius is the ring's diameter in bitmap pixels over the bitmap
     * width: a 1000 px view over a 2000 px bitmap gives scaleX 0.5, so focusRadius 200 becomes 400
     * / 0.5 / 2000 = 0.4.
     */
    public final void updateBlurFocus(boolean resetRadius) {
        if (bitmap != null && whiteBalanceParams != null) {
            Matrix matrix = new Matrix();
            RectF bounds = viewBounds;
            float width = bounds.width();
            float height = bounds.height();
            float[] point = {touchX, touchY};
            RectF display = displayBounds;
            matrix.postScale(width / display.width(), height / display.height());
            RectF mapped = new RectF();
            matrix.mapRect(mapped, display);
            matrix.postTranslate(-mapped.left, -mapped.top);
            matrix.mapPoints(point);
            if (resetRadius) {
                // resetRadius sets the ring to a fifth of the shorter view side: a 1000x800 view
                // gives 160.
                focusRadius = Math.min(width, height) / 5.0F;
            }
            float scaleX = mapped.width() / bitmap.getWidth();
            float scaleY = mapped.height() / bitmap.getHeight();
            float bitmapX = touchX / scaleX;
            float bitmapY = touchY / scaleY;
            // With a crop, the point is scaled by the crop-to-image ratio and moved by the crop's
            // corner: display (500, 400, 1500, 1200) over a 2000 px wide image halves x and adds
            // 500.
            if (hasCropRect) {
                RectF full = imageBounds;
                if (full != null) {
                    float cropScaleX = display.width() / full.width();
                    float cropScaleY = display.height() / full.height();
                    bitmapX = bitmapX * cropScaleX + display.left;
                    bitmapY = bitmapY * cropScaleY + display.top;
                }
            }
            BlurParams params = whiteBalanceParams;
            params.centerX = bitmapX;
            params.centerY = bitmapY;
            params.radius = focusRadius * 2.0F / scaleX / bitmap.getWidth();
            submitParams(filterList, whiteBalanceParams);
        }
    }

    /**
     * Maps the current touch to bitmap pixels the same way as updateBlurFocus, including the crop
     * offset, and starts or extends both bitmap-space paths, so lineImagePath follows linePath
     * point for point.
     */
    public final void addPathPoint(boolean start) {
        Matrix matrix = new Matrix();
        RectF bounds = viewBounds;
        float width = bounds.width();
        float height = bounds.height();
        float[] point = {touchX, touchY};
        RectF display = displayBounds;
        matrix.postScale(width / display.width(), height / display.height());
        RectF mapped = new RectF();
        matrix.mapRect(mapped, display);
        matrix.postTranslate(-mapped.left, -mapped.top);
        matrix.mapPoints(point);
        float scaleX = mapped.width() / bitmap.getWidth();
        float scaleY = mapped.height() / bitmap.getHeight();
        lastBitmapX = touchX / scaleX;
        lastBitmapY = touchY / scaleY;
        if (hasCropRect) {
            float cropScaleX = display.width() / imageBounds.width();
            float cropScaleY = display.height() / imageBounds.height();
            lastBitmapX = lastBitmapX * cropScaleX + display.left;
            lastBitmapY = lastBitmapY * cropScaleY + display.top;
        }
        if (lineImagePath == null) {
            lineImagePath = new SerializablePath(null);
        }
        SerializablePath imagePath = this.drawImagePath;
        if (start) {
            lineImagePath.moveTo(lastBitmapX, lastBitmapY);
            imagePath.moveTo(lastBitmapX, lastBitmapY);
        } else {
            lineImagePath.lineTo(lastBitmapX, lastBitmapY);
            imagePath.lineTo(lastBitmapX, lastBitmapY);
        }
    }

    /**
     * Opens a tool when apply is false (mode 4 white balance, mode 2 blur) and commits it when
     * mode is 0 and apply is true; other combinations only refresh editState and startParams.
     * Opening a tool reads the history's current step, which must exist, for its filter layers.
     */
    public final void changeMode(int mode, ToolType toolType, boolean apply) {
        editMode = mode;
        LayerStack parent = callback;
        EditorHost host = parent.host;
        if (host != null) {
            editState = ((PhotoEditorActivity) host).getProcessingHistory();
            startParams = new BlurParams();
            EditStep current = editState.currentItem();
            int currentMode = editMode;
            if (currentMode != 0) {
                if (currentMode != 2) {
                    if (currentMode == 4 && !apply) {
                        BlurParams saved = editState.findLastOf(ToolType.WB).curve;
                        if (saved != null) {
                            BlurParams start = startParams;
                            start.centerX = saved.centerX;
                            start.centerY = saved.centerY;
                            float savedX = saved.centerX;
                            // A saved centre is reused unless both coordinates are negative.
                            if (savedX >= 0.0F || saved.centerY >= 0.0F) {
                                touchX = savedX;
                                touchY = saved.centerY;
                            }
                        } else {
                            // With no saved white-balance step, the point starts at half of
                            // getZoom and getOpacity.
                            touchX = getZoom() / 2.0F;
                            touchY = getOpacity() / 2.0F;
                        }
                        (filterList = new ArrayList<>()).addAll(current.layers);
                        (whiteBalanceParams = new BlurParams()).setFilterType(FilterType.W_BALANCE);
                        BlurParams params = whiteBalanceParams;
                        params.centerX = touchX;
                        params.centerY = touchY;
                        recycle();
                    }
                } else if (!apply) {
                    EditStep blurStep = editState.findLastOf(ToolType.BLUR);
                    RectF bounds = viewBounds;
                    // Blur defaults to the view centre with intensity, radius and softness 0.5
                    // unless a saved blur step supplies them.
                    touchX = bounds.width() / 2.0F;
                    touchY = bounds.height() / 2.0F;
                    BlurParams saved = blurStep.curve;
                    (whiteBalanceParams = new BlurParams()).setFilterType(FilterType.LEN_BLUR);
                    if (saved != null) {
                        BlurParams start = startParams;
                        start.intensity = saved.intensity;
                        start.radius = saved.radius;
                        start.softness = saved.softness;
                        start.centerX = saved.centerX;
                        start.centerY = saved.centerY;
                        float savedX = saved.centerX;
                        if (savedX >= 0.0F || saved.centerY >= 0.0F) {
                            touchX = savedX;
                            touchY = saved.centerY;
                        }
                        BlurParams params = whiteBalanceParams;
                        params.centerX = touchX;
                        params.centerY = touchY;
                        params.intensity = saved.intensity;
                        params.radius = saved.radius;
                        params.softness = saved.softness;
                    } else {
                        BlurParams params = whiteBalanceParams;
                        params.centerX = touchX;
                        params.centerY = touchY;
                        params.intensity = 0.5F;
                        params.radius = 0.5F;
                        params.softness = 0.5F;
                    }
                    (filterList = new ArrayList<>()).addAll(current.layers);
                    updateBlurFocus(true);
                    // The animator is new on each call, so only isAnimating can keep it from
                    // starting.
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    if (!isAnimating && !animator.isRunning()) {
                        animator.setDuration(720L);
                        animator.setInterpolator(new AccelerateInterpolator());
                        // dotStyle rises from 0 to 3 over 720 ms as the value times 3, truncated:
                        // a value of 0.5 gives 1, and only the final value 1.0 gives 3.
                        animator.addUpdateListener(animation -> { dotStyle = (int) ((Float) animation.getAnimatedValue() * 3.0F); requestRedraw(); });
                        animator.addListener(new EditorAnimatorListener(3, this));
                        animator.start();
                    }
                }
            } else if (apply) {
                EditorHost commitHost = parent.host;
                if (commitHost != null) {
                    BlurParams start = startParams;
                    if (start != null) {
                        boolean changed = false;
                        if (toolType == ToolType.WB) {
                            BlurParams params = whiteBalanceParams;
                            // The change test runs before the centre is overwritten with touchX
                            // and touchY, and a step is added to history only when something
                            // differs from startParams; whiteBalanceParams must exist for WB and
                            // BLUR commits.
                            changed = !(start.centerX == params.centerX && start.centerY == params.centerY);
                            params.centerX = touchX;
                            params.centerY = touchY;
                        } else if (toolType == ToolType.BLUR) {
                            BlurParams params = whiteBalanceParams;
                            changed = !(start.centerX == params.centerX && start.centerY == params.centerY
                                    && start.radius == params.radius && start.intensity == params.intensity
                                    && start.softness == params.softness);
                            params.centerX = touchX;
                            params.centerY = touchY;
                        }
                        if (changed) {
                            EditStep step = new EditStep();
                            step.toolType = toolType;
                            step.curve = whiteBalanceParams;
                            step.setLayers(filterList);
                            ((PhotoEditorActivity) commitHost).addHistoryItem(step);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResult(Object result) {
        PooledBitmap pooled = (PooledBitmap) result;
        // Results that arrive while isLoading is set are dropped whole, and the listener is not
        // told.
        if (isLoading) return;

        imageData = pooled;
        Bitmap newBitmap = pooled.bitmap;
        if (newBitmap != null) {
            bitmap = newBitmap;
            int newWidth = newBitmap.getWidth();
            int newHeight = newBitmap.getHeight();

            // A size change means the render came back at another resolution; bounds are only
            // rewritten then, and the main-thread message reports them.
            boolean sizeChanged = imageBounds.width() != newWidth
                    || imageBounds.height() != newHeight;

            if (sizeChanged) {
                // Without a crop both bounds take the new size; with a crop, displayBounds resets
                // to the full new size unless the crop was just changed, and imageBounds is kept.
                if (!displayBounds.equals(imageBounds)) {
                    if (!cropChanged) {
                        displayBounds.set(0f, 0f, newWidth, newHeight);
                    }
                } else {
                    imageBounds.set(0f, 0f, newWidth, newHeight);
                    displayBounds.set(imageBounds);
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
            } else if (pooled.locked) {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
            }

            // cropChanged applies to this one result only.
            cropChanged = false;
            Bitmap current = bitmap;
            if (editorHost != null && current != null) {
                EditHistory hist = ((PhotoEditorActivity) editorHost).getProcessingHistory();
                if (hist != null) {
                    try {
                        // Only the first bitmap is copied into the history, so previewBitmap stays
                        // the photo as first received; a failed copy is logged and retried on the
                        // next result.
                        if (hist.previewBitmap == null) {
                            hist.previewBitmap = current.copy(current.getConfig(), true);
                            hist.tempRect.set(0.0F, 0.0F, current.getWidth(), current.getHeight());
                        }
                    } catch (OutOfMemoryError err) {
                        Log.e("HistorySteps", "OutOfMemoryError =" + err.getMessage());
                    }
                }
            }

            if (needsMatrixUpdate) {
                needsMatrixUpdate = false;
                updateMatrix(false);
            }

            // Strokes and overlay are cleared only in the brush modes; needsReset is cleared
            // either way.
            if (needsReset) {
                if (editMode == 3
                        || editMode == 5
                        || editMode == 6) {
                    reset(false);
                    clearOverlay();
                }
                needsReset = false;
            }

            needsReset = false;
            recycle();
        }

        // The activity is told 10 ms later through its own handler with message 8, after learning
        // whether this was the first load.
        if (listener != null) {
            boolean first = isFirstLoad;
            PhotoEditorActivity activity = (PhotoEditorActivity) listener;
            activity.isFirstLoad = first;
            if (activity.uiHandler != null) {
                activity.uiHandler.sendEmptyMessageDelayed(8, 10L);
            }
            isFirstLoad = false;
        }
    }

    /**
     * Builds the overlay that the strokes reveal: index 0 a shrunken copy, 1 or 2 a
     * mosaic-filtered copy, any other index a bitmap decoded from the path in request.value.
     * Nothing happens without a bitmap, and with a crop the overlay is baked to bitmap size.
     */
    public final void loadOverlay(int editMode, app.editor.model3.EffectSelection request) {
        this.editMode = editMode;
        if (bitmap == null) return;
        int kind = request.index;
        if (kind != 0) {
            if (kind != 1 && kind != 2) {
                cacheBitmap = BitmapFactory.decodeFile((String) request.value);
            } else {
                if (effectRenderer == null) {
                    effectRenderer = new EffectProcessor(context, false);
                }
                if (bitmap != null && effectRenderer != null && !bitmap.isRecycled()) {
                    effectRenderer.clear();
                    effectRenderer.addEffect(new EffectConfig(FilterType.MOSAIC, context));
                    BlurParams params = (BlurParams) request.params;
                    Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                    cacheBitmap = copy;
                    effectRenderer.apply(params, copy);
                    cacheBitmap = copy;
                }
            }
        } else {
            Bitmap source = bitmap;
            if (source != null && !source.isRecycled()) {
                // source is the bitmap itself here, so scale is 1 and only downsampleFactor sets
                // the size; scaling without filtering keeps the pixels blocky.
                float scale = Math.max((float) (source.getWidth() / bitmap.getWidth()),
                        (float) (source.getHeight() / bitmap.getHeight()));
                int scaledWidth = Math.round((float) source.getWidth() / downsampleFactor / scale);
                int scaledHeight = Math.round((float) source.getHeight() / downsampleFactor / scale);
                source = Bitmap.createScaledBitmap(source,
                        Math.max(scaledWidth, 8),
                        Math.max(scaledHeight, 8),
                        false);
            }
            cacheBitmap = source;
        }

        Bitmap cache = cacheBitmap;
        RectF boundsRect = viewBounds;
        if (cache != null && !bitmap.isRecycled() && boundsRect != null) {
            if (isCrop) {
                // Scales the overlay up to cover the bitmap and paints it over a copy of the
                // bitmap, so the result matches the bitmap's size and can share imageMatrix.
                float biggestScale =
                        Math.max(
                                (float) bitmap.getWidth() * 1.0F / (float) cacheBitmap.getWidth(),
                                (float) bitmap.getHeight() * 1.0F / (float) cacheBitmap.getHeight()
                        );
                overlayMatrix.setScale(biggestScale, biggestScale);
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                new Canvas(copy).drawBitmap(cacheBitmap, overlayMatrix, null);
                cacheBitmap = copy;
            } else {
                // setScale replaces the copied imageMatrix, leaving a pure scale that covers the
                // view: a 60x80 overlay in a 1080x1440 view scales by 18.
                overlayMatrix.set(imageMatrix);
                float biggestScale =
                        Math.max(
                                (float) boundsRect.width() * 1.0F / (float) cacheBitmap.getWidth(),
                                (float) boundsRect.height() * 1.0F / (float) cacheBitmap.getHeight()
                        );
                overlayMatrix.setScale(biggestScale, biggestScale);
            }
        }
        // An empty viewBounds here gives an infinite viewScale.
        viewScale = bitmap.getWidth() / boundsRect.width();
        recycle();
    }

    /**
     * The gesture callbacks in this layer report events as not handled; its touch handling is in
     * handleDrag.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        pointerId = -1;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public final boolean onScroll(MotionEvent event, MotionEvent event2, float f1, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    /**
     * Layer type code 2.
     */
    @Override
    public final int getType() {
        return 2;
    }

    /**
     * Writes one JSON object with the layer label, image URI, sizes and flags, plus the host's
     * session data for this URI when present; imageUri must be non-null.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("SingeImage");
        writer.name("IMAGE").value(imageUri.toString());
        writer.name("maxWidth").value(maxWidth);
        writer.name("maxHeight").value(maxHeight);
        writer.name("singleWidth").value(singleWidth);
        writer.name("singleHeight").value(singleHeight);
        writer.name("focusProgress").value(focusProgress);
        writer.name("isOperateMode").value(operateMode);
        writer.name("isCrop").value(isCrop);
        PhotoEditorActivity host = (PhotoEditorActivity) callback.host;
        PresetList aspectRatio = host.getImageSession(imageUri);
        if (aspectRatio != null) {
            aspectRatio.serialize(writer);
        }
        writer.endObject();
    }

    /**
     * Returns false without a bitmap; otherwise it reports the event handled.
     */
    @Override
    public final boolean handleDrag(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Masking keeps the action code and drops the pointer index, so pointer down and up of any
        // finger match the cases below.
        int action = event.getAction() & 0xff;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                isTouchIdle = false;
                // The tracker is reused across gestures and released only on cancel.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                int mode = editMode;
                if (mode == 2) {
                    linePath = new SerializablePath(null);
                    lineImagePath = new SerializablePath(null);
                    touchX = event.getX();
                    touchY = event.getY();
                    updateBlurFocus(false);
                } else if (mode == 4) {
                    pointerId = -1;
                    touchX = event.getX();
                    touchY = event.getY();
                    updateWhiteBalance();
                    recycle();
                    return true;
                } else if (mode == 3 || mode == 5 || mode == 6) {
                    touchX = event.getX();
                    touchY = event.getY();
                    linePath = new SerializablePath(null);
                    lineImagePath = new SerializablePath(null);
                    addPathPoint(true);
                    linePath.moveTo(touchX, touchY);
                    drawPath.moveTo(touchX, touchY);
                    // The first mode-6 touch without an overlay loads a default mosaic overlay,
                    // index 2 at level 0.
                    if (editMode == 6 && cacheBitmap == null) {
                        app.editor.model3.EffectSelection request = new app.editor.model3.EffectSelection();
                        request.index = 2;
                        request.group = 0;
                        BlurParams params = new BlurParams();
                        params.level = 0.0F;
                        request.params = params;
                        loadOverlay(editMode, request);
                    }
                } else {
                    recycle();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int mode = editMode;
                if (mode == 4) {
                    updateWhiteBalance();
                } else if (mode == 3 || mode == 5 || mode == 6) {
                    Stroke stroke = new Stroke();
                    SerializablePath path = linePath;
                    if (path != null) {
                        path.label = "single_data_path";
                        lineImagePath.label = "single_data_path";
                        stroke.setLinePath(path);
                        stroke.setSize(paintSize);
                        stroke.setDrawMode(drawMode);
                        stroke.setEraser(isEraser);
                        stroke.setViewScale(viewScale);
                        stroke.setLineImagePath(lineImagePath);
                        stroke.setGradientWidth(gradientWidth);
                        drawnPaths.add(stroke);
                        drawPath.reset();
                        drawImagePath.reset();
                        // Drawing after an undo discards the undone strokes: three strokes, undo
                        // to two, then a new stroke gives drawnPaths 3 but index 2, so redoPaths
                        // is replaced by the two kept strokes plus the new one.
                        if (redoPaths.size() != drawnPaths.size() || historyIndex != redoPaths.size()) {
                            redoPaths.clear();
                            redoPaths.addAll(drawnPaths);
                        }
                        historyIndex = redoPaths.size();
                        if (listener != null) {
                            StrokeObserver observer = ((PhotoEditorActivity) listener).strokeObserver;
                            if (observer != null) {
                                observer.onStrokeAdded();
                            }
                        }
                    }
                }
                isTouchIdle = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float slop = touchSlop;
                // Movement is measured from the down point, so a finger that comes back within the
                // slop stops adding points and updating the focus.
                boolean moved = Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (moved && isTouchIdle) {
                    isTouchIdle = false;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                }
                int mode = editMode;
                if (mode == 2) {
                    if (!isPinching) {
                        touchX = event.getX();
                        touchY = event.getY();
                    }
                    if (moved) {
                        if (event.getPointerCount() == 2) {
                            float spacing = pointerSpacing(event);
                            // Spreading the fingers 50 px in a 1000 px view adds 0.1 to zoomScale,
                            // clamped to 0.5..3; at 1.1 the ring radius becomes 220.
                            float delta = (spacing - lastPinchDistance) * 2.0F;
                            zoomScale = Math.min(delta / viewBounds.width() + zoomScale, 3.0F);
                            zoomScale = Math.max(zoomScale, 0.5F);
                            if (zoomScale <= 3.0F && zoomScale >= 0.5F) {
                                focusRadius = viewBounds.width() * zoomScale / 5.0F;
                            }
                            lastPinchDistance = spacing;
                            updateBlurFocus(false);
                        } else if (event.getPointerCount() == 1 && !isPinching) {
                            updateBlurFocus(false);
                        }
                    }
                } else if (mode == 4) {
                    if (moved) {
                        touchX = event.getX();
                        touchY = event.getY();
                        updateWhiteBalance();
                    }
                    recycle();
                    return true;
                } else if (mode == 3 || mode == 5 || mode == 6) {
                    if (moved) {
                        touchX = event.getX();
                        touchY = event.getY();
                        if (linePath == null) {
                            linePath = new SerializablePath(null);
                        }
                        linePath.lineTo(touchX, touchY);
                        drawPath.lineTo(touchX, touchY);
                        addPathPoint(false);
                    }
                } else {
                    recycle();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isTouchIdle = true;
                VelocityTracker tracker = velocityTracker;
                if (tracker != null) {
                    tracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only in mode 2 and only when the second finger makes exactly two.
                if (editMode == 2 && event.getPointerCount() == 2) {
                    isPinching = true;
                    lastPinchDistance = pointerSpacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isPinching = false;
                break;
        }
        // Every other path ends here with a redraw request.
        recycle();
        return true;
    }

    /**
     * Stores the new view area and refits the bitmap, with visible choosing whether the crop is
     * framed; dirty is reported until getTask clears it.
     */
    @Override
    public final boolean contains(RectF bounds, RectF boundsWithScroll, RectF viewport, boolean visible) {
        super.contains(bounds, boundsWithScroll, viewport, visible);
        viewBounds.set(bounds);
        if (bitmap != null) updateMatrix(visible);
        return dirty;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture) {
        return false;
    }

    /**
     * The size is w minus add and h minus delete; once a crop rectangle exists, the view area is
     * left as it is.
     */
    @Override
    public final boolean applyTransform(float add, float delete, float w, float h, Matrix m, boolean bl) {
        super.applyTransform(add, delete, w, h, m, bl);
        float width = w - add;
        float height = h - delete;

        if (hasCropRect) return dirty;
        viewBounds.set(0.0F, 0.0F, width, height);
        if (bitmap != null) {
            updateMatrix(bl);
        }

        return dirty;
    }

    /**
     * Sets imageMatrix from viewBounds. While loading, the whole image is stretched to the view.
     * Otherwise the scale fits the crop when update is true and the full image when false, a
     * modified cropInfo replaces it, and with update the crop's corner is moved to the view
     * origin.
     */
    public final void updateMatrix(boolean update) {
        float scaleX;
        float scaleY;
        RectF bitmapOnScreenRect;

        if (isLoading) {
            scaleX = viewBounds.width() / imageBounds.width();
            scaleY = viewBounds.height() / imageBounds.height();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleX, scaleY);
            bitmapOnScreenRect = new RectF();
            scaleMatrix.mapRect(bitmapOnScreenRect, imageBounds);
            imageMatrix.set(scaleMatrix);
        } else {
            float widthDiff = viewBounds.width() / (update ? displayBounds.width() : imageBounds.width());
            float heightDiff = viewBounds.height() / (update ? displayBounds.height() : imageBounds.height());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(widthDiff, heightDiff);
            bitmapOnScreenRect = new RectF();
            scaleMatrix.mapRect(bitmapOnScreenRect, imageBounds);
            if (cropInfo != null && cropInfo.isModified()) {
                scaleMatrix = cropInfo.computeMatrix(imageBounds, bitmapOnScreenRect);
            }

            imageMatrix.set(scaleMatrix);
            // View 1000x800, image 2000x1600, display (500, 400, 1500, 1200): the scale is 1, the
            // crop's corner maps to (500, 400), and the translation of -500, -400 puts the crop in
            // the view.
            if (update) {
                scaleMatrix.reset();
                scaleMatrix.postScale(widthDiff, heightDiff);
                scaleMatrix.mapRect(bitmapOnScreenRect, displayBounds);
                float translateX = -bitmapOnScreenRect.left;
                float translateY = -bitmapOnScreenRect.top;
                imageMatrix.postTranslate(translateX, translateY);
            }
        }
    }
}

/*
 * Holds one image of a stacked or template collage layer: its bitmap, display matrix and user
 * transforms (translation, zoom, rotation, flip), and draws it clipped to its area along with an
 * optional border and selection frame. A bitmap arrives through loadBitmap, directly or through
 * onResult when the TaskGroup built by restoreFromJson finishes; loadBitmap sets bitmapBounds and
 * calls layoutImage, which rebuilds matrix, fitBounds and, in stacked mode, clipBounds, and draw
 * then paints with that matrix. In template mode the image covers the bounds of clipShape; in
 * stacked mode it is scaled to the width of originBounds and placed below the earlier images of
 * the parent layer. Pinch zoom flows from onTouchEvent through scaleDetector to onScale and
 * applyScale, which starts from the savedMatrix snapshot that onTouchEvent keeps. serialize and
 * restoreFromJson share key names, and the restoring flag makes the next layoutImage reuse the
 * saved values once.
 */
package app.editor.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.ResultCallback;
import app.collage.TaskGroup;
import app.crop.ContentListener;
import app.editor.model3.PresetList;
import app.editor.model3.PooledBitmap;
import app.editor.text.SplicingLayer;
import app.editor.util.EditorUtils;
import config.LayoutConfig;
import editor.flip.Mirror;
import options.EditorHost;
import layout.LayoutUtils;
import photo.gallery.editor.R;
import splicing.ImageItem2;
import splicing.PathShape;
import splicing.AdjustTask;
import splicing.SplicingController;

public final class ImageLayer2 implements Overlay, ResultCallback, ContentListener {
    /**
     * Set to true by applyScale; nothing in this class clears it.
     */
    public boolean changed;
    /**
     * Pooled wrapper last passed to loadBitmap; bitmap and imageUri are taken from it.
     */
    public PooledBitmap imageSource;
    public Uri imageUri;
    public SplicingLayer splicingLayer;
    public Paint framePaint;
    public Paint borderPaint;
    public float paddingTop;
    public Resources resources;
    /**
     * Area the image is drawn into and hit-tested against: taken from clipShape in onChanged, and
     * replaced by the laid-out image rect in stacked mode.
     */
    public RectF clipBounds;
    public final Path clipPath;
    public final Matrix scaleMatrix;
    /**
     * Starts as a copy of LayoutConfig.defaultViewBounds; its width is the target width for
     * stacked images, and it is restored from "OriginMapViewBounds".
     */
    public final RectF originBounds;
    public float viewBoundsWidth;
    /**
     * Canvas offset applied in draw; any non-zero value sends draw down the transformed path.
     */
    public float translateX;
    public float translateY;
    public float degree;
    /**
     * Accumulated user zoom, kept between 0.5 and 3 by applyScale.
     */
    public float scaleX;
    public float scaleY;
    public Mirror transformMode;
    /**
     * Multiplied into the last postScale of layoutImage; 1 leaves the axis as is, and a negative
     * value mirrors it around the image centre.
     */
    public float flipX;
    public float flipY;
    public float fillet;
    /**
     * Written by the constructors and restoreFromJson and saved by serialize; no layout step here
     * reads it.
     */
    public boolean isRegular;
    /**
     * Position among the parent's elements; a restoring layout sums the heights of every element
     * with a smaller index.
     */
    public int index;
    public float scaleImageHeight;
    /**
     * Ratio of originBounds width to bitmap width, set on the first measured load.
     */
    public float previewScale;
    public ImageItem2 borderOptions;
    public ScaleGestureDetector scaleDetector;
    /**
     * Copy of matrix taken by onTouchEvent while no scale gesture runs, so during a pinch it holds
     * the matrix from before the gesture.
     */
    public final Matrix savedMatrix;
    public boolean hasBorder;
    /**
     * Source pixel size recorded on first load or restored from JSON; other elements read it when
     * they lay out during a restore.
     */
    public float bitmapWidth;
    public float bitmapHeight;
    public float topHeight;
    /**
     * Border corner radius in pixels; zero whenever no border is shown.
     */
    public int cornerRadiusPx;
    /**
     * Reference width for converting border padding; zero turns the padding adjustment off.
     */
    public float layoutWidth;
    /**
     * bitmapBounds mapped through the final matrix, i.e. where the image lands on screen;
     * applyScale uses it as the zoom anchor and serialize saves it.
     */
    public final RectF fitBounds;
    public PathShape clipShape;
    /**
     * loadBitmap measures and notifies the parent only while this is true, and resets it.
     */
    public boolean pendingLoad;
    public PorterDuffXfermode xfermode;
    /**
     * True from an accepted onScaleBegin until onScaleEnd; onTouchEvent returns early while it is
     * set.
     */
    public boolean scaleInProgress;
    public Paint bitmapPaint;
    /**
     * Cumulative factor the current pinch has reached, reset to 1 when a gesture starts.
     */
    public float lastScaleX;
    public float lastScaleY;
    public final Matrix matrix;
    public Bitmap bitmap;
    public int borderWidth;
    /**
     * Rect (0, 0, width, height) of the bitmap in its own pixels; layoutImage does nothing while
     * it is null.
     */
    public RectF bitmapBounds;
    public int borderColor;
    /**
     * Set by restoreFromJson and cleared by the next layoutImage that passes its null checks.
     */
    public boolean restoring;
    /**
     * Selects template mode (clip to clipShape) over stacked mode (full-width image placed below
     * earlier ones).
     */
    public boolean useTemplates;
    public SplicingLayer parentView;
    /**
     * Bit flags; the starting value 32 sets bit 0x20, which keeps drawOverlay from drawing.
     */
    public int state;
    public DashPathEffect dashEffect;

    /**
     * Sets the same defaults as the main constructor but leaves the parent layer, clip shape,
     * paints and gesture detector null.
     */
    public ImageLayer2() {
        new RectF();
        new RectF();
        new ArrayList<>();

        clipBounds = new RectF();
        clipPath = new Path();
        scaleMatrix = new Matrix();
        originBounds = new RectF(LayoutConfig.defaultViewBounds);
        viewBoundsWidth = 0;
        translateX = 0;
        translateY = 0;
        degree = 0;
        scaleX = 1;
        scaleY = 1;
        transformMode = Mirror.NONE;
        flipX = 1.0f;
        flipY = 1.0f;
        // 5 / 500 = 0.01; this value is only saved and restored.
        fillet = 5.0f / 500;
        isRegular = true;
        savedMatrix = new Matrix();
        scaleImageHeight = 0;
        paddingTop = 0;
        previewScale = 1.0f;
        topHeight = 0;
        layoutWidth = 0;
        hasBorder = false;
        cornerRadiusPx = 0;
        borderWidth = 0;
        pendingLoad = false;
        matrix = new Matrix();
        fitBounds = new RectF();
        scaleInProgress = false;
        lastScaleX = 1f;
        lastScaleY = 1f;
        restoring = false;
        changed = false;
    }

    /**
     * Main constructor: binds the image to its parent layer and clip shape, builds the paints, and
     * registers itself as listener of both the shape and the scale detector.
     */
    public ImageLayer2(SplicingLayer layer, PathShape paramShape) {
        new RectF();
        new RectF();
        new ArrayList<>();

        clipBounds = new RectF();
        clipPath = new Path();
        scaleMatrix = new Matrix();
        originBounds = new RectF(LayoutConfig.defaultViewBounds);
        viewBoundsWidth = 0;
        translateX = 0;
        translateY = 0;
        degree = 0;
        scaleX = 1;
        scaleY = 1;
        transformMode = Mirror.NONE;
        flipX = 1.0f;
        flipY = 1.0f;
        fillet = 5.0f / 500;
        isRegular = true;
        savedMatrix = new Matrix();
        scaleImageHeight = 0;
        paddingTop = 0;
        previewScale = 1.0f;
        topHeight = 0;
        layoutWidth = 0;
        hasBorder = false;
        cornerRadiusPx = 0;
        borderWidth = 0;
        pendingLoad = false;
        matrix = new Matrix();
        fitBounds = new RectF();
        scaleInProgress = false;
        lastScaleX = 1f;
        lastScaleY = 1f;
        restoring = false;
        changed = false;
        splicingLayer = layer;
        resources = layer.context.getResources();
        clipShape = paramShape;
        // Lets the shape notify this layer through onChanged.
        clipShape.pathListener = this;
        resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
        parentView = layer;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        framePaint = new Paint(1);
        framePaint.setStrokeCap(Paint.Cap.ROUND);
        framePaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint = new Paint(1);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 5 px dashes with 15 px gaps, used for the frame when state bit 0x10 is set and bit 8 is
        // not.
        dashEffect = new DashPathEffect(new float[] {5, 15}, 0);


        bitmapPaint = new Paint();
        bitmapPaint.setStrokeWidth(1);

        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setAntiAlias(true);

        // Bit 0x20 is set, so no selection frame is drawn until the state changes.
        state = 32;
        scaleDetector = new ScaleGestureDetector(layer.context, this);
        borderColor = resources.getColor(R.color.editor_color_bolder);
        // SRC_IN keeps only the bitmap pixels that fall on the mask already painted in the layer,
        // which clips the image to the rounded rect or shape.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Swaps the frame colour used by drawOverlay between two resource colours and asks the parent
     * to redraw.
     */
    public final void updateBorderColor(boolean useSwapColor) {
        if (useSwapColor) {
            borderColor = resources.getColor(R.color.editor_color_bolder_swap);
        } else {
            borderColor = resources.getColor(R.color.editor_color_bolder);
        }

        invalidateHost();
    }

    /**
     * Stores the options even when null; without paint, options or parent layer the border is
     * turned off and the radius zeroed. Color.parseColor throws IllegalArgumentException for a
     * colour string it cannot parse.
     */
    public final void applyBorder(ImageItem2 border) {
        borderOptions = border;
        if (borderPaint == null || border == null || splicingLayer == null) {
            hasBorder = false;
            cornerRadiusPx = 0;
            return;
        }

        hasBorder = border.showBorder;
        if (hasBorder) {
            borderWidth = EditorUtils.dpToPx(splicingLayer.context, border.imageBorderSize);
            cornerRadiusPx = EditorUtils.dpToPx(splicingLayer.context, border.imageBorderRoundSize);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(Color.parseColor(border.imageBorderColor));
        } else {
            cornerRadiusPx = 0;
        }
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void prepareDraw(Canvas paramCanvas) {
        if (splicingLayer != null) {
            int i = splicingLayer.state;
        }
    }

    /**
     * Reloads clipBounds from the shape and lays the image out again only if a bitmap is present;
     * layoutImage also waits for bitmapBounds.
     */
    @Override
    public final void onChanged() {
        clipBounds = clipShape.getBounds();

        if (bitmap != null) {
            layoutImage(true);
        }
    }

    /**
     * A null argument is ignored entirely, with no redraw. Example of the first measured load:
     * originBounds 1080 wide and a 2160x1440 bitmap give previewScale 0.5 and scaleImageHeight
     * 720.
     */
    public final void loadBitmap(PooledBitmap paramBitmap) {
        if (paramBitmap != null) {
            imageSource = paramBitmap;
            Bitmap source = paramBitmap.bitmap;
            bitmap = source;
            imageUri = paramBitmap.uri;
            if (pendingLoad) {
                pendingLoad = false;
                RectF rect = originBounds;
                if (source != null) {

                    // Template mode and restores keep their saved sizes instead of measuring the
                    // new bitmap.
                    if (!useTemplates) {
                        if (!restoring) {
                            bitmapWidth = source.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            previewScale = rect.width() / bitmapWidth;
                            scaleImageHeight = bitmap.getHeight() * previewScale;
                        }
                    }


                    bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    layoutImage(true);
                }

                // In stacked mode the parent is adjusted once the number of loaded images equals
                // the number of template URIs, or when forceAdjust is set; the AdjustTask gets the
                // width and the measured total height, and the parent's pending flags are reset.
                SplicingLayer parent = parentView;
                if (parent != null && !useTemplates) {
                    float f = rect.width();
                    int i = parent.countLoad();
                    ArrayList<?> uris = parent.templateUris;

                    if ((uris != null && i == uris.size() && parent.controller != null && !parent.useTemplates)
                            || parent.forceAdjust) {
                        float newH = parent.measureHeight(uris.size(), true);
                        SplicingController controller = parent.controller;
                        AdjustTask task = new AdjustTask(controller, f, newH, parent.elements);
                        // runOnUiThread runs the task at once when already on the UI thread,
                        // otherwise queues it there.
                        controller.activity.runOnUiThread(task);
                        parent.pendingIndex = 0;
                        parent.forceAdjust = false;
                        parent.canScale = false;
                    }
                }
            }
            // Runs for every non-null input, pendingLoad or not.
            invalidateHost();
        }
    }


    /**
     * Without any transform the image is composited in an offscreen layer with a mask and border;
     * with a transform it is drawn directly, clipped to the shape only in template mode, and with
     * no mask or border in stacked mode.
     */
    @Override
    public final void draw(Canvas paramCanvas) {


        // Exact float checks: any non-zero offset, any zoom other than 1 or any angle counts as a
        // transform.
        boolean bool0 = !(translateX == 0 && translateY == 0);

        boolean bool1 = !(scaleX == 1f && scaleY == 1f);

        final boolean hasRotation = degree != 0;
        final boolean hasTransform = bool0 || bool1 || hasRotation;

        Paint paint = bitmapPaint;

        if (!hasTransform) {
            if (bitmap != null && !bitmap.isRecycled()) {
                // The offscreen layer bounded by clipBounds makes SRC_IN compare against the mask
                // alone rather than what the canvas already holds.
                int workLayer = paramCanvas.saveLayer(clipBounds, null, Canvas.ALL_SAVE_FLAG);

                if (!useTemplates) {

                    // The mask corner is 1.4 times the border radius: with cornerRadiusPx 20 the
                    // mask uses 28 while the border stroke uses 20.
                    float corner = cornerRadiusPx * 1.4f;
                    paramCanvas.drawRoundRect(clipBounds, corner, corner, paint);

                } else {
                    paramCanvas.translate(translateX, translateY);

                    // 旋转（pivot 放到 item 局部中心）
                    paramCanvas.rotate(
                            degree,
                            clipBounds.centerX(),
                            clipBounds.centerY()
                    );

                    paramCanvas.drawPath(clipShape.getPath(), paint);
                }

                // The paint is shared with the mask drawing, so the xfermode is set only for the
                // bitmap and cleared right after.
                paint.setXfermode(xfermode);
                // 根据显示矩阵绘制内部图片
                paramCanvas.drawBitmap(bitmap, matrix, paint);
                paint.setXfermode(null);

                if (hasBorder) {
                    // borderWidth is an int, so the division truncates: a width of 5 insets by 2.
                    // The inset keeps most of the stroke inside clipBounds.
                    float halfBorder = borderWidth / 2;
                    paramCanvas.drawRoundRect(
                            clipBounds.left + halfBorder,
                            clipBounds.top + halfBorder,
                            clipBounds.right - halfBorder,
                            clipBounds.bottom - halfBorder,
                            cornerRadiusPx,
                            cornerRadiusPx,
                            borderPaint
                    );
                }
                // Restoring the layer composites the masked image and border back onto the canvas.
                paramCanvas.restoreToCount(workLayer);
            }
        } else {

            if (bitmap != null && !bitmap.isRecycled()) {

                if (useTemplates) {

                    int sc = paramCanvas.save();

                    // Clipping before translate and rotate fixes the clip in canvas coordinates
                    // while the image moves under it.
                    paramCanvas.clipPath(clipShape.getPath());
                    paramCanvas.translate(translateX, translateY);


                    paramCanvas.rotate(
                            degree,
                            clipBounds.centerX(),
                            clipBounds.centerY()
                    );


                    // 根据显示矩阵绘制内部图片
                    paramCanvas.drawBitmap(bitmap, matrix, paint);
                    paramCanvas.restoreToCount(sc);
                } else {
                    // Stacked mode with a transform sets no clip, so the image may extend past
                    // clipBounds.
                    int sc = paramCanvas.save();
                    paramCanvas.translate(translateX, translateY);


                    // 旋转（pivot 放到 item 局部中心）
                    paramCanvas.rotate(
                            degree,
                            clipBounds.centerX(),
                            clipBounds.centerY()
                    );


                    // 根据显示矩阵绘制内部图片
                    paramCanvas.drawBitmap(bitmap, matrix, paint);
                    paramCanvas.restoreToCount(sc);

                }
            }
        }


    }

    /**
     * 图片保持自己的比例 等比 缩放
     */
    public final void layoutImage(boolean force) {
        // Rebuilds matrix from the bitmap size and the layout mode, then applies zoom and flip;
        // nothing happens until both bitmapBounds and clipBounds exist.
        if (bitmapBounds != null && clipBounds != null) {

            // 图片的自身宽度
            float bmpWidth = bitmapBounds.width();
            // 图片的自身高度
            float bmpHeight = bitmapBounds.height();
            float viewWidth = clipBounds.width();
            float viewHeight = clipBounds.height();

            float scale;
            float offsetX = 0;
            float offsetY = 0;

            // Cross-multiplying compares aspect ratios without division. Example: a 2000x1000
            // bitmap in a 500x500 area gives 2000*500 > 500*1000, so it scales by height (0.5) to
            // 1000x500 and is offset horizontally.
            if (bmpWidth * viewHeight > viewWidth * bmpHeight) {
                // 图片太宽 → 以高度为基准
                scale = viewHeight / bmpHeight;
                offsetX = LayoutUtils.centerOffset(bmpWidth, scale, viewWidth, 0.5f);
            } else {
                // 图片太高 → 以宽度为基准
                scale = viewWidth / bmpWidth;
                offsetY = LayoutUtils.centerOffset(bmpHeight, scale, viewHeight, 0.5f);
            }

            float halfW = viewWidth / 2f;
            float halfH = viewHeight / 2f;

            // centerX minus half the width is clipBounds.left, so these are the area's top-left
            // corner plus the centring offset.
            float left = clipBounds.centerX() - halfW + offsetX;
            float top = clipBounds.centerY() - halfH + offsetY;

            // 缩放
            matrix.reset();

            float y = 0;
            // Template mode scales first and then moves to the area's corner, rounded to whole
            // pixels.
            if (useTemplates) {
                // 先缩放
                matrix.setScale(scale, scale);
                // 再平移
                matrix.postTranslate(Math.round(left), Math.round(top));
            } else {
                // The vertical position is rebuilt from saved data: each earlier element's height
                // at originBounds width plus its paddingTop, plus an offset taken from topHeight.
                // Example: originBounds 1000 wide and earlier bitmaps 2000x1500 and 1000x800 with
                // no padding give 750 + 800 = 1550.
                if (restoring) {
                    float originWidth = originBounds.width();

                    splicingLayer.totalHeight = 0;

                    float heightScale = 1;
                    float baseOffset = 0;

                    for (ImageLayer2 imageLayer2 : splicingLayer.elements) {

                        // The offset comes from the first element whose scaled topHeight is
                        // non-zero; while it stays zero the check repeats for the following
                        // elements.
                        if (baseOffset == 0) {
                            heightScale = splicingLayer.bounds.width() / splicingLayer.shape.height;
                            baseOffset = imageLayer2.topHeight * heightScale;
                        }

                        if (imageLayer2.index < index) {
                            float scale2 = originWidth / imageLayer2.bitmapWidth;
                            float padding = imageLayer2.paddingTop * heightScale;
                            // 累加
                            splicingLayer.totalHeight = imageLayer2.bitmapHeight * scale2 + splicingLayer.totalHeight + padding;

                        }
                    }

                    y = splicingLayer.totalHeight + baseOffset;

                } else {
                    // Outside a restore the parent reports the offset for this index.
                    y = splicingLayer.measureHeight(index, false);
                }

                // 先缩放
                float scale2 = originBounds.width() / bitmapBounds.width();
                matrix.setScale(scale2, scale2);

                // 再平移
                matrix.postTranslate(0, Math.round(y));


            }

            // Image rect after layout but before zoom and flip.
            RectF rectF = new RectF();
            matrix.mapRect(rectF, bitmapBounds);
            // 设置左右预留的 padding
            if (!useTemplates && borderOptions != null && borderOptions.showTop) {
                if (layoutWidth != 0) {
                    float p = originBounds.width() / layoutWidth;
                    float left2 = borderOptions.paddingLeft * p;
                    float right2 = borderOptions.paddingRight * p;
                    rectF.set(left2, rectF.top, rectF.right - right2, rectF.bottom);
                }
            }

            // In template mode clipBounds stays as the shape gave it.
            if (!useTemplates) {
                clipBounds.set(rectF);
            }

            // A restore rescales the saved offset by the new rect size over the saved fitBounds
            // and by the saved zoom: translateX 10, widths 1080 over 540, scaleX 1.5 give 30.
            if (restoring) {
                if (Math.abs(translateX) > 0 || Math.abs(translateY) > 0) {

                    float scaleX = rectF.width() / fitBounds.width();
                    float scaleY = rectF.height() / fitBounds.height();

                    translateX = translateX * scaleX * this.scaleX;
                    translateY = translateY * scaleY * this.scaleY;

                }
            } else {
                // 矩阵缩放
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();

                matrix.postScale(scaleX, scaleY, centerX, centerY);
            }

            float centerX = rectF.centerX();
            float centerY = rectF.centerY();

            // During a restore the saved zoom is applied here together with the flip and the flag
            // is cleared, so this branch runs once per restore; otherwise zoom was applied above
            // and only the flip is added.
            if (restoring) {
                restoring = false;
                matrix.postScale(this.scaleX * flipX, this.scaleY * flipY, centerX, centerY);
            } else {
                matrix.postScale(1.0f * flipX, 1.0f * flipY, centerX, centerY);
            }


            // Records where the image now lands.
            matrix.mapRect(fitBounds, bitmapBounds);


        }
    }

    // 点是否在图片区域内
    public final boolean containsPoint(float paramFloat1, float paramFloat2) {

        // Template mode tests the shape itself; stacked mode tests clipBounds, whose contains
        // excludes the right and bottom edges.
        boolean result = false;
        if (useTemplates) {
            if (clipShape.contains(paramFloat1, paramFloat2)) {
                result = true;
            }
        } else {
            if (clipBounds.contains(paramFloat1, paramFloat2)) {
                result = true;
            }
        }
        return result;
    }


    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void onResult(Object paramObject) {
        // Receives the result of the TaskGroup from restoreFromJson. Any other type throws
        // ClassCastException; null passes through and loadBitmap ignores it.
        loadBitmap((PooledBitmap) paramObject);
    }


    @Override
    public final void drawOverlay(Canvas canvas) {
        // The frame is drawn only while the parent's state is 8 and bit 0x20 is clear; bit 8 gives
        // a solid line, otherwise bit 0x10 a dashed one, otherwise solid.
        int i = state;

        if (splicingLayer == null || splicingLayer.state != 8 || (i & 0x20) == 32) {
            return;
        }


        RectF srcBounds = clipBounds;
        Paint paint = framePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(borderColor);
        if ((i & 8) == 8) {
            paint.setPathEffect(null);
        } else if ((i & 0x10) == 16) {
            paint.setPathEffect(dashEffect);
        } else {
            paint.setPathEffect(null);
        }

        if (useTemplates) {
            Path path = clipPath;
            path.set(clipShape.getPath());
            Matrix matrix = scaleMatrix;
            matrix.reset();
            // Shrinks the path by 5 px in each dimension around the bounds centre: bounds 200 wide
            // give 195 / 200 = 0.975.
            matrix.setScale((srcBounds.width() - 5f) / srcBounds.width(), (srcBounds.height() - 5f) / srcBounds.height(),
                    srcBounds.centerX(), srcBounds.centerY());
            path.transform(matrix);
            canvas.drawPath(path, paint);
        } else {

            // 画的外边框，注意 不是image 而是 外边框
            canvas.drawRect(srcBounds, framePaint);
        }


    }

    public final TaskGroup restoreFromJson(JSONObject json, RenderStage paramRenderStage)
    {
        // Makes the next layoutImage reuse the saved position, zoom and translation once.
        restoring = true;
        Uri localUri = Uri.parse(json.getString("IMAGE"));
        imageUri = localUri;
        TaskGroup localTaskGroup = new TaskGroup(paramRenderStage, localUri);
        JSONArray presets = json.getJSONArray("PRESETS");
        int size = presets.size();
        // Each PRESETS entry becomes one PresetTask in the group, reading its own settings and
        // reporting back to this layer.
        for (int i = 0; i < size; i++)
        {
            JSONObject presetJson = presets.getJSONObject(i);
            int processType = presetJson.getIntValue("ProcessType");
            PresetTask localPresetTask = new PresetTask(paramRenderStage, processType);
            localPresetTask.lifecycle = this;
            localPresetTask.copyBitmap = true;
            if (splicingLayer != null)
            {
                Context localContext = splicingLayer.context;
                if (localContext != null) {
                    // Intensity is 2 when this call returns at least 1, otherwise 1; it keeps its
                    // default when there is no layer or context.
                    if (com.bumptech.glide.d_2.w(localContext) >= 1) {
                        localPresetTask.intensity = 2.0f;
                    } else {
                        localPresetTask.intensity = 1.0f;
                    }
                }
            }

            localPresetTask.sourceUri = localUri;
            localPresetTask.readFromJson(presetJson);
            localTaskGroup.add(localPresetTask);
        }

        JSONObject params = json.getJSONObject("Params");
        // getFloatValue and getIntValue give 0 for absent keys, so a save missing one restores
        // that field as 0, for example ScaleX 0.
        if (params != null)
        {
            this.translateX = params.getFloatValue("TranslateX");
            this.translateY = params.getFloatValue("TranslateY");

            this.scaleX = params.getFloatValue("ScaleX");
            this.scaleY = params.getFloatValue("ScaleY");

            this.flipX = params.getFloatValue("FlipX");
            this.flipY = params.getFloatValue("FlipY");


            this.degree = params.getFloatValue("Degree");
            this.fillet = params.getFloatValue("Fillet");
            this.isRegular = params.getBoolean("isRegular");
            this.scaleImageHeight = params.getFloatValue("ScaleImageHeight");
            this.index = params.getIntValue("Index");
            this.paddingTop = params.getFloatValue("PaddingTop");
            this.useTemplates = params.getBooleanValue("IsUseTemplates");
            this.viewBoundsWidth = params.getFloatValue("ViewBoundsWidth");
            this.previewScale = params.getFloatValue("PreviewScale");
            this.bitmapWidth = params.getFloatValue("BitmapWidth");
            this.bitmapHeight = params.getFloatValue("BitmapHeight");
            this.topHeight = params.getFloatValue("TopHeight");
            this.layoutWidth = params.getFloatValue("LayoutWidth");
            String localStr = params.getString("IMAGE");
            // A non-empty IMAGE inside Params replaces the top-level image URI.
            if (!TextUtils.isEmpty(localStr)) {
                this.imageUri = Uri.parse(localStr);
            }
            JSONArray originArray = params.getJSONArray("OriginMapViewBounds");
            // Each rect is applied only when its array has exactly 4 entries, read as left, top,
            // right, bottom like serialize writes them.
            if ((originArray != null) && (originArray.size() == 4)) {
                float left, top, right, bottom;
                left = originArray.getFloatValue(0);
                top = originArray.getFloatValue(1);
                right = originArray.getFloatValue(2);
                bottom = originArray.getFloatValue(3);
                this.originBounds.set(left, top, right, bottom);
            }
            JSONArray fitBounds = params.getJSONArray("FitBounds");
            if ((fitBounds != null) && (fitBounds.size() == 4)) {
                float left, top, right, bottom;
                left = fitBounds.getFloatValue(0);
                top = fitBounds.getFloatValue(1);
                right = fitBounds.getFloatValue(2);
                bottom = fitBounds.getFloatValue(3);
                this.fitBounds.set(left, top, right, bottom);
            }
            JSONArray clipBounds = params.getJSONArray("ClipBounds");
            if ((clipBounds != null) && (clipBounds.size() == 4)) {
                float left, top, right, bottom;
                left = clipBounds.getFloatValue(0);
                top = clipBounds.getFloatValue(1);
                right = clipBounds.getFloatValue(2);
                bottom = clipBounds.getFloatValue(3);
                this.clipBounds.set(left, top, right, bottom);
            }
        }
        // The returned group delivers its result to onResult.
        localTaskGroup.lifecycle = this;
        return localTaskGroup;
    }


    @Override
    public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
        // The detector reports the change since the previous event, so multiplying gives the
        // gesture's running total: 1.1 then 1.1 again reaches 1.21.
        float f = paramScaleGestureDetector.getScaleFactor();
        applyScale(lastScaleX * f, lastScaleY * f);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
        // A pinch is accepted only when state is exactly 8; the running factors restart at 1.
        if (state == 8) {
            scaleInProgress = true;
            lastScaleX = 1f;
            lastScaleY = 1f;
            return true;
        }
        return false;
    }


    @Override
    public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {
        scaleInProgress = false;
    }

    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {

        // The detector sees the event first. While a pinch runs the method returns before
        // savedMatrix is overwritten, keeping the snapshot from before the gesture.
        scaleDetector.onTouchEvent(paramMotionEvent);
        if (scaleInProgress) {
            return true;
        }
        savedMatrix.set(matrix);

        // The result is true on ACTION_DOWN inside the image or when state is 8, on a one-finger
        // ACTION_MOVE, and false otherwise.
        int action = paramMotionEvent.getAction();
        int x = (int) paramMotionEvent.getX();
        int y = (int) paramMotionEvent.getY();
        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = containsPoint(x, y);
                if (state == 8) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                x = (int) paramMotionEvent.getX(1);
                y = (int) paramMotionEvent.getY(1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (paramMotionEvent.getPointerCount() == 1) {
                    result = true;
                }
                break;

        }
        return result;
    }


    /**
     * Writes IMAGE, then the image session's own entries in the same object, then a Params object
     * with the same keys restoreFromJson reads; rects are written as left, top, right, bottom
     * arrays. The host must be a PhotoEditorActivity.
     */
    @Override
    public final void serialize(JsonWriter paramJsonWriter) throws IOException {
        paramJsonWriter.beginObject();
        paramJsonWriter.name("IMAGE");
        paramJsonWriter.value(imageUri.toString());
        EditorHost editorHost = splicingLayer.callback.host;
        Uri uri = imageUri;
        PresetList session = ((PhotoEditorActivity) editorHost).getImageSession(uri);
        if (session != null) {
            session.serialize(paramJsonWriter);
        }

        paramJsonWriter.name("Params");
        paramJsonWriter.beginObject();


        paramJsonWriter.name("TranslateX");
        paramJsonWriter.value(translateX);

        paramJsonWriter.name("TranslateY");
        paramJsonWriter.value(translateY);

        paramJsonWriter.name("ScaleX");
        paramJsonWriter.value(scaleX);

        paramJsonWriter.name("ScaleY");
        paramJsonWriter.value(scaleY);

        paramJsonWriter.name("FlipX");
        paramJsonWriter.value(flipX);

        paramJsonWriter.name("FlipY");
        paramJsonWriter.value(flipY);


        paramJsonWriter.name("Fillet");
        paramJsonWriter.value(this.fillet);

        paramJsonWriter.name("Degree");
        paramJsonWriter.value(degree);

        paramJsonWriter.name("isRegular");
        paramJsonWriter.value(isRegular);

        paramJsonWriter.name("ScaleImageHeight");
        paramJsonWriter.value(scaleImageHeight);

        paramJsonWriter.name("Index");
        paramJsonWriter.value(index);

        paramJsonWriter.name("PaddingTop");
        paramJsonWriter.value(paddingTop);

        paramJsonWriter.name("IsUseTemplates");
        paramJsonWriter.value(useTemplates);

        paramJsonWriter.name("ViewBoundsWidth");
        paramJsonWriter.value(viewBoundsWidth);

        paramJsonWriter.name("PreviewScale");
        paramJsonWriter.value(previewScale);

        paramJsonWriter.name("BitmapWidth");
        paramJsonWriter.value(bitmapWidth);

        paramJsonWriter.name("BitmapHeight");
        paramJsonWriter.value(bitmapHeight);

        paramJsonWriter.name("TopHeight");
        paramJsonWriter.value(topHeight);

        paramJsonWriter.name("LayoutWidth");
        paramJsonWriter.value(layoutWidth);

        paramJsonWriter.name("OriginMapViewBounds");
        paramJsonWriter.beginArray();
        RectF rectF = originBounds;
        paramJsonWriter.value(rectF.left);
        paramJsonWriter.value(rectF.top);
        paramJsonWriter.value(rectF.right);
        paramJsonWriter.value(rectF.bottom);
        paramJsonWriter.endArray();

        paramJsonWriter.name("FitBounds");
        paramJsonWriter.beginArray();
        rectF = fitBounds;
        paramJsonWriter.value(rectF.left);
        paramJsonWriter.value(rectF.top);
        paramJsonWriter.value(rectF.right);
        paramJsonWriter.value(rectF.bottom);
        paramJsonWriter.endArray();

        paramJsonWriter.name("ClipBounds");
        paramJsonWriter.beginArray();
        rectF = clipBounds;
        paramJsonWriter.value(rectF.left);
        paramJsonWriter.value(rectF.top);
        paramJsonWriter.value(rectF.right);
        paramJsonWriter.value(rectF.bottom);
        paramJsonWriter.endArray();

        paramJsonWriter.endObject();
        paramJsonWriter.endObject();
    }


    /**
     * Returns the live clipBounds object, so a caller changing it changes this layer.
     */
    @Override
    public final RectF getBounds2() {
        return clipBounds;
    }


    @Override
    public final void setState(int cmd) {
        throw null;
    }

    /**
     * Does nothing when there is no parent layer.
     */
    public final void invalidateHost() {
        if (splicingLayer != null) {
            splicingLayer.refresh();
        }
    }

    /**
     * 应用缩放
     * <p>
     * 根据用户 双指触摸屏幕，得到的 缩放 的百分比，在原来的比例上动态 增加 或者 减少
     */
    public final void applyScale(float sx, float sy) {
        // Adds the step since the last call, not the ratio: with scaleX 1.5, lastScaleX 1.1 and sx
        // 1.21, scaleX becomes 1.61.
        float deltaX = sx - lastScaleX;
        float deltaY = sy - lastScaleY;
        // 累计增加
        scaleX += deltaX;
        scaleY += deltaY;

        // 上次的值
        matrix.set(savedMatrix);

        matrix.mapRect(fitBounds, bitmapBounds);
        // 以当前图片区域的中心为缩放锚点
        matrix.postScale(sx, sy, fitBounds.centerX(), fitBounds.centerY());
        matrix.mapRect(fitBounds, bitmapBounds);
        // 记录本次的缩放值
        lastScaleX = sx;
        lastScaleY = sy;
        // 标记改变
        changed = true;
        // 限制缩放范围
        if (scaleX < 0.5f) {
            scaleY = 0.5f;
            scaleX = 0.5f;
        }
        if (scaleX > 3f) {
            scaleY = 3;
            scaleX = 3;
        }
        // layoutImage resets matrix and applies scaleX and scaleY, replacing the postScale above
        // whenever bitmapBounds and clipBounds are set.
        layoutImage(true);
    }




}

/*
 * Shows one image clipped to the outline of a template cell (a PathElement) on a poster layer,
 * with pinch zoom, an optional outline and JSON output. The bitmap arrives through onResult and
 * loadData; the first one sets bitmapBounds, and fitMatrix builds drawMatrix so the image covers
 * viewBounds, then applies the user scale and flips about the image centre. The shape reports
 * outline changes to onChanged, which rereads viewBounds and refits. Touch events go first to a
 * ScaleGestureDetector whose onScale feeds scaleBy, which updates scaleX and scaleY and refits;
 * draw then clips or masks the bitmap to the path.
 */
package app.editor.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;

import app.collage.ResultCallback;
import app.crop.ContentListener;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.text.BaseLayer;
import app.editor.text.PosterLayer;
import crop.CropView;
import editor.flip.Mirror;
import photo.gallery.editor.R;
import template.PathElement;
import layout.LayoutUtils;

public final class ClipImageTool implements Overlay, ResultCallback, ContentListener {

    public final PosterLayer editor;
    public final Resources resources;
    public final Paint strokePaint;
    /**
     * Dashes 5 pixels on and 15 off, used for the outline when state has bit 16 but not bit 8.
     */
    public final DashPathEffect dashEffect;
    public final Paint bitmapPaint;
    /**
     * SRC_IN keeps the bitmap only where the path was already filled in the same layer.
     */
    public final PorterDuffXfermode xfermode;
    public final ScaleGestureDetector scaleDetector;
    /**
     * The cell outline's bounds, reread in refresh; fitMatrix fits the bitmap to it and draw
     * rotates about its centre.
     */
    public RectF viewBounds = new RectF();
    public PathElement shape;
    /**
     * Bit flags read by drawOverlay: 32 hides the outline, 8 draws it solid, 16 dashed.
     * onScaleBegin and onTouchEvent compare the whole value to 8.
     */
    public int state;
    public Bitmap bitmap;
    /**
     * Set once from the first loaded bitmap; fitMatrix returns at once while it is null.
     */
    public RectF bitmapBounds;
    public Matrix drawMatrix = new Matrix();
    public int borderColor;
    public PooledBitmap layerData;
    public Uri imageUri;
    public final Path clipPath = new Path();
    public final Matrix boundsMatrix = new Matrix();
    /**
     * bitmapBounds as mapped by drawMatrix after each fit or scale; a pending rescale takes its
     * size as the previous one, and serialize writes it.
     */
    public final RectF fitBounds = new RectF();
    /**
     * scalingPending makes the next fitMatrix rescale the translation and apply the scale together
     * with the flips, then clears itself; scaling is true while a pinch runs.
     */
    public boolean scalingPending = false, scaling = false;
    public boolean firstLoad;
    /** Set when the cell was made from the poster template rather than restored. */
    public boolean fromTemplate;
    public final RectF originBounds = new RectF(CropView.unitRect);
    public float translateX = 0;
    public float translateY = 0;
    public float degree = 0;
    /** Set when the operate panel has turned this item by its buttons. */
    public boolean rotationChanged;
    public float scaleX = 1;
    public float scaleY = 1;
    public Mirror mirrorMode = Mirror.NONE;
    /**
     * Multiplied into the last scale of fitMatrix about the image centre, so a value of -1 mirrors
     * that axis.
     */
    public float flipX = 1;
    public float flipY = 1;

    public float fillet = 0.01f;

    public boolean regular = true;

    public boolean changed = false;
    /**
     * Snapshot of drawMatrix taken on each touch event outside a pinch; scaleBy restarts from it.
     */
    public Matrix savedMatrix = new Matrix();
    public float lastScaleX = 1.0f, lastScaleY = 1.0f;

    {
        firstLoad = true;
        lastScaleX = 1.0f;
        lastScaleY = 1.0f;
    }

    public ClipImageTool(PosterLayer editor, PathElement pathElement) {
        this.editor = editor;
        resources = editor.context.getResources();
        this.shape = pathElement;
        // Registers this as the shape's listener so outline changes reach onChanged.
        this.shape.listener = this;
        resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dashEffect = new DashPathEffect(new float[]{5f, 15}, 0);
        bitmapPaint = new Paint();
        bitmapPaint.setStrokeWidth(1F);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setAntiAlias(true);
        state = 32;
        scaleDetector = new ScaleGestureDetector(editor.context, this);
        borderColor = resources.getColor(R.color.editor_color_bolder);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void prepareDraw(Canvas canvas) {
        if (null != editor) {
            int mode = editor.mode;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onChanged() {
        refresh();
    }

    /** Fits the content to the cell outline again and redraws it. */
    public void refresh() {
        // viewBounds is taken from the shape before fitting; with no bitmap yet, only the bounds
        // are stored.
        viewBounds = shape.getBounds();
        if (null != bitmap) {
            fitMatrix(true);
        }
    }

    public void loadData(PooledBitmap result) {
        layerData = result;
        bitmap = result.bitmap;
        // Only the first non-null bitmap sets bitmapBounds and fits; later loads swap the pixels
        // under the existing drawMatrix, and every load asks for a redraw.
        if (null != bitmap && firstLoad) {
            firstLoad = false;
            bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            fitMatrix(true);
        }
        notifyChanged();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean regularT = translateX != 0 || translateY != 0;
        boolean regularS = (scaleX != 1 || scaleY != 1);
        final Paint paint = bitmapPaint;
        // A moved, scaled or rotated image is clipped to the path on the canvas. Otherwise a layer
        // bounded by viewBounds is filled with the path and the bitmap drawn over it with SRC_IN,
        // so only pixels under the path remain.
        if (regularT || regularS || degree != 0) {
            int save = canvas.save();
            canvas.clipPath(shape.getPath());
            if (null != bitmap) {
                canvas.translate(translateX, translateY);
                canvas.rotate(degree, viewBounds.centerX(), viewBounds.centerY());
                canvas.drawBitmap(bitmap, drawMatrix, paint);
            }
            canvas.restoreToCount(save);
        } else {
            if (null != bitmap) {
                int save = canvas.saveLayer(viewBounds, null, Canvas.ALL_SAVE_FLAG);
                canvas.translate(translateX, translateY);
                canvas.rotate(degree, viewBounds.centerX(), viewBounds.centerY());
                canvas.drawPath(shape.getPath(), paint);
                bitmapPaint.setXfermode(xfermode);
                canvas.drawBitmap(bitmap, drawMatrix, paint);
                // bitmapPaint is used again to fill the path and draw the bitmap on later calls,
                // so its transfer mode must be cleared here.
                bitmapPaint.setXfermode(null);
                canvas.restoreToCount(save);
            }
        }
    }

    public void fitMatrix(boolean reset) {
        if (null == bitmapBounds || null == viewBounds) {
            return;
        }
        float w = bitmapBounds.width();
        float h = bitmapBounds.height();
        float matchW = viewBounds.width();
        float matchH = viewBounds.height();
        float offsetX = 0;
        float offsetY = 0;
        // Comparing w*matchH with matchW*h tests w/h against matchW/matchH without dividing.
        // Example: a 400 by 200 bitmap in a 100 by 100 cell gives 40000 against 20000, so the
        // wider image is scaled by height, 100/200 = 0.5, to 200 by 100 and offset along x.
        float matchAspect = matchW * h;
        float bitmapAspect = w * matchH;
        float scale;
        if (bitmapAspect > matchAspect) {
            scale = matchH / h;
            offsetX = LayoutUtils.centerOffset(w, scale, matchW, 0.5F);
        } else {
            scale = matchW / w;
            offsetY = LayoutUtils.centerOffset(h, scale, matchH, 0.5F);
        }
        float halfW = matchW / 2;
        float halfH = matchH / 2;
        // Centre minus half size is the cell's left and top edge; the offset is added, then
        // rounded to whole pixels when translating.
        float x = viewBounds.centerX() - halfW + offsetX;
        float y = viewBounds.centerY() - halfH + offsetY;
        drawMatrix.reset();
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(Math.round(x), Math.round(y));
        RectF mappedBorder = new RectF();
        drawMatrix.mapRect(mappedBorder, bitmapBounds);
        // scaleX and scaleY are applied once either way: here when no rescale is pending, or below
        // with the flips when one is. A pending rescale also scales the translation by the ratio
        // of the new fitted size to the previous fitBounds.
        if (scalingPending) {
            float wOffset = Math.abs(translateX);
            float hOffset = Math.abs(translateY);
            if (wOffset > 0 || hOffset > 0) {
                float wr = mappedBorder.width() / fitBounds.width();
                float hr = mappedBorder.height() / fitBounds.height();
                translateX = translateX * wr * scaleX;
                translateY = translateY * hr * scaleY;
            }
        } else {
            float centerX = mappedBorder.centerX();
            float centerY = mappedBorder.centerY();
            drawMatrix.postScale(scaleX, scaleY, centerX, centerY);
        }
        float centerX = mappedBorder.centerX();
        float centerY = mappedBorder.centerY();
        if (scalingPending) {
            scalingPending = false;
            float fixScaleX = scaleX * flipX;
            float fixScaleY = scaleY * flipY;
            drawMatrix.postScale(fixScaleX, fixScaleY, centerX, centerY);
        } else {
            float fixScaleX = 1.0F * flipX;
            float fixScaleY = 1.0F * flipY;
            drawMatrix.postScale(fixScaleX, fixScaleY, centerX, centerY);
        }
        drawMatrix.mapRect(fitBounds, bitmapBounds);
    }

    @Override
    public void setState(int state) {
        throw null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onResult(Object result) {
        PooledBitmap pb = (PooledBitmap) result;
        loadData(pb);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        int stateLocal = state;
        // The outline shows only in editor mode 8 and only while state bit 32 is clear.
        if (null == editor || editor.mode != 8) return;

        if ((stateLocal & 32) == 32)
            return;

        final Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(borderColor);

        // Bit 8 takes precedence over 16, so a state with both draws a solid line.
        if ((stateLocal & 8) == 8) {
            paint.setPathEffect(null);
        } else if ((stateLocal & 16) == 16) {
            paint.setPathEffect(dashEffect);
        } else {
            paint.setPathEffect(null);
        }

        final Path path = clipPath;
        path.set(shape.getPath());
        Matrix matrix = boundsMatrix;
        matrix.reset();
        // Shrinks the path by 5 pixels in each dimension about the cell centre; for a 105 pixel
        // wide cell sx is 100/105.
        float sx = (viewBounds.width() - 5) / viewBounds.width();
        float sy = (viewBounds.height() - 5) / viewBounds.height();
        matrix.setScale(sx, sy, viewBounds.centerX(), viewBounds.centerY());
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    public void notifyChanged() {
        BaseLayer layer = editor;
        if (null != layer)
            layer.requestRedraw();
    }

    /** Refits the content with the current scaleX/scaleY (fitMatrix). */
    public void updateScale(boolean reset) {
        fitMatrix(reset);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // getScaleFactor is the change since the previous event, so multiplying by lastScale gives
        // the factor since the pinch began, which scaleBy expects.
        scaleBy(lastScaleX * scaleFactor, lastScaleY * scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch starts only when state is exactly 8; while this returns false, no onScale calls
        // follow.
        if (state == 8) {
            scaling = true;
            lastScaleX = 1.0f;
            lastScaleY = 1.0f;
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        ScaleGestureDetector detector = scaleDetector;
        detector.onTouchEvent(event);
        // Every event reaches the detector first, and while a pinch runs it is consumed here.
        if (scaling) return true;
        savedMatrix.set(drawMatrix);
        int type = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean inside = false;
        switch (type) {
            case MotionEvent.ACTION_DOWN:
                inside = shape.contains(x, y);
                if (state == 8)
                    return true;
                break;
            case MotionEvent.ACTION_MOVE: {
                int c = event.getPointerCount();
                if (c == 1) {
                    inside = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                event.getX(1);
                event.getY(1);
                break;
            }
        }
        return inside;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("IMAGE");
        // imageUri must be set and the editor's host must be a PhotoEditorActivity; the image's
        // preset session is written inline before the nested Params object.
        writer.value(imageUri.toString());
        PresetList data = ((PhotoEditorActivity) editor.callback.host).getImageSession(imageUri);
        if (null != data)
            data.serialize(writer);
        writer.name("Params");
        writer.beginObject();
        writer.name("TranslateX");
        writer.value(translateX);
        writer.name("TranslateY");
        writer.value(translateY);
        writer.name("ScaleX");
        writer.value(scaleX);
        writer.name("ScaleY");
        writer.value(scaleY);
        writer.name("FlipX");
        writer.value(flipX);
        writer.name("FlipY");
        writer.value(flipY);
        writer.name("Fillet");
        writer.value(fillet);
        writer.name("Degree");
        writer.value(degree);
        writer.name("isRegular");
        writer.value(regular);
        writer.name("OriginMapViewBounds");
        writer.beginArray();
        {
            writer.value(originBounds.left);
            writer.value(originBounds.top);
            writer.value(originBounds.right);
            writer.value(originBounds.bottom);
        }
        writer.endArray();
        writer.name("FitBounds");
        writer.beginArray();
        writer.value(fitBounds.left);
        writer.value(fitBounds.top);
        writer.value(fitBounds.right);
        writer.value(fitBounds.bottom);
        writer.endArray();
        writer.endObject();
        writer.endObject();
    }

    @Override
    public RectF getBounds2() {
        return viewBounds;
    }

    /**
     * sx and sy are cumulative gesture factors, so only the change since the last call is added to
     * scaleX and scaleY. lastScale is reset to 1 when a pinch begins, so each gesture measures
     * from its own start. Scale is clamped to 0.5 to 3, and the clamp forces
     * scaleY to equal scaleX.
     */
    public void scaleBy(float sx, float sy) {
        if (drawMatrix == null) {
            drawMatrix = new Matrix();
        }
        if (savedMatrix == null) {
            savedMatrix = new Matrix();
        }
        // Example: pinch factors 1.2 then 1.1 pass sx 1.2 then 1.32, so scaleX goes from 1 to 1.2
        // to 1.32.
        float dsx = sx - lastScaleX;
        float dsy = sy - lastScaleY;
        scaleX += dsx;
        scaleY += dsy;
        drawMatrix.set(savedMatrix);
        drawMatrix.mapRect(fitBounds, bitmapBounds);
        drawMatrix.postScale(sx, sy, fitBounds.centerX(), fitBounds.centerY());
        drawMatrix.mapRect(fitBounds, bitmapBounds);
        lastScaleX = sx;
        lastScaleY = sy;
        changed = true;
        if (scaleX < 0.5f) {
            scaleY = scaleX = 0.5f;
        }
        if (scaleX > 3.0f) {
            scaleY = scaleX = 3.0f;
        }
        fitMatrix(true);
    }

    public void setSwapColor(boolean b) {
        Resources r = resources;
        if (b) {
            borderColor = r.getColor(R.color.editor_color_bolder_swap);
        } else {
            borderColor = r.getColor(R.color.editor_color_bolder);
        }
        // Redraws so the outline shows the new colour.
        notifyChanged();
    }
}

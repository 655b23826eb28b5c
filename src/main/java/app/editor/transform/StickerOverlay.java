/*
 * Draws a loaded photo over the canvas with a selectable blend: paint carries one of the
 * blendModes transfer modes and an alpha of 204. The image arrives through onResult, which sizes
 * bounds from the drawable and, for a freshly placed item, scales it to cover the view and centres
 * it. fromJson restores the blend index and transform and sets loaded so that this fit is skipped.
 * drawContent then draws the bitmap into bounds, and serialize writes the blend index together
 * with the base and sticker data.
 */
package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.io.IOException;

import app.collage.ResultCallback;
import app.editor.text.DualExposureLayer;
import c4.BitmapHolderDrawable;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.RecordedPath;
import r5.StickerData;

public final class StickerOverlay extends AbstractStickerItem implements ResultCallback {
    public final StickerData stickerData;
    public final Paint paint;
    public Drawable drawable;
    public Bitmap bitmap;
    /**
     * Set by fromJson so that onResult keeps the restored transform instead of fitting the image
     * to the view.
     */
    public boolean loaded = false;
    /**
     * While true, a double tap does not refit the item.
     */
    public boolean locked = false;
    public long lastTapTime = 0;
    /**
     * Index into blendModes; 3 is DARKEN, the mode the constructor sets on paint.
     */
    public int blendModeIndex = 3;
    /**
     * Paint alpha for every mode except the last; 204 of 255 is 80% opacity.
     */
    public int alpha = 204;
    /** Set by the dual exposure panel for a photo the user may pick and move. */
    public boolean selectable = false;

    /** The current scale of the item (1 is the size it was placed at). */
    public final float getScale() {
        return scaleX;
    }
    /**
     * Index 0 is null, which clears the paint's transfer mode back to normal source-over drawing.
     * Indexes 1 to 6 follow the listed order, so 6 is MULTIPLY.
     */
    public final Xfermode[] blendModes = {null, new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN), new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY), new PorterDuffXfermode(PorterDuff.Mode.ADD), new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    };

    @Override
    public final void prepareDraw(Canvas canvas) {
        super.hideDelete = true;
        super.prepareDraw(canvas);
    }

    @Override
    public final void prepare() {

    }

    /**
     * Starts paint in DARKEN at alpha 204, the same mode that blendModeIndex 3 picks from
     * blendModes.
     */
    public StickerOverlay(DualExposureLayer parent, StickerData stickerData) {
        super(parent);
        this.stickerData = stickerData;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        int touchSlop = ViewConfiguration.get(parent.context).getScaledTouchSlop();
        RecordedPath brushPath = new RecordedPath();
        StrokePath path = new StrokePath("path");
        this.actionType = 3;
    }

    /**
     * Reads the sticker data from EditorSticker and the blend from ferModeIndex, which must lie in
     * 0 to 6 or the array lookup throws. restoreParams is then given the same object.
     */
    public static StickerOverlay fromJson(DualExposureLayer parent, JSONObject json) {
        StickerOverlay stickerOverlay = new StickerOverlay(parent, StickerData.parse(json.getJSONObject("EditorSticker")));
        stickerOverlay.blendModeIndex = json.getIntValue("ferModeIndex");
        Xfermode xfermode = stickerOverlay.blendModes[stickerOverlay.blendModeIndex];
        stickerOverlay.paint.setXfermode(xfermode);
        stickerOverlay.restoreParams(json, null);
        stickerOverlay.loaded = true;
        return stickerOverlay;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (drawable != null) {
            // the last blend mode is drawn fully opaque
            if (blendModeIndex == blendModes.length - 1) {
                // Opacity is chosen on every draw, so a change of blendModeIndex shows on the next
                // frame.
                paint.setAlpha(255);
            } else {
                paint.setAlpha(alpha);
            }
            // Bitmap drawables are stretched into bounds with paint, so blend and alpha apply. A
            // holder with no bitmap yet draws nothing.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                canvas.drawBitmap(bitmap, null, this.bounds, paint);
            } else if (drawable instanceof BitmapHolderDrawable) {
                bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, this.bounds, paint);
                }
            } else {
                // Other drawables draw with their own bounds and paint, so blend mode and alpha
                // are not applied.
                drawable.draw(canvas);
            }
        }
    }


    @Override
    public final void drawPreview(Canvas canvas) {
    }

    /**
     * Image size in pixels, set by onResult; null until then.
     */
    public RectF bounds;


    @Override
    public final void restoreBounds(RectF bounds, RectF originBounds, RectF unitArea, boolean freeCrop) {
        super.restoreBounds(bounds, originBounds, unitArea, freeCrop);
    }

    /**
     * View size used by the double tap fit and by the first fit in onResult.
     */
    public int viewWidth, viewHeight;

    /**
     * Same double tap fit as the brush: the scale is the larger of viewWidth/width and
     * viewHeight/height so the image covers the view, and the offset moves its centre to the view
     * centre.
     */
    @Override
    public final void resetTouch(MotionEvent event) {
        // a second tap within 220 ms fits the item back to the view
        if (System.currentTimeMillis() - lastTapTime < 220 && !locked) {
            RectF r = this.displayRect;

            float currentWidth = r.width();
            float currentHeight = r.height();

            float scaleX = viewWidth / currentWidth;
            float scaleY = viewHeight / currentHeight;

            float tx = r.centerX() - viewWidth / 2;
            float ty = r.centerY() - viewHeight / 2;

            float scale = Math.max(scaleX, scaleY);
            if (Float.isNaN(degree)) {
                degree = 0;
            }
            restoreTransform(scale, scale, -tx, -ty);
        }
        lastTapTime = System.currentTimeMillis();
        super.resetTouch(event);
    }


    @Override
    public final void onStart() {

    }

    @Override
    public final void serializeExtra(JsonWriter writer) {

    }


    /**
     * A null result leaves bounds and transform unchanged. Bounds comes from the intrinsic size
     * for BitmapDrawable and from the held bitmap for BitmapHolderDrawable, kept as before if that
     * bitmap is null. For any other drawable it comes from the drawable's own bounds.
     */
    @Override
    public final void onResult(Object result) {
        drawable = (Drawable) result;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            } else {
                bounds = new RectF(drawable.copyBounds());
            }
            if (ensureTransform()) {
                refresh();
            }

            // Only a newly placed item is fitted. A 400 by 300 display rect in a 1200 by 1200 view
            // scales by max(3, 4), which is 4, and its centre then moves to 600, 600.
            if (!loaded) {
                RectF r = this.displayRect;

                float currentWidth = r.width();
                float currentHeight = r.height();

                float scaleX = viewWidth / currentWidth;
                float scaleY = viewHeight / currentHeight;

                float scale = Math.max(scaleX, scaleY);
                this.applyScale(scale, scale, true);

                float px = viewWidth / 2;
                float py = viewHeight / 2;
                float tx = px - r.centerX();
                float ty = py - r.centerY();
                this.translate(tx, ty);
            }

        }
    }

    /**
     * ferModeIndex goes before the base fields and is the key fromJson reads back.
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
     * Null until onResult has sized it.
     */
    @Override
    public final RectF getBounds2() {
        return bounds;
    }
}

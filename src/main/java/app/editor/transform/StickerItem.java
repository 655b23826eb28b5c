/*
 * Draws one sticker on the editor canvas as a layer item whose drawable arrives later through
 * onResult. onResult sizes the bounds rectangle from that drawable, and for stickers not restored
 * from JSON it also adds a random offset and a bounce. drawContent then paints into those bounds,
 * mirrored when flip is 1. A top-icon tap toggles flip, and a bottom-icon tap asks the editor
 * activity to add another image layer from the current layer's active sticker. One-finger drags
 * collapse the expanded sticker panel reached through editorRef.
 */
package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.ResultCallback;
import app.editor.PhotoEditorListener;
import c4.BitmapHolderDrawable;
import r5.StickerData;
import app.sticker.listener.StickerListener;
import app.editor.text.StickerLayer;
import app.editor.util.EditorUtils;
import app.mivarex.StickerFragment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public final class StickerItem extends AbstractStickerItem implements ResultCallback {

    public final Random random = new Random();
    public final Paint paint;
    public final StickerData stickerData;
    public StickerLayer owner2;
    public Drawable drawable;
    public RectF bounds;
    public boolean restored = false;
    public WeakReference editorRef;

    /**
     * Rebuilds an item from saved JSON: the sticker data comes from the "EditorSticker" object and
     * the saved transform is reapplied. Setting restored keeps onResult from moving the sticker by
     * a random offset or bouncing it when the drawable arrives.
     */
    public static StickerItem fromJson(StickerLayer owner, JSONObject json) {
        StickerData sticker = StickerData.parse(json.getJSONObject("EditorSticker"));
        StickerItem item = new StickerItem(owner, sticker);
        item.restoreParams(json, null);
        item.restored = true;
        return item;
    }

    /**
     * Sets the mirror icon as topLayerIcon and the copy icon as bottomLayerIcon, matching the flip
     * toggle in onTopLayerTap and the duplicate in onBottomLayerTap.
     */
    public StickerItem(StickerLayer owner, StickerData sticker) {
        super(owner);
        stickerData = sticker;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        actionType = 2;
        topLayerIcon = resources.getDrawable(photo.gallery.editor.R.drawable.editor_ic_mirror);
        bottomLayerIcon = resources.getDrawable(photo.gallery.editor.R.drawable.editor_ic_copy);
    }

    @Override
    public final void serializeExtra(JsonWriter writer) {

    }

    @Override
    public final void drawContent(Canvas canvas) {
        // flip 1 mirrors the sticker horizontally around its center
        if (flip == 1) {
            canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
        } else {
            canvas.scale(1, 1, bounds.centerX(), bounds.centerY());
        }
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A null source rect stretches the whole bitmap into bounds, which onResult sized
                // to the bitmap's own dimensions.
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bitmap != null) canvas.drawBitmap(bitmap, null, bounds, paint);
            } else {
                // Other drawables draw with their own bounds, which onResult copied into bounds.
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public final void drawPreview(Canvas canvas) {

    }

    @Override
    public final void prepare() {

    }

    @Override
    public final RectF getBounds2() {
        return bounds;
    }

    @Override
    public final void onTopLayerTap() {
        if (EditorUtils.passedInterval(500)) {
            // flip toggles between 0 and 1; any value other than 0 becomes 0.
            if (flip == 0) {
                flip = 1;
            } else {
                flip = 0;
            }
            refresh();
        }
    }

    @Override
    public final void onBottomLayerTap() {
        // Duplicates the active sticker of the current layer
        if (EditorUtils.passedInterval(500)) {
            // Each link from owner layer to controller, activity and current layer is checked. A
            // missing link, a current layer that is not a StickerLayer, or no active child ends
            // the tap without effect. The duplicate is taken from that active child, not
            // necessarily from this item.
            if (owner2 == null) return;
            PhotoEditorListener controller = owner2.touchHandler;
            if (controller == null) return;
            PhotoEditorActivity activity = controller.activity;
            LayerList layers = activity.layerManager;
            if (layers == null) return;
            EditableLayer layer = layers.currentLayer;
            if (!(layer instanceof StickerLayer)) return;
            StickerLayer stickerLayer = (StickerLayer) layer;
            StickerItem item = (StickerItem) stickerLayer.activeChild;
            if (item == null) return;
            // The activity's listener is filled from the active item's editorRef only when it has
            // none, so an existing listener is kept.
            if (activity.stickerListener == null) activity.stickerListener = item.editorRef != null ? (StickerListener) item.editorRef.get() : null;
            StickerData data = item.stickerData;
            int curFlip = item.flip;
            // The new layer gets the active item's current flip, so a mirrored sticker is
            // duplicated mirrored.
            activity.addImageLayer(data.model, curFlip);
        }
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onResult(Object object) {
        // A null result leaves drawable null and keeps the previous bounds.
        drawable = (Drawable) object;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Bounds start at the origin with the image's intrinsic size; for example, 200x100
                // gives RectF(0, 0, 200, 100).
                bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                // A holder with no bitmap yet leaves bounds as they were.
                if (bitmap != null) bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            } else {
                bounds = new RectF(drawable.copyBounds());
            }
            if (ensureTransform()) {
                refresh();
            }
            if (!restored) {
                // New stickers get a random offset so that copies do not overlap exactly
                int targetX = random.nextInt(120) * (random.nextInt(2) == 1 ? 1 : -1);
                // On each axis, nextInt(120) gives 0 to 119 and a second draw picks the sign. For
                // example, 50 with a sign draw of 0 gives -50. Zero comes out of either sign, so
                // it is twice as likely as any single nonzero offset.
                int targetY = random.nextInt(120) * (random.nextInt(2) == 1 ? 1 : -1);
                translate(targetX, targetY);
                playBounceAnimation();
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        // The base drag handling runs first, and the method returns true whatever happens, so
        // every scroll counts as consumed.
        super.onScroll(firstEvent, secondEvent, distanceX, distanceY);
        // Only one-finger drags collapse an expanded panel, and editorRef must hold a
        // StickerFragment for the cast to succeed. expanded is cleared before updateStretchIcon
        // and expandPanel run.
        if (secondEvent.getPointerCount() == 1) {
            StickerListener listener = editorRef != null ? (StickerListener) editorRef.get() : null;
            if (listener != null) {
                StickerFragment fragment = (StickerFragment) listener;
                if (fragment.expanded) {
                    fragment.expanded = false;
                    fragment.updateStretchIcon();
                    fragment.expandPanel();
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        // Unlike onScroll, this path also requires rotateEnabled, and it returns whatever the base
        // handler decided.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 1) {
                if (rotateEnabled) {
                    StickerListener listener = editorRef != null ? (StickerListener) editorRef.get() : null;
                    if (listener != null) {
                        StickerFragment fragment = (StickerFragment) listener;
                        if (fragment.expanded) {
                            fragment.expanded = false;
                            fragment.updateStretchIcon();
                            fragment.expandPanel();
                        }
                    }
                }
            }
        }
        return consumed;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // The base fields and the sticker data go into one JSON object; fromJson later reads the
        // sticker back from its "EditorSticker" key.
        writer.beginObject();
        super.serialize(writer);
        stickerData.serialize(writer);
        writer.endObject();
    }
}

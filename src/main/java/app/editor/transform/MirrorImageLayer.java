package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;

import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.ResultCallback;
import app.collage.TaskGroup;
import app.editor.LayerStack;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.text.FreeEffectSplicingLayer;
import app.layout.model.LayoutElement;
import editor.flip.Mirror;

/**
 * Image layer that holds a mirrored copy of a loaded bitmap. It is sized from its layout element's
 * scale times fitScale. Mirroring is applied as a negative scale about the centre of bounds.
 */
public final class MirrorImageLayer extends AbstractStickerItem implements ResultCallback {

    public boolean parsed = false;
    public Bitmap bitmap;
    public PooledBitmap pooledBitmap;
    public Uri imageUri;
    public Mirror mirrorMode = Mirror.NONE;
    public float scaleX4 = 1.0F, scaleY4 = 1.0F;
    public final Matrix matrix = new Matrix();
    public int index = 0;
    public boolean resetMirror = false;
    public final Paint paint;
    public boolean needsRender = true;
    public float fitScale = 1.0F;
    public LayoutElement item;
    /** Cell state set when a template places the cell. */
    public boolean selected;
    public boolean editing;
    public boolean initialized;
    public float scale = 1.0f;
    public RectF bounds;
    /** The canvas the photo was fitted to when placed; its transform carries every later canvas change. */
    public final RectF fitFrame = new RectF();

    public MirrorImageLayer(FreeEffectSplicingLayer editor, LayoutElement item) {
        super(editor);
        this.item = item;
        CornerPathEffect effect = new CornerPathEffect(2.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setPathEffect(effect);

        showBorder = true;
        deletable = false;
        actionType = 4;
    }

    @Override
    public void prepareDraw(Canvas canvas) {
        hideLayers = true;
        deletable = false;
        super.prepareDraw(canvas);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void drawContent(Canvas canvas) {
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void serializeExtra(JsonWriter writer) {

    }

    @Override
    public void drawPreview(Canvas canvas) {

    }

    /**
     * Ignores the request unless mode, matrix, bounds and item are all set, but still requests a
     * render. The matrix is rebuilt from scratch, so any earlier translation in it
     * is dropped. For example, HORIZONTAL lays the bitmap over bounds with scale (-1, 1) about the
     * bounds centre.
     */
    public void setMirrorMode(Mirror mode) {
        if (null != mode && null != matrix && null != bounds && null != item) {
            mirrorMode = mode;
            switch (mirrorMode) {
                case NONE:
                    scaleX4 = 1;
                    scaleY4 = 1;
                    break;
                case HORIZONTAL:
                    scaleX4 = -1;
                    scaleY4 = 1;
                    break;
                case VERTICAL:
                    scaleX4 = 1;
                    scaleY4 = -1;
                    break;
                case BOTH:
                    scaleX4 = -1;
                    scaleY4 = -1;
                    break;
            }
            // The bitmap, whatever its size (a later load may differ), fills bounds, mirrored about their centre.
            matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            matrix.postScale(scaleX4, scaleY4, bounds.centerX(), bounds.centerY());
        }
        requestRender();
    }

    @Override
    public void onResult(Object result) {
        // The result must be a PooledBitmap, otherwise the cast throws ClassCastException.
        pooledBitmap = (PooledBitmap) result;
        Bitmap b = pooledBitmap.bitmap;
        Bitmap copy = null;
        if (null != b) {
            // With a pool, the bitmap field always ends up non-null: either the pooled copy or the
            // source itself if drawing fails. Without a pool, a fresh copy is made with
            // createBitmap.
            app.editor.model3.BitmapPools pool = pooledBitmap.pool;
            if (null != pool) {
                // copy the source into a bitmap taken from the pool; on failure the source itself is used
                poolCopy:
                {
                    // Taking from the pool and drawing into the bitmap happen under the pool lock,
                    // so no other holder of the pool can take the same bitmap while it is being
                    // filled.
                    synchronized (pool) {
                        Bitmap pooled = pool.obtain(b.getWidth(), b.getHeight());
                        try {
                            new Canvas(pooled).drawBitmap(b, 0.0F, 0.0F, null);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            break poolCopy;
                        }
                        b = pooled;
                    }
                }
                copy = b;
            }
            if (null == copy) {
                copy = Bitmap.createBitmap(pooledBitmap.bitmap);
            }
        }
        bitmap = copy;
        try {
            // Layout runs only on the first successful result. Later results swap the bitmap, laid
            // over the same bounds, and redraw.
            if (null == bitmap || !needsRender) {
                if (null != bitmap) setMirrorMode(mirrorMode);
                requestRender();
                return;
            }
            needsRender = false;
            RectF origin = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
            // bounds is computed once. After that it stays fixed even if a new bitmap has
            // different dimensions.
            if (null != item && null == bounds) {
                // A fresh layer starts from an identity transform. A restored layer keeps the
                // transform that restoreParams loaded.
                if (!parsed) {
                    translateX = 0.0F;
                    translateY = 0.0F;
                    degree = 0.0F;
                    displayRect.set(0.0F, 0.0F, 0.0F, 0.0F);

                    transformMatrix.reset();

                    scaleX = 1.0F;
                    scaleY = 1.0F;
                }
                Matrix matrix = new Matrix();
                bounds = new RectF();
                // fitScale fits the photo, turned by its layout angle, to the canvas its
                // placement is made on (a restored layer's is the one it was placed on, not the
                // later one it was saved from: its transform already scales to that).
                RectF frame = parsed ? fitFrame : frameRect;
                fitFrame.set(frame);
                float cos = Math.abs((float) Math.cos(Math.toRadians(item.rotate))), sin = Math.abs((float) Math.sin(Math.toRadians(item.rotate)));
                fitScale = Math.min(frame.width() / (origin.width() * cos + origin.height() * sin), frame.height() / (origin.width() * sin + origin.height() * cos));
                // For example, a 1000x800 bitmap with scale 0.5 maps to bounds
                // (250,200)-(750,600), centred on the original.
                float scale = item.scale * fitScale;
                matrix.postScale(scale, scale, origin.centerX(), origin.centerY());

                matrix.mapRect(bounds, origin);
                // Hands the layout element to the base class, which ensureTransform presumably
                // consumes.
                pendingTransform = item;

                this.matrix.reset();
                this.matrix.set(matrix);
                ensureTransform();
                if (resetMirror) {
                    mirrorMode = Mirror.NONE;
                    resetMirror = false;
                }
                // Only restored layers reapply the saved mirror.
                if (parsed) {
                    setMirrorMode(mirrorMode);
                } else {
                    requestRender();
                }
            } else {
                setMirrorMode(mirrorMode);
            }
        } catch (OutOfMemoryError error) {
            // bitmap too large to lay out; keep the previous state
        }
    }

    @Override
    public TaskGroup restoreParams(JSONObject param, RenderStage stage) {
        super.restoreParams(param, stage);
        parsed = true;
        imageUri = Uri.parse(param.getString("IMAGE"));
        item = parseItem(param);
        fitFrame.set(0.0F, 0.0F, param.getFloatValue("FitWidth"), param.getFloatValue("FitHeight"));

        TaskGroup taskGroup = new TaskGroup(stage, imageUri);
        // FreeMirror is stored as an int character code. Any code other than N, V, H or B leaves
        // mirrorMode null. setMirrorMode ignores null, and serialize then omits the key.
        char mirror = (char) param.getIntValue("FreeMirror");
        mirrorMode = mirror == 'N' ? Mirror.NONE
                : mirror == 'V' ? Mirror.VERTICAL : mirror == 'H' ? Mirror.HORIZONTAL : mirror == 'B' ? Mirror.BOTH : null;
        JSONArray presets = param.getJSONArray("PRESETS");
        if (null != presets) {
            for (int i = 0, size = presets.size(); i < size; i++) {
                JSONObject eq = presets.getJSONObject(i);
                int pt = eq.getIntValue("ProcessType");
                // Each preset becomes one task that re-processes the source image. Its result
                // comes back through onResult.
                PresetTask pre = new PresetTask(stage, pt);
                pre.sourceUri = imageUri;
                pre.lifecycle = this;
                pre.copyBitmap = true;
                pre.readFromJson(eq);
                taskGroup.add(pre);
            }
        }
        taskGroup.lifecycle = this;
        return taskGroup;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return super.onDown(event);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        writer.name("IMAGE");
        writer.value(imageUri.toString());
        // Assumes the LayerStack's host is a PhotoEditorActivity, otherwise the cast throws. The
        // image's preset session is written inline, inside this same object.
        PresetList data = ((PhotoEditorActivity) ((LayerStack) owner.getParent()).host).getImageSession(imageUri);
        if (null != data)
            data.serialize(writer);
        writer.name("Id");
        writer.value(item.id);
        writer.name("X");
        writer.value(item.posX);
        writer.name("Y");
        writer.value(item.posY);
        writer.name("Rotate");
        writer.value(item.rotate);
        writer.name("Width");
        writer.value(item.width);
        writer.name("Height");
        writer.value(item.height);
        writer.name("Scale");
        writer.value(item.scale);
        writer.name("index");
        writer.value(index);
        writer.name("FitWidth");
        writer.value(fitFrame.width());
        writer.name("FitHeight");
        writer.value(fitFrame.height());
        if (null != mirrorMode) {
            writer.name("FreeMirror");
            writer.value(mirrorMode.value());
        }
        writer.endObject();
    }

    /** Sets state bits (8 selected, 16 framed, 32 idle). */
    public final void addFlags(int flags) {
        state |= flags;
    }

    /** Reads the placement that serialize writes into the image object. */
    public static LayoutElement parseItem(JSONObject json) {
        return new LayoutElement(json.getIntValue("Id"), json.getFloatValue("X"), json.getFloatValue("Y"),
                json.getFloatValue("Rotate"), json.getFloatValue("Width"), json.getFloatValue("Height"),
                json.getFloatValue("Scale"));
    }

    @Override
    public RectF getBounds2() {
        return bounds;
    }
}

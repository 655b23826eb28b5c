/*
 * Keeps the canvas's stickers as the container's children. The first bounds or transform update
 * asks for a preview when stickers exist and no preview task has been built yet. getTask builds
 * one StickerContent task per sticker and clears that need. serialize writes nothing for a layer
 * without stickers. handleTouch passes touches to the sticker items that can reset their touch
 * state.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.collage.CropView;
import app.collage.RenderStage;
import app.collage.TaskGroup;
import app.editor.PhotoEditorListener;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.editor.transform.StickerItem;
import photo.gallery.editor.R;
import app.gallery.pipeline.ViewController;
import app.sticker.StickerContent;
import app.sticker.listener.StickerListener;

// Layer holding the sticker elements placed on the canvas.
public final class StickerLayer extends LayerContainer {
    public final ArrayList extraList;
    public boolean initialized;    // set on the first bounds or transform update
    public boolean needsPreview;   // cleared once the preview task has been created
    public boolean defaultFlag;
    public float lastX;
    public float lastY;
    public PhotoEditorListener touchHandler;


    public StickerLayer(Context context, CropView layerHost) {
        super(context, layerHost);
        this.extraList = new ArrayList();
        this.initialized = false;
        this.needsPreview = true;
        this.defaultFlag = true;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        context.getAssets();
        this.pendingScroll = true;
    }

    @Override
    public final boolean handleDrag(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final int getIndex() {
        // Returns the stickers string resource id, not a position.
        return R.string.fenvaro_stickers;
    }

    @Override
    public final boolean applyTransform(float currentScaleX, float currentScaleY, float layerW, float layerH, Matrix layerMatrix, boolean isInit) {
        super.applyTransform(currentScaleX, currentScaleY, layerW, layerH, layerMatrix, isInit);
        if (!this.initialized) {
            this.initialized = true;
            if (this.needsPreview && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean contains(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        super.contains(rectF, rectF2, rectF3, z);
        // Both this method and applyTransform share the first-update flag, so whichever runs first
        // decides.
        if (!this.initialized) {
            this.initialized = true;
            if (this.needsPreview && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ViewController getTask() {
        // Once cleared, later first updates no longer ask for a preview. Each sticker's task uses
        // the sticker as its lifecycle.
        this.needsPreview = false;
        TaskGroup taskGroup = new TaskGroup(RenderStage.Extend, null);
        for (StickerItem stickerItem : (ArrayList<StickerItem>) this.children) {
            ViewController stickerTask = new StickerContent(this.context, stickerItem.stickerData);
            stickerTask.lifecycle = stickerItem;
            taskGroup.add(stickerTask);
        }
        return taskGroup;
    }


    @Override
    public final void drawContent(Canvas canvas) {
    }

    /**
     * Only the current stickers get the listener, and only through a weak reference, so the items
     * do not keep it alive.
     */
    public final void setListener(StickerListener stickerListener) {
        for (StickerItem stickerItem : (ArrayList<StickerItem>) this.children) {
            stickerItem.editorRef = new WeakReference<>(stickerListener);
        }
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // An empty layer writes no object at all.
        if (this.children.size() <= 0) {
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("LAYER");
        jsonWriter.value("StickerLayer");
        jsonWriter.name("SHOW_STATE");
        jsonWriter.value(this.state);
        jsonWriter.name("isShowLayer");
        jsonWriter.value(this.visible);
        jsonWriter.name("StickerElement");
        jsonWriter.beginArray();
        for (StickerItem stickerItem : (ArrayList<StickerItem>) this.children) {
            stickerItem.serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        if (this.children != null) {
            Iterator<Overlay> it = ((ArrayList<Overlay>) this.children).iterator();
            while (it.hasNext()) {
                Overlay item = it.next();
                if (item instanceof AbstractStickerItem) {
                    ((AbstractStickerItem) item).resetTouch(motionEvent);
                }
            }
        }
    }
}

/*
 * Manages the photo editor's text layer. It routes touch gestures to its TextItem children, opens
 * the host PhotoEditorActivity's text editor when a text is double-tapped, tapped again or
 * long-pressed, and writes the layer to JSON. The superclass gesture handlers run first and set
 * activeChild, which onSingleTapUp and onLongPress then cast and cache in textLayer before acting
 * on it. lastTapTime lets the next tap be classed as a double tap. The activity's lastSelectedText
 * decides whether a single tap only selects a text or opens the editor fragment.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.view.TextEditorFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import options.EditorHost;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.editor.transform.TextItem;
import app.collage.CropView;
import photo.gallery.editor.R;
import app.gallery.pipeline.ViewController;

public final class TextLayerController extends LayerContainer {

    /**
     * Set on each single tap that finds an active text, true when that tap comes within 300 ms of
     * the previous such tap.
     */
    public boolean doubleTap = false;
    /**
     * Wall-clock milliseconds of the last single tap that found an active text; it starts at zero,
     * so the first such tap is never inside the double-tap window.
     */
    public long lastTapTime;
    public boolean selectable = true;
    public float startX = 0.0f;
    public float startY = 0.0f;
    /**
     * Last active child cast to TextItem, refreshed by findTextLayer and the gesture handlers
     * before they read it.
     */
    public TextItem textLayer;

    public TextLayerController(Context context, CropView cropView) {
        super(context, cropView);
        this.pendingScroll = true;
    }

    @Override
    public final int getIndex() {
        return R.string.fenvaro_text;
    }

    @Override
    public final ViewController getTask() {
        return null;
    }

    /**
     * Caches the active child in textLayer even when it returns null; the active child must be a
     * non-null TextItem, because it is cast and its state read without a check.
     */
    public final TextItem findTextLayer() {
        TextItem textItem = (TextItem) this.activeChild;
        this.textLayer = textItem;
        // Only an item in state 8 (being edited) counts here; any other state yields null.
        if (textItem.state != 8) {
            return null;
        }
        return textItem;
    }

    public final void removeTextItem(TextItem textItem) {
        super.removeChild(textItem);
        if (this.children.size() == 0) {
            textItem.host.getClass();
        }
    }

    /**
     * Sets the two flags to opposite values: passing true sets disabled and clears pendingScroll,
     * and passing false does the reverse.
     */
    public final void setSelectable(boolean z) {
        this.pendingScroll = !z;
        this.disabled = z;
    }

    @Override
    public final boolean applyTransform(float f, float f2, float f3, float f4, Matrix matrix, boolean z) {
        super.applyTransform(f, f2, f3, f4, matrix, z);
        return false;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final boolean handleDrag(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void removeChild(AbstractStickerItem abstractStickerItem) {
        removeTextItem((TextItem) abstractStickerItem);
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
        AbstractStickerItem abstractStickerItem = this.activeChild;
        TextItem textItem = (TextItem) abstractStickerItem;
        this.textLayer = textItem;
        if (abstractStickerItem == null || !(abstractStickerItem instanceof TextItem) || textItem.state != 8) {
            return;
        }
        EditorHost textEditorHost = textItem.host;
        if (textEditorHost == null) {
            return;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (!this.textLayer.containsPoint(x, y) || this.parent.scaling) {
            return;
        }
        TextItem textItem2 = this.textLayer;
        EditorHost textEditorHost2 = textItem2.host;
        if (textEditorHost2 != null) {
            // The host is used as the PhotoEditorActivity, and textEditing is set before
            // startTextEditing is called.
            PhotoEditorActivity activity = (PhotoEditorActivity) textEditorHost2;
            activity.textEditing = true;
            activity.startTextEditing(textItem2);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // In state 22 the tap is consumed at once, before the superclass sees it and without
        // touching any text item.
        if (this.state == 22) {
            return true;
        }
        // Read before the superclass call; zero if no text layer has been cached yet.
        int i = this.textLayer != null ? this.textLayer.state : 0;
        boolean onSingleTapUp = super.onSingleTapUp(motionEvent);
        this.textLayer = (TextItem) this.activeChild;
        // Clears the bounds of the first child found in state 8 and stops there; z records the
        // find, which skips the host lookup at the end.
        Iterator it = this.children.iterator();
        boolean z = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TextItem textItem = (TextItem) it.next();
            if (textItem.state == 8) {
                textItem.deleteBounds();
                z = true;
                break;
            }
        }
        // With no active child after the superclass handled the tap, its result is returned and
        // lastTapTime is left unchanged.
        if (this.textLayer == null) {
            return onSingleTapUp;
        }
        // Example: a previous tap at 10,000 ms and this one at 10,250 ms give 250, which is within
        // 300, so this is a double tap; at 10,400 ms it would not be.
        this.doubleTap = System.currentTimeMillis() - this.lastTapTime <= 300;
        if (this.textLayer.host != null) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Both branches need the tap inside the text's bounds and the parent not scaling; a
            // double tap starts editing at once.
            if (this.textLayer.containsPoint(x, y) && !this.parent.scaling) {
                if (this.doubleTap) {
                    TextItem textItem2 = this.textLayer;
                    EditorHost textEditorHost = textItem2.host;
                    if (textEditorHost != null) {
                        PhotoEditorActivity activity = (PhotoEditorActivity) textEditorHost;
                        activity.textEditing = true;
                        activity.startTextEditing(textItem2);
                    }
                } else {
                    TextItem textItem3 = this.textLayer;
                    EditorHost textEditorHost2 = textItem3.host;
                    if (textEditorHost2 != null) {
                        PhotoEditorActivity activity2 = (PhotoEditorActivity) textEditorHost2;
                        // Opening requires the same text to have been selected on an earlier tap,
                        // no fragment already open, and the activity not busy.
                        if (textItem3 == activity2.lastSelectedText && !activity2.fragmentOpen && !activity2.busy) {
                            // Second tap on the same text opens the text editor panel
                            EditorPanel editorPanel = activity2.editorPanel;
                            if (editorPanel != null) {
                                editorPanel.showCoverPanel(200, true);
                            }
                            activity2.editingTextItem = textItem3;
                            activity2.textEditing = true;
                            activity2.dismissPanels(true);
                            // One fragment is stored as textEditorFragment, activeFragment and
                            // pendingFragment before it is shown, and the text's parameters are
                            // applied to it only after showFragment.
                            TextEditorFragment textEditorFragment3 = new TextEditorFragment();
                            activity2.textEditorFragment = textEditorFragment3;
                            activity2.activeFragment = textEditorFragment3;
                            activity2.fragmentOpen = true;
                            activity2.pendingFragment = textEditorFragment3;
                            activity2.showFragment(textEditorFragment3);
                            activity2.textEditorFragment.applyTextParams(textItem3.getTextParams());
                            activity2.syncTextBitmap();
                        } else {
                            // Otherwise the tap only selects: panels are dismissed and, if an
                            // editor fragment exists, it is refreshed with this text's parameters.
                            activity2.dismissPanels(false);
                            TextEditorFragment textEditorFragment2 = activity2.textEditorFragment;
                            if (textEditorFragment2 != null) {
                                activity2.pendingFragment = textEditorFragment2;
                                textEditorFragment2.applyTextParams(textItem3.getTextParams());
                            }
                        }
                        // Recorded after either branch, so a first tap selects a text and a later,
                        // slower tap on the same text opens the editor.
                        activity2.lastSelectedText = textItem3;
                    }
                }
            }
        }
        // Stamped after the double-tap check, so that check compares against the previous tap
        // rather than this one.
        this.lastTapTime = System.currentTimeMillis();
        if (!z) {
            this.textLayer.host.getClass();
        }
        return onSingleTapUp;
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        // Resets touch tracking on each sticker child; a null child list is skipped.
        ArrayList arrayList = this.children;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Overlay overlay = (Overlay) it.next();
                if (overlay instanceof AbstractStickerItem) {
                    ((AbstractStickerItem) overlay).resetTouch(motionEvent);
                }
            }
        }
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        ArrayList arrayList = this.children;
        if (arrayList.size() > 0) {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value("Text");
            jsonWriter.name("SHOW_STATE");
            jsonWriter.value(this.state);
            jsonWriter.name("isShowLayer");
            jsonWriter.value(this.visible);
            jsonWriter.name("TextElement");
            jsonWriter.beginArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((TextItem) it.next()).serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        }
    }
}

/*
 * Collects freehand brush strokes as children of a LayerContainer and feeds touch input to them. A
 * down that no stroke takes creates a stroke seeded with the layer's shape type, size and color.
 * addBrushElement keeps those three layer fields in step with the last stroke added. While a
 * stroke is active, later touch events go to every stroke, not only the active one. serialize
 * writes the strokes and, when there are any, a summary object for the layer that lists its
 * strokes again in an array.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.collage.CropView;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.gallery.pipeline.ViewController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Layer holding freehand brush strokes. A down that no existing stroke accepts starts a new
 * brush.BrushLayer with the layer's current brush settings.
 */
public final class BrushLayer extends LayerContainer {
    /**
     * The brush settings applied to each stroke that onDown creates; addBrushElement overwrites
     * them with the added stroke's values.
     */
    public int shapeType;
    public int brushSize;
    public int brushColor;
    /**
     * Passed to each new stroke's constructor and written as brushLayerIndex by serialize; it
     * starts at 0.
     */
    public int layerIndex;
    public boolean layerVisible;

    public BrushLayer(Context context, CropView cropView) {
        super(context, cropView);
        this.layerVisible = false;
        this.layerIndex = 0;
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final boolean handleDrag(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final ViewController getTask() {
        return null;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // super.onDown may pick an existing stroke as activeChild. If none did, the branch below
        // makes one, and this also happens when the layer is disabled and had no active stroke.
        // Adding the stroke makes it active through addChild, and this down is replayed on it so
        // the stroke begins at the touch point.
        boolean onDown = super.onDown(motionEvent);
        brush.BrushLayer brushElement = (brush.BrushLayer) this.activeChild;
        if (brushElement == null) {
            int index = this.layerIndex;
            brushElement = new brush.BrushLayer(this, index);
            brushElement.setBrushColor(this.brushColor);
            brushElement.setBrushSize(this.brushSize);
            brushElement.shapeType = this.shapeType;
            addBrushElement(brushElement);
            onDown = brushElement.onDown(motionEvent);
        }
        return onDown;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // After forwarding to all strokes this returns true. With no active stroke the base method
        // runs, and it returns false there because activeChild is null.
        if (((brush.BrushLayer) this.activeChild) != null) {
            Iterator it = this.children.iterator();
            while (it.hasNext()){
                brush.BrushLayer brushElement = (brush.BrushLayer) it.next();
                if (brushElement != null) {
                    brushElement.onTouchEvent(motionEvent);
                }
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        ArrayList children = this.children;
        if (children != null) {
            Iterator childIter = children.iterator();
            while (childIter.hasNext()){
                Overlay overlay = (Overlay) childIter.next();
                if (overlay instanceof AbstractStickerItem) {
                    ((AbstractStickerItem) overlay).resetTouch(event);
                }
            }
        }
    }

    public final void addBrushElement(brush.BrushLayer brushElement) {
        // addChild runs first, so the element becomes activeChild and gets the layer bounds once
        // they are set. The layer then adopts the element's settings, so a stroke added from the
        // brush panel changes what the next onDown-created stroke uses.
        addChild(brushElement);
        brushElement.layerVisible = this.layerVisible;
        this.shapeType = brushElement.shapeType;
        this.brushSize = brushElement.brushSize;
        this.brushColor = brushElement.brushColor;
    }

    /** The brush panel's name for addBrushElement. */
    public final void addBrush(brush.BrushLayer brushElement) {
        addBrushElement(brushElement);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Each child is serialized once on its own and then again inside the layer object's
        // BrushNewElement array. An empty layer writes nothing.
        ArrayList children = this.children;
        Iterator childIter = children.iterator();
        while (childIter.hasNext()){
            AbstractStickerItem element = (AbstractStickerItem) childIter.next();
            element.serialize(jsonWriter);
        }
        if (children.size() > 0) {
            jsonWriter.beginObject();
            jsonWriter.name("brushLayerIndex");
            jsonWriter.value((long) this.layerIndex);
            jsonWriter.name("LAYER");
            jsonWriter.value("BrushNewLayer");
            jsonWriter.name("SHOW_STATE");
            jsonWriter.value((long) this.state);
            jsonWriter.name("isShowLayer");
            jsonWriter.value(this.visible);
            jsonWriter.name("BrushNewElement");
            jsonWriter.beginArray();
            Iterator childIter2 = children.iterator();
            while (childIter2.hasNext()){
                brush.BrushLayer element2 = (brush.BrushLayer) childIter2.next();
                element2.serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        }
    }
}

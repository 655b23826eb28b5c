/*
 * Draws a shrunken preview of one EditableLayer inside a fixed square whose side comes from
 * EditorUtils.dpToPx applied to 46. setLayer allocates an offscreen bitmap whose width is taken
 * from the layer's getZoom and height from its getOpacity, then renders the layer into it. onDraw
 * paints that bitmap through scaleMatrix so that it fills the square.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.collage.EditableLayer;
import app.editor.text.LayerContainer;
import app.editor.util.EditorUtils;

public class EditorLayerView extends View {

    public EditableLayer layer;
    public Bitmap layerBitmap;
    public Canvas layerCanvas;
    /**
     * Side of the square preview; the constructor replaces the 32 default, and onMeasure uses it
     * in place of the parent's specs.
     */
    public int layerSize = 32;

    public final Matrix scaleMatrix = new Matrix();

    public EditorLayerView(Context context) {
        this(context, null);
    }

    public EditorLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layerSize = EditorUtils.dpToPx(getContext(),46.0F);
    }

    /**
     * Does nothing until setLayer has created a bitmap. A hidden layer is flagged visible just for
     * this draw, with recycle called after each flag change, so its content still shows in the
     * preview.
     */
    public final void redrawLayer() {
        if (layerBitmap != null) {
            layerCanvas = new Canvas(layerBitmap);
            if (layer.isVisible()) {
                layer.draw(layerCanvas);
            } else {
                ((LayerContainer) layer).visible = true;
                ((LayerContainer) layer).recycle();
                layer.draw(layerCanvas);
                ((LayerContainer) layer).visible = false;
                ((LayerContainer) layer).recycle();
            }
            // Scale the layer bitmap down to the thumbnail size
            float layerScaleX = layerSize / layer.getZoom();
            // Maps the bitmap's getZoom width and getOpacity height onto layerSize; e.g. a bitmap
            // 920 wide with layerSize 138 gives 0.15.
            float layerScaleY = layerSize / layer.getOpacity();
            scaleMatrix.setScale(layerScaleX, layerScaleY);
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, scaleMatrix, null);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(layerSize, layerSize);
    }

    public void setLayer(EditableLayer layer) {
        this.layer = layer;
        if (layer != null) {
            try {
                // On OutOfMemoryError nothing is drawn and layerBitmap keeps its previous value.
                layerBitmap = Bitmap.createBitmap((int) layer.getZoom(), (int) this.layer.getOpacity(), Bitmap.Config.ARGB_4444);
                redrawLayer();
            } catch (OutOfMemoryError ignored) {
            }
        }
    }
}

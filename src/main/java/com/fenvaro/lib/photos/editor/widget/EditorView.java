/*
 * Sizes and hosts a CropView editor for the photo editor's modes, and passes drawing and touch
 * input to it and its layers. New bounds arrive through onBoundsChanged or onRatioChanged and are
 * stored in sourceRect and targetRect. A layout request then lets onMeasure fit an editor area
 * into the given space by the current EditMode and cropRadio. onLayout hands that area to the
 * editor's computeLayout and resizes an overlay crop controller, while onTouchEvent picks the
 * touched layer and routes each event to it or to the editor's detectors. While scaling is set,
 * these updates are skipped and the last editorWidth and editorHeight are kept.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.collage.CropHost;
import app.collage.CropRatio;
import app.collage.CropView;
import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.PhotoSize;
import androidx.core.util.Pair;
import app.editor.ImageEditable;
import app.editor.LayerStack;
import app.gallery.pipeline.ViewController;
import options.EditMode;
import options.EditorHost;
import options.RatioListener;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import photo.gallery.editor.R;

import java.util.Iterator;

public final class EditorView extends View implements CropHost, RatioListener {

    /**
     * Drawn in onDraw, laid out in onLayout and fed touches; until setEditor supplies one, the
     * view draws nothing and onTouchEvent returns false.
     */
    public CropView editor;
    public int editorHeight;
    public int editorWidth;
    /**
     * Width-to-height ratio of the editor area (width = height × cropRadio). onMeasure overwrites
     * it with 2/3 in Free mode, and with the bounds' ratio in the fallback modes when that ratio
     * is nonzero.
     */
    public float cropRadio;
    /**
     * Canvas bitmap size limits, recorded on each draw; zero before the first onDraw.
     */
    public int maxHeight, maxWidth;
    public ImageEditable layerOverEditor;
    /**
     * Set by the first onLayout; after that, setEditor and setLayerOverEditor fit their argument
     * to the current size at once.
     */
    public boolean laidOut;
    public EditMode editorType;
    /**
     * Inset on each side, taken off both spec sizes in onMeasure; the constructor replaces it with
     * the editor_edit_padding dimension.
     */
    public int padding = 5;
    /**
     * When set, onMeasure takes the aspect ratio from targetRect instead of sourceRect, and
     * onLayout leaves the overlay untouched.
     */
    public boolean flipped = false;
    public final RectF sourceRect = new RectF(crop.CropView.unitRect);
    public final RectF targetRect = new RectF(crop.CropView.unitRect);
    public final RectF layoutRect = new RectF(crop.CropView.unitRect);
    public boolean singleMode = false;
    public boolean canScale = true;
    /**
     * While true, onBoundsChanged, onRatioChanged, onMeasure and onLayout return early and keep
     * the current editor size.
     */
    public boolean scaling = false;
    public final VelocityTracker velocityTracker;
    /**
     * When set in Cutout mode, onMeasure leaves editorWidth and editorHeight at their previous
     * values.
     */
    public boolean cutoutLocked = false;
    public CropRatio ratio;
    /**
     * In Splicing mode, caps the editor height at the available height; without it the strip may
     * be taller than its container.
     */
    public boolean exchangeMode = false;
    /** Set while a cutout background is saved: the view is measured at the output size. */
    public boolean useFixedSize = false;
    public int fixedWidth;
    public int fixedHeight;
    /**
     * Fallback height for onMeasure when the spec height minus padding is zero or less; zero means
     * fall back to the width.
     */
    public int screenHeight = 0;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On API level 24 and below the view draws in software; setTypeOfEditor turns this off for
        // Splicing.
        if (Build.VERSION.SDK_INT <= 24) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        padding = getResources().getDimensionPixelSize(R.dimen.editor_edit_padding);
        // Obtained once per view and recycled in onDetachedFromWindow.
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Copies the new bounds and requests a layout, which re-runs onMeasure and onLayout with them;
     * RectF.set copies values, so callers may reuse their rects. Ignored while scaling.
     */
    @Override
    public final void onBoundsChanged(RectF source, RectF target, boolean flipped) {
        if (scaling) {
            return;
        }
        this.sourceRect.set(source);
        this.targetRect.set(target);
        this.flipped = flipped;
        requestLayout();
    }

    @Override
    public final void requestRedraw() {
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /** Redraws the canvas (requestRedraw); the splicing cover strip calls it when it closes. */
    public final void refresh() {
        requestRedraw();
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public Bitmap getFinalBitmap() {
        return null;
    }

    public float getCropRadio() {
        return cropRadio;
    }

    public int getEditorHeight() {
        return editorHeight;
    }

    public int getEditorWidth() {
        return editorWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public CropRatio getRatio() {
        return this.ratio;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Records the canvas bitmap limits on every draw, then lets the editor paint all content.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas != null) {
            maxHeight = canvas.getMaximumBitmapHeight();
            maxWidth = canvas.getMaximumBitmapWidth();
        }
        CropView editor = this.editor;
        if (editor != null) {
            editor.drawContent(canvas);
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            int action = event.getAction();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passes the editor area, with its origin at zero rather than at the view's left and top, to
     * the editor with the stored bounds, then sizes the overlay to the same area; the overlay must
     * be a CropControllerView for the cast.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (scaling) return;
        if (!laidOut) {
            laidOut = true;
        }
        layoutRect.set(0, 0, editorWidth, editorHeight);
        CropView editor = this.editor;
        // A pass that leaves the editor no area (a panel taller than the screen) keeps the layers' last frame.
        if (editor != null && editorWidth > 0 && editorHeight > 0) {
            editor.computeLayout(layoutRect, sourceRect, targetRect, flipped);
        }
        if (!flipped && layerOverEditor != null) {
            float width = editorWidth;
            float height = editorHeight;
            CropControllerView controllerView = (CropControllerView) layerOverEditor;
            RectF viewRect = controllerView.viewRect;
            viewRect.set(0f, 0f, width, height);
            controllerView.cropModel.viewRect.set(viewRect);
            controllerView.updateCropBounds();
            controllerView.invalidate();
        }
    }

    /**
     * Fits the editor area into the spec size less padding on both sides and reports that area as
     * the measured size. Free forces a 2:3 box, Poster and Cutout fit cropRadio, Splicing always
     * fills the width, and every other mode fits the stored bounds' ratio.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaling) return;
        if (useFixedSize) {
            editorWidth = fixedWidth;
            editorHeight = fixedHeight;
            setMeasuredDimension(fixedWidth, fixedHeight);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec) - padding * 2;
        int height = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;
        // A height of zero or less falls back to screenHeight, or to the width (a square area)
        // when screenHeight is unset.
        if (height <= 0) {
            height = screenHeight > 0 ? screenHeight : width;
        }
        float sourceRatio;
        if (flipped) {
            RectF rectF = targetRect;
            sourceRatio = rectF.width() / rectF.height();
        } else {
            RectF rectF = sourceRect;
            sourceRatio = rectF.width() / rectF.height();
        }
        float ratio;
        // Free mode: fixed 2:3. With 900 by 1200 available, 900 × 1.5 = 1350 is too tall, so the
        // area becomes 1200 tall and 800 wide.
        if (editorType == EditMode.Free) {
            ratio = 2f / 3;
            cropRadio = ratio;
            if (width <= height) {
                editorWidth = width;
                editorHeight = (int) (editorWidth * 1.5f);
                if (editorHeight > height) {
                    editorHeight = height;
                    editorWidth = (int) (editorHeight * ratio);
                }
            } else {
                editorHeight = height;
                editorWidth = (int) (editorHeight * ratio);
                if (editorWidth >= width) {
                    editorWidth = width;
                    editorHeight = (int) (editorWidth * ratio);
                }
            }
        } else if (editorType == EditMode.Poster) {
            // Poster mode, square by default. In a portrait area the width fills first: 1000 by
            // 1400 with cropRadio 0.5 gives 2000 tall, too tall, so it becomes 1400 tall and 700
            // wide.
            if (cropRadio == 0) {
                cropRadio = 3f / 3;
            }
            if (width < height) {
                editorWidth = width;
                editorHeight = (int) (editorWidth / cropRadio);
                if (editorHeight >= height) {
                    editorHeight = height;
                    editorWidth = (int) (editorHeight * cropRadio);
                }
            } else {
                // When the area is not portrait, the poster takes its height, or its width where it is wider.
                editorHeight = height;
                editorWidth = (int) (editorHeight * cropRadio);
                if (editorWidth >= width) {
                    editorWidth = width;
                    editorHeight = (int) (editorWidth / cropRadio);
                }
            }
        } else if (editorType == EditMode.Splicing) {
            // Splicing: height = width / cropRadio, so 0.25 in a 1000-wide area gives 4000 tall.
            // Only exchangeMode clamps this, e.g. to 1600 tall and 400 wide when 1600 is
            // available.
            if (cropRadio == 0) {
                cropRadio = 3f / 3;
            }
            editorWidth = width;
            editorHeight = (int) (editorWidth / cropRadio);
            if (exchangeMode) {
                if (editorHeight >= height) {
                    editorHeight = height;
                    editorWidth = (int) (editorHeight * cropRadio);
                }
            }
        } else if (editorType == EditMode.Cutout) {
            // Cutout: cropRadio above 1 fills the width, exactly 1 takes a square of the shorter
            // side, below 1 fills the height; each then shrinks to fit the other side. A cropRadio
            // of 0 reaches the last branch and gives zero width.
            if (!cutoutLocked) {
                if (cropRadio > 1) {
                    editorWidth = width;
                    editorHeight = (int) (editorWidth / cropRadio);
                    if (editorHeight > height) {
                        editorHeight = height;
                        editorWidth = (int) (editorHeight * cropRadio);
                    }
                } else if (cropRadio == 1) {
                    if (width >= height) {
                        editorWidth = height;
                        editorHeight = height;
                    } else {
                        editorWidth = width;
                        editorHeight = width;
                    }
                } else {
                    editorHeight = height;
                    editorWidth = (int) (editorHeight * cropRadio);

                    if (editorWidth > width) {
                        editorWidth = width;
                        editorHeight = (int) (editorWidth * 1 / cropRadio);
                    }
                }
            }
        } else {
            // Other modes fit the bounds' own ratio the same way and adopt it as cropRadio; e.g.
            // 4:3 bounds in 1000 by 1500 give 1000 by 750. A zero ratio (bounds with no width)
            // fills the whole area.
            if (sourceRatio != 0) {
                cropRadio = sourceRatio;
                if (sourceRatio > 1) {
                    editorWidth = width;
                    editorHeight = (int) (editorWidth / sourceRatio);
                    if (editorHeight > height) {
                        editorHeight = height;
                        editorWidth = (int) (editorHeight * sourceRatio);
                    }
                } else if (sourceRatio == 1) {
                    if (width >= height) {
                        editorWidth = height;
                        editorHeight = height;
                    } else {
                        editorWidth = width;
                        editorHeight = width;
                    }
                } else {
                    editorHeight = height;
                    editorWidth = (int) (editorHeight * sourceRatio);

                    if (editorWidth > width) {
                        editorWidth = width;
                        editorHeight = (int) (editorWidth * 1 / sourceRatio);
                    }
                }
            } else {
                editorWidth = width;
                editorHeight = height;
            }
        }
        // The view is only as large as the fitted area; padding is not added back.
        setMeasuredDimension(editorWidth, editorHeight);
    }

    @Override
    public final void onReset() {
    }

    /**
     * Routes each touch either to the selected layer or to the editor's rotate, scale and gesture
     * detectors. Returns true by default so the view keeps receiving the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        CropView editor = this.editor;
        boolean hasSelectLayerCutout = false;
        if (editor != null) {
            boolean isSingleMode = this.singleMode;
            boolean canScale = this.canScale;
            LayerList layers = editor.layers;
            // Selection is re-read from the layer list at the start of every event, so selections
            // made elsewhere take effect.
            editor.curSticker = layers.currentLayer;
            int action = event.getActionMasked();
            boolean handled = true;
            if (action == MotionEvent.ACTION_DOWN) {
                editor.needsRedraw = false;
                if (!editor.interacting) {
                    EditableLayer current = editor.curSticker;
                    // A selected layer with id 8 that accepts the down keeps the selection.
                    // Otherwise, if the editor is enabled, layers are hit-tested from the highest
                    // index down; the first to accept is selected and marked GONE, and the
                    // previous one is set VISIBLE again.
                    if (current == null || current.getId() != 8 || !editor.curSticker.onDown(event)) {
                        int size = layers.size();
                        if (editor.enabled) {
                            for (int i = size - 1; i >= 0; i--) {
                                EditableLayer stickerChild = layers.getLayer(i);
                                if (stickerChild.onDown(event)) {
                                    EditableLayer previous = editor.curSticker;
                                    if (previous != null) {
                                        previous.setVisibility(View.VISIBLE);
                                    }
                                    editor.curSticker = stickerChild;
                                    layers.selectLayerAt(i);
                                    editor.curSticker = layers.currentLayer;
                                    editor.curSticker.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // needsRedraw becomes true when any layer in the list has id 8, whether selected or
            // not; with nothing selected it stays false.
            if (editor.curSticker != null) {
                Iterator<? extends EditableLayer> iterator = layers.iterator();
                while (iterator.hasNext()) {
                    EditableLayer sticker = iterator.next();
                    if (sticker.getId() == 8) {
                        hasSelectLayerCutout = true;
                        break;
                    }
                }
            }
            editor.needsRedraw = hasSelectLayerCutout;
            // While interacting is set (see setWBalanceMode), the layer at index 1 is forced to be
            // the selected one on every event.
            if (editor.interacting) {
                layers.selectLayerAt(1);
                editor.curSticker = layers.currentLayer;
            }
            // On a release outside interacting mode, the selected layer sees the event through
            // handleTouch before the routing below may pass it on again.
            if (editor.curSticker != null && event.getAction() == MotionEvent.ACTION_UP && !editor.interacting) {
                editor.curSticker.handleTouch(event);
            }
            EditableLayer curSticker = editor.curSticker;
            // A selected layer that is not ready takes the event itself. In single mode with
            // scaling allowed and no id-8 layer it does not, yet the event is still reported
            // handled.
            if (curSticker != null && !curSticker.isReady()) {
                if (editor.needsRedraw || !isSingleMode || !canScale) {
                    if (editor.interacting) {
                        handled = editor.curSticker.handleDrag(event);
                    } else {
                        handled = editor.curSticker.onTouchEvent(event);
                    }
                }
            } else {
                // Both detectors see every event here. The gesture detector gets it only when no
                // scaling, dirty state or interacting mode is active; otherwise, in interacting
                // mode, the selected layer may drag under the same condition as above.
                editor.rotateDetector.processEvent(event);
                editor.scaleDetector.onTouchEvent(event);
                if (!editor.scaling && !editor.dirty && !editor.interacting) {
                    handled = editor.gestureDetector.onTouchEvent(event);
                } else if ((editor.needsRedraw || !isSingleMode || !canScale) && editor.interacting) {
                    EditableLayer dragged = editor.curSticker;
                    if (dragged != null) {
                        handled = dragged.handleDrag(event);
                    }
                }
            }
            return handled;
        }
        return false;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * After the first layout, a new editor whose bounds differ from the view size has its layers
     * refitted before it is stored. The editor must be a LayerStack, and its host, when set, a
     * PhotoEditorActivity.
     */
    public void setEditor(CropView editor) {
        if (laidOut && editor != null) {
            float w = getWidth();
            float h = getHeight();
            boolean flipped = this.flipped;
            LayerStack layerStack = (LayerStack) editor;
            RectF bounds = layerStack.bounds;
            if (!(bounds.left == 0f && bounds.top == 0f && bounds.right == w && bounds.bottom == h)) {
                Matrix matrix;
                // With no change recorded and no rescale pending, applyTransform gets a null
                // matrix.
                if (!layerStack.boundsChanged && !layerStack.rescalePending) {
                    matrix = null;
                } else {
                    layerStack.rescalePending = false;
                    float oldWidth = layerStack.boundRight - layerStack.boundLeft;
                    float oldHeight = layerStack.boundBottom - layerStack.boundTop;
                    float newWidth = w - 0f;
                    float newHeight = h - 0f;
                    // Scales the old box to the new size about its centre, then shifts by half the
                    // size change. E.g. 0,0–500,500 to 1000 by 800: scale 2 and 1.6 about
                    // (250,250) sends (0,0) to (-250,-150), and a shift of (250,150) brings it
                    // back to (0,0); (500,500) lands on (1000,800).
                    matrix = new Matrix();
                    matrix.setScale(newWidth / oldWidth, newHeight / oldHeight,
                            (layerStack.boundRight + layerStack.boundLeft) / 2f,
                            (layerStack.boundBottom + layerStack.boundTop) / 2f);
                    matrix.postTranslate(Math.round(newWidth / 2f - oldWidth / 2f),
                            Math.round(newHeight / 2f - oldHeight / 2f));
                }
                for (EditableLayer layer : (Iterable<EditableLayer>) layerStack.layers) {
                    // A layer returning true from applyTransform has its task passed to the host
                    // to process.
                    if (layer.applyTransform(0f, 0f, w, h, matrix, flipped)) {
                        ViewController layerInfo = layer.getTask();
                        EditorHost callback = layerStack.host;
                        if (callback != null) {
                            ((PhotoEditorActivity) callback).processRequest(layerInfo);
                        }
                    }
                }
                // Records the new box as the stored bounds, so the next refit scales from it.
                layerStack.boundLeft = 0f;
                layerStack.boundRight = w;
                layerStack.boundTop = 0f;
                layerStack.boundBottom = h;
                layerStack.boundsChanged = true;
                bounds.set(0f, 0f, w, 0f);
            }
        }
        this.editor = editor;
    }

    /**
     * Re-layout so onMeasure applies or drops the Splicing height cap.
     */
    public void setExchangeMode(boolean exchangeMode) {
        this.exchangeMode = exchangeMode;
        requestLayout();
    }

    /**
     * Sizes the overlay to the current view at once if a layout has already run; otherwise
     * onLayout will. Unlike onLayout, this runs whether or not flipped is set.
     */
    public void setLayerOverEditor(ImageEditable layerOverEditor) {
        if (laidOut && layerOverEditor != null) {
            float width = getWidth();
            float height = getHeight();
            CropControllerView controllerView = (CropControllerView) layerOverEditor;
            RectF viewRect = controllerView.viewRect;
            viewRect.set(0f, 0f, width, height);
            controllerView.cropModel.viewRect.set(viewRect);
            controllerView.updateCropBounds();
            controllerView.invalidate();

        }
        this.layerOverEditor = layerOverEditor;
    }

    /**
     * Takes effect at the next measure; see cropRadio for the modes that overwrite it.
     */
    public void setRadio(float radio) {
        this.cropRadio = radio;
        requestLayout();
    }

    /**
     * Bounds and ratios that arrive while set are dropped, not queued, and clearing the flag
     * requests no layout.
     */
    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Only Single turns on singleMode, which limits touch forwarding to layers; no layout is
     * requested, so the new mode applies at the next measure. Splicing drops the constructor's
     * software layer, and no other mode restores it.
     */
    public void setTypeOfEditor(EditMode type) {
        editorType = type;
        if (type == EditMode.Single) {
            singleMode = true;
        } else {
            singleMode = false;
        }
        if (type == EditMode.Splicing) {
            if (Build.VERSION.SDK_INT <= 24) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Turns interacting on or off: every layer except index 0 is hidden or shown, on leaving the
     * layer at the highest index is selected again, and the editor is notified.
     */
    public void setWBalanceMode(boolean value) {
        CropView editor = this.editor;
        if (editor != null) {
            editor.interacting = value;
            LayerList layers = editor.layers;
            int originPos = layers.size() - 1;
            for (int i = originPos; i > 0; i--) {
                EditableLayer layer = layers.getLayer(i);
                if (value) {
                    layer.setVisibility(View.INVISIBLE);
                } else {
                    layer.setVisibility(View.VISIBLE);
                }
            }
            if (!value) {
                layers.selectLayerAt(originPos);
            }
            editor.notifyChanged();
        }
    }

    /**
     * Converts the chosen ratio to a pixel size through PhotoSize.P1024 and uses it as both source
     * and target, unflipped, so modes that follow the bounds fit that ratio at the next measure;
     * ignored while scaling.
     */
    @Override
    public final void onRatioChanged(int position, CropRatio cropRatio) {
        if (scaling) {
            return;
        }
        this.ratio = cropRatio;
        Pair size = PhotoSize.P1024.convert(cropRatio);
        RectF target = new RectF(0f, 0f, (Integer) size.first, (Integer) size.second);
        onBoundsChanged(target, target, false);
    }
}

/*
 * Manages cutout elements, which are CutoutLayerView children. addElement creates and configures
 * an element from a key and returns the BackgroundContent that loads it. onDown keeps the
 * deletable flags in step with the child count. onSingleTapUp brings the tapped element forward
 * and, through the CutoutBackgroundFragment listener, updates the background and stroke panels to
 * match it. contentEnabled gates whether addElement returns content and doubles as a one-shot flag
 * in contains and applyTransform.
 */
package app.editor.text;

import androidx.fragment.app.FragmentActivity;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.CropView;
import app.editor.LayerStack;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.CutoutLayerView;
import app.editor.transform.Overlay;
import app.gallery.pipeline.ViewController;
import editor.adapter.ColorAdapter;
import gesture.RotateGesture;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import editor.processing.BackgroundContent;
import editor.cutout.EditorOptionAdapter;
import checks.ParamChecks;

import java.util.ArrayList;
import java.util.Iterator;

public final class ElementLayer extends LayerContainer {
    /**
     * Element that a reserved element links to and copies its scale from. It is only read here.
     */
    public CutoutLayerView previousElement;
    /**
     * Last element added with reserved true.
     */
    public CutoutLayerView focusElement;
    /**
     * Every non-empty key passed to addElement, in order, duplicates included.
     */
    public final ArrayList elementKeys = new ArrayList();
    /**
     * While true, new non-reserved elements are centered. Once false, every new element gets a
     * pending zero translation instead.
     */
    public boolean initialFlag = true;
    /**
     * Cleared by the first onDown that finds exactly one child.
     */
    public boolean firstTouch;
    /**
     * Base width handed to every BackgroundContent.
     */
    public int baseWidth;
    public final boolean allowsRedraw;
    /**
     * When false, addElement still adds the element but returns null. contains or applyTransform
     * sets it back to true.
     */
    public boolean contentEnabled = true;
    /**
     * onSingleTapUp and handleTouch cast this to CutoutBackgroundFragment.
     */
    public EditorListener editorListener;

    //构造函数1
    public ElementLayer(FragmentActivity host, LayerStack stack) {
        super(host, stack);
        this.allowsRedraw = true;
        this.baseWidth = 1440;
        this.firstTouch = true;
        this.scrollable = true;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
    }

    @Override
    public void recycle() {
        // Overrides the base recycle so that it only asks the parent view, if there is one, to
        // update.
        if (parent != null) {
            parent.notifyChanged();
        }
    }

    @Override
    public ViewController getTask() {
        return null;
    }

    public BackgroundContent addElement(String key, boolean reserved) {
        // For a null or empty key nothing is added and null is returned.
        if (!TextUtils.isEmpty(key)) {
            this.elementKeys.add(key);
            CutoutLayerView element = new CutoutLayerView(this, key);

            if (!this.initialFlag) {
                element.pendingTranslate = true;
                element.translateX = 0.0F;
                element.translateY = 0.0F;
            }

            element.collage = false;
            element.pendingRestore = reserved;

            if (reserved) {
                float scale;
                this.focusElement = element;
                // A reserved element copies the previous element's scaleY into both of its scales,
                // keeping the scale uniform. With no previous element its scales keep their
                // defaults.
                element.linkedLayer = this.previousElement;
                if (this.previousElement != null) {
                    scale = this.previousElement.scaleY;
                    element.scaleX2 = scale;
                    element.scaleY2 = scale;
                }

                // Reserved elements are never centered.
                element.pendingCenter = false;
            } else {
                element.pendingCenter = this.initialFlag;
            }

            addChild(element);
            element.editor = this;
            // The count is taken after addChild. The first element gets deletable false, and the
            // second and later ones get true.
            if (this.children != null && this.children.size() > 1) {
                element.deletable = true;
                element.refreshControls();
            } else {
                element.deletable = false;
                element.refreshControls();
            }

            if (this.contentEnabled) {
                // Content is sized from baseWidth and linked to the element it loads.
                BackgroundContent content = new BackgroundContent(this.baseWidth, this.context, key);
                content.lifecycle = element;
                return content;
            }
        }

        return null;
    }

    public int elementCount() {
        // null children count as 1.
        return this.children != null ? this.children.size() : 1;
    }

    public void resetElements() {
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            // Every child must be a CutoutLayerView, or the cast throws.
            AbstractStickerItem element = (CutoutLayerView) iterator.next();
            if (element != null) {
                element.setState(16);
            }
        }

    }

    public void setPendingAlign(boolean pendingAlign) {
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            AbstractStickerItem element = (CutoutLayerView) iterator.next();
            element.pendingAlignX = pendingAlign;
            // Y alignment is always cleared, whatever the flag.
            element.pendingAlignY = false;
        }

    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
        ArrayList layers = this.children;
        Iterator iterator;
        AbstractStickerItem element;
        // With exactly one child it cannot be deleted. With two or more, all of them can.
        if (layers != null && layers.size() == 1) {
            iterator = layers.iterator();

            while (iterator.hasNext()) {
                element = (AbstractStickerItem) iterator.next();
                element.deletable = false;
            }
        } else {
            iterator = layers.iterator();

            while (iterator.hasNext()) {
                element = (AbstractStickerItem) iterator.next();
                element.deletable = true;
            }
        }

        // Runs only on the first onDown with a single child. If that child is in state 8 and the
        // touch lands outside it, the child moves to state 32.
        if (this.children != null && this.children.size() == 1 && firstTouch) {
            firstTouch = false;
            iterator = this.children.iterator();

            while (iterator.hasNext()) {
                element = (AbstractStickerItem) iterator.next();
                // 触摸模式为8且触摸点不在元素内时更新状态
                if (element.state == 8 && !element.containsPoint(event.getX(), event.getY())) {
                    element.setState(32);
                }
            }
        }

        return super.onDown(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // super's result is returned unchanged, and everything below is a side effect.
        boolean result = super.onSingleTapUp(event);
        // activeChild is read only after super has handled the tap.
        AbstractStickerItem selected = activeChild;
        if (selected != null) {
            bringToFront(selected);
            EditorListener listener = editorListener;
            if (listener != null) {
                CutoutLayerView selectedElement = (CutoutLayerView) selected;
                CutoutBackgroundFragment fragment = (CutoutBackgroundFragment) listener;
                DrawableLayer drawableLayer;
                // Colour background case: editType 0 and a stencil preview in mode 0.
                boolean colorBackground = fragment.editType == 0
                        && (drawableLayer = fragment.stencilPreview) != null
                        && drawableLayer.mode == 0;
                boolean layerBackground;
                // Layer background case: a background loader exists, the stencil preview is in
                // mode 0, and editType is not 5. For example, editType 5 makes this false, and
                // colorBackground is false too because editType is not 0, so the panel is not
                // updated.
                if (fragment.cutoutBackgroundLoader != null) {
                    DrawableLayer currentLayer = fragment.stencilPreview;
                    ParamChecks.checkNotNull(currentLayer);
                    if (currentLayer.mode == 0) {
                        ColorPanel backgroundLayer = fragment.cutoutBackgroundLoader;
                        ParamChecks.checkNotNull(backgroundLayer);
                        layerBackground = fragment.editType != 5;
                    } else {
                        layerBackground = false;
                    }
                } else {
                    layerBackground = false;
                }
                if (colorBackground || layerBackground) {
                    fragment.updateBackgroundPanel(false);
                }
                // seekMode is reset before the panels are refreshed.
                fragment.seekMode = 0;
                fragment.refreshPanels();
                LayerContainer container = fragment.cutoutRequestLoader;
                if (container != null) {
                    CutoutLayerView current = (CutoutLayerView) container.activeChild;
                    if (current != null) {
                        // 同步描边颜色与描边宽度列表的选中项
                        if (!current.hasGlow && !current.hasShadow && current.zOrder != 0) {
                            ColorAdapter colorAdapter = fragment.mStrokeColorAdapter;
                            ParamChecks.checkNotNull(colorAdapter);
                            colorAdapter.selectColor(current.color);
                            RecyclerView colorRecycler = fragment.strokeColorRecycler;
                            if (colorRecycler == null) {
                                ParamChecks.throwUninitialized("strokeColorRecycler");
                                // throw null raises a NullPointerException if throwUninitialized
                                // returns, so the missing recycler is never used.
                                throw null;
                            }
                            colorRecycler.scrollToPosition(current.opacityLevel);
                        } else {
                            ColorAdapter colorAdapter = fragment.mStrokeColorAdapter;
                            ParamChecks.checkNotNull(colorAdapter);
                            colorAdapter.setSelectedPosition(-1);
                            RecyclerView colorRecycler = fragment.strokeColorRecycler;
                            if (colorRecycler == null) {
                                ParamChecks.throwUninitialized("strokeColorRecycler");
                                throw null;
                            }
                            colorRecycler.scrollToPosition(-1);
                        }
                        EditorOptionAdapter strokeAdapter = fragment.getMStrokeAdapter();
                        ParamChecks.checkNotNull(strokeAdapter);
                        // The stroke width list always follows the element's zOrder.
                        strokeAdapter.setSelectedPosition(current.zOrder);
                        RecyclerView strokeRecycler = fragment.recyclerStroke;
                        if (strokeRecycler == null) {
                            ParamChecks.throwUninitialized("recyclerStroke");
                            throw null;
                        }
                        strokeRecycler.scrollToPosition(current.zOrder);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        if (children != null) {
            Iterator it = children.iterator();
            
            while(it.hasNext()) {
                Overlay child = (Overlay) it.next();
                
                if (child instanceof AbstractStickerItem) {
                    AbstractStickerItem overlay = (AbstractStickerItem)child;
                    // Only children in state 8 have their touch reset.
                    if (overlay != null && overlay.state == 8) {
                        overlay.resetTouch(event);
                    }
                }
            }
            
            // While the layer is disabled, the listener is told to leave absorb mode after every
            // touch.
            if (editorListener != null && disabled) {
                ((CutoutBackgroundFragment)editorListener).resetAbsorbMode();
            }
        }
    }

    @Override
    public void serialize(JsonWriter writer) {
    }

    @Override
    public boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onRotate(RotateGesture gestureInfo) {
        return false;
    }

    @Override
    public boolean contains(RectF bounds, RectF parent, RectF viewBounds, boolean treePath) {
        super.contains(bounds, parent, viewBounds, treePath);
        // One-shot: when contentEnabled is false it is set back to true, and true is reported once
        // if there are children. allowsRedraw is always true from the constructor.
        if (!this.contentEnabled) {
            this.contentEnabled = true;
            if (this.allowsRedraw && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyTransform(float width, float height, float viewWidth, float viewHeight, Matrix matrix, boolean treePath) {
        super.applyTransform(width, height, viewWidth, viewHeight, matrix, treePath);
        // Same one-shot rule as contains, sharing the contentEnabled flag.
        if (!this.contentEnabled) {
            this.contentEnabled = true;
            if (this.allowsRedraw && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CropView getParent() {
        return parent;
    }

}

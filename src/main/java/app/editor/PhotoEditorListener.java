/*
 * Carries callbacks from the editor's panels and from an interstitial ad into the shared
 * PhotoEditorActivity, changing its fields and whatever layer its layerManager reports as current.
 * Each text setter checks that the current layer is a TextLayerController, finds its text item,
 * writes the value into the item's style and usually into the item's own field and paint, then
 * invalidates. The brush and dual exposure methods cast the active child of the matching layer and
 * adjust it. The mode fixed at construction picks what onDismissed and recycleBitmaps do. The
 * short methods at the end pass their arguments on to other methods in this class.
 */
package app.editor;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.text.Layout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import editor.adapter.EditorCallback;
import app.collage.EditableLayer;
import options.EditMode;
import app.editor.transform.BrushOverlay;
import app.editor.transform.ImageLayer2;
import app.editor.transform.Overlay;
import app.editor.transform.StickerOverlay;
import app.editor.transform.TextItem;
import app.editor.text.BrushLayer;
import app.editor.text.DualExposureLayer;
import app.editor.text.SplicingLayer;
import app.editor.text.TextLayerController;
import app.editor.model2.BlendLayer;
import app.editor.model2.BrushLine;
import app.mivarex.StickerFragment;
import app.ui.cache.CacheHandler;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.EditorOperateFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.TextEditorFragment;
import com.fenvaro.lib.photos.editor.view.TuneFragment;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;

import adevents.AdShowErrorListener;
import photo.gallery.editor.R;

/**
 * Holds no state of its own apart from the two final fields, so every change lands on the activity
 * or its layers.
 */
public final class PhotoEditorListener implements EditorCallback, AdShowErrorListener {
    /**
     * Fixed at construction; recycleBitmaps acts only for 2, and onDismissed saves only for 0.
     */
    public final int mode;
    public final PhotoEditorActivity activity;

    public PhotoEditorListener(PhotoEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * In mode 2 with a text controller current, turns off selection and resets every text child so
     * its cached bitmap can be freed. Other modes and other layer types do nothing.
     */
    public void recycleBitmaps() {
        switch (this.mode) {
            case 2: {
                EditableLayer editableLayer = activity.layerManager.currentLayer;
                if (editableLayer instanceof TextLayerController) {
                    TextLayerController textLayerController = (TextLayerController) editableLayer;
                    textLayerController.setSelectable(false);
                    for (Overlay overlay : (java.util.ArrayList<Overlay>) textLayerController.children) {
                        TextItem textElement = (TextItem) overlay;
                        if (textElement != null) {
                            textElement.needsRedraw = false;
                            textElement.highlighted = false;
                            Bitmap b = textElement.cacheBitmap;
                            // Only a bitmap that is present, not yet recycled and marked
                            // cacheOwned is recycled; otherwise the reference is left as it is.
                            if (b != null && !b.isRecycled() && textElement.cacheOwned) {
                                textElement.cacheBitmap.recycle();
                                // The field is cleared after recycling, so later code finds null
                                // instead of a recycled bitmap.
                                textElement.cacheBitmap = null;
                            }
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The interstitial shown before saving (mode 0) or leaving has closed: mode 0 saves; every
     * other mode finishes with result -1 and no request to go home.
     */
    @Override
    public void onDismissed() {
        switch (this.mode) {
            case 0: {
                int status = PhotoEditorActivity.NONE;
                // Saving is started only after the ad is gone, so the save runs once the
                // interstitial has closed.
                activity.saveImage(true);
                break;
            }

            default: {
                // Result -1 is Activity.RESULT_OK, and key_go_home false tells the caller to stay
                // where it is.
                Intent intent = new Intent();
                intent.putExtra("key_go_home", false);
                intent.putExtra("key_go_home_type", "onBackPressed");
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
        }
    }

    /**
     * Nothing happens when the ad appears; only dismissal or failure moves the flow on.
     */
    @Override
    public void onShown() {
    }

    @Override
    public void onShowFailed(String message) {
        // A failed ad is handled like a closed one, so the save or exit still happens without an
        // ad.
        onDismissed();
    }

    /**
     * Makes a splicing image the selected item: drops any chosen layer item and open panel, draws
     * the item's border and copies its rotation into currentDegree. What happens next depends on
     * historyBusy, panelLocked and showPanel.
     */
    public void onItemSelected(ImageLayer2 item, boolean showPanel) {
        PhotoEditorActivity act = this.activity;
        act.lottieView.setVisibility(View.GONE);
        act.selectedLayerItem = null;
        // Any open panel is refreshed, removed and forgotten before the new selection is drawn, so
        // picking an image always closes the previous panel.
        if (act.activeFragment != null) {
            act.refreshBottomPanel(false);
            act.removeFragment(act.activeFragment);
            act.activeFragment = null;
        }
        act.selectedSplicingItem = item;
        item.borderColor = act.getResources().getColor(R.color.editor_color_bolder);
        // Redraws the host so the new border colour appears at once.
        item.invalidateHost();
        act.currentDegree = item.degree;
        if (!(act.historyBusy || act.panelLocked)) {
            if (act.categoryFragment != null) {
                act.categoryFragment.refreshItems();
            }
            act.panelVisible = showPanel;
            if (showPanel) {
                // A floating panel that is showing is refreshed as hidden before the operate panel
                // takes its place.
                if (act.floatPanelShown) act.refreshBottomPanel(false);
                Fragment activeFragment = act.activeFragment;
                // These four panels cannot stay open beside the splicing operate panel, so
                // whichever one is active is removed.
                if (activeFragment instanceof FilterFragment
                        || activeFragment instanceof TuneFragment
                        || activeFragment instanceof StickerFragment
                        || activeFragment instanceof TextEditorFragment) {
                    act.removeFragment(activeFragment);
                    act.activeFragment = null;
                }
                // The operate fragment is built only once per selection session. While it exists,
                // a later selection only restores activeFragment from pendingFragment.
                if (act.splicingOperateFragment == null) {
                    EditorOperateFragment operateFragment2 = new EditorOperateFragment();
                    act.splicingOperateFragment = operateFragment2;
                    // Arguments are attached only when the image list is known; three images give
                    // layoutSize 3.
                    if (act.imageUris != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("layoutSize", act.imageUris.size());
                        bundle.putBoolean("isUseTemplates", act.splicingLayer.useTemplates);
                        operateFragment2.setArguments(bundle);
                    }
                    act.skipAnimation = false;
                    // A template item turns off scrolling while its operate panel is open.
                    if (item.useTemplates) act.scrollView.setCanScroll(false);
                    act.showFragment(operateFragment2);
                } else {
                    act.activeFragment = act.pendingFragment;
                }
                SplicingLayer splicingLayer = act.splicingLayer;
                // swapSelected runs only when the layer exists and canSwap is set. The comparison
                // view is shown only when that call returns true.
                if (splicingLayer != null && splicingLayer.canSwap && splicingLayer.swapSelected(act)) {
                    act.originalComparisonView.setVisibility(View.VISIBLE);
                } else {
                    act.originalComparisonView.setVisibility(View.GONE);
                }
                return;
            }
            // Hiding the panel also clears the splicing selection and drops the fragment, so the
            // next selection with a panel builds a fresh one.
            if (act.splicingOperateFragment != null) {
                act.scrollView.setCanScroll(true);
                act.hidePanel(act.splicingOperateFragment);
                SplicingLayer splicingLayer2 = act.splicingLayer;
                if (splicingLayer2 != null) {
                    splicingLayer2.clearSelection();
                }
                act.splicingOperateFragment = null;
            }
            act.refreshBottomPanel(act.floatPanelShown);
            return;
        }
        // In the busy or locked case, scrolling is always turned back on. Without a panel the
        // operate fragment is torn down as above; with a panel it stays, but the selection is
        // still cleared.
        act.scrollView.setCanScroll(true);
        if (!showPanel && act.splicingOperateFragment != null) {
            act.hidePanel(act.splicingOperateFragment);
            SplicingLayer splicingLayer3 = act.splicingLayer;
            if (splicingLayer3 != null) {
                splicingLayer3.clearSelection();
            }
            act.splicingOperateFragment = null;
        }
        if (showPanel) {
            SplicingLayer splicingLayer4 = act.splicingLayer;
            if (splicingLayer4 != null) {
                splicingLayer4.clearSelection();
            }
        }
    }

    /**
     * Switches the dual exposure panel between moving the photo (tab 0) and painting on the edit
     * layer (any other tab). Layers are hidden first in both cases.
     */
    public void onTabChanged(int tabIndex, int subTab) {
        int status = PhotoEditorActivity.NONE;
        final PhotoEditorActivity act = this.activity;
        act.setLayersHidden(true);
        if (tabIndex == 0) {
            // The exposure layer is selected, and the edit layer is made inactive but left visible
            // so its strokes still show over the photo.
            act.layerManager.selectLayer(act.dualExposureLayer);
            if (act.dualExposureEditLayer != null) {
                act.dualExposureEditLayer.setActive(false);
                act.dualExposureEditLayer.setVisibility(View.VISIBLE);
            }
            // The current layer is read again after selectLayer; the block runs only if that layer
            // is a DualExposureLayer.
            EditableLayer editableLayer = act.layerManager.currentLayer;
            if (editableLayer instanceof DualExposureLayer) {
                DualExposureLayer dualExpLayer = (DualExposureLayer) editableLayer;
                dualExpLayer.setVisibility(View.GONE);
                dualExpLayer.pendingScroll = true;
                dualExpLayer.disabled = false;
                // The active child must be a StickerOverlay; it gets state 8 and is unlocked so it
                // can be moved.
                StickerOverlay selected = (StickerOverlay) dualExpLayer.activeChild;
                if (selected != null) {
                    selected.setState(8);
                    selected.locked = false;
                }
            }
        } else {
            // Any other tab switches the exposure edit layer into brush (or eraser) drawing
            if (act.dualExposureEditLayer != null) {
                act.layerManager.selectLayer(act.dualExposureEditLayer);
                act.dualExposureEditLayer.setVisibility(View.GONE);
                act.dualExposureEditLayer.setActive(true);
                BrushOverlay selected = (BrushOverlay) act.dualExposureEditLayer.activeChild;
                // Brush settings are applied only when there is also an image layer; without one
                // the edit layer is selected but its brush is left as it was.
                if (selected != null && act.imageLayer != null) {
                    selected.setState(16);
                    selected.locked = true;
                    // subTab 1 gives the eraser with drawMode 1. Any other value, for example 0 or
                    // 2, paints with drawMode 0.
                    if (subTab == 1) {
                        selected.eraser = true;
                        selected.drawMode = 1;
                    } else {
                        selected.drawMode = 0;
                        selected.eraser = false;
                    }
                }
            }
        }
    }

    /**
     * Goes by its body: it switches white balance mode off on the editor view, allows editing
     * again, shows the layers, and gives the image layer a gradient width of 10 with a full reset
     * and a cleared overlay.
     */
    public void enterWhiteBalanceMode() {
        PhotoEditorActivity act = this.activity;
        act.canOperate = true;
        act.setLayersHidden(false);
        EditorView ev = act.editorView;
        if (ev != null) ev.setWBalanceMode(false);
        if (act.imageLayer != null) {
            act.imageLayer.setGradientWidth(10.0f);
            act.imageLayer.reset(true);
            act.imageLayer.clearOverlay();
        }
    }

    /**
     * The colour always goes into style.strokeColor. The item's background colour and paint change
     * only when its text is not empty; with empty text nothing is invalidated.
     */
    public void setTextColor(int color) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.strokeColor = color;
                if (textElement.text.length() > 0) {
                    textElement.textColorSet = true;
                    textElement.backgroundColor = color;
                    Paint paint = textElement.backgroundPaint;
                    paint.setColor(color);
                    // setColor also replaces the alpha, so the background's own alpha is applied again
                    // afterwards to keep the opacity.
                    paint.setAlpha(textElement.backgroundAlpha);
                    textElement.invalidate();
                }
            }
        }
    }

    /**
     * Writes the opacity to both the style and the item, then raises the opacity and layout dirty
     * flags so the next draw can rebuild from them.
     */
    public void setTextOpacity(int opacity) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.alpha = opacity;
                textElement.opacityValue = opacity;
                textElement.opacityDirty.set(true);
                textElement.layoutDirty.set(true);
                textElement.invalidate();
            }
        }
    }

    /**
     * Paint.setColor takes its alpha from the colour argument, so a fill colour with alpha 0x80
     * draws the text at half opacity.
     */
    public void setFillColor(int color) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.fillColor = color;
                textElement.fillColor = color;
                Paint paint = textElement.textPaint;
                paint.setColor(color);
                textElement.invalidate();
            }
        }
    }

    /**
     * The colour is stored in style.shadowColor and on the stroke paint. Whether the stroke shows
     * depends only on the current width, so with width 0 a new colour stays invisible until a
     * width is set.
     */
    public void setStrokeColor(int color) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.shadowColor = color;
                if (textElement.strokeWidth == 0.0f) {
                    textElement.strokeEnabled = false;
                } else {
                    textElement.strokeEnabled = true;
                }
                textElement.strokeColor = color;
                Paint paint = textElement.strokePaint;
                paint.setColor(color);
                textElement.invalidate();
            }
        }
    }

    /**
     * Turns the shadow on and rebuilds the text paint's shadow layer from the item's current
     * radius and offsets with the new colour. With radius 0, Paint.setShadowLayer removes the
     * shadow instead.
     */
    public void setShadowColor(int color) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.backgroundColor = color;
                textElement.shadowEnabled = true;
                textElement.shadowColor = color;
                Paint paint = textElement.textPaint;
                paint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, color);
                textElement.invalidate();
            }
        }
    }

    /**
     * Maps each Layout.Alignment to the name kept beside it: NORMAL is left, CENTER is center and
     * OPPOSITE is right. Any other value leaves alignName as it was.
     */
    public void setTextAlignment(Layout.Alignment alignment) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                textElement.style.alignment = alignment;
                textElement.alignment = alignment;
                switch (alignment) {
                    case ALIGN_NORMAL:
                        textElement.alignName = "left";
                        break;

                    case ALIGN_CENTER:
                        textElement.alignName = "center";
                        break;

                    case ALIGN_OPPOSITE:
                        textElement.alignName = "right";
                        break;

                    default:
                        break;
                }

                textElement.invalidate();
            }
        }
    }

    /** The text panel's horizontal (1) or vertical (2) layout of the selected text item. */
    public void setLineCount(int count) {
        // Only the style is changed; no paint is touched, so the new layout appears once
        // invalidate redraws.
        EditableLayer editableLayer = this.activity.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextItem textElement = ((TextLayerController) editableLayer).findTextLayer();
            if (textElement != null) {
                textElement.style.lineCount = count;
                textElement.invalidate();
            }
        }
    }

    /**
     * The width is written to style.lineSpacing, to the item and to its stroke paint. Width 4
     * gives a 4 px stroke that is turned on, while 0 turns the stroke off.
     */
    public void setStrokeWidthValue(int width) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                float f = width;
                textElement.style.lineSpacing = f;
                textElement.strokeWidth = f;
                Paint paint = textElement.strokePaint;
                paint.setStrokeWidth(f);
                // The on or off state follows the width just set, so the stroke shows only when
                // the width is non-zero.
                if (textElement.strokeWidth == 0.0f) {
                    textElement.strokeEnabled = false;
                } else {
                    textElement.strokeEnabled = true;
                }
                textElement.invalidate();
            }
        }
    }

    /**
     * The slider value goes into style.shadowRadius, and the item's shadowDx becomes twice that
     * value: radius 3 gives dx 6. The paint's shadow layer is rebuilt from the item's own radius,
     * dy and colour together with that dx.
     */
    public void setShadowRadius(int radius) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                float f = radius;
                textElement.style.shadowRadius = f;
                textElement.shadowEnabled = true;
                textElement.shadowDx = f * 2.0f;
                Paint paint = textElement.textPaint;
                paint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, textElement.shadowColor);
                textElement.updateShadow();
                textElement.invalidate();
            }
        }
    }

    /**
     * The value goes into style.shadowDx, and the item's shadowDy becomes twice that value: 5
     * gives dy 10, used with the item's current radius, dx and colour.
     */
    public void setShadowOffsetY(int offsetY) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof TextLayerController) {
            TextLayerController textLayerController = (TextLayerController) editableLayer;
            TextItem textElement = textLayerController.findTextLayer();
            if (textElement != null) {
                float f = offsetY;
                textElement.style.shadowDx = f;
                textElement.shadowEnabled = true;
                textElement.shadowDy = f * 2.0f;
                Paint paint = textElement.textPaint;
                paint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, textElement.shadowColor);
                textElement.updateShadow();
                textElement.invalidate();
            }
        }
    }

    /**
     * Removes the active panel with the float exit animation. A transaction is always begun, but
     * it is committed only when a panel exists. commit is asynchronous, so the fragment leaves on
     * a later frame.
     */
    public void removeOverlayFragment() {
        PhotoEditorActivity act = this.activity;
        FragmentManager fragmentManager = act.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (act.activeFragment != null) {
            fragmentTransaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit, 0, 0);
            fragmentTransaction.remove(act.activeFragment);
            act.activeFragment = null;
            fragmentTransaction.commit();
        }
    }

    /**
     * Rebuilds the editor for a new type. Any type other than splicing centres the editor view at
     * wrap_content size. Every layer reference is then cleared and the layer list emptied before
     * initEditorType and prepareEditorContent run, so they start from an empty layer list.
     */
    public void setEditorMode(String action) {
        final PhotoEditorActivity act = this.activity;
        act.editorType = action;

        if (!"splicing".equals(action)) {
            // A fresh params object is built from the current one, and its gravity and size are
            // then set to centred wrap_content.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(act.editorView.getLayoutParams());
            params.gravity = Gravity.CENTER;
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            act.editorView.setLayoutParams(params);
        }
        act.selectPath = null;
        act.layoutReset = true;
        act.layerManager.layers.clear();
        act.cropLayer = null;
        act.brushLayer = null;
        act.blurLayer = null;
        act.filterLayer = null;
        act.textLayer = null;
        act.selectedCollageItem = null;
        act.backgroundLayer = null;
        act.splicingLayer = null;
        act.splicingTextLayer = null;
        act.initEditorType(act.editorType, false);
        PhotoEditorActivity.prepareEditorContent(act);
    }

    /**
     * Works on the active stroke holder, a brush.BrushLayer, which is a different type from the
     * imported BrushLayer that contains it. Selecting wipes its strokes; deselecting restores them
     * from the snapshot.
     */
    public void setAllLayersSelected(boolean select) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof BrushLayer) {
            brush.BrushLayer brushLayerItem = (brush.BrushLayer) ((BrushLayer) editableLayer).activeChild;
            if (brushLayerItem != null) {
                brushLayerItem.setState(16);
                if (select) {
                    // The refresh is skipped when there were no strokes, since nothing visible
                    // changes.
                    if (brushLayerItem.strokes.size() > 0) {
                        brushLayerItem.strokes.clear();
                        brushLayerItem.refresh();
                    }
                } else {
                    brushLayerItem.strokes.clear();
                    if (brushLayerItem.strokeSnapshot != null) {
                        // Copies the first strokeCount lines back in order; strokeCount 3 restores
                        // indices 0 to 2. strokeCount must not exceed the snapshot's size, or get
                        // throws.
                        for (int i = 0; i < brushLayerItem.strokeCount; i++) {
                            BrushLine line = brushLayerItem.strokeSnapshot.get(i);
                            brushLayerItem.strokes.add(line);
                        }
                    }
                    brushLayerItem.refresh();
                }
            }
        }
    }

    /**
     * Without reset, the touch point view is scaled evenly by the value, so 1.5 draws it at 150%.
     * With reset, it is shown and moved back to zero offset, and its scale is left as it was.
     */
    public void setZoomScale(float scale, boolean reset) {
        PhotoEditorActivity act = this.activity;
        if (!reset) {
            act.touchPointView.setScaleX(scale);
            act.touchPointView.setScaleY(scale);
        } else {
            act.touchPointView.setVisibility(View.VISIBLE);
            act.touchPointView.setTranslationX(0.0f);
            act.touchPointView.setTranslationY(0.0f);
        }
    }

    /**
     * Updates the active brush or, when none is selected, creates one at the activity's next layer
     * index.
     */
    public void setStickerText(int color, int shapeType, int brushSize, String str) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof BrushLayer) {
            BrushLayer brush2 = (BrushLayer) editableLayer;
            brush.BrushLayer activeChild = (brush.BrushLayer) brush2.activeChild;
            // The active brush gets state 16 before it is edited; when no brush is active, nothing
            // changes state and a new one is created below.
            if (activeChild != null) {
                activeChild.setState(16);
            }
            if (activeChild != null) {
                brush.BrushLayer brushLayerItem = activeChild;
                brushLayerItem.shapeType = shapeType;
                brushLayerItem.setBrushColor(color);
                brushLayerItem.setBrushSize(brushSize);
                brushLayerItem.text = str;
            } else {
                // A new brush and its holder layer share the index taken from brushLayerCount.
                int count = act.brushLayerCount;
                brush2.layerIndex = count;
                brush.BrushLayer magicBrush = new brush.BrushLayer(brush2, count);
                magicBrush.shapeType = shapeType;
                magicBrush.setBrushColor(color);
                magicBrush.setBrushSize(brushSize);
                magicBrush.text = str;
                brush2.addBrushElement(magicBrush);
            }
        }
    }

    /**
     * Same as setStickerText but without text. A newly created brush is also marked dirty.
     */
    public void setStickerParams(int color, int shapeType, int brushSize) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof BrushLayer) {
            BrushLayer brush2 = (BrushLayer) editableLayer;
            brush.BrushLayer activeChild = (brush.BrushLayer) brush2.activeChild;
            if (activeChild != null) {
                activeChild.setState(16);
            }
            if (activeChild != null) {
                brush.BrushLayer brushLayerItem = activeChild;
                brushLayerItem.shapeType = shapeType;
                brushLayerItem.setBrushColor(color);
                brushLayerItem.setBrushSize(brushSize);
            } else {
                int count = act.brushLayerCount;
                brush2.layerIndex = count;
                brush.BrushLayer magicBrush = new brush.BrushLayer(brush2, count);
                magicBrush.shapeType = shapeType;
                magicBrush.setBrushColor(color);
                magicBrush.dirty.set(true);
                magicBrush.setBrushSize(brushSize);
                brush2.addBrushElement(magicBrush);
            }
        }
        // When the touch point view is showing and a handler exists, message 4 is posted after 100
        // ms.
        if (act.touchPointView.getVisibility() == View.VISIBLE && act.uiHandler != null) {
            act.uiHandler.sendEmptyMessageDelayed(4, 100L);
        }
    }

    /**
     * Leaves brush editing: the brush layer is hidden, re-enabled and deselected, and every brush
     * child is set to state 8, finalised and disabled. The view and panels are then brought back.
     */
    public void restoreTextMode() {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof BrushLayer) {
            BrushLayer b = (BrushLayer) editableLayer;
            b.setVisibility(View.GONE);
            b.pendingScroll = true;
            b.disabled = false;
            b.activeChild = null;
            if (act.selectedCollageItem != null) act.layerManager.updateVisibility(1);
            for (brush.BrushLayer brushLayerItem : (java.util.ArrayList<brush.BrushLayer>) b.children) {
                brushLayerItem.setState(8);
                brushLayerItem.hasMagic = true;
                // A zero first segment length is taken to mean the lengths have not been computed
                // yet. The array must hold at least one element.
                if (brushLayerItem.segmentLengths[0] == 0.0f) {
                    brushLayerItem.computeLengths();
                }
                // dirty is cleared before submitIfDirty, so that call sees the flag as false.
                brushLayerItem.dirty.set(false);
                brushLayerItem.submitIfDirty(b);
                brushLayerItem.enabled = false;
                brushLayerItem.refresh();
            }
        }
        // The before and after comparison view appears only when more than two layers exist.
        if (act.layerManager.layers.size() > 2) {
            act.originalComparisonView.setVisibility(View.VISIBLE);
        }
        if (act.editorMode == EditMode.Splicing && act.scrollView != null) {
            // Centres the scroll on the editor: an editor height of 2000 and a scroll view height
            // of 800 give scrollY 600.
            act.scrollView.setScrollY(((act.editorView.getEditorHeight() / 2) - (act.scrollView.getHeight() / 2)));
        }
        act.refreshBottomPanel(act.floatPanelShown);
    }

    /**
     * Unlike showShapeEditor, this does not select the edit layer. It only sizes the active brush,
     * and both the draw and erase paints get the same width so switching tools keeps the size.
     */
    public void setStickerStrokeWidth(int strokeWidth) {
        PhotoEditorActivity act = this.activity;
        if (act.dualExposureEditLayer != null) {
            act.dualExposureEditLayer.setVisibility(View.GONE);
            act.dualExposureEditLayer.setActive(true);
            BrushOverlay selected = (BrushOverlay) act.dualExposureEditLayer.activeChild;
            if (selected != null) {
                selected.brushSize = strokeWidth;
                selected.strokePaint.setStrokeWidth(selected.brushSize);
                selected.erasePaint.setStrokeWidth(selected.brushSize);
            }
        }
    }

    /**
     * Selects the exposure layer first, so unlike setStickerAlpha it works whichever layer was
     * current.
     */
    public void setBlendMode(BlendLayer blendLayer) {
        PhotoEditorActivity act = this.activity;
        if (act.dualExposureLayer != null) {
            act.layerManager.selectLayer(act.dualExposureLayer);
        }
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof DualExposureLayer) {
            DualExposureLayer dualExpLayer = (DualExposureLayer) editableLayer;
            dualExpLayer.pendingScroll = true;
            dualExpLayer.disabled = false;
            StickerOverlay stickerElement = (StickerOverlay) dualExpLayer.activeChild;
            if (stickerElement != null) {
                stickerElement.locked = false;
                // The blend layer's opacity field is used as an index into blendModes, so 2 picks
                // blendModes[2]. It must lie within that array's bounds.
                int opacity2 = blendLayer.opacity;
                stickerElement.blendModeIndex = opacity2;
                Xfermode xfermode = stickerElement.blendModes[opacity2];
                Paint paint = stickerElement.paint;
                paint.setXfermode(xfermode);
                stickerElement.refresh();
            }
        }
    }

    /**
     * Acts only when the exposure layer is already current. The alpha runs from 0 to 255 as
     * Paint.setAlpha expects and is kept on the sticker as well.
     */
    public void setStickerAlpha(int alpha) {
        PhotoEditorActivity act = this.activity;
        EditableLayer editableLayer = act.layerManager.currentLayer;
        if (editableLayer instanceof DualExposureLayer) {
            DualExposureLayer dualExpLayer = (DualExposureLayer) editableLayer;
            dualExpLayer.pendingScroll = true;
            dualExpLayer.disabled = false;
            StickerOverlay stickerElement = (StickerOverlay) dualExpLayer.activeChild;
            if (stickerElement != null) {
                stickerElement.locked = false;
                stickerElement.alpha = alpha;
                Paint paint = stickerElement.paint;
                paint.setAlpha(alpha);
                stickerElement.refresh();
            }
        }
    }

    /**
     * Turning the mode on clears pending gestures and blocks gesture handling and editing; turning
     * it off allows both again.
     */
    public void setWhiteBalanceMode(boolean enable2) {
        PhotoEditorActivity act = this.activity;
        EditorView ev = act.editorView;
        if (ev != null) ev.setWBalanceMode(enable2);
        if (enable2) {
            act.gestureLayout.clearGestures();
            act.gestureLayout.setCanOperate(false);
            act.canOperate = false;
        } else {
            act.gestureLayout.setCanOperate(true);
            act.canOperate = true;
        }
    }

    /**
     * Gestures are cleared and blocked before the brush is armed, and nothing here turns them back
     * on. Unlike onTabChanged, no image layer is needed.
     */
    public void showShapeEditor(int drawMode) {
        PhotoEditorActivity act = this.activity;
        act.gestureLayout.clearGestures();
        act.gestureLayout.setCanOperate(false);
        if (act.dualExposureEditLayer != null) {
            act.layerManager.selectLayer(act.dualExposureEditLayer);
            act.dualExposureEditLayer.setVisibility(View.GONE);
            act.dualExposureEditLayer.setActive(true);
            BrushOverlay selected = (BrushOverlay) act.dualExposureEditLayer.activeChild;
            if (selected != null) {
                selected.setState(16);
                selected.locked = true;
                if (drawMode == 1) {
                    selected.eraser = true;
                    selected.drawMode = 1;
                } else {
                    selected.drawMode = 0;
                    selected.eraser = false;
                }
            }
        }
    }

    /**
     * With exposure set, the layer stack is enabled. The active child of each dual exposure layer
     * is then removed and that layer recycled; a layer with no active child is left as it is.
     */
    public void hidePanels(boolean exposure) {
        PhotoEditorActivity act = this.activity;
        if (act.layerStack != null && exposure) {
            act.layerStack.enabled = true;
        }
        if (act.dualExposureLayer != null) {
            StickerOverlay active2 = (StickerOverlay) act.dualExposureLayer.activeChild;
            if (active2 != null) {
                act.dualExposureLayer.removeChild(active2);
                act.dualExposureLayer.recycle();
            }
        }
        if (act.dualExposureEditLayer != null) {
            BrushOverlay selected = (BrushOverlay) act.dualExposureEditLayer.activeChild;
            if (selected != null) {
                act.dualExposureEditLayer.removeChild(selected);
                act.dualExposureEditLayer.recycle();
            }
        }
    }

    /**
     * The radius is half the size, so 40 gives 20, and the eraser stroke matches the full size.
     * Passing true for the flag turns touch off on the image layer.
     */
    public void setBrushSize(float value, boolean enable2) {
        PhotoEditorActivity act = this.activity;
        if (act.imageLayer != null) {
            act.imageLayer.paintSize = value;
            act.imageLayer.paintRadius = value / 2.0f;
            act.imageLayer.eraserPaint.setStrokeWidth(value);
            act.imageLayer.touchEnabled = !enable2;
            act.imageLayer.recycle();
        }
    }

    /**
     * Opens a shape editor over the selected splicing image at the touch point, using raw screen
     * coordinates.
     */
    public void startShapeDraw(MotionEvent e) {
        float screenX = e.getRawX();
        float screenY = e.getRawY();
        PhotoEditorActivity act = this.activity;
        // Dragging is marked and scrolling is turned off before the early returns, so both stay
        // set even when no shape view opens.
        act.isDragging = true;
        act.scrollView.setCanScroll(false);
        ImageLayer2 image = act.selectedSplicingItem;
        // Returns when no image is selected, a shape view is already open, or input is locked; the
        // second case stops duplicate views.
        if (image == null || act.shapeView != null || act.inputLocked) return;
        RectF bounds = image.clipBounds;
        if (act.editorView == null) return;
        // Without templates the shape starts at half the clip size, around its centre
        if (!image.useTemplates) {
            RectF rate = new RectF();
            Matrix matrix = new Matrix();
            // Scaling by half around the centre turns a 200 by 100 clip centred at (150, 100) into
            // 100 by 50 around the same point.
            matrix.setScale(0.5f, 0.5f, bounds.centerX(), bounds.centerY());
            matrix.mapRect(rate, bounds);
            bounds = rate;
        }
        // The status bar height is passed so the view can offset its raw screen positions.
        act.shapeView = new ShapeView(act, bounds, screenX, screenY, act.statusBarHeight);
        act.shapeView.setBitmap(image.imageSource.bitmap);
        act.shapeView.setShapeViewListener(new CacheHandler(21, this));
        act.shapeView.prepare();
        act.shapeView.show();
    }

    /** The dual exposure panel's name for setStickerAlpha: the blend strength as an alpha 0..255. */
    public void setStrength(int strength) {
        setStickerAlpha(strength);
    }

    /** The dual exposure panel's name for setStickerStrokeWidth. */
    public void setStrokeSize(int size) {
        setStickerStrokeWidth(size);
    }

    /** The dual exposure panel's name for showShapeEditor: type 1 erases, any other draws. */
    public void setOperateType(int type) {
        showShapeEditor(type);
    }

    /** The dual exposure panel's name for onTabChanged: tab 0 moves the photo, tab 1 brushes. */
    public void switchMode(int tab, int operateType) {
        onTabChanged(tab, operateType);
    }
}

/*
 * Receives ad events and editor UI callbacks for one PhotoEditorActivity and acts on them only by
 * reading and writing that activity's public fields and calling its methods. The panel methods
 * show or hide a floating fragment in the category float container. If the activity already holds
 * that fragment, it is removed or slid away. Otherwise a new one is built with a Bundle taken from
 * activity state, added, recorded in the matching activity field and usually in activeFragment.
 * The background methods set up the activity's FreeBackgroundLayer for a sample image, a custom
 * image, a colour or a restored style, and pass any load task to processRequest. The selection,
 * drag and undo/redo callbacks drive the collage operate panel, a floating ShapeView and the brush
 * fragment's controls.
 */
package app.editor;

import androidx.fragment.app.FragmentTransaction;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import e9.AdDisplayCallback;
import app.editor.model2.ShapeStyle;
import app.editor.text.BorderSettings;
import app.editor.text.FreeBackgroundLayer;
import app.editor.transform.ImageLayer;
import app.layout.model.ImageLoadTask;
import app.task.Job;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.brush.BrushMarker;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageSimpleFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment2;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import photo.gallery.editor.R;

public final class EditorCallbacks implements AdDisplayCallback {

    /**
     * The only state this class keeps. Every method works on this activity's fields, so the
     * effects of one call are seen by the next through the activity, not through this object.
     */
    public final PhotoEditorActivity activity;

    public EditorCallbacks(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when the ad loads; only onAdShown changes the layout.
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * Ad clicks need no editor-side handling, so this is empty.
     */
    @Override
    public void onClicked() {
    }

    @Override
    public void onAdShown(Job result) {
        // The shown ad is not read; showing it makes room for the banner.
        Job task = result;
        PhotoEditorActivity owner = this.activity;
        owner.bannerAdLayout.setVisibility(View.VISIBLE);
        // The cast requires editorContainer's parent to be a ConstraintLayout. Any other parent
        // throws ClassCastException here.
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) owner.editorContainer.getLayoutParams();
        // Anchoring the container's bottom to the banner's top shrinks the editor area so the
        // now-visible banner does not overlap it.
        params.bottomToTop = R.id.editor_bannerAd;
        // Changing the params object alone does not lay the view out again. Passing it back
        // through setLayoutParams makes the new constraint take effect.
        owner.editorContainer.setLayoutParams(params);
    }

    @Override
    public void onFailure(String clickListener) {
        // Failure only logs the received string under the activity's tag. The banner stays as it
        // was.
        Log.e("PhotoEditorActivity", "clickListener =" + clickListener);
    }

    /**
     * Acts as a toggle. The first call adds a BorderFragment, and the next call removes it,
     * because the borderFragment field is the only record of whether it is showing.
     */
    public void showBorderPage() {
        PhotoEditorActivity owner = this.activity;
        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();

        if (owner.borderFragment != null) {
            // The arguments are enter, exit, popEnter and popExit. Removal passes 0 for enter so
            // only the exit animation plays.
            transaction.setCustomAnimations(0,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.remove(owner.borderFragment);
            // Clearing the field is what makes the next call take the add branch.
            owner.borderFragment = null;
        } else {
            owner.borderFragment = new BorderFragment();
            owner.activeFragment = owner.borderFragment;
            // Arguments are only supplied when a collage layer exists. Without one the fragment
            // receives no Bundle.
            if (owner.collageLayer != null) {
                Bundle args = new Bundle();
                args.putInt("outerBorderWidth", owner.collageLayer.outerBorderWidth);
                args.putInt("innerBorderWidth", owner.collageLayer.innerBorderWidth);
                args.putInt("filletBorderWidth", owner.collageLayer.filletWidth);
                // isRegular is true for every shape type except PATH, so free-form path shapes are
                // reported as irregular.
                args.putBoolean("isRegular", owner.collageLayer.getShapeType() != app.crop.ShapeType.PATH);
                owner.borderFragment.setArguments(args);
            }
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            // The tag lets the fragment manager find this instance by name.
            transaction.add(
                    R.id.editor_categoryFloatFragment, owner.borderFragment, "BorderPageFragment");
        }
        transaction.commit();
        // Refreshes the navigation buttons for whatever activeFragment holds after the
        // transaction. The removal branch above does not change activeFragment.
        PhotoEditorActivity.updateNavButtons(owner, owner.activeFragment);
    }

    /**
     * Switches the background to a sample image. Showing a colour is turned off, customImage is
     * set to false, and the path and sample index are stored on the layer before loading.
     */
    public void applyStyleSelection(int styleId, String imagePath) {
        PhotoEditorActivity owner = this.activity;
        ImageLoadTask task = null;
        if (owner.freeBackgroundLayer != null) {
            FreeBackgroundLayer layer = owner.freeBackgroundLayer;
            layer.setShowColor(false);
            layer.customImage = false;
            layer.uri = imagePath;
            layer.sampleIndex = styleId;
            // loadFromPath may return null. In that case nothing is queued, and the layer keeps
            // the new settings without a reload.
            task = layer.loadFromPath(imagePath);
        }
        // The task stays null when there is no background layer, so the call is then a no-op.
        if (task != null) {
            owner.processRequest(task);
        }
    }

    /**
     * Switches the background to the user's own image and stores mode in the layer's radius before
     * reloading it.
     */
    public void onSelectionModeChanged(int mode) {
        PhotoEditorActivity owner = this.activity;
        if (owner.freeBackgroundLayer != null) {
            // The path is read before the layer is changed, so the choice below uses the path the
            // layer already had.
            String oldPath = owner.freeBackgroundLayer.path;
            FreeBackgroundLayer layer = owner.freeBackgroundLayer;
            layer.setShowColor(false);
            layer.customImage = true;
            layer.radius = mode;
            // TextUtils.isEmpty treats null and "" the same. Either one falls back to the first
            // picked image, which requires imageUris to hold at least one entry.
            ImageLoadTask task = TextUtils.isEmpty(oldPath) ?
                    owner.freeBackgroundLayer.loadFromUri((android.net.Uri) owner.imageUris.get(0)) :
                    owner.freeBackgroundLayer.loadFromPath(owner.freeBackgroundLayer.path);
            // Unlike the sample-image path, the task is passed on without a null check.
            owner.processRequest(task);
        }
    }

    /**
     * Puts the background into colour mode. No load task is made, because the colour is applied
     * directly by applyColor.
     */
    public void applyColorSelection(int color, int radius) {
        PhotoEditorActivity owner = this.activity;
        if (owner.freeBackgroundLayer != null) {
            owner.freeBackgroundLayer.setShowColor(true);
            FreeBackgroundLayer layer = owner.freeBackgroundLayer;
            layer.customImage = false;
            layer.color = color;
            layer.applyColor();
            // These two assignments come after applyColor, so applyColor runs with the layer's
            // previous loaded and quality values.
            layer.loaded = false;
            layer.quality = radius;
        }
    }

    /**
     * Toggles the full layout page the same way as the border page. Its argument is the current
     * selectPosition.
     */
    public void showLayoutPanel() {
        PhotoEditorActivity owner = this.activity;
        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();

        if (owner.layoutPageFragment != null) {
            transaction.setCustomAnimations(0,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.remove(owner.layoutPageFragment);
            owner.layoutPageFragment = null;
        } else {
            owner.layoutPageFragment = new LayoutPageFragment();
            owner.activeFragment = owner.layoutPageFragment;
            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", owner.selectPosition);
            owner.layoutPageFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            // It is added without a tag, and this method does not call updateNavButtons.
            transaction.add(
                    R.id.editor_categoryFloatFragment, owner.layoutPageFragment, null);
        }
        transaction.commit();
    }

    /**
     * Rebuilds the background layer from a saved ShapeStyle, whose fields are reused as follows.
     * fontName is the image path, selected is the colour flag, locked is customImage, rotation is
     * the radius, height is the quality, width is the sample index and padding is the colour.
     */
    public void restoreState(ShapeStyle shapeStyle) {
        PhotoEditorActivity owner = this.activity;
        ImageLoadTask task = null;
        if (owner.freeBackgroundLayer != null && shapeStyle != null) {
            String imagePath = shapeStyle.fontName;
            FreeBackgroundLayer layer = owner.freeBackgroundLayer;
            layer.setShowColor(shapeStyle.selected);
            layer.customImage = shapeStyle.locked;
            layer.radius = shapeStyle.rotation;
            layer.uri = imagePath;
            layer.quality = shapeStyle.height;
            layer.sampleIndex = shapeStyle.width;

            // customImage is tested before the colour flag. A style with locked and selected both
            // true shows a colour flag but still loads the custom image.
            if (layer.customImage) {
                // As in onSelectionModeChanged, an empty saved path falls back to the first entry
                // of imageUris.
                task = TextUtils.isEmpty(imagePath) ?
                        layer.loadFromUri((android.net.Uri) owner.imageUris.get(0)) :
                        layer.loadFromPath(imagePath);
            } else if (shapeStyle.selected) {
                layer.customImage = false;
                layer.color = shapeStyle.padding;
                layer.applyColor();
            } else {
                layer.sampleIndex = shapeStyle.width;
                task = layer.loadFromPath(imagePath);
            }

            // Only the two image branches can produce a task. A null result from either loader is
            // skipped.
            if (task != null) {
                owner.processRequest(task);
            }
        }
    }

    /**
     * Toggles the simple collage layout page. It works like showLayoutPanel, but it uses a tag and
     * refreshes the navigation buttons afterward.
     */
    public void showCollageLayoutPage() {
        PhotoEditorActivity owner = this.activity;
        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();

        if (owner.layoutPageSimpleFragment != null) {
            transaction.setCustomAnimations(0,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.remove(owner.layoutPageSimpleFragment);
            owner.layoutPageSimpleFragment = null;
        } else {
            owner.layoutPageSimpleFragment = new LayoutPageSimpleFragment();
            owner.activeFragment = owner.layoutPageSimpleFragment;
            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", owner.selectPosition);
            owner.layoutPageSimpleFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.add(
                    R.id.editor_categoryFloatFragment, owner.layoutPageSimpleFragment, "CollageLayoutPageFragment");
        }
        transaction.commit();
        PhotoEditorActivity.updateNavButtons(owner, owner.activeFragment);
    }

    /**
     * panelVisible is cleared at the start on every path.
     */
    public void toggleBottomPanel() {
        PhotoEditorActivity owner = this.activity;
        owner.panelVisible = false;

        // With a layouts fragment present, this toggles its float panel. Without one, it falls
        // back to showing the category float fragment.
        if (owner.editorLayoutFragment != null) {
            // The undo and redo buttons are hidden whenever the layouts panel is involved, whether
            // it opens or closes.
            owner.historyRedoButton.setVisibility(View.GONE);
            owner.historyUndoButton.setVisibility(View.GONE);

            // From any tab other than 0, the call always ends with the panel open on tab 0. It
            // slides in over 500 ms only if it was closed.
            if (owner.editorLayoutFragment.selectedTab != 0) {
                owner.updateNavVisibility();
                if (!owner.floatPanelShown) {
                    owner.floatPanelShown = true;
                    owner.editorLayoutFragment.slideLayouts(500, true);
                }
                LayoutsFragment fragment = owner.editorLayoutFragment;
                if (fragment != null) {
                    fragment.switchTab(0);
                }
            } else {
                // Already on tab 0, the call flips the panel. Opening slides in over 500 ms, while
                // closing slides out over 200 ms and hides the original comparison view.
                owner.floatPanelShown = !owner.floatPanelShown;
                if (owner.floatPanelShown) {
                    owner.updateNavVisibility();
                    owner.editorLayoutFragment.slideLayouts(500, true);
                } else {
                    owner.panelVisible = false;
                    owner.originalComparisonView.setVisibility(View.GONE);
                    owner.editorLayoutFragment.slideLayouts(200, false);
                }
            }

            // Assumes categoryFragment is non-null here. This branch checks only
            // editorLayoutFragment.
            owner.categoryFragment.setSelection(0, owner.floatPanelShown);

        } else if (owner.fragmentManager != null && owner.categoryFragment != null) {
            PhotoEditorActivity.showCategoryFloatFragment(owner);
        }
    }

    /**
     * Shows, slides or creates the poster cover panel. animate chooses togglePanel, while false
     * forces the panel away through expandPanel.
     */
    public void showPosterPanel(boolean animate) {
        PhotoEditorActivity owner = this.activity;
        // While delayed hiding is on, the call is turned into a message 5 due in 500 ms. Earlier
        // pending message 5s are removed first, so several quick calls lead to one delayed
        // message.
        if (owner.delayHideEnabled && owner.uiHandler != null) {
            owner.uiHandler.removeMessages(5);
            owner.uiHandler.sendEmptyMessageDelayed(5, 500L);
            return;
        }

        // The transaction is begun before the branch and committed at the end. For an existing
        // fragment it is committed empty, because only panel animations run.
        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();
        if (owner.posterCoverFragment != null) {
            if (animate) {
                owner.posterCoverFragment.togglePanel(200);
                owner.refreshBottomPanel(true);
            } else {
                owner.refreshBottomPanel(false);
                // Slides away and stays: the tool just tapped holds activeFragment, which a removal at
                // the slide's end would take.
                owner.posterCoverFragment.expandPanel(200, false);
            }
        } else {
            owner.refreshBottomPanel(true);
            owner.posterCoverFragment = new PosterCoverFragment();
            owner.activeFragment = owner.posterCoverFragment;
            // Colour 0 is fully transparent, so the float container shows nothing behind the
            // poster panel.
            owner.categoryFloatLayout.setBackgroundColor(0);

            Bundle args = new Bundle();
            args.putString("key_select_path", owner.selectPath);
            args.putInt("layoutSelectPosition", owner.selectPosition);
            if (owner.imageUris != null) {
                args.putInt("posterImageSize", owner.imageUris.size());
            }
            args.putBoolean("key_is_domestic", owner.domestic);
            args.putBoolean("layoutInitLoad", owner.layoutInitLoad);
            args.putBoolean("isImmersiveStatusBar", owner.immersiveStatusBar);

            // layoutInitLoad is read into the arguments and then reset. Only the first
            // PosterCoverFragment built after it was set receives true.
            owner.layoutInitLoad = false;

            owner.posterCoverFragment.setArguments(args);
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.add(
                    R.id.editor_categoryFloatFragment, owner.posterCoverFragment, null);
        }
        transaction.commit();
    }

    /**
     * Toggles the ratio page and passes ratioIndex under the key radioSelectPosition.
     */
    public void showRatioPage() {
        PhotoEditorActivity owner = this.activity;
        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();

        if (owner.ratioFragment != null) {
            transaction.setCustomAnimations(0,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.remove(owner.ratioFragment);
            owner.ratioFragment = null;
            // Both activeFragment and pendingFragment are cleared on removal, so updateNavButtons
            // below receives null after a close.
            owner.activeFragment = null;
            owner.pendingFragment = null;
        } else {
            owner.ratioFragment = new RatioFragment();
            Bundle args = new Bundle();
            args.putInt("radioSelectPosition", owner.ratioIndex);
            owner.ratioFragment.setArguments(args);
            // activeFragment is set before the add, so the button refresh after commit sees the
            // new ratio page.
            owner.activeFragment = owner.ratioFragment;
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.add(R.id.editor_categoryFloatFragment, owner.ratioFragment, "CategoryRatioFragment");
        }
        transaction.commit();
        PhotoEditorActivity.updateNavButtons(owner, owner.activeFragment);
    }

    /**
     * The splicing counterpart of showPosterPanel. It uses the same message 5, so a pending
     * deferral from either method is replaced by the other.
     */
    public void showSplicingPage(boolean animate) {
        PhotoEditorActivity owner = this.activity;
        if (owner.delayHideEnabled && owner.uiHandler != null) {
            owner.uiHandler.removeMessages(5);
            owner.uiHandler.sendEmptyMessageDelayed(5, 500L);
            return;
        }

        FragmentTransaction transaction = owner.fragmentManager.beginTransaction();
        if (owner.editorPanel != null) {
            if (animate) {
                owner.editorPanel.toggleCoverPanel(200);
                owner.refreshBottomPanel(true);
            } else {
                owner.refreshBottomPanel(false);
                // As the poster panel: it slides away and the tool just tapped keeps its panel.
                owner.editorPanel.showCoverPanel(200, false);
            }
        } else {
            owner.refreshBottomPanel(true);
            owner.editorPanel = new EditorPanel();
            owner.activeFragment = owner.editorPanel;
            owner.categoryFloatLayout.setBackgroundColor(0);

            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", owner.selectPosition);
            if (owner.imageUris != null) {
                // The image count is passed only when imageUris exists. Otherwise the key is
                // absent from the Bundle.
                args.putInt("splicingImageSize", owner.imageUris.size());
            }
            args.putBoolean("isImmersiveStatusBar", owner.immersiveStatusBar);

            owner.editorPanel.setArguments(args);
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter,
                    R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.add(
                    R.id.editor_categoryFloatFragment, owner.editorPanel, null);
        }
        transaction.commit();
    }

    /**
     * Sets the brush fragment's two adapters and its five buttons together. The booleans written
     * in each branch are shown below.
     */
    public void setToolsClickable(boolean clickable) {
        PhotoEditorActivity owner = this.activity;
        BrushMarker marker = owner.brushListener;
        if (marker != null) {
            // The cast requires brushListener to be a BrushFragment. Any other BrushMarker throws
            // ClassCastException.
            BrushFragment fragment = (BrushFragment) marker;
            if (clickable) {
                fragment.brushAdapter.enabled = false;
                fragment.magicAdapter.selectable = false;
                fragment.brushEraserButton.setClickable(false);
                fragment.cleanButton.setClickable(false);
                fragment.magicButton.setClickable(false);
                fragment.brushDrawButton.setClickable(false);
                fragment.originalButton.setClickable(false);
            } else {
                fragment.brushAdapter.enabled = true;
                fragment.magicAdapter.selectable = true;
                fragment.brushEraserButton.setClickable(true);
                fragment.cleanButton.setClickable(true);
                fragment.magicButton.setClickable(true);
                fragment.brushDrawButton.setClickable(true);
                fragment.originalButton.setClickable(true);
            }
        }
    }

    /**
     * Called when a collage image is selected or deselected. It first marks the layer as current,
     * hides the lottie view, colours the layer's border, redraws it and copies its rotation
     * degree.
     */
    public void onImageSelected(ImageLayer layer, boolean isSelected) {
        PhotoEditorActivity owner = this.activity;
        owner.selectedCollageItem = null;
        owner.selectedCollageItem = layer;
        owner.lottieView.setVisibility(View.GONE);
        layer.borderColor = owner.getResources().getColor(R.color.editor_color_bolder);
        layer.invalidateEditor();
        owner.currentDegree = layer.degree;

        // During a drag or an animation, no new operate panel is opened. A deselection still
        // closes the current panel and clears the collage selection.
        if (owner.isDragging || owner.animating) {
            if (!isSelected) {
                OperateFragment2 fragment = owner.collageOperateFragment;
                if (fragment != null) {
                    owner.hidePanel(fragment);
                    if (owner.collageLayer != null) {
                        owner.collageLayer.clearSelection();
                    }
                    owner.collageOperateFragment = null;
                }
            }
            // While animating, even a selection is cleared at once, so no item remains selected
            // through the animation.
            if (owner.animating && isSelected && owner.collageLayer != null) {
                owner.collageLayer.clearSelection();
            }
        } else if (isSelected) {
            // restorePanelOnClose records that the float panel was open, so the deselect branch
            // below can reopen the bottom panel.
            if (owner.floatPanelShown) {
                owner.restorePanelOnClose = true;
                owner.refreshBottomPanel(false);
            }

            CategoryFragment fragment = owner.categoryFragment;
            if (fragment != null) {
                fragment.refreshItems();
            }

            // Other panels are released before the operate panel is shown.
            PhotoEditorActivity.releaseFragments(owner);

            OperateFragment2 opFragment = owner.collageOperateFragment;
            if (opFragment == null) {
                owner.collageOperateFragment = new OperateFragment2();
                owner.showFragment(owner.collageOperateFragment);
            } else {
                // An existing operate fragment is not shown again. It is only recorded as pending.
                owner.pendingFragment = opFragment;
            }

            BorderSettings settings = owner.collageLayer;
            if (settings != null && settings.enabled) {
                ProcessingService service = owner.processingService;
                // The comparison view appears only when the collage layer is enabled and its cache
                // is ready in the processing service's image cache.
                if (service != null && settings.isCacheReady(service.imageCache)) {
                    owner.originalComparisonView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Without a ready cache the comparison view is hidden.
            owner.originalComparisonView.setVisibility(View.GONE);
        } else {
            if (owner.floatPanelShown) {
                // The flag is reset and the bottom panel is shown again. This undoes what the
                // select branch did when the float panel was open.
                owner.restorePanelOnClose = false;
                owner.refreshBottomPanel(true);
            }
            OperateFragment2 fragment = owner.collageOperateFragment;
            if (fragment != null) {
                owner.hidePanel(fragment);
                if (owner.collageLayer != null) {
                    owner.collageLayer.clearSelection();
                }
                owner.collageOperateFragment = null;
            }
        }
    }

    /**
     * Starts a drag by floating a ShapeView copy of the selected layer over the screen.
     */
    public void startShapeDrag(MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();

        PhotoEditorActivity owner = this.activity;
        // isDragging is set even when no drag view is created below, so onImageSelected treats the
        // next selection as happening mid-drag.
        owner.isDragging = true;

        ImageLayer pendingLayer = owner.selectedCollageItem;
        // Only one ShapeView exists at a time, and none is created while input is locked or
        // nothing is selected.
        if (pendingLayer != null && owner.shapeView == null && !owner.inputLocked) {
            RectF shapeRect = pendingLayer.drawBounds;
            if (owner.editorView != null) {
                // yOffset is the distance from the touch to the shape's bottom edge, in the view's
                // own coordinates.
                float yOffset = shapeRect.bottom - motionEvent.getY();
                // For a rect from 100 to 300 (height 200) touched at y 150, yOffset is 150, which
                // is above 100, so the offset is top + status bar + 50. Touched at y 250, yOffset
                // is 50, giving the same top + status bar + 50.
                if (yOffset > (shapeRect.height() / 2.0f)) {
                    owner.touchOffsetY = owner.editorView.getTop() + owner.statusBarHeight + yOffset - (shapeRect.height() / 2.0f);
                } else {
                    owner.touchOffsetY = owner.editorView.getTop() + owner.statusBarHeight + yOffset;
                }

                // rawY - getY converts from view coordinates to screen coordinates. With rawY 400,
                // getY 150, top 100 and height 200, the screen centre is 400 - 150 + 100 + 100 =
                // 450. X is computed the same way.
                float centerY = rawY - motionEvent.getY() + shapeRect.top + (shapeRect.height() / 2.0f);
                float centerX = rawX - motionEvent.getX() + shapeRect.left + (shapeRect.width() / 2.0f);

                owner.shapeView = new ShapeView(owner, shapeRect, centerX, centerY, owner.statusBarHeight);
                // The ShapeView shows the selected layer's frame bitmap. It must be set before
                // prepare and show.
                owner.shapeView.setBitmap(owner.selectedCollageItem.frame.bitmap);
                owner.shapeView.prepare();
                owner.shapeView.show();
            }
        }
    }

    /**
     * Maps state onto the brush fragment's last and next buttons. 2 enables only last, 1 enables
     * only next, 3 disables both, and any other value enables both.
     */
    public void updateUndoRedoState(int state) {
        PhotoEditorActivity owner = this.activity;
        BrushMarker marker = owner.brushListener;
        if (marker != null) {
            // As in setToolsClickable, brushListener must be a BrushFragment or the cast throws.
            BrushFragment fragment = (BrushFragment) marker;
            if (state == 2) {
                fragment.lastButton.setEnabled(true);
                fragment.nextButton.setEnabled(false);
            } else if (state == 1) {
                fragment.lastButton.setEnabled(false);
                fragment.nextButton.setEnabled(true);
            } else if (state == 3) {
                fragment.lastButton.setEnabled(false);
                fragment.nextButton.setEnabled(false);
            } else {
                fragment.lastButton.setEnabled(true);
                fragment.nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public boolean shouldAddView() {
        // Always returns true, whatever the caller's context.
        return true;
    }

    /**
     * Moves the touch-point preview so that it is centred on screen point x, y. The view is made
     * visible first if it was gone.
     */
    public void positionPreviewView(float x, float y) {
        PhotoEditorActivity owner = this.activity;
        if (owner.touchPointView.getVisibility() == View.GONE) {
            owner.touchPointView.setVisibility(View.VISIBLE);
        }

        float transX, transY;
        if (owner.bannerAdLayout.getHeight() == 0) {
            // Width is an int, so width / 2 truncates. With x 500, editor left 0, width 1081
            // (giving 540) and gesture left 10, transX is 500 - 0 - 540 - 10 = -50.
            transX = x - owner.editorView.getLeft() - (owner.editorView.getWidth() / 2) - owner.gestureLayout.getLeft();
            transY = y - owner.editorView.getTop() - owner.gestureLayout.getTop() - owner.statusBarHeight - (owner.editorView.getHeight() / 2);
        } else {
            transX = x - owner.editorView.getLeft() - (owner.editorView.getWidth() / 2) - owner.gestureLayout.getLeft();
            // Y matches the no-banner case except that the banner's height is also subtracted. A
            // banner with height 0 counts as absent.
            transY = y - owner.editorView.getTop() - owner.gestureLayout.getTop() - owner.statusBarHeight - owner.bannerAdLayout.getHeight() - (owner.editorView.getHeight() / 2);
        }
        owner.touchPointView.setTranslationX(transX);
        owner.touchPointView.setTranslationY(transY);
    }
}

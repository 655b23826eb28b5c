/*
 * Connects editor events to the editing screen: it shows or hides the effect tools, tracks
 * selection, opens the background category panel, selects poster cells, starts shape drags,
 * applies poster layouts and handles taps on sticker layers. All shared state is stored as fields
 * on the activity. The bridge keeps only the activity reference, so every method reads and writes
 * those fields directly. It is declared as a listener for shape changes and for scroll changes of
 * the editor scroll view.
 */
package app.editor;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;


import app.backgrounds.BackgroundThumbnailTask;
import options.EditMode;
import options.EditorTheme;
import template.LayoutDocument;
import app.editor.text.BackgroundLayer;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.ClipImageTool;
import app.editor.transform.TextItem;
import app.editor.transform.ZoomAnimatorListener;
import app.editor.transform.ZoomUpdateListener;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.TuneFragment;
import com.fenvaro.lib.photos.editor.widget.OnShapeChangeListener;
import com.fenvaro.lib.photos.editor.widget.ShapeView;

import photo.gallery.editor.R;

public final class PhotoEditorBridge implements OnShapeChangeListener, com.fenvaro.lib.photos.editor.widget.EditorScrollView.OnScrollChangedListener {

    public final PhotoEditorActivity activity;

    public PhotoEditorBridge(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns early when the activity is finishing or destroyed, so no view is touched after
     * teardown. Passing false hides only the seek bar and its label. The comparison view and
     * fxLinear are never hidden here; fxLinear only loses its background.
     */
    public void setToolsVisible(boolean visible) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (activity.originalComparisonView.getVisibility() == View.GONE && visible) {
            activity.originalComparisonView.setVisibility(View.VISIBLE);
        }
        activity.fxSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.fxText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            activity.fxLinear.setVisibility(View.VISIBLE);
        }
        // Transparent (0) whenever the tools are hidden or the default theme is active. The dark
        // tint applies only to a visible, non-default theme.
        if (!visible || activity.editorTheme == EditorTheme.DEFAULT) {
            activity.fxLinear.setBackgroundColor(0);
        } else {
            activity.fxLinear.setBackgroundColor(activity.getResources().getColor(R.color.editor_black_five));
        }
    }

    /**
     * Only isDestroyed is checked, so the progress is still written while the activity is
     * finishing.
     */
    public void updateProgress(int progress) {
        if (!activity.isDestroyed()) {
            activity.fxSeekBar.setProgress(progress);
        }
    }

    public void updateSelectionState(boolean hasSelection, boolean isDrag, boolean locked) {
        // Stored before the lifecycle check, so the lock state is kept even if the views are not
        // updated.
        activity.selectionLocked = locked;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.fxSeekBar.setEnabled(hasSelection);
        if (activity.fxLinear.getVisibility() == View.GONE) {
            activity.fxLinear.setVisibility(View.VISIBLE);
        }
        // The toast appears only when a drag happens with nothing selected. A plain deselect shows
        // no message.
        if (!hasSelection && isDrag) {
            Toast.makeText(activity.getApplication(), "no selected", Toast.LENGTH_SHORT).show();
        }
    }

    public void removeFloatingFragment() {
        FragmentManager fm = activity.fragmentManager;
        FragmentTransaction industry = fm.beginTransaction();
        // The fragment is removed and its exit animation played only when a fragment is active.
        // The second argument to setCustomAnimations is the exit animation. Without an active
        // fragment the transaction is never committed.
        if (activity.activeFragment != null) {
            industry.setCustomAnimations(0, R.anim.editor_anim_category_float_exit, 0, 0);
            industry.remove(activity.activeFragment);
            activity.activeFragment = null;
            industry.commit();
        }
    }

    public void openCategoryPanel() {
        if (activity.editorView != null) {
            BackgroundThumbnailTask task;
            // The background layer is created once, marked with type 4 and registered with the
            // layer manager. Later calls reuse it and only build a fresh thumbnail task.
            if (activity.backgroundLayer != null) {
                task = activity.backgroundLayer.createTask();
            } else {
                activity.backgroundLayer = new BackgroundLayer(activity, activity.layerStack);
                task = activity.backgroundLayer.createTask();
                activity.backgroundLayer.layerType = 4;
                activity.layerManager.addLayer(activity.backgroundLayer);
                activity.layerManager.updateVisibility(1);
            }
            activity.processRequest(task);
        }
        // The comparison view stays visible only when keepVisible is set.
        if (!activity.keepVisible) {
            activity.originalComparisonView.setVisibility(View.GONE);
            activity.keepVisible = false;
        }
    }

    /**
     * Clears any sticker selection and any open panel. It then marks the tool as the selected
     * poster item, gives it the highlight border and copies its rotation degree. What follows
     * depends on the lock state and on fromUser.
     */
    public void applyEditLayer(ClipImageTool tool, boolean fromUser) {
        activity.selectedLayerItem = null;
        if (activity.activeFragment != null) {
            activity.refreshBottomPanel(false);
            activity.removeFragment(activity.activeFragment);
            activity.activeFragment = null;
        }
        activity.lottieView.setVisibility(View.GONE);
        activity.selectedPosterItem = tool;
        tool.borderColor = activity.getResources().getColor(R.color.editor_color_bolder);
        tool.notifyChanged();
        activity.currentDegree = tool.degree;
        // While history is busy or the panel is locked, only the operate panel is torn down for a
        // non-user call, or the poster layer is reset for a user call, and no new panel opens.
        if (activity.historyBusy || activity.panelLocked) {
            if (!fromUser && activity.posterOperateFragment != null) {
                activity.hidePanel(activity.posterOperateFragment);
                if (activity.posterLayer != null) {
                    activity.posterLayer.reset();
                }
                activity.posterOperateFragment = null;
            }
            if (fromUser && activity.posterLayer != null) {
                activity.posterLayer.reset();
            }
            return;
        }
        if (activity.categoryFragment != null) {
            activity.categoryFragment.refreshItems();
        }
        // A user selection removes any filter or tune panel first, so the operate panel is the
        // only active one.
        if (fromUser) {
            if (activity.floatPanelShown) {
                activity.restorePanelOnClose = true;
                activity.refreshBottomPanel(false);
            }
            if (activity.activeFragment instanceof FilterFragment || activity.activeFragment instanceof TuneFragment) {
                activity.removeFragment(activity.activeFragment);
                activity.activeFragment = null;
            }
            // The operate panel is built once, with layoutSize set to the number of image URIs.
            // Later selections just make the existing instance active again.
            if (activity.posterOperateFragment == null) {
                activity.posterOperateFragment = new OperateFragment();
                if (activity.imageUris != null) {
                    Bundle args = new Bundle();
                    args.putInt("layoutSize", activity.imageUris.size());
                    activity.posterOperateFragment.setArguments(args);
                }
                activity.skipAnimation = false;
                activity.showFragment(activity.posterOperateFragment);
            } else {
                activity.activeFragment = activity.posterOperateFragment;
            }
            if (activity.posterLayer != null && activity.posterLayer.swapPending && activity.posterLayer.swapSelected(activity)) {
                activity.originalComparisonView.setVisibility(View.VISIBLE);
            }
            activity.originalComparisonView.setVisibility(View.GONE);
            return;
        }
        // A non-user call closes the poster panel and refreshes the bottom panel with true, which
        // is the opposite flag from the user path.
        if (activity.floatPanelShown) {
            activity.restorePanelOnClose = false;
            activity.refreshBottomPanel(true);
        }
        if (activity.posterOperateFragment != null) {
            activity.hidePanel(activity.posterOperateFragment);
            if (activity.posterLayer != null) {
                activity.posterLayer.reset();
            }
            activity.posterOperateFragment = null;
        }
    }

    /**
     * A shape drag starts only for a selected poster item, with no shape view already open and
     * input not locked. isDragging is set even when none of these hold.
     */
    public void beginShapeDrag(MotionEvent event) {
        float startX = event.getRawX();
        float startY = event.getRawY();
        activity.isDragging = true;
        ClipImageTool tool = activity.selectedPosterItem;
        if (tool != null && activity.shapeView == null && !activity.inputLocked) {
            RectF rect = tool.viewBounds;
            if (activity.editorView != null) {
                // offset is the distance from the touch to the rect bottom. With a rect height of
                // 200, a touch 150 above the bottom exceeds half (100), so 50 is added to the
                // editor top plus status bar. A touch 40 above the bottom adds 40.
                float offset = rect.bottom - event.getY();
                if (offset > rect.height() / 2.0F) {
                    activity.touchOffsetY = activity.editorView.getTop() + activity.statusBarHeight + offset - rect.height() / 2.0F;
                } else {
                    activity.touchOffsetY = activity.editorView.getTop() + activity.statusBarHeight + offset;
                }
                // Centre of the shape in screen coordinates
                float dy = startY - event.getY();
                float top = dy + rect.top + rect.height() / 2.0F;
                float dx = startX - event.getX();
                float left = dx + rect.left + rect.width() / 2.0F;
                activity.shapeView = new ShapeView(activity, rect, left, top, activity.statusBarHeight);
                activity.shapeView.setBitmap(activity.selectedPosterItem.layerData.bitmap);
                activity.shapeView.prepare();
                activity.shapeView.show();
            }
        }
    }

    /**
     * Does nothing without a poster layer. The ratio is width over height; for example 1080 by
     * 1920 gives 0.5625. The position and path are stored before the layout is applied.
     */
    public void applyEffectParams(LayoutDocument doc, String name, int position) {
        if (activity.posterLayer == null) {
            return;
        }
        activity.selectPosition = position;
        activity.selectPath = name;
        int width = doc.width;
        int height = doc.height;
        float radio = width * 1.0F / height;
        if (activity.editorView != null) {
            activity.editorView.setRadio(radio);
        }
        activity.posterLayer.applyLayout(doc);
        PhotoEditorActivity.applyPosterText(activity, name, doc);
    }

    public void handleLayerTouch(MotionEvent event, AbstractStickerItem item, boolean isSpecial) {
        // && binds tighter than ||. Selection is cleared for any TextItem, or in Single mode when
        // the touched item is already selected and its state is not 8.
        if (item != null && activity.editorMode == EditMode.Single && item == activity.selectedLayerItem && item.state != 8 || item != null && item instanceof TextItem) {
            activity.selectedLayerItem = null;
        }
        // Arms skipLayerAnim when skipAnimation is set, which suppresses the next selection pulse.
        if (activity.skipAnimation && activity.layerManager != null) {
            activity.skipLayerAnim = true;
        }
        // In Splicing mode, scrolling is disabled only for a state-8 item that is moving,
        // rotating, flagged special or showing guides. ACTION_UP always re-enables scrolling
        // before auto-scroll runs.
        if (item instanceof AbstractStickerItem && activity.editorMode == EditMode.Splicing) {
            if (!item.moved && !item.rotating && !isSpecial && !item.showGuides || item.state != 8) {
                if (!item.moved && !item.rotating && item.state == 8 && !isSpecial) {
                    activity.scrollView.setCanScroll(true);
                } else {
                    activity.scrollView.setCanScroll(true);
                }
            } else {
                activity.scrollView.setCanScroll(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.scrollView.setCanScroll(true);
            }
            activity.autoScrollOnDrag(event);
        }
        // A release selects an item only if it is in state 8, has actionType 1 or 2, is not
        // already selected, and was not moved, rotated or showing guides.
        if (item != null && item.state == 8 && event.getAction() == MotionEvent.ACTION_UP && (item.actionType == 1 || item.actionType == 2) && item != activity.selectedLayerItem && !item.showGuides && !item.moved && !item.rotating) {
            activity.selectedLayerItem = item;
            if (!activity.skipLayerAnim && !item.scaleDisabled) {
                // Short pulse to highlight the newly selected layer
                item.animator = ValueAnimator.ofInt(10, 11, 10);
                item.animator.setDuration(300L);
                item.animator.setInterpolator(new OvershootInterpolator());
                item.animator.addUpdateListener(new ZoomUpdateListener(item, 1));
                item.animator.addListener(new ZoomAnimatorListener(item, 1));
                item.animator.start();
            }
            // Reset after each selection, so one armed skip suppresses only a single pulse.
            activity.skipLayerAnim = false;
        }
    }

    /** While the filter panel's detail list is open, undo, redo and compare are hidden. */
    public void setDetailMode(boolean detail) {
        activity.hideHistoryButtons(detail);
    }
}

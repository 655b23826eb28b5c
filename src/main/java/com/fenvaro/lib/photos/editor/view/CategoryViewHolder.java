/*
 * Displays one editor category item (icon plus label) in a RecyclerView and turns a tap on it into
 * an editor action. bind styles the row from a CoverInsets record and from the owning
 * CategoryFragment's selectedPosition, newMultiple and selectedFlag. onClick reads the item type
 * from CoverInsets.left, dispatches to EditorCallbacks or straight to PhotoEditorActivity, then
 * updates selectedPosition. The two halves share that fragment state: onClick changes the
 * selection and calls notifyItemChanged so the adapter redraws the old and new rows. The host
 * behind editorHost must be a PhotoEditorActivity, because both the constructor and bind cast it
 * to read the theme.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.text.SingleImageLayer;
import app.editor.model2.FloatTriple;
import options.EditMode;
import options.EditorTheme;
import app.editor.EditorCallbacks;
import app.editor.PanelAnimatorListener;
import app.editor.PhotoEditorListener;
import app.editor.util.EditorUtils;
import app.editor.util.MultiModeHelper;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import photo.gallery.editor.R;

import java.util.ArrayList;

/**
 * Row holder that is also the row's click listener, so each bound row routes its taps to onClick
 * below.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView icon;
    public final TextView label;
    /**
     * Owning CategoryFragment, whose selectedPosition, newMultiple, categoryItems and
     * categoryAdapter drive both binding and click handling.
     */
    public final CategoryFragment adapter;

    public CategoryViewHolder(CategoryFragment adapterWeak, View v) {
        super(v);
        adapter = adapterWeak;

        label = (TextView) v.findViewById(R.id.editor_categoryItemText);
        icon = (ImageView) v.findViewById(R.id.editor_categoryItemIcon);

        v.setOnClickListener(this);
        // The white theme tint is applied once here. bind overrides it again for selected or
        // unselected rows, but only in the single-selection mode.
        if (((PhotoEditorActivity) adapterWeak.editorHost).editorTheme == EditorTheme.WHITE) {
            icon.setColorFilter(adapterWeak.getResources().getColor(R.color.editor_white_mode_icon_color));
            label.setTextColor(adapterWeak.getResources().getColor(R.color.editor_white_mode_color));
        }
    }

    /**
     * Fills a row from info: top is used as the label's string resource, right as the icon image
     * and bottom as a fallback background. The colouring then depends on whether the fragment is
     * in newMultiple mode and whether this row is the selected one.
     */
    public static void bind(CategoryViewHolder holder, CoverInsets info) {
        ImageView icon = holder.icon;
        int mode = info.top;
        TextView label = holder.label;
        label.setText(mode);
        // If setImageResource throws for info.right, the icon falls back to info.bottom as a
        // background resource, so the row still shows something instead of failing the bind.
        try {
            icon.setImageResource(info.right);
        } catch (Exception e) {
            icon.setBackgroundResource(info.bottom);
        }
        int currentPosition = holder.getAdapterPosition();
        CategoryFragment fragment = holder.adapter;
        boolean newMultipleEditor = fragment.newMultiple;
        // In newMultiple mode only the selected row shows its icon. Other rows use INVISIBLE
        // rather than GONE, so they keep their layout space and the labels stay aligned.
        if (newMultipleEditor) {
            if (currentPosition == fragment.selectedPosition) {
                icon.setVisibility(View.VISIBLE);
                label.setTextColor(ContextCompat.getColor(fragment.getContext(),
                        R.color.editor_colorPrimaryText));
            } else {
                icon.setVisibility(View.INVISIBLE);
                label.setTextColor(ContextCompat.getColor(fragment.getContext(),
                        R.color.editor_colorCategoryText));
            }
            // selectedFlag is the same for every row, so each icon gets the same selected state
            // whatever its position.
            icon.setSelected(fragment.selectedFlag);
        } else {
            // Single-selection mode marks the whole itemView as selected, so state-list drawables
            // on the row can react.
            boolean selected = fragment.selectedPosition == currentPosition;
            holder.itemView.setSelected(selected);
            // Item types that keep a highlighted state while selected
            if (fragment.selectedPosition == currentPosition && (info.left == 1
                    || info.left == 3
                    || info.left == 2
                    || info.left == 25
                    || info.left == 33
                    || info.left == 34
                    || info.left == 37
                    || info.left == 38
                    || info.left == 39
                    || info.left == 40)) {
                // A selected row of a highlight type keeps the default text colour, plus the theme
                // tint on white. The early return skips the unselected colouring below, which
                // would otherwise overwrite these colours.
                label.setTextColor(fragment.getResources().getColor(R.color.editor_colorDefaultText));
                if (((PhotoEditorActivity) fragment.editorHost).editorTheme == EditorTheme.WHITE) {
                    icon.setColorFilter(fragment.getResources().getColor(R.color.editor_theme_color));
                }
                return;
            }
            // Reached for unselected rows and for selected rows whose type is not in the highlight
            // list, so both get the plain category colours.
            if (((PhotoEditorActivity) fragment.editorHost).editorTheme == EditorTheme.WHITE) {
                icon.setColorFilter(fragment.getResources().getColor(R.color.editor_white_mode_color_two));
                label.setTextColor(fragment.getResources().getColor(R.color.editor_white_mode_color_two));
            } else {
                label.setTextColor(fragment.getResources().getColor(R.color.editor_colorCategoryText));
            }
        }
    }

    /**
     * Handles a tap in three stages: gatekeeping (callbacks present, interval passed, not locked),
     * a switch on the item type that opens the matching panel or fragment, and finally selection
     * bookkeeping on the fragment.
     */
    @Override
    public final void onClick(View v) {
        // editorSettings may be null. Every later use of listener is guarded by the null checks
        // below.
        CategoryFragment fragment = adapter; final EditorCallbacks listener = fragment.editorSettings;
        // The click is recorded and the lottie view hidden before the interval and lock checks, so
        // this happens even for taps that are then dropped.
        if (listener != null) {
            PhotoEditorActivity callbacks = listener.activity;
            callbacks.categoryClicked = true;
            callbacks.lottieView.setVisibility(View.GONE);
        }
        // A tap is dropped when passedInterval(200) returns false or the activity's clickLocked
        // flag is set. Clearing clickLocked here means one lock swallows exactly one tap.
        if (!EditorUtils.passedInterval(200) || (listener != null && listener.activity.clickLocked)) {
            if (listener != null) {
                listener.activity.clickLocked = false;
            }
            return;
        }
        int position = getAdapterPosition();
        // With no adapter position (row detached) or no callbacks, no action can run. The row is
        // only asked to redraw, and the method returns before the switch and the selection code.
        if (position == RecyclerView.NO_POSITION || listener == null) {
            if (fragment.categoryAdapter != null)
                fragment.categoryAdapter.notifyItemChanged(position);
            return;
        }
        // categoryItems is indexed by adapter position, so its entries must be CoverInsets in the
        // same order as the rows shown.
        CoverInsets item = (CoverInsets) fragment.categoryItems.get(position);
        int itemType = item.left;
        switch (itemType) {
            case 1: {
                listener.showCollageLayoutPage();
            }
            break;
            case 2:
                listener.showRatioPage();
                break;
            case 3:
                listener.showBorderPage();
                break;
            // The simple gallery is opened only when homeConfig is set; otherwise this type does
            // nothing.
            case 4: {
                PhotoEditorActivity activity = listener.activity;
                if (activity.homeConfig != null) {
                    MultiModeHelper.showSimpleGallery(activity, null, 1);
                }
            }
            break;
            // Passes the activity's launch and tip data to showOpenInDialog. The sticker fragment
            // is shown only when that call returns true.
            case 5: {
                PhotoEditorActivity activity = listener.activity;
                String functionType = activity.functionType;
                String mediaUri = activity.intentUri;
                String from = activity.intentFrom;
                String nativeTitle = activity.downloadTipTitle;
                String nativeMsg = activity.downloadTipContent;
                ArrayList imageUris = activity.imageUris;
                String downloadTip = activity.jumpAppTipTitle;
                int activityIcon = activity.jumpAppIcon;
                String editorMode = activity.editorMode.toString();
                PhotoEditorActivity editorActivity = listener.activity;
                if (EditorUtils.showOpenInDialog(activity, functionType, mediaUri, from, nativeTitle, nativeMsg, imageUris, downloadTip, activityIcon, editorMode, editorActivity.intentAction,
                        editorActivity.privateDirectory)) {
                    editorActivity.showStickerFragment(null);
                }
            }
            break;
            case 6:
                listener.activity.showCropPanel();
                break;
            case 7:
                listener.activity.showEraserPanel();
                break;
            case 8:
                PhotoEditorActivity.openTextInput(listener.activity);
                break;
            case 9:
                listener.activity.showFrameFragment();
                break;
            // Fragment panels are stored in pendingFragment before showFragment. That gives later
            // code, such as the background branch that calls removeFragment(pendingFragment), a
            // handle to the current panel.
            case 16: {
                PhotoEditorActivity activity = listener.activity;
                CurvesFragment curvesFragment = new CurvesFragment();
                activity.pendingFragment = curvesFragment;
                activity.showFragment(curvesFragment);
            }
            break;
            case 17: {
                PhotoEditorActivity activity = listener.activity;
                // The filter panel is also kept in filterFragment, so the activity can reach it
                // separately from pendingFragment.
                FilterFragment filterFragment = new FilterFragment();
                activity.filterFragment = filterFragment;
                activity.pendingFragment = filterFragment;
                activity.showFragment(filterFragment);
            }
            break;
            case 18: {
                PhotoEditorActivity activity = listener.activity;
                WhiteBalanceFragment whiteBalanceFragment = new WhiteBalanceFragment();
                activity.pendingFragment = whiteBalanceFragment;
                activity.showFragment(whiteBalanceFragment);
            }
            break;
            // Clears whatever panel is up, both activeFragment via a transaction and
            // pendingFragment, before opening the blur background panel.
            case 19: {
                PhotoEditorActivity activity = listener.activity;
                if (activity.activeFragment != null) {
                    activity.fragmentManager.beginTransaction().remove(activity.activeFragment).commit();
                }
                activity.removeFragment(activity.pendingFragment);
                // Must run before the comparison view is hidden at the end of this branch.
                // Otherwise it would always record false, and the view's earlier visibility would
                // be lost.
                activity.compareHiddenByPanel = activity.originalComparisonView.getVisibility() == View.VISIBLE;
                BackgroundFragment backgroundFragment = new BackgroundFragment();
                // Saved blur settings from an earlier visit are restored through arguments. With
                // no blurParams the fragment starts with no arguments at all.
                if (activity.blurParams != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("blurRadius", activity.blurParams.blurRadius);
                    bundle.putBoolean("isCustomImage", activity.blurParams.isCustomImage);
                    bundle.putInt("selectPosition", activity.blurParams.selectPosition);
                    bundle.putBoolean("isShowColor", activity.blurParams.isShowColor);
                    bundle.putInt("pageSelectPosition", activity.blurParams.pageSelectPosition);
                    bundle.putInt("colorPosition", activity.blurParams.colorPosition);
                    bundle.putInt("selectColor", activity.blurParams.selectColor);
                    bundle.putBoolean("isCustomColor", activity.blurParams.isCustomColor);
                    // The HSV picker state is split into three floats: x becomes moveX, y becomes
                    // moveY and z becomes hue.
                    FloatTriple hsvColor = activity.blurParams.hsvColor;
                    if (hsvColor != null) {
                        bundle.putFloat("moveX", hsvColor.x);
                        bundle.putFloat("moveY", hsvColor.y);
                        bundle.putFloat("hue", hsvColor.z);
                    }
                    backgroundFragment.setArguments(bundle);
                }
                activity.activeFragment = backgroundFragment;
                activity.pendingFragment = backgroundFragment;
                activity.showFragment(backgroundFragment);
                activity.originalComparisonView.setVisibility(View.GONE);
            }
            break;
            case 20: {
                PhotoEditorActivity activity = listener.activity;
                VignetteFragment vignetteFragment = new VignetteFragment();
                activity.pendingFragment = vignetteFragment;
                activity.showFragment(vignetteFragment);
            }
            break;
            case 21:
                listener.activity.showFocusPanel();
                break;
            case 22:
                listener.activity.showAdjustPanel();
                break;
            case 23: {
                PhotoEditorActivity activity = listener.activity;
                AdjustFragment whitenFragment = new AdjustFragment();
                activity.pendingFragment = whitenFragment;
                activity.showFragment(whitenFragment);
            }
            break;
            case 24:
                listener.activity.showBackgroundPanel();
                break;
            case 25:
                listener.showLayoutPanel();
                break;
            // Free-layout background panel, added into freeFragmentLayout directly rather than
            // through showFragment.
            case 32: {
                PhotoEditorActivity activity = listener.activity;
                FreeBackgroundFragment backgroundFragment = new FreeBackgroundFragment();
                activity.backgroundFragment = backgroundFragment;
                activity.pendingFragment = backgroundFragment;
                // Arguments are attached before the add transaction below, because
                // Fragment.setArguments must not be called once the fragment is added and its
                // state is saved.
                if (activity.freeParams != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("freeBgPosition", activity.freeParams.freeBgPosition);
                    bundle.putInt("freeColorPosition", activity.freeParams.freeColorPosition);
                    bundle.putString("freePath", activity.freeParams.freePath);
                    bundle.putBoolean("isShowColor", activity.freeParams.isShowColor);
                    bundle.putBoolean("isCustomImage", activity.freeParams.isCustomImage);
                    // layoutSelectPosition comes from the activity's own selectPosition, not from
                    // freeParams, so it reflects the layout chosen now.
                    bundle.putInt("layoutSelectPosition", activity.selectPosition);
                    bundle.putInt("freeRadius", activity.freeParams.freeRadius);
                    bundle.putBoolean("isCustomColor", activity.freeParams.isCustomColor);
                    bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
                    FloatTriple hsvColor = activity.freeParams.hsvColor;
                    if (hsvColor != null) {
                        bundle.putFloat("moveX", hsvColor.x);
                        bundle.putFloat("moveY", hsvColor.y);
                        bundle.putFloat("hue", hsvColor.z);
                    }
                    activity.backgroundFragment.setArguments(bundle);
                }

                // The cast always holds, because backgroundFragment was assigned a
                // FreeBackgroundFragment a few lines above.
                FreeBackgroundFragment freeFragment = (FreeBackgroundFragment) activity.backgroundFragment;
                activity.activeFragment = freeFragment;
                // Canvas scaling is turned off while this panel is open.
                activity.editorView.setCanScale(false);
                activity.posterStickerFragment = freeFragment;
                // The container starts fully transparent before it is made visible, so it does not
                // flash in before the animation drives it.
                activity.freeFragmentLayout.setAlpha(0.0F);
                activity.freeFragmentLayout.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = activity.fragmentManager;
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(R.id.editor_free_fragment_layout, freeFragment, null);
                transaction.commit();
                activity.animateToolbar(false);
                // Animates from 0 up to the category bar's height, with a duration in milliseconds
                // equal to that height. For example, a 300px bar gives a 0 to 300 animation
                // lasting 300ms.
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, activity.categoryContainer.getHeight() * 1.0F);
                alphaAnimator.setDuration(activity.categoryContainer.getHeight());
                alphaAnimator.addUpdateListener(new PanelAnimatorListener(activity, 3));
                alphaAnimator.start();
                // Undo, redo and the comparison view are hidden while the free background panel is
                // up.
                activity.historyRedoButton.setVisibility(View.GONE);
                activity.historyUndoButton.setVisibility(View.GONE);
                activity.originalComparisonView.setVisibility(View.GONE);
            }
            break;
            case 33:
                listener.showPosterPanel(true);
                break;
            case 34:
                listener.showSplicingPage(true);
                break;
            // Two cutout paths. With useCutoutLib set, the branch only calls getCroppedBitmap when
            // homeConfig and imageLayer both exist. Otherwise it opens EditorCutoutFragment as a
            // dialog.
            case 35: {
                PhotoEditorActivity activity = listener.activity;
                if (activity.useCutoutLib) {
                    if (activity.homeConfig != null) {
                        SingleImageLayer imageLayer = activity.imageLayer;
                        if (imageLayer != null) {
                            imageLayer.getCroppedBitmap();
                        }
                    }
                } else {
                    EditorCutoutFragment cutoutFragment = new EditorCutoutFragment();
                    activity.cutoutFragment = cutoutFragment;
                    SingleImageLayer imageLayer = activity.imageLayer;
                    if (imageLayer != null) {
                        // The fragment gets the cropped bitmap, plus cropApplied as
                        // hasCachedBitmap. When imageLayer is null, both are left at their
                        // defaults.
                        Bitmap bitmap = imageLayer.getCroppedBitmap();
                        boolean fromCache = activity.imageLayer.cropApplied;
                        cutoutFragment.cachedBitmap = bitmap;
                        cutoutFragment.hasCachedBitmap = fromCache;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("SaveType", 3);
                    activity.cutoutFragment.setArguments(bundle);

                    // Shown as a dialog under the tag "CutoutFragment". The save controller is
                    // assigned just after show is called.
                    activity.cutoutFragment.show(activity.getSupportFragmentManager(), "CutoutFragment");
                    EditorCutoutFragment fragment2 = activity.cutoutFragment;
                    PhotoEditorListener activityListener = new PhotoEditorListener(activity, 6);
                    fragment2.saveController = activityListener;
                }
            }
            break;
            case 36:
                listener.activity.showCropRectPanel();
                break;
            case 37:
                listener.toggleBottomPanel();
                break;
            // Tab 1 of the layouts panel. Tapping while tab 1 is already selected toggles the
            // floating panel. Tapping from another tab opens it on tab 1. For example, with tab 1
            // selected and the panel shown, a tap sets floatPanelShown to false and hides undo,
            // redo and the comparison view.
            case 38: {
                PhotoEditorActivity acty = listener.activity;
                LayoutsFragment layoutsFragment = acty.editorLayoutFragment;
                if (layoutsFragment != null) {
                    if (layoutsFragment.selectedTab == 1) {
                        // When the panel closes, panelLocked is cleared and undo, redo and compare
                        // are hidden. When it reopens, refreshNavVisibility decides what to show.
                        acty.floatPanelShown = !acty.floatPanelShown;
                        acty.refreshBottomPanel(acty.floatPanelShown);
                        if (!acty.floatPanelShown) {
                            acty.panelLocked = false;
                            acty.historyRedoButton.setVisibility(View.GONE);
                            acty.historyUndoButton.setVisibility(View.GONE);
                            acty.originalComparisonView.setVisibility(View.GONE);
                        } else {
                            acty.refreshNavVisibility();
                        }
                    } else {
                        acty.refreshNavVisibility();
                        // Posts message 10 to uiHandler 200ms later. The panel slides in over
                        // 500ms only if it was hidden, so switching tabs on an open panel does not
                        // replay the slide.
                        acty.uiHandler.sendEmptyMessageDelayed(10, 200L);
                        if (!acty.floatPanelShown) {
                            acty.floatPanelShown = true;
                            acty.editorLayoutFragment.slideLayouts(500, true);
                        }
                    }
                    // The category selection and the tab are synced after either path, with the
                    // panel's final visibility.
                    acty.categoryFragment.setSelection(1, acty.floatPanelShown);
                    acty.editorLayoutFragment.switchTab(1);
                }
            }
            break;
            // Same toggle-or-open logic as the tab 1 branch, for tab 2.
            case 39: {
                PhotoEditorActivity acty = listener.activity;
                LayoutsFragment layoutsFragment = acty.editorLayoutFragment;
                if (layoutsFragment != null) {
                    if (layoutsFragment.selectedTab == 2) {
                        acty.floatPanelShown = !acty.floatPanelShown;
                        acty.refreshBottomPanel(acty.floatPanelShown);
                        if (!acty.floatPanelShown) {
                            acty.panelLocked = false;
                            acty.historyRedoButton.setVisibility(View.GONE);
                            acty.historyUndoButton.setVisibility(View.GONE);
                            acty.originalComparisonView.setVisibility(View.GONE);
                        } else {
                            acty.refreshNavVisibility();
                        }
                    } else {
                        acty.refreshNavVisibility();
                        acty.uiHandler.sendEmptyMessageDelayed(10, 200L);
                        if (!acty.floatPanelShown) {
                            acty.floatPanelShown = true;
                            acty.editorLayoutFragment.slideLayouts(500, true);
                        }
                    }
                    acty.categoryFragment.setSelection(2, acty.floatPanelShown);
                    acty.editorLayoutFragment.switchTab(2);
                }
            }
            break;
            // Tab 3 variant. Undo and redo are hidden up front on every tap. It uses
            // updateNavVisibility, posts no delayed message and leaves the comparison view
            // untouched.
            case 40: {
                PhotoEditorActivity acty = listener.activity;
                if (acty.editorLayoutFragment != null) {
                    acty.historyRedoButton.setVisibility(View.GONE);
                    acty.historyUndoButton.setVisibility(View.GONE);
                    LayoutsFragment layoutsFragment = acty.editorLayoutFragment;
                    if (layoutsFragment.selectedTab == 3) {
                        acty.floatPanelShown = !acty.floatPanelShown;
                        acty.refreshBottomPanel(acty.floatPanelShown);
                        if (!acty.floatPanelShown) {
                            acty.panelLocked = false;
                        } else {
                            acty.updateNavVisibility();
                        }
                    } else {
                        if (!acty.floatPanelShown) {
                            acty.floatPanelShown = true;
                            layoutsFragment.slideLayouts(500, true);
                        }
                        acty.updateNavVisibility();
                    }
                    acty.categoryFragment.setSelection(3, acty.floatPanelShown);
                    acty.editorLayoutFragment.switchTab(3);
                }
            }
            break;
            default:
                break;
        }

        // Panels of these types stay selected until another item is chosen
        boolean canSelect = item.left == 2 || item.left == 3 || item.left == 1 || item.left == 25;
        // For example, with nothing selected, tapping a type 2 row at position 4 sets
        // selectedPosition to 4 and redraws that row.
        if (canSelect && adapter.selectedPosition == RecyclerView.NO_POSITION) {
            adapter.selectedPosition = position;
            if (adapter.categoryAdapter != null) {
                adapter.categoryAdapter.notifyItemChanged(position);
            }
        } else if (item.left != 34 && item.left != 33 && item.left != 37) {
            // Nothing happens here when nothing is selected, so other types tapped with no
            // selection leave selectedPosition unchanged.
            if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
                CoverInsets currentItem = (CoverInsets) adapter.categoryItems.get(adapter.selectedPosition);
                // When the tapped type differs from the selected one, the selected type's page
                // method is called again. Types 33 and 34 get false this time, where the switch
                // passes true. The tapped item's own action already ran in the switch.
                if (item.left != currentItem.left) {
                    if (currentItem.left == 2) {
                        listener.showRatioPage();
                    } else if (currentItem.left == 3) {
                        listener.showBorderPage();
                    } else if (currentItem.left == 1) {
                        listener.showCollageLayoutPage();
                    } else if (currentItem.left == 25) {
                        listener.showLayoutPanel();
                    } else if (currentItem.left == 33) {
                        listener.showPosterPanel(false);
                    } else if (currentItem.left == 34) {
                        listener.showSplicingPage(false);
                    } else if (currentItem.left == 37) {
                        listener.toggleBottomPanel();
                    }
                }

                // In single-selection mode the old row is always deselected and redrawn. The
                // tapped row becomes selected only if its type differs, so tapping the selected
                // row again clears the selection. For example, with position 2 (type 1) selected,
                // tapping position 6 (type 6) calls showCollageLayoutPage, clears 2 and selects 6.
                if (!adapter.newMultiple) {
                    int previousPosition = adapter.selectedPosition;
                    adapter.selectedPosition = RecyclerView.NO_POSITION;
                    if (adapter.categoryAdapter != null) {
                        adapter.categoryAdapter.notifyItemChanged(previousPosition);
                    }
                    if (item.left != currentItem.left) {
                        adapter.selectedPosition = position;
                        if (adapter.categoryAdapter != null) {
                            adapter.categoryAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        } else {
            // Types 33, 34 and 37 always take the selection. The previous row is redrawn only if
            // it exists and is a different row, so it loses its highlight, and the tapped row is
            // redrawn either way.
            int previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            if (adapter.categoryAdapter != null) {
                if (previousPosition != RecyclerView.NO_POSITION && previousPosition != position) {
                    adapter.categoryAdapter.notifyItemChanged(previousPosition);
                }
                adapter.categoryAdapter.notifyItemChanged(position);
            }
        }
    }
}

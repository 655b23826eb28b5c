/*
 * Runs the skin-smoothing panel of the photo editor, with an auto mode that applies a smoothing
 * filter to the whole image and a manual mode where the user paints the effect with a brush on the
 * editor's image layer. onCreate must run before onViewCreated, because it restores the latest
 * smoothing step from the host's history and sets the theme colors that the view setup reads. Auto
 * changes go through applySmoothFilter, which keeps one entry per filter type in filterList and
 * renders it at once. Manual strokes report back through onStrokeAdded and the undo and redo
 * buttons, which share navState. OK records a new history step only when the level or mode differs
 * from the restored one, Cancel restores the host's image data, and onDestroyView does the same
 * rollback when neither button was pressed.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.OnValueChangeListener;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;

import config.AdRequestConfig;
import app.editor.text.SingleImageLayer;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.editor.options.StrokeObserver;
import params.BlurParams;
import effect.EffectItem;
import app.filter.FilterType;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.LayerShape;
import app.editor.model3.ToolType;
import app.editor.PhotoEditorListener;
import photo.gallery.editor.R;
import app.editor.util.EditorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The host activity must be a PhotoEditorActivity, because every path that reaches the editor
 * casts editorActivity to it.
 */
public class SkinSmoothFragment extends Fragment implements View.OnClickListener, OnValueChangeListener, StrokeObserver {
    public static final int DEFAULT_MODE_VALUE = 0;
    public AppCompatImageButton cancelButton;
    public AppCompatImageView autoButton;
    /**
     * Set by both OK and Cancel so that onDestroyView skips its own rollback and does not undo a
     * finished edit a second time.
     */
    public boolean committed = false;
    public PhotoEditorListener editorHelper;
    public AppCompatImageButton lastButton;
    public AppCompatImageButton nextButton;
    public android.os.Handler handler;
    public int imageHeight;
    public int imageWidth;
    public EditorHost editorActivity;
    /**
     * Result of the overlay's undo or redo, or 2 after a new stroke; updateUndoRedo maps it to the
     * enabled state of the two history buttons.
     */
    public int navState;

    public LinearLayout handSwitchLayout;
    public AppCompatImageView manualButton;
    public AppCompatTextView whitenFilterText;
    public ConstraintLayout skinMainLayout;
    public AppCompatTextView skinText;
    public AppCompatTextView smoothText;
    public PointSeekBar paintSizeSeekBar;
    public AppCompatSeekBar whitenSeekBar;
    public AppCompatImageButton okButton;
    /**
     * Level stored as the step shape's alpha on OK and compared with smoothConfig.alpha to decide
     * whether anything changed.
     */
    public float smoothLevel;
    public int smoothMode;
    public BlurParams smoothParams;
    /**
     * Shape of the restored smoothing step; its mode and alpha are the baseline that OK compares
     * against.
     */
    public LayerShape smoothConfig;
    public EditorTheme editorMode;
    public int accentColor;
    public int backgroundColor;
    public int thumbColor;
    public int progressColor;

    /**
     * Working copy of the current history item's layers, kept to one BlurParams per filter type by
     * applySmoothFilter.
     */
    public final ArrayList filterList;
    /**
     * Steps built on OK; the whole list goes to createApplyTasks even when no new step was added.
     */
    public final ArrayList pendingList;

    /**
     * Defaults hold until onCreate finds a history; -16777216 is opaque black and -1 is white as
     * Android color ints, and 720 by 1080 is used only when no arguments are passed.
     */
    public SkinSmoothFragment() {
        this.smoothLevel = 0.8f;
        this.imageWidth = 720;
        this.imageHeight = 1080;
        this.editorMode = EditorTheme.DEFAULT;
        this.accentColor = -16777216;
        this.backgroundColor = -1;
        this.thumbColor = -16777216;
        this.progressColor = -16777216;
        this.smoothMode = DEFAULT_MODE_VALUE;
        this.filterList = new ArrayList();
        this.smoothParams = new BlurParams();
        this.smoothConfig = new LayerShape(0);
        this.pendingList = new ArrayList();
    }

    @Override
    public final void onResume() {
        PhotoEditorListener photoEditorListener;
        super.onResume();
        // Manual mode is switched off in onDestroyView, so coming back to a fragment left in
        // manual mode must turn white-balance mode back on.
        if (this.smoothMode == 1 && (photoEditorListener = this.editorHelper) != null) {
            photoEditorListener.setWhiteBalanceMode(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.skinMainLayout = view.findViewById(R.id.editor_skin_main);
        this.skinText = view.findViewById(R.id.editor_skin_text);
        this.smoothText = view.findViewById(R.id.editor_smooth_text);
        this.whitenSeekBar = view.findViewById(R.id.editor_smooth_white_filter_seekBar);
        this.whitenFilterText = view.findViewById(R.id.editor_smooth_whiten_filter);
        this.handSwitchLayout = view.findViewById(R.id.ll_skin_auto_hand_switch);
        this.autoButton = view.findViewById(R.id.editor_smooth_white_auto);
        this.autoButton.setOnClickListener(this);
        this.manualButton = view.findViewById(R.id.editor_smooth_white_manual);
        this.manualButton.setOnClickListener(this);
        this.paintSizeSeekBar = view.findViewById(R.id.editor_smooth_paint_size);
        this.paintSizeSeekBar.setPointSeekBar(this);
        this.lastButton = view.findViewById(R.id.editor_smooth_last);
        this.lastButton.setOnClickListener(this);
        this.nextButton = view.findViewById(R.id.editor_smooth_next);
        this.nextButton.setOnClickListener(this);
        this.cancelButton = view.findViewById(R.id.editor_smoothCancel);
        this.okButton = view.findViewById(R.id.editor_smoothOk);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        // When arguments exist but lack a key, getInt returns 0, so the recorded step would get a
        // size of 0 rather than the 720 by 1080 defaults.
        BaseBundle args = getArguments();
        if (args != null) {
            this.imageWidth = args.getInt("key_image_width");
            this.imageHeight = args.getInt("key_image_height");
        }
        // Bound to the main looper; onDestroy clears its pending callbacks.
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        this.paintSizeSeekBar.setSelectPosition(2);
        Resources resources = this.getActivity().getResources();
        // The brush starts at the dimension resource, not at the seek bar position; a 24 px size
        // gives a radius of 12.
        float paintSize = resources.getDimensionPixelSize(R.dimen.editor_default_paint_size);
        PhotoEditorListener photoEditorListener = this.editorHelper;
        if (photoEditorListener != null) {
            SingleImageLayer layer = photoEditorListener.activity.imageLayer;
            if (layer != null) {
                layer.paintSize = paintSize;
                layer.paintRadius = paintSize / 2.0f;
                layer.eraserPaint.setStrokeWidth(paintSize);
            }
        }
        // Theme colors were resolved in onCreate, so only non-default themes restyle the panel
        // here; the default theme keeps the layout's own colors.
        if (this.editorMode != EditorTheme.DEFAULT) {
            this.skinMainLayout.setBackgroundColor(this.backgroundColor);
            Drawable thumb = this.whitenSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable progressDrawable = this.whitenSeekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
            }

            this.smoothText.setTextColor(this.accentColor);
            this.whitenFilterText.setTextColor(this.accentColor);
            this.cancelButton.setColorFilter(this.accentColor);
            this.okButton.setColorFilter(this.accentColor);
            this.skinText.setTextColor(this.accentColor);
            this.paintSizeSeekBar.setSelectColor(this.accentColor);
            this.handSwitchLayout.setBackgroundResource(R.drawable.editor_skin_auto_hand_bg_white);
            this.tintView(this.autoButton, true);
            this.tintView(this.manualButton, false);
        }

        this.whitenSeekBar.setOnSeekBarChangeListener(new SeekBarDispatcher(2, this));
        if (this.smoothParams != null) {
            // The seek bar works in percent, so an intensity of 0.8 shows as 80; the cast
            // truncates any fraction.
            this.whitenSeekBar.setProgress((int) (this.smoothParams.intensity * 100f));
        } else {
            // A restored step without a curve falls back to the default level and applies it to
            // the whole image at once.
            this.smoothLevel = 0.8f;
            this.smoothParams = new BlurParams();
            this.smoothParams.setFilterType(FilterType.SKIN_SMOOTH);
            this.smoothParams.intensity = this.smoothLevel;
            this.applySmoothFilter(this.filterList, this.smoothParams);
        }

        // The panel first opens in the auto layout: 4 is INVISIBLE and 8 is GONE. This is the
        // same as updateModeViews(0); a restored smoothMode of 1 then switches to manual below.
        this.paintSizeSeekBar.setVisibility(4);
        this.nextButton.setVisibility(8);
        this.lastButton.setVisibility(8);
        this.autoButton.setSelected(true);
        this.manualButton.setSelected(false);
        // Replaying the manual click also rebuilds smoothParams and zeroes the auto filter, so a
        // restored manual step opens in the same state as a fresh switch.
        if (this.smoothMode == 1) {
            this.onClick(this.manualButton);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.FragmentActivity hostActivity = this.getActivity();
        if (hostActivity instanceof EditorHost) {
            this.editorActivity = (EditorHost) hostActivity;
        }

        if (this.editorActivity != null) {
            // The cast requires the host to be a PhotoEditorActivity; the theme and listener are
            // read from it.
            PhotoEditorActivity activity = (PhotoEditorActivity) this.editorActivity;
            this.editorHelper = activity.photoEditorListener;
            this.editorMode = activity.editorTheme;
            EditHistory history = activity.getProcessingHistory();
            if (history != null) {
                // Latest smoothing step before the current history position, or a fresh one.
                EditStep step = null;
                ArrayList historyList = history.historyList;
                if (historyList.size() > 0) {
                    // The search starts before the current position, so with currentPosition 3 it
                    // checks steps 2, 1 and 0 and stops at the first smoothing step; at position 0
                    // nothing is checked.
                    int i = history.currentPosition;
                    while (i > 0) {
                        i--;
                        EditStep candidate = (EditStep) historyList.get(i);
                        ToolType type = candidate.toolType;
                        if (ToolType.SMOOTH == type || ToolType.SMOOTH_HAND == type) {
                            step = candidate;
                            break;
                        }
                    }
                }
                if (step == null) {
                    step = new EditStep();
                }
                // Layers come from the current item, not the found step, so filterList reflects
                // every edit applied up to now.
                List layers = history.currentItem().layers;
                this.filterList.addAll(layers);
                // A curve that is null here is replaced by a default in onViewCreated.
                this.smoothParams = step.curve;
                this.smoothConfig = step.shape;
                this.smoothMode = this.smoothConfig.mode;
            }
        }

        // Only the white theme loads its colors; other non-default themes keep the constructor's
        // black and white values.
        if (this.editorMode == EditorTheme.WHITE) {
            this.accentColor = this.getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = this.getResources().getColor(R.color.editor_white);
            this.thumbColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            this.progressColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * Mode 0 shows the auto layout and 1 the manual layout with brush size and history buttons;
     * any other value leaves the views unchanged.
     */
    public final void updateModeViews(int mode) {
        switch(mode) {
            case 0: {
                this.paintSizeSeekBar.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.GONE);
                this.lastButton.setVisibility(View.GONE);
                this.autoButton.setSelected(true);
                this.manualButton.setSelected(false);
                this.tintView(this.autoButton, true);
                this.tintView(this.manualButton, false);
                return;
            }
            case 1: {
                this.paintSizeSeekBar.setVisibility(View.VISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
                this.lastButton.setVisibility(View.VISIBLE);
                this.autoButton.setSelected(false);
                this.manualButton.setSelected(true);
                this.tintView(this.autoButton, false);
                this.tintView(this.manualButton, true);
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * A null params or missing host does nothing. The entry is copied into a new BlurParams, so
     * later changes to the caller's object do not alter the list.
     */
    public final void applySmoothFilter(List targetList, BlurParams params) {
        if (this.editorActivity == null) {
            return;
        }

        if (params != null) {
            EffectItem item = new BlurParams();
            item.setFilterType(params.filterType);
            item.intensity = params.intensity;
            FilterType filterType = item.filterType;
            // When an entry already exists, it is replaced by the new copy and the list keeps a
            // single entry per filter type. The loop's cast assumes every entry is a BlurParams.
            if (EditorUtils.containsEntry(filterType, targetList)) {
                ListIterator iterator = targetList.listIterator();
                while (iterator.hasNext()) {
                    BlurParams existing = (BlurParams) iterator.next();
                    if (existing.filterType == filterType) {
                        iterator.set(item);
                        break;
                    }
                }
            } else {
                targetList.add(item);
            }

            EditorHost host = this.editorActivity;
            EditableLayer editor = ((PhotoEditorActivity) host).getActiveEditor();
            if (editor != null) {
                // Only the new entry is rendered, not the whole list; the ad config passes false
                // for all three flags.
                List results = editor.createTasks(Collections.singletonList(item), new AdRequestConfig(false, false, false));
                ((PhotoEditorActivity) host).onImagesSelected(results);
            }
        }
    }

    /**
     * Hands the editor's current image data to the host as new steps before closing, which is how
     * OK makes its result part of the host's state.
     */
    public final void dismissPanel() {
        if (this.editorActivity != null) {
            EditorHost host = this.editorActivity;
            EditableLayer editor = ((PhotoEditorActivity) host).getActiveEditor();
            if (editor != null) {
                List results = editor.getImageData();
                ((PhotoEditorActivity) this.editorActivity).onStepsAdded(results);
            }

            ((PhotoEditorActivity) this.editorActivity).hidePanel(this);
        }
    }

    /**
     * In the default theme the tint is left unchanged; otherwise a selected button takes the
     * accent color and an unselected one the point color resource.
     */
    public final void tintButton(AppCompatImageButton button, boolean isSelected) {
        if (this.editorMode != EditorTheme.DEFAULT) {
            if (isSelected) {
                button.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                int color = this.getResources().getColor(R.color.editor_point_seek_bar_point_color);
                button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Same rule as tintButton, for image views such as the auto and manual toggles.
     */
    public final void tintView(AppCompatImageView view, boolean isSelected) {
        if (this.editorMode != EditorTheme.DEFAULT) {
            if (isSelected) {
                view.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                int color = this.getResources().getColor(R.color.editor_point_seek_bar_point_color);
                view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * navState 2 allows only undo (last), 1 allows only redo (next), 3 disables both, and any
     * other value, including the 0 used when no overlay exists, enables both. After a new stroke
     * navState is 2, so redo is off until an undo is done.
     */
    public final void updateUndoRedo() {
        if (this.navState == 2) {
            this.nextButton.setEnabled(false);
            this.lastButton.setEnabled(true);
            this.tintButton(this.nextButton, false);
            this.tintButton(this.lastButton, true);
        } else if (this.navState == 1) {
            this.nextButton.setEnabled(true);
            this.lastButton.setEnabled(false);
            this.tintButton(this.nextButton, true);
            this.tintButton(this.lastButton, false);
        } else {
            if (this.navState != 3) {
                this.lastButton.setEnabled(true);
                this.nextButton.setEnabled(true);
                this.tintButton(this.lastButton, true);
                this.tintButton(this.nextButton, true);
                return;
            }

            this.lastButton.setEnabled(false);
            this.nextButton.setEnabled(false);
            this.tintButton(this.lastButton, false);
            this.tintButton(this.nextButton, false);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        // Cancel clears the brush overlay, then reloads the host's history from the editor's image
        // data and closes. Without a host only the committed flag is set.
        if (id == R.id.editor_smoothCancel) {
            this.committed = true;
            if (this.editorActivity != null) {
                PhotoEditorListener photoEditorListener = this.editorHelper;
                if (photoEditorListener != null) {
                    PhotoEditorActivity activity = photoEditorListener.activity;
                    activity.panelClosed = true;
                    activity.setLayersHidden(false);
                    SingleImageLayer overlay = activity.imageLayer;
                    if (overlay != null) {
                        overlay.reset(true);
                        activity.imageLayer.clearOverlay();
                    }
                }

                EditorHost host = this.editorActivity;
                EditableLayer editor = ((PhotoEditorActivity) host).getActiveEditor();
                if (editor != null) {
                    List results = editor.getImageData();
                    ((PhotoEditorActivity) host).refreshHistoryList(results, true);
                }

                ((PhotoEditorActivity) host).hidePanel(this);
                return;
            }
            return;
        }

        // needsReset is set before the step is recorded, so the overlay's drawn paths are still
        // available to copy into the shape below.
        if (id == R.id.editor_smoothOk) {
            this.committed = true;
            PhotoEditorListener listener = this.editorHelper;
            if (listener != null) {
                SingleImageLayer overlay = listener.activity.imageLayer;
                if (overlay != null) {
                    overlay.needsReset = true;
                }
            }

            // A step is added only if the level or mode differs from the restored config; with a
            // restored alpha of 0.8 and mode 0, pressing OK at 0.8 in auto mode adds nothing.
            boolean modeChanged = (this.smoothLevel == this.smoothConfig.alpha) && (this.smoothMode == this.smoothConfig.mode) ? false : true;
            if (this.editorActivity != null && modeChanged && listener != null) {
                EditStep step = new EditStep();
                // Auto steps keep the filter list as layers, while manual steps have empty layers
                // and carry the list in parts, next to the painted paths.
                if (this.smoothMode == DEFAULT_MODE_VALUE) {
                    step.toolType = ToolType.SMOOTH;
                    step.setLayers(this.filterList);
                } else {
                    step.toolType = ToolType.SMOOTH_HAND;
                    step.setLayers(new ArrayList());
                    step.parts = this.filterList;
                }

                step.curve = this.smoothParams;
                LayerShape shape = new LayerShape(DEFAULT_MODE_VALUE);
                shape.mode = this.smoothMode;
                shape.alpha = this.smoothLevel;
                shape.width = this.imageWidth;
                shape.height = this.imageHeight;

                SingleImageLayer overlay = this.editorHelper.activity.imageLayer;
                shape.replaceItems(overlay != null ? overlay.drawnPaths : null);
                // The stored stroke width is always 10 dp converted to pixels, not the current
                // brush size.
                shape.strokeWidth = EditorUtils.dpToPx(this.getActivity(), 10.0f);
                step.shape = shape;
                this.pendingList.add(step);
                ((PhotoEditorActivity) this.editorActivity).addHistoryItem(step);
            }

            // Runs on every OK, so pending steps are applied even when this press added none.
            EditableLayer editor = ((PhotoEditorActivity) this.editorActivity).getActiveEditor();
            if (editor != null) {
                List results = editor.createApplyTasks(this.pendingList, false);
                ((PhotoEditorActivity) this.editorActivity).onImagesSelected(results);
            }

            PhotoEditorListener closingListener = this.editorHelper;
            if (closingListener != null) {
                PhotoEditorActivity activity = closingListener.activity;
                activity.panelClosed = true;
                activity.setLayersHidden(false);
            }

            this.dismissPanel();
            return;
        }
        // Switching to auto renders the saved params over the whole image again, replacing the
        // intensity-0 entry that manual mode set.
        if (id == R.id.editor_smooth_white_auto) {
            this.smoothMode = DEFAULT_MODE_VALUE;
            this.updateModeViews(this.smoothMode);
            this.applySmoothFilter(this.filterList, this.smoothParams);
            PhotoEditorListener listener = this.editorHelper;
            if (listener != null) {
                listener.setWhiteBalanceMode(false);
            }
        } else if (id == R.id.editor_smooth_white_manual) {
            this.smoothMode = 1;
            this.updateModeViews(this.smoothMode);
            PhotoEditorListener listener = this.editorHelper;
            if (listener != null) {
                listener.setWhiteBalanceMode(true);
                // This replaces smoothParams with a fresh copy, so the level chosen here is also
                // what an OK press stores as the step's curve.
                BlurParams params = new BlurParams();
                params.intensity = this.smoothLevel;
                FilterType filterType = FilterType.SKIN_SMOOTH;
                params.setFilterType(filterType);
                this.smoothParams = params;
                PhotoEditorListener currentListener = this.editorHelper;
                BlurParams currentParams = this.smoothParams;
                PhotoEditorActivity activity = currentListener.activity;
                SingleImageLayer overlay = activity.imageLayer;
                if (overlay != null) {
                    overlay.applyEffect(currentParams, 5);
                    // The gesture layout is reset and locked while the overlay paints.
                    activity.gestureLayout.reset();
                    activity.gestureLayout.setCanOperate(false);
                }

                // An intensity-0 SKIN_SMOOTH entry replaces the whole-image entry in filterList
                // and is rendered, so only painted areas keep the effect.
                BlurParams clearedParams = new BlurParams();
                clearedParams.intensity = 0f;
                clearedParams.setFilterType(filterType);
                this.applySmoothFilter(this.filterList, clearedParams);
            }
        } else if (id == R.id.editor_smooth_last) {
            PhotoEditorListener listener = this.editorHelper;
            if (listener != null) {
                SingleImageLayer overlay = listener.activity.imageLayer;
                // Undo reports the new history state; with no overlay navState becomes 0, which
                // enables both buttons.
                this.navState = overlay != null ? overlay.undo() : 0;
            }

            this.updateUndoRedo();
        } else if (id == R.id.editor_smooth_next) {
            PhotoEditorListener listener = this.editorHelper;
            if (listener != null) {
                SingleImageLayer overlay = listener.activity.imageLayer;
                // Redo works like undo and feeds updateUndoRedo the same set of states.
                this.navState = overlay != null ? overlay.redo() : 0;
            }

            this.updateUndoRedo();
        }
    }

    @Override // com.fenvaro.lib.photos.editor.widget.OnValueChangeListener
    public final void onValueChanged(int value) {
        // The seek bar value is scaled by 2.5, so position 4 gives a 10 px brush with a 5 px
        // radius; the eraser gets the same width.
        float paintSize = ((float) value) * 2.5f;
        PhotoEditorListener photoEditorListener = this.editorHelper;
        if (photoEditorListener != null) {
            SingleImageLayer layer = photoEditorListener.activity.imageLayer;
            if (layer != null) {
                layer.paintSize = paintSize;
                layer.paintRadius = paintSize / 2.0f;
                layer.eraserPaint.setStrokeWidth(paintSize);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_smooth_white, container, false);
    }

    @Override
    public final void onDestroy() {
        // Removes all pending callbacks and messages so none run after the fragment is gone.
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        PhotoEditorListener photoEditorListener = this.editorHelper;
        if (photoEditorListener != null) {
            // White-balance mode is cleared on every view teardown; onResume turns it on again for
            // a manual-mode fragment.
            photoEditorListener.setWhiteBalanceMode(false);
        }

        // When the panel closes without OK or Cancel, the host history is reloaded from the
        // editor's image data as Cancel does, but the brush overlay is not reset here.
        if (!this.committed && this.editorActivity != null) {
            EditorHost host = this.editorActivity;
            EditableLayer editor = ((PhotoEditorActivity) host).getActiveEditor();
            if (editor != null) {
                List results = editor.getImageData();
                ((PhotoEditorActivity) this.editorActivity).refreshHistoryList(results, true);
            }

            ((PhotoEditorActivity) host).hidePanel(this);
        }
    }

    @Override // app.editor.options.StrokeObserver
    public final void onStrokeAdded() {
        // A new stroke leaves nothing to redo, so state 2 enables only undo.
        this.navState = 2;
        this.updateUndoRedo();
    }
}

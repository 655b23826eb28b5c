/*
 * Runs a focus/blur tool panel over the editor's current image layer, with a round mode and a
 * hand-painted mode. In round mode, the strength and gradient bars push lens-blur values straight
 * into the layer's white-balance params as they move. In hand mode, a plain blur is painted in
 * strokes, with undo, redo and reset driven by the layer's history and a point bar setting brush
 * size. OK commits round mode through changeMode, or records a hand-blur EditStep in the
 * processing history and passes apply tasks to the activity. Cancel, or leaving without OK, rolls
 * the layer back; onCreate must run before onViewCreated, which needs the host and colors it sets.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import params.BlurParams;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.editor.options.StrokeObserver;
import app.editor.text.SingleImageLayer;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.LayerShape;
import app.editor.model3.ToolType;
import app.editor.EditorCallbacks;
import app.filter.FilterType;
import photo.gallery.editor.R;
import app.editor.util.EditorUtils;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.OnValueChangeListener;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own buttons, both seek bars, new strokes from the layer and the brush-size point
 * bar, so every control's callback lands in this class.
 */
public class FocusFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StrokeObserver, OnValueChangeListener {

    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public AppCompatImageView roundView;
    public AppCompatImageView rectView;
    public AppCompatSeekBar seekBar;
    public AppCompatTextView strengthValueText;
    public AppCompatTextView strengthLabel;
    public ConstraintLayout mainLayout;
    /**
     * Set by both OK and cancel so that onDestroyView skips its own rollback; it stays false only
     * when the panel is torn down some other way.
     */
    public boolean applied = false;
    public AppCompatImageView handButton;
    public RelativeLayout operateLayout;
    public AppCompatImageButton lastButton;
    public AppCompatImageButton nextButton;
    public AppCompatImageView resetView;
    public AppCompatImageView reverseView;
    public PointSeekBar paintSizeBar;
    /**
     * Stays DEFAULT unless onCreate copies the host activity's theme; the tint helpers do nothing
     * in DEFAULT.
     */
    public EditorTheme theme = EditorTheme.DEFAULT;
    /**
     * Filled in onCreate only when the hosting activity implements EditorHost; every use casts it
     * to PhotoEditorActivity, so the host must be that class.
     */
    public EditorHost activityCallback;
    public int mainColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    public AppCompatSeekBar gradientSeekBar;
    public AppCompatTextView gradientValueText;
    /**
     * Created on the main looper in onViewCreated; onDestroy clears its queue and drops it.
     */
    public android.os.Handler handler;
    public LinearLayout gradientRadiusLayout;
    public AppCompatTextView gradientLabel;
    public AppCompatTextView titleText;
    /**
     * Taken from the activity's editorCallbacks in onViewCreated; every layer and menu change is
     * skipped while it is null.
     */
    public EditorCallbacks editorHost;
    /**
     * Parts copied from the processing history's current item in onCreate; the same list is handed
     * to the hand-blur EditStep on OK.
     */
    public final ArrayList layers = new ArrayList<>();
    /**
     * Round-mode lens-blur settings, kept here so switching back to round mode can restore the
     * strength bar.
     */
    public final BlurParams blurParams = new BlurParams();
    /**
     * Hand-mode blur settings; its strength is written only when the strength bar is released in
     * hand mode.
     */
    public final BlurParams handParams = new BlurParams();
    /**
     * Collects hand-blur steps built on OK, which are then turned into apply tasks by the active
     * editor.
     */
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * Holds one of the HISTORY_* values or whatever the layer's undo, redo or history state
     * returns; updateButtonStates treats any other value as both directions being open.
     */
    public int focusType = HISTORY_NONE;
    private static final int HISTORY_START = 1;
    private static final int HISTORY_END = 2;
    private static final int HISTORY_NONE = 3;
    public static final int FOCUS_CHANGE = 0;
    private static final int MODE_ROUND = 2;
    private static final int MODE_HAND = 3;
    /**
     * Only MODE_ROUND or MODE_HAND is ever assigned; the value is passed to the layer's changeMode
     * and applyEffect.
     */
    public int focusMode = MODE_ROUND;
    /**
     * Defaults used when there are no arguments; they size the LayerShape of a hand-blur step.
     */
    public int imageWidth = 720;
    public int imageHeight = 1080;


    public FocusFragment() {
        super();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Puts the editor view into white-balance mode and locks the main menu while the panel is
        // shown; onDestroyView undoes both.
        if (editorHost != null) {
            EditorView editorView = editorHost.activity.editorView;
            if (editorView != null) {
                editorView.setWBalanceMode(true);
            }
            editorHost.activity.mainMenuEnabled = false;
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_focus, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes every posted callback and message so nothing queued runs against a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        cancelButton = view.findViewById(R.id.editor_focusCancel);
        okButton = view.findViewById(R.id.editor_focusOk);
        roundView = view.findViewById(R.id.editor_focus_round);
        rectView = view.findViewById(R.id.editor_focus_rect);
        seekBar = view.findViewById(R.id.editor_focus_seek_bar);
        strengthValueText = view.findViewById(R.id.editor_focus_strength);
        strengthLabel = view.findViewById(R.id.editor_focus_strength_text);
        mainLayout = view.findViewById(R.id.editor_focus_main);
        handButton = view.findViewById(R.id.editor_focus_hand);
        operateLayout = view.findViewById(R.id.editor_focus_operate);
        lastButton = view.findViewById(R.id.editor_focus_last);
        nextButton = view.findViewById(R.id.editor_focus_next);
        resetView = view.findViewById(R.id.editor_focus_reset);
        reverseView = view.findViewById(R.id.editor_focus_reverse);
        paintSizeBar = view.findViewById(R.id.editor_focus_paint_size);
        gradientSeekBar = view.findViewById(R.id.editor_focus_gradient_seek_bar);
        gradientValueText = view.findViewById(R.id.editor_focus_gradient_value);
        gradientRadiusLayout = view.findViewById(R.id.editor_focus_gradient_radius);
        gradientLabel = view.findViewById(R.id.editor_focus_gradient_text);
        titleText = view.findViewById(R.id.editor_focus_title);

        // The two seek bars share one listener and are told apart by view id in the callbacks.
        gradientSeekBar.setOnSeekBarChangeListener(this);
        paintSizeBar.setPointSeekBar(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        roundView.setOnClickListener(this);
        rectView.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        handButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        resetView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        reverseView.setOnClickListener(this);

        BaseBundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, so arguments without these keys set the size
        // to zero rather than keeping the defaults.
        if (args != null) {
            imageWidth = args.getInt("key_image_width");
            imageHeight = args.getInt("key_image_height");
        }

        // Blur params
        BlurParams blurParams = this.blurParams;
        blurParams.setFilterType(FilterType.LEN_BLUR);
        // A strength of 0.5 matches a bar progress of 50 through the progress / 100 mapping used
        // below.
        blurParams.strength = 0.5f;
        blurParams.gradient = .5f;

        // Hand params
        BlurParams handParams = this.handParams;
        handParams.setFilterType(FilterType.BLUR);
        handParams.strength = 0.5f;

        // The cast requires the host activity to be a PhotoEditorActivity; a different EditorHost
        // would throw here.
        if (activityCallback != null) {
            this.editorHost = ((PhotoEditorActivity) activityCallback).editorCallbacks;
        }

        if (editorHost != null) {
            SingleImageLayer layer = editorHost.activity.imageLayer;
            if (layer != null) {
                // Starts the layer in round mode to match the preselected round button.
                layer.changeMode(focusMode, ToolType.BLUR, false);
            }
        }

        // The point bar starts at position 2, while the layer's paint size comes from the default
        // dimension rather than from that position.
        paintSizeBar.setSelectPosition(2);
        float paintSize = requireActivity().getResources().getDimensionPixelSize(R.dimen.editor_default_paint_size);
        if (editorHost != null) {
            SingleImageLayer layer = editorHost.activity.imageLayer;
            if (layer != null) {
                layer.paintSize = paintSize;
                // The radius is half the stroke width, so a 20 px default gives a radius of 10.
                layer.paintRadius = paintSize / 2.0f;
                layer.linePaint.setStrokeWidth(paintSize);
            }
        }
        this.roundView.setSelected(true);
        // focusType starts as HISTORY_NONE, so undo, redo and reset all start disabled.
        updateButtonStates();

        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        if (this.theme == EditorTheme.WHITE) {
            this.cancelButton.setColorFilter(this.mainColor);
            this.okButton.setColorFilter(this.mainColor);
            this.mainLayout.setBackgroundColor(this.backgroundColor);
            this.strengthLabel.setTextColor(this.mainColor);
            this.strengthValueText.setTextColor(this.mainColor);


            // Every mode icon gets the main color first; tintImageView below then recolors the
            // selected round icon with the theme color, so this order matters.
            this.roundView.setColorFilter(this.mainColor);
            this.rectView.setColorFilter(this.mainColor);
            this.handButton.setColorFilter(this.mainColor);
            this.resetView.setColorFilter(this.mainColor);
            android.graphics.drawable.Drawable thumbDrawable = this.seekBar.getThumb();
            // SRC_ATOP keeps the drawable's shape and alpha but replaces its color.
            if (thumbDrawable != null) thumbDrawable.setColorFilter(this.thumbColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            android.graphics.drawable.Drawable progressDrawable = this.seekBar.getProgressDrawable();
            if (progressDrawable != null) progressDrawable.setColorFilter(this.progressColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            tintImageView(this.roundView, true);
            this.paintSizeBar.setSelectColor(this.thumbColor);
            android.graphics.drawable.Drawable gradThumbDrawable = this.gradientSeekBar.getThumb();
            if (gradThumbDrawable != null) gradThumbDrawable.setColorFilter(this.thumbColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            android.graphics.drawable.Drawable gradProgressDrawable = this.gradientSeekBar.getProgressDrawable();
            if (gradProgressDrawable != null) gradProgressDrawable.setColorFilter(this.progressColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

            this.gradientValueText.setTextColor(this.mainColor);
            this.gradientLabel.setTextColor(this.mainColor);
            this.titleText.setTextColor(this.mainColor);
        }
    }

    /**
     * Gives a mode icon the theme accent when it is selected and the main color when it is not; in
     * the DEFAULT theme it leaves the icon untouched.
     */
    public final void tintImageView(AppCompatImageView appCompatImageView, boolean isSelected) {
        if (theme == EditorTheme.DEFAULT) {
            return;
        }
        if (isSelected) {
            appCompatImageView.setColorFilter(getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            appCompatImageView.setColorFilter(this.mainColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows an undo or redo button in the main color when enabled and in the point-bar color when
     * disabled; it is skipped in the DEFAULT theme.
     */
    public final void tintImageButton(AppCompatImageButton appCompatImageButton, boolean enable) {
        if (theme == EditorTheme.DEFAULT) {
            return;
        }
        if (enable) {
            appCompatImageButton.setColorFilter(this.mainColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            appCompatImageButton.setColorFilter(getResources().getColor(R.color.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * Maps focusType to the history buttons: END allows only undo, START allows only redo, NONE
     * disables undo, redo and reset, and anything else, such as 0, enables all three.
     */
    public final void updateButtonStates() {
        if (focusType == HISTORY_END) {
            resetView.setEnabled(true);
            nextButton.setEnabled(false);
            lastButton.setEnabled(true);
            tintImageButton(nextButton, false);
            tintImageButton(lastButton, true);
        } else if (focusType == HISTORY_START) {
            resetView.setEnabled(true);
            nextButton.setEnabled(true);
            lastButton.setEnabled(false);
            tintImageButton(nextButton, true);
            tintImageButton(lastButton, false);
        } else if (focusType == HISTORY_NONE) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
            tintImageButton(lastButton, false);
            tintImageButton(nextButton, false);
            resetView.setEnabled(false);
        } else {
            resetView.setEnabled(true);
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
            tintImageButton(lastButton, true);
            tintImageButton(nextButton, true);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_focusCancel) {
            // Marked applied first so that the later onDestroyView does not run the same rollback
            // a second time.
            this.applied = true;
            if (activityCallback != null) {
                EditableLayer activeEditor = ((PhotoEditorActivity) activityCallback).getActiveEditor();
                if (activeEditor != null) {
                    ((PhotoEditorActivity) activityCallback).refreshHistoryList(activeEditor.getImageData(), true);
                }
                ((PhotoEditorActivity) activityCallback).hidePanel(this);

                if (editorHost != null) {
                    PhotoEditorActivity activity = editorHost.activity;
                    activity.mainMenuEnabled = true;
                    activity.setLayersHidden(false);
                    SingleImageLayer layer = activity.imageLayer;
                    if (layer != null) {
                        // Resets the layer and frees its buffers after the layers are unhidden;
                        // this is the same rollback that onDestroyView runs.
                        layer.reset(true);
                        activity.imageLayer.recycle();
                    }
                }
            }
        } else if (id == R.id.editor_focusOk) {
            this.applied = true;
            if (editorHost != null) {
                if (focusMode == MODE_ROUND) {
                    SingleImageLayer layer = editorHost.activity.imageLayer;
                    if (layer != null) {
                        // Round mode commits by switching the layer to mode 0 with the final flag
                        // set to true.
                        layer.changeMode(0, ToolType.BLUR, true);
                    }
                } else {
                    SingleImageLayer layer = editorHost.activity.imageLayer;
                    if (layer != null) {
                        // Hand mode marks the layer dirty before its strokes are packaged into a
                        // history step.
                        layer.dirty = true;
                    }
                    if (activityCallback != null) {
                        final EditHistory history = ((PhotoEditorActivity) activityCallback).getProcessingHistory();
                        if (history != null) {
                            EditStep step = new EditStep();
                            step.toolType = ToolType.BLUR_HAND;
                            step.setLayers(new ArrayList<>());
                            // The step takes the parts list copied in onCreate by reference, along
                            // with handParams as its curve and an empty layer list.
                            step.parts = layers;
                            step.curve = handParams;
                            LayerShape info = new LayerShape(0);
                            info.width = imageWidth;
                            info.height = imageHeight;
                            // The shape's alpha carries the hand strength, so a bar released at 70
                            // stores 0.7.
                            info.alpha = handParams.strength;
                            // A stroke width of 10 dp is converted to pixels for the current
                            // display.
                            info.strokeWidth = EditorUtils.dpToPx(getActivity(), 10.0f);
                            SingleImageLayer currentLayer = editorHost.activity.imageLayer;
                            // Copies the layer's drawn paths into the shape; a null layer passes
                            // null.
                            info.replaceItems(currentLayer != null ? currentLayer.drawnPaths : null);
                            step.shape = info;
                            pendingItems.add(step);
                            history.addHistory(step);
                        }
                        final EditableLayer editor = ((PhotoEditorActivity) activityCallback).getActiveEditor();
                        if (editor != null) {
                            // Every pending step, including any added before, becomes an apply
                            // task; false is passed as the second argument.
                            List items = editor.createApplyTasks(pendingItems, false);
                            ((PhotoEditorActivity) activityCallback).onImagesSelected(items);
                        }
                    }
                }

                editorHost.activity.mainMenuEnabled = true;
                editorHost.activity.setLayersHidden(false);
            }
            // Always runs, even without an editorHost, so OK always ends by reporting the image
            // data and hiding the panel.
            commitFocusChanges();
        } else if (id == R.id.editor_focus_round) {
            this.focusMode = MODE_ROUND;
            this.roundView.setSelected(true);
            this.rectView.setSelected(false);
            this.handButton.setSelected(false);

            this.tintImageView(this.roundView, true);
            this.tintImageView(this.rectView, false);
            this.tintImageView(this.handButton, false);

            this.operateLayout.setVisibility(View.GONE);
            this.gradientRadiusLayout.setVisibility(View.VISIBLE);

            BlurParams blurParams = this.blurParams;
            float f = blurParams.strength;
            // Converts the stored strength back to bar units: 0.5 becomes 50. Calling setProgress
            // also fires onProgressChanged, which writes the same value back.
            int strength = (int) (f * 100.0f);
            this.strengthValueText.setText(String.valueOf(strength));
            this.seekBar.setProgress(strength);
            if (editorHost != null) {
                SingleImageLayer layer = editorHost.activity.imageLayer;
                if (layer != null) {
                    // Returns the layer to round mode without committing it.
                    layer.changeMode(focusMode, ToolType.BLUR, false);
                }
            }
        } else if (id == R.id.editor_focus_rect) {
            // Changes only the selection and tint and hides the history controls; focusMode and
            // the layer stay as they were.
            this.roundView.setSelected(false);
            this.rectView.setSelected(true);
            this.handButton.setSelected(false);

            this.tintImageView(this.roundView, false);
            this.tintImageView(this.rectView, true);
            this.tintImageView(this.handButton, false);

            this.operateLayout.setVisibility(View.GONE);
        } else if (id == R.id.editor_focus_hand) {
            this.focusMode = MODE_HAND;
            this.roundView.setSelected(false);
            this.rectView.setSelected(false);
            this.handButton.setSelected(true);
            // Shows the undo, redo and reset row and hides the gradient control, which only round
            // mode uses.
            this.operateLayout.setVisibility(View.VISIBLE);
            this.gradientRadiusLayout.setVisibility(View.GONE);

            this.tintImageView(this.roundView, false);
            this.tintImageView(this.rectView, false);
            this.tintImageView(this.handButton, true);

            // Sync the strength bar with the hand blur strength
            BlurParams whiteBlurParams = this.handParams;
            float f = whiteBlurParams.strength;
            // Restores the hand strength on the shared strength bar, for example 0.5 as 50.
            int strength = (int) (f * 100.0f);
            this.strengthValueText.setText(String.valueOf(strength));
            this.seekBar.setProgress(strength);

            if (editorHost != null) {
                FilterType filterType = FilterType.ORIGINAL;
                int whiteColor = Color.argb(128, 200, 200, 200);
                int redColor = Color.argb(128, 200, 0, 0);
                int greenColor = Color.argb(128, 0, 200, 0);
                int blueColor = Color.argb(128, 0, 0, 200);

                // Clear the strength and gradient of the current layer's blur
                SingleImageLayer layer = editorHost.activity.imageLayer;
                if (layer != null) {
                    BlurParams wParams = layer.whiteBalanceParams;
                    if (wParams != null) {
                        // Zeroes the round-mode strength and gradient on the layer and submits
                        // them, so the lens-blur preview no longer shows under the painted blur.
                        wParams.strength = 0f;
                        wParams.gradient = 0f;
                        layer.submitParams(layer.filterList, wParams);
                    }
                }

                PhotoEditorActivity activity = editorHost.activity;
                SingleImageLayer currentLayer = activity.imageLayer;
                if (currentLayer != null) {
                    // Applies the hand blur in MODE_HAND, then clears the gesture layout and turns
                    // its operation off.
                    currentLayer.applyEffect(handParams, focusMode);
                    activity.gestureLayout.clearGestures();
                    activity.gestureLayout.setCanOperate(false);
                }
            }

        } else if (id == R.id.editor_focus_last) {
            if (editorHost != null) {
                SingleImageLayer layer = editorHost.activity.imageLayer;
                // Stores the history state returned by undo; without a layer, focusType becomes 0,
                // which updateButtonStates treats as both directions being open.
                focusType = layer != null ? layer.undo() : 0;
            }

            updateButtonStates();
        } else if (id == R.id.editor_focus_next) {
            if (editorHost != null) {
                SingleImageLayer layer = editorHost.activity.imageLayer;
                // Stores the history state returned by redo, with the same fallback to 0 when
                // there is no layer.
                focusType = layer != null ? layer.redo() : 0;
            }

            updateButtonStates();
        } else if (id == R.id.editor_focus_reset) {
            if (editorHost != null) {
                int state = 0;
                SingleImageLayer layer = editorHost.activity.imageLayer;
                if (layer != null) {
                    // Drop every drawn path and the redo stack
                    layer.historyIndex = 0;
                    ArrayList drawnPaths = layer.drawnPaths;
                    if (drawnPaths != null) {
                        drawnPaths.clear();
                    }
                    layer.drawPath.reset();
                    layer.redoPaths.clear();
                    layer.dirty = true;
                    layer.recycle();
                    state = layer.getHistoryState();
                }
                focusType = state;
            }

            // Overrides the state read from the layer, so after a reset undo, redo and reset are
            // always disabled.
            focusType = HISTORY_NONE;
            updateButtonStates();
        } else if (id == R.id.editor_focus_reverse && editorHost != null) {
            SingleImageLayer layer = editorHost.activity.imageLayer;
            if (layer != null) {
                // Only frees the layer's buffers; no other state changes.
                layer.recycle();
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.editor_focus_gradient_seek_bar) {
            if (editorHost != null) {
                final BlurParams blurParams = this.blurParams;
                // A progress of 30 becomes a gradient of 0.3; the current strength is sent along
                // so the layer always gets both values together.
                float currentStrength = progress / 100f;
                blurParams.gradient = currentStrength;

                SingleImageLayer layer = editorHost.activity.imageLayer;
                if (layer != null && layer.whiteBalanceParams != null) {
                    BlurParams wParams = layer.whiteBalanceParams;
                    wParams.strength = blurParams.strength;
                    wParams.gradient = currentStrength;
                    layer.submitParams(layer.filterList, wParams);
                }
            }

            // The label updates even without an editorHost.
            this.gradientValueText.setText(String.valueOf(progress));
        } else if (id == R.id.editor_focus_seek_bar) {
            if (editorHost != null) {
                // fromUser is not checked, so the setProgress calls made on a mode switch also
                // pass through here.
                final float currentStrength = progress / 100f;
                // Only round mode updates live; in hand mode, dragging changes just the label, and
                // the strength is applied when the bar is released.
                if (this.focusMode == MODE_ROUND) {
                    this.blurParams.strength = currentStrength;

                    SingleImageLayer layer = editorHost.activity.imageLayer;
                    if (layer != null && layer.whiteBalanceParams != null) {
                        BlurParams wParams = layer.whiteBalanceParams;
                        wParams.strength = currentStrength;
                        wParams.gradient = this.blurParams.gradient;
                        layer.submitParams(layer.filterList, wParams);
                    }
                }
            }

            this.strengthValueText.setText(String.valueOf(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.editor_focus_gradient_seek_bar) {
            // The gradient bar is applied while it moves
        } else if (id == R.id.editor_focus_seek_bar) {
            // Hand mode applies its blur once per drag, on release, from the bar's final progress.
            if (editorHost != null && this.focusMode == MODE_HAND) {
                final float currentStrength = seekBar.getProgress() / 100f;
                handParams.strength = currentStrength;

                SingleImageLayer layer = editorHost.activity.imageLayer;
                if (layer != null) {
                    layer.applyFilter(handParams);
                }
            }
        }
    }

    /**
     * Reports the editor's current image data as new steps and closes the panel; OK calls it after
     * any mode-specific commit.
     */
    public final void commitFocusChanges() {
        if (activityCallback != null) {
            final EditableLayer editor = ((PhotoEditorActivity) activityCallback).getActiveEditor();
            if (editor != null) {
                List layers = editor.getImageData();
                ((PhotoEditorActivity) activityCallback).onStepsAdded(layers);
            }

            ((PhotoEditorActivity) activityCallback).hidePanel(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept only when it implements EditorHost; otherwise the theme stays DEFAULT
        // and no history parts are copied.
        FragmentActivity activity = this.getActivity();
        if (activity instanceof EditorHost) {
            this.activityCallback = (EditorHost) activity;
        }

        if (this.activityCallback != null) {
            this.theme = ((PhotoEditorActivity) this.activityCallback).editorTheme;
            EditHistory history = ((PhotoEditorActivity) this.activityCallback).getProcessingHistory();
            if (history != null) {
                // Copies the parts of the current history item so a hand-blur step can carry them;
                // this assumes currentItem() is non-null.
                List parts = history.currentItem().parts;
                this.layers.addAll(parts);
            }
        }

        // The white theme's colors are loaded here so onViewCreated can tint the controls; other
        // themes keep the black and white defaults.
        if (this.theme == EditorTheme.WHITE) {
            this.mainColor = this.getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = this.getResources().getColor(R.color.editor_white);
            this.thumbColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            this.progressColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final void onStrokeAdded() {
        this.focusType = HISTORY_END;
        updateButtonStates();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (editorHost != null) {
            EditorView editorView = editorHost.activity.editorView;
            if (editorView != null) {
                // Reverses the white-balance mode and menu lock set in onResume.
                editorView.setWBalanceMode(false);
            }
            editorHost.activity.mainMenuEnabled = true;
        }
        // When neither OK nor cancel ran, it rebuilds history, hides the panel and resets and
        // frees the layer, the same steps as cancel.
        if (!applied) {
            if (activityCallback != null) {
                EditableLayer activeEditor = ((PhotoEditorActivity) activityCallback).getActiveEditor();
                if (activeEditor != null) {
                    ((PhotoEditorActivity) activityCallback).refreshHistoryList(activeEditor.getImageData(), true);
                }
                ((PhotoEditorActivity) activityCallback).hidePanel(this);

                if (editorHost != null) {
                    PhotoEditorActivity activity = editorHost.activity;
                    activity.mainMenuEnabled = true;
                    activity.setLayersHidden(false);
                    SingleImageLayer layer = activity.imageLayer;
                    if (layer != null) {
                        layer.reset(true);
                        activity.imageLayer.recycle();
                    }
                }
            }
        }
    }

    @Override
    public final void onValueChanged(int value) {
        // Turns a point-bar position into a brush size: position 4 gives 10, with a radius of 5
        // and a stroke width of 10.
        float newSize = value * 2.5f;
        if (editorHost != null) {
            SingleImageLayer layer = editorHost.activity.imageLayer;
            if (layer != null) {
                layer.paintSize = newSize;
                layer.paintRadius = newSize / 2.0f;
                layer.linePaint.setStrokeWidth(newSize);
            }
        }
    }
}

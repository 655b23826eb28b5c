/*
 * Edits two skin adjustments, rosy and whiten, on the active editor layer and previews them live.
 * onCreate copies the current history step's layers and its rosy and whiten parameters from the
 * host activity. onViewCreated places those parameters on the two sliders. Each slider callback
 * stores its value, updates beautyParams and passes the shared pendingEffect to mergeSkinEffect
 * for an immediate preview. Ok records a BEAUTY history step only when hasChanges reports a
 * difference, while Cancel, and a view destroyed without either button, go through applyAndClose,
 * with the applied flag keeping that path from running twice.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

import config.AdRequestConfig;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import params.BlurParams;
import effect.EffectItem;
import app.filter.FilterType;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.EffectParams;
import app.editor.model3.ToolType;
import photo.gallery.editor.R;
import seekbar.SeekListener;
import seekbar.SeekParams;
import app.editor.util.EditorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class AdjustFragment extends Fragment implements View.OnClickListener, SeekListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Rosy strength on the stored scale, zero or negative: slider progress 30 becomes -0.3.
     */
    public float rosyValue = 0;
    /**
     * Whiten strength on the stored scale: slider progress p becomes p * 4 / 100, so 25 gives 1.0.
     */
    public float whitenValue = 0;
    /**
     * Set by either button before it closes the panel, so a later onDestroyView does not close it
     * a second time.
     */
    public boolean applied = false;
    /**
     * Values found when the panel opened, on the same scale as rosyValue and whitenValue;
     * hasChanges compares against them.
     */
    public float initialRosy = 0, initialWhiten = 0;
    public EditorTheme mode = EditorTheme.DEFAULT;
    public ConstraintLayout rosySkinLayout;
    public AppCompatImageButton skinCancelButton, skinOkButton;
    public IndicatorSeekBar rosySeekBar;
    public AppCompatSeekBar whitenSeekBar;
    public AppCompatTextView rosyLabel, whitenTextView, whitenRosyLabel, whitenValueText;
    /**
     * These keep their defaults unless the theme is WHITE, yet onViewCreated applies them for
     * every theme other than DEFAULT.
     */
    public int textColor = Color.BLACK, backgroundColor = Color.WHITE, thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    /**
     * Working copy of the current step's layers; mergeSkinEffect keeps at most one entry per
     * filter type here.
     */
    public final ArrayList<EffectItem> effectList = new ArrayList<>();
    /**
     * One instance reused by both sliders, so its type and value always reflect whichever slider
     * moved last.
     */
    public final BlurParams pendingEffect = new BlurParams();
    public EditorHost editorHost;
    /**
     * Keeps this initial value when there is no host or no history, and becomes null when the
     * current step has no paramState.
     */
    public EffectParams beautyParams = new EffectParams(0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
        }
        if (editorHost != null) {
            // The host is cast to PhotoEditorActivity here and throughout, so any other EditorHost
            // implementation fails with a ClassCastException.
            mode = ((PhotoEditorActivity) editorHost).editorTheme;
            final EditHistory history = ((PhotoEditorActivity) editorHost).getProcessingHistory();
            if (history != null) {
                final EditStep step = history.currentItem();
                effectList.addAll(step.layers);
                // A copy, so slider moves do not alter the step's own parameters.
                beautyParams = step.paramState == null ? null : new EffectParams(0);
                if (beautyParams != null) {
                    beautyParams.scale = step.paramState.scale;
                    beautyParams.offsetX = step.paramState.offsetX;
                }
            }
        }
        if (mode == EditorTheme.WHITE) {
            textColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_rosy_whiten, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rosySkinLayout = view.findViewById(R.id.editor_rosy_skin_main);
        rosyLabel = view.findViewById(R.id.editor_skin_white_rosy_text);
        rosySeekBar = view.findViewById(R.id.editor_skin_white_rosy_seekBar);
        whitenRosyLabel = view.findViewById(R.id.editor_skin_whiten_rosy);
        whitenSeekBar = view.findViewById(R.id.editor_whiten_seekBar);
        whitenValueText = view.findViewById(R.id.editor_whiten_value);
        skinCancelButton = view.findViewById(R.id.editor_skinCancel);
        skinOkButton = view.findViewById(R.id.editor_skinOk);
        whitenTextView = view.findViewById(R.id.editor_whiten_text);
        whitenSeekBar.setOnSeekBarChangeListener(this);
        rosySeekBar.setOnSeekChangeListener(this);
        skinCancelButton.setOnClickListener(this);
        skinOkButton.setOnClickListener(this);
        // Maps stored values to slider positions: scale -0.3 gives rosy progress 30, and offsetX
        // 1.0 gives whiten progress 25.
        if (beautyParams != null) {
            rosyValue = -beautyParams.scale * 100;
            whitenValue = beautyParams.offsetX * 100 / 4;
            initialRosy = beautyParams.scale;
            initialWhiten = beautyParams.offsetX;

            whitenValueText.setText(String.valueOf((int) whitenValue));
            // The listeners are already registered, so a changed progress here runs
            // onProgressChanged, which overwrites whitenValue and merges a preview.
            whitenSeekBar.setProgress((int) whitenValue);
            rosySeekBar.setProgress((int) rosyValue);
            // Puts the fields back on the stored scale, undoing both the slider form above and
            // anything a listener wrote, so hasChanges starts out false.
            rosyValue = initialRosy;
            whitenValue = initialWhiten;
        }
        if (mode != EditorTheme.DEFAULT) {
            rosySkinLayout.setBackgroundColor(backgroundColor);
            Drawable thumb = whitenSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable = whitenSeekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
            whitenValueText.setTextColor(textColor);
            skinCancelButton.setColorFilter(textColor);
            skinOkButton.setColorFilter(textColor);
            rosyLabel.setTextColor(textColor);
            whitenTextView.setTextColor(textColor);
            whitenRosyLabel.setTextColor(textColor);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Closing without Ok or Cancel behaves like Cancel.
        if (!applied) {
            applyAndClose();
        }
    }

    @Override
    public final void onSeekStart() {

    }

    @Override
    public final void onSeekStop(IndicatorSeekBar indicatorSeekBar) {

    }

    @Override
    public final void onSeekChange(SeekParams seekParams) {
        // Example: progress 30 gives rosyValue -0.3, on the same scale as the opening value
        // compared in hasChanges.
        rosyValue = -seekParams.progress / 100f;
        // The type is set before the value so that mergeSkinEffect replaces the earlier rosy entry
        // rather than the whiten one.
        pendingEffect.setType(FilterType.SKIN_ROSY);
        BlurParams params = pendingEffect;
        params.value = rosyValue;
        // Only this slider writes beautyParams.scale; the whiten slider writes offsetX.
        beautyParams.scale = params.value;
        mergeSkinEffect(effectList, params);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 25 gives whitenValue 1.0 and the label "100 "; fromUser is ignored, so
        // programmatic progress changes also preview.
        whitenValue = progress * 4 / 100f;
        whitenValueText.setText((progress * 4) + " ");
        beautyParams.offsetX = whitenValue;
        pendingEffect.setType(FilterType.SKIN_WHITEN);
        BlurParams params = pendingEffect;
        params.value = whitenValue;
        mergeSkinEffect(effectList, params);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_skinCancel) {
            // Cancel adds no history step; applyAndClose only refreshes the list and hides the
            // panel.
            applied = true;
            applyAndClose();
        } else if (id == R.id.editor_skinOk) {
            // Set first so that a later onDestroyView skips applyAndClose.
            applied = true;
            if (editorHost != null) {
                EditableLayer layer = ((PhotoEditorActivity) editorHost).getActiveEditor();
                if (layer != null) {
                    // Without a change no step is added, and the history list is only refreshed
                    // with hasChanges false.
                    if (hasChanges()) {
                        if (editorHost != null) {
                            EditStep editStep = new EditStep();
                            ToolType type = ToolType.BEAUTY;
                            editStep.toolType = type;
                            // curve references pendingEffect itself, holding the last slider's
                            // type and value, while the layers carry one entry for each filter
                            // moved.
                            editStep.curve = pendingEffect;
                            editStep.setLayers(effectList);
                            // Fresh parameters on the stored scale, which onCreate reads back the
                            // next time the panel opens while this step is current.
                            EffectParams state = new EffectParams(0);
                            state.scale = rosyValue;
                            state.items = type;
                            state.offsetX = whitenValue;
                            editStep.paramState = state;
                            ((PhotoEditorActivity) editorHost).addHistoryItem(editStep);
                        }
                        List results = layer.getImageData();
                        ((PhotoEditorActivity) editorHost).onStepsAdded(results);
                    } else {
                        List results = layer.getImageData();
                        ((PhotoEditorActivity) editorHost).refreshHistoryList(results, hasChanges());
                    }
                }
                ((PhotoEditorActivity) editorHost).hidePanel(this);
            }
        }
    }

    // Replaces the entry of the same filter type in the list, or appends it, then renders a preview.
    public final void mergeSkinEffect(List<EffectItem> list, BlurParams blurParams) {
        if (editorHost == null || blurParams == null) {
            return;
        }
        // Copies type and value so list entries stay fixed when the shared pendingEffect changes
        // on the next slider move.
        BlurParams copy = new BlurParams();
        copy.setType(blurParams.filterType);
        copy.value = blurParams.value;

        // Every item reached by the iterator is cast to BlurParams, so the list must hold only
        // BlurParams; only the first entry of the type is replaced.
        boolean contains = EditorUtils.containsEntry(copy.filterType, (List) list);
        if (contains) {
            ListIterator<EffectItem> iterator = list.listIterator();
            while (iterator.hasNext()) {
                BlurParams params = (BlurParams) iterator.next();
                if (params.filterType == copy.filterType) {
                    iterator.set(copy);
                    break;
                }
            }
        } else {
            list.add(copy);
        }
        EditableLayer layer = ((PhotoEditorActivity) editorHost).getActiveEditor();
        if (layer != null) {
            // The preview renders only the changed filter, not the whole list, and the host
            // receives the results through onImagesSelected.
            List results = layer.createTasks(Collections.singletonList(copy), new AdRequestConfig(false, false, false));
            ((PhotoEditorActivity) editorHost).onImagesSelected(results);
        }
    }

    public final boolean hasChanges() {
        // Exact float comparison on the stored scale; a slider returned to the position it opened
        // at yields the same computed value and counts as no change.
        return initialRosy != rosyValue || whitenValue != initialWhiten;
    }

    /**
     * Shared by Cancel and onDestroyView: refreshes the history list with the layer's image data
     * and the change flag, then hides the panel, and does nothing without a host.
     */
    public final void applyAndClose() {
        if (editorHost != null) {
            EditableLayer layer = ((PhotoEditorActivity) editorHost).getActiveEditor();
            if (layer != null) {
                List results = layer.getImageData();
                ((PhotoEditorActivity) editorHost).refreshHistoryList(results, hasChanges());
            }
            ((PhotoEditorActivity) editorHost).hidePanel(this);
        }
    }
}

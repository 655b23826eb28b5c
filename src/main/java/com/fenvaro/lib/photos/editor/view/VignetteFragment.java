/*
 * Edits a vignette through two seek bars, strength and radius, previewing each change on the
 * active editor and committing it to the edit history on OK. onCreate reads the host's theme, the
 * active editor and the current history step's layers into vignetteList. onViewCreated then finds
 * any vignette among them, restores its values and colors the panel for a non-default theme. Each
 * user move of a bar rebuilds currentVignette, swaps it into vignetteList and sends it to the
 * editor for preview, and hasChanges compares it with the snapshot in originalVignette.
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
import androidx.fragment.app.FragmentActivity;

import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.util.EditorUtils;
import app.filter.FilterType;
import params.BlurParams;
import config.AdRequestConfig;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.gallery.editor.R;

public class VignetteFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public EditableLayer imageEditor;
    public AppCompatSeekBar vignetteSeekBar;
    public EditorHost activity;
    /**
     * This is the displayed strength: the vignette's intensity is this value divided by 100, and
     * the strength bar's progress is half of it.
     */
    public int strength = 50;
    /**
     * This is the displayed radius: the vignette's radius is this value divided by 100, and the
     * radius bar's progress is a quarter of it.
     */
    public int radius = 0;
    /**
     * Set by OK or cancel, so that onDestroyView does not run applyAndClose a second time.
     */
    public boolean confirmed = false;

    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public AppCompatImageButton resetButton;
    public AppCompatTextView valueView;
    public AppCompatSeekBar strengthSeekBar;
    public AppCompatTextView titleView;

    public ConstraintLayout vignetteLayout;
    public AppCompatTextView strengthNameView;
    public AppCompatTextView strengthValueView;
    public AppCompatTextView radiusNameView;
    /**
     * Stays DEFAULT when there is no host. Any other theme makes onViewCreated apply the four
     * colors below, but only the WHITE theme loads them from resources.
     */
    public EditorTheme themeMode = EditorTheme.DEFAULT;
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;


    public BlurParams currentVignette;
    /**
     * Holds a copy of the current history step's layers, with the vignette entry replaced on each
     * preview; the whole list is saved as the layers of a new step on OK.
     */
    public final ArrayList vignetteList = new ArrayList();
    /**
     * Snapshot of the values loaded from history, used by hasChanges; it keeps the BlurParams
     * defaults when no vignette was found.
     */
    public final BlurParams originalVignette = new BlurParams();

    public VignetteFragment() {
        currentVignette = new BlurParams();

    }

    @Override
    public final void onViewCreated(View v, Bundle bundle) {
        vignetteSeekBar = v.findViewById(R.id.editor_vignette_seek_bar);
        cancelButton = v.findViewById(R.id.editor_vignetteCancel);
        okButton = v.findViewById(R.id.editor_vignetteOk);
        resetButton = v.findViewById(R.id.editor_vignette_reset);
        valueView = v.findViewById(R.id.editor_vignette_value);
        vignetteLayout = v.findViewById(R.id.editor_vignette_main);
        titleView = v.findViewById(R.id.editor_vignette_title);
        strengthNameView = v.findViewById(R.id.editor_vignette_strength_name);
        strengthSeekBar = v.findViewById(R.id.editor_vignette_strength_seek_bar);
        strengthValueView = v.findViewById(R.id.editor_vignette_strength_value);
        radiusNameView = v.findViewById(R.id.editor_vignette_radius_name);
        vignetteSeekBar.setOnSeekBarChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        // Without a host nothing is restored, and currentVignette keeps the instance created by
        // the constructor.
        if (activity != null) {
            BlurParams selectedSpec = null;
            for (Object entry : vignetteList) {
                BlurParams entrySpec = (BlurParams) entry;
                // Only the first vignette entry in the list is used.
                if (entrySpec.filterType == FilterType.VIGNETTE) {
                    selectedSpec = entrySpec;
                    break;
                }
            }
            if (selectedSpec != null) {
                this.currentVignette = selectedSpec;
                // Stored fractions are scaled for display, e.g. radius 0.25 gives 25 and intensity
                // 0.25 gives 25.
                radius = Math.round(currentVignette.radius * 100);
                strength = Math.round(currentVignette.intensity * 100);
                originalVignette.intensity = currentVignette.intensity;
                originalVignette.radius = currentVignette.radius;
                strengthValueView.setText(strength + " ");
                valueView.setText("" + radius);
                // Progress inverts the scaling used in onProgressChanged, and integer division
                // drops the remainder: strength 75 gives progress 37, which maps back to 74, and
                // radius 25 gives 6, which maps back to 24.
                strengthSeekBar.setProgress(strength / 2);
                vignetteSeekBar.setProgress(radius / 4);
            } else {
                // No saved vignette was found, so a fresh one is used and originalVignette keeps
                // its defaults.
                this.currentVignette = new BlurParams();
            }
        }
        if (themeMode != EditorTheme.DEFAULT) {
            vignetteLayout.setBackgroundColor(backgroundColor);
            resetButton.setColorFilter(tintColor);
            valueView.setTextColor(tintColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            titleView.setTextColor(tintColor);
            strengthNameView.setTextColor(tintColor);
            strengthValueView.setTextColor(tintColor);
            radiusNameView.setTextColor(tintColor);
            Drawable thumb = vignetteSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable drawable = vignetteSeekBar.getProgressDrawable();
            if (drawable != null) {
                drawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable thumb2 = strengthSeekBar.getThumb();
            if (thumb2 != null) {
                thumb2.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable drawable2 = strengthSeekBar.getProgressDrawable();
            if (drawable2 != null) {
                drawable2.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


    /**
     * Closes the panel without adding a history step. The editor is refreshed with its current
     * image data and with whether the values differ from the snapshot, and then the host hides
     * this fragment.
     */
    public final void applyAndClose() {
        if (activity != null) {
            EditableLayer editableLayer = ((PhotoEditorActivity) activity).getActiveEditor();
            if (editableLayer != null) {
                List imagesUri = editableLayer.getImageData();
                ((PhotoEditorActivity) activity).refreshHistoryList(imagesUri, hasChanges());
            }
            ((PhotoEditorActivity) activity).hidePanel(this);
        }
    }

    public final void previewVignette() {
        if (imageEditor != null) {
            // A new object is built each time, so the instance loaded from history is replaced in
            // the list rather than modified.
            currentVignette = new BlurParams();
            // Example: strength 60 and radius 40 give an intensity of 0.6 and a radius of 0.4.
            currentVignette.intensity = strength / 100f;
            currentVignette.radius = radius / 100f;
            BlurParams toAdd = (BlurParams) currentVignette;
            toAdd.setType(FilterType.VIGNETTE);
            // Replace the existing vignette entry, or append a new one
            if (EditorUtils.containsEntry(FilterType.VIGNETTE, vignetteList)) {
                for (int i = 0; i < vignetteList.size(); i++) {
                    BlurParams existing = (BlurParams) vignetteList.get(i);
                    if (existing.filterType == FilterType.VIGNETTE) {
                        vignetteList.set(i, toAdd);
                        break;
                    }
                }
            } else {
                vignetteList.add(toAdd);
            }
            if (vignetteList.size() > 0) {
                // Only the single current vignette is sent to the editor for the preview, not the
                // whole list, and all three config flags are false.
                List images = imageEditor.createTasks(Collections.singletonList(currentVignette), new AdRequestConfig(false, false, false));
                ((PhotoEditorActivity) activity).onImagesSelected(images);
            } else {
                List imagesUri = imageEditor.getImageData();
                ((PhotoEditorActivity) activity).refreshHistoryList(imagesUri, hasChanges());
            }
        }
    }

    /**
     * Uses an exact float comparison against the loaded snapshot, so a bar moved away and back to
     * the same number counts as unchanged.
     */
    public final boolean hasChanges() {
        return originalVignette != null &&
                currentVignette != null &&
                (currentVignette.intensity != originalVignette.intensity ||
                        currentVignette.radius != originalVignette.radius);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Cancel marks the panel as handled and closes through applyAndClose, which adds no
        // history step.
        if (id == R.id.editor_vignetteCancel) {
            confirmed = true;
            applyAndClose();
        } else if (id == R.id.editor_vignetteOk) {
            confirmed = true;

            if (activity != null) {
                EditableLayer editableLayer = ((PhotoEditorActivity) activity).getActiveEditor();
                if (editableLayer != null) {
                    // When the values changed, a VIGNETTE step holding currentVignette and the
                    // full layer list is added to history before the editor is notified; otherwise
                    // the editor is only refreshed.
                    if (hasChanges()) {
                        if (activity != null) {
                            EditStep editStep = new EditStep();
                            editStep.toolType = ToolType.VIGNETTE;
                            editStep.curve = currentVignette;
                            editStep.setLayers(vignetteList);
                            ((PhotoEditorActivity) activity).addHistoryItem(editStep);
                        }
                        List imagesUri = editableLayer.getImageData();
                        ((PhotoEditorActivity) activity).onStepsAdded(imagesUri);
                    } else {
                        List imagesUri = editableLayer.getImageData();
                        ((PhotoEditorActivity) activity).refreshHistoryList(imagesUri, hasChanges());
                    }
                }
                ((PhotoEditorActivity) activity).hidePanel(this);
            }
        } else if (id == R.id.editor_vignette_reset) {
            // Reset disables its own button after pushing the value into the strength bar and
            // previewing it; moving a bar enables it again.
            strength = 100;
            resetButton.setEnabled(false);
            // Progress 50 is the bar position that onProgressChanged maps back to strength 100.
            strengthSeekBar.setProgress(strength / 2);
            strengthValueView.setText("" + strength);
            previewVignette();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from code, such as those in onViewCreated and reset, arrive with
        // fromUser false and are ignored here.
        if (fromUser) {
            resetButton.setEnabled(true);
            if (seekBar.getId() == R.id.editor_vignette_strength_seek_bar) {
                // Example: strength progress 30 gives strength 60, and radius progress 10 gives
                // radius 40.
                strength = progress * 2;
                strengthValueView.setText("" + strength);
                previewVignette();
            } else if (seekBar.getId() == R.id.editor_vignette_seek_bar) {
                radius = progress * 4;
                valueView.setText("" + radius);
                previewVignette();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        FragmentActivity activity2 = getActivity();
        // Any other activity leaves activity null, which skips loading history and makes the
        // restore, close and commit paths do nothing.
        if (activity2 instanceof EditorHost) {
            activity = (EditorHost) activity2;
        }

        if (activity != null) {
            themeMode = ((PhotoEditorActivity) activity).editorTheme;
            imageEditor = ((PhotoEditorActivity) activity).getActiveEditor();
            // Only the current history step's layers are copied; non-vignette entries stay in the
            // list and are saved with the next step.
            EditHistory editHistory = ((PhotoEditorActivity) activity).getProcessingHistory();
            if (editHistory != null) {
                EditStep editStep = editHistory.currentItem();
                vignetteList.addAll(editStep.layers);
            }
        }
        // Only WHITE loads colors from resources; other non-default themes apply the black and
        // white defaults of the fields.
        if (themeMode == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflated = layoutInflater.inflate(R.layout.editor_fragment_vignette, viewGroup, false);
        return inflated;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Lifecycle callback: closes the panel unless the user already confirmed or cancelled
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (!confirmed) {
            applyAndClose();
        }
    }
}

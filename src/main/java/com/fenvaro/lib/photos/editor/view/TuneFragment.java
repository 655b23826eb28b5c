/*
 * Runs the tune panel of the photo editor: a horizontal list of tone effects, with one slider for
 * most of them and two sliders, film and roughness, for grain. onCreate builds paramList, one
 * FilterAdjust per effect, and seeds historyList from the host's current history item;
 * onViewCreated then binds the views. showParam switches the panel to one effect, and slider
 * callbacks go through updateTuneValue or updateGrain. Those write the new value into paramList
 * and the adapter, rebuild currentEdit, merge it into historyList through updateEditList and ask
 * the active layer for a preview. OK records an EditStep through commitEdits; cancel, or a pause
 * without applying, hands the layer's image data back through refreshHistoryList.
 */
package com.fenvaro.lib.photos.editor.view;

import app.gallery.render.FilterResources;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import editor.adapter.LayoutAdapter;
import checks.ParamChecks;
import options.EditMode;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.filter.FilterType;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.model2.FilterAdjust;
import params.BlurParams;
import photo.gallery.editor.R;
import config.AdRequestConfig;
import app.cutout.MultiTask;
import app.editor.util.EditorUtils;

public class TuneFragment extends Fragment implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        EditorMarker2 {

    // ============================================================================
    // CONSTANTS
    // ============================================================================

    public static final int DEFAULT_ZERO = 0;

    // ============================================================================
    // UI VIEWS
    // ============================================================================

    // main layout
    public LinearLayout tuneContainer;
    public RecyclerView menuRecyclerView;
    public ImageButton cancelButton, okButton;

    // single-value tune tools (hue, temperature, ...)
    public LinearLayout tuneLayout;
    public TextView titleText;
    /**
     * Shows the current value in hundredths as a whole number, for example 20 for a stored 0.20.
     */
    public TextView seekValueText;
    public ImageButton resetButton;
    /**
     * Each progress step stands for 4 units of value, offset by the effect's minimum; see
     * showParam for the mapping.
     */
    public SeekBar mainSeekBar;

    // grain
    public LinearLayoutCompat grainLayout;
    public AppCompatImageButton grainResetButton;
    public AppCompatTextView grainFilmTitle;
    public AppCompatTextView grainFilmValue;
    /**
     * Progress is the film amount times 100; the roughness bar below uses the same scale.
     */
    public AppCompatSeekBar grainFilmSeekBar;
    public AppCompatTextView grainRoughnessTitle;
    public AppCompatTextView grainRoughnessValue;
    public AppCompatSeekBar grainRoughnessSeekBar;
    public LinearLayout bottomBar;

    // ============================================================================
    // ADAPTER
    // ============================================================================

    public LayoutAdapter adapter;
    // ============================================================================
    // CURRENT TOOL DATA
    // ============================================================================

    public FilterAdjust currentParam;


    // ============================================================================
    // STATE FLAGS
    // ============================================================================

    public boolean applied = false;

    /**
     * Set on the first slider release. It decides whether OK records a history step and whether
     * cancel asks for confirmation, and it is passed on with every refreshHistoryList call.
     */
    public boolean userTouched = false;

    // ============================================================================
    // THEME
    // ============================================================================

    public EditorTheme themeMode = EditorTheme.DEFAULT;
    /**
     * Passed to the adapter; it and the three colours below are replaced only in the WHITE theme.
     */
    public int adapterColor = Color.BLACK;
    public int whiteColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    /**
     * Thumb and bar colours are applied by tintSeekBar with SRC_ATOP, which recolours the
     * drawables but keeps their transparency.
     */
    public int barColor = Color.BLACK;

    // ============================================================================
    // PARAM DATA
    // ============================================================================

    public final ArrayList paramList = new ArrayList();

    /**
     * Holds the edits that make up the step: the current history item's layers plus one entry per
     * effect touched here, since updateEditList adds an entry only when its filter type is absent.
     * In any mode other than Single it is also handed to tuneHistory.pendingList as the same list
     * object.
     */
    public final ArrayList historyList = new ArrayList();

    /**
     * Replaced with a new object on every update that reaches the preview, so after a drag it
     * holds the last value; commitEdits stores it as the step's curve.
     */
    public BlurParams currentEdit = new BlurParams();

    /**
     * Position in paramList of the effect on screen; paramList is indexed with it unchecked, so it
     * must be in range.
     */
    public int selectedIndex = 0;

    // ============================================================================
    // EDITOR STATE
    // ============================================================================

    public EditorHost editorHost;
    /**
     * Taken from the host in onCreate; its current item seeds historyList.
     */
    public EditHistory tuneHistory;

    /**
     * Copied from the host's newMultiple flag. When true, the bottom bar is hidden, onPause does
     * nothing, and commitEdits does not push image data.
     */
    public boolean readOnly = false;

    /**
     * When true, the next forced update with a non-empty historyList skips one preview, and the
     * flag is then cleared; nothing in this class sets it to true.
     */
    public boolean skipNextApply = false;




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tuneContainer = view.findViewById(R.id.editor_tuneContainer);
        menuRecyclerView = view.findViewById(R.id.editor_tuneMenuRecyclerView);

        // Effects are listed side by side in a horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        menuRecyclerView.setLayoutManager(layoutManager);
        adapter = new LayoutAdapter(getContext(), paramList);
        adapter.adapterName = themeMode;
        adapter.selectedIndex = adapterColor;
        adapter.tag = this;
        menuRecyclerView.setAdapter(adapter);

        tuneLayout = view.findViewById(R.id.ll_tune);
        titleText = view.findViewById(R.id.editor_tuneTitle);
        seekValueText = view.findViewById(R.id.editor_tuneSeekValue);
        resetButton = view.findViewById(R.id.editor_tuneReset);
        mainSeekBar = view.findViewById(R.id.editor_tuneSeekBar);
        mainSeekBar.setOnSeekBarChangeListener(this);
        resetButton.setOnClickListener(this);

        grainLayout = view.findViewById(R.id.ll_tune_grain);
        grainResetButton = view.findViewById(R.id.btn_grain_reset);
        grainFilmTitle = view.findViewById(R.id.tv_tune_grain_film_title);
        grainFilmValue = view.findViewById(R.id.tv_tune_grain_film_value);
        grainFilmSeekBar = view.findViewById(R.id.tune_grain_film_progress);
        grainRoughnessTitle = view.findViewById(R.id.tv_tune_grain_roughness_title);
        grainRoughnessValue = view.findViewById(R.id.tv_tune_grain_roughness_value);
        grainRoughnessSeekBar = view.findViewById(R.id.tune_grain_roughness_progress);
        bottomBar = view.findViewById(R.id.editor_tune_bottom);

        grainResetButton.setOnClickListener(this);
        grainFilmSeekBar.setOnSeekBarChangeListener(this);
        grainRoughnessSeekBar.setOnSeekBarChangeListener(this);

        // nút dưới
        cancelButton = view.findViewById(R.id.editor_tuneMenuCancel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.editor_tuneMenuOk);
        okButton.setOnClickListener(this);

        // Without the bottom bar there is no OK or cancel button, so the panel is closed only from
        // outside.
        if (readOnly) {
            bottomBar.setVisibility(View.GONE);
        }

        MultiTask task = new MultiTask(8, this);
        task.execute(new String[0]);

    }


    // Hands the layer's edit list back to the activity when leaving without applying
    @Override
    public void onPause() {
        super.onPause();
        // OK and applyChanges set applied before closing, so a pause after them does not push the
        // image data a second time.
        if (applied || readOnly) return;

        if (this.editorHost != null) {

            // The layer is looked up fresh each time, because the host may have switched layers
            // while the panel was open.
            EditableLayer activeEditor = ((PhotoEditorActivity) editorHost).getActiveEditor();

            if (activeEditor != null) {
                List list = activeEditor.getImageData();
                ((PhotoEditorActivity) editorHost).refreshHistoryList(list, userTouched);
            }
        }
    }


    // ============================================================================
    // ONCLICK
    // ============================================================================
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Cancel may open a confirmation first (see requestClose), while OK commits without
        // asking.
        if (id == R.id.editor_tuneMenuCancel) {
            requestClose();
        } else if (id == R.id.editor_tuneMenuOk) {
            // applied is set before the host hides the panel, so the onPause that follows skips
            // its own hand-back.
            this.applied = true;
            if (this.editorHost != null) {
                commitEdits();
                ((PhotoEditorActivity) editorHost).hidePanel(this);
            }
        } else if (id == R.id.editor_tuneReset) {
            if (this.currentParam != null) {
                resetParam();
            }
        } else if (id == R.id.btn_grain_reset) {
            if (this.currentParam != null) {
                resetParam();
            }
        }
    }

    /**
     * With no slider released yet, it closes at once through applyChanges. Otherwise it shows a
     * CancelOperateDialog: its refresh callback runs applyChanges and closes the dialog, while
     * onSaveListener only closes the dialog and leaves the panel open.
     */
    public void requestClose() {
        if (userTouched) {
            CancelOperateDialog dialog = new CancelOperateDialog(getActivity(), themeMode);
            final CancelOperateDialog dd = dialog;
            dialog.refreshable = new Refreshable() {
                @Override
                public void refresh() {
                    CancelOperateDialog dialog = dd;
                    if (dialog != null) {
                        TuneFragment.this.applyChanges();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSaveListener(boolean saveToGallery) {
                    CancelOperateDialog dialog = dd;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            dialog.show();
        } else {
            applyChanges();
        }

    }

    /**
     * Closes the panel without recording a step: it marks the panel applied, hands the active
     * layer's current image data to refreshHistoryList and asks the host to hide this fragment.
     */
    public void applyChanges() {
        this.applied = true;
        if (this.editorHost != null) {
            EditableLayer editor = ((PhotoEditorActivity) editorHost).getActiveEditor();

            if (editor != null) {
                List list = editor.getImageData();
                ((PhotoEditorActivity) editorHost).refreshHistoryList(list, userTouched);
            }
            ((PhotoEditorActivity) editorHost).hidePanel(this);
        }
    }

    /**
     * Grain clears film and roughness in both currentParam and its paramList entry, then reloads
     * the preview. Other effects move the slider to the progress that means 0: for a minimum of
     * -100, def is 100, the progress is 25, and updateTuneValue(100, …) gives 100 - 100 = 0. For a
     * minimum of 0, def and progress are both 0.
     */
    public void resetParam() {
        if (this.currentParam != null) {
            if (this.currentParam.filterType == FilterType.GRAIN) {
                if (paramList != null) {
                    FilterAdjust param2 = (FilterAdjust) paramList.get(selectedIndex);
                    param2.roughness = 0;
                    param2.film = 0;
                }
                this.currentParam.film = 0;
                this.currentParam.roughness = 0;
                grainFilmSeekBar.setProgress(0);
                grainRoughnessSeekBar.setProgress(0);
                updateGrain(true);
            } else {
                int def = DEFAULT_ZERO - ((int) (this.currentParam.min * 100));
                mainSeekBar.setProgress(def / 4);
                updateTuneValue(def, true, true);
                if (this.adapter != null && paramList != null) {
                    FilterAdjust param3 = (FilterAdjust) paramList.get(selectedIndex);
                    param3.value = DEFAULT_ZERO;
                    ArrayList items = this.adapter.items;
                    if (items != null) {
                        items.clear();
                        items.addAll(paramList);
                    }
                    // Only the row the adapter reports through getSpacing is redrawn, after its
                    // items are refilled from paramList.
                    this.adapter.notifyItemChanged(this.adapter.getSpacing());
                }
            }

        }
    }

    /**
     * Records an EditStep only when a slider was released, using selectedIndex as level, the last
     * edit as curve and historyList as layers. Unless the panel is read-only, it then passes the
     * active layer's image data to onStepsAdded, which reads editorHost without a null check, so
     * the host must be set.
     */
    public void commitEdits() {
        if (userTouched && editorHost != null) {
            EditStep step = new EditStep();
            step.toolType = ToolType.TUNE;
            step.level = selectedIndex;
            step.curve = currentEdit;
            step.setLayers(historyList);

            ((PhotoEditorActivity) editorHost).addHistoryItem(step);
        }

        // Push the layer's edit list back to the activity unless read-only
        if (!readOnly) {
            EditableLayer editor = ((PhotoEditorActivity) editorHost).getActiveEditor();
            if (editor != null) {
                List list = editor.getImageData();
                ((PhotoEditorActivity) editorHost).onStepsAdded(list);

            }
        }

    }
    /**
     * value is slider units before the minimum offset: the shown value is value + min*100. For
     * example, progress 30 on a bar from -100 becomes 120 - 100 = 20. debounce updates the reset
     * button and is passed as the third AdRequestConfig flag; force also rebuilds currentEdit and
     * refreshes the preview. Any exception, such as an out-of-range selectedIndex or a null active
     * layer, is caught and dropped, leaving the UI as far as it got.
     */
    public void updateTuneValue(int value, boolean debounce, boolean force) {
        try {
            if (currentParam == null) return;

            int clampValue = value + ((int) (currentParam.min * 100));

            // The reset button is enabled only while the value differs from 0.
            boolean isNormal = clampValue != DEFAULT_ZERO;
            if (debounce) {
                if (resetButton.isEnabled() != isNormal) {
                    resetButton.setEnabled(isNormal);
                }
            }
            seekValueText.setText(String.valueOf(clampValue));
            if (adapter != null && this.paramList != null && selectedIndex >= 0) {
                FilterAdjust selectParam = (FilterAdjust) paramList.get(selectedIndex);
                // Storing the value in paramList lets the list row and a later showParam for the
                // same effect start from it.
                selectParam.value = clampValue;

                ArrayList items = adapter.items;
                if (items != null) {
                    items.clear();
                    items.addAll(this.paramList);
                }
                adapter.notifyItemChanged(adapter.getSpacing());
            }

            if (editorHost != null) {
                if (force) {
                    EditableLayer activeEditor = ((PhotoEditorActivity) editorHost).getActiveEditor();

                    currentEdit = new BlurParams();
                    // The edit stores a fraction, so a shown 20 becomes 0.2.
                    currentEdit.value = ((float) clampValue) / 100;
                    currentEdit.setType(currentParam.filterType);
                    updateEditList(currentParam.filterType, currentEdit);

                    // With edits present, only the new edit is sent to createTasks and the results
                    // go to onImagesSelected; otherwise the layer's unchanged image data is handed
                    // back.
                    if (historyList.size() > 0) {
                        if (!skipNextApply) {
                            List previewResults = activeEditor.createTasks(Collections.singletonList(currentEdit), new AdRequestConfig(false, false, debounce));
                            ((PhotoEditorActivity) editorHost).onImagesSelected(previewResults);
                        }
                        skipNextApply = false;
                    } else {
                        List list = activeEditor.getImageData();
                        ((PhotoEditorActivity) editorHost).refreshHistoryList(list, userTouched);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Grain counterpart of updateTuneValue. Film and roughness are fractions from 0 to 1 kept on
     * currentParam, shown as whole percentages, and reset is enabled while either is non-zero.
     * Only when reload is true and a host exists does it rebuild currentEdit and refresh the
     * preview. Exceptions are caught and dropped here too.
     */
    public void updateGrain(boolean reload) {
        try {
            if (this.currentParam != null) {
                float roughnessValue = this.currentParam.roughness;
                float filmValue = this.currentParam.film;
                boolean enable = roughnessValue != 0 || filmValue != 0;
                this.grainResetButton.setEnabled(enable);

                grainFilmValue.setText((int) (filmValue * 100) + "");
                int roughness = (int) (roughnessValue * 100);
                grainRoughnessValue.setText(roughness + "");

                if (this.paramList != null) {
                    FilterAdjust selectParam = (FilterAdjust) paramList.get(selectedIndex);
                    selectParam.film = filmValue;
                    selectParam.roughness = roughnessValue;
                }

                // In modes other than Single, drags pass reload=false, so the preview waits for
                // the slider release.
                if (editorHost != null && reload) {
                    EditableLayer activeEditor = ((PhotoEditorActivity) editorHost).getActiveEditor();

                    currentEdit = new BlurParams();
                    currentEdit.roughness = roughnessValue;
                    currentEdit.film = filmValue;
                    currentEdit.setType(currentParam.filterType);
                    updateEditList(currentParam.filterType, currentEdit);

                    if (historyList.size() > 0) {
                        // The third AdRequestConfig flag is always false here, while
                        // updateTuneValue passes its debounce argument.
                        List previewResults = activeEditor.createTasks(Collections.singletonList(currentEdit), new AdRequestConfig(false, false, false));
                        ((PhotoEditorActivity) editorHost).onImagesSelected(previewResults);
                    } else {
                        List list = activeEditor.getImageData();
                        ((PhotoEditorActivity) editorHost).refreshHistoryList(list, userTouched);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps historyList to one entry per filter type: an existing entry has its value, roughness
     * and film overwritten in place, and the passed edit object is stored only when its type is
     * new. Because the object is replaced on each update, entries added earlier keep their own
     * values.
     */
    public void updateEditList(FilterType filter, BlurParams edit) {
        if (EditorUtils.containsEntry(filter, historyList)) {
            for (int i = 0; i < historyList.size(); i++) {
                BlurParams editBlend = (BlurParams) historyList.get(i);
                if (editBlend.filterType == filter) {
                    editBlend.setType(filter);
                    editBlend.value = edit.value;
                    editBlend.roughness = edit.roughness;
                    editBlend.film = edit.film;
                    break;
                }
            }
        } else {
            historyList.add(edit);
        }

        // Cap nhật lại history nếu mode = Multiple
        if (tuneHistory != null && editorHost != null) {
            // In Single mode the history's pending list is not touched here.
            if (((PhotoEditorActivity) editorHost).editorMode != EditMode.Single) {
                ParamChecks.checkNotNull("list", historyList);
                tuneHistory.pendingList = historyList;
            }
        }
    }

    /**
     * Switches the panel to one effect and fills its controls from param; a null param changes
     * only selectedIndex. Grain shows its two bars, with progress equal to the fraction times 100.
     * Other effects get a bar with max (max - min) / 4, and progress (value - min) / 4: for
     * -100..100 the max is 50, and a value of 20 maps to 30.
     */
    public void showParam(int selectedIndex, FilterAdjust param) {
        this.selectedIndex = selectedIndex;
        if (param != null) {
            if (param.filterType == FilterType.GRAIN) {
                currentParam = param;
                tuneLayout.setVisibility(View.GONE);
                grainLayout.setVisibility(View.VISIBLE);
                int roughness = (int) (param.roughness * 100);
                int film = (int) (param.film * 100);
                grainFilmValue.setText(film + "");
                grainRoughnessValue.setText(roughness + "");
                grainFilmSeekBar.setProgress(film);
                grainRoughnessSeekBar.setProgress(roughness);
            } else {
                tuneLayout.setVisibility(View.VISIBLE);
                grainLayout.setVisibility(View.GONE);
                int value = (int) param.value;
                int current = (int) (param.max * 100);
                int min = (int) (param.min * 100);

                mainSeekBar.setMax((current - min) / 4);
                // Integer division drops remainders, so values snap to steps of 4: a stored 5 on
                // -100..100 becomes progress 26, and the call at the end turns that back into 4.
                mainSeekBar.setProgress((value - min) / 4);
                seekValueText.setText("" + value);
                boolean normal = value != 0;
                if (resetButton.isEnabled() != normal) {
                    resetButton.setEnabled(normal);
                }

                currentParam = param;

                // Hue and temperature get gradient bars, and other effects get a bar for the
                // theme. The old drawable's bounds are copied onto the new one so it draws in the
                // same place.
                if (mainSeekBar.getProgressDrawable() != null) {
                    Rect bounds = mainSeekBar.getProgressDrawable().getBounds();
                    Context context = getContext();
                    if (!(bounds == null || context == null)) {
                        if (FilterType.HUE == param.filterType) {
                            mainSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_tone_gradient_seek_bar_selector));
                        } else {
                            if (FilterType.TEMPERATURE == param.filterType) {
                                mainSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_temperature_gradient_seek_bar_selector));
                            } else {
                                if (themeMode != EditorTheme.DEFAULT) {
                                    mainSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_white_seek_bar_selector));
                                } else {
                                    mainSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_default_seek_bar_selector));
                                }
                            }
                        }
                        mainSeekBar.getProgressDrawable().setBounds(bounds);
                    }
                }
                // Recomputes the value from the snapped progress and refreshes the preview, so the
                // shown value and the preview match the slider.
                updateTuneValue(this.mainSeekBar.getProgress() * 4, false, true);
            }
            // param.level holds the label's string resource from onCreate.
            titleText.setText(param.level);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // In Single mode each drag step refreshes the preview. In other modes a drag only updates
        // the text and list, and onStopTrackingTouch applies the value.
        if (seekBar.getId() == R.id.editor_tuneSeekBar) {
            if (fromUser && this.editorHost != null) {
                if (((PhotoEditorActivity) editorHost).editorMode == EditMode.Single) {
                    updateTuneValue(progress * 4, false, true);
                } else {
                    updateTuneValue(progress * 4, false, false);
                }
            }
        } else if (seekBar.getId() == R.id.tune_grain_film_progress) {
            if (fromUser && this.editorHost != null && this.currentParam != null) {
                // Progress is divided by 100 to get the 0..1 fraction kept on currentParam;
                // roughness below works the same way.
                this.currentParam.film = ((float) progress) / 100;
                if (((PhotoEditorActivity) editorHost).editorMode == EditMode.Single) {
                    updateGrain(true);
                } else {
                    updateGrain(false);
                }
            }
        } else if (seekBar.getId() == R.id.tune_grain_roughness_progress) {
            if (fromUser && this.editorHost != null && this.currentParam != null) {
                this.currentParam.roughness = ((float) progress) / 100;
                if (((PhotoEditorActivity) editorHost).editorMode == EditMode.Single) {
                    updateGrain(true);
                } else {
                    updateGrain(false);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Any release counts as a change, even one that leaves the value where it was.
        userTouched = true;
        if (seekBar.getId() == R.id.editor_tuneSeekBar) {
            // The main bar is always reapplied on release, with debounce on, which also updates
            // the reset button.
            updateTuneValue(seekBar.getProgress() * 4, true, true);
        } else if (seekBar.getId() == R.id.tune_grain_film_progress) {
            // In Single mode grain was already applied while dragging, so the release only
            // reapplies it in other modes.
            if (this.editorHost != null && ((PhotoEditorActivity) editorHost).editorMode != EditMode.Single && this.currentParam != null) {
                this.currentParam.film = ((float) seekBar.getProgress()) / 100;
                updateGrain(true);
            }
        } else if (seekBar.getId() == R.id.tune_grain_roughness_progress) {
            if (this.editorHost != null && ((PhotoEditorActivity) editorHost).editorMode != EditMode.Single && this.currentParam != null) {
                this.currentParam.roughness = ((float) seekBar.getProgress()) / 100;
                updateGrain(true);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The host is kept only if the activity implements EditorHost, yet every later use casts
        // it to PhotoEditorActivity.
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
        }

        if (editorHost != null) {
            themeMode = ((PhotoEditorActivity) editorHost).editorTheme;
            tuneHistory = ((PhotoEditorActivity) editorHost).getProcessingHistory();

            readOnly = ((PhotoEditorActivity) editorHost).newMultiple;

            if (this.tuneHistory != null) {
                // The current item's layers are copied by reference into historyList, so edits
                // made here start from what is already applied.
                List layers = this.tuneHistory.currentItem().layers;
                historyList.addAll(layers);
            }
        }

        // The adjustments offered, one row each: the effects of FilterResources with their labels
        // and icons. Each row starts at the value an earlier step left for its effect, else 0;
        // sharpen, black and white, blur and grain run from 0 to 100, the others from -100 to 100.
        if (paramList.isEmpty()) {
            for (int i = 0; i < FilterResources.FILTER_EFFECTS.length; i++) {
                FilterType type = FilterResources.FILTER_EFFECTS[i];
                FilterAdjust param = new FilterAdjust();
                param.setType(type);
                param.level = FilterResources.FILTER_LABEL_RES[i];
                param.mode = FilterResources.FILTER_ICON_RES[i];
                boolean oneSided = type == FilterType.SHARPEN || type == FilterType.BLACK_WHITE
                        || type == FilterType.BLUR || type == FilterType.GRAIN;
                param.min = oneSided ? 0.0F : -1.0F;
                param.max = 1.0F;
                for (Object layer : historyList) {
                    if (layer instanceof effect.EffectItem && ((effect.EffectItem) layer).filterType == type) {
                        // Values are stored times 100 to match the slider units. When several
                        // layers share a type, the last one wins.
                        param.value = ((effect.EffectItem) layer).value * 100;
                    }
                }
                paramList.add(param);
            }
        }

        // Only the WHITE theme changes the colours; all other themes keep the black and white
        // defaults.
        if (themeMode == EditorTheme.WHITE) {
            adapterColor = getResources().getColor(R.color.editor_white_mode_color);
            whiteColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            barColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, as a fragment's view is added by the
        // fragment manager.
        return inflater.inflate(R.layout.editor_fragment_tunes2, container, false);
    }

    public void tintSeekBar(SeekBar seekBar) {
        Drawable drawable = seekBar.getThumb();
        if (drawable != null) {
            drawable.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable prgDrawable = seekBar.getProgressDrawable();
        if (prgDrawable != null) {
            prgDrawable.setColorFilter(this.barColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}

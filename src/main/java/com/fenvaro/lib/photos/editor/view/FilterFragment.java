/*
 * Runs the photo editor's filter panel: a row of filter group covers, a detail list of one group's
 * filters, and cancel, OK and back buttons. onCreate reads the theme, the mode and the edit
 * history from the hosting activity. onViewCreated then builds the groups from constant tables and
 * restores the last applied filter from that history. Picking a group or a filter edits
 * effectList, a list of BlurParams layers, and has the active editor turn it into tasks for the
 * host to render. OK records an EditStep when editEffect differs from originalEffect. Cancel, or
 * leaving the panel without OK or cancel, refreshes the host from the editor's image data and
 * hides the panel.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import editor.adapter.EditorSettingAdapter;
import editor.adapter.FxSelectListener2;
import editor.adapter.FxPanelAdapter;
import editor.adapter.FxSelectListener;

import constants.FilterConstants;
import app.editor.PhotoEditorBridge;
import options.EditMode;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import params.BlurParams;
import effect.EffectItem;
import app.filter.FilterType;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.model2.ItemPage;
import app.editor.model2.StickerItem;
import app.gallery.pipeline.ViewController;
import config.AdRequestConfig;
import app.gallery.render.FilterResources;
import app.editor.util.EditorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own three buttons and receives group selections from the cover adapter and
 * filter selections from the detail list.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, FxSelectListener, FxSelectListener2 {
    /**
     * Items of the group shown in the detail list. It stays null until a group other than 0 is
     * opened, and while it is null onItemSelected only updates the intensity controls.
     */
    public List currentItems;
    /**
     * Set by both OK and cancel. onDestroyView restores the original image only when this is still
     * false.
     */
    public boolean finished = false;

    public ConstraintLayout mainLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public RecyclerView filterRecyclerView;
    public RecyclerView coverRecyclerView;
    public RelativeLayout detailLayout;
    public ImageView detailBack;
    public TextView titleView;
    public FxPanelAdapter filterAdapter;
    public EditorSettingAdapter subFilterAdapter;
    public final ArrayList filterGroups = new ArrayList();
    /**
     * Group whose detail list was last opened, or -1 if none has been. onItemSelected copies it
     * into appliedGroup.
     */
    public int selectedGroup = -1;
    /**
     * Group and item position of the applied filter. They are seeded from the last FILTERS step in
     * history and written into the EffectSelection on OK. An appliedIndex of -1 means no filter is
     * applied.
     */
    public int appliedGroup = 0;
    public int appliedIndex = -1;
    /**
     * Cover position most recently tapped, or the restored appliedGroup. It is highlighted at the
     * end of onViewCreated.
     */
    public int currentGroup = 0;
    public StickerItem selectedItem;
    /**
     * Taken from the host's editorBridge in onViewCreated. Its progress values pair with strength:
     * 100 for 1.0 and 50 for 0.5.
     */
    public PhotoEditorBridge intensityController;
    /**
     * Strength copied into editEffect on each apply. It is 1.0 for ordinary filters, and
     * onSelected sets 0.5 when the origin art group opens.
     */
    public float strength = 1.0f;
    public boolean detailAnimating;
    /**
     * Passed to every createTasks call. Its mask is enabled in Single mode and for the sketch and
     * fog effects, and disabled for LUT filters in other modes.
     */
    public final AdRequestConfig maskPlacement = new AdRequestConfig(1);
    /**
     * Scratch params rewritten on every apply. OK compares it with originalEffect to decide
     * whether to record a history step.
     */
    public final BlurParams editEffect = new BlurParams();
    /**
     * Field-by-field copy of the last saved FILTERS step's curve. It keeps its defaults when that
     * step has no curve.
     */
    public final BlurParams originalEffect = new BlurParams();
    public boolean seekBarVisible = false;
    public EditMode editMode;
    public EditorTheme theme = EditorTheme.DEFAULT;
    /**
     * ARGB ints: -16777216 is opaque black (0xFF000000) and -1 is opaque white (0xFFFFFFFF). The
     * WHITE theme replaces both in onCreate.
     */
    public int accentColor = -16777216;
    public int whiteColor = -1;
    /**
     * True while the origin art group's detail list is open. It routes filter taps to applyItem
     * and keeps strength at 0.5.
     */
    public boolean originArtActive = false;
    /**
     * Set once a sketch is applied and passed as the third flag of updateSelectionState.
     */
    public boolean sketchApplied = false;
    /**
     * Layers handed to createTasks. They are replaced in place by type through resetEffects and
     * updateEffect.
     */
    public final ArrayList effectList = new ArrayList();
    /**
     * Layer types added, each once, when the origin art group opens.
     */
    public final FilterType[] fogEffectTypes = {FilterType.SKETCH, FilterType.FOGGED};
    public EditorHost editorHost;
    /**
     * History from the host, read again in onSelected to reset effectList to the current step's
     * layers.
     */
    public EditHistory editorSession;

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        // Views come from the layout inflated in onCreateView. onCreate has already set
        // editorHost, theme and editMode, which the rest of this method relies on.
        this.mainLayout = (ConstraintLayout) view.findViewById(photo.gallery.editor.R.id.editor_fx_main);
        this.cancelButton = (ImageButton) view.findViewById(photo.gallery.editor.R.id.editor_fxCancel);
        this.okButton = (ImageButton) view.findViewById(photo.gallery.editor.R.id.editor_fxOk);
        this.filterRecyclerView = (RecyclerView) view.findViewById(photo.gallery.editor.R.id.editor_fxRecyclerView);
        this.titleView = (TextView) view.findViewById(photo.gallery.editor.R.id.editor_fxTitle);
        getActivity();
        // Orientation 0 is horizontal, and false means not reversed. The context argument is null.
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(null, 0, false);
        this.filterRecyclerView.setLayoutManager(itemLayoutManager);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.coverRecyclerView = (RecyclerView) view.findViewById(photo.gallery.editor.R.id.editor_fxRecyclerView_cover);
        this.detailLayout = (RelativeLayout) view.findViewById(photo.gallery.editor.R.id.editor_rl_detail);
        ImageView backView = (ImageView) view.findViewById(photo.gallery.editor.R.id.editor_detail_back);
        this.detailBack = backView;
        backView.setOnClickListener(this);
        // Parallel tables indexed by group. The loop below reads 12 groups from each, and the item
        // loop reads as many items from ITEM_KEYS and ITEM_LUTS as ITEM_ICONS has for that group.
        int[] groupIcons = FilterConstants.GROUP_ICONS;
        int[][] itemIcons = FilterConstants.ITEM_ICONS;
        int[] groupNames = FilterResources.FILTER_NAME_RES;
        int[] groupColors = FilterConstants.GROUP_COLORS;
        String[] itemPrefixes = FilterConstants.ITEM_PREFIXES;
        String[][] itemKeys = FilterConstants.ITEM_KEYS;
        int[][] itemLuts = FilterConstants.ITEM_LUTS;
        // Build each filter group with a leading "origin" item followed by its filters
        for (int group = 0; group < 12; group++) {
            // pageSize receives the group icon and totalCount the group color. pageIndex receives
            // the name's string resource, which onSelected resolves for the title.
            ItemPage itemPage = new ItemPage();
            itemPage.pageSize = groupIcons[group];
            itemPage.pageIndex = groupNames[group];
            itemPage.totalCount = groupColors[group];
            ArrayList<StickerItem> arrayList = new ArrayList<>();
            for (int index = 0; index < itemIcons[group].length; index++) {
                StickerItem stickerItem = new StickerItem(groupColors[group]);
                stickerItem.iconRes = itemIcons[group][index];
                // Builds a three-digit code after the prefix, equal to 100 plus the 1-based
                // position. Index 0 gives prefix+"101", index 8 gives prefix+"109", and index 9
                // gives "1"+"10", so prefix+"110".
                if (index < 9) {
                    stickerItem.separator = itemPrefixes[group] + "10" + (index + 1);
                } else {
                    stickerItem.separator = itemPrefixes[group] + "1" + (index + 1);
                }
                // Titles are matched later: "ORIGIN" in onItemSelected, and "ART_1" to "ART_3" in
                // applyItem.
                stickerItem.title = itemKeys[group][index];
                stickerItem.lutRes = itemLuts[group][index];
                stickerItem.enabled = true;
                arrayList.add(stickerItem);
            }
            StickerItem stickerItem2 = new StickerItem(groupColors[group]);
            // Inserting at 0 shifts every filter by one, so table index i sits at list position
            // i+1. Saved appliedIndex values are list positions.
            arrayList.add(0, stickerItem2);
            itemPage.pageItems = arrayList;
            int[] pageIcons = itemIcons[group];
            // The origin art group is kept only in Single mode. Otherwise every later group moves
            // down one position in filterGroups, and saved group indexes refer to those positions.
            if (groupNames[group] == photo.gallery.editor.R.string.filter_origin_art) {
                if (this.editMode == EditMode.Single) {
                    this.filterGroups.add(itemPage);
                }
            } else {
                this.filterGroups.add(itemPage);
            }
        }
        EditorHost editorHost = this.editorHost;
        if (editorHost != null) {
            EditHistory history = ((PhotoEditorActivity) editorHost).getProcessingHistory();
            if (history != null) {
                EditStep editStepCurrentItem = history.currentItem();
                // The layers of the current step seed effectList. Later LUT, fog and sketch
                // updates put new entries in their places instead of adding duplicates.
                this.effectList.addAll(editStepCurrentItem.layers);
                // A launcher on the last FILTERS step means a filter was chosen before, so its
                // group and position are restored as the applied selection.
                EditStep editStepFindLastOf = history.findLastOf(ToolType.FILTERS);
                app.editor.model3.EffectSelection launcher = editStepFindLastOf.launcher;
                if (launcher != null) {
                    this.appliedGroup = this.currentGroup = launcher.group;
                    this.appliedIndex = launcher.index;
                    BlurParams savedParams = editStepFindLastOf.curve;
                    if (savedParams != null) {
                        // Copying the fields rather than the reference keeps originalEffect a
                        // fixed baseline for the comparison made on OK.
                        this.originalEffect.strength = savedParams.strength;
                        this.originalEffect.setType(savedParams.filterType);
                        this.originalEffect.skipStroke = savedParams.skipStroke;
                        this.originalEffect.colorMode = savedParams.colorMode;
                        this.originalEffect.lutRes = savedParams.lutRes;
                    }
                    int groupPosition = this.currentGroup;
                    // Saved positions are bounds-checked against the groups and items built above,
                    // so a stale index leaves selectedItem null instead of throwing.
                    if (groupPosition >= 0 && groupPosition < this.filterGroups.size()) {
                        ItemPage itemPage2 = (ItemPage) this.filterGroups.get(this.currentGroup);
                        if (itemPage2 != null) {
                            List<StickerItem> pageItems = itemPage2.pageItems;
                            if (pageItems != null) {
                                int itemPosition = this.appliedIndex;
                                if (itemPosition >= 0 && itemPosition < pageItems.size()) {
                                    this.selectedItem = pageItems.get(this.appliedIndex);
                                }
                            }
                        }
                    }
                } else {
                    // With no saved selection, a single default LUT layer is built and applied
                    // through the host.
                    ArrayList<EffectItem> list = new ArrayList<EffectItem>();
                    EffectItem layerParams = new BlurParams();
                    layerParams.setType(FilterType.LUT);
                    list.add(layerParams);
                    List<ViewController> viewControllerList = ((PhotoEditorActivity) this.editorHost).getActiveEditor().createTasks(list, this.maskPlacement);
                    ((PhotoEditorActivity) this.editorHost).applyStickerLayer(viewControllerList, list);
                }
            }
        }
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
        this.coverRecyclerView.setLayoutManager(linearLayoutManager);
        this.filterAdapter = new FxPanelAdapter(getContext(), this.filterGroups);
        this.coverRecyclerView.setAdapter(this.filterAdapter);
        this.filterAdapter.listener = this;
        // The detail list starts with group 0's items, which requires filterGroups to be
        // non-empty. onSelected replaces the contents later.
        EditorSettingAdapter editorSettingAdapter = new EditorSettingAdapter(getActivity(), ((ItemPage) this.filterGroups.get(0)).pageItems);
        this.subFilterAdapter = editorSettingAdapter;
        editorSettingAdapter.theme = this.theme;
        editorSettingAdapter.whiteModeColor = this.accentColor;
        editorSettingAdapter.whiteColor = this.whiteColor;
        this.filterRecyclerView.setAdapter(this.subFilterAdapter);
        this.subFilterAdapter.extraData = this;

        if (this.editorHost != null) this.intensityController = ((PhotoEditorActivity) this.editorHost).editorBridge;
        if (this.intensityController != null) {
            // The first flag is on only when a filter was restored from history, and the progress
            // starts at full strength.
            this.intensityController.updateSelectionState(this.appliedIndex != -1, false, this.sketchApplied);
            this.seekBarVisible = true;
            this.intensityController.updateProgress(100);
        }
        this.filterAdapter.select(this.currentGroup);
        // Any theme other than DEFAULT recolors the panel with the colors chosen in onCreate.
        if (this.theme != EditorTheme.DEFAULT) {
            this.mainLayout.setBackgroundColor(this.whiteColor);
            this.cancelButton.setColorFilter(this.accentColor);
            this.okButton.setColorFilter(this.accentColor);
            this.titleView.setTextColor(this.accentColor);
            this.detailBack.setImageResource(photo.gallery.editor.R.mipmap.ic_style_default_filter_back_white);
        }
    }

    @Override   // editor.adapter.FxSelectListener
    public final void onSelected(int position) {
        this.currentGroup = position;
        // Group 0 clears the filter. The host is refreshed from the editor's image data, and the
        // selection and strength go back to none and 1.0 without opening a detail list.
        if (position == 0) {
            // the pending layers go back to the current step's too, so OK keeps what is shown
            if (this.editorSession != null) {
                this.effectList.clear();
                this.effectList.addAll(this.editorSession.currentItem().layers);
            }
            EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) editorHost).getActiveEditor();
            if (editableLayerActiveEditor != null) {
                List<ViewController> viewControllerList = editableLayerActiveEditor.getImageData();
                ((PhotoEditorActivity) editorHost).refreshHistoryList(viewControllerList, true);
            }
            if (this.intensityController != null) {
                this.appliedIndex = -1;
                this.seekBarVisible = true;
                this.strength = 1.0f;
                this.intensityController.updateSelectionState(false, false, this.sketchApplied);
                this.intensityController.updateProgress(100);
                this.subFilterAdapter.setSelection(-1);
            }
            return;
        }
        // Any other group hides the covers, shows the detail list scrolled to its start, and plays
        // the show animation.
        this.coverRecyclerView.setVisibility(View.INVISIBLE);
        this.detailLayout.setVisibility(View.VISIBLE);
        this.filterRecyclerView.scrollToPosition(0);
        animateDetail(true);
        if (this.filterGroups != null) {
            this.currentItems = ((ItemPage) this.filterGroups.get(position)).pageItems;
            EditorSettingAdapter editorSettingAdapter = this.subFilterAdapter;
            List list = this.currentItems;
            // An empty group leaves the adapter's previous items in place.
            if (list != null && list.size() > 0) {
                List list2 = editorSettingAdapter.items;
                list2.clear();
                list2.addAll(list);
                editorSettingAdapter.notifyDataSetChanged();
            }
        }
        if (this.subFilterAdapter != null) {
            // The applied filter is highlighted only when the group that holds it is reopened.
            // Other groups show no selection.
            if (position == this.appliedGroup) {
                this.subFilterAdapter.setSelection(this.appliedIndex);
            } else {
                this.subFilterAdapter.setSelection(-1);
            }
        }
        this.selectedGroup = position;
        // A group named "BW" gets the black-and-white title string instead of its raw name.
        String group = this.getResources().getString(((ItemPage) this.filterGroups.get(position)).pageIndex);
        if ("BW".equals(group)) {
            this.titleView.setText(this.getResources().getString(photo.gallery.editor.R.string.editor_fx_black_white));
        } else {
            this.titleView.setText(group);
        }
        String originGroupName = this.getResources().getString(photo.gallery.editor.R.string.filter_origin_art);
        // The origin art group is recognised by comparing resolved strings, not positions, because
        // its position depends on editMode.
        if (TextUtils.isEmpty(originGroupName) || !originGroupName.equals(group)) {
            this.originArtActive = false;
            return;
        }
        this.originArtActive = true;
        // Opening this group sets strength to 0.5 and applies a SKETCH and a FOGGED layer at once.
        // containsEntry keeps effectList from gaining a second layer of either type when the group
        // is reopened.
        this.strength = 0.5f;
        ArrayList<EffectItem> effectItems = new ArrayList<>();
        FilterType[] fogTypes = this.fogEffectTypes;
        int length = fogTypes.length;
        for (int i = 0; i < length; i++) {
            FilterType filterType = fogTypes[i];
            EffectItem layerParams = new BlurParams();
            layerParams.setType(filterType);
            effectItems.add(layerParams);
            if (!EditorUtils.containsEntry(filterType, this.effectList)) this.effectList.add(layerParams);
        }
        List<ViewController> viewControllerList2 = ((PhotoEditorActivity) this.editorHost).getActiveEditor().createTasks(effectItems, this.maskPlacement);
        ((PhotoEditorActivity) this.editorHost).applyStickerLayer(viewControllerList2, effectItems);
    }

    @Override   // adapter.FxItemSelectListener
    public final void onItemSelected(int position, StickerItem stickerItem) {
        // Records the tapped position and item before the intensity controls update, so
        // updateSelectionState sees the new index.
        this.appliedIndex = position;
        this.selectedItem = stickerItem;
        // Inside origin art, strength stays at the 0.5 set when the group opened, and the progress
        // shows 50 to match.
        if (!this.originArtActive) this.strength = 1.0f;
        if (this.intensityController != null) {
            if (this.originArtActive) {
                this.intensityController.updateProgress(50);
            } else {
                this.intensityController.updateProgress(100);
            }
            this.intensityController.updateSelectionState(this.appliedIndex != -1, false, this.sketchApplied);
        }

        if (this.currentItems != null) {
            // Only a group opened through onSelected makes currentItems non-null, so the applied
            // group is always a group whose list was shown.
            this.appliedGroup = this.selectedGroup;
            if (this.originArtActive) {
                applyItem(stickerItem);
            } else if (this.editorHost != null && stickerItem != null) {
                this.selectedItem = stickerItem;
                String string = stickerItem.title;
                // The "ORIGIN" item reverts to the editor's image data instead of building a LUT
                // layer.
                if (string != null && string.equals("ORIGIN")) {
                    EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
                    if (editableLayerActiveEditor != null) {
                        List<ViewController> viewControllerList = editableLayerActiveEditor.getImageData();
                        ((PhotoEditorActivity) this.editorHost).refreshHistoryList(viewControllerList, true);
                    }
                } else {
                    EditableLayer editableLayerActiveEditor2 = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
                    if (editableLayerActiveEditor2 != null) {
                        this.editEffect.lutRes = stickerItem.lutRes;
                        this.editEffect.strength = this.strength;
                        this.editEffect.skipStroke = false;
                        this.editEffect.setType(FilterType.LUT);
                        // In Single mode the fog and sketch layers are zeroed, not removed, so
                        // only the LUT shows while the list keeps its shape.
                        if (this.editMode == EditMode.Single) {
                            resetEffects(FilterType.FOGGED, FilterType.SKETCH, false);
                            this.maskPlacement.setMaskEnabled(true);
                        } else {
                            this.maskPlacement.setMaskEnabled(false);
                        }

                        updateEffect(FilterType.LUT, this.editEffect);
                        List<ViewController> viewControllerList2 = editableLayerActiveEditor2.createTasks(this.effectList, this.maskPlacement);
                        // One task goes to processRequest and several go to onImagesSelected. An
                        // empty list does nothing.
                        if (viewControllerList2.size() == 1) {
                            ((PhotoEditorActivity) this.editorHost).processRequest(viewControllerList2.get(0));
                        } else if (viewControllerList2.size() > 1) {
                            ((PhotoEditorActivity) this.editorHost).onImagesSelected(viewControllerList2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the host's history list from the active editor's image data, then hides this
     * panel. Cancel uses it, and onDestroyView uses it when the panel closes without OK or cancel.
     */
    public final void restoreOriginal() {
        EditorHost editorHost = this.editorHost;
        if (editorHost != null) {
            EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) editorHost).getActiveEditor();
            if (editableLayerActiveEditor != null) {
                List<ViewController> viewControllerList = editableLayerActiveEditor.getImageData();
                ((PhotoEditorActivity) this.editorHost).refreshHistoryList(viewControllerList, true);
            }
            ((PhotoEditorActivity) this.editorHost).hidePanel(this);
        }
    }

    /**
     * Handles filter taps inside the origin art group. "ART_1" applies a sketch with colorMode
     * true, "ART_2" a sketch with colorMode false, and "ART_3" the fog effect. Any other title
     * only updates selectedItem.
     */
    public final void applyItem(StickerItem item) {
        this.selectedItem = item;
        if (item == null) return;
        String title = item.title;
        // The title is first mapped to 0, 1, 2 or -1, and the second switch acts on that code. A
        // -1 matches no case.
        byte switchResult = -1;
        switch (title) {
            case "ART_1":
                switchResult = 0;
                break;
            case "ART_2":
                switchResult = 1;
                break;
            case "ART_3":
                switchResult = 2;
                break;
        }

        switch (switchResult) {
            case 0:
                applySketch(true);
                break;
            case 1:
                applySketch(false);
                break;
            case 2:
                if (this.intensityController != null) {
                    // Before the fog is applied, the activity receives the current sketch flag and
                    // its fxLinear row is made visible.
                    PhotoEditorActivity activity = this.intensityController.activity;
                    activity.sketchMode = this.sketchApplied;
                    activity.fxLinear.setVisibility(View.VISIBLE);
                }

                if (this.editorHost != null) {
                    EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
                    if (editableLayerActiveEditor != null) {
                        this.editEffect.strength = this.strength;
                        this.editEffect.skipStroke = false;
                        this.editEffect.setType(FilterType.FOGGED);
                        // Fog zeroes the LUT and sketch layers with skipStroke false, then
                        // replaces or adds the FOGGED layer with the mask enabled.
                        resetEffects(FilterType.LUT, FilterType.SKETCH, false);
                        updateEffect(FilterType.FOGGED, this.editEffect);
                        this.maskPlacement.setMaskEnabled(true);
                        List<ViewController> viewControllerList = editableLayerActiveEditor.createTasks(this.effectList, this.maskPlacement);
                        if (viewControllerList.size() == 1) {
                            ((PhotoEditorActivity) this.editorHost).processRequest(viewControllerList.get(0));
                        } else if (viewControllerList.size() > 1) {
                            ((PhotoEditorActivity) this.editorHost).onImagesSelected(viewControllerList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the LUT layer from selectedItem and the current strength, on the same path
     * onItemSelected uses for ordinary filters. It does nothing when no filter is applied or no
     * item is stored.
     */
    public final void reapplyCurrent() {
        if (this.editorHost == null || this.appliedIndex == -1 || this.selectedItem == null) return;
        EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
        if (editableLayerActiveEditor != null) {
            this.editEffect.lutRes = this.selectedItem.lutRes;
            this.editEffect.strength = this.strength;
            this.editEffect.skipStroke = false;
            this.editEffect.setType(FilterType.LUT);
            if (this.editMode == EditMode.Single) {
                resetEffects(FilterType.FOGGED, FilterType.SKETCH, false);
                this.maskPlacement.setMaskEnabled(true);
            } else {
                this.maskPlacement.setMaskEnabled(false);
            }
            updateEffect(FilterType.LUT, this.editEffect);
            List<ViewController> viewControllerList = editableLayerActiveEditor.createTasks(this.effectList, this.maskPlacement);
            if (viewControllerList.size() == 1) {
                ((PhotoEditorActivity) this.editorHost).processRequest(viewControllerList.get(0));
            } else if (viewControllerList.size() > 1) {
                ((PhotoEditorActivity) this.editorHost).onImagesSelected(viewControllerList);
            }
        }
    }

    /**
     * Matching layers are zeroed in their places rather than removed, so their positions in effectList,
     * and in the history built from it, stay the same; the zeroed ones are new entries, so a step
     * holding the old ones keeps them as saved.
     */
    public final void resetEffects(FilterType targetA, FilterType targetB, boolean skipstroke) {
        // set replaces an element without changing the list's size, so the for-each iterator stays
        // valid while entries are swapped.
        for (BlurParams block : (ArrayList<BlurParams>) this.effectList) {
            if (block.filterType == targetA || block.filterType == targetB) {
                BlurParams zeroed = new BlurParams();
                zeroed.setType(block.filterType);
                zeroed.lutRes = block.lutRes;
                zeroed.colorMode = block.colorMode;
                // block is pointed at the zeroed copy, so the next two lines set strength and
                // skipStroke on the new entry, not the old one.
                this.effectList.set(this.effectList.indexOf(block), block = zeroed);
                block.strength = 0.0f;
                block.skipStroke = skipstroke;
            }
        }
    }

    /**
     * Only the first layer of the given type is replaced, by a new entry taking params' values, so a
     * step holding the old one keeps it as saved. When none exists, params itself is
     * added, so editEffect becomes shared with the list and later edits to it also change that
     * entry.
     */
    public final void updateEffect(FilterType type, BlurParams params) {
        // Without an entry of this type the else branch appends params itself. With one, the
        // loop's break stops after the first match.
        if (EditorUtils.containsEntry(type, this.effectList)) {
            for (BlurParams block : (ArrayList<BlurParams>) this.effectList) {
                if (block.filterType == type) {
                    this.effectList.set(this.effectList.indexOf(block), block = new BlurParams());
                    block.setType(type);
                    block.lutRes = params.lutRes;
                    block.skipStroke = params.skipStroke;
                    block.colorMode = params.colorMode;
                    block.strength = params.strength;
                    break;
                }
            }
        } else {
            this.effectList.add(params);
        }
        // Outside Single mode the session's pendingList becomes this same list object, so later
        // replacements in effectList are visible through it.
        if (this.editorHost != null && this.editorSession != null && ((PhotoEditorActivity) this.editorHost).editorMode != EditMode.Single) {
            List list = this.effectList;
            this.editorSession.pendingList = list;
        }
    }

    /**
     * Detail mode is turned on in both directions. The show branch fades in and widens from 30% to
     * full width around the center. The hide branch fades out and shrinks to zero width, and its
     * scale animation carries a SwitchAnimationListener. Each lasts 250 ms.
     */
    public final void animateDetail(boolean show) {
        if (this.intensityController != null) {
            this.intensityController.setDetailMode(true);
        }
        if(!detailAnimating){
            final AnimationSet animationSet = new AnimationSet(true);
           if(show){
               Animation alphaAnimation = new AlphaAnimation(0, 1);
               alphaAnimation.setDuration(250);
               animationSet.addAnimation(alphaAnimation);

               Animation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
               scaleAnimation.setDuration(250);
               animationSet.addAnimation(scaleAnimation);

               this.detailLayout.startAnimation(animationSet);
           }else{
               Animation alphaAnimation = new AlphaAnimation(1, 0);
               alphaAnimation.setDuration(250);
               animationSet.addAnimation(alphaAnimation);

               Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
               scaleAnimation.setDuration(250);
               animationSet.addAnimation(scaleAnimation);
               scaleAnimation.setAnimationListener(new SwitchAnimationListener(0, this));
               this.detailLayout.startAnimation(animationSet);
           }
        }
    }

    /**
     * Sets sketchApplied before updating the controls. The zeroed LUT and FOGGED layers and the
     * new SKETCH layer all get skipStroke true, and colorMode chooses between the two ART
     * sketches.
     */
    public final void applySketch(boolean colorMode) {
        this.sketchApplied = true;
        if (this.intensityController != null) {
            this.intensityController.updateSelectionState(true, false, true);
        }
        if (this.editorHost != null) {
            EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
            if (editableLayerActiveEditor != null) {
                this.editEffect.strength = this.strength;
                this.editEffect.skipStroke = true;
                this.editEffect.setType(FilterType.SKETCH);
                this.editEffect.colorMode = colorMode;
                resetEffects(FilterType.LUT, FilterType.FOGGED, true);
                updateEffect(FilterType.SKETCH, this.editEffect);
                this.maskPlacement.setMaskEnabled(true);
                List<ViewController> viewControllerList = editableLayerActiveEditor.createTasks(this.effectList, this.maskPlacement);
                if (viewControllerList.size() == 1) {
                    ((PhotoEditorActivity) this.editorHost).processRequest(viewControllerList.get(0));
                } else if (viewControllerList.size() > 1) {
                    ((PhotoEditorActivity) this.editorHost).onImagesSelected(viewControllerList);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int viewId = view.getId();
        // Cancel marks the panel finished, so onDestroyView does not restore a second time.
        if (viewId == photo.gallery.editor.R.id.editor_fxCancel) {
            this.finished = true;
            if (this.editorHost != null) restoreOriginal();
        } else if (viewId == photo.gallery.editor.R.id.editor_fxOk) {
            this.finished = true;
            if (this.editorHost != null) {
                EditableLayer editableLayerActiveEditor = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
                if (editableLayerActiveEditor != null) {
                    // A change in any of the five fields counts as a modification. For example, a
                    // baseline with no type and a LUT just applied at strength 1.0 differ in
                    // filterType, so a step is recorded.
                    boolean modified = originalEffect != null && editEffect != null && (originalEffect.strength != editEffect.strength || originalEffect.filterType != editEffect.filterType || originalEffect.lutRes != editEffect.lutRes || originalEffect.colorMode != editEffect.colorMode || originalEffect.skipStroke != editEffect.skipStroke);
                    if (modified) {
                        if (this.editorHost != null) {
                            EditStep editStep = new EditStep();
                            editStep.toolType = ToolType.FILTERS;
                            app.editor.model3.EffectSelection launcher = new app.editor.model3.EffectSelection();
                            launcher.value = editEffect.filterType;
                            launcher.group = appliedGroup;
                            launcher.index = appliedIndex;
                            // launcher.params and curve both refer to editEffect. The next
                            // onViewCreated copies that curve into originalEffect and restores the
                            // group and index from the launcher.
                            launcher.params = editEffect;
                            editStep.launcher = launcher;
                            editStep.curve = editEffect;
                            // The step receives effectList's current layers, which onViewCreated
                            // later reloads as the starting layers.
                            editStep.setLayers(this.effectList);
                            ((PhotoEditorActivity) this.editorHost).addHistoryItem(editStep);
                        }

                        List<ViewController> viewControllerList = editableLayerActiveEditor.getImageData();
                        ((PhotoEditorActivity) this.editorHost).onStepsAdded(viewControllerList);
                    } else {
                        List<ViewController> viewControllerList = editableLayerActiveEditor.getImageData();
                        ((PhotoEditorActivity) this.editorHost).refreshHistoryList(viewControllerList, true);
                    }
                }
                ((PhotoEditorActivity) this.editorHost).hidePanel(this);
            }
        } else if (viewId == photo.gallery.editor.R.id.editor_detail_back) {
            // Back re-highlights the applied group, restores the panel title, and refreshes from
            // image data when nothing is applied, before playing the hide animation.
            if(this.filterAdapter != null && this.filterAdapter.selectedIndex != this.appliedGroup) this.filterAdapter.select(this.appliedGroup);
            this.titleView.setText(this.getResources().getString(photo.gallery.editor.R.string.fenvaro_filters));
            if(this.appliedGroup == 0 && this.appliedIndex == -1 && this.editorHost != null) {
                EditableLayer editableLayerActiveEditor2 = ((PhotoEditorActivity) this.editorHost).getActiveEditor();
                if (editableLayerActiveEditor2 != null) {
                    List<ViewController> viewControllerList = editableLayerActiveEditor2.getImageData();
                    ((PhotoEditorActivity) this.editorHost).refreshHistoryList(viewControllerList, true);
                }
            }
            animateDetail(false);
        }
    }

    @Override     // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = this.getActivity();
        // Host fields are read only when the activity implements EditorHost, and each read also
        // casts it to PhotoEditorActivity.
        if (activity instanceof EditorHost) this.editorHost = (EditorHost) activity;
        if (this.editorHost != null) {
            this.theme = ((PhotoEditorActivity) this.editorHost).editorTheme;
            this.editMode = ((PhotoEditorActivity) this.editorHost).editorMode;
            this.editorSession = ((PhotoEditorActivity) this.editorHost).getProcessingHistory();
        }
        // Only the WHITE theme replaces the default black and white colors with its own resources.
        if (this.theme == EditorTheme.WHITE) {
            this.accentColor = this.getResources().getColor(photo.gallery.editor.R.color.editor_white_mode_color);
            this.whiteColor = this.getResources().getColor(photo.gallery.editor.R.color.editor_white);
        }
    }

    @Override     // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
       return layoutInflater.inflate(photo.gallery.editor.R.layout.editor_fragment_fx, viewGroup, false);
    }

    @Override     // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        // Drops the reference to the host's bridge so it is not held after the fragment is
        // destroyed.
        if (this.intensityController != null) this.intensityController = null;
    }

    @Override     // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Turns detail mode off, then reverts the image if neither OK nor cancel set finished.
        if(this.intensityController != null) this.intensityController.setDetailMode(false);
        if (! this.finished) this.restoreOriginal();
    }
}

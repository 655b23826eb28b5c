/*
 * Runs the photo editor's filter panel: a horizontal row of filter groups, and a detail panel that
 * lists the items of the chosen group. Picking an item or moving the seek bar fills tempParams and
 * merges it into filterList through addOrReplaceFilter. The active editor layer then turns
 * filterList into tasks, and the host activity takes them one at a time or as a batch. OK calls
 * commitFilters, which compares tempParams with savedParams (loaded from the last FILTERS history
 * step) and records a history step when they differ. Cancel restores the layer's image data.
 * onCreate and onViewCreated must run first, because they set host, the group list and both
 * adapters that every callback relies on.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.model3.EffectSelection;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.EditorSettingAdapter;
import editor.adapter.FxPanelAdapter;
import editor.adapter.FxSelectListener;
import editor.adapter.FxSelectListener2;
import app.editor.PhotoEditorBridge;
import constants.FilterConstants;
import options.EditMode;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import params.BlurParams;
import app.filter.FilterType;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.model2.ItemPage;
import app.editor.model2.StickerItem;
import config.AdRequestConfig;
import app.gallery.pipeline.ViewController;
import app.gallery.render.FilterResources;
import app.editor.util.EditorUtils;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.gallery.editor.R;

/**
 * Acts as the click handler for the three buttons, the item listener of the group adapter and the
 * item adapter, and the seek bar listener, so every user action arrives at one of these methods.
 */
public class MultipleFxFragment extends Fragment implements
    View.OnClickListener, FxSelectListener, FxSelectListener2, SeekBar.OnSeekBarChangeListener {
    public EditorHost host;
    public EditorTheme theme = EditorTheme.DEFAULT;
    public EditMode editMode;
    public ConstraintLayout rootLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public RecyclerView fxRecyclerView, coverRecyclerView;
    public TextView titleText;
    public ImageView detailBackButton;
    public RelativeLayout detailLayout;
    public FxPanelAdapter groupAdapter;
    public EditorSettingAdapter fxAdapter;
    public PhotoEditorBridge fxSession;
    /**
     * Group currently shown in the detail panel; -1 until onSelected opens a group other than 0.
     */
    public int currentGroupIndex;
    /**
     * Group that selectedIndex belongs to, restored from history; the detail list only highlights
     * selectedIndex when this group is open again.
     */
    public int defaultGroupIndex;
    public boolean animationRunning;
    public AppCompatSeekBar seekBar;
    /**
     * Adapter position inside the default group's item list, or -1 when nothing is selected.
     * Position 0 is the blank item inserted ahead of the real filters.
     */
    public int selectedIndex;
    public int groupIndex;
    public AppCompatTextView valueText;
    /**
     * Seek bar progress divided by 100, so 0..1; 1.0 for normal filters and 0.5 once the art group
     * opens.
     */
    public float intensity;
    /**
     * Set just before a programmatic setProgress so that onProgressChanged skips re-enabling the
     * seek bar; each onProgressChanged clears it again.
     */
    public boolean suppressProgressCallback;
    public StickerItem currentFxItem;
    public List currentFxList;
    public int primaryColor;
    public int secondaryColor;
    /**
     * The two effect types previewed when the art group opens, in the order sketch then fog.
     */
    public final FilterType[] artTypes;
    public boolean artGroupActive;
    /**
     * Filter groups built in onViewCreated, indexed by the group adapter's positions.
     */
    public final ArrayList groups;
    /**
     * Working list of BlurParams that the layer renders; entries are edited in place and never
     * removed here.
     */
    public final ArrayList filterList;
    /**
     * Scratch description of the current choice; its values are copied into filterList, and
     * commitFilters stores this same object in the history step.
     */
    public final BlurParams tempParams;
    /**
     * Snapshot of the last committed FILTERS params, used only to detect a change on OK.
     */
    public final BlurParams savedParams;
    public EditHistory editorState;
    /**
     * Options passed to every createTasks call; its exclusive flag is set again before each call
     * that needs it.
     */
    public final AdRequestConfig filterOptions;

    /**
     * Showing fades the panel in and widens it from 30% to full width about its own centre (pivot
     * type 1 is relative to self) over 250 ms. Hiding runs the reverse down to zero width and
     * attaches SwitchAnimationListener to the scale part. Nothing starts while animationRunning is
     * true.
     */
    public final void animateDetail(boolean show) {
        if (!animationRunning) {
            AnimationSet animationSet = new AnimationSet(true);
            if (show) {
                Animation alphaAnim = new AlphaAnimation(0f, 1f);
                alphaAnim.setDuration(250L);
                animationSet.addAnimation(alphaAnim);
                Animation scaleAnim = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnim.setDuration(250L);
                animationSet.addAnimation(scaleAnim);
                detailLayout.startAnimation(animationSet);
            } else {
                Animation alphaAnim = new AlphaAnimation(1f, 0f);
                alphaAnim.setDuration(250L);
                animationSet.addAnimation(alphaAnim);
                Animation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnim.setDuration(250L);
                animationSet.addAnimation(scaleAnim);
                scaleAnim.setAnimationListener(new SwitchAnimationListener(1, this));
                detailLayout.startAnimation(animationSet);
            }
        }
    }

    /**
     * Dispatches on the item's title: ART_1 gives a colour sketch, ART_2 a plain sketch and ART_3
     * fog. Any other title, or a null item, only records the item in currentFxItem.
     */
    public final void applyFilterItem(StickerItem item) {
        currentFxItem = item;
        if (item == null) {
            return;
        }
        String name = item.title;
        switch (name) {
            case "ART_1":
                applySketch(true);
                break;
            case "ART_2":
                applySketch(false);
                break;
            case "ART_3":
                if (host != null) {
                    EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
                    if (layer != null) {
                        tempParams.intensity = intensity;
                        tempParams.effectMode = false;
                        tempParams.setType(FilterType.FOGGED);
                        // Zeroes the LUT and sketch entries so fog is the only visible effect;
                        // they stay in the list with effectMode false.
                        clearFilterValues(FilterType.LUT, FilterType.SKETCH, false);
                        addOrReplaceFilter(FilterType.FOGGED, tempParams);
                        filterOptions.setExclusive(true);
                        List viewList = layer.createTasks(filterList, filterOptions);
                        // One task goes straight to processRequest, several go to onImagesSelected
                        // as a batch, and an empty list changes nothing.
                        if (viewList.size() == 1) {
                            ((PhotoEditorActivity) host).processRequest((ViewController) viewList.get(0));
                        } else if (viewList.size() > 1) {
                            ((PhotoEditorActivity) host).onImagesSelected(viewList);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a sketch entry at the current intensity; variant becomes colorSketch, so true gives
     * the colour sketch used by ART_1.
     */
    public final void applySketch(boolean variant) {
        if (fxSession != null) {
            seekBar.setEnabled(true);
        }
        if (host != null) {
            EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
            if (layer != null) {
                tempParams.intensity = intensity;
                tempParams.effectMode = true;
                tempParams.setType(FilterType.SKETCH);
                tempParams.colorSketch = variant;
                // Clears the LUT and fog entries but marks them effectMode true, matching the
                // sketch entry being written.
                clearFilterValues(FilterType.LUT, FilterType.FOGGED, true);
                addOrReplaceFilter(FilterType.SKETCH, tempParams);
                filterOptions.setExclusive(true);
                List viewList = layer.createTasks(filterList, filterOptions);
                if (viewList.size() == 1) {
                    ((PhotoEditorActivity) host).processRequest((ViewController) viewList.get(0));
                } else if (viewList.size() > 1) {
                    ((PhotoEditorActivity) host).onImagesSelected(viewList);
                }
            }
        }
    }

    /**
     * Re-renders the selected LUT item at the current intensity, for example after a seek bar
     * change. It does nothing without a host, a selection or an active layer.
     */
    public final void applyCurrentFilter() {
        if (host == null || selectedIndex == -1 || currentFxItem == null) {
            return;
        }
        EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
        if (layer == null) {
            return;
        }
        tempParams.lutRes = currentFxItem.lutRes;
        tempParams.intensity = intensity;
        tempParams.effectMode = false;
        tempParams.setType(FilterType.LUT);
        // Single mode renders the LUT alone, zeroing fog and sketch and setting the options
        // exclusive. Other modes leave those entries as they are and render non-exclusively.
        if (editMode == EditMode.Single) {
            clearFilterValues(FilterType.FOGGED, FilterType.SKETCH, false);
            filterOptions.setExclusive(true);
        } else {
            filterOptions.setExclusive(false);
        }
        addOrReplaceFilter(FilterType.LUT, tempParams);
        List viewList = layer.createTasks(filterList, filterOptions);
        if (viewList.size() == 1) {
            ((PhotoEditorActivity) host).processRequest((ViewController) viewList.get(0));
        } else if (viewList.size() > 1) {
            ((PhotoEditorActivity) host).onImagesSelected(viewList);
        }
    }

    /**
     * Turns matching entries off by setting intensity 0 instead of removing them, so they keep
     * their place in filterList. Every element is assumed to be a BlurParams.
     */
    public final void clearFilterValues(FilterType first, FilterType second, boolean asEffect) {
        for (BlurParams item : (ArrayList<BlurParams>) filterList) {
            if (item.filterType == first || item.filterType == second) {
                item.intensity = 0f;
                item.effectMode = asEffect;
            }
        }
    }

    /**
     * Any difference in intensity, type, LUT, colour flag or effect mode counts as a change. For
     * example, saved LUT at 1.0 and temp at the same LUT with 0.6 records a step with the group,
     * index and filterList, then applies the layer's image data unless noUpdate is true. No
     * difference restores the layer's image data instead.
     */
    public final void commitFilters(boolean noUpdate) {
        EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
        if (layer != null) {
            BlurParams current = tempParams;
            BlurParams saved = savedParams;
            boolean changed = saved != null && current != null && (saved.intensity != current.intensity
                || saved.filterType != current.filterType || saved.lutRes != current.lutRes
                || saved.colorSketch != current.colorSketch || saved.effectMode != current.effectMode);
            if (changed) {
                if (host != null) {
                    EditStep modifyParam = new EditStep();
                    modifyParam.toolType = ToolType.FILTERS;
                    EffectSelection mainPos = new EffectSelection();
                    mainPos.value = current.filterType;
                    mainPos.group = defaultGroupIndex;
                    mainPos.index = selectedIndex;
                    mainPos.params = current;
                    modifyParam.launcher = mainPos;
                    modifyParam.curve = current;
                    modifyParam.setLayers(filterList);
                    ((PhotoEditorActivity) host).addHistoryItem(modifyParam);
                }
                if (!noUpdate) {
                    List viewList = layer.getImageData();
                    ((PhotoEditorActivity) host).applyViews(viewList);
                }
            } else {
                List viewList = layer.getImageData();
                ((PhotoEditorActivity) host).restoreViews(viewList, true);
            }
        }
    }

    /**
     * Updates the first entry of the given type in place. A copy of the param object is added only
     * when no entry of that type exists, so later edits to tempParams do not change the list entry.
     */
    public final void addOrReplaceFilter(FilterType type, BlurParams param) {
        ArrayList arrayList = filterList;
        // Decides between editing the existing entry and appending a new one; only the first entry
        // of the type is edited.
        boolean exist = EditorUtils.containsEntry(type, arrayList);
        if (exist) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                BlurParams entry = (BlurParams) it.next();
                if (entry.filterType == type) {
                    entry.setType(type);
                    entry.lutRes = param.lutRes;
                    entry.effectMode = param.effectMode;
                    entry.colorSketch = param.colorSketch;
                    entry.intensity = param.intensity;
                    break;
                }
            }
        } else {
            BlurParams entry = new BlurParams();
            entry.setType(type);
            entry.lutRes = param.lutRes;
            entry.effectMode = param.effectMode;
            entry.colorSketch = param.colorSketch;
            entry.intensity = param.intensity;
            arrayList.add(entry);
        }
        if (host != null) {
            EditHistory editHistory = editorState;
            // Outside Single mode, the edit history's pendingList is pointed at the filterList
            // object itself, so later in-place edits show there too.
            if (editHistory != null && ((PhotoEditorActivity) host).editorMode != EditMode.Single) {
                editHistory.pendingList = arrayList;
            }
        }
    }

    @Override
    public final void onItemSelected(int position, StickerItem item) {
        // The seek bar resets to 50 inside the art group and 100 elsewhere. When the value
        // changes, setProgress calls onProgressChanged, which updates intensity before the filter
        // is built below.
        selectedIndex = position;
        currentFxItem = item;
        if (fxSession != null) {
            if (artGroupActive) {
                seekBar.setProgress(50);
                valueText.setText("50");
            } else {
                seekBar.setProgress(100);
                valueText.setText("100");
            }
            seekBar.setEnabled(selectedIndex != -1);
        }
        // currentFxList is set only once a detail group has been opened. The selection's group is
        // recorded as defaultGroupIndex so that Back and later visits find it.
        if (currentFxList != null) {
            defaultGroupIndex = currentGroupIndex;
            if (artGroupActive) {
                applyFilterItem(item);
            } else if (host != null && item != null) {
                currentFxItem = item;
                String name = item.title;
                // The ORIGIN item shows the layer's image data without writing any filter entry.
                if (name != null && name.equals("ORIGIN")) {
                    EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
                    if (layer != null) {
                        List viewList = layer.getImageData();
                        ((PhotoEditorActivity) host).restoreViews(viewList, true);
                    }
                } else {
                    EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
                    if (layer != null) {
                        tempParams.lutRes = item.lutRes;
                        tempParams.intensity = intensity;
                        tempParams.effectMode = false;
                        tempParams.setType(FilterType.LUT);
                        // Same Single versus multi handling as applyCurrentFilter, applied to the
                        // newly chosen item.
                        if (editMode == EditMode.Single) {
                            clearFilterValues(FilterType.FOGGED, FilterType.SKETCH, false);
                            filterOptions.setExclusive(true);
                        } else {
                            filterOptions.setExclusive(false);
                        }
                        addOrReplaceFilter(FilterType.LUT, tempParams);
                        List viewList = layer.createTasks(filterList, filterOptions);
                        if (viewList.size() == 1) {
                            ((PhotoEditorActivity) host).processRequest((ViewController) viewList.get(0));
                        } else if (viewList.size() > 1) {
                            ((PhotoEditorActivity) host).onImagesSelected(viewList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Group 0 acts as a reset: it zeroes every LUT, fog and sketch entry, renders, and clears the
     * selection and the seek bar. Any other group opens the detail panel with that group's items.
     * index is a position in groups, which lacks the art group outside Single mode.
     */
    @Override
    public final void onSelected(int index) {
        ArrayList adapterList;
        groupIndex = index;
        if (index == 0) {
            adapterList = null;
            EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
            ArrayList<BlurParams> entryList = filterList;
            // The first group removes every LUT, fog and sketch effect
            for (BlurParams item : entryList) {
                FilterType type = item.filterType;
                if (type == FilterType.LUT || type == FilterType.FOGGED || type == FilterType.SKETCH) {
                    item.intensity = 0f;
                }
            }
            filterOptions.setExclusive(true);
            List viewList = layer.createTasks(entryList, filterOptions);
            if (viewList.size() == 1) {
                ((PhotoEditorActivity) host).processRequest((ViewController) viewList.get(0));
            } else if (viewList.size() > 1) {
                ((PhotoEditorActivity) host).onImagesSelected(viewList);
            }
            // Resets intensity to 1.0 directly and raises the suppress flag, because the following
            // setProgress(100) may not call back when progress is already 100.
            if (fxSession != null) {
                selectedIndex = -1;
                suppressProgressCallback = true;
                intensity = 1.0f;
                seekBar.setProgress(100);
                valueText.setText("100");
                seekBar.setEnabled(selectedIndex != -1);
                fxAdapter.setSelection(-1);
            }
        } else {
            coverRecyclerView.setVisibility(View.INVISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            fxRecyclerView.scrollToPosition(0);
            animateDetail(true);
            adapterList = groups;
            if (adapterList != null) {
                List list = ((ItemPage) adapterList.get(index)).pageItems;
                currentFxList = list;
                EditorSettingAdapter adapter = fxAdapter;
                // Items are replaced only for a non-empty list; otherwise the adapter keeps the
                // previous group's items.
                if (list != null && list.size() > 0) {
                    List adapterItems = adapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
            if (fxAdapter != null) {
                // Keeps the highlight only in the group that owns selectedIndex; other groups show
                // no selection.
                if (index == defaultGroupIndex) {
                    fxAdapter.setSelection(selectedIndex);
                } else {
                    fxAdapter.setSelection(-1);
                }
            }
            currentGroupIndex = index;
            // pageIndex holds the group's name string resource, set from FILTER_NAME_RES in
            // onViewCreated.
            int title = ((ItemPage) adapterList.get(index)).pageIndex;
            String displayName = getResources().getString(title);
            if ("BW".equals(displayName)) {
                titleText.setText(getResources().getString(R.string.editor_fx_black_white));
            } else {
                titleText.setText(displayName);
            }
            // The art group is recognised by its display name matching the filter_origin_art
            // string, not by its index.
            String names = getResources().getString(R.string.filter_origin_art);
            if (!TextUtils.isEmpty(names) && names.equals(displayName)) {
                artGroupActive = true;
                intensity = 0.5f;
                // Builds one default BlurParams per art type (sketch, then fog) and hands the
                // resulting tasks with those params to prepareEffects.
                ArrayList items = new ArrayList();
                for (FilterType type : artTypes) {
                    BlurParams item = new BlurParams();
                    item.setType(type);
                    items.add(item);
                }
                List viewList = ((PhotoEditorActivity) host).getActiveEditor().createTasks(items, filterOptions);
                ((PhotoEditorActivity) host).prepareEffects(viewList, items);
            } else {
                artGroupActive = false;
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 35 gives intensity 0.35.
        intensity = progress / 100f;
        // Only Single mode outside the art group renders on every change; other cases wait for
        // onStopTrackingTouch.
        if (!artGroupActive && ((PhotoEditorActivity) host).editorMode == EditMode.Single) {
            applyCurrentFilter();
        }
        if (fxSession != null && !suppressProgressCallback) {
            this.seekBar.setEnabled(selectedIndex != -1);
        }
        // Clearing the flag after each callback means only the first callback after it was raised
        // is skipped.
        valueText.setText("" + progress);
        suppressProgressCallback = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final progress and renders once for the cases that onProgressChanged skipped;
        // Single mode outside the art group has already rendered live.
        intensity = seekBar.getProgress() / 100f;
        if (artGroupActive) {
            applyFilterItem(currentFxItem);
        } else if (((PhotoEditorActivity) host).editorMode != EditMode.Single) {
            applyCurrentFilter();
        }
    }

    @Override
    public final void onClick(View view) {
        // Three buttons share this handler: Back closes the detail panel, OK commits and closes
        // the fragment, and Cancel restores the layer and closes it.
        int id = view.getId();
        if (id != R.id.editor_fxCancel) {
            if (id != R.id.editor_fxOk) {
                if (id == R.id.editor_detail_back) {
                    if (groupAdapter != null) {
                        // Back moves the group highlight to the group that owns the selection, not
                        // to the group that was being browsed.
                        int index = defaultGroupIndex;
                        FxPanelAdapter fxPanelAdapter = groupAdapter;
                        if (fxPanelAdapter.selectedIndex != index) {
                            groupAdapter.select(index);
                        }
                    }
                    titleText.setText(getResources().getString(R.string.fenvaro_filters));
                    // With no selection in group 0, the layer's image data is restored before the
                    // panel closes.
                    if (defaultGroupIndex == 0 && selectedIndex == -1 && host != null) {
                        EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
                        if (layer != null) {
                            List viewList = layer.getImageData();
                            ((PhotoEditorActivity) host).restoreViews(viewList, true);
                        }
                    }
                    animateDetail(false);
                }
            } else {
                if (host != null) {
                    // Passes false so that a changed filter is also applied through applyViews
                    // before the fragment is removed.
                    commitFilters(false);
                    ((PhotoEditorActivity) host).removeFragment(this);
                }
            }
        } else {
            if (host != null) {
                EditableLayer layer = ((PhotoEditorActivity) host).getActiveEditor();
                if (layer != null) {
                    List viewList = layer.getImageData();
                    ((PhotoEditorActivity) host).restoreViews(viewList, true);
                }
                ((PhotoEditorActivity) host).removeFragment(this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // host stays null unless the activity implements EditorHost; the theme, mode and history
        // are only read when it is set.
        if (activity instanceof EditorHost) {
            host = (EditorHost) activity;
        }
        if (host != null) {
            theme = ((PhotoEditorActivity) host).editorTheme;
            editMode = ((PhotoEditorActivity) host).editorMode;
            editorState = ((PhotoEditorActivity) host).getProcessingHistory();
        }
        // The white theme swaps to its own primary and secondary colours, and onViewCreated passes
        // them to the adapter and the views.
        if (theme == EditorTheme.WHITE) {
            primaryColor = getResources().getColor(R.color.editor_white_mode_color);
            secondaryColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_fragment_multiple_fx, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = view.findViewById(R.id.editor_fx_main);
        cancelButton = view.findViewById(R.id.editor_fxCancel);
        okButton = view.findViewById(R.id.editor_fxOk);
        fxRecyclerView = view.findViewById(R.id.editor_fxRecyclerView);
        titleText = view.findViewById(R.id.editor_fxTitle);
        getActivity();
        // Orientation 0 is horizontal, so the filter items scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        fxRecyclerView.setLayoutManager(layoutManager);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        coverRecyclerView = view.findViewById(R.id.editor_fxRecyclerView_cover);
        detailLayout = view.findViewById(R.id.editor_rl_detail);
        detailBackButton = view.findViewById(R.id.editor_detail_back);
        detailBackButton.setOnClickListener(this);
        seekBar = view.findViewById(R.id.editor_multiple_fx_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = view.findViewById(R.id.editor_multiple_fx_value);
        LinearLayoutCompat layoutCompat = view.findViewById(R.id.ll_layout_adjust);
        ArrayList groupList = groups;
        // Builds 12 groups from parallel FilterConstants arrays indexed by i. pageSize takes the
        // group icon and totalCount the group colour.
        for (int i = 0; i < 12; i++) {
            ItemPage itemPage = new ItemPage();
            itemPage.pageSize = FilterConstants.GROUP_ICONS[i];
            itemPage.pageIndex = FilterResources.FILTER_NAME_RES[i];
            itemPage.totalCount = FilterConstants.GROUP_COLORS[i];
            ArrayList items = new ArrayList();
            for (int j = 0; j < FilterConstants.ITEM_ICONS[i].length; j++) {
                StickerItem item = new StickerItem(FilterConstants.GROUP_COLORS[i]);
                item.iconRes = FilterConstants.ITEM_ICONS[i][j];
                // Item names are the group prefix followed by a three-digit number
                if (j < 9) {
                    item.separator = FilterConstants.ITEM_PREFIXES[i] + "10" + (j + 1);
                } else {
                    // Example: j=0 gives prefix+"101", j=8 gives prefix+"109", and j=9 gives
                    // prefix+"1"+"10", that is prefix+"110".
                    item.separator = FilterConstants.ITEM_PREFIXES[i] + "1" + (j + 1);
                }
                item.title = FilterConstants.ITEM_KEYS[i][j];
                item.lutRes = FilterConstants.ITEM_LUTS[i][j];
                item.index = FilterConstants.GROUP_COLORS[i];
                item.enabled = true;
                items.add(item);
            }
            // An item carrying only the group colour is inserted at position 0, so filter j of the
            // constants sits at adapter position j+1.
            StickerItem item = new StickerItem(FilterConstants.GROUP_COLORS[i]);
            items.add(0, item);
            itemPage.pageItems = items;
            // The art group is only offered when editing a single image
            if (FilterResources.FILTER_NAME_RES[i] == R.string.filter_origin_art) {
                if (editMode == EditMode.Single) {
                    groupList.add(itemPage);
                }
            } else {
                groupList.add(itemPage);
            }
        }
        // Seeds filterList with the current history step's layers. If a FILTERS step holds a
        // launcher, the group, the index and savedParams are restored from it. Otherwise a single
        // default LUT entry is prepared as a preview.
        if (host != null) {
            EditHistory editHistory = ((PhotoEditorActivity) host).getProcessingHistory();
            if (editHistory != null) {
                EditStep editModifyWork = editHistory.currentItem();
                filterList.addAll(editModifyWork.layers);
                EditStep mainEditAdjustValues = editHistory.findLastOf(ToolType.FILTERS);
                EffectSelection data = mainEditAdjustValues.launcher;
                if (data != null) {
                    groupIndex = data.group;
                    defaultGroupIndex = groupIndex;
                    selectedIndex = data.index;
                    BlurParams previous = mainEditAdjustValues.curve;
                    if (previous != null) {
                        savedParams.intensity = previous.intensity;
                        savedParams.setType(previous.filterType);
                        savedParams.effectMode = previous.effectMode;
                        savedParams.colorSketch = previous.colorSketch;
                        savedParams.lutRes = previous.lutRes;
                    }
                    // The stored group and index are looked up in the rebuilt group list, so they
                    // only match while the group order is the same as when they were saved.
                    if (groupIndex >= 0 && selectedIndex >= 0) {
                        currentFxItem = (StickerItem) ((ItemPage) groupList.get(groupIndex)).pageItems.get(selectedIndex);
                    }
                } else {
                    ArrayList layers = new ArrayList();
                    BlurParams layer = new BlurParams();
                    layer.setType(FilterType.LUT);
                    layers.add(layer);
                    List viewList = ((PhotoEditorActivity) host).getActiveEditor().createTasks(layers, filterOptions);
                    ((PhotoEditorActivity) host).prepareEffects(viewList, layers);
                }
            }
        }
        getActivity();
        LinearLayoutManager coverLayoutManager = new LinearLayoutManager(null, 0, false);
        coverRecyclerView.setLayoutManager(coverLayoutManager);
        groupAdapter = new FxPanelAdapter(getContext(), groupList);
        coverRecyclerView.setAdapter(groupAdapter);
        groupAdapter.listener = this;
        // The item adapter starts with group 0's items and is refilled by onSelected.
        fxAdapter = new EditorSettingAdapter(getActivity(), ((ItemPage) groupList.get(0)).pageItems);
        fxAdapter.theme = theme;
        fxAdapter.whiteModeColor = primaryColor;
        fxAdapter.whiteColor = secondaryColor;
        fxRecyclerView.setAdapter(fxAdapter);
        fxAdapter.extraData = this;
        if (host != null) {
            fxSession = ((PhotoEditorActivity) host).editorBridge;
        }
        // The seek bar is enabled only when a selection was restored, and it starts at 100.
        if (fxSession != null) {
            seekBar.setEnabled(selectedIndex != -1);
            suppressProgressCallback = true;
            seekBar.setProgress(100);
            valueText.setText("100");
        }
        // Passes the restored group index to the group adapter.
        groupAdapter.select(groupIndex);
        // Any theme other than DEFAULT recolours the background, buttons and title, and swaps the
        // back icon.
        if (theme != EditorTheme.DEFAULT) {
            rootLayout.setBackgroundColor(secondaryColor);
            cancelButton.setColorFilter(primaryColor);
            okButton.setColorFilter(primaryColor);
            titleText.setTextColor(primaryColor);
            detailBackButton.setImageResource(R.mipmap.ic_style_default_filter_back_white);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (fxSession != null) {
            fxSession = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Starts with no selection (-1), no detail group (-1), group 0 as default, full intensity and
     * black/white colours. The lists and params objects are created once here and reused for the
     * fragment's lifetime.
     */
    public MultipleFxFragment() {
        artTypes = new FilterType[]{FilterType.SKETCH, FilterType.FOGGED};
        groups = new ArrayList();
        currentGroupIndex = -1;
        defaultGroupIndex = 0;
        selectedIndex = -1;
        groupIndex = 0;
        intensity = 1.0f;
        suppressProgressCallback = false;
        primaryColor = Color.BLACK;
        secondaryColor = Color.WHITE;
        artGroupActive = false;
        filterList = new ArrayList();
        tempParams = new BlurParams();
        savedParams = new BlurParams();
        filterOptions = new AdRequestConfig(1);
    }
}

/*
 * Observes LiveData lists for the cutout-background screen and copies them into a
 * CutoutBackgroundFragment. Kind 0 handles background lists of AudioModel, kind 1 handles the
 * hot-stencil list of VideoModel, and any other kind handles the regular stencil list through
 * handleResult. Each path replaces the fragment's item list, gives it to the matching
 * StencilAdapter, and tries to restore a selection by selectedFileName or by lastSelectedIndex.
 * The fragment's showHotStencils, pendingReset and loadingFlag fields decide which path acts, and
 * these paths read and change them.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import editor.adapter.StencilAdapter;
import media.model.AudioModel;
import media.model.VideoModel;
import checks.ParamChecks;

public final class ResultObserver implements Observer {

    /**
     * 0 for backgrounds, 1 for hot stencils, any other value for regular stencils.
     */
    public final int kind;

    public final CutoutBackgroundFragment fragment;

    public ResultObserver(CutoutBackgroundFragment cutoutBackgroundFragment, int i) {
        this.kind = i;
        this.fragment = cutoutBackgroundFragment;
    }

    /**
     * Handles regular stencil results and does nothing while showHotStencils is set. Kind 1 acts
     * only when that flag is set, so for a given flag value only one of them fills stencilItems.
     */
    private final void handleResult(Object obj) {
        List arrayList = (List) obj;
        int i = CutoutBackgroundFragment.ZERO;
        ParamChecks.e("this$0", this.fragment);
        // A null list or hot-stencil mode returns before pendingReset is cleared, so a pending
        // reset carries over to the next result.
        if (arrayList == null || this.fragment.showHotStencils) {
            return;
        }
        // An empty stencil list or a pending reset triggers a full load. The items are replaced,
        // the adapter is given them, and the highlight is matched by selectedFileName.
        if (this.fragment.stencilItems.size() == 0 || this.fragment.pendingReset) {
            this.fragment.downloadStencils(arrayList);
            this.fragment.stencilItems.clear();
            this.fragment.stencilItems.addAll(arrayList);
            StencilAdapter stencilAdapter = this.fragment.mStencilAdapter;
            ParamChecks.b(stencilAdapter);
            stencilAdapter.setItems(this.fragment.stencilItems);
            StencilAdapter stencilAdapter2 = this.fragment.mStencilAdapter;
            ParamChecks.b(stencilAdapter2);
            stencilAdapter2.selectItem(this.fragment.findStencilIndex(this.fragment.selectedFileName));
        } else if (((VideoModel) arrayList.get(0)).codec.equals(this.fragment.lastBackgroundName)) {
            this.fragment.downloadStencils(arrayList);
            this.fragment.stencilItems.clear();
            this.fragment.stencilItems.addAll(arrayList);
            ArrayList arrayList2 = this.fragment.stencilItems;
            boolean z;
            // The title search holds the fragment's monitor, so it does not overlap other code
            // that synchronizes on the fragment.
            synchronized (this.fragment) {
                Iterator it = arrayList2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = false;
                        break;
                    } else if (((VideoModel) it.next()).title.equals(this.fragment.lastStencilName)) {
                        z = true;
                        break;
                    }
                }
            }
            // lastSelectedIndex is checked against both ends of the new list before the lookup.
            if (z && this.fragment.lastSelectedIndex >= 0 && this.fragment.lastSelectedIndex < this.fragment.stencilItems.size()) {
                // Example: with 6 items and lastSelectedIndex 4, the fifth stencil is selected
                // unless its width is 1. loadingFlag is cleared only when the title was found and
                // the index fit.
                VideoModel videoModel = (VideoModel) this.fragment.stencilItems.get(this.fragment.lastSelectedIndex);
                if (videoModel != null && videoModel.width != 1) {
                    this.fragment.selectStencil(videoModel);
                }
                this.fragment.loadingFlag = false;
            }
        }
        // Reached after a full load, an accepted refresh and a rejected result alike.
        this.fragment.pendingReset = false;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List arrayList4 = (List) obj;
                int i3 = CutoutBackgroundFragment.ZERO;
                CutoutBackgroundFragment cutoutBackgroundFragment2 = this.fragment;
                ParamChecks.e("this$0", cutoutBackgroundFragment2);
                // Unlike handleResult, a null list still falls through to clear pendingReset
                // below.
                if (arrayList4 != null) {
                    // Same full-load rule as for stencils: an empty background list or a pending
                    // reset replaces everything and reselects by selectedFileName.
                    if (cutoutBackgroundFragment2.backgroundItems.size() == 0 || cutoutBackgroundFragment2.pendingReset) {
                        cutoutBackgroundFragment2.downloadBackgrounds(arrayList4);
                        cutoutBackgroundFragment2.backgroundItems.clear();
                        cutoutBackgroundFragment2.backgroundItems.addAll(arrayList4);
                        StencilAdapter stencilAdapter3 = cutoutBackgroundFragment2.mBackgroundAdapter;
                        ParamChecks.b(stencilAdapter3);
                        stencilAdapter3.setItems(cutoutBackgroundFragment2.backgroundItems);
                        StencilAdapter stencilAdapter4 = cutoutBackgroundFragment2.mBackgroundAdapter;
                        ParamChecks.b(stencilAdapter4);
                        stencilAdapter4.selectItem(cutoutBackgroundFragment2.findStencilIndex(cutoutBackgroundFragment2.selectedFileName));
                    } else if (((AudioModel) arrayList4.get(0)).genre.equals(cutoutBackgroundFragment2.lastBackgroundName)) {
                        cutoutBackgroundFragment2.downloadBackgrounds(arrayList4);
                        cutoutBackgroundFragment2.backgroundItems.clear();
                        cutoutBackgroundFragment2.backgroundItems.addAll(arrayList4);
                        StencilAdapter stencilAdapter5 = cutoutBackgroundFragment2.mBackgroundAdapter;
                        ParamChecks.b(stencilAdapter5);
                        stencilAdapter5.setItems(cutoutBackgroundFragment2.backgroundItems);
                        ArrayList arrayList5 = cutoutBackgroundFragment2.backgroundItems;
                        boolean z2;
                        synchronized (cutoutBackgroundFragment2) {
                            Iterator it2 = arrayList5.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    z2 = false;
                                    break;
                                } else if (((AudioModel) it2.next()).title.equals(cutoutBackgroundFragment2.lastStencilName)) {
                                    z2 = true;
                                    break;
                                }
                            }
                        }
                        if (z2) {
                            // Here loadingFlag is cleared as soon as the title is found, before
                            // the index is checked. The stencil path clears it only after a valid
                            // index.
                            cutoutBackgroundFragment2.loadingFlag = false;
                            // lastSelectedIndex is checked against the refreshed list before the lookup.
                            int i4 = cutoutBackgroundFragment2.lastSelectedIndex;
                            if (i4 >= 0 && i4 < cutoutBackgroundFragment2.backgroundItems.size()) {
                                AudioModel audioModel = (AudioModel) cutoutBackgroundFragment2.backgroundItems.get(i4);
                                // An item whose trackNumber is 1 is never selected.
                                if (audioModel.trackNumber != 1) {
                                    cutoutBackgroundFragment2.selectBackground(audioModel);
                                }
                            }
                        }
                    }
                }
                cutoutBackgroundFragment2.pendingReset = false;
                return;
            case 1:
                List arrayList = (List) obj;
                int i = CutoutBackgroundFragment.ZERO;
                int i2;
                CutoutBackgroundFragment cutoutBackgroundFragment = this.fragment;
                ParamChecks.e("this$0", cutoutBackgroundFragment);
                // Hot-stencil results are used only in hot-stencil mode; otherwise they are
                // dropped without touching pendingReset.
                if (cutoutBackgroundFragment.showHotStencils) {
                    ParamChecks.d("it", arrayList);
                    // downloadStencils receives the full, unfiltered result.
                    cutoutBackgroundFragment.downloadStencils(arrayList);
                    ArrayList arrayList2 = cutoutBackgroundFragment.stencilItems;
                    if (arrayList2 != null) {
                        ArrayList arrayList3 = new ArrayList();
                        // Only items with drm set are kept. Example: 5 results with 2 flagged
                        // leave stencilItems holding those 2. A lastSelectedIndex of 3 is then out
                        // of range, so no restore happens and loadingFlag stays true.
                        for (Object obj2 : arrayList) {
                            if (((VideoModel) obj2).drm) {
                                arrayList3.add(obj2);
                            }
                        }
                        arrayList2.clear();
                        arrayList2.addAll(arrayList3);
                    }
                    StencilAdapter stencilAdapter = cutoutBackgroundFragment.mStencilAdapter;
                    ParamChecks.b(stencilAdapter);
                    stencilAdapter.setItems(arrayList2);
                    if (cutoutBackgroundFragment.loadingFlag && (i2 = cutoutBackgroundFragment.lastSelectedIndex) >= 0 && i2 < arrayList2.size()) {
                        VideoModel videoModel2 = (VideoModel) arrayList2.get(cutoutBackgroundFragment.lastSelectedIndex);
                        if (videoModel2 != null && videoModel2.width != 1) {
                            cutoutBackgroundFragment.selectStencil(videoModel2);
                        }
                        cutoutBackgroundFragment.loadingFlag = false;
                    }
                    StencilAdapter stencilAdapter2 = cutoutBackgroundFragment.mStencilAdapter;
                    ParamChecks.b(stencilAdapter2);
                    // After the optional restore, the adapter's highlight is set from
                    // selectedFileName.
                    stencilAdapter2.selectItem(cutoutBackgroundFragment.findStencilIndex(cutoutBackgroundFragment.selectedFileName));
                    return;
                }
                return;
            default:
                handleResult(obj);
                return;
        }
    }
}

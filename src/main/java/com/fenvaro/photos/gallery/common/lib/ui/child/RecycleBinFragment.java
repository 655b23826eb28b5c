/*
 * Shows the recycle bin through LoadMediaSectionAction, with a hint built from a string resource
 * and a count that depends on the Android version. onViewReady fills the hint, marks the bottom
 * control bar as a recycler and sets the title, and onListUpdated shows the hint only when the
 * list is not empty. onActivityResult acts on confirmed results for two request codes, using
 * selectedItems2 from the base class.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import checks.ParamChecks;
import app.util.StorageUtil;

import com.fenvaro.photos.gallery.common.lib.ui.base.GalleryActionListener;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.InsertMediaListCoroutineKt;
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadMediaSectionAction;
import com.fenvaro.photos.gallery.common.lib.viewmodel.ResetMediaItemsCoroutineKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;


import photo.gallery.editor.R;

public class RecycleBinFragment extends AlbumChildFragment {
    public AppCompatTextView permanentlyDeleteHint;
    public final String spanCountKey = "key-span-count";

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_recycler_bin;
    }

    @Override
    public final void onViewReady(View view) {
        ParamChecks.requireParam("view", view);
        super.onViewReady(view);
        View v1 = view.findViewById(R.id.cgallery_recycleBin_hint);
        ParamChecks.requireValue("view.findViewById(R.id.cgallery_recycleBin_hint)", v1);
        permanentlyDeleteHint = (AppCompatTextView) v1;
        // Android 11 or later passes "30" into the hint string, earlier versions "15".
        String value = StorageUtil.isAndroid11OrLater() ? "30" : "15";
        TextView hintView = permanentlyDeleteHint;
        if (hintView == null) {
            ParamChecks.throwUninitialized("mPermanentlyDeleteHint");
            throw null;
        }
        hintView.setText(this.getString(R.string.other_project_photos_trash_ui_trash_info, value));
        getBottomControlBar().setRecycler(true);
        getTitle().setText(R.string.simple_gallery_recycle_bin);
    }

    @Override
    public final void reloadData() {
        GalleryViewModel viewModel = this.getViewModel();
        int backgroundColor = getAdStepLength();
        int colorPosition = getAdSpanCount();
        boolean z = getFragmentType() == 1;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadMediaSectionAction(viewModel, 1, z, backgroundColor, colorPosition).invoke(continuation));
    }

    @Override
    public final GalleryActionListener getMediaCallback() {
        return actionHelper;
    }

    @Override
    public final void onListUpdated(List list) {
        ParamChecks.requireParam("list", list);
        super.onListUpdated(list);
        View hintView;
        // Shown for any non-empty list on every Android version, unlike the private screen, which
        // also checks the version.
        if (!((Collection) list).isEmpty()) {
            hintView = permanentlyDeleteHint;
            if (hintView == null) {
                ParamChecks.throwUninitialized("mPermanentlyDeleteHint");
                throw null;
            }

            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView = permanentlyDeleteHint;
            if (hintView == null) {
                ParamChecks.throwUninitialized("mPermanentlyDeleteHint");
                throw null;
            }

            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            // Read once before the branches; requireParam fails if it is null before either launch
            // uses it.
            final ArrayList mediaItems = this.selectedItems2;
            if (requestCode != 2) {
                if (requestCode != 7) {
                    return;
                }
                if (StorageUtil.isAndroid11OrLater()) {
                    GalleryViewModel viewModel = getViewModel();
                    ParamChecks.requireParam("mediaItems", mediaItems);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ResetMediaItemsCoroutineKt.resetMediaItemsCoroutine(viewModel, mediaItems, continuation));
                    GalleryViewModel viewModel2 = getViewModel();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> InsertMediaListCoroutineKt.insertMediaListCoroutine(viewModel2, mediaItems, continuation));
                    this.exitSelectMode();
                }
            } else if (StorageUtil.isAndroid11OrLater()) {
                GalleryViewModel viewModel = getViewModel();
                ParamChecks.requireParam("mediaItems", mediaItems);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.DeleteMediaItemsContinuationKt.deleteMediaItemsContinuation(viewModel, mediaItems, continuation));
                this.exitSelectMode();
            }

        }
    }

    public final GalleryActionListener actionHelper;

    {
        // Built with code 2 where the private screen uses 1, and built at construction, so
        // getMediaCallback can return it from then on.
        actionHelper = new GalleryActionListener(this, 2);
    }

    public static final int DEFAULT_FLAGS3 = 0;
}

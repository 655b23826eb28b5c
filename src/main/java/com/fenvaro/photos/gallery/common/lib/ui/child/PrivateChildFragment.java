/*
 * Shows the private media list, reusing the album screen's view binding but replacing its layout,
 * title, load action and media callback. onViewReady sets a fixed title and marks the bottom
 * control bar as private, and reloadData loads through LoadMediaGroupAction without reading any
 * album. onListUpdated shows the privacy hint only on Android 11 or later when the list is not
 * empty, and onResume may show a privacy tips dialog each time the screen returns.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import checks.ParamChecks;
import dialog.PrivacyTipsDialog;
import app.prefs.SecurePrefs;
import app.util.StorageUtil;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.common.lib.ui.base.GalleryActionListener;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadMediaGroupAction;

import java.util.Collection;
import java.util.List;


import photo.gallery.editor.R;

public class PrivateChildFragment extends AlbumChildFragment {
    public AppCompatTextView privacyHint;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_private;
    }

    @Override
    public final void onViewReady(View view) {
        ParamChecks.requireParam("view", view);
        super.onViewReady(view);
        // Replaces any album name the parent set, so the title is the same whatever album was
        // passed in.
        getTitle().setText(R.string.cloud_share_private);
        View v1 = view.findViewById(R.id.cgallery_privacy_hint);
        ParamChecks.requireValue("view.findViewById(R.id.cgallery_privacy_hint)", v1);
        privacyHint = (AppCompatTextView) v1;
        getBottomControlBar().setPrivate(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context context = getContext();
        // The tips dialog shows on Android 11 or later each time the screen resumes, until the
        // key_privacy_tips preference is true; the dialog's button sets it.
        if (context != null && StorageUtil.isAndroid11OrLater() && !SecurePrefs.getInstance(context).defaultPrefs.getBoolean("key_privacy_tips", false)) {
            new PrivacyTipsDialog(context).show();
        }
    }

    @Override
    public final void reloadData() {
        GalleryViewModel viewModel = this.getViewModel();
        int backgroundColor = getAdStepLength();
        int colorPosition = getAdSpanCount();
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadMediaGroupAction(viewModel, 1, false, backgroundColor, colorPosition).invoke(continuation));
    }

    public final GalleryActionListener actionHelper;

    @Override
    public final GalleryActionListener getMediaCallback() {
        return actionHelper;
    }

    @Override
    public final void onListUpdated(List list) {
        ParamChecks.requireParam("list", list);
        super.onListUpdated(list);
        View hintView;
        // An empty list, or any list before Android 11, hides the hint; e.g. a list of 2 items on
        // Android 10 leaves it hidden. The hint must already be bound by onViewReady, or
        // throwUninitialized is called.
        if (StorageUtil.isAndroid11OrLater() && !((Collection) list).isEmpty()) {
            hintView = privacyHint;
            if (hintView == null) {
                ParamChecks.throwUninitialized("mPrivacyHint");
                throw null;
            }

            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView = privacyHint;
            if (hintView == null) {
                ParamChecks.throwUninitialized("mPrivacyHint");
                throw null;
            }

            hintView.setVisibility(View.GONE);
        }
    }

    public final DetailActionDispatcher selectCallback2 = new DetailActionDispatcher(1, this);
    public static final int DEFAULT_FLAGS2 = 0;

    {
        // The listener is built in an instance initialiser so that getMediaCallback never returns
        // null after construction.
        actionHelper = new GalleryActionListener(this, 1);
    }
}

/*
 * Action bar for album select mode that turns rename, delete and mark-top clicks into work on the
 * fragment held by the AlbumSelectListener callback. Views are bound in onFinishInflate. onClick
 * then reads that fragment's selectedAlbums, notifyOnChange and pendingTopAlbums to decide what to
 * act on. With no callback set, every click is ignored.
 */
package com.fenvaro.photos.gallery.common.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.c_2;
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumListRefresher;
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumRenameHandler;
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumSelectListener;
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.AlbumItemActionJob;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.google.android.gms.internal.consent_sdk.y_2;

import java.util.ArrayList;



import photo.gallery.editor.R;

import checks.ParamChecks;

public final class SelectAlbumControlBar extends LinearLayout implements View.OnClickListener {
    /**
     * These view fields stay null until onFinishInflate runs, so nothing should touch them from
     * the constructor.
     */
    public View renameView;
    public View deleteView;
    public View markTopView;
    public ViewGroup renameLayout;
    public ViewGroup deleteLayout;
    public ViewGroup markTopLayout;

    /**
     * Set through setMCallback; onClick reaches the fragment only through this object's fragment
     * field.
     */
    public AlbumSelectListener callback;

    public SelectAlbumControlBar(Context context) {
        this(context, null);
    }

    public SelectAlbumControlBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SelectAlbumControlBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each id goes through the not-null check before it is stored. The three layout views are
        // cast to ViewGroup and take this bar as their click listener; the plain views get no
        // listener.
        View view = this.findViewById(R.id.select_rename_view);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_rename_view)", view);
        this.renameView = view;
        view = this.findViewById(R.id.select_delete_view);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_delete_view)", view);
        this.deleteView = view;
        view = this.findViewById(R.id.select_mark_top_view);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_mark_top_view)", view);
        this.markTopView = view;
        view = this.findViewById(R.id.select_rename_layout);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_rename_layout)", view);
        this.renameLayout = (ViewGroup) view;
        this.renameLayout.setOnClickListener(this);
        view = this.findViewById(R.id.select_delete_layout);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_delete_layout)", view);
        this.deleteLayout = (ViewGroup) view;
        this.deleteLayout.setOnClickListener(this);
        view = this.findViewById(R.id.select_mark_top_layout);
        ParamChecks.checkExpressionValueIsNotNull("findViewById(R.id.select_mark_top_layout)", view);
        this.markTopLayout = (ViewGroup) view;
        this.markTopLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches no branch below, so the click is dropped.
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId == R.id.select_rename_layout) {
            if (this.callback != null) {
                BaseAlbumFragment fragment = ((AlbumSelectListener) this.callback).fragment;
                // 重命名第一个选中的相册
                if (fragment.selectedAlbums.size() > 0) {
                    // An empty selection skips this. With several albums selected, only the one at
                    // index 0 goes to y_2.Q, together with an AlbumRenameHandler for the same
                    // fragment and item.
                    AlbumItem item = (AlbumItem) fragment.selectedAlbums.get(0);
                    Context context = fragment.getContext();
                    // getContext is null when the fragment is not attached to a host, and in that
                    // case the rename is skipped without any message.
                    if (context != null) {
                        y_2.Q(context, item, new AlbumRenameHandler(fragment, item));
                    }
                }
            }
        } else if (viewId != null && viewId == R.id.select_delete_layout) {
            if (this.callback != null) {
                BaseAlbumFragment fragment = ((AlbumSelectListener) this.callback).fragment;
                // As with rename, a detached fragment makes this a no-op. AlbumListRefresher is
                // handed the fragment alongside the list.
                Context context = fragment.getContext();
                if (context != null) {
                    // Deletion acts on fragment.notifyOnChange, not on selectedAlbums, so that field
                    // must be current before this click.
                    y_2.P(context, fragment.notifyOnChange, new AlbumListRefresher(fragment));
                }
            }
        } else if (viewId != null && viewId == R.id.select_mark_top_layout && this.callback != null) {
            BaseAlbumFragment fragment = ((AlbumSelectListener) this.callback).fragment;
            // The pending list is rebuilt from scratch on each click, so albums left from an
            // earlier mark-top click never carry over.
            fragment.pendingTopAlbums.clear();
            ArrayList pendingTopAlbums = fragment.pendingTopAlbums;
            pendingTopAlbums.addAll(fragment.selectedAlbums);
            // 置顶第一个选中的相册
            if (!pendingTopAlbums.isEmpty()) {
                GalleryViewModel viewModel = fragment.getViewModel();
                AlbumItem item = (AlbumItem) pendingTopAlbums.get(0);
                // The job for the first pending album runs in the view model's coroutine scope, so
                // it is cancelled if that view model is cleared. This method returns before the
                // job finishes.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new AlbumItemActionJob(viewModel, item).invoke(continuation));
            }
            // Select mode is left even when nothing was selected and no job started. The copy into
            // pendingTopAlbums is made first, so it keeps the selection whatever this call does
            // with selectedAlbums.
            fragment.exitSelectMode();
        }

    }

    public final AlbumSelectListener getMCallback() {
        return this.callback;
    }

    /**
     * Passing null turns every button into a no-op, because each branch of onClick checks the
     * callback first.
     */
    public final void setMCallback(AlbumSelectListener callback) {
        this.callback = callback;
    }
}

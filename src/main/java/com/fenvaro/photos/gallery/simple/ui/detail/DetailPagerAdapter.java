/*
 * Supplies ViewPager2 with one DetailItemFragment per MediaItem in detailList, using each item's
 * mediaId as the page id. detailList is held by reference, so a caller's changes show at once in
 * getItemCount, getItemId and createFragment, while containsItem reflects them only after
 * refreshIds. Each new fragment gets its item in the arguments bundle, and the shared
 * pagerCallback and dismiss listener as plain fields.
 */
package com.fenvaro.photos.gallery.simple.ui.detail;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

import checks.ParamChecks;

import app.dismiss.ScaleCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 图片详情-预览图片Fragment列表Adapter
 */
public final class DetailPagerAdapter extends FragmentStateAdapter {

    public final List detailList;
    public final DetailUiHelper pagerCallback;
    public final ScaleCallback onDismissListener;
    public final ArrayList ids;

    public DetailPagerAdapter(@NotNull FragmentManager fm, @NotNull Lifecycle lifecycle, @NotNull ArrayList detailList, @NotNull DetailUiHelper pagerCallback, @NotNull DetailActionDispatcher onDismissListener) {
        super(fm, lifecycle);
        ParamChecks.checkNotNullParameter("lifecycle", lifecycle);
        ParamChecks.checkNotNullParameter("detailList", detailList);
        ParamChecks.checkNotNullParameter("pagerCallback", pagerCallback);
        ParamChecks.checkNotNullParameter("onDismissListener", onDismissListener);
        this.detailList = detailList;
        this.pagerCallback = pagerCallback;
        this.onDismissListener = onDismissListener;
        // ids mirrors the item ids of detailList and must be rebuilt with refreshIds whenever the
        // list changes, or containsItem will give stale answers.
        ids = new ArrayList();
        refreshIds();
    }

    public final void refreshIds() {
        ids.clear();
        // A null element in detailList throws here; the error is logged and ids is left cleared,
        // so containsItem returns false for every id.
        try {
            Iterable<MediaItem> iterable = detailList;
            // Ids are gathered in a separate list first, so a failure partway through adds none of
            // them rather than a partial prefix.
            ArrayList collection = new ArrayList(detailList.size());
            for (MediaItem mediaItem : iterable) {
                collection.add(Long.valueOf(mediaItem.mediaId));
            }
            ids.addAll(collection);
        } catch (NullPointerException e) {
            Log.e("DetailPagerAdapter", "refreshIds: " + e);
        }
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position maps to -1; e.g. with three items, positions 0 to 2 give their
        // media ids and position 3 gives -1.
        return position >= 0 && position < detailList.size() ? ((MediaItem) detailList.get(position)).mediaId : -1;
    }

    @Override
    public boolean containsItem(long itemId) {
        // itemId is boxed to a Long for the lookup, matching the boxed ids stored by refreshIds;
        // the search is linear in the list size.
        return ids.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int defaultIndex = DetailItemFragment.DEFAULT_INDEX;
        // position must lie within detailList, or get throws.
        MediaItem mediaItem = (MediaItem) detailList.get(position);
        ParamChecks.checkNotNullParameter("mediaItem", mediaItem);
        DetailUiHelper pagerCallback = this.pagerCallback;
        ParamChecks.checkNotNullParameter("pagerCallback", pagerCallback);
        ScaleCallback onDismissListener = this.onDismissListener;
        ParamChecks.checkNotNullParameter("onDismissListener", onDismissListener);
        DetailItemFragment fragment = new DetailItemFragment();
        // Only the item goes into the arguments bundle; pagerCallback and dismissListener are set
        // on the instance, and DetailItemFragment checks pagerCallback for null wherever it uses
        // it.
        fragment.pagerCallback = pagerCallback;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaItem", mediaItem);
        fragment.setArguments(bundle);
        fragment.dismissListener = onDismissListener;
        return fragment;
    }
}

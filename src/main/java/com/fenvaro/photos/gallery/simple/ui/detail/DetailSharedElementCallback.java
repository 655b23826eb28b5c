package com.fenvaro.photos.gallery.simple.ui.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import java.util.List;
import java.util.Map;

/**
 * Pairs the picture that flies between the grid and the detail pager. Mode 0 (the detail screen's
 * enter and return) maps the shared name to the poster of the page now shown; mode 1 (the grid's
 * exit and reenter) maps it to the thumbnail of the item the detail screen closed on. Both views
 * carry the item id as their transition name.
 */
public final class DetailSharedElementCallback extends SharedElementCallback {

    public final int mode;
    public final Fragment fragment;

    public DetailSharedElementCallback(int mode, @NonNull Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onMapSharedElements(@NonNull List<String> names, @NonNull Map<String, View> sharedElements) {
        View target = null;
        String name = null;
        if (mode == 0) {
            DetailBaseFragment detail = (DetailBaseFragment) fragment;
            MediaItem item = detail.getCurrentItem();
            DetailItemFragment page = detail.getCurrentPageFragment();
            if (item != null && page != null) {
                name = String.valueOf(item.mediaId);
                target = page.mImageView;
            }
        } else {
            BaseMediaFragment grid = (BaseMediaFragment) fragment;
            RecyclerView recyclerView = grid.getRecyclerView();
            int position = grid.lastPosition;
            List<?> current = grid.getAdapter().getCurrentList();
            if (recyclerView != null && position >= 0 && position < current.size()) {
                Object item = current.get(position);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (item instanceof MediaItem && holder != null) {
                    name = String.valueOf(((MediaItem) item).mediaId);
                    target = findByTransitionName(holder.itemView, name);
                    if (target == null) {
                        target = holder.itemView;
                    }
                }
            }
        }
        if (target == null || name == null) {
            return;
        }
        names.clear();
        names.add(name);
        sharedElements.clear();
        sharedElements.put(name, target);
    }

    private static View findByTransitionName(View view, String name) {
        if (name.equals(view.getTransitionName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByTransitionName(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

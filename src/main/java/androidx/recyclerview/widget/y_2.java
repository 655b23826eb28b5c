package androidx.recyclerview.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * The scroll listener of the shop and cutout lists: while a list flings, its fragment's image
 * loads are paused, and they resume once the list is idle. kind tells the lists apart (2 cutout
 * shapes, 3 free stickers, 4 posters, 5 splicing, 6 sticker groups).
 */
public final class y_2 extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Fragment fragment;

    public y_2(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (fragment.getContext() == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(fragment).pauseRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(fragment).resumeRequests();
        }
    }
}

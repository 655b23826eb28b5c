/*
 * Inflates list item holders ahead of the scroll so views are ready before their rows appear. Each
 * scroll compares the first visible position, the visible span and the item count with the last
 * values seen. When the first position moved, it preloads a window of preloadDistance positions
 * past the last visible item going forward, or before the first visible item going back. Each
 * position's view type picks a layout, and a coroutine on the default dispatcher inflates it.
 * holderCache holds one ViewHolderPool per view type, whose capacity stops further inflation.
 */
package com.fenvaro.photos.gallery.simple.ui;

import app.gallery.adapter2.MediaAdapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

import java.util.LinkedHashMap;



import photo.gallery.editor.R;

public final class MediaPreloadScrollListener extends RecyclerView.OnScrollListener {

    public final ItemTypeSource typeSource;

    public final int preloadDistance;

    public final LifecycleCoroutineScope scope;

    /**
     * Keyed by boxed view type, valued by ViewHolderPool. preloadHolder looks it up with the int
     * type, which autoboxes to match.
     */
    public final LinkedHashMap holderCache;

    public final LayoutInflater layoutInflater;

    /**
     * Starting at -1 makes the first scroll count as forward: a first position of 0 is greater
     * than -1.
     */
    public int lastFirstPosition = -1;

    public int lastVisibleSpan = -1;

    public int itemCount;

    /**
     * The bounds of the last window handled. A forward window starts no earlier than preloadedEnd,
     * which skips positions already done.
     */
    public int preloadedEnd;

    public int preloadedStart;

    public boolean preloadEnabled = true;

    public MediaPreloadScrollListener(Context context, MediaAdapter mediaAdapter, int preloadDistance, LifecycleCoroutineScope scope) {
        this.typeSource = mediaAdapter;
        this.preloadDistance = preloadDistance;
        this.scope = scope;
        this.holderCache = new LinkedHashMap();
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        preloadForScroll(recyclerView);
    }

    public final void preloadHolder(int position) {
        ItemTypeSource itemTypeSource = this.typeSource;
        int itemViewType = ((MediaAdapter) itemTypeSource).getItemViewType(position);
        LinkedHashMap linkedHashMap = this.holderCache;
        // Nothing more is inflated once the pool for this view type is full.
        if (linkedHashMap.get(itemViewType) != null) {
            ViewHolderPool viewHolderPool = (ViewHolderPool) linkedHashMap.get(itemViewType);
            if (viewHolderPool == null || viewHolderPool.size >= viewHolderPool.maxPoolSize) {
                return;
            }
        }
        // View types outside 4 to 8 keep -1 and nothing is inflated for them.
        int layoutId = -1;
        switch (itemViewType) {
            case 4:
                layoutId = R.layout.holder_native_item;
                break;
            case 5:
                layoutId = R.layout.holder_media_item_video;
                break;
            case 6:
                layoutId = R.layout.holder_media_item_image;
                break;
            case 7:
                layoutId = R.layout.holder_media_item_image_with_small_icon;
                break;
            case 8:
                layoutId = R.layout.holder_media_item_video_with_small_icon;
                break;
        }
        if (layoutId > 0) {
            LifecycleCoroutineScope lifecycleCoroutineScopeImpl = this.scope;
            final int inflateLayoutId = layoutId;
            kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            // Inflation runs on Dispatchers.Default, off the main thread. The lifecycle scope
            // cancels pending work when its lifecycle is destroyed.
            kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new AsyncInflateSuspend(this, inflateLayoutId, itemViewType).inflateViewHolder(continuation));
        }
    }

    // Preloads holders between the already preloaded range and the target position.
    public final void preloadInDirection(int position, boolean forward) {
        int step = this.preloadDistance;
        if (!forward) {
            step = -step;
        }
        int target = position + step;
        // Forward example: distance 10, position 25, preloadedEnd 20, itemCount 100 gives target
        // 35, start max(20,25)=25 and end 35, so positions 25 to 34 are preloaded. Both bounds are
        // clamped to itemCount.
        int start = Math.min(this.itemCount, Math.max(0, position < target ? Math.max(this.preloadedEnd, position) : target));
        // Backward example: position 10, target 0, preloadedStart 25 gives start 0 and end
        // min(25,10)=10, so positions 9 down to 0 are preloaded.
        int end = Math.min(this.itemCount, position < target ? target : Math.min(this.preloadedStart, position));
        if (position < target) {
            for (int index = start; index < end; index++) {
                preloadHolder(index);
            }
        } else {
            // Going back, the loop starts at the position nearest the screen, so that holder is
            // queued first.
            for (int index = end - 1; start <= index; index--) {
                preloadHolder(index);
            }
        }
        // Both bounds are replaced after every call, so a backward window overwrites the forward
        // one.
        this.preloadedStart = start;
        this.preloadedEnd = end;
    }

    public final void preloadForScroll(RecyclerView recyclerView) {
        // The cast fails for layout managers that are not a LinearLayoutManager or one of its
        // subclasses.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        ParamChecks.checkNotNull(layoutManager);
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // For first 20 and last 25 this is 5, and a forward scroll preloads from position 25.
        int abs = Math.abs(firstPosition - layoutManager.findLastVisibleItemPosition());
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ParamChecks.checkNotNull(adapter);
        int itemCount = adapter.getItemCount();
        // When only the span or the count changed, with the same first position, the state is
        // updated but neither preload branch runs.
        if (firstPosition != this.lastFirstPosition || abs != this.lastVisibleSpan || itemCount != this.itemCount) {
            this.itemCount = itemCount;
            if (firstPosition > this.lastFirstPosition) {
                preloadInDirection(abs + firstPosition, true);
            } else if (firstPosition < this.lastFirstPosition) {
                preloadInDirection(firstPosition, false);
            }
            this.lastFirstPosition = firstPosition;
            this.lastVisibleSpan = abs;
        }
    }
}

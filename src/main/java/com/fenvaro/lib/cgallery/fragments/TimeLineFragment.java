/*
 * Shows the media timeline as a four-column grid with a header item decoration and drag selection,
 * and forwards clicks to the object that attaches it. onAttach builds the adapter and resolves
 * that click listener. onViewCreated wires up the RecyclerView once and registers a
 * MediaDataObserver on the MediaViewModel media data. The first visible position is written to the
 * state bundle and read back when the view is created again. An activity result carrying a
 * MediaItem scrolls the grid to that item and waits for a layout pass through
 * ReenterLayoutListener.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenvaro.lib.cgallery.datas.bean.GalleryItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.DragSelectTouchListener;
import com.fenvaro.lib.cgallery.widget.HeaderItemDecoration;
import com.fenvaro.lib.cgallery.widget.MyGridLayoutManager;
import com.gallery.lib.core.R;
import com.gallery.lib.core.adapter.OnMediaClickListener;
import com.gallery.lib.core.adapter.TimeLineAdapter;
import com.gallery.lib.core.select.AdapterHost;
import com.gallery.lib.core.select.SelectableAdapter;
import com.gallery.lib.core.viewmodel.MediaViewModel;

public class TimeLineFragment extends Fragment implements AdapterHost,
        OnMediaClickListener,
        SelectionHost {

    /**
     * Set on the first onViewCreated. Because the root view is cached, later view creations find
     * the grid already built and only subscribe to the media data again.
     */
    private boolean initialized = false;
    TimeLineAdapter adapter;
    private DragSelectTouchListener touchHelper;
    private OnMediaClickListener hostListener;
    private View rootView;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * Position read back from saved state under the "firstVisibleItem" key; it stays -1 when
     * nothing was restored.
     */
    int firstVisibleItem = -1;
    /**
     * Becomes true when the view is created from saved state, and false again as soon as any
     * activity result arrives.
     */
    Boolean restoring = false;
    /**
     * Diff callback given to the adapter in onAttach, so it must exist before the adapter is
     * built.
     */
    private androidx.recyclerview.widget.t.c_2<GalleryItem> itemCallback = new TimeLineDiffCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView, so every later call returns the same view, which
        // is why onViewCreated checks the initialized flag.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cgallery_fragment_timeline, null);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Any activity result ends the restoring state, whatever its result code.
        restoring = false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extras are unparcelled with MediaItem's class loader so the Parcelable under
            // "key-result-shared" can be rebuilt.
            data.setExtrasClassLoader(MediaItem.class.getClassLoader());
            MediaItem itemResult = data.getParcelableExtra("key-result-shared");
            if (itemResult != null && adapter != null) {
                // A negative position means the adapter does not hold the returned item, so
                // nothing is scrolled.
                int position = adapter.getItemPosition(itemResult);
                int firstVisibleItem = gridLayoutManager.H();
                int lastVisibleItem = gridLayoutManager.I();
                // Both bounds come from the layout manager when the result arrives; an item
                // already between them is left where it is.
                if (position >= 0) {
                    // Bring the returned item on screen before the layout pass finishes
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        recyclerView.scrollToPosition(position);
                        androidx.fragment.app.j fragmentManager = u();
                        if (fragmentManager != null) {
                            fragmentManager.A();
                            // The layout request and the global layout listener let
                            // ReenterLayoutListener act once the scrolled grid has been laid out
                            // again.
                            recyclerView.requestLayout();
                            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ReenterLayoutListener(this));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new adapter is built on each attach, always with the same diff callback.
        adapter = new TimeLineAdapter(context, itemCallback);
        adapter.setOnMediaClickListener(this);
        // The object returned by M() must implement OnMediaClickListener; otherwise attaching
        // fails with a ClassCastException.
        Fragment parent = M();
        if (parent instanceof OnMediaClickListener) {
            hostListener = (OnMediaClickListener) parent;
        } else {
            throw new ClassCastException("Host Fragment must impl OnMediaClickListener.");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state marks the fragment as restoring and brings back the position that e()
        // stored.
        if (savedInstanceState != null) {
            restoring = true;
            firstVisibleItem = savedInstanceState.getInt("firstVisibleItem");
        }
        // On a later view creation over the cached root, only the observer is registered again,
        // with X(), and all RecyclerView setup is skipped.
        if (initialized) {
            androidx.lifecycle.O.a(this).a(MediaViewModel.class).getMediaData().a(X(), new MediaDataObserver(this));
            return;
        }
        initialized = true;
        recyclerView = view.findViewById(R.id.cgallery_timeline_recyclerView);

        // Four columns; the span size lookup and layout configuration both come from the adapter,
        // so the adapter decides how many columns each item takes.
        gridLayoutManager = new MyGridLayoutManager(B(), 4);
        gridLayoutManager.l(adapter.getSpanSizeLookup());
        gridLayoutManager.a(adapter.getLayoutConfig());
        gridLayoutManager.k(1);
        recyclerView.setLayoutManager(gridLayoutManager);

        b.b.a.c.a.b_2 scrollListener = new b.b.a.c.a.b_2<>(b.b.a.c_2.a(this), adapter, adapter, 20);

        recyclerView.addOnScrollListener(scrollListener);

        // A fixed size, a view cache of ten and a high-quality drawing cache spend memory to make
        // scrolling through the grid smoother.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(adapter);
        recyclerView.addItemDecoration(headerItemDecoration);

        recyclerView.setAdapter(adapter);
        // Turning off change animations keeps changed items from cross-fading when they are
        // rebound.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        androidx.lifecycle.O.a(this).a(MediaViewModel.class).getMediaData().a(X(), new MediaDataObserver(this));

        // The adapter receives the drag-selection events. touchHelper is created only here, so
        // onMediaItemClick depends on this first setup having run.
        DragSelectTouchListener.Builder touchHelperBuilder = new DragSelectTouchListener.Builder(B());
        touchHelperBuilder.setListener(adapter);
        touchHelper = touchHelperBuilder.build();
        recyclerView.addOnItemTouchListener(touchHelper);
    }

    @Override
    public void onMediaClick(View view, GalleryItem... mediaItems) {
        if (hostListener != null) {
            hostListener.onMediaClick(view, mediaItems);
        }
    }

    @Override
    public void onMediaItemClick(MediaItem item, int position) {
        // The click goes to the drag-select helper first, then to the host listener if one was
        // resolved.
        touchHelper.onItemClick(position);
        if (hostListener != null) {
            hostListener.onMediaItemClick(item, position);
        }
    }

    @Override
    public void onAttach(androidx.fragment.app.j manager) {
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        a(new a.s.z());
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void e(@NonNull Bundle outState) {
        super.e(outState);

        // Saved under the same key that onViewCreated reads back.
        int firstVisibleItem = gridLayoutManager.H();
        outState.putInt("firstVisibleItem", firstVisibleItem);
    }

    @Override
    public void qa() {
        super.qa();
    }

    @Override
    public SelectableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void ra() {
        super.ra();
    }

    @Override
    public void sa() {
        super.sa();
    }

    @Override
    public androidx.core.app.r createSharedElementCallback() {
        return new TimeLineSharedElementCallback(this);
    }
}

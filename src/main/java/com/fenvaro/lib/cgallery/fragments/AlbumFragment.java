/*
 * Shows albums of one media type in a two-column vertical grid fed by paged data from
 * AlbumViewModel. onAttach builds the AlbumAdapter and hands it a click listener taken from M(),
 * or else u(), throwing ClassCastException when neither implements OnMediaClickListener. c reads
 * "media-type" from z() into mediaType and the adapter, so it relies on onAttach having created
 * the adapter, and onViewCreated then sets up the grid and observes getAlbums(mediaType). e stores
 * a grid position under "firstVisibleItem", which onViewCreated reads back into
 * restoredVisiblePosition.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r;

import media.gallery.core.lib.R;
import media.gallery.core.lib.adapter.AlbumAdapter;
import media.gallery.core.lib.adapter.OnMediaClickListener;
import media.gallery.core.lib.viewmodel.AlbumViewModel;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

public class AlbumFragment extends Fragment {
    AlbumAdapter adapter;
    GridLayoutManager gridLayoutManager;

    /**
     * 0 until c reads the "media-type" argument; the value present when onViewCreated runs picks
     * which albums are observed.
     */
    private int mediaType = 0;

    /**
     * NO_POSITION and false until onViewCreated receives a saved bundle.
     */
    int restoredVisiblePosition = RecyclerView.NO_POSITION;
    boolean hasSavedState = false;

    /**
     * Rows match by display name and count as unchanged while their counts agree, compared as
     * strings, so an album going from 12 to 13 items is rebound in place rather than removed and
     * inserted.
     */
    private DiffUtil.ItemCallback<AlbumItem> diffCallback = new DiffUtil.ItemCallback<AlbumItem>() {
        @Override
        public boolean areContentsTheSame(@NonNull AlbumItem oldItem, @NonNull AlbumItem newItem) {
            return TextUtils.equals(oldItem.getCount() + "", newItem.getCount() + "");
        }

        @Override
        public boolean areItemsTheSame(@NonNull AlbumItem oldItem, @NonNull AlbumItem newItem) {
            return TextUtils.equals(oldItem.getDisplayName(), newItem.getDisplayName());
        }
    };

    /**
     * The type is stored under "media-type", the key c reads back.
     */
    public static AlbumFragment newInstance(int type) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("media-type", type);
        albumFragment.m(args);
        return albumFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_album, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new AlbumAdapter(context, diffCallback, 1);
        // Falls back from M() to u(), so either object may provide the click listener.
        Object object = M();
        if (!(object instanceof OnMediaClickListener)) {
            object = u();
            if (!(object instanceof OnMediaClickListener)) {
                throw new ClassCastException("Host Fragment|Activity must impl OnMediaClickListener.");
            }
        }
        adapter.setOnMediaClickListener((OnMediaClickListener) object);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.cgallery_album_recycler_view);
        gridLayoutManager = new GridLayoutManager(
                    B(), 2);
        //设置合并的项数组
        gridLayoutManager.l(adapter
                .getSpanSizeLookup());
        gridLayoutManager.k(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ((r) recyclerView.getItemAnimator()).a(false);
        recyclerView.setAdapter(adapter);

        // Each new PagedList is submitted to the adapter, and diffCallback decides which rows
        // change.
        ViewModelProviders.of(this).get(AlbumViewModel.class)
                .getAlbums(this.mediaType)
                .observe(X(), new Observer<PagedList<AlbumItem>>() {
                    @Override
                    public void onChanged(PagedList<AlbumItem> mediaItemPagedList) {
                        adapter.submitList(mediaItemPagedList);
                    }
                });
        // Only a recreated view has a saved bundle; on a first start both fields keep their
        // defaults.
        if (savedInstanceState != null) {
            hasSavedState = true;
            restoredVisiblePosition = savedInstanceState.getInt("firstVisibleItem");
        }
    }

    @Override
    public void c(Bundle args) {
        super.c(args);
        Bundle bundle = z();
        if (bundle != null) {
            mediaType = bundle.getInt("media-type", 0);
            adapter.setMediaType(mediaType);
        }
    }

    @Override
    public void la() {
        super.la();
    }

    @Override
    public void pa() {
        super.pa();
    }

    @Override
    public void qa() {
        super.qa();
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
    public void e(Bundle outState) {
        super.e(outState);
        // Depends on onViewCreated having built gridLayoutManager.
        outState.putInt("firstVisibleItem", gridLayoutManager.H());
    }
}

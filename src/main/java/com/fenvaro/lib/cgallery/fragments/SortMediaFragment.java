/*
 * Shows a four-column grid of media of one type through a SortMediaAdapter, and sends its clicks
 * and adapter events to the parent fragment or the host activity. newInstance stores the media
 * type and video-edit flag as arguments, and onCreate reads them. onAttach creates the adapter and
 * chooses its listeners; onViewCreated binds the grid, subscribes to SortViewModel's items and
 * passes on the video-edit flag. The MediaSelectionCallback methods let the owner select, deselect
 * or clear items in the adapter from outside.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.lib.core.R;
import app.gallery.lib.core.adapter.OnMediaClickListener;
import app.gallery.lib.core.adapter.SortMediaAdapter;
import app.gallery.lib.core.viewmodel.SortViewModel;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

public class SortMediaFragment extends Fragment implements MediaSelectionCallback {

    private androidx.recyclerview.widget.t.c_2<MediaItem> itemCallback = new SortItemCallback(this);
    private int mediaType;
    SortMediaAdapter adapter;
    private boolean videoEdit = false;

    /**
     * Both values travel in the arguments under "media-type" and "video-edit", which onCreate
     * reads back.
     */
    public static SortMediaFragment newInstance(int mediaType, boolean videoEdit){
        SortMediaFragment fragment = new SortMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("media-type", mediaType);
        bundle.putBoolean("video-edit", videoEdit);
        fragment.m(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_sort_media, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        RecyclerView recyclerView = v.findViewById(R.id.cgallery_sort_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(B(), 4);
        layoutManager.l(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Loads items for the stored mediaType; SortObserver holds this fragment to deliver them.
        ViewModelProviders.of(this).get(SortViewModel.class).getMediaItems(0, mediaType).a(X(), new SortObserver(this));

        adapter.setVideoEdit(videoEdit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = z();
        if (arguments != null){
            // Without arguments, or with a missing key, the fields keep 0 and false.
            mediaType = arguments.getInt("media-type", 0);
            videoEdit = arguments.getBoolean("video-edit", false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new SortMediaAdapter(context, itemCallback);
        Fragment parentFragment = M();
        FragmentActivity host = u();
        // A parent fragment takes priority over the activity. If neither implements
        // OnMediaClickListener, attaching fails with a ClassCastException.
        if (parentFragment instanceof OnMediaClickListener) {
            adapter.setOnMediaClickListener((OnMediaClickListener) parentFragment);
        } else if (host instanceof OnMediaClickListener) {
            adapter.setOnMediaClickListener((OnMediaClickListener)host);
        } else {
            throw new ClassCastException("Host Fragment|Activity must impl OnMediaClickListener.");
        }

        // The adapter listener is optional: when neither the parent nor the host implements it,
        // none is set and no error is raised.
        if (parentFragment instanceof SortMediaAdapter.Listener) {
            adapter.setListener((SortMediaAdapter.Listener) parentFragment);
        } else if (host instanceof SortMediaAdapter.Listener) {
            adapter.setListener((SortMediaAdapter.Listener)host);
        }
    }

    @Override
    public void sa() {

        super.sa();
    }

    @Override
    public void onItemSelected(MediaItem item) {
        // The selection methods act directly on the adapter, which exists from onAttach onward.
        adapter.selectItem(item);
    }

    @Override
    public void onItemDeselected(MediaItem item) {
        adapter.unselectItem(item);
    }

    @Override
    public void clear() {
        adapter.clearSelection();
    }
}

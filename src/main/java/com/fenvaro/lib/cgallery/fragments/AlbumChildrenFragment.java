/*
 * Shows one album's media in a four-column grid, with behaviour set by the action in its
 * arguments. For ACTION_PICK_IMAGE this fragment listens to taps and gives the adapter to a
 * GalleryPresenter, which drives selection mode through the top and bottom selection views and the
 * select toolbar; for the other actions, taps go to the host activity when it implements
 * MediaItemListener. A tap opens CGalleryDetailActivity, and results with request codes 3 and 4
 * add or move the selected items into a picked album. na() requests the album's media from
 * MediaViewModel.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.GalleryEntry;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.SelectedControllerBottomView;
import com.fenvaro.lib.cgallery.widget.SelectedControllerTopView;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

import gallery.lib.common.core.GalleryPresenter;
import gallery.lib.common.core.R;
import gallery.lib.common.core.adapter.MediaGridAdapter;
import gallery.lib.common.core.adapter.MediaItemListener;
import gallery.lib.common.core.operation.MediaOperations;
import gallery.lib.common.core.viewmodel.MediaViewModel;

public class AlbumChildrenFragment extends Fragment implements GalleryPresenter.SelectionView, GalleryPresenter.SelectionListener, MediaItemListener, BackPressHandler, HostActivityListener {

    /**
     * Argument keys written by newInstance and read back in c().
     */
    public static final String ARGS_ACTION = "args-album-children-action";
    public static final String ARGS_ALBUM = "args-album";
    public static final String ARGS_INTENT_PACKAGE = "intent-package-action";

    public static final int ACTION_PICK_IMAGE = 0;
    public static final int ACTION_PICK_VIDEO = 1;
    public static final int ACTION_PICK_ALBUM = 2;

    private int action = ACTION_PICK_IMAGE;

    private AlbumItem album;
    /**
     * When set, this intent's extras and its key-media-type take priority over the bundle from
     * y(), both in onItemClick and in na().
     */
    private Intent packageIntent;
    /**
     * rootView is inflated once and returned on later onCreateView calls; viewInitialized then
     * stops onViewCreated from binding that same view twice.
     */
    private View rootView;
    private boolean viewInitialized = false;
    private SelectedControllerTopView topSelectedView;
    private SelectedControllerBottomView bottomSelectedView;
    private Toolbar selectToolbar;
    private long lastClickTime;
    private final c.a.a.a_2 disposables = new c.a.a.a_2();

    GalleryPresenter presenter;
    MediaGridAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * firstVisibleItem stays -1 until onViewCreated finds saved state; it then holds the value e()
     * stored, and restoringScroll becomes true.
     */
    int firstVisibleItem = -1;
    Boolean restoringScroll = false;

    /**
     * Album and intent may be null; c() reads all three back.
     */
    public static AlbumChildrenFragment newInstance(int action, AlbumItem album, Intent intent) {
        Bundle args = new Bundle();
        args.putInt(ARGS_ACTION, action);
        args.putParcelable(ARGS_ALBUM, album);
        args.putParcelable(ARGS_INTENT_PACKAGE, intent);
        AlbumChildrenFragment fragment = new AlbumChildrenFragment();
        fragment.m(args);
        return fragment;
    }

    /**
     * Copies only the two editor intents and the media type, each only when present; a
     * key-media-type that is not an int is copied as 0.
     */
    private void copyExtras(Bundle bundle, Bundle extras) {
        if (extras.getParcelable("intent-image-editor") != null) {
            bundle.putParcelable("intent-image-editor", extras.getParcelable("intent-image-editor"));
        }
        if (extras.getParcelable("intent-video-editor") != null) {
            bundle.putParcelable("intent-video-editor", extras.getParcelable("intent-video-editor"));
        }
        if (extras.get("key-media-type") != null) {
            bundle.putInt("key-media-type", extras.getInt("key-media-type"));
        }
    }

    /**
     * Keeps the presenter's flag and the visibility of the bottom view and the select toolbar in
     * step; the top selection view is not touched here.
     */
    private void setSelectionMode(boolean selected) {
        presenter.setSelectMode(selected);
        bottomSelectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
        selectToolbar.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves selection mode, and otherwise calls F().d(); both paths return true,
        // so the press is always reported as handled.
        if (presenter.isSelectMode()) {
            setSelectionMode(false);
            return true;
        }
        F().d();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.cgallery_fragment_album_children, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewInitialized) {
            return;
        }
        viewInitialized = true;

        MaterialToolbar toolbar = view.findViewById(R.id.cgallery_album_children_toolbar);
        toolbar.setNavigationIcon(R.drawable.common_btn_back);
        selectToolbar = view.findViewById(R.id.cgallery_album_children_select_bar);
        // Only the two media-pick actions get a titled toolbar, back navigation and the select
        // menu listener, and album must be non-null for them because its name is the title;
        // ACTION_PICK_ALBUM hides the toolbar.
        if (action == ACTION_PICK_IMAGE || action == ACTION_PICK_VIDEO) {
            toolbar.setTitle(album.getName());
            toolbar.setNavigationOnClickListener(new AlbumChildrenNavigationClickListener(this));
            selectToolbar.setOnMenuItemClickListener(menuItemListener);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.cgallery_album_children_recyclerView);
        // Four columns; this relies on adapter having been built in c(), and its
        // getSpanSizeLookup() is passed to the layout manager.
        layoutManager = new GridLayoutManager(A(), 4);
        layoutManager.l(adapter.getSpanSizeLookup());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        bottomSelectedView = view.findViewById(R.id.cgallery_album_children_bottom);
        bottomSelectedView.setCallback(new AlbumChildrenBottomCallback(this));
        topSelectedView = view.findViewById(R.id.cgallery_album_children_top_selected);
        topSelectedView.setCallback(new AlbumChildrenTopCallback(this));
        if (savedInstanceState != null) {
            restoringScroll = true;
            firstVisibleItem = savedInstanceState.getInt("firstVisibleItem");
        }
    }

    @Override
    public void onSelectionChanged(int selected, int itemCount) {
        topSelectedView.setSelectedCount(selected, itemCount);
        bottomSelectedView.setSelectedItems(presenter.getSelectedItems());
        // The menu is cleared first in both branches, and the selected-state menu resource is
        // passed to a(...) only while at least one item is selected.
        if (selected > 0) {
            selectToolbar.getMenu().clear();
            selectToolbar.a(R.menu.cgallery_menu_album_children_selected);
        } else {
            selectToolbar.getMenu().clear();
        }
    }

    @Override
    public void onItemClick(View view, GalleryEntry... items) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 1000 ms apart are dropped: with the last accepted tap at 5000, a tap at
        // 5600 returns early, while one at 6100 (a gap of 1100) passes and becomes the new mark.
        // lastClickTime starts at 0, so the first tap always passes.
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTime;
        final Intent intent = new Intent(A(), CGalleryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("args-detail-action", 3);
        if (album != null) {
            bundle.putParcelable("args-album", album);
        }
        if (items[0] instanceof MediaItem) {
            bundle.putParcelable("args-item", (MediaItem) items[0]);
        }

        // Extras come from packageIntent when it exists, otherwise from y(); only the keys chosen
        // by copyExtras are passed on.
        Bundle extras = null;
        if (packageIntent != null) {
            extras = packageIntent.getExtras();
        } else if (y() != null) {
            extras = y();
        }
        if (extras != null) {
            copyExtras(bundle, extras);
        }

        intent.putExtra("args", bundle);
        // items[0] is cast to MediaItem here without a check; the tapped view and its id string
        // feed the third argument of the request-code-1 start.
        a.h.h.d_2 sharedElements = a.h.h.d_2.a(view, String.valueOf(((MediaItem) items[0]).getId()));
        startActivityForResult(intent, 1, androidx.core.app.e_2.a(t(), sharedElements).a());
    }

    @Override
    public void onItemLongClick(MediaItem media, int index) {
        // A long press only enters selection mode; back or an album result leaves it.
        if (!presenter.isSelectMode()) {
            setSelectionMode(true);
        }
    }

    @Override
    public void onSelectionUpdated() {
        // Passes the selected count as both numbers, whereas onSelectionChanged passes the total
        // item count as the second.
        int selectedCount = presenter.getSelectedItems().size();
        topSelectedView.setSelectedCount(selectedCount, selectedCount);

        bottomSelectedView.setSelectedItems(presenter.getSelectedItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK with data, and only request codes 3 and 4; any other code falls
        // through the switch.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 3:
                case 4:
                    AlbumItem trashAlbum = data.getParcelableExtra("key-result-pick-album");
                    if (trashAlbum != null) {
                        List<MediaItem> selectedMediaList = presenter.getSelectedItems();
                        List<MediaItem> copyList = new ArrayList<>();
                        // The operations receive clones rather than the presenter's own items, and
                        // each original is deselected first; code 3 adds and code 4 moves. When no
                        // album comes back, nothing is copied, but selection mode still ends.
                        for (MediaItem selectItem : selectedMediaList) {
                            MediaItem copyItem = selectItem.clone();
                            selectItem.setSelected(false);
                            copyList.add(copyItem);
                        }
                        if (requestCode == 3) {
                            MediaOperations.getInstance().addToAlbum(trashAlbum, copyList);
                        } else if (requestCode == 4) {
                            MediaOperations.getInstance().moveToAlbum(trashAlbum, copyList);
                        }
                    }
                    setSelectionMode(false);
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Pairs with the unregister in ka(); both happen only when the host implements
        // FragmentRegistry.
        final FragmentActivity parent = t();
        if (parent instanceof FragmentRegistry) {
            ((FragmentRegistry) parent).register(this);
        }
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // With no bundle, album and packageIntent stay null and action keeps its default,
        // ACTION_PICK_IMAGE.
        Bundle bundle = y();
        if (bundle != null) {
            album = bundle.getParcelable(ARGS_ALBUM);
            action = bundle.getInt(ARGS_ACTION);
            packageIntent = bundle.getParcelable(ARGS_INTENT_PACKAGE);
        }
        final FragmentActivity activity = t();
        presenter = new GalleryPresenter(this);
        adapter = new MediaGridAdapter(A(), diffCallback);
        // For album and video picks the presenter gets no adapter, and taps reach the activity
        // only if it is a MediaItemListener; for image picks this fragment listens and the
        // presenter drives the adapter.
        if (action == ACTION_PICK_ALBUM || action == ACTION_PICK_VIDEO) {
            if (activity instanceof MediaItemListener) {
                adapter.setItemListener( (MediaItemListener) activity);
            }
        } else {
            adapter.setItemListener(this);
            presenter.setAdapter(adapter);
        }
    }

    @Override
    public void e(@NonNull Bundle outState) {
        super.e(outState);
        // Relies on layoutManager from onViewCreated, which reads this value back when state is
        // restored.
        outState.putInt("firstVisibleItem", layoutManager.H());
    }

    @Override
    public void ha() {
        super.ha();
    }

    @Override
    public void na() {
        super.na();
        if (album != null) {
            MediaViewModel vModel = androidx.lifecycle.M.a(this).a(MediaViewModel.class);
            // Type comes from packageIntent's key-media-type (default 0), else from y();
            // ACTION_PICK_ALBUM forces 1, so an album pick whose intent says 0 still requests type
            // 1.
            int type = 0;
            if (packageIntent != null) {
                type = packageIntent.getIntExtra("key-media-type", 0);
            } else if (y() != null) {
                type = y().getInt("key-media-type");
            }
            type = action == ACTION_PICK_ALBUM ? 1 : type;
            disposables.b(vModel.getAlbumMedia(type, album).a(new AlbumChildrenMediaConsumer(this)));
        }
    }

    @Override
    public void oa() {
        super.oa();
        disposables.b();
    }

    @Override
    public void la() {
        super.la();
    }

    @Override
    public void ka() {
        final FragmentActivity activity = t();
        if (activity instanceof FragmentRegistry) {
            ((FragmentRegistry) activity).unregister(this);
        }
        super.ka();
    }

    @Override
    public void ma() {
        super.ma();
    }

    /**
     * Assigned during construction, so it already exists when c() builds the adapter with it.
     */
    private androidx.recyclerview.widget.t.c_2<MediaItem> diffCallback = new AlbumChildrenDiffCallback(this);

    @Override
    public androidx.core.app.s getSharedElementCallback() {
        return null;
    }

    @Override
    public void onAttachFragment(FragmentActivity activity) {

    }

    @Override
    public void onIntentReceived(int actionId, Intent intent) {

    }

    private Toolbar.OnMenuItemClickListener menuItemListener = new AlbumChildrenMenuItemClickListener(this);
}

/*
 * Shows favourite media in a four-column grid, switching between a browse mode and a select mode
 * with its own toolbar menu and bottom bar. a(Context) builds the adapter and SelectionManager
 * before a(View, Bundle) attaches them to the RecyclerView and starts observing FavoriteViewModel.
 * Taps open CGalleryDetailActivity or start drag selection, depending on the mode. Album picks
 * coming back from request code 3, and changes to the private password preference, act on the
 * selection either at once or through a task passed to requestRootAccess.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.gallery.core.R;
import com.common.gallery.core.SelectionManager;
import com.common.gallery.core.adapter.MediaAdapter;
import com.common.gallery.core.adapter.MediaItemListener;
import com.common.gallery.core.data.MediaRepository;
import com.common.gallery.core.viewmodel.FavoriteViewModel;
import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.BaseItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.DragSelectTouchListener;
import com.fenvaro.lib.cgallery.widget.SelectedControllerBottomView;

import java.util.List;

public class FavoriteFragment extends DocumentFileFragment implements SelectionManager.RequestPermissionListener, SelectionHost, MediaItemListener, BackPressListener, SharedPreferences.OnSharedPreferenceChangeListener {
    MediaAdapter adapter;
    TextView emptyHintView;
    SelectionManager selectionManager;
    GridLayoutManager gridLayoutManager;
    private DragSelectTouchListener touchListener;
    private Intent packageIntent;
    Toolbar toolbar;
    private SelectedControllerBottomView selectedBottomView;
    /**
     * Read from saved state in a(View, Bundle) and kept here. That method does not scroll to it.
     */
    int firstVisibleItem = -1;
    boolean hasSavedState = false;
    String sortKey;
    SharedPreferences preferences2;
    private androidx.recyclerview.widget.t.c_2<MediaItem> diffCallback = new MediaItemDiffCallback(this);

    /**
     * The menu is cleared first so the two toolbar menus never stack. Each call flips the mode,
     * the menu and the bottom bar visibility together.
     */
    final void toggleSelectMode() {
        toolbar.getMenu().clear();
        if (!selectionManager.isSelectMode()) {
            selectionManager.setSelectMode(true);
            toolbar.a(R.menu.cgallery_menu_favorites_toolbar_select);
            selectedBottomView.setVisibility(View.VISIBLE);
        } else {
            selectionManager.setSelectMode(false);
            toolbar.a(R.menu.cgallery_menu_favorites_toolbar);
            selectedBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_favorite, container, false);
    }

    @Override
    public void onSelectionChanged(int actionStatus, int selectedCount) {
        selectedBottomView.updateSelectedItems(selectionManager.getSelectedItems());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, Intent intent) {

    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so any other result is dropped.
        if (resultCode != -1) {
            return;
        }
        if (data != null && requestCode == 3) {
            AlbumItem album = data.getParcelableExtra("key-result-pick-album");
            if (album != null) {
                List items = selectionManager.getSelectedItems();
                if (releaseStoredRootUri()) {
                    MediaRepository.getInstance().addToAlbum(album, items);
                } else {
                    // The album and the selected items are captured in the task, so they are still
                    // available after the access request comes back.
                    requestRootAccess(new AddToAlbumTask(this, album, items));
                }
            }
            // Runs for every request-3 result with data, including when no album was returned.
            toggleSelectMode();
        }
    }


    @Override
    public void a(Context context) {
        super.a(context);
        // Runs before a(View, Bundle), which attaches this adapter to the RecyclerView and the
        // drag listener.
        adapter = new MediaAdapter<>(B(), diffCallback);
        adapter.setItemListener((MediaItemListener) this);
        selectionManager = new SelectionManager(this);
        selectionManager.setAdapter(adapter);
        androidx.fragment.app.j activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).register(this);
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.cgallery_favorites_toolbar);
        toolbar.setTitle(R.string.cgallery_action_favorites);
        toolbar.setNavigationIcon(R.drawable.common_btn_back);
        toolbar.setNavigationOnClickListener(new FavoriteNavigationClickListener(this));
        toolbar.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
        emptyHintView = view.findViewById(R.id.cgallery_favorites_no_favorites);
        RecyclerView recyclerView = view.findViewById(R.id.cgallery_favorite_recyclerView);
        gridLayoutManager = new GridLayoutManager(B(), 4);
        gridLayoutManager.l(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Passing null to loadFavorites and observing with this fragment ties the updates to its
        // lifecycle.
        androidx.lifecycle.O.a(this).a(FavoriteViewModel.class).loadFavorites(null).a(this, new FavoriteMediaObserver(this));
        DragSelectTouchListener.Builder builder = new DragSelectTouchListener.Builder(B());
        builder.setAdapter(adapter);
        touchListener = builder.build();
        recyclerView.addOnItemTouchListener(touchListener);
        selectedBottomView = view.findViewById(R.id.cgallery_favorite_bottom_selected);
        selectedBottomView.setCallback(new SelectedControllerCallback(this));
        if (savedInstanceState != null) {
            hasSavedState = true;
            // The position saved in e(Bundle) is restored here.
            firstVisibleItem = savedInstanceState.getInt("firstVisibleItem");
        }
    }

    private long lastClickTime;

    @Override
    public void openDetail(View sharedView, BaseItem... entries) {
        long now = System.currentTimeMillis();
        // Ignore clicks within one second of the previous one.
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        Intent intent = new Intent(B(), CGalleryDetailActivity.class);
        Bundle bundle = new Bundle();
        // Action 4 tells the detail screen that it was opened from this favourites list.
        bundle.putInt("args-detail-action", 4);
        if (entries[0] instanceof MediaItem) {
            bundle.putParcelable("args-item", (MediaItem) entries[0]);
        }
        if (packageIntent != null) {
            Bundle extra;
            packageIntent.setAction("cgallery.intent.action.Default");
            bundle.putParcelable("intent-package-action", packageIntent);
            if ((extra = packageIntent.getExtras()) != null) {
                if (extra.getParcelable("intent-image-editor") != null) {
                    bundle.putParcelable("intent-image-editor", extra.getParcelable("intent-image-editor"));
                }
                if (extra.getParcelable("intent-video-editor") != null) {
                    bundle.putParcelable("intent-video-editor", extra.getParcelable("intent-video-editor"));
                }
                // Checked with get() because getInt returns 0 for a missing key. The two light
                // flags below default to false.
                if (extra.get("key-media-type") != null) {
                    bundle.putInt("key-media-type", extra.getInt("key-media-type"));
                }
                bundle.putBoolean("key-status-light", extra.getBoolean("key-status-light"));
                bundle.putBoolean("key-navigation-light", extra.getBoolean("key-navigation-light"));
            }
        }
        intent.putExtra("args", bundle);
        androidx.core.app.d_2 options =
                androidx.core.app.d_2.a(u(),
                        a.h.h.d_2.a(sharedView, String.valueOf(((MediaItem) entries[0]).getId())));
        a(intent, 1, options.a());
    }

    @Override
    public void onAttachFragmentHost(androidx.fragment.app.j host) {

    }

    @Override
    public void onItemClick(MediaItem item, int position) {
        if (selectionManager.isSelectMode()) {
            touchListener.startDragSelection(position);
        } else {
            toggleSelectMode();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (selectionManager.isSelectMode()) {
            toggleSelectMode();
            return true;
        }
        G().y();

        // Always reports the press as handled: it either leaves select mode or calls G().y().
        return true;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        preferences2 = PreferenceManager.getDefaultSharedPreferences(B());
        // Paired with the unregister call in la(), so changes stop arriving after that point.
        preferences2.registerOnSharedPreferenceChangeListener(this);
        if (z() != null) {
            packageIntent = z().getParcelable("intent-package-action");
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Saves the value from H() under the same key that a(View, Bundle) reads back.
        int position = gridLayoutManager.H();
        outState.putInt("firstVisibleItem", position);
    }

    @Override
    public void la() {
        super.la();
        if (null != preferences2) {
            preferences2.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void oa() {
        androidx.fragment.app.j activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).unregister(this);
        }
        super.oa();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only in select mode and only to the private password key. All other changes are
        // ignored.
        if (selectionManager.isSelectMode()) {
            if ("key_prefs_private_password".equals(key)) {
                if (releaseStoredRootUri()) {
                    selectionManager.clearSelection();
                    toggleSelectMode();
                } else {
                    // Defers clearing the selection and leaving select mode until the access
                    // request completes.
                    requestRootAccess(new ClearSelectionTask(this));
                }
            }
        }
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
    public androidx.core.app.r getActivityCompatHost() {
        // Always returns null.
        return null;
    }
}

/*
 * Shows media folders in a RecyclerView that switches between a one-column list and a two-column
 * grid, fed by the folders LiveData of a VideoListViewModel obtained for u(). Options-menu items
 * open search, switch to the video view, start selection, change the sort order or change the
 * layout. Selection runs through the a.a.e.b_2 callbacks implemented here, whose counter reads
 * selected/total. Deleting selected folders goes through a confirmation dialog, then either the
 * view model's recycle-bin move or its delete, and on success the affected videos are dropped from
 * PlaybackManager's queue. Layout, sort order and the last-played video are kept in
 * PreferenceUtils.
 */
package com.fenvaro.video.ui.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ha;

import base.common.video.AnimRes;
import base.common.video.ColorRes;
import base.common.video.DimenRes;
import base.common.video.DrawableRes;
import base.common.video.LayoutRes;
import base.common.video.MenuRes;
import base.common.video.ResourceIds;
import base.common.video.StringRes;
import base.common.video.StyleRes;
import base.common.video.ConfigUtils;
import base.common.video.data.executor.BackgroundExecutor;
import base.common.video.data.viewmodel.VideoListViewModel;
import base.common.video.ui.adapter.FolderAdapter;
import base.common.video.prefs.PreferenceUtils;

import com.fenvaro.video.mediadiscoverer.data.db.MediaDatabase;
import com.fenvaro.video.mediadiscoverer.data.entity.FolderEntity;
import com.fenvaro.video.mediadiscoverer.data.entity.FolderWithVideoEntity;
import com.fenvaro.video.mediadiscoverer.data.entity.VideoEntity;
import com.fenvaro.video.service.VideoPlayBackgroundService;
import com.fenvaro.video.ui.activity.FolderDetailsActivity;
import com.fenvaro.video.ui.activity.PrivateVideosActivity;
import com.fenvaro.video.ui.activity.VideoPlayActivity;
import com.fenvaro.video.ui.widget.ToolbarHost;
import com.fenvaro.video.ui.widget.FolderHost;
import com.fenvaro.video.ui.widget.SpacingItemDecoration;
import com.fenvaro.video.ui.widget.player.PlaybackManager;
import com.fenvaro.video.ui.widget.view.AnimationRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The overrides taking an a.a.e.b_2 come from the a.a.e.b_2.a_2 interface; this fragment is passed
 * as that callback to ((AppCompatActivity) Da()).b(this) when selection starts.
 */
public class FolderFragment extends Fragment implements a.a.e.b_2.a_2 {

    AnimationRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    VideoListViewModel folderViewModel;
    FolderAdapter folderAdapter;

    /**
     * Set by the callback that inflates the action menu and cleared by the callback that ends
     * selection; it is null-checked before use because a delete can also start from an adapter
     * item with no mode active.
     */
    a.a.e.b_2 actionMode;
    String videoSort;
    /**
     * Current folder sort string such as "date_modified desc"; it is loaded from folder_sort each
     * time the menu is prepared, and applySort reads it, so the menu must have been prepared
     * before a sort item is handled.
     */
    private String sortOrder;
    /**
     * Keeps the select item from re-entering selection while it is already on; the end-of-mode
     * callback resets it.
     */
    boolean selectMode;
    /**
     * Taken from the change_menu_title value read in c(Bundle); when true, the folder menu item is
     * retitled with the video string.
     */
    private boolean changeMenuTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        i(true);

        // The default comes from ConfigUtils.isGridDefault(): when grid is the default, a missing
        // preference yields false and the grid is used.
        boolean folderIsList = PreferenceUtils.getInstance(Da().getApplicationContext()).getBoolean("folder_is_list", !ConfigUtils.isGridDefault());
        videoSort = PreferenceUtils.getInstance(Da().getApplicationContext()).getString("video_sort", "date_modified desc");

        recyclerView = view.findViewById(ResourceIds.recycler_view);
        emptyLayout = view.findViewById(ResourceIds.empty_layout);
        AppCompatImageView emptyImg = view.findViewById(ResourceIds.iv_empty);
        emptyImg.setImageResource(DrawableRes.ic_no_file);

        recyclerView.setHasFixedSize(true);
        int spacing = P().getDimensionPixelSize(DimenRes.recycler_view_default_spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        // Span count is 1 for list and 2 for grid; setListMode later changes only the span on this
        // same manager.
        GridLayoutManager manager = new GridLayoutManager(Da(), folderIsList ? 1 : 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Da(), folderIsList ? AnimRes.layout_animation_list : AnimRes.layout_animation_grid);
        recyclerView.setLayoutAnimation(controller);
        // The adapter gets the same flag so its items match the span count chosen above.
        folderAdapter = new FolderAdapter(Da(), folderIsList);
        recyclerView.setAdapter(folderAdapter);


        folderAdapter.setSelectListener(selectListener);

        // Observation starts only after the adapter exists, because the observer writes straight
        // into folderAdapter.
        observeFolders();
    }

    /**
     * ViewModelProviders.of(u(), factory) returns one VideoListViewModel per owner, so other users
     * of the same u() share it; X() is the lifecycle owner for the folders LiveData. When u() is
     * null nothing is observed and folderViewModel stays null, which savePlayProgress handles by
     * writing to the database directly.
     */
    private void observeFolders() {
        if (u() != null) {
            VideoListViewModel.Factory factory = new VideoListViewModel.Factory(u().getApplication());
            folderViewModel = ViewModelProviders.of(u(), factory).get(VideoListViewModel.class);

            folderViewModel.getFolders().observe(X(), folderEntities -> {
                // Null and empty both show the empty layout, but a null list leaves the adapter's
                // previous folders in place.
                emptyLayout.setVisibility(folderEntities == null || folderEntities.isEmpty() ? View.VISIBLE : View.GONE);
                if (folderEntities != null) {
                    folderAdapter.setFolders(folderEntities);
                }
            });
        }
    }

    /**
     * Stores the mode so later selection events can update it, inflates the action-mode menu and
     * passes the starting counter, e.g. "0/7" for seven folders, to mode.b.
     */
    @Override
    public boolean a(a.a.e.b_2 mode, Menu menu) {
        actionMode = mode;
        mode.d().inflate(MenuRes.menu_action_mode, menu);
        mode.b("0/" + folderAdapter.getFolderCount());
        return true;
    }

    /**
     * From API 21 the status bar is painted colorPrimary while selection is on, and the
     * ToolbarHost is told selection started; the end-of-mode callback undoes both.
     */
    @Override
    public boolean b(a.a.e.b_2 mode, Menu menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Da().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = ContextCompat.a(Da(), ColorRes.colorPrimary);
            window.setStatusBarColor(color);
        }
        ((ToolbarHost) Da()).onSelectModeChanged(true);
        return true;
    }

    /**
     * Select all toggles: unless every folder is already selected it selects all and relabels the
     * item as unselect all, otherwise it clears the selection; with 7 folders and 3 selected one
     * tap gives "7/7". An empty list returns false and changes nothing. Delete opens the
     * confirmation only when something is selected, otherwise a toast.
     */
    @Override
    public boolean a(a.a.e.b_2 mode, MenuItem item) {
        if (item.getItemId() == ResourceIds.action_select_all) {
            if (folderAdapter.getFolderCount() == 0) return false;
            int allId;
            if (folderAdapter.getSelectedFolders().size() != folderAdapter.getFolderCount()) {
                allId = StringRes.action_unselect_all;
                folderAdapter.setAllSelected(true);
            } else {
                allId = StringRes.action_select_all;
                folderAdapter.setAllSelected(false);
            }
            item.setTitle(allId);
            mode.b(folderAdapter.getSelectedFolders().size() + "/" + folderAdapter.getFolderCount());
        } else if (item.getItemId() == ResourceIds.action_delete) {
            if (!folderAdapter.getSelectedFolders().isEmpty()) {
                showDeleteDialog(folderAdapter.getSelectedFolders());
            } else {
                Toast.makeText(u(), StringRes.nothing_selectd, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }


    /**
     * Ends selection: clears the flag and mode, informs adapter and host, then after 400 ms
     * restores a transparent status bar and calls a(true) on the item animator, reversing the
     * a(false) made when selection began.
     */
    @Override
    public void a(a.a.e.b_2 mode) {
        selectMode = false;
        actionMode = null;
        folderAdapter.setSelectMode(selectMode);
        ((ToolbarHost) Da()).onSelectModeChanged(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment has lost u(), so it stops there.
                if (u() == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = Da().getWindow();
                    int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    window.getDecorView().setSystemUiVisibility(flags);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                ha itemAnimator = (ha) recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    itemAnimator.a(true);
                }
            }
        }, 400);
    }


    /**
     * The recycle-bin checkbox view is attached only when ConfigUtils.supportsRecycleBin(), and
     * the OK handler re-checks that flag, so an unchecked or unsupported bin leads to a permanent
     * delete. Called from both the action mode and an adapter item delete.
     */
    private void showDeleteDialog(final List<FolderWithVideoEntity> selected) {
        View view = LayoutInflater.from(Ea()).inflate(LayoutRes.layout_delete_dialog, null, false);
        final AppCompatCheckedTextView recycleBin = view.findViewById(ResourceIds.ctv_recycle_bin);
        // AppCompatCheckedTextView does not toggle itself on click, so the listener flips it.
        recycleBin.setOnClickListener(v -> recycleBin.toggle());
        AlertDialog dialog = new AlertDialog.Builder(Da(), StyleRes.AppTheme_VideoAlertDialog)
                .b(StringRes.delete_warning)
                .a(true)
                .b(StringRes.ok, (dialog1, which) -> {
                    // Splits the selection into folder and video lists: folders go to the view
                    // model, videos are kept to prune the playback queue after success.
                    List<FolderEntity> folders = new ArrayList<>();
                    List<VideoEntity> videos = new ArrayList<>();
                    for (FolderWithVideoEntity folderWithVideoEntity : selected) {
                        FolderEntity folderEntity = folderWithVideoEntity.getFolder();
                        folders.add(folderEntity);
                        videos.addAll(folderWithVideoEntity.getVideos());
                    }

                    if (recycleBin.isChecked() && ConfigUtils.supportsRecycleBin()) {
                        moveFoldersToRecycleBin(folders, videos);
                    } else {
                        deleteFolders(folders, videos);
                    }
                    dialog1.dismiss();
                    // actionMode is null when the delete came from an adapter item outside
                    // selection mode, so the call is skipped.
                    if (actionMode != null) {
                        actionMode.a();
                    }
                }).a(StringRes.cancel, (dialog12, which) -> dialog12.dismiss()).a();
        if (ConfigUtils.supportsRecycleBin()) {
            dialog.a(view);
        }
        dialog.show();
    }

    /**
     * Only a true result from the returned LiveData shows success and prunes the queue; false or
     * null shows the failure toast.
     */
    private void deleteFolders(List<FolderEntity> folders, final List<VideoEntity> videos) {
        folderViewModel.deleteFolders(folders).observe(X(), deleted -> {
            if (deleted != null && deleted) {
                Toast.makeText(Da(), a(StringRes.delete_success), Toast.LENGTH_SHORT).show();
                removeVideosFromPlayback(videos);
            } else {
                Toast.makeText(Da(), a(StringRes.delete_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Observed with the fragment itself as owner, unlike deleteFolders; a false or null result
     * shows nothing.
     */
    private void moveFoldersToRecycleBin(List<FolderEntity> folders, final List<VideoEntity> videos) {
        folderViewModel.moveToRecycleBin(folders).observe(this, moved -> {
            if (moved != null && moved) {
                Toast.makeText(Ea(), StringRes.moved_to_recycle_bin, Toast.LENGTH_SHORT).show();
                removeVideosFromPlayback(videos);
            }
        });
    }

    /**
     * Runs only while something plays in the background or in the player activity. Each deleted
     * video found in the queue is removed from the video and source lists at the same index and
     * the current index is shifted. Example with 5 entries and current 2: deleting index 0 moves
     * current to 1; deleting index 2 keeps current 2 and restarts playback there. With current 4,
     * deleting index 4 leaves 4 entries, so current becomes 3.
     */
    private void removeVideosFromPlayback(final List<VideoEntity> videos) {
        if (PlaybackManager.getInstance(Da().getApplicationContext()).isBackgroundPlaying() || PlaybackManager.getInstance(Da().getApplicationContext()).isActivityPlaying()) {
            int delete = 0;
            for (VideoEntity entity : videos) {
                if (PlaybackManager.getInstance(Da().getApplicationContext()).getVideoList().contains(entity)) {
                    // A one-entry queue means the deleted video is the only one, so the service or
                    // activity is told by broadcast to stop instead of editing the list.
                    if (PlaybackManager.getInstance(Da().getApplicationContext()).getVideoList().size() == 1) {
                        if (PlaybackManager.getInstance(Da().getApplicationContext()).isBackgroundPlaying()) {
                            Da().sendBroadcast(new Intent(VideoPlayBackgroundService.ACTION_STOP));
                            delete = 0;
                        } else if (PlaybackManager.getInstance(Da().getApplicationContext()).isActivityPlaying()) {
                            Da().sendBroadcast(new Intent(VideoPlayActivity.ACTION_FINISH));
                            delete = 0;
                        }
                    } else {
                        int toDelete = PlaybackManager.getInstance(Da().getApplicationContext()).getVideoList().indexOf(entity);
                        int current = PlaybackManager.getInstance(Da().getApplicationContext()).getCurrentIndex();
                        // Video and source lists are index-aligned, so both lose the same
                        // position.
                        PlaybackManager.getInstance(Da().getApplicationContext()).getVideoList().remove(toDelete);
                        PlaybackManager.getInstance(Da().getApplicationContext()).getSourceList().remove(toDelete);

                        if (toDelete == current) {
                            int state = current;
                            // Removing the last position leaves current equal to the new size, one
                            // past the end, so it steps back one.
                            if (current == PlaybackManager.getInstance(Da().getApplicationContext()).getSourceList().size()) {
                                state--;
                            }
                            PlaybackManager.getInstance(Da().getApplicationContext()).setCurrentIndex(state);
                            delete = 1;
                        } else if (toDelete < current) {
                            PlaybackManager.getInstance(Da().getApplicationContext()).setCurrentIndex(current - 1);
                        }
                    }
                }
                // Set when the playing entry itself was removed, so playback restarts at the
                // adjusted index.
                if (delete == 1) {
                    PlaybackManager.getInstance(Da().getApplicationContext()).playCurrent();
                }
            }
        }
    }

    /**
     * Passes 1 for list or 2 for grid to the manager's l(...), updates the adapter and saves
     * folder_is_list; with no layout manager nothing changes, not even the preference.
     */
    public void setListMode(boolean isList) {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (manager != null) {
            manager.l(isList ? 1 : 2);
            folderAdapter.setListMode(isList);
            PreferenceUtils.getInstance(Da().getApplicationContext()).put("folder_is_list", isList);
        }
    }

    // Reacts to selection changes and item actions coming from the folder list
    private FolderAdapter.SelectListener selectListener = new FolderAdapter.SelectListener() {
        @Override
        public void onSelect(int size) {
            if (actionMode != null) {
                // For example, 3 selected of 7 folders gives "3/7"; nothing is updated while no
                // mode is active.
                actionMode.b(size + "/" + folderAdapter.getFolderCount());
            }
        }

        @Override
        public void onDelete(List<FolderWithVideoEntity> folders) {
            // An item-level delete uses the same dialog, possibly with no action mode active.
            showDeleteDialog(folders);
        }

        @Override
        public void onSaveProgress(int progress) {
            savePlayProgress(progress);
        }
    };

    /**
     * When z() returns null the flag stays false; a bundle without the key yields true.
     */
    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (z() != null) {
            changeMenuTitle = z().getBoolean("change_menu_title", true);
        }
    }

    /**
     * Every branch ends in super.b(item) except the early returns for an empty list on select and
     * an unchanged layout on list or grid.
     */
    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == ResourceIds.action_search) {
            final SearchFragment fragment = SearchFragment.newInstance();
            fragment.setOnSearchListener(query -> {
                // A search query opens FolderDetailsActivity with the text under
                // SearchManager.QUERY.
                Intent intent = new Intent(Da(), FolderDetailsActivity.class);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
            });
            fragment.show(Da().x(), SearchFragment.TAG);
        } else if (item.getItemId() == ResourceIds.action_folder) {
            showVideoFragment();
        } else if (item.getItemId() == ResourceIds.action_select) {
            // Selection is never started on an empty list.
            if (folderAdapter.getFolderCount() <= 0) {
                return true;
            }
            if (!selectMode) {
                // Entering selection: the item animator gets a(false), the adapter switches mode
                // and this fragment is handed to Da() as the mode callback.
                selectMode = true;
                ha itemAnimator = (ha) recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    itemAnimator.a(false);
                }
                folderAdapter.setSelectMode(selectMode);
                ((AppCompatActivity) Da()).b(this);
            }
        } else if (item.getItemId() == ResourceIds.action_encrypt_video) {
            startActivity(new Intent(Da(), PrivateVideosActivity.class));
        } else if (item.getItemId() == ResourceIds.action_sort_by_title) {
            applySort("folder_name");
        } else if (item.getItemId() == ResourceIds.action_sort_by_num) {
            applySort("video_count");
        } else if (item.getItemId() == ResourceIds.action_sort_by_date) {
            applySort("date_modified");
        } else if (item.getItemId() == ResourceIds.action_view_list) {
            // Skips the change when the list view is already active. This check uses the same
            // config-based default as onViewCreated.
            if (PreferenceUtils.getInstance(Da().getApplicationContext()).getBoolean("folder_is_list", !ConfigUtils.isGridDefault())) {
                return true;
            }
            setListMode(true);
        } else if (item.getItemId() == ResourceIds.action_view_grid) {
            // Here a missing preference counts as list, so switching to grid goes ahead; only a
            // saved false skips it.
            if (!PreferenceUtils.getInstance(Da().getApplicationContext()).getBoolean("folder_is_list", true)) {
                return true;
            }
            setListMode(false);
        }
        return super.b(item);
    }

    /**
     * Switches the host to video mode, puts into fl_container the VideoFragment found under the
     * video string tag or a new one, and saves is_video as true.
     */
    public void showVideoFragment() {
        ((FolderHost) Da()).setVideoMode(true);
        Fragment fragment = (VideoFragment) Fa().findFragmentByTag(a(StringRes.video));
        if (fragment == null) {
            fragment = VideoFragment.newInstance();
        }

        FragmentTransaction transaction = Fa().b();
        transaction.b(ResourceIds.fl_container, fragment, a(StringRes.video));
        transaction.a();
        PreferenceUtils.getInstance(Ea()).put("is_video", true);
    }

    /**
     * Choosing the active field flips its direction, e.g. "folder_name desc" to "folder_name asc"
     * and back; any other field starts at desc, so from "video_count asc" choosing date gives
     * "date_modified desc". The result goes to the view model with an empty second argument, is
     * saved as folder_sort, and then Da()'s z() is called.
     */
    private void applySort(String which) {
        if (sortOrder.contains(which)) {
            if (!sortOrder.contains("asc")) {
                sortOrder = which + " asc";
            } else {
                sortOrder = which + " desc";
            }
        } else {
            sortOrder = which + " desc";
        }
        folderViewModel.setSortOrder(sortOrder, "");
        PreferenceUtils.getInstance(Da().getApplicationContext()).put("folder_sort", sortOrder);
        ((AppCompatActivity) Da()).z();
    }

    /**
     * The folder item is retitled only when changeMenuTitle is set; updateSortMenuTitles then also
     * loads sortOrder.
     */
    @Override
    public void b(Menu menu) {
        super.b(menu);
        if (changeMenuTitle) {
            MenuItem menuItem = menu.findItem(ResourceIds.action_folder);
            menuItem.setTitle(a(StringRes.video));
        }
        updateSortMenuTitles(menu);
    }

    /**
     * Hides the duration and size sort items, loads folder_sort with "date_modified desc" as
     * default, and gives only the active field a direction title while resetting the other two. A
     * value naming none of the three fields leaves titles as they are.
     */
    private void updateSortMenuTitles(Menu menu) {
        menu.findItem(ResourceIds.action_sort_by_duration).setVisible(false);
        menu.findItem(ResourceIds.action_sort_by_size).setVisible(false);

        sortOrder = PreferenceUtils.getInstance(Da().getApplicationContext()).getString("folder_sort", "date_modified desc");
        if (sortOrder.contains("folder_name")) {
            int titleId = sortOrder.contains("desc") ? StringRes.action_sort_by_title_desc : StringRes.action_sort_by_title_asc;
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(titleId);
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date);
            menu.findItem(ResourceIds.action_sort_by_num).setTitle(StringRes.action_sort_by_num);
        } else if (sortOrder.contains("date_modified")) {
            int titleId = sortOrder.contains("desc") ? StringRes.action_sort_by_date_desc : StringRes.action_sort_by_date_asc;
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(titleId);
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title);
            menu.findItem(ResourceIds.action_sort_by_num).setTitle(StringRes.action_sort_by_num);
        } else if (sortOrder.contains("video_count")) {
            int titleId = sortOrder.contains("desc") ? StringRes.action_sort_by_num_desc : StringRes.action_sort_by_num_asc;
            menu.findItem(ResourceIds.action_sort_by_num).setTitle(titleId);
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title);
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date);
        }
    }

    /**
     * Updates the queue's current video unless its path contains "http" in any case: play count
     * goes up by one, last position is set and the percentage uses the entity duration or, when
     * that is 0, PlaybackManager's duration; e.g. 30000 of 120000 gives 25. The write goes through
     * the view model, or to the video DAO on the disk executor when none exists, then last_play
     * and last_play_folder are saved.
     */
    private void savePlayProgress(int progress) {
        VideoEntity entity = (VideoEntity) PlaybackManager.getInstance(Da().getApplicationContext()).getVideoList().get(PlaybackManager.getInstance(Da().getApplicationContext()).getCurrentIndex());
        if (!entity.getPath().toLowerCase().contains("http") && !entity.getPath().toLowerCase().contains("https")) {
            int duration = entity.getDuration() != 0 ? (int) entity.getDuration() : PlaybackManager.getInstance(Da().getApplicationContext()).getDuration();
            entity.setPlayCount(entity.getPlayCount() + 1);
            entity.setLastPosition(progress);
            entity.setProgress((int) (progress / (float) duration * 100));

            if (folderViewModel != null) {
                folderViewModel.updateVideos(new VideoEntity[]{entity});
            } else {
                new BackgroundExecutor().diskIO().execute(() -> MediaDatabase.getInstance(Da().getApplicationContext()).videoDao().update(entity));
            }

            PreferenceUtils.getInstance(Da().getApplicationContext()).put("last_play", entity.getId());
            PreferenceUtils.getInstance(Da().getApplicationContext()).put("last_play_folder", PlaybackManager.getInstance(Da().getApplicationContext()).getFolder());
        }
    }
}

/*
 * Shows a list or two-column grid of videos from one of three sources, picked from the arguments
 * read in onCreate: a folder when folderId is positive, a search when folderId is negative and the
 * query is non-empty, otherwise all videos. onViewCreated builds the RecyclerView and adapter,
 * then loadVideos binds an activity-scoped VideoListViewModel whose LiveData fills the adapter and
 * toggles the empty view. Options-menu items change the sort order or the list/grid layout, both
 * saved in preferences, or start a selection ActionMode whose callbacks this fragment implements.
 * Tapping a video replaces the PlaybackManager play list, and deleting videos removes them from
 * its queue and moves its current index.
 */
package com.fenvaro.video.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import media.video.common.AnimRes;
import media.video.common.AttrRes;
import media.video.common.ConfigUtils;
import media.video.common.DimenRes;
import media.video.common.DrawableRes;
import media.video.common.LayoutRes;
import media.video.common.MenuRes;
import media.video.common.ResourceIds;
import media.video.common.StringRes;
import media.video.common.StyleRes;
import media.video.common.data.executor.BackgroundExecutor;
import media.video.common.data.viewmodel.VideoListViewModel;
import media.video.common.ui.adapter.VideoAdapter2;
import media.video.common.util.PreferenceUtils;

import com.fenvaro.coplayer.entity.DataSource;
import com.fenvaro.video.mediadiscoverer.data.db.MediaDatabase;
import com.fenvaro.video.mediadiscoverer.data.entity.PrivateVideoEntity;
import com.fenvaro.video.mediadiscoverer.data.entity.VideoEntity;
import com.fenvaro.video.service.VideoPlayBackgroundService;
import com.fenvaro.video.ui.activity.FolderDetailsActivity;
import com.fenvaro.video.ui.activity.PrivateVideosActivity;
import com.fenvaro.video.ui.activity.VideoPlayActivity;
import com.fenvaro.video.ui.widget.FolderHost;
import com.fenvaro.video.ui.widget.SpacingItemDecoration;
import com.fenvaro.video.ui.widget.ToolbarHost;
import com.fenvaro.video.ui.widget.playback.PlaybackManager;
import com.fenvaro.video.ui.widget.livedatabus.LiveDataBus;
import com.fenvaro.video.ui.widget.view.AnimationRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements ActionMode.Callback itself, so the selection mode started from the select menu item
 * reports back to onCreateActionMode, onPrepareActionMode, onActionItemClicked and
 * onDestroyActionMode in this class.
 */
public class VideoFragment extends Fragment implements ActionMode.Callback {
    public static final String TAG = VideoFragment.class.getSimpleName();
    AnimationRecyclerView recyclerView;
    VideoAdapter2 adapter;
    private LinearLayout emptyLayout;
    ActionMode actionMode;
    /**
     * True from the select menu item until onDestroyActionMode; while it is set, item taps select
     * rather than play.
     */
    boolean inSelectionMode;
    /**
     * Assigned in loadVideos and used by every later sort, delete, recycle-bin and progress call,
     * so those need loadVideos to have run with an attached activity.
     */
    VideoListViewModel viewModel;
    /**
     * sortOrder holds a column name followed by asc or desc, such as "date_modified desc", and is
     * reread from the "video_sort" preference before use.
     */
    private String query, sortOrder;
    /**
     * 0 means all videos (also when no arguments are given), a positive value is a folder id, and
     * -1 marks search mode.
     */
    private long folderId;
    /**
     * Read from the "change_menu_title" argument with a default of true; without any arguments it
     * stays false.
     */
    private boolean changeMenuTitle;
    /**
     * Adapter callbacks are routed to this fragment's play, delete, details and action-mode title
     * logic.
     */
    private VideoAdapter2.AdapterListener adapterListener = new VideoAdapter2.AdapterListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Taps during selection only toggle the item in the adapter, so playback is skipped
            // here.
            if (!inSelectionMode) {
                playVideo(position);
            }

        }

        @Override
        public void onDeleteClick(List<VideoEntity> videoEntityList) {
            showDeleteDialog(videoEntityList);
        }

        @Override
        public void onDetailsClick(VideoEntity videoEntity) {
            showDetailsDialog(videoEntity);
        }

        @Override
        public void onSelectionChanged(int count, int total) {

            // actionMode is null outside selection. The title shows selected over total, such as
            // "3/10", and clearing the last selection finishes the mode, which then runs
            // onDestroyActionMode.
            if (actionMode != null) {
                actionMode.setTitle(count + "/" + total);
                if (count == 0) {
                    actionMode.finish();
                }
            }
        }
    };

    /**
     * No arguments are set, so onCreate leaves folderId at 0 and the fragment shows all videos.
     */
    public static VideoFragment newInstance() {

        return new VideoFragment();
    }

    /**
     * Returns early when detached because the ViewModel is scoped to the activity and the
     * observers need its application context.
     */
    private void loadVideos() {
        if (getActivity() == null)
            return;
        // Falls back to newest-modified first when no order has been stored.
        sortOrder = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getString("video_sort",
                "date_modified desc");
        VideoListViewModel.Factory viewModelFactory = new VideoListViewModel.Factory(getActivity().getApplication());

        if (folderId > 0) {
            // Keying the ViewModel by the folder id gives each folder its own instance in the
            // activity's store, while a fragment reopened for the same folder reuses it.
            viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(String.valueOf(folderId), VideoListViewModel.class);
            viewModel.loadFolderVideos(folderId, sortOrder);
            // Observers are tied to the view lifecycle, so they stop when the view is destroyed. A
            // null list shows the empty layout but leaves the adapter's previous rows in place.
            viewModel.getFolderVideos().observe(getViewLifecycleOwner(), videoEntities -> {
                if (videoEntities == null || videoEntities.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                if (videoEntities != null)
                    adapter.setVideos(videoEntities);
            });
        } else if (folderId < 0 && !TextUtils.isEmpty(query)) {
            // Search results get a ViewModel keyed by the query text, so different searches keep
            // separate state.
            viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(query, VideoListViewModel.class);
            viewModel.searchVideos(query, sortOrder);
            viewModel.getSearchVideos().observe(getViewLifecycleOwner(), videoEntities -> {
                if (videoEntities == null || videoEntities.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                if (videoEntities != null)
                    adapter.setVideos(videoEntities);
            });
        } else {
            // The default key means every all-videos fragment in the same activity shares one
            // ViewModel; no sort order is passed here, unlike the other two branches.
            viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(VideoListViewModel.class);
            viewModel.getAllVideos().observe(getViewLifecycleOwner(), videoEntities -> {
                if (videoEntities == null || videoEntities.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                if (videoEntities != null)
                    adapter.setVideos(videoEntities);
            });

        }
        // Layout toggles posted by setListMode, in this or another instance, reach here and switch
        // the span between 1 column for list and 2 for grid.
        LiveDataBus.get().with("video_is_list", Boolean.class)
                .observe(getViewLifecycleOwner(), aBoolean -> {
                    if (aBoolean != null) {
                        GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                        if (layoutManager != null) {
                            layoutManager.setSpanCount(aBoolean ? 1 : 2);
                            adapter.setListMode(aBoolean);
                        }

                    }

                });

    }


    /**
     * Only a positive id selects folder mode in loadVideos; 0 behaves like newInstance.
     */
    public static VideoFragment newInstanceForFolder(long folderId) {

        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("folder_id", folderId);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @SuppressLint("SetTextI18n")
    private void showDetailsDialog(VideoEntity videoEntity) {
        // Modification dates use a fixed pattern and Locale.US, so digits don't vary with the
        // device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        View view= LayoutInflater.from(requireActivity()).inflate(LayoutRes.layout_dialog_details,null,false);
        TextView name= view.findViewById(ResourceIds.tv_details_name);
        TextView location= view.findViewById(ResourceIds.tv_details_location);
        TextView size= view.findViewById(ResourceIds.tv_details_size);
        TextView format= view.findViewById(ResourceIds.tv_details_format);
        TextView duration= view.findViewById(ResourceIds.tv_details_duration);
        TextView resolution= view.findViewById(ResourceIds.tv_details_resolution);
        TextView date= view.findViewById(ResourceIds.tv_details_date_modified);
        name.setText(videoEntity.getTitle());
        // Shows the parent directory of the file path.
        location.setText(new File(videoEntity.getPath()).getParent());
        // Bytes are divided by 1024 twice, so 5,242,880 bytes shows as "5.0 MB".
        String mSize=String.format(Locale.getDefault(),"%.1f MB",videoEntity.getSize()/1024f/1024f);
        size.setText(mSize);
        // Takes the text after the last dot; with no dot, lastIndexOf returns -1 and the whole
        // path is shown.
        format.setText(videoEntity.getPath().substring(videoEntity.getPath().lastIndexOf(".") + 1));
        // Durations over an hour get hours: 3,725,000 ms gives "01:02:05" and 125,000 ms gives
        // "02:05". Formatting in UTC keeps the local time-zone offset out of a millisecond count
        // treated as a date.
        String durationFormat = videoEntity.getDuration() > 3600000 ? "HH:mm:ss" : "mm:ss";
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(durationFormat, Locale.getDefault());
        dateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        duration.setText(dateFormat1.format(new Date(videoEntity.getDuration())));
        resolution.setText(videoEntity.getWidth() + "×" + videoEntity.getHeight());
        // The stored modification time is in seconds and is scaled to milliseconds for Date.
        date.setText(dateFormat.format(new Date(videoEntity.getDateModified()*1000L)));
        new AlertDialog.Builder(requireActivity()).setTitle(StringRes.action_details).setView(view).setPositiveButton(StringRes.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * folder_id -1 marks search mode; loadVideos still needs a non-empty query to run the search
     * branch.
     */
    public static VideoFragment newInstanceForQuery(String query) {

        VideoFragment videoFragment = new VideoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        bundle.putLong("folder_id", -1);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * The ViewModel returns a LiveData result. On true the deleted videos are also pulled from the
     * play queue; null or false only shows the failure toast.
     */
    private void deleteVideos(List<VideoEntity> videoEntityList) {
        viewModel.deleteVideos(videoEntityList).observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && aBoolean) {
                Toast.makeText(requireActivity(), getString(StringRes.delete_success), Toast.LENGTH_SHORT).show();
                removeFromPlayQueue(videoEntityList);
            } else {
                Toast.makeText(requireActivity(), getString(StringRes.delete_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Negative positions are ignored before the adapter is asked for the item.
     */
    private void playVideo(int position) {
        if (position < 0) {
            return;
        }
        File file = new File(adapter.getItem(position).getPath());
        // The file is checked before PlaybackManager is touched, so a missing file leaves the
        // current queue unchanged.
        if(!file.exists()){
            Toast.makeText(requireActivity(), StringRes.video_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        // With no player active, the adapter's whole list becomes the queue, the starting index is
        // set, and the player activity is launched.
        if (!PlaybackManager.getInstance(requireActivity().getApplicationContext()).isActivityPlaying()
                &&!PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlaying()) {
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPlayList(adapter.getVideos());
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPrivateList(false);
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(position);
            intent = new Intent(requireActivity(), VideoPlayActivity.class);

            startActivity(intent);
        } else {
            // The current data source is captured before the play list is replaced, so it can be
            // compared with the tapped item afterward.
            DataSource dataSource = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getDataSource();

            // Keep the progress of the video that is playing before the play list is replaced
            saveProgress(PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentPosition());
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPlayList(adapter.getVideos());
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPrivateList(false);
            // When the tapped file is the one already playing, only the index is moved and playAt
            // isn't called. Otherwise playAt switches playback, and a running background service
            // is sent ACTION_STOP_PLAY.
            if (dataSource != null && TextUtils.equals(dataSource.getPath(), adapter.getItem(position).getPath())) {
                PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(position);
            }else {
                PlaybackManager.getInstance(requireActivity().getApplicationContext()).playAt(position);
                if(PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlaying()){
                    Intent stopIntent=new Intent(VideoPlayBackgroundService.ACTION_STOP_PLAY);
                    requireActivity().sendBroadcast(stopIntent);
                }
            }
        }

    }

    /**
     * Sort-by-number is always hidden, and search is hidden inside a folder or search result. The
     * order is reread from preferences so the labels match what was last saved.
     */
    private void updateSortMenuTitles(Menu menu) {
        menu.findItem(ResourceIds.action_sort_by_num).setVisible(false);
        if (folderId > 0 || !TextUtils.isEmpty(query)) {
            menu.findItem(ResourceIds.action_search).setVisible(false);
        }
        sortOrder = PreferenceUtils.getInstance(requireActivity().getApplicationContext()).getString("video_sort",
                "date_modified desc");

        // Keys are tested in a fixed order: title, size, duration, date. Only the active key gets
        // an asc or desc label and the other three get plain labels. A stored value matching none
        // of them leaves all titles unchanged.
        if (sortOrder.contains("video_title")) {
            if (sortOrder.contains("desc")) {
                menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title_desc);
            } else {
                menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title_asc);
            }
            menu.findItem(ResourceIds.action_sort_by_size).setTitle(StringRes.action_sort_by_size);
            menu.findItem(ResourceIds.action_sort_by_duration).setTitle(StringRes.action_sort_by_duration);
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date);

        } else if (sortOrder.contains("video_size")) {
            if (sortOrder.contains("desc")) {
                menu.findItem(ResourceIds.action_sort_by_size).setTitle(StringRes.action_sort_by_size_desc);
            } else {
                menu.findItem(ResourceIds.action_sort_by_size).setTitle(StringRes.action_sort_by_size_asc);
            }
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title);
            menu.findItem(ResourceIds.action_sort_by_duration).setTitle(StringRes.action_sort_by_duration);
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date);
        } else if (sortOrder.contains("video_duration")) {
            if (sortOrder.contains("desc")) {
                menu.findItem(ResourceIds.action_sort_by_duration).setTitle(StringRes.action_sort_by_duration_desc);
            } else {
                menu.findItem(ResourceIds.action_sort_by_duration).setTitle(StringRes.action_sort_by_duration_asc);
            }
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title);
            menu.findItem(ResourceIds.action_sort_by_size).setTitle(StringRes.action_sort_by_size);
            menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date);

        } else if (sortOrder.contains("date_modified")) {
            if (sortOrder.contains("desc")) {
                menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date_desc);
            } else {
                menu.findItem(ResourceIds.action_sort_by_date).setTitle(StringRes.action_sort_by_date_asc);
            }
            menu.findItem(ResourceIds.action_sort_by_title).setTitle(StringRes.action_sort_by_title);
            menu.findItem(ResourceIds.action_sort_by_duration).setTitle(StringRes.action_sort_by_duration);
            menu.findItem(ResourceIds.action_sort_by_size).setTitle(StringRes.action_sort_by_size);
        }
    }

    /**
     * Choosing the active key flips its direction, and choosing another key starts it at desc. For
     * example, "video_title asc" with "video_title" gives "video_title desc", and "date_modified
     * desc" with "video_size" gives "video_size desc". Needs sortOrder and viewModel set by
     * loadVideos.
     */
    private void changeSortOrder(String sortString) {

        if (sortOrder.contains(sortString)) {
            if (sortOrder.contains("asc")) {
                sortOrder = sortString + " desc";
                // Folder and search modes reload through the ViewModel and post the new order on
                // the "video_sort_changed" bus; all-videos mode re-sorts with sortAllVideos
                // instead.
                if (folderId != 0) {
                    if (folderId > 0) {
                        viewModel.loadFolderVideos(folderId, sortOrder);
                    } else {
                        viewModel.searchVideos(query, sortOrder);
                    }
                    LiveDataBus.get().with("video_sort_changed", String.class).setValue(sortOrder);
                } else {
                    viewModel.sortAllVideos(sortOrder);
                }
            } else {
                sortOrder = sortString + " asc";
                if (folderId != 0) {
                    if (folderId > 0) {
                        viewModel.loadFolderVideos(folderId, sortOrder);
                    } else {
                        viewModel.searchVideos(query, sortOrder);
                    }
                    LiveDataBus.get().with("video_sort_changed", String.class).setValue(sortOrder);
                } else {
                    viewModel.sortAllVideos(sortOrder);
                }

            }
        } else {
            sortOrder = sortString + " desc";
            if (folderId != 0) {
                if (folderId > 0) {
                    viewModel.loadFolderVideos(folderId, sortOrder);
                } else {
                    viewModel.searchVideos(query, sortOrder);
                }
                LiveDataBus.get().with("video_sort_changed", String.class).setValue(sortOrder);
            } else {
                viewModel.sortAllVideos(sortOrder);
            }
        }
        // After the order is saved, invalidating the menu makes onPrepareOptionsMenu call
        // updateSortMenuTitles, which refreshes the asc/desc labels.
        PreferenceUtils.getInstance(requireActivity().getApplicationContext()).put("video_sort", sortOrder);
        ((AppCompatActivity) requireActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Observed with the fragment lifecycle rather than the view's. Only success shows a toast and
     * updates the play queue; failure has no feedback.
     */
    private void moveVideosToRecycleBin(List<VideoEntity> videoEntityList) {

        viewModel.moveToRecycleBin(videoEntityList).observe(this, (Boolean aBoolean) -> {
            if (aBoolean != null && aBoolean) {
                Toast.makeText(requireContext(), StringRes.moved_to_recycle_bin, Toast.LENGTH_SHORT).show();
                removeFromPlayQueue(videoEntityList);
            }
        });
    }

    /**
     * Records the current PlaybackManager item: play count plus one, last position, and percent
     * watched. For example, progress 30,000 ms of 120,000 ms stores 25. The entity's duration is
     * used unless it is 0, when the player's duration is used.
     */
    private void saveProgress(int progress){
        List<VideoEntity> videoEntities=PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList();
        if(videoEntities==null||videoEntities.isEmpty()){
            return;
        }
        // Indexes the play list with PlaybackManager's current index, so the two must agree when
        // this runs.
        VideoEntity entity=(VideoEntity) PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList()
                .get(PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentIndex());
        // Streams are not stored
        if(entity.getPath().toLowerCase().contains("http")||entity.getPath().toLowerCase().contains("https")){
            return;
        }
        int duration=entity.getDuration()!=0?(int) entity.getDuration():(int) PlaybackManager.getInstance(requireActivity().getApplicationContext()).getDuration();
        // A new VideoEntity is built from the queue entry and the updates go on it, so the entry
        // itself isn't modified here.
        VideoEntity videoEntity=new VideoEntity(entity);
        videoEntity.setPlayCount(entity.getPlayCount() + 1);
        videoEntity.setPlayPosition(progress);
        videoEntity.setProgress((int) (progress * 1f / duration * 100));
        if(viewModel!=null){
            // Private videos live in their own table, so they are rewrapped as PrivateVideoEntity
            // with id, last position and private flag carried over.
            if(entity.isPrivate()){
                PrivateVideoEntity videoEntity1=new PrivateVideoEntity(videoEntity);
                videoEntity1.setId(videoEntity.getId());
                videoEntity1.setLastPlayPosition(videoEntity.getLastPlayPosition());
                videoEntity1.setPrivate(videoEntity.isPrivate());
                viewModel.updatePrivateVideos(new PrivateVideoEntity[]{videoEntity1});
            }else {
                viewModel.updateVideos(new VideoEntity[]{videoEntity});
            }

        }else {
            // With no ViewModel yet, the database is written directly on a background executor,
            // off the main thread.
            new BackgroundExecutor().getExecutor().execute(()->{
                MediaDatabase database = MediaDatabase.getInstance(requireActivity().getApplicationContext());
                if(entity.isPrivate()){
                    PrivateVideoEntity videoEntity1=new PrivateVideoEntity(videoEntity);
                    videoEntity1.setId(videoEntity.getId());
                    videoEntity1.setLastPlayPosition(videoEntity.getLastPlayPosition());
                    videoEntity1.setPrivate(videoEntity.isPrivate());
                    database.privateVideoDao().update(new PrivateVideoEntity[]{videoEntity1});
                }else {
                    database.videoDao().update(videoEntity);
                }
            });
        }
        // Only non-private videos are remembered as the last played item and folder.
        if(!entity.isPrivate()){
            PreferenceUtils.getInstance(requireActivity().getApplicationContext()).put("last_play", entity.getId());
            PreferenceUtils.getInstance(requireActivity().getApplicationContext()).put("last_play_folder",
                    PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentFolder());
        }
    }

    /**
     * Only acts while a player is active, and skips deleted videos that aren't in the queue. The
     * video list and data source list are removed at the same index so they stay aligned.
     */
    private void removeFromPlayQueue(List<VideoEntity> videoEntityList) {
        boolean needNext = false;
        int currentIndex = 0;
        int deleteIndex;
        if ((PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlaying()
                || PlaybackManager.getInstance(requireActivity().getApplicationContext()).isActivityPlaying())) {
            for (VideoEntity videoEntity : videoEntityList) {
                if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList().contains(videoEntity)) {
                    // Removing the only item would empty the queue, so the active player is told
                    // to close instead.
                    if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList().size() == 1) {
                        // The last video of the queue is gone, so the player closes
                        if(PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlaying()) {
                            requireActivity().sendBroadcast(new Intent(VideoPlayBackgroundService.ACTION_CLOSE));
                            needNext = false;
                        }else if(PlaybackManager.getInstance(requireActivity().getApplicationContext()).isActivityPlaying()){
                            requireActivity().sendBroadcast(new Intent(VideoPlayActivity.ACTION_EXIT));
                            needNext = false;
                        }
                    } else {

                        deleteIndex = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList().indexOf(videoEntity);
                        currentIndex = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentIndex();
                        PlaybackManager.getInstance(requireActivity().getApplicationContext()).getVideoList().remove(deleteIndex);
                        PlaybackManager.getInstance(requireActivity().getApplicationContext()).getDataSourceList().remove(deleteIndex);
                        // Deleting the playing item keeps the same index so the next video moves
                        // into it, stepping back one if it was last. For example, with 5 items,
                        // deleting index 4 while current is 4 leaves a size of 4, so current
                        // becomes 3.
                        if (deleteIndex == currentIndex) {
                            needNext = true;

                            if (currentIndex == PlaybackManager.getInstance(requireActivity().getApplicationContext()).getDataSourceList().size()) {
                                currentIndex--;
                            }
                            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(currentIndex);
                        }else if(deleteIndex<currentIndex){
                            currentIndex--;
                            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(currentIndex);
                        }
                    }

                }
                // Playback restarts at the adjusted index only when the playing item itself was
                // removed.
                if (needNext) {
                    PlaybackManager.getInstance(requireActivity().getApplicationContext()).playCurrent();
                }
            }

        }

    }

    /**
     * The recycle-bin checkbox view is attached only when the recycle bin is enabled, and the OK
     * handler checks the same flag, so otherwise the videos are always deleted.
     */
    private void showDeleteDialog(List<VideoEntity> videoEntityList) {

        View view = LayoutInflater.from(requireContext()).inflate(LayoutRes.layout_delete_dialog, null, false);
        AppCompatCheckedTextView checkedTextView = view.findViewById(ResourceIds.ctv_recycle_bin);
        // A checked text view doesn't toggle on its own, so the click listener flips it.
        checkedTextView.setOnClickListener((v) -> checkedTextView.toggle());
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), StyleRes.AppTheme_VideoAlertDialog)
                .setTitle(StringRes.delete_warning)
                .setCancelable(true)
                .setPositiveButton(StringRes.ok, (dialog, which) -> {
                    if (checkedTextView.isChecked() && ConfigUtils.isRecycleBinEnabled()) {
                        moveVideosToRecycleBin(videoEntityList);
                    } else {
                        deleteVideos(videoEntityList);
                    }
                    dialog.dismiss();
                    // Ends selection after the choice, which resets the adapter through
                    // onDestroyActionMode.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                })
                .setNegativeButton(StringRes.cancel, (dialog, which) -> dialog.dismiss()).create();
        if (ConfigUtils.isRecycleBinEnabled())
            alertDialog.setView(view);
        alertDialog.show();

    }

    /**
     * Needs the host activity to implement FolderHost. An existing FolderFragment found by its tag
     * is reused, and "is_video" false is saved so the folder view is remembered.
     */
    public void showFolderList() {
        ((FolderHost) requireActivity()).setVideoMode(false);
        FolderFragment fragment = (FolderFragment) requireFragmentManager().findFragmentByTag(getString(StringRes.folder));
        if (fragment == null) {
            fragment = new FolderFragment();
        }

        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.fl_container, fragment, getString(StringRes.folder));
        transaction.commit();
        PreferenceUtils.getInstance(requireContext()).put("is_video", false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are wired in onViewCreated.
        return inflater.inflate(LayoutRes.fragment_list, container, false);
    }

    /**
     * Leaves selection mode and clears the adapter's selection state, then after a 400 ms delay
     * restores the transparent status bar and re-enables the change animations turned off when
     * selection started.
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.inSelectionMode = false;
        this.actionMode = null;
        adapter.setSelectionMode(inSelectionMode);
        if (getActivity() != null)
            ((ToolbarHost) requireActivity()).setActionModeActive(false);
        new Handler().postDelayed(() -> {
            // The activity is checked again because the fragment may have detached during the
            // delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                Window window = requireActivity().getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            }
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            if (animator != null) {
                animator.setSupportsChangeAnimations(true);
            }
        }, 400);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // With no saved preference, the layout is a list unless the config makes grid the default.
        boolean isList = PreferenceUtils.getInstance(requireActivity()).getBoolean("video_is_list",
                !ConfigUtils.isGridDefault());
        recyclerView = view.findViewById(ResourceIds.recycler_view);
        emptyLayout = view.findViewById(ResourceIds.empty_layout);
        AppCompatImageView imageView = view.findViewById(ResourceIds.iv_empty);
        imageView.setImageResource(DrawableRes.ic_no_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(DimenRes.recycler_view_default_spacing)));
        // The span is 1 for list and 2 for grid, matching the values setListMode and the bus
        // observer use.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), isList ? 1 : 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireActivity(), isList
                ? AnimRes.layout_animation_list:AnimRes.layout_animation_grid));
        // The adapter and its listener are set before loadVideos, because the observers it
        // registers call adapter.setVideos.
        adapter = new VideoAdapter2(requireActivity(), isList);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterListener(adapterListener);
        loadVideos();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        this.actionMode = actionMode;
        actionMode.getMenuInflater().inflate(MenuRes.menu_action_mode, menu);
        // Starts at zero selected out of the current item count.
        actionMode.setTitle("0/" + adapter.getItemCount());
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Select all becomes unselect all once every item is selected; an empty list returns false
        // and does nothing.
        if (menuItem.getItemId() == ResourceIds.action_select_all) {
            if (adapter.getItemCount() == 0) {
                return false;
            }

            if (adapter.getSelectedVideos().size() != adapter.getItemCount()) {
                adapter.selectAll(true);
                menuItem.setTitle(StringRes.action_unselect_all);
            } else {
                adapter.selectAll(false);
                menuItem.setTitle(StringRes.action_select_all);
            }
            actionMode.setTitle(adapter.getSelectedVideos().size() + "/" + adapter.getItemCount());
        } else if (menuItem.getItemId() == ResourceIds.action_delete) {
            List<VideoEntity> videoEntities = adapter.getSelectedVideos();
            // Shows a toast instead of the dialog when nothing is selected.
            if (videoEntities.isEmpty() || getActivity() == null) {
                Toast.makeText(getActivity(), StringRes.nothing_selectd, Toast.LENGTH_SHORT).show();
            } else {
                showDeleteDialog(videoEntities);
            }

        }

        // Every other action-mode item is reported as handled.
        return true;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItemFolder = menu.findItem(ResourceIds.action_folder);
        MenuItem menuItemEncrypt = menu.findItem(ResourceIds.action_encrypt_video);
        // Folder and search instances hide the folder switch. A non-empty query with folderId 0
        // also hides encryption. Only the all-videos view shows both.
        if (folderId != 0) {
            menuItemFolder.setVisible(false);
            menuItemEncrypt.setVisible(true);
        } else if (!TextUtils.isEmpty(query)) {
            menuItemFolder.setVisible(false);
            menuItemEncrypt.setVisible(false);
        } else {
            menuItemFolder.setVisible(true);
            menuItemEncrypt.setVisible(true);
            // When changeMenuTitle is set, the folder item title is set to the folder string.
            if(changeMenuTitle){
                menu.findItem(ResourceIds.action_folder).setTitle(getString(StringRes.folder));
            }
        }
        updateSortMenuTitles(menu);

    }

    /**
     * While selecting, the status bar takes the theme's colorPrimary; onDestroyActionMode makes it
     * transparent again. The host must implement ToolbarHost.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = requireActivity().getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                TypedValue typedValue = new TypedValue();
                requireActivity().getTheme().resolveAttribute(AttrRes.colorPrimary, typedValue, true);
                window.setStatusBarColor(typedValue.data);
            }
            ((ToolbarHost) requireActivity()).setActionModeActive(true);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // A submitted search opens FolderDetailsActivity with the query as an extra rather than
        // filtering this list.
        if (menuItem.getItemId() == ResourceIds.action_search) {
            SearchFragment searchFragment = SearchFragment.newInstance();
            searchFragment.setSearchListener(query -> {
                Intent intent = new Intent(requireActivity(), FolderDetailsActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
            });
            if (getActivity() != null)
                searchFragment.show(requireActivity().getSupportFragmentManager(), SearchFragment.TAG);
        } else if (menuItem.getItemId() == ResourceIds.action_folder) {
            showFolderList();
        } else if (menuItem.getItemId() == ResourceIds.action_encrypt_video) {
            Intent intent = new Intent(requireActivity(), PrivateVideosActivity.class);
            startActivity(intent);

        } else if (menuItem.getItemId() == ResourceIds.action_select) {
            // Selection can't start on an empty list.
            if (adapter.getItemCount() <= 0) {
                return true;
            }
            if (!inSelectionMode) {
                inSelectionMode = true;
                // Change animations are turned off for the selection session and switched back on
                // in onDestroyActionMode.
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                if (animator != null) {
                    animator.setSupportsChangeAnimations(false);
                }
                adapter.setSelectionMode(inSelectionMode);
                ((AppCompatActivity) requireActivity()).startSupportActionMode(VideoFragment.this);
            }

        } else if (menuItem.getItemId() == ResourceIds.action_sort_by_title) {
            changeSortOrder("video_title");
        } else if (menuItem.getItemId() == ResourceIds.action_sort_by_size) {
            changeSortOrder("video_size");
        } else if (menuItem.getItemId() == ResourceIds.action_sort_by_duration) {
            changeSortOrder("video_duration");
        } else if (menuItem.getItemId() == ResourceIds.action_sort_by_date) {
            changeSortOrder("date_modified");
        } else if (menuItem.getItemId() == ResourceIds.action_view_list) {
            // Returns early when the saved layout already matches, so nothing is reapplied or
            // reposted.
            if (PreferenceUtils.getInstance(requireActivity()).getBoolean("video_is_list", !ConfigUtils.isGridDefault())) {
                return true;
            }
            setListMode(true);
        } else if (menuItem.getItemId() == ResourceIds.action_view_grid) {
            if (!PreferenceUtils.getInstance(requireActivity()).getBoolean("video_is_list", !ConfigUtils.isGridDefault())) {
                return true;
            }
            setListMode(false);
        }

        // Handled items also end here, so the return value is whatever the superclass reports.
        return super.onOptionsItemSelected(menuItem);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstanceForFolder or newInstanceForQuery supply arguments; a missing query
        // becomes "" and a missing folder id becomes 0.
        if (getArguments() != null) {
            query = getArguments().getString("query", "");
            folderId = getArguments().getLong("folder_id", 0);
            changeMenuTitle=getArguments().getBoolean("change_menu_title",true);
        }
    }


    /**
     * Updates the span and adapter, then posts on the "video_is_list" bus and saves the
     * preference. Other instances that observe the bus follow, and this instance's own observer
     * applies the same values again.
     */
    public void setListMode(boolean isList){
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(isList ? 1 : 2);
            adapter.setListMode(isList);
            LiveDataBus.get().with("video_is_list", Boolean.class).setValue(isList);
            PreferenceUtils.getInstance(requireActivity()).put("video_is_list", isList);
        }
    }

}

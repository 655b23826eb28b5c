/*
 * Shows the private videos in a one-column list or a two-column grid, filled from an
 * activity-scoped VideoListViewModel whose LiveData list is pushed into a VideoAdapter. The
 * options menu changes the sort order and switches between list and grid; each choice is saved in
 * PreferenceUtils and announced on LiveDataBus under "video_sort_changed" or "video_is_list".
 * Selecting items runs as a support ActionMode with this fragment as its callback, offering
 * select-all and a confirmed delete. After a delete, the removed entries are taken out of the
 * shared PlaybackManager queue. Playing an item gives the adapter's current list to
 * PlaybackManager and then either switches the running player or opens VideoPlayActivity.
 */
package com.fenvaro.video.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.common.video.R;
import base.common.video.data.executor.AppExecutors;
import base.common.video.data.viewmodel.VideoListViewModel;
import base.common.video.ui.adapter.VideoAdapter;
import base.common.video.util.PreferenceUtils;

import com.fenvaro.video.mediadiscoverer.data.db.MediaDatabase;
import com.fenvaro.video.mediadiscoverer.data.entity.PrivateVideoEntity;
import com.fenvaro.video.mediadiscoverer.data.entity.VideoEntity;
import com.fenvaro.video.service.VideoPlayBackgroundService;
import com.fenvaro.video.ui.activity.VideoPlayActivity;
import com.fenvaro.video.ui.widget.view.AnimationRecyclerView;
import com.fenvaro.video.ui.widget.playback.PlaybackManager;
import com.fenvaro.video.ui.widget.SpacingItemDecoration;
import com.fenvaro.video.ui.widget.livedatabus.LiveDataBus;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 私密相册的视频列表
 */
public class PrivateVideoFragment extends Fragment implements ActionMode.Callback {

    public static final String TAG = PrivateVideoFragment.class.getSimpleName();

    /**
     * Created in onViewCreated before initData runs, because the ViewModel observer calls setData
     * on it.
     */
    VideoAdapter adapter;
    AnimationRecyclerView recyclerView;
    VideoListViewModel viewModel;
    /**
     * True only while the selection ActionMode is open; it is set when the mode starts and cleared
     * in onDestroyActionMode.
     */
    boolean selectionMode;
    /**
     * Holds a column name plus " asc" or " desc", for example "video_size desc". It is read from
     * preferences in initData and updateSortMenu, and rewritten by sortBy.
     */
    private String sortOrder;
    /**
     * Kept from onCreateActionMode so the mode's title can show the "selected/total" counter.
     */
    ActionMode actionMode;
    private LinearLayout emptyLayout;
    /**
     * Receives item events from the adapter; the listener class is built with this fragment.
     */
    private VideoAdapter.AdapterListener adapterListener = new VideoAdapterListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Missing preference means list mode. The same flag picks the span count (1 or 2) and the
        // matching layout animation below.
        boolean isList = PreferenceUtils.getInstance(requireActivity()).get("video_is_list", true);

        emptyLayout = view.findViewById(R.id.empty_layout);
        AppCompatImageView ivEmpty = view.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.ic_no_video);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.recycler_view_default_spacing)));
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(),
                isList ? 1 : 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireActivity(),
                isList ? R.anim.layout_animation_list : R.anim.layout_animation_grid));
        adapter = new VideoAdapter(requireActivity());
        recyclerView.setAdapter(adapter);
        adapter.setAdapterListener(adapterListener);
        // Must stay last so that recyclerView, emptyLayout and adapter exist before the LiveData
        // observer can deliver the first list.
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void showDetails(VideoEntity data) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        View v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_dialog_details, null, false);
        TextView tvName = v.findViewById(R.id.tv_details_name);
        TextView tvLocation = v.findViewById(R.id.tv_details_location);
        TextView tvSize = v.findViewById(R.id.tv_details_size);
        TextView tvFormat = v.findViewById(R.id.tv_details_format);
        TextView tvDuration = v.findViewById(R.id.tv_details_duration);
        TextView tvResolution = v.findViewById(R.id.tv_details_resolution);
        TextView tvDateModified = v.findViewById(R.id.tv_details_date_modified);
        tvName.setText(data.getTitle());
        // The real storage location is not shown; the dialog shows only the "encrypted" label.
        tvLocation.setText(getString(R.string.encrypted));
        // Bytes are turned into mebibytes, so 5,242,880 bytes gives 5.0 and is shown as "5.0 MB".
        float s = data.getSize() / 1024.0F / 1024.0F;
        String strS = String.format(Locale.getDefault(), "%.1f MB", s);
        tvSize.setText(strS);
        // Takes the text after the last dot, for example "mp4". If the uri has no dot, lastIndexOf
        // returns -1, the start becomes 0, and the whole uri is shown.
        String format = data.getUri().substring(data.getUri().lastIndexOf(".") + 1);
        tvFormat.setText(format);
        String strDuration;
        long duration = data.getDuration();
        SimpleDateFormat sdf;
        // Clips longer than one hour get an hour field: 3,725,000 ms formats as "01:02:05", while
        // 125,000 ms uses mm:ss and gives "02:05".
        if (duration > 3600000) {
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        // The duration is treated as an offset from the epoch. Formatting it in UTC keeps the
        // local time-zone offset out of the hour and minute fields.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        strDuration = sdf.format(new Date(duration));
        tvDuration.setText(strDuration);
        String strResolution = data.getWidth() + "×" + data.getHeight();
        tvResolution.setText(strResolution);
        // dateModified is stored in seconds, so it is scaled to the milliseconds that Date
        // expects.
        long time = data.getDateModified() * 1000L;
        tvDateModified.setText(df.format(new Date(time)));
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.action_details)
                .setView(v)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteVideos(List<VideoEntity> delete) {
        // The result LiveData is tied to the view lifecycle, so the toast callback is dropped once
        // the view is destroyed. A null result counts as failure.
        viewModel.deleteVideos(delete).observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && aBoolean) {
                Toast.makeText(requireActivity(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                // The play queue is only trimmed after the database delete succeeds.
                removeFromPlayQueue(delete);
            } else {
                Toast.makeText(requireActivity(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This screen offers no folder view. updateSortMenu then re-reads the saved order and
        // relabels the sort items each time the menu is prepared.
        menu.findItem(R.id.action_folder).setVisible(false);
        // 设置排序按钮
        updateSortMenu(menu);
    }

    private void sortBy(String method) {
        // Choosing the active column again flips its direction: "video_title desc" becomes
        // "video_title asc" and then "video_title desc". A new column always starts in descending
        // order.
        if (sortOrder.contains(method)) {
            if (!sortOrder.contains("asc")) {
                sortOrder = method + " asc";
            } else {
                sortOrder = method + " desc";
            }
        } else {
            sortOrder = method + " desc";
        }
        // The ViewModel re-sorts its list, other observers are told through LiveDataBus, and the
        // order is saved so it survives restarts.
        viewModel.setSortOrder(sortOrder);
        // 通知并保存排序方式
        LiveDataBus.get().with("video_sort_changed", String.class).setValue(sortOrder);
        PreferenceUtils.getInstance(requireActivity().getApplicationContext()).put("video_sort", sortOrder);
        // 刷新菜单
        ((AppCompatActivity) requireActivity()).supportInvalidateOptionsMenu();
    }

    private void removeFromPlayQueue(List<VideoEntity> data) {
        // If nothing is playing in the background or full screen, there is no live queue to keep
        // in step with the deletion.
        if (!PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlay() && !PlaybackManager.getInstance(requireActivity().getApplicationContext()).isFullScreenPlay()) {
            // 如果不是后台播放，也不是全屏播放，无需移除播放列表
            return;
        }
        boolean playFileRemoved = false;
        // Each deleted entry is matched against the queue with contains and indexOf, so the match
        // relies on VideoEntity equality.
        for (VideoEntity media : data) {
            if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPlayList().contains(media)) {
                // When the deleted video is the only one queued, the active player is told to
                // close through its ACTION_CLOSE broadcast instead of editing the queue.
                if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPlayList().size() == 1) {
                    if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlay()) {
                        requireActivity().sendBroadcast(new Intent(VideoPlayBackgroundService.ACTION_CLOSE));
                        playFileRemoved = false;
                    } else if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).isFullScreenPlay()) {
                        requireActivity().sendBroadcast(new Intent(VideoPlayActivity.ACTION_CLOSE));
                        playFileRemoved = false;
                    }
                } else {
                    int position = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPlayList().indexOf(media);
                    int playingPosition = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentIndex();
                    // The play list and path list are treated as parallel arrays, so the same
                    // index is removed from both to keep them aligned.
                    PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPlayList().remove(position);
                    PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPathList().remove(position);
                    // 更新当前播放位置
                    if (position == playingPosition) {
                        // 移除的是正在播放的媒体，就播放下一个
                        if (playingPosition == PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPathList().size()) {
                            // 当前正在播放最后一个，就播放前一个
                            --playingPosition;
                        }
                        PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(playingPosition);
                        playFileRemoved = true;
                    } else if (position < playingPosition) {
                        // 移除的在正在播放的之前，当前位置减一
                        PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(--playingPosition);
                    }
                }
            }
            if (playFileRemoved) {
                // Restarts playback at the adjusted index when the item that was playing was
                // removed.
                PlaybackManager.getInstance(requireActivity().getApplicationContext()).play();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 退出当前界面
            requireActivity().finish();
        } else if (item.getItemId() == R.id.action_select) {
            // Selection mode is not entered on an empty list.
            if (adapter.getItemCount() <= 0) {
                return true;
            }
            if (!selectionMode) {
                selectionMode = true;
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    // Turning off change animations keeps selection toggles from cross-fading each
                    // row. onDestroyActionMode turns them back on.
                    itemAnimator.setSupportsChangeAnimations(false);
                }
                adapter.setSelectMode(selectionMode);
                // 开启 ActionMode，传入callback
                ((AppCompatActivity) requireActivity()).startSupportActionMode(this);
            }
        } else if (item.getItemId() == R.id.action_sort_by_title) {
            sortBy("video_title");
        } else if (item.getItemId() == R.id.action_sort_by_size) {
            sortBy("video_size");
        } else if (item.getItemId() == R.id.action_sort_by_duration) {
            sortBy("video_duration");
        } else if (item.getItemId() == R.id.action_sort_by_date) {
            // Date sorting uses the MediaStore DATE_MODIFIED column name, so updateSortMenu must
            // match against the same constant.
            sortBy(MediaStore.Files.FileColumns.DATE_MODIFIED);
        } else if (item.getItemId() == R.id.action_view_list) {
            // Nothing is done when the view is already in list mode; the grid branch below mirrors
            // this check.
            if (PreferenceUtils.getInstance(requireActivity()).get("video_is_list", true)) {
                return true;
            }
            setListMode(true);
        } else if (item.getItemId() == R.id.action_view_grid) {
            if (!PreferenceUtils.getInstance(requireActivity()).get("video_is_list", true)) {
                return true;
            }
            setListMode(false);
        }
        // Every branch that does not return early falls through here, so the superclass decides
        // the return value.
        return super.onOptionsItemSelected(item);
    }

    private void updateSortMenu(Menu menu) {
        menu.findItem(R.id.action_sort_by_num).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        // The order is read again from preferences, not from the field, so the labels match what
        // sortBy last saved. The default is date, descending.
        sortOrder = PreferenceUtils.getInstance(requireActivity().getApplicationContext()).get("video_sort", MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        if (sortOrder.contains("video_title")) {
            // Only the active column gets a direction-specific title. The other three are reset to
            // plain titles, so a label left over from an earlier choice is cleared.
            if (sortOrder.contains("desc")) {
                // 降序
                menu.findItem(R.id.action_sort_by_title).setTitle(R.string.action_sort_by_title_desc);
            } else {
                // 升序
                menu.findItem(R.id.action_sort_by_title).setTitle(R.string.action_sort_by_title_asc);
            }
            menu.findItem(R.id.action_sort_by_size).setTitle(R.string.action_sort_by_size);
            menu.findItem(R.id.action_sort_by_duration).setTitle(R.string.action_sort_by_duration);
            menu.findItem(R.id.action_sort_by_date).setTitle(R.string.action_sort_by_date);
        } else if (sortOrder.contains("video_size")) {
            if (sortOrder.contains("desc")) {
                // 降序
                menu.findItem(R.id.action_sort_by_size).setTitle(R.string.action_sort_by_size_desc);
            } else {
                // 升序
                menu.findItem(R.id.action_sort_by_size).setTitle(R.string.action_sort_by_size_asc);
            }
            menu.findItem(R.id.action_sort_by_title).setTitle(R.string.action_sort_by_title);
            menu.findItem(R.id.action_sort_by_duration).setTitle(R.string.action_sort_by_duration);
            menu.findItem(R.id.action_sort_by_date).setTitle(R.string.action_sort_by_date);
        } else if (sortOrder.contains("video_duration")) {
            if (sortOrder.contains("desc")) {
                // 降序
                menu.findItem(R.id.action_sort_by_duration).setTitle(R.string.action_sort_by_duration_desc);
            } else {
                // 升序
                menu.findItem(R.id.action_sort_by_duration).setTitle(R.string.action_sort_by_duration_asc);
            }
            menu.findItem(R.id.action_sort_by_title).setTitle(R.string.action_sort_by_title);
            menu.findItem(R.id.action_sort_by_size).setTitle(R.string.action_sort_by_size);
            menu.findItem(R.id.action_sort_by_date).setTitle(R.string.action_sort_by_date);
        } else if (sortOrder.contains(MediaStore.Files.FileColumns.DATE_MODIFIED)) {
            if (sortOrder.contains("desc")) {
                // 降序
                menu.findItem(R.id.action_sort_by_date).setTitle(R.string.action_sort_by_date_desc);
            } else {
                // 升序
                menu.findItem(R.id.action_sort_by_date).setTitle(R.string.action_sort_by_date_asc);
            }
            menu.findItem(R.id.action_sort_by_title).setTitle(R.string.action_sort_by_title);
            menu.findItem(R.id.action_sort_by_duration).setTitle(R.string.action_sort_by_duration);
            menu.findItem(R.id.action_sort_by_size).setTitle(R.string.action_sort_by_size);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_video is shared with other screens, so items that do not apply to private videos
        // are hidden right after inflating.
        inflater.inflate(R.menu.menu_video, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_encrypt_video).setVisible(false);
        menu.findItem(R.id.action_sort_by_num).setVisible(false);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        actionMode = mode;
        // The title starts as "0/N", where N is the current item count; onActionItemClicked keeps
        // it updated.
        actionMode.setTitle("0" + "/" + adapter.getItemCount());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Any failure in the cast or the reflective field access is caught and printed, so the
        // status bar colouring below still runs.
        try {
            // 通过反射修改 ActionMode 视图的背景色
            a.a.e.e_2 BarBackground = (a.a.e.e_2) mode;
            Field field = a.a.e.e_2.class.getDeclaredField("d");
            field.setAccessible(true);
            ((View) field.get(BarBackground)).setBackgroundResource(R.color.colorPrimary);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The status bar takes the primary colour while the mode is shown; onDestroyActionMode
        // makes it transparent again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = requireActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            if (adapter.getItemCount() == 0) {
                return false;
            }
            // This is a toggle: unless every item is already selected, it selects all and relabels
            // itself "unselect all". Otherwise it clears the selection. With 3 of 10 selected, one
            // press gives "10/10".
            if (adapter.getSelectedItems().size() != adapter.getItemCount()) {
                adapter.selectAll(true);
                item.setTitle(R.string.action_unselect_all);
            } else {
                adapter.selectAll(false);
                item.setTitle(R.string.action_select_all);
            }
            mode.setTitle(adapter.getSelectedItems().size() + "/" + adapter.getItemCount());
        } else if (item.getItemId() == R.id.action_delete) {
            // The selection list is captured now and used later by the confirm dialog's positive
            // button.
            List<VideoEntity> willDelete = adapter.getSelectedItems();
            if (willDelete.isEmpty()) {
                // 提示没有选择任何对象
                Toast.makeText(requireActivity(), R.string.nothing_selectd, Toast.LENGTH_SHORT).show();
            } else {
                // 二次确认
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.delete_warning)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            deleteVideos(willDelete);
                            dialog.dismiss();
                            // Ending the mode after starting the delete triggers
                            // onDestroyActionMode, which leaves selection mode.
                            mode.finish();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }
        // False is returned in every case, including after the delete action.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The adapter leaves selection mode at once, but restoring the status bar and change
        // animations waits 400 ms.
        selectionMode = false;
        adapter.setSelectMode(selectionMode);
        // The no-argument Handler uses the calling thread's looper, here the main thread. The
        // activity can be gone when the delayed task runs, so getActivity is null-checked instead
        // of calling requireActivity.
        new Handler().postDelayed(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                Window window = getActivity().getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A fully transparent colour undoes the primary-colour status bar set in
                // onPrepareActionMode.
                window.setStatusBarColor(Color.argb(0, 0, 0, 0));
            }
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(true);
            }
        }, 400);

    }


    private void playVideo(int position) {
        // 如果视频不存在，提示一下
        VideoEntity video = adapter.getItem(position);
        String videoPath = video.getPath();
        File file = new File(videoPath);
        // A video whose file is missing from disk is reported and not queued.
        if (!file.exists()) {
            Toast.makeText(requireActivity(), R.string.video_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The queue is a new list copied from the adapter's data, so position indexes the same
        // entry in both.
        ArrayList<VideoEntity> currentQueue = new ArrayList<>(adapter.getData());
        if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).isFullScreenPlay() || PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlay()) {
            // 更新当前视频的播放进度
            savePlayProgress(PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentPosition());
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPlayList(currentQueue);
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setShuffle(false);
            // 播放选中的视频
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).playAt(position);

            if (PlaybackManager.getInstance(requireActivity().getApplicationContext()).isBackgroundPlay()) {
                Intent intent = new Intent(VideoPlayBackgroundService.ACTION_PLAY_NEW);
                requireActivity().sendBroadcast(intent);
            }
        } else {
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setPlayList(currentQueue);
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setShuffle(false);
            // With no active player, only the index is set and VideoPlayActivity starts playback
            // from it.
            PlaybackManager.getInstance(requireActivity().getApplicationContext()).setCurrentIndex(position);

            startActivity(new Intent(requireActivity(), VideoPlayActivity.class));
        }
    }

    private void savePlayProgress(int currentPosition) {
        VideoEntity oldVideo = PlaybackManager.getInstance(requireActivity().getApplicationContext()).getPlayList().get(PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentIndex());
        // Entries whose uri contains "http" are streamed, so no play count or position is stored
        // for them.
        if (oldVideo.getUri().toLowerCase().contains("http") || oldVideo.getUri().toLowerCase().contains("https")) {
            // 播放网络视频时不做记录
            return;
        }
        // Falls back to the player's own duration when the entity has none stored.
        int duration = oldVideo.getDuration() != 0 ? (int) oldVideo.getDuration() : PlaybackManager.getInstance(requireActivity().getApplicationContext()).getDuration();
        VideoEntity newVideo = new VideoEntity(oldVideo);
        newVideo.setPlayCount(oldVideo.getPlayCount() + 1);
        newVideo.setLastPosition(currentPosition);
        // Progress is a whole percentage: stopping at 30,000 ms of a 120,000 ms video stores 25.
        newVideo.setProgress((int) ((float) currentPosition / duration * 100));
        // 更新数据库
        if (viewModel != null) {
            if (oldVideo.isPrivate()) {
                // Private videos are stored as PrivateVideoEntity rows, so the updated VideoEntity
                // is wrapped and its id, path and private flag are copied across.
                PrivateVideoEntity newEncryption = new PrivateVideoEntity(newVideo);
                newEncryption.setVideoId(newVideo.getId());
                newEncryption.setVideoPath(newVideo.getPath());
                newEncryption.setPrivate(newVideo.isPrivate());
                viewModel.updatePrivateVideos(new PrivateVideoEntity[]{newEncryption});
            } else {
                viewModel.updateVideos(new VideoEntity[]{newVideo});
            }
        } else {
            new AppExecutors().diskIO().execute(() -> {
                MediaDatabase db = MediaDatabase.getInstance(requireActivity().getApplicationContext());
                if (oldVideo.isPrivate()) {
                    PrivateVideoEntity newEncryption = new PrivateVideoEntity(newVideo);
                    newEncryption.setVideoId(newVideo.getId());
                    newEncryption.setVideoPath(newVideo.getPath());
                    newEncryption.setPrivate(newVideo.isPrivate());
                    db.privateVideoDao().update(new PrivateVideoEntity[]{newEncryption});
                } else {
                    db.videoDao().update(newVideo);
                }
            });
        }
        // Only non-private videos are recorded as the last played video and folder.
        if (!oldVideo.isPrivate()) {
            // 更新最近的播放
            PreferenceUtils.getInstance(requireActivity()).put("last_play", oldVideo.getId());
            PreferenceUtils.getInstance(requireActivity()).put("last_play_folder", PlaybackManager.getInstance(requireActivity().getApplicationContext()).getCurrentFolder());
        }
    }

    private void initData() {
        sortOrder = PreferenceUtils.getInstance(requireActivity()).get("video_sort", MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        VideoListViewModel.Factory factory = new VideoListViewModel.Factory(requireActivity().getApplication());
        // Scoped to the activity, so fragments of the same activity share this ViewModel and its
        // list.
        viewModel = ViewModelProviders.of(requireActivity(), factory).get(VideoListViewModel.class);
        // The observer is tied to the fragment's lifecycle, and every list update is pushed to the
        // adapter. A null list shows the empty view and leaves the adapter unchanged.
        viewModel.getVideos().observe(this, data -> {
            if (data != null) {
                if (data.isEmpty()) {
                    // 显示空视图
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏空视图
                    emptyLayout.setVisibility(View.GONE);
                }
                adapter.setData(data);
                // Entries whose file no longer exists are removed through the ViewModel; the
                // adapter still got the full list just above.
                for (VideoEntity video : data) {
                    // 移除已经被删除的视频
                    File file = new File(video.getPath());
                    if (!file.exists()) {
                        viewModel.removeVideo(video);
                    }
                }
            } else {
                // 显示空视图
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        // Setting the order after the observer is attached means the list produced for this order
        // is received.
        viewModel.setSortOrder(sortOrder);
        // Any "onBackPressed" event on the bus closes the hosting activity.
        LiveDataBus.get().with("onBackPressed", Boolean.class).observe(this, value -> requireActivity().finish());
    }

    /**
     * 设置列表模式，用在网格模式和列表模式切换
     */
    private void setListMode(boolean list) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The mode is only changed, saved and broadcast when a layout manager is present. The span
        // count (1 or 2) matches the value used in onViewCreated.
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(list ? 1 : 2);
            adapter.setListMode(list);
            // 记录当前显示模式
            PreferenceUtils.getInstance(requireActivity())
                    .put("video_is_list", list);
            // Other observers of "video_is_list" learn of the switch; the saved preference lets
            // onViewCreated restore it next time.
            LiveDataBus.get().with("video_is_list", Boolean.class).setValue(list);
        }
    }
}

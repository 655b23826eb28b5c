/*
 * Runs a detail pager for picking media, where a check button adds or removes the shown item in
 * selectedItems and posts a MediaItemPositionEvent on EventBus, with code 0 for an add and 1 for a
 * remove. A maxSelectCount of 1 turns the check into a finish action that posts the current item
 * and closes the activity, and -1 lifts the limit. Play and mute buttons follow the current item
 * type, the ready flag and the full-screen mode. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, and the minimum video duration can change between these calls.
 */
package com.fenvaro.photos.gallery.simple.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.google.android.gms.internal.consent_sdk.y_2;

import app.event.MediaItemPositionEvent;
import events.MinVideoDurationChangedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import photo.gallery.editor.R;

public final class SelectDetailFragment extends DetailBaseFragment implements View.OnClickListener {
    public ViewGroup mContentLayout;
    public ViewGroup mTopBar;
    public ImageView mCheckBtn;
    public TextView mTitle;

    /**
     * Passed to setMuted in initViews, so when true the player starts muted.
     */
    public boolean autoPlay = true;
    /*已选择的全部文件*/
    public final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Returned by usesSharedTransition, and cleared only when onCreate restores saved state.
     */
    public boolean isPendingInit = true;
    public AppCompatImageView mPlayBtn;
    public ImageView mMuteBtn;
    public PlayerController playerController;
    public int maxSelectCount;
    public long minVideoDuration;
    /**
     * Read from the "key-full-screen" argument in onCreate, before initViews uses it.
     */
    public boolean fullScreen;
    public ViewGroup mTopView;
    public View mToolbarTopView;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean hasBottomBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_select;
    }

    @Override
    public ViewGroup getMainContainer() {
        return mTopView;
    }


    @Override
    public void updateBackground(boolean visible) {
        // The mute button is shown when the background is not visible, and in full-screen mode the
        // content layout takes the opposite visibility of the background.
        super.updateBackground(visible);

        MediaItem currentItem = getCurrentItem();
        if (currentItem != null && currentItem instanceof VideoItem) {
            mPlayBtn.setVisibility(!fullScreen ? View.VISIBLE : View.GONE);
            if (mMuteBtn!=null)
                mMuteBtn.setVisibility(!visible ? View.VISIBLE : View.GONE);
        }

        if (fullScreen && mContentLayout != null) {
            mContentLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initViews(@NonNull View view) {
        view.findViewById(R.id.select_detail_back).setOnClickListener(this);
        mTopBar = view.findViewById(R.id.select_detail_toolbar);
        mTopBar.setOnClickListener(this); // 仅消耗事件
        mCheckBtn = view.findViewById(R.id.select_detail_check);
        mCheckBtn.setOnClickListener(this);
        // With a single-pick limit the check icon becomes a finish icon, and the shared selection
        // list is not observed because the title count is not tracked.
        if (maxSelectCount == 1) {
            mCheckBtn.setImageResource(R.drawable.ic_preview_finish);
        }
        mTitle = view.findViewById(R.id.select_detail_title);
        if (maxSelectCount != 1) {
            MediaLiveDataHolder.selectedMediaItems.observe(this.getViewLifecycleOwner(), new CallbackObserver<>(new MediaListUpdater(this)));
        }
        mPlayBtn = view.findViewById(R.id.detail_play_btn);
        mPlayBtn.setOnClickListener(new DetailClickListener(this, 0));
        mMuteBtn = view.findViewById(R.id.cgallery_detail_video_mute);
        // Mute is set right after the controller is obtained, so autoPlay decides the starting
        // sound state.
        playerController = PlayerController.FACTORY.r(view.getContext().getApplicationContext());
        playerController.setMuted(autoPlay);
        if (mMuteBtn != null)
            mMuteBtn.setOnClickListener(new DetailClickListener(this, 1));

        if (y_2.y(this.getViewPager().getContext())) {
            getViewPager().setFitsSystemWindows(true);
            View content = view.findViewById(R.id.detail_layout);
            content.setFitsSystemWindows(true);
        }

        if (fullScreen) {
            mContentLayout = view.findViewById(R.id.detail_content_layout);
        }

        if (fullScreen) {
            // 增加SystemBar占位
            Context context = view.getContext();
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the dimension is absent, so the height then stays 0 and
            // the top margin and placeholder collapse.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0)
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams params = null;
            if (mContentLayout != null)
                params = mContentLayout.getLayoutParams();
            // The margin is set only for margin-based params; other layout params are put back
            // unchanged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin =
                        statusBarHeight;
            }
            if (mContentLayout != null)
                mContentLayout.setLayoutParams(params);
            if (mContentLayout != null)
                mContentLayout.setFitsSystemWindows(false);

            // The placeholder has the status-bar height and is appended as the last child of the
            // root when the root is a ViewGroup.
            View placeholder = new View(context);
            placeholder.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            int[] attrs = new int[]{R.attr.systemBarBg};
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs);
            // Falls back to a fixed color when the theme lacks systemBarBg; the array is recycled
            // straight after the read.
            int placeHolderBgColor = typedArray.getColor(0, 0xffff00ff);
            typedArray.recycle();
            placeholder.setBackgroundColor(placeHolderBgColor);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(placeholder);
            }
        }

        // Runs in every mode: the toolbar spacer is always resized to the status-bar height, and
        // mTopView is returned by getMainContainer.
        mTopView = view.findViewById(R.id.detail_top_view);
        mToolbarTopView = view.findViewById(R.id.toolbar_top_view);
        Resources res = mToolbarTopView.getContext().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams layoutParams = mToolbarTopView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mToolbarTopView.setLayoutParams(layoutParams);
    }

    @Override
    public void onExitDetail() {
        // Controls are hidden only while ready is false; otherwise their current visibility is
        // kept.
        if (!ready) {
            mTopBar.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            if (mMuteBtn != null)
                mMuteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void observeData() {
        // Both observers are bound to the view lifecycle, so they detach when the view is
        // destroyed.
        MediaLiveDataHolder.statusLiveData.observe(this.getViewLifecycleOwner(), new CallbackObserver<>(new SimpleListCallback(this)));
        MediaLiveDataHolder.errorLiveData.observe(this.getViewLifecycleOwner(), new CallbackObserver<>(new SimpleIndexCallback(this)));
    }

    @Override
    public void onPreparePage() {
        if (!ready) {
            mTopBar.setVisibility(View.VISIBLE);
            MediaItem selectedMediaItem = getCurrentItem();
            mPlayBtn.setVisibility((selectedMediaItem instanceof VideoItem) ? View.VISIBLE : View.GONE);
            if (mMuteBtn != null)
                mMuteBtn.setVisibility(!(selectedMediaItem instanceof VideoItem) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showMediaItem(MediaItem selectedMediaItem) {
        updateCheckState();
        if (selectedMediaItem != null) {
            // Play and mute show only for a video while ready is false, and the play button is
            // reset to unselected for any video.
            if ((selectedMediaItem instanceof VideoItem) && !ready) {
                mPlayBtn.setVisibility(View.VISIBLE);
                if (mMuteBtn != null)
                    mMuteBtn.setVisibility(View.VISIBLE);
            } else {
                mPlayBtn.setVisibility(View.GONE);
                if (mMuteBtn != null)
                    mMuteBtn.setVisibility(View.GONE);
            }
            if (selectedMediaItem instanceof VideoItem) {
                mPlayBtn.setSelected(false);
            }
        }


    }


    @Override
    public void onPagerIdle() {
        // The play button becomes selected only once paging settles, and onDetailHidden and
        // showMediaItem clear it again.
        mPlayBtn.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // A null view boxes to a null id, so neither branch runs.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.select_detail_back) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id != null && id == R.id.select_detail_check) {
            MediaItem currentItem = getCurrentItem();
            // Single-pick: the current item is posted as an add event when present, and the
            // activity finishes even when no item is shown.
            if (maxSelectCount == 1) {
                if (currentItem != null) {
                    EventBus.getDefault().post(new MediaItemPositionEvent(0, currentItem));
                }
                Activity activity = getActivity();
                if (activity != null)
                    activity.finish();
                return;
            }
            if (currentItem == null)
                return;
            boolean contain;
            MediaItem mediaItem = getCurrentItem();
            if (mediaItem != null) {
                int index = selectedItems.indexOf(mediaItem);
                contain = index != -1;
            } else {
                contain = false;
            }
            if (contain) {// 已被选中
                selectedItems.remove(currentItem);
                EventBus.getDefault().post(new MediaItemPositionEvent(1, currentItem));
            } else if (selectedItems.size() >= maxSelectCount && maxSelectCount != -1) {// 已达到上限
                Context context = getContext();
                if (context != null) {
                    int limit = maxSelectCount;
                    long cur = System.currentTimeMillis();
                    // The toast time is static on BaseMediaFragment, so all fragments share it. A
                    // tap at 1000 ms shows a toast; a second tap at 1300 ms is within 500 ms and
                    // shows none.
                    if (cur - BaseMediaFragment.lastLimitToastTime > 500) {
                        String toastText = context.getString(R.string.toast_limit_decos, limit);
                        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                        BaseMediaFragment.lastLimitToastTime = cur;
                    }
                }
            } else {
                selectedItems.add(currentItem);
                EventBus.getDefault().post(new MediaItemPositionEvent(0, currentItem));
            }
            // Both the add and remove paths refresh the check state and the title; the refused
            // path redraws them unchanged.
            updateCheckState();
            updateTitle();
        }
    }

    public void updateCheckState() {
        boolean containSelected;
        MediaItem mediaItem = getCurrentItem();
        if (mediaItem != null) {
            int index = selectedItems.indexOf(mediaItem);
            containSelected = index != -1;
        } else {
            containSelected = false;
        }

        MediaItem currentItem = getCurrentItem();
        if (currentItem != null) {
            // The button hides only for an unselected item under a positive minimum, where the
            // item is not a plain ImageItem (a relativePath of "image/gif" counts as not plain),
            // and it is either not a VideoItem or a video shorter than the minimum. For example,
            // with a 3000 minimum an unselected 2000 video that is not an ImageItem is hidden. A
            // selected item always keeps the button so it can be unchecked.
            boolean hide = minVideoDuration > 0 && (!(currentItem instanceof ImageItem)
                    || TextUtils.equals(currentItem.relativePath, "image/gif"))
                    && (!(currentItem instanceof VideoItem)
                    || (((VideoItem) currentItem).duration < minVideoDuration))
                    && !containSelected;
            mCheckBtn.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        // The selected state is set even when no item is shown, and it is then false.
        mCheckBtn.setSelected(containSelected);
    }

    public void updateTitle() {
        // Shows the size of the local selectedItems list, not the observed shared list.
        mTitle.setText(getString(R.string.other_project_music_eq_selected_s,
                String.valueOf(selectedItems.size())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectMinVideoDurationChanged(@NonNull MinVideoDurationChangedEvent l) {
        // Only the field changes; the check button picks up the new minimum on the next
        // updateCheckState.
        minVideoDuration = l.minDuration;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // maxSelectCount is read back only from saved state. After a restore, isPendingInit
        // becomes false, so no shared transition is used.
        if (savedInstanceState != null) {
            maxSelectCount = savedInstanceState.getInt(SelectDetailFragment.class.getSimpleName()
                    + "key-max-select-count");
            isPendingInit = false;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            fullScreen = arguments.getBoolean("key-full-screen");
            // A missing key yields 0, and updateCheckState then never hides the check button.
            minVideoDuration = arguments.getLong("args-min-video-duration");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetailHidden() {
        mPlayBtn.setSelected(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SelectDetailFragment.class.getSimpleName() + "key-max-select-count", this.maxSelectCount);
        // The current pager index is published into errorLiveData while the state is saved.
        MediaLiveDataHolder.errorLiveData.setValue(getCurrentIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop when the fragment is destroyed
        // rather than when its view is.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean usesSharedTransition() {
        return isPendingInit;
    }
}

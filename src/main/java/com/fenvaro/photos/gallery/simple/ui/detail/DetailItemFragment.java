/*
 * Shows one media item as a page in the pager. The item comes from the "mediaItem" argument; an
 * image gets a tiled zoomable view, a video gets a GalleryVideoView, and in both cases Glide first
 * loads a poster into mImageView. Fragment lifecycle calls and EventBus pause and restart events
 * pause the video, bring the poster back and release audio focus through pagerCallback's
 * DetailBaseFragment, while player callbacks pass completion, first frame and video size to that
 * fragment. pagerCallback is set by the adapter and may be null, and every use checks for that;
 * onCreateView must have run before any click, since onClick reads dismissFrameLayout.
 */
package com.fenvaro.photos.gallery.simple.ui.detail;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import checks.ParamChecks;

import app.dismiss.ScaleCallback;

import event.ActivityPauseEvent;
import event.ActivityRestartEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import photo.gallery.editor.R;

import scaleimage.ImageSource;

import video.LayoutChangedListener;

/**
 * 图片详情-媒体内容Fragment
 */
public final class DetailItemFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, LayoutChangedListener {

    public static final int DEFAULT_INDEX = 0x00;

    public boolean isReady = false;
    public boolean isInitialized = false;
    /**
     * Checked once in onPrepared: if set, it is cleared and a start action (kind 3) is posted on
     * the video view one second later.
     */
    public boolean isStartPending = false;
    public boolean isPlaybackPending = false;
    /**
     * Set only when an activity pause event stopped a playing video, so onActivityRestart resumes
     * only playback it paused itself; onPause never sets it.
     */
    public boolean isPausedByEvent = false;
    /** Set while the page is dragged by the swipe-to-dismiss gesture (DetailActionDispatcher kind 0). */
    public boolean isDragging = false;

    /**
     * Main-looper handler, so the first-frame action posted from onInfo runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ImageView mImageView;
    public SubsamplingScaleImageView mScaleImageView;
    public GalleryVideoView videoView;

    public MediaItem mediaItem;
    public DetailUiHelper pagerCallback;
    public DismissFrameLayout dismissFrameLayout;

    public ScaleCallback dismissListener;
    /**
     * Installed on the page's DismissFrameLayout in onViewCreated, so that layout's dismiss
     * gestures report back to this fragment.
     */
    public final DetailActionDispatcher dismissCallback = new DetailActionDispatcher(0, this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Object item;
            // API 34 and up use the typed BundleCompat lookup; older releases take the untyped
            // value and drop anything that is not a MediaItem, so a missing or wrong-typed
            // argument leaves mediaItem null.
            if (Build.VERSION.SDK_INT >= 34) {
                item = BundleCompat.getParcelable(args, "mediaItem", MediaItem.class);
            } else {
                item = args.getParcelable("mediaItem");
                if (!MediaItem.class.isInstance(item)) {
                    item = null;
                }
            }
            mediaItem = (MediaItem) item;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("inflater", inflater);
        View view = inflater.inflate(R.layout.fragment_detail_item, container, false);
        ParamChecks.checkNotNullExpressionValue("view", view);
        View detailItemLayout = view.findViewById(R.id.detail_item_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.detail_item_layout)", detailItemLayout);
        dismissFrameLayout = (DismissFrameLayout) detailItemLayout;
        MediaItem mediaItem = this.mediaItem;
        // Only one of mScaleImageView and videoView is bound, chosen by item type, and the other
        // stays null; a null item binds neither but still gets the poster view and the click
        // listeners.
        if (mediaItem instanceof ImageItem) {
            View photoView = view.findViewById(R.id.iv_pager_image);
            ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.iv_pager_image)", photoView);
            mScaleImageView = (SubsamplingScaleImageView) photoView;
            mScaleImageView.setOrientation(-1);
            mScaleImageView.setMinimumTileDpi(160);
            mScaleImageView.setMinimumDpi(80);
            mScaleImageView.setDoubleTapZoomScale(1.5f);
            mScaleImageView.setOnImageEventListener(new DetailListenerHolder(this));
            mScaleImageView.setOnDoubleTapClickListener(new DetailListenerHolder(this));
            mScaleImageView.setOnClickListener(this);
            // The layout leaves it gone (video pages keep it so): an image page shows it under the
            // poster, since it is ready only once it has a size and has drawn.
            mScaleImageView.setVisibility(View.VISIBLE);
        } else if (mediaItem instanceof VideoItem) {
            videoView = view.findViewById(R.id.cgallery_detail_video);
        }
        View image = view.findViewById(R.id.iv_image);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.iv_image)", image);
        mImageView = (ImageView) image;
        // The poster and the full-screen overlay share this fragment's onClick, so a tap on either
        // toggles fullscreen or resets a drag.
        mImageView.setOnClickListener(this);
        view.findViewById(R.id.full_screen_view).setOnClickListener(this);
        MediaItem mediaItem1 = this.mediaItem;
        if (mediaItem1 != null) {
            // The root is tagged with the boxed media id, and the poster's transition name is that
            // id as text, e.g. 42 becomes "42".
            view.setTag(mediaItem1.mediaId);
            mImageView.setTransitionName(String.valueOf(mediaItem1.mediaId));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("view", view);
        // The root itself must be a DismissFrameLayout, or this cast throws.
        DismissFrameLayout layout = (DismissFrameLayout) view;
        layout.setDismissListener(dismissCallback);
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem != null) {
            Uri uri = mediaItem.getQueryUri();
            // Without a query URI nothing is loaded and neither content view is made visible, but
            // the bus registration below still happens.
            if (uri != null) {
                ImageLoadListener listener = new ImageLoadListener(this, mediaItem);
                Context context = layout.getContext();
                Drawable placeHolder = ContextCompat.getDrawable(context, R.drawable.ic_photo_default);
                // The data source is the Glide cache signature, so a changed source reloads the
                // poster rather than reusing a cached one; the placeholder shows until the load
                // completes.
                RequestBuilder<Drawable> builder = Glide.with(this).load(uri).dontAnimate().placeholder(placeHolder).signature(mediaItem.getDataSource()).listener(listener);
                ParamChecks.checkNotNullExpressionValue("with(this).load(uri)\n   \u2026      .listener(listener)", builder);
                DetailUiHelper pagerCallback = this.pagerCallback;
                // The size multiplier follows the device performance class: 0 (low) gives 0.5,
                // 1 or no callback gives 0.8, 2 (high) gives 1.0, and any other value keeps 0.8.
                Integer backBg = pagerCallback != null ? pagerCallback.fragment.performanceLevel : null;
                float alpha = 0.8f;
                if (backBg == null || backBg != 0) {
                    if (backBg == null || backBg != 1) {
                        if (backBg != null && backBg == 2) {
                            alpha = 1f;
                        }
                    } else {
                        alpha = 0.8f;
                    }
                } else {
                    alpha = 0.5f;
                }
                builder.sizeMultiplier(alpha).into(mImageView);
                MediaItem mediaItem1 = this.mediaItem;
                if (mediaItem1 instanceof ImageItem) {
                    // The same URI is handed to the tiled view as its own image source, separate
                    // from the Glide poster request.
                    mScaleImageView.setImage(new ImageSource(uri));
                } else if (mediaItem1 instanceof VideoItem) {
                    View videoView = this.videoView;
                    // For video, the player view and the poster are both shown; resumeVideo later
                    // hides the poster.
                    if (videoView != null) {
                        videoView.setVisibility(View.VISIBLE);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Registered at the end of every onViewCreated, even for a null item, and undone first in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    public final void stopVideo() {
        // Pauses only a playing video; image pages and a paused player are left alone, and unlike
        // the event pause this leaves visibility and audio focus untouched.
        boolean isPlaying = videoView != null && videoView.playerController.isPlaying();
        if (isPlaying) {
            videoView.pausePlayback();
        }
    }

    /**
     * Resumes playback when the player is paused, shows the video over the poster and asks the
     * pager to resume audio.
     */
    public final void resumeVideo() {
        // A playing video, or an image page with a null videoView, makes this a no-op.
        boolean isPaused = videoView != null && !videoView.playerController.isPlaying();
        if (isPaused) {
            videoView.resumePlayback();
            setVideoVisible(true);
            mImageView.setVisibility(View.GONE);
            DetailUiHelper pagerCallback = this.pagerCallback;
            if (pagerCallback != null) {
                pagerCallback.resumeAudio();
            }
        }
    }

    public final void setVideoVisible(boolean visible) {
        boolean isPlayerNotNull = videoView != null;
        if (isPlayerNotNull) {
            videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Delivered on the main thread. Only a playing video reacts: it is paused and flagged, the
     * base fragment is told through onMediaPaused and releases audio focus, and the poster
     * replaces the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActivityPause(@NonNull ActivityPauseEvent event) {
        ParamChecks.checkNotNullParameter("event", event);
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem instanceof VideoItem) {
            GalleryVideoView player = videoView;
            boolean isPlaying = player != null && player.playerController.isPlaying();
            if (isPlaying) {
                isPausedByEvent = true;
                videoView.pausePlayback();
                DetailUiHelper pagerCallback = this.pagerCallback;
                if (pagerCallback != null) {
                    DetailBaseFragment fragment = pagerCallback.fragment;
                    fragment.onMediaPaused();
                    AudioManager audioManager = fragment.audioManager;
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(null);
                    }
                }
                setVideoVisible(false);
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActivityRestart(@NonNull ActivityRestartEvent event) {
        ParamChecks.checkNotNullParameter("event", event);
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem instanceof VideoItem) {
            // Playback that this class paused on the event resumes through a delayed action (kind
            // 0) one second after restart; the flag is cleared first, so a second restart does
            // nothing more. Otherwise only the poster is shown again.
            if (isPausedByEvent) {
                isPausedByEvent = false;
                View player = videoView;
                if (player != null) {
                    player.postDelayed(new DetailDelayedAction(this, 0), 1000L);
                }
            } else {
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaItem mediaItem = this.mediaItem;
        // Player listeners are attached again on each resume, with a new DetailListenerHolder for
        // progress; image pages skip this step.
        if (mediaItem instanceof VideoItem) {
            GalleryVideoView gvv = videoView;
            if (gvv != null) {
                gvv.setOnClickListener(this);
            }
            if (gvv != null) {
                gvv.setOnPreparedListener(this);
            }
            if (gvv != null) {
                gvv.setOnCompletionListener(this);
            }
            if (gvv != null) {
                gvv.setOnInfoListener(this);
            }
            if (gvv != null) {
                gvv.setOnProgressListener(new DetailListenerHolder(this));
            }
            if (gvv != null) {
                gvv.setMLayoutChangedListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaItem mediaItem = this.mediaItem;
        // For video pages every pause stops playback, shows the poster and releases focus, whether
        // or not the video was playing; isPausedByEvent stays unset, so a later restart event will
        // not resume it.
        if (mediaItem instanceof VideoItem) {
            GalleryVideoView gvv = videoView;
            if (gvv != null) {
                gvv.pausePlayback();
            }
            mImageView.setVisibility(View.VISIBLE);
            DetailUiHelper pagerCallback = this.pagerCallback;
            if (pagerCallback != null) {
                DetailBaseFragment fragment = pagerCallback.fragment;
                fragment.onMediaPaused();
                AudioManager audioManager = fragment.audioManager;
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(null);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before anything else, so no pause or restart event reaches a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem instanceof ImageItem) {
            SubsamplingScaleImageView scaleImageView = this.mScaleImageView;
            if (scaleImageView == null) {
                ParamChecks.throwUninitialized("mScaleImageView");
                throw null;
            }
            // Image pages release the tiled view's resources; the uninitialized check throws only
            // if that view was never bound.
            scaleImageView.recycle();
        }
    }

    @Override
    public void onCompletion(@Nullable MediaPlayer mp) {
        DetailUiHelper pagerCallback = this.pagerCallback;
        if (pagerCallback != null) {
            DetailBaseFragment fragment = pagerCallback.fragment;
            // At the end, fullscreen is toggled only when the base fragment asks for it and no
            // slideshow is running; the stop and the focus release happen in either case.
            if (fragment.getToggleOnCompletion() && !fragment.isSlideshowActive()) {
                pagerCallback.toggleFullscreen();
            }
            fragment.onMediaStopped();
            AudioManager audioManager = fragment.audioManager;
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
        }
        GalleryVideoView videoView = this.videoView;
        if (videoView != null) {
            // Volume is set to 0 after every completion.
            videoView.setVolume(0.0f);
        }
        DetailUiHelper pagerCallback1 = this.pagerCallback;
        // The screen may sleep again only when a pager callback exists and no slideshow is
        // running, so during a slideshow the screen stays on.
        boolean isPlaying = pagerCallback1 != null && !pagerCallback1.fragment.isSlideshowActive();
        if (isPlaying) {
            GalleryVideoView videoView1 = this.videoView;
            if (videoView1 != null) {
                videoView1.setKeepScreenOn(false);
            }
        }
    }

    @Override
    public boolean onInfo(@Nullable MediaPlayer mediaPlayer, int what, int extra) {
        // The first rendered frame posts action kind 2 to the main handler and reports the event
        // as handled; every other info code returns false.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            handler.post(new DetailDelayedAction(this, 2));
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(@Nullable MediaPlayer mp) {
        // The pending start runs whether or not the fragment is resumed.
        if (isStartPending) {
            isStartPending = false;
            View player = videoView;
            if (player != null) {
                player.postDelayed(new DetailDelayedAction(this, 3), 1000L);
            }
        }
        // Only a resumed fragment reports to the pager: it calls onDetailClosed and passes the
        // prepared video's size, e.g. 1920 by 1080, to calculateDragOffset; an exception from the
        // size query is logged and dropped.
        if (isResumed()) {
            DetailUiHelper pagerCallback = this.pagerCallback;
            if (pagerCallback != null) {
                pagerCallback.fragment.onDetailClosed();
            }
            if (mp != null) {
                try {
                    DetailUiHelper pagerCallback1 = this.pagerCallback;
                    if (pagerCallback1 != null) {
                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();
                        pagerCallback1.fragment.calculateDragOffset(videoWidth, videoHeight);
                    }
                } catch (Exception e) {
                    Log.e("DetailItemFragment", "onPrepared: " + e);
                }
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        DismissFrameLayout layout = this.dismissFrameLayout;
        if (layout == null) {
            ParamChecks.throwUninitialized("mDismissFrameLayout");
            throw null;
        }
        // Gesture state 0 means no dismiss drag is under way, so the tap toggles fullscreen; any
        // other state resets the page position instead.
        if (!(layout.getGestureHandler().getState() != 0)) {
            DetailUiHelper pagerCallback = this.pagerCallback;
            if (pagerCallback != null) {
                pagerCallback.toggleFullscreen();
            }
        } else {
            if (layout != null) {
                layout.resetPosition();
            } else {
                ParamChecks.throwUninitialized("mDismissFrameLayout");
                throw null;
            }
        }
    }

    @Override
    public void onVideoMeasured(int width, int height) {
        // The measured size of the video view feeds the same size hook as the poster and the
        // prepared video, so the screen around the page can follow it.
        DetailUiHelper pagerCallback = this.pagerCallback;
        if (pagerCallback != null) {
            pagerCallback.fragment.calculateDragOffset(width, height);
        }
    }
}

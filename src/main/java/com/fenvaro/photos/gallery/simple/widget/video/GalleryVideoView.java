/*
 * Shows video from a shared PlayerController on a TextureView and sizes itself to the video's
 * aspect ratio. Each control method forwards to the controller by posting numbered messages to its
 * player handler. It first removes any pending copy of the same message, so at most one of each is
 * queued. Playback starts in openAndPlay, which needs both videoUri and a Surface.
 * onSurfaceTextureAvailable creates the Surface and calls openAndPlay, so a URI set before the
 * texture is ready waits until the texture arrives. After the texture is destroyed, the kept
 * SurfaceTexture is attached again on the next openAndPlay.
 */
package com.fenvaro.photos.gallery.simple.widget.video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import video.LayoutChangedListener;
import app.video.VideoErrorListener;
import app.video.VideoSizeListener;
import app.video.ProgressListener;

public final class GalleryVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Obtained from the process-wide factory, so every instance of this view shares one controller
     * and MediaPlayer. Listeners installed by one view replace those of another.
     */
    public final PlayerController playerController;
    public final Handler mainHandler;
    public final VideoSizeListener sizeChangedListener;
    public final VideoErrorListener errorListener;

    public Uri videoUri;
    public boolean loop;
    public LayoutChangedListener mLayoutChangedListener;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    /**
     * Set when the texture is destroyed; it tells openAndPlay to reattach surfaceTexture before
     * using it.
     */
    public boolean surfaceLost;

    /**
     * Video dimensions read by onMeasure. While either is zero or negative, the view falls back to
     * View.getDefaultSize and keeps no aspect ratio.
     */
    public int videoWidth;
    public int videoHeight;
    public AlertDialog dialog;

    public static final int STATE_IDLE = 0;

    public GalleryVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes the application context, so the singleton, which stores the context it is first
        // created with, holds no reference to this view's context.
        this.playerController = PlayerController.FACTORY.r(context.getApplicationContext());

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.sizeChangedListener = new VideoSizeListener(this);
        this.errorListener = new VideoErrorListener(this, context);
        // Registering as the listener is what calls openAndPlay once the texture becomes
        // available.
        setSurfaceTextureListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public GalleryVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Suspends playback and lets the screen turn off again.
     */
    public final void pausePlayback() {
        PlayerController controller = playerController;
        // Removing before sending leaves a single pending pause message. Pending message 5 and UI
        // message 20 are dropped so they do not run after the pause.
        controller.mPlayerHandler.removeMessages(4);
        controller.mPlayerHandler.sendEmptyMessage(4);
        controller.mPlayerHandler.removeMessages(5);
        controller.uiHandler.removeMessages(20);
        setKeepScreenOn(false);
    }

    public final void resumePlayback() {
        PlayerController controller = playerController;
        controller.uiHandler.removeMessages(20);
        controller.mPlayerHandler.removeMessages(3);
        controller.mPlayerHandler.sendEmptyMessage(3);
        controller.mPlayerHandler.removeMessages(5);
        controller.mPlayerHandler.sendEmptyMessage(5);
        setKeepScreenOn(true);
    }

    public final void setLoop(boolean loop) {
        PlayerController controller = playerController;
        // Writes only the controller's flag; openAndPlay copies the view's own loop field into the
        // controller again.
        controller.looping = loop;
        controller.mPlayerHandler.removeMessages(16);
        controller.mPlayerHandler.sendEmptyMessage(16);
    }

    public final void openAndPlay() {
        // Reattach the retained texture if the surface was destroyed in the meantime.
        if (surfaceLost && getSurfaceTexture() == null && surfaceTexture != null) {
            // The texture was not released, because onSurfaceTextureDestroyed returned false, so
            // it can be attached to the view again with a fresh Surface around it.
            setSurfaceTexture(surfaceTexture);
            surface = new Surface(surfaceTexture);
        }
        surfaceLost = false;
        // Without both a URI and a surface, nothing is sent; onSurfaceTextureAvailable calls back
        // here once the surface exists.
        if (videoUri != null && surface != null) {
            PlayerController controller = playerController;
            controller.mMediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            controller.errorListener = errorListener;
            controller.mMediaPlayer.setOnErrorListener(errorListener);
            controller.looping = loop;
            controller.videoUri = this.videoUri;

            // Clears every queued player message, including those from pausePlayback,
            // resumePlayback and setVolume. The open sequence 1, 8, 2 then starts from an empty
            // queue and runs in that order on the player thread.
            controller.mPlayerHandler.removeCallbacksAndMessages(null);
            controller.mPlayerHandler.sendEmptyMessage(1);
            controller.uiHandler.removeMessages(20);
            Surface videoSurface = this.surface;
            controller.mPlayerHandler.removeMessages(8);
            Message message = new Message();
            message.what = 8;
            // The surface travels as the message object, so the player thread receives the Surface
            // current at this moment.
            message.obj = videoSurface;
            controller.mPlayerHandler.sendMessage(message);
            controller.mPlayerHandler.removeMessages(2);
            controller.mPlayerHandler.sendEmptyMessage(2);
        }
    }

    public final void setVolume(float volume) {
        PlayerController controller = playerController;
        controller.mPlayerHandler.removeMessages(7);
        Message message = new Message();
        message.what = 7;
        // The float is boxed into a Float to fit message.obj.
        message.obj = volume;
        controller.mPlayerHandler.sendMessage(message);
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    public final LayoutChangedListener getMLayoutChangedListener() {
        return mLayoutChangedListener;
    }

    public final void setMLayoutChangedListener(@Nullable LayoutChangedListener layoutChangedListener) {
        this.mLayoutChangedListener = layoutChangedListener;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        // These defaults are used unchanged only when the video size is unknown.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);

            // Example for 1920x1080 video with an exact 1000x1000 spec: 1920*1000 > 1000*1080, so
            // height becomes 1000*1080/1920 = 562 and width stays 1000. Cross products are
            // compared instead of ratios, which avoids integer division.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed, shrink one side to keep the aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust height to match aspect ratio if possible
                int scaledHeight = width * videoHeight / videoWidth;
                // Integer.MIN_VALUE is the value of MeasureSpec.AT_MOST. For 1920x1080 video with
                // exact width 1080 and at-most height 500, scaledHeight is 607, which is over the
                // limit. Width becomes 1920*500/1080 = 888 and height stays 500.
                if (heightSpecMode == Integer.MIN_VALUE && scaledHeight > height) {
                    // too tall, keep the height limit and shrink the width instead
                    width = videoWidth * height / videoHeight;
                } else {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust width to match aspect ratio if possible
                int scaledWidth = height * videoWidth / videoHeight;
                // A width mode that is neither EXACTLY nor AT_MOST is UNSPECIFIED and takes the
                // scaled value. For example, exact height 1000 with 1080x1920 video gives width
                // 562.
                if (widthSpecMode != Integer.MIN_VALUE || scaledWidth <= width) {
                    width = scaledWidth;
                } else {
                    // too wide, keep the width limit and shrink the height instead
                    height = videoHeight * width / videoWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int scaledWidth;
                // For 1920x1080 video with at-most 800x600, height 600 gives scaledWidth 1066.
                // That exceeds 800, so the next check keeps width 800 and sets height to
                // 1080*800/1920 = 450.
                if (heightSpecMode == Integer.MIN_VALUE && videoHeight > height) {
                    // too tall, decrease both width and height
                    scaledWidth = height * videoWidth / videoHeight;
                } else {
                    scaledWidth = videoWidth;
                    height = videoHeight;
                }
                if (widthSpecMode != Integer.MIN_VALUE || scaledWidth <= width) {
                    width = scaledWidth;
                } else {
                    // too wide, decrease both width and height
                    height = videoHeight * width / videoWidth;
                }
            }
        }

        // The listener receives the same size that was set as the measured dimension, on every
        // measure pass.
        setMeasuredDimension(width, height);
        LayoutChangedListener listener = this.mLayoutChangedListener;
        if (listener != null) {
            listener.onVideoMeasured(width, height);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // The texture is kept so openAndPlay can reattach it after a later destruction.
        this.surface = new Surface(surface);
        openAndPlay();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Dropping the Surface makes openAndPlay skip playback until a new one is created or the
        // kept texture is reattached.
        this.surface = null;
        surfaceLost = true;
        // true if the surfaceTexture should be released
        return false;
    }

    public final void setOnPreparedListener(@NonNull MediaPlayer.OnPreparedListener listener) {
        // Stored on the controller rather than set on the MediaPlayer. setOnInfoListener, by
        // contrast, needs mMediaPlayer to exist, which means the controller's onCreate must
        // already have run.
        playerController.preparedListener = listener;
    }

    public final void setOnInfoListener(@NonNull MediaPlayer.OnInfoListener listener) {
        playerController.mMediaPlayer.setOnInfoListener(listener);
    }

    public final void setOnCompletionListener(@NonNull MediaPlayer.OnCompletionListener listener) {
        playerController.completionListener = listener;
    }

    public final void setOnProgressListener(@NonNull ProgressListener listener) {
        playerController.progressListener = listener;
    }

}

package com.fenvaro.photos.gallery.simple.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.dismiss.BufferingListener;
import app.dismiss.CompletionListener;
import app.dismiss.ErrorListener;
import app.dismiss.InfoListener;
import app.dismiss.PreparedListener;
import app.dismiss.VideoSizeListener;

/**
 * A video view on a SurfaceView and a MediaPlayer, in the way of android.widget.VideoView. States:
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 playback completed. The
 * player's callbacks are the app.dismiss listeners; the user's listeners run on mHandler.
 */
public class CompatVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public String mTag = "CompatVideoView";
    public final Context mContext;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public Uri mUri;
    public MediaPlayer mMediaPlayer;
    public SurfaceHolder mSurfaceHolder;
    public int mCurrentState = 0;
    public int mTargetState = 0;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int mSeekWhenPrepared;
    public int mCurrentBufferPercentage;
    public boolean mCanPause;
    public boolean mCanSeekBack;
    public boolean mCanSeekForward;
    public Dialog mErrorDialog;
    public MediaPlayer.OnPreparedListener mOnPreparedListener;
    public MediaPlayer.OnCompletionListener mOnCompletionListener;
    public MediaPlayer.OnErrorListener mOnErrorListener;
    public MediaPlayer.OnInfoListener mOnInfoListener;

    public CompatVideoView(Context context) {
        this(context, null);
    }

    public CompatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Opens the player once both the uri and the surface are there. */
    public void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        release(false);
        try {
            MediaPlayer player = new MediaPlayer();
            mMediaPlayer = player;
            player.setOnPreparedListener(new PreparedListener(this));
            player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            player.setOnCompletionListener(new CompletionListener(this));
            player.setOnErrorListener(new ErrorListener(this));
            player.setOnInfoListener(new InfoListener(this));
            player.setOnBufferingUpdateListener(new BufferingListener(this));
            mCurrentBufferPercentage = 0;
            player.setDataSource(mContext, mUri);
            player.setDisplay(mSurfaceHolder);
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            mCurrentState = 1;
        } catch (Exception e) {
            Log.w(mTag, "Unable to open content: " + mUri, e);
            mCurrentState = -1;
            mTargetState = -1;
            new ErrorListener(this).onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = 3;
        }
        mTargetState = 3;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
        mTargetState = 4;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    /** Called by the completion listener once playback reached the end. */
    public void onPlaybackComplete() {
    }

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = 0;
            if (clearTargetState) {
                mTargetState = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the space given.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        boolean hasValidSize = mVideoWidth == width && mVideoHeight == height;
        if (mMediaPlayer != null && mTargetState == 3 && hasValidSize) {
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        release(true);
    }
}

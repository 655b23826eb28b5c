/*
 * Owns one MediaPlayer for the process and the handlers that drive it. Commands arrive as numbered
 * messages on mPlayerHandler, whose looper is a background HandlerThread started in onCreate.
 * UI-side work goes through uiHandler on the main looper. Both handlers use a
 * PlayerMessageHandler, told apart by the 1 or 0 passed to it. The int state decides whether
 * position, duration and volume may be read from or set on the player. onCreate must run before
 * any method that uses mPlayerHandler or mMediaPlayer, since both are null until then.
 */
package com.fenvaro.photos.gallery.simple.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.video.PlayerMessageHandler;
import app.video.ProgressListener;

public final class PlayerController implements MediaPlayer.OnCompletionListener, DefaultLifecycleObserver {
    public static PlayerController instance;
    public static final Factory FACTORY = new Factory();

    /** Hands out the one controller of the process, made on first use. */
    public static final class Factory {
        /**
         * Synchronized on the Factory, so concurrent first calls create only one instance. Later
         * calls ignore their context argument.
         */
        public final synchronized PlayerController r(Context context) {
            if (instance == null) {
                instance = new PlayerController(context);
            }
            return instance;
        }
    }

    public final PlayerMessageHandler playerCallback;

    public PlayerController(Context context) {
        this.context = context;
        this.state = 1;
        // Starts muted; setMuted pushes the volume to the player only in active or playing states.
        this.muted = true;

        PlayerMessageHandler uiCallback = new PlayerMessageHandler(this, 0);
        this.uiHandler = new Handler(Looper.getMainLooper(), uiCallback);
        this.playerCallback = new PlayerMessageHandler(this, 1);
    }

    public Handler mPlayerHandler;
    public final Handler uiHandler;
    public Context context;
    public int state;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public ProgressListener progressListener;
    public MediaPlayer mMediaPlayer;
    public Uri videoUri;
    public boolean looping;
    public boolean muted;

    /**
     * @return the current playback position, or -1 if it is not available.
     */
    public final int getCurrentPosition() {
        // Returns -1 both for states other than 3, 4, 5 and 7 and when the player throws
        // IllegalStateException.
        if (isActive() || isPlaying()) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * @return the duration of the video, or -1 if it is not available.
     */
    public final int getDuration() {
        if (isActive() || isPlaying()) {
            try {
                return mMediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Drops all pending player messages and stops the player.
     */
    public final void stop() {
        // Clearing first means message 6 does not wait behind queued commands, and no earlier
        // command runs after it.
        mPlayerHandler.removeCallbacksAndMessages(null);
        mPlayerHandler.sendEmptyMessage(6);
    }

    /**
     * @return whether the player is in a state that allows querying position and duration.
     */
    public final boolean isActive() {
        // State 7 is set by onCompletion, so position and duration stay readable after playback
        // ends.
        return state == 3 || state == 5 || state == 7;
    }

    public final boolean isPlaying() {
        return state == 4;
    }

    /**
     * @param muted mute player, or enable sound.
     */
    public final void setMuted(boolean muted) {
        // The flag is kept even when the volume cannot be applied yet.
        this.muted = muted;
        if (isActive() || isPlaying()) {
            if (muted) {
                mMediaPlayer.setVolume(0.0F, 0.0F);
            } else {
                mMediaPlayer.setVolume(1.0F, 1.0F);
            }
        }
    }

    @Override
    public void onCompletion(@NonNull MediaPlayer mp) {
        // Pending message 5 and UI message 20 are removed so they do not fire after the end, and
        // UI message 19 is posted once.
        this.state = 7;
        this.uiHandler.removeMessages(20);
        mPlayerHandler.removeMessages(5);
        this.uiHandler.removeMessages(19);
        this.uiHandler.sendEmptyMessage(19);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        HandlerThread thread = new HandlerThread("gallery-media-player");
        thread.start();
        // Commands posted here run one at a time, in order, on the thread named
        // gallery-media-player.
        this.mPlayerHandler = new Handler(thread.getLooper(), this.playerCallback);
        this.mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(3);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnCompletionListener(this);
        this.state = 1;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Leaves message 9 as the only pending player work; uiHandler message 20 is dropped too.
        mPlayerHandler.removeCallbacksAndMessages((Object) null);
        this.uiHandler.removeMessages(20);
        mPlayerHandler.sendEmptyMessage(9);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }
}

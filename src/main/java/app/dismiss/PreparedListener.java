/*
 * Runs when the MediaPlayer finishes preparing. It sets the view state to 2, enables pause and
 * both seek directions, and posts a client notification. It then records the video size, applies
 * any pending seek, and starts playback under some size conditions when the target state is 3.
 */
package app.dismiss;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final CompatVideoView view;

    public PreparedListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        view.mCurrentState = 2;
        view.mCanPause = true;
        view.mCanSeekBack = true;
        view.mCanSeekForward = true;
        if (view.mOnPreparedListener != null) {
            view.mHandler.post(() -> view.mOnPreparedListener.onPrepared(view.mMediaPlayer));
        }
        view.mVideoWidth = mediaPlayer.getVideoWidth();
        view.mVideoHeight = mediaPlayer.getVideoHeight();
        // A nonzero pending seek is applied before any start, so playback begins from that
        // position.
        int seekPosition = view.mSeekWhenPrepared;
        if (seekPosition != 0) {
            view.seekTo(seekPosition);
        }
        int videoWidth = view.mVideoWidth;
        if (videoWidth != 0) {
            int videoHeight = view.mVideoHeight;
            if (videoHeight != 0) {
                // When the size is known, start happens here only if the surface already matches
                // it. For example, a 1920x1080 video on a 1280x720 surface reaches the final
                // return without starting.
                if (view.mSurfaceWidth == videoWidth && view.mSurfaceHeight == videoHeight) {
                    if (view.mTargetState == 3) {
                        view.start();
                        return;
                    }
                    if (!view.isPlaying() && (seekPosition != 0 || view.getCurrentPosition() > 0)) {
                        return;
                    }
                }
                return;
            }
        }
        // This point is reached only when the player reports a width or height of 0, where no
        // surface match is required.
        if (view.mTargetState == 3) {
            view.start();
        }
    }
}

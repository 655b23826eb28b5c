/*
 * Marks playback as finished by setting both view states to 5, runs the view's own completion
 * hook, then notifies any client listener.
 */
package app.dismiss;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final CompatVideoView view;

    public CompletionListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        view.mCurrentState = 5;
        view.mTargetState = 5;
        view.onPlaybackComplete();
        if (view.mOnCompletionListener != null) {
            // Posting through the view's handler means the client callback runs later on that
            // handler's thread, not inside this player callback.
            view.mHandler.post(() -> view.mOnCompletionListener.onCompletion(view.mMediaPlayer));
        }
    }
}

/*
 * Stores the player's reported video width and height on the view. When both are nonzero, it posts
 * a task that sets the surface holder to that size and requests a new layout.
 */
package app.dismiss;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final CompatVideoView view;

    public VideoSizeListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        // Sizes are read from the player itself; the callback's own arguments are not used.
        int videoWidth = mediaPlayer.getVideoWidth();
        view.mVideoWidth = videoWidth;
        view.mVideoHeight = mediaPlayer.getVideoHeight();
        if (view.mVideoWidth != 0 && view.mVideoHeight != 0) {
            view.mHandler.post(() -> {
                // The view fields are read when the task runs, so the size applied is the latest
                // one stored by then.
                view.getHolder().setFixedSize(view.mVideoWidth, view.mVideoHeight);
                view.requestLayout();
            });
        }
    }
}

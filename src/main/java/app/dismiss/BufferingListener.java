/*
 * Copies each buffering-progress update from the MediaPlayer into the video view's shared
 * buffer-percentage field.
 */
package app.dismiss;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    public final CompatVideoView view;

    public BufferingListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        // Each update overwrites the previous value, so the view holds only the most recent
        // percentage.
        view.mCurrentBufferPercentage = i;
    }
}

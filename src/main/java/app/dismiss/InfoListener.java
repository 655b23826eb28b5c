/*
 * Passes MediaPlayer info events to the view's client info listener by posting an InfoRunnable to
 * the view's handler.
 */
package app.dismiss;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

public final class InfoListener implements MediaPlayer.OnInfoListener {

    public final CompatVideoView view;

    public InfoListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        if (view.mOnInfoListener != null) {
            view.mHandler.post(new InfoRunnable(this, mediaPlayer, i, i2));
        }
        // Returns true even when no client listener is set, so every info event counts as handled.
        return true;
    }
}

/*
 * Captures one info event's player and its two codes so that the event can be replayed later on
 * the view's handler.
 */
package app.dismiss;

import android.media.MediaPlayer;

public final class InfoRunnable implements Runnable {
    public final InfoListener outer;
    public final MediaPlayer player;
    public final int what;
    public final int extra;

    public InfoRunnable(InfoListener outer, MediaPlayer player, int what, int extra) {
        this.outer = outer;
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Passes the captured values unchanged to the client info listener.
        outer.view.mOnInfoListener.onInfo(player, what, extra);
    }
}

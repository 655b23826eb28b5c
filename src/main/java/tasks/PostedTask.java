package tasks;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import app.video.DialogDismissListener;

import photo.gallery.editor.R;

/**
 * Work posted to the main thread by a player callback; the id picks it.
 * 2: a GalleryVideoView failed to play: shows its error dialog (one at a time), with the message
 * for the MediaPlayer error code in what.
 */
public final class PostedTask implements Runnable {
    public final Object owner;
    public final int what;
    public final Context context;
    public final int id;

    public PostedTask(Object owner, int what, Context context, int id) {
        this.owner = owner;
        this.what = what;
        this.context = context;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (id) {
            case 2: {
                GalleryVideoView videoView = (GalleryVideoView) owner;
                if (videoView.dialog != null && videoView.dialog.isShowing()) {
                    return;
                }
                // MediaPlayer error 200 means the file is not valid for progressive playback.
                int messageRes = what == 200 ? R.string.cgallery_VideoView_error_text_invalid_progressive_playback
                        : R.string.cgallery_VideoView_error_text_unknown;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(messageRes)
                        .setPositiveButton(android.R.string.ok, new DialogDismissListener(0))
                        .setCancelable(false);
                videoView.dialog = builder.create();
                videoView.dialog.show();
                break;
            }
            default:
                break;
        }
    }
}

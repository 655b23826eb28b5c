/*
 * Passes MediaPlayer errors on to a GalleryVideoView: the error code and a context are wrapped in
 * a PostedTask and posted to the view's mainHandler.
 */
package app.video;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import checks.ParamChecks;

import tasks.PostedTask;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final GalleryVideoView videoView;
    public final Context context;

    public VideoErrorListener(GalleryVideoView galleryVideoView, Context context) {
        this.videoView = galleryVideoView;
        this.context = context;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        GalleryVideoView galleryVideoView = this.videoView;
        ParamChecks.checkNotNullParam("this$0", galleryVideoView);
        Context context = this.context;
        ParamChecks.checkNotNullParam("$context", context);
        // The task is only queued here and runs later on mainHandler's looper; the final 2 is
        // passed through to PostedTask unchanged.
        galleryVideoView.mainHandler.post(new PostedTask(galleryVideoView, what, context, 2));
        // Returning false leaves the error unhandled, so MediaPlayer also calls its completion
        // listener if one is set.
        return false;
    }
}

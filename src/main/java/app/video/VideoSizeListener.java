/*
 * Copies a new video size into a GalleryVideoView and asks for a new layout.
 */
package app.video;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import checks.ParamChecks;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final GalleryVideoView videoView;

    public VideoSizeListener(GalleryVideoView galleryVideoView) {
        this.videoView = galleryVideoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        GalleryVideoView galleryVideoView = this.videoView;
        ParamChecks.checkNotNullParam("this$0", galleryVideoView);
        galleryVideoView.videoWidth = width;
        galleryVideoView.videoHeight = height;
        // The size fields are written first and requestLayout is posted afterwards, so the layout
        // pass it triggers reads the new values; for example, a 1920 by 1080 stream stores 1920
        // and 1080 before the post.
        galleryVideoView.mainHandler.post(galleryVideoView::requestLayout);
    }
}

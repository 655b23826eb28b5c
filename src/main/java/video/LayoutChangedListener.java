package video;

/**
 * Told by a GalleryVideoView the size it measured itself to, once the video size is known, so the
 * screen around it can follow.
 */
public interface LayoutChangedListener {
    void onVideoMeasured(int width, int height);
}

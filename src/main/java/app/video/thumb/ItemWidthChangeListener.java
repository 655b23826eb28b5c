package app.video.thumb;

/**
 * Told by a VideoThumbnailView, after its first layout, how many frame thumbnails it shows and how
 * wide each one is.
 */
public interface ItemWidthChangeListener {
    void onItemWidthChange(int count, int itemWidth);
}

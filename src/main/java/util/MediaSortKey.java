package util;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import kotlin.jvm.functions.Function2;

/**
 * Orders media oldest first by dateAdded (for FunctionComparator), so the day gaps between
 * neighbours are never negative.
 */
public final class MediaSortKey implements Function2<MediaItem, MediaItem, Integer> {
    public static final MediaSortKey INSTANCE = new MediaSortKey();

    @Override
    public Integer invoke(MediaItem a, MediaItem b) {
        return Long.compare(a.dateAdded, b.dateAdded);
    }
}

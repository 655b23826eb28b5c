/*
 * Immutable event pairing a list position with a media item.
 */
package app.event;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;

public final class MediaItemPositionEvent {
    public final int position;
    public final MediaItem mediaItem;

    public MediaItemPositionEvent(int i, MediaItem mediaItem) {
        // A null mediaItem is rejected before any field is set; position is not range-checked.
        ParamChecks.checkNotNullParameter("mediaItem", mediaItem);
        position = i;
        this.mediaItem = mediaItem;
    }
}

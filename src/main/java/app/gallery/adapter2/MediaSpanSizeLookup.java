/*
 * Tells the grid how many columns each adapter row spans by asking MediaAdapter for the item at
 * that position. Media cells, empty time entries and MediaItemAlias rows take one span. Everything
 * else stretches across the grid, including out-of-range positions where getItemAt returns null.
 */
package app.gallery.adapter2;

import androidx.recyclerview.widget.GridLayoutManager;

import app.data.BaseMediaItem;
import app.data.EmptyTimeItem;
import app.data.MediaItemAlias;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager;

public final class MediaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MediaAdapter adapter;
    public final GridLayoutManager layoutManager;

    public MediaSpanSizeLookup(MediaAdapter adapter, MediaLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    // Media cells take a single span; every other row fills the whole grid width.
    @Override
    public final int getSpanSize(int position) {
        BaseMediaItem mediaItem = adapter.getItemAt(position);
        boolean isItem = mediaItem instanceof MediaItem;
        if (isItem || (mediaItem instanceof EmptyTimeItem) || (mediaItem instanceof MediaItemAlias)) {
            return 1;
        } else {
            // Read on every call, so a new span count applies at the next layout; with 4 spans, a
            // full-width row takes all 4.
            return layoutManager.getSpanCount();
        }
    }
}

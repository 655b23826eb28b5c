/*
 * Receives the single MediaItem chosen from a list.
 */
package app.gallery.listener;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

public interface MediaItemListener {
    void onMediaItemSelected(MediaItem item);
}

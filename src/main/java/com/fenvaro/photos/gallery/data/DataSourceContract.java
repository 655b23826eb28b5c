package com.fenvaro.photos.gallery.data;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks of a media data source: reload, which MessageDispatcher calls after debounced changes,
 * plus notices of removed, loaded, inserted and changed items.
 */
public interface DataSourceContract {
    void reload();
    void onItemsRemoved(List<MediaItem> items);
    void onImagesLoaded(ArrayList<MediaItem> images);
    void onItemsInserted(List<MediaItem> items);
    void onMediaChanged(ArrayList<MediaItem> media);
}

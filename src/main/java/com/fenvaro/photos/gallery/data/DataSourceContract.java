package com.fenvaro.photos.gallery.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks from the data layer. ContentChangeObserver calls reload after changes settle.
 */
public interface DataSourceContract {
    void reload();
    void onAlbumsLoaded(List albums);
    void onImagesLoaded(ArrayList images);
    void onItemsDeleted(List items);
    void onMediaChanged(ArrayList media);
}

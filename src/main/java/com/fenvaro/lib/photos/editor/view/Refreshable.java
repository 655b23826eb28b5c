package com.fenvaro.lib.photos.editor.view;

/**
 * Implemented by views whose contents can be reloaded on request.
 */
public interface Refreshable {
    void refresh();

    /**
     * The other choice of a discard prompt (keep the edits); CancelOperateDialog closes itself on
     * it, so a listener needs nothing here.
     */
    default void onSaveListener(boolean saveToGallery) {
    }
}

package com.fenvaro.lib.photos.editor.view;

/**
 * Implemented by views whose contents can be reloaded on request.
 */
public interface Refreshable {
    void refresh();
}

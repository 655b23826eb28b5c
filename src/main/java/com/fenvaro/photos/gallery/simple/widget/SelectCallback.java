package com.fenvaro.photos.gallery.simple.widget;

/**
 * What SelectTopView tells its host: the select-all button toggled on or off, or cancel pressed.
 */
public interface SelectCallback {
    void selectAll();

    void unSelectAll();

    void cancelSelect();
}

/*
 * Single-method callback; implementers receive an int type through onValueChanged.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface OnValueChangeListener {
    void onValueChanged(int type);
}

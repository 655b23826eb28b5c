/*
 * Marker interface: it declares no methods, so implementing it requires nothing.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface OnShapeChangeListener {
}

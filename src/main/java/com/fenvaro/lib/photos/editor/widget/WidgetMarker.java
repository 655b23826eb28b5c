/*
 * An empty marker type with no members; implementing it adds no methods.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface WidgetMarker {
}

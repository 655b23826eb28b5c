/*
 * Empty marker interface with no methods for editor types to implement.
 */
package com.fenvaro.lib.photos.editor.view;

public interface EditorMarker {
}

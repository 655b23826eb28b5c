/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.fenvaro.lib.photos.editor.view;

public interface EditorMarker2 {}

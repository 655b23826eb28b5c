/*
 * Declares no methods, so it only tags the types that implement it.
 */
package com.fenvaro.lib.photos.editor.brush;

public interface BrushMarker {
}

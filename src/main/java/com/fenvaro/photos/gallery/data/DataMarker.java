/*
 * Declares no methods; implementing it only tags a type.
 */
package com.fenvaro.photos.gallery.data;

public interface DataMarker {
}

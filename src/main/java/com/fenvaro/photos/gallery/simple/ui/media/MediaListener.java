/*
 * An empty interface with no methods to implement.
 */
package com.fenvaro.photos.gallery.simple.ui.media;

public interface MediaListener {
}

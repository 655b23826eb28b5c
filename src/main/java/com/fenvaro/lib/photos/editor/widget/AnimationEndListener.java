package com.fenvaro.lib.photos.editor.widget;

/**
 * Listener ZoomImageView takes for the end of its zoom animation; its callers call no member of it
 * yet.
 */
public interface AnimationEndListener {
}

package com.fenvaro.photos.gallery.simple.ui;

// Marks adapters whose view types drive the holder preloading.
public interface ItemTypeSource {
}

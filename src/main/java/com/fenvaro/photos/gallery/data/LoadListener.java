package com.fenvaro.photos.gallery.data;

/**
 * Progress callbacks of a batch job: onStart with the number of items, onProgress with the index
 * or count done so far, onComplete at the end.
 */
public interface LoadListener {
    void onStart(int total);
    void onProgress(int progress);
    void onComplete();
}

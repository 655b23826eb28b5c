package com.fenvaro.photos.gallery.data;

/**
 * Progress and completion callbacks for a load; onFailure passes an int code.
 */
public interface LoadListener {
    void onComplete();
    void onFailure(int code);
    void onProgress(int progress);
}

/*
 * Callbacks for progress updates on a TextProgressView, for dismissal and for advancing.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface ProgressListener {

    void updateProgress(TextProgressView textView , int progress);
    void onDismiss();
    void onNext();
}

package com.fenvaro.lib.photos.editor.view;

import app.mivarex.StickerDetailFragment;

/**
 * Posted to the sticker detail's progress bar while its group downloads: records the new progress
 * (only forward progress is posted) and shows it.
 */
public final class DownloadProgressUpdate implements Runnable {
    public final StickerDetailFragment fragment;
    public final int progress;

    public DownloadProgressUpdate(StickerDetailFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public final void run() {
        fragment.downloadProgress = progress;
        if (fragment.progressView != null) {
            fragment.progressView.setProgress(progress);
        }
    }
}

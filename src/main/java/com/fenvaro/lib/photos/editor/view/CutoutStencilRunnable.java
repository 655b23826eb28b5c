/*
 * Runnable that stores one cutout stencil record: when run, it reads the owner fragment's
 * cutoutDao at that moment and, if that field is set, passes the stencil to insertCutoutStencil.
 */
package com.fenvaro.lib.photos.editor.view;

import media.model.VideoModel;
import app.download.db.DownloadDao;

public final class CutoutStencilRunnable implements Runnable {
    public final int kind;
    public final CutoutBackgroundFragment owner;
    public final VideoModel stencil;

    public CutoutStencilRunnable(CutoutBackgroundFragment owner, VideoModel stencil, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.stencil = stencil;
    }

    @Override
    public void run() {
        // The kind 0 branch and the default branch perform the same null-checked insert, so every
        // kind value ends in the same call.
        switch (kind) {
            case 0: {
                DownloadDao cutoutDao = owner.cutoutDao;
                if (cutoutDao != null) {
                    cutoutDao.insertCutoutStencil(stencil);
                }
                break;
            }
            default: {
                DownloadDao cutoutDao = owner.cutoutDao;
                if (cutoutDao != null) {
                    cutoutDao.insertCutoutStencil(stencil);
                }
                break;
            }
        }
    }
}

package com.fenvaro.lib.photos.editor.view;

import media.model.DocumentModel;
import media.model.PdfModel;
import media.model.TextModel;

/**
 * Off the main thread, marks a downloaded shop entry whose file has gone missing as not downloaded
 * (state 2 back to 1, counters cleared) and writes it back through the owner's download DAO, so the
 * panel offers the download again. The kind names the owner: 14 the poster panel, 15 the splicing
 * cover panel, 16 the free background list observer, 17 the free background panel.
 */
public final class StickerRedownloadTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object model;

    public StickerRedownloadTask(Object owner, int kind, Object model) {
        this.owner = owner;
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                PdfModel poster = (PdfModel) model;
                poster.pages = 1;
                poster.viewCount = 0;
                poster.likeCount = 0;
                ((PosterCoverFragment) owner).posterManager.updatePosterSticker(poster);
                break;
            }
            case 15: {
                TextModel splicing = (TextModel) model;
                splicing.lines = 1;
                splicing.viewCount = 0;
                splicing.likeCount = 0;
                ((EditorPanel) owner).shopRepository.updateSplicingSticker(splicing);
                break;
            }
            case 16: {
                // The observer has already reset the entry in its list.
                FreeBackgroundFragment fragment = (FreeBackgroundFragment) ((ViewDataObserver) owner).target;
                fragment.shopSource.updateFreeSticker((DocumentModel) model);
                break;
            }
            default: {
                DocumentModel free = (DocumentModel) model;
                free.pageCount = 1;
                free.viewCount = 0;
                free.likeCount = 0;
                ((FreeBackgroundFragment) owner).shopSource.updateFreeSticker(free);
                break;
            }
        }
    }
}

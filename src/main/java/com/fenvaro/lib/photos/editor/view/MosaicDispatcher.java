/*
 * Runnable that stores the given ArchiveModel through the owning MosaicEditFragment's mosaicDao
 * and does nothing when that DAO is null. Every kind value takes the same path.
 */
package com.fenvaro.lib.photos.editor.view;

import app.download.db.DownloadDao;
import media.model.ArchiveModel;
import checks.ParamChecks;

public final class MosaicDispatcher implements Runnable {

    public final int kind;
    public final ArchiveModel mosaic;
    public final MosaicEditFragment owner;

    public MosaicDispatcher(ArchiveModel mosaic, MosaicEditFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
        this.mosaic = mosaic;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int index = MosaicEditFragment.STATIC_ZERO;
                ParamChecks.checkNotNull("this$0", owner);
                ParamChecks.checkNotNull("$mosaic", mosaic);
                DownloadDao mosaicDao = owner.mosaicDao;
                // mosaicDao is read when run executes, not at construction, so a DAO set or
                // cleared in between is taken into account.
                if (mosaicDao != null) {
                    mosaicDao.insertMosaic(mosaic);
                }
                return;
            }
            default: {
                int index = MosaicEditFragment.STATIC_ZERO;
                ParamChecks.checkNotNull("this$0", owner);
                ParamChecks.checkNotNull("$mosaic", mosaic);
                DownloadDao mosaicDao = owner.mosaicDao;
                if (mosaicDao != null) {
                    mosaicDao.insertMosaic(mosaic);
                }
                return;
            }
        }
    }
}

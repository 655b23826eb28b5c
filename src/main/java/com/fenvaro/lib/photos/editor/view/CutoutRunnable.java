/*
 * Stores a cutout background through the owning fragment's cutoutDao when run. Both kinds behave
 * alike. The fragment and the background are first passed to ParamChecks.e under their labels.
 * Then, if the fragment has a DAO, the background is inserted; without one, the run ends quietly.
 */
package com.fenvaro.lib.photos.editor.view;

import app.download.db.DownloadDao;
import media.model.AudioModel;
import checks.ParamChecks;

public final class CutoutRunnable implements Runnable {

    /**
     * Chooses the branch in run; both branches do the same work.
     */
    public final int kind;

    public final CutoutBackgroundFragment fragment;

    public final AudioModel background;

    /**
     * The argument order differs from the field order: background first, then fragment, then kind.
     */
    public CutoutRunnable(AudioModel audioVar, CutoutBackgroundFragment cutoutBackgroundFragment, int i) {
        this.kind = i;
        this.fragment = cutoutBackgroundFragment;
        this.background = audioVar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        AudioModel audioModel = this.background;
        CutoutBackgroundFragment cutoutBackgroundFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = CutoutBackgroundFragment.ZERO;
                ParamChecks.e("this$0", cutoutBackgroundFragment);
                ParamChecks.e("$cutoutBackground", audioModel);
                // The DAO is read when run executes, not at construction, so a DAO assigned after
                // this runnable was built is still used.
                DownloadDao recrruitmentDao = cutoutBackgroundFragment.cutoutDao;
                if (recrruitmentDao != null) {
                    recrruitmentDao.insertCutoutBackground(audioModel);
                    return;
                }
                return;
            default:
                int i3 = CutoutBackgroundFragment.ZERO;
                ParamChecks.e("this$0", cutoutBackgroundFragment);
                ParamChecks.e("$cutoutBackground", audioModel);
                DownloadDao recrruitmentDao2 = cutoutBackgroundFragment.cutoutDao;
                if (recrruitmentDao2 != null) {
                    recrruitmentDao2.insertCutoutBackground(audioModel);
                    return;
                }
                return;
        }
    }
}

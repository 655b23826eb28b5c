/*
 * Mirrors DownloadListObserver for PosterShopFragment and its PdfModel items, with mode choosing
 * the job. Mode 0 passes a non-null list to a MultiTask built with code 11 and the fragment, so
 * the list work happens there instead of here. Any other mode reads WorkInfo lists, takes the
 * first running entry, writes its progress into the poster whose title equals the reported group
 * name, and asks the adapter to update that row.
 */
package app.mivarex;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cutout.MultiTask;
import media.model.PdfModel;
import androidx.work.Data;
import androidx.work.WorkInfo;

public final class DownloadProgressObserver implements Observer {

    public final int mode;

    public final PosterShopFragment owner;

    public DownloadProgressObserver(PosterShopFragment posterShopFragment, int i) {
        this.mode = i;
        this.owner = posterShopFragment;
    }

    // mode 0 reloads the poster list in the background, any other mode follows the running download's progress
    public final void handleList(List list) {
        PosterShopFragment posterShopFragment = this.owner;
        switch (this.mode) {
            case 0:
                if (list != null && posterShopFragment.items != null) {
                    // The list goes in as the single element of the argument array.
                    new MultiTask(11, posterShopFragment).execute(new List[]{list});
                    break;
                }
                break;
            default:
                if (list != null && list.size() > 0) {
                    Iterator it = list.iterator();
                    WorkInfo downloadEvent = null;
                    // Stops at the first RUNNING entry; if none is running, no item changes.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        WorkInfo downloadEvent2 = (WorkInfo) it.next();
                        if (downloadEvent2.getState() == WorkInfo.State.RUNNING) {
                            downloadEvent = downloadEvent2;
                            break;
                        }
                    }
                    if (downloadEvent != null) {
                        Data downloadEventData = downloadEvent.getProgress();
                        // Progress is 0 when the key is absent.
                        int b4 = downloadEventData.getInt("key-download-progress", 0);
                        String c3 = downloadEventData.getString("key-download-group-name");
                        List arrayList = posterShopFragment.items;
                        int i = -1;
                        // A null or empty group name, or an empty item list, leaves the index at
                        // -1, so nothing is updated.
                        if (arrayList != null && arrayList.size() > 0 && !TextUtils.isEmpty(c3)) {
                            for (int i3 = 0; i3 < posterShopFragment.items.size(); i3++) {
                                if (c3.equals(((PdfModel) posterShopFragment.items.get(i3)).title)) {
                                    i = i3;
                                    break;
                                }
                            }
                        }
                        if (i != -1 && posterShopFragment.adapter != null) {
                            PdfModel pdfModel = (PdfModel) posterShopFragment.items.get(i);
                            // viewCount holds the progress the adapter shows, e.g. 75 for a poster
                            // three quarters done.
                            pdfModel.viewCount = b4;
                            posterShopFragment.adapter.updatePosterProgress(pdfModel, i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                handleList((List) obj);
                return;
            default:
                handleList((List) obj);
                return;
        }
    }
}

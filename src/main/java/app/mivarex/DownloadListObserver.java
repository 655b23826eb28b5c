/*
 * Reacts to LiveData list updates for MivaRexFragment in one of two ways picked by mode, writing
 * straight into the fragment's public fields. Mode 0 takes a fresh list of DocumentModel items and
 * keeps the likeCount 1 mark of items already marked, matched by entryId. It swaps the list into
 * the fragment's items, starts a mode 1 observer on the download events of each marked item,
 * resets items whose file is gone, then refreshes the adapter and scroll position. Mode 1 takes
 * WorkInfo lists, finds the first running one and copies its progress into the item whose title
 * equals the reported group name.
 */
package app.mivarex;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.db.migration.DownloadManager;
import media.model.DocumentModel;
import androidx.work.Data;
import androidx.work.WorkInfo;

public final class DownloadListObserver implements Observer {

    /**
     * 0 for shop-list updates; any other value makes handleList treat the list as WorkInfo
     * download events.
     */
    public final int mode;
    public final MivaRexFragment fragment;

    public DownloadListObserver(MivaRexFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    // mode 0 refreshes the shop list, any other mode follows the progress of the running download
    public final void handleList(List list) {
        int i = this.mode;
        MivaRexFragment fragment = this.fragment;
        switch (i) {
            case 0:
                if (list != null && fragment.items != null) {
                    // Entry ids of current items with likeCount 1, the state
                    // DownloadStatusObserver sets while a download runs, so the incoming list does
                    // not lose that mark.
                    ArrayList<Long> arrayList = new ArrayList<>();
                    Iterator<DocumentModel> it = fragment.items.iterator();
                    while (it.hasNext()) {
                        DocumentModel next = it.next();
                        if (next.likeCount == 1) {
                            arrayList.add(Long.valueOf(next.entryId));
                        }
                    }
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        DocumentModel documentModel = (DocumentModel) it2.next();
                        // The id is boxed to Long, so contains compares by value; e.g. an old item
                        // 42 marked 1 makes the new item with entryId 42 marked 1 too.
                        if (arrayList.contains(documentModel.entryId)) {
                            documentModel.likeCount = 1;
                        }
                    }
                    // Clearing and refilling keeps the same list object that the adapter was built
                    // with.
                    fragment.items.clear();
                    fragment.items.addAll(list);
                    for (int i2 = 0; i2 < fragment.items.size(); i2++) {
                        DocumentModel documentModel2 = (DocumentModel) fragment.items.get(i2);
                        if (documentModel2.likeCount == 1) {
                            // The manager is fetched lazily when the fragment has not set it yet.
                            if (fragment.downloadManager == null) {
                                fragment.downloadManager = DownloadManager.getInstance(fragment.getContext());
                            }
                            DownloadManager downloadManager = fragment.downloadManager;
                            if (downloadManager != null) {
                                // The new observer is tied to the view lifecycle, so it stops when
                                // the view is destroyed.
                                downloadManager.getDownloadEvents(documentModel2.albumName).observe(fragment.getViewLifecycleOwner(), new DownloadListObserver(fragment, 1));
                            }
                        }
                        // a downloaded item whose file is gone is reset to the not-downloaded state
                        if (documentModel2.pageCount == 2 && !TextUtils.isEmpty(documentModel2.mimeType) && !new File(documentModel2.mimeType).exists()) {
                            documentModel2.pageCount = 1;
                            documentModel2.viewCount = 0;
                            documentModel2.likeCount = 0;
                            fragment.items.set(i2, documentModel2);
                            // selectPosition is one above the list index: the item at index 3
                            // matches selectPosition 4, which is then dropped to -1 with a refresh
                            // flagged.
                            if (fragment.selectPosition == i2 + 1) {
                                fragment.needRefresh = true;
                                fragment.selectPosition = -1;
                            }
                            // The reset item is handed to a separate thread, so the loop and the
                            // adapter update below do not wait for it.
                            new Thread(new androidx.appcompat.widget.j_2(this, 18, documentModel2)).start();
                        }
                    }
                    fragment.adapter.setItems(fragment.items);
                    // Restores the fragment's saved scroll position after the list is replaced.
                    fragment.recyclerView.scrollToPosition(fragment.position);
                    return;
                }
                return;
            default:
                // Empty or null event lists are ignored.
                if (list == null || list.size() <= 0) {
                    return;
                }
                Iterator it3 = list.iterator();
                WorkInfo downloadEvent = null;
                // Only the first RUNNING entry is used; with none running, nothing changes.
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    WorkInfo downloadEvent2 = (WorkInfo) it3.next();
                    if (downloadEvent2.getState() == WorkInfo.State.RUNNING) {
                        downloadEvent = downloadEvent2;
                        break;
                    }
                }
                if (downloadEvent == null) {
                    return;
                }
                Data downloadEventData = downloadEvent.getProgress();
                // Progress defaults to 0 when the worker has not reported it.
                int i3 = downloadEventData.getInt("key-download-progress", 0);
                String c3 = downloadEventData.getString("key-download-group-name");
                ArrayList arrayList2 = fragment.items;
                int i4 = -1;
                // The group name is matched against item titles; the first match wins, and -1
                // means no match, no items or no name.
                if (arrayList2 != null && arrayList2.size() > 0 && !TextUtils.isEmpty(c3)) {
                    for (int i5 = 0; i5 < fragment.items.size(); i5++) {
                        if (c3.equals(((DocumentModel) fragment.items.get(i5)).title)) {
                            i4 = i5;
                            break;
                        }
                    }
                }
                if (i4 == -1 || fragment.adapter == null) {
                    return;
                }
                DocumentModel documentModel3 = (DocumentModel) fragment.items.get(i4);
                // viewCount carries the download progress for display; e.g. a reported 40 sets
                // viewCount to 40 before the row at that index is redrawn.
                documentModel3.viewCount = i3;
                fragment.adapter.updateFreeProgress(documentModel3, i4);
                return;
        }
    }
    @Override
    public final void onChanged(Object obj) {
        // Both modes share one handler, and the value must be a List in either case.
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

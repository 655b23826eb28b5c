/*
 * Applies one download's WorkInfo to a single shop item at a fixed position, with mode picking the
 * fragment and model type: 0 for MivaRexFragment and DocumentModel, 1 for PosterShopFragment and
 * PdfModel, and any other for StickerSplicingFragment and TextModel. Each branch seeds a fragment
 * field with the item's current viewCount and replaces it with 100 on success, the reported
 * progress while running, or 0 on failure. It then writes that value back to viewCount and asks
 * the shop adapter to redraw the row. likeCount ends as 2 on success, 1 while running and 0 on
 * failure, and other states leave it unchanged.
 */
package app.mivarex;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import media.model.DocumentModel;
import media.model.PdfModel;
import media.model.TextModel;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;

import media.model.MediaModel;

public final class DownloadStatusObserver implements Observer {

    /**
     * Selects the fragment cast in handleStatus; if it does not match the real fragment type, the
     * cast throws ClassCastException.
     */
    public final int mode;
    public final Fragment fragment;
    /**
     * Fixed at construction, so it names whatever item sits at that index when an event arrives.
     */
    public final int position;

    /**
     * Mind the order: the second argument is the position and the third is the mode.
     */
    public DownloadStatusObserver(Fragment fragment, int i, int i2) {
        this.mode = i2;
        this.fragment = fragment;
        this.position = i;
    }

    // mode selects the owning shop fragment: 0 sticker shop, 1 poster shop, otherwise splicing shop
    public final void handleStatus(WorkInfo downloadEvent) {
        int i = this.mode;
        int i2 = this.position;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Nothing happens without a progress Data object.
                if (downloadEvent.getProgress() != null) {
                    MivaRexFragment mivaRexFragment = (MivaRexFragment) fragment;
                    ArrayList<DocumentModel> arrayList = mivaRexFragment.items;
                    // Only the upper bound is checked, so the position must not be negative.
                    if (arrayList != null && i2 < arrayList.size()) {
                        DocumentModel documentModel = mivaRexFragment.items.get(i2);
                        // Seeding with the current viewCount keeps the shown progress for states
                        // not handled below, such as ENQUEUED: a viewCount of 25 stays 25.
                        mivaRexFragment.downloadProgress = documentModel.viewCount;
                        WorkInfo.State downloadStatus = WorkInfo.State.SUCCEEDED;
                        WorkInfo.State downloadStatus2 = downloadEvent.getState();
                        Data downloadEventData = downloadEvent.getProgress();
                        if (downloadStatus2 == downloadStatus) {
                            mivaRexFragment.downloadProgress = 100;
                            documentModel.likeCount = 2;
                        } else if (downloadStatus2 == WorkInfo.State.RUNNING) {
                            // Example: a reported progress of 40 sets downloadProgress to 40, and
                            // viewCount becomes 40 below.
                            mivaRexFragment.downloadProgress = downloadEventData.getInt("key-download-progress", 0);
                            documentModel.likeCount = 1;
                        } else if (downloadStatus2 == WorkInfo.State.FAILED) {
                            // A failed sticker is reset to the not-downloaded state with progress
                            // 0, so it can be downloaded again.
                            documentModel.viewCount = 0;
                            documentModel.likeCount = 0;
                            mivaRexFragment.downloadProgress = 0;
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(mivaRexFragment.getActivity(), "Download failed ", 0).show();
                        }
                        // Written back after the state checks, so every state reaches the adapter
                        // with one consistent value.
                        documentModel.viewCount = mivaRexFragment.downloadProgress;
                        mivaRexFragment.adapter.updateFreeProgress(documentModel, i2);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (downloadEvent.getProgress() != null) {
                    PosterShopFragment posterShopFragment = (PosterShopFragment) fragment;
                    List<MediaModel> arrayList2 = posterShopFragment.items;
                    if (arrayList2 != null && i2 < arrayList2.size()) {
                        // Items are typed as MediaModel, so the entry at this position must be a
                        // PdfModel.
                        PdfModel pdfModel = (PdfModel) posterShopFragment.items.get(i2);
                        // Same flow as mode 0, with loadState holding the poster's progress.
                        posterShopFragment.loadState = pdfModel.viewCount;
                        WorkInfo.State downloadStatus3 = WorkInfo.State.SUCCEEDED;
                        WorkInfo.State downloadStatus4 = downloadEvent.getState();
                        Data downloadEventData2 = downloadEvent.getProgress();
                        if (downloadStatus4 == downloadStatus3) {
                            posterShopFragment.loadState = 100;
                            pdfModel.likeCount = 2;
                        } else if (downloadStatus4 == WorkInfo.State.RUNNING) {
                            posterShopFragment.loadState = downloadEventData2.getInt("key-download-progress", 0);
                            pdfModel.likeCount = 1;
                        } else if (downloadStatus4 == WorkInfo.State.FAILED) {
                            // Failure also sets hidden to false alongside the reset of progress
                            // and likeCount.
                            pdfModel.hidden = false;
                            pdfModel.viewCount = 0;
                            pdfModel.likeCount = 0;
                            posterShopFragment.loadState = 0;
                            Toast.makeText(posterShopFragment.getActivity(), "Download failed ", 0).show();
                        }
                        pdfModel.viewCount = posterShopFragment.loadState;
                        posterShopFragment.adapter.updatePosterProgress(pdfModel, i2);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (downloadEvent.getProgress() != null) {
                    StickerSplicingFragment stickerSplicingFragment = (StickerSplicingFragment) fragment;
                    ArrayList<TextModel> arrayList3 = stickerSplicingFragment.stickers;
                    if (arrayList3 != null && i2 < arrayList3.size()) {
                        TextModel textModel = (TextModel) stickerSplicingFragment.stickers.get(i2);
                        // shopImageRowCount holds the progress for this fragment, in the same flow
                        // as the other branches.
                        stickerSplicingFragment.shopImageRowCount = textModel.viewCount;
                        WorkInfo.State downloadStatus5 = WorkInfo.State.SUCCEEDED;
                        WorkInfo.State downloadStatus6 = downloadEvent.getState();
                        Data downloadEventData3 = downloadEvent.getProgress();
                        if (downloadStatus6 == downloadStatus5) {
                            stickerSplicingFragment.shopImageRowCount = 100;
                            textModel.likeCount = 2;
                        } else if (downloadStatus6 == WorkInfo.State.RUNNING) {
                            stickerSplicingFragment.shopImageRowCount = downloadEventData3.getInt("key-download-progress", 0);
                            textModel.likeCount = 1;
                        } else if (downloadStatus6 == WorkInfo.State.FAILED) {
                            // Failure also sets lines to 1 next to the reset of progress and
                            // likeCount.
                            textModel.lines = 1;
                            textModel.viewCount = 0;
                            textModel.likeCount = 0;
                            stickerSplicingFragment.shopImageRowCount = 0;
                            Toast.makeText(stickerSplicingFragment.getActivity(), "Download failed ", 0).show();
                        }
                        textModel.viewCount = stickerSplicingFragment.shopImageRowCount;
                        stickerSplicingFragment.shopAdapter.updateSplicingProgress(textModel, i2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
    @Override
    public final void onChanged(Object obj) {
        // All modes share handleStatus, and the value must be a WorkInfo.
        switch (this.mode) {
            case 0:
                handleStatus((WorkInfo) obj);
                return;
            case 1:
                handleStatus((WorkInfo) obj);
                return;
            default:
                handleStatus((WorkInfo) obj);
                return;
        }
    }
}

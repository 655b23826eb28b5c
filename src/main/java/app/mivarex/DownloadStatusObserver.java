package app.mivarex;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import media.model.DocumentModel;
import media.model.PdfModel;
import media.model.TextModel;
import work.DownloadEvent;
import work.DownloadEventData;
import work.DownloadStatus;

/**
 * Observes one download for one row; position is the row index in the owning fragment's list and
 * mode picks the fragment type to cast to.
 */
public final class DownloadStatusObserver implements Observer {

    public final int mode;
    public final Fragment fragment;
    public final int position;

    public DownloadStatusObserver(Fragment fragment, int i, int i2) {
        this.mode = i2;
        this.fragment = fragment;
        this.position = i;
    }

    // mode selects the owning shop fragment: 0 sticker shop, 1 poster shop, otherwise splicing shop
    public final void handleStatus(DownloadEvent downloadEvent) {
        int i = this.mode;
        int i2 = this.position;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                if (downloadEvent.data != null) {
                    MivaRexFragment mivaRexFragment = (MivaRexFragment) fragment;
                    ArrayList<DocumentModel> arrayList = mivaRexFragment.items;
                    // The index is checked against the current size because the list can shrink
                    // after this observer was registered.
                    if (arrayList != null && i2 < arrayList.size()) {
                        DocumentModel documentModel = mivaRexFragment.items.get(i2);
                        // Progress starts from the item's stored value so statuses other than
                        // success, running or failure keep it unchanged.
                        mivaRexFragment.downloadProgress = documentModel.viewCount;
                        DownloadStatus downloadStatus = DownloadStatus.SUCCEEDED;
                        DownloadStatus downloadStatus2 = downloadEvent.status;
                        DownloadEventData downloadEventData = downloadEvent.data;
                        if (downloadStatus2 == downloadStatus) {
                            mivaRexFragment.downloadProgress = 100;
                            documentModel.likeCount = 2;
                        } else if (downloadStatus2 == DownloadStatus.RUNNING) {
                            mivaRexFragment.downloadProgress = downloadEventData.getInt("key-download-progress");
                            documentModel.likeCount = 1;
                        } else if (downloadStatus2 == DownloadStatus.FAILED) {
                            // Unlike the poster and splicing branches, a sticker failure leaves
                            // the item's state and progress as they were and only shows a toast.
                            Toast.makeText(mivaRexFragment.b0(), "Download failed ", 0).show();
                        }
                        // Progress is written back in every branch, so the adapter always shows
                        // the value chosen above.
                        documentModel.viewCount = mivaRexFragment.downloadProgress;
                        mivaRexFragment.adapter.updateFreeProgress(documentModel, i2);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (downloadEvent.data != null) {
                    PosterShopFragment posterShopFragment = (PosterShopFragment) fragment;
                    ArrayList<PdfModel> arrayList2 = posterShopFragment.items;
                    if (arrayList2 != null && i2 < arrayList2.size()) {
                        PdfModel pdfModel = (PdfModel) posterShopFragment.items.get(i2);
                        posterShopFragment.loadState = pdfModel.viewCount;
                        DownloadStatus downloadStatus3 = DownloadStatus.SUCCEEDED;
                        DownloadStatus downloadStatus4 = downloadEvent.status;
                        DownloadEventData downloadEventData2 = downloadEvent.data;
                        if (downloadStatus4 == downloadStatus3) {
                            posterShopFragment.loadState = 100;
                            pdfModel.likeCount = 2;
                        } else if (downloadStatus4 == DownloadStatus.RUNNING) {
                            posterShopFragment.loadState = downloadEventData2.getInt("key-download-progress");
                            pdfModel.likeCount = 1;
                        } else if (downloadStatus4 == DownloadStatus.FAILED) {
                            // A failed poster is reset to the not-downloaded state with progress
                            // 0, so it can be downloaded again.
                            pdfModel.pageCount = 1;
                            pdfModel.viewCount = 0;
                            pdfModel.likeCount = 0;
                            posterShopFragment.loadState = 0;
                            Toast.makeText(posterShopFragment.b0(), "Download failed ", 0).show();
                        }
                        // On failure loadState is 0 here, so viewCount ends at 0.
                        pdfModel.viewCount = posterShopFragment.loadState;
                        posterShopFragment.adapter.updatePosterProgress(pdfModel, i2);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (downloadEvent.data != null) {
                    StickerSplicingFragment stickerSplicingFragment = (StickerSplicingFragment) fragment;
                    ArrayList<TextModel> arrayList3 = stickerSplicingFragment.stickers;
                    if (arrayList3 != null && i2 < arrayList3.size()) {
                        TextModel textModel = (TextModel) stickerSplicingFragment.stickers.get(i2);
                        stickerSplicingFragment.shopImageRowCount = textModel.viewCount;
                        DownloadStatus downloadStatus5 = DownloadStatus.SUCCEEDED;
                        DownloadStatus downloadStatus6 = downloadEvent.status;
                        DownloadEventData downloadEventData3 = downloadEvent.data;
                        if (downloadStatus6 == downloadStatus5) {
                            stickerSplicingFragment.shopImageRowCount = 100;
                            textModel.likeCount = 2;
                        } else if (downloadStatus6 == DownloadStatus.RUNNING) {
                            stickerSplicingFragment.shopImageRowCount = downloadEventData3.getInt("key-download-progress");
                            textModel.likeCount = 1;
                        } else if (downloadStatus6 == DownloadStatus.FAILED) {
                            // Same reset as the poster branch, so a failed sticker pack in the
                            // splicing shop returns to the not-downloaded state.
                            textModel.pageCount = 1;
                            textModel.viewCount = 0;
                            textModel.likeCount = 0;
                            stickerSplicingFragment.shopImageRowCount = 0;
                            Toast.makeText(stickerSplicingFragment.b0(), "Download failed ", 0).show();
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
        switch (this.mode) {
            case 0:
                handleStatus((DownloadEvent) obj);
                return;
            case 1:
                handleStatus((DownloadEvent) obj);
                return;
            default:
                handleStatus((DownloadEvent) obj);
                return;
        }
    }
}

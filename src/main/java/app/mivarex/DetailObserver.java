/*
 * Routes one LiveData emission into a ShopDetailFragment, with the constructor's kind choosing how
 * the untyped value is cast and applied. Kinds 0, 1 and 2 receive a splicing TextModel, a poster
 * PdfModel or the free DocumentModel list from the sticker database. For each of these the record
 * is stored in the fragment, its preview is loaded and the download/apply controls are set from
 * its hidden flag. Any other kind receives WorkInfo from a single-file download, drives the
 * progress view and ends with applySticker on success. The fragment's public fields are the state
 * both sides read and write.
 */
package app.mivarex;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import util.AppPaths;
import androidx.work.WorkInfo;

import java.util.List;

import media.model.DocumentModel;
import media.model.PdfModel;
import media.model.TextModel;

final class DetailObserver implements Observer {
    /**
     * Fixed per instance; ShopDetailFragment passes 0 for splicing, 1 for poster, 2 for the free
     * list and 3 for download work.
     */
    private final int kind;
    private final ShopDetailFragment fragment;

    DetailObserver(ShopDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object objects) {
        switch (kind) {
            case 0: {
                TextModel detail = (TextModel) objects;
                // Assigned before the null check, so a null emission clears splicingSticker and
                // nothing else changes.
                fragment.splicingSticker = detail;
                if (fragment.splicingSticker != null) {
                    // When lines is 0, dateTaken is loaded as a full path; otherwise it is
                    // relative and gets the base path prepended.
                    if (fragment.splicingSticker.lines == 0) {
                        ShopDetailFragment.loadImage(fragment, detail.dateTaken);
                    } else {
                        String url = AppPaths.getBasePath() + fragment.splicingSticker.dateTaken;
                        ShopDetailFragment.loadImage(fragment, url);
                    }
                    // A hidden record's mimeType becomes the local path; otherwise localPath keeps
                    // its earlier value.
                    if (fragment.splicingSticker.hidden) {
                        fragment.localPath = fragment.splicingSticker.mimeType;
                    }
                    ShopDetailFragment.updateDownloadState(fragment, fragment.splicingSticker.hidden);
                }
                break;
            }
            case 1: {
                PdfModel detail = (PdfModel) objects;
                // A null emission keeps the previous posterSticker and leaves the preview
                // untouched.
                if (detail != null && fragment.stickerList != null) {
                    fragment.posterSticker = detail;
                    String url = AppPaths.getBasePath() + fragment.posterSticker.dateTaken;
                    if (fragment.posterSticker.hidden) {
                        fragment.localPath = fragment.posterSticker.mimeType;
                    }
                    ShopDetailFragment.loadImage(fragment, url);
                    ShopDetailFragment.updateDownloadState(fragment, fragment.posterSticker.hidden);
                }
                break;
            }
            case 2: {
                List<DocumentModel> details = (List<DocumentModel>) objects;
                if (details != null && fragment.stickerItems != null) {
                    fragment.stickerItems.clear();
                    fragment.stickerItems.addAll(details);
                    // Bounds check: with three items and selectPosition 3 nothing is picked, and
                    // freeSticker keeps whatever it held before, possibly null.
                    if (fragment.selectPosition >= 0 && fragment.selectPosition < details.size())
                        fragment.freeSticker = details.get(fragment.selectPosition);
                    if (fragment.freeSticker != null) {
                        // pageCount 1 means albumName is relative to the base path; any other
                        // count loads mimeType directly.
                        if (fragment.freeSticker.pageCount == 1) {
                            String url = AppPaths.getBasePath() + fragment.freeSticker.albumName;
                            ShopDetailFragment.loadImage(fragment, url);
                        } else {
                            ShopDetailFragment.loadImage(fragment, fragment.freeSticker.mimeType);
                        }
                        if (fragment.freeSticker.hidden) {
                            fragment.localPath = fragment.freeSticker.mimeType;
                        }
                        ShopDetailFragment.updateDownloadState(fragment, fragment.freeSticker.hidden);
                    }
                }
                break;
            }
            default: {
                    // No null check here; the WorkInfo LiveData is expected to emit non-null
                    // values.
                    WorkInfo detail = (WorkInfo) objects;
                    if (detail.getState() == WorkInfo.State.SUCCEEDED) {
                        // downloading is cleared before updateDownloadState because that method
                        // ignores calls while downloading is true.
                        fragment.progress = 100;
                        fragment.downloading = false;
                        fragment.progressView.setProgress(fragment.progress);
                        fragment.progressView.setText(fragment.progress + "%");
                        ShopDetailFragment.updateDownloadState(fragment, true);
                        // Only a NullPointerException from applySticker is caught; it is logged so
                        // the observer keeps receiving updates.
                        try {
                            fragment.applySticker();
                        } catch (NullPointerException e) {
                            Log.e("ShopDetailFragment", "" + e);
                        }

                    }  else if (detail.getState() == WorkInfo.State.RUNNING) {
                        // Progress comes from the worker's progress data under this key, 0 when
                        // the key is absent.
                        fragment.progress = detail.getProgress().getInt("key-download-progress", 0);
                        fragment.progressView.setProgress(fragment.progress);
                        fragment.progressView.setText(fragment.progress + "%");
                    }  else if (detail.getState() == WorkInfo.State.FAILED) {
                        // FAILED resets progress and shows the download button again; states such
                        // as ENQUEUED change nothing here.
                        fragment.progress = 0;
                        fragment.downloading = false;
                        fragment.progressView.setProgress(fragment.progress);
                        fragment.progressView.setText(fragment.progress + "%");
                        ShopDetailFragment.updateDownloadState(fragment, false);
                        Toast.makeText(fragment.getActivity(),
                                "Download failed " , Toast.LENGTH_SHORT).show();
                    }
                break;
            }
        }
    }
}

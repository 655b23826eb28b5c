/*
 * Downloads one media asset in the background with WorkManager and records the result in the local
 * database. enqueueSingleFile builds two URLs from the model's album name. It packs them, with the
 * album name and the model's path, into the work input and enqueues this worker behind a network
 * constraint. doDownload reads the same four keys back and looks the model up by its type. It
 * downloads into the file chosen by BaseDownLoadWork, trying the backup URL before the primary
 * one, then writes the model back with values that differ for success and failure.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import config.CollageDebugFlags;

import media.model.ArchiveModel;
import media.model.AudioModel;
import media.model.DocumentModel;
import media.model.GenericModel;
import media.model.ImageModel;
import media.model.MediaModel;
import media.model.PdfModel;
import media.model.TextModel;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

/**
 * The input keys written in enqueueSingleFile must stay identical to those read in doDownload,
 * because the worker receives its arguments only through them.
 */
public class DownLoadSingleFileWork extends BaseDownLoadWork {


    /**
     * WorkManager's default factory creates workers through this (Context, WorkerParameters)
     * constructor, so the signature must stay as it is.
     */
    public DownLoadSingleFileWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * Returns LiveData tracking the WorkInfo of the request enqueued here. The activity is used
     * only to reach the application context, so the WorkManager instance is not tied to the
     * activity.
     */
    public static LiveData enqueueSingleFile(FragmentActivity context, MediaModel downloadableModel) {
        String cdnOfficeUrl;
        String cdnBackupUrl;
        // With the alternate-server flag both URLs are identical, so the fallback in doDownload
        // repeats the same address. Otherwise the backup URL points at a different host.
        if (CollageDebugFlags.useAlternateServer) {
            cdnOfficeUrl = "https://cdn-east.example/photolib/" + downloadableModel.albumName;
            cdnBackupUrl = "https://cdn-east.example/photolib/" + downloadableModel.albumName;
        } else {
            cdnOfficeUrl = "https://cdn-west.example/photolib/" + downloadableModel.albumName;
            cdnBackupUrl = "https://assets.example/photolib/" + downloadableModel.albumName;
        }

        Context appContext = context.getApplicationContext();

        // CONNECTED accepts any network, metered or not, and holds the work until some connection
        // exists.
        Constraints .Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        // For album name a1 without the flag, key-uri becomes the cdn-west URL ending in
        // /photolib/a1. The album name also travels alone as the downloadPath lookup key. The
        // model's path travels as downloadType, the value doDownload branches on.
        Map<String,Object> map = new HashMap<>();
        map.put("key-uri", cdnOfficeUrl);
        map.put("downloadPathCdn", cdnBackupUrl);
        map.put("downloadPath", downloadableModel.albumName);
        map.put("downloadType", downloadableModel.path);
        Data inputData = new Data(map);
        // Serializing here throws if the payload exceeds WorkManager's data size limit, so an
        // oversized input fails before enqueueing.
        Data.toByteArrayInternal(inputData);

        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest
                .Builder(DownLoadSingleFileWork.class)
                .setConstraints(constraints);
        workRequestBuilder.setInputData(inputData);
        // Tagging with the album name lets other code query or cancel this work by album rather
        // than by request id.
        WorkRequest uploadWorkRequest = workRequestBuilder.addTag(downloadableModel.albumName)
                .build();

        WorkManager workManager = WorkManager.getInstance(appContext);
        workManager.enqueue(uploadWorkRequest);

        return workManager.getWorkInfoByIdLiveData(uploadWorkRequest.getId());
    }

    @Override
    public final ListenableWorker.Result doDownload(OkHttpClient call, Context context) {
        Data inputData = getInputData();
        String officeUrl = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        String backupUrl = inputData.getString("downloadPathCdn");
        // A missing key ends the work as failed, without touching the database or reporting
        // progress.
        if (officeUrl == null) {
            return new ListenableWorker.Result.Failure();
        }
        if (downloadPath == null) {
            return new ListenableWorker.Result.Failure();
        }
        if (downloadType == null) {
            return new ListenableWorker.Result.Failure();
        }

        // Without a DAO the work fails and no progress event is sent.
        DownloadDao stickerDao = StickerDatabaseHolder.getInstance(context).getDao();
        if (stickerDao != null) {
            boolean downloadSuccess = false;
            // True only for sticker, the one type that is written back on success but left
            // untouched when both downloads fail.
            boolean failedDetail = downloadType.equals("sticker");
            MediaModel model = null;

            // Each known type maps to its own DAO lookup by download path. An unknown type leaves
            // model null and drops to the final failure.
            if (downloadType.equals("sticker")) {
                model = stickerDao.getStickerByDownloadPath(downloadPath);
            } else if (downloadType.equals("free_background")) {
                model = stickerDao.getFreeStickerByDownloadPath(downloadPath);
            } else if (downloadType.equals("poster_cover")) {
                model = stickerDao.getPosterStickerByDownloadPath(downloadPath);
            } else if (downloadType.equals("splicing_cover")) {
                model = stickerDao.getSplicingStickerByDownloadPath(downloadPath);
            } else if (downloadType.equals("cutout_background")) {
                model = stickerDao.getCutoutBackgroundByDownloadPath(downloadPath);
            } else if (downloadType.equals("mosaic")) {
                model = stickerDao.getMosaicByDownloadPath(downloadPath);
            } else if (downloadType.equals("font")) {
                model = stickerDao.getFontByDownloadPath(downloadPath);
            }

            if (model != null) {
                // A null target file from the base class also drops to the final failure without a
                // progress event.
                File downloadFile = BaseDownLoadWork.getDownloadFile(context, model);
                if (downloadFile != null) {
                    // The backup URL (downloadPathCdn) is tried first, and key-uri only if it
                    // fails. Both write into the same file.
                    downloadSuccess = downloadFileWithProgress(call, downloadFile, backupUrl); //先cdn
                    if (!downloadSuccess) {
                        downloadSuccess = downloadFileWithProgress(call, downloadFile, officeUrl); //cdn失败走官网地址
                    }
                    if (downloadSuccess) {
                        // Before the type-specific write, the model is marked hidden and its
                        // mimeType field is set to the local file path.
                        model.hidden = true;
                        model.mimeType = downloadFile.getPath();
                        // Each cast relies on that type's lookup returning that subclass. For
                        // mosaic, the archive's entryCount becomes 2, with view and like counts of
                        // 100 and 2, and insertMosaic stores it. Font alone goes through
                        // updateSticker rather than an insert.
                        if (failedDetail) {
                            stickerDao.insertSticker((GenericModel) model);
                        } else if (downloadType.equals("free_background")) {
                            DocumentModel temp = (DocumentModel) model;
                            temp.pageCount = 2;
                            temp.viewCount = 100;
                            temp.likeCount = 2;
                            stickerDao.insertFreeSticker(temp);
                        } else if (downloadType.equals("poster_cover")) {
                            PdfModel temp = (PdfModel) model;
                            temp.pages = 2;
                            temp.viewCount = 100;
                            temp.likeCount = 2;
                            stickerDao.insertPosterSticker(temp);
                        } else if (downloadType.equals("splicing_cover")) {
                            TextModel temp = (TextModel) model;
                            temp.lines = 2;
                            temp.viewCount = 100;
                            temp.likeCount = 2;
                            stickerDao.insertSplicingSticker(temp);
                        } else if (downloadType.equals("cutout_background")) {
                            AudioModel temp = (AudioModel) model;
                            temp.trackNumber = 2;
                            temp.playCount = 100;
                            temp.skipCount = 2;
                            stickerDao.insertCutoutBackground(temp);
                        } else if (downloadType.equals("mosaic")) {
                            ArchiveModel temp = (ArchiveModel) model;
                            temp.entryCount = 2;
                            temp.viewCount = 100;
                            temp.likeCount = 2;
                            stickerDao.insertMosaic(temp);
                        } else if (downloadType.equals("font")) {
                            ImageModel temp = (ImageModel) model;
                            temp.width = 2;
                            temp.viewCount = 100;
                            temp.likeCount = 2;
                            stickerDao.updateSticker(temp);
                        }
                        // Success returns without publishing a progress state.
                        return ListenableWorker.Result.success();
                    }
                    // Reached only after both URLs failed. Every listed type except sticker is
                    // still written, with 1, 0 and 0 in the same three fields. For example, mosaic
                    // gets entryCount 1 and zero views and likes.
                    if (!failedDetail) {
                        if (downloadType.equals("free_background")) {
                            DocumentModel temp = (DocumentModel) model;
                            temp.pageCount = 1;
                            temp.viewCount = 0;
                            temp.likeCount = 0;
                            stickerDao.insertFreeSticker(temp);
                        } else if (downloadType.equals("poster_cover")) {
                            PdfModel temp = (PdfModel) model;
                            temp.pages = 1;
                            temp.viewCount = 0;
                            temp.likeCount = 0;
                            stickerDao.insertPosterSticker(temp);
                        } else if (downloadType.equals("splicing_cover")) {
                            TextModel temp = (TextModel) model;
                            temp.lines = 1;
                            temp.viewCount = 0;
                            temp.likeCount = 0;
                            stickerDao.insertSplicingSticker(temp);
                        } else if (downloadType.equals("cutout_background")) {
                            AudioModel temp = (AudioModel) model;
                            temp.trackNumber = 1;
                            temp.playCount = 0;
                            temp.skipCount = 0;
                            stickerDao.insertCutoutBackground(temp);
                        } else if (downloadType.equals("mosaic")) {
                            ArchiveModel temp = (ArchiveModel) model;
                            temp.entryCount = 1;
                            temp.viewCount = 0;
                            temp.likeCount = 0;
                            stickerDao.insertMosaic(temp);
                        } else if (downloadType.equals("font")) {
                            ImageModel temp = (ImageModel) model;
                            temp.width = 1;
                            temp.viewCount = 0;
                            temp.likeCount = 0;
                            stickerDao.updateSticker(temp);
                        }
                    }

                    // Publishes download state 3 as progress, so observers of the LiveData from
                    // enqueueSingleFile can see this failure. Only this failure path sets it.
                    Map<String,Object> map = new HashMap<>();
                    map.put("key-download-state", 3);
                    Data eventData = new Data(map);
                    Data.toByteArrayInternal(eventData);
                    setProgressAsync(eventData);
                    return new ListenableWorker.Result.Failure();
                }
            }
        }
        // Covers a missing DAO, an unknown type, no stored model, or no target file.
        return new ListenableWorker.Result.Failure();
    }

}

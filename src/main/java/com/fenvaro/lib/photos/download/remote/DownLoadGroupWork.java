/*
 * Concrete download worker for a sticker group. It reads the group name and type from the input
 * data and, for type "sticker", loads the group's stickers and group record from the DAO. It
 * downloads each sticker whose stored file is missing, first from a region-chosen asset host and
 * then from AppPaths.getBaseUrl(), and reports group progress after each sticker. It then writes
 * the stickers back and marks the group record. A single failed sticker ends the work with failure
 * before anything is saved.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import util.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import config.CollageDebugFlags;

import media.model.GenericModel;
import media.model.MediaModel;
import media.model.SubtitleModel;

public class DownLoadGroupWork extends BaseDownLoadWork {

    public DownLoadGroupWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doDownload(OkHttpClient client, Context context) {
        Result result;
        Data placeInput = getInputData();
        String groupName = placeInput.getString("groupName");
        String downloadType = placeInput.getString("downloadType");
        StickerDatabaseHolder databases = StickerDatabaseHolder.getInstance(context);
        DownloadDao downloadDao = databases.getDao();

        // Missing input or a null DAO ends the work with success, without downloading anything.
        if (downloadType != null && groupName != null && downloadDao != null) {
            List<MediaModel> groupStickers = new ArrayList<>();
            SubtitleModel groupSticker = null;
            if (downloadType.equals("sticker")) {
                groupStickers.addAll(downloadDao.getStickersByGroupName(groupName));
                groupSticker = downloadDao.getStickerGroupByFileName(groupName);
            }

            int stickerSize = groupStickers.size();
            Map placeOutputMap = new HashMap();
            for (int i = 0; i < stickerSize; i++) {
                boolean stickerResult = false;
                MediaModel media = groupStickers.get(i);
                // The host is chosen by CollageDebugFlags.isChina, and the sticker's albumName is
                // appended as the remote path.
                String downloadPath = (CollageDebugFlags.isChina ? "https://cn-assets.example/photolib/" : "https://assets.example/photolib/") + media.albumName;

                // For a sticker not yet fetched, hidden is false. On success the code sets hidden
                // to true and stores the local file path in mimeType.
                if (!media.hidden) {
                    File file = getDownloadFile(context, media);
                    if (file == null) {
                        // A null file means no download directory was available, so the whole
                        // group fails.
                        return Result.failure();
                    }
                    stickerResult = downloadFileWithProgress(client, file, downloadPath);
                    if (!stickerResult) {
                        stickerResult = downloadFileWithProgress(client, file, AppPaths.getBaseUrl() + media.albumName);
                    }
                    if (stickerResult) {
                        media.hidden = true;
                        media.mimeType = file.getPath();
                    }
                } else {
                    // A sticker with hidden set whose stored path still exists counts as done
                    // without any network call.
                    File file = new File(media.mimeType);
                    if (!file.exists()) {
                        file = getDownloadFile(context, media);
                        if (file == null) {
                            return Result.failure();
                        }
                        stickerResult = downloadFileWithProgress(client, file, downloadPath);
                        if (!stickerResult) {
                            stickerResult = downloadFileWithProgress(client, file, AppPaths.getBaseUrl() + media.albumName);
                        }

                        if (stickerResult) {
                            media.hidden = true;
                            media.mimeType = file.getPath();
                        }
                    } else {
                        stickerResult = true;
                    }
                }
                // Because insertStickers runs only after the loop, changes made to earlier
                // stickers are lost when a later sticker fails.
                if (!stickerResult) {
                    return Result.failure();
                }
                // Group progress is a float percentage of stickers finished: after 2 of 3 it is 2
                // / 3 * 100 ≈ 66.67.
                float groupProgress = (i + 1) * 1.0f / stickerSize * 100;
                placeOutputMap.put("key-download-group-name", groupName);
                placeOutputMap.put("key-download-state", 2);
                placeOutputMap.put("key-download-progress", groupProgress);

                Data placeOutput = new Data(placeOutputMap);
                // checks that the data fits the size limit
                Data.toByteArrayInternal(placeOutput);
                setProgressAsync(placeOutput);
            }

            if (downloadType.equals("sticker")) {
                // Only GenericModel instances are written back to the database.
                List<GenericModel> stickerList = new ArrayList<>();
                for (MediaModel sticker : groupStickers) {
                    if (sticker instanceof GenericModel) {
                        stickerList.add((GenericModel) sticker);
                    }
                }
                downloadDao.insertStickers(stickerList);
                if (groupSticker != null) {
                    groupSticker.hidden = true;
                    // Records the completion time in milliseconds in the group's duration field.
                    groupSticker.duration = System.currentTimeMillis();
                    downloadDao.update(groupSticker);
                }
            }

        }
        result = Result.success();
        return result;
    }
}

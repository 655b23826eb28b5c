/*
 * Downloads the asset files of one cutout stencil row and records the outcome back in Room.
 * doDownload reads the key, path and type from the work input and looks up the CutoutStencil row
 * whose downloadPath matches. It queues the cover, background and thumbnail files that have a
 * remote path and fetches each with the supplied OkHttpClient, trying a primary host and then a
 * mirror. After each file it publishes progress, then writes the row back through the DAO marked
 * finished or failed. The row's columns travel in a VideoModel whose field names do not match the
 * columns, so the column reads below are the key to which field holds what.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.room.util.CursorUtil;

import okhttp3.OkHttpClient;

import androidx.room.util.DBUtil;

import media.model.FileHandle;

import media.model.VideoModel;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import androidx.work.Data;
import androidx.work.ListenableWorker;

/**
 * Worker for the "cutout_stencil" download type; any other type, or a missing DAO, ends in failure
 * without touching files.
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {

    public DownLoadMultipleFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doDownload(OkHttpClient call, Context context) {
        Data eventData = getInputData();
        String keyUri = eventData.getString("key-uri");
        String downloadPath = eventData.getString("downloadPath");
        String type = eventData.getString("downloadType");
        eventData.getString("downloadPathCdn");
        // All three input strings are required; if any is missing the work fails before the
        // database is opened.
        if (keyUri == null || downloadPath == null || type == null) {
            return new ListenableWorker.Result.Failure();
        }
        DownloadDao downloadDao = StickerDatabaseHolder.getInstance(context).getDao();
        if (downloadDao != null) {
            // Only this type is handled; other values skip to the Failure at the end of the
            // method.
            if (type.equals("cutout_stencil")) {
                // Load the stencil stored under this download path
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE downloadPath = ?", 1);
                query.bindString(1, downloadPath);
                // The query runs directly on the DAO's database instead of through a DAO method,
                // so the cursor must be closed and the query released by hand in the finally block
                // below.
                RoomDatabase database = downloadDao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false);
                VideoModel videoModel;
                try {
                    // getColumnIndexOrThrow throws if the table lacks a column, and the finally
                    // block still closes the cursor and releases the query in that case.
                    int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                    int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
                    int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
                    int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
                    int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
                    int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
                    int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
                    int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
                    int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
                    int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
                    int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
                    int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
                    int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
                    int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
                    int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
                    int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
                    int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
                    int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
                    int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
                    int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
                    int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
                    int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
                    int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
                    int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
                    int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
                    int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Only the first matching row is read; further rows with the same downloadPath
                    // are ignored, and no row leaves videoModel null so the method falls through
                    // to Failure.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.getString(fileNameIndex);
                        String downloadType = cursor.getString(downloadTypeIndex);
                        videoModel = new VideoModel(id, downloadType, fileName);
                        // From here each column lands in an unrelated-looking field:
                        // cutoutStencilType in width, progress in viewCount and downloadState in
                        // likeCount, which are the three fields rewritten at the end.
                        videoModel.width = cursor.getInt(cutoutStencilTypeIndex);
                        videoModel.height = cursor.getInt(positionIndex);
                        videoModel.hdr = cursor.getInt(needPayIndex) != 0;
                        videoModel.viewCount = cursor.getInt(progressIndex);
                        videoModel.likeCount = cursor.getInt(downloadStateIndex);
                        videoModel.drm = cursor.getInt(isHotIndex) != 0;
                        // cutoutGroupName goes into codec and is later sent as the progress name;
                        // the cover, background and thumbnail remote paths go into frameRate,
                        // aspectRatio and container.
                        videoModel.codec = cursor.getString(cutoutGroupNameIndex);
                        videoModel.container = cursor.getString(cutoutThumbPathIndex);
                        videoModel.resolution = cursor.getString(cutoutThumbHighIndex);
                        videoModel.frameRate = cursor.getString(cutoutCoverPathIndex);
                        videoModel.aspectRatio = cursor.getString(cutoutBackgroundPathIndex);
                        videoModel.rotation = cursor.getInt(cutoutXIndex);
                        videoModel.duration = cursor.getInt(cutoutYIndex);
                        videoModel.hasAudio = cursor.getInt(isCutoutTransparentIndex) != 0;
                        videoModel.hasSubtitle = cursor.getInt(isBackgroundColorIndex) != 0;
                        videoModel.language = cursor.getString(cutoutBackgroundColorIndex);
                        videoModel.audioChannels = cursor.getInt(cutoutWidthIndex);
                        videoModel.audioBitrate = cursor.getInt(cutoutHeightIndex);
                        videoModel.videoBitrate = cursor.getInt(cutoutScaleIndex);
                        videoModel.profile = cursor.getString(cutoutFilterNameIndex);
                        videoModel.level = cursor.getInt(cutoutStrokePositionIndex);
                        videoModel.colorSpace = cursor.getString(cutoutCoverLocalPathIndex);
                        videoModel.location = cursor.getString(cutoutBackgroundLocalPathIndex);
                        videoModel.author = cursor.getString(cutoutCoverNameIndex);
                        videoModel.copyright = cursor.getString(cutoutBackgroundNameIndex);
                        videoModel.description = cursor.getString(cutoutThumbNameIndex);
                        videoModel.keywords = cursor.getString(cutoutThumbLocalPathIndex);
                        videoModel.protectedContent = cursor.getInt(isCutoutCenterIndex) != 0;
                        videoModel.quality = cursor.getInt(cutoutStrokeColorPositionIndex);
                        videoModel.thumbnailPath = cursor.getString(cutoutStrokeColorIndex);
                        videoModel.frames = cursor.getInt(cutoutRotateIndex);
                        videoModel.encrypted = cursor.getInt(isCutoutShowIndex) != 0;
                        videoModel.albumName = cursor.getString(downloadPathIndex);
                        videoModel.hidden = cursor.getInt(downloadedIndex) != 0;
                        videoModel.mimeType = cursor.getString(localPathIndex);
                        videoModel.displayName = cursor.getString(groupNameIndex);
                        videoModel.dateTaken = cursor.getString(thumbPathIndex);
                        videoModel.bucketId = cursor.getString(versionCodeIndex);
                    } else {
                        videoModel = null;
                    }
                } finally {
                    // Closing the cursor before releasing the query keeps the shared
                    // RoomSQLiteQuery from being reused while its cursor is still open.
                    cursor.close();
                    query.release();
                }
                if (videoModel != null) {
                    List<FileHandle> downloadFiles = new ArrayList<>();
                    // The cover target file is built from the stored cover name; kind 0 later
                    // tells the loop to write the result into colorSpace.
                    File coverFile = BaseDownLoadWork.getDownloadFileWithName(context, videoModel, videoModel.author);
                    FileHandle fileHandle = new FileHandle(coverFile, videoModel.frameRate, 0);
                    // A cover is queued only when its remote path is set. An existing local copy
                    // is deleted first, so the download always starts fresh and a failed attempt
                    // leaves no stale local file.
                    if (!TextUtils.isEmpty(videoModel.frameRate)) {
                        if (TextUtils.isEmpty(videoModel.colorSpace)) {
                            downloadFiles.add(fileHandle);
                        } else {
                            File file = new File(videoModel.colorSpace);
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadFiles.add(fileHandle);
                        }
                    }
                    File backgroundFile = BaseDownLoadWork.getDownloadFileWithName(context, videoModel, videoModel.copyright);
                    FileHandle fileHandle1 = new FileHandle(backgroundFile, videoModel.aspectRatio, 1);
                    if (!TextUtils.isEmpty(videoModel.aspectRatio)) {
                        if (TextUtils.isEmpty(videoModel.location)) {
                            downloadFiles.add(fileHandle1);
                        } else {
                            File file = new File(videoModel.location);
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadFiles.add(fileHandle1);
                        }
                    }
                    File thumbFile = BaseDownLoadWork.getDownloadFileWithName(context, videoModel, videoModel.description);
                    // Kind 2 marks the thumbnail, whose remote path is in container and old local
                    // path in keywords.
                    FileHandle fileHandle2 = new FileHandle(thumbFile, videoModel.container, 2);
                    // Like cover and background, the thumbnail is queued only when its remote
                    // path is set.
                    if (!TextUtils.isEmpty(videoModel.container)) {
                        if (TextUtils.isEmpty(videoModel.keywords)) {
                            downloadFiles.add(fileHandle2);
                        } else {
                            File file = new File(videoModel.keywords);
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadFiles.add(fileHandle2);
                        }
                    }
                    // One map is reused for every progress update, so each publish carries the
                    // latest name, state and percentage.
                    Map<String, Object> data = new HashMap<>();
                    // Counts files fetched from either host; compared with the queue size after
                    // the loop.
                    int success = 0;
                    // Files are processed in queue order: cover, background, thumbnail, minus any
                    // whose remote path was empty.
                    for (int position = 0; position < downloadFiles.size(); position++) {
                        FileHandle fileHandle3 = downloadFiles.get(position);
                        File file = fileHandle3.file;
                        // A handle with no target file or an empty URL counts as not downloaded,
                        // which later forces the failure branch.
                        if (file != null) {
                            String url = fileHandle3.name;
                            if (!TextUtils.isEmpty(url)) {
                                // Try the primary host first, then the mirror
                                boolean result = BaseDownLoadWork.downloadFileOnce(call, file, "https://cdn.example/photolib/" + url);
                                // The mirror is tried only when the primary attempt reports
                                // failure; each host gets a single attempt.
                                if (!result) {
                                    result = BaseDownLoadWork.downloadFileOnce(call, file,
                                            "https://mirror.example/photolib/" + url);
                                }
                                if (result) {
                                    // The kind tag routes the new path into the matching
                                    // local-path field, so the row saved later points at the
                                    // freshly written file.
                                    int flag = fileHandle3.kind;
                                    if (flag == 0) {
                                        videoModel.colorSpace = file.getPath();
                                    } else if (flag == 1) {
                                        videoModel.location = file.getPath();
                                    } else if (flag == 2) {
                                        videoModel.keywords = file.getPath();
                                    }
                                    success++;
                                }
                            }
                        }
                        // Progress is computed from the index before this file counts as done.
                        // With three files the reports are 0, 33 and 66; the loop never reports
                        // 100, which is written to the row only on full success.
                        int current = (int) (position * 1.0f / downloadFiles.size() * 100.0f);
                        // The group name identifies which stencil the progress belongs to; state 2
                        // is sent with every in-loop update.
                        data.put("key-download-multiple-name", videoModel.codec);
                        data.put("key-download-state", 2);
                        data.put("key-download-multiple-progress", current);
                        Data mediaData = new Data(data);
                        Data.toByteArrayInternal(mediaData);
                        // Progress is published without waiting, once per queued file, even when
                        // that file failed.
                        setProgressAsync(mediaData);
                    }
                    // If nothing was queued, both counts are zero and the row is marked finished
                    // even though no file was fetched.
                    if (success == downloadFiles.size()) {
                        // On full success the stencil type, progress and download state columns
                        // are set to 2, 100 and 2 before the row is written back.
                        videoModel.width = 2;
                        videoModel.viewCount = 100;
                        videoModel.likeCount = 2;
                        // The row is saved with the new local paths taken from the files that
                        // downloaded.
                        downloadDao.insertCutoutStencil(videoModel);
                        return ListenableWorker.Result.success();
                    } else {
                        // On any failure those columns become 1, 0 and 0. Local paths from files
                        // that did download in this run are still saved.
                        videoModel.width = 1;
                        videoModel.viewCount = 0;
                        videoModel.likeCount = 0;
                        downloadDao.insertCutoutStencil(videoModel);
                        // The final update reuses the last name and percentage in the map and
                        // changes only the state to 3, so observers can tell failure from
                        // progress.
                        data.put("key-download-state", 3);
                        Data mediaData = new Data(data);
                        Data.toByteArrayInternal(mediaData);
                        setProgressAsync(mediaData);
                        return new ListenableWorker.Result.Failure();
                    }
                }
            }
        }
        // Reached when the DAO is null, the type is not "cutout_stencil" or no row matched the
        // download path.
        return new ListenableWorker.Result.Failure();
    }
}

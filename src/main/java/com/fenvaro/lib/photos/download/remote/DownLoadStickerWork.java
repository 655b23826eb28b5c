/*
 * Downloads one sticker group named by the "groupName" input: its sticker list, its group image
 * and every sticker file. When the database has no stickers for the group yet, a sticker.json is
 * fetched from the primary server and then the backup path, parsed into rows and inserted. The
 * rows are then read back and each file is downloaded, trying the primary server before the backup
 * URL. Progress is published after each sticker, and at the end the rows and the group record are
 * written back through the same DAO and its Room database.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import files.FileNames;
import files.FileUtils;

import config.CollageDebugFlags;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import util.AppPaths;


import media.model.GenericModel;
import media.model.SubtitleModel;

import androidx.work.Data;
import androidx.work.ListenableWorker;

public class DownLoadStickerWork extends BaseDownLoadWork {
    public DownLoadStickerWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public final ListenableWorker.Result doDownload(@NonNull OkHttpClient client, @NonNull Context appContext) {
        String groupName = getInputData().getString("groupName");
        DownloadDao stickerDao = StickerDatabaseHolder.getInstance(appContext).getDao();
        // A missing group name or DAO ends the work as a success, not a failure, so it is not
        // retried.
        if (groupName == null || stickerDao == null) return ListenableWorker.Result.success();

        List<GenericModel> tempDownloadList = stickerDao.getStickersByGroupName(groupName);
        SubtitleModel group = stickerDao.getStickerGroupByFileName(groupName);
        if(group == null)return ListenableWorker.Result.success();
        RoomDatabase database = stickerDao.database;
        // The JSON is fetched only when the group has no sticker rows yet; otherwise the stored
        // rows are used as they are.
        if(tempDownloadList.isEmpty()){
            // The base URL is chosen by the debug flag, and the same choice is repeated before
            // each file download below.
            String url = CollageDebugFlags.useAlternateServer ? "https://mirror.example/library/" : "https://cdn.example/library/";
            String jsonUrl = url + "STICKER/"+groupName+"/sticker.json";
            boolean success = false;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A separate client is built here for the JSON request; the client passed in is used
            // only for file downloads.
            OkHttpClient localClient = new OkHttpClient(builder);
            String localJsonPath = AppPaths.getBackupUrl() +"STICKER/"+groupName+"/sticker.json";
                // Both iterations run: index 0 requests the resolved primary URL and index 1 the
                // backup path. A null body or a failed request or parse skips only that source.
                for (int i = 0; i <= 1; i++) {
                    Request request = null;
                    if (i == 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(AppPaths.resolve(jsonUrl));
                        request = requestBuilder.build();
                    } else {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(localJsonPath);
                        request = requestBuilder.build();
                    }
                    JSONObject json;
                    try {
                        ResponseBody body = localClient.newCall(request).execute().body();
                        if (body == null) {
                            continue;
                        }
                        String jsonString = body.string();
                        json = JSON.parseObject(jsonString);
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        // Missing keys inside an element make this block throw, and the catch
                        // below discards the rest of that response.
                        String versionCode = json.getString("versionCode");
                        JSONArray array = json.getJSONArray("sticker");
                        if (array != null) {
                            int arraySize = array.size();
                            List<GenericModel> downloadStickerList = new ArrayList<>();
                            for (int j = 0; j < arraySize; j++) {
                                JSONObject jsonObject = array.getJSONObject(j);
                                long id = jsonObject.getLongValue("id");
                                String name = jsonObject.getString("name");
                                long position = jsonObject.getLong("position");
                                String thumbPath = jsonObject.getString("thumbPath");
                                String downloadPath = jsonObject.getString("downloadPath");
                                boolean isSvgFile = jsonObject.getBoolean("isSvg");
                                GenericModel downloadSticker = new GenericModel(id, "sticker", name);
                                // The JSON values are stored in GenericModel fields by position:
                                // version code, group name, download path, thumbnail path, the SVG
                                // flag and the sort position. hidden is set false here and later
                                // serves as the downloaded flag.
                                downloadSticker.bucketId = versionCode;
                                downloadSticker.displayName = groupName;
                                downloadSticker.albumName = downloadPath;
                                downloadSticker.dateTaken = thumbPath;
                                downloadSticker.hidden = false;
                                downloadSticker.kind = 1;
                                downloadSticker.deleted = isSvgFile;
                                downloadSticker.sizeBytes = position;
                                downloadStickerList.add(downloadSticker);
                            }
                            // The whole list is inserted in one transaction, so either all rows of
                            // this response are stored or none are.
                            database.assertNotSuspendingTransaction();
                            database.beginTransaction();
                            try {
                                stickerDao.stickerInsertionAdapter.insert(downloadStickerList);
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }
                    } catch (Exception e) {
                        // a readable response counts as fetched even if its content is broken
                    }
                    // success is set for any response that was read and parsed as JSON, even if
                    // the "sticker" array was missing or its content threw.
                    success = true;
                }

            // Failure is returned only when neither source gave a readable JSON response.
            if (!success)return new ListenableWorker.Result.Failure();
            // The rows are read back from the database so the download loop works on stored
            // entities.
            tempDownloadList = stickerDao.getStickersByGroupName(groupName);
        }


        String packageDirectory = AppPaths.getPackageDirectory(appContext);
        String appDir;
        // Without a package directory the group image step is skipped and the sticker downloads
        // still run.
        if ((appDir = packageDirectory) != null) {
            File stickerDirectory = new File(new StringBuilder(appDir).append(File.separator).append("sticker").toString());
            if (!stickerDirectory.exists()) stickerDirectory.mkdir();
            String groupDirName = group.title;
            if (groupDirName != null) {
                File folder = new File(stickerDirectory, File.separator + groupDirName);
                if (!folder.exists()) folder.mkdir();
                // group.dateTaken holds a path relative to the server base; the local file name is
                // derived from it.
                String photoName = FileNames.getFileName(group.dateTaken);
                File photoFile = new File(folder, photoName);
                try {
                    // Any earlier copy is deleted so the download writes into a freshly created
                    // empty file.
                    if (photoFile.exists()) FileUtils.delete(photoFile);
                    if (photoFile.createNewFile()) {
                        boolean success = downloadFileWithProgress(client, photoFile,
                                (CollageDebugFlags.useAlternateServer ? "https://mirror.example/library/" : "https://cdn.example/library/") + group.dateTaken);

                        if (!success) {
                            success = downloadFileWithProgress(client, photoFile, AppPaths.getBackupUrl() + group.dateTaken);
                        }
                        if (success) {
                            // The local path is recorded in group.mimeType only when one of the
                            // two downloads succeeds; a failure here does not fail the work.
                            group.mimeType = photoFile.getPath();
                        }
                    }
                } catch (IOException e) {
                    Log.i("downLoadStickerGroup", "IOException " + e.getMessage());
                }
            }
        }

        int totalSize = tempDownloadList.size();
        Map<String, Object> progressMap = new HashMap<>();
        //下载sticker图片
        for (int i = 0; i < totalSize; i++) {
            final GenericModel temp = tempDownloadList.get(i);
            String url = CollageDebugFlags.useAlternateServer ? "https://mirror.example/library/" : "https://cdn.example/library/";
            //判断之前是否下载过
            boolean success = false;
            // A row with hidden false has never been downloaded and is always fetched. A row with
            // hidden true is fetched again only if the file at its stored path is gone.
            if (!temp.hidden) {
                File downloadFile = getDownloadFile(appContext, temp);
                if (downloadFile == null) {
                    // A null target file fails the whole work at once, leaving earlier downloads
                    // stored only in memory for this run.
                    return new ListenableWorker.Result.Failure();
                }
                success = downloadFileWithProgress(client, downloadFile, url + temp.albumName);
                if (!success) {
                    success = downloadFileWithProgress(client, downloadFile, AppPaths.getBackupUrl() + temp.albumName);
                }
                if (success) {
                    temp.hidden = true;
                    temp.mimeType = downloadFile.getPath();
                }
            } else {
                File file = new File(temp.mimeType);
                if (!file.exists()) {
                    File downloadFile = getDownloadFile(appContext, temp);
                    if (downloadFile == null) {
                        return new ListenableWorker.Result.Failure();
                    }
                    success = downloadFileWithProgress(client, downloadFile, url + temp.albumName);
                    if (!success) {
                        success = downloadFileWithProgress(client, downloadFile, AppPaths.getBackupUrl() + temp.albumName);
                    }
                    if (success) {
                        temp.hidden = true;
                        temp.mimeType = downloadFile.getPath();
                    }
                } else {
                    success = true;
                }
            }
            // One sticker that fails on both servers fails the work, and the rows and group are
            // not written back.
            if (!success) {
                return new ListenableWorker.Result.Failure();
            }
            progressMap.put("key-download-group-name", groupName);
            progressMap.put("key-download-state", 2);
            // Progress is a percentage of stickers done: with 4 stickers, after the third (i = 2)
            // it is 3 / 4 × 100 = 75.0. An empty list never enters the loop, so there is no
            // division by zero.
            progressMap.put("key-download-progress", ((i + 1) * 1.0f / totalSize) * 100);
            Data progressData = new Data(progressMap);
            Data.toByteArrayInternal(progressData);
            setProgressAsync(progressData);
        }
        // The updated hidden flags and local paths are saved, then the group is marked done with
        // hidden true and a completion time in milliseconds.
        stickerDao.insertStickers(tempDownloadList);
        group.hidden = true;
        group.duration = System.currentTimeMillis();
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            stickerDao.stickerGroupUpdateAdapter.handle(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ListenableWorker.Result.success();

    }
}

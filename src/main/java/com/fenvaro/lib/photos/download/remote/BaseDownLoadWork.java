/*
 * Base for WorkManager download jobs. doWork creates a new OkHttp client and hands it, with the
 * application context, to the subclass's doDownload. The static helpers choose a target file under
 * the app download directory, and the two download methods stream an HTTP response body into that
 * file. Both download methods return false for a missing body, a non-success status or an I/O
 * error, and delete the partial file on an I/O error. downloadFileWithProgress also publishes
 * per-file progress through setProgressAsync, so it needs a running worker instance.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import util.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import files.FileUtils;

import media.model.MediaModel;
import media.model.VideoModel;

public abstract class  BaseDownLoadWork extends Worker {

    public BaseDownLoadWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // A fresh client on each run, so no connection pool is shared between runs.
        OkHttpClient client = new OkHttpClient.Builder().build();
        return doDownload(client, getApplicationContext());
    }

    public abstract Result doDownload(OkHttpClient client, Context context);

    public static boolean downloadFileOnce(OkHttpClient client, File file, String url) {
        // The given URL always passes through AppPaths.resolve before the request is built.
        Request request = new Request.Builder().url(AppPaths.resolve(url)).build();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // Nothing is written to the file in this case, so an earlier file at that path is left
            // untouched.
            if (body == null || !response.isSuccessful()) {
                response.close();
                return false;
            }
            inputStream = body.byteStream();
            // Opening the stream creates the file or truncates an existing one.
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            // Removes the partly written file so that a later exists() check does not treat it as
            // complete.
            file.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, because every other path returns earlier.
        return false;
    }

    public final boolean downloadFileWithProgress(OkHttpClient client, File file, String url) {
        // One map is reused for every chunk; each put overwrites the previous value before a new
        // Data is built from it.
        Map placeOutputMap = new HashMap();
        Request request = new Request.Builder().url(AppPaths.resolve(url)).build();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body == null || !response.isSuccessful()) {
                response.close();
                return false;
            }
            long responseLength = body.contentLength();
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int sum = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                sum += len;
                // Percent of the declared length so far, truncated to int: after 512 of 2048 bytes
                // this gives 51200 / 2048 = 25.
                int progress = (int) (sum * 100 / responseLength);

                // Here the group-name key carries the file name, unlike DownLoadGroupWork, which
                // puts the group name under the same key.
                placeOutputMap.put("key-download-group-name", file.getName());
                placeOutputMap.put("key-download-state", 2);
                placeOutputMap.put("key-download-progress", progress);
                Data placeOutput = new Data(placeOutputMap);
                // checks that the data fits the size limit
                Data.toByteArrayInternal(placeOutput);
                // Progress is published after every chunk, not only when the percentage changes.
                setProgressAsync(placeOutput);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            file.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the path rootDir/media.path[/media.displayName]/media.title and returns it, or null
     * when there is no download directory or an IOException occurs. mkdir creates only the last
     * directory level, so rootDir must already exist. Any file already at the target path is
     * deleted, so each download starts from an empty file.
     */
    public static File getDownloadFile(Context context, MediaModel media) {
        String rootDir = AppPaths.getDownloadDir(context);
        if (rootDir != null) {
            String separator = File.separator;
            File file = new File(rootDir + separator + media.path);
            if (!file.exists()) {
                file.mkdir();
            }
            File downloadFile;
            if (media.displayName != null) {
                // A child path that begins with the separator still resolves under the parent when
                // the File(File, String) constructor is used.
                File displayNameFile = new File(file, separator + media.displayName);
                if (!displayNameFile.exists()) {
                    displayNameFile.mkdir();
                }
                downloadFile = new File(displayNameFile, separator + media.title);
            } else {
                downloadFile = new File(file, separator + media.title);
            }
            try {
                if (downloadFile.exists()) {
                    FileUtils.delete(downloadFile);
                }
                file.createNewFile();
                return downloadFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same path rules as getDownloadFile, but for a VideoModel, with the caller's fileName taking
     * the place of media.title as the last path element.
     */
    public static File getDownloadFileWithName(Context context, VideoModel media, String fileName) {
        String rootDir = AppPaths.getDownloadDir(context);
        if (rootDir != null) {
            String separator = File.separator;
            File file = new File(rootDir  + separator + media.path);
            if (!file.exists()) {
                file.mkdir();
            }
            File downloadFile;
            if (media.displayName != null) {
                File displayNameFile = new File(file, separator + media.displayName);
                if (!displayNameFile.exists()) {
                    displayNameFile.mkdir();
                }
                downloadFile = new File(displayNameFile, separator + fileName);
            } else {
                downloadFile = new File(file, separator + fileName);
            }
            try {
                if (downloadFile.exists()) {
                    FileUtils.delete(downloadFile);
                }
                file.createNewFile();
                return downloadFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}

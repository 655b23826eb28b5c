/*
 * Worker that fetches a JSON config file. It tries the CDN address first and falls back to the
 * plain address. It then compares the file's version fields with the stored version code and with
 * StickerDatabaseHolder.dataVersion, and records the result under "needUpdate". When the versions
 * are compatible and the version code has changed, the subclass's checker decides whether to store
 * the new code. enqueueConfigDownload schedules the worker as unique work that needs a network
 * connection.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.check.PermissionChecker;
import app.download.db.StickerDatabaseHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import util.AppPaths;

public abstract class DownLoadConfigFileWorker extends Worker {

    public DownLoadConfigFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Data placeInput = getInputData();
        String downloadPath = placeInput.getString("downloadPath");
        String downloadPathCdn = placeInput.getString("downloadPathCdn");
        String downloadType = placeInput.getString("downloadType");
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        if (downloadType != null) {
            //下载第一个配置文件无法下载就下载第二个
            for (int i = 0; i <= 1; i++) {
                Request request = null;
                // Attempt 0 uses the CDN address and attempt 1 the plain address. When an address
                // is null the request stays null, and the loop moves to the next attempt.
                if (i == 0 && downloadPathCdn != null) {
                    request = new Request.Builder().url(AppPaths.resolve(downloadPathCdn)).build();
                } else if (i > 0 && downloadPath != null) {
                    request = new Request.Builder().url(AppPaths.resolve(downloadPath)).build();
                }
                try {
                    if (request == null) {
                        continue;
                    }
                    Response response = client.newCall(request).execute();
                    ResponseBody body = response.body();
                    if (body == null) {
                        // Together with the loop's own increment, this sets i to 2, so a null body
                        // also skips the fallback address.
                        i++;
                        continue;
                    }
                    Context context = getApplicationContext();
                    // The returned holder is not used; the call only makes sure the holder exists
                    // before dataVersion is read below.
                    StickerDatabaseHolder.getInstance(context);

                    SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String sp_key = downloadType + "versionCode";
                    // The key is prefixed by the download type so that each type keeps its own
                    // version; "0" is used when nothing is stored yet.
                    String versionCodeLocal = sp.getString(sp_key, "0");
                    String json = body.string();
                    JSONObject jsonObject = JSON.parseObject(json);
                    String versionCodeNet = jsonObject.getString("versionCode");
                    int stickerDataVersionNet = jsonObject.getIntValue("sqlLiteVersionCode");
                    int noUpdateStickerDataVersion = jsonObject.getIntValue("noUpdateSqlLiteVersionCode");
                    // Compatible when the remote database version is not newer than the local one,
                    // or when the local one is newer than noUpdateSqlLiteVersionCode. Example: net
                    // 5, local 3, noUpdate 2 gives 5 <= 3 false, then 3 > 2 true, so needUpdate is
                    // false; with noUpdate 4 it is true.
                    boolean equalsData = stickerDataVersionNet <= StickerDatabaseHolder.dataVersion;
                    if (!equalsData) {
                        equalsData = StickerDatabaseHolder.dataVersion > noUpdateStickerDataVersion;
                    }
                    sp.edit().putBoolean("needUpdate", !equalsData).apply();
                    // The checker is consulted only for a compatible config whose version code
                    // differs. The new code is stored only when matches returns true, so a
                    // rejected config is checked again on the next run.
                    if (equalsData && !versionCodeLocal.equals(versionCodeNet)) {
                        PermissionChecker updateChecker = getUpdateChecker();
                        if (updateChecker != null) {
                            boolean needUpdate = updateChecker.matches(jsonObject, context);
                            if (needUpdate) {
                                sp.edit().putString(sp_key, versionCodeNet).apply();
                            }
                        }
                    }
                    // a completed request skips the fallback address
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Success is returned whatever happened, so WorkManager never retries this work.
        return Result.success();
    }

    public abstract PermissionChecker getUpdateChecker();

    public static void enqueueConfigDownload(Context context, String downloadPath, String downloadPathCdn, String downloadType, Class<? extends ListenableWorker> worker) {
        // The application context is used so the scheduled work does not hold the caller's
        // context.
        context = context.getApplicationContext();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Map placeInputMap = new HashMap();
        placeInputMap.put("downloadPath", downloadPath);
        placeInputMap.put("downloadPathCdn", downloadPathCdn);
        placeInputMap.put("downloadType", downloadType);
        Data placeInput = new Data(placeInputMap);
        // checks that the data fits the size limit
        Data.toByteArrayInternal(placeInput);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints)
                .setInputData(placeInput)
                .build();
        // Unique work is named by downloadPath; with KEEP, a new request is dropped while work of
        // the same name is still pending or running.
        WorkManager.getInstance(context).enqueueUniqueWork(downloadPath,
                ExistingWorkPolicy.KEEP,
                Collections.singletonList(request));
    }
}

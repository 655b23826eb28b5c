/*
 * Seeds local Room tables for one of three collage categories (free backgrounds, posters,
 * splicing) from a JSON file bundled in the app's assets, then queues a remote download of that
 * category's config. A constructor overload fixes taskType. doInBackground hands off to
 * syncInBackground, which either syncs the free or poster asset inline or calls
 * syncSplicingConfig. Each sync compares the file's top-level versionCode with a value in
 * SharedPreferences, sorts groups and stickers into insert and update lists by looking each one up
 * by id, writes them in separate transactions and then stores the new version. onPostExecute
 * passes primary and backup URLs, a category tag and a parser worker class to
 * DownLoadConfigFileWorker and drops the owner reference.
 */
package app.collage.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.window.layout.d0_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.mivarex.prepare.FreeCollageConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.PosterCollageConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.SplicingCollageConfigParserWorker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import config.CollageDebugFlags;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import media.model.ApkStub;
import media.model.DocumentModel;
import media.model.FolderStub;
import media.model.ImageStub;
import media.model.PdfModel;
import media.model.TextModel;
import app.sticker.ui.FreeConfigOwner;
import util.StreamUtils;

/**
 * AsyncTask with no parameters or progress. Its Boolean result is FALSE only when an exception
 * reaches a sync's outer catch, such as a missing asset, malformed JSON or a bad entry. Every
 * early exit (no Context, no DAO, unchanged version, no group array) yields TRUE.
 */
public final class CollageConfigTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Selects the category for both phases: 0 is free backgrounds, 1 is posters, and 2 (set by the
     * third constructor) is splicing, because both switches send it to their default branch.
     */
    public final int taskType;
    /**
     * Holds the constructor argument. onPostExecute casts it to the owner type that matches
     * taskType and then sets it to null, so the finished task no longer references it.
     */
    public Object owner;


    /**
     * Picks taskType 0, the free-background sync and download.
     */
    public CollageConfigTask(d0_2 owner) {
        taskType = 0;
        this.owner = owner;
    }

    /**
     * Picks taskType 1, the poster sync and download; the int only selects this overload and is
     * not stored.
     */
    public CollageConfigTask(d0_2 owner, int i) {
        taskType = 1;
        this.owner = owner;
    }

    /**
     * Picks taskType 2, which both switches route to their default splicing branch; the Object
     * argument only selects this overload.
     */
    public CollageConfigTask(d0_2 owner, Object o) {
        taskType = 2;
        this.owner = owner;
    }


    /**
     * Runs on the main thread after doInBackground and enqueues the remote config download for
     * taskType whatever the Boolean result was, so a failed asset sync still triggers the
     * download. Nothing is enqueued when owner is null, and every branch sets owner to null
     * afterward.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        switch (taskType) {
            case 0:
                super.onPostExecute(result);
                // A non-null owner must be a FreeConfigOwner here, or the cast throws
                // ClassCastException. A null owner passes the cast and skips the download.
                FreeConfigOwner freeConfigOwner = (FreeConfigOwner) owner;
                if (freeConfigOwner != null) {
                    String DOWNLOAD_URL;
                    String BACKUP_DOWNLOAD_URL;
                    // When the alternate-server flag is set, the primary and backup URLs are the
                    // same string; otherwise they point to two different hosts.
                    if (CollageDebugFlags.useAlternateServer) {
                        DOWNLOAD_URL = "https://assets-a.example/photolib/background_free_collage_test/free.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-a.example/photolib/background_free_collage_test/free.json";
                    } else {
                        DOWNLOAD_URL = "https://assets-b.example/photolib/background_free_collage_test/free.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-c.example/photolib/background_free_collage_test/free.json";
                    }
                    // Arguments: the Context from d0_2.y, the primary URL, the backup URL, the
                    // category tag (the same free_background tag that the asset sync gives new
                    // rows) and the parser worker class passed on to the download worker.
                    DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, DOWNLOAD_URL, BACKUP_DOWNLOAD_URL, "free_background", FreeCollageConfigParserWorker.class);
                }
                // Cleared on every branch, including when it was already null.
                owner = null;
                return;
            case 1:
                super.onPostExecute(result);
                // Same rule as the free branch: a non-null owner must be a PosterConfigOwner. The
                // poster_cover tag matches the one given to new poster rows.
                PosterConfigOwner posterConfigOwner = (PosterConfigOwner) owner;
                if (posterConfigOwner != null) {
                    String DOWNLOAD_URL;
                    String BACKUP_DOWNLOAD_URL;
                    if (CollageDebugFlags.useAlternateServer) {
                        DOWNLOAD_URL = "https://assets-a.example/photolib/poster_collage/poster_2.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-a.example/photolib/poster_collage/poster_2.json";
                    } else {
                        DOWNLOAD_URL = "https://assets-b.example/photolib/poster_collage/poster_2.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-c.example/photolib/poster_collage/poster_2.json";
                    }
                    DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, DOWNLOAD_URL, BACKUP_DOWNLOAD_URL, "poster_cover", PosterCollageConfigParserWorker.class);
                }
                owner = null;
                return;
            default:
                super.onPostExecute(result);
                // Covers taskType 2: a non-null owner must be a SplicingConfigOwner, and
                // splicing_cover matches the tag on new splicing rows.
                SplicingConfigOwner splicingConfigOwner = (SplicingConfigOwner) owner;
                if (splicingConfigOwner != null) {
                    String DOWNLOAD_URL;
                    String BACKUP_DOWNLOAD_URL;
                    if (CollageDebugFlags.useAlternateServer) {
                        DOWNLOAD_URL = "https://assets-a.example/photolib/splicing_collage/splicing.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-a.example/photolib/splicing_collage/splicing.json";
                    } else {
                        DOWNLOAD_URL = "https://assets-b.example/photolib/splicing_collage/splicing.json";
                        BACKUP_DOWNLOAD_URL = "https://assets-c.example/photolib/splicing_collage/splicing.json";
                    }
                    DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, DOWNLOAD_URL, BACKUP_DOWNLOAD_URL, "splicing_cover", SplicingCollageConfigParserWorker.class);
                }
                owner = null;
                return;
        }

    }

    /**
     * 同步splicing的配置表，写入数据库
     *
     * @return 解析配置或保存版本号失败时返回 false，否则返回 true
     */
    private static Boolean syncSplicingConfig() {
        // The Context comes from the static d0_2.y. When it is null the whole sync is skipped and
        // the method falls through to TRUE, just as it returns TRUE when the DAO is missing.
        Context context = d0_2.y;
        if (context != null) {
            // The lookups and the writes below all go through this one DAO and its RoomDatabase,
            // so the adapters' transactions and the getSplicingGroup and getSplicingSticker reads
            // use the same database.
            StickerDatabaseHolder database = StickerDatabaseHolder.getInstance(context);
            DownloadDao dao = database.getDao();
            if (dao == null) {
                return Boolean.TRUE;
            }
            // Relative asset path. The file must sit in the same asset folder that every thumbPath
            // and highRes URL built below points into.
            String path = "editor_splicings/app_splicing.json";
            final RoomDatabase roomDatabase = dao.database;

            AssetManager assetManager = context.getAssets();

            try {
                // A missing asset makes open throw IOException. The outer catch turns that into
                // FALSE without touching the database or the stored version.
                InputStream inputStream = assetManager.open(path);
                String json;
                try {
                    json = StreamUtils.readStream(inputStream);
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    // Fallback for when the StreamUtils class cannot be loaded: copies the stream
                    // in 1024-byte chunks, and ByteArrayOutputStream.toString then decodes the
                    // bytes with the platform default charset.
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int i;
                    while ((i = inputStream.read(b)) != -1) {
                        os.write(b, 0, i);
                    }
                    json = os.toString();
                }
                // Malformed text makes fastjson throw into the outer catch. A null result ends the
                // sync with TRUE and leaves the stored version unchanged.
                JSONObject topObj = JSON.parseObject(json);

                if (topObj == null)
                    return Boolean.TRUE;
                String versionCode = topObj.getString("versionCode");
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                String key = "appSplicingVersionCode";
                // The stored value defaults to "0", so an asset whose versionCode is "0" counts as
                // already synced on the first run. Any other value proceeds: with "0" stored and
                // "3" in the asset, the mapping runs and records "3" at the end, so the next run
                // returns here.
                String versionCodeLocal = preferences.getString(key, "0");
                if (versionCodeLocal.equals(versionCode))
                    return Boolean.TRUE;

                // Without a splicingGroup array there is nothing to map, but the version is still
                // recorded so this file is not re-read.
                JSONArray splicingGroup = topObj.getJSONArray("splicingGroup");
                if (splicingGroup == null) {
                    preferences.edit().putString(key, versionCode).apply();
                    return Boolean.TRUE;
                }

                // Rows are sorted into four lists during the scan and written only after it, so an
                // exception while reading an entry aborts before any database write.
                ArrayList<ApkStub> updateGroupList = new ArrayList<>();
                ArrayList<TextModel> updateStickerList = new ArrayList<>();

                ArrayList<ApkStub> insertGroupList = new ArrayList<>();
                ArrayList<TextModel> insertStickerList = new ArrayList<>();

                for (int i = 0; i < splicingGroup.size(); i++) {
                    JSONObject ja = splicingGroup.getJSONObject(i);

                    if (ja == null) {
                        continue;
                    }

                    // getInteger returns an Integer that is unboxed to long here. A missing id
                    // throws NullPointerException, which reaches the outer catch and returns
                    // FALSE.
                    long entryId = ja.getInteger("id");
                    String name = ja.getString("name");
                    String versionCodeGroupMem = ja.getString("versionCode");
                    // The lookup by id decides the branch. No row means insert, a row with a
                    // different bucketId means update, and a row with an equal bucketId leaves the
                    // group untouched.
                    ApkStub splicingGroupFound = dao.getSplicingGroup(entryId);
                    ApkStub model;

                    if (splicingGroupFound == null) {
                        String latestVersionPath = "file:///android_asset/editor_splicings/" + ja.getString("thumbPath");
                        String latestThumbPath = "file:///android_asset/editor_splicings/" + ja.getString("highRes");
                        int position = ja.getInteger("position");

                        // New group: the thumbPath URL goes into dateTaken and the highRes URL
                        // into mimeType. The entry's versionCode goes into bucketId for later
                        // comparison and position into minSdk, with versionCode reset to 0 and
                        // hidden true.
                        model = new ApkStub(entryId, "splicing_cover", name);
                        model.dateTaken = latestVersionPath;
                        model.versionCode = 0;
                        model.mimeType = latestThumbPath;
                        model.hidden = true;
                        model.bucketId = versionCodeGroupMem;
                        model.minSdk = position;
                        insertGroupList.add(model);
                    } else if (!versionCodeGroupMem.equals(splicingGroupFound.bucketId)) {
                        String latestVersionPath = "file:///android_asset/editor_splicings/" + ja.getString("thumbPath");
                        String latestThumbPath = "file:///android_asset/editor_splicings/" + ja.getString("highRes");
                        // Updates the loaded entity in place and changes the same fields as an
                        // insert, except name and hidden, which keep their stored values.
                        model = splicingGroupFound;
                        int position = ja.getInteger("position");

                        model.dateTaken = latestVersionPath;
                        model.versionCode = 0;
                        model.mimeType = latestThumbPath;
                        model.bucketId = versionCodeGroupMem;
                        model.minSdk = position;
                        updateGroupList.add(model);
                    }

                    // Stickers are checked even when the group itself was unchanged, so a sticker
                    // can be inserted or updated under a group whose row stays as it is.
                    JSONArray splicingSticker = ja.getJSONArray("splicingSticker");
                    if (splicingSticker != null) {
                        for (int j = 0; j < splicingSticker.size(); j++) {
                            JSONObject jo = splicingSticker.getJSONObject(j);
                            if (jo == null) {
                                continue;
                            }

                            long stickerEntryId = jo.getInteger("id");
                            String nameSticker = jo.getString("name");
                            String versionCodeStickerMem = jo.getString("versionCode");
                            // Same three-way decision as for groups, keyed by the sticker id, with
                            // the sticker's versionCode held in bucketId.
                            TextModel splicingStickerFound = dao.getSplicingSticker(stickerEntryId);
                            if (splicingStickerFound == null) {
                                int isHot = jo.getInteger("isHot");
                                int isSvg = jo.getInteger("isSvg");
                                int position = jo.getInteger("position");
                                String latestVersionPath = "file:///android_asset/editor_splicings/" + jo.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_splicings/" + jo.getString("highRes");
                                // New sticker: displayName takes the parent group's name, not the
                                // sticker's. Position goes into characters and lines is 0.
                                // readOnly is true when isHot is non-zero and wrapped is true when
                                // isSvg is 0, so isHot 1 with isSvg 0 gives readOnly true and
                                // wrapped true.
                                TextModel textModel = new TextModel(stickerEntryId, "splicing_cover", nameSticker);
                                textModel.bucketId = versionCodeStickerMem;
                                textModel.displayName = name;
                                textModel.dateTaken = latestVersionPath;
                                textModel.mimeType = latestThumbPath;
                                textModel.hidden = true;
                                textModel.lines = 0;
                                textModel.characters = position;
                                textModel.readOnly = isHot != 0;
                                textModel.wrapped = isSvg == 0;
                                insertStickerList.add(textModel);
                            } else {
                                // An equal version skips the sticker entirely and leaves its
                                // stored fields as they are.
                                if (splicingStickerFound.bucketId.equals(versionCodeStickerMem)) {
                                    continue;
                                }
                                int isHot = jo.getInteger("isHot");
                                int isSvg = jo.getInteger("isSvg");
                                int position = jo.getInteger("position");
                                String latestVersionPath = "file:///android_asset/editor_splicings/" + jo.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_splicings/" + jo.getString("highRes");
                                // Updated in place. displayName and hidden keep their stored
                                // values here, whereas the poster branch sets hidden again.
                                TextModel textModel = splicingStickerFound;
                                textModel.bucketId = versionCodeStickerMem;
                                textModel.dateTaken = latestVersionPath;
                                textModel.lines = 0;
                                textModel.mimeType = latestThumbPath;
                                textModel.characters = position;
                                textModel.readOnly = isHot != 0;
                                textModel.wrapped = isSvg == 0;
                                updateStickerList.add(textModel);
                            }
                        }
                    }
                }


                // 任一事务失败时跳过其后的事务
                try {
                    // Three separate transactions in a fixed order: group inserts, group updates,
                    // then sticker updates. Each commits on its own, so earlier ones stay
                    // committed if a later one throws.
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        // The transaction is opened and committed even when the list is empty.
                        dao.splicingGroupInsertAdapter.insert(insertGroupList);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        dao.splicingGroupUpdateAdapter.handleMultiple(updateGroupList);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        dao.splicingStickerUpdateAdapter.handleMultiple(updateStickerList);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } catch (Exception e) {
                    // Failures in these batches are logged and swallowed, so control still reaches
                    // the sticker inserts and the version write below.
                    Log.e("AppSplicingParserTask", "onChanged e=" + e.getMessage());
                    e.printStackTrace();
                }

                // Sticker inserts come after the group batches and run one per transaction, so one
                // failing row does not stop the rest.
                for (TextModel textModel : insertStickerList) {
                    try {
                        roomDatabase.assertNotSuspendingTransaction();
                        roomDatabase.beginTransaction();
                        try {
                            dao.splicingStickerInsertAdapter.insert(textModel);
                            roomDatabase.setTransactionSuccessful();
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a failed insert, insertSplicingSticker is called only if a row
                        // with this entryId exists by then. An exception from these calls escapes
                        // to the outer catch and returns FALSE.
                        if (dao.getSplicingSticker(textModel.entryId) != null) {
                            dao.insertSplicingSticker(textModel);
                        }
                    }
                }


                // Recorded last, so any exception before this line leaves the old version and the
                // next run repeats the whole mapping. apply writes the preference asynchronously.
                preferences.edit().putString(key, versionCode).apply();

            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.FALSE; // 遇到错误终止该流程
            }
        }

        // Reached after a completed sync and also when the Context is null.
        return Boolean.TRUE;
    }

    /**
     * Runs the asset sync for taskType. Cases 0 and 1 hold the free and poster variants inline,
     * following the same steps as syncSplicingConfig, and any other value delegates to that
     * method.
     */
    public final Boolean syncInBackground(Void... voids) {
        switch (taskType) {
            // Free backgrounds: asset editor_frees/app_free.json, version key appFreeVersionCode,
            // arrays freeGroup and freeSticker, and new rows tagged free_background.
            case 0: {
                Context context = d0_2.y;
                if (context != null) {
                    StickerDatabaseHolder database = StickerDatabaseHolder.getInstance(context);
                    DownloadDao dao = database.getDao();
                    if (dao == null) {
                        return Boolean.TRUE;
                    }
                    String path = "editor_frees/app_free.json";
                    final RoomDatabase roomDatabase = dao.database;

                    AssetManager assetManager = context.getAssets();

                    try {
                        InputStream inputStream = assetManager.open(path);
                        String json;
                        try {
                            json = StreamUtils.readStream(inputStream);
                        } catch (NoClassDefFoundError noClassDefFoundError) {
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            byte[] b = new byte[1024];
                            int i;
                            while ((i = inputStream.read(b)) != -1) {
                                os.write(b, 0, i);
                            }
                            json = os.toString();
                        }
                        JSONObject topObj = JSON.parseObject(json);

                        if (topObj == null)
                            return Boolean.TRUE;
                        String versionCode = topObj.getString("versionCode");
                        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String key = "appFreeVersionCode";
                        String versionCodeLocal = preferences.getString(key, "0");
                        // Same version gate as the splicing sync, but with its own key, so each
                        // category re-maps only when its own file's versionCode changes.
                        if (versionCodeLocal.equals(versionCode))
                            return Boolean.TRUE;

                        // The local names reuse the splicing wording but hold the freeGroup array
                        // and, below, each group's freeSticker array.
                        JSONArray splicingGroup = topObj.getJSONArray("freeGroup");
                        if (splicingGroup == null) {
                            preferences.edit().putString(key, versionCode).apply();
                            return Boolean.TRUE;
                        }

                        ArrayList<ImageStub> updateGroupList = new ArrayList<>();
                        ArrayList<DocumentModel> updateStickerList = new ArrayList<>();

                        ArrayList<ImageStub> insertGroupList = new ArrayList<>();
                        ArrayList<DocumentModel> insertStickerList = new ArrayList<>();

                        for (int i = 0; i < splicingGroup.size(); i++) {
                            JSONObject ja = splicingGroup.getJSONObject(i);

                            if (ja == null) {
                                continue;
                            }

                            long entryId = ja.getInteger("id");
                            String name = ja.getString("name");
                            String versionCodeGroupMem = ja.getString("versionCode");
                            ImageStub posterGroupFound = dao.getFreeGroup(entryId);
                            ImageStub model;

                            if (posterGroupFound == null) {
                                String latestVersionPath = "file:///android_asset/editor_frees/" + ja.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_frees/" + ja.getString("highRes");
                                int order = ja.getInteger("position");

                                // New group: the thumbPath URL goes into dateTaken, the highRes
                                // URL into mimeType, versionCode into bucketId and position into
                                // order, with rank 0 and hidden true.
                                model = new ImageStub(entryId, "free_background", name);
                                model.dateTaken = latestVersionPath;
                                model.rank = 0;
                                model.mimeType = latestThumbPath;
                                model.hidden = true;
                                model.bucketId = versionCodeGroupMem;
                                model.order = order;
                                insertGroupList.add(model);
                            } else if (!versionCodeGroupMem.equals(posterGroupFound.bucketId)) {
                                String latestVersionPath = "file:///android_asset/editor_frees/" + ja.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_frees/" + ja.getString("highRes");
                                int order = ja.getInteger("position");
                                // An existing group with a changed bucketId is updated in place;
                                // name and hidden keep their stored values.
                                model = posterGroupFound;

                                model.dateTaken = latestVersionPath;
                                model.rank = 0;
                                model.mimeType = latestThumbPath;
                                model.bucketId = versionCodeGroupMem;
                                model.order = order;
                                updateGroupList.add(model);
                            }

                            JSONArray splicingSticker = ja.getJSONArray("freeSticker");
                            if (splicingSticker != null) {
                                for (int j = 0; j < splicingSticker.size(); j++) {
                                    JSONObject jo = splicingSticker.getJSONObject(j);
                                    if (jo == null) {
                                        continue;
                                    }

                                    long stickerEntryId = jo.getInteger("id");
                                    String nameSticker = jo.getString("name");
                                    String versionCodeStickerMem = jo.getString("versionCode");
                                    // Free stickers read no isHot or isSvg. Only position, the two
                                    // image URLs and the version are mapped.
                                    DocumentModel pdfModelFound = dao.getFreeSticker(stickerEntryId);
                                    if (pdfModelFound == null) {
                                        int position = jo.getInteger("position");
                                        String latestVersionPath = "file:///android_asset/editor_frees/" + jo.getString("thumbPath");
                                        String latestThumbPath = "file:///android_asset/editor_frees/" + jo.getString("highRes");
                                        // New sticker: displayName takes the group's name,
                                        // wordCount holds position and pageCount is 0.
                                        DocumentModel textModel = new DocumentModel(stickerEntryId, "free_background", nameSticker);
                                        textModel.bucketId = versionCodeStickerMem;
                                        textModel.displayName = name;
                                        textModel.dateTaken = latestVersionPath;
                                        textModel.mimeType = latestThumbPath;
                                        textModel.hidden = true;
                                        textModel.pageCount = 0;
                                        textModel.wordCount = position;
                                        insertStickerList.add(textModel);
                                    } else {
                                        // An equal version skips the sticker. Otherwise the loaded
                                        // row is updated in place, with displayName and hidden
                                        // left as stored.
                                        if (pdfModelFound.bucketId.equals(versionCodeStickerMem)) {
                                            continue;
                                        }
                                        int position = jo.getInteger("position");
                                        String latestVersionPath = "file:///android_asset/editor_frees/" + jo.getString("thumbPath");
                                        String latestThumbPath = "file:///android_asset/editor_frees/" + jo.getString("highRes");
                                        DocumentModel textModel = pdfModelFound;
                                        textModel.bucketId = versionCodeStickerMem;
                                        textModel.dateTaken = latestVersionPath;
                                        textModel.pageCount = 0;
                                        textModel.mimeType = latestThumbPath;
                                        textModel.wordCount = position;
                                        updateStickerList.add(textModel);
                                    }
                                }
                            }
                        }


                        // 任一事务失败时跳过其后的事务
                        try {
                            // Same three ordered batch transactions as in the splicing sync; here
                            // a failure is only printed, not sent to Log.
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.freeGroupInsertAdapter.insert(insertGroupList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.freeGroupUpdateAdapter.handleMultiple(updateGroupList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.freeStickerUpdateAdapter.handleMultiple(updateStickerList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // One transaction per sticker as before, with insertFreeSticker as the
                        // fallback when a row with that entryId exists after the failure.
                        for (DocumentModel ss : insertStickerList) {
                            try {
                                roomDatabase.assertNotSuspendingTransaction();
                                roomDatabase.beginTransaction();
                                try {
                                    dao.freeStickerInsertAdapter.insert(ss);
                                    roomDatabase.setTransactionSuccessful();
                                } finally {
                                    roomDatabase.endTransaction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (dao.getFreeSticker(ss.entryId) != null) {
                                    dao.insertFreeSticker(ss);
                                }
                            }
                        }


                        // Recorded only after the mapping and writes finished without an exception
                        // reaching the outer catch.
                        preferences.edit().putString(key, versionCode).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return Boolean.FALSE; // 遇到错误终止该流程
                    }
                }

                // TRUE also covers a null Context.
                return Boolean.TRUE;
            }
            // Posters: asset editor_posters/app_poster.json, key appPosterVersionCode, arrays
            // posterGroup and posterSticker, and new rows tagged poster_cover.
            case 1: {
                Context context = d0_2.y;
                if (context != null) {
                    StickerDatabaseHolder database = StickerDatabaseHolder.getInstance(context);
                    DownloadDao dao = database.getDao();
                    if (dao == null) {
                        return Boolean.TRUE;
                    }
                    String path = "editor_posters/app_poster.json";
                    final RoomDatabase roomDatabase = dao.database;

                    AssetManager assetManager = context.getAssets();

                    try {
                        InputStream inputStream = assetManager.open(path);
                        String json;
                        try {
                            json = StreamUtils.readStream(inputStream);
                        } catch (NoClassDefFoundError noClassDefFoundError) {
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            byte[] b = new byte[1024];
                            int i;
                            while ((i = inputStream.read(b)) != -1) {
                                os.write(b, 0, i);
                            }
                            json = os.toString();
                        }
                        JSONObject topObj = JSON.parseObject(json);

                        if (topObj == null)
                            return Boolean.TRUE;
                        String versionCode = topObj.getString("versionCode");
                        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String key = "appPosterVersionCode";
                        String versionCodeLocal = preferences.getString(key, "0");
                        if (versionCodeLocal.equals(versionCode))
                            return Boolean.TRUE;

                        JSONArray splicingGroup = topObj.getJSONArray("posterGroup");
                        if (splicingGroup == null) {
                            preferences.edit().putString(key, versionCode).apply();
                            return Boolean.TRUE;
                        }

                        ArrayList<FolderStub> updateGroupList = new ArrayList<>();
                        ArrayList<PdfModel> updateStickerList = new ArrayList<>();

                        ArrayList<FolderStub> insertGroupList = new ArrayList<>();
                        ArrayList<PdfModel> insertStickerList = new ArrayList<>();

                        for (int i = 0; i < splicingGroup.size(); i++) {
                            JSONObject ja = splicingGroup.getJSONObject(i);

                            if (ja == null) {
                                continue;
                            }

                            long entryId = ja.getInteger("id");
                            String name = ja.getString("name");
                            String versionCodeGroupMem = ja.getString("versionCode");
                            FolderStub posterGroupFound = dao.getPosterGroup(entryId);
                            FolderStub model;

                            if (posterGroupFound == null) {
                                String latestVersionPath = "file:///android_asset/editor_posters/" + ja.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_posters/" + ja.getString("highRes");
                                int depth = ja.getInteger("position");

                                // New poster group: position goes into depth and childCount is 0,
                                // with the same URL, version and hidden fields as the other
                                // categories.
                                model = new FolderStub(entryId, "poster_cover", name);
                                model.dateTaken = latestVersionPath;
                                model.childCount = 0;
                                model.mimeType = latestThumbPath;
                                model.hidden = true;
                                model.bucketId = versionCodeGroupMem;
                                model.depth = depth;
                                insertGroupList.add(model);
                            } else if (!versionCodeGroupMem.equals(posterGroupFound.bucketId)) {
                                String latestVersionPath = "file:///android_asset/editor_posters/" + ja.getString("thumbPath");
                                String latestThumbPath = "file:///android_asset/editor_posters/" + ja.getString("highRes");
                                int position = ja.getInteger("position");
                                model = posterGroupFound;

                                model.dateTaken = latestVersionPath;
                                model.childCount = 0;
                                model.mimeType = latestThumbPath;
                                model.bucketId = versionCodeGroupMem;
                                model.depth = position;
                                updateGroupList.add(model);
                            }

                            JSONArray splicingSticker = ja.getJSONArray("posterSticker");
                            if (splicingSticker != null) {
                                for (int j = 0; j < splicingSticker.size(); j++) {
                                    JSONObject jo = splicingSticker.getJSONObject(j);
                                    if (jo == null) {
                                        continue;
                                    }

                                    long stickerEntryId = jo.getInteger("id");
                                    String nameSticker = jo.getString("name");
                                    String versionCodeStickerMem = jo.getString("versionCode");
                                    PdfModel pdfModelFound = dao.getPosterSticker(stickerEntryId);
                                    if (pdfModelFound == null) {
                                        // Poster stickers read isHot but not isSvg. A missing
                                        // isHot or position throws on unboxing and fails the sync
                                        // with FALSE.
                                        int position = jo.getInteger("position");
                                        int isHot = jo.getInteger("isHot");
                                        String latestVersionPath = "file:///android_asset/editor_posters/" + jo.getString("thumbPath");
                                        String latestThumbPath = "file:///android_asset/editor_posters/" + jo.getString("highRes");
                                        PdfModel textModel = new PdfModel(stickerEntryId, "poster_cover", nameSticker);
                                        textModel.bucketId = versionCodeStickerMem;
                                        textModel.displayName = name;
                                        textModel.dateTaken = latestVersionPath;
                                        textModel.mimeType = latestThumbPath;
                                        textModel.hidden = true;
                                        textModel.pages = 0;
                                        textModel.version = position;
                                        // A non-zero isHot sets locked. Position goes into version
                                        // and pages is reset to 0.
                                        textModel.locked = isHot != 0;
                                        insertStickerList.add(textModel);
                                    } else {
                                        // Unlike the other two categories, the update branch below
                                        // also sets hidden to true, so an existing poster sticker
                                        // is hidden again whenever its version changes.
                                        if (pdfModelFound.bucketId.equals(versionCodeStickerMem)) {
                                            continue;
                                        }
                                        int position = jo.getInteger("position");
                                        int isHot = jo.getInteger("isHot");
                                        String latestVersionPath = "file:///android_asset/editor_posters/" + jo.getString("thumbPath");
                                        String latestThumbPath = "file:///android_asset/editor_posters/" + jo.getString("highRes");
                                        PdfModel textModel = pdfModelFound;
                                        textModel.bucketId = versionCodeStickerMem;
                                        textModel.dateTaken = latestVersionPath;
                                        textModel.pages = 0;
                                        textModel.mimeType = latestThumbPath;
                                        textModel.version = position;
                                        textModel.hidden = true;
                                        textModel.locked = isHot != 0;
                                        updateStickerList.add(textModel);
                                    }
                                }
                            }
                        }


                        // 任一事务失败时跳过其后的事务
                        try {
                            // Same three ordered batches; the log tag names the poster sync.
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.posterGroupInsertAdapter.insert(insertGroupList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.posterGroupUpdateAdapter.handleMultiple(updateGroupList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                            roomDatabase.assertNotSuspendingTransaction();
                            roomDatabase.beginTransaction();
                            try {
                                dao.posterStickerUpdateAdapter.handleMultiple(updateStickerList);
                                roomDatabase.setTransactionSuccessful();
                            } finally {
                                roomDatabase.endTransaction();
                            }
                        } catch (Exception e) {
                            Log.e("AppPosterParserTask", "onChanged e=" + e.getMessage());
                            e.printStackTrace();
                        }

                        // Sticker inserts run one per transaction, with insertPosterSticker as the
                        // fallback when a row with that entryId exists after a failure.
                        for (PdfModel pdfModel : insertStickerList) {
                            try {
                                roomDatabase.assertNotSuspendingTransaction();
                                roomDatabase.beginTransaction();
                                try {
                                    dao.posterStickerInsertAdapter.insert(pdfModel);
                                    roomDatabase.setTransactionSuccessful();
                                } finally {
                                    roomDatabase.endTransaction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (dao.getPosterSticker(pdfModel.entryId) != null) {
                                    dao.insertPosterSticker(pdfModel);
                                }
                            }
                        }


                        // As in the other categories, a failure in the batch transactions above
                        // was swallowed, so the version is still recorded here.
                        preferences.edit().putString(key, versionCode).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return Boolean.FALSE; // 遇到错误终止该流程
                    }
                }

                return Boolean.TRUE;
            }
            // taskType 2 takes the splicing path through syncSplicingConfig.
            default:
                return syncSplicingConfig();
        }

    }

    /**
     * Runs on the AsyncTask worker thread. Every branch makes the same call, because
     * syncInBackground does its own switch on taskType. The result goes to onPostExecute, which
     * does not branch on it.
     */
    @Override
    public final Boolean doInBackground(Void... voids) {
        switch (taskType) {
            case 0:
                return syncInBackground(voids);
            case 1:
                return syncInBackground(voids);
            default:
                return syncInBackground(voids);
        }
    }
}

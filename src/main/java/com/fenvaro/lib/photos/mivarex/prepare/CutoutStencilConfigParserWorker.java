/*
 * Synchronises a downloaded JSON config of cutout stencil groups, and the stencils inside them,
 * into the sticker Room database. matches walks the cutoutStencilGroup array. It reads each stored
 * group by id with a raw Room query and each stored stencil through DownloadDao.getCutoutStencil,
 * copies config values into VideoStub and VideoModel objects, and sorts them into lists of new and
 * changed groups and stencils. Nothing is written during the walk. Afterwards, group inserts,
 * group updates and stencil updates each run in their own transaction, and new stencils are
 * inserted one per transaction. The class returns itself as its update checker, so one object is
 * both the download worker and the matching logic.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import media.model.VideoModel;
import media.model.VideoStub;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.check.PermissionChecker;

public class CutoutStencilConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {

    public CutoutStencilConfigParserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returning this makes matches below the checker that the base worker gets back, so parsing
     * and syncing run on this same instance.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }

    /**
     * Returns false when the DAO is missing, when data has no cutoutStencilGroup array, or when
     * one of the three batch transactions throws. Otherwise it returns true, even when single
     * stencil inserts failed and were only logged. JSON and cursor errors thrown during the walk
     * are not caught here and leave the method before any write.
     */
    @Override
    public final boolean matches(JSONObject data, Context context) {
        /*
        CutoutStencilGroup表：数据库中不存在该id时新增；存在并且versionCode不同时更新数据库。
        CutoutStencil表：数据库中不存在该id时新增；存在并且versionCode不同时更新数据库。
         */
        StickerDatabaseHolder databaseHolder = StickerDatabaseHolder.getInstance(context);
        DownloadDao downloadDao = databaseHolder.getDao();
        // With no DAO there is no stored state to compare with, so the config is rejected before
        // the JSON is read.
        if (downloadDao == null) {
            return false;
        }
        // A missing key rejects the config. An empty array passes, runs the transactions on empty
        // lists and returns true.
        JSONArray keyArray = data.getJSONArray("cutoutStencilGroup");
        if (keyArray == null) {
            return false;
        }
        // All four lists are filled during the read-only walk. The database is written only after
        // every group and stencil has been compared.
        ArrayList<VideoStub> appendCutoutStencilGroups = new ArrayList<>();
        ArrayList<VideoStub> modifyCutoutStencilGroups = new ArrayList<>();
        ArrayList<VideoModel> appendCutoutStencils = new ArrayList<>();
        ArrayList<VideoModel> modifyCutoutStencils = new ArrayList<>();
        // The raw query and every transaction use the DAO's own database, so they share the
        // connection behind the DAO's adapters.
        RoomDatabase database = downloadDao.database;
        for (int i = 0, size = keyArray.size(); i < size; i++) {
            JSONObject obj = keyArray.getJSONObject(i);
            if (obj == null) {
                continue;
            }
            // An entry without an id fails on unboxing the boxed Integer, with a
            // NullPointerException that escapes matches.
            int iid = obj.getInteger("id");
            long cutoutStencilGroupId = (long) iid;
            // The group's name is read from a key with the same name as the outer array. It
            // becomes the group's file name and every child stencil's displayName.
            String cutoutStencilGroupName = obj.getString("cutoutStencilGroup");
            String cutoutStencilGroupVersionCode = obj.getString("versionCode");
            // 按id查询数据库中已有的分组
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup WHERE id = ?", 1);
            // The query object comes from Room's pool and is bound to the group id. It is released
            // in the finally block after the cursor closes.
            statement.bindLong(1, cutoutStencilGroupId);
            // Room's guard against running this blocking query while a coroutine-based transaction
            // is open on the database.
            database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(database, statement, false);
            VideoStub dbCutoutStencilGroup;
            try {
                // Every column index is resolved before the cursor moves. If the
                // CutoutStencilGroup table lacks one of these columns, getColumnIndexOrThrow
                // throws IllegalArgumentException out of matches.
                int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                // Only the first row is read. An empty result leaves dbCutoutStencilGroup null,
                // which marks the group as new.
                if (cursor.moveToFirst()) {
                    long dbId = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String downloadType = cursor.getString(downloadTypeIndex);
                    // The stored row is copied back column by column, with needPay and downloaded
                    // read as booleans (non-zero means true). Columns the config does not change
                    // keep their stored values in the object later passed to the update adapter.
                    dbCutoutStencilGroup = new VideoStub(dbId, downloadType, fileName);
                    dbCutoutStencilGroup.artist = cursor.getString(storeImgIndex);
                    dbCutoutStencilGroup.cached = cursor.getInt(needPayIndex) != 0;
                    dbCutoutStencilGroup.rank = cursor.getInt(cutoutStencilTypeIndex);
                    dbCutoutStencilGroup.order = cursor.getInt(positionIndex);
                    dbCutoutStencilGroup.lyrics = cursor.getString(bgColorIndex);
                    dbCutoutStencilGroup.label = cursor.getString(enNameIndex);
                    dbCutoutStencilGroup.albumName = cursor.getString(downloadPathIndex);
                    dbCutoutStencilGroup.hidden = cursor.getInt(downloadedIndex) != 0;
                    dbCutoutStencilGroup.mimeType = cursor.getString(localPathIndex);
                    dbCutoutStencilGroup.displayName = cursor.getString(groupNameIndex);
                    dbCutoutStencilGroup.dateTaken = cursor.getString(thumbPathIndex);
                    // bucketId carries the stored versionCode, which decides below whether the
                    // group changed.
                    dbCutoutStencilGroup.bucketId = cursor.getString(versionCodeIndex);
                } else {
                    dbCutoutStencilGroup = null;
                }
            } finally {
                // Both calls run even when a column lookup throws. Closing the cursor first means
                // the pooled query is returned only after nothing reads from it.
                cursor.close();
                statement.release();
            }
            // For a new group, downloadType is fixed to cutout_stencil, hidden starts false and
            // rank starts at 1.
            if (dbCutoutStencilGroup == null) {
                // Only the value 1 gives true. Any other number gives false, and a missing key
                // fails on unboxing.
                boolean needPay = (obj.getInteger("needPay") == 1);
                int order = obj.getInteger("position");
                String cutoutStencilGroupImgUrlLocal = obj.getString("thumbPath");
                String cutoutStencilGroupImgUrlStore = obj.getString("storeImg");
                String color = obj.getString("bgColor");
                String enName = obj.getString("enName");
                VideoStub cutoutStencilGroup = new VideoStub(cutoutStencilGroupId, "cutout_stencil", cutoutStencilGroupName);
                cutoutStencilGroup.label = enName;
                cutoutStencilGroup.bucketId = cutoutStencilGroupVersionCode;
                cutoutStencilGroup.cached = needPay;
                cutoutStencilGroup.lyrics = color;
                cutoutStencilGroup.dateTaken = cutoutStencilGroupImgUrlLocal;
                cutoutStencilGroup.artist = cutoutStencilGroupImgUrlStore;
                cutoutStencilGroup.hidden = false;
                cutoutStencilGroup.rank = 1;
                cutoutStencilGroup.order = order;
                appendCutoutStencilGroups.add(cutoutStencilGroup);
            } else if (!dbCutoutStencilGroup.bucketId.equals(cutoutStencilGroupVersionCode)) {
                int order = obj.getInteger("position");
                String cutoutStencilGroupImgUrlLocal = obj.getString("thumbPath");
                String cutoutStencilGroupImgUrlStore = obj.getString("storeImg");
                String color = obj.getString("bgColor");
                String enName = obj.getString("enName");
                dbCutoutStencilGroup.label = enName;
                dbCutoutStencilGroup.bucketId = cutoutStencilGroupVersionCode;
                dbCutoutStencilGroup.dateTaken = cutoutStencilGroupImgUrlLocal;
                dbCutoutStencilGroup.artist = cutoutStencilGroupImgUrlStore;
                dbCutoutStencilGroup.order = order;
                dbCutoutStencilGroup.rank = 1;
                dbCutoutStencilGroup.lyrics = color;
                modifyCutoutStencilGroups.add(dbCutoutStencilGroup);
            }
            // Stencils are compared even when their group is unchanged, so a stencil can be added
            // or updated without a change to the group version. A group without this array adds
            // only its own row.
            JSONArray stencilArray = obj.getJSONArray("cutoutStencil");
            if (stencilArray == null) {
                continue;
            }
            for (int j = 0, length = stencilArray.size(); j < length; j++) {
                JSONObject object = stencilArray.getJSONObject(j);
                if (object == null) {
                    continue;
                }
                int iid2 = object.getInteger("id");
                long cutoutStencilId = (long) iid2;
                String cutoutStencilName = object.getString("name");
                String cutoutStencilVersionCode = object.getString("versionCode");
                // Each stencil is read through the DAO one by one. A null result means no stored
                // row has this id.
                VideoModel dbCutoutStencil = downloadDao.getCutoutStencil(cutoutStencilId);
                if (dbCutoutStencil == null) {
                    int order = object.getInteger("position");
                    String imgUrlLocal = object.getString("thumbPath");
                    object.getString("downloadPath");
                    boolean needPay = (object.getInteger("needPay") == 1);
                    String subGroupName = object.getString("cutoutGroupName");
                    String cutoutThumbPath = object.getString("cutoutThumbPath");
                    String cutoutThumbHigh = object.getString("cutoutThumbHigh");
                    String cutoutCoverPath = object.getString("cutoutCoverPath");
                    String cutoutBackgroundPath = object.getString("cutoutBackgroundPath");
                    int cutoutX = object.getInteger("cutoutX");
                    int cutoutY = object.getInteger("cutoutY");
                    int isCutoutTransparent = object.getInteger("isCutoutTransparent");
                    // Each of the five 0-or-1 config flags becomes a boolean that is true only for
                    // 1. For example, isCutoutTransparent 1 gives hasAudio true and 0 gives false,
                    // and isHot 2 would give drm false.
                    boolean hasAudio = (isCutoutTransparent == 1);
                    int isBackgroundColor = object.getInteger("isBackgroundColor");
                    boolean hasSubTitle = (isBackgroundColor == 1);
                    String cutoutBackgroundColor = object.getString("cutoutBackgroundColor");
                    int cutoutWidth = object.getInteger("cutoutWidth");
                    int cutoutHeight = object.getInteger("cutoutHeight");
                    int cutoutScale = object.getInteger("cutoutScale");
                    String cutoutFilterName = object.getString("cutoutFilterName");
                    int cutoutStrokePosition = object.getInteger("cutoutStrokePosition");
                    String cutoutCoverLocalPath = object.getString("cutoutCoverLocalPath");
                    String cutoutBackgroundLocalPath = object.getString("cutoutBackgroundLocalPath");
                    String cutoutCoverName = object.getString("cutoutCoverName");
                    String cutoutBackgroundName = object.getString("cutoutBackgroundName");
                    String cutoutThumbName = object.getString("cutoutThumbName");
                    String cutoutThumbLocalPath = object.getString("cutoutThumbLocalPath");
                    int isCutoutCenter = object.getInteger("isCutoutCenter");
                    boolean protectedContent = (isCutoutCenter == 1);
                    int cutoutStrokeColorPosition = object.getInteger("cutoutStrokeColorPosition");
                    String cutoutStrokeColor = object.getString("cutoutStrokeColor");
                    int cutoutRotate = object.getInteger("cutoutRotate");
                    int isCutoutShow = object.getInteger("isCutoutShow");
                    boolean encrypted = isCutoutShow == 1;
                    int isHot = object.getInteger("isHot");
                    boolean drm = isHot == 1;
                    // The stencil is created with downloadType cutout_stencil. Its versionCode
                    // goes into bucketId, which the next config run compares against.
                    VideoModel video = new VideoModel(cutoutStencilId, "cutout_stencil", cutoutStencilName);
                    video.bucketId = cutoutStencilVersionCode;
                    // cutoutCoverPath is written to both albumName and frameRate, so both fields
                    // always hold the same value for a newly added stencil.
                    video.albumName = cutoutCoverPath;
                    video.dateTaken = imgUrlLocal;
                    video.hidden = false;
                    // width starts at 1 on insert. hidden, width and displayName are set only here
                    // and are not refreshed when a stencil changes.
                    video.width = 1;
                    video.displayName = cutoutStencilGroupName;
                    video.hdr = needPay;
                    video.codec = subGroupName;
                    // height holds the config position, while the cutout's own size goes into
                    // audioChannels (width) and audioBitrate (height).
                    video.height = order;
                    video.container = cutoutThumbPath;
                    video.resolution = cutoutThumbHigh;
                    video.frameRate = cutoutCoverPath;
                    video.aspectRatio = cutoutBackgroundPath;
                    video.rotation = cutoutX;
                    video.duration = cutoutY;
                    video.hasAudio = hasAudio;
                    video.hasSubtitle = hasSubTitle;
                    video.language = cutoutBackgroundColor;
                    video.audioChannels = cutoutWidth;
                    video.audioBitrate = cutoutHeight;
                    video.videoBitrate = cutoutScale;
                    video.profile = cutoutFilterName;
                    video.level = cutoutStrokePosition;
                    // The three local paths from the config are stored only for a new stencil. The
                    // update branch reads these keys but leaves the stored paths in place.
                    video.colorSpace = cutoutCoverLocalPath;
                    video.location = cutoutBackgroundLocalPath;
                    video.author = cutoutCoverName;
                    video.copyright = cutoutBackgroundName;
                    video.description = cutoutThumbName;
                    video.keywords = cutoutThumbLocalPath;
                    video.protectedContent = protectedContent;
                    video.quality = cutoutStrokeColorPosition;
                    video.thumbnailPath = cutoutStrokeColor;
                    video.frames = cutoutRotate;
                    video.encrypted = encrypted;
                    video.drm = drm;
                    appendCutoutStencils.add(video);
                } else if (!dbCutoutStencil.bucketId.equals(cutoutStencilVersionCode)) {
                    int order = object.getInteger("position");
                    String imgUrlLocal = object.getString("thumbPath");
                    object.getString("downloadPath");
                    boolean needPay = (object.getInteger("needPay") == 1);
                    String subGroupName = object.getString("cutoutGroupName");
                    String cutoutThumbPath = object.getString("cutoutThumbPath");
                    String cutoutThumbHigh = object.getString("cutoutThumbHigh");
                    String cutoutCoverPath = object.getString("cutoutCoverPath");
                    String cutoutBackgroundPath = object.getString("cutoutBackgroundPath");
                    int cutoutX = object.getInteger("cutoutX");
                    int cutoutY = object.getInteger("cutoutY");
                    int isCutoutTransparent = object.getInteger("isCutoutTransparent");
                    int isBackgroundColor = object.getInteger("isBackgroundColor");
                    String cutoutBackgroundColor = object.getString("cutoutBackgroundColor");
                    int cutoutWidth = object.getInteger("cutoutWidth");
                    int cutoutHeight = object.getInteger("cutoutHeight");
                    int cutoutScale = object.getInteger("cutoutScale");
                    String cutoutFilterName = object.getString("cutoutFilterName");
                    int cutoutStrokePosition = object.getInteger("cutoutStrokePosition");
                    object.getString("cutoutCoverLocalPath");
                    object.getString("cutoutBackgroundLocalPath");
                    String cutoutCoverName = object.getString("cutoutCoverName");
                    String cutoutBackgroundName = object.getString("cutoutBackgroundName");
                    String cutoutThumbName = object.getString("cutoutThumbName");
                    object.getString("cutoutThumbLocalPath");
                    int isCutoutCenter = object.getInteger("isCutoutCenter");
                    int cutoutStrokeColorPosition = object.getInteger("cutoutStrokeColorPosition");
                    String cutoutStrokeColor = object.getString("cutoutStrokeColor");
                    int cutoutRotate = object.getInteger("cutoutRotate");
                    int isCutoutShow = object.getInteger("isCutoutShow");
                    int isHot = object.getInteger("isHot");
                    // The new versionCode is written first, so after the batch update the stored
                    // row matches this config and the next run with the same version skips it.
                    dbCutoutStencil.bucketId = cutoutStencilVersionCode;
                    dbCutoutStencil.albumName = cutoutCoverPath;
                    dbCutoutStencil.dateTaken = imgUrlLocal;
                    dbCutoutStencil.height = order;
                    dbCutoutStencil.hdr = needPay;
                    dbCutoutStencil.codec = subGroupName;
                    dbCutoutStencil.container = cutoutThumbPath;
                    dbCutoutStencil.resolution = cutoutThumbHigh;
                    dbCutoutStencil.frameRate = cutoutCoverPath;
                    dbCutoutStencil.aspectRatio = cutoutBackgroundPath;
                    dbCutoutStencil.rotation = cutoutX;
                    dbCutoutStencil.duration = cutoutY;
                    dbCutoutStencil.hasAudio = (isCutoutTransparent == 1);
                    dbCutoutStencil.hasSubtitle = (isBackgroundColor == 1);
                    dbCutoutStencil.language = cutoutBackgroundColor;
                    dbCutoutStencil.audioChannels = cutoutWidth;
                    dbCutoutStencil.audioBitrate = cutoutHeight;
                    dbCutoutStencil.videoBitrate = cutoutScale;
                    dbCutoutStencil.profile = cutoutFilterName;
                    dbCutoutStencil.level = cutoutStrokePosition;
                    dbCutoutStencil.author = cutoutCoverName;
                    dbCutoutStencil.copyright = cutoutBackgroundName;
                    dbCutoutStencil.description = cutoutThumbName;
                    dbCutoutStencil.protectedContent = (isCutoutCenter == 1);
                    dbCutoutStencil.quality = cutoutStrokeColorPosition;
                    dbCutoutStencil.thumbnailPath = cutoutStrokeColor;
                    dbCutoutStencil.frames = cutoutRotate;
                    dbCutoutStencil.encrypted = (isCutoutShow == 1);
                    dbCutoutStencil.drm = (isHot == 1);
                    modifyCutoutStencils.add(dbCutoutStencil);
                }
            }
        }
        // Group inserts, group updates and stencil updates run as three separate transactions in
        // that order. A throw inside one skips setTransactionSuccessful, so that batch rolls back,
        // the later batches and all new stencil inserts are skipped, and false is returned.
        // Batches that already committed stay written.
        try {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                // The whole new-group list goes in one call within one transaction, so a failing
                // row rolls back every group in the batch.
                downloadDao.cutoutStencilGroupInsertionAdapter.insert(appendCutoutStencilGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                downloadDao.cutoutStencilGroupUpdateAdapter.handleMultiple(modifyCutoutStencilGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                downloadDao.cutoutStencilUpdateAdapter.handleMultiple(modifyCutoutStencils);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // New stencils are inserted one per transaction, and only after all three batches
        // committed. A failing row is logged and does not undo the stencils inserted before or
        // after it.
        for (VideoModel cutoutStencil : appendCutoutStencils) {
            try {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    downloadDao.cutoutStencilInsertionAdapter.insert(cutoutStencil);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed insert, the DAO is queried again. Only when a row with this id is
                // found is insertCutoutStencil called with the same model, and an exception from
                // that call is not caught here.
                if (downloadDao.getCutoutStencil(cutoutStencil.entryId) != null) {
                    downloadDao.insertCutoutStencil(cutoutStencil);
                }
            }
        }
        // Failures of single stencil inserts do not change the result; only the checks at the
        // start and the batch transactions can return false.
        return true;
    }
}

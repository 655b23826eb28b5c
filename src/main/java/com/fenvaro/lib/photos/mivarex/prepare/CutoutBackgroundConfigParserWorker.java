/*
 * Synchronises a downloaded JSON config of cutout background groups, and the backgrounds inside
 * them, into the sticker Room database. matches walks the cutoutBackgroundGroup array. It looks up
 * each group by id with a raw Room query and each child background through
 * DownloadDao.getCutoutBackground, and sorts the entries into four lists: new groups, changed
 * groups, new backgrounds and changed backgrounds. Nothing is written during the walk. Afterwards,
 * group inserts, group updates and background updates each run in their own transaction, and new
 * backgrounds are then inserted one per transaction. The class returns itself as its update
 * checker, so one object is both the download worker and the matching logic.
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
import media.model.AudioModel;
import media.model.AudioStub;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.check.PermissionChecker;

public class CutoutBackgroundConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {

    public CutoutBackgroundConfigParserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returning this makes matches below the checker that the base worker gets back, so the parse
     * and the database sync run on this same instance.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }

    /**
     * Returns false without writing when the DAO is missing, when data has no
     * cutoutBackgroundGroup array, or when any of the three batch transactions throws. Otherwise
     * it returns true, even if single background inserts failed and were only logged. Exceptions
     * raised while reading the JSON or the cursor are not caught here, so they leave the method
     * before anything is written.
     */
    @Override
    public final boolean matches(JSONObject data, Context context) {
        /*
        CutoutBackgroundGroup表：数据库中不存在该id时新增；存在并且versionCode不同时更新数据库。
        CutoutBackground表：数据库中不存在该id时新增；存在并且versionCode不同时更新数据库。
         */
        StickerDatabaseHolder databaseHolder = StickerDatabaseHolder.getInstance(context);
        DownloadDao downloadDao = databaseHolder.getDao();
        // Without a DAO there is nothing to compare against, so the config is rejected before any
        // JSON is read.
        if (downloadDao == null) {
            return false;
        }
        // A payload without this key is treated as not matching. An empty array passes instead: it
        // runs the transactions on empty lists and returns true.
        JSONArray keyArray = data.getJSONArray("cutoutBackgroundGroup");
        if (keyArray == null) {
            return false;
        }
        // Changes are collected here during the walk, which only reads the database; all writes
        // happen afterwards in the batches below.
        ArrayList<AudioStub> appendCutoutBackgroundGroups = new ArrayList<>();
        ArrayList<AudioStub> modifyCutoutBackgroundGroups = new ArrayList<>();
        ArrayList<AudioModel> appendCutoutBackgrounds = new ArrayList<>();
        ArrayList<AudioModel> modifyCutoutBackgrounds = new ArrayList<>();
        // The DAO's own RoomDatabase is used, so the raw group lookup and every transaction below
        // share the database behind the DAO's adapters.
        RoomDatabase database = downloadDao.database;
        for (int i = 0, size = keyArray.size(); i < size; i++) {
            JSONObject obj = keyArray.getJSONObject(i);
            if (obj == null) {
                continue;
            }
            // getInteger returns a boxed value, so an entry without an id fails on unboxing with a
            // NullPointerException that escapes matches. The id is widened to long for bindLong
            // and for the AudioStub constructor.
            int iid = obj.getInteger("id");
            long cutoutBackgroundGroupId = (long) iid;
            String cutoutBackgroundGroupName = obj.getString("name");
            String cutoutBackgroundGroupVersionCode = obj.getString("versionCode");
            // 按id查询数据库中已有的分组
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackgroundGroup WHERE id = ?", 1);
            // The single placeholder is bound to the group id. The query object comes from Room's
            // pool and is given back in the finally block.
            statement.bindLong(1, cutoutBackgroundGroupId);
            // Room's guard against running this blocking query while a coroutine-based transaction
            // is open on the database.
            database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(database, statement, false);
            AudioStub dbCutoutBackgroundGroup;
            try {
                // All column indexes are resolved before the cursor moves. getColumnIndexOrThrow
                // throws IllegalArgumentException if the CutoutBackgroundGroup table lacks any of
                // these columns, and that exception propagates out of matches.
                int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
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
                // Only the first row is read. An empty result leaves dbCutoutBackgroundGroup null,
                // which marks the group as new.
                if (cursor.moveToFirst()) {
                    long dbId = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String downloadType = cursor.getString(downloadTypeIndex);
                    // The stored row is rebuilt column by column, with needPay and downloaded read
                    // back as booleans (non-zero means true). Fields the config does not touch
                    // therefore keep their stored values in the object handed to the update
                    // adapter.
                    dbCutoutBackgroundGroup = new AudioStub(dbId, downloadType, fileName);
                    dbCutoutBackgroundGroup.artist = cursor.getString(storeImgIndex);
                    dbCutoutBackgroundGroup.cached = cursor.getInt(needPayIndex) != 0;
                    dbCutoutBackgroundGroup.rank = cursor.getInt(cutoutBackgroundTypeIndex);
                    dbCutoutBackgroundGroup.order = cursor.getInt(positionIndex);
                    dbCutoutBackgroundGroup.lyrics = cursor.getString(bgColorIndex);
                    dbCutoutBackgroundGroup.label = cursor.getString(enNameIndex);
                    dbCutoutBackgroundGroup.albumName = cursor.getString(downloadPathIndex);
                    dbCutoutBackgroundGroup.hidden = cursor.getInt(downloadedIndex) != 0;
                    dbCutoutBackgroundGroup.mimeType = cursor.getString(localPathIndex);
                    dbCutoutBackgroundGroup.displayName = cursor.getString(groupNameIndex);
                    dbCutoutBackgroundGroup.dateTaken = cursor.getString(thumbPathIndex);
                    dbCutoutBackgroundGroup.bucketId = cursor.getString(versionCodeIndex);
                } else {
                    dbCutoutBackgroundGroup = null;
                }
            } finally {
                // Closing the cursor before releasing the statement returns the pooled query only
                // once nothing reads it. Both calls run even when a column lookup throws.
                cursor.close();
                statement.release();
            }
            // For a new group, every config field is copied in, downloadType is fixed to
            // cutout_background, hidden starts false and rank starts at 1.
            if (dbCutoutBackgroundGroup == null) {
                // needPay is true only for the value 1, so 0, 2 or any other number gives false. A
                // missing key fails on unboxing.
                boolean needPay = (obj.getInteger("needPay") == 1);
                int order = obj.getInteger("position");
                String cutoutBackgroundGroupImgUrlLocal = obj.getString("thumbPath");
                String cutoutBackgroundGroupImgUrlStore = obj.getString("storeImg");
                String color = obj.getString("bgColor");
                String enName = obj.getString("enName");
                AudioStub cutoutBackgroundGroup = new AudioStub(cutoutBackgroundGroupId, "cutout_background", cutoutBackgroundGroupName);
                cutoutBackgroundGroup.label = enName;
                cutoutBackgroundGroup.bucketId = cutoutBackgroundGroupVersionCode;
                cutoutBackgroundGroup.cached = needPay;
                cutoutBackgroundGroup.lyrics = color;
                cutoutBackgroundGroup.dateTaken = cutoutBackgroundGroupImgUrlLocal;
                cutoutBackgroundGroup.artist = cutoutBackgroundGroupImgUrlStore;
                cutoutBackgroundGroup.hidden = false;
                cutoutBackgroundGroup.rank = 1;
                cutoutBackgroundGroup.order = order;
                appendCutoutBackgroundGroups.add(cutoutBackgroundGroup);
            } else if (!dbCutoutBackgroundGroup.bucketId.equals(cutoutBackgroundGroupVersionCode)) {
                int order = obj.getInteger("position");
                String cutoutBackgroundGroupImgUrlLocal = obj.getString("thumbPath");
                String cutoutBackgroundGroupImgUrlStore = obj.getString("storeImg");
                String color = obj.getString("bgColor");
                String enName = obj.getString("enName");
                dbCutoutBackgroundGroup.label = enName;
                dbCutoutBackgroundGroup.bucketId = cutoutBackgroundGroupVersionCode;
                dbCutoutBackgroundGroup.dateTaken = cutoutBackgroundGroupImgUrlLocal;
                dbCutoutBackgroundGroup.artist = cutoutBackgroundGroupImgUrlStore;
                dbCutoutBackgroundGroup.order = order;
                dbCutoutBackgroundGroup.rank = 1;
                dbCutoutBackgroundGroup.lyrics = color;
                modifyCutoutBackgroundGroups.add(dbCutoutBackgroundGroup);
            }
            // Children are checked even when their group is unchanged, so a background can be
            // added or updated without a change to the group version. A group without this array
            // contributes only its own row.
            JSONArray backgroundArray = obj.getJSONArray("cutoutBackground");
            if (backgroundArray == null) {
                continue;
            }
            for (int j = 0, length = backgroundArray.size(); j < length; j++) {
                JSONObject object = backgroundArray.getJSONObject(j);
                if (object == null) {
                    continue;
                }
                int id = object.getInteger("id");
                long cutoutBackgroundId = (long) id;
                String cutoutBackgroundName = object.getString("name");
                String cutoutBackgroundVersionCode = object.getString("versionCode");
                AudioModel dbCutoutBackground = downloadDao.getCutoutBackground(cutoutBackgroundId);
                // For a new background, the group's config name becomes its displayName and
                // trackNumber starts at 1. The 0-or-1 fields isHot and needPay become booleans, so
                // isHot 1 gives explicit true.
                if (dbCutoutBackground == null) {
                    int order = object.getInteger("position");
                    String imgUrlLocal = object.getString("thumbPath");
                    String imgUrlStore = object.getString("downloadPath");
                    boolean needPay = (object.getInteger("needPay") == 1);
                    String subGroupName = object.getString("cutoutGroupName");
                    int canPay = object.getInteger("isHot");
                    String bigImgUrl = object.getString("thumbHigh");
                    int width = object.getInteger("width");
                    int height = object.getInteger("height");
                    AudioModel audio = new AudioModel(cutoutBackgroundId, "cutout_background", cutoutBackgroundName);
                    audio.bucketId = cutoutBackgroundVersionCode;
                    audio.albumName = imgUrlStore;
                    audio.dateTaken = imgUrlLocal;
                    audio.hidden = false;
                    audio.displayName = cutoutBackgroundGroupName;
                    audio.trackNumber = 1;
                    audio.explicit = (canPay == 1);
                    audio.album = bigImgUrl;
                    audio.genre = subGroupName;
                    audio.year = order;
                    audio.favorite = needPay;
                    audio.bitrate = width;
                    audio.sampleRate = height;
                    appendCutoutBackgrounds.add(audio);
                } else if (!dbCutoutBackground.bucketId.equals(cutoutBackgroundVersionCode)) {
                    int order = object.getInteger("position");
                    String imgUrlLocal = object.getString("thumbPath");
                    String imgUrlStore = object.getString("downloadPath");
                    boolean needPay = (object.getInteger("needPay") == 1);
                    String subGroupName = object.getString("cutoutGroupName");
                    int canPay = object.getInteger("isHot");
                    String bigImgUrl = object.getString("thumbHigh");
                    int width = object.getInteger("width");
                    int height = object.getInteger("height");
                    dbCutoutBackground.bucketId = cutoutBackgroundVersionCode;
                    dbCutoutBackground.albumName = imgUrlStore;
                    dbCutoutBackground.dateTaken = imgUrlLocal;
                    dbCutoutBackground.explicit = (canPay == 1);
                    dbCutoutBackground.favorite = needPay;
                    dbCutoutBackground.genre = subGroupName;
                    dbCutoutBackground.album = bigImgUrl;
                    dbCutoutBackground.year = order;
                    dbCutoutBackground.bitrate = width;
                    dbCutoutBackground.sampleRate = height;
                    modifyCutoutBackgrounds.add(dbCutoutBackground);
                }
            }
        }
        // Group inserts, group updates and background updates run as three separate transactions
        // in that order. A throw inside one skips setTransactionSuccessful, so that batch rolls
        // back, the later batches and all new background inserts are skipped, and false is
        // returned. Batches that already committed stay in the database.
        try {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                downloadDao.cutoutBackgroundGroupInsertionAdapter.insert(appendCutoutBackgroundGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                downloadDao.cutoutBackgroundGroupUpdateAdapter.handleMultiple(modifyCutoutBackgroundGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                downloadDao.cutoutBackgroundUpdateAdapter.handleMultiple(modifyCutoutBackgrounds);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // New backgrounds are inserted one per transaction, and only after all three batches
        // succeeded. A failing row is logged without undoing the others.
        for (AudioModel audioModel : appendCutoutBackgrounds) {
            try {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    downloadDao.cutoutBackgroundInsertionAdapter.insert(audioModel);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed insert, the DAO is queried again. Only when a row with this id is
                // found is insertCutoutBackground called with the same model, and an exception
                // from that call is not caught here.
                if (downloadDao.getCutoutBackground(audioModel.entryId) != null) {
                    downloadDao.insertCutoutBackground(audioModel);
                }
            }
        }
        return true;
    }
}

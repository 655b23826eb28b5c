/*
 * Syncs only the group level of the stickerGroup config into the sticker database, with no
 * per-sticker work. Each group is looked up by id and queued as new, changed (versionCode differs)
 * or deleted; unchanged groups are skipped. New groups are inserted and changed ones updated, then
 * deleted groups are removed in one transaction and the DAO's shared statement runs once per
 * deleted group with that group's title bound. matches returns false from both of its return
 * statements.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;

import media.model.SubtitleModel;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.check.PermissionChecker;

/**
 * 贴纸分类解析
 */
public class StickerGroupConfigFileParserWork extends DownLoadConfigFileWorker implements PermissionChecker {

    public StickerGroupConfigFileParserWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final boolean matches(JSONObject jsonObject, Context context) {
        DownloadDao dao = StickerDatabaseHolder.getInstance(context).getDao();
        if (dao == null) return false;
        RoomDatabase database = dao.database;
        JSONArray array = jsonObject.getJSONArray("stickerGroup");
        if (array == null) return false;
        ArrayList<SubtitleModel> newGroups = new ArrayList<>();
        ArrayList<SubtitleModel> updateGroups = new ArrayList<>();
        ArrayList<SubtitleModel> deletedGroups = new ArrayList<>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JSONObject group = array.getJSONObject(i);
            if (group == null) continue;
            long groupId = group.getLong("id");
            // The lookup runs before the deleted check so a deleted group is queued only when it
            // is already stored.
            SubtitleModel subtitleModel = dao.getStickerGroup(groupId);
            String groupName = group.getString("name");
            String groupVersionCode = group.getString("versionCode");
            // A group with no isDeleted key unboxes a null Boolean and throws.
            boolean isDeleted = group.getBoolean("isDeleted");
            if (isDeleted) {
                if (subtitleModel != null) {
                    deletedGroups.add(subtitleModel);
                }
            } else {
                if (subtitleModel == null) {
                    // Only an exact 1 counts as paid; any other number gives false.
                    boolean needPay = group.getInteger("needPay") == 1; //需要付费True-Yes False-No
                    long position = group.getLong("position");
                    String thumbPath = group.getString("thumbPath");//标题图片地址
                    String storeImg = group.getString("storeImg");//标题在商店图片地址
                    String bgColor = group.getString("bgColor");//标题背景色
                    String enName = group.getString("enName"); // 英文名称
                    int shopPosition = group.getInteger("shopPosition");
                    String displayImg = group.getString("displayImg");//具体内容展示地址
                    String modelImg = group.getString("modelImg");
                    int stickerSize = group.getInteger("stickerSize");//贴纸大小

                    // JSON values land in SubtitleModel slots: enName in encoding, versionCode in
                    // bucketId, needPay in forced, bgColor in format, thumbPath in dateTaken,
                    // storeImg in language, position in delay, shopPosition in trackIndex,
                    // displayImg in author, modelImg in title2 and stickerSize in version; hidden
                    // starts false and offset 1.
                    subtitleModel = new SubtitleModel(groupId, "sticker", groupName);
                    // The shop screens open a group by its groupName column.
                    subtitleModel.displayName = groupName;
                    subtitleModel.encoding = enName;
                    subtitleModel.bucketId = groupVersionCode;
                    subtitleModel.forced = needPay;
                    subtitleModel.format = bgColor;
                    subtitleModel.dateTaken = thumbPath;
                    subtitleModel.language = storeImg;
                    subtitleModel.hidden = false;
                    subtitleModel.offset = 1;
                    subtitleModel.delay = position;
                    subtitleModel.trackIndex = shopPosition;
                    subtitleModel.author = displayImg;
                    subtitleModel.title2 = modelImg;
                    subtitleModel.version = stickerSize;
                    newGroups.add(subtitleModel);
                } else {
                    // TextUtils.equals is null-safe, and any difference in the version string, not
                    // only a higher one, triggers the rewrite.
                    if (!TextUtils.equals(subtitleModel.bucketId, groupVersionCode)) {
                        String storeImg = group.getString("storeImg");
                        String bgColor = group.getString("bgColor");
                        String enName = group.getString("enName");
                        String displayImg = group.getString("displayImg");
                        String modelImg = group.getString("modelImg");
                        int stickerSize = group.getInteger("stickerSize");
                        int shopPosition = group.getInteger("shopPosition");
                        long position = group.getInteger("position");
                        boolean isLocal = group.getBoolean("isLocal");
                        // For a non-local group a changed thumbnail clears hidden: hidden true
                        // with stored a.png and incoming b.png becomes false, the same path keeps
                        // true.
                        if (!isLocal) {
                            String thumbPath = group.getString("thumbPath");
                            if (subtitleModel.hidden && !subtitleModel.dateTaken.equals(thumbPath)) {
                                subtitleModel.hidden = false;
                            }
                            subtitleModel.dateTaken = thumbPath;
                            subtitleModel.offset = 1;
                        } else {
                            // A local group keeps its stored dateTaken and hidden; only offset
                            // becomes 0, and loaded below records isLocal.
                            subtitleModel.offset = 0;
                        }
                        // needPay is not re-read here, so forced keeps its stored value.
                        subtitleModel.title = groupName;
                        subtitleModel.displayName = groupName;
                        subtitleModel.encoding = enName;
                        subtitleModel.bucketId = groupVersionCode;
                        subtitleModel.language = storeImg;
                        subtitleModel.delay = position;
                        subtitleModel.trackIndex = shopPosition;
                        subtitleModel.format = bgColor;
                        subtitleModel.loaded = isLocal;

                        subtitleModel.author = displayImg;
                        subtitleModel.title2 = modelImg;
                        subtitleModel.version = stickerSize;
                        updateGroups.add(subtitleModel);
                    }
                }
            }
        }
        try {
            // Inserts and updates run as separate DAO calls before any deletion.
            dao.insertAll(newGroups);
            dao.updateAll(updateGroups);

            database.assertNotSuspendingTransaction();
            // endTransaction commits only if setTransactionSuccessful was reached; a throw from
            // the delete adapter rolls the batch back and lands in the catch below.
            database.beginTransaction();
            try {
                dao.stickerGroupDeleteAdapter.handleMultiple(deletedGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // run the shared statement once per deleted group, bound to the group's name
            for (SubtitleModel model : deletedGroups) {
                // The bound value is the stored group's title, which may be null.
                String id = model.title;
                database.assertNotSuspendingTransaction();
                SharedSQLiteStatement updateAdapter = dao.sharedStatement;
                // The shared statement is acquired per group and released in the finally below, so
                // it goes back to the DAO even when executeUpdateDelete throws.
                SupportSQLiteStatement statement = updateAdapter.acquire();
                if (id == null) {
                    // SQLite placeholders are 1-based, so index 1 is the statement's first
                    // parameter; a null title binds SQL NULL.
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                // Each deleted group gets its own transaction; a failure stops the loop, while
                // groups already processed stay committed.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    updateAdapter.release(statement);
                }
            }
        } catch (Exception e) {
            // Failures here return false without logging.
            return false;
        }
        return false;
    }

    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }

}

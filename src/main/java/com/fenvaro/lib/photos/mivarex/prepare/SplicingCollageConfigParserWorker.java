/*
 * Reads the splicingGroup array of a downloaded config and syncs it, with each group's nested
 * splicingSticker array, into the sticker database through DownloadDao. Each group and each
 * sticker is looked up by id: unknown ones are built and queued for insert, stored ones whose
 * versionCode string differs are rewritten and queued for update, and matching ones are skipped.
 * After parsing, new groups are inserted, changed groups updated and changed stickers updated,
 * each list in its own transaction; new stickers are then inserted one at a time. matches returns
 * false when the DAO or the array is missing or a batch write throws, and true otherwise.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import media.model.ApkStub;
import media.model.TextModel;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.check.PermissionChecker;

/**
 * 文件说明: 拼图样式 解析
 */
public class SplicingCollageConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {
    public SplicingCollageConfigParserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final boolean matches(JSONObject jsonObject, Context context) {
        // Without a DAO nothing can be compared or written, so the config is reported as not
        // handled.
        DownloadDao dao = StickerDatabaseHolder.getInstance(context).getDao();
        if (dao == null) {
            return false;
        }
        RoomDatabase database = dao.database;
        // A config without this key returns false before any list is built; an empty array passes,
        // writes no rows and ends with true.
        JSONArray jsonArray = jsonObject.getJSONArray("splicingGroup");
        if (jsonArray == null) {
            return false;
        }
        // Four work lists collect every change so that all database writes happen after the JSON
        // has been walked, not while parsing.
        ArrayList<ApkStub> splicingGroups = new ArrayList<>();
        ArrayList<ApkStub> updateSplicingGroups = new ArrayList<>();
        ArrayList<TextModel> splicingStickers = new ArrayList<>();
        ArrayList<TextModel> updateSplicingStickers = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject group = jsonArray.getJSONObject(i);
            // Null elements are skipped, so one bad entry does not stop the rest of the array.
            if (group == null) {
                continue;
            }
            // getInteger returns a boxed Integer that is unboxed here, so a group without an id
            // throws a NullPointerException that this method does not catch; the value is widened
            // to long for the DAO lookup.
            long groupId = group.getInteger("id");
            String groupName = group.getString("name");
            String groupVersionCode = group.getString("versionCode");
            ApkStub splicingGroup = dao.getSplicingGroup(groupId);
            if (splicingGroup == null) {
                // Only an exact 1 counts as paid; 0, 2 or any other number gives false, and a
                // missing key throws on unboxing.
                boolean needPay = group.getInteger("needPay") == 1;
                int position = group.getInteger("position");
                String thumbPath = group.getString("thumbPath"); // 组的缩略图
                String storeImg = group.getString("storeImg");
                String bgColor = group.getString("bgColor");
                String enName = group.getString("enName");
                // JSON values land in ApkStub fields by slot: enName in signature, versionCode in
                // bucketId, needPay in installed, bgColor in versionName, thumbPath in dateTaken,
                // storeImg in packageName and position in minSdk; the update branch below writes
                // the same slots except installed.
                splicingGroup = new ApkStub(groupId, "splicing_cover", groupName);
                splicingGroup.signature = enName;
                splicingGroup.bucketId = groupVersionCode;
                splicingGroup.installed = needPay;
                splicingGroup.versionName = bgColor;
                splicingGroup.dateTaken = thumbPath;
                splicingGroup.packageName = storeImg;
                splicingGroup.hidden = false;
                splicingGroup.versionCode = 1;
                splicingGroup.minSdk = position;
                splicingGroups.add(splicingGroup);
            } else {
                // Any difference in the version string triggers the rewrite, not only a higher
                // one; stored "3" against incoming "2" still updates. This branch leaves
                // installed, the name and hidden as they were stored.
                if (!splicingGroup.bucketId.equals(groupVersionCode)) {
                    int position = group.getInteger("position");
                    String thumbPath = group.getString("thumbPath"); // 组的缩略图
                    String storeImg = group.getString("storeImg");
                    String bgColor = group.getString("bgColor");
                    String enName = group.getString("enName");
                    splicingGroup.signature = enName;
                    splicingGroup.bucketId = groupVersionCode;
                    splicingGroup.dateTaken = thumbPath;
                    splicingGroup.packageName = storeImg;
                    splicingGroup.minSdk = position;
                    splicingGroup.versionCode = 1;
                    splicingGroup.versionName = bgColor;
                    updateSplicingGroups.add(splicingGroup);
                }
            }

            // Stickers are walked for every group, including unchanged ones, so a sticker can be
            // added or updated even when its group's version matched.
            JSONArray stickers = group.getJSONArray("splicingSticker");
            if (stickers == null) {
                continue;
            }
            int size1 = stickers.size();
            for (int j = 0; j < size1; j++) {
                JSONObject sticker = stickers.getJSONObject(j);
                if (sticker == null) {
                    continue;
                }
                long stickerId = sticker.getInteger("id");
                String stickerName = sticker.getString("name");
                String stickerVersionCode = sticker.getString("versionCode");

                // Stickers are looked up by their own id only, independent of which group they
                // appear under.
                TextModel textModel = dao.getSplicingSticker(stickerId);
                if (textModel == null) {
                    int position = sticker.getInteger("position");
                    String thumbPath = sticker.getString("thumbPath");
                    String url = sticker.getString("downloadPath");
                    boolean needPay = sticker.getInteger("needPay") == 1;
                    int isHot = sticker.getInteger("isHot");
                    int isSvg = sticker.getInteger("isSvg");
                    // Slots used: versionCode in bucketId, needPay in markdown, the group's name
                    // in displayName, downloadPath in albumName, thumbPath in dateTaken and
                    // position in characters. Any nonzero isHot sets readOnly, and wrapped is true
                    // only for isSvg 0, so isSvg 1 gives false.
                    textModel = new TextModel(stickerId, "splicing_cover", stickerName);
                    textModel.bucketId = stickerVersionCode;
                    textModel.markdown = needPay;
                    textModel.displayName = groupName;
                    textModel.albumName = url;
                    textModel.dateTaken = thumbPath;
                    textModel.hidden = false;
                    textModel.lines = 1;
                    textModel.characters = position;
                    textModel.readOnly = isHot != 0;
                    textModel.wrapped = isSvg == 0;
                    splicingStickers.add(textModel);
                } else {
                    // displayName is not rewritten here, so an updated sticker keeps the group
                    // name it was created under.
                    if (!textModel.bucketId.equals(stickerVersionCode)) {
                        int position = sticker.getInteger("position");
                        int isHot = sticker.getInteger("isHot");
                        int isSvg = sticker.getInteger("isSvg");
                        String thumbPath = sticker.getString("thumbPath");
                        String url = sticker.getString("downloadPath");
                        boolean needPay = sticker.getInteger("needPay") == 1;
                        textModel.bucketId = stickerVersionCode;
                        textModel.dateTaken = thumbPath;
                        textModel.lines = 1;
                        textModel.albumName = url;
                        textModel.characters = position;
                        textModel.markdown = needPay;
                        textModel.readOnly = isHot != 0;
                        textModel.wrapped = isSvg == 0;
                        updateSplicingStickers.add(textModel);
                    }
                }
            }

        }

        // The three batches share one try but each commits on its own: if the sticker update
        // throws, the group inserts and updates already committed stay, and the method returns
        // false before any new sticker is inserted.
        try {
            database.assertNotSuspendingTransaction();
            // endTransaction in the finally commits only when setTransactionSuccessful was
            // reached; an exception from the adapter skips that call, so the batch rolls back.
            database.beginTransaction();
            try {
                dao.splicingGroupInsertAdapter.insert(splicingGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                dao.splicingGroupUpdateAdapter.handleMultiple(updateSplicingGroups);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                dao.splicingStickerUpdateAdapter.handleMultiple(updateSplicingStickers);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // New stickers get one transaction each so that a failure on one is caught and the loop
        // goes on with the rest.
        for (TextModel sticker : splicingStickers) {
            try {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    dao.splicingStickerInsertAdapter.insert(sticker);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed insert, insertSplicingSticker is called only when a row with that
                // entryId is already stored; otherwise the sticker is left out for this run.
                if (dao.getSplicingSticker(sticker.entryId) != null) {
                    dao.insertSplicingSticker(sticker);
                }
            }
        }

        // true is returned even when some single-sticker inserts failed, since those failures are
        // caught above.
        return true;
    }

    /**
     * The worker serves as its own PermissionChecker, so callers receive this same instance.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }

}

/*
 * Syncs the stickerGroup array of a config, and each group's nested sticker array, into the
 * sticker database, including deletions. Each entry is looked up by id and sorted into new,
 * changed (versionCode differs) or deleted lists; unchanged entries are skipped, and deleting a
 * downloaded sticker also removes its local file. After parsing, new and changed groups are
 * written, deleted groups removed, changed stickers written and deleted stickers removed, all
 * under one catch that returns false. New stickers are then inserted one by one and true is
 * returned.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.io.File;
import java.util.ArrayList;

import media.model.GenericModel;
import media.model.SubtitleModel;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.check.PermissionChecker;

/**
 * 贴纸分类解析
 */
public class StickerConfigFileParserWork extends DownLoadConfigFileWorker implements PermissionChecker {

    public StickerConfigFileParserWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final boolean matches(JSONObject jsonObject, Context context) {
        DownloadDao dao = StickerDatabaseHolder.getInstance(context).getDao();
        if (dao == null) return false;
        RoomDatabase database = dao.database;
        JSONArray array = jsonObject.getJSONArray("stickerGroup");
        if (array == null) return false;
        ArrayList<SubtitleModel> groups = new ArrayList<>();
        ArrayList<SubtitleModel> updateGroups = new ArrayList<>();
        ArrayList<SubtitleModel> deletedGroups = new ArrayList<>();

        ArrayList<GenericModel> genericModels = new ArrayList<>();
        ArrayList<GenericModel> updateStickers = new ArrayList<>();
        ArrayList<GenericModel> deleteStickers = new ArrayList<>();
        int size = array.size();

        for (int i = 0; i < size; i++) {
            JSONObject group = array.getJSONObject(i);
            if (group == null) continue;
            // getLong returns a boxed Long, so a group without an id throws on unboxing, outside
            // the later catch.
            long groupId = group.getLong("id");
            // The lookup runs before the deleted check, and its result is reused by the sticker
            // loop below.
            SubtitleModel subtitleModel = dao.getStickerGroup(groupId);
            String groupName = group.getString("name");
            String groupVersion = group.getString("versionCode");
            // getBoolean returns a Boolean; a group with no isDeleted key unboxes null and throws,
            // so every group needs the key.
            boolean isDeleted = group.getBoolean("isDeleted");
            if (isDeleted) {
                // Deleting a group that was never stored queues nothing, yet its stickers are
                // still processed below.
                if (subtitleModel != null) {
                    deletedGroups.add(subtitleModel);
                }
            } else {
                if (subtitleModel == null) {
                    boolean needPay = group.getInteger("needPay") == 1;
                    long position = group.getLong("position");
                    String thumbPath = group.getString("thumbPath");
                    String storeImg = group.getString("storeImg");
                    String bgColor = group.getString("bgColor");
                    String enName = group.getString("enName");
                    int shopPosition = group.getInteger("shopPosition");

                    // New groups get sourceType 1, the value the update branch uses when isLocal
                    // is false; isLocal itself is not read for a new group.
                    subtitleModel = new SubtitleModel(groupId, "sticker", groupName);
                    subtitleModel.enName = enName;
                    subtitleModel.versionCode = groupVersion;
                    subtitleModel.needPay = needPay;
                    subtitleModel.bgColor = bgColor;
                    subtitleModel.thumbPath = thumbPath;
                    subtitleModel.storeImg = storeImg;
                    subtitleModel.downloaded = false;
                    subtitleModel.sourceType = 1;
                    subtitleModel.position = position;
                    subtitleModel.shopPosition = shopPosition;
                    groups.add(subtitleModel);
                } else {
                    // TextUtils.equals treats two nulls as equal, so a null stored version against
                    // "2" updates, while null against a missing key does not.
                    if (!TextUtils.equals(subtitleModel.versionCode, groupVersion)) {
                        String storeImg = group.getString("storeImg");
                        String bgColor = group.getString("bgColor");
                        String enName = group.getString("enName");
                        int shopPosition = group.getInteger("shopPosition");
                        long position = group.getInteger("position");
                        boolean isLocal = group.getBoolean("isLocal");
                        // For a non-local group the thumbnail is replaced, and downloaded is
                        // cleared if the URL changed: downloaded true with stored a.png and
                        // incoming b.png becomes false, while the same path keeps true.
                        if (!isLocal) {
                            String thumbPath = group.getString("thumbPath");
                            if (subtitleModel.downloaded && !subtitleModel.thumbPath.equals(thumbPath)) {
                                subtitleModel.downloaded = false;
                            }
                            subtitleModel.thumbPath = thumbPath;
                            subtitleModel.sourceType = 1;
                        } else {
                            // A local group keeps its stored thumbPath and downloaded flag; only
                            // sourceType becomes 0.
                            subtitleModel.sourceType = 0;
                        }
                        // needPay is not re-read on this path, so a changed price flag is not
                        // applied to a stored group.
                        subtitleModel.name = groupName;
                        subtitleModel.enName = enName;
                        subtitleModel.versionCode = groupVersion;
                        subtitleModel.storeImg = storeImg;
                        subtitleModel.position = position;
                        subtitleModel.shopPosition = shopPosition;
                        subtitleModel.bgColor = bgColor;
                        subtitleModel.local = isLocal;
                        updateGroups.add(subtitleModel);
                    }
                }
            }

            JSONArray stickers = group.getJSONArray("sticker");
            if (stickers == null) continue;
            int size1 = stickers.size();
            for (int j = 0; j < size1; j++) {
                JSONObject sticker = stickers.getJSONObject(j);
                if (sticker == null) continue;
                // getLongValue yields 0 for a missing id rather than throwing, unlike the group id
                // above.
                long stickerId = sticker.getLongValue("id");
                String stickerName = sticker.getString("name");
                String stickerVersionCode = sticker.getString("versionCode");
                GenericModel genericModel = dao.getSticker(stickerId);
                // Same boxed-Boolean rule as the group: a sticker with no isDeleted key throws on
                // unboxing.
                boolean deleted = sticker.getBoolean("isDeleted");
                if (deleted) {
                    if (genericModel != null) {
                        deleteStickers.add(genericModel);
                        // The file is removed here during parsing, before the database delete
                        // runs, so it is already gone even if that later write fails.
                        if (genericModel.downloaded && genericModel.localPath != null) {
                            File file = new File(genericModel.localPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    if (genericModel == null) {
                        // New stickers start with downloaded false and sourceType 1, and take
                        // groupName from the enclosing JSON group whatever branch that group took.
                        long position = sticker.getLong("position");
                        String thumbPath = sticker.getString("thumbPath");
                        String downloadPath = sticker.getString("downloadPath");
                        boolean isSvg = sticker.getBoolean("isSvg");
                        genericModel = new GenericModel(stickerId, "sticker", stickerName);
                        genericModel.versionCode = stickerVersionCode;
                        genericModel.groupName = groupName;
                        genericModel.downloadPath = downloadPath;
                        genericModel.thumbPath = thumbPath;
                        genericModel.downloaded = false;
                        genericModel.sourceType = 1;
                        genericModel.svg = isSvg;
                        genericModel.position = position;
                        genericModels.add(genericModel);
                    } else {
                        // Like the group check, this path runs only when the versions differ. A
                        // stored sticker with the same versionCode is left unchanged.
                        if (!TextUtils.equals(genericModel.versionCode, stickerVersionCode)) {
                            long position = sticker.getLong("position");
                            boolean isSvg = sticker.getBoolean("isSvg");
                            // subtitleModel is the group as left by the branch above: the stored
                            // row, a freshly built one, or null when a deleted group was never
                            // stored. Download paths are refreshed only when it is non-null and
                            // not local.
                            if (subtitleModel != null && !subtitleModel.local) {
                                String thumbPath = sticker.getString("thumbPath");
                                String downloadPath = sticker.getString("downloadPath");

                                genericModel.thumbPath = thumbPath;
                                genericModel.downloadPath = downloadPath;
                            }
                            // A group whose downloaded flag is false, for example one just reset
                            // by a thumbnail change, clears downloaded on each of its changed
                            // stickers too.
                            if (subtitleModel != null && !subtitleModel.downloaded) {
                                genericModel.downloaded = false;
                            }
                            genericModel.svg = isSvg;
                            genericModel.groupName = groupName;
                            genericModel.versionCode = stickerVersionCode;
                            genericModel.position = position;
                            updateStickers.add(genericModel);
                        }
                    }
                }
            }
        }
        try {
            // Changed groups go through insertStickerGroups, ahead of the deletions.
            dao.insertGroups(groups);
            dao.insertStickerGroups(updateGroups);

            // Deleted groups are passed to cutoutStencilAdapter.f between database calls b and c
            // before it and o after it, with k in the finally so k runs even when f throws.
            database.b();
            database.c();
            try {
                dao.cutoutStencilAdapter.f(deletedGroups);
                database.o();
            } finally {
                database.k();
            }

            // Changed stickers are written through insertStickers before deleted stickers are
            // removed.
            dao.insertStickers(updateStickers);

            // Deleted stickers use the same wrapping of b, c, o and k around
            // cutoutBackgroundAdapter.f.
            database.b();
            database.c();
            try {
                dao.cutoutBackgroundAdapter.f(deleteStickers);
                database.o();
            } finally {
                database.k();
            }

        } catch (Exception e) {
            // Any failure in these writes returns false without logging and skips the new-sticker
            // inserts; calls earlier in the block have already run.
            return false;
        }

        // New stickers are inserted one per wrapped call so a failure on one is caught and the
        // rest still go in.
        for (GenericModel sticker : genericModels) {
            try {
                database.b();
                database.c();
                try {
                    dao.fontInsertAdapter.h(sticker);
                    database.o();
                } finally {
                    database.k();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed insert, insertSticker runs only when a row with that id is
                // already stored; otherwise the sticker is left out this time.
                if (dao.getSticker(sticker.id) != null) {
                    dao.insertSticker(sticker);
                }
            }
        }

        // true is returned even when some single-sticker inserts failed.
        return true;
    }

    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }

}

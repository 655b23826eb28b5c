/*
 * Syncs the "freeGroup" array of a downloaded config JSON into the download database. Groups are
 * stored as ImageStub rows and their nested "freeSticker" items as DocumentModel rows, both tagged
 * "free_background". matches first walks every group and its stickers and looks each id up through
 * the DAO. An unseen id goes to an insert list, a stored row whose versionCode differs goes to an
 * update list, and an unchanged one is skipped. Only after the walk are the lists written: group
 * inserts, group updates and sticker updates each in its own transaction, then sticker inserts one
 * per transaction.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import media.model.DocumentModel;
import media.model.ImageStub;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import app.check.PermissionChecker;

public class FreeCollageConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {

    public FreeCollageConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns false when the DAO is unavailable, when the config has no "freeGroup" array, or when
     * any of the three batched writes throws. Otherwise it returns true, even if single sticker
     * inserts failed. An entry missing "id" or another integer key gives a null Integer that
     * cannot unbox to int, and nothing here catches that exception.
     */
    @Override
    public final boolean matches(JSONObject jsonObject, Context appContext) {
        StickerDatabaseHolder stickerDatabaseHolder = StickerDatabaseHolder.getInstance(appContext);
        DownloadDao downloadDao = stickerDatabaseHolder.getDao();
        if (downloadDao == null)
            return false;
        // One handle to the DAO's database runs every transaction below.
        RoomDatabase __db = downloadDao.database;
        JSONArray freeGroupArray = jsonObject.getJSONArray("freeGroup");
        if (freeGroupArray != null) {
            ArrayList<ImageStub> freeGroupData = new ArrayList<>();
            ArrayList<ImageStub> freeGroupUpdateData = new ArrayList<>();
            ArrayList<DocumentModel> freeStickerData = new ArrayList<>();
            ArrayList<DocumentModel> freeStickerUpdateData = new ArrayList<>();
            int freeGroupCount = freeGroupArray.size();
            for (int i = 0; i < freeGroupCount; i++) {
                JSONObject object = freeGroupArray.getJSONObject(i);
                // Null array entries are skipped and the walk goes on with the next one.
                if (object != null) {
                    int groupId = object.getInteger("id");
                    String groupName = object.getString("name");
                    String versionCode = object.getString("versionCode");
                    // The stored row decides the branch: null means a new group, otherwise its
                    // bucketId holds the versionCode saved last time. For example, stored "3" with
                    // config "4" takes the update branch, while stored "4" with config "4" leaves
                    // the group alone.
                    ImageStub imageStubInfo = downloadDao.getFreeGroup(groupId);
                    if (imageStubInfo == null) {
                        int needPay = object.getInteger("needPay");
                        // Only exactly 1 counts as paid, so 0 and 2 both give false.
                        boolean needPayBoolean = (needPay == 1);
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        String md5 = object.getString("enName");
                        ImageStub imageStub = new ImageStub(groupId, "free_background", groupName);
                        // Config keys land in differently named fields: enName in source,
                        // versionCode in bucketId, bgColor in credit, thumbPath in dateTaken,
                        // storeImg in caption and position in order. New rows also get hidden
                        // false and rank 1.
                        imageStub.source = md5;
                        imageStub.bucketId = versionCode;
                        imageStub.cached = needPayBoolean;
                        imageStub.credit = checkPath;
                        imageStub.dateTaken = thumbPath;
                        imageStub.caption = zipPath;
                        imageStub.hidden = false;
                        imageStub.rank = 1;
                        imageStub.order = position;
                        freeGroupData.add(imageStub);
                    } else if (!imageStubInfo.bucketId.equals(versionCode)) {
                        // The update edits the row just loaded, so fields not set here keep their
                        // stored values; the group name and the paid flag are not refreshed from
                        // the config.
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        imageStubInfo.source = object.getString("enName");
                        imageStubInfo.bucketId = versionCode;
                        imageStubInfo.dateTaken = thumbPath;
                        imageStubInfo.caption = zipPath;
                        imageStubInfo.order = position;
                        imageStubInfo.rank = 1;
                        imageStubInfo.credit = checkPath;
                        freeGroupUpdateData.add(imageStubInfo);
                    }
                    // Stickers are checked for every group, including groups whose version did not
                    // change, so a sticker can be added or updated on its own.
                    JSONArray freeStickerArray = object.getJSONArray("freeSticker");
                    if (freeStickerArray != null) {
                        int freeStickerCount = freeStickerArray.size();
                        for (int j = 0; j < freeStickerCount; j++) {
                            JSONObject stickerObject = freeStickerArray.getJSONObject(j);
                            if (stickerObject != null) {
                                int stickerId = stickerObject.getInteger("id");
                                String stickerName = stickerObject.getString("name");
                                String stickerVersionCode = stickerObject.getString("versionCode");
                                // Stickers follow the same insert, update or skip rule, keyed on
                                // their own id and versionCode.
                                DocumentModel freeSticker = downloadDao.getFreeSticker(stickerId);
                                if (freeSticker == null) {
                                    int position = stickerObject.getInteger("position");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    DocumentModel documentModel = new DocumentModel(stickerId, "free_background", stickerName);
                                    documentModel.bucketId = stickerVersionCode;
                                    documentModel.encrypted = needPayBoolean;
                                    // displayName takes the parent group's name, the only tie from
                                    // a sticker to its group set here.
                                    documentModel.displayName = groupName;
                                    documentModel.albumName = zipPath;
                                    documentModel.dateTaken = thumbPath;
                                    documentModel.hidden = false;
                                    documentModel.pageCount = 1;
                                    documentModel.wordCount = position;
                                    freeStickerData.add(documentModel);
                                } else if (!freeSticker.bucketId.equals(stickerVersionCode)) {
                                    int position = stickerObject.getInteger("position");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    // Unlike the group update, this branch also refreshes the paid
                                    // flag; the sticker name and displayName keep their stored
                                    // values.
                                    freeSticker.bucketId = stickerVersionCode;
                                    freeSticker.dateTaken = thumbPath;
                                    freeSticker.pageCount = 1;
                                    freeSticker.albumName = zipPath;
                                    freeSticker.wordCount = position;
                                    freeSticker.encrypted = needPayBoolean;
                                    freeStickerUpdateData.add(freeSticker);
                                }
                            }
                        }
                    }
                }
            }
            // The three batches commit separately, so a failure in a later one does not undo an
            // earlier commit. Any exception skips the sticker inserts and makes the method return
            // false.
            try {
                // Room's check runs before each beginTransaction on this blocking path.
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.freeGroupInsertAdapter.insert(freeGroupData);
                    // Without this mark, endTransaction in the finally block would roll the write
                    // back.
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.freeGroupUpdateAdapter.handleMultiple(freeGroupUpdateData);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.freeStickerUpdateAdapter.handleMultiple(freeStickerUpdateData);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Each new sticker gets its own transaction, so one failing row neither undoes the
            // others nor stops the loop.
            for (DocumentModel mDocumentStub : freeStickerData) {
                try {
                    __db.assertNotSuspendingTransaction();
                    __db.beginTransaction();
                    try {
                        downloadDao.freeStickerInsertAdapter.insert(mDocumentStub);
                        __db.setTransactionSuccessful();
                    } finally {
                        __db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed insert the sticker is looked up by entryId. insertFreeSticker
                    // is called only when a row with that id is already stored, and its own
                    // exceptions are not caught here.
                    DocumentModel documentModel = downloadDao.getFreeSticker(mDocumentStub.entryId);
                    if (documentModel != null) {
                        downloadDao.insertFreeSticker(mDocumentStub);
                    }
                }
            }
            // Reached even when some single sticker inserts failed.
            return true;
        }
        return false;
    }

    /**
     * The worker itself implements PermissionChecker, so the checker it hands out is this same
     * instance.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }
}

/*
 * Syncs the "posterGroup" array of a downloaded config JSON into the download database. Groups are
 * stored as FolderStub rows and their nested "posterSticker" items as PdfModel rows, both tagged
 * "poster_cover". matches walks every group and its stickers and looks each id up through the DAO.
 * An unseen id is queued for insert, a stored row whose versionCode differs is queued for update,
 * and an unchanged one is skipped. The queues are then written: group inserts, group updates and
 * sticker updates each in one transaction, then sticker inserts singly.
 */
package com.fenvaro.lib.photos.mivarex.prepare;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import media.model.FolderStub;
import media.model.PdfModel;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import app.check.PermissionChecker;

public class PosterCollageConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {

    public PosterCollageConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final boolean matches(JSONObject jsonObject, Context appContext) {
        StickerDatabaseHolder stickerDatabaseHolder = StickerDatabaseHolder.getInstance(appContext);
        DownloadDao downloadDao = stickerDatabaseHolder.getDao();
        if (downloadDao == null)
            return false;
        RoomDatabase __db = downloadDao.database;

        JSONArray freeGroupArray = jsonObject.getJSONArray("posterGroup");
        if (freeGroupArray != null) {
            ArrayList<FolderStub> freeGroupData = new ArrayList<>();
            ArrayList<FolderStub> freeGroupUpdateData = new ArrayList<>();
            ArrayList<PdfModel> freeStickerData = new ArrayList<>();
            ArrayList<PdfModel> freeStickerUpdateData = new ArrayList<>();
            int freeGroupCount = freeGroupArray.size();
            for (int i = 0; i < freeGroupCount; i++) {
                JSONObject object = freeGroupArray.getJSONObject(i);
                // Null entries are skipped and the walk goes on.
                if (object != null) {
                    int groupId = object.getInteger("id");
                    String groupName = object.getString("name");
                    String versionCode = object.getString("versionCode");
                    // A null row means a new group. Otherwise the stored bucketId is compared with
                    // the config versionCode, so stored "5" against config "6" takes the update
                    // branch and equal values change nothing.
                    FolderStub imageStubInfo = downloadDao.getPosterGroup(groupId);
                    if (imageStubInfo == null) {
                        int needPay = object.getInteger("needPay");
                        // needPay must be exactly 1 to count as paid, so 2 gives false.
                        boolean needPayBoolean = (needPay == 1);
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        String md5 = object.getString("enName");
                        FolderStub imageStub = new FolderStub(groupId, "poster_cover", groupName);
                        // Config keys land in renamed fields: enName in icon, needPay in hidden2,
                        // bgColor in parentPath, thumbPath in dateTaken, storeImg in folderName
                        // and position in depth.
                        imageStub.icon = md5;
                        imageStub.bucketId = versionCode;
                        imageStub.hidden2 = needPayBoolean;
                        imageStub.parentPath = checkPath;
                        imageStub.dateTaken = thumbPath;
                        imageStub.folderName = zipPath;
                        imageStub.hidden = false;
                        imageStub.childCount = 1;
                        imageStub.depth = position;
                        freeGroupData.add(imageStub);
                    } else if (!imageStubInfo.bucketId.equals(versionCode)) {
                        // The update edits the loaded row, so the group name and hidden2 keep
                        // their stored values.
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        imageStubInfo.icon = object.getString("enName");
                        imageStubInfo.bucketId = versionCode;
                        imageStubInfo.dateTaken = thumbPath;
                        imageStubInfo.folderName = zipPath;
                        imageStubInfo.depth = position;
                        imageStubInfo.childCount = 1;
                        imageStubInfo.parentPath = checkPath;
                        freeGroupUpdateData.add(imageStubInfo);
                    }
                    // Stickers are checked for every group, including groups whose version did not
                    // change.
                    JSONArray freeStickerArray = object.getJSONArray("posterSticker");
                    if (freeStickerArray != null) {
                        int freeStickerCount = freeStickerArray.size();
                        for (int j = 0; j < freeStickerCount; j++) {
                            JSONObject stickerObject = freeStickerArray.getJSONObject(j);
                            if (stickerObject != null) {
                                int stickerId = stickerObject.getInteger("id");
                                String stickerName = stickerObject.getString("name");
                                String stickerVersionCode = stickerObject.getString("versionCode");
                                // Each sticker is keyed on its own id and versionCode, by the same
                                // insert, update or skip rule.
                                PdfModel freeSticker = downloadDao.getPosterSticker(stickerId);
                                if (freeSticker == null) {
                                    int position = stickerObject.getInteger("position");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    int isHot = stickerObject.getInteger("isHot");
                                    PdfModel documentModel = new PdfModel(stickerId, "poster_cover", stickerName);
                                    documentModel.bucketId = stickerVersionCode;
                                    documentModel.signed = needPayBoolean;
                                    // displayName takes the parent group's name, tying the sticker
                                    // to its group.
                                    documentModel.displayName = groupName;
                                    documentModel.albumName = zipPath;
                                    documentModel.dateTaken = thumbPath;
                                    documentModel.hidden = false;
                                    documentModel.pages = 1;
                                    documentModel.version = position;
                                    // locked is set for any non-zero isHot, so 2 gives true,
                                    // unlike the paid flag, which needs exactly 1.
                                    documentModel.locked = (isHot != 0);
                                    freeStickerData.add(documentModel);
                                } else if (!freeSticker.bucketId.equals(stickerVersionCode)) {
                                    // This update branch refreshes signed and locked as well as
                                    // the paths, while name and displayName keep their stored
                                    // values.
                                    int position = stickerObject.getInteger("position");
                                    int isHot = stickerObject.getInteger("isHot");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    freeSticker.bucketId = stickerVersionCode;
                                    freeSticker.dateTaken = thumbPath;
                                    freeSticker.pages = 1;
                                    freeSticker.albumName = zipPath;
                                    freeSticker.version = position;
                                    freeSticker.signed = needPayBoolean;
                                    freeSticker.locked = (isHot != 0);
                                    freeStickerUpdateData.add(freeSticker);
                                }
                            }
                        }
                    }
                }
            }
            // The three batches commit separately, so a later failure does not undo an earlier
            // commit. Any exception skips the sticker inserts and returns false.
            try {
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.posterGroupInsertAdapter.insert(freeGroupData);
                    // Without this mark, endTransaction in finally would roll the write back.
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.posterGroupUpdateAdapter.handleMultiple(freeGroupUpdateData);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    downloadDao.posterStickerUpdateAdapter.handleMultiple(freeStickerUpdateData);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Each new sticker gets its own transaction, so one failing row does not undo the rest
            // or stop the loop.
            for (PdfModel mDocumentStub : freeStickerData) {
                try {
                    __db.assertNotSuspendingTransaction();
                    __db.beginTransaction();
                    try {
                        downloadDao.posterStickerInsertAdapter.insert(mDocumentStub);
                        __db.setTransactionSuccessful();
                    } finally {
                        __db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed insert the sticker is looked up by entryId.
                    // insertPosterSticker runs only when a row with that id is already stored, and
                    // its exceptions are not caught.
                    PdfModel documentModel = downloadDao.getPosterSticker(mDocumentStub.entryId);
                    if (documentModel != null) {
                        downloadDao.insertPosterSticker(mDocumentStub);
                    }
                }
            }
            // True is returned even when some single sticker inserts failed.
            return true;
        }
        return false;
    }

    /**
     * The worker implements PermissionChecker itself and hands out this same instance.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }
}

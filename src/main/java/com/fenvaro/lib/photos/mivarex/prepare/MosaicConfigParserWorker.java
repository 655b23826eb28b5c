/*
 * Syncs the "mosaicGroup" array of a downloaded config JSON into the download database. Groups are
 * stored as PlaylistStub rows and their nested "mosaic" items as ArchiveModel rows, both tagged
 * "mosaic". Unlike the items, which are fetched through the DAO, each stored group is loaded here
 * by a hand-written Room query on the MosaicGroup table with manual cursor mapping. Each entry is
 * compared by id and versionCode to choose insert, update or skip. The collected lists are written
 * after the walk: group inserts, group updates and item updates in turn, then item inserts one per
 * transaction.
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

import media.model.ArchiveModel;
import media.model.PlaylistStub;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;

import app.check.PermissionChecker;

public class MosaicConfigParserWorker extends DownLoadConfigFileWorker implements PermissionChecker {
    public MosaicConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final boolean matches(JSONObject jsonObject, Context appContext) {
        StickerDatabaseHolder stickerDatabaseHolder = StickerDatabaseHolder.getInstance(appContext);
        DownloadDao downloadDao = stickerDatabaseHolder.getDao();
        if (downloadDao == null)
            return false;
        JSONArray stickerArray = jsonObject.getJSONArray("mosaicGroup");
        if (stickerArray != null) {
            ArrayList<PlaylistStub> groupData = new ArrayList<>();
            ArrayList<PlaylistStub> groupUpdateData = new ArrayList<>();
            ArrayList<ArchiveModel> stickerData = new ArrayList<>();
            ArrayList<ArchiveModel> stickerUpdateData = new ArrayList<>();
            // The same database handle serves the per-group lookups during the walk and every
            // write after it.
            RoomDatabase _db = downloadDao.database;
            int count = stickerArray.size();
            for (int i = 0; i < count; i++) {
                JSONObject object = stickerArray.getJSONObject(i);
                if (object != null) {
                    int stickerId = object.getInteger("id");
                    String stickerName = object.getString("name");
                    String versionCode = object.getString("versionCode");
                    // A fresh statement is built for each group. RoomSQLiteQuery.acquire takes it
                    // from Room's shared pool sized for one argument, so it must be released once
                    // the cursor is done.
                    String _sql = "SELECT * FROM MosaicGroup WHERE id = ?";
                    final int _argCount = 1;
                    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
                    int _argIndex = 1;
                    // Bind indexes start at 1, so index 1 fills the single placeholder with the
                    // group id.
                    _statement.bindLong(_argIndex, stickerId);
                    _db.assertNotSuspendingTransaction();
                    // The query runs synchronously on the calling thread; passing false leaves the
                    // cursor uncopied.
                    Cursor _cursor = DBUtil.query(_db, _statement, false);
                    final PlaylistStub _result;
                    try {
                        // Every column index is resolved by name before any row is read.
                        // getColumnIndexOrThrow throws if the table lacks one of these columns,
                        // and nothing in this method catches that.
                        final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
                        final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                        final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
                        final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                        final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                        final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                        final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                        final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                        final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                        // Only the first row is mapped; an empty result leaves _result null, which
                        // marks the group as new below.
                        if (_cursor.moveToFirst()) {
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpFileName;
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                            final String _tmpDownloadType;
                            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                            // The constructor takes id, downloadType and fileName, and the other
                            // columns fill renamed fields. For example, storeImg goes to name,
                            // bgColor to owner, enName to url, position to order and versionCode
                            // to bucketId.
                            _result = new PlaylistStub(_tmpId, _tmpDownloadType, _tmpFileName);
                            _result.name = _cursor.getString(_cursorIndexOfStoreImg);
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                            // Integer columns become booleans by != 0, so a stored needPay of 2
                            // reads as true here, while the config parse below treats only 1 as
                            // paid.
                            _result.cached = _tmp != 0;
                            // rank is read from the mosaicType column.
                            _result.rank = _cursor.getInt(_cursorIndexOfMosaicType);
                            _result.order = _cursor.getInt(_cursorIndexOfPosition);
                            _result.owner = _cursor.getString(_cursorIndexOfBgColor);
                            _result.url = _cursor.getString(_cursorIndexOfEnName);
                            _result.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
                            _result.hidden = _tmp_1 != 0;
                            _result.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                            _result.displayName = _cursor.getString(_cursorIndexOfGroupName);
                            _result.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                            _result.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                        } else {
                            _result = null;
                        }
                    } finally {
                        // Closing the cursor and releasing the statement in finally returns the
                        // statement to the pool even when a column lookup throws.
                        _cursor.close();
                        _statement.release();
                    }
                    PlaylistStub posterStickerInfo = _result;
                    // A null result means a new group. Otherwise the stored bucketId is compared
                    // with the config versionCode: stored "2" and config "3" takes the update
                    // branch, while equal values leave the group as it is.
                    if (posterStickerInfo == null) {
                        int needPay = object.getInteger("needPay");
                        boolean needPayBoolean = (needPay == 1);
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        String md5 = object.getString("enName");
                        // New groups get hidden false and rank 1, with position stored in order,
                        // bgColor in owner, storeImg in name and enName in url.
                        PlaylistStub stickerInfo = new PlaylistStub(stickerId, "mosaic", stickerName);
                        stickerInfo.url = md5;
                        stickerInfo.bucketId = versionCode;
                        stickerInfo.cached = needPayBoolean;
                        stickerInfo.owner = checkPath;
                        stickerInfo.dateTaken = thumbPath;
                        stickerInfo.name = zipPath;
                        stickerInfo.hidden = false;
                        stickerInfo.rank = 1;
                        stickerInfo.order = position;
                        groupData.add(stickerInfo);
                    } else if (!posterStickerInfo.bucketId.equals(versionCode)) {
                        // The update edits the loaded row, so the group name and the paid flag
                        // keep their stored values while only the fields set here take config
                        // values.
                        int position = object.getInteger("position");
                        String thumbPath = object.getString("thumbPath");
                        String zipPath = object.getString("storeImg");
                        String checkPath = object.getString("bgColor");
                        posterStickerInfo.url = object.getString("enName");
                        posterStickerInfo.bucketId = versionCode;
                        posterStickerInfo.dateTaken = thumbPath;
                        posterStickerInfo.name = zipPath;
                        posterStickerInfo.order = position;
                        posterStickerInfo.rank = 1;
                        posterStickerInfo.owner = checkPath;
                        groupUpdateData.add(posterStickerInfo);
                    }
                    // Items are checked for every group, even one whose version is unchanged, so
                    // an item can change on its own.
                    JSONArray freeStickerArray = object.getJSONArray("mosaic");
                    if (freeStickerArray != null) {
                        int freeStickerCount = freeStickerArray.size();
                        for (int j = 0; j < freeStickerCount; j++) {
                            JSONObject stickerObject = freeStickerArray.getJSONObject(j);
                            if (stickerObject != null) {
                                int id = stickerObject.getInteger("id");
                                String name = stickerObject.getString("name");
                                String versionCode1 = stickerObject.getString("versionCode");
                                // Items are loaded through the DAO by their own id and compared on
                                // versionCode1.
                                ArchiveModel freeSticker = downloadDao.getMosaic(id);
                                if (freeSticker == null) {
                                    int position = stickerObject.getInteger("position");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    // isHot sets split only when it equals exactly 1, so 2 gives
                                    // false. mosaicHeightThumb is stored in method.
                                    int isHot = stickerObject.getInteger("isHot");
                                    String mosaicHeightThumb = stickerObject.getString("mosaicHeightThumb");
                                    ArchiveModel documentModel = new ArchiveModel(id, "mosaic", name);
                                    documentModel.bucketId = versionCode1;
                                    documentModel.passwordProtected = needPayBoolean;
                                    // stickerName holds the parent group's name here, so
                                    // displayName ties each item to its group.
                                    documentModel.displayName = stickerName;
                                    documentModel.albumName = zipPath;
                                    documentModel.dateTaken = thumbPath;
                                    documentModel.hidden = false;
                                    // New items get entryCount 1 and hidden false, and position is
                                    // stored in fileCount.
                                    documentModel.entryCount = 1;
                                    documentModel.fileCount = position;
                                    documentModel.method = mosaicHeightThumb;
                                    documentModel.split = (isHot == 1);
                                    stickerData.add(documentModel);
                                } else if (!freeSticker.bucketId.equals(versionCode1)) {
                                    // Unlike the group update, the item update refreshes the paid
                                    // flag, split and method, while the name and displayName stay
                                    // as stored.
                                    int position = stickerObject.getInteger("position");
                                    String thumbPath = stickerObject.getString("thumbPath");
                                    String zipPath = stickerObject.getString("downloadPath");
                                    int needPay = stickerObject.getInteger("needPay");
                                    boolean needPayBoolean = (needPay == 1);
                                    int isHot = stickerObject.getInteger("isHot");
                                    String mosaicHeightThumb = stickerObject.getString("mosaicHeightThumb");
                                    freeSticker.bucketId = versionCode1;
                                    freeSticker.dateTaken = thumbPath;
                                    freeSticker.albumName = zipPath;
                                    freeSticker.fileCount = position;
                                    freeSticker.passwordProtected = needPayBoolean;
                                    freeSticker.split = (isHot == 1);
                                    freeSticker.method = mosaicHeightThumb;
                                    stickerUpdateData.add(freeSticker);
                                }
                            }
                        }
                    }
                }
            }
            // The three batches commit separately, so a later failure does not roll back an
            // earlier commit. Any exception skips the item inserts and returns false.
            try {
                // Room's check runs before each blocking beginTransaction.
                _db.assertNotSuspendingTransaction();
                _db.beginTransaction();
                try {
                    downloadDao.mosaicGroupInsertAdapter.insert(groupData);
                    // Without this mark, endTransaction in the finally block would roll the batch
                    // back.
                    _db.setTransactionSuccessful();
                } finally {
                    _db.endTransaction();
                }
                _db.assertNotSuspendingTransaction();
                _db.beginTransaction();
                try {
                    downloadDao.mosaicGroupUpdateAdapter.handleMultiple(groupUpdateData);
                    _db.setTransactionSuccessful();
                } finally {
                    _db.endTransaction();
                }
                _db.assertNotSuspendingTransaction();
                _db.beginTransaction();
                try {
                    downloadDao.mosaicUpdateAdapter.handleMultiple(stickerUpdateData);
                    _db.setTransactionSuccessful();
                } finally {
                    _db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // New items are inserted one per transaction, so a failing row does not undo the
            // others or stop the loop.
            for (ArchiveModel documentModel : stickerData) {
                try {
                    _db.assertNotSuspendingTransaction();
                    _db.beginTransaction();
                    try {
                        downloadDao.mosaicInsertAdapter.insert(documentModel);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed insert the item is looked up by entryId. insertMosaic is
                    // called only when a row with that id is already stored, and its exceptions
                    // are not caught here.
                    ArchiveModel posterStickerDetailInfo = downloadDao.getMosaic(documentModel.entryId);
                    if (posterStickerDetailInfo != null) {
                        downloadDao.insertMosaic(documentModel);
                    }
                }
            }
            // True is returned even if some single item inserts failed.
            return true;
        }
        return false;
    }

    /**
     * The class implements PermissionChecker itself, so the checker returned is this worker.
     */
    @Override
    public final PermissionChecker getUpdateChecker() {
        return this;
    }
}

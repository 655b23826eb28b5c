package app.download.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlinx.coroutines.e0_2;

import okio.r_2;

import media.model.AudioModel;
import media.model.FreeMaterial;
import media.model.Mosaic;
import media.model.NamedPath;
import media.model.OptionFragment;
import media.model.Sticker;
import media.model.StickerGroup;
import media.model.VideoModel;

/**
 * Runs one Room query of the {@link DownloadDao} and maps the resulting rows to material items.
 * Which query and which item type is chosen by {@link #type}.
 */
public final class MaterialQueryCallable implements Callable<Object> {
    /**
     * Selects both the query shape and the result type in call(). Values 0 to 13 have their own
     * branches; any other value, negative ones included, reads a list of Mosaic rows.
     */
    public final int type;

    public final DownloadDao dao;

    public final RoomSQLiteQuery query;

    /**
     * The query is stored, not run. Every call() runs it again against dao.__db, so one instance
     * can be called more than once until finalize() runs.
     */
    public MaterialQueryCallable(DownloadDao dao, RoomSQLiteQuery query, int type) {
        this.type = type;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns null only for the single-row types (0, 1, 7, 10) when the query yields no row. The
     * list types return an empty list on no rows, never null.
     */
    @Override
    public final Object call() {
        // Types 0 and 1 share one mapping, and so do 2 to 6 and 8. Giving two values the same
        // branch keeps them apart only through their queries, not through the code here.
        switch (type) {
        case 0:
            return queryFirst();
        case 1:
            return queryFirst();
        case 2:
            return queryList();
        case 3:
            return queryList();
        case 4:
            return queryList();
        case 5:
            return queryList();
        case 6:
            return queryList();
        case 7: {
            RoomSQLiteQuery query = this.query;
            NamedPath result;
            // The third argument is false for every read in this class. Keep that the same when
            // adding a branch, so all reads behave alike.
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                // Column indexes are resolved once, before any row is read. That way a single
                // lookup serves every column, whatever column order the query uses.
                int _cursorIndexOfPosterType = e0_2.l(_cursor, "posterType");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
                int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
                int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                // Only the first row is mapped. Any further rows the query returns are ignored, so
                // the query itself must pick which row comes first.
                if (_cursor.moveToFirst()) {
                    long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    NamedPath _result;
                    // id, downloadType and fileName go through the constructor; every other column
                    // is assigned afterwards. A new required field would have to join this
                    // constructor call in each branch that builds this type.
                    _result = new NamedPath(_tmpId, _tmpDownloadType, _tmpFileName);
                    _result.posterType = _cursor.getInt(_cursorIndexOfPosterType);
                    _result.position = _cursor.getInt(_cursorIndexOfPosition);
                    // Integer flag columns map to true for any non-zero value. For example, 2
                    // reads as true and 0 as false.
                    _result.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _result.progress = _cursor.getInt(_cursorIndexOfProgress);
                    _result.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                    _result.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    _result.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _result.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    result = _result;
                } else {
                    result = null;
                }
            } finally {
                // Closing in finally releases the cursor even when a column read throws. The
                // exception still reaches the caller, and result is then never returned.
                _cursor.close();
            }
            return result;
        }
        case 8:
            return queryList();
        case 9:
            return loadSplicingList();
        // Same single-row shape as type 7, plus the isSvg column, mapped to OptionFragment.
        case 10: {
            RoomSQLiteQuery query = this.query;
            OptionFragment result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfSplicingType = e0_2.l(_cursor, "splicingType");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
                int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
                int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
                int _cursorIndexOfIsSvg = e0_2.l(_cursor, "isSvg");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                if (_cursor.moveToFirst()) {
                    long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    OptionFragment _result;
                    _result = new OptionFragment(_tmpId, _tmpDownloadType, _tmpFileName);
                    _result.splicingType = _cursor.getInt(_cursorIndexOfSplicingType);
                    _result.position = _cursor.getInt(_cursorIndexOfPosition);
                    _result.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _result.progress = _cursor.getInt(_cursorIndexOfProgress);
                    _result.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                    _result.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    _result.isSvg = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
                    _result.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _result.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    result = _result;
                } else {
                    result = null;
                }
            } finally {
                _cursor.close();
            }
            return result;
        }
        // Types 11 to 13 and the default branch go straight to their loaders, the same ones
        // queryList reaches for those values.
        case 11:
            return loadCutoutBackgroundList();
        case 12:
            return loadCutoutStencilList();
        case 13:
            return loadCutoutStencilRows();
        default:
            return loadMosaicList();
        }
    }

    /**
     * Called from call() only for types 2 to 6 and 8. Types 0, 1, 7 and 10 have no branch here and
     * would fall through to the Mosaic loader.
     */
    public final ArrayList queryList() {
        RoomSQLiteQuery query = this.query;
        switch (type) {
        case 2: {
            ArrayList<Sticker> result;
            // The cursor is opened fresh on each call, so two calls see the database as it stands
            // at each call.
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfType = e0_2.l(_cursor, "type");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfLastClickTime = e0_2.l(_cursor, "lastClickTime");
                int _cursorIndexOfClickCount = e0_2.l(_cursor, "clickCount");
                int _cursorIndexOfIsSvg = e0_2.l(_cursor, "isSvg");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                // The list is sized from the row count up front. With zero rows it stays empty and
                // is still returned.
                ArrayList<Sticker> _result = new ArrayList<Sticker>(_cursor.getCount());
                // moveToNext starts before the first row, so the loop visits every row exactly
                // once, in the order the query returns them.
                while (_cursor.moveToNext()) {
                    final Sticker _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new Sticker(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.type = _cursor.getInt(_cursorIndexOfType);
                    // Here position is read as a long. The NamedPath, FreeMaterial, OptionFragment
                    // and Mosaic branches read it as an int, so any change to the column's range
                    // must take both readings into account.
                    _item.position = _cursor.getLong(_cursorIndexOfPosition);
                    _item.lastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
                    _item.clickCount = _cursor.getLong(_cursorIndexOfClickCount);
                    _item.isSvg = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        // Cases 3 and 4 map the same columns into StickerGroup the same way. Only the query passed
        // in tells them apart.
        case 3: {
            ArrayList<StickerGroup> result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfStoreImg = e0_2.l(_cursor, "storeImg");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfType = e0_2.l(_cursor, "type");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfBgColor = e0_2.l(_cursor, "bgColor");
                int _cursorIndexOfEnName = e0_2.l(_cursor, "enName");
                int _cursorIndexOfDownloadTime = e0_2.l(_cursor, "downloadTime");
                int _cursorIndexOfShopPosition = e0_2.l(_cursor, "shopPosition");
                int _cursorIndexOfDisplayImg = e0_2.l(_cursor, "displayImg");
                int _cursorIndexOfModelImg = e0_2.l(_cursor, "modelImg");
                int _cursorIndexOfStickerSize = e0_2.l(_cursor, "stickerSize");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                ArrayList<StickerGroup> _result = new ArrayList<StickerGroup>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StickerGroup _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new StickerGroup(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.storeImg = _cursor.getString(_cursorIndexOfStoreImg);
                    _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.type = _cursor.getInt(_cursorIndexOfType);
                    _item.position = _cursor.getLong(_cursorIndexOfPosition);
                    _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
                    _item.enName = _cursor.getString(_cursorIndexOfEnName);
                    // downloadTime is read as a long, so values beyond the int range survive.
                    _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                    _item.shopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                    _item.displayImg = _cursor.getString(_cursorIndexOfDisplayImg);
                    _item.modelImg = _cursor.getString(_cursorIndexOfModelImg);
                    _item.stickerSize = _cursor.getInt(_cursorIndexOfStickerSize);
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        case 4: {
            ArrayList<StickerGroup> result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfStoreImg = e0_2.l(_cursor, "storeImg");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfType = e0_2.l(_cursor, "type");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfBgColor = e0_2.l(_cursor, "bgColor");
                int _cursorIndexOfEnName = e0_2.l(_cursor, "enName");
                int _cursorIndexOfDownloadTime = e0_2.l(_cursor, "downloadTime");
                int _cursorIndexOfShopPosition = e0_2.l(_cursor, "shopPosition");
                int _cursorIndexOfDisplayImg = e0_2.l(_cursor, "displayImg");
                int _cursorIndexOfModelImg = e0_2.l(_cursor, "modelImg");
                int _cursorIndexOfStickerSize = e0_2.l(_cursor, "stickerSize");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                ArrayList<StickerGroup> _result = new ArrayList<StickerGroup>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StickerGroup _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new StickerGroup(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.storeImg = _cursor.getString(_cursorIndexOfStoreImg);
                    _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.type = _cursor.getInt(_cursorIndexOfType);
                    _item.position = _cursor.getLong(_cursorIndexOfPosition);
                    _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
                    _item.enName = _cursor.getString(_cursorIndexOfEnName);
                    _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                    _item.shopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                    _item.displayImg = _cursor.getString(_cursorIndexOfDisplayImg);
                    _item.modelImg = _cursor.getString(_cursorIndexOfModelImg);
                    _item.stickerSize = _cursor.getInt(_cursorIndexOfStickerSize);
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        // FreeMaterial rows carry freeType in place of posterType or splicingType. The remaining
        // columns match the NamedPath mapping.
        case 5: {
            ArrayList<FreeMaterial> result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfFreeType = e0_2.l(_cursor, "freeType");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
                int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
                int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                ArrayList<FreeMaterial> _result = new ArrayList<FreeMaterial>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final FreeMaterial _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new FreeMaterial(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.freeType = _cursor.getInt(_cursorIndexOfFreeType);
                    _item.position = _cursor.getInt(_cursorIndexOfPosition);
                    _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                    _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        // Cases 6 and 8 are identical mappings into NamedPath lists.
        case 6: {
            ArrayList<NamedPath> result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfPosterType = e0_2.l(_cursor, "posterType");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
                int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
                int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                ArrayList<NamedPath> _result = new ArrayList<NamedPath>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final NamedPath _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new NamedPath(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.posterType = _cursor.getInt(_cursorIndexOfPosterType);
                    _item.position = _cursor.getInt(_cursorIndexOfPosition);
                    _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                    _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        case 8: {
            ArrayList<NamedPath> result;
            Cursor _cursor = r_2.A(dao.__db, query, false);
            try {
                int _cursorIndexOfPosterType = e0_2.l(_cursor, "posterType");
                int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
                int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
                int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
                int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
                int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
                int _cursorIndexOfId = e0_2.l(_cursor, "id");
                int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
                int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
                int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
                ArrayList<NamedPath> _result = new ArrayList<NamedPath>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final NamedPath _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new NamedPath(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.posterType = _cursor.getInt(_cursorIndexOfPosterType);
                    _item.position = _cursor.getInt(_cursorIndexOfPosition);
                    _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                    _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        case 9:
            return loadSplicingList();
        case 11:
            return loadCutoutBackgroundList();
        case 12:
            return loadCutoutStencilList();
        case 13:
            return loadCutoutStencilRows();
        default:
            return loadMosaicList();
        }
    }

    /**
     * Serves types 0 and 1. It returns the first matching StickerGroup, or null when no row
     * matches. It reads the same columns as the StickerGroup list branches.
     */
    public final StickerGroup queryFirst() {
        RoomSQLiteQuery query = this.query;
        StickerGroup result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfStoreImg = e0_2.l(_cursor, "storeImg");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfType = e0_2.l(_cursor, "type");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfBgColor = e0_2.l(_cursor, "bgColor");
            int _cursorIndexOfEnName = e0_2.l(_cursor, "enName");
            int _cursorIndexOfDownloadTime = e0_2.l(_cursor, "downloadTime");
            int _cursorIndexOfShopPosition = e0_2.l(_cursor, "shopPosition");
            int _cursorIndexOfDisplayImg = e0_2.l(_cursor, "displayImg");
            int _cursorIndexOfModelImg = e0_2.l(_cursor, "modelImg");
            int _cursorIndexOfStickerSize = e0_2.l(_cursor, "stickerSize");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                StickerGroup _result;
                _result = new StickerGroup(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.storeImg = _cursor.getString(_cursorIndexOfStoreImg);
                _result.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.position = _cursor.getLong(_cursorIndexOfPosition);
                _result.bgColor = _cursor.getString(_cursorIndexOfBgColor);
                _result.enName = _cursor.getString(_cursorIndexOfEnName);
                _result.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.shopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.displayImg = _cursor.getString(_cursorIndexOfDisplayImg);
                _result.modelImg = _cursor.getString(_cursorIndexOfModelImg);
                _result.stickerSize = _cursor.getInt(_cursorIndexOfStickerSize);
                _result.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                result = _result;
            } else {
                result = null;
            }
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 9. It is the list form of the type 10 single-row read into OptionFragment.
     */
    private ArrayList<OptionFragment> loadSplicingList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<OptionFragment> result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfSplicingType = e0_2.l(_cursor, "splicingType");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
            int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
            int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
            int _cursorIndexOfIsSvg = e0_2.l(_cursor, "isSvg");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            ArrayList<OptionFragment> _result = new ArrayList<OptionFragment>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OptionFragment _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new OptionFragment(_tmpId, _tmpDownloadType, _tmpFileName);
                _item.splicingType = _cursor.getInt(_cursorIndexOfSplicingType);
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.isSvg = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
                _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Reached for every type value without a branch of its own. Because of that, an unknown type
     * produces a Mosaic list rather than an error.
     */
    private ArrayList<Mosaic> loadMosaicList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<Mosaic> result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfMosaicType = e0_2.l(_cursor, "mosaicType");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
            int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
            int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
            int _cursorIndexOfMosaicHeightThumb = e0_2.l(_cursor, "mosaicHeightThumb");
            int _cursorIndexOfMosaicId = e0_2.l(_cursor, "mosaicId");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            ArrayList<Mosaic> _result = new ArrayList<Mosaic>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Mosaic _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new Mosaic(_tmpId, _tmpDownloadType, _tmpFileName);
                _item.mosaicType = _cursor.getInt(_cursorIndexOfMosaicType);
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                _item.needPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.isHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.mosaicHeightThumb = _cursor.getString(_cursorIndexOfMosaicHeightThumb);
                // mosaicId is a separate column from id; id is the one passed to the constructor.
                _item.mosaicId = _cursor.getInt(_cursorIndexOfMosaicId);
                _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _item.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 11. Each column is copied into the AudioModel field assigned on its line. The
     * column names and the field names differ, so rely on the lines themselves to know which
     * column feeds which field.
     */
    private ArrayList<AudioModel> loadCutoutBackgroundList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<AudioModel> result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfCutoutBackgroundType = e0_2.l(_cursor, "cutoutBackgroundType");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
            int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
            int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = e0_2.l(_cursor, "cutoutGroupName");
            int _cursorIndexOfThumbHigh = e0_2.l(_cursor, "thumbHigh");
            int _cursorIndexOfWidth = e0_2.l(_cursor, "width");
            int _cursorIndexOfHeight = e0_2.l(_cursor, "height");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            ArrayList<AudioModel> _result = new ArrayList<AudioModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AudioModel _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new AudioModel(_tmpId, _tmpDownloadType, _tmpFileName);
                // Columns are read by the indexes resolved above, so reordering these assignments
                // does not change which column feeds which field.
                _item.trackNumber = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
                _item.year = _cursor.getInt(_cursorIndexOfPosition);
                _item.favorite = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.playCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.skipCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.explicit = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.genre = _cursor.getString(_cursorIndexOfCutoutGroupName);
                _item.album = _cursor.getString(_cursorIndexOfThumbHigh);
                _item.bitrate = _cursor.getInt(_cursorIndexOfWidth);
                _item.sampleRate = _cursor.getInt(_cursorIndexOfHeight);
                _item.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                _item.displayName = _cursor.getString(_cursorIndexOfGroupName);
                _item.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                _item.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 12. It reads the full set of cutout columns into VideoModel, each column going
     * to the field named on its line.
     */
    private ArrayList<VideoModel> loadCutoutStencilList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<VideoModel> result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfCutoutStencilType = e0_2.l(_cursor, "cutoutStencilType");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
            int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
            int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = e0_2.l(_cursor, "cutoutGroupName");
            int _cursorIndexOfCutoutThumbPath = e0_2.l(_cursor, "cutoutThumbPath");
            int _cursorIndexOfCutoutThumbHigh = e0_2.l(_cursor, "cutoutThumbHigh");
            int _cursorIndexOfCutoutCoverPath = e0_2.l(_cursor, "cutoutCoverPath");
            int _cursorIndexOfCutoutBackgroundPath = e0_2.l(_cursor, "cutoutBackgroundPath");
            int _cursorIndexOfCutoutX = e0_2.l(_cursor, "cutoutX");
            int _cursorIndexOfCutoutY = e0_2.l(_cursor, "cutoutY");
            int _cursorIndexOfIsCutoutTransparent = e0_2.l(_cursor, "isCutoutTransparent");
            int _cursorIndexOfIsBackgroundColor = e0_2.l(_cursor, "isBackgroundColor");
            int _cursorIndexOfCutoutBackgroundColor = e0_2.l(_cursor, "cutoutBackgroundColor");
            int _cursorIndexOfCutoutWidth = e0_2.l(_cursor, "cutoutWidth");
            int _cursorIndexOfCutoutHeight = e0_2.l(_cursor, "cutoutHeight");
            int _cursorIndexOfCutoutScale = e0_2.l(_cursor, "cutoutScale");
            int _cursorIndexOfCutoutFilterName = e0_2.l(_cursor, "cutoutFilterName");
            int _cursorIndexOfCutoutStrokePosition = e0_2.l(_cursor, "cutoutStrokePosition");
            int _cursorIndexOfCutoutCoverLocalPath = e0_2.l(_cursor, "cutoutCoverLocalPath");
            int _cursorIndexOfCutoutBackgroundLocalPath = e0_2.l(_cursor, "cutoutBackgroundLocalPath");
            int _cursorIndexOfCutoutCoverName = e0_2.l(_cursor, "cutoutCoverName");
            int _cursorIndexOfCutoutBackgroundName = e0_2.l(_cursor, "cutoutBackgroundName");
            int _cursorIndexOfCutoutThumbName = e0_2.l(_cursor, "cutoutThumbName");
            int _cursorIndexOfCutoutThumbLocalPath = e0_2.l(_cursor, "cutoutThumbLocalPath");
            int _cursorIndexOfIsCutoutCenter = e0_2.l(_cursor, "isCutoutCenter");
            int _cursorIndexOfCutoutStrokeColorPosition = e0_2.l(_cursor, "cutoutStrokeColorPosition");
            int _cursorIndexOfCutoutStrokeColor = e0_2.l(_cursor, "cutoutStrokeColor");
            int _cursorIndexOfCutoutRotate = e0_2.l(_cursor, "cutoutRotate");
            int _cursorIndexOfIsCutoutShow = e0_2.l(_cursor, "isCutoutShow");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            ArrayList<VideoModel> _result = new ArrayList<VideoModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoModel _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new VideoModel(_tmpId, _tmpDownloadType, _tmpFileName);
                _item.width = _cursor.getInt(_cursorIndexOfCutoutStencilType);
                _item.height = _cursor.getInt(_cursorIndexOfPosition);
                _item.hdr = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.drm = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.codec = _cursor.getString(_cursorIndexOfCutoutGroupName);
                _item.container = _cursor.getString(_cursorIndexOfCutoutThumbPath);
                _item.resolution = _cursor.getString(_cursorIndexOfCutoutThumbHigh);
                _item.frameRate = _cursor.getString(_cursorIndexOfCutoutCoverPath);
                // cutoutBackgroundPath is the one cutout column here whose field has the same
                // name.
                _item.cutoutBackgroundPath = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
                _item.rotation = _cursor.getInt(_cursorIndexOfCutoutX);
                _item.duration = _cursor.getInt(_cursorIndexOfCutoutY);
                _item.hasAudio = _cursor.getInt(_cursorIndexOfIsCutoutTransparent) != 0;
                _item.hasSubtitle = _cursor.getInt(_cursorIndexOfIsBackgroundColor) != 0;
                _item.language = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
                _item.audioChannels = _cursor.getInt(_cursorIndexOfCutoutWidth);
                _item.audioBitrate = _cursor.getInt(_cursorIndexOfCutoutHeight);
                _item.videoBitrate = _cursor.getInt(_cursorIndexOfCutoutScale);
                _item.profile = _cursor.getString(_cursorIndexOfCutoutFilterName);
                _item.level = _cursor.getInt(_cursorIndexOfCutoutStrokePosition);
                _item.colorSpace = _cursor.getString(_cursorIndexOfCutoutCoverLocalPath);
                _item.location = _cursor.getString(_cursorIndexOfCutoutBackgroundLocalPath);
                _item.author = _cursor.getString(_cursorIndexOfCutoutCoverName);
                _item.copyright = _cursor.getString(_cursorIndexOfCutoutBackgroundName);
                _item.description = _cursor.getString(_cursorIndexOfCutoutThumbName);
                _item.keywords = _cursor.getString(_cursorIndexOfCutoutThumbLocalPath);
                _item.protectedContent = _cursor.getInt(_cursorIndexOfIsCutoutCenter) != 0;
                _item.quality = _cursor.getInt(_cursorIndexOfCutoutStrokeColorPosition);
                _item.thumbnailPath = _cursor.getString(_cursorIndexOfCutoutStrokeColor);
                _item.frames = _cursor.getInt(_cursorIndexOfCutoutRotate);
                _item.encrypted = _cursor.getInt(_cursorIndexOfIsCutoutShow) != 0;
                _item.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                _item.displayName = _cursor.getString(_cursorIndexOfGroupName);
                _item.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                _item.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 13, using the same column-to-field mapping as loadCutoutStencilList. A change to
     * one mapping has to be repeated in the other to keep the two types alike.
     */
    private ArrayList<VideoModel> loadCutoutStencilRows() {
        RoomSQLiteQuery query = this.query;
        ArrayList<VideoModel> result;
        Cursor _cursor = r_2.A(dao.__db, query, false);
        try {
            int _cursorIndexOfCutoutStencilType = e0_2.l(_cursor, "cutoutStencilType");
            int _cursorIndexOfPosition = e0_2.l(_cursor, "position");
            int _cursorIndexOfNeedPay = e0_2.l(_cursor, "needPay");
            int _cursorIndexOfProgress = e0_2.l(_cursor, "progress");
            int _cursorIndexOfDownloadState = e0_2.l(_cursor, "downloadState");
            int _cursorIndexOfIsHot = e0_2.l(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = e0_2.l(_cursor, "cutoutGroupName");
            int _cursorIndexOfCutoutThumbPath = e0_2.l(_cursor, "cutoutThumbPath");
            int _cursorIndexOfCutoutThumbHigh = e0_2.l(_cursor, "cutoutThumbHigh");
            int _cursorIndexOfCutoutCoverPath = e0_2.l(_cursor, "cutoutCoverPath");
            int _cursorIndexOfCutoutBackgroundPath = e0_2.l(_cursor, "cutoutBackgroundPath");
            int _cursorIndexOfCutoutX = e0_2.l(_cursor, "cutoutX");
            int _cursorIndexOfCutoutY = e0_2.l(_cursor, "cutoutY");
            int _cursorIndexOfIsCutoutTransparent = e0_2.l(_cursor, "isCutoutTransparent");
            int _cursorIndexOfIsBackgroundColor = e0_2.l(_cursor, "isBackgroundColor");
            int _cursorIndexOfCutoutBackgroundColor = e0_2.l(_cursor, "cutoutBackgroundColor");
            int _cursorIndexOfCutoutWidth = e0_2.l(_cursor, "cutoutWidth");
            int _cursorIndexOfCutoutHeight = e0_2.l(_cursor, "cutoutHeight");
            int _cursorIndexOfCutoutScale = e0_2.l(_cursor, "cutoutScale");
            int _cursorIndexOfCutoutFilterName = e0_2.l(_cursor, "cutoutFilterName");
            int _cursorIndexOfCutoutStrokePosition = e0_2.l(_cursor, "cutoutStrokePosition");
            int _cursorIndexOfCutoutCoverLocalPath = e0_2.l(_cursor, "cutoutCoverLocalPath");
            int _cursorIndexOfCutoutBackgroundLocalPath = e0_2.l(_cursor, "cutoutBackgroundLocalPath");
            int _cursorIndexOfCutoutCoverName = e0_2.l(_cursor, "cutoutCoverName");
            int _cursorIndexOfCutoutBackgroundName = e0_2.l(_cursor, "cutoutBackgroundName");
            int _cursorIndexOfCutoutThumbName = e0_2.l(_cursor, "cutoutThumbName");
            int _cursorIndexOfCutoutThumbLocalPath = e0_2.l(_cursor, "cutoutThumbLocalPath");
            int _cursorIndexOfIsCutoutCenter = e0_2.l(_cursor, "isCutoutCenter");
            int _cursorIndexOfCutoutStrokeColorPosition = e0_2.l(_cursor, "cutoutStrokeColorPosition");
            int _cursorIndexOfCutoutStrokeColor = e0_2.l(_cursor, "cutoutStrokeColor");
            int _cursorIndexOfCutoutRotate = e0_2.l(_cursor, "cutoutRotate");
            int _cursorIndexOfIsCutoutShow = e0_2.l(_cursor, "isCutoutShow");
            int _cursorIndexOfId = e0_2.l(_cursor, "id");
            int _cursorIndexOfFileName = e0_2.l(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = e0_2.l(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = e0_2.l(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = e0_2.l(_cursor, "localPath");
            int _cursorIndexOfGroupName = e0_2.l(_cursor, "groupName");
            int _cursorIndexOfDownloadType = e0_2.l(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = e0_2.l(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = e0_2.l(_cursor, "versionCode");
            ArrayList<VideoModel> _result = new ArrayList<VideoModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoModel _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new VideoModel(_tmpId, _tmpDownloadType, _tmpFileName);
                _item.width = _cursor.getInt(_cursorIndexOfCutoutStencilType);
                _item.height = _cursor.getInt(_cursorIndexOfPosition);
                _item.hdr = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.drm = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.codec = _cursor.getString(_cursorIndexOfCutoutGroupName);
                _item.container = _cursor.getString(_cursorIndexOfCutoutThumbPath);
                _item.resolution = _cursor.getString(_cursorIndexOfCutoutThumbHigh);
                _item.frameRate = _cursor.getString(_cursorIndexOfCutoutCoverPath);
                _item.cutoutBackgroundPath = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
                _item.rotation = _cursor.getInt(_cursorIndexOfCutoutX);
                _item.duration = _cursor.getInt(_cursorIndexOfCutoutY);
                _item.hasAudio = _cursor.getInt(_cursorIndexOfIsCutoutTransparent) != 0;
                _item.hasSubtitle = _cursor.getInt(_cursorIndexOfIsBackgroundColor) != 0;
                _item.language = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
                _item.audioChannels = _cursor.getInt(_cursorIndexOfCutoutWidth);
                _item.audioBitrate = _cursor.getInt(_cursorIndexOfCutoutHeight);
                _item.videoBitrate = _cursor.getInt(_cursorIndexOfCutoutScale);
                _item.profile = _cursor.getString(_cursorIndexOfCutoutFilterName);
                _item.level = _cursor.getInt(_cursorIndexOfCutoutStrokePosition);
                _item.colorSpace = _cursor.getString(_cursorIndexOfCutoutCoverLocalPath);
                _item.location = _cursor.getString(_cursorIndexOfCutoutBackgroundLocalPath);
                _item.author = _cursor.getString(_cursorIndexOfCutoutCoverName);
                _item.copyright = _cursor.getString(_cursorIndexOfCutoutBackgroundName);
                _item.description = _cursor.getString(_cursorIndexOfCutoutThumbName);
                _item.keywords = _cursor.getString(_cursorIndexOfCutoutThumbLocalPath);
                _item.protectedContent = _cursor.getInt(_cursorIndexOfIsCutoutCenter) != 0;
                _item.quality = _cursor.getInt(_cursorIndexOfCutoutStrokeColorPosition);
                _item.thumbnailPath = _cursor.getString(_cursorIndexOfCutoutStrokeColor);
                _item.frames = _cursor.getInt(_cursorIndexOfCutoutRotate);
                _item.encrypted = _cursor.getInt(_cursorIndexOfIsCutoutShow) != 0;
                _item.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                _item.displayName = _cursor.getString(_cursorIndexOfGroupName);
                _item.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                _item.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    // Frees the query once this callable is collected.
    @Override
    public final void finalize() {
        // Every branch, including the default, makes the same call, so the outcome does not depend
        // on type. After this runs, the query is not used again by this instance.
        switch (type) {
        case 0:
            query.d();
            break;
        case 1:
            query.d();
            break;
        case 2:
            query.d();
            break;
        case 3:
            query.d();
            break;
        case 4:
            query.d();
            break;
        case 5:
            query.d();
            break;
        case 6:
            query.d();
            break;
        case 7:
            query.d();
            break;
        case 8:
            query.d();
            break;
        case 9:
            query.d();
            break;
        case 10:
            query.d();
            break;
        case 11:
            query.d();
            break;
        case 12:
            query.d();
            break;
        case 13:
            query.d();
            break;
        default:
            query.d();
            break;
        }
    }
}

/*
 * Runs a stored Room query against the DAO's database and turns the cursor rows into media model
 * objects, choosing the mapping from the integer type given at construction. call() dispatches on
 * type. Types 0 and 1 go to queryFirst() and yield one SubtitleModel or null, and types 7 and 10
 * map a single row inline. Every other type goes through queryList() or a private list loader and
 * yields an ArrayList, which is empty rather than null when nothing matches. Each read opens a
 * cursor, resolves all column indices by name, maps the rows and closes the cursor in a finally
 * block. finalize() releases the query, so the query lives exactly as long as this instance.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import media.model.AudioModel;
import media.model.DocumentModel;
import media.model.ArchiveModel;
import media.model.PdfModel;
import media.model.TextModel;
import media.model.GenericModel;
import media.model.SubtitleModel;
import media.model.VideoModel;

/**
 * Runs one Room query of the {@link DownloadDao} and maps the resulting rows to material items.
 * Which query and which item type is chosen by {@link #type}.
 */
public final class MaterialQueryCallable implements Callable<Object> {
    /**
     * Selects both the query shape and the result type in call(). Values 0 to 13 have their own
     * branches; any other value, negative ones included, reads a list of ArchiveModel rows.
     */
    public final int type;

    /**
     * Only its database field is used here. Every loader passes dao.database to DBUtil.query, and
     * no other DAO member is touched, so a null dao fails at the first such access inside call().
     */
    public final DownloadDao dao;

    /**
     * Run unchanged by whichever branch type selects. The columns it must return depend on type,
     * because every mapper looks its columns up by name and throws when one is absent. It is
     * released in finalize().
     */
    public final RoomSQLiteQuery query;

    /**
     * The query is stored, not run. Every call() runs it again against dao.database, so one instance
     * can be called more than once until finalize() runs.
     */
    public MaterialQueryCallable(DownloadDao dao, RoomSQLiteQuery query, int type) {
        // Nothing is validated here. An out-of-range type is accepted and only takes effect when
        // call() reaches its default branch, and the three fields are final, so the pairing of
        // query and type is fixed for the object's life.
        this.type = type;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns Object because the result's shape depends on type. Types 0, 1, 7 and 10 give a
     * single SubtitleModel, PdfModel or TextModel, or null. All other values give an ArrayList of
     * models. Callers must cast according to the type they constructed with. Exceptions thrown by
     * the query or by a missing column leave call() unchanged.
     */
    @Override
    public final Object call() {
        // Example: type 3 goes to queryList(), which switches on the same field again, reaches its
        // own case 3 and returns an ArrayList of SubtitleModel. Type 7 is handled entirely inside
        // this method and never leaves it.
        switch (type) {
        // Types 0 and 1 share one mapping, so which row they return is decided only by the query
        // they were constructed with.
        case 0:
            return queryFirst();
        case 1:
            return queryFirst();
        case 2:
            // List types 2 to 6 and 8 pass through queryList(), whose second switch on type picks
            // the model class and the column set.
            return queryList();
        case 3:
            return queryList();
        case 4:
            return queryList();
        case 5:
            return queryList();
        case 6:
            return queryList();
        // Type 7 is mapped inline and returns one PdfModel or null. It is the single-row
        // counterpart of the PdfModel list cases 6 and 8 in queryList().
        case 7: {
            // The local copy is the same reference as the field and only shadows it within this
            // block.
            RoomSQLiteQuery query = this.query;
            PdfModel result;
            // The cursor is opened before the try. If DBUtil.query itself throws, there is nothing
            // to close; from here on, the finally block closes the cursor on every exit.
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                // All fifteen indices are resolved before any row is read. A query that does not
                // select one of these columns therefore throws from getColumnIndexOrThrow even
                // when it would have matched no rows at all.
                int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                // moveToFirst returns false on an empty cursor, which makes the result null. When
                // several rows match, only the first is mapped and the rest are ignored, so the
                // query's ordering decides which one callers get.
                if (_cursor.moveToFirst()) {
                    long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    PdfModel _result;
                    // The constructor takes downloadType before fileName, the reverse of the order
                    // in which they were read. Both are Strings, so swapping the arguments would
                    // still compile and would mix the two values without any error.
                    _result = new PdfModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    // Column and field names differ: posterType fills pages and position fills
                    // version, both as int. The link is only through these index variables, so
                    // renaming a column means editing the matching getColumnIndexOrThrow string.
                    _result.pages = _cursor.getInt(_cursorIndexOfPosterType);
                    _result.version = _cursor.getInt(_cursorIndexOfPosition);
                    // Integer flags become booleans by comparison with zero, so any nonzero stored
                    // value counts as true. A needPay of 1 or 2 gives signed == true, and only 0
                    // gives false.
                    _result.signed = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _result.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                    _result.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                    _result.locked = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    // These six assignments recur in every mapper of this class: downloadPath to
                    // albumName, downloaded to hidden, localPath to mimeType, groupName to
                    // displayName, thumbPath to dateTaken, and versionCode to bucketId.
                    _result.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                    _result.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _result.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                    _result.displayName = _cursor.getString(_cursorIndexOfGroupName);
                    _result.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                    _result.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                    result = _result;
                } else {
                    // Null, not an exception, signals that no row matched, so callers of type 7
                    // must test the result before using it.
                    result = null;
                }
            } finally {
                // This runs whether mapping finished or threw, so the cursor never stays open past
                // this branch.
                _cursor.close();
            }
            // The returned model holds only primitives and Strings read out while the row was
            // current, so it stays usable after the cursor above is closed.
            return result;
        }
        // Type 8 reaches a PdfModel list mapping in queryList() that matches case 6 column for
        // column.
        case 8:
            return queryList();
        // Type 9 skips queryList() and calls the TextModel list loader directly. queryList() also
        // sends 9 there, so either route yields the same list.
        case 9:
            return loadSplicingList();
        // Same single-row shape as type 7, plus the isSvg column, mapped to TextModel.
        case 10: {
            // The local reference shadows the field for this block, as in type 7, and the branch
            // then resolves columns, reads at most one row and closes the cursor.
            RoomSQLiteQuery query = this.query;
            TextModel result;
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                // splicingType takes the place of posterType, and isSvg (looked up below) is
                // extra. A query written for type 7 therefore throws at this lookup before any row
                // is touched.
                int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                // With no rows, the branch returns null. With several rows, only the first becomes
                // a TextModel.
                if (_cursor.moveToFirst()) {
                    long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    TextModel _result;
                    // Arguments follow the same (id, downloadType, fileName) order as every other
                    // model constructor call in this class.
                    _result = new TextModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    // splicingType fills lines and position fills characters, both read with
                    // getInt.
                    _result.lines = _cursor.getInt(_cursorIndexOfSplicingType);
                    _result.characters = _cursor.getInt(_cursorIndexOfPosition);
                    _result.markdown = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _result.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                    _result.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                    _result.readOnly = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                    // isSvg becomes wrapped through the nonzero test. It is the seventh
                    // type-specific field, one more than the PdfModel mapping reads.
                    _result.wrapped = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
                    _result.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                    _result.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _result.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                    _result.displayName = _cursor.getString(_cursorIndexOfGroupName);
                    _result.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                    _result.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                    result = _result;
                } else {
                    result = null;
                }
            } finally {
                _cursor.close();
            }
            // Returns a TextModel or null, so callers of type 10 must check for null.
            return result;
        }
        // Types 11, 12 and 13 each have a private loader. Types 12 and 13 read identical columns
        // into VideoModel and differ only in the query they were constructed with.
        case 11:
            return loadCutoutBackgroundList();
        case 12:
            return loadCutoutStencilList();
        case 13:
            return loadCutoutStencilRows();
        // default also catches any type number that has no case yet. Adding a type therefore needs
        // a case here and, for list types, a matching case in queryList().
        default:
            return loadMosaicList();
        }
    }

    /**
     * Called from call() only for types 2 to 6 and 8. Types 0, 1, 7 and 10 have no branch here and
     * would fall through to the ArchiveModel loader.
     */
    public final ArrayList queryList() {
        // Read once, and every branch below runs this same query. Only the column set and the
        // model class differ between branches.
        RoomSQLiteQuery query = this.query;
        // This switch repeats the dispatch in call(). Types 9 and 11 to 13 route to the same
        // private loaders as they do there, so calling this method directly with those values
        // gives the same list as call().
        switch (type) {
        case 2: {
            ArrayList<GenericModel> result;
            // Each case opens its own cursor, so every invocation runs the query again against the
            // database's current contents, and nothing is cached.
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                // Here the column named type feeds kind. This branch also reads lastClickTime and
                // clickCount, which no other mapper in this class looks up.
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
                int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
                int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                // The capacity from getCount() only presizes the list. For an empty result, the
                // list is created with capacity zero and returned empty, not null.
                ArrayList<GenericModel> _result = new ArrayList<GenericModel>(_cursor.getCount());
                // A fresh cursor is positioned before the first row, so moveToNext visits each row
                // once in query order. Three matching rows give a list of size 3 in that order.
                while (_cursor.moveToNext()) {
                    final GenericModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    // id, downloadType and fileName are read into locals first because the
                    // constructor needs them. Every other field is assigned after construction.
                    _item = new GenericModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.kind = _cursor.getInt(_cursorIndexOfType);
                    // Here position is read as a long. The PdfModel, DocumentModel, TextModel
                    // and ArchiveModel branches read it as an int, so any change to the column's range
                    // must take both readings into account.
                    _item.sizeBytes = _cursor.getLong(_cursorIndexOfPosition);
                    // lastClickTime and clickCount are read with getLong into modifiedMillis and
                    // createdMillis, so values beyond the int range survive.
                    _item.modifiedMillis = _cursor.getLong(_cursorIndexOfLastClickTime);
                    _item.createdMillis = _cursor.getLong(_cursorIndexOfClickCount);
                    // isSvg becomes deleted: nonzero means true and zero means false.
                    _item.deleted = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
                    _item.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                    _item.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                    _item.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                    _item.displayName = _cursor.getString(_cursorIndexOfGroupName);
                    _item.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                    _item.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                    // Rows are appended in cursor order, so any ordering in the query carries over
                    // to the list.
                    _result.add(_item);
                }
                result = _result;
            } finally {
                _cursor.close();
            }
            return result;
        }
        // Cases 3 and 4 map the same columns into SubtitleModel the same way. Only the query passed
        // in tells them apart.
        case 3: {
            // SubtitleModel rows need twenty columns, the widest set apart from the VideoModel
            // loaders. If any one of them is missing from the query, the lookups below throw
            // before a row is read.
            ArrayList<SubtitleModel> result;
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
                int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
                int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
                int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
                int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
                int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                ArrayList<SubtitleModel> _result = new ArrayList<SubtitleModel>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SubtitleModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new SubtitleModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    // storeImg is read as a String into language. The column named type goes to
                    // offset as an int here, where case 2 sends it to kind.
                    _item.language = _cursor.getString(_cursorIndexOfStoreImg);
                    _item.forced = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.offset = _cursor.getInt(_cursorIndexOfType);
                    // position and downloadTime are read with getLong, so delay and duration keep
                    // values beyond the int range. shopPosition and stickerSize stay int.
                    _item.delay = _cursor.getLong(_cursorIndexOfPosition);
                    _item.format = _cursor.getString(_cursorIndexOfBgColor);
                    _item.encoding = _cursor.getString(_cursorIndexOfEnName);
                    _item.duration = _cursor.getLong(_cursorIndexOfDownloadTime);
                    _item.trackIndex = _cursor.getInt(_cursorIndexOfShopPosition);
                    _item.author = _cursor.getString(_cursorIndexOfDisplayImg);
                    // modelImg feeds title2 and displayImg feeds author, both as Strings.
                    _item.title2 = _cursor.getString(_cursorIndexOfModelImg);
                    _item.version = _cursor.getInt(_cursorIndexOfStickerSize);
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
        case 4: {
            ArrayList<SubtitleModel> result;
            // Apart from the case label, every step matches case 3. A change to the SubtitleModel
            // mapping must be made here, in case 3 and in queryFirst() to keep all three readings
            // equal.
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
                int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
                int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
                int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
                int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
                int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                ArrayList<SubtitleModel> _result = new ArrayList<SubtitleModel>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SubtitleModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new SubtitleModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.language = _cursor.getString(_cursorIndexOfStoreImg);
                    // needPay feeds forced here, while the PdfModel-shaped mappings send the same
                    // column to signed.
                    _item.forced = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.offset = _cursor.getInt(_cursorIndexOfType);
                    // position again goes through getLong, as in case 3 and queryFirst().
                    _item.delay = _cursor.getLong(_cursorIndexOfPosition);
                    _item.format = _cursor.getString(_cursorIndexOfBgColor);
                    _item.encoding = _cursor.getString(_cursorIndexOfEnName);
                    _item.duration = _cursor.getLong(_cursorIndexOfDownloadTime);
                    _item.trackIndex = _cursor.getInt(_cursorIndexOfShopPosition);
                    _item.author = _cursor.getString(_cursorIndexOfDisplayImg);
                    _item.title2 = _cursor.getString(_cursorIndexOfModelImg);
                    _item.version = _cursor.getInt(_cursorIndexOfStickerSize);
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
        // DocumentModel rows carry freeType in place of posterType or splicingType. The remaining
        // columns match the PdfModel mapping.
        case 5: {
            // Produces DocumentModel rows. Like the other list branches, it returns an empty list
            // rather than null when nothing matches.
            ArrayList<DocumentModel> result;
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                // freeType is the first lookup, so a query that lacks it fails here, before the
                // shared columns are checked.
                int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                ArrayList<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final DocumentModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new DocumentModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    // freeType fills pageCount and position fills wordCount, both read with
                    // getInt.
                    _item.pageCount = _cursor.getInt(_cursorIndexOfFreeType);
                    _item.wordCount = _cursor.getInt(_cursorIndexOfPosition);
                    // needPay becomes encrypted and, below, isHot becomes scanned, each true for
                    // any nonzero value.
                    _item.encrypted = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                    _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.scanned = _cursor.getInt(_cursorIndexOfIsHot) != 0;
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
        // Cases 6 and 8 are identical mappings into PdfModel lists.
        case 6: {
            ArrayList<PdfModel> result;
            // Uses the same fifteen columns as the single-row type 7 branch but maps every row
            // instead of only the first. An empty result gives an empty list here, where type 7
            // gives null.
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                ArrayList<PdfModel> _result = new ArrayList<PdfModel>(_cursor.getCount());
                // Example: two matching rows give a two-element list in cursor order, and zero
                // rows give an empty list.
                while (_cursor.moveToNext()) {
                    final PdfModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    _item = new PdfModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    // posterType to pages and position to version, as in the type 7 branch.
                    _item.pages = _cursor.getInt(_cursorIndexOfPosterType);
                    _item.version = _cursor.getInt(_cursorIndexOfPosition);
                    _item.signed = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                    _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.locked = _cursor.getInt(_cursorIndexOfIsHot) != 0;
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
        case 8: {
            ArrayList<PdfModel> result;
            // Mirrors case 6 step for step. When the PdfModel mapping changes, this branch, case 6
            // and the type 7 branch in call() must all change together.
            Cursor _cursor = DBUtil.query(dao.database, query, false);
            try {
                int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
                int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                ArrayList<PdfModel> _result = new ArrayList<PdfModel>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PdfModel _item;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpFileName;
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    final String _tmpDownloadType;
                    _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                    // Arguments are (id, downloadType, fileName), the same order as every other
                    // constructor call here.
                    _item = new PdfModel(_tmpId, _tmpDownloadType, _tmpFileName);
                    _item.pages = _cursor.getInt(_cursorIndexOfPosterType);
                    _item.version = _cursor.getInt(_cursorIndexOfPosition);
                    _item.signed = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                    _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                    _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                    _item.locked = _cursor.getInt(_cursorIndexOfIsHot) != 0;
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
        // These cases repeat the routing in call(), so this method returns the same list type as
        // call() for values 9 and 11 to 13.
        case 9:
            return loadSplicingList();
        case 11:
            return loadCutoutBackgroundList();
        case 12:
            return loadCutoutStencilList();
        case 13:
            return loadCutoutStencilRows();
        // The raw ArrayList return type lets each branch return a differently typed list. Callers
        // must know the element type from the type value they used.
        default:
            return loadMosaicList();
        }
    }

    /**
     * Serves types 0 and 1. It returns the first matching SubtitleModel, or null when no row
     * matches. It reads the same columns as the SubtitleModel list branches.
     */
    public final SubtitleModel queryFirst() {
        // Follows the same steps as the single-row branches in call(): resolve columns, try
        // moveToFirst, then close in finally.
        RoomSQLiteQuery query = this.query;
        SubtitleModel result;
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            // Every SubtitleModel column is required even for a lookup that matches nothing,
            // because all indices are resolved before moveToFirst.
            int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
            int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
            int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
            int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
            int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // When more than one row matches, only the first is returned, so the query's ordering
            // decides which SubtitleModel callers of types 0 and 1 receive.
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                SubtitleModel _result;
                // fileName and downloadType were read first and are passed as (id, downloadType,
                // fileName). The remaining fields are set afterwards.
                _result = new SubtitleModel(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.language = _cursor.getString(_cursorIndexOfStoreImg);
                _result.forced = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.offset = _cursor.getInt(_cursorIndexOfType);
                // delay and duration come from getLong, while offset, trackIndex and version come
                // from getInt.
                _result.delay = _cursor.getLong(_cursorIndexOfPosition);
                _result.format = _cursor.getString(_cursorIndexOfBgColor);
                _result.encoding = _cursor.getString(_cursorIndexOfEnName);
                _result.duration = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.trackIndex = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.author = _cursor.getString(_cursorIndexOfDisplayImg);
                _result.title2 = _cursor.getString(_cursorIndexOfModelImg);
                _result.version = _cursor.getInt(_cursorIndexOfStickerSize);
                _result.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _result.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                _result.displayName = _cursor.getString(_cursorIndexOfGroupName);
                _result.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                _result.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                result = _result;
            } else {
                result = null;
            }
        } finally {
            // Closed even when a lookup or a read throws, so no cursor leaks from this method.
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 9. It is the list form of the type 10 single-row read into TextModel.
     */
    private ArrayList<TextModel> loadSplicingList() {
        // Each call runs the stored query afresh. The list returned reflects the database at that
        // moment.
        RoomSQLiteQuery query = this.query;
        ArrayList<TextModel> result;
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            // Needs the same sixteen columns as the type 10 branch. splicingType and isSvg are the
            // two that the PdfModel-shaped queries do not provide.
            int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // Presized from getCount(). An empty result returns an empty list, not null.
            ArrayList<TextModel> _result = new ArrayList<TextModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextModel _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new TextModel(_tmpId, _tmpDownloadType, _tmpFileName);
                // splicingType to lines and position to characters, both via getInt.
                _item.lines = _cursor.getInt(_cursorIndexOfSplicingType);
                _item.characters = _cursor.getInt(_cursorIndexOfPosition);
                _item.markdown = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.readOnly = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                // isSvg to wrapped, with nonzero meaning true, as in the type 10 branch.
                _item.wrapped = _cursor.getInt(_cursorIndexOfIsSvg) != 0;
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
     * Reached for every type value without a branch of its own. Because of that, an unknown type
     * produces a ArchiveModel list rather than an error.
     */
    private ArrayList<ArchiveModel> loadMosaicList() {
        // Every list loader follows this order: open the cursor, resolve columns, build an
        // ArrayList, fill it row by row, and close in finally.
        RoomSQLiteQuery query = this.query;
        ArrayList<ArchiveModel> result;
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            // mosaicType, mosaicHeightThumb and mosaicId are read only by this loader. A query
            // built for another type throws here, and since every unknown type reaches this
            // loader, that is how such a mismatch surfaces.
            int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfMosaicHeightThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicHeightThumb");
            int _cursorIndexOfMosaicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicId");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            ArrayList<ArchiveModel> _result = new ArrayList<ArchiveModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ArchiveModel _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _item = new ArchiveModel(_tmpId, _tmpDownloadType, _tmpFileName);
                // mosaicType to entryCount and position to fileCount, both read with getInt.
                _item.entryCount = _cursor.getInt(_cursorIndexOfMosaicType);
                _item.fileCount = _cursor.getInt(_cursorIndexOfPosition);
                _item.passwordProtected = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.split = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                // mosaicHeightThumb is read as a String into method, while mosaicId is read as an
                // int into compressionLevel.
                _item.method = _cursor.getString(_cursorIndexOfMosaicHeightThumb);
                _item.compressionLevel = _cursor.getInt(_cursorIndexOfMosaicId);
                _item.albumName = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.hidden = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
                _item.mimeType = _cursor.getString(_cursorIndexOfLocalPath);
                _item.displayName = _cursor.getString(_cursorIndexOfGroupName);
                _item.dateTaken = _cursor.getString(_cursorIndexOfThumbPath);
                _item.bucketId = _cursor.getString(_cursorIndexOfVersionCode);
                // Rows are appended in cursor order, so the query's ordering carries over to the
                // list.
                _result.add(_item);
            }
            result = _result;
        } finally {
            _cursor.close();
        }
        return result;
    }

    /**
     * Serves type 11 from both call() and queryList() and maps each row to an AudioModel. It needs
     * nineteen columns. cutoutBackgroundType, thumbHigh, width and height are read by no other
     * loader, and cutoutGroupName is shared only with the VideoModel loaders.
     */
    private ArrayList<AudioModel> loadCutoutBackgroundList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<AudioModel> result;
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            // Indices are resolved first, so even an empty result throws if any of these columns
            // is missing.
            int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
            int _cursorIndexOfThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
            int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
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
                // cutoutBackgroundType fills trackNumber and position fills year, both as int.
                _item.trackNumber = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
                _item.year = _cursor.getInt(_cursorIndexOfPosition);
                // needPay becomes favorite and, two reads later, isHot becomes explicit, each
                // through the nonzero test.
                _item.favorite = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.playCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.skipCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.explicit = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                // cutoutGroupName and thumbHigh are read as Strings into genre and album. width
                // and height are read as ints into bitrate and sampleRate.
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
     * Serves type 12 and maps each row to a VideoModel. Its forty-one required columns are the
     * largest set in this class, and each must be present in the query or the lookups throw before
     * any row is read.
     */
    private ArrayList<VideoModel> loadCutoutStencilList() {
        RoomSQLiteQuery query = this.query;
        ArrayList<VideoModel> result;
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            // cutoutStencilType leads the lookups, so a query written for another loader usually
            // fails on this first column.
            int _cursorIndexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStencilType");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
            int _cursorIndexOfCutoutThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbPath");
            int _cursorIndexOfCutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbHigh");
            int _cursorIndexOfCutoutCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverPath");
            int _cursorIndexOfCutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundPath");
            // cutoutX and cutoutY are later read as ints into rotation and duration.
            int _cursorIndexOfCutoutX = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutX");
            int _cursorIndexOfCutoutY = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutY");
            int _cursorIndexOfIsCutoutTransparent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutTransparent");
            int _cursorIndexOfIsBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColor");
            int _cursorIndexOfCutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundColor");
            int _cursorIndexOfCutoutWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutWidth");
            int _cursorIndexOfCutoutHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutHeight");
            int _cursorIndexOfCutoutScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutScale");
            int _cursorIndexOfCutoutFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutFilterName");
            int _cursorIndexOfCutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokePosition");
            int _cursorIndexOfCutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverLocalPath");
            int _cursorIndexOfCutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundLocalPath");
            int _cursorIndexOfCutoutCoverName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverName");
            int _cursorIndexOfCutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundName");
            int _cursorIndexOfCutoutThumbName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbName");
            int _cursorIndexOfCutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbLocalPath");
            int _cursorIndexOfIsCutoutCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutCenter");
            int _cursorIndexOfCutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColorPosition");
            int _cursorIndexOfCutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColor");
            int _cursorIndexOfCutoutRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutRotate");
            int _cursorIndexOfIsCutoutShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutShow");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // Presized from getCount(). Zero rows yield an empty list.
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
                // cutoutStencilType to width and position to height, both read with getInt.
                _item.width = _cursor.getInt(_cursorIndexOfCutoutStencilType);
                _item.height = _cursor.getInt(_cursorIndexOfPosition);
                _item.hdr = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _item.viewCount = _cursor.getInt(_cursorIndexOfProgress);
                _item.likeCount = _cursor.getInt(_cursorIndexOfDownloadState);
                _item.drm = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _item.codec = _cursor.getString(_cursorIndexOfCutoutGroupName);
                _item.container = _cursor.getString(_cursorIndexOfCutoutThumbPath);
                _item.resolution = _cursor.getString(_cursorIndexOfCutoutThumbHigh);
                // cutoutCoverPath and cutoutBackgroundPath fill frameRate and aspectRatio as
                // Strings.
                _item.frameRate = _cursor.getString(_cursorIndexOfCutoutCoverPath);
                _item.aspectRatio = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
                _item.rotation = _cursor.getInt(_cursorIndexOfCutoutX);
                _item.duration = _cursor.getInt(_cursorIndexOfCutoutY);
                // isCutoutTransparent, isBackgroundColor, isCutoutCenter and isCutoutShow all use
                // the nonzero test, like needPay and isHot above.
                _item.hasAudio = _cursor.getInt(_cursorIndexOfIsCutoutTransparent) != 0;
                _item.hasSubtitle = _cursor.getInt(_cursorIndexOfIsBackgroundColor) != 0;
                // cutoutBackgroundColor is read as a String into language. cutoutStrokeColor,
                // further down, also goes in as a String, into thumbnailPath.
                _item.language = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
                _item.audioChannels = _cursor.getInt(_cursorIndexOfCutoutWidth);
                _item.audioBitrate = _cursor.getInt(_cursorIndexOfCutoutHeight);
                _item.videoBitrate = _cursor.getInt(_cursorIndexOfCutoutScale);
                _item.profile = _cursor.getString(_cursorIndexOfCutoutFilterName);
                // cutoutStrokePosition and, later, cutoutStrokeColorPosition are read as ints into
                // level and quality.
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
                // isCutoutShow to encrypted, true for any nonzero value.
                _item.encrypted = _cursor.getInt(_cursorIndexOfIsCutoutShow) != 0;
                // The six shared columns follow, mapped exactly as in every other loader.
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
     * Serves type 13. It reads and maps exactly the same columns as loadCutoutStencilList(), so
     * the two lists differ only by the query supplied. A change to one mapping must be repeated in
     * the other.
     */
    private ArrayList<VideoModel> loadCutoutStencilRows() {
        RoomSQLiteQuery query = this.query;
        ArrayList<VideoModel> result;
        // Each invocation runs the stored query anew and opens its own cursor.
        Cursor _cursor = DBUtil.query(dao.database, query, false);
        try {
            int _cursorIndexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStencilType");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
            int _cursorIndexOfCutoutThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbPath");
            int _cursorIndexOfCutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbHigh");
            int _cursorIndexOfCutoutCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverPath");
            int _cursorIndexOfCutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundPath");
            int _cursorIndexOfCutoutX = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutX");
            int _cursorIndexOfCutoutY = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutY");
            int _cursorIndexOfIsCutoutTransparent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutTransparent");
            int _cursorIndexOfIsBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColor");
            int _cursorIndexOfCutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundColor");
            int _cursorIndexOfCutoutWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutWidth");
            int _cursorIndexOfCutoutHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutHeight");
            int _cursorIndexOfCutoutScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutScale");
            int _cursorIndexOfCutoutFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutFilterName");
            int _cursorIndexOfCutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokePosition");
            int _cursorIndexOfCutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverLocalPath");
            int _cursorIndexOfCutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundLocalPath");
            int _cursorIndexOfCutoutCoverName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverName");
            int _cursorIndexOfCutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundName");
            int _cursorIndexOfCutoutThumbName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbName");
            int _cursorIndexOfCutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbLocalPath");
            int _cursorIndexOfIsCutoutCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutCenter");
            int _cursorIndexOfCutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColorPosition");
            int _cursorIndexOfCutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColor");
            int _cursorIndexOfCutoutRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutRotate");
            int _cursorIndexOfIsCutoutShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutShow");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // Presized from getCount(). An empty result yields an empty list.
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
                // Same field mapping as the type 12 loader, starting with cutoutStencilType to
                // width and position to height.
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
                _item.aspectRatio = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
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
                // isCutoutShow to encrypted through the nonzero test, as in the type 12 loader.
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
        // Every case, default included, performs the same release, so the type value has no effect
        // on cleanup, and a new type needs no case here.
        switch (type) {
        case 0:
            // release() returns the RoomSQLiteQuery to Room's reuse pool. After this, the object
            // may be rebound for another statement, so call() must not run on this instance again.
            query.release();
            break;
        case 1:
            query.release();
            break;
        case 2:
            query.release();
            break;
        case 3:
            query.release();
            break;
        case 4:
            query.release();
            break;
        case 5:
            query.release();
            break;
        case 6:
            query.release();
            break;
        case 7:
            query.release();
            break;
        case 8:
            query.release();
            break;
        case 9:
            query.release();
            break;
        case 10:
            query.release();
            break;
        case 11:
            query.release();
            break;
        case 12:
            query.release();
            break;
        case 13:
            query.release();
            break;
        default:
            // Negative and out-of-range types reach this branch and are released the same way as
            // the numbered ones.
            query.release();
            break;
        }
    }
}

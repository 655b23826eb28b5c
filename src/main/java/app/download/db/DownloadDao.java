/*
 * Reads and writes the downloadable-material tables of a Room database, mapping each table's
 * columns onto a model class from media.model whose field names mostly differ from the column
 * names. The constructor binds every insertion and update adapter to the one database kept in the
 * database field. Each write method makes one adapter call inside its own begin, mark-successful,
 * end transaction, so a throw undoes that call's writes. Each direct reader takes a pooled query,
 * binds one argument, resolves column indexes by name, maps the first row (every row for the
 * group-name list), then closes and releases in finally; the last three readers return LiveData
 * instead.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import media.model.AudioModel;
import media.model.VideoModel;
import media.model.ImageModel;
import media.model.ImageStub;
import media.model.DocumentModel;
import media.model.ArchiveModel;
import media.model.FolderStub;
import media.model.PdfModel;
import media.model.ApkStub;
import media.model.TextModel;
import media.model.GenericModel;
import media.model.SubtitleModel;

/**
 * Data access for the downloadable resource tables (stickers, fonts, mosaics, cutouts and their groups).
 */
public final class DownloadDao {
    /**
     * Held as the RoomDatabase supertype of the DownLoadDatabase passed in. Every method copies it
     * into a local and uses it for the suspending-transaction check, for transactions, for cursor
     * queries or for the invalidation tracker.
     */
    public final RoomDatabase database;
    /**
     * Insertion adapters, all built over the same database. In the methods below, insertAll goes
     * through stickerGroupInsertAdapter, and insertSticker and insertStickers both go through
     * stickerInsertionAdapter.
     */
    public final DownloadInsertionAdapter stickerGroupInsertAdapter;
    public final DownloadInsertionAdapter stickerInsertionAdapter;
    /**
     * Not to be confused with stickerInsertionAdapter just above. The two names differ only in
     * "Insertion" versus "Insert", they are built with different integers, and the sticker insert
     * methods use stickerInsertionAdapter.
     */
    public final DownloadInsertionAdapter stickerInsertAdapter;
    public final DownloadInsertionAdapter freeGroupInsertAdapter;
    public final DownloadInsertionAdapter freeStickerInsertAdapter;
    public final DownloadInsertionAdapter posterGroupInsertAdapter;
    public final DownloadInsertionAdapter posterStickerInsertAdapter;
    public final DownloadInsertionAdapter splicingGroupInsertAdapter;
    public final DownloadInsertionAdapter splicingStickerInsertAdapter;
    public final DownloadInsertionAdapter cutoutBackgroundGroupInsertionAdapter;
    public final DownloadInsertionAdapter cutoutBackgroundInsertionAdapter;
    public final DownloadInsertionAdapter cutoutStencilGroupInsertionAdapter;
    public final DownloadInsertionAdapter cutoutStencilInsertionAdapter;
    public final DownloadInsertionAdapter mosaicGroupInsertAdapter;
    public final DownloadInsertionAdapter mosaicInsertAdapter;
    public final DownloadEntityUpdateAdapter stickerDeleteAdapter;
    public final DownloadEntityUpdateAdapter stickerGroupDeleteAdapter;
    /**
     * Each update and insert method below hands its model to exactly one of these update adapters.
     * For example, updateMosaic and insertMosaic both use mosaicUpdateAdapter, and updateAll and
     * update both use stickerGroupUpdateAdapter.
     */
    public final DownloadEntityUpdateAdapter stickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter stickerGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter freeGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter freeStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter posterGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter posterStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter splicingGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter splicingStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter cutoutBackgroundGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter cutoutBackgroundUpdateAdapter;
    public final DownloadEntityUpdateAdapter cutoutStencilGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter cutoutStencilUpdateAdapter;
    public final DownloadEntityUpdateAdapter mosaicGroupUpdateAdapter;
    public final DownloadEntityUpdateAdapter mosaicUpdateAdapter;
    /**
     * Used by the ImageModel overload of updateSticker and not by the GenericModel one, which goes
     * through stickerUpdateAdapter.
     */
    public final DownloadEntityUpdateAdapter fontUpdateAdapter;
    public final DownloadSharedStatement sharedStatement;

    /**
     * Creates every adapter and statement eagerly against db, before any method can run. The
     * fields are final and set here, so under Java's final-field rules any thread that receives
     * the finished DAO sees them fully built. The integer passed with db is the only argument that
     * differs between two adapters of the same class. The insertion and update series are numbered
     * independently, so the same integer in both series belongs to different adapters; keep each
     * field paired with its integer when editing.
     */
    public DownloadDao(DownLoadDatabase db) {
        // The parameter type means only a DownLoadDatabase can build this DAO. The field keeps the
        // RoomDatabase view, which is all the methods use.
        database = db;
        stickerGroupInsertAdapter = new DownloadInsertionAdapter(db, 8);
        stickerInsertionAdapter = new DownloadInsertionAdapter(db, 9);
        stickerInsertAdapter = new DownloadInsertionAdapter(db, 10);
        freeGroupInsertAdapter = new DownloadInsertionAdapter(db, 11);
        freeStickerInsertAdapter = new DownloadInsertionAdapter(db, 12);
        posterGroupInsertAdapter = new DownloadInsertionAdapter(db, 13);
        posterStickerInsertAdapter = new DownloadInsertionAdapter(db, 14);
        splicingGroupInsertAdapter = new DownloadInsertionAdapter(db, 15);
        splicingStickerInsertAdapter = new DownloadInsertionAdapter(db, 16);
        cutoutBackgroundGroupInsertionAdapter = new DownloadInsertionAdapter(db, 0);
        cutoutBackgroundInsertionAdapter = new DownloadInsertionAdapter(db, 1);
        cutoutStencilGroupInsertionAdapter = new DownloadInsertionAdapter(db, 2);
        cutoutStencilInsertionAdapter = new DownloadInsertionAdapter(db, 3);
        mosaicGroupInsertAdapter = new DownloadInsertionAdapter(db, 4);
        mosaicInsertAdapter = new DownloadInsertionAdapter(db, 5);
        new DownloadInsertionAdapter(db, 6);
        new DownloadInsertionAdapter(db, 7);
        stickerDeleteAdapter = new DownloadEntityUpdateAdapter(db, 0);
        stickerGroupDeleteAdapter = new DownloadEntityUpdateAdapter(db, 1);
        stickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 2);
        stickerGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 3);
        freeGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 4);
        freeStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 5);
        posterGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 6);
        posterStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 7);
        splicingGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 8);
        splicingStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 9);
        cutoutBackgroundGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 10);
        cutoutBackgroundUpdateAdapter = new DownloadEntityUpdateAdapter(db, 11);
        cutoutStencilGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 12);
        cutoutStencilUpdateAdapter = new DownloadEntityUpdateAdapter(db, 13);
        mosaicGroupUpdateAdapter = new DownloadEntityUpdateAdapter(db, 14);
        mosaicUpdateAdapter = new DownloadEntityUpdateAdapter(db, 15);
        new DownloadEntityUpdateAdapter(db, 16);
        fontUpdateAdapter = new DownloadEntityUpdateAdapter(db, 17);
        sharedStatement = new DownloadSharedStatement(db, 0);
        new DownloadSharedStatement(db, 1);
    }

    /**
     * Every element of the list goes through stickerGroupInsertAdapter in one call. If that call throws, o()
     * is skipped, and k() still runs from the finally block.
     */
    public final void insertAll(ArrayList list) {
        RoomDatabase db = database;
        // Room throws IllegalStateException here when the call comes from a coroutine context
        // inherited from a suspending transaction. The check runs before any transaction is
        // opened, and every method in this class makes it first.
        db.assertNotSuspendingTransaction();
        // If the caller already holds a transaction on this thread, this one nests inside it and
        // the outer transaction decides the final commit. A nested call that ends without the
        // success mark makes the outer transaction roll back as well.
        db.beginTransaction();
        try {
            stickerGroupInsertAdapter.insert(list);
            // Reached only when the whole list was handed to the adapter without a throw. Without
            // this mark, endTransaction would roll back every row even after a clean run.
            db.setTransactionSuccessful();
        } finally {
            // Runs on both paths. After a throw it ends the transaction without the success mark,
            // so rows already written in this call are undone and the exception still reaches the
            // caller.
            db.endTransaction();
        }
    }

    /**
     * Fetches the CutoutBackground row with this id as an AudioModel, or null when none exists. If
     * several rows shared the id, only the first row the cursor yields would be mapped.
     */
    public final AudioModel getCutoutBackground(long id) {
        // acquire hands out a query object from Room's shared pool with room for one argument. It
        // must go back to the pool through release, which the finally block guarantees on every
        // path.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE id = ?", 1);
        // Bind positions start at 1 and match the single ? in the SQL.
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the result into memory, so the cursor stays tied to the
        // database and must be closed. The query runs outside any transaction, because readers
        // open none.
        Cursor cursor = DBUtil.query(db, query, false);
        AudioModel background;
        try {
            // Indexes are resolved by column name, so the table's column order does not matter,
            // but a missing or renamed column throws IllegalArgumentException. The lookups sit
            // inside try, so even then the cursor is closed and the query released.
            int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int thumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // An empty result makes moveToFirst false, and the method returns null. The cursor is
            // never moved past the first row.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // The constructor takes id, downloadType, fileName in that order, while the
                // lookups above resolved fileName before downloadType. Both values are strings, so
                // swapping them would compile and silently exchange the two.
                background = new AudioModel(rowId, downloadType, fileName);
                // Columns land in fields with unrelated names: cutoutBackgroundType goes into
                // trackNumber, position into year, progress into playCount, downloadState into
                // skipCount, width into bitrate and height into sampleRate. Trace a column by its
                // index variable, not by the field name.
                background.trackNumber = cursor.getInt(cutoutBackgroundTypeIndex);
                background.year = cursor.getInt(positionIndex);
                // needPay becomes favorite through != 0, so any nonzero stored integer (1, 2 or
                // -1) reads as true. isHot and downloaded below follow the same rule.
                background.favorite = cursor.getInt(needPayIndex) != 0;
                background.playCount = cursor.getInt(progressIndex);
                background.skipCount = cursor.getInt(downloadStateIndex);
                background.explicit = cursor.getInt(isHotIndex) != 0;
                // cutoutGroupName and thumbHigh are read as strings into genre and album.
                background.genre = cursor.getString(cutoutGroupNameIndex);
                background.album = cursor.getString(thumbHighIndex);
                background.bitrate = cursor.getInt(widthIndex);
                background.sampleRate = cursor.getInt(heightIndex);
                // From here on is the tail that every reader in this class shares: downloadPath
                // goes into albumName, downloaded into hidden, localPath into mimeType, groupName
                // into displayName, thumbPath into dateTaken, and versionCode, read as a string,
                // into bucketId.
                background.albumName = cursor.getString(downloadPathIndex);
                background.hidden = cursor.getInt(downloadedIndex) != 0;
                background.mimeType = cursor.getString(localPathIndex);
                background.displayName = cursor.getString(groupNameIndex);
                background.dateTaken = cursor.getString(thumbPathIndex);
                background.bucketId = cursor.getString(versionCodeIndex);
            } else {
                background = null;
            }
        } finally {
            // Runs on every path, including a throw from a column lookup. The cursor is closed
            // before its query object goes back to the pool.
            cursor.close();
            query.release();
        }
        return background;
    }

    /**
     * Fetches the CutoutStencil row with this id as a VideoModel, or null, by the same steps as
     * getCutoutBackground. All 41 column names below must resolve, so one missing column makes the
     * lookup throw even when the row exists.
     */
    public final VideoModel getCutoutStencil(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        VideoModel stencil;
        try {
            int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
            int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
            int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
            int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
            int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
            int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
            int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                stencil = new VideoModel(rowId, downloadType, fileName);
                // cutoutStencilType and position go into width and height. The table's own
                // cutoutWidth and cutoutHeight columns land further down in audioChannels and
                // audioBitrate, so stencil.width holds the stencil type, not a width.
                stencil.width = cursor.getInt(cutoutStencilTypeIndex);
                stencil.height = cursor.getInt(positionIndex);
                stencil.hdr = cursor.getInt(needPayIndex) != 0;
                stencil.viewCount = cursor.getInt(progressIndex);
                stencil.likeCount = cursor.getInt(downloadStateIndex);
                stencil.drm = cursor.getInt(isHotIndex) != 0;
                // The string columns cutoutGroupName, cutoutThumbPath, cutoutThumbHigh,
                // cutoutCoverPath and cutoutBackgroundPath fill codec, container, resolution,
                // frameRate and aspectRatio, in the order their indexes were resolved.
                stencil.codec = cursor.getString(cutoutGroupNameIndex);
                stencil.container = cursor.getString(cutoutThumbPathIndex);
                stencil.resolution = cursor.getString(cutoutThumbHighIndex);
                stencil.frameRate = cursor.getString(cutoutCoverPathIndex);
                stencil.aspectRatio = cursor.getString(cutoutBackgroundPathIndex);
                // cutoutX and cutoutY are read as ints into rotation and duration, and cutoutScale
                // is read as an int into videoBitrate a few lines further on.
                stencil.rotation = cursor.getInt(cutoutXIndex);
                stencil.duration = cursor.getInt(cutoutYIndex);
                // isCutoutTransparent and isBackgroundColor become hasAudio and hasSubtitle by the
                // != 0 rule.
                stencil.hasAudio = cursor.getInt(isCutoutTransparentIndex) != 0;
                stencil.hasSubtitle = cursor.getInt(isBackgroundColorIndex) != 0;
                // cutoutBackgroundColor is read as a string, not an int, into language.
                stencil.language = cursor.getString(cutoutBackgroundColorIndex);
                stencil.audioChannels = cursor.getInt(cutoutWidthIndex);
                stencil.audioBitrate = cursor.getInt(cutoutHeightIndex);
                stencil.videoBitrate = cursor.getInt(cutoutScaleIndex);
                stencil.profile = cursor.getString(cutoutFilterNameIndex);
                stencil.level = cursor.getInt(cutoutStrokePositionIndex);
                stencil.colorSpace = cursor.getString(cutoutCoverLocalPathIndex);
                stencil.location = cursor.getString(cutoutBackgroundLocalPathIndex);
                stencil.author = cursor.getString(cutoutCoverNameIndex);
                stencil.copyright = cursor.getString(cutoutBackgroundNameIndex);
                stencil.description = cursor.getString(cutoutThumbNameIndex);
                stencil.keywords = cursor.getString(cutoutThumbLocalPathIndex);
                // isCutoutCenter and, further down, isCutoutShow are flags that become
                // protectedContent and encrypted. Between them, cutoutStrokeColor is read as a
                // string into thumbnailPath.
                stencil.protectedContent = cursor.getInt(isCutoutCenterIndex) != 0;
                stencil.quality = cursor.getInt(cutoutStrokeColorPositionIndex);
                stencil.thumbnailPath = cursor.getString(cutoutStrokeColorIndex);
                stencil.frames = cursor.getInt(cutoutRotateIndex);
                stencil.encrypted = cursor.getInt(isCutoutShowIndex) != 0;
                // Shared tail, identical to the one in getCutoutBackground.
                stencil.albumName = cursor.getString(downloadPathIndex);
                stencil.hidden = cursor.getInt(downloadedIndex) != 0;
                stencil.mimeType = cursor.getString(localPathIndex);
                stencil.displayName = cursor.getString(groupNameIndex);
                stencil.dateTaken = cursor.getString(thumbPathIndex);
                stencil.bucketId = cursor.getString(versionCodeIndex);
            } else {
                stencil = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return stencil;
    }

    /**
     * Finds the Font row whose downloadPath equals path and maps it to an ImageModel, or returns
     * null. If several rows match, the first one the cursor yields wins. The path is bound as a
     * string, with no null branch.
     */
    public final ImageModel getFontByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE downloadPath = ?", 1);
        query.bindString(1, path);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ImageModel font;
        try {
            int fontTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fontType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int fontNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fontName");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                font = new ImageModel(rowId, downloadType, fileName);
                // fontType goes into width, position into height, needPay into panorama, isHot
                // into burst, fontName into cameraModel and shopPosition into iso. progress and
                // downloadState go into viewCount and likeCount, as they do in the Video,
                // Document, Archive, Pdf and Text readers.
                font.width = cursor.getInt(fontTypeIndex);
                font.height = cursor.getInt(positionIndex);
                font.panorama = cursor.getInt(needPayIndex) != 0;
                font.viewCount = cursor.getInt(progressIndex);
                font.likeCount = cursor.getInt(downloadStateIndex);
                font.burst = cursor.getInt(isHotIndex) != 0;
                font.cameraModel = cursor.getString(fontNameIndex);
                font.iso = cursor.getInt(shopPositionIndex);
                // For a match, albumName holds the matched row's downloadPath, the same key the
                // query filtered on.
                font.albumName = cursor.getString(downloadPathIndex);
                font.hidden = cursor.getInt(downloadedIndex) != 0;
                font.mimeType = cursor.getString(localPathIndex);
                font.displayName = cursor.getString(groupNameIndex);
                font.dateTaken = cursor.getString(thumbPathIndex);
                font.bucketId = cursor.getString(versionCodeIndex);
            } else {
                font = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return font;
    }

    /**
     * Fetches the FreeGroup row with this id as an ImageStub, or null. The group readers
     * (FreeGroup, PosterGroup, SplicingGroup, StickerGroup) all resolve storeImg, needPay,
     * position, bgColor, enName and one type column. None of them looks up progress, downloadState
     * or isHot.
     */
    public final ImageStub getFreeGroup(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ImageStub group;
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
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
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new ImageStub(rowId, downloadType, fileName);
                // storeImg goes into caption, needPay into cached, freeType into rank, position
                // into order, bgColor into credit and enName into source. Match each one by its
                // index variable, because the field names say nothing about the columns.
                group.caption = cursor.getString(storeImgIndex);
                group.cached = cursor.getInt(needPayIndex) != 0;
                group.rank = cursor.getInt(freeTypeIndex);
                group.order = cursor.getInt(positionIndex);
                group.credit = cursor.getString(bgColorIndex);
                group.source = cursor.getString(enNameIndex);
                group.albumName = cursor.getString(downloadPathIndex);
                group.hidden = cursor.getInt(downloadedIndex) != 0;
                group.mimeType = cursor.getString(localPathIndex);
                group.displayName = cursor.getString(groupNameIndex);
                group.dateTaken = cursor.getString(thumbPathIndex);
                group.bucketId = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    /**
     * Fetches the FreeSticker row with this id as a DocumentModel, or null.
     * getFreeStickerByDownloadPath maps exactly the same columns, so a column change must be made
     * in both methods.
     */
    public final DocumentModel getFreeSticker(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        DocumentModel sticker;
        try {
            int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new DocumentModel(rowId, downloadType, fileName);
                // freeType goes into pageCount, position into wordCount, needPay into encrypted,
                // progress into viewCount, downloadState into likeCount and isHot into scanned.
                sticker.pageCount = cursor.getInt(freeTypeIndex);
                sticker.wordCount = cursor.getInt(positionIndex);
                sticker.encrypted = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.scanned = cursor.getInt(isHotIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /**
     * Same ArchiveModel mapping as getMosaic(long), but keyed on downloadPath. With duplicate paths, the
     * first row the cursor yields wins.
     */
    public final ArchiveModel getMosaicByDownloadPath(String path) {
        // The path is bound as a string. The id-keyed getMosaic further down runs the same mapping
        // over a different WHERE clause.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic WHERE downloadPath = ?", 1);
        query.bindString(1, path);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArchiveModel mosaic;
        try {
            int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                mosaic = new ArchiveModel(rowId, downloadType, fileName);
                // mosaicType goes into entryCount, position into fileCount, needPay into
                // passwordProtected and isHot into split. mosaicHeightThumb is a string that goes
                // into method, and mosaicId is read as an int into compressionLevel, separate from
                // the row id read above.
                mosaic.entryCount = cursor.getInt(mosaicTypeIndex);
                mosaic.fileCount = cursor.getInt(positionIndex);
                mosaic.passwordProtected = cursor.getInt(needPayIndex) != 0;
                mosaic.viewCount = cursor.getInt(progressIndex);
                mosaic.likeCount = cursor.getInt(downloadStateIndex);
                mosaic.split = cursor.getInt(isHotIndex) != 0;
                mosaic.method = cursor.getString(mosaicHeightThumbIndex);
                mosaic.compressionLevel = cursor.getInt(mosaicIdIndex);
                // albumName receives the same downloadPath this method filtered on.
                mosaic.albumName = cursor.getString(downloadPathIndex);
                mosaic.hidden = cursor.getInt(downloadedIndex) != 0;
                mosaic.mimeType = cursor.getString(localPathIndex);
                mosaic.displayName = cursor.getString(groupNameIndex);
                mosaic.dateTaken = cursor.getString(thumbPathIndex);
                mosaic.bucketId = cursor.getString(versionCodeIndex);
            } else {
                mosaic = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return mosaic;
    }

    /**
     * Lookup by primary key. Mapping is identical to getMosaicByDownloadPath, so a new ArchiveModel
     * column must be added to both methods.
     */
    public final ArchiveModel getMosaic(long id) {
        // id is a long bound with bindLong, so there is no null case, unlike the downloadPath
        // form.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArchiveModel mosaic;
        try {
            int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // The id passed in reappears as rowId here, because the query filtered on it.
                mosaic = new ArchiveModel(rowId, downloadType, fileName);
                mosaic.entryCount = cursor.getInt(mosaicTypeIndex);
                mosaic.fileCount = cursor.getInt(positionIndex);
                mosaic.passwordProtected = cursor.getInt(needPayIndex) != 0;
                mosaic.viewCount = cursor.getInt(progressIndex);
                mosaic.likeCount = cursor.getInt(downloadStateIndex);
                mosaic.split = cursor.getInt(isHotIndex) != 0;
                mosaic.method = cursor.getString(mosaicHeightThumbIndex);
                mosaic.compressionLevel = cursor.getInt(mosaicIdIndex);
                mosaic.albumName = cursor.getString(downloadPathIndex);
                mosaic.hidden = cursor.getInt(downloadedIndex) != 0;
                mosaic.mimeType = cursor.getString(localPathIndex);
                mosaic.displayName = cursor.getString(groupNameIndex);
                mosaic.dateTaken = cursor.getString(thumbPathIndex);
                mosaic.bucketId = cursor.getString(versionCodeIndex);
            } else {
                mosaic = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return mosaic;
    }

    /**
     * Fetches the PosterGroup row with this id as a FolderStub, or null. storeImg goes into
     * folderName, posterType into childCount, position into depth, bgColor into parentPath and
     * enName into icon.
     */
    public final FolderStub getPosterGroup(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        FolderStub group;
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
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
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new FolderStub(rowId, downloadType, fileName);
                group.folderName = cursor.getString(storeImgIndex);
                // needPay lands in hidden2, while downloaded lands in hidden further down. The two
                // flags are separate and easy to swap when editing.
                group.hidden2 = cursor.getInt(needPayIndex) != 0;
                group.childCount = cursor.getInt(posterTypeIndex);
                group.depth = cursor.getInt(positionIndex);
                group.parentPath = cursor.getString(bgColorIndex);
                group.icon = cursor.getString(enNameIndex);
                group.albumName = cursor.getString(downloadPathIndex);
                group.hidden = cursor.getInt(downloadedIndex) != 0;
                group.mimeType = cursor.getString(localPathIndex);
                group.displayName = cursor.getString(groupNameIndex);
                group.dateTaken = cursor.getString(thumbPathIndex);
                group.bucketId = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    /**
     * Fetches the PosterSticker row with this id as a PdfModel, or null. It shares its name with
     * the String overload near the end of the class, which returns LiveData instead; a long
     * argument always selects this overload.
     */
    public final PdfModel getPosterSticker(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        PdfModel sticker;
        try {
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new PdfModel(rowId, downloadType, fileName);
                // posterType goes into pages, position into version, needPay into signed, progress
                // into viewCount, downloadState into likeCount and isHot into locked.
                sticker.pages = cursor.getInt(posterTypeIndex);
                sticker.version = cursor.getInt(positionIndex);
                sticker.signed = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.locked = cursor.getInt(isHotIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /**
     * Fetches the SplicingGroup row with this id as an ApkStub, or null.
     */
    public final ApkStub getSplicingGroup(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ApkStub group;
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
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
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new ApkStub(rowId, downloadType, fileName);
                // storeImg goes into packageName, needPay into installed, position into minSdk,
                // bgColor into versionName and enName into signature.
                group.packageName = cursor.getString(storeImgIndex);
                group.installed = cursor.getInt(needPayIndex) != 0;
                // The int field versionCode receives splicingType, not the table's versionCode
                // column, which is read as a string into bucketId at the end. For example, a row
                // with splicingType 3 yields group.versionCode == 3 whatever its versionCode
                // column holds.
                group.versionCode = cursor.getInt(splicingTypeIndex);
                group.minSdk = cursor.getInt(positionIndex);
                group.versionName = cursor.getString(bgColorIndex);
                group.signature = cursor.getString(enNameIndex);
                group.albumName = cursor.getString(downloadPathIndex);
                group.hidden = cursor.getInt(downloadedIndex) != 0;
                group.mimeType = cursor.getString(localPathIndex);
                group.displayName = cursor.getString(groupNameIndex);
                group.dateTaken = cursor.getString(thumbPathIndex);
                group.bucketId = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    /**
     * Fetches the SplicingSticker row with this id as a TextModel, or null. The String overload
     * near the end returns LiveData instead, and a long argument selects this one.
     */
    public final TextModel getSplicingSticker(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        TextModel sticker;
        try {
            int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new TextModel(rowId, downloadType, fileName);
                // splicingType goes into lines, position into characters, needPay into markdown,
                // progress into viewCount, downloadState into likeCount and isHot into readOnly.
                sticker.lines = cursor.getInt(splicingTypeIndex);
                sticker.characters = cursor.getInt(positionIndex);
                sticker.markdown = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.readOnly = cursor.getInt(isHotIndex) != 0;
                // isSvg is the one column this item table adds over FreeSticker and PosterSticker,
                // and it becomes wrapped.
                sticker.wrapped = cursor.getInt(isSvgIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /**
     * Returns null when no sticker has this id. Unlike the other item tables, GenericModel has
     * click-tracking columns and no needPay or progress columns.
     */
    public final GenericModel getSticker(long id) {
        // Unlike the other item readers, this one resolves neither downloadState nor isHot.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        GenericModel sticker;
        try {
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
            int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new GenericModel(rowId, downloadType, fileName);
                // type goes into kind. position is then read with getLong into sizeBytes,
                // lastClickTime into modifiedMillis, and clickCount, a count, into createdMillis.
                // isSvg becomes deleted by the != 0 rule.
                sticker.kind = cursor.getInt(typeIndex);
                sticker.sizeBytes = cursor.getLong(positionIndex);
                sticker.modifiedMillis = cursor.getLong(lastClickTimeIndex);
                sticker.createdMillis = cursor.getLong(clickCountIndex);
                sticker.deleted = cursor.getInt(isSvgIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /**
     * Fetches the StickerGroup row with this id as a SubtitleModel, or null.
     * getStickerGroupByFileName maps the columns identically, so a column change goes into both
     * methods.
     */
    public final SubtitleModel getStickerGroup(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        SubtitleModel group;
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new SubtitleModel(rowId, downloadType, fileName);
                // The string columns storeImg, bgColor, enName, displayImg and modelImg go into
                // language, format, encoding, author and title2.
                group.language = cursor.getString(storeImgIndex);
                group.forced = cursor.getInt(needPayIndex) != 0;
                group.offset = cursor.getInt(typeIndex);
                // position and downloadTime are read with getLong into delay and duration. type,
                // shopPosition and stickerSize are read as ints into offset, trackIndex and
                // version.
                group.delay = cursor.getLong(positionIndex);
                group.format = cursor.getString(bgColorIndex);
                group.encoding = cursor.getString(enNameIndex);
                group.duration = cursor.getLong(downloadTimeIndex);
                group.trackIndex = cursor.getInt(shopPositionIndex);
                group.author = cursor.getString(displayImgIndex);
                group.title2 = cursor.getString(modelImgIndex);
                group.version = cursor.getInt(stickerSizeIndex);
                group.albumName = cursor.getString(downloadPathIndex);
                group.hidden = cursor.getInt(downloadedIndex) != 0;
                group.mimeType = cursor.getString(localPathIndex);
                group.displayName = cursor.getString(groupNameIndex);
                group.dateTaken = cursor.getString(thumbPathIndex);
                group.bucketId = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    /**
     * Same mapping as getStickerGroup, keyed on fileName and bound as a string. If several rows
     * share a fileName, the first one the cursor yields wins.
     */
    public final SubtitleModel getStickerGroupByFileName(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        query.bindString(1, name);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        SubtitleModel group;
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                // For the matched row this equals name, and it is passed to the constructor like
                // in the id-keyed form.
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new SubtitleModel(rowId, downloadType, fileName);
                group.language = cursor.getString(storeImgIndex);
                group.forced = cursor.getInt(needPayIndex) != 0;
                group.offset = cursor.getInt(typeIndex);
                group.delay = cursor.getLong(positionIndex);
                group.format = cursor.getString(bgColorIndex);
                group.encoding = cursor.getString(enNameIndex);
                group.duration = cursor.getLong(downloadTimeIndex);
                group.trackIndex = cursor.getInt(shopPositionIndex);
                group.author = cursor.getString(displayImgIndex);
                group.title2 = cursor.getString(modelImgIndex);
                group.version = cursor.getInt(stickerSizeIndex);
                group.albumName = cursor.getString(downloadPathIndex);
                group.hidden = cursor.getInt(downloadedIndex) != 0;
                group.mimeType = cursor.getString(localPathIndex);
                group.displayName = cursor.getString(groupNameIndex);
                group.dateTaken = cursor.getString(thumbPathIndex);
                group.bucketId = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    /**
     * Returns every Sticker row whose groupName equals name, as GenericModel objects, and an empty
     * list, never null, when none match. The SQL has no ORDER BY, so SQLite decides the row order
     * and callers must sort if they need a particular one.
     */
    public final ArrayList getStickersByGroupName(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
        query.bindString(1, name);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList list;
        try {
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
            int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // getCount makes the cursor run the query through and report the row count, so the
            // list is sized once. For example, 12 matching rows give a capacity of 12.
            list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // from the first. Each row is mapped as in getSticker.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                GenericModel sticker = new GenericModel(rowId, downloadType, fileName);
                sticker.kind = cursor.getInt(typeIndex);
                sticker.sizeBytes = cursor.getLong(positionIndex);
                sticker.modifiedMillis = cursor.getLong(lastClickTimeIndex);
                sticker.createdMillis = cursor.getLong(clickCountIndex);
                sticker.deleted = cursor.getInt(isSvgIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
                list.add(sticker);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Writes an AudioModel, the type that getCutoutBackground and
     * getCutoutBackgroundByDownloadPath return, back through cutoutBackgroundUpdateAdapter in its
     * own transaction. insertCutoutBackground makes the very same call.
     */
    public final void updateCutoutBackground(AudioModel background) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // If handle throws, the success mark is skipped and endTransaction rolls the write
            // back.
            cutoutBackgroundUpdateAdapter.handle(background);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a VideoModel back through cutoutStencilUpdateAdapter in its own transaction.
     * insertCutoutStencil performs the identical call, so the two have the same effect on the
     * database.
     */
    public final void updateCutoutStencil(VideoModel stencil) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            cutoutStencilUpdateAdapter.handle(stencil);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a DocumentModel back through freeStickerUpdateAdapter in its own transaction.
     * insertFreeSticker performs the identical call.
     */
    public final void updateFreeSticker(DocumentModel sticker) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            freeStickerUpdateAdapter.handle(sticker);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes an ArchiveModel, the type both Mosaic readers return, back through
     * mosaicUpdateAdapter in its own transaction. insertMosaic performs the identical call.
     */
    public final void updateMosaic(ArchiveModel mosaic) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            mosaicUpdateAdapter.handle(mosaic);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a PdfModel back through posterStickerUpdateAdapter in its own transaction.
     * insertPosterSticker performs the identical call, and any change it makes to PosterSticker is
     * the kind the LiveData readers below react to.
     */
    public final void updatePosterSticker(PdfModel sticker) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            posterStickerUpdateAdapter.handle(sticker);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a TextModel back through splicingStickerUpdateAdapter in its own transaction.
     * insertSplicingSticker performs the identical call.
     */
    public final void updateSplicingSticker(TextModel sticker) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            splicingStickerUpdateAdapter.handle(sticker);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The GenericModel overload; the ImageModel overload near the end goes to fontUpdateAdapter
     * instead. updateStickers is the list form through this same stickerUpdateAdapter.
     */
    public final void updateSticker(GenericModel sticker) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            stickerUpdateAdapter.handle(sticker);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Passes the whole list to stickerGroupUpdateAdapter in one f() call between c() and o(). A throw partway
     * through skips o() but still reaches k().
     */
    public final void updateAll(ArrayList list) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handleMultiple works on the same adapter that update(SubtitleModel) uses one element
            // at a time. A list of n groups therefore costs one transaction here instead of n.
            stickerGroupUpdateAdapter.handleMultiple(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Single-group form of updateAll (stickerGroupUpdateAdapter).
     */
    public final void update(SubtitleModel group) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // One group per transaction. When several groups must change together, updateAll keeps
            // them all-or-nothing.
            stickerGroupUpdateAdapter.handle(group);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * List form of updateSticker(GenericModel) through the same stickerUpdateAdapter, in a single
     * transaction. If any element's update throws, the earlier elements of the list are rolled
     * back too.
     */
    public final void updateStickers(ArrayList list) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            stickerUpdateAdapter.handleMultiple(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a material row that a config parser could not insert because its id is already
     * stored: the stored row takes every column of the given one.
     */
    public final void insertCutoutBackground(AudioModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Same adapter and same transaction steps as updateCutoutBackground, so the two calls
            // have the same effect on the database.
            cutoutBackgroundUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updateCutoutStencil: cutoutStencilUpdateAdapter, in its own transaction.
     */
    public final void insertCutoutStencil(VideoModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            cutoutStencilUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updateMosaic: mosaicUpdateAdapter, in its own transaction.
     */
    public final void insertMosaic(ArchiveModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            mosaicUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updateFreeSticker: freeStickerUpdateAdapter, in its own transaction.
     */
    public final void insertFreeSticker(DocumentModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            freeStickerUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updatePosterSticker: posterStickerUpdateAdapter, in its own transaction.
     */
    public final void insertPosterSticker(PdfModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            posterStickerUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updateSplicingSticker: splicingStickerUpdateAdapter, in its own transaction.
     */
    public final void insertSplicingSticker(TextModel item) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            splicingStickerUpdateAdapter.handle(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The row whose downloadPath is the given one, or null. */
    public final GenericModel getStickerByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE downloadPath = ?", 1);
        // A null path is bound as SQL NULL. Because downloadPath = NULL is never true in SQL, a
        // null path returns null, even when rows with a null downloadPath exist.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        GenericModel sticker;
        try {
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
            int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The mapping matches getSticker exactly; keep the two in step when columns change.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new GenericModel(rowId, downloadType, fileName);
                sticker.kind = cursor.getInt(typeIndex);
                sticker.sizeBytes = cursor.getLong(positionIndex);
                sticker.modifiedMillis = cursor.getLong(lastClickTimeIndex);
                sticker.createdMillis = cursor.getLong(clickCountIndex);
                sticker.deleted = cursor.getInt(isSvgIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /** The row whose downloadPath is the given one, or null. */
    public final DocumentModel getFreeStickerByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker WHERE downloadPath = ?", 1);
        // Null handling is the same as in getStickerByDownloadPath: null binds SQL NULL and
        // matches no row.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        DocumentModel sticker;
        try {
            int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The mapping matches getFreeSticker.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new DocumentModel(rowId, downloadType, fileName);
                sticker.pageCount = cursor.getInt(freeTypeIndex);
                sticker.wordCount = cursor.getInt(positionIndex);
                sticker.encrypted = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.scanned = cursor.getInt(isHotIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /** The row whose downloadPath is the given one, or null. */
    public final PdfModel getPosterStickerByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE downloadPath = ?", 1);
        // A null path matches no row, as in the other downloadPath readers.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        PdfModel sticker;
        try {
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The mapping matches getPosterSticker(long).
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new PdfModel(rowId, downloadType, fileName);
                sticker.pages = cursor.getInt(posterTypeIndex);
                sticker.version = cursor.getInt(positionIndex);
                sticker.signed = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.locked = cursor.getInt(isHotIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /** The row whose downloadPath is the given one, or null. */
    public final TextModel getSplicingStickerByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE downloadPath = ?", 1);
        // A null path matches no row, as in the other downloadPath readers.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        TextModel sticker;
        try {
            int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The mapping matches getSplicingSticker(long), including isSvg into wrapped.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new TextModel(rowId, downloadType, fileName);
                sticker.lines = cursor.getInt(splicingTypeIndex);
                sticker.characters = cursor.getInt(positionIndex);
                sticker.markdown = cursor.getInt(needPayIndex) != 0;
                sticker.viewCount = cursor.getInt(progressIndex);
                sticker.likeCount = cursor.getInt(downloadStateIndex);
                sticker.readOnly = cursor.getInt(isHotIndex) != 0;
                sticker.wrapped = cursor.getInt(isSvgIndex) != 0;
                sticker.albumName = cursor.getString(downloadPathIndex);
                sticker.hidden = cursor.getInt(downloadedIndex) != 0;
                sticker.mimeType = cursor.getString(localPathIndex);
                sticker.displayName = cursor.getString(groupNameIndex);
                sticker.dateTaken = cursor.getString(thumbPathIndex);
                sticker.bucketId = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sticker;
    }

    /** The row whose downloadPath is the given one, or null. */
    public final AudioModel getCutoutBackgroundByDownloadPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE downloadPath = ?", 1);
        // A null path matches no row. The path-keyed Font and Mosaic readers bind without this
        // branch.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        AudioModel background;
        try {
            int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int thumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The mapping matches getCutoutBackground, including the width-to-bitrate and
            // height-to-sampleRate placement.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                background = new AudioModel(rowId, downloadType, fileName);
                background.trackNumber = cursor.getInt(cutoutBackgroundTypeIndex);
                background.year = cursor.getInt(positionIndex);
                background.favorite = cursor.getInt(needPayIndex) != 0;
                background.playCount = cursor.getInt(progressIndex);
                background.skipCount = cursor.getInt(downloadStateIndex);
                background.explicit = cursor.getInt(isHotIndex) != 0;
                background.genre = cursor.getString(cutoutGroupNameIndex);
                background.album = cursor.getString(thumbHighIndex);
                background.bitrate = cursor.getInt(widthIndex);
                background.sampleRate = cursor.getInt(heightIndex);
                background.albumName = cursor.getString(downloadPathIndex);
                background.hidden = cursor.getInt(downloadedIndex) != 0;
                background.mimeType = cursor.getString(localPathIndex);
                background.displayName = cursor.getString(groupNameIndex);
                background.dateTaken = cursor.getString(thumbPathIndex);
                background.bucketId = cursor.getString(versionCodeIndex);
            } else {
                background = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return background;
    }

    /** Stores a downloaded sticker (its row is replaced). */
    public final void insertSticker(GenericModel sticker) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Uses the same adapter as insertStickers, but each call here is its own transaction.
            // Storing many stickers one at a time commits each separately, so a later failure
            // leaves the earlier ones stored.
            stickerInsertionAdapter.insert(sticker);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Font form of updateSticker, through the Font table's adapter. */
    public final void updateSticker(ImageModel font) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Java chooses between the two updateSticker overloads by the argument's compile-time
            // type. An ImageModel reaches fontUpdateAdapter, and a GenericModel reaches
            // stickerUpdateAdapter.
            fontUpdateAdapter.handle(font);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores downloaded stickers (their rows are replaced). */
    public final void insertStickers(java.util.List<GenericModel> stickers) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The whole list shares one transaction, so a throw on any element rolls back the
            // elements stored before it in this call.
            stickerInsertionAdapter.insert(stickers);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The hot posters (isHot = 1) in shop order, re-queried whenever PosterSticker changes. */
    public final androidx.lifecycle.LiveData<Object> getStickers() {
        // The SQL has no ?, so the query is acquired with zero arguments and nothing is bound. It
        // is not released here, because MaterialQueryCallable receives it along with this DAO.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE isHot = 1 ORDER BY position", 0);
        // createLiveData re-runs the callable whenever the invalidation tracker reports a change
        // to PosterSticker. false means the callable is not wrapped in a transaction. The first
        // query runs only once the LiveData has an active observer.
        return database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new MaterialQueryCallable(this, query, 6));
    }

    /** One poster by file name (the shop detail page), re-queried whenever PosterSticker changes. */
    public final androidx.lifecycle.LiveData<Object> getPosterSticker(String fileName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE fileName = ?", 1);
        // A null fileName binds SQL NULL, and fileName = NULL matches no row, so the LiveData's
        // query finds nothing for a null name.
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Only PosterSticker is watched: a committed change the tracker records for that table
        // triggers a re-query, and changes to other tables do not.
        return database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new MaterialQueryCallable(this, query, 7));
    }

    /** One splicing template by file name (the shop detail page), re-queried on SplicingSticker changes. */
    public final androidx.lifecycle.LiveData<Object> getSplicingSticker(String fileName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE fileName = ?", 1);
        // A null fileName binds SQL NULL and finds no row, as in the poster form above.
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Only SplicingSticker is watched, so updateSplicingSticker and insertSplicingSticker are
        // the writes in this class whose commits can trigger a re-query here.
        return database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new MaterialQueryCallable(this, query, 10));
    }
}

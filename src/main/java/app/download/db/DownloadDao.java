package app.download.db;

import android.database.Cursor;

import androidx.room.d0_2;
import androidx.room.z_2;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import java.util.ArrayList;

import kotlinx.coroutines.e0_2;

import okio.r_2;

import media.model.CutoutBackground;
import media.model.CutoutStencil;
import media.model.Font;
import media.model.FreeGroup;
import media.model.FreeSticker;
import media.model.Mosaic;
import media.model.PosterGroup;
import media.model.PosterSticker;
import media.model.SplicingGroup;
import media.model.SplicingSticker;
import media.model.Sticker;
import media.model.StickerGroup;

/**
 * Data access for the downloadable resource tables (stickers, fonts, mosaics, cutouts and their groups).
 */
public final class DownloadDao {
    /**
     * All adapters and the shared statement are built once in the constructor against this same
     * database and reused by every call, so each DAO instance holds one set of them.
     */
    public final z_2 database;
    public final DownloadInsertionAdapter insertAdapter8;
    public final DownloadInsertionAdapter insertAdapter9;
    public final DownloadInsertionAdapter insertAdapter10;
    public final DownloadInsertionAdapter insertAdapter11;
    public final DownloadInsertionAdapter insertAdapter12;
    public final DownloadInsertionAdapter insertAdapter13;
    public final DownloadInsertionAdapter insertAdapter14;
    public final DownloadInsertionAdapter insertAdapter15;
    public final DownloadInsertionAdapter insertAdapter16;
    public final DownloadInsertionAdapter insertAdapter0;
    public final DownloadInsertionAdapter insertAdapter1;
    public final DownloadInsertionAdapter insertAdapter2;
    public final DownloadInsertionAdapter insertAdapter3;
    public final DownloadInsertionAdapter insertAdapter4;
    public final DownloadInsertionAdapter insertAdapter5;
    public final DownloadEntityUpdateAdapter updateAdapter0;
    public final DownloadEntityUpdateAdapter updateAdapter1;
    public final DownloadEntityUpdateAdapter stickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter3;
    public final DownloadEntityUpdateAdapter updateAdapter4;
    public final DownloadEntityUpdateAdapter freeStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter6;
    public final DownloadEntityUpdateAdapter posterStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter8;
    public final DownloadEntityUpdateAdapter splicingStickerUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter10;
    public final DownloadEntityUpdateAdapter cutoutBackgroundUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter12;
    public final DownloadEntityUpdateAdapter cutoutStencilUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter14;
    public final DownloadEntityUpdateAdapter mosaicUpdateAdapter;
    public final DownloadEntityUpdateAdapter updateAdapter17;
    public final DownloadSharedStatement sharedStatement;

    /**
     * The integer passed to each adapter constructor selects which adapter it becomes. A field
     * only works with the entity it is used with below, so keep the numbers and field names paired
     * when editing.
     */
    public DownloadDao(DownLoadDatabase db) {
        database = db;
        insertAdapter8 = new DownloadInsertionAdapter(db, 8);
        insertAdapter9 = new DownloadInsertionAdapter(db, 9);
        insertAdapter10 = new DownloadInsertionAdapter(db, 10);
        insertAdapter11 = new DownloadInsertionAdapter(db, 11);
        insertAdapter12 = new DownloadInsertionAdapter(db, 12);
        insertAdapter13 = new DownloadInsertionAdapter(db, 13);
        insertAdapter14 = new DownloadInsertionAdapter(db, 14);
        insertAdapter15 = new DownloadInsertionAdapter(db, 15);
        insertAdapter16 = new DownloadInsertionAdapter(db, 16);
        insertAdapter0 = new DownloadInsertionAdapter(db, 0);
        insertAdapter1 = new DownloadInsertionAdapter(db, 1);
        insertAdapter2 = new DownloadInsertionAdapter(db, 2);
        insertAdapter3 = new DownloadInsertionAdapter(db, 3);
        insertAdapter4 = new DownloadInsertionAdapter(db, 4);
        insertAdapter5 = new DownloadInsertionAdapter(db, 5);
        new DownloadInsertionAdapter(db, 6);
        new DownloadInsertionAdapter(db, 7);
        updateAdapter0 = new DownloadEntityUpdateAdapter(db, 0);
        updateAdapter1 = new DownloadEntityUpdateAdapter(db, 1);
        stickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 2);
        updateAdapter3 = new DownloadEntityUpdateAdapter(db, 3);
        updateAdapter4 = new DownloadEntityUpdateAdapter(db, 4);
        freeStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 5);
        updateAdapter6 = new DownloadEntityUpdateAdapter(db, 6);
        posterStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 7);
        updateAdapter8 = new DownloadEntityUpdateAdapter(db, 8);
        splicingStickerUpdateAdapter = new DownloadEntityUpdateAdapter(db, 9);
        updateAdapter10 = new DownloadEntityUpdateAdapter(db, 10);
        cutoutBackgroundUpdateAdapter = new DownloadEntityUpdateAdapter(db, 11);
        updateAdapter12 = new DownloadEntityUpdateAdapter(db, 12);
        cutoutStencilUpdateAdapter = new DownloadEntityUpdateAdapter(db, 13);
        updateAdapter14 = new DownloadEntityUpdateAdapter(db, 14);
        mosaicUpdateAdapter = new DownloadEntityUpdateAdapter(db, 15);
        new DownloadEntityUpdateAdapter(db, 16);
        updateAdapter17 = new DownloadEntityUpdateAdapter(db, 17);
        sharedStatement = new DownloadSharedStatement(db, 0);
        new DownloadSharedStatement(db, 1);
    }

    /**
     * Every element of the list goes through insertAdapter8 in one call. If that call throws, o()
     * is skipped, and k() still runs from the finally block.
     */
    public final void insertAll(ArrayList list) {
        z_2 db = database;
        db.b();
        // The write sits between c() and o(), with k() in finally. This keeps the same order on
        // both success and failure; keep it if more writes are added here.
        db.c();
        try {
            insertAdapter8.g(list);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Returns null when no row has this id. Callers must handle the null instead of expecting an
     * empty object.
     */
    public final CutoutBackground getCutoutBackground(long id) {
        // The id is bound as parameter 1, not concatenated into the SQL, so the statement text
        // never changes with the input.
        d0_2 query = d0_2.c(1, "SELECT * FROM CutoutBackground WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        CutoutBackground background;
        try {
            // Column indexes are looked up by name once, before reading any row. This keeps the
            // mapping correct even if the table's column order differs from the entity's field
            // order.
            int cutoutBackgroundTypeIndex = e0_2.l(cursor, "cutoutBackgroundType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int cutoutGroupNameIndex = e0_2.l(cursor, "cutoutGroupName");
            int thumbHighIndex = e0_2.l(cursor, "thumbHigh");
            int widthIndex = e0_2.l(cursor, "width");
            int heightIndex = e0_2.l(cursor, "height");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is read, so at most one object is returned. If the cursor is
            // empty, moveToFirst is false and the result is null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // id, fileName and downloadType go through the constructor. Every other column is
                // assigned afterwards as a field.
                background = new CutoutBackground(rowId, downloadType, fileName);
                background.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                background.position = cursor.getInt(positionIndex);
                // Booleans are stored as integers: any non-zero value reads as true. A NULL column
                // reads as 0 through getInt, so it becomes false.
                background.needPay = cursor.getInt(needPayIndex) != 0;
                background.progress = cursor.getInt(progressIndex);
                background.downloadState = cursor.getInt(downloadStateIndex);
                background.isHot = cursor.getInt(isHotIndex) != 0;
                background.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                background.thumbHigh = cursor.getString(thumbHighIndex);
                // A NULL width or height comes back as 0 from getInt, not as a missing value.
                background.width = cursor.getInt(widthIndex);
                background.height = cursor.getInt(heightIndex);
                background.downloadPath = cursor.getString(downloadPathIndex);
                background.downloaded = cursor.getInt(downloadedIndex) != 0;
                background.localPath = cursor.getString(localPathIndex);
                background.groupName = cursor.getString(groupNameIndex);
                background.thumbPath = cursor.getString(thumbPathIndex);
                background.versionCode = cursor.getString(versionCodeIndex);
            } else {
                background = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return background;
    }

    /**
     * Returns null when no row has this id. Same single-row, index-by-name pattern as
     * getCutoutBackground.
     */
    public final CutoutStencil getCutoutStencil(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM CutoutStencil WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        CutoutStencil stencil;
        try {
            int cutoutStencilTypeIndex = e0_2.l(cursor, "cutoutStencilType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int cutoutGroupNameIndex = e0_2.l(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = e0_2.l(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = e0_2.l(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = e0_2.l(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = e0_2.l(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = e0_2.l(cursor, "cutoutX");
            int cutoutYIndex = e0_2.l(cursor, "cutoutY");
            int isCutoutTransparentIndex = e0_2.l(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = e0_2.l(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = e0_2.l(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = e0_2.l(cursor, "cutoutWidth");
            int cutoutHeightIndex = e0_2.l(cursor, "cutoutHeight");
            int cutoutScaleIndex = e0_2.l(cursor, "cutoutScale");
            int cutoutFilterNameIndex = e0_2.l(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = e0_2.l(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = e0_2.l(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = e0_2.l(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = e0_2.l(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = e0_2.l(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = e0_2.l(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = e0_2.l(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = e0_2.l(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = e0_2.l(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = e0_2.l(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = e0_2.l(cursor, "cutoutRotate");
            int isCutoutShowIndex = e0_2.l(cursor, "isCutoutShow");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first matching row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                stencil = new CutoutStencil(rowId, downloadType, fileName);
                stencil.cutoutStencilType = cursor.getInt(cutoutStencilTypeIndex);
                stencil.position = cursor.getInt(positionIndex);
                stencil.needPay = cursor.getInt(needPayIndex) != 0;
                stencil.progress = cursor.getInt(progressIndex);
                stencil.downloadState = cursor.getInt(downloadStateIndex);
                stencil.isHot = cursor.getInt(isHotIndex) != 0;
                stencil.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                stencil.cutoutThumbPath = cursor.getString(cutoutThumbPathIndex);
                stencil.cutoutThumbHigh = cursor.getString(cutoutThumbHighIndex);
                stencil.cutoutCoverPath = cursor.getString(cutoutCoverPathIndex);
                stencil.cutoutBackgroundPath = cursor.getString(cutoutBackgroundPathIndex);
                // Position, size, scale and rotation are read as ints, so any fractional value
                // stored in these columns is truncated by getInt.
                stencil.cutoutX = cursor.getInt(cutoutXIndex);
                stencil.cutoutY = cursor.getInt(cutoutYIndex);
                stencil.isCutoutTransparent = cursor.getInt(isCutoutTransparentIndex) != 0;
                stencil.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                // Colours are kept as strings here, not as packed ints. Parse them at the point of
                // use.
                stencil.cutoutBackgroundColor = cursor.getString(cutoutBackgroundColorIndex);
                stencil.cutoutWidth = cursor.getInt(cutoutWidthIndex);
                stencil.cutoutHeight = cursor.getInt(cutoutHeightIndex);
                stencil.cutoutScale = cursor.getInt(cutoutScaleIndex);
                stencil.cutoutFilterName = cursor.getString(cutoutFilterNameIndex);
                stencil.cutoutStrokePosition = cursor.getInt(cutoutStrokePositionIndex);
                stencil.cutoutCoverLocalPath = cursor.getString(cutoutCoverLocalPathIndex);
                stencil.cutoutBackgroundLocalPath = cursor.getString(cutoutBackgroundLocalPathIndex);
                stencil.cutoutCoverName = cursor.getString(cutoutCoverNameIndex);
                stencil.cutoutBackgroundName = cursor.getString(cutoutBackgroundNameIndex);
                stencil.cutoutThumbName = cursor.getString(cutoutThumbNameIndex);
                stencil.cutoutThumbLocalPath = cursor.getString(cutoutThumbLocalPathIndex);
                stencil.isCutoutCenter = cursor.getInt(isCutoutCenterIndex) != 0;
                stencil.cutoutStrokeColorPosition = cursor.getInt(cutoutStrokeColorPositionIndex);
                stencil.cutoutStrokeColor = cursor.getString(cutoutStrokeColorIndex);
                stencil.cutoutRotate = cursor.getInt(cutoutRotateIndex);
                stencil.isCutoutShow = cursor.getInt(isCutoutShowIndex) != 0;
                stencil.downloadPath = cursor.getString(downloadPathIndex);
                stencil.downloaded = cursor.getInt(downloadedIndex) != 0;
                stencil.localPath = cursor.getString(localPathIndex);
                stencil.groupName = cursor.getString(groupNameIndex);
                stencil.thumbPath = cursor.getString(thumbPathIndex);
                stencil.versionCode = cursor.getString(versionCodeIndex);
            } else {
                stencil = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return stencil;
    }

    /**
     * downloadPath is not the primary key. If several rows share a path, only the first row the
     * cursor returns is used, and no ORDER BY fixes which one that is.
     */
    public final Font getFontByDownloadPath(String path) {
        d0_2 query = d0_2.c(1, "SELECT * FROM Font WHERE downloadPath = ?");
        // The path is bound as a string parameter. Lookup is by exact equality, so a path
        // differing only in case or a trailing slash will not match.
        query.m(1, path);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        Font font;
        try {
            int fontTypeIndex = e0_2.l(cursor, "fontType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int fontNameIndex = e0_2.l(cursor, "fontName");
            int shopPositionIndex = e0_2.l(cursor, "shopPosition");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Returns null when no font has this downloadPath.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                font = new Font(rowId, downloadType, fileName);
                font.fontType = cursor.getInt(fontTypeIndex);
                font.position = cursor.getInt(positionIndex);
                font.needPay = cursor.getInt(needPayIndex) != 0;
                font.progress = cursor.getInt(progressIndex);
                font.downloadState = cursor.getInt(downloadStateIndex);
                font.isHot = cursor.getInt(isHotIndex) != 0;
                font.fontName = cursor.getString(fontNameIndex);
                font.shopPosition = cursor.getInt(shopPositionIndex);
                font.downloadPath = cursor.getString(downloadPathIndex);
                font.downloaded = cursor.getInt(downloadedIndex) != 0;
                font.localPath = cursor.getString(localPathIndex);
                font.groupName = cursor.getString(groupNameIndex);
                font.thumbPath = cursor.getString(thumbPathIndex);
                font.versionCode = cursor.getString(versionCodeIndex);
            } else {
                font = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return font;
    }

    /**
     * Returns null when no group has this id. Groups have no progress or download-state columns,
     * unlike the single items.
     */
    public final FreeGroup getFreeGroup(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM FreeGroup WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        FreeGroup group;
        try {
            int storeImgIndex = e0_2.l(cursor, "storeImg");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int freeTypeIndex = e0_2.l(cursor, "freeType");
            int positionIndex = e0_2.l(cursor, "position");
            int bgColorIndex = e0_2.l(cursor, "bgColor");
            int enNameIndex = e0_2.l(cursor, "enName");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. Any column left NULL becomes 0, false or null,
            // depending on the getter.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new FreeGroup(rowId, downloadType, fileName);
                group.storeImg = cursor.getString(storeImgIndex);
                group.needPay = cursor.getInt(needPayIndex) != 0;
                group.freeType = cursor.getInt(freeTypeIndex);
                group.position = cursor.getInt(positionIndex);
                group.bgColor = cursor.getString(bgColorIndex);
                group.enName = cursor.getString(enNameIndex);
                group.downloadPath = cursor.getString(downloadPathIndex);
                group.downloaded = cursor.getInt(downloadedIndex) != 0;
                group.localPath = cursor.getString(localPathIndex);
                group.groupName = cursor.getString(groupNameIndex);
                group.thumbPath = cursor.getString(thumbPathIndex);
                group.versionCode = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return group;
    }

    /**
     * Returns null when no row has this id.
     */
    public final FreeSticker getFreeSticker(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM FreeSticker WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        FreeSticker sticker;
        try {
            int freeTypeIndex = e0_2.l(cursor, "freeType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new FreeSticker(rowId, downloadType, fileName);
                sticker.freeType = cursor.getInt(freeTypeIndex);
                sticker.position = cursor.getInt(positionIndex);
                sticker.needPay = cursor.getInt(needPayIndex) != 0;
                sticker.progress = cursor.getInt(progressIndex);
                sticker.downloadState = cursor.getInt(downloadStateIndex);
                sticker.isHot = cursor.getInt(isHotIndex) != 0;
                sticker.downloadPath = cursor.getString(downloadPathIndex);
                sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                sticker.localPath = cursor.getString(localPathIndex);
                sticker.groupName = cursor.getString(groupNameIndex);
                sticker.thumbPath = cursor.getString(thumbPathIndex);
                sticker.versionCode = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return sticker;
    }

    /**
     * Same Mosaic mapping as getMosaic(long), but keyed on downloadPath. With duplicate paths, the
     * first row the cursor yields wins.
     */
    public final Mosaic getMosaicByDownloadPath(String path) {
        d0_2 query = d0_2.c(1, "SELECT * FROM Mosaic WHERE downloadPath = ?");
        query.m(1, path);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        Mosaic mosaic;
        try {
            int mosaicTypeIndex = e0_2.l(cursor, "mosaicType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int mosaicHeightThumbIndex = e0_2.l(cursor, "mosaicHeightThumb");
            // mosaicId is a separate column from the primary key id. The two are read
            // independently and need not match.
            int mosaicIdIndex = e0_2.l(cursor, "mosaicId");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Returns null when no mosaic has this downloadPath.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                mosaic = new Mosaic(rowId, downloadType, fileName);
                mosaic.mosaicType = cursor.getInt(mosaicTypeIndex);
                mosaic.position = cursor.getInt(positionIndex);
                mosaic.needPay = cursor.getInt(needPayIndex) != 0;
                mosaic.progress = cursor.getInt(progressIndex);
                mosaic.downloadState = cursor.getInt(downloadStateIndex);
                mosaic.isHot = cursor.getInt(isHotIndex) != 0;
                mosaic.mosaicHeightThumb = cursor.getString(mosaicHeightThumbIndex);
                mosaic.mosaicId = cursor.getInt(mosaicIdIndex);
                mosaic.downloadPath = cursor.getString(downloadPathIndex);
                mosaic.downloaded = cursor.getInt(downloadedIndex) != 0;
                mosaic.localPath = cursor.getString(localPathIndex);
                mosaic.groupName = cursor.getString(groupNameIndex);
                mosaic.thumbPath = cursor.getString(thumbPathIndex);
                mosaic.versionCode = cursor.getString(versionCodeIndex);
            } else {
                mosaic = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return mosaic;
    }

    /**
     * Lookup by primary key. Mapping is identical to getMosaicByDownloadPath, so a new Mosaic
     * column must be added to both methods.
     */
    public final Mosaic getMosaic(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM Mosaic WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        Mosaic mosaic;
        try {
            int mosaicTypeIndex = e0_2.l(cursor, "mosaicType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int mosaicHeightThumbIndex = e0_2.l(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = e0_2.l(cursor, "mosaicId");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                mosaic = new Mosaic(rowId, downloadType, fileName);
                mosaic.mosaicType = cursor.getInt(mosaicTypeIndex);
                mosaic.position = cursor.getInt(positionIndex);
                mosaic.needPay = cursor.getInt(needPayIndex) != 0;
                mosaic.progress = cursor.getInt(progressIndex);
                mosaic.downloadState = cursor.getInt(downloadStateIndex);
                mosaic.isHot = cursor.getInt(isHotIndex) != 0;
                mosaic.mosaicHeightThumb = cursor.getString(mosaicHeightThumbIndex);
                mosaic.mosaicId = cursor.getInt(mosaicIdIndex);
                mosaic.downloadPath = cursor.getString(downloadPathIndex);
                mosaic.downloaded = cursor.getInt(downloadedIndex) != 0;
                mosaic.localPath = cursor.getString(localPathIndex);
                mosaic.groupName = cursor.getString(groupNameIndex);
                mosaic.thumbPath = cursor.getString(thumbPathIndex);
                mosaic.versionCode = cursor.getString(versionCodeIndex);
            } else {
                mosaic = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return mosaic;
    }

    /**
     * Returns null when no group has this id.
     */
    public final PosterGroup getPosterGroup(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM PosterGroup WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        PosterGroup group;
        try {
            int storeImgIndex = e0_2.l(cursor, "storeImg");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int posterTypeIndex = e0_2.l(cursor, "posterType");
            int positionIndex = e0_2.l(cursor, "position");
            int bgColorIndex = e0_2.l(cursor, "bgColor");
            int enNameIndex = e0_2.l(cursor, "enName");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new PosterGroup(rowId, downloadType, fileName);
                group.storeImg = cursor.getString(storeImgIndex);
                group.needPay = cursor.getInt(needPayIndex) != 0;
                group.posterType = cursor.getInt(posterTypeIndex);
                group.position = cursor.getInt(positionIndex);
                group.bgColor = cursor.getString(bgColorIndex);
                group.enName = cursor.getString(enNameIndex);
                group.downloadPath = cursor.getString(downloadPathIndex);
                group.downloaded = cursor.getInt(downloadedIndex) != 0;
                group.localPath = cursor.getString(localPathIndex);
                group.groupName = cursor.getString(groupNameIndex);
                group.thumbPath = cursor.getString(thumbPathIndex);
                group.versionCode = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return group;
    }

    /**
     * Returns null when no row has this id.
     */
    public final PosterSticker getPosterSticker(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM PosterSticker WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        PosterSticker sticker;
        try {
            int posterTypeIndex = e0_2.l(cursor, "posterType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new PosterSticker(rowId, downloadType, fileName);
                sticker.posterType = cursor.getInt(posterTypeIndex);
                sticker.position = cursor.getInt(positionIndex);
                sticker.needPay = cursor.getInt(needPayIndex) != 0;
                sticker.progress = cursor.getInt(progressIndex);
                sticker.downloadState = cursor.getInt(downloadStateIndex);
                sticker.isHot = cursor.getInt(isHotIndex) != 0;
                sticker.downloadPath = cursor.getString(downloadPathIndex);
                sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                sticker.localPath = cursor.getString(localPathIndex);
                sticker.groupName = cursor.getString(groupNameIndex);
                sticker.thumbPath = cursor.getString(thumbPathIndex);
                sticker.versionCode = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return sticker;
    }

    /**
     * Returns null when no group has this id.
     */
    public final SplicingGroup getSplicingGroup(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM SplicingGroup WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        SplicingGroup group;
        try {
            int storeImgIndex = e0_2.l(cursor, "storeImg");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int splicingTypeIndex = e0_2.l(cursor, "splicingType");
            int positionIndex = e0_2.l(cursor, "position");
            int bgColorIndex = e0_2.l(cursor, "bgColor");
            int enNameIndex = e0_2.l(cursor, "enName");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new SplicingGroup(rowId, downloadType, fileName);
                group.storeImg = cursor.getString(storeImgIndex);
                group.needPay = cursor.getInt(needPayIndex) != 0;
                group.splicingType = cursor.getInt(splicingTypeIndex);
                group.position = cursor.getInt(positionIndex);
                group.bgColor = cursor.getString(bgColorIndex);
                group.enName = cursor.getString(enNameIndex);
                group.downloadPath = cursor.getString(downloadPathIndex);
                group.downloaded = cursor.getInt(downloadedIndex) != 0;
                group.localPath = cursor.getString(localPathIndex);
                group.groupName = cursor.getString(groupNameIndex);
                group.thumbPath = cursor.getString(thumbPathIndex);
                group.versionCode = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return group;
    }

    /**
     * Returns null when no row has this id.
     */
    public final SplicingSticker getSplicingSticker(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM SplicingSticker WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        SplicingSticker sticker;
        try {
            int splicingTypeIndex = e0_2.l(cursor, "splicingType");
            int positionIndex = e0_2.l(cursor, "position");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int progressIndex = e0_2.l(cursor, "progress");
            int downloadStateIndex = e0_2.l(cursor, "downloadState");
            int isHotIndex = e0_2.l(cursor, "isHot");
            int isSvgIndex = e0_2.l(cursor, "isSvg");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new SplicingSticker(rowId, downloadType, fileName);
                sticker.splicingType = cursor.getInt(splicingTypeIndex);
                sticker.position = cursor.getInt(positionIndex);
                sticker.needPay = cursor.getInt(needPayIndex) != 0;
                sticker.progress = cursor.getInt(progressIndex);
                sticker.downloadState = cursor.getInt(downloadStateIndex);
                sticker.isHot = cursor.getInt(isHotIndex) != 0;
                sticker.isSvg = cursor.getInt(isSvgIndex) != 0;
                sticker.downloadPath = cursor.getString(downloadPathIndex);
                sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                sticker.localPath = cursor.getString(localPathIndex);
                sticker.groupName = cursor.getString(groupNameIndex);
                sticker.thumbPath = cursor.getString(thumbPathIndex);
                sticker.versionCode = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return sticker;
    }

    /**
     * Returns null when no sticker has this id. Unlike the other item tables, Sticker has
     * click-tracking columns and no needPay or progress columns.
     */
    public final Sticker getSticker(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM Sticker WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        Sticker sticker;
        try {
            int typeIndex = e0_2.l(cursor, "type");
            int positionIndex = e0_2.l(cursor, "position");
            int lastClickTimeIndex = e0_2.l(cursor, "lastClickTime");
            int clickCountIndex = e0_2.l(cursor, "clickCount");
            int isSvgIndex = e0_2.l(cursor, "isSvg");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                sticker = new Sticker(rowId, downloadType, fileName);
                sticker.type = cursor.getInt(typeIndex);
                // position, lastClickTime and clickCount are read as longs here, while the other
                // tables read position as an int. Keep the getter in line with the field type.
                sticker.position = cursor.getLong(positionIndex);
                sticker.lastClickTime = cursor.getLong(lastClickTimeIndex);
                sticker.clickCount = cursor.getLong(clickCountIndex);
                sticker.isSvg = cursor.getInt(isSvgIndex) != 0;
                sticker.downloadPath = cursor.getString(downloadPathIndex);
                sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                sticker.localPath = cursor.getString(localPathIndex);
                sticker.groupName = cursor.getString(groupNameIndex);
                sticker.thumbPath = cursor.getString(thumbPathIndex);
                sticker.versionCode = cursor.getString(versionCodeIndex);
            } else {
                sticker = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return sticker;
    }

    /**
     * Returns null when no group has this id. The mapping matches getStickerGroupByFileName, so a
     * new column must be added to both methods.
     */
    public final StickerGroup getStickerGroup(long id) {
        d0_2 query = d0_2.c(1, "SELECT * FROM StickerGroup WHERE id = ?");
        query.G(id, 1);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        StickerGroup group;
        try {
            int storeImgIndex = e0_2.l(cursor, "storeImg");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int typeIndex = e0_2.l(cursor, "type");
            int positionIndex = e0_2.l(cursor, "position");
            int bgColorIndex = e0_2.l(cursor, "bgColor");
            int enNameIndex = e0_2.l(cursor, "enName");
            int downloadTimeIndex = e0_2.l(cursor, "downloadTime");
            int shopPositionIndex = e0_2.l(cursor, "shopPosition");
            int displayImgIndex = e0_2.l(cursor, "displayImg");
            int modelImgIndex = e0_2.l(cursor, "modelImg");
            int stickerSizeIndex = e0_2.l(cursor, "stickerSize");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Only the first row is mapped. A missing row gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new StickerGroup(rowId, downloadType, fileName);
                group.storeImg = cursor.getString(storeImgIndex);
                group.needPay = cursor.getInt(needPayIndex) != 0;
                group.type = cursor.getInt(typeIndex);
                // position and downloadTime are read as longs. shopPosition and stickerSize are
                // read as ints.
                group.position = cursor.getLong(positionIndex);
                group.bgColor = cursor.getString(bgColorIndex);
                group.enName = cursor.getString(enNameIndex);
                group.downloadTime = cursor.getLong(downloadTimeIndex);
                group.shopPosition = cursor.getInt(shopPositionIndex);
                group.displayImg = cursor.getString(displayImgIndex);
                group.modelImg = cursor.getString(modelImgIndex);
                group.stickerSize = cursor.getInt(stickerSizeIndex);
                group.downloadPath = cursor.getString(downloadPathIndex);
                group.downloaded = cursor.getInt(downloadedIndex) != 0;
                group.localPath = cursor.getString(localPathIndex);
                group.groupName = cursor.getString(groupNameIndex);
                group.thumbPath = cursor.getString(thumbPathIndex);
                group.versionCode = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return group;
    }

    /**
     * fileName is not the primary key. If several groups share a name, only the first row the
     * cursor returns is used, and no ORDER BY fixes which one that is.
     */
    public final StickerGroup getStickerGroupByFileName(String name) {
        d0_2 query = d0_2.c(1, "SELECT * FROM StickerGroup WHERE fileName = ?");
        query.m(1, name);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        StickerGroup group;
        try {
            int storeImgIndex = e0_2.l(cursor, "storeImg");
            int needPayIndex = e0_2.l(cursor, "needPay");
            int typeIndex = e0_2.l(cursor, "type");
            int positionIndex = e0_2.l(cursor, "position");
            int bgColorIndex = e0_2.l(cursor, "bgColor");
            int enNameIndex = e0_2.l(cursor, "enName");
            int downloadTimeIndex = e0_2.l(cursor, "downloadTime");
            int shopPositionIndex = e0_2.l(cursor, "shopPosition");
            int displayImgIndex = e0_2.l(cursor, "displayImg");
            int modelImgIndex = e0_2.l(cursor, "modelImg");
            int stickerSizeIndex = e0_2.l(cursor, "stickerSize");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // Returns null when no group has this fileName.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                group = new StickerGroup(rowId, downloadType, fileName);
                group.storeImg = cursor.getString(storeImgIndex);
                group.needPay = cursor.getInt(needPayIndex) != 0;
                group.type = cursor.getInt(typeIndex);
                group.position = cursor.getLong(positionIndex);
                group.bgColor = cursor.getString(bgColorIndex);
                group.enName = cursor.getString(enNameIndex);
                group.downloadTime = cursor.getLong(downloadTimeIndex);
                group.shopPosition = cursor.getInt(shopPositionIndex);
                group.displayImg = cursor.getString(displayImgIndex);
                group.modelImg = cursor.getString(modelImgIndex);
                group.stickerSize = cursor.getInt(stickerSizeIndex);
                group.downloadPath = cursor.getString(downloadPathIndex);
                group.downloaded = cursor.getInt(downloadedIndex) != 0;
                group.localPath = cursor.getString(localPathIndex);
                group.groupName = cursor.getString(groupNameIndex);
                group.thumbPath = cursor.getString(thumbPathIndex);
                group.versionCode = cursor.getString(versionCodeIndex);
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.d();
        }
        return group;
    }

    /**
     * Returns every sticker in the group, possibly an empty list, and never null. Row order is
     * whatever the cursor yields, since the query has no ORDER BY.
     */
    public final ArrayList getStickersByGroupName(String name) {
        d0_2 query = d0_2.c(1, "SELECT * FROM Sticker WHERE groupName = ?");
        query.m(1, name);
        z_2 db = database;
        db.b();
        Cursor cursor = r_2.A(db, query, false);
        ArrayList list;
        try {
            int typeIndex = e0_2.l(cursor, "type");
            int positionIndex = e0_2.l(cursor, "position");
            int lastClickTimeIndex = e0_2.l(cursor, "lastClickTime");
            int clickCountIndex = e0_2.l(cursor, "clickCount");
            int isSvgIndex = e0_2.l(cursor, "isSvg");
            int idIndex = e0_2.l(cursor, "id");
            int fileNameIndex = e0_2.l(cursor, "fileName");
            int downloadPathIndex = e0_2.l(cursor, "downloadPath");
            int downloadedIndex = e0_2.l(cursor, "downloaded");
            int localPathIndex = e0_2.l(cursor, "localPath");
            int groupNameIndex = e0_2.l(cursor, "groupName");
            int downloadTypeIndex = e0_2.l(cursor, "downloadType");
            int thumbPathIndex = e0_2.l(cursor, "thumbPath");
            int versionCodeIndex = e0_2.l(cursor, "versionCode");
            // The list is presized to the row count so adding rows does not need to grow it. For
            // example, 40 matching rows give a capacity of 40.
            list = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so every row, including the first, is
            // visited exactly once.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                Sticker sticker = new Sticker(rowId, downloadType, fileName);
                sticker.type = cursor.getInt(typeIndex);
                sticker.position = cursor.getLong(positionIndex);
                sticker.lastClickTime = cursor.getLong(lastClickTimeIndex);
                sticker.clickCount = cursor.getLong(clickCountIndex);
                sticker.isSvg = cursor.getInt(isSvgIndex) != 0;
                sticker.downloadPath = cursor.getString(downloadPathIndex);
                sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                sticker.localPath = cursor.getString(localPathIndex);
                sticker.groupName = cursor.getString(groupNameIndex);
                sticker.thumbPath = cursor.getString(thumbPathIndex);
                sticker.versionCode = cursor.getString(versionCodeIndex);
                list.add(sticker);
            }
        } finally {
            cursor.close();
            query.d();
        }
        return list;
    }

    /**
     * Writes the given object through its update adapter. The write sits between c() and o(), with
     * k() in finally, so k() runs even if the update throws.
     */
    public final void updateCutoutBackground(CutoutBackground background) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            cutoutBackgroundUpdateAdapter.e(background);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Same write pattern as updateCutoutBackground, using the stencil adapter.
     */
    public final void updateCutoutStencil(CutoutStencil stencil) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            cutoutStencilUpdateAdapter.e(stencil);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Same write pattern, using the free-sticker adapter.
     */
    public final void updateFreeSticker(FreeSticker sticker) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            freeStickerUpdateAdapter.e(sticker);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Same write pattern, using the mosaic adapter.
     */
    public final void updateMosaic(Mosaic mosaic) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            mosaicUpdateAdapter.e(mosaic);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Same write pattern, using the poster-sticker adapter.
     */
    public final void updatePosterSticker(PosterSticker sticker) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            posterStickerUpdateAdapter.e(sticker);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Same write pattern, using the splicing-sticker adapter.
     */
    public final void updateSplicingSticker(SplicingSticker sticker) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            splicingStickerUpdateAdapter.e(sticker);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Single-object update through stickerUpdateAdapter. updateStickers uses the same adapter for
     * a list.
     */
    public final void updateSticker(Sticker sticker) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            stickerUpdateAdapter.e(sticker);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * Passes the whole list to updateAdapter3 in one f() call between c() and o(). A throw partway
     * through skips o() but still reaches k().
     */
    public final void updateAll(ArrayList list) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            updateAdapter3.f(list);
            db.o();
        } finally {
            db.k();
        }
    }

    /**
     * List form of updateSticker. All elements go through one f() call inside the same c()/o()/k()
     * sequence, not one sequence per sticker.
     */
    public final void updateStickers(ArrayList list) {
        z_2 db = database;
        db.b();
        db.c();
        try {
            stickerUpdateAdapter.f(list);
            db.o();
        } finally {
            db.k();
        }
    }
}

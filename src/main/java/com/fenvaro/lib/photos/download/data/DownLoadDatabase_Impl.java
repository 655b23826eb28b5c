/*
 * Concrete Room database built on DownLoadDatabase. createOpenHelper hands the configured SQLite
 * factory a RoomOpenHelper that uses a k_2 delegate. createInvalidationTracker registers the
 * sticker, poster, splicing, cutout, mosaic and font tables for change tracking. getDownLoadDao
 * builds one shared DAO on first use. clearAllTables empties every table named in k_2.TABLES.
 * onDatabaseOpened must run once the file is open, so that mDatabase and the tracker are set
 * before queries rely on them.
 */
package com.fenvaro.lib.photos.download.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.db.DownloadDao;

import java.util.HashMap;
import java.util.Set;

import app.db.migration.k_2;

public final class DownLoadDatabase_Impl extends DownLoadDatabase {
    /**
     * Volatile so that the unsynchronized first read in getDownLoadDao sees a fully built DAO
     * published by another thread.
     */
    public volatile DownloadDao _downloadDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(databaseConfiguration, new k_2(this, 11, 1),
                "1e4b296cdc20fbec0bbf280d35f23b27", "0b2a32dd67136c3a8758ce000ea8e0c2");
        final Context _context = databaseConfiguration.context;
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(databaseConfiguration.name).callback(_openCallback).build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so both maps stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker","StickerGroup","FreeGroup","FreeSticker","PosterGroup","PosterSticker","SplicingGroup"
        ,"SplicingSticker","CutoutBackgroundGroup","CutoutBackground","CutoutStencil","CutoutStencilGroup","Mosaic","MosaicGroup","Font","FontGroup");
    }

    @NonNull
    @Override
    public final DownloadDao getDownLoadDao() {
        if (_downloadDao != null) {
            return _downloadDao;
        } else {
            synchronized(this) {
                // Checked again under the lock: two threads may both pass the outer null check,
                // and only the first may create the DAO.
                if(_downloadDao == null) {
                    _downloadDao = new DownloadDao(this);
                }
                return _downloadDao;
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes run in one transaction, so a failure part way leaves every table as it
            // was.
            super.beginTransaction();
            for (String table : k_2.TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the checkpoint can write the deletes back into the main
            // database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /** Called by the open-helper delegate once the file is open, as Room's generated code does. */
    public final void onDatabaseOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        // The tracker needs the open database before it can observe the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
    }
}

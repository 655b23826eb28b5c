/*
 * Room's concrete implementation of the media database, opening the SQLite file through the
 * configured helper factory and tracking changes to seven tables. It lazily creates one
 * MediaItemDao that all callers share. clearAllTables empties the same seven tables in one
 * transaction and then compacts the file. The table list in createInvalidationTracker and the
 * deletes in clearAllTables must stay in step.
 */
package com.fenvaro.photos.gallery.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import db.AppMediaDatabaseOpenDelegate;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    /**
     * Written under the lock in mediaDao; volatile so the unlocked read sees a fully built DAO.
     */
    public volatile MediaItemDao mediaDaoInstance;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate and the two hash strings go to RoomOpenHelper, which uses them when the
        // file is opened to create, validate or migrate the schema.
        RoomOpenHelper callback = new RoomOpenHelper(config, new AppMediaDatabaseOpenDelegate(this, 6, 3), "16b32a00c6b6d37bed576c82285cd8d5", "5a7b280988eeebfe8950ef763453c4b6");
        Context context = config.context;
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Observers are notified for these seven tables; there are no shadow or view tables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem", "TopAlbum");
    }

    /**
     * No automatic migrations are declared, so the list is empty.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        Migration[] migrationArr = new Migration[0];
        return Arrays.asList(migrationArr);
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, as the deletes and VACUUM below can be slow.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes commit together or not at all.
            super.beginTransaction();
            db.execSQL("DELETE FROM `ImageItem`");
            db.execSQL("DELETE FROM `VideoItem`");
            db.execSQL("DELETE FROM `FeaturedImageItem`");
            db.execSQL("DELETE FROM `FeaturedVideoItem`");
            db.execSQL("DELETE FROM `CacheImageItem`");
            db.execSQL("DELETE FROM `CacheVideoItem`");
            db.execSQL("DELETE FROM `TopAlbum`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the logged deletes into the main file before VACUUM
            // shrinks it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when none is open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        typeConverters.put(AppMediaDao.class, Collections.emptyList());
        return typeConverters;
    }

    /**
     * Double-checked locking: the fast path skips the lock once the DAO exists, and the second
     * check under the lock stops two threads from each creating one.
     */
    @Override
    public final AppMediaDao mediaDao() {
        if (mediaDaoInstance != null) {
            return mediaDaoInstance;
        }

        synchronized (this) {
            if (mediaDaoInstance == null) {
                mediaDaoInstance = new MediaItemDao(this);
            }

            return mediaDaoInstance;
        }
    }
}

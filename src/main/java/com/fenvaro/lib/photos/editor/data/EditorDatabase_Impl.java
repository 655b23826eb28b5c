package com.fenvaro.lib.photos.editor.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import database.BackgroundDao;

/**
 * Room's implementation of EditorDatabase, written in the form Room generates: schema 3 with the
 * Background and BackgroundGroup tables as migrations 1-2, 1-3 and 2-3 leave them.
 */
public final class EditorDatabase_Impl extends EditorDatabase {
    private static final String[] TABLES = {"Background", "BackgroundGroup"};

    private volatile BackgroundDao _backgroundDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Background`");
                db.execSQL("DROP TABLE IF EXISTS `BackgroundGroup`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            /** A table missing after a migration makes the schema invalid. */
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    if (TableInfo.read(db, table).columns.isEmpty()) {
                        return new RoomOpenHelper.ValidationResult(false, table + "(missing table)");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "photo-editor-db-3", "photo-editor-db-3");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder =
                SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _builder.name(config.name).callback(_openCallback);
        return config.sqliteOpenHelperFactory.create(_builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Background`");
            _db.execSQL("DELETE FROM `BackgroundGroup`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BackgroundDao backgroundDao() {
        if (_backgroundDao != null) {
            return _backgroundDao;
        }
        synchronized (this) {
            if (_backgroundDao == null) {
                _backgroundDao = new BackgroundDao(this);
            }
            return _backgroundDao;
        }
    }
}

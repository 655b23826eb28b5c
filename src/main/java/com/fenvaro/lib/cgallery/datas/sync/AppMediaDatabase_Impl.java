/*
 * Concrete Room database: it builds the SQLite open helper around an AppMediaDatabaseOpenDelegate,
 * registers the ImageItem and VideoItem tables for change tracking, and creates one MediaDao on
 * first request.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    private volatile MediaDao _mediaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two hash strings go to RoomOpenHelper, which checks them against what the opened
        // database has recorded.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new AppMediaDatabaseOpenDelegate(this, 1),
                "3c17d91a9a9867af29356195acc43601", "fa0d61d94c1ed8d17b12174f7a6b7353");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _builder.name(config.name).callback(_openCallback);
        return config.sqliteOpenHelperFactory.create(_builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // There are no shadow tables or views, so only these two table names are watched.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "ImageItem", "VideoItem");
    }

    @Override
    public MediaDao mediaDao() {
        // Double-checked locking: the volatile field lets a thread see a fully built instance
        // without locking, and the second null check inside the lock stops two threads from each
        // creating one.
        if (_mediaDao != null) {
            return _mediaDao;
        } else {
            synchronized(this) {
                if(_mediaDao == null) {
                    _mediaDao = new MediaDao_Impl(this);
                }
                return _mediaDao;
            }
        }
    }
}

package com.fenvaro.photos.gallery.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import app.db.migration.DatabaseMigration;
import app.gallery.dao.AppMediaDao;
import app.prefs.SecurePrefs;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import db.AppMediaDatabaseOpenDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * "cgallery-db" written at schema version 1 opens at version 6 through DatabaseMigration 23..27
 * (the five steps SimpleMediaRepository registers), keeping its rows; step 23 raises the app's
 * upgrade flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaDatabaseMigrationTest {

    private static AppMediaDatabase open(Context context) {
        return Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db")
                .addMigrations(new DatabaseMigration(23), new DatabaseMigration(24), new DatabaseMigration(25),
                        new DatabaseMigration(26), new DatabaseMigration(27))
                .allowMainThreadQueries().build();
    }

    @Test
    public void version1DatabaseMigratesTo6KeepingRows() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("cgallery-db"), null);
        for (String sql : AppMediaDatabaseOpenDelegate.CREATE_VERSION_1) {
            old.execSQL(sql);
        }
        old.execSQL("INSERT INTO ImageItem (_id, datetaken, date_added, date_modified, _display_name, mime_type, width, height, _size, _data, bucket_id, bucket_display_name, latitude, longitude, favorite, private, recycled, recycledDate, orientation) "
                + "VALUES (7, 1600000000000, 1600000000, 1600000000, 'a.jpg', 'image/jpeg', 30, 20, 1234, '/sdcard/DCIM/a.jpg', 11, 'DCIM', 0, 0, 1, 0, 0, 0, 0)");
        old.setVersion(1);
        old.close();
        SecurePrefs prefs = SecurePrefs.getInstance(context);
        assertFalse(prefs.defaultPrefs.getBoolean("key_is_app_upgrade", false));

        AppMediaDatabase database = open(context);
        AppMediaDao dao = database.mediaDao();
        ArrayList<MediaItem> images = dao.getAllImages();
        assertEquals(1, images.size());
        ImageItem row = dao.getImage(7);
        assertEquals("/sdcard/DCIM/a.jpg", row.filePath);
        assertTrue(row.favorite);
        assertNull(row.md5);
        assertEquals(6, database.getOpenHelper().getReadableDatabase().getVersion());
        // Steps 25 and 27 made the cache tables and the pinned-album table.
        for (String table : new String[]{"CacheImageItem", "CacheVideoItem", "FeaturedImageItem", "TopAlbum"}) {
            try (Cursor c = database.getOpenHelper().getReadableDatabase().query("SELECT count(*) FROM " + table)) {
                assertTrue(c.moveToFirst());
            }
        }
        assertTrue(prefs.defaultPrefs.getBoolean("key_is_app_upgrade", false));
        database.close();
    }
}

/*
 * Builds the Room database stored as photo-editor-db and hands out its background DAO. The
 * constructor registers three migrations before build(), so a version-1 database has a direct
 * route to 3 as well as the two-step route through 2. When this object's database is null,
 * getBackgroundDao falls back to the static instance.
 */
package app.consent;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import app.db.migration.DatabaseMigration;

import database.BackgroundDao;

public final class EditorDatabaseProvider {

    /**
     * It must be set before getBackgroundDao runs with a null database, or that call throws a
     * NullPointerException.
     */
    public static EditorDatabaseProvider instance;
    public final EditorDatabase database;

    public EditorDatabaseProvider(Application app){

        RoomDatabase.Builder<EditorDatabase> bl = Room.databaseBuilder(app.getApplicationContext(), EditorDatabase.class,
                "photo-editor-db");

        bl.addMigrations(EditorDatabaseProvider.MIGRATION_1_2);
        bl.addMigrations(EditorDatabaseProvider.MIGRATION_1_3, EditorDatabaseProvider.MIGRATION_2_3);
        this.database = bl.build();
    }

    public BackgroundDao getBackgroundDao() {
        if (database == null){
            return instance.getBackgroundDao();
        }else {
            return database.backgroundDao();
        }
    }

    /** The background editor's name for getBackgroundDao. */
    public BackgroundDao backgroundDao() {
        return getBackgroundDao();
    }

    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 20);
    public static final DatabaseMigration MIGRATION_1_3 = new DatabaseMigration(1, 3, 21);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 22);
}

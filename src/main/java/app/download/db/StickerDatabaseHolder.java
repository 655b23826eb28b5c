/*
 * Builds and holds the one Room database named download-db, registering the same thirteen version
 * migrations on every build. getInstance creates the holder once and keeps it in a static field.
 * The constructor builds the database and opens it straight away so that migrations run at once.
 * If that fails it rebuilds, and it switches to a destructive rebuild when Room reports it cannot
 * migrate. getDao hands out the download DAO of whichever database was built, and dataVersion
 * records the schema version that was actually opened.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.RoomDatabase;

import app.db.migration.DatabaseMigration;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import util.DatabaseBuilderFactory;

public final class StickerDatabaseHolder {

    /**
     * Versions 1 to 3 each have a direct step to 4, and single steps follow up to 11; Room chooses
     * a path through these pairs from the stored version upward.
     */
    public static final DatabaseMigration migration1To2 = new DatabaseMigration(1, 2, 11);
    public static final DatabaseMigration migration1To3 = new DatabaseMigration(1, 3, 12);
    public static final DatabaseMigration migration2To3 = new DatabaseMigration(2, 3, 13);
    public static final DatabaseMigration migration1To4 = new DatabaseMigration(1, 4, 14);
    public static final DatabaseMigration migration2To4 = new DatabaseMigration(2, 4, 15);
    public static final DatabaseMigration migration3To4 = new DatabaseMigration(3, 4, 16);
    public static final DatabaseMigration migration4To5 = new DatabaseMigration(4, 5, 17);
    public static final DatabaseMigration migration5To6 = new DatabaseMigration(5, 6, 18);
    public static final DatabaseMigration migration6To7 = new DatabaseMigration(6, 7, 19);
    public static final DatabaseMigration migration7To8 = new DatabaseMigration(7, 8, 7);
    public static final DatabaseMigration migration8To9 = new DatabaseMigration(8, 9, 8);
    public static final DatabaseMigration migration9To10 = new DatabaseMigration(9, 10, 9);
    public static final DatabaseMigration migration10To11 = new DatabaseMigration(10, 11, 10);
    public DownLoadDatabase database;
    public static StickerDatabaseHolder instance;
    public static Context appContext;
    /**
     * Holds 2 until a holder is constructed, then the version reported by the opened database.
     */
    public static int dataVersion = 2;

    public StickerDatabaseHolder(Context appContext) {
        try {
            createDatabase(appContext);
            // Room opens lazily; asking for the writable database here forces the open and any
            // migration now, so failures land in the catches below instead of at the first query.
            database.getOpenHelper().getWritableDatabase();
        } catch (SQLiteException ex) {
            // A SQLite error on open is met with a second build of the same configuration.
            createDatabase(appContext);
        } catch (IllegalStateException ex) {
            // Rebuild with destructive fallback when the schema cannot be migrated
            RoomDatabase.Builder<DownLoadDatabase> builder =
                    DatabaseBuilderFactory.databaseBuilder(appContext, DownLoadDatabase.class, "download-db");
            // With this flag Room drops and recreates the tables, losing their rows, when no
            // registered path reaches the current version.
            builder.fallbackToDestructiveMigration();
            builder.addMigrations(migration1To2);
            builder.addMigrations(migration1To3);
            builder.addMigrations(migration2To3);
            builder.addMigrations(migration1To4);
            builder.addMigrations(migration2To4);
            builder.addMigrations(migration3To4);
            builder.addMigrations(migration4To5);
            builder.addMigrations(migration5To6);
            builder.addMigrations(migration6To7);
            builder.addMigrations(migration7To8);
            builder.addMigrations(migration8To9);
            builder.addMigrations(migration9To10);
            builder.addMigrations(migration10To11);
            database = builder.build();
        } catch (Exception ex) {
            createDatabase(appContext);
        }
        // Read after whichever branch ran, so the version is that of the database finally in use.
        dataVersion = database.getOpenHelper().getWritableDatabase().getVersion();
    }

    public static StickerDatabaseHolder getInstance(Context context) {
        // Stored on every call and reused by getDao; only the first call builds the holder, and
        // later calls return that same holder.
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new StickerDatabaseHolder(appContext);
        }

        return instance;
    }

    public final DownloadDao getDao() {
        if (database != null) {
            // Returns the DAO of the database built in the constructor.
            return database.getDownLoadDao();
        }
        return getInstance(appContext).getDao();
    }

    public final void createDatabase(Context context) {
        // Only builds; Room opens the file on first access, which is why the constructor opens it
        // explicitly.
        RoomDatabase.Builder<DownLoadDatabase> builder =
                DatabaseBuilderFactory.databaseBuilder(context, DownLoadDatabase.class, "download-db");
        builder.addMigrations(migration1To2);
        builder.addMigrations(migration1To3);
        builder.addMigrations(migration2To3);
        builder.addMigrations(migration1To4);
        builder.addMigrations(migration2To4);
        builder.addMigrations(migration3To4);
        builder.addMigrations(migration4To5);
        builder.addMigrations(migration5To6);
        builder.addMigrations(migration6To7);
        builder.addMigrations(migration7To8);
        builder.addMigrations(migration8To9);
        builder.addMigrations(migration9To10);
        builder.addMigrations(migration10To11);
        database = builder.build();
    }
}

package db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomMasterTable;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;


/**
 * Room's open delegate for "cgallery-db" at schema version 6: creates the seven tables on a fresh
 * install and checks, after the migrations (app.db.migration.DatabaseMigration 23..27), that every
 * table has the columns the DAO reads and writes.
 */
public final class AppMediaDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    /** Columns of ImageItem/VideoItem at version 1, before migration 23. */
    private static final String BASE_COLUMNS = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT";
    /** Added by migrations 23 (address..clickTimes), 24 (label) and 26 (media dates). */
    private static final String LATER_COLUMNS = "`address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL DEFAULT 0, `label` TEXT, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT";

    /** The SQL that creates the version-1 tables (the schema migration 23 starts from). */
    public static final String[] CREATE_VERSION_1 = {
            "CREATE TABLE IF NOT EXISTS `ImageItem` (" + BASE_COLUMNS + ", `orientation` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `VideoItem` (" + BASE_COLUMNS + ", `duration` INTEGER NOT NULL, `resolution` TEXT)"
    };

    private static final String[] TABLES = {"ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem"};

    public final RoomDatabase database;
    public final int kind;

    public AppMediaDatabaseOpenDelegate(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    private static String extraColumns(String table) {
        String extra = table.contains("Image") ? ", `orientation` INTEGER NOT NULL" : ", `duration` INTEGER NOT NULL, `resolution` TEXT";
        if (table.startsWith("Featured")) {
            extra += ", `featuredYear` TEXT";
        }
        return extra;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (" + BASE_COLUMNS + ", " + LATER_COLUMNS + extraColumns(table) + ")");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER PRIMARY KEY NOT NULL DEFAULT 0, `_data` TEXT, `add_time` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16b32a00c6b6d37bed576c82285cd8d5')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        db.execSQL("DROP TABLE IF EXISTS `TopAlbum`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /** Every table must hold every column of the version-6 schema, with the same type and nullness. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
            String definition = BASE_COLUMNS + ", " + LATER_COLUMNS + extraColumns(table);
            TableInfo found = TableInfo.read(db, table);
            for (String column : definition.split(", (?=`)")) {
                String name = column.substring(1, column.indexOf('`', 1));
                String type = column.substring(column.indexOf('`', 1) + 2).split(" ")[0];
                boolean notNull = column.contains("NOT NULL");
                TableInfo.Column have = found.columns.get(name);
                if (have == null || !have.type.equalsIgnoreCase(type) || have.notNull != notNull) {
                    return new RoomOpenHelper.ValidationResult(false, table + "(" + name + ") is missing or differs: " + (have == null ? "absent" : have.type + (have.notNull ? " NOT NULL" : "")));
                }
            }
        }
        TableInfo topAlbum = TableInfo.read(db, "TopAlbum");
        if (!topAlbum.columns.keySet().containsAll(java.util.Arrays.asList("bucket_id", "_data", "add_time"))) {
            return new RoomOpenHelper.ValidationResult(false, "TopAlbum is missing or incomplete");
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}

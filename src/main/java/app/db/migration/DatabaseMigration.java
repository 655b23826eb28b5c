/*
 * Applies one step of a Room database schema upgrade, and an integer index stored at construction
 * picks which SQL that step runs. Room hands the open database to migrate when this migration's
 * start and end versions lie on the upgrade path. The index alone chooses the switch branch, so
 * the version pair and the index must be matched by whoever builds the instance. Each branch
 * issues a fixed series of CREATE, ALTER, INSERT, UPDATE or DROP statements, either one by one
 * through execSQL or in batches through LayoutUtils.executeAll. Branch 23 also sets a flag in
 * SecurePrefs.
 */
package app.db.migration;

import android.content.SharedPreferences;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.prefs.SecurePrefs;
import layout.LayoutUtils;

public final class DatabaseMigration extends androidx.room.migration.Migration {
    /**
     * Selects the branch in migrate, not a schema version. Indexes 0 to 26 have their own branch,
     * and any other value, including 27 from the one-argument constructor, runs the default branch
     * that creates TopAlbum.
     */
    public final int version;

    /**
     * Takes the Room start version, the end version and the branch index as three separate values,
     * so nothing here checks that they agree. For example, (7, 8, 17) tells Room this step
     * upgrades 7 to 8 and makes migrate run branch 17.
     */
    public DatabaseMigration(int i, int i1, int i2) {
        super(i, i1);
        this.version = i2;
    }

    // Picks the start and end schema versions from the migration index.
    public DatabaseMigration(int i) {
        // Traced through the ternaries, 24 gives 2 to 3, 25 gives 3 to 4, 26 gives 4 to 5 and 27
        // gives 5 to 6. Any other index, such as 0 or 23, falls through to 1 to 2, so those
        // instances all claim the same version step.
        super(i == 24 ? 2 : i == 25 ? 3 : i == 26 ? 4 : i == 27 ? 5 : 1, i == 24 ? 3 : i == 25 ? 4 : i == 26 ? 5 : i == 27 ? 6 : 2);
        // The index is kept unchanged, so new DatabaseMigration(27) upgrades 5 to 6 but runs the
        // default branch, because the switch has no case 27.
        this.version = i;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Every numbered branch ends in return, so exactly one branch runs per call. An exception
        // thrown by any statement leaves migrate at once, and the statements after it in that
        // branch do not run.
        switch (this.version) {
            case 0:
                // Moves each row from alarmInfo into the new SystemIdInfo table, renaming alarm_id
                // to system_id. The copy has to come before the DROP, or the rows would be lost.
                // INSERT OR IGNORE then adds a worktag row per workspec, using the worker class
                // name as the tag, and skips any row that would break a uniqueness constraint.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )",
                        "INSERT INTO SystemIdInfo(work_spec_id, system_id) SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo",
                        "DROP TABLE IF EXISTS alarmInfo",
                        "INSERT OR IGNORE INTO worktag(tag, work_spec_id) SELECT worker_class_name AS tag, id AS work_spec_id FROM workspec"
                );
                return;
            case 1:
                // Resets schedule_requested_at from -1 to 0 only for rows that match all three
                // tests: the state is not 2, 3 or 5, the value is currently -1, and
                // interval_duration is non-zero. A row with interval_duration 0 keeps -1.
                database.execSQL("UPDATE workspec SET schedule_requested_at=0 WHERE state NOT IN (2, 3, 5) AND schedule_requested_at=-1 AND interval_duration<>0");
                return;
            case 2:
                // Existing workspec rows get -1 in both new columns, because NOT NULL columns
                // added by ALTER need a default.
                database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
                database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
                return;
            case 3:
                // The foreign key cascades updates and deletes from WorkSpec.id, so progress rows
                // follow their work spec. IF NOT EXISTS makes a repeat run harmless.
                database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                return;
            case 4:
                // IF NOT EXISTS lets this index statement run again without error on a database
                // that already has the index.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec` (`period_start_time`)");
                return;
            case 5:
                // Existing rows read 0 in run_in_foreground after the upgrade.
                database.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
                return;
            case 6:
                // Existing rows read 0 in out_of_quota_policy after the upgrade.
                database.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
                return;
            case 7:
                // Creates the group table and the item table for this content type. Integer flags
                // are NOT NULL DEFAULT 0, and both tables have an AUTOINCREMENT id. IF NOT EXISTS
                // leaves an existing table, with its columns and rows, untouched.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
                database.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 , 'mosaicHeightThumb' TEXT,'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");
                return;
            case 8:
                // SQLite's ADD COLUMN has no IF NOT EXISTS form, so this branch needs
                // CutoutBackground to exist without width and height. Existing rows get 0 for
                // both.
                database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
                return;
            case 9:
                // Same layout as the mosaic tables of branch 7, with fontType in place of
                // mosaicType. Font also has shopPosition and fontName, and it has no
                // mosaicHeightThumb or mosaicId.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
                database.execSQL("CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 ,'shopPosition' INTEGER NOT NULL DEFAULT 0 , 'fontName' TEXT) ");
                return;
            case 10:
                // Adds two nullable text columns and one NOT NULL count column to StickerGroup.
                // Old rows read null, null and 0.
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");
                return;
            case 11:
                // Each ALTER fails if its column is already present. This branch therefore expects
                // a StickerGroup that has neither bgColor nor enName.
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
                return;
            case 12:
                // Expects StickerGroup to lack bgColor and enName, adds them, then creates
                // FreeGroup and FreeSticker if they are missing. The three ALTERs below run after
                // executeAll returns.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT",
                        "ALTER TABLE StickerGroup ADD COLUMN enName TEXT",
                        "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
                // Adds the download-time column to StickerGroup and the click counters to Sticker.
                // Old rows get 0 in each.
                database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                return;
            case 13:
                // Same statements as branch 12 without the bgColor and enName ALTERs, for a
                // StickerGroup that already has those two columns.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ",
                        "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0"
                );
                database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                return;
            case 14:
                // Creates the poster group and item tables, then adds bgColor and enName to
                // StickerGroup. The next batch repeats branch 13's work.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ",
                        "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT",
                        "ALTER TABLE StickerGroup ADD COLUMN enName TEXT"
                );
                // This batch makes sure FreeSticker exists before the isHot ALTER below. Reversing
                // the two steps on a database without FreeSticker would make that ALTER fail.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ",
                        "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0"
                );
                database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                // Old FreeSticker rows get isHot 0. PosterSticker already declares isHot in its
                // CREATE, so it needs no ALTER.
                database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
                return;
            case 15:
                // Creates all four poster and free tables if they are absent, with no StickerGroup
                // bgColor or enName change. So this path expects a database where those columns
                // already exist.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ",
                        "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) "
                );
                // The ALTERs run only after the batch above, because isHot can be added to
                // FreeSticker only once that table exists.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0",
                        "ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0"
                );
                return;
            case 16:
                // Creates the poster tables, then adds isHot to FreeSticker. This branch requires
                // FreeSticker to exist already, since it does not create it.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");
                database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
                return;
            case 17:
                // The splicing item table declares isHot and isSvg in its CREATE. The two ALTERs
                // add isSvg to Sticker and shopPosition to StickerGroup, and old rows get 0.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0 ,'isSvg' INTEGER NOT NULL DEFAULT 0) ",
                        "ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0"
                );
                return;
            case 18:
                // Creates the background and stencil tables for the cutout feature. The
                // CutoutBackground CREATE has no width, height or thumbHigh. Branch 8 adds width
                // and height and branch 19 adds thumbHigh, so those branches run only on a table
                // made without them.
                LayoutUtils.executeAll(
                        database,
                        "CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'isHot' INTEGER NOT NULL DEFAULT 0 ) ",
                        "CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ",
                        "CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'cutoutThumbPath' TEXT,'cutoutThumbHigh' TEXT,'cutoutCoverPath' TEXT,'cutoutBackgroundPath' TEXT , 'cutoutX' INTEGER NOT NULL DEFAULT 0 ,'cutoutY' INTEGER NOT NULL DEFAULT 0,'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, 'isHot' INTEGER NOT NULL DEFAULT 0 ,'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , 'cutoutBackgroundColor' TEXT,'cutoutWidth' INTEGER NOT NULL DEFAULT 0,'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ,'cutoutScale' INTEGER NOT NULL DEFAULT 0 ,'cutoutFilterName' TEXT ,'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0,'cutoutCoverLocalPath' TEXT, 'cutoutBackgroundLocalPath' TEXT , 'cutoutCoverName' TEXT , 'cutoutBackgroundName' TEXT ,'cutoutThumbName' TEXT , 'cutoutThumbLocalPath' TEXT,'isCutoutCenter' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColor' TEXT,'cutoutRotate' INTEGER NOT NULL DEFAULT 0,'isCutoutShow' INTEGER NOT NULL DEFAULT 0) "
                );
                return;
            case 19:
                // Nullable text column, so old CutoutBackground rows read null.
                database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
                return;
            case 20:
                // Adds network and count columns to StickerGroup in three batches run in order. A
                // failure in any batch stops the statements after it.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE StickerGroup ADD COLUMN netType INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN iconUrl TEXT",
                        "ALTER TABLE StickerGroup ADD COLUMN count INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0"
                );
                // downloaded defaults to 1 here, unlike the other integer flags, so rows that
                // existed before the upgrade read as downloaded while payment and paid read 0.
                // Type names are case-insensitive in SQLite, so Text works like TEXT.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE StickerGroup ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1",
                        "ALTER TABLE StickerGroup ADD COLUMN payment INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN paid INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE StickerGroup ADD COLUMN versionCode Text"
                );
                // Sticker gets the same netType and downloaded defaults as StickerGroup, so
                // existing stickers also read as downloaded.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE Sticker ADD COLUMN iconUrl TEXT",
                        "ALTER TABLE Sticker ADD COLUMN highResUrl TEXT",
                        "ALTER TABLE Sticker ADD COLUMN netType INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE Sticker ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1"
                );
                database.execSQL("ALTER TABLE Sticker ADD COLUMN versionCode Text");
                // The background tables use _id rather than id as their AUTOINCREMENT key, and
                // they carry no download or payment columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
                return;
            case 21:
                // DROP TABLE without IF EXISTS requires both Sticker and StickerGroup to exist,
                // and it discards all their rows. It runs before the background tables are
                // created.
                LayoutUtils.executeAll(
                        database,
                        "DROP TABLE Sticker",
                        "DROP TABLE StickerGroup",
                        "CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)",
                        "CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)"
                );
                return;
            case 22:
                // Drops only the sticker tables, with the same need for both to exist. It creates
                // nothing in their place.
                database.execSQL("DROP TABLE Sticker");
                database.execSQL("DROP TABLE StickerGroup");
                return;
            case 23:
                // Adds location text columns and a NOT NULL clickTimes counter to ImageItem and
                // VideoItem. The work is spread over three executeAll batches, and old rows get
                // null text and a count of 0.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE ImageItem ADD COLUMN address TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN admin TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN locality TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT"
                );

                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE ImageItem ADD COLUMN countryName TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0",
                        "ALTER TABLE VideoItem ADD COLUMN address TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN admin TEXT"
                );

                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE VideoItem ADD COLUMN locality TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN countryName TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0"
                );

                // The featured tables copy the item columns, including the ones just added, plus
                // featuredYear. They have no column defaults, so every insert must supply each NOT
                // NULL value.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)");

                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)");

                // The upgrade flag is written only when the app's SecurePrefs already exists (the
                // one SecurePrefs.getInstance returns). Otherwise the schema changes still apply,
                // but the flag is not set.
                SecurePrefs prefs = SecurePrefs.instance;
                if (prefs != null) {
                    SharedPreferences.Editor edit = prefs.defaultPrefs.edit();
                    edit.putBoolean("key_is_app_upgrade", true);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background without reporting failure. The flag sits outside SQLite, so it
                    // stays set even if the database work is later rolled back.
                    edit.apply();
                }
                return;
            case 24:
                // Adds a nullable label column to the two item tables and the two featured tables.
                // All four must exist, so the featured tables from branch 23 have to be present.
                // Built with the one-argument constructor, this index is the 2 to 3 step.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE ImageItem ADD COLUMN label TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN label TEXT",
                        "ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT",
                        "ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT"
                );
                return;
            case 25:
                // Cache tables repeat the item columns and already include label, so branch 24's
                // ALTERs are not needed for them. With the one-argument constructor this is the 3
                // to 4 step.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)");

                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)");
                return;
            case 26:
                // Adds four nullable date-part text columns to each of six tables, one executeAll
                // batch per table. That includes the cache tables from branch 25, so all six
                // tables must exist first; with the one-argument constructor this is the 4 to 5
                // step.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT"
                );
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT"
                );
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT"
                );
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT"
                );
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT"
                );

                // The cache video table is handled last, so a failure on an earlier table leaves
                // this batch unrun.
                LayoutUtils.executeAll(
                        database,
                        "ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT",
                        "ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT",
                        "ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT",
                        "ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT"
                );
                return;
            default:
                // Runs for index 27 (the 5 to 6 step) and for any index with no case. bucket_id is
                // the primary key, so each bucket has at most one TopAlbum row, and IF NOT EXISTS
                // makes a repeat run harmless.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)");
        }
    }
}

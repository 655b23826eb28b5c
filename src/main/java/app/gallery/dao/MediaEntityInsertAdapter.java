/*
 * Builds the SQL text and binds the column values that Room needs to insert media rows into one of
 * seven tables: ImageItem, VideoItem, FeaturedImageItem, FeaturedVideoItem, TopAlbum,
 * CacheImageItem and CacheVideoItem. A single integer, tableIndex, is fixed at construction and
 * chooses both the INSERT statement returned by createQuery and the branch of bind that fills its
 * placeholders. Room's EntityInsertionAdapter compiles the query once, then for each entity calls
 * bind on that statement and executes the insert, so the two switches must always pick the same
 * table. Each branch casts the incoming Object to the bean type for its table and binds every
 * placeholder by position. A null string becomes bindNull, a boolean becomes 0 or 1, and
 * coordinates are bound as doubles.
 */
package app.gallery.dao;

import androidx.room.RoomDatabase;

import app.data.DateSortKey;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The type argument is Object rather than one bean class, so one adapter class can serve six
 * unrelated bean types plus DateSortKey. The price is that the compiler no longer checks the
 * entity type. Code that inserts through an instance must pass objects of the class that matches
 * its tableIndex, or the cast at the top of the bind branch throws ClassCastException before
 * anything is written.
 */
public final class MediaEntityInsertAdapter extends androidx.room.EntityInsertionAdapter<Object> {
    // Selects the table (and entity type) this adapter inserts into.
    public final int tableIndex;

    /**
     * The index is stored once and never changes, so an adapter is bound to one table for its
     * whole life. Values 0 to 5 each select a named table. Any other int, including negatives and
     * 6 or more, falls to the default branches and targets CacheVideoItem. The database is handed
     * to Room's base class, which uses it to compile and run the statement.
     */
    public MediaEntityInsertAdapter(RoomDatabase database, int tableIndex) {
        super(database);
        this.tableIndex = tableIndex;
    }

    /**
     * Room calls this to get the SQL it compiles into a reusable statement. The text must list
     * columns in exactly the order bind fills placeholders 1, 2, 3 and so on, because the binding
     * is purely positional with no column names involved.
     */
    @Override
    public final String createQuery() {
        // Mapping: 0 is ImageItem, 1 is VideoItem, 2 is FeaturedImageItem, 3 is FeaturedVideoItem,
        // 4 is TopAlbum, 5 is CacheImageItem, and anything else is CacheVideoItem. The first five
        // use INSERT OR REPLACE, while the two cache tables use INSERT OR ABORT.
        switch (this.tableIndex) {
            case 0:
                // There are 33 columns and 33 question marks, and case 0 of bind sets indexes 1
                // through 33. Under SQLite's OR REPLACE, a new row that clashes on a unique or
                // primary key removes the existing row and takes its place, so re-inserting the
                // same item overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // The video layout starts with `duration` and `resolution` and has no leading
                // `orientation`. That gives 2 + 32 = 34 columns, and bind's case 1 fills indexes 1
                // to 34.
                return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                // The ImageItem column list gains a leading `featuredYear`, so it grows from 33 to
                // 34 columns. Every shared column therefore sits one position later than in case
                // 0.
                return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                // This table has the most columns: `featuredYear`, `duration` and `resolution`
                // followed by the 32 shared columns, 35 in all. That matches the 35 indexes bound
                // in case 3.
                return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // It has only three columns, which bind's case 4 fills from a DateSortKey rather
                // than a media bean. It uses OR REPLACE, so a clash on a key replaces the earlier
                // row.
                return "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
            case 5:
                // The columns are the same 33 as ImageItem, but the conflict policy is OR ABORT. A
                // row that clashes on a unique or primary key makes SQLite abort the statement,
                // which surfaces on Android as an SQLiteConstraintException, instead of
                // overwriting the stored row.
                return "INSERT OR ABORT INTO `CacheImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // The default covers every index other than 0 to 5. It is the VideoItem layout of
                // 34 columns with the OR ABORT policy of the cache tables.
                return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Fills the compiled statement for one entity. Every placeholder is set on every call, and
     * null strings are set explicitly with bindNull. Because Room reuses the same compiled
     * statement for later rows, this means no value from the previous row can remain bound. Each
     * branch ends in return, so control never falls into the next case.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // This switch must choose the same table as the one in createQuery. Because tableIndex is
        // final, both read the same value for a given adapter.
        switch (this.tableIndex) {
            case 0: {
                // The cast is where a wrong entity type fails, before any index is bound. For
                // example, a VideoItem passed to an adapter built with index 0 throws here.
                ImageItem item = (ImageItem) obj;
                // Index 1 goes to the first column named in the case 0 SQL, index 2 to the second,
                // and so on. A reordered or removed line here has to be matched in the column
                // list, or values land in the wrong columns.
                statement.bindLong(1, item.orientation2);
                statement.bindLong(2, item.mediaId);
                String text = item.title;
                // This null test recurs for every String field. A null goes in as SQL NULL through
                // bindNull, and only non-null text reaches bindString.
                if (text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, text);
                }
                // The local variable is reassigned for each string field. It only holds the value
                // long enough for the null test, so the order of these blocks alone decides which
                // index each field gets.
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, text);
                }
                String pathText = item.relativePath;
                if (pathText == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pathText);
                }
                // Numeric fields are bound straight through bindLong, with no null handling
                // because they are never tested for null.
                statement.bindLong(6, item.width);
                statement.bindLong(7, item.height);
                statement.bindLong(8, item.orientation);
                pathText = item.filePath;
                if (pathText == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, pathText);
                }
                statement.bindLong(10, item.bucketId);
                String nameText = item.mimeType2;
                if (nameText == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, nameText);
                }
                // Latitude and longitude are bound as doubles.
                // Note that G() and s() take the value first and the index second, while m() takes
                // the index first.
                statement.bindDouble(12, item.latitude);
                statement.bindDouble(13, item.longitude);
                // SQLite has no boolean type, so each flag is stored as an integer: true binds 1
                // and false binds 0. The same conversion is used for the flags at indexes 15 and
                // 17.
                statement.bindLong(14, (long) (item.favorite ? 1 : 0));
                statement.bindLong(15, (long) (item.inTrash ? 1 : 0));
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, nameText);
                }
                statement.bindLong(17, (long) (item.inPrivate ? 1 : 0));
                // The value is bound as a number between two nullable strings, so the index
                // counter keeps advancing across these mixed types without any gap.
                statement.bindLong(18, item.dateTakenOffset);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, nameText);
                }
                // This is an integer field in the middle of the string block. It occupies index
                // 25, between the string at 24 and the string at 26.
                statement.bindLong(25, item.flags);
                nameText = item.md5;
                if (nameText == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, nameText);
                }
                // Three consecutive numbers fill indexes 27, 28 and 29, and the remaining four
                // strings take 30 to 33.
                statement.bindLong(27, item.dateAdded);
                statement.bindLong(28, item.dateModified);
                statement.bindLong(29, item.size);
                nameText = item.path;
                if (nameText == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, nameText);
                }
                // This is the last placeholder of the 33-column ImageItem statement. Binding stops
                // exactly at the statement's count, so no placeholder is left unset.
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, nameText);
                }
                // Without this return, control would fall into case 1 and cast the same object to
                // VideoItem, which throws ClassCastException.
                return;
            }
            case 1: {
                // Only valid when tableIndex is 1. Any other bean type fails at this cast.
                VideoItem item = (VideoItem) obj;
                // The two video-only values come first, duration as a number and resolution as
                // nullable text, matching `duration` and `resolution` at the head of the VideoItem
                // SQL.
                statement.bindLong(1, item.duration);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, resolutionText);
                }
                // From here the shared fields follow in the same order as case 0, each one index
                // later. For example, mediaId is bound at 2 in case 0 and at 3 here, and mimeType
                // moves from 33 to 34.
                statement.bindLong(3, item.mediaId);
                String text = item.title;
                if (text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, text);
                }
                statement.bindLong(7, item.width);
                statement.bindLong(8, item.height);
                statement.bindLong(9, item.orientation);
                text = item.filePath;
                if (text == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, text);
                }
                statement.bindLong(11, item.bucketId);
                // This variable is declared separately from text but is used the same way, to hold
                // each remaining string for its null test.
                String nameText;
                nameText = item.mimeType2;
                if (nameText == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, nameText);
                }
                // Coordinates are the only values bound as doubles. The rest are longs, strings or
                // nulls.
                statement.bindDouble(13, item.latitude);
                statement.bindDouble(14, item.longitude);
                // Booleans are converted to 0 or 1 here too, now at indexes 15, 16 and 18 because
                // of the one-place shift.
                statement.bindLong(15, (long) (item.favorite ? 1 : 0));
                statement.bindLong(16, (long) (item.inTrash ? 1 : 0));
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, nameText);
                }
                statement.bindLong(18, (long) (item.inPrivate ? 1 : 0));
                statement.bindLong(19, item.dateTakenOffset);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, nameText);
                }
                statement.bindLong(26, item.flags);
                nameText = item.md5;
                if (nameText == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, nameText);
                }
                // These three numbers sit at 28 to 30, one later than the 27 to 29 used for
                // images.
                statement.bindLong(28, item.dateAdded);
                statement.bindLong(29, item.dateModified);
                statement.bindLong(30, item.size);
                nameText = item.path;
                if (nameText == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, nameText);
                }
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, nameText);
                }
                // Ends the VideoItem branch after index 34, the final placeholder of its
                // statement.
                return;
            }
            case 2: {
                // Only valid when tableIndex is 2, which is the FeaturedImageItem table.
                FeaturedImageItem item = (FeaturedImageItem) obj;
                // Placeholder 1, the first column of the FeaturedImageItem SQL, receives
                // item.label as nullable text. Everything after it keeps the image order, shifted
                // by one.
                String text = item.label;
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                // From here the binding matches case 0 plus one. orientation2 moves from 1 to 2,
                // mediaId from 2 to 3, and mimeType ends at 34.
                statement.bindLong(2, item.orientation2);
                statement.bindLong(3, item.mediaId);
                text = item.title;
                if (text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, text);
                }
                statement.bindLong(7, item.width);
                statement.bindLong(8, item.height);
                statement.bindLong(9, item.orientation);
                text = item.filePath;
                if (text == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, text);
                }
                statement.bindLong(11, item.bucketId);
                text = item.mimeType2;
                if (text == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, text);
                }
                statement.bindDouble(13, item.latitude);
                statement.bindDouble(14, item.longitude);
                // These three boolean flags become 0 or 1 at indexes 15, 16 and 18.
                statement.bindLong(15, (long) (item.favorite ? 1 : 0));
                statement.bindLong(16, (long) (item.inTrash ? 1 : 0));
                text = item.trashPath;
                if (text == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, text);
                }
                statement.bindLong(18, (long) (item.inPrivate ? 1 : 0));
                statement.bindLong(19, item.dateTakenOffset);
                text = item.privatePath;
                if (text == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, text);
                }
                text = item.tag;
                if (text == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, text);
                }
                text = item.description;
                if (text == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, text);
                }
                text = item.albumName;
                if (text == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, text);
                }
                text = item.cameraModel;
                if (text == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, text);
                }
                text = item.location;
                if (text == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, text);
                }
                statement.bindLong(26, item.flags);
                text = item.md5;
                if (text == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, text);
                }
                // The three numeric fields occupy 28 to 30, the same indexes as in the VideoItem
                // branch, because both layouts have one extra leading column.
                statement.bindLong(28, item.dateAdded);
                statement.bindLong(29, item.dateModified);
                statement.bindLong(30, item.size);
                text = item.path;
                if (text == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, text);
                }
                text = item.displayName;
                if (text == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, text);
                }
                text = item.bucketName;
                if (text == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, text);
                }
                text = item.mimeType;
                if (text == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, text);
                }
                // Stops after 34 bindings, the exact placeholder count of the FeaturedImageItem
                // statement.
                return;
            }
            case 3: {
                // Only valid when tableIndex is 3. The featured video layout has three leading
                // values before the shared block.
                FeaturedVideoItem item = (FeaturedVideoItem) obj;
                // Index 1 takes the nullable label, index 2 the duration and index 3 the
                // resolution, matching the first three columns of the FeaturedVideoItem SQL.
                String labelText = item.label;
                if (labelText == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, labelText);
                }
                statement.bindLong(2, item.duration);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, resolutionText);
                }
                // The shared block starts two places later than in case 0. For example, mediaId is
                // at 4 here against 2 for ImageItem, and mimeType ends at 35 against 33.
                statement.bindLong(4, item.mediaId);
                String text = item.title;
                if (text == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }
                statement.bindLong(8, item.width);
                statement.bindLong(9, item.height);
                statement.bindLong(10, item.orientation);
                text = item.filePath;
                if (text == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, text);
                }
                statement.bindLong(12, item.bucketId);
                String nameText;
                nameText = item.mimeType2;
                if (nameText == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, nameText);
                }
                statement.bindDouble(14, item.latitude);
                statement.bindDouble(15, item.longitude);
                // The flags again become 0 or 1, here at 16, 17 and 19.
                statement.bindLong(16, (long) (item.favorite ? 1 : 0));
                statement.bindLong(17, (long) (item.inTrash ? 1 : 0));
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, nameText);
                }
                statement.bindLong(19, (long) (item.inPrivate ? 1 : 0));
                statement.bindLong(20, item.dateTakenOffset);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, nameText);
                }
                statement.bindLong(27, item.flags);
                nameText = item.md5;
                if (nameText == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, nameText);
                }
                // Dates and size sit at 29 to 31, the furthest along of any branch.
                statement.bindLong(29, item.dateAdded);
                statement.bindLong(30, item.dateModified);
                statement.bindLong(31, item.size);
                nameText = item.path;
                if (nameText == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, nameText);
                }
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, nameText);
                }
                // Ends after index 35, the largest placeholder count among the seven statements.
                return;
            }
            case 4: {
                // Only valid when tableIndex is 4. This branch binds a DateSortKey, not a media
                // bean, into the three-column TopAlbum statement.
                DateSortKey key = (DateSortKey) obj;
                // sortKey is bound as a number in the first position, which is the `bucket_id`
                // column of the TopAlbum SQL.
                statement.bindLong(1, key.sortKey);
                // name is the only nullable value in this branch. It goes to index 2, the `_data`
                // column, as text or NULL.
                String name = key.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                // dateTaken fills index 3, the `add_time` column, completing all three
                // placeholders.
                statement.bindLong(3, key.dateTaken);
                return;
            }
            case 5: {
                // Only valid when tableIndex is 5. The indexes are identical to case 0, so the
                // only difference from an ImageItem insert is the OR ABORT policy set in
                // createQuery.
                CacheImageItem item = (CacheImageItem) obj;
                // The order here must keep matching case 0 exactly, since both statements list the
                // same 33 columns in the same order.
                statement.bindLong(1, item.orientation2);
                statement.bindLong(2, item.mediaId);
                String text = item.title;
                if (text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, text);
                }
                statement.bindLong(6, item.width);
                statement.bindLong(7, item.height);
                statement.bindLong(8, item.orientation);
                text = item.filePath;
                if (text == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, text);
                }
                statement.bindLong(10, item.bucketId);
                text = item.mimeType2;
                if (text == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, text);
                }
                statement.bindDouble(12, item.latitude);
                statement.bindDouble(13, item.longitude);
                // The flags at 14, 15 and 17 become 0 or 1, as in case 0.
                statement.bindLong(14, (long) (item.favorite ? 1 : 0));
                statement.bindLong(15, (long) (item.inTrash ? 1 : 0));
                text = item.trashPath;
                if (text == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, text);
                }
                statement.bindLong(17, (long) (item.inPrivate ? 1 : 0));
                statement.bindLong(18, item.dateTakenOffset);
                text = item.privatePath;
                if (text == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, text);
                }
                text = item.tag;
                if (text == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, text);
                }
                text = item.description;
                if (text == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, text);
                }
                text = item.albumName;
                if (text == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, text);
                }
                text = item.cameraModel;
                if (text == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, text);
                }
                text = item.location;
                if (text == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, text);
                }
                statement.bindLong(25, item.flags);
                text = item.md5;
                if (text == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, text);
                }
                // Dates and size are at 27 to 29, the same positions as for ImageItem.
                statement.bindLong(27, item.dateAdded);
                statement.bindLong(28, item.dateModified);
                statement.bindLong(29, item.size);
                text = item.path;
                if (text == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, text);
                }
                text = item.displayName;
                if (text == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, text);
                }
                text = item.bucketName;
                if (text == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, text);
                }
                text = item.mimeType;
                if (text == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, text);
                }
                // Ends after index 33. A clash on a key for this table makes the insert fail
                // rather than replace the stored row.
                return;
            }
            default: {
                // This branch is reached for any tableIndex outside 0 to 5. The object must then
                // be a CacheVideoItem, or the cast throws.
                CacheVideoItem item = (CacheVideoItem) obj;
                // The binding order is identical to case 1: duration at 1, resolution at 2 and the
                // shared block from 3. Only the conflict policy in the SQL differs.
                statement.bindLong(1, item.duration);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, resolutionText);
                }
                statement.bindLong(3, item.mediaId);
                String text = item.title;
                if (text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, text);
                }
                statement.bindLong(7, item.width);
                statement.bindLong(8, item.height);
                statement.bindLong(9, item.orientation);
                text = item.filePath;
                if (text == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, text);
                }
                statement.bindLong(11, item.bucketId);
                // The variable is named after its first value, but it is reused for every later
                // string in this branch, from trashPath down to mimeType.
                String mimeType2 = item.mimeType2;
                if (mimeType2 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, mimeType2);
                }
                statement.bindDouble(13, item.latitude);
                statement.bindDouble(14, item.longitude);
                // The flags become 0 or 1 at 15, 16 and 18.
                statement.bindLong(15, (long) (item.favorite ? 1 : 0));
                statement.bindLong(16, (long) (item.inTrash ? 1 : 0));
                mimeType2 = item.trashPath;
                if (mimeType2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, mimeType2);
                }
                statement.bindLong(18, (long) (item.inPrivate ? 1 : 0));
                statement.bindLong(19, item.dateTakenOffset);
                mimeType2 = item.privatePath;
                if (mimeType2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, mimeType2);
                }
                mimeType2 = item.tag;
                if (mimeType2 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, mimeType2);
                }
                mimeType2 = item.description;
                if (mimeType2 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, mimeType2);
                }
                mimeType2 = item.albumName;
                if (mimeType2 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, mimeType2);
                }
                mimeType2 = item.cameraModel;
                if (mimeType2 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, mimeType2);
                }
                mimeType2 = item.location;
                if (mimeType2 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, mimeType2);
                }
                statement.bindLong(26, item.flags);
                mimeType2 = item.md5;
                if (mimeType2 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, mimeType2);
                }
                // The numbers are at 28 to 30, matching the VideoItem layout.
                statement.bindLong(28, item.dateAdded);
                statement.bindLong(29, item.dateModified);
                statement.bindLong(30, item.size);
                mimeType2 = item.path;
                if (mimeType2 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, mimeType2);
                }
                mimeType2 = item.displayName;
                if (mimeType2 == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, mimeType2);
                }
                mimeType2 = item.bucketName;
                if (mimeType2 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, mimeType2);
                }
                mimeType2 = item.mimeType;
                if (mimeType2 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, mimeType2);
                }
                // This is the last branch. After index 34, every placeholder of the CacheVideoItem
                // statement is set.
                return;
            }
        }
    }
}

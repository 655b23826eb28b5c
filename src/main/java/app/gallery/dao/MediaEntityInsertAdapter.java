package app.gallery.dao;

import androidx.room.z_2;

import app.data.DateSortKey;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import p1.h_2;

/**
 * Each instance serves one table, fixed at construction. b() supplies the SQL and d() binds one
 * entity object into it. Both switch on the same tableIndex, so they must stay in step: the case
 * that builds a statement is the case that fills its placeholders.
 */
public final class MediaEntityInsertAdapter extends androidx.room.d_2 {
    // Selects the table (and entity type) this adapter inserts into.
    public final int tableIndex;

    /**
     * tableIndex 0 to 4 pick one of the listed tables. Any other value, including 6 or a negative
     * number, falls to the default branch in both methods and targets CacheVideoItem.
     */
    public MediaEntityInsertAdapter(z_2 database, int tableIndex) {
        super(database, 1);
        this.tableIndex = tableIndex;
    }

    @Override
    public final String b() {
        // Columns are bound by position, so the column list here sets the meaning of every index
        // used in d(). Adding, removing or reordering a column means renumbering every later bind
        // call in the matching case of d().
        switch (this.tableIndex) {
            // 33 placeholders, matching the 33 bind indexes 1 to 33 in case 0 of d().
            case 0:
                return "INSERT OR REPLACE INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 34 placeholders. Compared with ImageItem, orientation is dropped and duration and
            // resolution are added first, so every shared column sits one index later.
            case 1:
                return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 34 placeholders. featuredYear comes first, which shifts all ImageItem columns up by
            // one.
            case 2:
                return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // 35 placeholders. featuredYear, duration and resolution lead, so the shared columns
            // start at index 4.
            case 3:
                return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The only short statement: 3 columns, bound from a DateSortKey in case 4 of d().
            case 4:
                return "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
            // The cache tables use INSERT OR ABORT, while the other tables use INSERT OR REPLACE.
            // In SQLite, a conflicting row here fails the statement instead of overwriting the
            // stored row, so callers must expect that failure on a duplicate key.
            case 5:
                return "INSERT OR ABORT INTO `CacheImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds one object's fields into the statement from b(), using 1-based parameter indexes. obj
     * must be the entity class for this tableIndex: the cast in each case throws
     * ClassCastException otherwise. A null obj fails on its first field read.
     */
    @Override
    public final void d(h_2 statement, Object obj) {
        switch (this.tableIndex) {
            case 0: {
                // The bind indexes in this case run 1 to 33 without gaps and line up with the
                // ImageItem column list. Each field goes to the column at the same position,
                // whatever the field and column names are.
                ImageItem item = (ImageItem) obj;
                statement.G(item.orientation2, 1);
                statement.G(item.mediaId, 2);
                String text = item.title;
                // A null string field is bound with B(index), and a non-null one with m(index,
                // value). Every nullable column follows this same pattern, so a null field never
                // reaches m().
                if (text == null) {
                    statement.B(3);
                } else {
                    statement.m(3, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(4);
                } else {
                    statement.m(4, text);
                }
                String pathText = item.relativePath;
                if (pathText == null) {
                    statement.B(5);
                } else {
                    statement.m(5, pathText);
                }
                statement.G(item.width, 6);
                statement.G(item.height, 7);
                statement.G(item.orientation, 8);
                pathText = item.filePath;
                if (pathText == null) {
                    statement.B(9);
                } else {
                    statement.m(9, pathText);
                }
                statement.G(item.bucketId, 10);
                String nameText = item.mimeType2;
                if (nameText == null) {
                    statement.B(11);
                } else {
                    statement.m(11, nameText);
                }
                // Latitude and longitude go through s(), unlike the integer columns that use G().
                // Note that G() and s() take the value first and the index second, while m() takes
                // the index first.
                statement.s(item.latitude, 12);
                statement.s(item.longitude, 13);
                // Booleans are stored as integers: true becomes 1 and false becomes 0.
                statement.G((long) (item.favorite ? 1 : 0), 14);
                statement.G((long) (item.inTrash ? 1 : 0), 15);
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.B(16);
                } else {
                    statement.m(16, nameText);
                }
                // This 0/1 value goes to column 17, which the column list names `recycled`. The
                // position decides the column, not the field name.
                statement.G((long) (item.inPrivate ? 1 : 0), 17);
                // Column 18 is `recycledDate` in the ImageItem column list.
                statement.G(item.dateTakenOffset, 18);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.B(19);
                } else {
                    statement.m(19, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.B(20);
                } else {
                    statement.m(20, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.B(21);
                } else {
                    statement.m(21, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.B(22);
                } else {
                    statement.m(22, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.B(23);
                } else {
                    statement.m(23, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.B(24);
                } else {
                    statement.m(24, nameText);
                }
                statement.G(item.flags, 25);
                nameText = item.md5;
                if (nameText == null) {
                    statement.B(26);
                } else {
                    statement.m(26, nameText);
                }
                // Indexes 27 to 29 are `datetaken`, `date_added` and `date_modified` in the column
                // list, bound from the three fields in order.
                statement.G(item.dateAdded, 27);
                statement.G(item.dateModified, 28);
                statement.G(item.size, 29);
                // Indexes 30 to 33 are the mediaYear, mediaMonth, mediaDay and mediaTimelineMonth
                // columns, bound here from string fields.
                nameText = item.path;
                if (nameText == null) {
                    statement.B(30);
                } else {
                    statement.m(30, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.B(31);
                } else {
                    statement.m(31, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.B(32);
                } else {
                    statement.m(32, nameText);
                }
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.B(33);
                } else {
                    statement.m(33, nameText);
                }
                // Return right after the last bind so that no other case runs on the same
                // statement.
                return;
            }
            case 1: {
                // Same field order as case 0, but every shared field sits one index later: index 1
                // is duration and index 2 is resolution. For example, title moves from 3 to 4, and
                // the last bind is 34 instead of 33.
                VideoItem item = (VideoItem) obj;
                // There is no orientation2 bind in this case. The VideoItem column list has no
                // `orientation` column ahead of `_id`.
                statement.G(item.duration, 1);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.B(2);
                } else {
                    statement.m(2, resolutionText);
                }
                statement.G(item.mediaId, 3);
                String text = item.title;
                if (text == null) {
                    statement.B(4);
                } else {
                    statement.m(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(5);
                } else {
                    statement.m(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.B(6);
                } else {
                    statement.m(6, text);
                }
                statement.G(item.width, 7);
                statement.G(item.height, 8);
                statement.G(item.orientation, 9);
                text = item.filePath;
                if (text == null) {
                    statement.B(10);
                } else {
                    statement.m(10, text);
                }
                statement.G(item.bucketId, 11);
                String nameText;
                nameText = item.mimeType2;
                if (nameText == null) {
                    statement.B(12);
                } else {
                    statement.m(12, nameText);
                }
                statement.s(item.latitude, 13);
                statement.s(item.longitude, 14);
                statement.G((long) (item.favorite ? 1 : 0), 15);
                statement.G((long) (item.inTrash ? 1 : 0), 16);
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.B(17);
                } else {
                    statement.m(17, nameText);
                }
                statement.G((long) (item.inPrivate ? 1 : 0), 18);
                statement.G(item.dateTakenOffset, 19);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.B(20);
                } else {
                    statement.m(20, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.B(21);
                } else {
                    statement.m(21, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.B(22);
                } else {
                    statement.m(22, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.B(23);
                } else {
                    statement.m(23, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.B(24);
                } else {
                    statement.m(24, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.B(25);
                } else {
                    statement.m(25, nameText);
                }
                statement.G(item.flags, 26);
                nameText = item.md5;
                if (nameText == null) {
                    statement.B(27);
                } else {
                    statement.m(27, nameText);
                }
                statement.G(item.dateAdded, 28);
                statement.G(item.dateModified, 29);
                statement.G(item.size, 30);
                nameText = item.path;
                if (nameText == null) {
                    statement.B(31);
                } else {
                    statement.m(31, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.B(32);
                } else {
                    statement.m(32, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.B(33);
                } else {
                    statement.m(33, nameText);
                }
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.B(34);
                } else {
                    statement.m(34, nameText);
                }
                return;
            }
            // label is bound to index 1, the `featuredYear` column. After it, the fields follow
            // case 0 shifted by one, ending at 34.
            case 2: {
                FeaturedImageItem item = (FeaturedImageItem) obj;
                // A null label stores NULL in featuredYear through the same null pattern as the
                // other strings.
                String text = item.label;
                if (text == null) {
                    statement.B(1);
                } else {
                    statement.m(1, text);
                }
                statement.G(item.orientation2, 2);
                statement.G(item.mediaId, 3);
                text = item.title;
                if (text == null) {
                    statement.B(4);
                } else {
                    statement.m(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(5);
                } else {
                    statement.m(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.B(6);
                } else {
                    statement.m(6, text);
                }
                statement.G(item.width, 7);
                statement.G(item.height, 8);
                statement.G(item.orientation, 9);
                text = item.filePath;
                if (text == null) {
                    statement.B(10);
                } else {
                    statement.m(10, text);
                }
                statement.G(item.bucketId, 11);
                text = item.mimeType2;
                if (text == null) {
                    statement.B(12);
                } else {
                    statement.m(12, text);
                }
                statement.s(item.latitude, 13);
                statement.s(item.longitude, 14);
                statement.G((long) (item.favorite ? 1 : 0), 15);
                statement.G((long) (item.inTrash ? 1 : 0), 16);
                text = item.trashPath;
                if (text == null) {
                    statement.B(17);
                } else {
                    statement.m(17, text);
                }
                statement.G((long) (item.inPrivate ? 1 : 0), 18);
                statement.G(item.dateTakenOffset, 19);
                text = item.privatePath;
                if (text == null) {
                    statement.B(20);
                } else {
                    statement.m(20, text);
                }
                text = item.tag;
                if (text == null) {
                    statement.B(21);
                } else {
                    statement.m(21, text);
                }
                text = item.description;
                if (text == null) {
                    statement.B(22);
                } else {
                    statement.m(22, text);
                }
                text = item.albumName;
                if (text == null) {
                    statement.B(23);
                } else {
                    statement.m(23, text);
                }
                text = item.cameraModel;
                if (text == null) {
                    statement.B(24);
                } else {
                    statement.m(24, text);
                }
                text = item.location;
                if (text == null) {
                    statement.B(25);
                } else {
                    statement.m(25, text);
                }
                statement.G(item.flags, 26);
                text = item.md5;
                if (text == null) {
                    statement.B(27);
                } else {
                    statement.m(27, text);
                }
                statement.G(item.dateAdded, 28);
                statement.G(item.dateModified, 29);
                statement.G(item.size, 30);
                text = item.path;
                if (text == null) {
                    statement.B(31);
                } else {
                    statement.m(31, text);
                }
                text = item.displayName;
                if (text == null) {
                    statement.B(32);
                } else {
                    statement.m(32, text);
                }
                text = item.bucketName;
                if (text == null) {
                    statement.B(33);
                } else {
                    statement.m(33, text);
                }
                text = item.mimeType;
                if (text == null) {
                    statement.B(34);
                } else {
                    statement.m(34, text);
                }
                return;
            }
            case 3: {
                // label, duration and resolution fill indexes 1 to 3. mediaId follows at 4, and
                // the remaining fields run to 35. That is case 1 shifted by one, or case 0 shifted
                // by two.
                FeaturedVideoItem item = (FeaturedVideoItem) obj;
                String labelText = item.label;
                if (labelText == null) {
                    statement.B(1);
                } else {
                    statement.m(1, labelText);
                }
                statement.G(item.duration, 2);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.B(3);
                } else {
                    statement.m(3, resolutionText);
                }
                statement.G(item.mediaId, 4);
                String text = item.title;
                if (text == null) {
                    statement.B(5);
                } else {
                    statement.m(5, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(6);
                } else {
                    statement.m(6, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.B(7);
                } else {
                    statement.m(7, text);
                }
                statement.G(item.width, 8);
                statement.G(item.height, 9);
                statement.G(item.orientation, 10);
                text = item.filePath;
                if (text == null) {
                    statement.B(11);
                } else {
                    statement.m(11, text);
                }
                statement.G(item.bucketId, 12);
                String nameText;
                nameText = item.mimeType2;
                if (nameText == null) {
                    statement.B(13);
                } else {
                    statement.m(13, nameText);
                }
                statement.s(item.latitude, 14);
                statement.s(item.longitude, 15);
                statement.G((long) (item.favorite ? 1 : 0), 16);
                statement.G((long) (item.inTrash ? 1 : 0), 17);
                nameText = item.trashPath;
                if (nameText == null) {
                    statement.B(18);
                } else {
                    statement.m(18, nameText);
                }
                statement.G((long) (item.inPrivate ? 1 : 0), 19);
                statement.G(item.dateTakenOffset, 20);
                nameText = item.privatePath;
                if (nameText == null) {
                    statement.B(21);
                } else {
                    statement.m(21, nameText);
                }
                nameText = item.tag;
                if (nameText == null) {
                    statement.B(22);
                } else {
                    statement.m(22, nameText);
                }
                nameText = item.description;
                if (nameText == null) {
                    statement.B(23);
                } else {
                    statement.m(23, nameText);
                }
                nameText = item.albumName;
                if (nameText == null) {
                    statement.B(24);
                } else {
                    statement.m(24, nameText);
                }
                nameText = item.cameraModel;
                if (nameText == null) {
                    statement.B(25);
                } else {
                    statement.m(25, nameText);
                }
                nameText = item.location;
                if (nameText == null) {
                    statement.B(26);
                } else {
                    statement.m(26, nameText);
                }
                statement.G(item.flags, 27);
                nameText = item.md5;
                if (nameText == null) {
                    statement.B(28);
                } else {
                    statement.m(28, nameText);
                }
                statement.G(item.dateAdded, 29);
                statement.G(item.dateModified, 30);
                statement.G(item.size, 31);
                nameText = item.path;
                if (nameText == null) {
                    statement.B(32);
                } else {
                    statement.m(32, nameText);
                }
                nameText = item.displayName;
                if (nameText == null) {
                    statement.B(33);
                } else {
                    statement.m(33, nameText);
                }
                nameText = item.bucketName;
                if (nameText == null) {
                    statement.B(34);
                } else {
                    statement.m(34, nameText);
                }
                nameText = item.mimeType;
                if (nameText == null) {
                    statement.B(35);
                } else {
                    statement.m(35, nameText);
                }
                return;
            }
            case 4: {
                // Fields map by position to the TopAlbum columns: sortKey to `bucket_id`, name to
                // `_data`, and dateTaken to `add_time`.
                DateSortKey key = (DateSortKey) obj;
                statement.G(key.sortKey, 1);
                String name = key.name;
                // A null name stores NULL in `_data`.
                if (name == null) {
                    statement.B(2);
                } else {
                    statement.m(2, name);
                }
                statement.G(key.dateTaken, 3);
                return;
            }
            case 5: {
                // Binds exactly like case 0, indexes 1 to 33. Only the target table and its
                // conflict rule differ, so changes to the ImageItem layout must be made here too.
                CacheImageItem item = (CacheImageItem) obj;
                statement.G(item.orientation2, 1);
                statement.G(item.mediaId, 2);
                String text = item.title;
                if (text == null) {
                    statement.B(3);
                } else {
                    statement.m(3, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(4);
                } else {
                    statement.m(4, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.B(5);
                } else {
                    statement.m(5, text);
                }
                statement.G(item.width, 6);
                statement.G(item.height, 7);
                statement.G(item.orientation, 8);
                text = item.filePath;
                if (text == null) {
                    statement.B(9);
                } else {
                    statement.m(9, text);
                }
                statement.G(item.bucketId, 10);
                text = item.mimeType2;
                if (text == null) {
                    statement.B(11);
                } else {
                    statement.m(11, text);
                }
                statement.s(item.latitude, 12);
                statement.s(item.longitude, 13);
                statement.G((long) (item.favorite ? 1 : 0), 14);
                statement.G((long) (item.inTrash ? 1 : 0), 15);
                text = item.trashPath;
                if (text == null) {
                    statement.B(16);
                } else {
                    statement.m(16, text);
                }
                statement.G((long) (item.inPrivate ? 1 : 0), 17);
                statement.G(item.dateTakenOffset, 18);
                text = item.privatePath;
                if (text == null) {
                    statement.B(19);
                } else {
                    statement.m(19, text);
                }
                text = item.tag;
                if (text == null) {
                    statement.B(20);
                } else {
                    statement.m(20, text);
                }
                text = item.description;
                if (text == null) {
                    statement.B(21);
                } else {
                    statement.m(21, text);
                }
                text = item.albumName;
                if (text == null) {
                    statement.B(22);
                } else {
                    statement.m(22, text);
                }
                text = item.cameraModel;
                if (text == null) {
                    statement.B(23);
                } else {
                    statement.m(23, text);
                }
                text = item.location;
                if (text == null) {
                    statement.B(24);
                } else {
                    statement.m(24, text);
                }
                statement.G(item.flags, 25);
                text = item.md5;
                if (text == null) {
                    statement.B(26);
                } else {
                    statement.m(26, text);
                }
                statement.G(item.dateAdded, 27);
                statement.G(item.dateModified, 28);
                statement.G(item.size, 29);
                text = item.path;
                if (text == null) {
                    statement.B(30);
                } else {
                    statement.m(30, text);
                }
                text = item.displayName;
                if (text == null) {
                    statement.B(31);
                } else {
                    statement.m(31, text);
                }
                text = item.bucketName;
                if (text == null) {
                    statement.B(32);
                } else {
                    statement.m(32, text);
                }
                text = item.mimeType;
                if (text == null) {
                    statement.B(33);
                } else {
                    statement.m(33, text);
                }
                return;
            }
            default: {
                // Binds exactly like case 1, indexes 1 to 34, and is reached for every tableIndex
                // not in 0 to 5. Changes to the VideoItem layout must be repeated here.
                CacheVideoItem item = (CacheVideoItem) obj;
                statement.G(item.duration, 1);
                String resolutionText = item.resolution;
                if (resolutionText == null) {
                    statement.B(2);
                } else {
                    statement.m(2, resolutionText);
                }
                statement.G(item.mediaId, 3);
                String text = item.title;
                if (text == null) {
                    statement.B(4);
                } else {
                    statement.m(4, text);
                }
                text = item.displayName3;
                if (text == null) {
                    statement.B(5);
                } else {
                    statement.m(5, text);
                }
                text = item.relativePath;
                if (text == null) {
                    statement.B(6);
                } else {
                    statement.m(6, text);
                }
                statement.G(item.width, 7);
                statement.G(item.height, 8);
                statement.G(item.orientation, 9);
                text = item.filePath;
                if (text == null) {
                    statement.B(10);
                } else {
                    statement.m(10, text);
                }
                statement.G(item.bucketId, 11);
                // The local name is reused for every later string field in this case. It holds
                // whichever field is being bound, not only mimeType2.
                String mimeType2 = item.mimeType2;
                if (mimeType2 == null) {
                    statement.B(12);
                } else {
                    statement.m(12, mimeType2);
                }
                statement.s(item.latitude, 13);
                statement.s(item.longitude, 14);
                statement.G((long) (item.favorite ? 1 : 0), 15);
                statement.G((long) (item.inTrash ? 1 : 0), 16);
                mimeType2 = item.trashPath;
                if (mimeType2 == null) {
                    statement.B(17);
                } else {
                    statement.m(17, mimeType2);
                }
                statement.G((long) (item.inPrivate ? 1 : 0), 18);
                statement.G(item.dateTakenOffset, 19);
                mimeType2 = item.privatePath;
                if (mimeType2 == null) {
                    statement.B(20);
                } else {
                    statement.m(20, mimeType2);
                }
                mimeType2 = item.tag;
                if (mimeType2 == null) {
                    statement.B(21);
                } else {
                    statement.m(21, mimeType2);
                }
                mimeType2 = item.description;
                if (mimeType2 == null) {
                    statement.B(22);
                } else {
                    statement.m(22, mimeType2);
                }
                mimeType2 = item.albumName;
                if (mimeType2 == null) {
                    statement.B(23);
                } else {
                    statement.m(23, mimeType2);
                }
                mimeType2 = item.cameraModel;
                if (mimeType2 == null) {
                    statement.B(24);
                } else {
                    statement.m(24, mimeType2);
                }
                mimeType2 = item.location;
                if (mimeType2 == null) {
                    statement.B(25);
                } else {
                    statement.m(25, mimeType2);
                }
                statement.G(item.flags, 26);
                mimeType2 = item.md5;
                if (mimeType2 == null) {
                    statement.B(27);
                } else {
                    statement.m(27, mimeType2);
                }
                statement.G(item.dateAdded, 28);
                statement.G(item.dateModified, 29);
                statement.G(item.size, 30);
                mimeType2 = item.path;
                if (mimeType2 == null) {
                    statement.B(31);
                } else {
                    statement.m(31, mimeType2);
                }
                mimeType2 = item.displayName;
                if (mimeType2 == null) {
                    statement.B(32);
                } else {
                    statement.m(32, mimeType2);
                }
                mimeType2 = item.bucketName;
                if (mimeType2 == null) {
                    statement.B(33);
                } else {
                    statement.m(33, mimeType2);
                }
                mimeType2 = item.mimeType;
                if (mimeType2 == null) {
                    statement.B(34);
                } else {
                    statement.m(34, mimeType2);
                }
                return;
            }
        }
    }
}

/*
 * Supplies the SQL and the parameter binding for Room's entity delete-or-update adapter, with
 * queryType picking one of eleven statements when the adapter is constructed. The base class
 * prepares the string returned by createQuery and calls bind for each entity passed to it before
 * executing. Because of that, each createQuery case must pair with a bind case that fills exactly
 * its placeholders. Types 0 to 4, 9 and the default delete one row by key, while 5 to 8 rewrite
 * every listed column of a media row matched by _id. The four helper methods bind either a lone
 * key or the full column set, depending on queryType.
 */
package app.gallery.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.DateSortKey;

public final class MediaWriteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<Object> {
    // Selects which delete or update statement this adapter runs.
    public final int queryType;

    /**
     * queryType is read by both createQuery and bind, and the base class reuses the statement it
     * built from createQuery, so one instance only ever runs one statement. For example, new
     * MediaWriteAdapter(db, 9) prepares the ImageItem delete, and bind then puts item.mediaId at
     * index 1.
     */
    public MediaWriteAdapter(RoomDatabase database, int type) {
        super(database);
        this.queryType = type;
    }

    /**
     * Values 0 to 9 each have their own case; any other value, whether negative or above 9,
     * reaches default and deletes from VideoItem.
     */
    @Override
    public final String createQuery() {
        switch (this.queryType) {
            case 0:
                return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
            case 1:
                return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
            case 2:
                return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
            case 3:
                return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
            case 4:
                return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
            // OR ABORT makes a constraint conflict stop this statement and undo only its own
            // changes, leaving earlier statements in the same transaction in place. The SET list
            // has 33 placeholders plus the WHERE key, 34 in all, matching bindImageItem's indexes
            // 1 to 34.
            case 5:
                return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            // VideoItem puts duration and resolution ahead of the shared columns and has no
            // orientation, giving 35 placeholders that bindVideoItem fills.
            case 6:
                return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            // featuredYear leads the ImageItem column set, so there are 35 placeholders, filled by
            // bindFeaturedImageItem.
            case 7:
                return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            // featuredYear, duration and resolution lead, for 36 placeholders in all, filled by
            // bindFeaturedVideoItem.
            case 8:
                return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            // Cases 9 and default share bindImageItem and bindVideoItem with the full updates;
            // those helpers bind only the id when queryType is not 5 or 6.
            case 9:
                return "DELETE FROM `ImageItem` WHERE `_id` = ?";
            default:
                return "DELETE FROM `VideoItem` WHERE `_id` = ?";
        }
    }

    /**
     * Casts obj to the entity type its case expects, so passing a different type throws
     * ClassCastException before anything is bound. Types 0 to 4 bind their single key inline. The
     * others hand off to a helper that rereads queryType to decide how many indexes to fill.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.queryType) {
            case 0:
                FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
                statement.bindLong(1, featuredImageItem.mediaId);
                return;
            case 1:
                FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
                statement.bindLong(1, featuredVideoItem.mediaId);
                return;
            case 2:
                // TopAlbum rows are matched on bucket_id, so this case expects a DateSortKey and
                // binds its sortKey there.
                statement.bindLong(1, ((DateSortKey) obj).sortKey);
                return;
            case 3:
                statement.bindLong(1, ((CacheImageItem) obj).mediaId);
                return;
            case 4:
                statement.bindLong(1, ((CacheVideoItem) obj).mediaId);
                return;
            case 5:
                bindImageItem(statement, (ImageItem) obj);
                return;
            case 6:
                bindVideoItem(statement, (VideoItem) obj);
                return;
            case 7:
                bindFeaturedImageItem(statement, (FeaturedImageItem) obj);
                return;
            case 8:
                bindFeaturedVideoItem(statement, (FeaturedVideoItem) obj);
                return;
            // Type 9 routes through bindImageItem; since 9 is not 5, the helper binds only mediaId
            // at index 1, which matches the one-placeholder DELETE.
            case 9:
                bindImageItem(statement, (ImageItem) obj);
                return;
            // Any type from 10 up or below 0 lands here. bindVideoItem then binds only the id,
            // matching the default DELETE in createQuery.
            default:
                bindVideoItem(statement, (VideoItem) obj);
                return;
        }
    }

    /**
     * Binds indexes 1 to 35 in ascending order for the FeaturedImageItem update, ending with the
     * WHERE key. Only when queryType is 0, the FeaturedImageItem delete, does it bind mediaId
     * alone at index 1.
     */
    public final void bindFeaturedImageItem(SupportSQLiteStatement statement, FeaturedImageItem featuredImageItem) {
        int type = this.queryType;
        // Any type other than 0 takes the full binding; through bind, this method is only reached
        // with type 7.
        if (type != 0) {
            String label = featuredImageItem.label;
            // Each nullable String goes through bindNull instead of bindString, so a null field is
            // stored as SQL NULL rather than handed to bindString; the same pattern repeats for
            // every String below.
            if (label == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, label);
            }
            statement.bindLong(2, featuredImageItem.orientation2);
            // mediaId fills the SET `_id` here and the WHERE at index 35, so the update writes the
            // row's key back unchanged instead of moving it.
            statement.bindLong(3, featuredImageItem.mediaId);
            String title = featuredImageItem.title;
            if (title == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, title);
            }
            String displayName3 = featuredImageItem.displayName3;
            if (displayName3 == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, displayName3);
            }
            String relativePath = featuredImageItem.relativePath;
            if (relativePath == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, relativePath);
            }
            statement.bindLong(7, featuredImageItem.width);
            statement.bindLong(8, featuredImageItem.height);
            statement.bindLong(9, featuredImageItem.orientation);
            String filePath = featuredImageItem.filePath;
            if (filePath == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, filePath);
            }
            statement.bindLong(11, featuredImageItem.bucketId);
            String mimeType2 = featuredImageItem.mimeType2;
            if (mimeType2 == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, mimeType2);
            }
            statement.bindDouble(13, featuredImageItem.latitude);
            statement.bindDouble(14, featuredImageItem.longitude);
            // SQLite has no boolean type, so each flag binds as 1 for true and 0 for false.
            statement.bindLong(15, featuredImageItem.favorite ? 1L : 0L);
            statement.bindLong(16, featuredImageItem.inTrash ? 1L : 0L);
            String trashPath = featuredImageItem.trashPath;
            if (trashPath == null) {
                statement.bindNull(17);
            } else {
                statement.bindString(17, trashPath);
            }
            statement.bindLong(18, featuredImageItem.inPrivate ? 1L : 0L);
            statement.bindLong(19, featuredImageItem.dateTakenOffset);
            String privatePath = featuredImageItem.privatePath;
            if (privatePath == null) {
                statement.bindNull(20);
            } else {
                statement.bindString(20, privatePath);
            }
            String tag = featuredImageItem.tag;
            if (tag == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, tag);
            }
            String description = featuredImageItem.description;
            if (description == null) {
                statement.bindNull(22);
            } else {
                statement.bindString(22, description);
            }
            String albumName = featuredImageItem.albumName;
            if (albumName == null) {
                statement.bindNull(23);
            } else {
                statement.bindString(23, albumName);
            }
            String cameraModel = featuredImageItem.cameraModel;
            if (cameraModel == null) {
                statement.bindNull(24);
            } else {
                statement.bindString(24, cameraModel);
            }
            String location = featuredImageItem.location;
            if (location == null) {
                statement.bindNull(25);
            } else {
                statement.bindString(25, location);
            }
            statement.bindLong(26, featuredImageItem.flags);
            String md5 = featuredImageItem.md5;
            if (md5 == null) {
                statement.bindNull(27);
            } else {
                statement.bindString(27, md5);
            }
            statement.bindLong(28, featuredImageItem.dateAdded);
            statement.bindLong(29, featuredImageItem.dateModified);
            statement.bindLong(30, featuredImageItem.size);
            String path = featuredImageItem.path;
            if (path == null) {
                statement.bindNull(31);
            } else {
                statement.bindString(31, path);
            }
            String displayName = featuredImageItem.displayName;
            if (displayName == null) {
                statement.bindNull(32);
            } else {
                statement.bindString(32, displayName);
            }
            String bucketName = featuredImageItem.bucketName;
            if (bucketName == null) {
                statement.bindNull(33);
            } else {
                statement.bindString(33, bucketName);
            }
            String mimeType = featuredImageItem.mimeType;
            if (mimeType == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, mimeType);
            }
            // Index 35 is the WHERE `_id` placeholder. The number of binds must stay equal to the
            // placeholder count in createQuery's case 7 whenever columns are added or removed.
            statement.bindLong(35, featuredImageItem.mediaId);
            return;
        }
        // Key-only path for the single-placeholder delete by _id.
        statement.bindLong(1, featuredImageItem.mediaId);
    }

    /**
     * Binds indexes 1 to 36 for the FeaturedVideoItem update, or only mediaId at index 1 when
     * queryType is 1; through bind, it is reached only with type 8.
     */
    public final void bindFeaturedVideoItem(SupportSQLiteStatement statement, FeaturedVideoItem featuredVideoItem) {
        int type = this.queryType;
        // Type 1 is the FeaturedVideoItem delete; every other type gets the full 36-index binding.
        if (type != 1) {
            String label = featuredVideoItem.label;
            if (label == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, label);
            }
            statement.bindLong(2, featuredVideoItem.duration);
            String resolution = featuredVideoItem.resolution;
            if (resolution == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, resolution);
            }
            // mediaId at index 4 fills SET `_id`, and index 36 repeats it for the WHERE, keeping
            // the row key as it was.
            statement.bindLong(4, featuredVideoItem.mediaId);
            String title = featuredVideoItem.title;
            if (title == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, title);
            }
            String displayName3 = featuredVideoItem.displayName3;
            if (displayName3 == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, displayName3);
            }
            String relativePath = featuredVideoItem.relativePath;
            if (relativePath == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, relativePath);
            }
            statement.bindLong(8, featuredVideoItem.width);
            statement.bindLong(9, featuredVideoItem.height);
            statement.bindLong(10, featuredVideoItem.orientation);
            String filePath = featuredVideoItem.filePath;
            if (filePath == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, filePath);
            }
            statement.bindLong(12, featuredVideoItem.bucketId);
            String mimeType2 = featuredVideoItem.mimeType2;
            if (mimeType2 == null) {
                statement.bindNull(13);
            } else {
                statement.bindString(13, mimeType2);
            }
            statement.bindDouble(14, featuredVideoItem.latitude);
            statement.bindDouble(15, featuredVideoItem.longitude);
            // Booleans bind as 1 or 0, as in the other helpers.
            statement.bindLong(16, featuredVideoItem.favorite ? 1L : 0L);
            statement.bindLong(17, featuredVideoItem.inTrash ? 1L : 0L);
            String trashPath = featuredVideoItem.trashPath;
            if (trashPath == null) {
                statement.bindNull(18);
            } else {
                statement.bindString(18, trashPath);
            }
            statement.bindLong(19, featuredVideoItem.inPrivate ? 1L : 0L);
            statement.bindLong(20, featuredVideoItem.dateTakenOffset);
            String privatePath = featuredVideoItem.privatePath;
            if (privatePath == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, privatePath);
            }
            String tag = featuredVideoItem.tag;
            if (tag == null) {
                statement.bindNull(22);
            } else {
                statement.bindString(22, tag);
            }
            String description = featuredVideoItem.description;
            if (description == null) {
                statement.bindNull(23);
            } else {
                statement.bindString(23, description);
            }
            String albumName = featuredVideoItem.albumName;
            if (albumName == null) {
                statement.bindNull(24);
            } else {
                statement.bindString(24, albumName);
            }
            String cameraModel = featuredVideoItem.cameraModel;
            if (cameraModel == null) {
                statement.bindNull(25);
            } else {
                statement.bindString(25, cameraModel);
            }
            String location = featuredVideoItem.location;
            if (location == null) {
                statement.bindNull(26);
            } else {
                statement.bindString(26, location);
            }
            statement.bindLong(27, featuredVideoItem.flags);
            String md5 = featuredVideoItem.md5;
            if (md5 == null) {
                statement.bindNull(28);
            } else {
                statement.bindString(28, md5);
            }
            statement.bindLong(29, featuredVideoItem.dateAdded);
            statement.bindLong(30, featuredVideoItem.dateModified);
            statement.bindLong(31, featuredVideoItem.size);
            String path = featuredVideoItem.path;
            if (path == null) {
                statement.bindNull(32);
            } else {
                statement.bindString(32, path);
            }
            String displayName = featuredVideoItem.displayName;
            if (displayName == null) {
                statement.bindNull(33);
            } else {
                statement.bindString(33, displayName);
            }
            String bucketName = featuredVideoItem.bucketName;
            if (bucketName == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, bucketName);
            }
            String mimeType = featuredVideoItem.mimeType;
            if (mimeType == null) {
                statement.bindNull(35);
            } else {
                statement.bindString(35, mimeType);
            }
            // The last index is the WHERE key; keep the bind count at 36 so it matches case 8 in
            // createQuery.
            statement.bindLong(36, featuredVideoItem.mediaId);
            return;
        }
        // Key-only path used for the FeaturedVideoItem delete.
        statement.bindLong(1, featuredVideoItem.mediaId);
    }

    /**
     * Reached from bind with type 5 for the full update or type 9 for the delete. Any type except
     * 5 binds only mediaId at index 1, so type 9 matches its one-placeholder DELETE.
     */
    public final void bindImageItem(SupportSQLiteStatement statement, ImageItem imageItem) {
        int type = this.queryType;
        if (type != 5) {
            statement.bindLong(1, imageItem.mediaId);
            return;
        }
        // Full update path with 34 indexes: mediaId goes at 2 for SET `_id` and at 34 for the
        // WHERE.
        statement.bindLong(1, imageItem.orientation2);
        statement.bindLong(2, imageItem.mediaId);
        String title = imageItem.title;
        if (title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, title);
        }
        String displayName3 = imageItem.displayName3;
        if (displayName3 == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, displayName3);
        }
        String relativePath = imageItem.relativePath;
        if (relativePath == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, relativePath);
        }
        statement.bindLong(6, imageItem.width);
        statement.bindLong(7, imageItem.height);
        statement.bindLong(8, imageItem.orientation);
        String filePath = imageItem.filePath;
        if (filePath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, filePath);
        }
        statement.bindLong(10, imageItem.bucketId);
        String mimeType2 = imageItem.mimeType2;
        if (mimeType2 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, mimeType2);
        }
        statement.bindDouble(12, imageItem.latitude);
        statement.bindDouble(13, imageItem.longitude);
        // Flags bind as 1 or 0 because SQLite stores no boolean type.
        statement.bindLong(14, imageItem.favorite ? 1L : 0L);
        statement.bindLong(15, imageItem.inTrash ? 1L : 0L);
        String trashPath = imageItem.trashPath;
        if (trashPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, trashPath);
        }
        statement.bindLong(17, imageItem.inPrivate ? 1L : 0L);
        statement.bindLong(18, imageItem.dateTakenOffset);
        String privatePath = imageItem.privatePath;
        if (privatePath == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, privatePath);
        }
        String tag = imageItem.tag;
        if (tag == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, tag);
        }
        String description = imageItem.description;
        if (description == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, description);
        }
        String albumName = imageItem.albumName;
        if (albumName == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, albumName);
        }
        String cameraModel = imageItem.cameraModel;
        if (cameraModel == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, cameraModel);
        }
        String location = imageItem.location;
        if (location == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, location);
        }
        statement.bindLong(25, imageItem.flags);
        String md5 = imageItem.md5;
        if (md5 == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, md5);
        }
        statement.bindLong(27, imageItem.dateAdded);
        statement.bindLong(28, imageItem.dateModified);
        statement.bindLong(29, imageItem.size);
        String path = imageItem.path;
        if (path == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, path);
        }
        String displayName = imageItem.displayName;
        if (displayName == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, displayName);
        }
        String bucketName = imageItem.bucketName;
        if (bucketName == null) {
            statement.bindNull(32);
        } else {
            statement.bindString(32, bucketName);
        }
        String mimeType = imageItem.mimeType;
        if (mimeType == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, mimeType);
        }
        // The WHERE key must stay at index 34 to match the placeholder count of case 5.
        statement.bindLong(34, imageItem.mediaId);
    }

    /**
     * Called with type 6 for the full update and with the default type for the delete; every type
     * except 6 binds only the id at index 1.
     */
    public final void bindVideoItem(SupportSQLiteStatement statement, VideoItem videoItem) {
        int type = this.queryType;
        if (type != 6) {
            statement.bindLong(1, videoItem.mediaId);
            return;
        }
        // The full path fills 35 indexes; mediaId at 3 sets `_id` to its current value, and at 35
        // it selects the row.
        statement.bindLong(1, videoItem.duration);
        String resolution = videoItem.resolution;
        if (resolution == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, resolution);
        }
        statement.bindLong(3, videoItem.mediaId);
        String title = videoItem.title;
        if (title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, title);
        }
        String displayName3 = videoItem.displayName3;
        if (displayName3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, displayName3);
        }
        String relativePath = videoItem.relativePath;
        if (relativePath == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, relativePath);
        }
        statement.bindLong(7, videoItem.width);
        statement.bindLong(8, videoItem.height);
        statement.bindLong(9, videoItem.orientation);
        String filePath = videoItem.filePath;
        if (filePath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, filePath);
        }
        statement.bindLong(11, videoItem.bucketId);
        String mimeType2 = videoItem.mimeType2;
        if (mimeType2 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, mimeType2);
        }
        statement.bindDouble(13, videoItem.latitude);
        statement.bindDouble(14, videoItem.longitude);
        // Booleans bind as 1 or 0.
        statement.bindLong(15, videoItem.favorite ? 1L : 0L);
        statement.bindLong(16, videoItem.inTrash ? 1L : 0L);
        String trashPath = videoItem.trashPath;
        if (trashPath == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, trashPath);
        }
        statement.bindLong(18, videoItem.inPrivate ? 1L : 0L);
        statement.bindLong(19, videoItem.dateTakenOffset);
        String privatePath = videoItem.privatePath;
        if (privatePath == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, privatePath);
        }
        String tag = videoItem.tag;
        if (tag == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, tag);
        }
        String description = videoItem.description;
        if (description == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, description);
        }
        String albumName = videoItem.albumName;
        if (albumName == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, albumName);
        }
        String cameraModel = videoItem.cameraModel;
        if (cameraModel == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, cameraModel);
        }
        String location = videoItem.location;
        if (location == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, location);
        }
        statement.bindLong(26, videoItem.flags);
        String md5 = videoItem.md5;
        if (md5 == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, md5);
        }
        statement.bindLong(28, videoItem.dateAdded);
        statement.bindLong(29, videoItem.dateModified);
        statement.bindLong(30, videoItem.size);
        String path = videoItem.path;
        if (path == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, path);
        }
        String displayName = videoItem.displayName;
        if (displayName == null) {
            statement.bindNull(32);
        } else {
            statement.bindString(32, displayName);
        }
        String bucketName = videoItem.bucketName;
        if (bucketName == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, bucketName);
        }
        String mimeType = videoItem.mimeType;
        if (mimeType == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, mimeType);
        }
        // Matches the last placeholder of case 6; adding a column to that UPDATE needs a matching
        // bind here and shifts this index up by one.
        statement.bindLong(35, videoItem.mediaId);
    }
}

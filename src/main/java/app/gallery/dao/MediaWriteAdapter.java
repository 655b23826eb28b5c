package app.gallery.dao;

import androidx.room.z_2;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import p1.h_2;

import app.data.DateSortKey;

/**
 * One adapter serves eleven delete and update statements for the media tables. The queryType
 * passed at construction picks both the SQL text and the way each row object is turned into
 * values, so the two switches must stay in step.
 */
public final class MediaWriteAdapter extends androidx.room.d_2 {
    // Selects which delete or update statement this adapter runs.
    public final int queryType;

    /**
     * The type is fixed for the instance's lifetime. A caller that needs a second statement has to
     * create a second adapter.
     */
    public MediaWriteAdapter(z_2 database, int type) {
        super(database, 0);
        this.queryType = type;
    }

    @Override
    public final String b() {
        // Each case number here must match the same case number in d(), because d() casts the row
        // object to the entity this SQL targets. A mismatch shows up as a ClassCastException or as
        // values sent to the wrong positions.
        switch (this.queryType) {
            case 0:
                return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
            case 1:
                return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
            case 2:
                // TopAlbum rows are keyed by `bucket_id`, not `_id`. d() supplies that key from a
                // DateSortKey's sortKey.
                return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
            case 3:
                return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
            case 4:
                return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
            case 5:
                // This statement has 33 SET placeholders plus one for WHERE, 34 in all.
                // bindImageItem must fill positions 1 to 34 in exactly this order.
                return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            case 6:
                // This statement has 34 SET placeholders plus the WHERE key, 35 positions in all,
                // filled by bindVideoItem.
                return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            case 7:
                // This statement has 34 SET placeholders plus the WHERE key, 35 positions in all,
                // filled by bindFeaturedImageItem.
                return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            case 8:
                // This statement has 35 SET placeholders plus the WHERE key, 36 positions in all,
                // filled by bindFeaturedVideoItem.
                return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            // Cases 9 and the default are plain deletes. Their only placeholder is the `_id` at
            // position 1.
            case 9:
                return "DELETE FROM `ImageItem` WHERE `_id` = ?";
            default:
                return "DELETE FROM `VideoItem` WHERE `_id` = ?";
        }
    }

    @Override
    public final void d(h_2 statement, Object obj) {
        // For every delete, the row's key goes to position 1. For every update, one of the bind
        // helpers handles the whole row.
        switch (this.queryType) {
            case 0:
                // The object must be the entity class matching this case. A wrong type throws
                // ClassCastException before anything is sent.
                FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
                statement.G(featuredImageItem.mediaId, 1);
                return;
            case 1:
                FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
                statement.G(featuredVideoItem.mediaId, 1);
                return;
            case 2:
                // The value sent here is the TopAlbum delete key, taken from sortKey and matched
                // against `bucket_id`.
                statement.G(((DateSortKey) obj).sortKey, 1);
                return;
            case 3:
                statement.G(((CacheImageItem) obj).mediaId, 1);
                return;
            case 4:
                statement.G(((CacheVideoItem) obj).mediaId, 1);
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
            // This case reuses bindImageItem. Because queryType is 9 and not 5, the helper sends
            // only mediaId to position 1, which is what the ImageItem delete expects.
            case 9:
                bindImageItem(statement, (ImageItem) obj);
                return;
            // This case reuses bindVideoItem. Because queryType is not 6, the helper sends only
            // mediaId to position 1, which matches the VideoItem delete.
            default:
                bindVideoItem(statement, (VideoItem) obj);
                return;
        }
    }

    /**
     * This helper fills the FeaturedImageItem update, positions 1 to 35. Null strings are sent as
     * SQL NULL through the else-less branch, never as empty text. Booleans become 1 or 0.
     */
    public final void bindFeaturedImageItem(h_2 statement, FeaturedImageItem featuredImageItem) {
        int type = this.queryType;
        // When queryType is 0, only the key is sent. That matches the FeaturedImageItem delete,
        // which has a single placeholder.
        if (type != 0) {
            String label = featuredImageItem.label;
            if (label == null) {
                statement.B(1);
            } else {
                statement.m(1, label);
            }
            statement.G(featuredImageItem.orientation2, 2);
            statement.G(featuredImageItem.mediaId, 3);
            String title = featuredImageItem.title;
            if (title == null) {
                statement.B(4);
            } else {
                statement.m(4, title);
            }
            String displayName3 = featuredImageItem.displayName3;
            if (displayName3 == null) {
                statement.B(5);
            } else {
                statement.m(5, displayName3);
            }
            String relativePath = featuredImageItem.relativePath;
            if (relativePath == null) {
                statement.B(6);
            } else {
                statement.m(6, relativePath);
            }
            statement.G(featuredImageItem.width, 7);
            statement.G(featuredImageItem.height, 8);
            statement.G(featuredImageItem.orientation, 9);
            String filePath = featuredImageItem.filePath;
            if (filePath == null) {
                statement.B(10);
            } else {
                statement.m(10, filePath);
            }
            statement.G(featuredImageItem.bucketId, 11);
            String mimeType2 = featuredImageItem.mimeType2;
            if (mimeType2 == null) {
                statement.B(12);
            } else {
                statement.m(12, mimeType2);
            }
            statement.s(featuredImageItem.latitude, 13);
            statement.s(featuredImageItem.longitude, 14);
            // Booleans are stored as integers here: true becomes 1 and false becomes 0.
            statement.G(featuredImageItem.favorite ? 1L : 0L, 15);
            statement.G(featuredImageItem.inTrash ? 1L : 0L, 16);
            String trashPath = featuredImageItem.trashPath;
            if (trashPath == null) {
                statement.B(17);
            } else {
                statement.m(17, trashPath);
            }
            statement.G(featuredImageItem.inPrivate ? 1L : 0L, 18);
            statement.G(featuredImageItem.dateTakenOffset, 19);
            String privatePath = featuredImageItem.privatePath;
            if (privatePath == null) {
                statement.B(20);
            } else {
                statement.m(20, privatePath);
            }
            String tag = featuredImageItem.tag;
            if (tag == null) {
                statement.B(21);
            } else {
                statement.m(21, tag);
            }
            String description = featuredImageItem.description;
            if (description == null) {
                statement.B(22);
            } else {
                statement.m(22, description);
            }
            String albumName = featuredImageItem.albumName;
            if (albumName == null) {
                statement.B(23);
            } else {
                statement.m(23, albumName);
            }
            String cameraModel = featuredImageItem.cameraModel;
            if (cameraModel == null) {
                statement.B(24);
            } else {
                statement.m(24, cameraModel);
            }
            String location = featuredImageItem.location;
            if (location == null) {
                statement.B(25);
            } else {
                statement.m(25, location);
            }
            statement.G(featuredImageItem.flags, 26);
            String md5 = featuredImageItem.md5;
            if (md5 == null) {
                statement.B(27);
            } else {
                statement.m(27, md5);
            }
            statement.G(featuredImageItem.dateAdded, 28);
            statement.G(featuredImageItem.dateModified, 29);
            statement.G(featuredImageItem.size, 30);
            String path = featuredImageItem.path;
            if (path == null) {
                statement.B(31);
            } else {
                statement.m(31, path);
            }
            String displayName = featuredImageItem.displayName;
            if (displayName == null) {
                statement.B(32);
            } else {
                statement.m(32, displayName);
            }
            String bucketName = featuredImageItem.bucketName;
            if (bucketName == null) {
                statement.B(33);
            } else {
                statement.m(33, bucketName);
            }
            String mimeType = featuredImageItem.mimeType;
            if (mimeType == null) {
                statement.B(34);
            } else {
                statement.m(34, mimeType);
            }
            // The key is sent a second time at the last position, 35, for the WHERE `_id` clause.
            // The copy at position 3 only rewrites the column with the same value.
            statement.G(featuredImageItem.mediaId, 35);
            return;
        }
        // This line is reached only when queryType is 0, so it fills the delete's single position.
        statement.G(featuredImageItem.mediaId, 1);
    }

    /**
     * This helper fills the FeaturedVideoItem update, positions 1 to 36. The order must track the
     * SET list in b() exactly, since positions, not names, link values to columns.
     */
    public final void bindFeaturedVideoItem(h_2 statement, FeaturedVideoItem featuredVideoItem) {
        int type = this.queryType;
        // When queryType is 1, only the key is sent, matching the FeaturedVideoItem delete.
        if (type != 1) {
            String label = featuredVideoItem.label;
            if (label == null) {
                statement.B(1);
            } else {
                statement.m(1, label);
            }
            statement.G(featuredVideoItem.orientation2, 2);
            String resolution = featuredVideoItem.resolution;
            if (resolution == null) {
                statement.B(3);
            } else {
                statement.m(3, resolution);
            }
            statement.G(featuredVideoItem.mediaId, 4);
            String title = featuredVideoItem.title;
            if (title == null) {
                statement.B(5);
            } else {
                statement.m(5, title);
            }
            String displayName3 = featuredVideoItem.displayName3;
            if (displayName3 == null) {
                statement.B(6);
            } else {
                statement.m(6, displayName3);
            }
            String relativePath = featuredVideoItem.relativePath;
            if (relativePath == null) {
                statement.B(7);
            } else {
                statement.m(7, relativePath);
            }
            statement.G(featuredVideoItem.width, 8);
            statement.G(featuredVideoItem.height, 9);
            statement.G(featuredVideoItem.orientation, 10);
            String filePath = featuredVideoItem.filePath;
            if (filePath == null) {
                statement.B(11);
            } else {
                statement.m(11, filePath);
            }
            statement.G(featuredVideoItem.bucketId, 12);
            String mimeType2 = featuredVideoItem.mimeType2;
            if (mimeType2 == null) {
                statement.B(13);
            } else {
                statement.m(13, mimeType2);
            }
            statement.s(featuredVideoItem.latitude, 14);
            statement.s(featuredVideoItem.longitude, 15);
            statement.G(featuredVideoItem.favorite ? 1L : 0L, 16);
            statement.G(featuredVideoItem.inTrash ? 1L : 0L, 17);
            String trashPath = featuredVideoItem.trashPath;
            if (trashPath == null) {
                statement.B(18);
            } else {
                statement.m(18, trashPath);
            }
            statement.G(featuredVideoItem.inPrivate ? 1L : 0L, 19);
            statement.G(featuredVideoItem.dateTakenOffset, 20);
            String privatePath = featuredVideoItem.privatePath;
            if (privatePath == null) {
                statement.B(21);
            } else {
                statement.m(21, privatePath);
            }
            String tag = featuredVideoItem.tag;
            if (tag == null) {
                statement.B(22);
            } else {
                statement.m(22, tag);
            }
            String description = featuredVideoItem.description;
            if (description == null) {
                statement.B(23);
            } else {
                statement.m(23, description);
            }
            String albumName = featuredVideoItem.albumName;
            if (albumName == null) {
                statement.B(24);
            } else {
                statement.m(24, albumName);
            }
            String cameraModel = featuredVideoItem.cameraModel;
            if (cameraModel == null) {
                statement.B(25);
            } else {
                statement.m(25, cameraModel);
            }
            String location = featuredVideoItem.location;
            if (location == null) {
                statement.B(26);
            } else {
                statement.m(26, location);
            }
            statement.G(featuredVideoItem.flags, 27);
            String md5 = featuredVideoItem.md5;
            if (md5 == null) {
                statement.B(28);
            } else {
                statement.m(28, md5);
            }
            statement.G(featuredVideoItem.dateAdded, 29);
            statement.G(featuredVideoItem.dateModified, 30);
            statement.G(featuredVideoItem.size, 31);
            String path = featuredVideoItem.path;
            if (path == null) {
                statement.B(32);
            } else {
                statement.m(32, path);
            }
            String displayName = featuredVideoItem.displayName;
            if (displayName == null) {
                statement.B(33);
            } else {
                statement.m(33, displayName);
            }
            String bucketName = featuredVideoItem.bucketName;
            if (bucketName == null) {
                statement.B(34);
            } else {
                statement.m(34, bucketName);
            }
            String mimeType = featuredVideoItem.mimeType;
            if (mimeType == null) {
                statement.B(35);
            } else {
                statement.m(35, mimeType);
            }
            // Position 36 is the WHERE key. The statement has 35 SET columns, so the key always
            // sits one past the last column.
            statement.G(featuredVideoItem.mediaId, 36);
            return;
        }
        // This line is reached only when queryType is 1, so it fills the delete's single position.
        statement.G(featuredVideoItem.mediaId, 1);
    }

    /**
     * For queryType 5 this helper fills the ImageItem update, positions 1 to 34. For any other
     * type, including 9, it sends only the key at position 1, for the delete.
     */
    public final void bindImageItem(h_2 statement, ImageItem imageItem) {
        int type = this.queryType;
        // The early return keeps the delete path from touching the remaining positions, which its
        // one-placeholder statement does not have.
        if (type != 5) {
            statement.G(imageItem.mediaId, 1);
            return;
        }
        statement.G(imageItem.orientation2, 1);
        statement.G(imageItem.mediaId, 2);
        String title = imageItem.title;
        if (title == null) {
            statement.B(3);
        } else {
            statement.m(3, title);
        }
        String displayName3 = imageItem.displayName3;
        if (displayName3 == null) {
            statement.B(4);
        } else {
            statement.m(4, displayName3);
        }
        String relativePath = imageItem.relativePath;
        if (relativePath == null) {
            statement.B(5);
        } else {
            statement.m(5, relativePath);
        }
        statement.G(imageItem.width, 6);
        statement.G(imageItem.height, 7);
        statement.G(imageItem.orientation, 8);
        String filePath = imageItem.filePath;
        if (filePath == null) {
            statement.B(9);
        } else {
            statement.m(9, filePath);
        }
        statement.G(imageItem.bucketId, 10);
        String mimeType2 = imageItem.mimeType2;
        if (mimeType2 == null) {
            statement.B(11);
        } else {
            statement.m(11, mimeType2);
        }
        // Latitude and longitude go through a separate call from the integer columns, so they keep
        // their fractional part.
        statement.s(imageItem.latitude, 12);
        statement.s(imageItem.longitude, 13);
        statement.G(imageItem.favorite ? 1L : 0L, 14);
        statement.G(imageItem.inTrash ? 1L : 0L, 15);
        String trashPath = imageItem.trashPath;
        if (trashPath == null) {
            statement.B(16);
        } else {
            statement.m(16, trashPath);
        }
        statement.G(imageItem.inPrivate ? 1L : 0L, 17);
        statement.G(imageItem.dateTakenOffset, 18);
        String privatePath = imageItem.privatePath;
        if (privatePath == null) {
            statement.B(19);
        } else {
            statement.m(19, privatePath);
        }
        String tag = imageItem.tag;
        if (tag == null) {
            statement.B(20);
        } else {
            statement.m(20, tag);
        }
        String description = imageItem.description;
        if (description == null) {
            statement.B(21);
        } else {
            statement.m(21, description);
        }
        String albumName = imageItem.albumName;
        if (albumName == null) {
            statement.B(22);
        } else {
            statement.m(22, albumName);
        }
        String cameraModel = imageItem.cameraModel;
        if (cameraModel == null) {
            statement.B(23);
        } else {
            statement.m(23, cameraModel);
        }
        String location = imageItem.location;
        if (location == null) {
            statement.B(24);
        } else {
            statement.m(24, location);
        }
        statement.G(imageItem.flags, 25);
        String md5 = imageItem.md5;
        if (md5 == null) {
            statement.B(26);
        } else {
            statement.m(26, md5);
        }
        statement.G(imageItem.dateAdded, 27);
        statement.G(imageItem.dateModified, 28);
        statement.G(imageItem.size, 29);
        String path = imageItem.path;
        if (path == null) {
            statement.B(30);
        } else {
            statement.m(30, path);
        }
        String displayName = imageItem.displayName;
        if (displayName == null) {
            statement.B(31);
        } else {
            statement.m(31, displayName);
        }
        String bucketName = imageItem.bucketName;
        if (bucketName == null) {
            statement.B(32);
        } else {
            statement.m(32, bucketName);
        }
        String mimeType = imageItem.mimeType;
        if (mimeType == null) {
            statement.B(33);
        } else {
            statement.m(33, mimeType);
        }
        // Position 34 is the WHERE key: 33 SET columns plus 1.
        statement.G(imageItem.mediaId, 34);
    }

    /**
     * For queryType 6 this helper fills the VideoItem update, positions 1 to 35. For any other
     * type it sends only the key at position 1, for the delete.
     */
    public final void bindVideoItem(h_2 statement, VideoItem videoItem) {
        int type = this.queryType;
        if (type != 6) {
            statement.G(videoItem.mediaId, 1);
            return;
        }
        // Position 1 is the first SET column, `duration`. Each later value shifts one place
        // compared with the image update, which has no duration column.
        statement.G(videoItem.duration, 1);
        String resolution = videoItem.resolution;
        if (resolution == null) {
            statement.B(2);
        } else {
            statement.m(2, resolution);
        }
        statement.G(videoItem.mediaId, 3);
        String title = videoItem.title;
        if (title == null) {
            statement.B(4);
        } else {
            statement.m(4, title);
        }
        String displayName3 = videoItem.displayName3;
        if (displayName3 == null) {
            statement.B(5);
        } else {
            statement.m(5, displayName3);
        }
        String relativePath = videoItem.relativePath;
        if (relativePath == null) {
            statement.B(6);
        } else {
            statement.m(6, relativePath);
        }
        statement.G(videoItem.width, 7);
        statement.G(videoItem.height, 8);
        statement.G(videoItem.orientation, 9);
        String filePath = videoItem.filePath;
        if (filePath == null) {
            statement.B(10);
        } else {
            statement.m(10, filePath);
        }
        statement.G(videoItem.bucketId, 11);
        String mimeType2 = videoItem.mimeType2;
        if (mimeType2 == null) {
            statement.B(12);
        } else {
            statement.m(12, mimeType2);
        }
        statement.s(videoItem.latitude, 13);
        statement.s(videoItem.longitude, 14);
        statement.G(videoItem.favorite ? 1L : 0L, 15);
        statement.G(videoItem.inTrash ? 1L : 0L, 16);
        String trashPath = videoItem.trashPath;
        if (trashPath == null) {
            statement.B(17);
        } else {
            statement.m(17, trashPath);
        }
        statement.G(videoItem.inPrivate ? 1L : 0L, 18);
        statement.G(videoItem.dateTakenOffset, 19);
        String privatePath = videoItem.privatePath;
        if (privatePath == null) {
            statement.B(20);
        } else {
            statement.m(20, privatePath);
        }
        String tag = videoItem.tag;
        if (tag == null) {
            statement.B(21);
        } else {
            statement.m(21, tag);
        }
        String description = videoItem.description;
        if (description == null) {
            statement.B(22);
        } else {
            statement.m(22, description);
        }
        String albumName = videoItem.albumName;
        if (albumName == null) {
            statement.B(23);
        } else {
            statement.m(23, albumName);
        }
        String cameraModel = videoItem.cameraModel;
        if (cameraModel == null) {
            statement.B(24);
        } else {
            statement.m(24, cameraModel);
        }
        String location = videoItem.location;
        if (location == null) {
            statement.B(25);
        } else {
            statement.m(25, location);
        }
        statement.G(videoItem.flags, 26);
        String md5 = videoItem.md5;
        if (md5 == null) {
            statement.B(27);
        } else {
            statement.m(27, md5);
        }
        statement.G(videoItem.dateAdded, 28);
        statement.G(videoItem.dateModified, 29);
        statement.G(videoItem.size, 30);
        String path = videoItem.path;
        if (path == null) {
            statement.B(31);
        } else {
            statement.m(31, path);
        }
        String displayName = videoItem.displayName;
        if (displayName == null) {
            statement.B(32);
        } else {
            statement.m(32, displayName);
        }
        String bucketName = videoItem.bucketName;
        if (bucketName == null) {
            statement.B(33);
        } else {
            statement.m(33, bucketName);
        }
        String mimeType = videoItem.mimeType;
        if (mimeType == null) {
            statement.B(34);
        } else {
            statement.m(34, mimeType);
        }
        // Position 35 is the WHERE key: 34 SET columns plus 1.
        statement.G(videoItem.mediaId, 35);
    }
}

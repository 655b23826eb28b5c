/*
 * Turns one row of a video cursor into a VideoItem and also acts as the Parcelable creator for
 * VideoItem. fromCursor first caches column indexes in static fields on VideoItem. It then reads
 * each column, skips MPEG program streams, fills a missing modification time and size from the
 * file on disk, and derives a date taken when the row has none. The cached indexes are shared by
 * every call, so all cursors passed in are expected to share one column layout. Cursor errors are
 * logged and become a null result.
 */
package app.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.io.File;

import checks.ParamChecks;
import files.FileNames;
import layout.LayoutUtils;

public final class VideoItemFactory implements Parcelable.Creator {

    /**
     * Returns null both for skipped formats and for cursor failures, so callers must handle null.
     * isPrivate adds the date_expires column and marks the item as private.
     */
    public static VideoItem fromCursor(Cursor cursor, boolean isPrivate) {
        ParamChecks.checkNotNullParameter("cursor", cursor);
        try {
            // Must run before the reads below, because those reads use the static indexes it
            // fills.
            cacheColumnIndexes(cursor, isPrivate);
            String mimeType = cursor.getString(VideoItem.mimeTypeIndex);
            String displayName = cursor.getString(VideoItem.displayNameIndex);
            // MPEG program streams are skipped
            if (ParamChecks.areEqual("video/mp2p", mimeType) || ParamChecks.areEqual("mpg", FileNames.extensionOf(displayName))) {
                return null;
            }
            int id = cursor.getInt(VideoItem.idIndex);
            String filePath = cursor.getString(VideoItem.dataIndex);
            String title = cursor.getString(VideoItem.titleIndex);
            int bucketId = cursor.getInt(VideoItem.bucketIdIndex);
            String bucketName = cursor.getString(VideoItem.bucketDisplayNameIndex);
            long dateTaken = cursor.getLong(VideoItem.dateTakenIndex);
            long dateAdded = cursor.getLong(VideoItem.dateAddedIndex);
            long dateModified = cursor.getLong(VideoItem.dateModifiedIndex);
            int size = cursor.getInt(VideoItem.sizeIndex);
            int width = cursor.getInt(VideoItem.widthIndex);
            int height = cursor.getInt(VideoItem.heightIndex);
            String resolution = cursor.getString(VideoItem.resolutionIndex);
            long duration = cursor.getLong(VideoItem.durationIndex);
            // A null path skips both disk fallbacks and leaves the modification time and size as
            // read from the cursor.
            if (filePath != null) {
                File file = new File(filePath);
                // The file is only checked when the cursor gives no modification time, and
                // File.lastModified returns milliseconds since the epoch.
                if (dateModified == 0 && file.exists()) {
                    dateModified = file.lastModified();
                }
                // A size of zero or less is replaced by the file length, narrowed to int.
                if (size <= 0) {
                    size = (int) file.length();
                }
            }
            // Without a date taken, the modification time is scaled up to 13 digits
            if (dateTaken <= 0) {
                // For a 10-digit value such as 1600000000, length is 3 and dateTaken becomes
                // 1600000000000. A 13-digit value is used as is, a longer one leaves dateTaken
                // unchanged, and a zero modification time still gives 0.
                int length = 13 - String.valueOf(dateModified).length();
                if (length > 0) {
                    // Powers of ten up to 10^12 are exact in a double, so the cast to long loses
                    // nothing.
                    dateTaken = dateModified * ((long) Math.pow(10.0, length));
                } else if (length == 0) {
                    dateTaken = dateModified;
                }
            }
            VideoItem videoItem = new VideoItem(id);
            videoItem.title = title;
            videoItem.displayName3 = displayName;
            videoItem.relativePath = mimeType;
            videoItem.bucketId = bucketId;
            videoItem.mimeType2 = bucketName;
            videoItem.dateAdded = dateTaken;
            videoItem.dateModified = dateAdded;
            videoItem.size = dateModified;
            videoItem.width = width;
            videoItem.height = height;
            videoItem.resolution = resolution;
            // Location is read only below API 29, matching the guard in cacheColumnIndexes that
            // looks up those columns only there.
            if (Build.VERSION.SDK_INT < 29) {
                double latitude = cursor.getDouble(VideoItem.latitudeIndex);
                double longitude = cursor.getDouble(VideoItem.longitudeIndex);
                videoItem.latitude = latitude;
                videoItem.longitude = longitude;
            }
            videoItem.duration = duration;
            videoItem.orientation = size;
            videoItem.filePath = filePath;
            // A private item keeps date_expires as sortIndex and stores it times 1000 in
            // dateTakenOffset, so 1700000000 becomes 1700000000000. The value is widened to long
            // before multiplying, so the product cannot overflow int.
            if (isPrivate) {
                videoItem.inPrivate = true;
                int sortIndex = cursor.getInt(VideoItem.dateExpiresIndex);
                videoItem.sortIndex = sortIndex;
                videoItem.dateTakenOffset = ((long) sortIndex) * 1000;
            }
            return videoItem;
        } catch (IllegalStateException illegalstate) {
            LayoutUtils.log("IllegalStateException ", illegalstate.getMessage(), "msg");
            return null;
        } catch (CursorIndexOutOfBoundsException cursorindexoutofboundsexception) {
            LayoutUtils.log("CursorIndexOutOfBoundsException  ", cursorindexoutofboundsexception.getMessage(), "msg");
            return null;
        }
    }

    /**
     * Fills each static VideoItem index that is still -1 from this cursor's column names, so the
     * lookup happens once and is then reused for later rows. Cursor.getColumnIndex returns -1 for
     * a missing column, so that index is looked up again on the next call. Location columns are
     * looked up only below API 29, and date_expires only when hasPrivateColumns is set. A cursor
     * without date_expires therefore leaves that index at -1 until a private cursor arrives.
     */
    public static void cacheColumnIndexes(Cursor cursor, boolean hasPrivateColumns) {
        if (VideoItem.idIndex == -1) {
            VideoItem.idIndex = cursor.getColumnIndex("_id");
        }
        if (VideoItem.titleIndex == -1) {
            VideoItem.titleIndex = cursor.getColumnIndex("title");
        }
        if (VideoItem.displayNameIndex == -1) {
            VideoItem.displayNameIndex = cursor.getColumnIndex("_display_name");
        }
        if (VideoItem.mimeTypeIndex == -1) {
            VideoItem.mimeTypeIndex = cursor.getColumnIndex("mime_type");
        }
        if (VideoItem.dataIndex == -1) {
            VideoItem.dataIndex = cursor.getColumnIndex("_data");
        }
        if (VideoItem.bucketIdIndex == -1) {
            VideoItem.bucketIdIndex = cursor.getColumnIndex("bucket_id");
        }
        if (VideoItem.bucketDisplayNameIndex == -1) {
            VideoItem.bucketDisplayNameIndex = cursor.getColumnIndex("bucket_display_name");
        }
        if (VideoItem.dateTakenIndex == -1) {
            VideoItem.dateTakenIndex = cursor.getColumnIndex("datetaken");
        }
        if (VideoItem.dateAddedIndex == -1) {
            VideoItem.dateAddedIndex = cursor.getColumnIndex("date_added");
        }
        if (VideoItem.dateModifiedIndex == -1) {
            VideoItem.dateModifiedIndex = cursor.getColumnIndex("date_modified");
        }
        if (VideoItem.sizeIndex == -1) {
            VideoItem.sizeIndex = cursor.getColumnIndex("_size");
        }
        if (VideoItem.widthIndex == -1) {
            VideoItem.widthIndex = cursor.getColumnIndex("width");
        }
        if (VideoItem.heightIndex == -1) {
            VideoItem.heightIndex = cursor.getColumnIndex("height");
        }
        if (VideoItem.resolutionIndex == -1) {
            VideoItem.resolutionIndex = cursor.getColumnIndex("resolution");
        }
        if (VideoItem.durationIndex == -1) {
            VideoItem.durationIndex = cursor.getColumnIndex("duration");
        }
        if (Build.VERSION.SDK_INT < 29) {
            if (VideoItem.latitudeIndex == -1) {
                VideoItem.latitudeIndex = cursor.getColumnIndex("latitude");
            }
            if (VideoItem.longitudeIndex == -1) {
                VideoItem.longitudeIndex = cursor.getColumnIndex("longitude");
            }
        }
        if (hasPrivateColumns && VideoItem.dateExpiresIndex == -1) {
            VideoItem.dateExpiresIndex = cursor.getColumnIndex("date_expires");
        }
    }


    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("parcel", parcel);
        // Rebuilds a VideoItem from a non-null parcel through its Parcel constructor.
        return new VideoItem(parcel);
    }


    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array whose entries start as null, for the Parcelable framework.
        return new VideoItem[size];
    }
}

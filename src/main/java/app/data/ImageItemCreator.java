/*
 * Turns the current row of a MediaStore image cursor into an ImageItem and also serves as
 * ImageItem's Parcel creator. fromCursor first caches column indices in static ImageItem fields,
 * reads the row, falls back to the file on disk for a missing modified time or size, derives a
 * millisecond taken time, and swaps width and height for quarter-turn rotations. Any of four
 * runtime exception types raised on the way is logged and yields null instead of an item.
 */
package app.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import java.io.File;

import checks.ParamChecks;
import layout.LayoutUtils;

public final class ImageItemCreator implements Parcelable.Creator {

    public static ImageItem fromCursor(Cursor cursor, boolean expires) {
        ParamChecks.checkNotNullParameter("cursor", cursor);

        ImageItem imageItem = null;
        try {
            bindColumnIndices(cursor, expires);

            int idCursor = cursor.getInt(ImageItem.idColumn);
            String title = cursor.getString(ImageItem.titleColumn);
            String displayName = cursor.getString(ImageItem.displayNameColumn);
            String mimeType = cursor.getString(ImageItem.mimeTypeColumn);
            String dataPath = cursor.getString(ImageItem.dataColumn);
            int bucketId = cursor.getInt(ImageItem.bucketIdColumn);
            String bucketDisplayName = cursor.getString(ImageItem.bucketDisplayNameColumn);
            long dateTaken = cursor.getLong(ImageItem.dateTakenColumn);
            long dateAdded = cursor.getLong(ImageItem.dateAddedColumn);
            long dateModified = cursor.getLong(ImageItem.dateModifiedColumn);
            int size = cursor.getInt(ImageItem.sizeColumn);
            int width = cursor.getInt(ImageItem.widthColumn);
            int height = cursor.getInt(ImageItem.heightColumn);
            int orientation = cursor.getInt(ImageItem.orientationColumn);

            // The file is consulted only when the path is known: its modification time replaces a
            // cursor value of 0, and its length replaces a size of 0 or less; the int cast keeps
            // the low 32 bits, so lengths of 2 GiB or more wrap.
            if (dataPath != null) {
                File file = new File(dataPath);
                if (dateModified == 0L && file.exists()) {
                    dateModified = file.lastModified();
                }
                if (size <= 0) {
                    size = (int) file.length();
                }
            }

            // Without a taken date, scale the modified time up to 13 digits (milliseconds)
            long dateTakenFinal = dateTaken;
            // Example: a seconds value 1,700,000,000 has 10 digits, so it is multiplied by 10^3 to
            // 1,700,000,000,000; a 13-digit value is kept as is; a longer one leaves the
            // non-positive taken time unchanged.
            if (dateTaken <= 0L) {
                int digits = 13 - String.valueOf(dateModified).length();
                if (digits > 0) {
                    dateTakenFinal = dateModified * (long) Math.pow(10.0, (double) digits);
                } else if (digits == 0) {
                    dateTakenFinal = dateModified;
                }
            }

            // Example: 90 and 270 give odd quotients 1 and 3, so width and height swap; 0 and 180
            // keep them; -90 gives -1 and keeps them.
            boolean isRotated = ((orientation / 90) % 2) == 1;
            int adjustedWidth = isRotated ? height : width;
            int adjustedHeight = isRotated ? width : height;

            // Fields receive values as assigned here, not by name: the derived taken time goes to
            // dateAdded, date_added to dateModified, the modified time to size, the byte size to
            // orientation and the raw orientation to orientation2.
            ImageItem item = new ImageItem(idCursor);
            item.title = title;
            item.displayName3 = displayName;
            item.relativePath = mimeType;
            item.bucketId = bucketId;
            item.mimeType2 = bucketDisplayName;
            item.dateAdded = dateTakenFinal;
            item.dateModified = dateAdded;
            item.size = dateModified;
            item.width = adjustedWidth;
            item.height = adjustedHeight;
            item.orientation2 = orientation;
            item.orientation = size;
            item.filePath = dataPath;

            // From API 29 the location columns are not read, so latitude and longitude keep
            // whatever values ImageItem starts them with.
            if (Build.VERSION.SDK_INT < 29) {
                double latitude = cursor.getDouble(ImageItem.latitudeColumn);
                double longitude = cursor.getDouble(ImageItem.longitudeColumn);
                item.latitude = latitude;
                item.longitude = longitude;
            }

            // The expiry value is multiplied by a long 1000, so the product cannot overflow int;
            // e.g. 1,700,000,000 becomes 1,700,000,000,000.
            if (expires) {
                item.inPrivate = true;
                item.sortIndex = cursor.getInt(ImageItem.expiresColumn);
                item.dateTakenOffset = item.sortIndex * 1000L;
            }

            // Assigned only after the whole row is read, so any caught exception leaves the result
            // null and callers must handle that.
            imageItem = item;
        } catch (IllegalStateException e) {
            LayoutUtils.logError("IllegalStateException ", e.getMessage(), "msg");
        } catch (CursorIndexOutOfBoundsException e) {
            LayoutUtils.logError("CursorIndexOutOfBoundsException  ", e.getMessage(), "msg");
        } catch (NullPointerException e) {
            LayoutUtils.logError("NullPointerException ", e.getMessage(), "msg");
        } catch (ArrayIndexOutOfBoundsException e) {
            LayoutUtils.logError("ArrayIndexOutOfBoundsException ", e.getMessage(), "msg");
        }
        return imageItem;
    }

    /**
     * A column is looked up only while its static index is -1, so the first cursor's layout is
     * reused for all later cursors; a cursor with a different projection or column order would
     * read the wrong columns. Location columns are bound only below API 29 and the expiry column
     * only when expires is true.
     */
    public static void bindColumnIndices(Cursor cursor, boolean expires) {
        if (ImageItem.idColumn == -1) ImageItem.idColumn = cursor.getColumnIndex("_id");
        if (ImageItem.titleColumn == -1) ImageItem.titleColumn = cursor.getColumnIndex("title");
        if (ImageItem.displayNameColumn == -1) ImageItem.displayNameColumn = cursor.getColumnIndex("_display_name");
        if (ImageItem.mimeTypeColumn == -1) ImageItem.mimeTypeColumn = cursor.getColumnIndex("mime_type");
        if (ImageItem.dataColumn == -1) ImageItem.dataColumn = cursor.getColumnIndex("_data");
        if (ImageItem.bucketIdColumn == -1) ImageItem.bucketIdColumn = cursor.getColumnIndex("bucket_id");
        if (ImageItem.bucketDisplayNameColumn == -1) ImageItem.bucketDisplayNameColumn = cursor.getColumnIndex("bucket_display_name");
        if (ImageItem.dateTakenColumn == -1) ImageItem.dateTakenColumn = cursor.getColumnIndex("datetaken");
        if (ImageItem.dateAddedColumn == -1) ImageItem.dateAddedColumn = cursor.getColumnIndex("date_added");
        if (ImageItem.dateModifiedColumn == -1) ImageItem.dateModifiedColumn = cursor.getColumnIndex("date_modified");
        if (ImageItem.sizeColumn == -1) ImageItem.sizeColumn = cursor.getColumnIndex("_size");
        if (ImageItem.widthColumn == -1) ImageItem.widthColumn = cursor.getColumnIndex("width");
        if (ImageItem.heightColumn == -1) ImageItem.heightColumn = cursor.getColumnIndex("height");
        if (ImageItem.orientationColumn == -1) ImageItem.orientationColumn = cursor.getColumnIndex("orientation");

        if (Build.VERSION.SDK_INT < 29) {
            if (ImageItem.latitudeColumn == -1) ImageItem.latitudeColumn = cursor.getColumnIndex("latitude");
            if (ImageItem.longitudeColumn == -1) ImageItem.longitudeColumn = cursor.getColumnIndex("longitude");
        }

        if (expires) {
            if (ImageItem.expiresColumn == -1) ImageItem.expiresColumn = cursor.getColumnIndex("date_expires");
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParamChecks.checkNotNullParameter("parcel", parcel);
        return new ImageItem(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageItem[size];
    }
}

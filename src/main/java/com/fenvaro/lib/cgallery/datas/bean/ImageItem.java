/*
 * Image entry from the Android MediaStore. It builds itself from a cursor row shaped by
 * PROJECTION, maps back to ContentValues, and gives URIs that point either at the MediaStore row
 * or, when the item is trashed or private, at the copied file. Deletion removes both the
 * MediaStore row and the file at the data path. The trash and private state, and the file moves
 * behind it, come from MediaItem.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImageItem extends MediaItem {

    /**
     * The column order is a contract with fromCursor, which reads by index: 0 is _ID, 4 is
     * BUCKET_ID and 15 is DATA. Inserting or reordering a column here means shifting those
     * indices.
     */
    public final static String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA
    };
    public static final Parcelable.Creator<MediaItem> CREATOR = new ImageItemCreator();

    private int orientation;

    public ImageItem(int id) {
        super(id);
    }

    public ImageItem(Parcel parcel) {
        super(parcel);
    }

    public ImageItem(ImageItem ref) {
        super(ref);

        this.orientation = ref.orientation;
    }

    /**
     * Expects a cursor already positioned on a row queried with PROJECTION; it neither moves the
     * cursor nor looks up columns by name.
     */
    public static ImageItem fromCursor(Cursor cursor) {
        int id = cursor.getInt(0);
        String title = cursor.getString(1);
        String displayName = cursor.getString(2);
        String mimeType = cursor.getString(3);
        int bucketId = cursor.getInt(4);
        String bucketDisplayName = cursor.getString(5);
        long dateTaken = cursor.getLong(6);
        long dateAdded = cursor.getLong(7);
        long dateModified = cursor.getLong(8);
        int width = cursor.getInt(9);
        int height = cursor.getInt(10);
        double lat = cursor.getDouble(11);
        double lon = cursor.getDouble(12);
        int orientation = cursor.getInt(13);
        long size = cursor.getLong(14);
        String dataPath = cursor.getString(15);
        ImageItem item = new ImageItem(id);
        item.setTitle(title);
        item.setDisplayName(displayName);
        item.setMimeType(mimeType);
        item.setBucketId(bucketId);
        item.setBucketDisplayName(bucketDisplayName);
        item.setDateTaken(dateTaken);
        item.setDateAdded(dateAdded);
        item.setDateModified(dateModified);
        item.setWidth(width);
        item.setHeight(height);
        item.setLatitude(lat);
        item.setLongitude(lon);
        item.setOrientation(orientation);
        item.setSize(size);
        item.setDataPath(dataPath);
        return item;
    }

    @Override
    public ItemLoader createLoader() {
        return new ImageItemLoader(this);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Uri getViewUri() {
        // Trash wins over private, so an item flagged as both gets a file URI for trashPath.
        // Otherwise the id is appended to the external images URI; for example, id 42 gives
        // EXTERNAL_CONTENT_URI followed by "/42".
        if (isTrashed() || isPrivate()) {
            String path = isTrashed() ? getTrashPath() : getPrivatePath();
            File file = new File(path);
            return Uri.fromFile(file);
        }
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(getId()));
    }

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public Uri getProviderUri(Context context) {
        if (isTrashed() || isPrivate()) {
            String path = isTrashed() ? getTrashPath() : getPrivatePath();
            File file = new File(path);
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException when no provider with that authority covers the file's
            // folder.
            String authority = context.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(getId()));
    }

    @Override
    public void delete(ContentResolver resolver) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The value stays -1 only if resolver.delete threw, since delete returns a row count of
        // zero or more; that case is logged below.
        int count = -1;
        try {
            count = resolver.delete(uri, "_id=?", new String[] {String.valueOf(getId())});
        } catch (Exception e) {
            Log.e("ImageItem", "An unknown exception occurred while deleting the image.");
            Log.e("ImageItem", e.getMessage());
        }

        if (count == -1) Log.e("ImageItem", "RemoteException 2 delete : " + getDataPath());

        // The file at the data path is removed as well, whatever the trash or private flags say; a
        // missing file is skipped without a log entry.
        File file2Del = new File(getDataPath());
        if (file2Del.exists()) {
            boolean success = file2Del.delete();
            if (!success) Log.e("ImageItem", "File.delete failed : " + getDataPath());
        }
    }

    @Override
    public ImageItem clone() {
        return new ImageItem(this);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // The keys follow PROJECTION, and the orientation comes from this class's own field.
        values.put(MediaStore.Images.Media._ID, getId());
        values.put(MediaStore.Images.Media.TITLE, getTitle());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, getDisplayName());
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType());

        if (Math.abs(getBucketId()) > 0) values.put(MediaStore.Images.Media.BUCKET_ID, getBucketId());
        else values.remove(MediaStore.Images.Media._ID);

        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, getBucketDisplayName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, getDateTaken());
        values.put(MediaStore.Images.Media.DATE_ADDED, getDateAdded());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, getDateModified());
        values.put(MediaStore.Images.Media.WIDTH, getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, getHeight());
        values.put(MediaStore.Images.Media.LATITUDE, getLatitude());
        values.put(MediaStore.Images.Media.LONGITUDE, getLongitude());
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        values.put(MediaStore.Images.Media.SIZE, getSize());
        values.put(MediaStore.Images.Media.DATA, getDataPath());

        return values;
    }

}

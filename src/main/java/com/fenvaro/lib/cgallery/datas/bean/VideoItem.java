/*
 * Models one MediaStore video row: fromCursor builds it from a cursor read with projection, and
 * toContentValues writes the same columns back. Beyond the shared MediaItem data it keeps a
 * duration and a resolution, and the copy constructor, writeToParcel and the Parcel constructor
 * all carry both, so clones and parcelled copies keep them. The URI depends on state: a normal
 * item is addressed by its MediaStore id, while a trashed or private one is addressed by its file
 * path. delete removes both the provider row and the file on disk.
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

public class VideoItem extends MediaItem{

    /**
     * Column order is a contract: fromCursor reads by position 0 to 16, so a cursor must be
     * queried with exactly this array in this order, or values land in the wrong fields.
     */
    public static final String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA
    };

    /**
     * Video-only fields kept beside the MediaItem data; both are copied by the copy constructor,
     * written to parcels and exported by toContentValues.
     */
    private long duration;
    private String resolution;

    // Construct

    public VideoItem(int id) {
        super(id);
    }

    /**
     * Copy constructor behind clone(); once super has copied the shared fields, it copies the two
     * video fields.
     */
    protected VideoItem(VideoItem video) {
        super(video);
        duration = video.duration;
        resolution = video.resolution;
    }

    // 从Cursor中构建VideoItem
    public static VideoItem fromCursor(Cursor cursor) {
        // Indices follow projection, so index 14 is DURATION and index 16 is DATA; the id is read
        // as an int.
        int _id = cursor.getInt(0);
        String title = cursor.getString(1);
        String display_name = cursor.getString(2);
        String mime_type = cursor.getString(3);
        int bucket_id = cursor.getInt(4);
        String bucket_display_name = cursor.getString(5);
        long date_taken = cursor.getLong(6);
        long date_added = cursor.getLong(7);
        long date_modified = cursor.getLong(8);
        int width = cursor.getInt(9);
        int height = cursor.getInt(10);
        String resolution = cursor.getString(11);
        double latitude = cursor.getDouble(12);
        double longitude = cursor.getDouble(13);
        long duration = cursor.getLong(14);
        long size = cursor.getLong(15);
        String data = cursor.getString(16);

        VideoItem videoItem = new VideoItem(_id);
        videoItem.setTitle(title);
        videoItem.setDisplayName(display_name);
        videoItem.setMimeType(mime_type);
        videoItem.setBucketId(bucket_id);
        videoItem.setBucketDisplayName(bucket_display_name);
        videoItem.setDateTaken(date_taken);
        videoItem.setDateAdded(date_added);
        videoItem.setDateModified(date_modified);
        videoItem.setWidth(width);
        videoItem.setHeight(height);
        videoItem.setResolution(resolution);
        videoItem.setLatitude(latitude);
        videoItem.setLongitude(longitude);
        videoItem.setDuration(duration);
        videoItem.setSize(size);
        videoItem.setDataPath(data);
        return videoItem;
    }

    @Override
    public MediaLoader createLoader() {
        return new VideoLoader(this);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Uri getViewUri() {
        // Trashed wins over private, so an item flagged as both resolves to getTrashPath(). A
        // normal item with id 42 becomes the external video content URI with /42 appended.
        if (!isTrashed() && !isPrivate() ) {
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(getId()));
        } else {
            return Uri.fromFile(
                    new File(isTrashed() ? getTrashPath() : getPrivatePath()));
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Makes the same choice as getViewUri, but file paths go through FileProvider with the package
     * name plus .fileprovider as authority; that authority and the file's directory must be
     * configured for the app, or getUriForFile throws IllegalArgumentException.
     */
    @Override
    public Uri getProviderUri(Context context) {
        if (!isTrashed() && !isPrivate()) {
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(getId()));
        } else {
            final File f = new File(isTrashed() ? getTrashPath() : getPrivatePath());
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
        }
    }

    @Override
    public void delete(ContentResolver contentResolver) {
        // 从媒体库中删除记录，然后删除对应的文件
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // result stays -1 only when delete throws; a call that matches no row returns 0 and is not
        // logged.
        int result = -1;
        try {
            result = contentResolver.delete(uri, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(getId())});
        } catch (Exception e) {
            Log.e("VideoItem", "An unknown exception occurred while deleting the video.");
            Log.e("VideoItem", e.getMessage());
        }
        if (result == -1) {
            Log.e("VideoItem", "RemoteException 2 delete : " + getDataPath());
        }
        // The file is removed whether or not the provider row was deleted; a file that does not
        // exist is skipped without logging.
        final File file = new File(getDataPath());
        if (file.exists() && !file.delete()) {
            Log.e("VideoItem", "File.delete failed : " + getDataPath());
        }
    }

    @Override
    public VideoItem clone() {
        return new VideoItem(this);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media._ID, getId());
        values.put(MediaStore.Video.Media.TITLE, getTitle());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getDisplayName());
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType());
        // Any non-zero bucket id, negative ones included, writes BUCKET_ID and keeps _ID; a bucket
        // id of 0 writes neither, so the values carry no _ID.
        if (Math.abs(getBucketId()) > 0) {
            values.put(MediaStore.Video.Media.BUCKET_ID, getBucketId());
        } else {
            values.remove(MediaStore.Video.Media._ID);
        }
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, getBucketDisplayName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, getDateTaken());
        values.put(MediaStore.Video.Media.DATE_ADDED, getDateAdded());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, getDateModified());
        values.put(MediaStore.Video.Media.WIDTH, getWidth());
        values.put(MediaStore.Video.Media.HEIGHT, getHeight());
        values.put(MediaStore.Video.Media.RESOLUTION, getResolution());
        values.put(MediaStore.Video.Media.LATITUDE, getLatitude());
        values.put(MediaStore.Video.Media.LONGITUDE, getLongitude());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, getSize());
        values.put(MediaStore.Video.Media.DATA, getDataPath());
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match VideoItem(Parcel): MediaItem fields first, then duration, then
        // resolution; a null resolution round-trips as null.
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeString(resolution);
    }

    /**
     * Reads back in the exact order writeToParcel wrote.
     */
    VideoItem(Parcel in) {
        super(in);
        duration = in.readLong();
        resolution = in.readString();
    }

    /**
     * Declared as a Creator of MediaItem rather than of VideoItem.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new VideoItemCreator();

}

/*
 * Models one video from the device media store on top of MediaItem, adding its duration and
 * resolution. It works out where the video is read from: a media store content URI or a file path,
 * depending on whether the item is trashed, private or public, and on the Android version. It
 * builds a Glide cache signature and converts itself to ContentValues for the media store. It can
 * also delete itself from the store and from disk, and travels between components as a Parcel. A
 * static block fixes the column projection once, when the class loads.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.data.VideoItemFactory;

import kotlin.collections.CollectionsKt;

import app.util.StorageUtil;

import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.ArrayList;

public class VideoItem extends MediaItem {
    public long duration;
    public String resolution;

    /**
     * Last signature built by getDataSource; the copy constructor, clone and the Parcel round trip
     * do not carry it over.
     */
    public MediaStoreSignature cacheKey;

    /**
     * Trashed items resolve to a file URI on trashPath, or null without one. Private items use the
     * media store row on Android 11 and later; before that they use a file URI on privatePath, or
     * null. All other items use the store row, e.g. mediaId 42 yields EXTERNAL_CONTENT_URI with
     * "/42" appended.
     */
    @Nullable
    @Override
    public Uri getQueryUri() {
        if (inTrash) {
            if (trashPath == null) {
                return null;
            }

            return Uri.fromFile(new File(trashPath));
        } else if (inPrivate){
            if (StorageUtil.isAndroid11OrLater()) {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(uri, String.valueOf(mediaId));
            }

            if (privatePath == null) return null;

            return Uri.fromFile(new File(privatePath));
        } else {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(uri, String.valueOf(mediaId));
        }
    }

    /**
     * Always builds a new signature from relativePath and size with orientation 0 and stores it in
     * cacheKey, so the Glide key changes whenever either field changes; an earlier key is dropped,
     * never reused.
     */
    @Override
    public final MediaStoreSignature getDataSource() {
        MediaStoreSignature previous = this.cacheKey;
        if (previous != null) {
            this.cacheKey = null;
        }
        String key = this.relativePath;
        long time = this.size;
        MediaStoreSignature newKey = new MediaStoreSignature(key, time, 0);
        this.cacheKey = newKey;
        return newKey;
    }

    public VideoItem(int id) {
        super(id);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: the superclass part first, then
     * duration, then resolution; a change must be made to both methods.
     */
    public VideoItem(Parcel parcel) {
        super(parcel);
        duration = parcel.readLong();
        resolution = parcel.readString();
    }

    public VideoItem(VideoItem videoItem) {
        super(videoItem);
        this.duration = videoItem.duration;
        this.resolution = videoItem.resolution;
    }

    /**
     * Follows the same branches as getQueryUri. File paths, however, are exposed through the app's
     * FileProvider with the authority of package name plus ".fileprovider", which throws
     * IllegalArgumentException when the file lies outside the provider's configured paths.
     */
    @Nullable
    @Override
    public Uri getThumbnailUri(Context context) {
        if (inTrash) {
            if (trashPath == null) {
                return null;
            }

            String authority = context.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(context, authority, new File(trashPath));
        } else if (inPrivate){
            if (StorageUtil.isAndroid11OrLater()) {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(uri, String.valueOf(mediaId));
            }

            if (privatePath == null) return null;

            String authority = context.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(context, authority, new File(privatePath));
        } else {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(uri, String.valueOf(mediaId));
        }
    }

    @Nullable
    @Override
    public final MediaItem copy() {
        return new VideoItem(this);
    }

    /**
     * Always the store row for mediaId, whatever the trash or private state, unlike getQueryUri.
     */
    @Override
    public final Uri getContentUri() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return Uri.withAppendedPath(
                uri, String.valueOf(mediaId)
        );
    }

    @Override
    public final Uri getInsertUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Must stay in step with the Parcel constructor above.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(this.duration);
        parcel.writeString(this.resolution);
    }

    @NonNull
    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", mediaId);
        contentValues.put("title", title);
        contentValues.put("_display_name", displayName3);
        contentValues.put("mime_type", relativePath);
        // A zero bucketId leaves bucket_id unset and also removes the _id put above, so the values
        // carry no row id.
        if (Math.abs(bucketId) > 0) {
            contentValues.put("bucket_id", bucketId);
        } else {
            contentValues.remove("_id");
        }
        contentValues.put("bucket_display_name", mimeType2);
        contentValues.put("datetaken", dateAdded);
        contentValues.put("date_added", dateModified);
        contentValues.put("date_modified", size);
        contentValues.put(MediaStore.Images.Media.WIDTH, width);
        contentValues.put(MediaStore.Images.Media.HEIGHT, height);
        contentValues.put("resolution", this.resolution);
        // Location columns are written only below API 29, matching the projection built in the
        // static block.
        if (Build.VERSION.SDK_INT < 29) {
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
        }
        contentValues.put("duration", duration);
        contentValues.put("_size", orientation);
        return contentValues;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns a new VideoItem through the copy constructor instead of Object.clone, so cacheKey is
     * again not carried over.
     */
    @Override
    public final Object clone() {
        return new VideoItem(this);
    }


    /**
     * Removes the store row matching mediaId, then the file at filePath. Returns false only when
     * the file exists and cannot be deleted, so a missing file counts as success.
     */
    @Override
    public boolean accept(ContentResolver contentResolver) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            contentResolver.delete(
                    uri,
                    "_id=?",
                    new String[] { String.valueOf(mediaId) }
            );
        } catch (Exception e) {
            // a failed media store delete still goes on to remove the file itself
        }

        // A null filePath makes the File constructor throw NullPointerException.
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            return false;
        }

        return true;
    }

    /**
     * Two VideoItems with different durations are never equal; otherwise, and for any other type,
     * the superclass decides.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof VideoItem) {
            return ((VideoItem) obj).duration != this.duration ? false : super.equals(obj);
        }
        return super.equals(obj);
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild items from a Parcel.
     */
    public static final VideoItemFactory CREATOR = new VideoItemFactory();

    public static final String[] projection;

    /**
     * Each index starts at -1, which no cursor column ever has.
     */
    public static int idIndex = -1;
    public static int titleIndex = -1;
    public static int displayNameIndex = -1;
    public static int mimeTypeIndex = -1;
    public static int dataIndex = -1;
    public static int bucketIdIndex = -1;
    public static int bucketDisplayNameIndex = -1;
    public static int dateTakenIndex = -1;
    public static int dateAddedIndex = -1;
    public static int dateModifiedIndex = -1;
    public static int sizeIndex = -1;
    public static int widthIndex = -1;
    public static int heightIndex = -1;
    public static int resolutionIndex = -1;
    public static int durationIndex = -1;
    public static int latitudeIndex = -1;
    public static int longitudeIndex = -1;
    public static int dateExpiresIndex = -1;

    // Media store columns to query: the expiry date on Android 11+, the location before Android 10.
    static {
        // Base columns shared by every API level; any extra columns are appended after them, so
        // they take the last positions.
        ArrayList arrayList = CollectionsKt.arrayListOf(new String[]{"_id", "title", "_display_name", "mime_type", "bucket_id", "bucket_display_name", "datetaken", "date_added", "date_modified", "width", "height", "resolution", "duration", "_size", "_data"});
        if (StorageUtil.isAndroid11OrLater()) {
            arrayList.add(MediaStore.Video.Media.DATE_EXPIRES);
            Object[] array = arrayList.toArray(new String[0]);
            projection = (String[]) array;
        } else {
            // Android 10 itself gets neither the expiry column nor the location columns.
            if (Build.VERSION.SDK_INT < 29) {
                arrayList.add(MediaStore.Video.Media.LATITUDE);
                arrayList.add(MediaStore.Video.Media.LONGITUDE);
            }
            Object[] array2 = arrayList.toArray(new String[0]);
            projection = (String[]) array2;
        }
    }
}

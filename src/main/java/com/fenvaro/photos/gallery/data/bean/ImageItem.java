/*
 * Models one image from MediaStore's external images table, extending MediaItem with an
 * orientation. Its URIs depend on state: a trashed image resolves to its trash file, a private
 * image to a content URI on Android 11 and later or to its private file before that, and any other
 * image to its MediaStore row by id. accept deletes both the row and the file. writeToParcel and
 * the Parcel constructor append the orientation after MediaItem's fields. The static PROJECTION
 * and column index fields describe the columns read when querying images.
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

import layout.LayoutUtils;

import kotlin.collections.CollectionsKt;

import app.util.StorageUtil;

import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.ArrayList;

import app.data.ImageItemCreator;

import checks.ParamChecks;

public class ImageItem extends MediaItem {
    public static final ImageItemCreator CREATOR = new ImageItemCreator();
    public int orientation2;

    public ImageItem(int id) {
        super(id);
    }

    public ImageItem(@NonNull Parcel parcel) {
        super(parcel);
        ParamChecks.checkParameter("parcel", parcel);

        // Read last because writeToParcel writes it after MediaItem's fields.
        this.orientation2 = parcel.readInt();
    }

    @Override
    public final boolean equals(Object other) {
        // When super.equals holds but other is not an ImageItem, the result stays true; two
        // ImageItems must also share their orientation.
        boolean equal = super.equals(other);
        if (equal) {
            if (other instanceof ImageItem) {
                return ((ImageItem) other).orientation2 == this.orientation2;

            }
        }

        return equal;
    }

    @Override
    public boolean accept(@NonNull ContentResolver resolver) {
        ParamChecks.checkParameter("resolver", resolver);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int deleted;

        try {
            // Any exception from the provider becomes −1, so the method still goes on to the file
            // deletion below.
            deleted = resolver.delete(uri, "_id=?", new String[]{String.valueOf(this.mediaId)});
        } catch (Exception e) {
            String message = e.getMessage();
            ParamChecks.checkNotNull(message);
            deleted = -1;
        }

        if (deleted == -1) {
            LayoutUtils.concatChecked("RemoteException 2 delete : ", this.filePath, "msg");
        }

        // The result depends only on the file. A deleted row with a null path still returns false,
        // and a row left in place returns true once the file is gone or was already missing.
        if (this.filePath == null) {
            return false;
        }
        File file = new File(this.filePath);
        if (file.exists() && !file.delete()) {
            LayoutUtils.concatChecked("File.delete failed : ", this.filePath, "msg");
            return false;
        }

        return true;
    }

    @NonNull
    @Override
    public final Object clone() {
        return new ImageItem(this);
    }

    @Nullable
    @Override
    public Uri getQueryUri() {
        Uri uri = null;
        Uri result = null;

        // Trash wins over private: a trashed image resolves to its trash file even if inPrivate is
        // also set.
        if (this.inTrash) {
            String trashPath = this.trashPath;
            if (trashPath == null) {

                result = null;
            } else {
                uri = Uri.fromFile(new File(trashPath));
                result = uri;
            }
        } else if (this.inPrivate) {
            // From Android 11 on, private images are still reached through their MediaStore row by
            // id.
            if (StorageUtil.isAndroid11OrLater()) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String id = String.valueOf(this.mediaId);
                uri = Uri.withAppendedPath(contentUri, id);
                result = uri;
            } else {


                String privatePath = this.privatePath;
                String trashPath = this.trashPath;
                // Inside this branch inPrivate is true, so path is always privatePath.
                String path = !this.inPrivate ? trashPath : privatePath;
                if (path != null) {

                    uri = Uri.fromFile(new File(path));
                }

                result = uri;
            }
        } else {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String id = String.valueOf(this.mediaId);
            uri = Uri.withAppendedPath(contentUri, id);

            result = uri;
        }


        return result;
    }

    @NonNull
    @Override
    public final Uri getInsertUri() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ParamChecks.checkValue("EXTERNAL_CONTENT_URI", uri);
        return uri;
    }

    @NonNull
    @Override
    public final MediaStoreSignature getDataSource() {
        String relativePath = this.relativePath;
        // Glide folds this signature into its cache key, so a change in any of these three values
        // makes cached bitmaps for this image load again.
        return new MediaStoreSignature(relativePath, this.size, this.orientation2);
    }

    @NonNull
    @Override
    public final Uri getContentUri() {
        // Always the MediaStore row by id, whatever the trash or private state, unlike getQueryUri
        // and getThumbnailUri.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(this.mediaId));
        ParamChecks.checkValue("withAppendedPath(\n      \u2026 mId.toString()\n        )", uri);
        return uri;
    }

    @Nullable
    @Override
    public Uri getThumbnailUri(@NonNull Context context) {
        Uri uri = null;
        Uri result = null;

        // The trash branch gives a FileProvider content URI, where getQueryUri gives a plain file
        // URI; the authority is the package name plus ".fileprovider".
        if (this.inTrash) {
            String path = this.trashPath;
            File file = new File(path);
            path = context.getPackageName();
            path = path + ".fileprovider";
            result = FileProvider.getUriForFile(context, path, file);

        } else if (this.inPrivate) {
            if (StorageUtil.isAndroid11OrLater()) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String id = String.valueOf(this.mediaId);
                uri = Uri.withAppendedPath(contentUri, id);
                result = uri;
            } else {
                String path = this.privatePath;
                if (path == null) {
                    result = null;
                } else {
                    File file = new File(path);
                    path = context.getPackageName();
                    path = path + ".fileprovider";
                    uri = FileProvider.getUriForFile(context, path, file);
                    result = uri;

                }

            }
        } else {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String id = String.valueOf(this.mediaId);
            uri = Uri.withAppendedPath(contentUri, id);
            result = uri;


        }

        return result;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        ParamChecks.checkParameter("parcel", parcel);
        super.writeToParcel(parcel, flags);
        // Written after MediaItem's fields, so the Parcel constructor reads it last.
        parcel.writeInt(this.orientation2);
    }

    @NonNull
    @Override
    public final MediaItem copy() {
        // This method is final, so subclasses such as FeaturedImageItem and CacheImageItem also
        // copy as plain ImageItem.
        return new ImageItem(this);
    }

    public ImageItem(@NonNull ImageItem other) {
        super(other);
        ParamChecks.checkParameter("other", other);
        this.orientation2 = other.orientation2;

    }

    @NonNull
    @Override
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", this.mediaId);
        values.put("title", this.title);
        values.put("_display_name", this.displayName3);
        values.put("mime_type", this.relativePath);
        // With bucketId 0, the values carry neither bucket_id nor _id.
        if (Math.abs(this.bucketId) > 0) {
            values.put("bucket_id", this.bucketId);
        } else {
            values.remove("_id");
        }

        values.put("bucket_display_name", this.mimeType2);
        values.put("datetaken", this.dateAdded);
        values.put("date_added", this.dateModified);
        values.put("date_modified", this.size);
        values.put("width", this.width);
        values.put("height", this.height);
        // Location columns are only written below API 29.
        if (Build.VERSION.SDK_INT < 29) {

            values.put("latitude", this.latitude);
            values.put("longitude", this.longitude);
        }

        values.put("orientation", this.orientation2);

        values.put("_size", this.orientation);
        return values;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final String[] PROJECTION;

    static {
        // The base list has fourteen columns. Android 11 and later add date_expires, for 15 in
        // all; earlier versions add latitude and longitude, for 16 in all.
        ArrayList columns = CollectionsKt.arrayListOf(new String[]{"_id", "title", "_display_name", "mime_type", "bucket_id", "bucket_display_name", "datetaken", "date_added", "date_modified", "width", "height", "orientation", "_size", "_data"});

        if (StorageUtil.isAndroid11OrLater()) {
            String expiresColumnName = "date_expires";

            columns.add(expiresColumnName);
            String[] array = (String[]) columns.toArray(new String[0]);

            PROJECTION = array;

        } else {

            if (!StorageUtil.isAndroid11OrLater()) {

                String latitudeColumnName = "latitude";
                columns.add(latitudeColumnName);

                String longitudeColumnName = "longitude";
                columns.add(longitudeColumnName);

            }
            String[] array = (String[]) columns.toArray(new String[0]);
            PROJECTION = array;


        }
    }

    /**
     * The column indexes below start at -1 and are not set anywhere in this class.
     */
    public static int idColumn = -1;

    public static int titleColumn = -1;

    public static int displayNameColumn = -1;

    public static int mimeTypeColumn = -1;

    public static int bucketIdColumn = -1;

    public static int bucketDisplayNameColumn = -1;

    public static int dateTakenColumn = -1;

    public static int dateAddedColumn = -1;

    public static int dateModifiedColumn = -1;

    public static int widthColumn = -1;

    public static int heightColumn = -1;

    public static int orientationColumn = -1;

    public static int sizeColumn = -1;

    public static int dataColumn = -1;

    public static int latitudeColumn = -1;

    public static int longitudeColumn = -1;

    public static int expiresColumn = -1;
}

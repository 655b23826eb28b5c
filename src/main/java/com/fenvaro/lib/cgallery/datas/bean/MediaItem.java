/*
 * Shared state and file handling for one media entry: MediaStore-style metadata, the file path,
 * and the private and trash flags along with the paths of their copies. moveToPrivate and
 * moveToTrash copy the current file into StoragePaths' private or trash folder under a name that
 * does not clash and record the new path. restoreFromTrash copies the file back to dataPath, and
 * deleteFile removes whichever copy is current. Subclasses supply the MediaStore URIs, the loader,
 * the ContentValues and clone. Parcelling uses a fixed field order shared by the Parcel
 * constructor and writeToParcel.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ext.util.io.file.FileHelper;

import lib.media.gallery.core.model.FileEntry;
import lib.media.gallery.core.model.ItemEntry;
import lib.media.gallery.core.model.MediaEntry;
import lib.media.gallery.core.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

public abstract class MediaItem extends BaseItem implements Parcelable, Cloneable, ItemEntry, MediaEntry, FileEntry {

    /**
     * Every constructor and setId set originalId equal to id; only setOriginalId makes the two
     * differ.
     */
    private int id, originalId;
    private String title, displayName, mimeType;
    private int width, height;
    private long size;
    /**
     * dataPath is where the file itself lives; privatePath and trashPath point at the copies made
     * by moveToPrivate and moveToTrash.
     */
    private String dataPath, privatePath, trashPath;
    private int bucketId;
    private String bucketDisplayName;
    private double latitude, longitude;
    private boolean hidden, inPrivate, trashed;
    /**
     * Stays -1 until moveToTrash stamps it with System.currentTimeMillis.
     */
    private long trashedAt = -1;

    protected MediaItem(int id) {
        this.id = id;
        this.originalId = this.id;
    }

    /**
     * The field order must match writeToParcel. originalId is not written, so after unparcelling
     * it equals id.
     */
    protected MediaItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.originalId = this.id;
        this.title = parcel.readString();
        this.displayName = parcel.readString();
        this.mimeType = parcel.readString();

        this.dateTaken = parcel.readLong();
        this.dateAdded = parcel.readLong();
        this.dateModified = parcel.readLong();

        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.size = parcel.readLong();
        this.dataPath = parcel.readString();
        this.bucketId = parcel.readInt();
        this.bucketDisplayName = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.hidden = parcel.readInt() != 0;
        this.inPrivate = parcel.readInt() != 0;
        this.privatePath = parcel.readString();
        this.trashed = parcel.readInt() != 0;
        this.trashedAt = parcel.readLong();
        this.trashPath = parcel.readString();
    }

    protected MediaItem(MediaItem ref) {
        this.id = ref.id;
        this.originalId = this.id;

        this.title = ref.title;
        this.displayName = ref.displayName;
        this.mimeType = ref.mimeType;

        this.dateTaken = ref.getDateTaken();
        this.dateAdded = ref.getDateAdded();
        this.dateModified = ref.getDateModified();

        this.width = ref.width;
        this.height = ref.height;
        this.size = ref.size;
        this.dataPath = ref.dataPath;
        this.bucketId = ref.bucketId;
        this.bucketDisplayName = ref.bucketDisplayName;
        this.latitude = ref.latitude;
        this.longitude = ref.longitude;
        this.hidden = ref.hidden;
        this.inPrivate = ref.inPrivate;
        this.privatePath = ref.privatePath;
        this.trashed = ref.trashed;
        this.trashedAt = ref.trashedAt;
        this.trashPath = ref.trashPath;
    }

    public abstract ItemLoader createLoader();

    public String getMimeType() {
        return mimeType;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getPrivatePath() {
        return privatePath;
    }

    public String getTrashPath() {
        return trashPath;
    }

    public long getTrashedAt() {
        return trashedAt;
    }

    public abstract Uri getContentUri();

    public String getTitle() {
        return this.title;
    }

    public abstract Uri getViewUri();

    public int getWidth() {
        return width;
    }

    /**
     * Does nothing if the data file is missing. The file is copied rather than moved, so the
     * original stays at dataPath. If the copy fails, the error is logged and the flags and paths
     * stay unchanged.
     */
    public void moveToPrivate() {
        File file = new File(dataPath);
        if (file.exists()) {
            // For example, privateDir plus "/IMG_1.jpg"; if that name is taken, freeFile gives
            // "1_IMG_1.jpg", then "2_IMG_1.jpg".
            String fileToCopy = StoragePaths.privateDir + File.separatorChar + displayName;
            File privateFile = freeFile(new File(fileToCopy));
            fileToCopy = privateFile.getPath();
            if (!privateFile.exists()) {
                // copy
                try {
                    FileHelper.copyFile(file, privateFile);
                } catch (IOException | NullPointerException e) {
                    Log.e("MediaItem", e.getMessage());
                    return;
                }
            }
            setPrivate(true);
            setPrivatePath(fileToCopy);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPrivate() {
        return inPrivate;
    }

    public boolean isTrashed() {
        return trashed;
    }

    /**
     * Clears the trashed flag or, failing that, the private flag, and copies that copy back to
     * dataPath, leaving the copy itself in place. If the copy file no longer exists, the flag is
     * still cleared and nothing is copied. On an IOException both flags get their earlier values
     * back.
     */
    public void restoreFromTrash() {
        File file = null;
        String path = null;
        boolean wasTrashed = trashed, wasPrivate = inPrivate;
        if (isTrashed()) {
            path = this.trashPath;
            setTrashed(false);
        } else if (isPrivate()) {
            path = privatePath;
            setPrivate(false);
        }

        if (path != null) file = new File(path);

        if (file != null && file.exists()) {
            File fileToCopy = new File(dataPath);
            try {
                FileHelper.copyFile(file, fileToCopy);
            } catch (IOException e) {
                Log.e("MediaItem", e.getMessage());
                setTrashed(wasTrashed);
                setPrivate(wasPrivate);
            }
        }
    }

    public void moveToTrash() {
        String path;
        // The source is the current copy: the trash file if the item is already trashed, else the
        // private file, else the original.
        if (isTrashed()) {
            path = getTrashPath();
        } else if (isPrivate()) {
            path = getPrivatePath();
        } else {
            path = getDataPath();
        }
        File file = new File(path);
        if (file.exists()) {
            String fileToCopy = StoragePaths.trashDir + File.separatorChar + displayName;
            // For an item that is already trashed, the trash file is its own target, so nothing is
            // copied and only the timestamp is renewed.
            File trashFile = isTrashed() ? file : freeFile(new File(fileToCopy));
            fileToCopy = trashFile.getPath();
            if (!trashFile.exists()) {
                // copy
                try {
                    FileHelper.copyFile(file, trashFile);
                } catch (IOException | NullPointerException e) {
                    Log.e("MediaItem", e.getMessage());
                    return;
                }
            }
            // The private flag is cleared, so an item moved from private to trash comes back from
            // restoreFromTrash as neither private nor trashed.
            setPrivate(false);
            setTrashed(true);
            setTrashedAt(System.currentTimeMillis());
            setTrashPath(fileToCopy);
        }
    }

    @Override
    public int compareTo(BaseItem item) {
        int superResult = super.compareTo(item);

        if (superResult == 0) {
            if (item instanceof MediaItem) {
                return id - ((MediaItem) item).getId();
            } else return 1;
        }

        return superResult;
    }

    public abstract Uri getProviderUri(Context context);

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPrivate(boolean inPrivate) {
        this.inPrivate = inPrivate;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTrashedAt(long trashedAt) {
        this.trashedAt = trashedAt;
    }

    @Override
    public abstract MediaItem clone();

    public void setPrivatePath(String privatePath) {
        this.privatePath = privatePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also resets originalId; call setOriginalId afterwards to keep a different value.
     */
    public void setId(int id) {
        this.id = id;
        this.originalId = id;
    }

    public void setTrashPath(String trashPath) {
        this.trashPath = trashPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void deleteFile() {
        // Uses the same precedence as moveToTrash (trash copy, then private copy, then the
        // original) and deletes only that one file.
        String path = null;
        if (isTrashed()) path = getTrashPath();
        else if (isPrivate()) path = getPrivatePath();
        else path = getDataPath();
        File file2Del = new File(path);
        if (file2Del.exists()) {
            boolean success = file2Del.delete();
            if (!success) Log.e("MediaItem", "File.delete failed : " + getDataPath());
        }
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public int getOriginalId() {
        return originalId;
    }

    public abstract ContentValues toContentValues();

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.displayName);
        dest.writeString(this.mimeType);

        dest.writeLong(this.dateTaken);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);

        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeString(this.dataPath);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketDisplayName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.inPrivate ? 1 : 0);
        dest.writeString(this.privatePath);
        dest.writeInt(this.trashed ? 1 : 0);
        dest.writeLong(this.trashedAt);
        dest.writeString(this.trashPath);
    }

    public int getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tries the given name first, then puts 1_, 2_ and so on in front of the original name (not
     * the last attempt) until the name is free; for example "a.jpg", then "1_a.jpg", then
     * "2_a.jpg".
     */
    private static File freeFile(File file) {
        File f = file;
        for (int i = 1; f.exists(); i++) f = new File(file.getParent(), i + "_" + file.getName());
        return f;
    }


}

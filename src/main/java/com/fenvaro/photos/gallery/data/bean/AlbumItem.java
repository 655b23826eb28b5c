/*
 * Models a gallery album on top of GroupItem: a type that is either a fixed album kind or a
 * MediaStore bucket id, a name, a folder path and live image and video counters. An album is built
 * from a cover MediaItem, copied through clone, or rebuilt from a Parcel, and writeToParcel and
 * the Parcel constructor must keep the same field order. getDisplayName turns type and path into a
 * label, and accept deletes every image and video row of the bucket. equals, hashCode and
 * compareDate let album lists be compared and sorted.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import photo.gallery.editor.R;

import app.data.AlbumItemCreator;
import app.data.BaseMediaItem;
import app.data.ContentPredicate;

import app.util.StorageUtil;

import checks.ParamChecks;

public class AlbumItem extends GroupItem implements ContentPredicate {
    public static final AlbumItemCreator CREATOR = new AlbumItemCreator();

    /**
     * Fixed kinds (1, 2, 3, 4, 5, 6, 8, 18) pick labels in getDisplayName. An album built from a
     * cover stores the cover's bucket id here instead, and accept uses it as the bucket_id to
     * delete.
     */
    public final int type;
    public String displayName2;
    public String path2;

    public long dateModified2;
    public long dateAdded2;

    /**
     * Counters passed to the first constructor are kept as given, so whoever passed them can keep
     * counting into them. Copies and parcels get fresh counters holding the current values.
     */
    public final AtomicInteger imageCount;
    public final AtomicInteger videoCount;

    public boolean pinned;
    public boolean hidden;

    public AlbumItem(int type, String displayName, String path, AtomicInteger imageCount, AtomicInteger videoCount) {
        this.type = type;
        this.displayName2 = displayName;
        this.path2 = path;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
    }

    public final String getDisplayName(Context context) {
        ParamChecks.checkParameter("context", context);
        int albumType = this.type;
        String name;
        // Kinds 1, 2, 4 and 5 map straight to fixed strings; every other kind goes through the
        // path checks below first.
        if (albumType == 1) {
            name = context.getResources().getString(R.string.cgallery_album_top_all_images);
        } else if (albumType == 2) {
            name = context.getResources().getString(R.string.cgallery_album_top_video);
        } else if (albumType == 4) {
            name = context.getResources().getString(R.string.cgallery_action_recyclebin);
        } else if (albumType == 5) {
            name = context.getResources().getString(R.string.cgallery_album_more_album);
        } else {
            name = this.path2;
            String dirPath = StorageUtil.picturesDir;


            String label;
            // Path checks come before the remaining kinds, so an album of kind 3, 6, 8 or 18 whose
            // path equals cachePath or cameraDirPath gets the screenshot or camera label instead
            // of its own.
            if (ParamChecks.areEqual(name, StorageUtil.cachePath)) {
                label = context.getResources().getString(R.string.cgallery_album_top_screenshot);
            } else {
                label = this.path2;
                dirPath = StorageUtil.cameraDirPath;


                if (ParamChecks.areEqual(label, dirPath)) {
                    label = context.getResources().getString(R.string.cgallery_album_top_camera);
                } else if (albumType == 3) {
                    label = context.getResources().getString(R.string.cgallery_action_favorites);
                } else if (albumType == 6) {
                    name = context.getResources().getString(R.string.fenvaro_recent);

                    return name;
                } else if (albumType == 8) {
                    name = context.getResources().getString(R.string.cloud_share_private);

                    return name;
                } else if (TextUtils.equals(this.path2, "/storage/emulated/0")) {

                    label = context.getResources().getString(R.string.cgallery_sdcard);
                    return label;
                } else if (albumType == 18) {

                    // When displayName2 is the four-letter text "null", the clean string is shown;
                    // a null reference is returned unchanged.
                    name = (TextUtils.equals("null", this.displayName2)) ? context.getResources().getString(R.string.cgallery_clean) : displayName2;
                    return name;

                } else {
                    // Ordinary folders show displayName2, which may be null.
                    label = this.displayName2;
                }
            }

            name = label;
        }


        return name;
    }

    /**
     * Deletes the album: every MediaStore image and video row of its bucket (type is the bucket
     * id), and with them their files. False when nothing was deleted.
     */
    @Override
    public boolean accept(@NonNull ContentResolver resolver) {
        String[] args = new String[]{String.valueOf(this.type)};
        int deleted = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "bucket_id=?", args);
        deleted += resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "bucket_id=?", args);
        return deleted > 0;
    }

    /**
     * Reads each counter once at call time, so the sum can change between calls while other code
     * is still counting.
     */
    public final int getTotalCount() {
        AtomicInteger images = this.imageCount;
        ParamChecks.checkNotNull(images);
        int imageTotal = images.get();
        AtomicInteger videos = this.videoCount;
        ParamChecks.checkNotNull(videos);
        return videos.get() + imageTotal;
    }

    @Override
    public final boolean equals(Object other) {
        // An album of type 5 (the folded "more albums" entry) equals only itself; otherwise
        // equality uses only type and total count, and hashCode folds the counts as their total.
        if (!(other instanceof AlbumItem)) {
            return false;
        } else {
            AlbumItem otherAlbum = (AlbumItem) other;
            int otherType = otherAlbum.type;
            return otherType == 5 ? otherAlbum == this : otherType == this.type && otherAlbum.getTotalCount() == this.getTotalCount();
        }
    }

    public AlbumItem(@NonNull MediaItem cover) {

        super(cover);
        ParamChecks.checkParameter("cover", cover);
        // The cover's bucket id becomes the album type, which is the bucket that accept later
        // deletes.
        this.type = cover.bucketId;
        displayName2 = cover.mimeType2; // album name

        if (cover.filePath != null) {
            String filePath = cover.filePath;
            ParamChecks.checkNotNull(filePath);

            // The album path is the cover's folder; getParent gives null for a path with no
            // separator, leaving path2 null just as in the no-path branch.
            String parent = (new File(filePath)).getParent();


            path2 = parent;
        } else {
            path2 = null;
        }
        // Counts start at zero; this constructor does not count the cover itself.
        imageCount = new AtomicInteger(0);
        videoCount = new AtomicInteger(0);
    }


    @NonNull
    @Override
    public final Object clone() {
        // Uses the copy constructor rather than Object.clone, so the clone gets its own counters
        // and count changes on one album do not reach the other.
        return new AlbumItem(this);
    }

    public AlbumItem(@NonNull AlbumItem other) {
        // GroupItem's copy constructor copies dates and size and shares the same cover object.
        super(other);
        ParamChecks.checkParameter("other", other);
        this.type = other.type;
        displayName2 = other.displayName2;
        path2 = other.path2;

        AtomicInteger counter = other.imageCount;
        ParamChecks.checkNotNull(counter);

        int count = counter.intValue();
        // Fresh counters seeded with the source's current values.
        this.imageCount = new AtomicInteger(count);
        counter = other.videoCount;
        ParamChecks.checkNotNull(counter);
        count = counter.intValue();
        this.videoCount = new AtomicInteger(count);
    }

    @Override
    public final int hashCode() {
        int baseHash = 0;
        int albumType = this.type;
        // Standard 31-multiplier fold: type, display name, path, then the sum of the two counts,
        // with null contributing 0. The base item's identity hash stays out, as equals ignores it.
        int hash = (baseHash * 31 + albumType) * 31;
        String text = this.displayName2;
        int partHash;
        if (text != null) {
            partHash = text.hashCode();
        } else {
            partHash = 0;
        }

        hash = (hash + partHash) * 31;
        text = this.path2;
        if (text != null) {
            partHash = text.hashCode();
        } else {
            partHash = 0;
        }

        hash = (hash + partHash) * 31;
        AtomicInteger counter = this.imageCount;
        if (counter != null) {
            // AtomicInteger does not override hashCode, so the current value is hashed, not the
            // counter object.
            partHash = counter.get();
        } else {
            partHash = 0;
        }

        hash = hash + partHash;
        counter = this.videoCount;
        if (counter != null) {
            partHash = counter.get();
        } else {
            partHash = 0;
        }

        // Example: for type 7 with a null name and path and counts 2 and 3, 7·31³ = 208537, plus 2
        // plus 3 gives 208542.
        return hash + partHash;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        ParamChecks.checkParameter("parcel", parcel);
        super.writeToParcel(parcel, flags);
        // The order must match the Parcel constructor exactly: GroupItem fields, type, name, path,
        // image count, video count, pinned.
        parcel.writeInt(this.type);
        parcel.writeString(this.displayName2);
        parcel.writeString(this.path2);
        AtomicInteger counter = this.imageCount;
        ParamChecks.checkNotNull(counter);

        parcel.writeInt(counter.intValue());
        counter = this.videoCount;
        ParamChecks.checkNotNull(counter);

        parcel.writeInt(counter.intValue());
        // Parcel stores a byte as a full int, which lets the Parcel constructor read it back with
        // readInt; 1 means pinned.
        parcel.writeByte(this.pinned ? (byte) 1 : 0);
    }

    @Override
    public final int compareDate(@NonNull BaseMediaItem other) {
        ParamChecks.checkParameter("other", other);
        // Dates decide first; the type only breaks a tie.
        int result = super.compareDate(other);
        int value;
        if (result == 0) {
            if (other instanceof AlbumItem) {
                value = ((AlbumItem) other).type;
                // Example: with equal dates, this type 3 and the other type 7 give 3 − 7 = −4, so
                // this album orders first in an ascending sort.
                result = this.type - value;

            } else {
                // A non-album item with the same date makes this album compare as greater.
                value = 1;

                result = value;
            }

            value = result;
        } else {
            value = result;
        }

        return value;
    }

    @Override
    public final int compareTo(Object other) {
        // An argument that is not a BaseMediaItem throws ClassCastException here.
        return compareDate((BaseMediaItem) other);
    }

    public AlbumItem(@NonNull Parcel parcel) {
        // GroupItem's fields are read first, matching writeToParcel, before this class's own
        // fields.
        super(parcel);
        ParamChecks.checkParameter("parcel", parcel);
        this.type = parcel.readInt();
        displayName2 = parcel.readString();
        path2 = parcel.readString();
        imageCount = new AtomicInteger(parcel.readInt());
        videoCount = new AtomicInteger(parcel.readInt());
        pinned = parcel.readInt() == 1;
    }
}

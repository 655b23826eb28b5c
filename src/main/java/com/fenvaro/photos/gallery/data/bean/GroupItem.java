/*
 * Base for media groups such as albums: it adds a cover item and a process-wide negative id to
 * BaseMediaItem's dates and size. writeToParcel and the Parcel constructor share one layout.
 * Subclasses extend it by writing their own fields after calling super, so each subclass must read
 * them in that same order.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.BaseMediaItem;

import checks.ParamChecks;

public abstract class GroupItem extends BaseMediaItem implements Parcelable, Cloneable {

    public MediaItem cover;

    /**
     * Starts at -2 and counts down, so the first group gets -2, the next -3, and so on.
     */
    private static final java.util.concurrent.atomic.AtomicLong NEXT_GROUP_ID = new java.util.concurrent.atomic.AtomicLong(-2L);

    /**
     * The group's id in adapter lists: negative, so it never meets a media id, and not -1, which
     * the adapter returns for "no item". A clone keeps its source's id.
     */
    public final long groupId = NEXT_GROUP_ID.getAndDecrement();

    public GroupItem() {
        super();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the clone keeps groupId and shares the same cover
        // object.
        return super.clone();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        ParamChecks.checkParameter("parcel", parcel);
        // A 1 flag goes before each date; the Parcel constructor skips any date whose flag is 0,
        // leaving its default.
        parcel.writeInt(1);
        parcel.writeLong(this.dateAdded);
        parcel.writeInt(1);
        parcel.writeLong(this.dateModified);
        parcel.writeLong(this.size);
        boolean hasCover = this.cover != null;

        // A cover presence flag comes first, then the cover itself only when present; the Parcel
        // constructor mirrors this.
        parcel.writeInt(hasCover ? 1 : 0);
        if (this.cover != null) {

            MediaItem coverItem = this.cover;
            parcel.writeParcelable(coverItem, flags);

        }

    }

    public GroupItem(@NonNull MediaItem cover) {
        super();
        ParamChecks.checkParameter("cover", cover);
        this.cover = cover;

    }

    public GroupItem(@NonNull GroupItem other) {
        super();
        ParamChecks.checkParameter("other", other);
        this.dateAdded = other.dateAdded;
        this.dateModified = other.dateModified;
        this.size = other.size;

        // The cover is shared, not copied, so changes to it show in both groups.
        this.cover = other.cover;


    }

    public GroupItem(@NonNull Parcel parcel) {
        super();
        ParamChecks.checkParameter("parcel", parcel);
        boolean hasCover = false;
        boolean hasDateAdded = parcel.readInt() > 0;
        boolean hasDateModified = false;
        if (hasDateAdded) {

            this.dateAdded = parcel.readLong();
        }

        if (parcel.readInt() > 0) {
            hasDateModified = true;
        }

        if (hasDateModified) {

            this.dateModified = parcel.readLong();
        }

        this.size = parcel.readLong();
        if (parcel.readInt() > 0) {
            hasCover = true;
        }

        if (hasCover) {

            Parcelable parcelable = parcel.readParcelable(MediaItem.class.getClassLoader());
            this.cover = (MediaItem) parcelable;
        }

    }
}

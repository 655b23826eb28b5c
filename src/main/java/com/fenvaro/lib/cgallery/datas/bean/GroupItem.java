/*
 * Base for items that stand for a group of media, such as albums or timeline sections. It carries
 * the date fields and an optional representative MediaItem, and defines the shared Parcel layout
 * that subclasses extend by calling super first.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class GroupItem extends BaseItem implements Cloneable, Parcelable {

    private MediaItem representative;

    public GroupItem(Parcel parcel) {
        this.dateTaken = parcel.readLong();
        this.dateAdded = parcel.readLong();
        this.dateModified = parcel.readLong();
        // A presence int comes before the representative so that a null representative can be
        // parcelled; writeToParcel writes 0 or 1 to match.
        boolean present = parcel.readInt() > 0;
        if (present) {
            this.representative = parcel.readParcelable(MediaItem.class.getClassLoader());
        }
    }

    public GroupItem(GroupItem ref) {
        this.dateTaken = ref.dateTaken;
        this.dateAdded = ref.dateAdded;
        this.dateModified = ref.dateModified;
        // The copy shares the same representative object rather than cloning it.
        this.representative = ref.representative;
    }

    public GroupItem(MediaItem ref) {
        // Only the representative is taken from the media item.
        this.representative = ref;
    }

    public void setRepresentative(MediaItem item) {
        this.representative = item;
    }

    @Override
    public abstract GroupItem clone();

    @Override
    public int describeContents() {
        return 0;
    }

    public MediaItem getRepresentative() {
        return this.representative;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);
        dest.writeInt(representative == null ? 0 : 1);
        if (null != representative) {
            dest.writeParcelable(representative, flags);
        }
    }

}

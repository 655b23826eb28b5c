/*
 * Timeline entry on top of GroupItem that adds a view type, a group count, and expanded and
 * checked flags, all parceled after the base data.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

import app.data.TimeLineGroupItemCreator;

public final class TimeLineGroupItem extends GroupItem {
   public static final TimeLineGroupItemCreator CREATOR = new TimeLineGroupItemCreator();
   /**
    * Starts at 2 unless it is read from a parcel or copied.
    */
   public int viewType = 2;
   public int groupCount;
   public boolean expanded;
   public boolean checked;

   public TimeLineGroupItem(Parcel parcel) {
      super(parcel);
      this.viewType = parcel.readInt();
      this.groupCount = parcel.readInt();
      // The flags travel as ints, and only 1 reads as true.
      this.expanded = parcel.readInt() == 1;
      this.checked = parcel.readInt() == 1;
   }

   @Override
   public Object clone() {
      // Clones through the copy constructor rather than Object.clone.
      return new TimeLineGroupItem(this);
   }

   @Override
   public void writeToParcel(Parcel parcel, int parcelFlags) {
      super.writeToParcel(parcel, parcelFlags);
      parcel.writeInt(this.viewType);
      parcel.writeInt(this.groupCount);
      parcel.writeInt(this.expanded ? 1 : 0);
      parcel.writeInt(this.checked ? 1 : 0);
   }

   /**
    * Copies the base media fields from cover after GroupItem has been built from it.
    */
   public TimeLineGroupItem(MediaItem cover) {
      super(cover);
      this.dateAdded = cover.dateAdded;
      this.dateModified = cover.dateModified;
      this.size = cover.size;
      this.path = cover.path;
      this.displayName = cover.displayName;
      this.bucketName = cover.bucketName;
      this.mimeType = cover.mimeType;
   }

   public TimeLineGroupItem(TimeLineGroupItem other) {
      super(other);
      this.viewType = other.viewType;
      this.groupCount = other.groupCount;
      this.expanded = other.expanded;
      this.checked = other.checked;
   }
}

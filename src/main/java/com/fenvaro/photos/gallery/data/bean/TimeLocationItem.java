/*
 * Groups media under a title and type, with image, video and total counts, a file size total and a
 * cover item. Equality and hashing cover every field including the list. Parceling writes all of
 * them except mediaList and puts a 1 or 0 int before the cover. A copy rebuilt from a parcel
 * therefore starts with an empty list.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.TimeLocationItemCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TimeLocationItem implements Parcelable {
   public static final TimeLocationItemCreator CREATOR = new TimeLocationItemCreator();
   public int count;
   public MediaItem cover;
   public long fileSize;
   public int imageCount;
   /**
    * Final; an empty ArrayList when bit 64 of defaults is set, otherwise null.
    */
   public final List mediaList;
   public String title;
   public int type;
   public int videoCount;

   // Set bits in defaults mark values that take their default
   public TimeLocationItem(String title, int type, MediaItem cover, int defaults) {
      ArrayList list;
      // Each set bit drops one argument: 1 drops the title, 16 sets the type to 0, 32 drops the
      // cover. Example: defaults 96 (32 + 64) keeps title and type, drops the cover and creates an
      // empty list.
      if ((defaults & 1) != 0) {
         title = null;
      }

      if ((defaults & 16) != 0) {
         type = 0;
      }

      if ((defaults & 32) != 0) {
         cover = null;
      }

      if ((defaults & 64) != 0) {
         list = new ArrayList();
      } else {
         list = null;
      }

      this.title = title;
      // The counts and fileSize always start at zero whatever the bits.
      this.count = 0;
      this.imageCount = 0;
      this.videoCount = 0;
      this.type = type;
      this.cover = cover;
      this.mediaList = list;
      this.fileSize = 0L;
   }

   public TimeLocationItem(Parcel parcel) {
      // 255 sets every bit used above, so the item starts blank with an empty list before the
      // parcel values are read.
      this(null, 0, null, 255);
      this.title = parcel.readString();
      this.count = parcel.readInt();
      this.imageCount = parcel.readInt();
      this.videoCount = parcel.readInt();
      this.type = parcel.readInt();
      Parcelable parcelable;
      // A 1 flag means a cover follows, read with MediaItem's class loader so that its concrete
      // subclass can be loaded.
      if (parcel.readInt() == 1) {
         parcelable = parcel.readParcelable(MediaItem.class.getClassLoader());
      } else {
         parcelable = null;
      }

      this.cover = (MediaItem) parcelable;
      this.fileSize = parcel.readLong();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof TimeLocationItem)) {
         return false;
      }

      TimeLocationItem item = (TimeLocationItem) other;
      if (!Objects.equals(this.title, item.title)) {
         return false;
      }

      if (this.count != item.count) {
         return false;
      }

      if (this.imageCount != item.imageCount) {
         return false;
      }

      if (this.videoCount != item.videoCount) {
         return false;
      }

      if (this.type != item.type) {
         return false;
      }

      // The cover compares with MediaItem.equals, which keys on mediaId and file state.
      if (!Objects.equals(this.cover, item.cover)) {
         return false;
      }

      if (!Objects.equals(this.mediaList, item.mediaList)) {
         return false;
      }

      return this.fileSize == item.fileSize;
   }

   @Override
   public int hashCode() {
      String title = this.title;
      int titleHash;
      if (title == null) {
         titleHash = 0;
      } else {
         titleHash = title.hashCode();
      }

      int count = this.count;
      int imageCount = this.imageCount;
      int videoCount = this.videoCount;
      int type = this.type;
      int coverHash;
      if (this.cover != null) {
         coverHash = this.cover.hashCode();
      } else {
         coverHash = 0;
      }

      int hash = ((((titleHash * 31 + count) * 31 + imageCount) * 31 + videoCount) * 31 + type) * 31 + coverHash;
      int listHash = this.mediaList.hashCode();
      // fileSize is folded as in Long.hashCode: 2^32 + 5 XOR its high half 1 gives 2^32 + 4, which
      // truncates to 4.
      return (hash * 31 + listHash) * 31 + (int) (this.fileSize ^ this.fileSize >>> 32);
   }

   @Override
   public String toString() {
      String title = this.title;
      int count = this.count;
      int imageCount = this.imageCount;
      int videoCount = this.videoCount;
      long fileSize = this.fileSize;
      StringBuilder builder = new StringBuilder();
      builder.append("TimeLocationItem(title=");
      builder.append(title);
      builder.append(", count=");
      builder.append(count);
      builder.append(", imageCount=");
      builder.append(imageCount);
      builder.append(", videoCount=");
      builder.append(videoCount);
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", cover=");
      builder.append(this.cover);
      builder.append(", mediaList=");
      builder.append(this.mediaList);
      builder.append(", fileSize=");
      builder.append(fileSize);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int parcelFlags) {
      dest.writeString(this.title);
      dest.writeInt(this.count);
      dest.writeInt(this.imageCount);
      dest.writeInt(this.videoCount);
      dest.writeInt(this.type);
      MediaItem cover = this.cover;
      int hasCover;
      // The flag must come before the cover so the reader knows whether to call readParcelable.
      if (cover == null) {
         hasCover = 0;
      } else {
         hasCover = 1;
      }

      dest.writeInt(hasCover);
      if (cover != null) {
         dest.writeParcelable(cover, parcelFlags);
      }

      // fileSize comes last, here and in the Parcel constructor.
      dest.writeLong(this.fileSize);
   }
}

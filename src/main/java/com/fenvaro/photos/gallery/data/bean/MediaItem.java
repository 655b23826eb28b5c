/*
 * Models one gallery image or video on top of BaseMediaItem, adding its media store id,
 * dimensions, place, favourite flag and the trash and private-folder state that decides where its
 * file lies. Instances cross process bounds through writeToParcel and the Parcel constructor,
 * which must keep the same field order, and the copy constructor duplicates every field. delete
 * removes the store row and the current file. restore moves a trashed or private file back to
 * filePath, registers it again in the media store, re-keys the DAO record when the id changes and
 * then deletes that record. Subclasses such as ImageItem and VideoItem supply the content values
 * and URIs those steps use.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.l1_2;

import com.bumptech.glide.signature.MediaStoreSignature;
import app.data.BaseMediaItem;
import app.data.ContentPredicate;
import files.FileNames;
import files.FileUtils;
import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import app.sort.AlbumComparators;
import app.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.util.Objects;

public abstract class MediaItem extends BaseMediaItem implements Cloneable, ContentPredicate, Parcelable {
   public static final AlbumComparators DEFAULT_ORDER = new AlbumComparators(19);
   public static final AlbumComparators DATE_ORDER = new AlbumComparators(4);
   public static final AlbumComparators NAME_ORDER = new AlbumComparators(6);
   public static final AlbumComparators SIZE_ORDER = new AlbumComparators(5);
   /**
    * Starts at -1; restore resets it to 0 when an item leaves the private folder, and it is
    * parceled between inPrivate and privatePath.
    */
   public long dateTakenOffset = -1L;
   /**
    * Starts at -1 and is carried through parcel and copy unchanged.
    */
   public int sortIndex = -1;
   public int mediaId;
   /**
    * Set from the construction id; restore never changes it.
    */
   public int originalId;
   public String title;
   public String displayName3;
   public String relativePath;
   public int width;
   public int height;
   public int orientation;
   /**
    * Home path of the file; restore writes the file back here and may rewrite it with a numbered
    * name or with the path the media store reports.
    */
   public String filePath;
   public int bucketId;
   public String mimeType2;
   public double latitude;
   public double longitude;
   public boolean favorite;
   /**
    * When true, trashPath holds where the file now lies; inPrivate is checked first in delete and
    * restore, so an item with both flags set is handled as private.
    */
   public boolean inTrash;
   public String trashPath;
   /**
    * When true, privatePath holds the file's current location.
    */
   public boolean inPrivate;
   public String privatePath;
   public String tag;
   public String description;
   public String albumName;
   public String cameraModel;
   public String location;
   public int flags;
   public String md5;

   public MediaItem() {}

   @Override
   public final int compareDate(BaseMediaItem other) {
      // Ties on the base date order fall back to mediaId, so items with the same date still get a
      // fixed order: ids 7 and 3 give 4 and put this one after. A tie against a non-MediaItem
      // always ranks this item later.
      int result = super.compareDate(other);
      if (result == 0) {
         if (other instanceof MediaItem) {
            result = this.mediaId - ((MediaItem) other).mediaId;
         } else {
            result = 1;
         }
      }

      return result;
   }

   @Override
   public final int compareTo(Object other) {
      // Natural order is the date order above; an argument that is not a BaseMediaItem fails the
      // cast with ClassCastException.
      return this.compareDate((BaseMediaItem) other);
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof MediaItem)) {
         return false;
      }

      // Matches on mediaId, file path, size, both dates, favourite, trash, private and md5; width,
      // height, title, place and tag play no part.
      MediaItem item = (MediaItem) other;
      if (item.mediaId != this.mediaId) {
         return false;
      }

      // filePath is compared only when the other item has one, so an other item with a null path
      // matches on the remaining fields.
      String path = item.filePath;
      if (path != null && !Objects.equals(path, this.filePath)) {
         return false;
      }

      return item.size == this.size
            && item.dateAdded == this.dateAdded
            && item.dateModified == this.dateModified
            && item.favorite == this.favorite
            && item.inTrash == this.inTrash
            && Objects.equals(item.md5, this.md5)
            && item.inPrivate == this.inPrivate;
   }

   @Override
   public final int hashCode() {
      return super.hashCode();
   }

   /**
    * Deletes the item for good: its media store row and the file where it now lies (the recycle
    * bin or private copy when it is in one). True when the row or the file went, or the file was
    * already gone.
    */
   public final boolean delete(ContentResolver contentResolver) {
      int rows = 0;
      try {
         Uri uri = getContentUri();
         if (uri != null) {
            rows = contentResolver.delete(uri, null, null);
         }
      } catch (Exception e) {
         // A row the app may not delete directly (scoped storage) leaves only the file step.
      }
      // Picks the file by state: the private copy first, then the recycle-bin copy, otherwise the
      // home path.
      String path = this.inPrivate ? this.privatePath : this.inTrash ? this.trashPath : this.filePath;
      // A null path or a missing file counts as gone, so deleting an item whose file was already
      // removed still reports success.
      boolean fileGone = path == null || !new File(path).exists() || FileUtils.delete(new File(path));
      return rows > 0 || fileGone;
   }

   /**
    * Returns false when the item is neither trashed nor private, lacks a path or cannot be moved.
    * On Android 11 and later, flags and paths change only after a destination URI comes back.
    */
   public final boolean restore(ContentResolver contentResolver, AppMediaDao appMediaDao) {
      if (StorageUtil.isAndroid11OrLater()) {
         // Restore through the media store helpers
         String sourcePath;
         boolean fromTrash;
         boolean fromPrivate;
         if (this.inPrivate) {
            sourcePath = this.privatePath;
            fromTrash = false;
            fromPrivate = true;
         } else if (this.inTrash) {
            sourcePath = this.trashPath;
            fromPrivate = false;
            fromTrash = true;
         } else {
            fromTrash = false;
            fromPrivate = false;
            sourcePath = null;
         }

         if (sourcePath == null || this.filePath == null) {
            return false;
         }

         File sourceFile = new File(sourcePath);
         File targetFile = new File(this.filePath);
         boolean isImage = this instanceof ImageItem;
         // The helper result becomes the destination; when it gives null, the public Pictures
         // directory is used.
         String dstPath = l1_2.n(targetFile, "", isImage);
         if (dstPath == null) {
            dstPath = Environment.DIRECTORY_PICTURES;
         }

         Uri uri;
         if (isImage) {
            uri = l1_2.v(contentResolver, sourcePath, dstPath, this.toContentValues());
         } else {
            uri = l1_2.w(contentResolver, sourcePath, dstPath, this.toContentValues());
         }

         // A null URI returns false before any field or file is touched.
         if (uri == null) {
            return false;
         }

         if (fromTrash) {
            this.inTrash = false;
            this.trashPath = null;
         }

         if (fromPrivate) {
            this.inPrivate = false;
            this.privatePath = null;
            this.dateTakenOffset = 0L;
         }

         // The source copy is deleted only after the store hands back a URI.
         FileUtils.delete(sourceFile);
         // The store may assign a new row id. When it differs, the DAO record is updated while
         // mediaId still holds the old id and then inserted with the new one, so the two calls see
         // different ids on the same object.
         int newId = (int) ContentUris.parseId(uri);
         if (newId != this.mediaId) {
            if (isImage) {
               ImageItem item = (ImageItem) this;
               MediaItemDao dao = (MediaItemDao) appMediaDao;
               dao.updateImage(item);
               this.mediaId = newId;
               dao.insertImage(item);
            } else if (this instanceof VideoItem) {
               VideoItem item = (VideoItem) this;
               MediaItemDao dao = (MediaItemDao) appMediaDao;
               dao.updateVideo(item);
               this.mediaId = newId;
               dao.insertVideo(item);
            }
         }

         // Reads back where the store placed the file, so bucketId, filePath and dateAdded follow
         // the new row; dateAdded is filled from the datetaken column.
         Cursor cursor = contentResolver.query(uri, new String[]{"bucket_id", "_data", "datetaken"}, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            int bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
            String data = cursor.getString(cursor.getColumnIndex("_data"));
            long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
            this.bucketId = bucketId;
            this.filePath = data;
            this.dateAdded = dateTaken;
            cursor.close();
         }

         // The DAO record is removed last, after mediaId and the paths reflect the restored row.
         if (isImage) {
            ImageItem item = (ImageItem) this;
            ((MediaItemDao) appMediaDao).deleteImage(item);
         } else if (this instanceof VideoItem) {
            VideoItem item = (VideoItem) this;
            ((MediaItemDao) appMediaDao).deleteVideo(item);
         }
      } else {
         // Move the file back by hand and insert it into the media store
         String sourcePath;
         boolean fromTrash;
         boolean fromPrivate;
         if (this.inPrivate) {
            sourcePath = this.privatePath;
            fromTrash = false;
            fromPrivate = true;
         } else if (this.inTrash) {
            sourcePath = this.trashPath;
            fromPrivate = false;
            fromTrash = true;
         } else {
            fromTrash = false;
            fromPrivate = false;
            sourcePath = null;
         }

         if (sourcePath == null) {
            return false;
         }

         File sourceFile = new File(sourcePath);
         // A source file that is already gone returns false with no field changed.
         if (!sourceFile.exists()) {
            return false;
         }

         String originalPath = this.filePath;
         File targetFile = new File(originalPath);
         // Builds names such as "a (1).jpg", then "a (2).jpg", and so on, replacing only the
         // trailing displayName3 part of filePath. If displayName3 is null, the last segment of
         // filePath is used as the name instead.
         if (targetFile.exists()) {
            // Append " (n)" to the file name until no file with that name exists
            int index = 1;
            do {
               // Each pass rebuilds the candidate from the unchanged filePath, so suffixes do not
               // stack. With filePath /sdcard/DCIM/a.jpg (18 chars) and name a.jpg (5 chars),
               // characters 13 to 18 are replaced by the numbered name.
               String name = this.displayName3 != null ? this.displayName3 : new File(originalPath).getName();
               if (name != null) {
                  int length = name.length();
                  String newName = FileNames.getBaseName(name) + " (" + index + ")." + FileNames.getExtension(name);
                  String path = this.filePath;
                  if (path != null) {
                     int pathLength = path.length();
                     StringBuilder pathBuilder = new StringBuilder(path);
                     pathBuilder.replace(pathLength - length, pathLength, newName);
                     String newPath = pathBuilder.toString();
                     targetFile = new File(newPath);
                     index++;
                  }
               }
            } while (targetFile.exists());
         }

         // The chosen free name is recorded as filePath before the move runs.
         this.filePath = targetFile.getPath();
         try {
            // From API 30 the file is moved in one step; Files.move with no options fails if the
            // target exists, which the name loop above rules out. Older versions copy the file and
            // then delete the source.
            if (Build.VERSION.SDK_INT >= 30) {
               java.nio.file.Files.move(sourceFile.toPath(), targetFile.toPath(), new CopyOption[0]);
            } else {
               FileUtils.copy(sourceFile, targetFile);
               FileUtils.delete(sourceFile);
            }
         } catch (IOException e) {
            return false;
         }

         if (fromTrash) {
            this.inTrash = false;
            this.trashPath = null;
         }

         if (fromPrivate) {
            this.inPrivate = false;
            this.privatePath = null;
            this.dateTakenOffset = 0L;
         }

         ContentValues values = this.toContentValues();
         // _id and bucket_id are dropped so the store assigns them; the new id comes from the
         // returned URI and bucket_id is queried back below.
         values.remove("_id");
         values.remove("bucket_id");
         Uri uri;
         try {
            uri = contentResolver.insert(this.getInsertUri(), values);
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
            uri = null;
         }

         if (uri != null) {
            int newId = (int) ContentUris.parseId(uri);
            // Same re-keying order as above: update under the old id, then insert under the new
            // one.
            if (newId != this.mediaId) {
               if (this instanceof ImageItem) {
                  ImageItem item = (ImageItem) this;
                  MediaItemDao dao = (MediaItemDao) appMediaDao;
                  dao.updateImage(item);
                  this.mediaId = newId;
                  dao.insertImage(item);
               } else if (this instanceof VideoItem) {
                  VideoItem item = (VideoItem) this;
                  MediaItemDao dao = (MediaItemDao) appMediaDao;
                  dao.updateVideo(item);
                  this.mediaId = newId;
                  dao.insertVideo(item);
               }
            }

            Cursor cursor = contentResolver.query(uri, new String[]{"bucket_id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
               this.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
               cursor.close();
            }
         }

         if (this instanceof ImageItem) {
            ImageItem item = (ImageItem) this;
            ((MediaItemDao) appMediaDao).deleteImage(item);
         } else if (this instanceof VideoItem) {
            VideoItem item = (VideoItem) this;
            ((MediaItemDao) appMediaDao).deleteVideo(item);
         }
      }

      return true;
   }

   @Override
   public void writeToParcel(Parcel parcel, int parcelFlags) {
      // Field order here is the wire format and must match the Parcel constructor exactly: base
      // fields first, then this class's fields, with each boolean as one byte (1 or 0).
      parcel.writeLong(this.dateAdded);
      parcel.writeLong(this.dateModified);
      parcel.writeLong(this.size);
      parcel.writeString(this.path);
      parcel.writeString(this.displayName);
      parcel.writeString(this.bucketName);
      parcel.writeString(this.mimeType);
      parcel.writeInt(this.mediaId);
      parcel.writeInt(this.originalId);
      parcel.writeString(this.title);
      parcel.writeString(this.displayName3);
      parcel.writeString(this.relativePath);
      parcel.writeInt(this.width);
      parcel.writeInt(this.height);
      parcel.writeInt(this.orientation);
      parcel.writeString(this.filePath);
      parcel.writeInt(this.bucketId);
      parcel.writeString(this.mimeType2);
      parcel.writeDouble(this.latitude);
      parcel.writeDouble(this.longitude);
      parcel.writeByte(this.favorite ? (byte) 1 : (byte) 0);
      parcel.writeByte(this.inTrash ? (byte) 1 : (byte) 0);
      parcel.writeString(this.trashPath);
      parcel.writeByte(this.inPrivate ? (byte) 1 : (byte) 0);
      parcel.writeLong(this.dateTakenOffset);
      parcel.writeString(this.privatePath);
      parcel.writeString(this.tag);
      parcel.writeString(this.description);
      parcel.writeString(this.albumName);
      parcel.writeString(this.cameraModel);
      parcel.writeString(this.location);
      parcel.writeInt(this.flags);
      parcel.writeInt(this.sortIndex);
      parcel.writeString(this.md5);
   }

   /**
    * Both ids start equal; restore later changes mediaId while originalId keeps the first value.
    */
   public MediaItem(int id) {
      this();
      this.mediaId = id;
      this.originalId = id;
   }

   /**
    * Field-by-field copy that also covers the base-class fields written by writeToParcel.
    */
   public MediaItem(MediaItem other) {
      this.mediaId = other.mediaId;
      // Takes the source's current mediaId, not its originalId.
      this.originalId = other.mediaId;
      this.title = other.title;
      this.displayName3 = other.displayName3;
      this.relativePath = other.relativePath;
      this.dateAdded = other.dateAdded;
      this.dateModified = other.dateModified;
      this.size = other.size;
      this.path = other.path;
      this.displayName = other.displayName;
      this.bucketName = other.bucketName;
      this.mimeType = other.mimeType;
      this.width = other.width;
      this.height = other.height;
      this.orientation = other.orientation;
      this.filePath = other.filePath;
      this.bucketId = other.bucketId;
      this.mimeType2 = other.mimeType2;
      this.latitude = other.latitude;
      this.longitude = other.longitude;
      this.favorite = other.favorite;
      this.inTrash = other.inTrash;
      this.trashPath = other.trashPath;
      this.inPrivate = other.inPrivate;
      this.dateTakenOffset = other.dateTakenOffset;
      this.privatePath = other.privatePath;
      this.tag = other.tag;
      this.description = other.description;
      this.albumName = other.albumName;
      this.cameraModel = other.cameraModel;
      this.location = other.location;
      this.flags = other.flags;
      this.sortIndex = other.sortIndex;
      this.md5 = other.md5;
   }

   /**
    * Reads in the same order writeToParcel writes; any byte other than 0 reads as true.
    */
   public MediaItem(Parcel parcel) {
      this.dateAdded = parcel.readLong();
      this.dateModified = parcel.readLong();
      this.size = parcel.readLong();
      this.path = parcel.readString();
      this.displayName = parcel.readString();
      this.bucketName = parcel.readString();
      this.mimeType = parcel.readString();
      this.mediaId = parcel.readInt();
      this.originalId = parcel.readInt();
      this.title = parcel.readString();
      this.displayName3 = parcel.readString();
      this.relativePath = parcel.readString();
      this.width = parcel.readInt();
      this.height = parcel.readInt();
      this.orientation = parcel.readInt();
      this.filePath = parcel.readString();
      this.bucketId = parcel.readInt();
      this.mimeType2 = parcel.readString();
      this.latitude = parcel.readDouble();
      this.longitude = parcel.readDouble();
      this.favorite = parcel.readByte() != 0;
      this.inTrash = parcel.readByte() != 0;
      this.trashPath = parcel.readString();
      this.inPrivate = parcel.readByte() != 0;
      this.dateTakenOffset = parcel.readLong();
      this.privatePath = parcel.readString();
      this.tag = parcel.readString();
      this.description = parcel.readString();
      this.albumName = parcel.readString();
      this.cameraModel = parcel.readString();
      this.location = parcel.readString();
      this.flags = parcel.readInt();
      this.sortIndex = parcel.readInt();
      this.md5 = parcel.readString();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public abstract MediaItem copy();

   /**
    * Feeds both restore paths; the pre-Android 11 path strips _id and bucket_id before inserting.
    */
   public abstract ContentValues toContentValues();

   public abstract MediaStoreSignature getDataSource();

   /**
    * Row URI that delete removes; a null value skips the store step.
    */
   public abstract Uri getContentUri();

   /**
    * Collection URI that the pre-Android 11 restore inserts into.
    */
   public abstract Uri getInsertUri();

   public abstract Uri getQueryUri();

   public abstract Uri getThumbnailUri(Context context);
}

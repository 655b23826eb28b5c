/*
 * Moves, copies, renames, deletes, hides and restores gallery items while keeping three records in
 * step: the file on disk, its MediaStore row reached through the ContentResolver, and the app's
 * own DAO rows, including a featured row that can mirror an image or video under the same media
 * id. The batch methods pick a free destination name for each item, pass it to moveItem or
 * insertCopiedItem, and report progress through a LoadListener. Moves collect their results in
 * movedItems and previousItems, and copies collect theirs in insertedItems, so one processor
 * should run only one batch at a time. On Android 11 and later, items go through a MediaStore
 * insert-and-stream path. Older versions move or copy the file directly and raise
 * ContentChangeObserver.selfChange for the length of a batch.
 */
package album.move;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.l1_2;

import com.fenvaro.photos.gallery.data.ContentChangeObserver;
import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.GeoProcessTaskKt;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import app.data.ImageItemCreator;
import app.data.VideoItemFactory;

import checks.ParamChecks;

import layout.LayoutUtils;


import files.FileNames;
import files.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

import app.util.StorageUtil;


/**
 * Three constructors set different parts of the state. Copy batches and resolveLocations call
 * dataSource, and resolveLocations geocodes with context, so each needs the constructor that sets
 * those fields.
 */
public final class MediaItemProcessor {
    /**
     * Read with casts to MediaItemDao throughout, so the instance passed in must be a
     * MediaItemDao.
     */
    public final AppMediaDao appMediaDao;
    public final ContentResolver contentResolver;
    /**
     * Set only by the four-argument constructor. resolveLocations passes it to the geocoder.
     */
    public Context context;
    /**
     * Receives onItemsInserted from copy batches and onImagesLoaded from resolveLocations. The
     * two-argument constructor leaves it null.
     */
    public DataSourceContract dataSource;
    /** Filled by the moves: each item as it is after the move, and as it was before. */
    public final ArrayList<MediaItem> movedItems = new ArrayList<>();
    /**
     * Kept index-aligned with movedItems. Every place that records a move appends to both lists in
     * the same step, so entry n of one pairs with entry n of the other.
     */
    public final ArrayList<MediaItem> previousItems = new ArrayList<>();
    /** Filled by the copies, then reported to the data source. */
    public final ArrayList<MediaItem> insertedItems = new ArrayList<>();

    /**
     * Base constructor that the other two delegate to. It leaves context and dataSource null.
     */
    public MediaItemProcessor(ContentResolver contentResolver, AppMediaDao appMediaDao) {
        this.appMediaDao = appMediaDao;
        this.contentResolver = contentResolver;
    }

    /** The copy processor: copies report their new items to the data source. */
    public MediaItemProcessor(AppMediaDao appMediaDao, ContentResolver contentResolver, DataSourceContract dataSourceContract) {
        this(contentResolver, appMediaDao);
        ParamChecks.requireParam("mDataSourceContract", dataSourceContract);
        this.dataSource = dataSourceContract;
    }

    /** The location processor: resolved addresses go to the data source. */
    public MediaItemProcessor(Context context, AppMediaDao appMediaDao, ContentResolver contentResolver,
                              DataSourceContract dataSourceContract) {
        this(contentResolver, appMediaDao);
        ParamChecks.requireParam("context", context);
        ParamChecks.requireParam("dataSourceContract", dataSourceContract);
        this.context = context;
        this.dataSource = dataSourceContract;
    }

    /**
     * movedItems collects the items as they are after the move and previousItems the items as they
     * were before.
     * Returns without any change when the item has no file path or the DAO has no plain row for
     * it.
     */
    public static void moveItem(MediaItemProcessor group, File destFile, MediaItem item, String destPath) throws FileNotFoundException {
        // sourceItem starts as the given item. When a featured item is passed, it is replaced by
        // the plain DAO row, so the MediaStore and DAO work below acts on the plain row.
        MediaItem sourceItem = item;
        String sourcePath = item.filePath;
        // Without a path there is no file to move, so nothing is touched and neither list grows.
        if (sourcePath == null) {
            return;
        }
        File sourceFile = new File(sourcePath);
        // featuredItem pairs with sourceItem. When a featured item is passed in, it is that item.
        // For a plain image or video, it is whatever featured row the DAO holds under the same
        // media id, or null.
        MediaItem featuredItem;
        if (item instanceof FeaturedImageItem) {
            sourceItem = ((MediaItemDao) group.appMediaDao).findImage(item.mediaId);
            featuredItem = item;
        } else if (item instanceof FeaturedVideoItem) {
            sourceItem = ((MediaItemDao) group.appMediaDao).findVideo(item.mediaId);
            featuredItem = item;
        } else if (item instanceof ImageItem) {
            featuredItem = ((MediaItemDao) group.appMediaDao).getFeaturedImage(item.mediaId);
        } else if (item instanceof VideoItem) {
            featuredItem = ((MediaItemDao) group.appMediaDao).getFeaturedVideo(item.mediaId);
        } else {
            featuredItem = null;
        }
        // A featured item whose plain row is gone leaves here, and nothing is changed.
        if (sourceItem == null) {
            return;
        }
        // The move edits a copy so that sourceItem keeps its old values. The pair later lands in
        // previousItems and movedItems as the before and after states.
        MediaItem movedItem = sourceItem.copy();
        File parentDir = destFile.getParentFile();
        // mimeType2 takes the name of the destination folder. It becomes null when destFile has no
        // parent.
        movedItem.mimeType2 = parentDir != null ? parentDir.getName() : null;
        movedItem.displayName3 = destFile.getName();
        movedItem.filePath = destPath;
        // The values are built from the changed copy. _ID and BUCKET_ID are then dropped, so the
        // insert below gets a fresh id and the bucket is read back from MediaStore afterwards.
        // Only the older path below uses these values.
        ContentValues values = movedItem.toContentValues();
        values.remove(MediaStore.MediaColumns._ID);
        values.remove(MediaStore.MediaColumns.BUCKET_ID);
        ContentResolver resolver = (ContentResolver) group.contentResolver;
        // On Android 11 and later, this method does not move the file on disk. It inserts a new
        // MediaStore row, streams the old content into it, then deletes the old MediaStore row and
        // replaces the DAO row.
        if (StorageUtil.isAndroid11OrLater()) {
            // Only date taken, display name, title and relative path go into the new row. The
            // other MediaStore fields are read back by the query after the content is written.
            ContentValues contentValues = new ContentValues();
            boolean isImage = movedItem instanceof ImageItem;
            String path = l1_2.n(destFile, "", isImage);
            if (isImage) {
                contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, movedItem.dateAdded);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, movedItem.displayName3);
                contentValues.put(MediaStore.MediaColumns.TITLE, movedItem.title);
                // When no relative path is available, nothing is inserted and the item stays where
                // it was, with neither list changed.
                if (path != null) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
                    // The insert comes first so there is a target URI to write into. A null URI
                    // ends the move with nothing else changed.
                    Uri newUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (newUri != null) {
                        InputStream inputStream = resolver.openInputStream(movedItem.getContentUri());
                        try {
                            // When l1_2.z returns false, the newly inserted row is left as it is,
                            // and the source rows and both lists are untouched.
                            if (l1_2.z(resolver, newUri, inputStream)) {
                                Cursor cursor = resolver.query(newUri, ImageItem.PROJECTION, null, null, null);
                                // For images, the old DAO row is deleted before the new item is
                                // built from the cursor. The video branch deletes it only after
                                // building the new item. In both branches the delete comes before
                                // the insert.
                                if (cursor != null && cursor.moveToFirst()) {
                                    ((MediaItemDao) group.appMediaDao).deleteImage((ImageItem) sourceItem);
                                    // The new item is read from the MediaStore cursor, so it
                                    // carries the new id and location. The app-only fields
                                    // (favorite, tag, description, albumName, cameraModel,
                                    // location, md5) are then copied from the old values.
                                    ImageItem newItem = ImageItemCreator.fromCursor(cursor, false);
                                    if (newItem != null) {
                                        newItem.favorite = movedItem.favorite;
                                        newItem.tag = movedItem.tag;
                                        newItem.description = movedItem.description;
                                        newItem.albumName = movedItem.albumName;
                                        newItem.cameraModel = movedItem.cameraModel;
                                        newItem.location = movedItem.location;
                                        newItem.md5 = movedItem.md5;
                                        ((MediaItemDao) group.appMediaDao).insertImage(newItem);
                                        // The old MediaStore row is removed only after the new DAO
                                        // row exists. Both lists are appended in the same step,
                                        // keeping them aligned.
                                        resolver.delete(sourceItem.getContentUri(), null, null);
                                        ((List<MediaItem>) group.movedItems).add(newItem);
                                        ((List<MediaItem>) group.previousItems).add(sourceItem);
                                        if (featuredItem != null && featuredItem instanceof FeaturedImageItem) {
                                            ((MediaItemDao) group.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                                            String label = ((FeaturedImageItem) featuredItem).label;
                                            // The existing featured row is passed to
                                            // updateFeaturedImage first. A new featured row tied
                                            // to newItem, keeping the old label, is inserted only
                                            // when that label equals newItem.path.
                                            if (ParamChecks.areEqual(label, newItem.path)) {
                                                FeaturedImageItem featuredImageItem = new FeaturedImageItem(newItem);
                                                featuredImageItem.label = label;
                                                ((MediaItemDao) group.appMediaDao).insertFeaturedImage(featuredImageItem);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            // Closes the stream with the pending error attached and then rethrows
                            // that error. A failure anywhere in the block therefore still closes
                            // the source stream and leaves the method.
                            try {
                                throw error;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(inputStream, error);
                            }
                        }
                        // Normal exit: the stream is closed with no pending error.
                        kotlin.io.CloseableKt.closeFinally(inputStream, null);
                    }
                }
            } else if (movedItem instanceof VideoItem) {
                contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, movedItem.dateAdded);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, movedItem.displayName3);
                contentValues.put(MediaStore.MediaColumns.TITLE, movedItem.title);
                if (path != null) {
                    contentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, path);
                    Uri newUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (newUri != null) {
                        InputStream inputStream = resolver.openInputStream(movedItem.getContentUri());
                        try {
                            if (l1_2.z(resolver, newUri, inputStream)) {
                                Cursor query = resolver.query(newUri, VideoItem.projection, null, null, null);
                                if (query != null && query.moveToNext()) {
                                    VideoItem newItem = VideoItemFactory.fromCursor(query, false);
                                    if (newItem != null) {
                                        newItem.favorite = movedItem.favorite;
                                        newItem.tag = movedItem.tag;
                                        newItem.description = movedItem.description;
                                        newItem.albumName = movedItem.albumName;
                                        newItem.cameraModel = movedItem.cameraModel;
                                        newItem.location = movedItem.location;
                                        newItem.md5 = movedItem.md5;
                                        ((MediaItemDao) group.appMediaDao).deleteVideo((VideoItem) sourceItem);
                                        ((MediaItemDao) group.appMediaDao).insertVideo(newItem);
                                        resolver.delete(sourceItem.getContentUri(), null, null);
                                        ((List<MediaItem>) group.movedItems).add(newItem);
                                        ((List<MediaItem>) group.previousItems).add(sourceItem);
                                        if (featuredItem != null && featuredItem instanceof FeaturedVideoItem) {
                                            ((MediaItemDao) group.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                                            String label = ((FeaturedVideoItem) featuredItem).label;
                                            if (ParamChecks.areEqual(label, newItem.path)) {
                                                FeaturedVideoItem featuredVideoItem = new FeaturedVideoItem(newItem);
                                                featuredVideoItem.label = label;
                                                ((MediaItemDao) group.appMediaDao).insertFeaturedVideo(featuredVideoItem);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(inputStream, error);
                            }
                        }
                        kotlin.io.CloseableKt.closeFinally(inputStream, null);
                    }
                }
            }
        } else {
            // Older path: the file itself goes to destFile first, and then a MediaStore row for
            // the new location is inserted from the values built above.
            try {
                // From API 30, Files.move is tried first, and any IOException falls back to
                // FileUtils.copy. When the insert below succeeds, a source file still on disk is
                // deleted at the end.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        java.nio.file.Files.move(sourceFile.toPath(), destFile.toPath(), new CopyOption[0]);
                    } catch (IOException moveError) {
                        FileUtils.copy(sourceFile, destFile);
                    }
                } else {
                    FileUtils.copy(sourceFile, destFile);
                }
                // insert returns null when no row could be added. The else branch then updates the
                // existing row to the new path instead, keeping its id.
                Uri uri = resolver.insert(movedItem.getInsertUri(), values);
                if (uri != null) {
                    // ContentUris.parseId reads the id from the last segment of the returned URI,
                    // and the long is narrowed to int.
                    int newId = movedItem.mediaId = (int) ContentUris.parseId(uri);
                    Uri queryUri = movedItem.getQueryUri();
                    ParamChecks.checkNotNull(queryUri);
                    // bucket_id is read back because BUCKET_ID was removed from the values. When
                    // the cursor has no row, movedItem keeps the bucketId copied from the source.
                    Cursor cursor = resolver.query(queryUri, new String[]{"bucket_id"}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        movedItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                        cursor.close();
                    }
                    // When MediaStore gave a new id, the DAO row is replaced by deleting the old
                    // row and inserting the new one. When the id is unchanged, the row is updated
                    // in place.
                    if (newId != sourceItem.mediaId) {
                        if (sourceItem instanceof ImageItem) {
                            ((MediaItemDao) group.appMediaDao).deleteImage((ImageItem) sourceItem);
                            ((MediaItemDao) group.appMediaDao).insertImage((ImageItem) movedItem);
                        } else if (sourceItem instanceof VideoItem) {
                            ((MediaItemDao) group.appMediaDao).deleteVideo((VideoItem) sourceItem);
                            ((MediaItemDao) group.appMediaDao).insertVideo((VideoItem) movedItem);
                        }
                    } else if (sourceItem instanceof ImageItem) {
                        ((MediaItemDao) group.appMediaDao).updateImage((ImageItem) movedItem);
                    } else if (sourceItem instanceof VideoItem) {
                        ((MediaItemDao) group.appMediaDao).updateVideo((VideoItem) movedItem);
                    }
                    ((List<MediaItem>) group.movedItems).add(movedItem);
                    ((List<MediaItem>) group.previousItems).add(sourceItem);
                    // The old MediaStore row is deleted only after the DAO and both lists reflect
                    // the new item. Its URI comes from sourceItem, which still holds the old id.
                    Uri oldUri = sourceItem.getQueryUri();
                    ParamChecks.checkNotNull(oldUri);
                    resolver.delete(oldUri, null, null);
                    // After a successful Files.move, the source is already gone and this check
                    // skips the delete. After a copy, the original file is removed here.
                    if (sourceFile.exists()) {
                        FileUtils.delete(sourceFile);
                    }
                } else {
                    try {
                        Uri queryUri = movedItem.getQueryUri();
                        ParamChecks.checkNotNull(queryUri);
                        resolver.update(queryUri, values, null, null);
                        Uri bucketUri = movedItem.getQueryUri();
                        ParamChecks.checkNotNull(bucketUri);
                        Cursor cursor = resolver.query(bucketUri, new String[]{"bucket_id"}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            movedItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                            cursor.close();
                        }
                        if (sourceItem instanceof ImageItem) {
                            ((MediaItemDao) group.appMediaDao).updateImage((ImageItem) movedItem);
                        } else if (sourceItem instanceof VideoItem) {
                            ((MediaItemDao) group.appMediaDao).updateVideo((VideoItem) movedItem);
                        }
                        ((List<MediaItem>) group.movedItems).add(movedItem);
                        ((List<MediaItem>) group.previousItems).add(sourceItem);
                    } catch (SQLiteConstraintException e) {
                        // On a constraint error from the update, the item is left out of both
                        // lists and the DAO row is not rewritten. The featured-row step below
                        // still runs.
                        e.printStackTrace();
                    }
                }
                // Runs after either branch. A new featured row built from movedItem keeps the old
                // label, and the old featured row is passed to the update method before the new
                // one is inserted.
                if (featuredItem != null) {
                    if (featuredItem instanceof FeaturedImageItem) {
                        String label = ((FeaturedImageItem) featuredItem).label;
                        FeaturedImageItem featuredImageItem = new FeaturedImageItem((ImageItem) movedItem);
                        featuredImageItem.label = label;
                        ((MediaItemDao) group.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        ((MediaItemDao) group.appMediaDao).insertFeaturedImage(featuredImageItem);
                    } else if (featuredItem instanceof FeaturedVideoItem) {
                        String label = ((FeaturedVideoItem) featuredItem).label;
                        FeaturedVideoItem featuredVideoItem = new FeaturedVideoItem((VideoItem) movedItem);
                        featuredVideoItem.label = label;
                        ((MediaItemDao) group.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        ((MediaItemDao) group.appMediaDao).insertFeaturedVideo(featuredVideoItem);
                    }
                }
            } catch (IOException e) {
                // A file error leaves MediaStore and the DAO as they were. Deleting a partly
                // written destFile keeps its name free for the next duplicate-name search.
                e.printStackTrace();
                if (destFile.exists()) {
                    FileUtils.delete(destFile);
                }
            }
        }
    }

    /**
     * Both lists are cleared first, so the result covers only this
     * batch: previous items first, then moved items. An exception stops the remaining items, while
     * onComplete still runs and progress indices run from 0 to size − 1.
     */
    public final ArrayList moveItemsToAlbum(List updatedMediaItems, AlbumItem albumItem, LoadListener loadListener) {
        ParamChecks.requireParam("mUpdatedMediaItems", updatedMediaItems);
        ParamChecks.requireParam("mAlbumItem", albumItem);
        movedItems.clear();
        previousItems.clear();
        if (!((Collection) updatedMediaItems).isEmpty()) {
            // Before Android 11 the flag is true for the whole batch and is reset to false
            // afterwards. On Android 11 and later it is set to false here.
            ContentChangeObserver.selfChange = !StorageUtil.isAndroid11OrLater();
            if (StorageUtil.isAndroid11OrLater()) {
                // On Android 11 and later, items are processed last to first. The reversal is done
                // in place, so the caller's list stays reversed after the call.
                Collections.reverse(updatedMediaItems);
            }

            // The size is read after the reversal. Progress is reported per input item even when
            // moveItemToAlbum recorded nothing for it.
            int listSize = updatedMediaItems.size();
            if (loadListener != null) {
                loadListener.onStart(listSize);
            }
            try {
                for (int i = 0; i < listSize; ++i) {
                    // An item can be skipped inside moveItem, so the two result lists may be
                    // shorter than the input. An item already in the album adds one entry to each
                    // list.
                    moveItemToAlbum(albumItem, (MediaItem) updatedMediaItems.get(i));
                    if (loadListener != null) {
                        loadListener.onProgress(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadListener != null) {
                    loadListener.onComplete();
                }
            }
        }
        // This reset also runs for an empty list, where the flag was not raised by this call.
        if (!StorageUtil.isAndroid11OrLater()) {
            ContentChangeObserver.selfChange = false;
        }
        // The result holds the live fields, not copies. The next move batch on this processor
        // clears the lists the caller received.
        return new ArrayList<>(Arrays.asList(previousItems, movedItems));
    }

    /**
     * Moves one item into the folder albumItem.path2, or records it as unchanged when it already
     * belongs to that album.
     */
    public final void moveItemToAlbum(AlbumItem albumItem, MediaItem mediaItem) throws FileNotFoundException {
        // albumItem.type is compared with the item's bucketId. On a match, the same item goes into
        // both lists and no file or row is touched.
        if (albumItem.type == mediaItem.bucketId) {
            movedItems.add(mediaItem);
            previousItems.add(mediaItem);
            return;
        }
        /**构建目标文件路径*/
        String destPath = albumItem.path2 + File.separator + mediaItem.displayName3;
        File destFile = new File(destPath);
        int copyIndex = 1;
        /**处理重名文件*/
        if (destFile.exists()) {
            String baseName = mediaItem.displayName3;
            // copyIndex starts at 1 for each item and grows until a candidate does not exist. The
            // candidate is assembled by LayoutUtils.describe from the folder, base name, the index
            // in parentheses and the extension.
            while (true) {
                destPath = LayoutUtils.describe(new StringBuilder().append(albumItem.path2).append(File.separator)
                        .append(FileNames.getBaseName(baseName)).append("(").append(copyIndex), ").", FileNames.getExtension(baseName));
                destFile = new File(destPath);
                copyIndex++;

                if (!destFile.exists()) {
                    break;
                }
            }
        }
        // moveItem may still return without change, for example when filePath is null or a
        // featured item has no plain row. In that case neither list grows.
        moveItem(this, destFile, mediaItem, destPath);
    }

    /**
     * Same batch flow as moveItemsToAlbum, with the folder given by name under
     * StorageUtil.picturesDir. Items already in that folder are not checked for and get a numbered
     * name.
     */
    public final ArrayList moveItemsToNamedAlbum(LoadListener loadListener, String albumName, List mediaItemList) {
        ParamChecks.requireParam("mUpdatedMediaItems", mediaItemList);
        ParamChecks.requireParam("mAlbumName", albumName);
        movedItems.clear();
        previousItems.clear();
        if (!((Collection) mediaItemList).isEmpty()) {
            ContentChangeObserver.selfChange = !StorageUtil.isAndroid11OrLater();
            if (StorageUtil.isAndroid11OrLater()) {
                Collections.reverse(mediaItemList);
            }

            int listSize = mediaItemList.size();
            if (loadListener != null) {
                loadListener.onStart(listSize);
            }
            try {
                for (int i = 0; i < listSize; ++i) {
                    moveItemToNamedAlbum((MediaItem) mediaItemList.get(i), albumName);
                    if (loadListener != null) {
                        loadListener.onProgress(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadListener != null) {
                    loadListener.onComplete();
                }
            }

            // Unlike in moveItemsToAlbum, this reset sits inside the non-empty branch, so an empty
            // list leaves the flag as it was.
            if (!StorageUtil.isAndroid11OrLater()) {
                ContentChangeObserver.selfChange = false;
            }
        }
        // Like moveItemsToAlbum, this returns the live previousItems and movedItems lists, in that
        // order.
        return new ArrayList<>(Arrays.asList(previousItems, movedItems));
    }

    /**
     * The destination is picturesDir/albumName/displayName3. No folder is created here.
     */
    public final void moveItemToNamedAlbum(MediaItem mediaItem, String albumName) throws FileNotFoundException {
        /**构建目标文件路径*/
        String destPath = StorageUtil.picturesDir + File.separator + albumName + File.separator + mediaItem.displayName3;
        File destFile = new File(destPath);
        int copyIndex = 1;
        /**处理重名文件*/
        if (destFile.exists()) {
            String baseName = mediaItem.displayName3;
            while (true) {
                // Example: with base name IMG_1 and extension jpg, and both IMG_1.jpg and
                // IMG_1(1).jpg present, index 1 gives IMG_1(1).jpg, which is taken, and index 2
                // gives IMG_1(2).jpg, which is used.
                String newName = FileNames.getBaseName(baseName) + "(" + copyIndex + ")." + FileNames.getExtension(baseName);
                destPath = StorageUtil.picturesDir + File.separator + albumName + File.separator + newName;
                destFile = new File(destPath);
                copyIndex++;

                if (!destFile.exists()) {
                    break;
                }
            }
        }
        // moveItem receives the final free name both as a File and as a path string, and the path
        // string becomes the moved item's filePath.
        moveItem(this, destFile, mediaItem, destPath);
    }

    /**
     * The copy is recorded in insertedItems and in the DAO. md5, title and bucket fields are
     * cleared so the
     * copy does not carry the source's values.
     */
    public final void insertCopiedItem(MediaItem item, File destFile, File sourceFile, String destPath) {
        MediaItem insertedItem;

        try {
            // The copy takes the source's fields except folder, path, name and md5. The source
            // item passed in is not changed.
            insertedItem = item.copy();

            File parentDir = destFile.getParentFile();
            // The folder name set here is only provisional. It is replaced by bucket_display_name
            // when MediaStore returns the new row.
            insertedItem.mimeType2 = parentDir != null ? parentDir.getName() : null;
            insertedItem.filePath = destPath;
            insertedItem.displayName3 = destFile.getName();
            insertedItem.md5 = null;
            ContentValues values = insertedItem.toContentValues();
            values.remove(MediaStore.MediaColumns._ID);
            values.remove(MediaStore.MediaColumns.BUCKET_ID);
            values.remove(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            values.remove(MediaStore.MediaColumns.TITLE);

            // On Android 11 and later the work is handed to l1_2.v or l1_2.w and the method
            // returns; recordCopy puts the new row in insertedItems and the DAO, as below.
            if (StorageUtil.isAndroid11OrLater()) {
                ContentValues contentValues = new ContentValues();
                String path = l1_2.n(destFile, "", insertedItem instanceof ImageItem);
                if (insertedItem instanceof ImageItem) {
                    contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, insertedItem.dateAdded);
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, insertedItem.displayName3);
                    contentValues.put(MediaStore.MediaColumns.TITLE, insertedItem.title);
                    // With no relative path, nothing is copied or recorded for an image. The
                    // method returns in either case.
                    if (path != null) {
                        String originalPath = item.filePath;
                        ParamChecks.checkNotNull(originalPath);
                        recordCopy(insertedItem, l1_2.v(contentResolver, originalPath, path, contentValues));
                    }
                    return;
                }
                if (insertedItem instanceof VideoItem) {
                    contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, insertedItem.dateAdded);
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, insertedItem.displayName3);
                    contentValues.put(MediaStore.MediaColumns.TITLE, insertedItem.title);
                    if (path != null) {
                        String originalPath = item.filePath;
                        ParamChecks.checkNotNull(originalPath);
                        recordCopy(insertedItem, l1_2.w(contentResolver, originalPath, path, contentValues));
                        return;
                    }
                }
                // Reached by videos without a relative path and by items that are neither image
                // nor video. Nothing is recorded for them.
                return;
            }

            // Older path: the file is copied on disk before MediaStore hears of it. Files.copy
            // without options fails when destFile already exists, and that or any other
            // IOException falls back to FileUtils.copy.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    java.nio.file.Files.copy(sourceFile.toPath(), destFile.toPath(), new CopyOption[0]);
                } catch (IOException moveError) {
                    FileUtils.copy(sourceFile, destFile);
                }
            } else {
                FileUtils.copy(sourceFile, destFile);
            }

            // The insert URI comes from the source item, while the values come from the copy. If
            // insert returns null, the copy is still recorded with whatever mediaId item.copy()
            // gave it.
            Uri uri = contentResolver.insert(item.getInsertUri(), values);
            if (uri != null) {
                insertedItem.mediaId = (int) ContentUris.parseId(uri);

                // A failed bucket query is only logged. The item then keeps the folder name set
                // above and the copied bucketId.
                try {
                    Uri queryUri = insertedItem.getQueryUri();
                    Cursor cursor = null;
                    if (queryUri != null) {
                        cursor = contentResolver.query(queryUri, new String[]{"bucket_id", "bucket_display_name"}, null, null, null);
                    }

                    if (cursor != null && cursor.moveToFirst()) {
                        int bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        insertedItem.bucketId = bucketId;
                        insertedItem.mimeType2 = bucketName;
                        cursor.close();
                    }
                } catch (Exception queryError) {
                    queryError.printStackTrace();
                }
            }

            // The copy is recorded for the batch report and written to the DAO as a new row of its
            // own kind.
            insertedItems.add(insertedItem);
            if (insertedItem instanceof ImageItem) {
                ((MediaItemDao) appMediaDao).insertImage((ImageItem) insertedItem);
            } else if (insertedItem instanceof VideoItem) {
                ((MediaItemDao) appMediaDao).insertVideo((VideoItem) insertedItem);
            }
        } catch (IOException e) {
            // Removes a partly written destination so that its name counts as free in the next
            // duplicate-name search.
            e.printStackTrace();
            if (destFile.exists()) {
                FileUtils.delete(destFile);
            }
        }
    }

    /**
     * Inserted items gather in insertedItems and are reported to the data source once, only when at least
     * one was recorded. An exception stops the loop and skips that report, but onComplete still
     * runs.
     */
    /**
     * The copy's new MediaStore row (Android 11 and later; null when the copy failed) is recorded
     * as the older path records its insert: its id and bucket, insertedItems and the DAO.
     */
    private void recordCopy(MediaItem insertedItem, Uri uri) {
        if (uri == null) {
            return;
        }
        // The bucket is read from the returned URI itself. Unlike the older path, the cursor is
        // closed even when it has no row.
        insertedItem.mediaId = (int) ContentUris.parseId(uri);
        Cursor cursor = contentResolver.query(uri, new String[]{"bucket_id", "bucket_display_name"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                insertedItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                insertedItem.mimeType2 = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
            }
            cursor.close();
        }
        insertedItems.add(insertedItem);
        if (insertedItem instanceof ImageItem) {
            ((MediaItemDao) appMediaDao).insertImage((ImageItem) insertedItem);
        } else if (insertedItem instanceof VideoItem) {
            ((MediaItemDao) appMediaDao).insertVideo((VideoItem) insertedItem);
        }
    }

    /**
     * Copies each item into the album folder. No already-in-album check is made here, so copying
     * into the item's own folder produces a name(n) copy.
     */
    public final void copyItemsToAlbum(List updatedMediaItems, AlbumItem albumItem, LoadListener loadListener) {
        ParamChecks.requireParam("mUpdatedMediaItems", updatedMediaItems);
        ParamChecks.requireParam("mAlbumItem", albumItem);
        if (!((Collection) updatedMediaItems).isEmpty()) {
            // selfChange and the in-place reversal are handled as in the move batches.
            ContentChangeObserver.selfChange = !StorageUtil.isAndroid11OrLater();

            if (StorageUtil.isAndroid11OrLater()) {
                Collections.reverse(updatedMediaItems);
            }

            int listSize = updatedMediaItems.size();
            if (loadListener != null) {
                loadListener.onStart(listSize);
            }
            // insertedItems is cleared after onStart, so the report below covers only this batch.
            insertedItems.clear();
            try {
                for (int i = 0; i < listSize; ++i) {
                    copyItemToAlbum(albumItem, (MediaItem) updatedMediaItems.get(i));
                    if (loadListener != null) {
                        loadListener.onProgress(i);
                    }
                }
                if (insertedItems.size() > 0) {
                    // Needs dataSource, which only the three- and four-argument constructors set.
                    dataSource.onItemsInserted(insertedItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadListener != null) {
                    loadListener.onComplete();
                }
            }

            // As in moveItemsToNamedAlbum, the reset happens only for a non-empty list.
            if (!StorageUtil.isAndroid11OrLater()) {
                ContentChangeObserver.selfChange = false;
            }
        }
    }

    /**
     * Items without filePath are skipped, adding nothing and leaving no file behind. Otherwise the
     * first free name in path2 is chosen with the same numbered search as moveItemToAlbum.
     */
    public final void copyItemToAlbum(AlbumItem albumItem, MediaItem mediaItem) {
        String sourcePath = mediaItem.filePath;
        if (sourcePath != null) {
            File sourceFile = new File(sourcePath);
            /**构建目标文件路径*/
            String destPath = albumItem.path2 + File.separator + mediaItem.displayName3;
            File destFile = new File(destPath);
            int copyIndex = 1;
            /**处理重名文件*/
            if (destFile.exists()) {
                String baseName = mediaItem.displayName3;
                while (true) {
                    destPath = LayoutUtils.describe(new StringBuilder().append(albumItem.path2).append(File.separator)
                            .append(FileNames.getBaseName(baseName)).append("(").append(copyIndex), ").", FileNames.getExtension(baseName));
                    destFile = new File(destPath);
                    copyIndex++;

                    if (!destFile.exists()) {
                        break;
                    }
                }
            }

            // insertCopiedItem receives the source as a File for the older on-disk copy. The
            // Android 11 path reads item.filePath instead.
            insertCopiedItem(mediaItem, destFile, sourceFile, destPath);
        }
    }

    /**
     * Named-folder counterpart of copyItemsToAlbum: the same clearing, reporting and progress
     * rules, with the folder built under picturesDir.
     */
    public final void copyItemsToNamedAlbum(LoadListener loadListener, String albumName, List mediaItemList) {
        ParamChecks.requireParam("mUpdatedMediaItems", mediaItemList);
        ParamChecks.requireParam("mAlbumName", albumName);
        if (!((Collection) mediaItemList).isEmpty()) {
            ContentChangeObserver.selfChange = !StorageUtil.isAndroid11OrLater();
            if (StorageUtil.isAndroid11OrLater()) {
                Collections.reverse(mediaItemList);
            }

            int listSize = mediaItemList.size();
            if (loadListener != null) {
                loadListener.onStart(listSize);
            }

            // Cleared after onStart here as well, so onItemsInserted sees only this batch's
            // copies.
            insertedItems.clear();
            try {
                for (int i = 0; i < listSize; ++i) {
                    copyItemToNamedAlbum((MediaItem) mediaItemList.get(i), albumName);
                    if (loadListener != null) {
                        loadListener.onProgress(i);
                    }
                }
                if (insertedItems.size() > 0) {
                    dataSource.onItemsInserted(insertedItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadListener != null) {
                    loadListener.onComplete();
                }

            }

            if (!StorageUtil.isAndroid11OrLater()) {
                ContentChangeObserver.selfChange = false;
            }
        }
    }

    /**
     * The destination folder is picturesDir/albumName. Duplicate names get the same (n) suffix
     * search as moveItemToNamedAlbum.
     */
    public final void copyItemToNamedAlbum(MediaItem mediaItem, String albumName) {
        String sourcePath = mediaItem.filePath;
        if (sourcePath != null) {
            File sourceFile = new File(sourcePath);
            /**构建目标文件路径*/
            String destPath = StorageUtil.picturesDir + File.separator + albumName + File.separator + mediaItem.displayName3;
            File destFile = new File(destPath);
            int copyIndex = 1;
            /**处理重名文件*/
            if (destFile.exists()) {
                String baseName = mediaItem.displayName3;
                while (true) {
                    String newName = FileNames.getBaseName(baseName) + "(" + copyIndex + ")." + FileNames.getExtension(baseName);
                    destPath = StorageUtil.picturesDir + File.separator + albumName + File.separator + newName;
                    destFile = new File(destPath);
                    copyIndex++;

                    if (!destFile.exists()) {
                        break;
                    }
                }
            }
            insertCopiedItem(mediaItem, destFile, sourceFile, destPath);
        }
    }

    /**
     * Fills in the location and address of new items. Reads EXIF coordinates only on API 29 and
     * later, where
     * MediaStore.setRequireOriginal exists.
     */
    public void resolveLocations(List<ImageItem> imageItems, List<VideoItem> videoItems) {
        ParamChecks.requireParam("imageItems", imageItems);
        ParamChecks.requireParam("videoItems", videoItems);

        // 待处理
        List<ImageItem> itemsToUpdate = new ArrayList<>();
        // 需要保存到数据库
        List<MediaItem> mediaItemsToSave = new ArrayList<>();

        // Turned off for the rest of the call after the first UnsupportedOperationException. Later
        // images skip the EXIF read but are still geocoded from coordinates they already hold.
        boolean shouldReadExif = true;

        for (ImageItem imageItem : imageItems) {
            // The EXIF read needs API 29, the flag still on, and isSupportedMimeType to accept
            // imageItem.relativePath. A null relativePath skips it.
            if (Build.VERSION.SDK_INT >= 29 && shouldReadExif && (imageItem.relativePath != null && ExifInterface.isSupportedMimeType(imageItem.relativePath))) {
                Uri uri = imageItem.getQueryUri();
                if (uri != null) {
                    try {
                        // 解码位置信息
                        Uri originalUri = MediaStore.setRequireOriginal(uri);
                        ParamChecks.requireValue("setRequireOriginal(it)", originalUri);
                        InputStream inputStream = contentResolver.openInputStream(originalUri);
                        if (inputStream != null) {
                            try {
                                // 对整个 Exif 信息进行解析
                                ExifInterface exifReader = new ExifInterface(inputStream);
                                // getLatLong yields latitude then longitude, or null when the EXIF
                                // has no GPS position. Only a non-null result replaces the item's
                                // coordinates and writes its row with updateImage.
                                double[] geoCode = exifReader.getLatLong();
                                inputStream.close();
                                if (geoCode != null) {
                                    imageItem.latitude = geoCode[0];
                                    imageItem.longitude = geoCode[1];
                                    ((MediaItemDao) appMediaDao).updateImage(imageItem);
                                }
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    kotlin.io.CloseableKt.closeFinally(inputStream, error);
                                }
                            }
                            kotlin.io.CloseableKt.closeFinally(inputStream, null);
                        }
                    } catch (Exception e) {
                        // Only UnsupportedOperationException switches the EXIF reads off. Any
                        // other error skips just this image, and the loop goes on.
                        if (e instanceof UnsupportedOperationException) {
                            Log.i("GeoProcessor", "没有后台读取位置的权限");
                            shouldReadExif = false;
                        }
                        LayoutUtils.concatChecked("decode exception ",
                                e.getMessage(),
                                "msg");
                    }
                }
            }

            // 读取位置信息
            boolean canReverseGeocode = imageItem.latitude != 0.0;
            // Geocoding needs both coordinates non-zero and no tag yet. An exact 0.0 on either
            // axis counts as no location, and an item that already has a tag is not looked up
            // again.
            if (canReverseGeocode) {
                if (imageItem.longitude != 0.0 &&
                        imageItem.tag == null) {
                    // Uses the Context set by the four-argument constructor.
                    Address address = GeoProcessTaskKt.getAddressFromLocation(context,
                            imageItem.latitude,
                            imageItem.longitude);
                    if (address != null) {
                        ParamChecks.requireValue("address.toString()", address.toString());
                        // 填充字段
                        imageItem.tag = address.getAddressLine(0);
                        // The address parts are stored in the item's generic fields: tag gets the
                        // first address line, description the admin area, albumName the locality,
                        // cameraModel the thoroughfare, and location the country name.
                        imageItem.description = address.getAdminArea();
                        String locality = address.getLocality();
                        // When the locality is missing, albumName falls back to the admin area.
                        // The video loop below has no such fallback.
                        if (locality == null) {
                            locality = imageItem.description;
                        }
                        imageItem.albumName = locality;
                        imageItem.cameraModel = address.getThoroughfare();
                        imageItem.location = address.getCountryName();
                        itemsToUpdate.add(imageItem);
                    } else {
                        ParamChecks.requireParam("msg", "Geocoder failed " + imageItem);
                    }
                }
            }
        }
        // The geocoded images are deleted from the DAO here and passed to
        // dataSource.onImagesLoaded below. No insert of them happens in this method.
        if (!itemsToUpdate.isEmpty()) {
            ((MediaItemDao) appMediaDao).deleteImages(itemsToUpdate);
            mediaItemsToSave.addAll(itemsToUpdate);
        }
        // Videos have no EXIF step and are geocoded only from coordinates already stored on them.
        List<VideoItem> updated2 = new ArrayList<>();
        Iterator<VideoItem> itemsIterator = videoItems.iterator();
        while (itemsIterator.hasNext()) {
            VideoItem videoItem = itemsIterator.next();
            double latitude = videoItem.latitude;
            if (latitude != 0.0) {
                double longitude = videoItem.longitude;
                if (longitude != 0.0 &&
                        videoItem.tag == null) {
                    Address address = GeoProcessTaskKt.getAddressFromLocation(context, latitude, longitude);
                    if (address != null) {
                        ParamChecks.requireValue("address.toString()", address.toString());
                        videoItem.tag = address.getAddressLine(0);
                        videoItem.description = address.getAdminArea();
                        videoItem.albumName = address.getLocality();
                        videoItem.cameraModel = address.getThoroughfare();
                        videoItem.location = address.getCountryName();
                        updated2.add(videoItem);
                    } else {
                        ParamChecks.requireParam("msg", "Geocoder failed " + videoItem);
                    }
                }
            }
        }
        if (!updated2.isEmpty()) {
            ((MediaItemDao) appMediaDao).deleteVideos(updated2);
            mediaItemsToSave.addAll(updated2);
        }
        if (!mediaItemsToSave.isEmpty()) {
            // One report covers images and videos together, and only when something was geocoded.
            // Images changed by EXIF alone were written with updateImage and are not reported.
            dataSource.onImagesLoaded(new ArrayList<>(mediaItemsToSave));
        }
    }

    /**
     * Deletes items through MediaItem.delete with the resolver passed in, not the field. DAO rows,
     * including a featured row fetched beforehand, are removed only when that delete returns true.
     */
    public ArrayList<MediaItem> deleteForever(List list, LoadListener loadListener, ContentResolver contentResolver) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        try {
            int i = 0;
            for (Object element : list) {
                MediaItem mediaItem = (MediaItem) element;
                MediaItem featuredItem;
                if (mediaItem instanceof ImageItem) {
                    // The featured row is fetched before the delete because it is keyed by the
                    // same media id.
                    featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
                } else if (mediaItem instanceof VideoItem) {
                    featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
                } else {
                    featuredItem = null;
                }
                if (mediaItem.delete(contentResolver)) {
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) this.appMediaDao).deleteImage((ImageItem) mediaItem);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) this.appMediaDao).deleteVideo((VideoItem) mediaItem);
                    }
                    if (featuredItem != null) {
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                    arrayList.add(mediaItem);
                }
                // i is incremented before onProgress, so progress runs from 1 to size here. The
                // other batch methods report 0 to size − 1.
                i++;
                if (loadListener != null) {
                    loadListener.onProgress(i);
                }
            }
        } catch (ConcurrentModificationException e) {
            // A ConcurrentModificationException ends the loop early and is logged. onComplete
            // still runs, and the items deleted so far are returned.
            Log.e("DeleteProcessor", "deleteMediaForever: " + e);
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        return arrayList;
    }

    /**
     * Moves each item's file into StorageUtil.lastPath under a free name and, outside scoped
     * storage, marks the item private in the DAO. Returns the items whose file was moved.
     */
    public ArrayList<MediaItem> duplicateItems(List list, LoadListener loadListener) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        // suffix is shared across the loop and reset to 1 after each item's name search.
        int suffix = 1;
        // Forced to true for the whole call and set to false at the end, whatever its earlier
        // value.
        ContentChangeObserver.selfChange = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MediaItem mediaItem = (MediaItem) list.get(i);
            MediaItem featuredItem;
            // A featured item is swapped for its plain DAO row. When that row is null, the item is
            // skipped but progress is still reported.
            if (mediaItem instanceof FeaturedImageItem) {
                featuredItem = mediaItem;
                mediaItem = ((MediaItemDao) this.appMediaDao).getImage(mediaItem.mediaId);
            } else if (mediaItem instanceof FeaturedVideoItem) {
                featuredItem = mediaItem;
                mediaItem = ((MediaItemDao) this.appMediaDao).getVideo(mediaItem.mediaId);
            } else if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            if (mediaItem != null) {
                // Items in the trash are read from trashPath, others from filePath. A missing path
                // or file leaves the item out of the result.
                String filePath = mediaItem.inTrash ? mediaItem.trashPath : mediaItem.filePath;
                boolean moveFile = false;
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        File target = new File(StorageUtil.lastPath + File.separatorChar + mediaItem.displayName3);
                        // Look for a free "name(n).ext" when the target name is taken
                        if (target.exists()) {
                            do {
                                String dir = StorageUtil.lastPath;
                                char separatorChar = File.separatorChar;
                                String baseName = FileNames.getBaseName(mediaItem.displayName3);
                                String extension = FileNames.getExtension(mediaItem.displayName3);
                                String path = new StringBuilder().append(dir).append(separatorChar).append(baseName)
                                        .append("(").append(suffix).append(").").append(extension).toString();
                                target = new File(path);
                                suffix++;
                            } while (target.exists());
                        }
                        suffix = 1;
                        moveFile = true;
                        try {
                            // Scoped storage and API 30 and later use Files.move. Older versions
                            // copy and then delete. Any IOException counts as not moved, and the
                            // item is left out of the result.
                            if (StorageUtil.isScopedStorage()) {
                                java.nio.file.Files.move(file.toPath(), target.toPath(), new CopyOption[0]);
                            } else if (Build.VERSION.SDK_INT >= 30) {
                                java.nio.file.Files.move(file.toPath(), target.toPath(), new CopyOption[0]);
                            } else {
                                FileUtils.copy(file, target);
                                FileUtils.delete(file);
                            }
                        } catch (IOException unused) {
                            moveFile = false;
                        }
                        // privatePath is set after any successful move. Outside scoped storage,
                        // the DAO row is also rewritten as private and the MediaStore entry is
                        // deleted through the item.
                        if (moveFile) {
                            mediaItem.privatePath = target.getPath();
                            if (!StorageUtil.isScopedStorage()) {
                                mediaItem.inTrash = false;
                                mediaItem.inPrivate = true;
                                // dateTakenOffset holds the time of the move in epoch
                                // milliseconds.
                                mediaItem.dateTakenOffset = System.currentTimeMillis();
                                if (mediaItem instanceof ImageItem) {
                                    ((MediaItemDao) this.appMediaDao).updateImage((ImageItem) mediaItem);
                                } else if (mediaItem instanceof VideoItem) {
                                    ((MediaItemDao) this.appMediaDao).updateVideo((VideoItem) mediaItem);
                                }
                                mediaItem.delete(this.contentResolver);
                            }
                        }
                    }
                }
                // The featured row copies the item's state. On scoped storage, only privatePath
                // differs from before, because the other fields were not changed.
                if (moveFile) {
                    arrayList.add(mediaItem);
                    if (featuredItem != null) {
                        featuredItem.inTrash = mediaItem.inTrash;
                        featuredItem.inPrivate = mediaItem.inPrivate;
                        featuredItem.dateTakenOffset = mediaItem.dateTakenOffset;
                        featuredItem.privatePath = mediaItem.privatePath;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                }
            }
            // Progress uses the loop index, running from 0 to size − 1.
            if (loadListener != null) {
                loadListener.onProgress(i);
            }
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        ContentChangeObserver.selfChange = false;
        return arrayList;
    }

    /**
     * Restores each item through MediaItem.restore and brings its featured row into line. Returns
     * the items for which restore returned true.
     */
    public ArrayList<MediaItem> updateItems(List list, LoadListener loadListener) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        boolean previousSelfChange = ContentChangeObserver.selfChange;
        // Raised only outside scoped storage and reset at the end only in that case.
        ContentChangeObserver.selfChange = !StorageUtil.isScopedStorage();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MediaItem mediaItem = (MediaItem) list.get(i);
            MediaItem featuredItem;
            if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            // restore receives the DAO and may change mediaId. The featured row was fetched before
            // the call, under the old id.
            if (mediaItem.restore(this.contentResolver, this.appMediaDao)) {
                arrayList.add(mediaItem);
                if (featuredItem != null) {
                    // When the id changed, the featured row is replaced by a new one for the
                    // restored item that keeps the old label. Otherwise its trash, private, offset
                    // and path fields are copied over and updated.
                    if (featuredItem.mediaId != mediaItem.mediaId) {
                        if (featuredItem instanceof FeaturedImageItem) {
                            String str = ((FeaturedImageItem) featuredItem).label;
                            FeaturedImageItem featuredImageItem = new FeaturedImageItem((ImageItem) mediaItem);
                            featuredImageItem.label = str;
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedImage((FeaturedImageItem) featuredItem);
                            ((MediaItemDao) this.appMediaDao).insertFeaturedImage(featuredImageItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            String str2 = ((FeaturedVideoItem) featuredItem).label;
                            FeaturedVideoItem featuredVideoItem = new FeaturedVideoItem((VideoItem) mediaItem);
                            featuredVideoItem.label = str2;
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedVideo((FeaturedVideoItem) featuredItem);
                            ((MediaItemDao) this.appMediaDao).insertFeaturedVideo(featuredVideoItem);
                        }
                    } else {
                        featuredItem.inTrash = mediaItem.inTrash;
                        featuredItem.inPrivate = mediaItem.inPrivate;
                        featuredItem.dateTakenOffset = mediaItem.dateTakenOffset;
                        featuredItem.privatePath = mediaItem.privatePath;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                }
            }
            if (loadListener != null) {
                loadListener.onProgress(i);
            }
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        if (!StorageUtil.isScopedStorage()) {
            ContentChangeObserver.selfChange = false;
        }
        return arrayList;
    }

    /**
     * Renames one item's MediaStore row and file and returns the renamed copy. Returns null when
     * there is no plain row or no path, when no row is updated, or when an exception occurs.
     */
    public MediaItem renameItem(MediaItem mediaItem, String newName, String newPath) {
        MediaItem renamed = null;
        MediaItem sourceItem;
        MediaItem featuredItem;
        // A featured item is resolved to its plain DAO row, and the featured item itself is
        // updated afterwards. For a plain item, the featured row is looked up by its media id.
        if (mediaItem instanceof FeaturedImageItem) {
            sourceItem = ((MediaItemDao) this.appMediaDao).getImage(mediaItem.mediaId);
            featuredItem = mediaItem;
        } else if (!(mediaItem instanceof FeaturedVideoItem)) {
            if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            sourceItem = mediaItem;
        } else {
            sourceItem = ((MediaItemDao) this.appMediaDao).getVideo(mediaItem.mediaId);
            featuredItem = mediaItem;
        }
        if (sourceItem != null && sourceItem.filePath != null) {
            File file = new File(sourceItem.filePath);
            File file2 = new File(newPath);
            MediaItem copy = sourceItem.copy();
            Objects.requireNonNull(copy);
            copy.filePath = newPath;
            copy.displayName3 = newName;
            // _display_name is always sent. The _data path is added only outside scoped storage.
            ContentValues contentValues = new ContentValues();
            if (copy instanceof ImageItem) {
                contentValues.put("_display_name", newName);
            } else {
                contentValues.put("_display_name", newName);
            }
            if (!StorageUtil.isScopedStorage()) {
                if (copy instanceof ImageItem) {
                    contentValues.put("_data", newPath);
                } else {
                    contentValues.put("_data", newPath);
                }
            }
            // Raised around the update and then set to false, not restored to its earlier value.
            ContentChangeObserver.selfChange = true;
            try {
                ContentResolver contentResolver = this.contentResolver;
                Uri queryUri = copy.getQueryUri();
                Objects.requireNonNull(queryUri);
                // The file is renamed only after MediaStore reports at least one updated row. The
                // DAO and featured rows are updated right after the rename.
                if (contentResolver.update(queryUri, contentValues, null, null) > 0) {
                    file.renameTo(file2);
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) this.appMediaDao).updateImage((ImageItem) copy);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) this.appMediaDao).updateVideo((VideoItem) copy);
                    }
                    if (featuredItem != null) {
                        featuredItem.filePath = copy.filePath;
                        featuredItem.displayName3 = copy.displayName3;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                    renamed = copy;
                }
            } catch (Exception e) {
                Log.i("RenameItemProcessor", "renameItem " + e.getMessage());
            }
            ContentChangeObserver.selfChange = false;
        }
        return renamed;
    }
}

/*
 * processItem handles one media item at a time: it builds the target folder path, copies the file
 * there and deletes the original. It then registers the copy with the media provider and with the
 * app's own DAO. Each item whose move succeeds is appended to two parallel lists, one for the
 * original and one for its new copy. commitChanges later reports these lists to the repository as
 * removals and insertions. An IOException leaves both lists untouched for that item.
 */
package album.move;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import task.MediaTask;

import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.MediaRepositoryImpl;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import files.FileUtils;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import checks.ParamChecks;

/**
 * Moves media items into a renamed sibling album folder, recording each source and result so
 * commitChanges can notify the repository in one pass.
 */
public final class AlbumMoveTask extends MediaTask {
    public final AppMediaDao mAppMediaDao;
    public final AlbumItem mAlbumItem;
    /**
     * Filled in the same order as mResultingItems, with one entry per moved item.
     */
    public final ArrayList<MediaItem> mSrcItems;
    public final ArrayList<MediaItem> mResultingItems;
    public final String mAlbumName;
    public final ContentResolver mContentResolver;
    public final DataSourceContract mMediaRepository;

    public AlbumMoveTask(
            AlbumItem albumItem,
            String albumPath,
            ContentResolver contentResolver,
            MediaRepositoryImpl mediaRepository,
            List<MediaItem> updatedAlbums,
            AppMediaDao appMediaDao,
            LoadListener loadListener
    ) {
        super(updatedAlbums, loadListener);
        ParamChecks.checkParameter("mAlbumItem", albumItem);
        ParamChecks.checkParameter("mAlbumName", albumPath);
        ParamChecks.checkParameter("mContentResolver", contentResolver);
        ParamChecks.checkParameter("mUpdatedMediaItems", updatedAlbums);
        ParamChecks.checkParameter("mAppMediaDao", appMediaDao);
        mAlbumItem = albumItem;
        mAlbumName = albumPath;
        mContentResolver = contentResolver;
        mMediaRepository = mediaRepository;
        mAppMediaDao = appMediaDao;
        mResultingItems = new ArrayList<>();
        mSrcItems = new ArrayList<>();
    }

    /**
     * Publishes the batch collected by processItem; empty lists are skipped so listeners get no empty
     * callbacks.
     */
    @Override
    public final void commitChanges() {
        if (mSrcItems.size() > 0) {
            mMediaRepository.onItemsRemoved(mSrcItems);
        }
        if (mResultingItems.size() > 0) {
            mMediaRepository.onItemsInserted(mResultingItems);
        }
    }

    @Override
    public final void processItem(MediaItem mediaItem) {
        ParamChecks.checkParameter("mediaItem", mediaItem);
        String albumPath = mAlbumItem.path2;
        // An item is skipped without being recorded when the album path, both name sources or the
        // item's file path is missing.
        if (albumPath == null) {
            return;
        }
        StringBuilder albumPathBuilder = new StringBuilder(albumPath);
        String localPathOfAlbum = mAlbumItem.displayName2;
        if (localPathOfAlbum == null) {
            localPathOfAlbum = mediaItem.mimeType2;
            if (localPathOfAlbum == null) {
                return;
            }
        }
        // Swaps the trailing folder name for the new one. Example: path2 "/sdcard/Pictures/Trip",
        // name "Trip" and mAlbumName "Holiday" give "/sdcard/Pictures/Holiday"; this assumes the
        // path ends with that name.
        albumPathBuilder.replace(albumPath.length() - localPathOfAlbum.length(), albumPath.length(), mAlbumName);
        String newAlbumPath = albumPathBuilder.toString();
        ParamChecks.checkExpression("albumPathBuilder.toString()", newAlbumPath);
        String mediaPath = mediaItem.filePath;
        if (mediaPath == null) {
            return;
        }
        File mediaFile = new File(mediaPath);
        String newPath = newAlbumPath + File.separator + mediaItem.displayName3;
        File newFile = new File(newPath);
        try {
            FileUtils.copy(mediaFile, newFile);
            // The original is deleted only after the copy returns without an exception, so a
            // failed copy keeps the source file.
            FileUtils.delete(mediaFile);
            MediaItem newItem = mediaItem.copy();
            newItem.mimeType2 = mAlbumName;
            newItem.filePath = newPath;
            ContentValues values = newItem.toContentValues();
            // The id and bucket are dropped so the provider assigns its own values to the new row.
            values.remove("_id");
            values.remove("bucket_id");
            Uri uri = mContentResolver.insert(newItem.getContentUri(), values);
            if (uri != null) {
                // The new row id is read back from the returned URI. bucket_id is queried because
                // it was removed from the inserted values.
                int newMediaId = newItem.mediaId = (int) ContentUris.parseId(uri);
                Cursor cursor = mContentResolver.query(uri, new String[]{"bucket_id"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    newItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                    cursor.close();
                }
                // A different id means a separate row: the old item is updated and the copy
                // inserted in the DAO. The same id means deleteImage or deleteVideo is called with
                // the copy instead.
                if (newMediaId != mediaItem.mediaId) {
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) mAppMediaDao).updateImage((ImageItem) mediaItem);
                        ((MediaItemDao) mAppMediaDao).insertImage((ImageItem) newItem);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) mAppMediaDao).updateVideo((VideoItem) mediaItem);
                        ((MediaItemDao) mAppMediaDao).insertVideo((VideoItem) newItem);
                    }
                } else {
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) mAppMediaDao).deleteImage((ImageItem) newItem);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) mAppMediaDao).deleteVideo((VideoItem) newItem);
                    }
                }
                mediaItem.accept(mContentResolver);
            } else {
                // When insert returns null, the row at the copy's query URI is updated with the
                // same values. bucket_id is then re-read, and the copy is deleted from the DAO.
                ContentResolver contentResolver = mContentResolver;
                Uri queryUri = newItem.getQueryUri();
                ParamChecks.checkNotNull(queryUri);
                contentResolver.update(queryUri, values, null, null);
                ContentResolver contentResolver2 = mContentResolver;
                Uri queryUri2 = newItem.getQueryUri();
                ParamChecks.checkNotNull(queryUri2);
                Cursor cursor = contentResolver2.query(queryUri2, new String[]{ "bucket_id" }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    newItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                    cursor.close();
                }
                if (mediaItem instanceof ImageItem) {
                    ((MediaItemDao) mAppMediaDao).deleteImage((ImageItem) newItem);
                } else if (mediaItem instanceof VideoItem) {
                    ((MediaItemDao) mAppMediaDao).deleteVideo((VideoItem) newItem);
                }
            }
            // Both lists grow together, and only after the file move and the provider update
            // finished without an exception.
            mResultingItems.add(newItem);
            mSrcItems.add(mediaItem);
        } catch (IOException e) {
            ParamChecks.checkParameter("msg", "IOException : " + e.getMessage());
            // Removes any copy written before the failure, so the target folder gets no stray
            // file.
            if (newFile.exists()) {
                FileUtils.delete(newFile);
            }
        }
    }
}

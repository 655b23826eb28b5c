/*
 * Brings stored media rows into line with the device, with the branch chosen by kind. Kinds 0 and
 * 2 diff the visible stored images or videos against the given list through ListDiffer, using a
 * CompareResult to collect new, updated, deleted and deleted featured rows. They then write those
 * changes, with inserts done in a transaction, and return the inserted rows. Kind 1 and any other
 * kind ignore the argument. They delete the rows, and the featured rows with the same mediaId,
 * whose file no longer exists, and return the removed rows.
 */
package gallery.processor;

import android.util.Log;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.LoaderPair;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import diff.ListDiffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import theme.ThemeHelper;

import layout.LayoutUtils;

public final class MediaCompareProcessor extends LoaderPair {

    public final int kind;

    public final AppMediaDao database;

    public MediaCompareProcessor(AppMediaDao database, int i) {

        this.kind = i;
        // Every branch assigns the same database, so only kind differs between instances.
        if (i == 1) {
            this.database = database;
        } else if (i != 2) {
            if (i != 3) {
                this.database = database;
            } else {
                this.database = database;
            }
        } else {
            this.database = database;
        }
    }

    public final List process(List list) {

        switch (this.kind) {
            // 0: sync stored images with the given list
            case 0 -> {
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList newItems = new ArrayList<>();
                ArrayList updatedItems = new ArrayList<>();
                ArrayList deletedItems = new ArrayList<>();
                ArrayList deletedFeatured = new ArrayList<>();

                // Any failure while reading, sorting or diffing is swallowed, and the writes below
                // then apply whatever the lists hold so far.
                try {
                    ArrayList images = ((MediaItemDao) database).getVisibleImages();

                    // ListDiffer receives the stored rows sorted by MediaItem.DEFAULT_ORDER, and
                    // the incoming list as given.
                    Collections.sort(images, MediaItem.DEFAULT_ORDER.comparator());

                    // The CompareResult gets mode 0 and this processor as owner; the four empty
                    // lists are filled through it by dispatch.
                    new ListDiffer(images, list, new ThemeHelper(0)).calculate().dispatch(new CompareResult(newItems, list, updatedItems, deletedItems, this, deletedFeatured, 0));
                } catch (Exception ex) {
                }

                // Images are written in the order updates, deletes, featured deletes and then
                // inserts.
                if (updatedItems.size() > 0) {
                    ((MediaItemDao) database).updateImages(updatedItems);
                }

                if (deletedItems.size() > 0) {
                    ((MediaItemDao) database).deleteImages(deletedItems);
                }

                if (!deletedFeatured.isEmpty()) {
                    ((MediaItemDao) database).deleteFeaturedImages(deletedFeatured);
                }

                // setTransactionSuccessful is reached only if insert returns, and endTransaction
                // in finally closes the transaction either way, so a failed insert adds no rows.
                // assertNotSuspendingTransaction throws when called inside a suspending Room
                // transaction.
                if (newItems.size() > 0) {
                    MediaItemDao dao = (MediaItemDao) database;
                    RoomDatabase db = dao.db;
                    db.assertNotSuspendingTransaction();
                    db.beginTransaction();
                    try {
                        dao.imageInsertAdapter.insert(newItems);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }

                // Logs the time spent on the image sync in milliseconds.
                Log.d("msg", "ImageCompareProcessor ---> " + (System.currentTimeMillis() - currentTimeMillis));

                return newItems;
            }
            // 1: remove images whose files no longer exist
            case 1 -> {
                // Collects the rows removed because their file is missing; it is also the return
                // value.
                ArrayList items = new ArrayList<>();
                try {
                    ArrayList images = ((MediaItemDao) database).getVisibleImages();
                    ArrayList newList = new ArrayList<>();

                    Iterator iterator = images.iterator();
                    while (iterator.hasNext()) {
                        ImageItem imageItem = (ImageItem) iterator.next();

                        // Rows with no file path are never treated as missing.
                        if (imageItem.filePath != null) {
                            File file = new File(imageItem.filePath);
                            if (!file.exists()) {
                                items.add(imageItem);

                                FeaturedImageItem featured = ((MediaItemDao) database).getFeaturedImage(imageItem.mediaId);
                                if (featured != null) {
                                    newList.add(featured);
                                }

                            }
                        }
                    }

                    ((MediaItemDao) database).deleteImages(items);
                    ((MediaItemDao) database).deleteFeaturedImages(newList);

                } catch (IllegalStateException e) {
                    // Only IllegalStateException is caught. Rows collected before it are still
                    // returned even if their delete did not run.
                    LayoutUtils.logWithPrefix("IllegalStateException ", e.getMessage(), "msg");
                }
                return items;
            }
            // 2: sync stored videos with the given list
            case 2 -> {
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList newItems = new ArrayList<>();
                // The differ gets a copy of the input, while the original list is passed to
                // CompareResult as targetItems.
                newItems.addAll(list);

                MediaItemDao dao = (MediaItemDao) database;

                // Unlike the image branch, this branch has no catch, so a failure in the read,
                // diff or writes reaches the caller.
                ArrayList videos = dao.getVisibleVideos();

                Collections.sort(videos, MediaItem.DEFAULT_ORDER.comparator());

                ArrayList<VideoItem> insertedVideos = new ArrayList<>();
                ArrayList<VideoItem> updatedVideos = new ArrayList<>();
                ArrayList<VideoItem> deletedVideos = new ArrayList<>();
                ArrayList<FeaturedVideoItem> deletedFeatured = new ArrayList<>();

                // Mode 1 tells the dispatch to fill the video lists.
                new ListDiffer(videos, newItems, new ThemeHelper(1)).calculate().dispatch(new CompareResult(insertedVideos, list, updatedVideos, deletedVideos, this, deletedFeatured, 1));

                if (!updatedVideos.isEmpty()) {
                    dao.updateVideos(updatedVideos);
                    Log.d("msg", "VideoCompareProcessor ---> updateList " + updatedVideos.size());
                }

                if (!deletedVideos.isEmpty()) {
                    dao.deleteVideos(deletedVideos);
                    Log.d("msg", "VideoCompareProcessor ---> deleteVideo " + deletedVideos.size());
                }

                // Videos are inserted before the featured deletes, the reverse of the image
                // branch's order.
                if (!insertedVideos.isEmpty()) {
                    RoomDatabase db = dao.db;
                    db.assertNotSuspendingTransaction();
                    db.beginTransaction();
                    try {
                        dao.videoInsertAdapter.insert(insertedVideos);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    Log.d("msg", "VideoCompareProcessor ---> insertAllVideos " + insertedVideos.size());
                }

                if (!deletedFeatured.isEmpty()) {
                    dao.deleteFeaturedVideos(deletedFeatured);
                }

                Log.d("msg", "VideoCompareProcessor ---> " + (System.currentTimeMillis() - currentTimeMillis));

                // Only the newly inserted videos are returned.
                return insertedVideos;
            }
            // other: remove videos whose files no longer exist
            default -> {
                // Collects the videos whose file is missing; it is returned from both exits.
                ArrayList<VideoItem> newList = new ArrayList<>();
                try {
                    ArrayList<VideoItem> videos = (ArrayList) ((MediaItemDao) database).getVisibleVideos();
                    ArrayList<FeaturedVideoItem> featuredList = new ArrayList<>();

                    Iterator it = videos.iterator();
                    // The loop ends by returning from its else branch, once the iterator is
                    // exhausted and both deletes have run.
                    while (true) {
                        boolean hasNext = it.hasNext();
                        if (hasNext) {

                            VideoItem mediaItem = (VideoItem) it.next();
                            if (mediaItem.filePath != null) {
                                File file = new File(mediaItem.filePath);
                                if (!file.exists()) {

                                    newList.add(mediaItem);

                                    FeaturedVideoItem featuredVideoItem = ((MediaItemDao) this.database).getFeaturedVideo(mediaItem.mediaId);
                                    if (featuredVideoItem != null) {
                                        featuredList.add(featuredVideoItem);

                                    }
                                }
                            }
                        } else {
                            ((MediaItemDao) this.database).deleteVideos(newList);
                            ((MediaItemDao) this.database).deleteFeaturedVideos(featuredList);
                            return newList;
                        }
                    }
                } catch (IllegalStateException e) {
                    // On IllegalStateException the rows collected so far are returned, even if
                    // their delete did not run.
                    Log.e("VideoExistsProcessor", "getAllVideo error: " + e);

                    return newList;
                }
            }
        }
    }
}

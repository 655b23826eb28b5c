/*
 * Turns a snapshot of image and video items into the rows of an album screen: fixed group entries
 * (all media, videos, the camera folder, favorites, recently deleted) followed by folder albums.
 * The constructor copies the given lists and keeps a merged list sorted by
 * MediaItem.DEFAULT_ORDER, so the first element of a list can serve as a cover. Folder albums come
 * from getAlbumItems and are ordered by sortAlbumItems according to the SortManager. They are then
 * split against the DAO's top-album keys into top and other lists; the first five are shown and
 * the rest are folded into one OtherAlbumItem. Favorites come from the DAO, and deleted items come
 * either from the DAO or, on Android 11 and later, from l1_2 with the ContentResolver.
 */
package com.fenvaro.photos.gallery.data.processor.album;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.l1_2;

import checks.ParamChecks;

import app.media2.AlbumInfoHolder;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.sort.AlbumComparators;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import app.data.DateSortKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;


import app.sort.SortManager;

import app.bucket.ProcessingLock;

import app.util.DateFormatter;
import app.util.StorageUtil;

/**
 * Each instance works on the lists given at construction; later changes to the caller's lists are
 * not seen, because the constructor copies their elements into its own lists.
 */
public final class AlbumProcessor {
    public final AppMediaDao appMediaDao;
    public final Context context;
    public final ContentResolver contentResolver;
    public final AlbumInfoHolder cleanProcessor;
    /**
     * Holds the images followed by the videos, re-sorted with the DEFAULT_ORDER comparator.
     * buildGroupItems takes its first element as the all-media cover, and getItemsByAlbumAndType
     * scans it for the mixed types.
     */
    public final ArrayList<MediaItem> allItems;
    public final ArrayList<ImageItem> imageItems;
    public final ArrayList<VideoItem> videoItems;
    /**
     * Keys are the group ids 1 (all media) and 2 (videos), put by the builders, and also bucket
     * ids put by addToAlbum, which reuses an existing entry and then only increments its counts.
     */
    public final SparseArray<AlbumItem> albumsById;
    public final ProcessingLock lock;
    public final CopyOnWriteArrayList<AlbumItem> extraItems;

    public AlbumProcessor(Context context, List<ImageItem> imageItems, List<VideoItem> videoItems, AppMediaDao appMediaDao, ContentResolver contentResolver, AlbumInfoHolder processor) {
        ParamChecks.checkNotNullParameter("context", context);
        ParamChecks.checkNotNullParameter("imageItems", imageItems);
        ParamChecks.checkNotNullParameter("videoItems", videoItems);
        ParamChecks.checkNotNullParameter("mAppMediaDao", appMediaDao);
        ParamChecks.checkNotNullParameter("mContentResolver", contentResolver);
        ParamChecks.checkNotNullParameter("mCleanProcessor", processor);
        this.context = context;
        this.appMediaDao = appMediaDao;
        this.contentResolver = contentResolver;
        this.cleanProcessor = processor;
        this.allItems = new ArrayList<>();
        this.imageItems = new ArrayList<>();
        this.videoItems = new ArrayList<>();
        // The image and video lists keep the order they were passed in; only allItems is sorted
        // below.
        this.imageItems.addAll(imageItems);
        this.videoItems.addAll(videoItems);
        this.allItems.addAll(imageItems);
        this.allItems.addAll(videoItems);
        Collections.sort(this.allItems, MediaItem.DEFAULT_ORDER.getComparator());
        this.albumsById = new SparseArray<>();
        this.lock = new ProcessingLock();
        this.extraItems = new CopyOnWriteArrayList<>();
    }

    /**
     * Favorites are always included here because skipFavorites is passed as false, and the recycle
     * entry is added only when loadDeleteTypes is true. A type-7 entry with null paths and zero
     * counts then goes between the groups and the folder rows.
     */
    public final ArrayList buildAlbumsWithAll(boolean loadDeleteTypes, SortManager sortManager) {
        ArrayList<GroupItem> albumList = new ArrayList<>();
        albumList.addAll(buildGroupItems(false, loadDeleteTypes));
        AlbumItem separatorItem = new AlbumItem(7, null, null, new AtomicInteger(0), new AtomicInteger(0));
        albumList.add(separatorItem);
        albumList.addAll(buildSimpleAlbumList(sortManager));
        return albumList;
    }

    /**
     * Uses a different group order than buildGroupItems: there is no all-media entry, and the
     * camera folder ends up before the video entry because both are inserted at index 0 with
     * camera second. Favorites are added even when the snapshot is empty. Folder rows follow the
     * same top/other split and five-row cap as buildSimpleAlbumList, but top albums are sorted
     * with AlbumComparators(8).
     */
    public final ArrayList buildAlbumsWithFavorites(SortManager sortManager) {
        ArrayList<GroupItem> albumList = new ArrayList<>();
        ArrayList<GroupItem> groupList = new ArrayList<>();
        if (!this.allItems.isEmpty()) {
            int albumCount = getAlbumItems().size();
            if (!this.videoItems.isEmpty()) {
                AlbumItem videoAlbum = new AlbumItem(2, "null", "null", new AtomicInteger(0), new AtomicInteger(this.videoItems.size()));
                videoAlbum.cover = this.videoItems.get(0);
                groupList.add(0, videoAlbum);
                this.albumsById.put(2, videoAlbum);
            }
            AlbumItem cameraAlbum = null;
            // If several folders match the camera path, the last match wins.
            for (int i = 0; i < albumCount; i++) {
                AlbumItem currentAlbum = getAlbumItems().get(i);
                String dirPath = currentAlbum.path2;
                if (dirPath != null && ParamChecks.areEqual(dirPath, StorageUtil.cameraDirPath)) {
                    cameraAlbum = currentAlbum;
                }
            }
            if (cameraAlbum != null) {
                groupList.add(0, cameraAlbum);
            }
        }
        ArrayList<MediaItem> favMedia = new ArrayList<>();
        // This cast requires appMediaDao to be a MediaItemDao; any other AppMediaDao throws
        // ClassCastException here.
        MediaItemDao mediaDao = (MediaItemDao) this.appMediaDao;
        ArrayList<MediaItem> favImages = mediaDao.getFavoriteImages();
        ArrayList<MediaItem> favVideos = mediaDao.getFavoriteVideos();
        favMedia.addAll(favImages);
        favMedia.addAll(favVideos);
        // The counts are the sizes of the favorite lists, so favorites appear with zero counts and
        // no cover when both lists are empty.
        AlbumItem favoritesAlbum = new AlbumItem(3, "null", "null", new AtomicInteger(favImages.size()), new AtomicInteger(favVideos.size()));
        Collections.sort(favMedia, MediaItem.DEFAULT_ORDER.getComparator());
        if (!favMedia.isEmpty()) {
            favoritesAlbum.cover = favMedia.get(0);
        }
        groupList.add(favoritesAlbum);
        albumList.addAll(groupList);
        albumList.add(new AlbumItem(7, null, null, new AtomicInteger(0), new AtomicInteger(0)));
        // folderCount is read before sorting, and the loop below calls getAlbumItems again for
        // every index.
        int folderCount = getAlbumItems().size();
        sortAlbumItems(getAlbumItems(), sortManager);
        ArrayList<DateSortKey> hiddenAlbums = mediaDao.getTopAlbums();
        ArrayList<AlbumItem> topUnpinnedAlbums = new ArrayList<>();
        ArrayList<AlbumItem> otherAlbums = new ArrayList<>();
        for (int i = 0; i < folderCount; i++) {
            AlbumItem album = getAlbumItems().get(i);
            String albumPath = album.path2;
            // The camera folder is skipped because it is already shown as a group entry above;
            // every other folder is marked pinned.
            if (albumPath == null || !ParamChecks.areEqual(albumPath, StorageUtil.cameraDirPath)) {
                album.pinned = true;
                boolean isHidden;
                if (!hiddenAlbums.isEmpty()) {
                    // binarySearch gives a correct answer only if getTopAlbums returns keys sorted
                    // in DateSortKey's ordering; the probe key is built from album.type. A matched
                    // key is removed so it cannot match a second album, and its dateTaken is
                    // copied into the album's dateModified2.
                    int index = Collections.binarySearch(hiddenAlbums, new DateSortKey(album.type));
                    isHidden = index >= 0;
                    album.hidden = isHidden;
                    if (isHidden) {
                        album.dateModified2 = hiddenAlbums.get(index).dateTaken;
                        hiddenAlbums.remove(index);
                    }
                } else {
                    isHidden = false;
                }
                if (isHidden) {
                    topUnpinnedAlbums.add(album);
                } else {
                    otherAlbums.add(album);
                }
            }
        }
        // Top entries left without a matching album are handed back to the DAO
        if (!hiddenAlbums.isEmpty()) {
            mediaDao.updateTopAlbums(hiddenAlbums);
        }
        if (topUnpinnedAlbums.size() > 1) {
            // Only the top albums are reordered here; the other albums keep the order set by
            // sortAlbumItems.
            CollectionsKt.sortWith(topUnpinnedAlbums, new AlbumComparators(8));
        }
        // At most five albums are shown; the rest are folded into one item
        ArrayList<AlbumItem> displayList = new ArrayList<>();
        ArrayList<AlbumItem> overflowList = new ArrayList<>();
        // Two top albums and seven others leave 5 - 2 = 3 free slots, so the display list gets the
        // 2 top albums plus the first 3 others, and the remaining 4 others overflow. With seven
        // top albums, the first five top albums are shown, and the other two top albums plus every
        // other album overflow.
        if (topUnpinnedAlbums.size() < 5) {
            displayList.addAll(topUnpinnedAlbums);
            int remainingAlbums = 5 - topUnpinnedAlbums.size();
            if (otherAlbums.size() > remainingAlbums) {
                displayList.addAll(otherAlbums.subList(0, remainingAlbums));
                overflowList.addAll(otherAlbums.subList(remainingAlbums, otherAlbums.size()));
            } else {
                displayList.addAll(otherAlbums);
            }
        } else {
            displayList.addAll(topUnpinnedAlbums.subList(0, 5));
            overflowList.addAll(topUnpinnedAlbums.subList(5, topUnpinnedAlbums.size()));
            overflowList.addAll(otherAlbums);
        }
        int overflowCount = overflowList.size();
        // A single leftover folder is shown as itself, so the display list can reach six entries;
        // only two or more leftovers are folded.
        if (overflowCount == 1) {
            displayList.add(overflowList.get(0));
        } else if (overflowCount > 1) {
            // The folded entry takes the first overflow folder's displayName2 and starts with zero
            // image and video counts.
            OtherAlbumItem virtualAlbum = new OtherAlbumItem(overflowList.get(0).displayName2, new AtomicInteger(0), new AtomicInteger(0));
            displayList.add(virtualAlbum);
            ArrayList<MediaItem> virtualCovers = new ArrayList<>();
            int index = 0;
            for (AlbumItem folder : overflowList) {
                int currentIndex = index + 1;
                // Covers come only from the first four overflow folders, and a folder without a
                // cover adds none, so the folded entry can end up with fewer than four covers.
                if (index < 4 && folder.cover != null) {
                    virtualCovers.add(folder.cover);
                }
                virtualAlbum.buffer.append(folder.getDisplayName(context));
                // Commas go between names but not after the last one, so three folders give a
                // buffer of the form A,B,C.
                if (index < overflowCount - 1) {
                    virtualAlbum.buffer.append(",");
                }
                index = currentIndex;
            }
            virtualAlbum.setItems(virtualCovers);
            // remainingCount is set only when there are more than four folders: seven overflow
            // folders give 7 - 4 = 3. With four or fewer, the field keeps its initial value.
            if (overflowCount > 4) {
                virtualAlbum.remainingCount = overflowCount - 4;
            }
        }
        albumList.addAll(displayList);
        return albumList;
    }

    /**
     * With a non-empty snapshot, this adds all media (type 1) at index 0, videos (type 2) at index
     * 1 if there are any, then the camera folder if one matches StorageUtil.cameraDirPath.
     * Favorites (type 3) follow unless skipFavorites is true. The deleted entry (type 4) is added
     * only when skipFavorites is false and includeRecycle is true, because that check sits inside
     * the favorites branch.
     */
    public final ArrayList buildGroupItems(boolean skipFavorites, boolean includeRecycle) {
        AlbumItem folderAlbum;
        ArrayList<GroupItem> groupList = new ArrayList<>();
        if (!this.allItems.isEmpty()) {
            // The counts are the sizes of the whole snapshot lists, and the cover is the first
            // item in DEFAULT_ORDER.
            AlbumItem allMedia = new AlbumItem(1,"null", "null", new AtomicInteger(this.imageItems.size()), new AtomicInteger(this.videoItems.size()));
            allMedia.cover = this.allItems.get(0);
            groupList.add(0, allMedia);
            this.albumsById.put(1, allMedia);
            if (this.videoItems.size() > 0) {
                AlbumItem videoAlbum = new AlbumItem(2, "null", "null", new AtomicInteger(0), new AtomicInteger(this.videoItems.size()));
                videoAlbum.cover = this.videoItems.get(0);
                groupList.add(1, videoAlbum);
                this.albumsById.put(2, videoAlbum);
            }
            int albumCount = getAlbumItems().size();
            folderAlbum = null;
            for (int i = 0; i < albumCount; i++) {
                AlbumItem currentAlbum = getAlbumItems().get(i);
                String dirPath = currentAlbum.path2;
                if (dirPath != null && ParamChecks.areEqual(dirPath, StorageUtil.cameraDirPath)) {
                    folderAlbum = currentAlbum;
                }
            }
            if (folderAlbum != null) {
                groupList.add(folderAlbum);
            }
        }
        if (!skipFavorites) {
            ArrayList<MediaItem> allMedia = new ArrayList<>();
            MediaItemDao mediaDao = (MediaItemDao) this.appMediaDao;
            ArrayList<MediaItem> favImages = mediaDao.getFavoriteImages();
            ArrayList<MediaItem> favVideos = mediaDao.getFavoriteVideos();
            AlbumItem favoritesAlbum = new AlbumItem(3, "null",  "null", new AtomicInteger(favImages.size()), new AtomicInteger(favVideos.size()));
            allMedia.addAll(favImages);
            allMedia.addAll(favVideos);
            Collections.sort(allMedia, MediaItem.DEFAULT_ORDER.getComparator());
            if (!allMedia.isEmpty()) {
                favoritesAlbum.cover = allMedia.get(0);
            }
            groupList.add(favoritesAlbum);
        if (includeRecycle) {
                final MediaItemDao dao = (MediaItemDao) appMediaDao;
        int numDeletedImages;
        int numDeletedVideos;
        // On Android 11 and later, the deleted counts are the sizes of the lists l1_2 returns for
        // the ContentResolver. Earlier versions count recycled rows in the DAO, using the cutoff
        // from getFifteenDaysAgoMillis at the time of the call.
        if (StorageUtil.isAndroid11OrLater()) {
            numDeletedImages = l1_2.s(contentResolver).size();
        } else {
            numDeletedImages = dao.countRecycledImages(DateFormatter.getFifteenDaysAgoMillis());
        }

        if (StorageUtil.isAndroid11OrLater()) {
            numDeletedVideos = l1_2.u(contentResolver).size();
        } else {
            numDeletedVideos = dao.countRecycledVideos(DateFormatter.getFifteenDaysAgoMillis());
        }
                AlbumItem deletedAlbum = new AlbumItem(4, "null", "null", new AtomicInteger(numDeletedImages), new AtomicInteger(numDeletedVideos));
                groupList.add(deletedAlbum);
            }
        }
        return groupList;
    }

    /**
     * Returns only folder rows. The camera folder is left out, every other folder is marked pinned
     * and split against the DAO's top-album keys, and top albums are sorted with
     * AlbumComparators(9). The result is capped as in buildAlbumsWithFavorites, so it holds at
     * most six entries: five rows plus either the lone leftover folder or one OtherAlbumItem.
     */
    public final ArrayList<AlbumItem> buildSimpleAlbumList(SortManager mSortManager) {
        List<AlbumItem> allAlbums = getAlbumItems();
        // albumCount comes from a different getAlbumItems call than the list that is sorted next;
        // the loop fetches the list again on each index.
        int albumCount = getAlbumItems().size();
        sortAlbumItems(allAlbums, mSortManager);
        MediaItemDao mediaDao = (MediaItemDao) this.appMediaDao;
        ArrayList<DateSortKey> hiddenAlbums = mediaDao.getTopAlbums();
        ArrayList<AlbumItem> topUnpinnedAlbums = new ArrayList<>();
        ArrayList<AlbumItem> otherAlbums = new ArrayList<>();
        for (int i = 0; i < albumCount; i++) {
            AlbumItem album = getAlbumItems().get(i);
            String albumPath = album.path2;
            boolean isCamera = albumPath != null && TextUtils.equals(albumPath, StorageUtil.cameraDirPath);
            if (!isCamera) {
                boolean isHidden = false;
                album.pinned = true;
                // album.hidden is assigned only while keys remain; once the key list is empty,
                // later albums keep whatever value the field already had.
                if (!hiddenAlbums.isEmpty()) {
                    int index = Collections.binarySearch(hiddenAlbums, new DateSortKey(album.type));
                    isHidden = index >= 0;
                    album.hidden = isHidden;
                    if (isHidden) {
                        album.dateModified2 = hiddenAlbums.get(index).dateTaken;
                        hiddenAlbums.remove(index);
                    }
                }
                if (isHidden) {
                    topUnpinnedAlbums.add(album);
                } else {
                    otherAlbums.add(album);
                }
            }
        }
        // Top entries left without a matching album are handed back to the DAO
        if (!hiddenAlbums.isEmpty()) {
            mediaDao.updateTopAlbums(hiddenAlbums);
        }
        if (topUnpinnedAlbums.size() > 1) {
            // Unmatched keys have already gone to updateTopAlbums above, so this sort sees only
            // albums that matched a key.
            CollectionsKt.sortWith(topUnpinnedAlbums, new AlbumComparators(9));
        }
        // At most five albums are shown; the rest are folded into one item
        final ArrayList<AlbumItem> displayList = new ArrayList<>();
        ArrayList<AlbumItem> overflowList = new ArrayList();
        if (topUnpinnedAlbums.size() < 5) {
            displayList.addAll(topUnpinnedAlbums);
            int remainingAlbums = 5 - topUnpinnedAlbums.size();
            if (otherAlbums.size() > remainingAlbums) {
                displayList.addAll(otherAlbums.subList(0, remainingAlbums));
                overflowList.addAll(otherAlbums.subList(remainingAlbums, otherAlbums.size()));
            } else {
                displayList.addAll(otherAlbums);
            }
        } else {
            displayList.addAll(topUnpinnedAlbums.subList(0, 5));
            overflowList.addAll(topUnpinnedAlbums.subList(5, topUnpinnedAlbums.size()));
            overflowList.addAll(otherAlbums);
        }
        int overflowCount = overflowList.size();
        if (overflowCount == 1) {
            displayList.add(overflowList.get(0));
        } else if (overflowCount > 1) {
            ArrayList<MediaItem> virtualCovers = new ArrayList<>();
            OtherAlbumItem virtualAlbum = new OtherAlbumItem(overflowList.get(0).displayName2, new AtomicInteger(0), new AtomicInteger(0));
            displayList.add(virtualAlbum);
            int index = 0;
            for (AlbumItem folder : overflowList) {
                int currentIndex = index + 1;
                if (index < 4 && folder.cover != null) {
                    virtualCovers.add(folder.cover);
                }
                virtualAlbum.buffer.append(folder.getDisplayName(context));
                if (index < overflowCount - 1) {
                    virtualAlbum.buffer.append(",");
                }
                index = currentIndex;
            }
            virtualAlbum.setItems(virtualCovers);
            if (overflowCount > 4) {
                virtualAlbum.remainingCount = overflowCount - 4;
            }
        }
        return displayList;
    }

    /**
     * Each call runs a new BuildAlbumsAction on this processor, and the builders call this once
     * per loop index as well as for counting and sorting.
     */
    public final List<AlbumItem> getAlbumItems() {
         return new BuildAlbumsAction(this).run();
    }

    /**
     * Returns the folder album at the given position, or null when there is none.
     */
    public final AlbumItem getAlbumAt(int position) {
        List<AlbumItem> albums = getAlbumItems();
        return position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    /**
     * Returns the same sequence as the top albums followed by the other albums, sliced from
     * startIndex. For example, 3 top, 6 other and startIndex 5 give 5 - 3 = 2, so the result is
     * others 2 to 5, four albums. A startIndex past the end gives an empty list, and a negative
     * one makes subList throw IndexOutOfBoundsException.
     */
    public final ArrayList getOverflowAlbums(int startIndex, SortManager mSortManager) {
        ArrayList<AlbumItem> topUnpinnedAlbums = new ArrayList<>();
        ArrayList<AlbumItem> otherAlbums = new ArrayList<>();
        int albumCount = getAlbumItems().size();
        sortAlbumItems(getAlbumItems(), mSortManager);
        MediaItemDao mediaDao = (MediaItemDao) this.appMediaDao;
        ArrayList<DateSortKey> hiddenAlbums = mediaDao.getTopAlbums();
        for (int i = 0; i < albumCount; i++) {
            AlbumItem album = getAlbumItems().get(i);
            String albumPath = album.path2;
            boolean isCamera = albumPath != null && TextUtils.equals(albumPath, StorageUtil.cameraDirPath);
            if (!isCamera) {
                boolean isHidden = false;
                album.pinned = true;
                if (!hiddenAlbums.isEmpty()) {
                    int index = Collections.binarySearch(hiddenAlbums, new DateSortKey(album.type));
                    isHidden = index >= 0;
                    album.hidden = isHidden;
                    if (isHidden) {
                        album.dateModified2 = hiddenAlbums.get(index).dateTaken;
                        hiddenAlbums.remove(index);
                    }
                }
                if (isHidden) {
                    topUnpinnedAlbums.add(album);
                } else {
                    otherAlbums.add(album);
                }
            }
        }
        ArrayList<AlbumItem> overflowList = new ArrayList<>();
        // As in the other builders, keys that matched no album are passed to updateTopAlbums
        // before the slicing.
        if (!hiddenAlbums.isEmpty()) {
            mediaDao.updateTopAlbums(hiddenAlbums);
        }
        if (topUnpinnedAlbums.size() > 1) {
            CollectionsKt.sortWith(topUnpinnedAlbums, new AlbumComparators(10));
        }
        if (topUnpinnedAlbums.size() < startIndex) {
            int remainingAlbums = startIndex - topUnpinnedAlbums.size();
            if (otherAlbums.size() > remainingAlbums) {
                overflowList.addAll(otherAlbums.subList(remainingAlbums, otherAlbums.size()));
            }
        } else {
            overflowList.addAll(topUnpinnedAlbums.subList(startIndex, topUnpinnedAlbums.size()));
            overflowList.addAll(otherAlbums);
        }
        return overflowList;
    }

    /**
     * albumSortMode picks the comparator: 1 and 4 use AlbumSortComparator with this processor and
     * 0 or 1, while 2 and 3 use AlbumComparators(15) and (16). Any other value, or a null manager,
     * leaves the order unchanged, and lists of zero or one item are never sorted. The list is
     * sorted in place, so it must be mutable.
     */
    public final void sortAlbumItems(List items, SortManager mSortManager) {
        Integer typeMode = null;
        if (mSortManager != null) {
            typeMode = mSortManager.albumSortMode;
        }
        if (typeMode == null || typeMode.intValue() != 1) {
            if (typeMode == null || typeMode.intValue() != 2) {
                if (typeMode == null || typeMode.intValue() != 3) {
                    if (typeMode != null && typeMode.intValue() == 4) {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, new AlbumSortComparator(this, 1));
                        }
                    }
                } else if (items.size() > 1) {
                    CollectionsKt.sortWith(items, new AlbumComparators(16));
                }
            } else if (items.size() > 1) {
                CollectionsKt.sortWith(items, new AlbumComparators(15));
            }
        } else if (items.size() > 1) {
            CollectionsKt.sortWith(items, new AlbumSortComparator(this, 0));
        }
        int sortOrder = 0;
        if (mSortManager != null) {
            sortOrder = mSortManager.albumSortOrder;
        }
        // Reversal does not depend on the mode: albumSortOrder 2 reverses the list even when no
        // comparator ran. A null manager gives order 0, so the list is not reversed.
        boolean reverseOrder = sortOrder == 2;
        if (reverseOrder) {
            Collections.reverse(items);
        }
    }
    /**
     * The first item seen for a bucketId creates the album, supplies its dateModified, dateAdded
     * and size, and appends it to both albumList and albumsById. Later items from that bucket only
     * increment imageCount or videoCount. A null item is ignored, and an item that is neither an
     * image nor a video can create an album without adding to either count.
     */
    public final void addToAlbum(MediaItem mediaItem, ArrayList<AlbumItem> albumList) {
        if (mediaItem != null) {
            int itemBucketId = mediaItem.bucketId;
            SparseArray<AlbumItem> albumMap = albumsById;
            AlbumItem album = albumMap.get(itemBucketId);
            if (album == null) {
                album = new AlbumItem(mediaItem);
                album.dateModified = mediaItem.dateModified;
                album.dateAdded= mediaItem.dateAdded;
                album.size=mediaItem.size;
                albumList.add(album);
                albumMap.put(itemBucketId, album);
            }
            if (mediaItem instanceof ImageItem) {
                album.imageCount.incrementAndGet();
            } else if (mediaItem instanceof VideoItem) {
                album.videoCount.incrementAndGet();
            }
        }
    }
    /**
     * mediaType 1, 3 and 5 return every item in the bucket, 2 returns only images, 4 returns only
     * videos, and any other value returns an empty list. Mixed results follow the DEFAULT_ORDER of
     * allItems, while image-only and video-only results follow the order they were passed in. Null
     * entries are skipped.
     */
    public final ArrayList<MediaItem> getItemsByAlbumAndType(int bucketId, int mediaType) {
        ArrayList<MediaItem> resultList = new ArrayList<>();
        switch (mediaType) {
            case 1:
            case 3:
            case 5:
                for (MediaItem media : allItems) {
                    if (media != null && media.bucketId == bucketId) {
                        resultList.add(media);
                    }
                }
                break;
            case 2:
                for (ImageItem image : imageItems) {
                    if (image != null && image.bucketId == bucketId) {
                        resultList.add(image);
                    }
                }
                break;
            case 4:
                for (VideoItem video : videoItems) {
                    if (video != null && video.bucketId == bucketId) {
                        resultList.add(video);
                    }
                }
                break;
        }
        return resultList;
    }
    /**
     * Returns favorite media: mediaType 4 skips images, 2 skips videos, and any other value loads
     * both. The merged list is sorted by DEFAULT_ORDER, and the same cast rule on appMediaDao
     * applies.
     */
    public final ArrayList<MediaItem> loadAlbumsFromDao(int mediaType) {
        List<MediaItem> favVideos = Collections.emptyList();
        ArrayList<MediaItem> favItems = new ArrayList<>();
        AppMediaDao dao = appMediaDao;
        List<MediaItem> favImages = (mediaType != 4) ? ((MediaItemDao) dao).getFavoriteImages() : favVideos;
        if (mediaType != 2) {
            favVideos = ((MediaItemDao) dao).getFavoriteVideos();
        }
        favItems.addAll(favImages);
        favItems.addAll(favVideos);
        Collections.sort(favItems, MediaItem.DEFAULT_ORDER.getComparator());
        return favItems;
    }
    /**
     * Uses the same type filter as loadAlbumsFromDao, with the sources that buildGroupItems counts
     * for the deleted entry. On Android 11 and later, items come from l1_2 through the
     * ContentResolver. Earlier versions read recycled rows from the DAO, with each cutoff computed
     * by getFifteenDaysAgoMillis at the time of the call. Both paths merge the items and sort them
     * by DEFAULT_ORDER.
     */
    public final ArrayList<MediaItem> loadMediaItems(int mediaType) {
        ArrayList<MediaItem> resultList = new ArrayList<>();
        if (StorageUtil.isAndroid11OrLater()) {
            ContentResolver resolver = contentResolver;
            if (mediaType != 4) {
                List<ImageItem> images = l1_2.s(resolver);
                resultList.addAll(images);
            }
            if (mediaType != 2) {
                List<VideoItem> videos = l1_2.u(resolver);
                resultList.addAll(videos);
            }
            Collections.sort(resultList, MediaItem.DEFAULT_ORDER.getComparator());
        } else {
            List<MediaItem> images = Collections.emptyList();
            List<MediaItem> videos = images;
            AppMediaDao dao = appMediaDao;
            if (mediaType != 4) {
                long fifteenDaysAgo = DateFormatter.getFifteenDaysAgoMillis();
                images = ((MediaItemDao) dao).getRecycledImages(fifteenDaysAgo);
            }
            if (mediaType != 2) {
                long fifteenDaysAgo = DateFormatter.getFifteenDaysAgoMillis();
                videos = ((MediaItemDao) dao).getRecycledVideos(fifteenDaysAgo);
            }
            resultList.addAll(images);
            resultList.addAll(videos);
            Collections.sort(resultList, MediaItem.DEFAULT_ORDER.getComparator());
        }
        return resultList;
    }
}

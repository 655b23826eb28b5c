/*
 * Builds the album entries for one screen layout, chosen by albumMode, from a single album
 * processor created on the repository's media repository. Each mode selects, sorts or splits the
 * processor's albums and adds fixed entries built as AlbumItem objects whose first argument is a
 * type code. Several modes also reconcile pinned albums with the keys stored in AppMediaDao:
 * matching albums get hidden set and take their key's dateTaken, and keys that match no album are
 * deleted. Some modes put the all-media and video entries into the processor's albumsById map, so
 * that map changes as a side effect.
 */
package com.fenvaro.photos.gallery.simple.data

import android.text.TextUtils
import androidx.lifecycle.l1_2
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import app.sort.AlbumComparators
import app.gallery.dao.AppMediaDao
import app.data.DateSortKey
import app.sort.SortManager
import app.util.DateFormatter
import app.util.StorageUtil
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds the album list shown for the given album mode.
 */
@Suppress("UNCHECKED_CAST")
class AlbumListBuilder(
    private val repository: SimpleMediaRepository,
    private val albumMode: Int,   //专辑模式
    private val mediaType: Int,   //媒体类型
    private val sortManager: SortManager?
) {
    /**
     * Runs with the media repository as receiver and fills a new list. An albumMode with no branch
     * below, such as a negative value or anything above 17, returns that list empty.
     */
    suspend operator fun invoke(): ArrayList<AlbumItem> = repository.mediaRepository.run {
        val list = ArrayList<AlbumItem>()
        // All data for every mode comes from this one processor. The casts to ArrayList<AlbumItem>
        // below throw if the builder methods return another list type.
        val processor = this.createAlbumProcessor()

        val albumsById = processor.albumsById
        val vList = processor.videoItems
        val iList = processor.imageItems
        val allMediaList = processor.allItems
        val contentResolver = processor.contentResolver
        // Holds the processor's cleanProcessor, whose imageBucket supplies the size text for the
        // type-18 entries.
        val folderAlbumRoundItem = processor.cleanProcessor
        val appMediaDao = processor.appMediaDao

        when (albumMode) {
            0 ->
                list.addAll(processor.buildGroupItems(false, true) as ArrayList<AlbumItem>)

            1 -> {
                // Keeps the first five albums that are not the camera folder. If more remain, it
                // adds one type-5 entry named after the sixth, so eight non-camera albums give
                // five albums plus one entry.
                val normalLimit = 5
                var normalCount = 0
                val normalList = ArrayList<AlbumItem>()
                val otherList = ArrayList<AlbumItem>()
                for (i in 0 until processor.albumItems.size) {
                    val item = processor.albumItems[i]
                    // The camera folder is left out entirely and does not count toward the five.
                    if (item.path2 != null && item.path2.equals(StorageUtil.cameraDirPath))
                        continue
                    if (normalCount < normalLimit) {
                        normalList.add(item)
                        normalCount++
                    } else {
                        otherList.add(item)
                    }
                }
                if (otherList.size > 0) {
                    val otherAlbumItem = otherList[0]
                    val folderAlbum = AlbumItem(
                        5,
                        otherAlbumItem.displayName2,
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                    normalList.add(folderAlbum)
                }
                list.addAll(normalList)
            }

            2 -> {
                // Returns the albums that mode 1 folds into its extra entry: every non-camera
                // album after the first five. Eight non-camera albums therefore yield three.
                val normalLimit = 5
                var normalCount = 0
                val otherList = ArrayList<AlbumItem>()
                for (i in 0 until processor.albumItems.size) {
                    val item = processor.albumItems[i]
                    if (item.path2 != null && item.path2.equals(StorageUtil.cameraDirPath))
                        continue
                    if (normalCount < normalLimit) {
                        normalCount++
                    } else {
                        otherList.add(item)
                    }
                }
                list.addAll(otherList)
            }

            3 -> {
                // The return value of sortAlbumItems is not used, so the order added here is
                // whatever state processor.albumItems is in after the call.
                processor.sortAlbumItems(processor.albumItems, sortManager)
                list.addAll(processor.albumItems)
            }

            // Modes 4 and 6 differ only in whether sortManager is passed. Modes 5 and 9 make the
            // same call.
            4 ->
                list.addAll(processor.buildSimpleAlbumList(sortManager))

            5 ->
                list.addAll(processor.getOverflowAlbums(0, sortManager) as ArrayList<AlbumItem>)

            6 ->
                list.addAll(processor.buildSimpleAlbumList(null))

            // Starts from 5 rather than 0 and ignores sortManager.
            7 ->
                list.addAll(processor.getOverflowAlbums(5, null) as ArrayList<AlbumItem>)

            8 ->
                list.addAll(processor.buildAlbumsWithAll(true, sortManager) as ArrayList<AlbumItem>)

            9 ->
                list.addAll(processor.getOverflowAlbums(0, sortManager) as ArrayList<AlbumItem>)

            // Lists the albums from buildAlbumsWithAll(false, ...), followed by four fixed entries
            // in the order 19, 8, 4 and 18.
            10 -> {
                list.addAll(processor.buildAlbumsWithAll(false, sortManager) as ArrayList<AlbumItem>)

                // On Android 11 or later, the counts are the sizes of the lists l1_2 returns for
                // the content resolver. Earlier versions ask the DAO for its recycled image and
                // video counts, passing DateFormatter.getFifteenDaysAgoMillis().
                val recycleImageSize = if (StorageUtil.isAndroid11OrLater()) {
                    l1_2.s(contentResolver).size
                } else {
                    (appMediaDao as AppMediaDao).countRecycledImages(DateFormatter.getFifteenDaysAgoMillis())
                }
                val recycleVideoSize = if (StorageUtil.isAndroid11OrLater()) {
                    l1_2.u(contentResolver).size
                } else {
                    (appMediaDao as AppMediaDao).countRecycledVideos(DateFormatter.getFifteenDaysAgoMillis())
                }
                val splitAlbumItem = AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0))
                list.add(splitAlbumItem)

                val hiddenAlbumItem = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
                list.add(hiddenAlbumItem)

                // Only this fixed entry carries counts: the recycled image and video totals
                // computed above.
                val recycleBinAlbumItem = AlbumItem(4, "null", "null", AtomicInteger(recycleImageSize), AtomicInteger(recycleVideoSize))
                list.add(recycleBinAlbumItem)

                val folderAlbumRoundItem2 = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
                val cleanItem = folderAlbumRoundItem.imageBucket
                // The size text, made of the bucket's fileSizeStr followed by its unit, is stored
                // in path2 only when the total size is non-zero. Otherwise path2 keeps what the
                // constructor set.
                if (cleanItem.totalFileSize != 0L) {
                    val cleanRecycleSize = cleanItem.fileSizeStr
                    val cleanRecycleUnit = cleanItem.unit
                    folderAlbumRoundItem2.path2 = "$cleanRecycleSize$cleanRecycleUnit"
                }
                list.add(folderAlbumRoundItem2)
            }

            // Builds, in order: the headline entries (only when there is any media), a type-16
            // entry, up to five pinned or regular albums, either one leftover album or one
            // OtherAlbumItem grouping the rest, and then the type-19, type-4 and type-18 entries.
            11 -> {
                val groupList = ArrayList<AlbumItem>()
                val albumList = ArrayList<AlbumItem>()

                if (allMediaList.isNotEmpty()) {
                    var downLoadAlbumItem: AlbumItem? = null
                    var cacheAlbumItem: AlbumItem? = null
                    // The first branch overwrites downLoadAlbumItem on each camera-folder match,
                    // so the last such album is kept. cacheAlbumItem keeps the first album whose
                    // path is the cache path.
                    for (i in 0 until processor.albumItems.size) {
                        val item = processor.albumItems[i]
                        var path = item.path2
                        if (path != null && path.equals(StorageUtil.cameraDirPath))
                            downLoadAlbumItem = item
                        else {
                            if (path == null)
                                continue
                            if (downLoadAlbumItem == null && TextUtils.equals(path, StorageUtil.cameraDirPath))
                                downLoadAlbumItem = item
                            else if (cacheAlbumItem == null && TextUtils.equals(path, StorageUtil.cachePath))
                                cacheAlbumItem = item
                        }
                    }
                    if (null != downLoadAlbumItem) {
                        albumList.add(0, downLoadAlbumItem)
                    }
                    // The type-1 entry counts every image and video, takes the first item of
                    // allItems as its cover and is registered in albumsById under key 1.
                    val mediaItem = AlbumItem(
                        1, "null", "null",
                        AtomicInteger(iList.size), AtomicInteger(vList.size)
                    )
                    mediaItem.cover = allMediaList[0]
                    albumList.add(mediaItem)
                    albumsById.put(1, mediaItem)

                    // The type-2 entry is added only when there is at least one video.
                    if (vList.size > 0) {
                        val vMediaItem = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(vList.size))
                        vMediaItem.cover = vList[0]
                        albumList.add(vMediaItem)
                        albumsById.put(2, vMediaItem)
                    }

                    if (null != cacheAlbumItem) {
                        albumList.add(cacheAlbumItem)
                    }

                    //喜欢的媒体专辑
                    val itemList = ArrayList<MediaItem>()
                    // Favorites are counted per kind, then merged and sorted with
                    // MediaItem.DEFAULT_ORDER, so the cover is the first item in that order. With
                    // no favorites the entry is still added, but without a cover.
                    val favoriteImageList = (appMediaDao as AppMediaDao).favoriteImages
                    val favoriteVideoList = appMediaDao.favoriteVideos
                    val favoriteAlbum = AlbumItem(
                        3,
                        "null",
                        "null",
                        AtomicInteger(favoriteImageList.size),
                        AtomicInteger(favoriteVideoList.size)
                    )
                    itemList.addAll(favoriteImageList)
                    itemList.addAll(favoriteVideoList)
                    Collections.sort(itemList, MediaItem.DEFAULT_ORDER.comparator())
                    if (itemList.isNotEmpty()) {
                        favoriteAlbum.cover = itemList[0]
                    }
                    albumList.add(favoriteAlbum)
                }

                groupList.addAll(albumList)

                val topAlbumItem = AlbumItem(16, null, null, AtomicInteger(0), AtomicInteger(0))
                groupList.add(topAlbumItem)

                // The camera and cache albums are skipped in the loop below. When allItems is
                // empty they were never placed above either, so in that case they do not appear in
                // this mode at all.
                processor.sortAlbumItems(processor.albumItems, sortManager)
                val sum = processor.albumItems.size
                val dateSortKeys = (appMediaDao as AppMediaDao).topAlbums
                val topAlbumList = ArrayList<AlbumItem>()
                val albumItems = ArrayList<AlbumItem>()
                for (i in 0 until sum) {
                    val item = processor.albumItems[i]
                    val path = item.path2
                    if (path != null && (TextUtils.equals(path, StorageUtil.cachePath) || TextUtils.equals(path, StorageUtil.cameraDirPath))) {
                        continue
                    }
                    // Every album that reaches this point is marked pinned, whether or not it is a
                    // top album.
                    item.pinned = true
                    var isTopAlbum = false
                    if (!dateSortKeys.isEmpty()) {
                        val key = DateSortKey(item.type.toLong())
                        // Binary search needs topAlbums to be sorted in DateSortKey's natural
                        // order, and the key is built from the album's type. A non-negative index
                        // means a stored key matches, and the album is treated as a top album.
                        val search = Collections.binarySearch(dateSortKeys, key)
                        isTopAlbum = search >= 0
                        item.hidden = isTopAlbum
                        if (isTopAlbum) {
                            item.dateModified2 = dateSortKeys[search].dateTaken
                            // Removing the matched key keeps the list sorted for later searches
                            // and makes each key match at most one album. The keys left afterwards
                            // matched nothing.
                            dateSortKeys.removeAt(search)
                        }
                    }
                    if (isTopAlbum) {
                        topAlbumList.add(item)
                    } else {
                        albumItems.add(item)
                    }
                }
                // Stored keys that matched no album in this scan are deleted from the DAO.
                if (!dateSortKeys.isEmpty()) {
                    appMediaDao.deleteAlbumTop(dateSortKeys)
                }
                if (1 < topAlbumList.size) {
                    val comparator = AlbumComparators(11)
                    topAlbumList.sortWith(comparator)
                }

                val topList = ArrayList<AlbumItem>()
                val titleList = ArrayList<AlbumItem>()
                val topLimit = 5  //置顶专辑显示5个, 其余放进其它专辑中
                // Fills five places, top albums first. With 2 top and 7 other albums, topList gets
                // the 2 plus 3 others and titleList gets the remaining 4. With 2 top and 2 others,
                // all 4 go into topList and titleList stays empty.
                if (topAlbumList.size < topLimit) {
                    topList.addAll(topAlbumList)
                    val showCount = topLimit - topAlbumList.size  //置顶专辑显示数量不够, 从专辑中补齐
                    if (albumItems.size > showCount) {
                        topList.addAll(albumItems.subList(0, showCount))
                        titleList.addAll(albumItems.subList(showCount, albumItems.size))
                    } else {
                        topList.addAll(albumItems)
                    }
                } else {
                    // With 6 top albums and 3 others, the first 5 top albums are shown, and
                    // titleList holds the sixth followed by the 3 others.
                    topList.addAll(topAlbumList.subList(0, topLimit))
                    titleList.addAll(topAlbumList.subList(topLimit, topAlbumList.size))
                    titleList.addAll(albumItems)
                }
                val titleSize = titleList.size
                // A single leftover album is shown as itself, while two or more are collapsed into
                // one OtherAlbumItem.
                if (titleSize == 1) {
                    topList.add(titleList[0])
                } else if (titleList.size > 1) {
                    val item = titleList[0]
                    // The grouped entry takes its name from the first leftover album and its first
                    // count from the number of leftovers.
                    val otherAlbumItem = OtherAlbumItem(item.displayName2, AtomicInteger(titleSize), AtomicInteger(0))
                    topList.add(otherAlbumItem)
                    val itemList = ArrayList<MediaItem>()
                    var i = 0
                    for (item in titleList) {
                        // Covers are taken only from the first four leftovers, and null covers are
                        // skipped, so fewer than four covers can result.
                        if (i < 4) {
                            item.cover?.let { itemList.add(it) }
                        }

                        // Display names are joined with commas and no trailing comma, so for
                        // leftovers A, B and C the buffer gains A,B,C.
                        otherAlbumItem.buffer.append(item.getDisplayName(processor.context))
                        if (i < titleList.size - 1)
                            otherAlbumItem.buffer.append(",")

                        i++
                    }
                    otherAlbumItem.setItems(itemList)
                    // For six leftovers this sets remainingCount to 2, the number beyond the four
                    // whose covers were taken. At four or fewer it is not set.
                    if (titleList.size > 4) {
                        otherAlbumItem.remainingCount = titleList.size - 4
                    }
                }
                val recycleSplitAlbumItem = AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0))
                topList.add(recycleSplitAlbumItem)


                val recycleImageSize = if (StorageUtil.isAndroid11OrLater()) {
                    l1_2.s(contentResolver).size
                } else {
                    appMediaDao.countRecycledImages(DateFormatter.getFifteenDaysAgoMillis())
                }
                val recycleVideoSize = if (StorageUtil.isAndroid11OrLater()) {
                    l1_2.u(contentResolver).size
                } else {
                    appMediaDao.countRecycledVideos(DateFormatter.getFifteenDaysAgoMillis())
                }
                val recycleBinAlbumItem = AlbumItem(4, "null", "null", AtomicInteger(recycleImageSize), AtomicInteger(recycleVideoSize))
                topList.add(recycleBinAlbumItem)

                val folderAlbumRoundItem2 = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
                val cleanItem = folderAlbumRoundItem.imageBucket
                if (cleanItem.totalFileSize != 0L) {
                    val cleanRecycleSize = cleanItem.fileSizeStr
                    val cleanRecycleUnit = cleanItem.unit
                    folderAlbumRoundItem2.path2 = "$cleanRecycleSize$cleanRecycleUnit"
                }
                topList.add(folderAlbumRoundItem2)

                // Final order: the headline albums, the type-16 entry, then topList with its
                // trailing type-19, type-4 and type-18 entries.
                groupList.addAll(topList)
                list.addAll(groupList)
            }

            // Uses the same pinned-album reconciliation as mode 11, with comparator code 12. The
            // output is just the top albums followed by the remaining albums, with camera and
            // cache albums left out and no fixed entries.
            12 -> {
                val sum = processor.albumItems.size
                processor.sortAlbumItems(processor.albumItems, sortManager)
                val appMediaDao = processor.appMediaDao as AppMediaDao
                val sortKeys = appMediaDao.topAlbums
                val sortList = ArrayList<AlbumItem>()
                val albumList = ArrayList<AlbumItem>()
                for (i in 0 until sum) {
                    val item = processor.albumItems[i]
                    val path = item.path2
                    if (path != null && (TextUtils.equals(path, StorageUtil.cachePath) || TextUtils.equals(path, StorageUtil.cameraDirPath))) {
                        continue
                    }

                    item.pinned = true
                    var flag = false
                    if (!sortKeys.isEmpty()) {
                        val key = DateSortKey(item.type.toLong())
                        val search = Collections.binarySearch(sortKeys, key)
                        flag = search >= 0
                        item.hidden = flag
                        if (flag) {
                            item.dateModified2 = sortKeys[search].dateTaken
                            sortKeys.removeAt(search)
                        }
                    }

                    if (flag) {
                        sortList.add(item)
                    } else {
                        albumList.add(item)
                    }
                }
                if (!sortKeys.isEmpty()) {
                    appMediaDao.deleteAlbumTop(sortKeys)
                }
                if (1 < sortList.size) {
                    val comparator = AlbumComparators(12)
                    sortList.sortWith(comparator)
                }
                val groupList = ArrayList<AlbumItem>()
                groupList.addAll(sortList)
                groupList.addAll(albumList)
                list.addAll(groupList)
            }

            // Starts with four fixed entries, 18, 4, 8 and 6, then adds the top albums and then
            // the other albums. The type-4 entry here has zero counts.
            13 -> {
                val normalList = ArrayList<AlbumItem>()

                val folderAlbumRoundItem2 = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
                normalList.add(folderAlbumRoundItem2)
                val cleanItem = folderAlbumRoundItem.imageBucket
                if (cleanItem.totalFileSize != 0L) {
                    val cleanRecycleSize = cleanItem.fileSizeStr
                    val cleanRecycleUnit = cleanItem.unit
                    // Unlike modes 10, 11 and 15, the size text goes into displayName2 instead of
                    // path2.
                    folderAlbumRoundItem2.displayName2 = "$cleanRecycleSize$cleanRecycleUnit"
                }

                val recycleBinAlbumItem = AlbumItem(4, "null", "null", AtomicInteger(0), AtomicInteger(0))
                normalList.add(recycleBinAlbumItem)

                val hiddenAlbumItem = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
                normalList.add(hiddenAlbumItem)

                normalList.add(AlbumItem(6, "null", "null", AtomicInteger(0), AtomicInteger(0)))


                val appMediaDao = processor.appMediaDao as AppMediaDao
                val sortKeys = appMediaDao.topAlbums
                val topAlbumList = ArrayList<AlbumItem>()
                val normalAlbumList = ArrayList<AlbumItem>()
                // Camera and cache albums are not excluded here, so every album takes part in the
                // top-album match.
                for (item in processor.albumItems) {
                    item.pinned = true
                    var flag = false
                    if (!sortKeys.isEmpty()) {
                        val key = DateSortKey(item.type.toLong())
                        val search = Collections.binarySearch(sortKeys, key)
                        flag = search >= 0
                        item.hidden = flag
                        if (flag) {
                            item.dateModified2 = sortKeys[search].dateTaken
                            sortKeys.removeAt(search)
                        }
                    }
                    if (flag) {
                        topAlbumList.add(item)
                    } else {
                        normalAlbumList.add(item)
                    }
                }


                // A type-3 favorites entry is built from loadAlbumsFromDao(1) only when that call
                // returns items. Its image count is the number of items and its video count is
                // zero.
                val importantList = processor.loadAlbumsFromDao(1)
                if (importantList.size > 0) {
                    //喜欢的媒体专辑封面
                    val favoriteAlbumItem = AlbumItem(
                        3, "null", "null",
                        AtomicInteger(importantList.size), AtomicInteger(0)
                    )
                    for (item in importantList)
                        // dateAdded2 ends up as the sum of every item's orientation value added to
                        // whatever the constructor set. dateAdded is copied from the first item,
                        // which is also the cover.
                        favoriteAlbumItem.dateAdded2 += item.orientation.toLong()
                    favoriteAlbumItem.pinned = true
                    favoriteAlbumItem.cover = importantList[0]
                    favoriteAlbumItem.dateAdded = importantList[0].dateAdded

                    // Whether favorites count as a top album depends on a separate lookup of key
                    // 3, not on the topAlbums list scanned above.
                    val key = appMediaDao.getTopAlbum(3)
                    if (key != null) {
                        favoriteAlbumItem.hidden = true
                        favoriteAlbumItem.dateModified2 = key.dateTaken
                        topAlbumList.add(favoriteAlbumItem)
                    } else {
                        normalAlbumList.add(favoriteAlbumItem)
                    }
                }

                processor.sortAlbumItems(normalAlbumList, sortManager)
                if (1 < topAlbumList.size) {
                    val comparator = AlbumComparators(13)
                    topAlbumList.sortWith(comparator)
                }

                // Index 4 is just past the four fixed entries, so the top albums sit between them
                // and the sorted normal albums. The fixed list always holds exactly four items at
                // this point, which keeps the index valid.
                normalList.addAll(4, topAlbumList)
                normalList.addAll(normalAlbumList)
                list.addAll(normalList)
            }

            // Puts camera-folder albums first and places the rest, marked pinned and sorted, after
            // them.
            14 -> {
                val cameraAlbumList = ArrayList<AlbumItem>()
                val normalList = ArrayList<AlbumItem>()
                for (item in processor.albumItems) {
                    val path = item.path2
                    if (path != null && path.equals(StorageUtil.cameraDirPath)) {
                        // Each camera album is inserted at index 0, so several camera albums end
                        // up in the reverse of their scan order.
                        cameraAlbumList.add(0, item)
                    } else {
                        item.pinned = true
                        normalList.add(item)
                    }
                }
                processor.sortAlbumItems(normalList, sortManager)
                cameraAlbumList.addAll(normalList)
                list.addAll(cameraAlbumList)
            }

            // Adds the group items, the type-18 size entry, a type-7 entry, and then the simple
            // album list sorted with sortManager.
            15 -> {
                list.addAll(processor.buildGroupItems(false, true) as ArrayList<AlbumItem>)
                val folderAlbumRoundItem2 = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
                val cleanItem = folderAlbumRoundItem.imageBucket
                if (cleanItem.totalFileSize != 0L) {
                    val cleanRecycleSize = cleanItem.fileSizeStr
                    val cleanRecycleUnit = cleanItem.unit
                    folderAlbumRoundItem2.path2 = "$cleanRecycleSize$cleanRecycleUnit"
                }
                list.add(folderAlbumRoundItem2)
                val otherAlbumItem = AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0))
                list.add(otherAlbumItem)
                list.addAll(processor.buildSimpleAlbumList(sortManager))
            }

            // When there is media, lists the type-1 entry, the type-2 entry if videos exist, and
            // the last album found in the camera folder. The type-7 entry and the unsorted simple
            // album list always follow.
            16 -> {
                val albumList = ArrayList<AlbumItem>()
                if (allMediaList.isNotEmpty()) {
                    var camera: AlbumItem? = null
                    val mediaItem = AlbumItem(
                        1, "null", "null",
                        AtomicInteger(iList.size), AtomicInteger(vList.size)
                    )
                    mediaItem.cover = allMediaList[0]
                    albumList.add(0, mediaItem)
                    albumsById.put(1, mediaItem)
                    if (vList.size > 0) {
                        val vMediaItem = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(vList.size))
                        vMediaItem.cover = vList[0]
                        albumList.add(1, vMediaItem)
                        albumsById.put(2, vMediaItem)
                    }
                    for (i in 0 until processor.albumItems.size) {
                        val item = processor.albumItems[i]
                        val path = item.path2
                        if (path != null && path == StorageUtil.cameraDirPath) {
                            camera = item
                        }
                    }
                    if (null != camera) {
                        albumList.add(camera)
                    }
                }
                val splitAlbumItem = AlbumItem(
                    7,
                    null,
                    null,
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
                albumList.add(splitAlbumItem)

                val simpleAlbumList = processor.buildSimpleAlbumList(null)
                albumList.addAll(simpleAlbumList)
                list.addAll(albumList)
            }

            // Produces nothing when allItems is empty. Otherwise the order is: the type-1 entry,
            // the type-2 entry if any video exists, the top albums, then the camera album, the
            // cache album and the other albums.
            17 -> {
                if (allMediaList.isNotEmpty()) {
                    val mediaItem = AlbumItem(1, null, null, AtomicInteger(iList.size), AtomicInteger(vList.size))
                    mediaItem.cover = allMediaList[0]
                    mediaItem.hidden = true

                    var vMediaItem: AlbumItem? = null
                    if (vList.isNotEmpty()) {
                        vMediaItem = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(vList.size))
                        vMediaItem.cover = vList[0]
                        vMediaItem.hidden = true
                        // Only the type-2 entry is registered in albumsById in this mode; the
                        // type-1 entry is not.
                        albumsById.put(2, vMediaItem)
                    }

                    val topAlbums = (appMediaDao as AppMediaDao).topAlbums
                    val normalAlbumList = ArrayList<AlbumItem>()
                    val topAlbumList = ArrayList<AlbumItem>()
                    var camera: AlbumItem? = null
                    var download: AlbumItem? = null
                    for (item in processor.albumItems) {
                        var isTopAlbum = false
                        // The key match runs before the path check, so the camera and cache albums
                        // also get hidden and dateModified2 set when they are pinned.
                        if (!topAlbums.isEmpty()) {
                            val key = DateSortKey(item.type.toLong())
                            val search = Collections.binarySearch(topAlbums, key)
                            isTopAlbum = search >= 0
                            item.hidden = isTopAlbum
                            if (isTopAlbum) {
                                item.dateModified2 = topAlbums[search].dateTaken
                                topAlbums.removeAt(search)
                            }
                        }
                        // Only the first camera album and the first cache album are set aside. Any
                        // later ones fall through to the top or normal lists.
                        val path = item.path2
                        if (path != null) {
                            if (camera == null && TextUtils.equals(path, StorageUtil.cameraDirPath)) {
                                camera = item
                                continue
                            }
                            if (download == null && TextUtils.equals(path, StorageUtil.cachePath)) {
                                download = item
                                continue
                            }
                        }
                        if (isTopAlbum) {
                            topAlbumList.add(item)
                        } else {
                            normalAlbumList.add(item)
                        }
                    }
                    if (null != download) {
                        if (download.hidden) {
                            topAlbumList.add(download)
                        } else {
                            normalAlbumList.add(0, download)
                        }
                    }
                    // The camera album is handled after the cache album, so when both go to the
                    // normal list the camera album ends up first.
                    if (null != camera) {
                        if (camera.hidden) {
                            topAlbumList.add(camera)
                        } else {
                            normalAlbumList.add(0, camera)
                        }
                    }
                    if (!topAlbums.isEmpty()) {
                        appMediaDao.deleteAlbumTop(topAlbums)
                    }
                    // Top albums are sorted with comparator code 14 and then reversed, so they
                    // appear in the opposite of that comparator's order.
                    if (topAlbumList.isNotEmpty()) {
                        if (topAlbumList.size > 1) {
                            val comparator = AlbumComparators(14)
                            topAlbumList.sortWith(comparator)
                        }
                        topAlbumList.reverse()
                        normalAlbumList.addAll(0, topAlbumList)
                    }
                    if (null != vMediaItem) {
                        normalAlbumList.add(0, vMediaItem)
                    }
                    normalAlbumList.add(0, mediaItem)
                    list.addAll(normalAlbumList)
                }
            }

        }

        list
    }
}

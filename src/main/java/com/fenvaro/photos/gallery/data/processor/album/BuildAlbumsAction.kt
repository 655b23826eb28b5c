/*
 * Groups the processor's media items into albums keyed by bucketId, but only while
 * processor.extraItems is empty, so later calls return the list already built. For each bucket,
 * the list held in processor.lock stays sorted by MediaItem.DEFAULT_ORDER, with new items placed
 * by binary search. An item that compares equal to one already there is skipped entirely. The
 * returned list is processor.extraItems itself, not a copy.
 */
package com.fenvaro.photos.gallery.data.processor.album

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

internal class BuildAlbumsAction(
    private val processor: AlbumProcessor
) {

    fun run(): CopyOnWriteArrayList<AlbumItem> {
        if (processor.extraItems.size == 0) {
            val itemCount = processor.allItems.size
            for (it in 0 until itemCount) {
                // Null entries in allItems are skipped.
                val element = processor.allItems[it] as MediaItem? ?: continue
                val bucketID = element.bucketId

                val lock = processor.lock[bucketID]
                var album = processor.albumsById[bucketID]

                if (album == null) {
                    album = AlbumItem(element)
                    // An album's dates and size come only from the first item seen for its bucket
                    // and are not updated later.
                    album.dateModified = element.dateModified
                    album.dateAdded = element.dateAdded
                    album.size = element.size

                    processor.extraItems.add(album)
                    processor.albumsById.put(bucketID, album)
                }

                // A negative result means the item is absent and encodes the insertion point: -3
                // gives abs(-3) - 1 = 2.
                val index = Collections.binarySearch(lock, element, MediaItem.DEFAULT_ORDER.comparator())
                if (index < 0) {
                    val insertIndex = abs(index) - 1
                    lock.add(insertIndex, element)

                    // The item sorted to position 0 becomes the cover, so each new front item
                    // replaces it.
                    if (insertIndex == 0) {
                        album.cover = element
                    }

                    if (element is ImageItem) {
                        album.imageCount!!.incrementAndGet()
                    } else if (element is VideoItem) {
                        album.videoCount!!.incrementAndGet()
                    }
                    // Each newly inserted item adds its absolute orientation to dateAdded2.
                    album.dateAdded2 += abs(element.orientation).toLong()
                }
            }
        }
        return processor.extraItems
    }

}

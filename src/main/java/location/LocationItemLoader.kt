package location

import android.util.Log
import app.gallery.dao.AppMediaDao
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The Discovery tab's location groups: images and videos that carry an address, grouped by their
 * locality (albumName). Groups come in the order their newest item appears; items with no
 * locality are skipped. The same grouping stands in libversion/MultiDelegate.getLocationImages.
 */
class LocationItemLoader(private val appMediaDao: AppMediaDao) {

    fun load(): ArrayList<TimeLocationItem> {
        val result = ArrayList<TimeLocationItem>()
        try {
            val items = ArrayList<MediaItem>()
            items.addAll(appMediaDao.getImagesWithAddress())
            items.addAll(appMediaDao.getVideosWithAddress())
            items.sortWith(MediaItem.DEFAULT_ORDER.comparator())
            val groups = HashMap<String, TimeLocationItem>()
            for (item in items) {
                val locality = item.albumName ?: continue
                var group = groups[locality]
                if (group == null) {
                    // 206 keeps the title, type and cover given here and makes an empty media list
                    group = TimeLocationItem(locality, 1, item, 206)
                    result.add(group)
                    groups[locality] = group
                }
                group.add(item)
            }
        } catch (e: IllegalStateException) {
            Log.e("LocationItemLoader", "load error: $e")
        }
        return result
    }
}

/** Counts one item into a time or location group. */
@Suppress("UNCHECKED_CAST")
internal fun TimeLocationItem.add(item: MediaItem) {
    (mediaList as MutableList<MediaItem>).add(item)
    count++
    if (item is ImageItem) {
        imageCount++
    } else if (item is VideoItem) {
        videoCount++
    }
    // orientation holds the file size in bytes (the _size column)
    fileSize += item.orientation
}

package timegroup

import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The Discovery tab's time groups: the sorted images and videos grouped by the year they were
 * taken, the newest year first.
 */
class TimeItemLoader(
    private val sortedImages: List<MediaItem>,
    private val sortedVideos: List<MediaItem>
) {

    @Suppress("UNCHECKED_CAST")
    fun load(): ArrayList<TimeLocationItem> {
        val items = ArrayList<MediaItem>(sortedImages.size + sortedVideos.size)
        items.addAll(sortedImages)
        items.addAll(sortedVideos)
        items.sortWith(MediaItem.DEFAULT_ORDER.comparator())
        val result = ArrayList<TimeLocationItem>()
        val groups = HashMap<String, TimeLocationItem>()
        for (item in items) {
            // path holds the stored media year; items scanned before it was filled get it from
            // their date taken
            val year = item.path ?: DateFormatter.INSTANCE.formatYear(item.dateAdded)
            var group = groups[year]
            if (group == null) {
                // 206 keeps the title, type and cover given here and makes an empty media list
                group = TimeLocationItem(year, 0, item, 206)
                result.add(group)
                groups[year] = group
            }
            (group.mediaList as MutableList<MediaItem>).add(item)
            group.count++
            if (item is ImageItem) {
                group.imageCount++
            } else if (item is VideoItem) {
                group.videoCount++
            }
            group.fileSize += item.orientation
        }
        return result
    }
}

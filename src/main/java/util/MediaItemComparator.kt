/*
 * Compares two media items by calling compareDate on the second with the first; a null on either
 * side gives 0.
 */
package util

import com.fenvaro.photos.gallery.data.bean.MediaItem

object MediaItemComparator : (MediaItem?, MediaItem?) -> Int {
    override fun invoke(item: MediaItem?, item2: MediaItem?): Int {
        if (item2 == null || item == null) {
            return 0
        }
        return item2.compareDate(item)
    }
}

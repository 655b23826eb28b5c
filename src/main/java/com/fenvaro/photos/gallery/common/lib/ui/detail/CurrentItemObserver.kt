/*
 * Moves the detail pager to a newly observed item. A null item is ignored. Otherwise the item is
 * always stored as pendingItem, and the pager jumps without animation only when the item is found
 * in items at an index other than currentIndex.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import java.util.Collections

internal class CurrentItemObserver(
    private val fragment: BaseGalleryDetailFragment
) : (MediaItem?) -> Unit {
    override fun invoke(item: MediaItem?) {
        item?.also {
            val detail = fragment as DetailBaseFragment
            detail.pendingItem = it
            // The binary search needs detail.items sorted by MediaItem.DEFAULT_ORDER; a negative
            // index means the item is absent.
            val index = Collections.binarySearch(detail.items, it, MediaItem.DEFAULT_ORDER)
            if (index >= 0 && index != detail.currentIndex) {
                detail.currentIndex = index
                detail.viewPager.setCurrentItem(detail.currentIndex, false)
            }
        }
    }
}

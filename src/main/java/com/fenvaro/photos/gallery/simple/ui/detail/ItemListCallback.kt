package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlin.math.abs

class ItemListCallback(private val fragment: DetailBaseFragment) : (List<MediaItem>?) -> Unit {

    /**
     * A null or empty list closes the host activity, since the pager has nothing left to show.
     */
    override fun invoke(it: List<MediaItem>?) {
        if (it.isNullOrEmpty()) {
            fragment.activity?.finish()
            return
        }

        // Item shown before the list is replaced
        val oldItem = fragment.currentItem

        // The list is copied into the same instance because the pager adapter holds this list, so
        // replacing it with a new one would leave the adapter stale.
        fragment.items.clear()
        fragment.items.addAll(it)

        // Ids are refreshed before any index change so the pager matches pages to the new
        // contents.
        fragment.mPagerAdapter.refreshIds()

        val oldIndex = fragment.currentIndex
        val jump = fragment.pendingItem

        // Move to the position of the pending item in the new list
        if (jump != null) {
            // The binary search assumes the new list is sorted by the default order; with any
            // other order the result is meaningless and a negative result leaves the index
            // unchanged.
            val newIndex = it.binarySearch(jump, MediaItem.DEFAULT_ORDER.comparator())
            if (newIndex >= 0 && newIndex != fragment.currentIndex) {
                fragment.currentIndex = newIndex
                fragment.viewPager.setCurrentItem(fragment.currentIndex, false)
            }
        }

        // A zero diff means the index did not move, but the item at that index may still be a
        // different one after the swap.
        val diff = abs(oldIndex - fragment.currentIndex)
        if (diff == 0) {
            fragment.mPagerAdapter.notifyDataSetChanged()

            // Reload when the item now at the current index is not the one shown before
            val currentItem = fragment.currentItem
            // Reload only when something was shown before and the item now at this index differs
            // in identity or content; a null file path on the new item is accepted as matching.
            val needReload = oldItem != null && !(
                currentItem != null &&
                    currentItem.mediaId == oldItem.mediaId &&
                    (currentItem.filePath == null || currentItem.filePath == oldItem.filePath) &&
                    currentItem.size == oldItem.size &&
                    currentItem.dateAdded == oldItem.dateAdded &&
                    currentItem.dateModified == oldItem.dateModified &&
                    currentItem.inTrash == oldItem.inTrash &&
                    currentItem.md5 == oldItem.md5 &&
                    currentItem.inPrivate == oldItem.inPrivate
                )

            if (needReload) {
                // Item at the current index differs from what was displayed.
                // We must reload this fragment.
                fragment.pendingItem = currentItem
                // Playback starts before the page is bound, and it retries on its own until the
                // page fragment is available.
                fragment.playCurrentMedia()
                fragment.showMediaItem(currentItem)
            } else {
                // Item is exactly the same.
                if (fragment.viewPager.currentItem != fragment.currentIndex) {
                    fragment.viewPager.setCurrentItem(fragment.currentIndex, false)
                }
            }
        }
    }
}

/*
 * Refills the SelectDetailFragment's items in place from a new list, then refreshes the adapter
 * ids and data; a null or empty list finishes the activity instead.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

class SimpleListCallback(private val fragment: SelectDetailFragment) : (List<MediaItem>?) -> Unit {

    override fun invoke(it: List<MediaItem>?) {
        if (it.isNullOrEmpty()) {
            fragment.activity?.finish()
            return
        }

        fragment.items.clear()
        fragment.items.addAll(it)
        fragment.mPagerAdapter.refreshIds()
        fragment.mPagerAdapter.notifyDataSetChanged()
    }
}

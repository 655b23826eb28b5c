/*
 * Callback for a SearchResultFragment that stores the given search result as its moreItem,
 * publishes a short preview of that result's media to SearchStore.store, and writes the result's
 * count into the fragment's count label.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import app.data.SearchResultItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import photo.gallery.editor.R
import app.theme.ThemeHelper

class CountUpdateLambda(fragment: SearchResultFragment) : (SearchResultItem?) -> Unit {

    private val fragment: SearchResultFragment



    init {
        this.fragment = fragment
    }

    override fun invoke(item: SearchResultItem?) {
        // moreItem is set before the null check, so a null item clears it and leaves the preview
        // and the label as they were.
        this.fragment.moreItem = item
        if (item == null) return

        val sb: String

        val count = if (ThemeHelper.isTablet()) {
            10
        } else {
            8
        }

        var media = item.mediaList

        // With 12 media on a phone, only the first 8 are kept; subList is a view, so it is copied
        // into an ArrayList before publishing.
        if (media.size > count) {
            media = media.subList(0, count)
        }
        SearchStore.store.setValue(ArrayList(media as List<MediaItem>))

        val string = this.fragment.getString(R.string.search_item_count)
        sb = String.format(string, item.count)

        this.fragment.mTvSearchCount.text = sb
    }
}

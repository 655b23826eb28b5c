/*
 * Stores a non-null sort setting on the fragment and applies it. A null value is ignored and the
 * current sorting stays.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import app.sort.SortManager

class AlbumUpdateHandler(
    private val fragment: BaseAlbumFragment
) : (SortManager?) -> Unit {
    override fun invoke(sortManager: SortManager?) {
        sortManager?.let {
            fragment.sortOptions = it
            fragment.applySortOptions(it)
        }
    }
}

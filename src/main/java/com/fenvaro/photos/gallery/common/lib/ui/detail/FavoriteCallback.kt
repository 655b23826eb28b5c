/*
 * Marks the fragment's current item as favorite through its view model; with no current item
 * nothing happens.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

internal class FavoriteCallback(
    private val fragment: BaseGalleryDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.currentItem?.also {
            fragment.viewModel.markFavorite(arrayListOf(it))
        }
    }
}

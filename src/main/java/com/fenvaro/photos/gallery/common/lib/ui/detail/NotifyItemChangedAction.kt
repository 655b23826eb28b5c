/*
 * Reloads the current item as a one-element list, reporting through resultCallback. Nothing
 * happens without an item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

class NotifyItemChangedAction(private val fragment: BaseGalleryDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.currentItem?.let { item ->
            fragment.viewModel.load(arrayListOf(item), fragment.resultCallback)
        }
    }

}

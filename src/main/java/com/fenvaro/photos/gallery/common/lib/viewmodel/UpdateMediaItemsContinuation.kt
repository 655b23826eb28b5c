/*
 * Forwards the lists of items to remove and to add to the shared repository's applyChanges, in
 * that argument order.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun updateMediaItemsContinuation(viewModel: ItemEditViewModel, removeItems: List<MediaItem>, addItems: List<MediaItem>) {
    SimpleMediaRepository.getInstance(viewModel.getApplication()).applyChanges(removeItems, addItems)
}

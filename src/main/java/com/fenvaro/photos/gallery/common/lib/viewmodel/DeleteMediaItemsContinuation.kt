/*
 * Hands the given items to the shared repository's refreshItems for the view model's application,
 * with no preload check or thread switch.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun deleteMediaItemsContinuation(viewModel: GalleryViewModel, mediaItems: List<MediaItem>) {
    SimpleMediaRepository.getInstance(viewModel.getApplication()).refreshItems(mediaItems)
}

/*
 * Passes the media list to the shared repository's insertMedia on the caller's context, with no
 * preload check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun insertMediaContinuation(viewModel: ItemEditViewModel, mediaList: List<MediaItem>) {
    SimpleMediaRepository.getInstance(viewModel.getApplication()).insertMedia(mediaList)
}

package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import theme.ThemeHelper

suspend fun insertMediaContinuation(viewModel: ItemEditViewModel, mediaList: List<MediaItem>) {
    ThemeHelper.getMediaRepository(viewModel.getApplication()).insertMedia(mediaList)
}

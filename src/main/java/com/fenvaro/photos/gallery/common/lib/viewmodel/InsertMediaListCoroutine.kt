package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import helper.ThemeHelper

suspend fun GalleryViewModel.insertMediaListCoroutine(mediaList: List<MediaItem>) {
    // This runs on the caller's dispatcher with no preload check.
    val app: Application = applicationContext
    val repo = ThemeHelper.getMediaRepository(app)
    repo.insertMediaList(mediaList)
}

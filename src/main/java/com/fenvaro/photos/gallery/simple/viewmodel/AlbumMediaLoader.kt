/*
 * Builds a new album from the given items on the IO dispatcher, then applies the two returned
 * lists to the repository; nothing runs while the repository still reports that it should preload.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.newAlbumWithItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 以异步方式处理相册及其媒体项目。
 *
 * 这个方法首先获取 [SimpleMediaRepository] 实例，需要预加载数据时直接返回，然后在 IO 调度器上
 * 调用 [newAlbumWithItems] 函数，并将返回的两个列表应用到仓库中。
 *
 * @param albumName 相册的名称。
 * @param mediaItems 媒体项目列表。
 */
suspend fun SampleViewModel.albumMediaLoader(albumName: String, mediaItems: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    if (repository.shouldPreloadData()) return
    // The tracker is read into a local first, so the IO block uses the instance held at this
    // moment.
    val progressTracker = this.progressTracker
    val repositoryDiff = withContext(Dispatchers.IO) {
        repository.newAlbumWithItems(albumName, mediaItems, progressTracker)
    } as List<List<MediaItem>>
    // The result must hold at least two lists; a shorter one throws here.
    repository.applyChanges(repositoryDiff[0], repositoryDiff[1])
}

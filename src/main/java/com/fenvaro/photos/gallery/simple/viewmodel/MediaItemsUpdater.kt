/*
 * Hands updated items to the repository's filtered load, but only once the repository no longer
 * needs preloading.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 这个函数用于更新媒体项目。
 *
 * 工作流程：
 * - 获取仓库，如果仓库需要预加载数据，则直接返回。
 * - 调用 [SimpleMediaRepository.loadMediaWithFilter] 方法处理更新后的媒体项目。
 */
suspend fun MediaItemViewModel.mediaItemsUpdater(mUpdatedMediaItems: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    // Returning here drops these updated items; this function does not retry them.
    if (repository.shouldPreloadData()) return
    repository.loadMediaWithFilter(mUpdatedMediaItems, null)
}

/*
 * Loads album groups for one media type on the IO dispatcher and posts them to resultLive; while
 * the repository still needs preloading, nothing is posted.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.loadAlbumGroups
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载某种[mediaType]对应的相册数据。
 *
 * ## 工作流程
 *
 * 1. 获取 [SimpleMediaRepository] 实例；
 * 2. 检查是否需要预加载数据，需要则直接返回；
 * 3. 加载相册列表；
 * 4. 将加载的数据更新到 [SampleViewModel.resultLive] 中。
 *
 * @param mediaType Int 指定的媒体类型。
 */
suspend fun SampleViewModel.mediaTypeItemsLoader(mediaType: Int) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    if (repository.shouldPreloadData()) return
    // postValue delivers on the main thread; if several posts arrive before it runs, observers see
    // only the latest.
    resultLive.postValue(
        withContext(Dispatchers.IO) {
            repository.loadAlbumGroups(mediaType)
        }
    )
}

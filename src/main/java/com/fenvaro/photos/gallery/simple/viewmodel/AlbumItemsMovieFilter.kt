package com.fenvaro.photos.gallery.simple.viewmodel

import androidx.lifecycle.l1_2
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import app.sort.SortManager
import app.util.StorageUtil
import java.io.File

/**
 * 异步加载相册列表，按条件过滤后更新到 [SampleViewModel.resultLive]。
 *
 * ## 工作流程
 *
 * 1. 获取 [SimpleMediaRepository] 实例；
 * 2. 检查是否需要预加载数据，需要则直接返回；
 * 3. 加载相册列表；
 * 4. 满足 [StorageUtil.isAndroid11OrLater] 时，只保留路径不为空且通过文件检查的相册，否则保留全部相册；
 * 5. 更新相册数据。
 *
 * @param albumMode Int 相册的模式。
 * @param mediaType Int 媒体类型。
 * @param sortManager [SortManager]
 * @param supportMovies Boolean 传给文件检查的开关。
 */
suspend fun SampleViewModel.albumItemsMovieFilter(
    albumMode: Int,
    mediaType: Int,
    sortManager: SortManager?,
    supportMovies: Boolean
) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    // While the repository still needs preloading, nothing is posted, so observers keep their
    // previous value.
    if (repository.shouldPreloadData()) return
    val albumItems = repository.loadMediaPage(albumMode, mediaType, sortManager)
    val itemList = mutableListOf<AlbumItem>()
    if (StorageUtil.isAndroid11OrLater()) {
        for (albumItem in albumItems) {
            // On Android 11 or later, albums whose path2 is null are dropped before the file check
            // ever runs.
            albumItem.path2?.let {
                val file = File(it)
                if (l1_2.x(file, "", supportMovies)) {
                    itemList.add(albumItem)
                }
            }
        }
    } else {
        // Below Android 11, every loaded album is kept unchecked and in its loaded order.
        itemList.addAll(albumItems)
    }
    resultLive.postValue(itemList)
}

package com.fenvaro.photos.gallery.simple.viewmodel

import android.net.Uri
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.uriAlbumCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 异步处理 Uri 对应的文件与相册路径。
 *
 * ## 工作流程
 *
 * 1. 获取 [SimpleMediaRepository] 实例；
 * 2. 检查是否需要预加载数据，需要则直接返回；
 * 3. 在 IO 调度器上执行处理；
 * 4. 将结果更新到 [MediaItemViewModel.renameResult] 中。
 *
 * @param uri [Uri] 图片或视频的 Uri。
 * @param albumPath String 相册路径。
 */
suspend fun MediaItemViewModel.uriAlbumLoader(
    uri: Uri,
    albumPath: String
) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    if (repository.shouldPreloadData()) return
    // renameResult receives the value only after the IO work finishes; while preloading is
    // pending, nothing is posted.
    val result = withContext(Dispatchers.IO) {
        repository.uriAlbumCoroutine(uri, albumPath)
    }
    renameResult.setValue(result)
}

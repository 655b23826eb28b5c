package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 这个函数用于刷新存储库。
 *
 * 工作流程：
 * - 接收一个 [SimpleMediaRepository] 对象作为参数。
 * - 调用该对象的 [SimpleMediaRepository.reload] 方法刷新数据。
 *
 * @param repo 需要刷新的 [SimpleMediaRepository] 对象。
 */
suspend fun repositoryRefresher(repo: SimpleMediaRepository) {
    // This runs on whatever dispatcher the caller uses; repositoryRefreshLauncher wraps it in IO.
    repo.reload()
}

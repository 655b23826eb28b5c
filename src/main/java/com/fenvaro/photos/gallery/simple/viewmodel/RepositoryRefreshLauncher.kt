/*
 * Reloads the repository on the IO dispatcher and suspends until the reload is done; the reload is
 * skipped while preloading is still pending.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动刷新仓库数据的协程。
 *
 * 这个函数首先获取应用程序的数据仓库，如果仓库需要预加载数据，则直接返回。
 * 然后，它使用 [withContext] 函数在 IO 调度器上调用 [repositoryRefresher]
 * 并等待其执行完成。
 */
suspend fun SampleViewModel.repositoryRefreshLauncher() {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    if (repository.shouldPreloadData()) return
    // withContext suspends the caller, so code after this call runs only once the reload has
    // returned.
    withContext(Dispatchers.IO) {
        repositoryRefresher(repository)
    }
}

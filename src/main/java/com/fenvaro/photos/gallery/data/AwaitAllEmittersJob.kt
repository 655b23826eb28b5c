/*
 * Starts six async tasks in the given scope that fill title metadata for sortedImages and
 * sortedVideos and run two update coroutines, then suspends until every task completes.
 */
package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun MediaRepositoryImpl.AwaitAllEmittersJob(scope: CoroutineScope) {
    val job1 = scope.async {
        ImageListEmitter()
    }
    val job2 = scope.async {
        UpdateTertiaryItemsCoroutine(this@AwaitAllEmittersJob).invoke()
    }
    val job3 = scope.async {
        UpdateSecondaryItemsCoroutine(this@AwaitAllEmittersJob).invoke()
    }
    val job4 = scope.async {
        VideoFlowEmitter()
    }
    val job5 = scope.async {
        VideoListNotifier()
    }
    val job6 = scope.async {
        VideoListEmitter()
    }

    // 等待所有任务完成
    job1.await()
    // All tasks start before the first await, so awaiting them one by one does not make them run
    // one after another.
    job2.await()
    job3.await()
    job4.await()
    job5.await()
    job6.await()
}

/*
 * Builds the gallery timeline and publishes it through albumsLiveData. The items come from one
 * LoadTimelineItemsContinuation run, and image and video counts are taken before anything is
 * inserted. An add item, a header and ad slots are then layered on as the flags ask, each
 * insertion shifting later indexes.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import app.data.BaseMediaItem
import app.data.MediaItemAlias
import app.data.TimeLocationHeader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.LoadTimelineItemsContinuation
import media.MediaData

/**
 * 加载所有Media，并带有广告位
 *
 * @param hasAddMoreItem               是否加入添加位置
 * @param containHeader                是否加入头部
 * @param showHeaderSearch             头部是否显示搜索框
 * @param containAd                    是否加载广告
 * @param stepLength                   广告间隔
 * @param spanCount                    列数
 * @param timeLineType                 Timeline类型
 */
suspend fun GalleryViewModel.timeLineAdCoroutine(
    hasAddMoreItem: Boolean,
    containHeader: Boolean,
    showHeaderSearch: Boolean,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int,
    timeLineType: Int,
) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    // While the repository still has to preload, nothing is published.
    if (repository.shouldPreloadData()) {
        return
    }

    val mediaList: ArrayList<BaseMediaItem> = ArrayList()
    mediaList.addAll(LoadTimelineItemsContinuation(repository, timeLineType, 1).execute() as List<BaseMediaItem>)

    val data = MediaData(null, mediaList, 4)
    countMediaTypes(mediaList, data)

    if (hasAddMoreItem && mediaList.isNotEmpty()) {
        // For [a, m1, m2] where only m1 and m2 are MediaItem, index ends at 1 and the list becomes
        // [a, add, m1, m2].
        var index = -1

        // The add item goes before the first media item
        for (i in mediaList.indices) {
            val media = mediaList[i]

            if (media is MediaItem) {
                index = i
                break
            }
        }

        mediaList.add(index, MediaItemAlias())
    }

    if (containHeader && mediaList.isNotEmpty()) {
        val header = TimeLocationHeader(data.imageCount, showHeaderSearch, data.videoCount)

        // mediaList[0] is read after the add item is placed, so when the first entry was a
        // MediaItem the header copies its date from the add item.
        header.dateAdded = mediaList[0].dateAdded
        mediaList.add(0, header)
    }

    if (containAd && mediaList.size > 0) {
        data.result = stepItemList(stepLength, spanCount, mediaList)
    }

    albumsLiveData.value = data
}

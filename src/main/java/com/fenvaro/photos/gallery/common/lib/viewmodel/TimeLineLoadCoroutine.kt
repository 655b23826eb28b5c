/*
 * Loads the gallery timeline without the add item or ad slots: it fetches items with
 * LoadTimelineItemsContinuation, counts images and videos into a MediaData, optionally puts a
 * TimeLocationHeader in front, then publishes to albumsLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import app.data.BaseMediaItem
import app.data.TimeLocationHeader
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.LoadTimelineItemsContinuation
import media.MediaData

/**
 * 加载所有Media
 *
 * @param containHeader                是否加入头部
 * @param showHeaderSearch             头部是否显示搜索框
 * @param timeLineType                 Timeline类型
 */
suspend fun GalleryViewModel.timeLineLoadCoroutine(
    containHeader: Boolean,
    showHeaderSearch: Boolean,
    timeLineType: Int,
) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    if (repository.shouldPreloadData()) {
        return
    }

    val mediaList: ArrayList<BaseMediaItem> = ArrayList()
    mediaList.addAll(LoadTimelineItemsContinuation(repository, timeLineType, 1).execute() as List<BaseMediaItem>)

    val data = MediaData(null, mediaList, 4)
    countMediaTypes(mediaList, data)

    if (containHeader && mediaList.isNotEmpty()) {
        val header = TimeLocationHeader(data.imageCount, showHeaderSearch, data.videoCount)

        // Nothing has been inserted yet, so the header takes the date of the first loaded item,
        // and the counts were taken before the header joined the list.
        header.dateAdded = mediaList[0].dateAdded
        mediaList.add(0, header)
    }

    albumsLiveData.value = data
}

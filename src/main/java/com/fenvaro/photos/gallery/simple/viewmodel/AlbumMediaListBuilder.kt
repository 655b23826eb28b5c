package com.fenvaro.photos.gallery.simple.viewmodel

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.loadAlbumMediaList
import com.fenvaro.photos.gallery.common.lib.viewmodel.stepItemList
import app.data.BaseMediaItem
import media.MediaData
import app.data.EmptyTimeItem
import app.data.MediaItemAlias
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用于构建相册中的媒体数据列表。
 *
 * 这个方法首先从相册中获取所有媒体数据，然后对数据进行筛选（排除时长不超过 1000 的视频，可选地排除 GIF 图片），
 * 并将其与样本项目列表、相机按钮和附加项目合并。
 *
 * ## 工作流程
 *
 * 1. 获取 [SimpleMediaRepository] 实例；
 * 2. 检查是否需要预加载数据，需要则直接返回；
 * 3. 加载并获取当前相册的数据；
 * 4. 排除时长不超过 1000 的视频；
 * 5. 按需排除 GIF 数据；
 * 6. 把样本数据放到列表开头；
 * 7. 按需放入相机按钮；
 * 8. 按需放入附加项目；
 * 9. 列表不为空时按网格参数重新整理；
 * 10. 更新 [SampleViewModel.loadingLive]。
 *
 * @param albumItem 要获取媒体数据的相册。
 * @param mediaType 请求的媒体类型。
 * @param sampleItems 要合并到最终媒体列表中的样本项目列表。
 * @param containCameraBtn 一个布尔值，表示是否在列表中包含相机按钮。
 * @param isAddMoreItem 一个布尔值，表示是否在列表中包含附加项目。
 * @param stepLength 用于网格布局中的步长。
 * @param spanCount 用于网格布局的列数。
 * @param filterOutGif 是否过滤掉 GIF 图片。
 */
suspend fun SampleViewModel.albumMediaListBuilder(
    albumItem: AlbumItem?,
    mediaType: Int,
    sampleItems: List<Any>,
    containCameraBtn: Boolean,
    isAddMoreItem: Boolean,
    stepLength: Int,
    spanCount: Int,
    filterOutGif: Boolean
) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    if (repository.shouldPreloadData()) return
    val list = withContext(Dispatchers.IO) {
        repository.loadAlbumMediaList(albumItem, mediaType)
    }
    val filteredList = list.filter { mediaItem ->
        when (mediaItem) {
            is VideoItem -> {
                // A video whose duration is exactly 1000 is removed, since only values above 1000
                // pass.
                mediaItem.duration > 1000L
            }
            else -> {
                // Non-video items are always kept when filterOutGif is false; otherwise only the
                // exact mime type "image/gif" is removed.
                !filterOutGif || !TextUtils.equals(mediaItem.relativePath, "image/gif")
            }
        }
    }
    val itemList = filteredList.toMutableList<Any>()
    if (sampleItems.isNotEmpty()) {
        // Samples are inserted before the camera button, so the final order is camera button,
        // samples, media, then the extra item; for example, 2 samples and 5 media with both flags
        // set give 9 entries.
        itemList.addAll(0, sampleItems)
    }
    if (containCameraBtn) {
        itemList.add(0, EmptyTimeItem())
    }
    if (isAddMoreItem) {
        itemList.add(MediaItemAlias())
    }
    // filteredList never contains samples, the camera button or the extra item; only the displayed
    // list is regrouped below.
    var mediaData = MediaData(itemList, filteredList, 3)
    if (itemList.isNotEmpty()) {
        val gridItems = stepItemList(stepLength, spanCount, itemList as List<BaseMediaItem>)
        mediaData = MediaData(gridItems, filteredList, 3)
    }
    loadingLive.postValue(mediaData)
}

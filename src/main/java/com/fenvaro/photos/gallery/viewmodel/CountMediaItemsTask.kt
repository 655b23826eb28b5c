/*
 * Counts the images and videos in one album bucket and posts the list together with both totals as
 * the view model's load state. Nothing is posted while the repository still reports that it should
 * preload.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import app.data.BaseMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData

suspend fun CountMediaItemsTask(viewModel: GalleryViewModel, cleanItemID: Int, timeLineType: Int) {
    
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repo.shouldPreloadData()) {
        return
    }
    val mutableMediaList: MutableList<BaseMediaItem> = ArrayList()
    // The clean bucket is read on Default; the counting below runs back on the caller's dispatcher.
    val cleanList = withContext(Dispatchers.Default) { repo.mediaRepository.albumQuery.bucketItems.get(cleanItemID) }
    mutableMediaList.addAll(cleanList)
    // The counts are set only after the loop; items that are neither ImageItem nor VideoItem add
    // to neither, e.g. 3 images, 2 videos and 1 other item give 3 and 2.
    val mediaData: MediaData = MediaData(mutableMediaList, null, 11)
    var imageCount: Int = 0
    var videoCount: Int = 0
    
    for (item in mutableMediaList) {
        when (item) {
            is ImageItem -> imageCount++
            is VideoItem -> videoCount++
        }
    }
    mediaData.imageCount = imageCount
    mediaData.videoCount = videoCount
    // postValue works from any thread; if several values are posted quickly, observers may see
    // only the latest.
    viewModel.loadState.postValue(mediaData)
}

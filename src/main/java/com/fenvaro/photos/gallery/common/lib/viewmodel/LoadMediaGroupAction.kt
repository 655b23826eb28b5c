/*
 * Loads private media of one type, publishes it once as loaded, then, when containAd is set and
 * the list is non-empty, publishes a second MediaData built from stepItemList. Each MediaData is
 * passed through countMediaTypes before setValue, so observers see up to two emissions in that
 * order. The work stops early when shouldPreloadData returns true.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.loadPrivateMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData

class LoadMediaGroupAction(
    private val viewModel: GalleryViewModel,
    private val mediaType: Int,
    private val containAd: Boolean,
    private val stepLength: Int,
    private val spanCount: Int
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        val allMediaItems = withContext(Dispatchers.IO) {
            repository.loadPrivateMedia(mediaType)
        }
        // A separate mutable copy of the loaded items; allMediaItems itself is passed as the
        // second MediaData argument in both emissions.
        val listWithoutAds = mutableListOf<MediaItem>()
        listWithoutAds.addAll(allMediaItems)
        val mediaDataList = MediaData(listWithoutAds, allMediaItems, 0)
        viewModel.countMediaTypes(listWithoutAds, mediaDataList)
        viewModel.mediaLiveData.setValue(mediaDataList)
        if (containAd && listWithoutAds.size > 0) {
            val listWithAds =
                stepItemList(stepLength = stepLength, spanCount, listWithoutAds)
            val mediaDataListWithAds = MediaData(listWithAds, allMediaItems, 0)
            viewModel.countMediaTypes(listWithAds, mediaDataListWithAds)
            viewModel.mediaLiveData.setValue(mediaDataListWithAds)
        }
    }
}

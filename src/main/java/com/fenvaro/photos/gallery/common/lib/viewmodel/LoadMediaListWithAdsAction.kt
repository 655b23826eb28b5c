/*
 * Loads albums for a media type through a fresh album processor on the IO dispatcher and publishes
 * them to mediaLiveData. The plain list goes out first; when containAd is true and there is at
 * least one item, stepItemList builds a second list from stepLength and spanCount, which is
 * published after it. countMediaTypes is applied to each MediaData before it is published.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData

class LoadMediaListWithAdsAction(
    private val viewModel: GalleryViewModel,
    private val mediaType: Int,
    private val containAd: Boolean,
    private val stepLength: Int,
    private val spanCount: Int
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        val allMediaItems =
            withContext(Dispatchers.IO) { repository.mediaRepository.createAlbumProcessor().loadAlbumsFromDao(mediaType) }

        val listWithoutAds = mutableListOf<MediaItem>()
        listWithoutAds.addAll(allMediaItems)
        val mediaDataListWithoutAds = MediaData(listWithoutAds, allMediaItems, 0)

        viewModel.countMediaTypes(listWithoutAds, mediaDataListWithoutAds)
        viewModel.mediaLiveData.setValue(mediaDataListWithoutAds)
        // With zero items the second emission is skipped, so an empty list is published just once.
        if (containAd && listWithoutAds.size > 0) {
            val listWithAds = stepItemList(
                stepLength = stepLength,
                spanCount,
                listWithoutAds
            )
            val mediaDataListWithAds = MediaData(listWithAds, allMediaItems, 0)
            viewModel.countMediaTypes(listWithAds, mediaDataListWithAds)
            viewModel.mediaLiveData.setValue(mediaDataListWithAds)
        }
    }
}

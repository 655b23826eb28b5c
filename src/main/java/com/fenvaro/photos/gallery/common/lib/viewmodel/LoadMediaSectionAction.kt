/*
 * Loads media items of one type on the IO dispatcher and publishes them to mediaLiveData at most
 * twice: first the plain list, then, if containAd is set and the list is non-empty, a list rebuilt
 * by stepItemList. countMediaTypes runs on each MediaData before setValue.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData

class LoadMediaSectionAction(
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
            repository.mediaRepository.createAlbumProcessor().loadMediaItems(mediaType)
        }
        val listWithoutAds = mutableListOf<MediaItem>()
        listWithoutAds.addAll(allMediaItems)
        val mediaDataList = MediaData(listWithoutAds, allMediaItems, 0)
        viewModel.countMediaTypes(listWithoutAds, mediaDataList)
        // setValue runs after withContext has returned to the caller's dispatcher;
        // LiveData.setValue must be called on the main thread.
        viewModel.mediaLiveData.setValue(mediaDataList)
        if (containAd && listWithoutAds.size > 0) {
            val listWithAds = stepItemList(
                stepLength = stepLength,
                spanCount,
                listWithoutAds
            )
            // Both emissions carry the unmodified allMediaItems as the second argument.
            val mediaDataListWithAds = MediaData(listWithAds, allMediaItems, 0)
            viewModel.countMediaTypes(listWithAds, mediaDataListWithAds)
            viewModel.mediaLiveData.setValue(mediaDataListWithAds)
        }
    }
}

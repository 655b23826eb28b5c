package com.fenvaro.photos.gallery.data

import kotlin.jvm.internal.Ref

class InsertVideoItemsCoroutine(
    private val insertVideoItems: Ref.ObjectRef<List<MediaItem>>,
    private val repo: MediaRepositoryImpl
) {
    /**
     * Replaces the holder's element with the loader's result for sorted videos; callers read it
     * afterwards.
     */
    suspend fun invoke() {
        insertVideoItems.element = repo.dateLoader.onImagesLoaded(repo.sortedVideos)
    }


}

package com.fenvaro.photos.gallery.data

import kotlin.jvm.internal.Ref

class InsertImageItemsCoroutine(
    private val insertImageItems: Ref.ObjectRef<List<MediaItem>>,
    private val repo: MediaRepositoryImpl
) {
     /**
      * The result goes out through the shared holder, so read element only after this returns.
      */
     suspend fun invoke() {
        insertImageItems.element = repo.videoLoader.onImagesLoaded(repo.sortedImages)
    }

}

package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlin.jvm.internal.Ref

class InsertImageItemsCoroutine(
    private val insertImageItems: Ref.ObjectRef<List<MediaItem>>,
    private val repo: MediaRepositoryImpl
) {
     /**
      * The result goes out through the shared holder, so read element only after this returns.
      */
     suspend fun invoke() {
        // Rescans MediaStore into sortedImages, then imageLoader syncs the table with it and
        // returns the rows it inserted.
        queryImageItems(repo)
        insertImageItems.element = repo.imageLoader.process(repo.sortedImages) as List<MediaItem>
    }

}

/**
 * Runs InsertImageItemsCoroutine and returns what it put in the holder: the images new to the
 * table.
 */
suspend fun insertImageItemsFuture(repo: MediaRepositoryImpl): List<ImageItem> {
    val holder = Ref.ObjectRef<List<MediaItem>>()
    holder.element = ArrayList()
    InsertImageItemsCoroutine(holder, repo).invoke()
    return holder.element.filterIsInstance<ImageItem>()
}

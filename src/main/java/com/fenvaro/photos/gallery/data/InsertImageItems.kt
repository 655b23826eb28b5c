/*
 * Hands the image list to the repository's video loader for processing, then returns the same list
 * object it was given.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem

fun insertImageItems(repo: MediaRepositoryImpl, items: List<ImageItem>): List<ImageItem> {
    val sizeLoader = repo.videoLoader
    sizeLoader.process(items)
    return items
}

/*
 * Applies each non-null media result to the fragment: it sets the empty-state view, stores the
 * item list, and submits the result to the adapter.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.fenvaro.photos.gallery.data.bean.MediaItem
import media.MediaData

internal class AlbumDataObserver(private val fragmentRef: SelectListFragment) : (MediaData?) -> Unit {
    override fun invoke(mediaData: MediaData?) {
        mediaData?.let {
            fragmentRef.setNoPhotosVisible(it.result.isEmpty())
            fragmentRef.mediaItems = it.mediaList as List<MediaItem>
            // If the media type or album type has changed since the last load, the list is emptied
            // and the previous values are updated before the new list goes in.
            if (fragmentRef.previousMediaType != fragmentRef.mediaType || fragmentRef.albumItem?.type != fragmentRef.previousAlbumItem?.type) {
                // 清除缓存
                fragmentRef.adapter.submitList(null)
                fragmentRef.previousMediaType = fragmentRef.mediaType
                fragmentRef.previousAlbumItem = fragmentRef.albumItem
            }
            fragmentRef.adapter.submitList(it.result)
        }
    }
}

/*
 * Applies a MediaData result to the fragment: an empty result shows the no-photos view and toolbar
 * and hides the select bar and delete text, a non-empty one the reverse; then the counts are
 * stored and the list is submitted to the adapter.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import androidx.core.view.isGone
import androidx.core.view.isVisible
import media.MediaData

class CleanStateObserver(
    private val fragment: CleanMediaFragment
) : Function1<MediaData, Unit> {
    override fun invoke(mediaData: MediaData) {
        val isEmpty = mediaData.result.isEmpty()
        fragment.setNoPhotosVisible(isEmpty)
        fragment.mSelectTopView.isGone = isEmpty
        fragment.mDeleteTxt.isGone = isEmpty
        fragment.mToolbar.isVisible = isEmpty
        fragment.imageCount = mediaData.imageCount
        fragment.videoCount = mediaData.videoCount
        fragment.adapter.submitList(mediaData.result)
    }
}

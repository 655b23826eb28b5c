/*
 * Replaces the adapter's nativeAds with the given jobs and refreshes the whole adapter. An empty
 * list simply clears them.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import app.task.Job

class MediaListUpdateLambda(private val fragment: BaseMediaFragment) :
    (List<Job>) -> Unit {
    override fun invoke(nativeAds: List<Job>) {
        fragment.adapter.run {
            val ads = this.nativeAds
            ads.clear()
            ads.addAll(nativeAds)
            refreshAll()
        }
    }
}

package com.fenvaro.photos.gallery.simple.ui.children

import com.fenvaro.photos.gallery.data.LoadListener

/**
 * Hears the update of the selected cutout results: once it is done the grid leaves select mode
 * and loads the album again.
 */
class FragmentCompletionListener(private val fragment: CutoutChildrenFragment) : LoadListener {
    override fun onStart(total: Int) {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onComplete() {
        fragment.postLayoutUpdate()
        fragment.reloadData()
    }
}

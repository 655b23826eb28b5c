/*
 * Shows the media of one selected time or location group in the shared album grid. It listens to
 * the view model's deletedLiveData with observeForever from initViews until onStopCleanup, and
 * reloadData asks the view model to load media for selectedLocation. Selection and scroll position
 * go to MediaLiveDataHolder in the same way as in the search grid, chosen by select mode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.lifecycle.Observer
import app.dismiss.ScaleListener
import app.theme.ThemeHelper
import com.fenvaro.lib.photos.editor.view.LiveDataObserver
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener

class TimeDetailFragment : AlbumChildFragment() {

    private val locationObserver = Observer<TimeLocationItem> {
        selectedLocation?.let {
            getViewModel().loadTimeLocationMedia(it)
        }
    }
    @JvmField
    var selectedLocation: TimeLocationItem? = null

    /** Shows the group posted to deletedLiveData: header, title, counts and its media. */
    private val dataObserver = LiveDataObserver(7, this)

    override fun saveSelection(item: MediaItem?) {
        val items = adapter.currentList as List<MediaItem>
        if (isSelectMode()) {
            MediaLiveDataHolder.statusLiveData.value = items
        } else {
            MediaLiveDataHolder.selectedLiveData.value = items
        }
        // Set after the list is handed off, marking that a detail view was opened.
        inDetail = true
    }

    override fun saveScrollPosition(index: Int) {
        if (isSelectMode()) {
            MediaLiveDataHolder.errorLiveData.value = index
        } else {
            MediaLiveDataHolder.itemsLiveData.value = index
        }
    }

    override fun onStopCleanup() {
        getViewModel().deletedLiveData.removeObserver(dataObserver)
    }

    override fun initViews() {
        getViewModel().deletedLiveData.observeForever(dataObserver)
    }

    override fun reloadData() {
        selectedLocation?.let {
            getViewModel().loadTimeLocationMedia(it)
        }
    }

    override fun getFragmentType(): Int {
        return 0
    }

    /**
     * Tablets get no scale listener here; phones get a MediaScaleListener bound to this fragment.
     */
    override fun createScaleListener(): ScaleListener? {
        return if (ThemeHelper.isTablet()) null
        else MediaScaleListener(this)
    }

    /**
     * Tablets use 5 columns; phones keep the base class default.
     */
    override fun getDefaultColumnCount(): Int {
        return if (ThemeHelper.isTablet()) 5 else super.getDefaultColumnCount()
    }

    companion object {
        const val INITIAL_ZERO = 0
    }
}

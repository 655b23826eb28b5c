/*
 * Shows the media of the current search in a grid inside the search results screen, fed by
 * SearchStore.store. The observer is attached in initViews with observeForever and detached in
 * onStopCleanup, so those two calls must stay paired or the fragment keeps getting lists after it
 * stops. Selection and scroll position go to MediaLiveDataHolder, which picks one of two LiveData
 * pairs by select mode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View
import androidx.lifecycle.Observer
import app.dismiss.ScaleListener
import app.theme.ThemeHelper
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder

class SearchMediaFragment2 : AlbumChildFragment() {

    private val mediaListener = Observer<List<MediaItem>> {
        // A null or empty list is ignored, so the grid keeps what it already shows.
        it?.takeIf { it.isNotEmpty() }?.let {
            val adapter = adapter
            // Each emission is one query's whole preview (CountUpdateLambda), so it takes the
            // place of the shown list, sorted newest dateToken first.
            val oldList = ArrayList<MediaItem>()
            oldList += it.toList()
            oldList.sortByDescending { item -> item.dateAdded }
            adapter.submitList(oldList.toList())
            // The scroll to lastPosition is only tried when the adapter already holds items.
            if (adapter.currentList.isNotEmpty()) {
                recyclerView?.scrollToPosition(lastPosition)
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        toolbar.visibility = View.GONE
    }

    /**
     * Publishes the whole shown list, not only the tapped item, and then marks the fragment as
     * having gone into detail.
     */
    override fun saveSelection(item: MediaItem?) {
        val items = adapter.currentList as List<MediaItem>
        if (isSelectMode()) {
            MediaLiveDataHolder.statusLiveData.value = items
        } else {
            MediaLiveDataHolder.selectedLiveData.value = items
        }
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
        SearchStore.store.removeObserver(mediaListener)
    }

    override fun initViews() {
        SearchStore.store.observeForever(mediaListener)
    }

    override fun getFragmentType(): Int {
        return -1
    }

    override fun createScaleListener(): ScaleListener? {
        return null
    }

    override fun getDefaultColumnCount(): Int {
        return if (ThemeHelper.isTablet()) 5 else 4
    }

    companion object {
        const val INITIAL_ZERO = 0
    }
}

/*
 * Grid of one search result's media built on AlbumChildFragment. reloadData loads searchItem's
 * contents through ItemLiveDataCoroutine in the view model's scope, while initViews attaches
 * dataObserver2 to countsLiveData with observeForever until onStopCleanup removes it. Selection
 * and scroll position go to different MediaLiveDataHolder streams, depending on select mode. On
 * tablets the grid has five columns and no pinch-scale listener.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import com.fenvaro.lib.photos.editor.view.LiveDataObserver
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.ItemLiveDataCoroutine
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener
import app.data.SearchResultItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.dismiss.ScaleListener
import app.theme.ThemeHelper

class SearchMediaFragment : AlbumChildFragment() {

    companion object {

        const val DEFAULT_STATE = 0
    }

    @JvmField
    var searchItem: SearchResultItem? = null

    val dataObserver2 = LiveDataObserver(5, this)

    override fun saveSelection(item: MediaItem?) {
        // The whole current adapter list is saved, not only the given item; inDetail is set after
        // the list has been published.
        val selectedItems: List<MediaItem> = adapter.currentList as List<MediaItem>

        if (isSelectMode()) {
            MediaLiveDataHolder.statusLiveData.setValue(selectedItems)
        } else {
            MediaLiveDataHolder.selectedLiveData.setValue(selectedItems)
        }
        inDetail = true
    }

    override fun saveScrollPosition(position: Int) {
        if (isSelectMode()) {
            MediaLiveDataHolder.errorLiveData.setValue(position)
        } else {
            MediaLiveDataHolder.itemsLiveData.setValue(position)
        }
    }

    override fun onStopCleanup() {
        // observeForever has no lifecycle owner, so this removal is the only place where
        // dataObserver2 is detached.
        getViewModel().countsLiveData.removeObserver(dataObserver2)
    }

    override fun reloadData() {
        // Nothing is loaded while searchItem is null; the launched work belongs to the view
        // model's scope, not to this fragment's view.
        searchItem?.let {
            val viewModel = getViewModel()
            // запускаем загрузку в области корутин модели
            viewModel.viewModelScope.launch { ItemLiveDataCoroutine(viewModel, it)() }
        }
    }

    override fun initViews() {
        val viewModel = getViewModel()
        viewModel.countsLiveData.observeForever(dataObserver2)
    }

    override fun getFragmentType(): Int {
        return 0
    }


    override fun createScaleListener(): ScaleListener? {
        return if (ThemeHelper.isTablet()) {
            null
        } else {
            MediaScaleListener(this)
        }
    }

    override fun getDefaultColumnCount(): Int {
        return if (ThemeHelper.isTablet()) {
            5
        } else {
            super.getDefaultColumnCount()
        }
    }


}

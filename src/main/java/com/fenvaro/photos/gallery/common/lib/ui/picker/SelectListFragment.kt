/*
 * Shows one album's media as a selectable grid on top of BaseMediaFragment and shares the
 * activity-scoped SampleViewModel with PickerFragment. reloadData asks that view model to load
 * albumItem's media. SelectListObserver, registered in initViews on loadingLive, copies each
 * result into mediaItems and the adapter. The base class enforces the selection limit through
 * getSelectLimit, which returns maxSelectCount; maxSelectCount and albumItem survive recreation
 * through onSaveInstanceState and restoreState.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.os.Bundle

import app.dismiss.ScaleListener
import app.gallery.adapter2.MediaAdapter
import app.theme.ThemeHelper

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import androidx.fragment.app.createViewModelLazy

import java.util.Collections

import media.MediaData

import photo.gallery.editor.R

import gallery.select.adapter.SelectMediaAdapter

/**
 * 二步流程 选择相片部分Fragment
 */
class SelectListFragment : BaseMediaFragment() {
    override fun getFragmentType(): Int {
        return 1
    }

    /**
     * Built with the same getters as PickerFragment, so both fragments use one activity-scoped
     * instance.
     */
    private val pickerViewModel: SampleViewModel by createViewModelLazy(
        SampleViewModel::class,
        ActivityViewModelStoreGetter(this),
        CreationExtrasGetter(null, this),
        DefaultViewModelFactoryGetter(this)
    )
    /**
     * Set by SelectListObserver. saveScrollPosition binary-searches it, so it must be sorted by
     * MediaItem.DEFAULT_ORDER.
     */
    var mediaItems = listOf<MediaItem>()
    /**
     * Returned as the selection limit and kept across recreation.
     */
    var maxSelectCount = 9
    var mediaType = 1
    var albumItem: AlbumItem? = null

    /**
     * Passed to SelectMediaAdapter in createAdapter.
     */
    private val adapter2 = PhotoSelectionCallbacks(this, 0)

    override fun onDetach() {
        super.onDetach()
        // Leaves a MediaData with null lists as the latest value of the shared loadingLive.
        pickerViewModel.loadingLive.setValue(MediaData(null, null, 12))
    }

    override fun createAdapter(): MediaAdapter {
        return SelectMediaAdapter(layoutInflater, diffListener, adapter2, null, null)
    }

    /**
     * Tablets get no scale listener; other devices use MediaScaleListener.
     */
    override fun createScaleListener(): ScaleListener? =
        if (ThemeHelper.isTablet()) null else {
            MediaScaleListener(this)
        }

    override fun getLayoutId(): Int = R.layout.fragment_select_list

    override fun onStopCleanup() {
    }

    override fun getDefaultColumnCount(): Int {
        // Tablets use 5 columns; other devices keep the base class count.
        return if (ThemeHelper.isTablet()) 5 else super.getDefaultColumnCount()
    }

    override fun getSelectLimit(): Int = maxSelectCount

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = SelectListFragment::class.java.simpleName
        outState.putInt("${tag}key-max-select-count", maxSelectCount)
        outState.putParcelable("${tag}key-album-item", albumItem)
    }

    /**
     * Reverses onSaveInstanceState. A missing count reads as 0 and a missing album as null.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        val tag = SelectListFragment::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("${tag}key-max-select-count")
        albumItem = savedInstanceState.getParcelable("${tag}key-album-item")
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Without a layout manager, start is 0 and end is -1, so the refresh covers no items.
        val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val end = layoutManager?.findLastVisibleItemPosition() ?: -1
        // Only the visible range is refreshed, e.g. first 4 and last 19 refresh 16 items from
        // position 4.
        adapter.notifyItemRangeChanged(start, end - start + 1)
    }

    /**
     * Loads albumItem's media for mediaType at the current column count; the remaining arguments
     * are fixed.
     */
    override fun reloadData() {
        pickerViewModel.loadSampleItems(
            albumItem,
            mediaType,
            1,
            columnCount, false, emptyList<Any>(), false, false)
    }

    override fun initViews() {
        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        pickerViewModel.loadingLive.observe(viewLifecycleOwner, SelectListObserver(this))
    }

    override fun saveSelection(item: MediaItem?) {
        // The item argument is not used; the whole current list is published.
        MediaLiveDataHolder.statusLiveData.setValue(mediaItems)
    }

    // Maps the adapter position to the item's index in the sorted media list
    override fun saveScrollPosition(position: Int) {
        var index = position
        val item = adapter.currentList.getOrNull(position)
        if (item is MediaItem) {
            // A negative result means the item is not in mediaItems. For example, a return of -3
            // is posted as 0 below, while a hit at 5 is posted as 5.
            index = Collections.binarySearch(mediaItems, item, MediaItem.DEFAULT_ORDER)
        }
        // Indexes outside mediaItems fall back to 0, so the posted position is always a valid
        // index or 0.
        MediaLiveDataHolder.errorLiveData.setValue(if (index < 0 || index >= mediaItems.size) 0 else index)
    }
}

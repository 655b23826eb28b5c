package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.os.Bundle

import adapters.MediaListAdapter

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaPreviewData
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener
import com.fenvaro.photos.gallery.simple.viewmodel.GalleryViewModel
import androidx.fragment.app.createViewModelLazy

import display.DisplayUtils

import gesture.ScaleListener

import java.util.Collections

import model.MediaListData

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
     * This is the same activity-scoped instance PickerFragment uses.
     */
    private val viewModel: GalleryViewModel by createViewModelLazy(
        GalleryViewModel::class,
        ActivityViewModelStoreGetter(this),
        CreationExtrasGetter(null, this),
        DefaultViewModelFactoryGetter(this)
    )
    var mediaItems = listOf<MediaItem>()
    var maxSelectCount = 9
    var mediaType = 1
    var albumItem: AlbumItem? = null

    private val adapter2 = PhotoCallback(this, 0)

    override fun onDetach() {
        super.onDetach()
        // Clearing the shared media list on detach stops an old album's items from showing on the
        // next attach.
        viewModel.mediaListData.k(MediaListData())
    }

    override fun createAdapter(): MediaListAdapter {
        return SelectMediaAdapter(layoutInflater, itemCallback, photoCallback, adapter2, null)
    }

    /**
     * Pinch scaling is turned off on large screens.
     */
    override fun createScaleListener(): ScaleListener? =
        if (DisplayUtils.isLargeScreen()) null else {
            MediaScaleListener(this)
        }

    override fun getLayoutId(): Int = R.layout.fragment_select_list

    override fun onStopCleanup() {
    }

    override fun getDefaultColumnCount(): Int {
        // Large screens use a fixed 5 columns.
        return if (DisplayUtils.isLargeScreen()) 5 else super.getDefaultColumnCount()
    }

    override fun getSelectLimit(): Int = maxSelectCount

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = SelectListFragment::class.java.simpleName
        outState.putInt("${tag}key-max-select-count", maxSelectCount)
        outState.putParcelable("${tag}key-album-item", albumItem)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        val tag = SelectListFragment::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("${tag}key-max-select-count")
        albumItem = savedInstanceState.getParcelable("${tag}key-album-item")
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Without a layout manager, start and end are both 0, so the refresh covers no items.
        val start = layoutManager?.Q0() ?: 0
        val end = layoutManager?.S0() ?: 0
        // Only the visible range is refreshed, e.g. first 4 and last 19 refresh 15 items from
        // position 4.
        getMediaAdapter().m(start, end - start)
    }

    override fun reloadData() {
        viewModel.loadMediaList(
            albumItem,
            mediaType,
            sortConfig,
            filterConfig, false, emptyList(), false, false)
    }

    override fun initViews() {
        viewModel.mediaListData.observe(viewLifecycleOwner, SelectListObserver(this))
    }

    override fun saveSelection(item: MediaItem) {
        // The preview gets the whole sorted list, not just the tapped item.
        MediaPreviewData.previewItems.k(mediaItems)
    }

    // Maps the adapter position to the item's index in the sorted media list
    override fun savePreviewPosition(position: Int) {
        var index = position
        val item = getMediaAdapter().getItem(position)
        if (item is MediaItem) {
            // Needs mediaItems sorted by this same comparator; a miss gives a negative result.
            index = Collections.binarySearch(mediaItems, item, MediaItem.sortHelper.getComparator())
        }
        // Out-of-range indexes, such as a missed search, fall back to position 0.
        MediaPreviewData.previewPosition.k(if (index < 0 || index >= mediaItems.size) 0 else index)
    }
}

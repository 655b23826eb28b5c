package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.Manifest
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import gallery.select.adapter.SelectMediaAdapter
import photo.gallery.editor.R

/**
 * The grid of the picker: one album (or all media) of one type, in select mode from the start,
 * capped at maxSelectCount. SelectFragment and SelectWithTimeFragment set the fields before it is
 * added and again before each reloadData.
 */
open class SelectListFragment : BaseMediaFragment() {

    var maxSelectCount = 9

    override fun getSelectLimit(): Int = maxSelectCount

    // 1 all, 2 images, 4 videos.
    var mediaType = 1
    var albumItem: AlbumItem? = null

    // What the grid showed before the last change; a change of either clears the list first.
    var previousMediaType = 1
    var previousAlbumItem: AlbumItem? = null

    var containVideo4K = true
    var containCameraButton = false
    var filterOutGif = false
    var minVideoDuration = 0L

    var mediaItems: List<MediaItem> = emptyList()

    // Where the camera button's capture is written, kept across the camera round trip.
    var cameraImagePath: String? = null
    var cameraImageUri: Uri? = null

    val viewModelDelegate: Lazy<BaseViewModel> = activityViewModels<BaseViewModel>()

    // The picker's shared model: albums, slots and the selection.
    val selectViewModel: SampleViewModel by activityViewModels()

    override val adapter: SelectMediaAdapter
        get() = mAdapter as SelectMediaAdapter

    open fun shouldShowSampleItems(): Boolean = false

    open fun isSingleSelectMode(): Boolean = maxSelectCount == 1

    override fun isSelectMode(): Boolean = true

    override fun isPickerMode(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_select_list

    override fun initViews() {
        viewModel.loadingLive.observe(viewLifecycleOwner, AlbumDataObserver(this))
    }

    override fun onStopCleanup() {
    }

    override fun reloadData() {
        viewModel.loadSampleItems(
            albumItem, mediaType, 1, columnCount,
            containCameraButton, emptyList<Any>(), filterOutGif, false
        )
    }

    override fun createAdapter(): SelectMediaAdapter {
        return SelectMediaAdapter(layoutInflater, diffListener, selectionCallbacks, null, SelectLoadingOffAction(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = SelectListFragment::class.java.simpleName
        outState.putInt("${tag}key-max-select-count", maxSelectCount)
        outState.putParcelable("${tag}key-album-item", albumItem)
        outState.putInt("${tag}args-media-type", mediaType)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        val tag = SelectListFragment::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("${tag}key-max-select-count", maxSelectCount)
        albumItem = savedInstanceState.getParcelable("${tag}key-album-item")
        mediaType = savedInstanceState.getInt("${tag}args-media-type", mediaType)
    }

    companion object {
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}

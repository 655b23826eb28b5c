package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import app.gallery.adapter2.MediaAdapter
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
    @JvmField
    var minVideoDuration = 0L

    var mediaItems: List<MediaItem> = emptyList()

    // Where the camera button's capture is written, kept across the camera round trip.
    var cameraImagePath: String? = null
    var cameraImageUri: Uri? = null

    val viewModelDelegate: Lazy<BaseViewModel> = activityViewModels<BaseViewModel>()

    // The picker's shared model: albums, slots and the selection.
    val selectViewModel: SampleViewModel by activityViewModels()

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

    override fun createAdapter(): MediaAdapter {
        return SelectMediaAdapter(layoutInflater, diffListener, selectionCallbacks, null, MediaLoadingOffAction(this))
    }

    /**
     * The picker screen around the grid (SelectFragment) follows the selection through the
     * activity's model; the base keeps this fragment's own model current.
     */
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        selectViewModel.selectedLiveData.value = ArrayList(selectedItems)
    }

    /**
     * The preview (SelectDetailFragment) pages through the media alone, the list saveSelection
     * hands it, so the tapped cell's adapter position becomes its index there: the grid's date
     * header rows are not counted.
     */
    override fun saveScrollPosition(position: Int) {
        super.saveScrollPosition(adapter.currentList.take(position).count { it is MediaItem })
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

    /** Asks for the camera; a grant opens it (onRequestPermissionsResult). */
    fun requestRuntimePermissions(permissions: Array<String>) {
        requestPermissions(permissions, REQUEST_CAMERA)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA) return
        val activity = activity ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            PendingUriRestorer(this).invoke()
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // Denied for good: only the app's settings page can grant it now.
            OpenAppSettingsAction(this, activity).invoke()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAMERA) return
        val context = context ?: return
        val uri = cameraImageUri ?: return
        if (resultCode == Activity.RESULT_OK) {
            // The new picture is scanned in, then the picker's media are reloaded.
            MediaScannerConnection.scanFile(context, arrayOf(cameraImagePath), arrayOf("image/jpeg"), ScanCompletedHandler(0, this))
        } else {
            context.contentResolver.delete(uri, null, null)
        }
        cameraImagePath = null
        cameraImageUri = null
    }

    companion object {
        // The code y_2.E opens the camera with.
        const val REQUEST_CAMERA = 100
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}

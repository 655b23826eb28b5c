/*
 * Gathers the media items of several albums, one album at a time on Dispatchers.IO, and hands the
 * combined list to the fragment held by the AlbumSelectListener. The mode value and the Android
 * version decide what happens next. Mode 0 either calls y_2 helpers or shows the fragment's
 * progress dialog and updates items through its view model. Mode 1 replaces the fragment's
 * mediaItems, and any other mode does nothing.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.util.Log
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumSelectListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import app.util.StorageUtil
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.gms.internal.consent_sdk.y_2
import com.fenvaro.photos.gallery.simple.data.AlbumItemUpdater
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.gallery.editor.R

class LoadAlbumDetailCoroutine(
    private val viewModel: GalleryViewModel,
    private val albums: List<AlbumItem>,
    private val albumDetailCallback: AlbumSelectListener,
    private val mode: Int
) {

    companion object {
        /**
         * Log tag for failures while collecting album contents.
         */
        const val TAG = "GalleryViewModel"
    }

    suspend operator fun invoke() {
        val application = viewModel.getApplication<Application>()
        val repository = SimpleMediaRepository.getInstance(application)
        repository.run {
            // Stops before any album is read when the repository reports shouldPreloadData.
            if (shouldPreloadData()) {
                return
            }
            val albumDetails = mutableListOf<MediaItem>()
            // A failure in any album ends the loop, but items already added from earlier albums
            // are kept and still delivered.
            try {
                for (album in albums) {
                    val details = withContext(Dispatchers.IO) {
                        AlbumItemUpdater(this@run, album)()
                    }
                    albumDetails.addAll(details)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still cancels instead of treating it
                // as an ordinary failure.
                if (e is CancellationException) throw e
                Log.e(TAG, "getAlbumDetail: $e")
            }
            val listener = albumDetailCallback as AlbumSelectListener
            // With no items collected, whether from empty albums or an early failure, the
            // listener's fragment is left untouched.
            if (albumDetails.isNotEmpty()) {
                val resultList = albumDetails.toMutableList()
                val fragment = listener.fragment
                when (mode) {
                    0 -> {
                        if (StorageUtil.isAndroid11OrLater()) {
                            if (fragment.notifyOnChange) {
                                y_2.S(fragment, resultList)
                            } else {
                                y_2.j(fragment, resultList, 2)
                            }
                        } else {
                            // Before Android 11 the progress dialog is shown before the view model
                            // call. Which call runs depends on fragment.notifyOnChange.
                            fragment.progressDialog.setTitleText(R.string.fenvaro_waiting_deleting)
                            fragment.progressDialog.show()
                            if (fragment.notifyOnChange) {
                                fragment.viewModel.refreshMediaItems(resultList)
                            } else {
                                fragment.viewModel.updateMediaItems(resultList)
                            }
                        }
                    }
                    1 -> {
                        // Mode 1 acts only on Android 11 or later; on earlier versions it does
                        // nothing.
                        if (StorageUtil.isAndroid11OrLater()) {
                            with(fragment) {
                                mediaItems.clear()
                                mediaItems.addAll(resultList)
                                y_2.B(this, resultList, 6)
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Hosts the camera detail screen. It reads a media URI and album path from the launching intent
 * and loads that album through the view model. It adds the detail fragment when the first result
 * arrives, and every result republishes the album's items. A picker-finished event reloads the
 * album from the current item.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.uriAlbumLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.event.PickerFinishedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class CameraSimpleDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(bundle: Bundle?): DetailBaseFragment {
        return CameraDetailFragment()
    }

    override fun applyTheme(isNight: Boolean) {
        setTheme(if (isNight) R.style.CGallery_Camera_Simple_Detail_Dark else R.style.CGallery_Camera_Simple_Detail_Light)
    }

    private val viewModel3: MediaItemViewModel by viewModels()
    private var mediaUri: Uri? = null
    private var albumPath: String? = null
    /**
     * Set by the first loader result, so the fragment is added and the start position is published
     * only once; later reloads skip both.
     */
    private var dataLoaded = false

    /**
     * Does nothing while mediaUri is null; the load runs in viewModelScope, so it is cancelled
     * with the view model.
     */
    private fun loadMedia() {
        mediaUri?.let {
            viewModel3.viewModelScope.launch { viewModel3.uriAlbumLoader(it, albumPath.orEmpty()) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the detail fragment also sees every result delivered to this activity.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMemoryUpdated receives events only
        // during the activity's lifetime.
        EventBus.getDefault().register(this)
        mediaUri = intent.data
        // Loading starts only when the intent carries extras, even though the URI comes from the
        // intent data.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            loadMedia()
        }
        viewModel3.renameResult.observe(this) { value ->
            // The loader posts the position of the opened item and the album's items.
            val (position, items) = value as Pair<Int, List<MediaItem>>
            MediaLiveDataHolder.selectedLiveData.value = items
            if (!dataLoaded) {
                dataLoaded = true
                addDetailFragment()
                // A negative position is clamped, so for example -1 opens the first item at 0.
                MediaLiveDataHolder.itemsLiveData.value = if (position < 0) 0 else position
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: PickerFinishedEvent) {
        // Uses the shown item's URI, or keeps the previous URI when no item is current; the album
        // path is unchanged.
        detailFragment.currentItem?.let {
            mediaUri = it.queryUri
        }
        loadMedia()
    }
}

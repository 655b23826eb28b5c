/*
 * Opens a single media item from the launching intent's data URI and MIME type in a detail screen.
 * onCreate registers with EventBus, loads the URI through loadUriCoroutine on viewModel2, and
 * observes its liveData. Each emission is copied into MediaLiveDataHolder, and the first one adds
 * the detail fragment. On a PickerFinishedEvent the current item's queryUri and relativePath
 * replace the stored values and the load repeats. onDestroy unregisters and resets both holders.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.LiveDataViewModel
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadUriCoroutine
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import app.event.PickerFinishedEvent
import com.fenvaro.photos.gallery.data.bean.MediaItem
import config.DisplayConfig
import kotlin.math.max
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class ActionViewActivity : BaseDetailActivity() {
    val viewModel2: LiveDataViewModel by viewModels()
    /**
     * Makes sure addDetailFragment runs only once per activity instance, even though liveData may
     * emit many times.
     */
    var loaded = false

    /**
     * Taken from the intent in onCreate and replaced in onMemoryUpdated.
     */
    var dataUri: Uri? = null
    var mimeType: String? = null

    override fun createDetailFragment(savedInstanceState: Bundle?): DetailBaseFragment =
        ExemptDetailFragment()

    /**
     * DisplayConfig.mode values 2, 4 and 5 force the dark theme; any other value falls back to the
     * base class.
     */
    override fun isDarkTheme(): Boolean {
        val mode = DisplayConfig.mode
        return if (mode == 2 || mode == 4 || mode == 5) {
            true
        } else super.isDarkTheme()
    }

    override fun applyTheme(isDarkTheme: Boolean) {
        setTheme(
            if (isDarkTheme) {
                R.style.CGallery_Detail_Dark
            } else R.style.CGallery_Detail_Light
        )
    }

    /**
     * Does nothing when dataUri is null; otherwise the load runs in the view model's scope and
     * reports through liveData.
     */
    fun loadMediaUri() {
        dataUri?.let { uri ->
            viewModel2.viewModelScope.launch {
                viewModel2.loadUriCoroutine(uri, mimeType)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail fragment gets the result after the activity's own handling, so it must
        // already exist.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        dataUri = intent.data
        mimeType = intent.type

        loadMediaUri()

        // Each emission is a start position with its items; a negative position is clamped, so -1
        // becomes 0.
        viewModel2.liveData.observe(this) { value ->
            @Suppress("UNCHECKED_CAST")
            val it = value as Pair<Int, List<MediaItem>>
            val pos = max(it.first, 0)
            MediaLiveDataHolder.itemsLiveData

            // The list is set before the position, so anything watching the position already sees
            // the new list.
            MediaLiveDataHolder.selectedLiveData
                .value = it.second

            MediaLiveDataHolder.itemsLiveData
                .value = pos

            if (!loaded) {
                loaded = true
                addDetailFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // Clears the shared state so later screens do not see this item: an empty list at position
        // 0, and -1 as the position.
        viewModel2.liveData.value = Pair(0, emptyList<MediaItem>())
        MediaLiveDataHolder.itemsLiveData.value = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: PickerFinishedEvent) {
        // If there is no current item, the previous URI and type are reloaded unchanged.
        detailFragment.currentItem?.let {
            dataUri = it.queryUri
            mimeType = it.relativePath
        }
        loadMediaUri()
    }
}

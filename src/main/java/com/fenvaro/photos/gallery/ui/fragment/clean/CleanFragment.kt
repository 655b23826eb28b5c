package com.fenvaro.photos.gallery.ui.fragment.clean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.photos.gallery.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.widget.PhotosCleanView
import com.google.android.material.appbar.AppBarLayout
import com.fenvaro.photos.gallery.viewmodel.loadCleanItems
import kotlinx.coroutines.launch
import photo.gallery.editor.R

/**
 * The Clean overview that PhotosCleanActivity hosts. It scans the media into the clean buckets
 * (AlbumInfoHolder: screenshots, over-sized videos, recycle bin, downloaded videos), shows the
 * scan progress, then the totals and one PhotosCleanView per bucket. A bucket tap opens
 * CleanMediaActivity (ClickDispatcher ST_CLEAN_VIEW through CleanFragmentHolder); the back button
 * finishes the activity (ClickDispatcher ST_CLEAN).
 */
class CleanFragment : Fragment() {

    /**
     * Shared with CleanMediaFragment through the activity's store: messageLiveData carries the
     * scan progress, mediaList the buckets and loadState the media of one bucket.
     */
    val viewModel: GalleryViewModel by activityViewModels()

    lateinit var topBar: View
    lateinit var contentLayout: View
    lateinit var progressText: TextView
    lateinit var scanningLayout: View
    lateinit var totalLayout: View
    lateinit var imageSizeText: TextView
    lateinit var videoSizeText: TextView
    lateinit var totalSizeText: TextView
    lateinit var totalUnitText: TextView
    lateinit var screenShotView: PhotosCleanView
    lateinit var overSizeVideoView: PhotosCleanView
    lateinit var downloadVideoView: PhotosCleanView
    lateinit var recyclerView: PhotosCleanView

    fun cleanViewModel(): GalleryViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photos_clean, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBar = view.findViewById(R.id.clean_top_bar)
        contentLayout = view.findViewById(R.id.clean_content)
        progressText = view.findViewById(R.id.clean_progress_text)
        scanningLayout = view.findViewById(R.id.clean_scanning_layout)
        totalLayout = view.findViewById(R.id.clean_total_layout)
        imageSizeText = view.findViewById(R.id.clean_image_count)
        videoSizeText = view.findViewById(R.id.clean_video_count)
        totalSizeText = view.findViewById(R.id.clean_total_size)
        totalUnitText = view.findViewById(R.id.clean_total_unit)
        screenShotView = view.findViewById(R.id.clean_screenshot_view)
        overSizeVideoView = view.findViewById(R.id.clean_over_sized_view)
        downloadVideoView = view.findViewById(R.id.clean_download_view)
        recyclerView = view.findViewById(R.id.clean_recycler_view)

        view.findViewById<AppBarLayout>(R.id.clean_app_bar)
            .addOnOffsetChangedListener(AppBarOffsetListener(this))
        view.findViewById<View>(R.id.clean_back).setOnClickListener(ClickDispatcher(ClickDispatcher.ST_CLEAN, this))

        val holder = CleanFragmentHolder(this)
        screenShotView.listener = holder
        overSizeVideoView.listener = holder
        downloadVideoView.listener = holder
        recyclerView.listener = holder

        viewModel.messageLiveData.observe(viewLifecycleOwner, ScanProgressObserver(this))
        viewModel.mediaList.observe(viewLifecycleOwner, CleanResultObserver(this))
        viewModel.viewModelScope.launch {
            viewModel.loadCleanItems()
        }
    }
}

package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.p0_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import db.DatabaseBuilderFactory
import debug.CollageDebugFlags
import app.prefs.SecurePrefs
import ui.DetailListener
import app.util.DateFormatter
import app.util.StorageUtil
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.lib.photos.editor.view.TouchDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailClickHandler
import com.fenvaro.photos.gallery.common.lib.ui.detail.MediaItemSyncListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemsDeleter
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.gallery.editor.R

class CameraDetailFragment : DetailBaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val mediaItemSyncListener = MediaItemSyncListener(this, 1)
    private val actionDispatcher = DetailActionDispatcher(3, this)
    val detailListener = DetailListener(7, this)

    private lateinit var toolbarView: Toolbar
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    private lateinit var playButton: AppCompatImageView
    private lateinit var progressLayout: ViewGroup
    private lateinit var totalTimeView: TextView
    private lateinit var currentTimeView: TextView
    private lateinit var thumbnailView: VideoThumbnailView
    private lateinit var timeLayout: View
    private var videoDuration: Long = DEFAULT_VALUE.toLong()
    private var videoFlagB = false
    private var videoFlagA = false
    private var thumbsWidth: Int = DEFAULT_VALUE

    //重命名时使用的新名称和路径
    private lateinit var newItemName: String
    private lateinit var newItemPath: String
    private var isBusy = false
    private var backgroundUpdated = false

    private lateinit var securePrefs: SecurePrefs
    private var muted = true
    private lateinit var muteButton: AppCompatImageView


    private val viewModel: MediaItemViewModel by activityViewModels()

    override val layoutId: Int
        get() = R.layout.fragment_detail_camera_simple

    override fun getMainContainer(): ViewGroup = toolbarView

    override fun getTopBarView(): ViewGroup = bottomControlBar

    override fun initViews(root: View) {
        toolbarView = root.findViewById(R.id.camera_simple_detail_toolbar)
        initToolbar()

        titleView = root.findViewById(R.id.tv_title)
        subtitleView = root.findViewById(R.id.tv_subtitle)
        bottomControlBar = root.findViewById(R.id.camera_simple_detail_bottom_bar)
        bottomControlBar.mCallback = actionDispatcher
        playButton = root.findViewById(R.id.camera_simple_detail_play_btn)
        playButton.setOnClickListener(CameraDetailClickListener(this, 1))

        progressLayout = root.findViewById(R.id.video_progress_layout)
        totalTimeView = root.findViewById(R.id.video_progress_total_time)
        currentTimeView = root.findViewById(R.id.video_progress_current_time)
        thumbnailView = root.findViewById(R.id.video_thumb_list)
        timeLayout = root.findViewById(R.id.video_time_layout)

        thumbnailView.setMItemWidthChangeListener(MediaItemSyncListener(this, 1))
        thumbnailView.setOnTouchListener(TouchDispatcher(2, this))
        thumbnailView.P(androidx.recyclerview.widget.y_2(9, this))

        //音频控制
        muteButton = root.findViewById(R.id.cgallery_detail_video_mute)
        // The selected state means sound is on, so it is the inverse of muted.
        muteButton.isSelected = !muted
        val playerController = PlayerController.FACTORY.r(muteButton.context)
        playerController.setMuted(muted)
        muteButton.setOnClickListener(DetailClickHandler(this, 3, playerController))
    }

    private fun initToolbar() {
        toolbarView.setNavigationOnClickListener(CameraDetailClickListener(this, 0))
        // The gift menu item is set up only when this check passes and debug mode is off. Its
        // visibility then follows the gift setting.
        if (com.bumptech.glide.c_2.O(toolbarView.context) && !CollageDebugFlags.isDebug()) {
            activity?.let {
                val giftItem = toolbarView.menu.findItem(R.id.ml_menu_gift)
                val view = giftItem.actionView as GiftSwitchView
                GiftSwitchBinder.bind(view)
                CollageDebugFlags.setupGiftSwitch(it, giftItem, view)
                giftItem.isVisible = DatabaseBuilderFactory.isGiftEnabled()
            }
        }
    }

    override fun showMediaItem(item: MediaItem?) {
        // Every newly shown item starts as busy, and its background is marked as not yet updated.
        // updateBackground sets that flag again later.
        isBusy = true
        backgroundUpdated = false
        item?.let {
            titleView.post(p0_2(this, 14, it))

            // The play controls appear only for a video while the fragment is not ready. For every
            // other case they are hidden.
            if (!ready && it is VideoItem) {
                playButton.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                progressLayout.visibility = View.GONE
            }
            if (it is VideoItem) {
                videoDuration = it.duration

                playButton.isSelected = false
                totalTimeView.text = DateFormatter.formatDuration(it.duration)
                currentTimeView.text = DateFormatter.formatDuration(0L)

                //每两秒一张缩略图，最多20张
                val max = 20
                // Each thumbnail covers two seconds of video. A 9000 ms clip gives 4 thumbnails, a
                // 60000 ms clip gives 30 and is capped to 20, and anything under 2000 ms gives 0
                // and is raised to 1 so the strip is never empty.
                val halfSeconds = it.duration / 1000 / 2
                val count = if (halfSeconds >= max) max else if (halfSeconds > 0) halfSeconds.toInt() else 1
                // The total strip width is used later to map playback progress to a scroll
                // distance. It must be recomputed for every video item, or the scroll mapping will
                // use the previous clip's width.
                thumbsWidth = thumbnailView.mItemWidth * count
                it.queryUri?.apply {
                    // The duration is passed multiplied by 1000. No thumbnails are requested when
                    // the item has no query URI.
                    thumbnailView.updateThumbnails(this, it.duration * 1000, count)
                }
            }
        }
    }

    override fun onMediaStopped() {
        playButton.isSelected = false
        // Stopping playback marks the fragment busy until the pager becomes idle again.
        isBusy = true
    }

    override fun onPagerIdle() {
        playButton.isSelected = true
        isBusy = false
        if (!ready) {
            // Playback is started two seconds after the pager settles, and only when the fragment
            // is not ready.
            playButton.postDelayed(CameraPlaybackRunnable(this, 0), 2000)
        }
    }

    override fun onDetailHidden() {
        isBusy = true
        playButton.isSelected = false
        // Hiding the detail resets the shown position to zero.
        currentTimeView.text = DateFormatter.formatDuration(0L)
        thumbnailView.Q0(0)
    }

    override fun onVideoProgress(position: Long, duration: Long) {
        currentTimeView.text = DateFormatter.formatDuration(position)
        synchronizeThumbnailProgress(position, duration)
    }

    override fun onDetailClosed() {
        // When the detail closes, the total time shows the duration stored from the last video
        // item.
        totalTimeView.text = DateFormatter.formatDuration(videoDuration)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        securePrefs = SecurePrefs.getInstance(context)
        // When the preference has never been written, the video starts muted.
        muted = securePrefs.defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    private fun synchronizeThumbnailProgress(curProgress: Long, maxProgress: Long) {
        val layoutManager = thumbnailView.layoutManager as LinearLayoutManager
        // Progress is scaled to a pixel distance along the strip. With thumbsWidth 2000, position
        // 2500 and duration 10000, scrollWidth is 500.
        val scrollWidth = thumbsWidth * (curProgress * 1.0f / maxProgress)

        var pos: Int = DEFAULT_VALUE
        var subWidth: Int = DEFAULT_VALUE

        // While the distance fits inside half the screen width, the list stays at position 0 and
        // only that distance is applied as the offset.
        if (scrollWidth <= thumbnailView.mHalfScreenWidth) {
            pos = DEFAULT_VALUE
            subWidth = scrollWidth.toInt()
        } else {
            // Past half the screen, the first half screen width is taken up by position 0. That is
            // why the item index is shifted by one. With a half screen width of 540, an item width
            // of 100 and scrollWidth 800, the offset is 260, so pos is 3 and subWidth is 60.
            var offsetWidth = scrollWidth - thumbnailView.mHalfScreenWidth
            pos = (offsetWidth / thumbnailView.mItemWidth).toInt() + 1
            subWidth = (offsetWidth % thumbnailView.mItemWidth).toInt()
        }
        // The negative offset moves the target item left by subWidth, so the strip scrolls in step
        // with playback.
        layoutManager.scrollToPositionWithOffset(pos, -subWidth)
    }

    override fun hasBottomBar(): Boolean = false

    override fun usesSharedTransition(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only when they are RESULT_OK and there is a current item. Any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            currentItem?.let { item ->
                when (requestCode) {
                    2 -> {
                        // 彻底删除
                        if (StorageUtil.isAndroid11OrLater()) {
                            val list = arrayListOf(item)
                            viewModel.viewModelScope.launch(block = MediaItemsDeleter(viewModel, list, null))
                        }
                    }

                    3 -> {
                        // newItemName and newItemPath must be assigned before request 3 returns.
                        // Otherwise reading these lateinit properties throws.
                        viewModel.renameItem(
                            item,
                            newItemName,
                            newItemPath,
                            mediaItemSyncListener
                        )
                    }
                }
            }
        }
    }

    override fun updateBackground(forceUpdate: Boolean) {
        super.updateBackground(forceUpdate)
        backgroundUpdated = true
        currentItem?.apply {
            if (this is VideoItem) {
                // A forced update hides the play button and the progress layout for videos. A
                // normal update shows them.
                playButton.visibility = if (forceUpdate) View.GONE else View.VISIBLE
                progressLayout.visibility = if (forceUpdate) View.GONE else View.VISIBLE
            }
        }
    }
}

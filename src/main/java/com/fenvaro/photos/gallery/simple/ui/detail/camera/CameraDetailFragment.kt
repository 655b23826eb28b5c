/*
 * Shows one camera photo or video on a detail screen: a toolbar with the album or day and the
 * time, an action bar and, for videos, a play button, elapsed and total time, a mute toggle and a
 * horizontal strip of frame thumbnails. The overrides showMediaItem, onPagerIdle, onMediaStopped,
 * onDetailHidden and updateBackground set the loading flag, the play button's selected state and
 * the video controls' visibility. Playback progress scrolls the strip through
 * synchronizeThumbnailProgress, and a drag of the strip turns its scroll offset back into a seek.
 * Both directions rely on thumbsWidth, the full width of the strip. Rename and delete
 * confirmations return through onActivityResult to the activity-scoped view model.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import config.AppConfig
import config.CollageDebugFlags
import app.settings2.GiftSwitchBinder
import app.prefs.SecurePrefs
import app.callback2.ListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import org.apache.commons.lang3.time.DateFormatUtils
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
import com.fenvaro.photos.gallery.simple.viewmodel.mediaItemsDeleter
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.gallery.editor.R

class CameraDetailFragment : DetailBaseFragment() {

    companion object {
        /**
         * Also serves as the zero start value of videoDuration, thumbsWidth and the scroll
         * position variables.
         */
        const val DEFAULT_MODE = 0
    }

    /**
     * Handed to viewModel.renameItem when a rename is confirmed.
     */
    val mediaItemSyncListener = MediaItemSyncListener(this, 1)
    private val actionDispatcher = DetailActionDispatcher(3, this)
    // The bottom bar's more menu (DetailActionDispatcher) answers through it.
    val detailListener = ListenerAdapter(7, this)

    private lateinit var toolbarView: Toolbar
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    lateinit var playButton: AppCompatImageView
    private lateinit var progressLayout: ViewGroup
    private lateinit var totalTimeView: TextView
    private lateinit var currentTimeView: TextView
    private lateinit var thumbnailView: VideoThumbnailView
    lateinit var videoTimeLayout: View
    /**
     * Set from the current VideoItem in showMediaItem; both strip-to-time and time-to-strip
     * conversions scale by it.
     */
    private var videoDuration: Long = DEFAULT_MODE.toLong()
    // playing: the user's play was honoured; touching: a finger is on the thumbnail strip;
    // userPaused: the user stopped the video, so nothing starts it again on its own.
    @JvmField
    var playing = false
    @JvmField
    var touching = false
    @JvmField
    var userPaused = false
    /**
     * Pixel width of the whole thumbnail strip, item width times item count; for example, 20 items
     * of 60 px give 1200. Zero or less disables seeking from the strip.
     */
    var thumbsWidth: Int = DEFAULT_MODE

    //重命名时使用的新名称和路径
    lateinit var newItemName: String
    lateinit var newItemPath: String
    /**
     * True from showMediaItem, onMediaStopped and onDetailHidden until onPagerIdle clears it.
     */
    @JvmField
    var loading = false
    /**
     * Reset to false for each shown item and set to true once updateBackground has run for it.
     */
    private var backgroundUpdated = false

    lateinit var sharePreferenceManager: SecurePrefs
    @JvmField
    var isMuted = true
    lateinit var muteButton: AppCompatImageView


    /**
     * Shared with the host activity, so other fragments of that activity see the same instance.
     */
    val viewModel: MediaItemViewModel by activityViewModels()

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
        // The bar's actions are routed to actionDispatcher.
        bottomControlBar.mCallback = actionDispatcher
        playButton = root.findViewById(R.id.camera_simple_detail_play_btn)
        playButton.setOnClickListener(CameraClickListener(this, 1))

        progressLayout = root.findViewById(R.id.video_progress_layout)
        totalTimeView = root.findViewById(R.id.video_progress_total_time)
        currentTimeView = root.findViewById(R.id.video_progress_current_time)
        thumbnailView = root.findViewById(R.id.video_thumb_list)
        videoTimeLayout = root.findViewById(R.id.video_time_layout)

        // Keeps thumbsWidth current when the strip changes its item width after showMediaItem has
        // estimated it.
        thumbnailView.mItemWidthChangeListener = app.video.thumb.ItemWidthChangeListener { count, itemWidth -> thumbsWidth = itemWidth * count }
        thumbnailView.setOnTouchListener(TouchDispatcher(2, this))
        // A drag of the strip seeks the video to the frame under the middle of the screen; the
        // strip's own scrolling with playback (an idle scroll state) seeks nothing.
        thumbnailView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Returns early on the guard for thumbsWidth so the division below never divides
                // by zero.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || thumbsWidth <= 0) return
                val offset = recyclerView.computeHorizontalScrollOffset()
                // With videoDuration 10000, an offset of 150 and thumbsWidth 600, this gives 0.25
                // × 10000 = 2500. The result is clamped to 0..videoDuration.
                val position = (videoDuration * (offset.toFloat() / thumbsWidth)).toLong().coerceIn(0L, videoDuration)
                currentTimeView.text = DateFormatter.formatDuration(position)
                val player = PlayerController.FACTORY.r(recyclerView.context)
                // Seeks only while the controller reports itself active; otherwise only the time
                // label moves.
                if (player.isActive()) player.mMediaPlayer?.seekTo(position.toInt())
            }
        })

        //音频控制
        muteButton = root.findViewById(R.id.cgallery_detail_video_mute)
        // The selected state means sound is on, so it is the inverse of isMuted.
        muteButton.isSelected = !isMuted
        // This runs after onAttach, so isMuted already holds the stored choice when the controller
        // is set.
        val playerController = PlayerController.FACTORY.r(muteButton.context)
        playerController.setMuted(isMuted)
        muteButton.setOnClickListener(DetailClickHandler(this, 3, playerController))
    }

    private fun initToolbar() {
        toolbarView.setNavigationOnClickListener(CameraClickListener(this, 0))
        // The gift menu item is set up only when this check passes and the user is not a pro user.
        if (com.bumptech.glide.c_2.O(toolbarView.context) && !CollageDebugFlags.isProUser()) {
            activity?.let {
                val giftItem = toolbarView.menu.findItem(R.id.ml_menu_gift)
                // The menu layout must give this item a GiftSwitchView action view, or the cast
                // throws.
                val view = giftItem.actionView as GiftSwitchView
                GiftSwitchBinder.bind(view)
                CollageDebugFlags.bindGiftView(it, view)
                giftItem.isVisible = AppConfig.isGiftEnabled()
            }
        }
    }

    override fun showMediaItem(item: MediaItem?) {
        loading = true
        backgroundUpdated = false
        item?.let {
            // Text is set in a posted runnable, so it appears after the current pass of the UI
            // thread.
            titleView.post {
                // The album (or the day when there is none) over the time of day.
                titleView.text = it.bucketName ?: DateFormatter.INSTANCE.formatMonthDay(it.dateAdded)
                // 24-hour time, for example 14:05.
                subtitleView.text = DateFormatUtils.format(it.dateAdded, "HH:mm")
            }

            // The play button and progress row show only for a video while ready is false;
            // otherwise both are hidden.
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
                // Seconds divided by 2. A 9000 ms video gives 4 and so 4 thumbnails; 60000 ms
                // gives 30, capped to 20; 1500 ms gives 0, raised to 1.
                val halfSeconds = it.duration / 1000 / 2
                val count = if (halfSeconds >= max) max else if (halfSeconds > 0) halfSeconds.toInt() else 1
                // An estimate from the current item width; the width listener may replace it
                // later.
                thumbsWidth = thumbnailView.mItemWidth * count
                it.queryUri?.apply {
                    // Passes the duration multiplied by 1000, not the value shown as time.
                    thumbnailView.updateThumbnails(this, it.duration * 1000, count)
                }
            }
        }
    }

    override fun onMediaStopped() {
        playButton.isSelected = false
        loading = true
    }

    override fun onPagerIdle() {
        playButton.isSelected = true
        loading = false
        if (!ready) {
            // Runs CameraPlaybackRunnable 2000 ms later, and only while ready is false.
            playButton.postDelayed(CameraPlaybackRunnable(this, 0), 2000)
        }
    }

    override fun onDetailHidden() {
        loading = true
        playButton.isSelected = false
        currentTimeView.text = DateFormatter.formatDuration(0L)
        // Brings the strip back to its start to match the reset 0 time.
        thumbnailView.scrollToPosition(0)
    }

    override fun onVideoProgress(position: Long, duration: Long) {
        currentTimeView.text = DateFormatter.formatDuration(position)
        // Keeps the strip in step with each progress report.
        synchronizeThumbnailProgress(position, duration)
    }

    override fun onDetailClosed() {
        // Restores the total time label from the last video shown.
        totalTimeView.text = DateFormatter.formatDuration(videoDuration)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharePreferenceManager = SecurePrefs.getInstance(context)
        // Reads the stored mute choice before initViews uses isMuted; if nothing is stored, sound
        // starts muted.
        isMuted = sharePreferenceManager.defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    private fun synchronizeThumbnailProgress(curProgress: Long, maxProgress: Long) {
        val layoutManager = thumbnailView.layoutManager as LinearLayoutManager
        // The fraction played times the strip width. For example, 2500 of 10000 with thumbsWidth
        // 600 gives 150 px.
        val scrollWidth = thumbsWidth * (curProgress * 1.0f / maxProgress)

        var pos: Int = DEFAULT_MODE
        var subWidth: Int = DEFAULT_MODE

        // While the scroll width is within half the screen, the strip stays on item 0 and is
        // shifted by that width.
        if (scrollWidth <= thumbnailView.mHalfScreenWidth) {
            pos = DEFAULT_MODE
            subWidth = scrollWidth.toInt()
        } else {
            var offsetWidth = scrollWidth - thumbnailView.mHalfScreenWidth
            // With a scroll width of 700, a half width of 540 and an item width of 60: offset 160,
            // so pos = 2 + 1 = 3 and subWidth = 40. The + 1 accounts for the first half screen.
            pos = (offsetWidth / thumbnailView.mItemWidth).toInt() + 1
            subWidth = (offsetWidth % thumbnailView.mItemWidth).toInt()
        }
        // A negative offset pulls item pos subWidth pixels to the left of the strip's start.
        layoutManager.scrollToPositionWithOffset(pos, -subWidth)
    }

    override fun hasBottomBar(): Boolean = false

    override fun usesSharedTransition(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and so is the case where no item is current.
        if (resultCode == Activity.RESULT_OK) {
            currentItem?.let { item ->
                when (requestCode) {
                    2 -> {
                        // 彻底删除
                        if (StorageUtil.isAndroid11OrLater()) {
                            val list = arrayListOf(item)
                            // Runs in the view model's scope, so the deletion is not tied to this
                            // fragment's lifecycle.
                            viewModel.viewModelScope.launch { viewModel.mediaItemsDeleter(list) }
                        }
                    }

                    3 -> {
                        // newItemName and newItemPath must be assigned before this result arrives;
                        // otherwise reading these lateinit properties throws.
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
                // A forced update hides the video controls and any other update shows them,
                // whatever ready is.
                playButton.visibility = if (forceUpdate) View.GONE else View.VISIBLE
                progressLayout.visibility = if (forceUpdate) View.GONE else View.VISIBLE
            }
        }
    }
}

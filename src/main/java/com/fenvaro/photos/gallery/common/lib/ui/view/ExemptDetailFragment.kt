/*
 * Shows one media item on a detail screen with a toolbar title, a bottom control bar and, for
 * videos only, a play button with current and total time labels. initViews must run first, since
 * every later method reads the lateinit views it looks up. showMediaItem resets state for each new
 * item, and updateBackground and onPagerIdle then show or hide the video controls as full screen
 * is entered or left. A rename runs at once on older Android versions; on Android 11 and later it
 * is stored and finished in onActivityResult under request code 3.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.callback2.ListenerAdapter
import com.bumptech.glide.c_2
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.detail.MediaItemSyncListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.gallery.editor.R
import config.CollageDebugFlags
import app.settings2.GiftSwitchBinder
import app.util.DateFormatter
import app.util.StorageUtil
import com.google.android.gms.internal.consent_sdk.y_2

class ExemptDetailFragment : DetailBaseFragment() {
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mSubtitle: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    /**
     * Total length of the current video, set in showMediaItem and shown again by onDetailClosed; a
     * photo leaves the last video's value in place.
     */
    private var mDuration: Long = 0
    private lateinit var mVideoCurrentTimeView: TextView
    /**
     * Set only by renameItem on Android 11 and later and read when result code 3 returns; being
     * lateinit, reading them before renameItem has run throws.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String
    /**
     * True while the item is not playing: set by showMediaItem and onDetailHidden, cleared by
     * onPagerIdle.
     */
    private var isPause = false
    private var isItemSet = false
    /**
     * Scoped to the host activity, so every fragment of that activity shares the same instance.
     */
    val viewModel by activityViewModels<MediaItemViewModel>()
    /**
     * Passed to viewModel.renameItem on both rename paths.
     */
    private val mDetailCallback = MediaItemSyncListener(this, 0)
    private val mControlBarCallback = DetailActionDispatcher(1, this)
    // The "more" popup's items (details, rename, print, set as).
    val mToolbarCallback = ListenerAdapter(6, this)


    override val layoutId: Int
        get() = R.layout.fragment_detail_camera_simple

    override fun getTopBarView(): ViewGroup? = mBottomControlBar

    override fun getMainContainer(): ViewGroup = mToolbar

    override fun hasBottomBar(): Boolean {
        return false
    }

    override fun initViews(view: View) {
        mToolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        // The navigation icon closes the whole host activity, not just this fragment.
        mToolbar.setNavigationOnClickListener({
            activity?.finish()
        })

        // The gift view is bound only when c_2.O returns true for this context and hasRemovedAds
        // returns false.
        if (c_2.O(mToolbar.context) && !CollageDebugFlags.hasRemovedAds(mToolbar.context)) {
            activity ?. let {
                val giftMenuItem = mToolbar.menu.findItem(R.id.ml_menu_gift)
                // The cast throws if the menu item's action view is not a GiftSwitchView.
                val giftView = giftMenuItem.actionView as GiftSwitchView
                GiftSwitchBinder.bind(giftView)
                CollageDebugFlags.bindGiftView(it, giftView)
            }
        }

        mTitle = view.findViewById(R.id.tv_title)
        mSubtitle = view.findViewById(R.id.tv_subtitle)
        mBottomControlBar = view.findViewById(R.id.camera_simple_detail_bottom_bar)
        mBottomControlBar.setMCallback(mControlBarCallback)
        mPlayBtn = view.findViewById(R.id.camera_simple_detail_play_btn)
        // Tapping play leaves full screen; updateBackground(false) then makes the play button and
        // progress row visible again for a video.
        mPlayBtn.setOnClickListener {
            activity ?. let {
                isFullScreen = false
                updateBackground(false)
            }
        }
        mVideoProgressLayout = view.findViewById(R.id.video_progress_layout)

        mVideoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        mVideoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
    }


    override fun showMediaItem(item: MediaItem?) {
        // Every new item starts paused and unset until onPagerIdle or updateBackground runs.
        isPause = true
        isItemSet = false
        item?.let {
            // Posting delays the title text until the view handles its message queue.
            mTitle.post {
                mTitle.text = it.displayName3
            }
            val isVideo = it is VideoItem
            // A video outside full screen shows its controls; a video in full screen, or any
            // photo, hides them.
            if (isVideo && !isFullScreen) {
                mPlayBtn.visibility = View.VISIBLE
                mVideoProgressLayout.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
                mVideoProgressLayout.visibility = View.GONE
            }
            if (isVideo) {
                mDuration = (it as VideoItem).duration

                mPlayBtn.isSelected = false
                // Only videos refresh the total time label.
                mVideoTotalTimeView.text = DateFormatter.formatDuration(mDuration)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, whatever the request code.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // delete request
                2 -> {
                    currentItem ?. let {
                        // Below Android 11 an OK result for code 2 does nothing here.
                        if (StorageUtil.isAndroid11OrLater()) {
                            viewModel.loadItems(arrayListOf(it))
                        }
                    }
                }
                // rename request
                3 -> {
                    currentItem ?. let {
                        // Uses the name and path stored by renameItem before it started request 3.
                        viewModel.renameItem(it, mNewItemName, mNewItemPath,
                                mDetailCallback
                        )
                    }
                }
            }
        }
    }

    override fun updateBackground(isBackground: Boolean) {
        super.updateBackground(isBackground)
        isItemSet = true
        currentItem ?. let {
            // Non-video items keep the visibility that showMediaItem gave them.
            if (it is VideoItem) {
                mPlayBtn.visibility = if (isBackground) View.GONE else View.VISIBLE
                mVideoProgressLayout.visibility = if (isBackground) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onPagerIdle() {
        // A selected play button marks the playing state.
        mPlayBtn.isSelected = true
        isPause = false
        if (!isFullScreen) {
            // Hides the bars two seconds after the pager settles, unless full screen has already
            // hidden them.
            mPlayBtn.postDelayed({
                isFullScreen = true
                updateBackground(true)
            }, 2000)
        }

    }

    override fun onDetailHidden() {
        isPause = true
        mPlayBtn.isSelected = false
        // Resets the current time label to zero; the total time label is left as it is.
        mVideoCurrentTimeView.text = DateFormatter.formatDuration(0)
    }

    override fun onVideoProgress(position: Long, duration: Long) {
        // Only the current time label changes; the total comes from mDuration.
        mVideoCurrentTimeView.text = DateFormatter.formatDuration(position)
    }

    override fun onDetailClosed() {
        mVideoTotalTimeView.text = DateFormatter.formatDuration(mDuration)
    }

    /**
     * On Android 11 and later the name and path wait for the write consent (request code 3, read
     * in onActivityResult); earlier versions rename at once.
     */
    fun renameItem(item: MediaItem, newName: String, newPath: String) {
        if (StorageUtil.isAndroid11OrLater()) {
            mNewItemName = newName
            mNewItemPath = newPath
            // Code 3 must match the rename branch in onActivityResult, or the stored name and path
            // are never used.
            y_2.B(this, arrayListOf(item), 3)
        } else {
            viewModel.renameItem(item, newName, newPath, mDetailCallback)
        }
    }

    companion object {
        private const val MAX_INDEX_NONE = 0
    }

}

/*
 * Shows one media item in a detail page, with a toolbar holding a title and time line and a bottom
 * action bar. initViews binds the lateinit views that the page callbacks and showMediaItem use, so
 * it must run before them. On Android 11 or later, delete and rename actions start a request under
 * a request code instead of acting at once. onActivityResult finishes that work through the
 * activity-scoped view model, and for rename it uses the name and path stored on the fragment
 * beforehand. Save, menu and sync results come back through the listener fields.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.c_2
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.detail.MediaItemSyncListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import androidx.fragment.app.activityViewModels
import app.callback2.ListenerAdapter
import app.settings2.GiftSwitchBinder
import app.util.DateFormatter
import app.util.StorageUtil
import config.AppConfig
import org.apache.commons.lang3.time.DateFormatUtils

import config.CollageDebugFlags

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import photo.gallery.editor.R

class CutoutDetailFragment : DetailBaseFragment() {
    override fun usesSharedTransition(): Boolean = true
    override fun hasBottomBar(): Boolean = true
    override fun getTopBarView(): ViewGroup = mBottomControlBar

    override val layoutId: Int
        get() = R.layout.fragment_detail_cutout
    override fun getMainContainer(): ViewGroup = mToolbar

    /**
     * Scoped to the activity, so this instance outlives the fragment's own lifecycle.
     */
    val viewModel: MediaItemViewModel by activityViewModels()

    /**
     * These views are assigned only in initViews, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var subtitleView: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar

    val handler2 = Handler(Looper.getMainLooper())
    val resultCallback = MediaItemSyncListener(this, 2)
    private val bottomBarCallback = DetailActionDispatcher(4, this)
    // The bottom bar's more menu (DetailActionDispatcher) answers through it.
    val toolbarMenuListener = ListenerAdapter(8, this)
    // Hears the save to the gallery (SaveMediaItemJob) and toasts its outcome through handler2.
    val saveCallback = CutoutCallbackHolder(this)
    /**
     * RenameItemLambda sets these two just before it starts the rename request, and
     * onActivityResult reads them back for REQUEST_CODE_RENAME.
     */
    lateinit var mNewItemName: String
    lateinit var mNewItemPath: String
    /**
     * Taken from the "key-file-source-type" argument in onCreate. DeleteItemLambda starts the
     * delete request only when this is 0, which is DEFAULT_MODE.
     */
    @JvmField
    var fileSourceType: Int = DEFAULT_MODE

    /**
     * Both bars are made visible only while ready is false. When ready is true their visibility is
     * left untouched.
     */
    override fun onPreparePage() {
        if (!ready) {
            mToolbar.visibility = View.VISIBLE
            mBottomControlBar.visibility = View.VISIBLE
        }
    }

    /**
     * This mirrors onPreparePage: the bars are hidden only while ready is false.
     */
    override fun onExitDetail() {
        if (!ready) {
            mToolbar.visibility = View.GONE
            mBottomControlBar.visibility = View.GONE
        }
    }

    /**
     * Work is done only on RESULT_OK with a current item. Any other result or request code is
     * ignored. A delete passes the item to loadItems only on Android 11 or later, the same case in
     * which DeleteItemLambda starts the request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val currentItem = currentItem ?: return
            when (requestCode) {
                REQUEST_CODE_DELETE -> {
                    if (StorageUtil.isAndroid11OrLater()) {
                        viewModel.loadItems(arrayListOf(currentItem))
                    }
                }
                REQUEST_CODE_RENAME -> {
                    // This uses the name and path that RenameItemLambda stored before it started
                    // the request.
                    viewModel.renameItem(currentItem, mNewItemName, mNewItemPath, resultCallback)
                }
            }
        }
    }

    override fun initViews(view: View) {
        mToolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        mToolbar.setNavigationOnClickListener(ClickDispatcher(8, this))
        // The gift entry is wired only when c_2.O is true for the toolbar context and the user is
        // not pro. The null check on activity skips it when the fragment is detached.
        if (c_2.O(mToolbar.context) && !CollageDebugFlags.isProUser()) {
            val purchaseController = activity
            if (purchaseController != null) {
                val giftItem = mToolbar.menu.findItem(R.id.ml_menu_gift)
                // The menu item's action view must be a GiftSwitchView, or this cast throws
                // ClassCastException.
                val giftView = giftItem.actionView as GiftSwitchView
                GiftSwitchBinder.bind(giftView)
                CollageDebugFlags.bindGiftView(purchaseController, giftView)
                // The entry is bound in every case, but it is shown only when AppConfig enables
                // gifts.
                giftItem.isVisible = AppConfig.isGiftEnabled()
            }
        }
        mTitle = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)
        mBottomControlBar =
            view.findViewById<DetailBottomControlBar>(R.id.camera_simple_detail_bottom_bar)
        // Every bottom-bar action is routed to bottomBarCallback, the DetailActionDispatcher.
        mBottomControlBar.setMCallback(bottomBarCallback)
    }

    override fun showMediaItem(item: MediaItem?) {
        // A null item updates nothing, so the previous text stays. The update is posted to the
        // title view's message queue instead of being applied at once.
        item?.run {
            mTitle.post {
                // The album (or the day when there is none) over the time of day.
                mTitle.text = item.bucketName ?: DateFormatter.INSTANCE.formatMonthDay(item.dateAdded)
                // The time is shown in 24-hour form, so an item added at 2:05 pm shows "14:05".
                subtitleView.text = DateFormatUtils.format(item.dateAdded, "HH:mm")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 when the key is absent, so a missing argument leaves DEFAULT_MODE.
        arguments?.let {
            fileSourceType = it.getInt("key-file-source-type")
        }
    }

    companion object {
        /**
         * DeleteItemLambda compares fileSourceType against the literal 0, which is this value.
         */
        const val DEFAULT_MODE = 0

        // Request codes of the delete and rename confirmations handled in onActivityResult
        const val REQUEST_CODE_DELETE = 2
        const val REQUEST_CODE_RENAME = 3
    }
}

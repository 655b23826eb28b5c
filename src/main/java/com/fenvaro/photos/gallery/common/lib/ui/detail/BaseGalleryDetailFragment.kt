/*
 * Runs the full-screen media detail page: it wires the toolbar, the bottom control bar, the video
 * thumbnail strip, the slideshow player and a drag-up information panel, then keeps them in step
 * with the paging hooks of DetailBaseFragment. When an item is shown, showMediaItem fills the
 * titles, the info panel and the strip. Playback progress then scrolls the strip through
 * onVideoProgress, and while a finger holds the strip (isPaused) its scroll offset is turned back
 * into a time. File actions that need a write grant on Android 11 and later first store their
 * pending data (newItemName/newItemPath, or targetAlbum/pendingItems), and onActivityResult
 * finishes them by request code. onAttach has to run before initViews, because the mute button
 * writes through sharePreferenceManager.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.viewmodel.ItemEditViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import com.google.android.gms.internal.consent_sdk.u_2
import com.google.android.gms.internal.consent_sdk.y_2
import com.google.android.material.internal.e0_2
import config.AppConfig
import androidx.coordinatorlayout.widget.CoordinatorLayout
import editbar.EditAdIconBinder
import app.prefs.SecurePrefs
import androidx.print.PrintHelper
import config.CollageDebugFlags
import app.settings2.GiftSwitchBinder
import gallery.slideshow.SlideShowPlayer
import gallery.slideshow.SlideShowSettings
import app.util.DateFormatter
import app.util.StorageUtil
import app.video.thumb.ItemWidthChangeListener
import app.wallpaper.WallpaperUtils

import java.io.File

import kotlin.math.abs
import kotlin.math.min

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import org.apache.commons.lang3.time.DateFormatUtils

import photo.gallery.editor.R

/**
 * Subclasses supply getItemPosition and may override the open hooks onItemShown,
 * onCurrentItemChanged, onSelectionChanged and onToolbarMenuItemClick. Most lifecycle overrides
 * here are final, so the view wiring below cannot be changed per subclass.
 */
abstract class BaseGalleryDetailFragment : DetailBaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share it. It runs delete,
     * rename, update, insert and album-change work, and its liveData drives the failure toasts set
     * up in observeData.
     */
    val viewModel by activityViewModels<ItemEditViewModel>()

    override fun hasBottomBar(): Boolean = true

    // Copies to an album go through the gallery's model, as on the grids.
    val galleryViewModel by activityViewModels<GalleryViewModel>()

    // Share, edit, delete, more, favourite, restore, decrypt and screen flip of the bottom bar.
    val controlBarCallback = DetailActionDispatcher(0, this)

    /**
     * Hands every item straight to onToolbarMenuItemClick, so a click counts as handled only when
     * a subclass override returns true.
     */
    val editMenuItemClickListener = Toolbar.OnMenuItemClickListener { menuItem ->
        onToolbarMenuItemClick(menuItem)
    }

    /**
     * Attached in initViews only when y_2.y(toolbar context) is false. Three ids are handled here
     * and report true even when currentItem is null; every other id falls through to the subclass
     * hook.
     */
    val menuItemClickListener = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {

            R.id.cgallery_detail_action_scree_flip -> {
                changeScreenRotateMode()
                true
            }

            R.id.cgallery_detail_action_setAsWallpaper -> {
                // With no current item, nothing happens but the click is still consumed.
                currentItem?.let { setItemAs(it) }
                true
            }

            R.id.cgallery_detail_action_print -> {
                currentItem?.let { printItem(it) }
                true
            }

            else -> onToolbarMenuItemClick(item)
        }
    }

    // Receives the renamed item (new name and path) and the items of a finished album change.
    val resultCallback = DetailActionDispatcher(2, this)

    /**
     * Given to SlideShowPlayer in initViews. startSlideShow reaches this fragment again through
     * the player's listener.fragment.
     */
    val slideShowListener = DetailHolder(this)

    /**
     * This lateinit view and the ones below are assigned in initViews. Reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var topView: ViewGroup

    lateinit var toolbarTopView: View

    lateinit var toolbar: Toolbar

    lateinit var titleView: TextView

    lateinit var subTitleView: TextView

    lateinit var bottomControlBar: GalleryDetailBottomControlBar

    lateinit var toolbarGradientView: View

    lateinit var bottomGradientView: View

    lateinit var label: AppCompatTextView

    lateinit var playButton: AppCompatImageView

    lateinit var videoProgressLayout: ViewGroup

    lateinit var videoTotalTimeView: TextView

    lateinit var videoCurrentTimeView: TextView

    lateinit var videoThumbView: VideoThumbnailView

    lateinit var videoTimeLayout: View

    lateinit var muteButton: AppCompatImageView

    lateinit var dragBottomLayout: ViewGroup

    lateinit var dragAddLabel: TextView

    lateinit var dragTimeView: TextView

    lateinit var dragNameView: TextView

    lateinit var dragSizeView: TextView

    lateinit var dragPathView: TextView

    lateinit var dragDetailLayout: View

    lateinit var slideControl: SlideShowPlayer

    /**
     * Assigned in onAttach, which always runs before initViews, where the mute button writes
     * through it.
     */
    lateinit var sharePreferenceManager: SecurePrefs

    /**
     * Set together with newItemPath only by createItemWithName on Android 11 and later.
     * onActivityResult reads both for request code 3, so that code must not arrive before they are
     * set.
     */
    lateinit var newItemName: String

    lateinit var newItemPath: String

    /**
     * Created only when isFullScreenLayout is true and stays null otherwise, which is why
     * updateBackground reaches it with a safe call.
     */
    var statusBarView: View? = null

    var optionMenuItem: MenuItem? = null

    /**
     * Read from theme attributes in initViews. This stays null when the theme does not define the
     * attribute, and updateRotateIcon then returns without changing the icon.
     */
    var flipRotateIcon: Drawable? = null

    var flipUnlockIcon: Drawable? = null

    /**
     * Together with pendingItems, this holds a move to another album while the write grant is
     * requested. onActivityResult code 8 completes the move with both values.
     */
    var targetAlbum: AlbumItem? = null

    val pendingItems = ArrayList<MediaItem>()

    /**
     * Duration of the shown video in milliseconds, set in showMediaItem. While it is 0, the strip
     * scroll never maps to a time.
     */
    var videoDuration: Long = 0L

    @JvmField
    var hasPendingLoad: Boolean = false

    // Set while a finger is on the video time strip (TouchDispatcher); on release the video is
    // paused once (isReady) by DetailDelayedTask kind 2.
    @JvmField
    var pauseOnScroll: Boolean = false

    @JvmField
    var isReady: Boolean = false

    /**
     * True while the strip is being touched or playback is stopped. When it is true,
     * onVideoProgress leaves the strip alone and onVideoThumbListScrolled turns its offset into a
     * time; when it is false, the reverse holds.
     */
    @JvmField
    var isPaused: Boolean = false

    /**
     * Cleared by showMediaItem and set by every updateBackground call.
     */
    @JvmField
    var isSlideHidden: Boolean = false

    var isVideoPrepared: Boolean = false

    var isVideoEnded: Boolean = false

    /**
     * Full scrollable width of the thumbnail strip in pixels, that is, item width × thumbnail
     * count. A value of 0 turns off both progress scrolling and scroll-to-time.
     */
    var thumbTotalWidth: Int = 0

    /**
     * Taken from the screenFlip preference in onAttach and -1 until then. A value of 0 is handled
     * like a locked system rotation in both changeScreenRotateMode and updateRotateIcon.
     */
    var orientationMode: Int = -1

    /**
     * True when the system auto-rotate setting reads 0. It is read once in onAttach and is not
     * refreshed while the page is open.
     */
    var isRotationLocked: Boolean = true

    /**
     * Toggled by changeScreenRotateMode. onSaveInstanceState saves it under a key built from the
     * class name, and onCreate restores it.
     */
    var isScreenLocked: Boolean = false

    // The "key-full-screen" argument: the page is laid out under the status bar.
    var isFullScreenLayout: Boolean = false

    /**
     * Read from the key-show-recycler_check argument in onCreate.
     */
    var showRecyclerCheck: Boolean = false

    /**
     * Kept under key-video-play-mute in the default preferences. onAttach reads it with a default
     * of true, so sound starts muted until the user turns it on.
     */
    @JvmField
    var isMuted: Boolean = false

    /**
     * True when u_2.u() returns non-null in initViews. For video items it is passed to
     * EditAdIconBinder in showMediaItem.
     */
    var hasEditor: Boolean = false

    /**
     * Defaults to true when the argument is absent. In showMediaItem it decides whether the edit
     * button shows for videos; for images the button always shows.
     */
    var showVideoEditorButton: Boolean = true

    /**
     * Set by calculateDragOffset to minus the panel travel in pixels and handed back by
     * overlayAlpha. Half of its size is the hide threshold in shouldHideToolbar.
     */
    var dragOffset: Float = 0f

    abstract fun getItemPosition(item: MediaItem): Int

    open fun onItemShown(item: MediaItem) {
    }

    /**
     * The dialog gets the item under "args-items" and a DetailHolder wrapping this fragment so it
     * can call back. Because it is shown on childFragmentManager, it belongs to this fragment's
     * lifecycle.
     */
    fun showDetailDialog(item: MediaItem) {
        val args = Bundle()
        args.putParcelable("args-items", item)

        val detailDialog = AddLabelDialogFragment()
        detailDialog.arguments = args
        detailDialog.detailFragment = DetailHolder(this)

        detailDialog.show(
            childFragmentManager, AddLabelDialogFragment::class.java.simpleName
        )
    }

    /**
     * Binds all lateinit views, so base-class members such as viewPager, items, bannerAdLayout and
     * argItem must be ready before it runs. updateRotateIcon is called only after the toolbar menu
     * is inflated, because it looks up the flip item in that menu.
     */
    override fun initViews(view: View) {

        u_2.u()
        hasEditor = u_2.u() != null

        val context = view.context
        // getDrawable gives null when the theme lacks the attribute. The typed array is recycled
        // right after the one value is read.
        val themeAttrs = context.obtainStyledAttributes(intArrayOf(R.attr.detailScreenFlipRotateIcon))
        val rotateIcon = themeAttrs.getDrawable(0)
        themeAttrs.recycle()
        flipRotateIcon = rotateIcon

        val themeAttrs2 = context.obtainStyledAttributes(intArrayOf(R.attr.detailScreenFlipUnlockIcon))
        val unlockIcon = themeAttrs2.getDrawable(0)
        themeAttrs2.recycle()
        flipUnlockIcon = unlockIcon

        toolbar = view.findViewById(R.id.gallery_detail_toolbar)
        toolbar.setNavigationOnClickListener {
            // Navigation finishes the whole hosting activity rather than popping this fragment.
            requireActivity().finish()
        }
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_subtitle)
        bottomControlBar = view.findViewById(R.id.gallery_detail_bottom_bar)
        bottomControlBar.setMCallback(controlBarCallback)
        toolbarGradientView = view.findViewById(R.id.toolbar_gradient)
        bottomGradientView = view.findViewById(R.id.bottom_bar_gradient_banner)
        label = view.findViewById(R.id.detail_label)

        val slideShowSettings = SlideShowSettings.getInstance(view.context)
        // The player shares the pager and the same items list, so slideshow steps move through the
        // pages the user sees.
        slideControl = SlideShowPlayer(slideShowSettings, viewPager, items, slideShowListener)

        playButton = view.findViewById(R.id.detail_play_btn)
        playButton.setOnClickListener {
            onPlayButtonClick(it)
        }
        videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        videoThumbView = view.findViewById(R.id.video_thumb_list)
        videoTimeLayout = view.findViewById(R.id.video_time_layout)

        // Whenever the strip reports a new item width, the total is recomputed from the count and
        // width it passes, replacing the value set in showMediaItem.
        videoThumbView.mItemWidthChangeListener = ItemWidthChangeListener { thumbnailCount, itemWidth ->
            thumbTotalWidth = itemWidth * thumbnailCount
        }

        // Returning false leaves the RecyclerView free to scroll; this listener only raises or
        // lowers isPaused.
        videoThumbView.setOnTouchListener { _, event ->
            onTouchVideoThumbList(event.action)
            false
        }
        // Every scroll calls this, including the programmatic scrolls from onVideoProgress, but
        // onVideoThumbListScrolled acts only while isPaused is true.
        videoThumbView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onVideoThumbListScrolled()
            }

        })

        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // A selected button means sound is on, so its state is the inverse of isMuted.
        muteButton.isSelected = !isMuted
        val tempController = PlayerController.FACTORY.r(muteButton.context)
        tempController.setMuted(isMuted)
        // A click flips the controller's muted flag, mirrors it in the button and in isMuted, and
        // stores it so onAttach restores it next time.
        muteButton.setOnClickListener {
            tempController.setMuted(!tempController.muted)
            muteButton.isSelected = !tempController.muted
            isMuted = tempController.muted
            sharePreferenceManager.defaultPrefs.edit().putBoolean("key-video-play-mute", isMuted).apply()
        }

        // requireContext and requireView throw IllegalStateException when the fragment is not
        // attached or has no view; that case is only logged.
        try {
            val isTabletMode = y_2.y(requireContext())
            // When y_2.y is true, the banner and subtitle are hidden and the pager and root fit
            // system windows; otherwise the reverse.
            bannerAdLayout.visibility = if (isTabletMode) View.GONE else View.VISIBLE
            subTitleView.visibility = if (isTabletMode) View.GONE else View.VISIBLE
            viewPager.fitsSystemWindows = isTabletMode
            requireView().fitsSystemWindows = isTabletMode
        } catch (e: IllegalStateException) {
            Log.e("BaseGalleryDetailFragment", "setupOrientation: $e")
        }

        // Ends up as the gift cover view taken from the toolbar action layout or from the bottom
        // bar, or as null when neither place has one.
        val giftView: GiftSwitchView?
        val toolbarContext = toolbar.context

        // 工具栏显示礼物Icon
        if (!y_2.y(toolbarContext)) {
            // Items in private storage get the gift-switch menu; all others get the normal detail
            // toolbar menu.
            toolbar.inflateMenu(
                if (argItem?.inPrivate == true) R.menu.menu_gift_switch else R.menu.menu_detail_toolbar
            )
            // The click listener is set only in this branch. The menu_empty branch below sets
            // none.
            toolbar.setOnMenuItemClickListener(menuItemClickListener)

            // findItem returns null when the inflated menu lacks the gift id, and in that case no
            // gift view is bound.
            val menuItem = toolbar.menu.findItem(R.id.menu_gift_switch)
            if (menuItem != null) {
                val giftLayout = layoutInflater.inflate(R.layout.layout_toolbar_gift_item, null)
                giftView = giftLayout.findViewById(R.id.iv_gift_cover)
                // The gift shows only when AppConfig enables it, the user is not pro and ads have
                // not been removed. Otherwise the menu item is hidden.
                if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser() &&
                    !CollageDebugFlags.hasRemovedAds(toolbar.context)
                ) {
                    giftView?.visibility = View.VISIBLE
                    menuItem.actionView = giftLayout
                    CollageDebugFlags.bindGiftView(activity, giftView)
                    menuItem.isVisible = true
                } else {
                    giftView?.visibility = View.GONE
                    menuItem.isVisible = false
                }
            } else {
                giftView = null
            }
        } else {

            // In this branch the gift icon lives in the bottom control bar instead of the toolbar.
            toolbar.inflateMenu(R.menu.menu_empty)
            giftView = bottomControlBar.findViewById(R.id.iv_gift_cover)
            if (giftView != null) {
                GiftSwitchBinder.bind(giftView)
            }
            if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser() &&
                !CollageDebugFlags.hasRemovedAds(toolbar.context)
            ) {
                CollageDebugFlags.bindGiftView(activity, giftView)
                giftView?.visibility = View.VISIBLE
            } else {
                giftView?.visibility = View.GONE
            }

        }

        if (giftView != null) {
            GiftSwitchBinder.bind(giftView)
        }

        updateRotateIcon(context)
        // In full screen, reserve space for the status bar
        if (isFullScreenLayout) {
            // Height comes from the platform dimen "status_bar_height" and stays 0 when that
            // resource is not found.
            var statusBarHeight = 0
            val resources = context.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            val contentLayout: ViewGroup = view.findViewById(R.id.detail_content_layout)
            val layoutParams = contentLayout.layoutParams
            // The top margin is applied only when the content layout sits directly in a
            // CoordinatorLayout.
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.topMargin = statusBarHeight
            }
            contentLayout.fitsSystemWindows = false
            bannerAdLayout.fitsSystemWindows = false

            val statusBarView = View(context)
            // -1 is MATCH_PARENT, so this strip spans the full width at the status bar height, for
            // example 72 px.
            statusBarView.layoutParams = CoordinatorLayout.LayoutParams(-1, statusBarHeight)
            val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
            // Color.MAGENTA is used only when the theme does not define systemBarBg.
            val color = typedArray.getColor(0, Color.MAGENTA)
            typedArray.recycle()
            statusBarView.setBackgroundColor(color)
            // Added as the last child, so it is drawn above the other children at the top of the
            // screen.
            if (view is ViewGroup) {
                view.addView(statusBarView)
            }
            this.statusBarView = statusBarView
        }

        dragBottomLayout = view.findViewById(R.id.drag_bottom_layout)
        dragAddLabel = view.findViewById(R.id.detail_drag_add_label)
        dragTimeView = view.findViewById(R.id.detail_drag_item_time)
        dragNameView = view.findViewById(R.id.detail_drag_item_name)
        dragSizeView = view.findViewById(R.id.detail_drag_item_size)
        dragPathView = view.findViewById(R.id.detail_drag_item_path)
        dragDetailLayout = view.findViewById(R.id.detail_drag_detail_layout)
        // The detail panel and the add-label text both open the same dialog for the current item.
        dragDetailLayout.setOnClickListener {
            currentItem?.let { showDetailDialog(it) }
        }
        dragAddLabel.setOnClickListener {
            currentItem?.let { showDetailDialog(it) }
        }

        topView = view.findViewById(R.id.detail_top_view)
        toolbarTopView = view.findViewById(R.id.toolbar_top_view)

        // This height is set whether or not the page is in full-screen layout.
        var statusHeight = 0
        val resources = dragAddLabel.context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId)
        }
        val layoutParams = toolbarTopView.layoutParams
        layoutParams.height = statusHeight
        toolbarTopView.layoutParams = layoutParams
    }

    /**
     * 回调处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped, and any pending rename or move data is left in
        // place.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Each action applies to whichever item is current when the result arrives.
        val item = currentItem ?: return
        when (requestCode) {
            // Delete, update (4) and unhide (7) results continue work started elsewhere. Codes 2
            // and 4 act only on Android 11 and later.
            2 -> if (StorageUtil.isAndroid11OrLater()) {
                viewModel.deleteMediaItems(arrayListOf(item))
            }

            // Continues createItemWithName, using the name and path it stored before asking for
            // the grant.
            WRITE_MEDIA_PERMISSION_REQUEST_CODE -> viewModel.renameItem(item, newItemName, newItemPath, resultCallback)

            4 -> if (StorageUtil.isAndroid11OrLater()) {
                viewModel.updateMediaItems(arrayListOf(item))
            }

            // Clears inPrivate first, then inserts the item through both insert calls.
            7 -> {
                item.inPrivate = false
                viewModel.insertMediaItems(arrayListOf(item))
                viewModel.insertMediaList(arrayListOf(item))
            }

            // Completes the move that the picker branch below stored when it requested the grant.
            WRITE_MEDIA_PERMISSION_REQUEST_CODE2 -> targetAlbum?.let {
                viewModel.changeAlbumItems(it, pendingItems, resultCallback)
            }

            // A different album means the item's bucketId differs from the picked album's type. On
            // Android 11 and later the target and item are stored, and the grant request returns
            // here with code 8; older versions move at once.
            ALBUM_PICKER_REQUEST_CODE_MOVE -> {
                data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.let {
                    if (item.bucketId != it.type) {
                        targetAlbum = it
                        pendingItems.clear()
                        pendingItems.addAll(listOf(item))
                        if (StorageUtil.isAndroid11OrLater()) {
                            y_2.B(this@BaseGalleryDetailFragment, pendingItems, WRITE_MEDIA_PERMISSION_REQUEST_CODE2)
                        } else {
                            viewModel.changeAlbumItems(it, arrayListOf(item), resultCallback)
                        }
                    } else {
                        Toast.makeText(context, R.string.cgallery_toast_move_same_album, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            ALBUM_PICKER_REQUEST_CODE_COPY -> {
                data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.let {
                    // The toast appears as soon as insertMediaToAlbum returns.
                    galleryViewModel.insertMediaToAlbum(it, arrayListOf(item))
                    Toast.makeText(context, R.string.copy_succeed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Writes the two flags into this fragment's own arguments bundle when one exists, so they stay
     * there after the call. The picked album comes back in onActivityResult under
     * "key-result-pick-album".
     */
    fun startAlbumPicker(requestCode: Int, item: MediaItem) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val isVideo = item is VideoItem
        val args = arguments ?: Bundle()
        args.putBoolean("supportMoviesDir", isVideo)
        args.putBoolean("key-select-album", true)
        intent.putExtras(args)

        startActivityForResult(intent, requestCode, null)
    }

    /**
     * When Build.DISPLAY contains the marker string checked below, WallpaperUtils sets the
     * wallpaper from the file path. Otherwise an ACTION_ATTACH_DATA chooser opens with a read
     * grant.
     */
    fun setItemAs(item: MediaItem) {
        if (context != null) {
            val model = Build.DISPLAY
            if (model.contains("Flyme")) {
                WallpaperUtils.setWallpaper(this@BaseGalleryDetailFragment, item.filePath)
            } else {
                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                intent.setDataAndType(item.queryUri, item.relativePath)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, getString(R.string.fenvaro_set_as)))
            }
        }
    }

    /**
     * SCALE_MODE_FIT fits the whole image on the page. The job title is displayName3, or the print
     * string when that is null.
     */
    fun printItem(item: MediaItem) {
        val activity = activity
        if (activity != null) {
            val helper = PrintHelper(activity)
            helper.scaleMode = PrintHelper.SCALE_MODE_FIT
            val imageFile = item.displayName3
            helper.printBitmap(imageFile ?: activity.getString(R.string.fenvaro_print), item.contentUri)
        }
    }

    /**
     * 执行外部编辑
     */
    fun editItemExternally(item: MediaItem) {
        val activity = activity
        if (activity != null) {
            val intent = Intent(Intent.ACTION_EDIT)
            val isImage = item is ImageItem
            // Images are sent by contentUri and videos by queryUri. Any other type starts the
            // editor with no data.
            if (isImage) {
                intent.setDataAndType(item.contentUri, "image/*")
            } else {
                if (item is VideoItem) {
                    intent.setDataAndType(item.queryUri, "video/*")
                }
            }
            // From Android 11 (R) the editor gets read access only; older versions also get write
            // access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                intent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }

            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                if (isImage) {
                    Toast.makeText(activity, R.string.simple_gallery_no_editor_found, Toast.LENGTH_SHORT).show()
                } else {
                    if (item is VideoItem) {
                        Toast.makeText(activity, R.string.cgallery_toast_noVideoEditor, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }

    /**
     * 复制文件到相册
     */
    fun copyItemToAlbum(item: MediaItem) {
        // A playing video is stopped and the play button reset before the picker covers the page.
        if (item is VideoItem) {
            currentPageFragment?.stopVideo()
            playButton.isSelected = false
        }
        startAlbumPicker(ALBUM_PICKER_REQUEST_CODE_COPY, item)
    }

    /**
     * 移动文件到相册
     */
    fun moveItemToAlbum(item: MediaItem) {
        if (item is VideoItem) {
            currentPageFragment?.stopVideo()
            playButton.isSelected = false
        }
        startAlbumPicker(ALBUM_PICKER_REQUEST_CODE_MOVE, item)
    }

    /**
     * When orientationMode is not 0 and system auto-rotate is on, each call toggles isScreenLocked
     * between a fixed orientation and SCREEN_ORIENTATION_USER. Otherwise each call forces
     * landscape, or portrait when y_2.y is true, with no toggle state.
     */
    fun changeScreenRotateMode() {
        try {
            val context = requireContext()
            val isTabletMode = y_2.y(context)

            if (orientationMode != 0 && !isRotationLocked) {
                val activity = activity
                if (activity != null) {
                    if (!isScreenLocked) {
                        isScreenLocked = true
                        // The fixed orientation is landscape when y_2.y is true and portrait
                        // otherwise.
                        activity.requestedOrientation =
                            if (isTabletMode) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        isScreenLocked = false
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                    }
                }
            } else {
                val activity = activity
                activity?.requestedOrientation =
                    if (isTabletMode) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            updateRotateIcon(context)

        } catch (e: IllegalStateException) {
            Log.e("BaseGalleryDetailFragment", "changeScreenRotateMode: $e")
        }

    }

    /**
     * On API 26 both flip controls are hidden. Elsewhere the icon goes to the toolbar item when
     * y_2.y is false and that item exists, and otherwise to the bottom bar.
     */
    fun updateRotateIcon(context: Context) {
        val rotateMenuItem = toolbar.menu.findItem(R.id.cgallery_detail_action_scree_flip)

        if (Build.VERSION.SDK_INT == 26) {
            rotateMenuItem?.isVisible = false
            bottomControlBar.screenFlipLayout.visibility = View.GONE
        } else {
            // Locked rotation, or orientationMode 0, always shows the rotate icon. Otherwise the
            // lock drawable shows while isScreenLocked is true, and the unlock icon shows while it
            // is false.
            if (orientationMode == 0 || isRotationLocked) {
                if (flipRotateIcon == null) return
                if (!y_2.y(context) && rotateMenuItem != null) {
                    rotateMenuItem.isVisible = true
                    rotateMenuItem.icon = flipRotateIcon
                } else {
                    bottomControlBar.screenFlipIcon.setImageDrawable(flipRotateIcon)
                }
            } else {
                if (!y_2.y(context) && rotateMenuItem != null) {
                    rotateMenuItem.isVisible = true
                    if (!isScreenLocked) {
                        if (flipUnlockIcon == null) return
                        rotateMenuItem.icon = flipUnlockIcon
                    } else {
                        rotateMenuItem.setIcon(R.drawable.ic_nav_rotation_lock)
                    }
                } else {
                    if (isScreenLocked) {
                        bottomControlBar.screenFlipIcon.setImageResource(R.drawable.ic_nav_rotation_lock)
                    } else {
                        if (flipUnlockIcon == null) return
                        bottomControlBar.screenFlipIcon.setImageDrawable(flipUnlockIcon)
                    }
                }
            }
        }

    }

    open fun onCurrentItemChanged(item: MediaItem) {
    }

    open fun onSelectionChanged(items: List<MediaItem>) {
    }

    open fun onToolbarMenuItemClick(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Marks slideshow and playback as running and selects the play button. When not ready,
     * DetailDelayedTask kind 0 runs 2000 ms later.
     */
    final override fun onPagerIdle() {
        slideControl.isPlaying = true
        isPaused = false
        playButton.isSelected = true
        if (!ready) {
            playButton.postDelayed(DetailDelayedTask(this@BaseGalleryDetailFragment, 0), 2000L)
        }
    }

    /**
     * Undoes overlayAlpha: the containers and banner return, paging is enabled again, video
     * looping is turned off and the drag panel is hidden.
     */
    final override fun onDetailReady() {
        if (!ready) {
            getMainContainer().visibility = View.VISIBLE
            getTopBarView()?.visibility = View.VISIBLE
            if (currentItem is VideoItem) {
                videoProgressLayout.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
            }
            val context = bannerAdLayout.context
            if (!y_2.y(context)) {
                bannerAdLayout.visibility = View.VISIBLE
            }
        } else {
            label.visibility = View.VISIBLE
        }
        viewPager.isUserInputEnabled = true
        val pageFragment = currentPageFragment
        if (pageFragment != null && pageFragment.mediaItem is VideoItem) {
            pageFragment.videoView?.setLoop(false)
        }
        dragBottomLayout.visibility = View.GONE
        isDragging = false
    }

    /**
     * Only failures are shown. Both delete failures share one message, and both favorite failures
     * show the unfavorite-failed string; every other result is ignored.
     */
    final override fun observeData() {
        super.observeData()
        viewModel.liveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                ItemEditViewModel.UserActionResult.DeleteFail,
                ItemEditViewModel.UserActionResult.DeleteFavoriteFail ->
                    Toast.makeText(context, R.string.cgallery_toast_delete_failed, Toast.LENGTH_SHORT).show()

                ItemEditViewModel.UserActionResult.FavoriteFail,
                ItemEditViewModel.UserActionResult.UnFavoriteFail ->
                    Toast.makeText(context, R.string.cgallery_toast_unfavorite_failed, Toast.LENGTH_SHORT).show()

                else -> {}
            }
        }
    }

    /**
     * Shows the chrome for the new page only while not ready. Video-only views appear just for
     * VideoItem.
     */
    final override fun onPreparePage() {
        if (!ready) {
            toolbar.visibility = View.VISIBLE
            val item = currentItem
            playButton.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
            bottomControlBar.visibility = View.VISIBLE
            toolbarGradientView.visibility = View.VISIBLE
            bottomGradientView.visibility = View.VISIBLE
            if (item is VideoItem) {
                videoProgressLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Selected means playing. For anything other than a video with a page fragment, the button is
     * reset to unselected and nothing plays.
     */
    private fun onPlayButtonClick(v: View) {
        val pageFragment = currentPageFragment
        if (currentItem is VideoItem && pageFragment != null) {
            if (v.isSelected) {
                v.isSelected = false
                pageFragment.stopVideo()
            } else {
                v.isSelected = true
                pageFragment.resumeVideo()
            }
        } else {
            v.isSelected = false
        }
    }

    /**
     * A finger down pauses progress updates and hides the total time. Up or cancel restores both.
     * ACTION_MOVE leaves the state unchanged.
     */
    private fun onTouchVideoThumbList(action: Int) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isPaused = true
                videoTotalTimeView.visibility = View.INVISIBLE
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isPaused = false
                videoTotalTimeView.visibility = View.VISIBLE
            }
        }
    }

    private fun onVideoThumbListScrolled() {
        val duration = videoDuration
        if (isPaused && duration > 0 && thumbTotalWidth > 0) {
            val offsetX = videoThumbView.computeHorizontalScrollOffset()
            // Maps the scroll fraction onto the duration. For example, a 60000 ms video,
            // thumbTotalWidth 2000 and offset 500 give 60000 × 0.25 = 15000 ms.
            val milliseconds = (duration.toFloat() * (offsetX.toFloat() / thumbTotalWidth)).toLong()

            videoCurrentTimeView.text = DateFormatter.formatDuration(milliseconds)
            // the page's player seeks to the same fraction of the video (message 7)
            currentPageFragment?.videoView?.setVolume(offsetX.toFloat() / thumbTotalWidth)
        }
    }

    /**
     * For a video, the page player resumes unless its state is 5 or its controller is inactive.
     * The index list is built if empty, and the first advance is posted after intervalMillis.
     */
    fun startSlideShow() {
        val item = currentItem
        if (item != null && item is VideoItem) {
            val pageFragment = currentPageFragment
            if (pageFragment != null) {
                val videoView = pageFragment.videoView
                if (!(videoView != null && videoView.playerController.state == 5)) {
                    if (videoView != null && videoView.playerController.isActive()) {
                        pageFragment.resumeVideo()
                    }
                }
            }
            slideControl.isPlaying = true
        }
        val slideShow = slideControl
        if (slideShow.allIndexes.isEmpty()) {
            slideShow.refreshIndexes()
        }
        // Hide the system UI and keep the screen on while the slideshow runs
        val listener = slideShow.listener
        if (listener != null) {
            val fragment = listener.fragment
            // The full-screen and keep-screen-on switch happens only while the fragment is not
            // ready.
            if (!fragment.ready) {
                fragment.isFullScreen = true
                fragment.updateBackground(true)
                fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        slideShow.handler.postDelayed(slideShow.advanceRunnable, slideShow.intervalMillis)
        // isSlideshowActive reports this flag, so from here on it returns true until something
        // clears it.
        slideShow.isPaused = true
    }

    /**
     * Hides the chrome when leaving the page, but only while not ready.
     */
    final override fun onExitDetail() {
        if (!ready) {
            toolbar.visibility = View.GONE
            bottomControlBar.visibility = View.GONE
            playButton.visibility = View.GONE
            toolbarGradientView.visibility = View.GONE
            bottomGradientView.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
    }

    /**
     * hidden=true removes the gradients and video controls and shows the label; false does the
     * reverse. The status bar strip follows only in full-screen layout.
     */
    final override fun updateBackground(hidden: Boolean) {
        super.updateBackground(hidden)
        isSlideHidden = true
        val currentItem = currentItem
        if (currentItem != null && currentItem is VideoItem) {
            val visibility = if (hidden) View.GONE else View.VISIBLE
            playButton.visibility = visibility
            videoProgressLayout.visibility = visibility
        }
        toolbarGradientView.visibility = if (hidden) View.GONE else View.VISIBLE
        bottomGradientView.visibility = if (hidden) View.GONE else View.VISIBLE
        if (isFullScreenLayout) {
            statusBarView?.visibility = if (hidden) View.GONE else View.VISIBLE
        }
        label.visibility = if (hidden) View.VISIBLE else View.GONE
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Puts currentIndex into the shared MediaLiveDataHolder so that it outlives this fragment
        // instance.
        MediaLiveDataHolder.itemsLiveData.value = currentIndex
        // The key carries the runtime class name, so each subclass keeps its own value. onCreate
        // reads the same key.
        outState.putBoolean("${this.javaClass.simpleName}key-screen-locked", isScreenLocked)

    }

    /**
     * Skipped while isPaused, so progress never fights a finger on the strip. The layoutManager
     * cast requires the strip to use a LinearLayoutManager.
     */
    final override fun onVideoProgress(timeMillis: Long, duration: Long) {
        if (!isPaused) {
            videoCurrentTimeView.text = DateFormatter.formatDuration(timeMillis)
            val layoutManager = videoThumbView.layoutManager as LinearLayoutManager
            val progressWidth = thumbTotalWidth * (timeMillis * 1.0f / duration)
            val offset: Int
            val pos: Int
            // The math treats position 0 as half a screen wide and each later position as
            // mItemWidth. For example, total 2000, 30000 of 60000 ms gives 1000; with half-width
            // 540 and item 100, remain 460 gives position 5 and offset 60.
            if (progressWidth <= videoThumbView.mHalfScreenWidth) {
                offset = progressWidth.toInt()
                pos = 0
            } else {
                val remainWidth = progressWidth - videoThumbView.mHalfScreenWidth
                pos = (remainWidth / videoThumbView.mItemWidth).toInt() + 1
                offset = (remainWidth % videoThumbView.mItemWidth).toInt()
            }
            layoutManager.scrollToPositionWithOffset(pos, -offset)
        }
    }

    /**
     * Enters drag mode: it hides the containers, banner, play button and progress, stops paging
     * and loops the video. It returns dragOffset as the travel of the panel.
     */
    final override fun overlayAlpha(): Float {
        isDragging = true
        if (ready) {
            label.visibility = View.GONE
            isFullScreen = true
            updateBackground(true)
        }
        getMainContainer().visibility = View.GONE
        getTopBarView()?.visibility = View.GONE
        if (videoProgressLayout.visibility == View.VISIBLE) {
            videoProgressLayout.visibility = View.GONE
        }
        viewPager.isUserInputEnabled = false
        playButton.visibility = View.GONE
        val pageFragment = currentPageFragment
        if (pageFragment != null && pageFragment.mediaItem is VideoItem) {
            pageFragment.videoView?.setLoop(true)
        }
        dragBottomLayout.visibility = View.VISIBLE
        bannerAdLayout.visibility = View.GONE
        return dragOffset
    }

    /**
     * Resets the total time text to the duration stored for the current video.
     */
    final override fun onDetailClosed() {
        videoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
    }

    /**
     * At offset 0 the panel sits one full own height below its layout position, and with an offset
     * of minus its height it reaches that position. For example, height 400 and offset -150 give a
     * translation of 250.
     */
    final override fun onSlideOffset(slideOffset: Float) {
        dragBottomLayout.translationY = slideOffset + dragBottomLayout.height
    }

    final override fun isDragEnabled(): Boolean {
        return true
    }

    /**
     * With no item the screen stays on. Private or trashed items return false.
     */
    final override fun shouldKeepScreenOn(): Boolean {
        val item = currentItem
        return item == null || !item.inPrivate && !item.inTrash
    }

    /**
     * When y_2.y is true there is no top bar, so callers reach the result with a safe call.
     */
    final override fun getTopBarView(): ViewGroup? {
        return if (!y_2.y(bottomControlBar.context)) {
            bottomControlBar
        } else null
    }

    final override fun getMainContainer(): ViewGroup {
        return topView
    }

    // Computes how far the page moves up when the detail panel is dragged in
    final override fun calculateDragOffset(width: Int, height: Int) {
        // Without a context, dragOffset keeps its previous value.
        val context = context
        if (context != null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenHeight: Int
            if (StorageUtil.isAndroid11OrLater()) {
                // Uses the full window height, including system bars, on Android 11 and later, and
                // the real display size before that.
                screenHeight = windowManager.currentWindowMetrics.bounds.height()
            } else {
                val point = Point()
                windowManager.defaultDisplay.getRealSize(point)
                screenHeight = point.y
            }
            val detailTop: Float
            if (!y_2.y(context)) {
                // shortSide is the smaller of the display metrics' width and height.
                var shortSide = Resources.getSystem().displayMetrics.heightPixels
                val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                if (widthPixels <= shortSide) {
                    shortSide = widthPixels
                }
                val itemHeight = height.toFloat()
                var halfItemHeight = itemHeight / 2.0f
                if (width < shortSide && height < screenHeight) {
                    // An item smaller than both the short side and the screen is scaled by the
                    // smaller ratio. For example, a 540 × 540 item on a 1080-wide, 2400-high
                    // screen uses min(2.0, 4.44) = 2, so its half height is 540.
                    halfItemHeight *= min(shortSide * 1.0f / width, screenHeight * 1.0f / itemHeight)
                }
                val halfScreenHeight = screenHeight / 2
                // Gap between the bottom of the centred item and the top of the detail section.
                // For example, panel top 1800 and inner top 100 give 1800 − (1200 + 540) + 100 =
                // 160.
                detailTop = dragBottomLayout.top - (halfScreenHeight + halfItemHeight) + dragDetailLayout.top
            } else {
                detailTop = 0.0f
            }
            val heightPixels = Resources.getSystem().displayMetrics.heightPixels
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            // Extra height is the screen height minus the larger display-metrics side. For
            // example, 2400 − 2280 = 120.
            val extraHeight = screenHeight - (if (widthPixels >= heightPixels) widthPixels else heightPixels)
            // With a positive gap the travel is the detail height plus gap plus extra, for example
            // 500 + 160 + 120 = 780, so dragOffset becomes -780. Otherwise it is the whole panel
            // height.
            val dragHeight: Float = if (detailTop > 0.0f) {
                dragDetailLayout.height + detailTop + extraHeight
            } else {
                dragBottomLayout.height.toFloat()
            }
            dragOffset = -dragHeight
        }
    }

    final override fun showMediaItem(item: MediaItem?) {
        // A new item starts with progress paused; onPagerIdle clears isPaused again.
        isPaused = true
        isSlideHidden = false
        if (item != null) {
            // Both updaters are posted, so they run on a later main-loop turn rather than inside
            // this call.
            titleView.post(DetailInfoUpdater(this@BaseGalleryDetailFragment, item, 0))
            bottomControlBar.setMFavorited(item.favorite)
            bottomControlBar.post(DetailInfoUpdater(this@BaseGalleryDetailFragment, item, 1))

            // The item's md5 field serves as the label text. When it is empty, the panel shows the
            // add-label prompt and the label is blank.
            val labelText = item.md5
            if (!TextUtils.isEmpty(labelText)) {
                label.text = labelText
                dragAddLabel.text = labelText
            } else {
                dragAddLabel.setText(R.string.detail_drag_add_label)
                label.text = ""
            }

            dragNameView.text = item.displayName3

            // The file path is shown only for items that are neither private nor trashed.
            if (!item.inPrivate && !item.inTrash) {
                dragPathView.visibility = View.VISIBLE
                dragPathView.text = item.filePath
            } else {
                dragPathView.visibility = View.GONE
            }

            dragTimeView.text = DateFormatUtils.format(item.dateAdded, "yyyy/MM/dd HH:mm:ss")

            // A negative size falls back to the file's length on disk.
            var size = item.orientation.toLong()
            if (size < 0 && item.filePath != null) {
                val path = requireNotNull(item.filePath)
                size = File(path).length()
            }
            var sizeText = e0_2.p(size)
            val width = item.width
            val height = item.height

            // Dimensions are appended only when both are non-zero, for example "  1920 X 1080".
            if (width != 0 && height != 0) {
                sizeText += "  $width X $height"
            }
            dragSizeView.text = sizeText
            dragBottomLayout.post(DetailDelayedTask(this@BaseGalleryDetailFragment, 1))

            // Video controls show only for a video while not ready and with no slideshow running.
            if (item is VideoItem && !ready && !isSlideshowActive()) {
                playButton.visibility = View.VISIBLE
                videoProgressLayout.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                videoProgressLayout.visibility = View.GONE
            }

            // requireContext throws when detached; the menu update is then skipped and the error
            // logged.
            try {
                if (!y_2.y(requireContext())) {
                    // Wallpaper and print are offered for non-video items only.
                    toolbar.menu.findItem(R.id.cgallery_detail_action_setAsWallpaper)?.isVisible = item !is VideoItem
                    toolbar.menu.findItem(R.id.cgallery_detail_action_print)?.isVisible = item !is VideoItem
                }
            } catch (e: IllegalStateException) {
                Log.e("BaseGalleryDetailFragment", "showVideoLayout: $e")
            }

            if (item is VideoItem) {
                val videoItem = item
                playButton.isSelected = false
                slideControl.isPlaying = true
                videoDuration = videoItem.duration
                videoTotalTimeView.text = DateFormatter.formatDuration(videoDuration)
                videoCurrentTimeView.text = DateFormatter.formatDuration(0L)
                videoThumbView.scrollToPosition(0)
                // One thumbnail per two seconds, capped at 20 and never below 1. For example, 90 s
                // gives 45 and then 20, 25 s gives 12, and 1500 ms gives 0 and then 1.
                val halfSeconds = videoDuration / 1000L / 2
                val thumbCount = if (halfSeconds >= 20L) {
                    20
                } else if (halfSeconds > 0L) {
                    halfSeconds.toInt()
                } else {
                    1
                }
                // thumbTotalWidth must match the thumbnail count set here. The width listener in
                // initViews resets it to item width × the strip's thumbnail count.
                thumbTotalWidth = videoThumbView.mItemWidth * thumbCount
                videoItem.queryUri?.also {
                    videoThumbView.updateThumbnails(it, videoDuration * 1000L, thumbCount)
                }
            }

            val isImage = item is ImageItem
            val isVideo = item is VideoItem
            // The edit button shows for every image, and for videos only while
            // showVideoEditorButton is true.
            val showEdit = (isVideo && showVideoEditorButton) || isImage
            if (showEdit) {
                bottomControlBar.getMEditLayout().visibility = View.VISIBLE
            } else {
                bottomControlBar.getMEditLayout().visibility = View.GONE
            }
            bottomControlBar.getMEditAdIcon().post(
                EditAdIconBinder(0, bottomControlBar, isVideo && hasEditor)
            )
        }
    }

    /**
     * Opening the detail panel stops any running slideshow.
     */
    final override fun onDetailShown() {
        slideControl.stop()
    }

    /**
     * Reads slideControl.isPaused, which startSlideShow sets to true.
     */
    final override fun isSlideshowActive(): Boolean {
        return slideControl.isPaused
    }

    /**
     * Keeps the play button and the progress flag in step when playback stops from outside.
     */
    final override fun onMediaStopped() {
        playButton.isSelected = false
        isPaused = true
    }

    /**
     * Because translationY − height equals the slide offset set in onSlideOffset, this is true
     * once the panel passes half its travel. For example, with dragOffset -780 and slide -500, 500
     * > 390 gives true.
     */
    final override fun shouldHideToolbar(): Boolean {
        val dragBottomViewLayoutHeight = dragBottomLayout.height.toFloat()
        val dragBottomViewTranslationY = dragBottomLayout.translationY
        return abs(dragBottomViewTranslationY - dragBottomViewLayoutHeight) > abs(dragOffset / 2)
    }

    /**
     * Missing arguments leave the defaults in place, and showVideoEditorButton falls back to true.
     * A saved instance restores isScreenLocked.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isFullScreenLayout = arguments.getBoolean("key-full-screen")
            showRecyclerCheck = arguments.getBoolean("key-show-recycler_check")
            showVideoEditorButton = arguments.getBoolean("key-show-video-editor-btn", true)
        }
        savedInstanceState?.let {
            isScreenLocked = it.getBoolean("${this.javaClass.simpleName}key-screen-locked")
        }

    }

    /**
     * Runs before onCreate and initViews, so the preferences and flags are ready when the views
     * are built. A missing auto-rotate setting reads as 0, which means locked.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        sharePreferenceManager = SecurePrefs.getInstance(context)
        orientationMode = sharePreferenceManager.screenFlip
        isRotationLocked = 0 == Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        isMuted = sharePreferenceManager.defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    /**
     * Stops the slideshow and playback state and rewinds the strip and current time to zero.
     */
    final override fun onDetailHidden() {
        slideControl.isPlaying = false
        isPaused = true
        playButton.isSelected = false
        videoCurrentTimeView.text = DateFormatter.formatDuration(0L)
        videoThumbView.scrollToPosition(0)
    }

    /**
     * These codes and the literal codes 2, 4 and 7 handled in onActivityResult share one result
     * path, so each must stay distinct.
     */
    companion object {
        private const val WRITE_MEDIA_PERMISSION_REQUEST_CODE = 3 // 修改文件权限申请-重命名
        private const val WRITE_MEDIA_PERMISSION_REQUEST_CODE2 = 8 // 移动文件权限申请
        private const val ALBUM_PICKER_REQUEST_CODE_MOVE = 9
        private const val ALBUM_PICKER_REQUEST_CODE_COPY = 16

        const val DEFAULT_POSITION = 0

        /**
         * Renames the item through viewModel.renameItem. On Android 11 and later it first stores
         * the new name and path, then requests the grant with code 3, and onActivityResult
         * finishes the rename.
         */
        @JvmStatic
        fun createItemWithName(
            fragment: BaseGalleryDetailFragment,
            item: MediaItem,
            newItemName: String,
            newItemPath: String
        ) {
            val items = arrayListOf(item)
            if (StorageUtil.isAndroid11OrLater()) {
                fragment.newItemName = newItemName
                fragment.newItemPath = newItemPath
                y_2.B(fragment, items, WRITE_MEDIA_PERMISSION_REQUEST_CODE)
            } else {
                fragment.viewModel.renameItem(item, newItemName, newItemPath, fragment.resultCallback)
            }
        }
    }
}

package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import callback.ControlBarCallback
import app.dismiss.ScaleCallback
import com.bumptech.glide.d_2
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.SelectListFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.AddPickerFragmentAction
import com.fenvaro.photos.gallery.common.lib.ui.view.ExemptDetailFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeEventListener
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals
import com.fenvaro.photos.gallery.ui.fragment.time.TimeSectionGlobals
import com.fenvaro.photos.gallery.ui.fragment.time.TimeTabFragment
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.consent_sdk.y_2
import detail.ShowDetailCallback
import listeners.CropStateListener
import androidx.fragment.app.commit
import kotlinx.coroutines.launch
import listener.BaseActionListener
import listener.ImageClickListener
import navigation.showFragment
import photo.gallery.editor.R
import storage.StorageMode
import theme.ThemeConfig
import app.data.TimeItem
import timesection.TimeSectionFragment

/**
 * Routes every callback to one host Fragment, chosen by type. Each branch casts host to the
 * Fragment class that branch expects, so a type that doesn't match the host's real class throws
 * ClassCastException on the first callback that reaches a casting branch. The meaning of each type
 * differs per method: 0 is BaseGalleryDetailFragment here but BaseAlbumFragment or
 * DetailItemFragment elsewhere.
 */
class DetailActionDispatcher(
    val type: Int,
    val host: Fragment,
) : DetailActionListener, ControlBarCallback, ShowDetailCallback, ImageClickListener,
    ScaleCallback, BaseActionListener, CropStateListener, TimeEventListener {

    override fun onViewClick(view: View) {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val activity = fragment.activity ?: return
                val currentItem = fragment.currentMediaItem ?: return
                val ctx = y_2.q(activity)
                val theme = ThemeConfig.currentTheme
                // Dark themes get the dark popup menu style
                val contextForMenu = if (theme == 2 || theme == 5 || theme == 4) {
                    ContextThemeWrapper(fragment.context, R.style.PopupMenuStyle_Dark)
                } else {
                    ctx
                }
                val popup = PopupMenu(contextForMenu, view)
                with(popup) {
                    inflate(fragment.getItemMenu(currentItem))
                    setOnMenuItemClickListener(fragment.backClickListener)
                    // A slideshow needs at least two items, so the entry is hidden for a single
                    // item.
                    if (fragment.mediaItems.size > 1) {
                        menu.findItem(R.id.cgallery_detail_action_slideShow).isVisible = true
                    } else {
                        menu.findItem(R.id.cgallery_detail_action_slideShow).isVisible = false
                    }
                    // The menu item is kept on the fragment so its title can be changed after the
                    // popup is built.
                    fragment.menuItem = menu.findItem(R.id.cgallery_detail_action_add_label)
                    // An item with a non-empty md5 is treated as already tagged, so the entry
                    // offers to edit tags rather than add them. An empty or null md5 gives the
                    // add-tags title.
                    if (!TextUtils.isEmpty(currentItem.md5)) {
                        fragment.menuItem?.title = fragment.getString(R.string.music_eq_edit_tags)
                    } else {
                        fragment.menuItem?.title =
                            fragment.getString(R.string.video_editor_setting_addtags_title)
                    }
                    show()
                }
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                popup.inflate(R.menu.menu_camera_simple_detail_more)
                popup.setOnMenuItemClickListener(fragment.controlBarCallback)
                popup.show()
            }

            2 -> {
                // Nothing to do
            }

            3 -> {
                val fragment = host as CameraDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                popup.inflate(R.menu.menu_camera_simple_detail_more)
                popup.setOnMenuItemClickListener(fragment.menuClickListener)
                popup.show()
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                // fileSourceType 0 reuses the camera menu. Any other value gets the app-cache
                // menu.
                if (fragment.fileSourceType == 0) {
                    popup.inflate(R.menu.menu_camera_simple_detail_more)
                } else {
                    popup.inflate(R.menu.menu_cutout_app_cache_detail_more)
                }
                popup.setOnMenuItemClickListener(fragment.toolbarMenuListener)
                popup.show()
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                if (fragment.selectMode) {
                    val albumItem = fragment.adapter.getItem(position) ?: return
                    // Selection is toggled. The adapter position is refreshed and the bottom bar
                    // updated after every toggle.
                    val selected = fragment.adapterListener.isAlbumSelected(albumItem)
                    if (selected) {
                        fragment.selectedAlbums.remove(albumItem)
                    } else {
                        fragment.selectedAlbums.add(albumItem)
                    }
                    fragment.adapter.notifyItemChanged(position)
                    fragment.updateBottomBar()
                } else {
                    val albumItem = fragment.adapter.getItem(position) ?: return
                    fragment.clickAlbumItem = albumItem
                    val activity = fragment.activity ?: return
                    val application = activity.application
                    // When an interstitial ad is shown, the album is not opened here.
                    // clickAlbumItem is saved first so the album can be opened once the ad closes.
                    fragment.showInterstitialAd =
                        AdsHelper.getInstance(application).showInterstitialAd(activity)
                    if (!fragment.showInterstitialAd) {
                        fragment.showAlbumFragment(albumItem)
                    }
                }
            }

            else -> {
                val fragment = host as PickerFragment
                val albumItem = fragment.mAlbumAdapter.getItem(position) ?: return
                if (!fragment.selectAlbum) {
                    fragment.albumItem = albumItem
                    // Repeat taps while the list is already shown are ignored.
                    if (!fragment.showChild) {
                        fragment.showChild = true
                        fragment.backPressedCallback.isEnabled = true
                        // The list fragment is built once and reused afterwards. Later taps only
                        // retarget it to the new album and refresh it.
                        if (!fragment.isListCreated) {
                            val listFragment = SelectListFragment()
                            listFragment.arguments = fragment.arguments
                            // -1 starts the new list with no saved scroll position.
                            listFragment.pendingPosition = -1
                            listFragment.albumItem = fragment.albumItem
                            listFragment.mediaType = fragment.mediaType
                            fragment.mPickerListFragment = listFragment
                            fragment.isListCreated = true
                        } else {
                            val listFragment = fragment.mPickerListFragment
                            listFragment.albumItem = albumItem
                            listFragment.mediaType = fragment.mediaType
                            listFragment.reloadData()
                        }
                        val mediaFragment: BaseMediaFragment = fragment.mPickerListFragment
                        val items = fragment.selectedItems
                        val selectedItems = mediaFragment.selectedItems
                        // Copies the picker's current selection into the list so choices made in
                        // other albums stay selected.
                        selectedItems.clear()
                        selectedItems.addAll(items)
                        fragment.childFragmentManager.commit(true) { AddPickerFragmentAction(fragment)(this) }
                        val title = fragment.mTitle
                        title.text = albumItem.getDisplayName(title.context)
                        fragment.mCancelBtn.setImageResource(R.drawable.common_btn_back)
                    }
                } else {
                    // Album-pick mode returns the tapped album to the calling activity under
                    // "key-result-pick-album" and finishes.
                    val intent = Intent()
                    intent.putExtra("key-result-pick-album", albumItem)
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                }
            }
        }
    }

    override fun onItemLongClick(position: Int) {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                val albumItem = fragment.adapter.getItem(position) ?: return
                // Only albums whose isAlbumPinned is true can start selection mode. Others show a
                // toast saying the operation is forbidden.
                if (albumItem.pinned) {
                    // A long press while already in select mode does nothing, so the first album
                    // is never added twice.
                    if (!fragment.selectMode) {
                        fragment.selectMode = true
                        fragment.setSelectMode(true)
                        fragment.backPressedCallback.isEnabled = true
                        fragment.selectedAlbums.add(albumItem)
                        fragment.updateBottomBar()
                        val adapter = fragment.adapter
                        // Rebinds every row from 0 to the adapter's count so each one can show its
                        // selection state.
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    }
                } else {
                    fragment.context?.let {
                        Toast.makeText(
                            it,
                            R.string.forbid_operate_album,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onSelectionModeChanged(selectionModeOn: Boolean) {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val item = fragment.currentMediaItem ?: return
                val viewModel = fragment.viewModel
                val items = arrayListOf(item)
                // Runs on viewModelScope, so the update is cancelled if the ViewModel is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.updateFavorite(items, selectionModeOn)
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onCancel() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                d_2.Q(ctx, fragment.CancelConfirmAction())
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onRefresh() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                fragment.refreshDetail()
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onDelete() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, fragment.deleteDirectly, com.fenvaro.photos.gallery.common.lib.ui.detail.ConfirmItemChangeAction())
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, com.fenvaro.photos.gallery.common.lib.ui.view.ItemActionObserver())
            }

            2 -> {
                val fragment = host as CutoutChildrenFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, fragment.DelActionObserver())
            }

            3 -> {
                val fragment = host as CameraDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, fragment.DelActionObserver())
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, fragment.DelActionObserver())
            }
        }
    }

    override fun onRestore() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val item = fragment.currentMediaItem ?: return
                // Both the getInt result and the context value are read and then dropped. They
                // have no effect here.
                fragment.arguments?.getInt("key-editor_code")
                y_2.k(
                    fragment,
                    item
                )
                fragment.context
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val item = fragment.currentMediaItem ?: return
                y_2.k(
                    fragment,
                    item
                )
            }

            2 -> {
                // Nothing to do
            }

            3 -> {
                val fragment = host as CameraDetailFragment
                val item = fragment.currentMediaItem ?: return
                y_2.k(
                    fragment,
                    item
                )
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val item = fragment.currentMediaItem ?: return
                fragment.arguments?.getInt("key-editor_code")
                y_2.k(
                    fragment,
                    item
                )
            }
        }
    }

    override fun onMove() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentMediaItem ?: return
                val viewModel = fragment.viewModel
                // The item leaves the list before y_2.O starts moving it, so the UI doesn't wait
                // for the move to finish.
                viewModel.viewModelScope.launch {
                    viewModel.removeMediaItem(item)
                }
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentMediaItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }

            2 -> {
                val selectedList = ArrayList<Uri>()
                val fragment = host as CutoutChildrenFragment
                // With no context, an empty list is passed on. Items whose thumbnail Uri is null
                // are skipped.
                val ctx = fragment.context
                if (ctx != null) {
                    for (item in fragment.selectedItems) {
                        val uri = item.getThumbnailUri(ctx)
                        uri?.let {
                            selectedList.add(it)
                        }
                    }
                }
                y_2.N(
                    fragment,
                    selectedList
                )
            }

            3 -> {
                val fragment = host as CameraDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentMediaItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentMediaItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }
        }
    }

    override fun onSelectAll() {
        when (type) {
            0 -> {
                // In direct-access storage mode the current item is handled straight away.
                // Otherwise the user is asked to confirm first.
                if (StorageMode.isDirectAccess()) {
                    val fragment = host as BaseGalleryDetailFragment
                    val item = fragment.currentMediaItem ?: return
                    y_2.K(fragment, arrayListOf(item))
                } else {
                    val fragment = host as BaseGalleryDetailFragment
                    val ctx = fragment.context ?: return
                    d_2.R(ctx, fragment.SelectAllConfirmAction())
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onMediaSelectionChanged(mediaList: MutableList<MediaItem>) {
        when (type) {
            0 -> {
                val fragment = host as BaseControlMediaFragment
                // pendingItems is replaced, not appended to, so that onMediaMoved can compare its
                // size with the moved list.
                fragment.pendingItems.clear()
                val pendingItems = fragment.pendingItems
                pendingItems.addAll(mediaList)
                if (StorageMode.isDirectAccess()) {
                    // In direct-access mode the items go to y_2.j with code 5, and select mode is
                    // left unchanged.
                    y_2.j(fragment, pendingItems, 5)
                } else {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch {
                        viewModel.processMediaList(pendingItems)
                    }
                    fragment.exitSelectMode()
                }
            }

            1 -> {
                // Nothing to do
            }

            else -> {
                val fragment = host as BaseGalleryDetailFragment
                fragment.updateMediaList(mediaList)
            }
        }
    }

    override fun onMediaListLoaded(mediaList: MutableList<MediaItem>) {
        when (type) {
            1 -> {
                if (StorageMode.isDirectAccess()) {
                    val fragment = host as AlbumChildFragment
                    fragment.reloadMedia()
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    override fun onMediaItemSelected(mediaItem: MediaItem) {
        when (type) {
            0, 1 -> {
                // Nothing to do
            }

            else -> {
                val fragment = host as BaseGalleryDetailFragment
                val currentItem = fragment.currentMediaItem
                // Only the item being shown is updated, matched by mediaId. Other items are
                // ignored.
                if (currentItem != null && currentItem.mediaId == mediaItem.mediaId) {
                    currentItem.filePath = mediaItem.filePath
                    currentItem.displayName3 = mediaItem.displayName3
                    fragment.mDragPath.text = mediaItem.filePath
                    fragment.mDragName.text = mediaItem.displayName3
                }
            }
        }
    }

    override fun onMediaMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {
        when (type) {
            0 -> {
                if (StorageMode.isDirectAccess()) {
                    val fragment = host as BaseControlMediaFragment
                    // Success is reported only when every pending item moved, so a partial move
                    // shows no toast. The progress dialog is closed either way.
                    if (oldList.size == fragment.pendingItems.size && fragment.context != null) {
                        Toast.makeText(
                            fragment.context,
                            R.string.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    if (fragment.progressDialog.isShowing) {
                        fragment.progressDialog.dismiss()
                    }
                } else {
                    val fragment = host as BaseControlMediaFragment
                    fragment.exitSelectMode()
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch {
                        viewModel.replaceMediaItems(oldList, newList)
                    }
                }
            }

            1 -> {
                // Nothing to do
            }

            else -> {
                if (StorageMode.isDirectAccess()) {
                    val fragment = host as BaseGalleryDetailFragment
                    // A partial move shows no toast and adds no items in this mode.
                    if (oldList.size == fragment.pendingItems.size) {
                        Toast.makeText(
                            fragment.context,
                            R.string.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch {
                            viewModel.addMediaItems(oldList, newList)
                        }
                    }
                } else {
                    val fragment = host as BaseGalleryDetailFragment
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch {
                        viewModel.addMediaItems(oldList, newList)
                    }
                    // An empty list on either side means nothing moved, so no toast is shown.
                    if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                        Toast.makeText(
                            fragment.context,
                            R.string.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onPageSelected() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.childCallback?.onPageSelected()
                fragment.isDragging = false
                val item = fragment.mediaItem
                // The zoomable view is restored only when the image loaded. On error mImageView
                // stays the visible view.
                if (item is ImageItem && !fragment.isImageError) {
                    fragment.mScaleImageView.visibility = View.VISIBLE
                    fragment.mImageView.visibility = View.GONE
                } else if (item is VideoItem && fragment.pausedByDrag) {
                    // Clears the flag before resuming so a later page selection can't start the
                    // video a second time.
                    fragment.pausedByDrag = false
                    fragment.videoView?.start()
                    fragment.updateVideoState(true)
                    fragment.mImageView.visibility = View.GONE
                    fragment.pageCallback?.resumePlay()
                    fragment.mImageView.visibility = View.GONE
                }
            }

            else -> {
                val fragment = host as DetailBaseFragment
                // Undoes the drag-release state: re-enables pager swiping and restores both
                // backgrounds.
                fragment.isDragging = false
                fragment.mViewPager.isUserInputEnabled = true
                val windowBg = if (fragment.isFullScreen) {
                    Color.BLACK
                } else {
                    val typedArray =
                        fragment.mViewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                    // Same theme colour and fallback as the drag path, so releasing a drag
                    // restores the exact background the drag faded from.
                    val systemBarBg = typedArray.getColor(0, -65281)
                    // The TypedArray must be recycled after reading or the styled-attribute buffer
                    // leaks. The colour is read first so it survives the recycle.
                    typedArray.recycle()
                    systemBarBg
                }
                fragment.mMainView.setBackgroundColor(windowBg)
                val detailBgColor = if (!fragment.isFullScreen) {
                    val typedArray2 =
                        fragment.mViewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
                    val detailWindowBg = typedArray2.getColor(0, -65281)
                    typedArray2.recycle()
                    detailWindowBg
                } else {
                    Color.BLACK
                }
                fragment.mViewPager.setBackgroundColor(detailBgColor)
                val bannerAdLayout = fragment.mBannerAdLayout
                bannerAdLayout.visibility =
                    if (y_2.y(fragment.mBannerAdLayout.context) || fragment.isFullScreen) View.GONE else View.VISIBLE
                // Bars are re-shown only if the fragment still reports them showing, which mirrors
                // the hideBars call on drag release.
                if (fragment.isBarsShowing()) {
                    fragment.showBars()
                }
            }
        }
    }

    override fun onFinishRequested() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.childCallback?.onFinishRequested()
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.isDragging = false
                fragment.activity?.finishAfterTransition()
            }
        }
    }

    override fun hasPreviousItem(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                return fragment.childCallback?.hasPreviousItem() ?: false
            }

            else -> {
                val fragment = host as DetailBaseFragment
                // For this type, whether a previous item exists is answered by whether the bars
                // are showing.
                return fragment.isBarsShowing()
            }
        }
    }

    override fun isAtZoomBoundary(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                var atZoomBoundary = fragment.childCallback?.isAtZoomBoundary() ?: false
                // For images, the child's answer is narrowed further: a zoomed-in image (scale
                // above minScale) is not at the boundary, so the drag is left to panning.
                if (atZoomBoundary && fragment.mediaItem is ImageItem) {
                    val scaleImageView = fragment.mScaleImageView
                    atZoomBoundary = !(scaleImageView.scale > scaleImageView.minScale)
                }
                return atZoomBoundary
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.isAtScaleBoundary()
            }
        }
    }

    override fun isAlbumSelected(albumItem: AlbumItem): Boolean {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                return fragment.selectedAlbums.contains(albumItem)
            }

            else -> {
                return false
            }
        }
    }

    override fun isSelectionMode(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                return fragment.selectMode
            }

            else -> {
                return false
            }
        }
    }

    override fun isSwipeEnabled(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                return fragment.childCallback?.isSwipeEnabled() ?: false
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.isSwipeable()
            }
        }
    }

    override fun onDragStart() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.childCallback?.onDragStart()
                if (fragment.mediaItem is ImageItem) {
                    fragment.mScaleImageView.setZoomEnabled(true)
                    fragment.mScaleImageView.setQuickScaleEnabled(true)
                }
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.startDrag()
            }
        }
    }

    override fun onDragMove(dragDistance: Float) {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.childCallback?.onDragMove(dragDistance)
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.dragMove(dragDistance)
            }
        }
    }

    override fun onDragRelease(dragDistance: Float) {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.childCallback?.onDragRelease(dragDistance)
                // Switches from the live views to the static mImageView while dragging.
                // onPageSelected reverses this.
                fragment.isDragging = true
                fragment.mImageView.visibility = View.VISIBLE
                val item = fragment.mediaItem
                if (item is ImageItem) {
                    fragment.mScaleImageView.visibility = View.GONE
                } else if (item is VideoItem) {
                    fragment.videoView?.visibility = View.GONE
                    val videoView = fragment.videoView
                    // pausedByDrag is set only when the video really was playing, so
                    // onPageSelected resumes only videos this drag paused.
                    if (videoView != null && videoView.player.isPlaying()) {
                        fragment.videoView?.pause()
                        fragment.pausedByDrag = true
                        val pageCallback = fragment.pageCallback
                        if (pageCallback != null) {
                            val detailFragment = pageCallback.fragment
                            detailFragment.stopPlayback()
                            // Audio focus is released while paused by the drag, and playback is
                            // stopped on the page callback's fragment too.
                            detailFragment.audioManager?.abandonAudioFocus(null)
                        }
                    }
                }
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.isDragging = true
                fragment.mViewPager.isUserInputEnabled = false
                // Alpha falls linearly with drag distance: 0 gives 255 (opaque), 0.5 gives 128,
                // and 1.0 gives 0. A distance above 1 in magnitude goes negative, and Color.argb
                // keeps only the low 8 bits of alpha, so this assumes dragDistance stays within
                // -1..1.
                val startColor = 255 - (Math.abs(dragDistance) * 255).toInt()
                val endColor = if (fragment.isFullScreen) {
                    Color.BLACK
                } else {
                    val typedArray =
                        fragment.mViewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                    // -65281 is the fallback when the theme lacks systemBarBg, making a missing
                    // attribute easy to spot on screen.
                    val systemBarBg = typedArray.getColor(0, -65281)
                    typedArray.recycle()
                    systemBarBg
                }
                // Only the alpha changes during the drag. Red, green and blue come from endColor,
                // which is black in full screen or the theme's systemBarBg.
                fragment.mMainView.setBackgroundColor(
                    Color.argb(
                        startColor,
                        Color.red(endColor),
                        Color.green(endColor),
                        Color.blue(endColor),
                    )
                )
                fragment.mViewPager.setBackgroundColor(Color.TRANSPARENT)
                fragment.mBannerAdLayout.visibility = View.GONE
                if (fragment.isBarsShowing()) {
                    fragment.hideBars()
                }
            }
        }
    }

    override fun getDragScale(): Float {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                if (fragment.mediaItem is ImageItem) {
                    // Zoom is turned off while a drag scale is being read and turned back on in
                    // onDragStart, so pinch and drag gestures don't fight.
                    fragment.mScaleImageView.setZoomEnabled(false)
                    fragment.mScaleImageView.setQuickScaleEnabled(false)
                }
                // No child callback yields 0f. Both hasPreviousItem and isSwipeEnabled likewise
                // default to false.
                return fragment.childCallback?.getDragScale() ?: 0f
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.dragScale()
            }
        }
    }

    override fun openTimeSection(
        timeItem: TimeItem,
        mediaList: MutableList<MediaItem>,
        title: String,
        dateType: String?,
        isTimeSectionView: Boolean,
        position: Int
    ) {
        when (type) {
            0 -> {
                val fragment = host as TimeFragment
                val hostActivity = fragment.activity
                if (hostActivity is AppCompatActivity) {
                    // These shared holders are filled before the detail fragment is shown, since
                    // it reads its data from them and gets no arguments.
                    TimeGlobals.position.setValue(position)
                    TimeGlobals.mediaList.setValue(mediaList)
                    TimeGlobals.title.setValue(title)
                    TimeGlobals.timeItem.setValue(timeItem)
                    // A null dateType leaves the previous value in TimeGlobals.dateType.
                    dateType?.let {
                        TimeGlobals.dateType.setValue(it)
                    }
                    showFragment(
                        hostActivity,
                        TimeDetailFragment(),
                        R.id.child_fragment_container,
                        TimeDetailFragment::class.simpleName
                    )
                    fragment.isShowDetail = true
                    fragment.clickTimeItem = timeItem
                }
            }

            else -> {
                val fragment = host as TimeTabFragment
                // The section mode flag is stored even when the host activity is not an
                // AppCompatActivity and nothing is shown.
                fragment.isSectionMode = isTimeSectionView
                val hostActivity = fragment.activity
                if (hostActivity is AppCompatActivity) {
                    if (isTimeSectionView) {
                        TimeSectionGlobals.timeItem.k(timeItem)
                        val sectionFragment = TimeSectionFragment()
                        val bundle = Bundle()
                        // The section fragment gets only the time type as an argument. The item
                        // itself travels through TimeSectionGlobals.
                        bundle.putInt("time_type", timeItem.type)
                        sectionFragment.arguments = bundle
                        showFragment(
                            hostActivity,
                            sectionFragment,
                            R.id.child_fragment_container,
                            TimeSectionFragment::class.simpleName
                        )
                    } else {
                        TimeGlobals.position.setValue(position)
                        TimeGlobals.mediaList.setValue(mediaList)
                        TimeGlobals.title.setValue(title)
                        TimeGlobals.timeItem.setValue(timeItem)
                        dateType?.let {
                            TimeGlobals.dateType.setValue(it)
                        }
                        showFragment(
                            hostActivity,
                            TimeDetailFragment(),
                            R.id.child_fragment_container,
                            TimeDetailFragment::class.simpleName
                        )
                    }
                    fragment.isShowDetail = true
                    fragment.clickTimeItem = timeItem
                }
            }
        }
    }

    override fun createChildInstance(): AlbumChildFragment? {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                // Clears the pending flag as the child is created, so the host can tell that a
                // child fragment now exists.
                fragment.isChildPending = false
                return AlbumChildFragment()
            }

            else -> {
                return null
            }
        }
    }

}

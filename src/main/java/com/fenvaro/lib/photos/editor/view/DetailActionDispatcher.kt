/*
 * Routes the callbacks of many gallery screens (selection bars, overflow buttons, delete, move and
 * restore prompts, swipe-to-dismiss, time sections) to one host fragment. It picks the behavior
 * from an integer type that is fixed when the object is built. Each callback switches on type and
 * casts host to the fragment class its branch expects. So a type that doesn't match the host fails
 * with ClassCastException the first time such a callback runs. The same type number means
 * different host classes in different callbacks: type 0 is the album grid for album selection, the
 * gallery detail for menus and delete, and DetailItemFragment for dragging. Apart from type and
 * host the object holds no state, so every selection set, flag and view model it changes belongs
 * to the host fragment.
 */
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
import app.dismiss.ScaleCallback
import app.gallery.listener.AlbumActionListener
import app.ui.addFragment
import app.util.StorageUtil
import com.bumptech.glide.d_2
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.ConfirmItemChangeAction
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailMenuItemListener
import com.fenvaro.photos.gallery.common.lib.ui.detail.FavoriteCallback
import com.fenvaro.photos.gallery.common.lib.ui.detail.NotifyItemChangedAction
import com.fenvaro.photos.gallery.common.lib.ui.picker.AddPickerFragmentAction
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.SelectListFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.ExemptDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.ItemActionObserver
import com.fenvaro.photos.gallery.common.lib.viewmodel.RemoveMediaItemCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.mediaItemsFavoriteUpdateCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.mediaItemsReplaceCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.processMediaListCoroutine
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.children.SyncUpdatedItemsLambda
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.ItemShareHandler
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.DeleteItemLambda
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.SelectCallback
import com.fenvaro.photos.gallery.ui.fragment.time.MoreEventFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeEventListener
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals
import com.fenvaro.photos.gallery.ui.fragment.time.TimeLiveDataHub
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.consent_sdk.y_2
import config.DisplayConfig
import androidx.fragment.app.commit
import kotlinx.coroutines.launch
import listeners.CropAdjustListener
import listeners.CropEventListener
import listeners.CropStateListener
import photo.gallery.editor.R
import app.data.TimeItem

/**
 * One dispatcher serves one host fragment for its whole life. A type is valid for a host only for
 * the callbacks whose branches cast to that host's class, so a host should only be wired to those
 * callbacks. Most branches return early when the host has no activity, context or current item,
 * which is the case before attach or after detach, and then nothing changes.
 */
class DetailActionDispatcher(
    @JvmField val type: Int,
    @JvmField val host: Fragment,
) : EditorMarker, CropAdjustListener, CropEventListener,
    ScaleCallback, CropStateListener, TimeEventListener, SelectCallback {

    /**
     * The select-all button of a SelectTopView: 0 checks every selectable album of the album grid;
     * the other kinds (album child, cutout children, clean media) select every media row.
     */
    override fun selectAll() {
        // Clearing first makes the new selection exactly the pinned albums now in the adapter,
        // whatever was selected before. For rows pinned, unpinned, pinned the result is two
        // albums, and a second tap gives the same two, not four.
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                val adapter = fragment.getAdapter()
                fragment.selectedAlbums.clear()
                for (i in 0 until adapter.itemCount) {
                    // Positions with no item are skipped rather than ending the loop, so a gap in
                    // the adapter doesn't cut the selection short.
                    val albumItem = adapter.getItem(i) ?: continue
                    if (albumItem.pinned) {
                        fragment.selectedAlbums.add(albumItem)
                    }
                }
                // The bottom bar is refreshed from selectedAlbums, and then every row from 0 to
                // itemCount is rebound so each row reflects the new set.
                fragment.updateBottomBar()
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }

            else -> {
                // Media-list hosts keep their own selection, so this branch only delegates and
                // touches no album state.
                val fragment = host as BaseMediaFragment
                fragment.selectAllMedia()
            }
        }
    }

    /**
     * Empties the selection but stays in select mode; cancelSelect is the call that also switches
     * selectMode off.
     */
    override fun unSelectAll() {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                val adapter = fragment.getAdapter()
                fragment.selectedAlbums.clear()
                fragment.updateBottomBar()
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }

            else -> {
                val fragment = host as BaseMediaFragment
                fragment.clearSelection()
            }
        }
    }

    /** The cancel button leaves select mode with nothing selected. */
    override fun cancelSelect() {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                val adapter = fragment.getAdapter()
                // selectMode, the select-mode UI and the back-press callback are switched off
                // together. onItemLongClick switches all three on, so after cancel the back key
                // returns to its normal handling instead of leaving select mode.
                fragment.selectMode = false
                fragment.updateSelectMode(false)
                fragment.backPressedCallback.isEnabled = false
                fragment.selectedAlbums.clear()
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }

            else -> {
                val fragment = host as BaseMediaFragment
                fragment.clearSelection()
                // Media hosts clear their selection first and then post a false edit state, so
                // anything watching that event sees an empty selection when select mode ends.
                fragment.postEditStateEvent(false)
            }
        }
    }

    /**
     * Shows the overflow popup of the detail screens; each branch chooses the menu resource and
     * the click listener that handles the chosen item. Type 2 shows no menu.
     */
    override fun onViewClick(view: View) {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val activity = fragment.activity ?: return
                val currentItem = fragment.currentItem ?: return
                // Every branch builds its popup on the context returned by y_2.q(activity), except
                // the dark-theme case below, which wraps the fragment's context in the dark popup
                // style instead.
                val ctx = y_2.q(activity)
                val theme = DisplayConfig.currentTheme
                // Dark themes get the dark popup menu style
                val contextForMenu = if (theme == 2 || theme == 5 || theme == 4) {
                    ContextThemeWrapper(fragment.context, R.style.PopupMenuStyle_Dark)
                } else {
                    ctx
                }
                val popup = PopupMenu(contextForMenu, view)
                with(popup) {
                    inflate(fragment.getItemPosition(currentItem))
                    setOnMenuItemClickListener(DetailMenuItemListener(fragment, 0))
                    // Slideshow is offered only when the pager holds more than one item, so a list
                    // of size 1 hides it and a list of size 2 shows it.
                    if (fragment.items.size > 1) {
                        menu.findItem(R.id.cgallery_detail_action_slideShow).isVisible = true
                    } else {
                        menu.findItem(R.id.cgallery_detail_action_slideShow).isVisible = false
                    }
                    // The menu item is kept on the fragment as optionMenuItem, so the fragment can
                    // reach it after this popup is built. Its title depends on md5: a non-empty
                    // md5 gives the edit-tags string, and a null or empty one gives the add-tags
                    // title, because TextUtils.isEmpty treats null as empty.
                    fragment.optionMenuItem = menu.findItem(R.id.cgallery_detail_action_add_label)
                    if (!TextUtils.isEmpty(currentItem.md5)) {
                        fragment.optionMenuItem?.title = fragment.getString(R.string.music_eq_edit_tags)
                    } else {
                        fragment.optionMenuItem?.title =
                            fragment.getString(R.string.video_editor_setting_addtags_title)
                    }
                    show()
                }
            }

            // Exempt detail screens use the simple camera menu, and their toolbar callback handles
            // the clicks.
            1 -> {
                val fragment = host as ExemptDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                popup.inflate(R.menu.menu_camera_simple_detail_more)
                popup.setOnMenuItemClickListener(fragment.mToolbarCallback)
                popup.show()
            }

            2 -> {
                // Nothing to do
            }

            // Camera detail shares the same menu resource as type 1 but uses its own
            // detailListener.
            3 -> {
                val fragment = host as CameraDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                popup.inflate(R.menu.menu_camera_simple_detail_more)
                popup.setOnMenuItemClickListener(fragment.detailListener)
                popup.show()
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val activity = fragment.activity ?: return
                val ctx = y_2.q(activity)
                val popup = PopupMenu(ctx, view)
                // fileSourceType 0 gets the camera menu, and any other value gets the app-cache
                // menu; both are handled by toolbarMenuListener.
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

    /**
     * For type 0 a tap toggles an album in select mode or opens it otherwise. For the other types
     * the host is the picker, where a tap either browses into the album or returns it as the
     * activity result.
     */
    override fun onItemClick(view: View, position: Int) {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                if (fragment.selectMode) {
                    val albumItem = fragment.getAdapter().getItem(position) ?: return
                    // Toggle through isAlbumSelected: an album already in selectedAlbums is
                    // removed and any other is added. Only this row is rebound, and the bottom bar
                    // then shows the new count.
                    val selected = isAlbumSelected(albumItem)
                    if (selected) {
                        fragment.selectedAlbums.remove(albumItem)
                    } else {
                        fragment.selectedAlbums.add(albumItem)
                    }
                    fragment.getAdapter().notifyItemChanged(position)
                    fragment.updateBottomBar()
                } else {
                    val albumItem = fragment.getAdapter().getItem(position) ?: return
                    // The clicked album is stored on the fragment before the ad check. Then, even
                    // when the ad helper reports an interstitial and showAlbumFragment isn't
                    // called here, the album is still on the fragment.
                    fragment.clickAlbumItem = albumItem
                    val activity = fragment.activity ?: return
                    val application = activity.application
                    // The result of showInterstitialAd is kept on the fragment as well as used
                    // here. The album opens directly only when the helper returns false.
                    fragment.showInterstitialAd =
                        AdsHelper.getInstance(application).showInterstitialAd(activity)
                    if (!fragment.showInterstitialAd) {
                        fragment.showAlbumFragment(albumItem)
                    }
                }
            }

            else -> {
                val fragment = host as PickerFragment
                val albumItem = fragment.albumAdapter.getItem(position) ?: return
                // selectAlbum switches the picker between two modes: false browses into the
                // album's media list, and true hands the album back to the caller and finishes.
                if (!fragment.selectAlbum) {
                    fragment.albumItem = albumItem
                    // showChild guards against a second open: while the child list is shown, a tap
                    // only updates albumItem and builds nothing.
                    if (!fragment.showChild) {
                        fragment.showChild = true
                        fragment.backPressedCallback.isEnabled = true
                        // The first open creates the SelectListFragment and sets isLoaded. Later
                        // opens reuse it and reload it with the new album, so the non-null
                        // assertion below depends on isLoaded and selectListFragment being set
                        // together.
                        if (!fragment.isLoaded) {
                            val listFragment = SelectListFragment()
                            listFragment.arguments = fragment.arguments
                            // The first list starts with pendingPosition -1 and takes its album
                            // and media type from the picker; the picker's own arguments are
                            // passed on unchanged.
                            listFragment.pendingPosition = -1
                            listFragment.albumItem = fragment.albumItem
                            listFragment.mediaType = fragment.mediaType
                            fragment.selectListFragment = listFragment
                            fragment.isLoaded = true
                        } else {
                            val listFragment = fragment.selectListFragment!!
                            listFragment.albumItem = albumItem
                            listFragment.mediaType = fragment.mediaType
                            listFragment.reloadData()
                        }
                        // The list fragment's selection is replaced by the picker's selection, so
                        // it opens with the items already chosen in the picker rather than with
                        // its own earlier state.
                        val mediaFragment: BaseMediaFragment = fragment.selectListFragment!!
                        val items = fragment.selectedItems
                        val selectedItems = mediaFragment.selectedItems
                        selectedItems.clear()
                        selectedItems.addAll(items)
                        // The androidx commit extension runs AddPickerFragmentAction as the
                        // transaction body; true is its allowStateLoss flag, so the commit is not
                        // refused if state was already saved.
                        fragment.childFragmentManager.commit(true, AddPickerFragmentAction(fragment))
                        val title = fragment.mTitle
                        title.text = albumItem.getDisplayName(title.context)
                        // The title takes the album's display name, and the cancel button turns
                        // into a back arrow while the child list is shown.
                        fragment.mCancelBtn.setImageResource(R.drawable.common_btn_back)
                    }
                } else {
                    val intent = Intent()
                    // In pick-album mode the chosen album travels under the key
                    // "key-result-pick-album" with RESULT_OK, and the activity then finishes at
                    // once.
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
                val albumItem = fragment.getAdapter().getItem(position) ?: return
                // Only albums whose pinned flag is true (the selectable ones, as
                // GalleryViewModel.countAlbumStats counts them) can start selection mode. Others
                // show a toast saying the operation is forbidden.
                if (albumItem.pinned) {
                    // A long press while already in select mode changes nothing; once the mode is
                    // on, selection is toggled only by onItemClick.
                    if (!fragment.selectMode) {
                        fragment.selectMode = true
                        fragment.updateSelectMode(true)
                        fragment.backPressedCallback.isEnabled = true
                        // Select mode starts with the long-pressed album as its only member. All
                        // rows are then rebound, because every row's select state changes when the
                        // mode turns on.
                        fragment.selectedAlbums.add(albumItem)
                        fragment.updateBottomBar()
                        val adapter = fragment.getAdapter()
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

    /**
     * Only detail host type 0 reacts. The Boolean becomes the favorite flag of the current item,
     * and the change is saved through the view model as a one-item list.
     */
    override fun onSelectionModeChanged(selectionModeOn: Boolean) {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val item = fragment.currentItem ?: return
                val viewModel = fragment.viewModel
                val items = arrayListOf<MediaItem>(item)
                // The flag on the in-memory item changes at once. The saving coroutine runs in
                // viewModelScope, which is cancelled when the view model is cleared, so an
                // unfinished save can be dropped then.
                item.favorite = selectionModeOn
                viewModel.viewModelScope.launch {
                    viewModel.mediaItemsFavoriteUpdateCoroutine(items)
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Needs a context, so a detached fragment does nothing. Otherwise the context and a
     * NotifyItemChangedAction for the fragment are passed to d_2.Q.
     */
    override fun onCancel() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                d_2.Q(ctx, NotifyItemChangedAction(fragment))
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Redisplays whatever currentItem now holds through showMediaItem.
     */
    override fun onRefresh() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                fragment.showMediaItem(fragment.currentItem)
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Each host hands y_2.P its context, a Boolean and an action object bound to that fragment.
     * Only the gallery detail passes its own showRecyclerCheck flag; every other branch passes
     * false.
     */
    override fun onDelete() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, fragment.showRecyclerCheck, ConfirmItemChangeAction(fragment))
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, ItemActionObserver(fragment))
            }

            2 -> {
                val fragment = host as CutoutChildrenFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, SyncUpdatedItemsLambda(fragment))
            }

            3 -> {
                val fragment = host as CameraDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, ItemShareHandler(fragment))
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val ctx = fragment.context ?: return
                y_2.P(ctx, false, DeleteItemLambda(fragment))
            }
        }
    }

    /**
     * Types 0, 1 and 3 and the cutout branch all pass the host and its current item to y_2.k. Type
     * 2 has no single current item and does nothing.
     */
    override fun onRestore() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val item = fragment.currentItem ?: return
                fragment.arguments?.getInt("key-editor_code")
                y_2.k(
                    fragment,
                    item
                )
                fragment.context
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val item = fragment.currentItem ?: return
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
                val item = fragment.currentItem ?: return
                y_2.k(
                    fragment,
                    item
                )
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val item = fragment.currentItem ?: return
                fragment.arguments?.getInt("key-editor_code")
                y_2.k(
                    fragment,
                    item
                )
            }
        }
    }

    /**
     * Types 0 and 1 pass the item's relativePath as the third argument to y_2.O, while type 3 and
     * the cutout branch pass mimeType2. A missing context or current item ends the call before
     * anything happens.
     */
    override fun onMove() {
        when (type) {
            0 -> {
                val fragment = host as BaseGalleryDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentItem ?: return
                val viewModel = fragment.viewModel
                // Type 0 alone also removes the item through the view model. The removal runs in
                // viewModelScope, and y_2.O is reached as soon as launch returns, without checking
                // the removal's result.
                viewModel.viewModelScope.launch {
                    RemoveMediaItemCoroutine(viewModel, item)()
                }
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.relativePath
                )
            }

            1 -> {
                val fragment = host as ExemptDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.relativePath
                )
            }

            // The multi-select cutout list sends every selected item's Uri in one list. Items
            // whose thumbnail Uri is null are skipped, so 3 selected with one null gives 2 Uris.
            // With no context the list stays empty, but y_2.N is still called with it.
            2 -> {
                val selectedList = ArrayList<Uri>()
                val fragment = host as CutoutChildrenFragment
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
                val item = fragment.currentItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }

            else -> {
                val fragment = host as CutoutDetailFragment
                val ctx = fragment.context ?: return
                val item = fragment.currentItem ?: return
                y_2.O(
                    fragment,
                    item.getThumbnailUri(ctx),
                    item.mimeType2
                )
            }
        }
    }

    /**
     * Only the gallery detail reacts, and StorageUtil.isAndroid11OrLater() chooses the path. The
     * true branch passes a one-item list with the current item to y_2.K; the false branch passes
     * the context and a FavoriteCallback to d_2.R.
     */
    override fun onSelectAll() {
        when (type) {
            0 -> {
                if (StorageUtil.isAndroid11OrLater()) {
                    val fragment = host as BaseGalleryDetailFragment
                    val item = fragment.currentItem ?: return
                    y_2.K(fragment, arrayListOf(item))
                } else {
                    val fragment = host as BaseGalleryDetailFragment
                    val ctx = fragment.context ?: return
                    d_2.R(ctx, FavoriteCallback(fragment))
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Type 0 replaces the control fragment's selectedItems2 with mediaList and processes it. Type
     * 1 ignores the call, and the other types forward the list to the detail fragment.
     */
    fun onMediaSelectionChanged(mediaList: MutableList<MediaItem>) {
        when (type) {
            0 -> {
                val fragment = host as BaseControlMediaFragment
                // clear runs before addAll, so mediaList must not be the same list object as
                // selectedItems2, or it would be emptied first and nothing would be added.
                fragment.selectedItems2.clear()
                // pendingItems is the same list object as selectedItems2, not a copy, so whoever
                // receives it sees any later change to the fragment's selection.
                val pendingItems = fragment.selectedItems2
                pendingItems.addAll(mediaList)
                if (StorageUtil.isAndroid11OrLater()) {
                    // On the Android 11 path the list goes to y_2.j together with the fixed value
                    // 5. Select mode is left as it is here.
                    y_2.j(fragment, pendingItems, 5)
                } else {
                    val viewModel = fragment.getViewModel()
                    viewModel.viewModelScope.launch {
                        // On the older path the list is processed in viewModelScope, and select
                        // mode is left right away without waiting for the coroutine.
                        viewModel.processMediaListCoroutine(pendingItems)
                    }
                    fragment.exitSelectMode()
                }
            }

            1 -> {
                // Nothing to do
            }

            else -> {
                val fragment = host as BaseGalleryDetailFragment
                fragment.onSelectionChanged(mediaList)
            }
        }
    }

    /**
     * Only album child hosts (type 1) react, and only when StorageUtil.isAndroid11OrLater() is
     * true. They then reload their data; the list passed in is not read.
     */
    fun onMediaListLoaded(mediaList: MutableList<MediaItem>) {
        when (type) {
            1 -> {
                if (StorageUtil.isAndroid11OrLater()) {
                    val fragment = host as AlbumChildFragment
                    fragment.reloadData()
                }
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Updates the shown path and name only when the event is about the item now on screen. With
     * current id 42, an event for id 42 updates the item and both drag labels, while one for id 43
     * is ignored.
     */
    override fun onMediaItemSelected(mediaItem: MediaItem) {
        when (type) {
            0, 1 -> {
                // Nothing to do
            }

            else -> {
                val fragment = host as BaseGalleryDetailFragment
                val currentItem = fragment.currentItem
                if (currentItem != null && currentItem.mediaId == mediaItem.mediaId) {
                    currentItem.filePath = mediaItem.filePath
                    currentItem.displayName3 = mediaItem.displayName3
                    fragment.dragPathView.text = mediaItem.filePath
                    fragment.dragNameView.text = mediaItem.displayName3
                }
            }
        }
    }

    /**
     * Applies a finished move. Type 0 updates the control fragment's lists through its view model,
     * and the detail types apply the change through SimpleMediaRepository. Type 1 ignores it.
     */
    fun onMediaMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {
        when (type) {
            0 -> {
                if (StorageUtil.isAndroid11OrLater()) {
                    val fragment = host as BaseControlMediaFragment
                    // The success toast appears only when the number of moved items equals the
                    // current selection size. With 5 selected and 5 moved it shows; with 3 of 5
                    // moved it doesn't. A detached fragment gets no toast.
                    if (oldList.size == fragment.selectedItems2.size && fragment.context != null) {
                        Toast.makeText(
                            fragment.context,
                            R.string.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The progress dialog is closed only if it is still showing, so calling this
                    // twice is harmless.
                    if (fragment.getProgressDialog().isShowing) {
                        fragment.getProgressDialog().dismiss()
                    }
                    // The moved items take their new album in the lists now, as the viewer's move does.
                    val viewModel = fragment.getViewModel()
                    viewModel.viewModelScope.launch { viewModel.mediaItemsReplaceCoroutine(oldList, newList) }
                } else {
                    // On the older path select mode ends first and then the lists are updated. No
                    // toast or progress dialog is handled here.
                    val fragment = host as BaseControlMediaFragment
                    fragment.exitSelectMode()
                    val viewModel = fragment.getViewModel()
                    viewModel.viewModelScope.launch {
                        viewModel.mediaItemsReplaceCoroutine(oldList, newList)
                    }
                }
            }

            1 -> {
                // Nothing to do
            }

            else -> {
                if (StorageUtil.isAndroid11OrLater()) {
                    val fragment = host as BaseGalleryDetailFragment
                    // On the Android 11 path the detail host checks the count against
                    // pendingItems. When the counts differ, neither the toast nor applyChanges
                    // runs, so the repository stays unchanged.
                    if (oldList.size == fragment.pendingItems.size) {
                        Toast.makeText(
                            fragment.context,
                            R.string.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch {
                            SimpleMediaRepository.getInstance(viewModel.getApplication()).applyChanges(oldList, newList)
                        }
                    }
                } else {
                    // On the older path the repository is always updated. The toast needs both
                    // lists to be non-empty, so an empty result updates nothing visible.
                    val fragment = host as BaseGalleryDetailFragment
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch {
                        SimpleMediaRepository.getInstance(viewModel.getApplication()).applyChanges(oldList, newList)
                    }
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

    /**
     * Ends the drag-to-dismiss return animation by undoing what onDragRelease changed. Type 0
     * swaps the media views back; the other types restore the page backgrounds, the banner and the
     * bars.
     */
    override fun onReturnAnimationEnd() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.dismissListener?.onReturnAnimationEnd()
                fragment.isDragging = false
                val item = fragment.mediaItem
                // An image goes back to the zoomable view only once mScaleImageView reports ready.
                // Until then the plain mImageView stays visible.
                if (item is ImageItem && fragment.mScaleImageView.isReady) {
                    fragment.mScaleImageView.visibility = View.VISIBLE
                    fragment.mImageView.visibility = View.GONE
                } else if (item is VideoItem && fragment.isPlaybackPending) {
                    fragment.isPlaybackPending = false
                    fragment.videoView?.resumePlayback()
                    fragment.setVideoVisible(true)
                    fragment.mImageView.visibility = View.GONE
                    fragment.pagerCallback?.resumeAudio()
                    fragment.mImageView.visibility = View.GONE
                }
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.isDragging = false
                fragment.viewPager.isUserInputEnabled = true
                // Full screen uses black; otherwise the systemBarBg theme attribute is read. Its
                // TypedArray is recycled after one read, and -65281 is the value getColor returns
                // when the attribute is missing.
                val windowBg = if (fragment.isFullScreen) {
                    Color.BLACK
                } else {
                    val typedArray =
                        fragment.viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                    val systemBarBg = typedArray.getColor(0, -65281)
                    typedArray.recycle()
                    systemBarBg
                }
                fragment.mMainView.setBackgroundColor(windowBg)
                // The pager background follows the same rule with the detailWindowBg attribute,
                // which undoes the transparent pager set in onDragRelease.
                val detailBgColor = if (!fragment.isFullScreen) {
                    val typedArray2 =
                        fragment.viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
                    val detailWindowBg = typedArray2.getColor(0, -65281)
                    typedArray2.recycle()
                    detailWindowBg
                } else {
                    Color.BLACK
                }
                fragment.viewPager.setBackgroundColor(detailBgColor)
                val bannerAdLayout = fragment.bannerAdLayout
                bannerAdLayout.visibility =
                    if (y_2.y(fragment.bannerAdLayout.context) || fragment.isFullScreen) View.GONE else View.VISIBLE
                if (fragment.isBarsShowing()) {
                    fragment.showBars()
                }
            }
        }
    }

    /**
     * Type 0 leaves finishing to its dismiss listener. Other hosts clear isDragging and finish the
     * activity with its exit transition.
     */
    override fun onFinishRequested() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.dismissListener?.onFinishRequested()
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.isDragging = false
                fragment.activity?.finishAfterTransition()
            }
        }
    }

    /**
     * Type 0 asks the dismiss listener and answers false when there is none. Other hosts return
     * isBarsShowing().
     */
    override fun hasPreviousItem(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                return fragment.dismissListener?.hasPreviousItem() ?: false
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.isBarsShowing()
            }
        }
    }

    /**
     * For images a true answer from the listener is overridden by the zoom level: it stays true
     * only at minScale. With minScale 1.0, a scale of 1.5 gives false and a scale of 1.0 gives
     * true. A false or missing listener gives false whatever the scale.
     */
    override fun isAtZoomBoundary(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                var atZoomBoundary = fragment.dismissListener?.isAtZoomBoundary() ?: false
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

    /**
     * Only the album grid keeps a selection; every other type reports no album as selected.
     */
    fun isAlbumSelected(albumItem: AlbumItem): Boolean {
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

    /** Album rows are disabled (create entry, grouped others) while albums are being selected. */
    fun isDisabled(): Boolean = isSelectionMode()

    /**
     * Only the album grid has a select mode; for any other type this is false, and so is
     * isDisabled.
     */
    fun isSelectionMode(): Boolean {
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

    /**
     * Type 0 returns false when no dismiss listener is set, so swiping stays off until one is
     * attached.
     */
    override fun isSwipeEnabled(): Boolean {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                return fragment.dismissListener?.isSwipeEnabled() ?: false
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.isDragEnabled()
            }
        }
    }

    /**
     * Turns image zoom and quick-scale back on; getDragScale turns both off. Other hosts start
     * their own drag handling.
     */
    override fun onDragStart() {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.dismissListener?.onDragStart()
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
                fragment.dismissListener?.onDragMove(dragDistance)
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.onSlideOffset(dragDistance)
            }
        }
    }

    /**
     * Type 0 switches to the plain mImageView for the dismiss drag and hides the zoomable or video
     * view. isDragging is set so onReturnAnimationEnd can restore them.
     */
    override fun onDragRelease(dragDistance: Float) {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                fragment.dismissListener?.onDragRelease(dragDistance)
                fragment.isDragging = true
                fragment.mImageView.visibility = View.VISIBLE
                val item = fragment.mediaItem
                if (item is ImageItem) {
                    fragment.mScaleImageView.visibility = View.GONE
                } else if (item is VideoItem) {
                    fragment.videoView?.visibility = View.GONE
                    val videoView = fragment.videoView
                    // Only a video that is playing gets paused and marked with isPlaybackPending;
                    // a paused video stays paused after the return. The pager callback's fragment
                    // is told about the pause and gives up audio focus.
                    if (videoView != null && videoView.playerController.isPlaying()) {
                        fragment.videoView?.pausePlayback()
                        fragment.isPlaybackPending = true
                        val pageCallback = fragment.pagerCallback
                        if (pageCallback != null) {
                            val detailFragment = pageCallback.fragment
                            detailFragment.onMediaPaused()
                            detailFragment.audioManager?.abandonAudioFocus(null)
                        }
                    }
                }
            }

            else -> {
                val fragment = host as DetailBaseFragment
                fragment.isDragging = true
                fragment.viewPager.isUserInputEnabled = false
                // The drag distance sets the alpha of the main background, and its sign is dropped
                // by abs. Distance 0 gives 255, fully opaque, and 0.4 or -0.4 gives 255 - 102 =
                // 153.
                val startColor = 255 - (Math.abs(dragDistance) * 255).toInt()
                val endColor = if (fragment.isFullScreen) {
                    Color.BLACK
                } else {
                    val typedArray =
                        fragment.viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                    val systemBarBg = typedArray.getColor(0, -65281)
                    typedArray.recycle()
                    systemBarBg
                }
                // Only the alpha changes with the drag; the red, green and blue come from black or
                // systemBarBg, the same colors onReturnAnimationEnd restores at full opacity.
                fragment.mMainView.setBackgroundColor(
                    Color.argb(
                        startColor,
                        Color.red(endColor),
                        Color.green(endColor),
                        Color.blue(endColor),
                    )
                )
                // During the drag the pager is transparent, the pager doesn't take touch input,
                // the banner is hidden and the bars are hidden if they were showing;
                // onReturnAnimationEnd reverses each of these.
                fragment.viewPager.setBackgroundColor(Color.TRANSPARENT)
                fragment.bannerAdLayout.visibility = View.GONE
                if (fragment.isBarsShowing()) {
                    fragment.hideBars()
                }
            }
        }
    }

    /**
     * Besides returning the scale, type 0 turns image zoom and quick-scale off, and onDragStart
     * turns them back on. It returns 0f when no dismiss listener is set; other hosts return
     * overlayAlpha().
     */
    override fun getDragScale(): Float {
        when (type) {
            0 -> {
                val fragment = host as DetailItemFragment
                if (fragment.mediaItem is ImageItem) {
                    fragment.mScaleImageView.setZoomEnabled(false)
                    fragment.mScaleImageView.setQuickScaleEnabled(false)
                }
                return fragment.dismissListener?.getDragScale() ?: 0f
            }

            else -> {
                val fragment = host as DetailBaseFragment
                return fragment.overlayAlpha()
            }
        }
    }

    /**
     * Opens a time section's detail screen in child_fragment_container. Nothing happens unless the
     * host's activity is an AppCompatActivity, and then the host's flags stay unset too.
     */
    fun openTimeSection(
        timeItem: TimeItem,
        mediaList: MutableList<MediaItem>,
        title: String,
        dateType: String?,
        isTimeSectionView: Boolean,
        position: Int
    ) {
        when (type) {
            0 -> {
                val fragment = host as MoreEventFragment
                val hostActivity = fragment.activity
                if (hostActivity is AppCompatActivity) {
                    // TimeDetailFragment is created with no arguments; its data is only placed in
                    // the TimeGlobals values here. A null dateType leaves the earlier dateType
                    // value in place.
                    TimeGlobals.position.setValue(position)
                    TimeGlobals.mediaList.setValue(mediaList)
                    TimeGlobals.title.setValue(title)
                    TimeGlobals.timeItem.setValue(timeItem)
                    dateType?.let {
                        TimeGlobals.dateType.setValue(it)
                    }
                    hostActivity.addFragment(
                        TimeDetailFragment(),
                        R.id.child_fragment_container,
                        TimeDetailFragment::class.simpleName
                    )
                    // hasLoaded and emptyStateHelper are set only after the detail fragment has
                    // been added.
                    fragment.hasLoaded = true
                    fragment.emptyStateHelper = timeItem
                }
            }

            else -> {
                val fragment = host as TimeFragment
                // pendingLoad is set before the activity check, so it changes even when no
                // fragment is opened.
                fragment.pendingLoad = isTimeSectionView
                val hostActivity = fragment.activity
                if (hostActivity is AppCompatActivity) {
                    if (isTimeSectionView) {
                        TimeLiveDataHub.coverLiveData.setValue(timeItem)
                        val sectionFragment = TimeDetailFragment2()
                        val bundle = Bundle()
                        // The section fragment gets only the time type as an argument. The item
                        // itself travels through TimeLiveDataHub.
                        bundle.putInt("time_type", timeItem.itemType)
                        sectionFragment.arguments = bundle
                        hostActivity.addFragment(
                            sectionFragment,
                            R.id.child_fragment_container,
                            TimeDetailFragment2::class.simpleName
                        )
                    } else {
                        // Outside the section view the same TimeGlobals values as in type 0 are
                        // set before TimeDetailFragment is added; a null dateType again keeps the
                        // previous value.
                        TimeGlobals.position.setValue(position)
                        TimeGlobals.mediaList.setValue(mediaList)
                        TimeGlobals.title.setValue(title)
                        TimeGlobals.timeItem.setValue(timeItem)
                        dateType?.let {
                            TimeGlobals.dateType.setValue(it)
                        }
                        hostActivity.addFragment(
                            TimeDetailFragment(),
                            R.id.child_fragment_container,
                            TimeDetailFragment::class.simpleName
                        )
                    }
                    // Both paths record the shown item on the host and set isDetailShown.
                    fragment.isDetailShown = true
                    fragment.timeDetail = timeItem
                }
            }
        }
    }

    /**
     * Only the album grid can create a child album fragment; it clears pendingRefresh first. Every
     * other type returns null.
     */
    fun createChildInstance(): AlbumChildFragment? {
        when (type) {
            0 -> {
                val fragment = host as BaseAlbumFragment
                fragment.pendingRefresh = false
                return AlbumChildFragment()
            }

            else -> {
                return null
            }
        }
    }

}

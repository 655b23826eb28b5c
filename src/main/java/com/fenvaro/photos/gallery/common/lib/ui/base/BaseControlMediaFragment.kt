/*
 * Base for grid fragments whose items can be selected and acted on as a batch. It tracks
 * select-mode flags, drives the bottom control bar and a progress dialog fed by the shared view
 * model's messages, and routes delete, move, copy and detail-view actions. deleteSelected and the
 * album-pick result copy the live selection into selectedItems2, and the result branches for
 * request codes 2, 4, 5 and 8 act on that copy. State flags are saved under keys prefixed with the
 * concrete class's simple name and read back in restoreState. onViewReady must run before anything
 * that touches the lateinit dialog or bar.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.google.android.gms.internal.consent_sdk.u_2
import com.google.android.gms.internal.consent_sdk.y_2
import app.util.ScreenUtil
import app.util.StorageUtil
import gallery.dialog.ProgressDialog
import media.ProgressData
import config.DisplayConfig
import app.callback2.ListenerAdapter
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import photo.gallery.editor.R
import pin.SetPinFragment

abstract class BaseControlMediaFragment : BaseMediaFragment() {

    companion object {
        /**
         * Request code 0 matches no branch of onActivityResult.
         */
        const val NO_REQUEST_CODE = 0
    }

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same
     * GalleryViewModel instance.
     */
    private val viewModelDelegate: GalleryViewModel by activityViewModels()
    /**
     * postEditStateEvent always sets isSelectMode and showZoom together, but each is saved and
     * restored under its own key.
     */
    private var isSelectMode = false
    private var showZoom = false
    @JvmField
    var showRecyclerCheck = false
    /**
     * Defaults to true and is handed to the bottom bar in onViewReady.
     */
    private var showCollageButton = true
    /**
     * Both lateinit fields are assigned in onViewReady, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProgressDialog: ProgressDialog
    private lateinit var mSelectBottomControlBar: SelectBottomControlBar

    @JvmField
    val selectedItems2: ArrayList<MediaItem> = ArrayList()
    /**
     * Set by the album-pick result (code 9) and read by the code 8 branch; while it is null, code
     * 8 does nothing.
     */
    private var targetAlbum: AlbumItem? = null
    private var clickedView: View? = null
    /**
     * Position of the last clicked item, or -1 before any click.
     */
    private var sharePosition = -1

    /**
     * No-op default, replaced in onAttach when the activity or the fragment implements the
     * interface.
     */
    private var mediaCallback: MediaFragmentCallback = object : MediaFragmentCallback {}

    /**
     * Set when a PIN-setup fragment is shown and saved with the state, so onViewReady can reattach
     * its listener after a restore.
     */
    var showPinFragment = false

    /**
     * Rows between two native-ad slots of the grid lists (stepItemList): a screenful of rows at
     * the current column count, as on the Home Photos page (0, no slots, before the repository
     * measured the rows).
     */
    val adStepLength: Int
        get() = (ScreenUtil.sizeMap[columnCount] as? Int) ?: 0

    /** Cells per row the ad slots are counted in: the grid's column count. */
    val adSpanCount: Int
        get() = columnCount

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val context = view.context
        mProgressDialog = ProgressDialog(context)
        if (showPinFragment) {
            activity?.supportFragmentManager?.let {
                // re-attach the callback to a pin fragment restored by the fragment manager
                it.fragments.forEach { fragment ->
                    if (fragment is SetPinFragment) {
                        fragment.onPinListener = detailDispatcher
                    }
                }
            }
        }
        mSelectBottomControlBar = view.findViewById<SelectBottomControlBar>(R.id.bottom_select_control_bar).apply {
            // Collage icon is shown only for display modes 2, 4, 5 and 6.
            val isSupportCollage = when (DisplayConfig.mode) {
                5, 2, 4, 6 -> true
                else -> false
            }
            collageAdIcon.visibility = if (isSupportCollage) View.VISIBLE else View.GONE
            setMCallback(getMediaCallback())
            setShowCollage(showCollageButton)
            // After a restore in select mode, the bar is shown again and refilled from the current
            // selection.
            if (isSelectMode) {
                visibility = View.VISIBLE
                updateForItems(selectedItems)
            }
        }
        // Progress events are ignored outside select mode; a started event (re)opens the dialog
        // at 0 of totalCount, e.g. "0 / 12".
        getViewModel().messageLiveData.observe(viewLifecycleOwner) { item ->
            if (!isSelectMode) return@observe
            val totalCount = item.totalCount
            when {
                item.started -> {
                    mProgressDialog.progressBar.max = totalCount
                    mProgressDialog.setProgress(0)
                    mProgressDialog.setCount("0 / $totalCount")
                    mProgressDialog.show()
                }

                // Completion refreshes the layout and dismisses the dialog only if it is still
                // open.
                item.completed -> {
                    postLayoutUpdate()
                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                }

                // Other events update the dialog only while it is showing; progress 5 of 12 reads
                // "5 / 12".
                mProgressDialog.isShowing -> {
                    mProgressDialog.setProgress(item.progress)
                    mProgressDialog.setCount("${item.progress} / $totalCount")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The runtime class name prefixes every key, so a subclass named PhotosFragment stores
        // "PhotosFragmentkey-in-select-mode", and two subclasses in one bundle don't overwrite
        // each other.
        val key = javaClass.simpleName

        outState.putBoolean("${key}key-in-select-mode", isSelectMode)
        outState.putBoolean("${key}key-show-zoom", showZoom)
        outState.putInt("${key}key-share-position", sharePosition)
        outState.putBoolean("${key}key-show-set-pin-fragment", showPinFragment)
        getViewModel().messageLiveData.value = ProgressData(0)
    }

    final override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        val key = javaClass.simpleName

        isSelectMode = savedInstanceState.getBoolean("${key}key-in-select-mode", false)
        showZoom = savedInstanceState.getBoolean("${key}key-show-zoom", false)
        // A missing key gives -1, the value used before any click.
        sharePosition = savedInstanceState.getInt("${key}key-share-position", -1)
        // No default is passed, so a missing key reads as false.
        showPinFragment = savedInstanceState.getBoolean("${key}key-show-set-pin-fragment")
    }

    /**
     * Reports showZoom, which is true exactly while postEditStateEvent has select mode on.
     */
    final override fun isPickerMode(): Boolean {
        return showZoom
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectBottomControlBar.updateForItems(selectedItems)
    }

    /**
     * The selection is copied first. On Android 11 or later, y_2 gets that copy; otherwise the
     * dialog title is set and the view model refreshes (realDelete true) or updates (false) the
     * copied items directly.
     */
    fun deleteSelected(realDelete: Boolean) {
        selectedItems2.apply {
            clear()
            addAll(selectedItems)
        }
        if (StorageUtil.isAndroid11OrLater()) {
            if (realDelete) {
                y_2.S(this, selectedItems2)
            } else {
                y_2.j(this, selectedItems2, 2)
            }
        } else {
            mProgressDialog.setTitleText(R.string.fenvaro_waiting_deleting)
            if (realDelete) {
                getViewModel().refreshMediaItems(selectedItems2)
            } else {
                getViewModel().updateMediaItems(selectedItems2)
            }
        }
    }

    /**
     * Open so a subclass can give the bottom bar another listener; by default it is
     * GalleryActionListener with type 0.
     */
    open fun getMediaCallback(): GalleryActionListener = collageCallback

    /**
     * Initialized at construction, so it already exists when onViewReady calls getMediaCallback,
     * even though it is declared below.
     */
    private val collageCallback = GalleryActionListener(this, 0)

    /** Leaves select mode: the selection is cleared and the bottom bar hidden. */
    fun exitSelectMode() {
        clearSelection()
        postEditStateEvent(false)
    }

    /** Run by the bottom bar before an action takes the selection; nothing to do here. */
    open fun onSelectAction() {
    }

    /** The activity the fragment is attached to, null once detached. */
    fun getHostActivity(): androidx.fragment.app.FragmentActivity? = activity

    /** Ends select mode once an action has taken the selection. */
    fun finishSelection() = exitSelectMode()

    fun getProgressDialog(): ProgressDialog {
        return mProgressDialog
    }

    fun getBottomControlBar() = mSelectBottomControlBar

    fun getViewModel(): GalleryViewModel {
        return viewModelDelegate
    }

    /**
     * The fragment's own arguments bundle is changed in place when present. supportMoviesDir is
     * true only when no ImageItem is selected: a videos-only selection gives true, and one image
     * gives false.
     */
    fun openPicker(requestCode: Int) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val hasImage = selectedItems.any {
            it is ImageItem
        }
        val bundle = (arguments ?: Bundle()).apply {
            putBoolean(
                "supportMoviesDir",
                !hasImage
            )
            putBoolean("key-select-album", true)
            remove("key-album-name")
        }
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode, null)
    }

    /**
     * Switches both select flags and the bar's visibility in one step; it needs the bar assigned
     * in onViewReady.
     */
    override fun postEditStateEvent(isEditMode: Boolean) {
        super.postEditStateEvent(isEditMode)
        isSelectMode = isEditMode
        showZoom = isEditMode
        mSelectBottomControlBar.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * Opens the detail screen for a MediaItem under request code 1, which onActivityResult doesn't
     * handle. Before starting, it pauses Glide loads for this fragment and its children and saves
     * the selection and scroll position. Entries that are not MediaItem are ignored.
     */
    final override fun onItemClicked(view: View, position: Int) {
        clickedView = view
        sharePosition = position
        activity?.let { act ->
            val item = adapter.getItemAt(sharePosition)
            if (item !is MediaItem) return@let
            Glide.with(this).pauseRequestsRecursive()
            val intent = Intent(act, GalleryDetailActivity::class.java)
            saveSelection(item)
            saveScrollPosition(sharePosition)
            intent.putExtras(
                (arguments ?: Bundle()).apply {
                    putParcelable("args-items", item)
                    putString("args-from-fragment", this@BaseControlMediaFragment::class.simpleName)
                })
            // The shared-element name is the item's mediaId as text, so the detail screen's view
            // must carry the same name for the transition to match.
            val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                act, Pair.create(view, item.mediaId.toString())
            )
            startActivityForResult(intent, 1, activityOptions.toBundle())
            getViewModel().addRecentMedia(item)
            val proxy = u_2.u()
            if (proxy != null) {
                // reads the host callback and application context without using them further
                proxy.cGalleryCallback
                act.applicationContext
            }
        }
    }

    /**
     * Always true for every subclass, since it is final.
     */
    final override fun isTimeDetail(): Boolean {
        return true
    }

    final override fun isSelectMode(): Boolean {
        return isSelectMode
    }

    /**
     * The activity wins over the fragment itself when both implement MediaFragmentCallback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is MediaFragmentCallback) {
            mediaCallback = activity as MediaFragmentCallback
        } else if (this is MediaFragmentCallback) {
            mediaCallback = this as MediaFragmentCallback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewReady, so showCollageButton is final by the time the bar is set up.
        arguments?.let {
            showRecyclerCheck = it.getBoolean("key-show-recycler_check", false)
            showCollageButton = it.getBoolean("key-show-collage-btn", true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; any other result leaves the lists and view model
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            val realList = selectedItems2
            val mediaList = selectedItems
            val modifyType = actionDispatcher

            when (requestCode) {
                2 -> {
                    getViewModel().updateMediaItems(realList)
                    postLayoutUpdate()
                }

                // Items are removed from the view model only on Android 11 or later, but the
                // layout is refreshed either way.
                4 -> {
                    if (StorageUtil.isAndroid11OrLater()) {
                        getViewModel().removeAllItem(realList)
                    }
                    postLayoutUpdate()
                }

                5 -> {
                    getViewModel().updateDecorate(realList)
                    postLayoutUpdate()
                }

                8 -> {
                    targetAlbum?.also {
                        getViewModel().updateAlbumMedia(it, realList, modifyType)
                        postLayoutUpdate()
                    }
                }

                // The picked album is stored for code 8 and the live selection is copied again. On
                // Android 11 or later, the copy and 8 go to y_2, and a RuntimeException is only
                // logged; earlier versions move the items at once.
                9 -> {
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.also {
                        targetAlbum = it
                        mProgressDialog.setTitleText(R.string.fenvaro_waiting_moving)
                        realList.clear()
                        realList.addAll(mediaList)
                        if (StorageUtil.isAndroid11OrLater()) {
                            try {
                                y_2.B(this, realList, 8)
                            } catch (e: RuntimeException) {
                                Log.e("BaseControlMediaFragment", "Request modify permission failed: $e")
                            }
                        } else {
                            getViewModel().updateAlbumMedia(it, realList, modifyType)
                        }
                    }
                }

                // Copying uses the live selection, not the selectedItems2 copy.
                16 -> {
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.also {
                        mProgressDialog.setTitleText(R.string.fenvaro_waiting_copying)
                        getViewModel().insertMediaToAlbum(it, mediaList)
                    }
                }
            }
        }
    }

    // The select bar's "more" popup: add to album, move to album, move to private.
    @JvmField
    val menuItemClickListener = ListenerAdapter(5, this)
    /**
     * Type 1 serves as the PIN-setup listener, and type 0 is passed as the modify type for album
     * moves and private encryption.
     */
    internal val detailDispatcher = DetailActionDispatcher(1, this)
    internal val actionDispatcher = DetailActionDispatcher(0, this)
}

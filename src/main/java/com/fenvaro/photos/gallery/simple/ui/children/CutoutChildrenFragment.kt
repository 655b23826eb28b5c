/*
 * Shows the media items of one album folder, loaded through a loading view model shared with the
 * host activity, with a selection mode that shows top and bottom selection bars. The album path,
 * source type, media type and title come from the arguments in onCreate, and reloadData uses them
 * to request items. The items observer is attached forever in initViews and removed in
 * onStopCleanup, so these two calls must stay paired. Tapping an item opens the cutout detail
 * screen with a shared-element transition. A result with request code 2 pushes the selected items
 * back to the view model.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import app.gallery.adapter2.MediaAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.lib.photos.editor.view.LiveDataObserver
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.LoadingViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.loadMediaList
import com.fenvaro.photos.gallery.simple.viewmodel.updateMediaItems
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import cutout.CutoutAdapter
import androidx.core.app.ActivityOptionsCompat
import photo.gallery.editor.R
import androidx.core.util.Pair
import app.util.StorageUtil

class CutoutChildrenFragment : BaseMediaFragment() {
    /**
     * The folder to load; reloadData does nothing while it is null.
     */
    var albumPath: String? = null
    var fileSourceType: Int = 0
    @JvmField
    var albumTitle: String? = null
    /**
     * postEditStateEvent sets both flags together. isPickerMode reads userVisible and isSelectMode
     * reads visible.
     */
    var userVisible = false
    var visible = false

    lateinit var mToolbar: Toolbar
    lateinit var mSelectTopView: SelectTopView
    lateinit var mSelectBottomView: CutoutSelectBottomControlBar

    /**
     * The view model is scoped to the host activity, so fragments in that activity share the same
     * loading state.
     */
    private val childViewModel: LoadingViewModel by activityViewModels()
    /**
     * Defaults to 1, but onCreate overwrites it from the arguments with getInt, which gives 0 when
     * the key is absent.
     */
    var mediaType = 1

    /**
     * The observer is kept in a field so the same instance can be removed in onStopCleanup.
     */
    val itemsObserver = LiveDataObserver(8, this)
    val topSelectCallback = DetailActionDispatcher(2, this)
    val bottomSelectCallback = DetailActionDispatcher(2, this)

    val resultCallback: FragmentCompletionListener = FragmentCompletionListener(this)

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mToolbar = view.findViewById(R.id.children_toolbar)
        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectBottomView = view.findViewById(R.id.select_bottom_bar)

        mToolbar.setNavigationOnClickListener(ClickDispatcher(7, this))
        mToolbar.title = albumTitle
        mSelectTopView.setIcons()
        mSelectTopView.setSelectCallback(topSelectCallback)
        mSelectBottomView.mCallback = bottomSelectCallback
    }

    override fun onStopCleanup() {
        getLoadingViewModel().loadingState.removeObserver(itemsObserver)
    }

    override fun isSelectMode(): Boolean {
        return visible
    }

    override fun isPickerMode(): Boolean {
        return userVisible
    }

    override fun reloadData() {
        albumPath?.let {
            childViewModel.loadMediaList(it, mediaType, fileSourceType)
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        val selectedItems = selectedItems
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectAllState(isAllSelected())
        (selectedItems.size != 0).let {
            mSelectBottomView.mShareButton.isEnabled = it
            mSelectBottomView.mDeleteButton.isEnabled = it
            mSelectBottomView.mShareLayout.isEnabled = it
            mSelectBottomView.mDeleteLayout.isEnabled = it
        }
    }

    fun getLoadingViewModel(): LoadingViewModel {
        return childViewModel
    }

    override fun initViews() {
        // observeForever ignores the lifecycle, so the observer stays attached until onStopCleanup
        // removes it.
        getLoadingViewModel().loadingState.observeForever(itemsObserver)
    }

    override fun postEditStateEvent(userVisible: Boolean) {
        super.postEditStateEvent(userVisible)
        this.userVisible = userVisible
        visible = userVisible
        // Entering or leaving edit mode shows or hides both selection bars together.
        val visibility = if(userVisible) View.VISIBLE else View.GONE
        mSelectTopView.visibility = visibility
        mSelectBottomView.visibility = visibility
    }

    override fun onItemClicked(v: View, position: Int) {
        super.onItemClicked(v, position)
        val activity: Activity? = activity
        if (activity != null) {
            val mediaItem: MediaItem
            val item = adapter.getItemAt(position)
            // Rows that are not MediaItem return without navigating.
            if (item is MediaItem) {
                mediaItem = item
            } else {
                return
            }
            val intent = Intent(activity, CutoutDetailActivity::class.java)
            saveScrollPosition(position)
            saveSelection(mediaItem)
            val fragmentName = CutoutChildrenFragment::class.simpleName
            // When the fragment has an arguments bundle, the extra keys are written into it, so
            // the album keys travel with the intent too.
            val bundle = arguments ?: Bundle()
            bundle.apply {
                putParcelable("args-items", mediaItem as Parcelable)
                putString("args-from-fragment", fragmentName)
                putInt("args-max-select-count", -1)
            }
            intent.putExtras(bundle)
            // The tapped view's shared-element transition name is the media id as a string.
            val pair = Pair<View, String>(v, mediaItem.mediaId.toString())
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle()
            startActivityForResult(intent, 1, options)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cutout_children
    }

    override fun createAdapter(): MediaAdapter {
        return CutoutAdapter(layoutInflater, diffListener, selectionCallbacks, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the one SyncUpdatedItemsLambda passes. The update runs only when
        // StorageUtil.isAndroid11OrLater returns true.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && StorageUtil.isAndroid11OrLater()) {
            getLoadingViewModel().updateMediaItems(selectedItems, resultCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The argument fields are filled before super.onCreate is called.
        arguments?.let {
            albumPath = it.getString("key-album-path")
            // A missing source-type key falls back to 0, the value that SyncUpdatedItemsLambda
            // checks.
            fileSourceType = it.getInt("key-file-source-type", 0)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

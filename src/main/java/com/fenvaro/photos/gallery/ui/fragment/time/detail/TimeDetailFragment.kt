/*
 * Shows the media of one time group in a grid, filled only by the shared TimeGlobals live data and
 * never by reloadData. The observers are attached with observeForever in initViews and detached in
 * onStopCleanup, so those two calls must stay paired or updates keep arriving after stop. Tapping
 * a media item saves the scroll position and a sorted selection. It then opens the detail screen
 * with a shared-element transition and records the item as recent in the activity-scoped view
 * model.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail

import app.gallery.adapter2.MediaAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener
import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals
import androidx.core.app.ActivityOptionsCompat
import app.dismiss.ScaleListener
import app.model2.EditorItemInfo
import photo.gallery.editor.R
import app.theme.ThemeHelper
import adapter.TimeDetailAdapter
import java.util.Collections

class TimeDetailFragment() : BaseMediaFragment() {
    
    /**
     * The store, extras and factory all come from the host activity, so this is the same
     * GalleryViewModel instance the activity's other fragments get.
     */
    private val galleryViewModel: GalleryViewModel by createViewModelLazy(
        GalleryViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
        ActivityViewModelFactoryProvider(this)
    )
    lateinit var headerData: EditorItemInfo
    /**
     * Registered on timeItem in initViews, while the mode 1 instance below goes on mediaList.
     */
    private val timeObserver = TimeListObserver(this, 0)
    private val mediaObserver = TimeListObserver(this, 1)
    override fun createAdapter(): MediaAdapter {
        return TimeDetailAdapter(layoutInflater, diffListener, selectionCallbacks, 1)
    }

    override fun createScaleListener(): ScaleListener? {
        return if (ThemeHelper.isTablet()) null else MediaScaleListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_detail_list
    }

    override fun getDefaultColumnCount(): Int {
        // Tablets get a fixed five columns; other devices keep the base class default.
        return if (ThemeHelper.isTablet()) 5 else super.getDefaultColumnCount()
    }

    override fun isSearchable(): Boolean {
        return false
    }

    /**
     * Intentionally empty: data arrives only through the TimeGlobals observers.
     */
    override fun reloadData() {
        
    }

    override fun initViews() {
        TimeGlobals.timeItem.observeForever(this.timeObserver)
        TimeGlobals.mediaList.observeForever(this.mediaObserver)
    }

    override fun onStopCleanup() {
        TimeGlobals.timeItem.removeObserver(this.timeObserver)
        TimeGlobals.mediaList.removeObserver(this.mediaObserver)
    }

    override fun onItemClicked(view: View, position: Int) {
        super.onItemClicked(view, position)
        
        val activity: FragmentActivity? = getActivity()
        if (activity != null) {
            val item = adapter.currentList.getOrNull(position)
            if (item is MediaItem) {
                val intent: Intent = Intent(activity, GalleryDetailActivity::class.java)
                
                // Stored as one less than the adapter position, e.g. tapping position 4 saves 3.
                this.saveScrollPosition(position - 1)
                this.saveSelection(item)
                val fragmentName: String? = TimeDetailFragment::class.simpleName
                // When arguments exist, the extras written below go into the fragment's own
                // arguments bundle and stay in it.
                val args: Bundle = getArguments() ?: Bundle()
                args.putParcelable("args-items", item as Parcelable)
                args.putString("args-from-fragment", fragmentName)
                intent.putExtras(args)
                // The item's mediaId as a string serves as the transition name paired with the
                // tapped view.
                val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, androidx.core.util.Pair(view, item.mediaId.toString()))
                startActivityForResult(intent, 1, activityOptions.toBundle())
                galleryViewModel.addRecentMedia(item)
            }
        }
    }

    override fun saveSelection(item: MediaItem?) {
        inDetail = true
        // Sorts the shared TimeGlobals list in place with DEFAULT_ORDER, so the selection and the
        // global list end up in the same order.
        val items = TimeGlobals.mediaList.value as MutableList<MediaItem>?
        Collections.sort(items, MediaItem.DEFAULT_ORDER)
        MediaLiveDataHolder.selectedLiveData.setValue(items)
    }

    
    companion object {
        const val DEFAULT_MODE = 0
        
    }
}

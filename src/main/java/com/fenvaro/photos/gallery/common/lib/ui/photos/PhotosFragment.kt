/*
 * Shows the photo timeline through a TimelineAdapter and keeps mediaGroups, a map from each item's
 * path under the current timeLineType to the items in that group. groupMediaItems rebuilds the map
 * from the adapter list, and updateSelection edits it one item at a time. The timeline type is
 * read from SecurePrefs on attach and published to AlbumEventHolder.liveData once the view is
 * ready. The grid column count is read from and written back to the same preferences. initViews
 * attaches two forever-observers, and onStopCleanup must remove them, because observeForever ties
 * them to no lifecycle owner.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import app.gallery.adapter2.MediaAdapter
import app.album.AlbumEventHolder
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import app.data.BaseMediaItem
import app.event.MediaItemPositionEvent
import listeners.CropChangeListener
import media.MediaData
import app.ui.addFragment
import photo.gallery.editor.R
import app.prefs.SecurePrefs
import timeline.TimelineAdapter

open class PhotosFragment : BaseControlMediaFragment() {
    /**
     * Together with footerCount, this is the total that isAllSelected compares the selection size
     * against.
     */
    @JvmField
    var headerCount: Int = 0
    @JvmField
    var footerCount: Int = 0

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance. The
     * adapter's trailing callback calls refresh(false) on it.
     */
    protected val simpleViewModel: BaseViewModel by activityViewModels()

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    @JvmField
    var timeLineType = 2
    @JvmField
    val mediaGroups = LinkedHashMap<String, MutableList<BaseMediaItem>>()

    override fun getLayoutId(): Int = R.layout.fragment_photos
    /**
     * Both observers share one class and differ by their integer tag. Tag 0 watches albumsLiveData
     * and tag 1 watches AlbumEventHolder, as wired in initViews.
     */
    private val mediaDataObserver = PhotosLiveDataObserver(this, 0)
    private val mediaChangeObserver = PhotosLiveDataObserver(this, 1)

    override fun createAdapter(): MediaAdapter {
        return TimelineAdapter(
            layoutInflater,
            itemClickHandler,
            diffListener,
            selectionCallbacks,
            searchListener
        ) {
            simpleViewModel.refresh(false)
        }
    }

    private val itemClickHandler = PhotoSelectionCallbacks(this, 0)

    /**
     * Rebuilds the groups from scratch. Entries that are not MediaItem, or whose getPath returns
     * null, are skipped. Example: a and b with path P and c with path Q give {P: [a, b], Q: [c]}.
     */
    fun groupMediaItems() {
        mediaGroups.clear()
        for (item in adapter.currentList) {
            if (item is MediaItem) {
                val key = item.getPath(timeLineType) ?: continue
                val list = mediaGroups[key]
                if (list == null) {
                    mediaGroups[key] = arrayListOf(item)
                } else {
                    list.add(item)
                }
            }
        }
    }

    override fun onSelectedChangedEvent(event: MediaItemPositionEvent) {
        super.onSelectedChangedEvent(event)
        updateSelection(event, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Subclasses can change the fallback by overriding getDefaultTimeLineType.
        timeLineType = SecurePrefs.getInstance(context).defaultPrefs.getInt("key-time-line-type", getDefaultTimeLineType())
    }


    /**
     * Opens a SearchFragment in child_fragment_container, tagged with its simple class name.
     * Nothing happens when the host is not an AppCompatActivity or the fragment has no activity.
     */
    private val searchListener = object : CropChangeListener {
        override fun onCropChanged() {
            val activity = activity
            if (activity is AppCompatActivity) {
                val fragment = SearchFragment()
                fragment.arguments = null
                activity.addFragment(
                    fragment,
                    R.id.child_fragment_container,
                    SearchFragment::class.simpleName
                )
            }
        }
    }

    override fun isAllSelected(): Boolean {
        val selected = selectedItems
        return selected.size == headerCount + footerCount && selected.size != 0
    }

    /**
     * Passes fromDetail = true, so groups are updated without a per-row adapter notification.
     */
    override fun onAllSelected() {
        for (item in selectedItems) {
            updateSelection(MediaItemPositionEvent(0, item), true)
        }
    }

    override fun onDataCleared(
    ) {
        mediaGroups.clear()
    }

    override fun onClearedSelection(
    ) {
        mediaGroups.clear()
    }

    open fun getDefaultTimeLineType(): Int = 2

    open fun onMediaDataLoaded(data: MediaData) {}

    /**
     * Leaving edit mode drops every group. Entering it leaves them as they are.
     */
    override fun postEditStateEvent(isEditing: Boolean) {
        super.postEditStateEvent(isEditing)
        if (!isEditing) {
            mediaGroups.clear()
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Publishes the type that mediaChangeObserver listens for.
        AlbumEventHolder.liveData.value = timeLineType
    }

    /**
     * Uses the stored span count, falling back to 4 when it is 0 or there is no context. Example:
     * a stored 3 returns 3, and a stored 0 returns 4.
     */
    override fun getDefaultColumnCount(): Int {
        val context = context
        var spanCount = 0
        if (context != null) {
            spanCount = SecurePrefs.getInstance(context).defaultPrefs.getInt("key_photos_span_count", 0)
        }
        if (spanCount == 0) {
            super.getDefaultColumnCount()
            spanCount = 4
        }
        return spanCount
    }

    override fun getFragmentType(): Int = 1

    override fun reloadData() {
        getViewModel().loadMediaItems(false, true, timeLineType)
    }

    /**
     * Saved so that getDefaultColumnCount returns this value next time. This does nothing while
     * detached.
     */
    override fun onColumnCountChanged(spanCount: Int) {
        val context = context ?: return
        val editor = SecurePrefs.getInstance(context).defaultPrefs.edit()
        editor.putInt("key_photos_span_count", spanCount)
        editor.apply()
    }

    override fun saveSelection(item: MediaItem?) {
        // inDetail is set only after the selection has been handed to the view model.
        getViewModel().saveSelection(item, isSelectMode(), 1)
        inDetail = true
    }

    override fun saveScrollPosition(position: Int) {}

    override fun hasHiddenScrollLabel(): Boolean {
        return true
    }

    override fun initViews() {
        getViewModel().albumsLiveData.observeForever(mediaDataObserver)
        AlbumEventHolder.liveData.observeForever(mediaChangeObserver)
    }

    /**
     * Position 0 adds the item to its path's group, creating the group if needed. Position 1
     * removes it from an existing group. Example: item x with path P and no group P, at position
     * 0, gives P: [x] and changed = true. At position 1 with no group nothing happens.
     */
    private fun updateSelection(event: MediaItemPositionEvent, fromDetail: Boolean) {
        val item = event.mediaItem
        val path = item.getPath(timeLineType)
        var changed = false
        if (path != null) {
            val list = mediaGroups[path]
            val position = event.position
            if (list == null) {
                if (position == 0) {
                    mediaGroups[path] = mutableListOf(item)
                    changed = true
                }
            } else if (position == 0) {
                // Duplicates are ignored, so a repeated add causes no redraw.
                if (!list.contains(item)) {
                    list.add(item)
                    changed = true
                }
            } else if (position == 1) {
                // Counts as a change even if the item was not in the list, so the row is redrawn
                // anyway.
                list.remove(item)
                changed = true
            }
        }
        // Rows are refreshed only for changes that did not come from the detail view, and only
        // TimelineAdapter can map the item to its row.
        if (changed && !fromDetail && adapter is TimelineAdapter) {
            val pos = (adapter as TimelineAdapter).indexOfMedia(item)
            adapter.notifyItemChanged(pos)
        }
    }

    /**
     * Mirrors initViews. Forever-observers left attached keep firing on this fragment.
     */
    override fun onStopCleanup() {
        getViewModel().albumsLiveData.removeObserver(mediaDataObserver)
        AlbumEventHolder.liveData.removeObserver(mediaChangeObserver)
    }

}

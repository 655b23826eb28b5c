/*
 * Shows one clean category's media in a timeline so the user can pick items to delete. Setup runs
 * in order: onAttach sets the timeline type and themed context, onCreate reads the category,
 * reloadData loads it through the activity-scoped GalleryViewModel, and initViews observes the
 * results. Each selection event passes through updateSelection into mediaGroups, while
 * notifySelectionChanged refreshes the top bar and the delete label. When the system delete
 * confirmation returns OK, the view model drops updatedMediaItems and the selection is cleared.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import app.gallery.adapter2.MediaAdapter
import app.settings2.GiftSwitchBinder
import config.AppConfig
import config.CollageDebugFlags
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailClickHandler
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchClickListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.GalleryViewModel
import com.google.android.material.internal.e0_2
import gallery.dialog.ProgressDialog
import app.event.MediaItemPositionEvent
import app.data.BaseMediaItem
import media.MediaData
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.gallery.editor.R
import app.prefs.SecurePrefs
import app.theme.ThemeHelper
import timeline.TimelineAdapter

class CleanMediaFragment : BaseMediaFragment() {
    private lateinit var contextThemeWrapper: ContextThemeWrapper
    lateinit var mToolbar: Toolbar
    lateinit var mSelectTopView: SelectTopView
    lateinit var mDeleteTxt: TextView
    lateinit var mProgressDialog: ProgressDialog
    val cleanViewModel: GalleryViewModel by activityViewModels()

    /**
     * Clean category id from the key-clean-item argument, or 0 when that argument is absent;
     * passed to loadCleanMedias and saveSelection.
     */
    private var cleanItem = 0

    /**
     * Grouping type passed to getPath and loadCleanMedias; onAttach replaces this 2 with the
     * stored preference, which defaults to 1.
     */
    @JvmField
    var timeLineType = 2

    private val photosAdapter = PhotoSelectionCallbacks(this, 0)

    private val selectCallback = DetailActionDispatcher(3, this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_clean_media
    }

    override fun getFragmentType(): Int {
        return 0
    }

    override fun allowsSelection(): Boolean {
        return false
    }

    override fun isSelectMode(): Boolean {
        return true
    }

    override fun isPickerMode(): Boolean {
        return true
    }

    /**
     * Selected items grouped by their path for timeLineType, with paths kept in the order they
     * were first selected. A group emptied by deselection stays in the map until it is cleared.
     */
    @JvmField
    val mediaGroups = LinkedHashMap<String, MutableList<BaseMediaItem>>()

    override fun initViews() {
        val stateObserver = CleanStateObserver(this)
        // Both observers are tied to viewLifecycleOwner, so they are removed with the view and are
        // not stacked when the view is recreated.
        cleanViewModel.loadState.observe(viewLifecycleOwner) { stateObserver(it as MediaData) }
        cleanViewModel.messageLiveData.observe(
            viewLifecycleOwner,
            CleanProgressObserver(this)
        )
    }

    /**
     * isAllSelected compares the selected count with the sum of these two counts; this class never
     * changes them.
     */
    var imageCount=0
    var videoCount=0
    val updatedMediaItems = ArrayList<MediaItem>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code or request code is ignored, so a cancelled confirmation leaves the
        // selection unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Request code 2: the system delete confirmation
                if (requestCode == 2) {
                    cleanViewModel.updateMediaItemByDelete(updatedMediaItems)
                    clearSelection()
                }
            }
        }
    }

    /**
     * Mirrors one select or deselect event into mediaGroups. For example, selecting an item whose
     * path has no group yet creates a one-item list and triggers a redraw, while selecting an item
     * that is already grouped changes nothing. A deselect redraws whenever the group exists, even
     * if the item was not in it. Items with a null path are never grouped or redrawn.
     */
    private fun updateSelection(event: MediaItemPositionEvent, skipScrollToItem: Boolean) {
        val mediaItem = event.mediaItem
        var needScroll = false
        val path = mediaItem.getPath(timeLineType)
        if (path != null) {
            val group = mediaGroups[path]
            // 0 = item selected, 1 = item deselected
            when (event.position) {
                0 -> {
                    if (group == null) {
                        mediaGroups[path] = mutableListOf(mediaItem)
                        needScroll = true
                    } else {
                        if (!group.contains(mediaItem)) {
                            group.add(mediaItem)
                            needScroll = true
                        }
                    }
                }
                1 -> {
                    if (group != null) {
                        group.remove(mediaItem)
                        needScroll = true
                    }
                }
            }
        }
        val adapter = adapter
        // skipScrollToItem lets bulk callers avoid one notifyItemChanged per item, and the redraw
        // happens only with a TimelineAdapter.
        if (needScroll && !skipScrollToItem && adapter is TimelineAdapter) {
            val index = adapter.indexOfMedia(mediaItem)
            adapter.notifyItemChanged(index)
        }
    }

    override fun onStopCleanup() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mProgressDialog = ProgressDialog(context)
        mProgressDialog.setTitleText(R.string.fenvaro_waiting_deleting)
        // Overwrites the field's default before the view exists, so grouping and loading use the
        // stored preference.
        timeLineType = SecurePrefs.getInstance(context).defaultPrefs.getInt("key-time-line-type", 1)
        val themeResId = if (ThemeHelper.getInstance(context).isDarkMode()) {
            R.style.CGallery_Photos_Clean_Media_Dark
        } else {
            R.style.CGallery_Photos_Clean_Media_Light
        }
        // Must exist before onCreateView clones the inflater with it; onAttach always runs first
        // in the fragment lifecycle.
        contextThemeWrapper = ContextThemeWrapper(context, themeResId)
    }

    override fun reloadData() {
        cleanViewModel.loadCleanMedias(cleanItem,timeLineType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            cleanItem=it.getInt("key-clean-item")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onClearedSelection() {
        mediaGroups.clear()
    }

    /**
     * Rebuilds mediaGroups from the adapter's current list, keeping list order and grouping only
     * MediaItem entries that have a non-null path.
     */
    override fun onAllSelected() {
        mediaGroups.clear()
        val list = adapter.currentList
        list.forEach { base ->
            if (base is MediaItem) {
                val path = base.getPath(timeLineType)
                path?.let {
                    var group = mediaGroups[it]
                    if (group == null) {
                        group = mutableListOf<BaseMediaItem>()
                        mediaGroups[it] = group
                    }
                    group.add(base)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cloned inflater applies the dark or light clean-media style chosen in onAttach to
        // the whole layout.
        val layoutInflater = inflater.cloneInContext(contextThemeWrapper)
        return super.onCreateView(layoutInflater, container, savedInstanceState)
    }

    override fun saveSelection(item: MediaItem?) {
        cleanViewModel.saveSelection(cleanItem,item)
        inDetail = true
    }

    override fun saveScrollPosition(position: Int) {
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        mToolbar = view.findViewById(R.id.clean_media_toolbar)
        mToolbar.setNavigationOnClickListener(ClickDispatcher(19,this))

        val inflate =
            layoutInflater.inflate(R.layout.layout_toolbar_gift_item, null)
        val ivGiftCover = inflate.findViewById<GiftSwitchView>(R.id.iv_gift_cover)
        val menuItem = mToolbar.menu.findItem(R.id.menu_gift_switch)
        // The gift action is shown only when the feature is enabled and the user is not pro;
        // otherwise both the cover and the menu item are hidden.
        if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser()) {
            ivGiftCover.visibility = View.VISIBLE
            CollageDebugFlags.bindGiftView(activity, ivGiftCover)
            menuItem.actionView = inflate
            menuItem.isVisible = true
            GiftSwitchBinder.bind(ivGiftCover)
        } else {
            ivGiftCover.visibility = View.GONE
            menuItem.isVisible = false
        }

        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectTopView.setIcons()
        mSelectTopView.setOnClickListener(SearchClickListener(4))
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectCallback(selectCallback)

        mDeleteTxt = view.findViewById(R.id.clean_delete_text)
        val delete = getString(R.string.clean_delete_text, "0 MB")
        mDeleteTxt.text=delete
        mDeleteTxt.setOnClickListener(DetailClickHandler(this,4,view))

        mSelectTopView.setSelectAllState(isAllSelected())

    }

    override fun onSelectedChangedEvent(event: MediaItemPositionEvent) {
        super.onSelectedChangedEvent(event)
        updateSelection(event, false)
    }

    /**
     * Keeps the count, the select-all toggle and the delete label in step with selectedItems after
     * each selection change.
     */
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        val selectedItems = selectedItems
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectAllState(isAllSelected())
        var unitSize=0L
        selectedItems.forEach {
            unitSize+=it.orientation
        }
        val delete = getString(R.string.clean_delete_text, e0_2.p(unitSize))
        mDeleteTxt.text=delete
    }

    /**
     * True only when at least one item is selected and the selected count equals imageCount plus
     * videoCount. For example, 0 selected of 0 gives false, and 5 selected of 3 plus 2 gives true.
     */
    override fun isAllSelected(): Boolean {
        val selectedItems = selectedItems
        val count=imageCount+videoCount
        return selectedItems.size == count&&selectedItems.size != 0
    }

    override fun createAdapter(): MediaAdapter {
        return TimelineAdapter(
            layoutInflater,
            photosAdapter,
            diffListener,
            selectionCallbacks,
            null,
            null
        )
    }

    /**
     * After the base class selects everything, this replays a select event for each item with
     * redraws skipped, so every item enters mediaGroups without a separate notifyItemChanged.
     */
    override fun selectAllMedia() {
        super.selectAllMedia()
        for (item in selectedItems) {
            updateSelection(MediaItemPositionEvent(0, item), true)
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}

/*
 * Runs an album grid screen. It inflates a themed layout and fills a 12-span grid RecyclerView
 * with an adapter, span lookup and spacing that subclasses may replace. It refreshes the grid from
 * the album LiveData, the album-state LiveData, the progress LiveData and EventBus events. Tapping
 * an album routes by its type to a create-album hook or to a fragment pushed onto the activity
 * back stack. A select mode shares selectedAlbums between the adapter, the bottom control bar and
 * EventBus events. The order matters: onAttach loads sort preferences, onCreate restores saved
 * state, onCreateView binds views, and onViewCreated builds the adapter and registers for events,
 * which onDestroyView undoes.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import albumlist.AlbumListAdapter
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectAlbumControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.google.android.gms.internal.consent_sdk.y_2
import s6.GridSpacingItemDecoration
import gallery.dialog.ProgressDialog
import app.event.PickerFinishedEvent
import app.event.SelectSizeChangeEvent
import app.event.SelectModeEvent
import app.album.AlbumData
import app.album.AlbumStateHolder
import media.ProgressData
import pin.SetPinFragment
import app.prefs.SecurePrefs
import app.sort.SortManager
import app.theme.ThemeHelper

import java.util.ArrayList

import androidx.fragment.app.commit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import photo.gallery.editor.R

/**
 * Subclasses supply the layout, the album LiveData and the sorting; most lifecycle overrides are
 * final, so subclasses cannot reorder the setup steps.
 */
abstract class BaseAlbumFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment of that activity using activityViewModels gets
     * this same instance and its progress state.
     */
    val viewModel: GalleryViewModel by activityViewModels()
    /**
     * Filled by collectSelectedAlbums or restored in onCreate; its size decides which bottom bar
     * actions updateBottomBar enables.
     */
    @JvmField
    val selectedAlbums = ArrayList<AlbumItem>()
    val albumList = ArrayList<AlbumItem>()
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread after the current
     * message finishes.
     */
    private val handler = Handler(Looper.getMainLooper())
    val mediaItems = ArrayList<MediaItem>()
    @JvmField
    var notifyOnChange = true
    var sortOptions = SortManager()
    val showPinFragmentListener = DetailActionDispatcher(0, this)
    /**
     * Starts disabled and is enabled only while select mode is on, so a back press leaves select
     * mode instead of leaving the screen.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            exitSelectMode()
        }
    }
    val adapterListener = DetailActionDispatcher(0, this)
    private val selectAlbumCallback = AlbumSelectListener(this)

    @JvmField
    val pendingTopAlbums = ArrayList<AlbumItem>()
    var isChildPending = false

    @JvmField
    var totalAlbumCount: Int = 0
    var selectMode = false
    var newAlbumName: String? = null
    /**
     * Created in onAttach, so touching it before the fragment is attached throws.
     */
    lateinit var progressDialog: ProgressDialog
    var showInterstitialAd = false
    /**
     * Written to saved state only while showInterstitialAd is true, and onResume reads it only
     * under that same flag.
     */
    lateinit var clickAlbumItem: AlbumItem
    /**
     * Saved across recreation so that onViewCreated can run FragmentConfigurer over the activity's
     * existing fragments.
     */
    private var showSetPinFragment = false
    private var showRecyclerCheck = false

    lateinit var themedLayoutInflater: LayoutInflater
    var pendingRefresh = false

    var mediaFragmentListener: BaseMediaFragment.OnMediaFragmentListener? =
        null
    val albumCallback = AlbumSelectListener(this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: album.AlbumListAdapter
    protected lateinit var bottomControlBar: SelectAlbumControlBar


    /**
     * Posting defers the sort until the caller, such as onActivityResult, has returned.
     */
    fun postRefresh() {
        handler.post { applySortOptions(sortOptions) }
    }

    open fun onCreateAlbumClick() {}

    /**
     * The selection is cleared before updateBottomBar, so it posts a count of 0 and disables every
     * action; the full rebind then redraws each row without its selection state.
     */
    fun exitSelectMode() {
        selectMode = false
        updateSelectMode(false)
        backPressedCallback.isEnabled = false
        selectedAlbums.clear()
        updateBottomBar()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    open fun updateSelectMode(selectMode: Boolean) {
        EventBus.getDefault().post(SelectModeEvent(selectMode))
        bottomControlBar.visibility = if (selectMode) View.VISIBLE else View.GONE
    }

    /**
     * Type 18 calls the create hook and returns with no transaction; type 4 builds a
     * RecycleBinFragment with getSpanCount, 5 by default; unlisted types open an
     * AlbumChildFragment.
     */
    fun showAlbumFragment(item: AlbumItem) {
        val fragmentClazz: String
        val fragment: Fragment = when (item.type) {
            18 -> {
                onCreateAlbumClick()
                return
            }

            5 -> {
                fragmentClazz = AlbumFragment::class.java.simpleName
                createGridFragment(arguments)
            }

            4 -> {
                fragmentClazz = RecycleBinFragment::class.java.simpleName
                createChildFragment(arguments)
            }

            8 -> {
                showSetPinFragment = true
                fragmentClazz = SetPinFragment::class.java.simpleName
                SetPinFragment().apply {
                    setPinMode = true
                    onPinListener = showPinFragmentListener
                }
            }

            else -> {
                fragmentClazz = AlbumChildFragment::class.java.simpleName
                // When arguments is not null, this same Bundle is changed and handed on, so the
                // album item is also written into this fragment's own arguments.
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("key-album-item", item)
                createAlbumChildFragment(bundle)
            }
        }

        // The fragment is added over the container, not replaced, and pushed on the back stack
        // under its class name; commit(true) allows the commit after state is saved, and nothing
        // happens when there is no activity.
        activity?.let {
            (it as AppCompatActivity).supportFragmentManager.commit(true) {
                add(R.id.child_fragment_container, fragment, fragmentClazz)
                addToBackStack(fragmentClazz)
            }
        }
    }

    
    open fun createAdapter(): album.AlbumListAdapter = AlbumListAdapter(themedLayoutInflater, adapterListener)

    open fun createAlbumChildFragment(args: Bundle?): AlbumChildFragment {
        return AlbumChildFragment().apply { arguments = args }
    }

    fun getAdapter() = adapter

    open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration = GridSpacingItemDecoration(
        context,
        R.dimen.album_margin_size,
        R.dimen.album_margin_top,
        R.dimen.album_margin_bottom
    )

    fun getRecyclerView() = recyclerView

    // Uses this fragment's own arguments rather than the passed bundle
    open fun createGridFragment(args: Bundle?): AlbumFragment {
        val bundle = arguments
        return AlbumFragment().apply {
            arguments = bundle
        }
    }

    /**
     * With a null args a new Bundle is used; otherwise the given Bundle is changed in place to
     * carry the span count.
     */
    open fun createChildFragment(args: Bundle?): RecycleBinFragment {
        val spanCount = getSpanCount()
        return RecycleBinFragment().apply {
            arguments = args ?: Bundle()
            arguments!!.putInt(spanCountKey, spanCount)
        }
    }

    open fun getSpanCount() = 5

   
    /**
     * Reads the lateinit adapter, so it must only be called after createAdapter has assigned it,
     * as onViewCreated does.
     */
    open fun createSpanSizeLookup(orientation: Int): AlbumSpanSizeLookup = AlbumSpanSizeLookup(getAdapter(), orientation, 0)

    open fun onSetupViews(view: View) {
    }

    abstract fun applySortOptions(sortOptions: SortManager)

    /**
     * Rebuilds the selection from the adapter items whose pinned is true, skipping null items; for
     * example, 10 items with 3 pinned give a selection of 3, which enables delete and disables
     * rename.
     */
    fun collectSelectedAlbums() {
        selectedAlbums.clear()
        val size = getAdapter().itemCount
        for (i in 0 until size) {
            val item = getAdapter().getItem(i)
            if (item != null && item.pinned)
                selectedAlbums.add(item)
        }
        updateBottomBar()
        val adapter = getAdapter()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Delivered on the main thread, and only between registration in onViewCreated and
     * unregistration in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdate(event: PickerFinishedEvent) {
        applySortOptions(sortOptions)
    }

    /**
     * Rename and mark-top need exactly one selection, while delete needs at least one; with 2
     * selected, only delete is enabled.
     */
    open fun updateBottomBar() {
        EventBus.getDefault().post(SelectSizeChangeEvent(selectedAlbums.size, selectedAlbums.size == totalAlbumCount))
        bottomControlBar.apply {
            renameLayout.isEnabled = selectedAlbums.size == 1
            renameView.isEnabled = selectedAlbums.size == 1

            deleteLayout.isEnabled = selectedAlbums.size > 0
            deleteView.isEnabled = selectedAlbums.size > 0

            markTopLayout.isEnabled = selectedAlbums.size == 1
            markTopView.isEnabled = selectedAlbums.size == 1

            // Reflects the hidden flag of the first selected album and is false when nothing is
            // selected; the label below follows this state.
            markTopView.isSelected = if (selectedAlbums.size >= 1) {
                val selectedAlbum = selectedAlbums[0]
                selectedAlbum.hidden
            } else {
                false
            }

            val markTopView = markTopView
            if (markTopView is TextView) {
                markTopView.setText(
                    if (markTopView.isSelected) R.string.select_album_unpin
                    else R.string.select_album_pin
                )
            }
        }
    }

    /**
     * The theme is picked before inflating, and themedLayoutInflater must be set here because
     * createAdapter passes it to the adapter.
     */
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val themeId = if (ThemeHelper.getInstance(inflater.context).isDarkMode()) R.style.CGallery_Album_Dark
        else R.style.CGallery_Album_Light
        themedLayoutInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, themeId))
        val view = themedLayoutInflater.inflate(getLayoutId(), container, false)
        recyclerView = view.findViewById(R.id.album_list)
        bottomControlBar = view.findViewById(R.id.bottom_select_control_bar)

        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, which pairs with the view's lifetime;
        // EventBus rejects a second registration of the same subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        bottomControlBar.setMCallback(selectAlbumCallback)

        recyclerView = view.findViewById(R.id.album_list)
        adapter = createAdapter()

        recyclerView.setAdapter(adapter)
        // The grid has 12 spans, and the span lookup decides how many of them each item takes.
        val gridLayoutManager = GridLayoutManager(view.context, 12).apply {
            spanSizeLookup = createSpanSizeLookup(view.context.resources.configuration.orientation)
        }
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.addItemDecoration(createItemDecoration(view.context))
        onSetupViews(view)
        // Observers bound to viewLifecycleOwner stop when the view is destroyed, so a recreated
        // view registers fresh ones.
        AlbumStateHolder.liveData.observe(viewLifecycleOwner, AlbumUpdateHandler(this))
        getAlbumListLiveData().observe(viewLifecycleOwner, AlbumDataHandler(this))
        val progressUpdate = ProgressUpdateHandler(this)
        // The cast throws if the LiveData ever holds something other than ProgressData.
        viewModel.progressLiveData.observe(viewLifecycleOwner) { progressUpdate(it as ProgressData) }

        applySortOptions(sortOptions)

        // onCreate restores only the flag, so the bar visibility, the counts and the back callback
        // are reapplied here once the views exist.
        if (selectMode) {
            updateSelectMode(true)
            updateBottomBar()
            backPressedCallback.isEnabled = true
        }

        if (showSetPinFragment) {
            activity?.let {
                val fragmentManager = it.supportFragmentManager
                fragmentManager.fragments.forEach(FragmentConfigurer(this))
            }
        }
    }

    abstract fun getAlbumListLiveData(): MutableLiveData<AlbumData>

    abstract fun getLayoutId(): Int

    /**
     * The keys are prefixed with the concrete class name, so two subclasses in one activity do not
     * overwrite each other's state.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val className = this::class.java.simpleName
        outState.putBoolean(className + "key-select-mode", selectMode)
        outState.putParcelableArrayList(
            className + "key-select-album-items",
            ArrayList<AlbumItem>().apply {
                addAll(
                    selectedAlbums
                )
            })
        outState.putBoolean(
            className + "key-show-interstitial-ad",
            showInterstitialAd
        )
        // Guarded because clickAlbumItem is lateinit and may never have been assigned.
        if (showInterstitialAd) {
            outState.putParcelable(
                className + "key-album-item",
                clickAlbumItem
            )
        }
        outState.putBoolean(
            className + "key-show-set-pin-fragment",
            showSetPinFragment
        )
        // Resets the shared progress to ProgressData(0) whenever state is saved.
        viewModel.progressLiveData.value = ProgressData(0)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        progressDialog = ProgressDialog(context)
        // Passing this as the lifecycle owner removes the callback when the fragment is destroyed.
        if (activity != null) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
        SecurePrefs.getInstance(context).let { spUtil ->
            val preferences = spUtil.defaultPrefs
            // Stored values override the defaults, and the defaults apply when no value is stored.
            sortOptions.albumSortMode = preferences.getInt("key-album-sort-mode", 3)
            sortOptions.albumSortOrder = preferences.getInt("key-album-sort-order", 2)
        }
        // Set only when the parent fragment implements the listener; otherwise it stays null.
        parentFragment?.let {
            if (it is BaseMediaFragment.OnMediaFragmentListener) {
                mediaFragmentListener = it
            }
        }
    }

    final override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2 and 4 refresh the list. Code 6 creates an album only when a name is set
        // and media items exist. Any other code or result is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    2 -> {
                        postRefresh()
                    }
                    4 -> {
                        postRefresh()
                    }
                    6 -> {
                        if (newAlbumName != null) {
                            if (mediaItems.isNotEmpty()) {
                                progressDialog.setTitleText(R.string.cgallery_album_renaming)
                                progressDialog.show()
                                viewModel.createAlbum(newAlbumName!!, mediaItems)
                            }
                        }
                    }
                }
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The restored albums are appended to selectedAlbums, not swapped in for it, and
        // clickAlbumItem is assigned only when the item was saved.
        savedInstanceState?.let {
            val clazzName = this::class.java.simpleName
            selectMode =
                it.getBoolean(clazzName + "key-select-mode")
            selectedAlbums.apply {
                addAll(
                    ArrayList<AlbumItem>().apply {
                        it.getParcelableArrayList<AlbumItem>(clazzName + "key-select-album-items")
                            ?.let { list ->
                                addAll(
                                    list
                                )
                            }
                    })
            }
            showInterstitialAd =
                it.getBoolean(clazzName + "key-show-interstitial-ad")
            it.getParcelable<AlbumItem>(clazzName + "key-album-item")?.let { item ->
                clickAlbumItem = item
            }
            showSetPinFragment =
                it.getBoolean(clazzName + "key-show-set-pin-fragment")
        }
        arguments?.let {
            // Read from the fragment arguments and false when the key is absent.
            showRecyclerCheck = it.getBoolean("key-show-recycler_check")
        }
    }

    final override fun onResume() {
        super.onResume()

        // The flag is cleared before showAlbumFragment, so a later resume does not open the album
        // a second time.
        if (showInterstitialAd) {
            if (!y_2.z(this)) {
                showInterstitialAd = false
                showAlbumFragment(clickAlbumItem)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onViewCreated, so events stop once the view is gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

}

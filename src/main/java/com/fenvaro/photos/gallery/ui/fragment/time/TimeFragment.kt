/*
 * Shows the time view: a TimeLocationFragment child, a two-column grid of TimeItem entries fed by
 * MediaViewModel.albums, and an optional row of collage, free collage, poster and filmstrip
 * buttons. A button stores an edit mode, may show an interstitial ad first, and then opens the
 * gallery picker. The picker's result is sent with that mode to an editing callback. Event-bus
 * events reload the data, show or hide the empty layout, or record a time detail. The ad, mode and
 * display flags survive recreation through the saved-state bundle.
 */
package com.fenvaro.photos.gallery.ui.fragment.time

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import com.fenvaro.photos.gallery.simple.GallerySelector
import com.fenvaro.photos.gallery.viewmodel.MediaViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.consent_sdk.u_2
import com.google.android.gms.internal.consent_sdk.y_2
import app.data.TimeItem
import s6.GridSpacingItemDecoration
import app.editor.FragmentCallbacks
import app.event.PickerFinishedEvent
import androidx.fragment.app.commit
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R
import app.prefs.SecurePrefs
import app.setting.BooleanHolder
import app.timedetail.TimeDetailResumeEvent
import java.util.Calendar

/**
 * A fragment for Time View.
 */
open class TimeFragment : Fragment(), View.OnClickListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var mEmptyLayout: ViewGroup
    private lateinit var mTimeRecyclerView: RecyclerView
    private lateinit var adapter: TimeAdapter
    private val timeItems: ArrayList<TimeItem> = ArrayList()
    var timeDetail: TimeItem? = null
    private val viewModel: MediaViewModel by activityViewModels()
    var isDetailShown: Boolean = false
    var pendingLoad: Boolean = false
    /**
     * True while an interstitial ad is up and the picker launch is waiting for onResume.
     */
    private var showInterstitialAd: Boolean = false
    private var showMemoryTop: Boolean = true
    /**
     * -1 means no button has been chosen yet. onClick sets 0 to 3, and openPicker and
     * onActivityResult read the value.
     */
    private var imageEditMode: Int = -1
    var showMore: Boolean = false

    /** Set by HomeFragment when this page sits in the home pager. */
    var inHomePage: Boolean = false

    override fun onResume() {
        super.onResume()
        // After showAdThenOpen has shown an ad, the picker opens here on return once y_2.z(this)
        // is false. Until then the flag stays set, and each later resume tries again.
        if (showInterstitialAd) {
            if (!y_2.z(this)) {
                openPicker()
                showInterstitialAd = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys are prefixed with the runtime class name. TimeFragment writes
        // "TimeFragmentkey-show-more", while TimeContainerBackTopFragment writes
        // "TimeContainerBackTopFragmentkey-show-more", and onCreate reads them back with the same
        // prefix.
        val prefs = javaClass.simpleName
        outState.putBoolean("${prefs}key-show-interstitial-ad", showInterstitialAd)
        outState.putBoolean("${prefs}key-memory-show-top", showMemoryTop)
        outState.putInt("${prefs}key-images-edit-mode", imageEditMode)
        outState.putBoolean("${prefs}key-show-more", showMore)
    }

    override fun onViewCreated(view: View, dowhat: Bundle?) {
        val args = arguments
        val destination = TimeLocationFragment()
        destination.arguments = args
        destination.showMoreButtons = true
        // adds the time location fragment to its container, allowing state loss
        if (childFragmentManager.findFragmentById(R.id.time_location_fragment_container) == null) childFragmentManager.commit(
            true
        ) {
            val container = R.id.time_location_fragment_container
            add(container, destination, null)
        }
        // registers this fragment on the event bus
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // loadingObserver calls the adapter, which already exists because onCreateView runs before
        // onViewCreated.
        viewModel.albums.observeForever(loadingObserver)
        loadTimeData()
        // The key ends in the current year number, so the block below runs once per calendar year
        // for this prefs store. The flag is written first, and then clearData is launched.
        val defaultKey = "key_prefs_generate_featured_of_year${
            Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
            }.get(Calendar.YEAR)
        }"
        val defaultPrefs = SecurePrefs.getInstance(viewModel.appContext()).defaultPrefs
        if (!defaultPrefs.getBoolean(defaultKey, false)) {
            val containerPrefs =
                SecurePrefs.getInstance(viewModel.appContext()).defaultPrefs.edit()
            containerPrefs?.putBoolean(
                "key_prefs_generate_featured_of_year${
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                    }.get(Calendar.YEAR)
                }", true
            )?.apply()
            viewModel.viewModelScope.launch { viewModel.clearData() }
        }
    }

    protected open fun getLayoutId() = R.layout.fragment_time

    fun getTimeRecyclerView(): RecyclerView {
        return mTimeRecyclerView
    }

    private fun openPicker() {
        // Mode 2 (poster) gives type 1 and count 9, mode 0 (collage) gives type 2 and count 9, and
        // only mode 4 gives type 1 and count 1.
        val type = if (imageEditMode == 2 || imageEditMode == 4) {
            1
        } else {
            2
        }

        val number = if (imageEditMode == 4) {
            1
        } else {
            9
        }

        // 257 is the request code that onActivityResult matches to handle the picker's result.
        GallerySelector.startSelect(
            this,
            257,
            type, number, false, false, true
        )
    }

    private fun showAdThenOpen() {
        activity?.let { activity ->
            showInterstitialAd =
                AdsHelper.getInstance(activity.application).showInterstitialAd(activity)
            // When showInterstitialAd returns true, the picker is deferred to onResume. When it
            // returns false, the picker opens at once. If no activity is attached, nothing
            // happens.
            if (!showInterstitialAd) {
                openPicker()
            }
        }
    }

    fun stopOtherItems(position: Int) {
        // findViewHolderForLayoutPosition returns null for positions that are not laid out, so
        // only laid-out PlayViewHolders other than position are reset; passing -1 resets all of
        // them. The view must already have been created.
        for (i in 0 until timeItems.size) {
            val playViewHolder = getTimeRecyclerView().findViewHolderForLayoutPosition(i)
            if (playViewHolder is PlayViewHolder && i != position) {
                playViewHolder.resetPlayState()
            }
        }
    }

    /**
     * Launches [MediaViewModel.reloadData] in the view model scope.
     */
    fun loadTimeData() {
        viewModel.viewModelScope.launch { viewModel.reloadData() }
    }

    override fun onClick(view: View?) {
        // Each button records its mode before the ad and picker flow starts, because openPicker
        // and onActivityResult read imageEditMode later. Any other view id does nothing.
        when (view?.id) {
            R.id.btn_collage -> {
                imageEditMode = 0
                showAdThenOpen()
            }
            R.id.btn_free_collage -> {
                imageEditMode = 1
                showAdThenOpen()
            }
            R.id.btn_poster -> {
                imageEditMode = 2
                showAdThenOpen()
            }
            R.id.btn_filmstrip -> {
                imageEditMode = 3
                showAdThenOpen()
            }

        }
    }

    private val itemClickListener = DetailActionDispatcher(1, this)
    /**
     * Replaces timeItems with the TimeItem elements of the emission; null or a non-list value
     * empties the grid. The observer is removed in onDestroyView because observeForever never
     * stops on its own.
     */
    private val loadingObserver = Observer<Any?> { list ->
        timeItems.clear()
        (list as? List<*>)?.filterIsInstance<TimeItem>()?.let { timeItems.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent) {
        loadTimeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeDetailResume(event: TimeDetailResumeEvent) {
        // The event is acted on only while isDetailShown is false and showMore is false. Setting
        // the flag makes later events skip the reload until it is cleared.
        if (!isDetailShown && !showMore) {
            isDetailShown = true
            timeDetail = event.currentTime
            loadTimeData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeLocationUpdate(event: BooleanHolder) {
        // When enabled is true the empty layout is shown. When it is false the layout is set to
        // GONE, so it also takes no space.
        if (event.enabled) {
            mEmptyLayout.visibility = View.VISIBLE
        } else {
            mEmptyLayout.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                257 -> {
                    val paths = GallerySelector.getPaths(data)
                    val selectKeys = arrayListOf<String>()
                    if (data.hasExtra("key-select-paths")) {
                        val pickSelects = data.getStringArrayListExtra(
                            "key-select-paths"
                        )
                        pickSelects?.let { selectKeys.addAll(it) }
                    }
                    val selectTypes = arrayListOf<String>()
                    if (data.hasExtra("key-select-mime-types")) {
                        val pickSelects = data.getStringArrayListExtra(
                            "key-select-mime-types"
                        )
                    }
                    // The bundle carries imageEditMode under "key-image-editor-type", so the
                    // editor receives the mode of the button that started the flow.
                    val bundle = Bundle()
                    bundle.putInt("key-image-editor-type", imageEditMode)
                    val generatedCGalleryCallbackProxy = u_2.u()
                    // When u_2.u() returns null, the selected paths are dropped.
                    if (generatedCGalleryCallbackProxy != null) {
                        generatedCGalleryCallbackProxy.cGalleryCallback
                            .editImages(activity, paths, bundle)
                    }
                }
            }
        }
    }

    private val backStackListener = FragmentCallbacks(
        3,
        this
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The false argument limits the callbacks to fragments that the activity's manager holds
        // directly, not nested children. The callbacks are removed in onDestroy.
        activity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            backStackListener, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start keeps the field initializers. On restore, any missing key falls back to
        // the second argument of each get call.
        if (savedInstanceState != null) {
            val prefs = javaClass.simpleName
            showInterstitialAd =
                savedInstanceState.getBoolean("${prefs}key-show-interstitial-ad", false)
            showMemoryTop = savedInstanceState.getBoolean("${prefs}key-memory-show-top", false)
            imageEditMode = savedInstanceState.getInt("${prefs}key-images-edit-mode", -1)
            showMore = savedInstanceState.getBoolean("${prefs}key-show-more", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        val memoryTopLayout = root.findViewById<View>(
            R.id.memory_top_layout
        )

        // When the row is hidden, no button listener is set, so onClick cannot be reached from
        // these buttons.
        if (!showMemoryTop) {
            memoryTopLayout.visibility = View.GONE
        } else {
            memoryTopLayout.findViewById<View>(
                R.id.btn_collage
            ).setOnClickListener(this)
            memoryTopLayout.findViewById<View>(R.id.btn_free_collage).setOnClickListener(this)
            memoryTopLayout.findViewById<View>(
                R.id.btn_poster
            ).setOnClickListener(this)
            memoryTopLayout.findViewById<View>(
                R.id.btn_filmstrip
            ).setOnClickListener(this)
        }
        mEmptyLayout = root.findViewById(R.id.empty_layout)
        mTimeRecyclerView = root.findViewById(R.id.rv_time_list)
        adapter = TimeAdapter(layoutInflater, timeItems, itemClickListener)
        val layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // TimeSpanLookup decides how much of the two columns each item takes.
            spanSizeLookup = TimeSpanLookup()
        }
        getTimeRecyclerView().apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = this@TimeFragment.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    requireContext(),
                    R.dimen.cgallery_time_margin_size,
                    R.dimen.cgallery_time_margin_top,
                    R.dimen.cgallery_time_margin_bottom
                )
            )
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(
            backStackListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unregisters this fragment from the event bus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        viewModel.albums.removeObserver(loadingObserver)
    }
}

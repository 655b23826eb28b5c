package com.fenvaro.photos.gallery.simple.ui.media

import app.gallery.adapter2.MediaAdapter
import app.gallery.adapter2.MediaSpanSizeLookup
import ads.AdsLoadCallback
import ads.AdsLoader
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import android.app.Application
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.common.lib.ui.picker.SelectListFragment as PickerMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchMediaFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.MediaPreloadScrollListener
import com.fenvaro.photos.gallery.simple.ui.detail.DetailSharedElementCallback
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import com.fenvaro.photos.gallery.simple.widget.FastScrollBar
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment
import com.fenvaro.promotion.ads.helper.AdsHelper

import app.event.ActivityReenterEvent
import app.event.HomeActivityResultEvent
import event.DetailActivityFinishEvent
import app.event.SelectModeEvent
import event.EditorGo2HomeEvent
import app.event.PickerFinishedEvent
import event.RefreshSharedElementEvent
import app.event.SelectSizeChangeEvent
import app.event.MediaItemPositionEvent

import ui.selection.DragSelectListener

import app.dismiss.ScaleListener
import app.util.ScreenUtil

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import photo.gallery.editor.R

import settings.GallerySettings

/**
 * Lớp BaseMediaFragment - Lớp cơ sở dùng chung cho các Fragment hiển thị media (ảnh)
 * Xử lý việc hiển thị danh sách ảnh, lựa chọn, tương tác scroll bar, etc.
 */
abstract class BaseMediaFragment : Fragment() {

    // ViewModel để quản lý dữ liệu và state
    private val viewModelLazy = viewModels<SampleViewModel>()

    // Các view và biến để xử lý UI và logic
    lateinit var mAdapter: MediaAdapter
    lateinit var mGridItemDecoration: MediaJustifiedDecoration
    var itemSize = 0
    var recyclerView: ScaleRecyclerView? = null
    lateinit var mPreload: RecyclerViewPreloader<*>
    var layoutManager: MediaLayoutManager? = null
    lateinit var mNoPhotosLayout: RelativeLayout
    var listener: OnMediaFragmentListener? = null
    var touchListener: DragSelectListener? = null
    val touchHandler = MediaScaleListener(this)
    val diffListener = MediaDiffListener(this)
    @JvmField
    val selectionCallbacks = PhotoSelectionCallbacks(this, 0)
    lateinit var mScrollBarLayout: FastScrollBar
    var scrollDistance = 0f
    var pendingScroll = 0
    var gridSpacing = 0
    var isLoaded = false
    var wasRestored = false
    var pendingPosition = -1
    lateinit var mBackTopBtn: View
    @JvmField
    var requestBuilder: RequestBuilder<Drawable>? = null
    var inflater: LayoutInflater? = null
    @JvmField
    var lastPosition = 0
    var gridWidth = 0
    @JvmField
    var isWideGrid = false
    @JvmField
    var placeholderDrawable: Drawable? = null
    var backTopVisible = false
    @JvmField
    var inDetail = false
    @JvmField
    var isLoading = false
    @JvmField
    var isPaused = false

    // Các biến control hiển thị và xử lý scroll (orientation: 0 dọc, 1 ngang)
    var orientation = 0
    // A field, so it does not clash with setColumnCount, which rebuilds the grid.
    @JvmField
    var columnCount = 4
    @JvmField
    val selectedItems = ArrayList<MediaItem>()
    val handler = Handler(Looper.getMainLooper())

    // Các biến xác định type của fragment và trạng thái
    // A field, so it does not clash with getFragmentType, which subclasses override.
    @JvmField
    var fragmentType = -1
    var fullScreen = false
    open fun getSelectLimit(): Int = -1

    val detailCallback = DetailSharedElementCallback(1, this)

    // Enabled while in select mode: back leaves the selection before it leaves the screen.
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            postLayoutUpdate()
        }
    }

    open val adapter: MediaAdapter
        get() = mAdapter

    val viewModel: SampleViewModel
        get() = viewModelLazy.value

    /**
     * Lưu trạng thái hiện tại của fragment để restore sau khi bị destroy
     * @param outState Bundle để lưu các giá trị cần thiết
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val simpleName = javaClass.simpleName
        // Lưu trạng thái chế độ select
        outState.putBoolean(simpleName + "key-select-mode", isSelectMode())
        // Nếu đang ở chế độ select, lưu các item đã chọn
        if (isSelectMode()) {
            // A copy of the selection is published, so later edits to selectedItems do not change
            // the value already held by the LiveData.
            viewModel.selectedLiveData.setValue(ArrayList<MediaItem>().also { it.addAll(selectedItems) })
        }
        // Lưu số cột hiện tại theo orientation
        if (orientation == 1) {
            outState.putInt(simpleName + "key-column-land", columnCount)
        } else {
            outState.putInt(simpleName + "key-column-portrait", columnCount)
        }
        outState.putBoolean(simpleName + "key-in-detail", inDetail)
    }

    /**
     * Callback khi thay đổi số cột hiển thị
     */
    open fun onColumnCountChanged(columnCount: Int) {

    }

    /**
     * Khởi tạo và thiết lập view sau khi created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fitsSystemWindows = !fullScreen

        EventBus.getDefault().register(this)

        // Khởi tạo các thành phần cơ bản
        requestBuilder = Glide.with(this).asDrawable()

        // Setup RecyclerView và các thành phần liên quan
        recyclerView = view.findViewById(R.id.media_item_recycler_view)
        recyclerView?.let { (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false }

        // The layout manager is created with the column count that onCreate already resolved. That
        // is why onCreate must run first.
        val manager = MediaLayoutManager(view.context, columnCount)
        layoutManager = manager
        recyclerView?.layoutManager = manager

        mAdapter = createAdapter()

        recyclerView?.adapter = mAdapter

        // Setup span size lookup
        layoutManager?.spanSizeLookup = MediaSpanSizeLookup(mAdapter, layoutManager!!)

        // Add các ItemDecoration
        mGridItemDecoration = MediaJustifiedDecoration(
            view.context.resources.getDimensionPixelSize(R.dimen.item_media_spacing)
        )
        mGridItemDecoration.fixedItemHeight = itemSize
        recyclerView?.addItemDecoration(mGridItemDecoration)

        // Setup preload
        mPreload = RecyclerViewPreloader(
            Glide.with(this),
            mAdapter,
            FixedPreloadSizeProvider(itemSize, itemSize),
            columnCount * 10
        )
        recyclerView?.addOnScrollListener(mPreload)
        recyclerView?.setItemViewCacheSize(columnCount * 10)

        // Setup scale listener
        recyclerView?.onScaleListener = createScaleListener()

        // Preload thumbnail khi scroll
        val thumbnailPreloader = MediaPreloadScrollListener(
            view.context,
            mAdapter,
            columnCount * 10,
            lifecycleScope
        )
        mAdapter.holderCache = thumbnailPreloader
        recyclerView?.addOnScrollListener(thumbnailPreloader)

        // Setup grid compact mode
        setCompactGrid(columnCount)

        // Setup touch listener
        touchListener = DragSelectListener(requireContext(), touchHandler).also {
            recyclerView?.addOnItemTouchListener(it)
        }

        // Setup scrollbar if in time detail mode
        if (isTimeDetail()) {
            mScrollBarLayout = view.findViewById(R.id.scrollbar_lay)
            val bar = mScrollBarLayout
            val track = LayoutInflater.from(bar.context).inflate(R.layout.cgallery_scroll_view, null)
            bar.mScrollBarTrack = track
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.gravity = Gravity.END
            track.layoutParams = params
            bar.mScrollBar = bar.mScrollBarTrack.findViewById(R.id.scrollbar)
            bar.mDataView = bar.mScrollBarTrack.findViewById<TextView>(R.id.scroll_data)
            bar.mScrollBarTrack.isEnabled = false
            bar.mScrollBarTrack.elevation = 5.0f
            bar.addView(bar.mScrollBarTrack)
            // Vertical padding of 20 px keeps the thumb clear of the top and bottom edges.
            bar.setPadding(0, 20, 0, 20)
            bar.mLabelHeight = bar.resources.getDimensionPixelSize(R.dimen.scroll_label_height)
            bar.mLabelWidth = bar.resources.getDimensionPixelSize(R.dimen.scroll_label_width)
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, bar.context.resources.displayMetrics)
            bar.mLabelLeftMargin = bar.resources.getDimensionPixelSize(R.dimen.scroll_label_margin_start)
            bar.mMinLabelTop =
                bar.resources.getDimensionPixelSize(R.dimen.scroll_label_first_min_margin_top)
            recyclerView?.let { mScrollBarLayout.recyclerView = it }
            if (hasHiddenScrollLabel()) {
                mScrollBarLayout.mDataView.visibility = View.INVISIBLE
            }
            recyclerView?.addOnScrollListener(scrollBarListener)
            mScrollBarLayout.addOnLayoutChangeListener(LayoutChangeListener(this))
            mScrollBarLayout.scrollbar.setOnTouchListener(scrollBarTouchListener)
            val backTop = view.findViewById<View>(R.id.back_top)
            mBackTopBtn = backTop
            backTop.setOnClickListener(ClickDispatcher(9, this))
        }
        // Các bước khởi tạo khác
        mNoPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        onViewReady(view)
        initViews()

        activity?.let {
            ActivityCompat.setExitSharedElementCallback(it, detailCallback)
        }

        // Tải quảng cáo nếu loại fragment là 1
        if (getFragmentType() == 1) {
            // One AdsLoader is shared by every instance, with lazy creation under the lock. The
            // isLoading and isLoaded flags stop a second request while one is pending or done.
            val adsLoader = synchronized(AdsLoader.lock) {
                if (AdsLoader.instance == null) {
                    AdsLoader.instance = AdsLoader()
                }
                AdsLoader.instance!!
            }
            val context = view.context
            if (!adsLoader.isLoading && !adsLoader.isLoaded) {
                val app = context.applicationContext as? Application
                if (app != null) {
                    adsLoader.isLoading = true
                    val adHelper = AdsHelper.getInstance(app)
                    val adListener = AdsLoadCallback(adsLoader)
                    val adInfos = adHelper.adSources
                    if (!adInfos.isEmpty()) {
                        // This evaluates to 1, so a single ad is requested.
                        val count = 1.coerceAtMost(5)
                        adHelper.loadAds(context, adInfos.listIterator(), 305, count, "", 0, adListener)
                    }
                }
            }
            adsLoader.adsLiveData.observe(viewLifecycleOwner, Observer(MediaListUpdateLambda(this)))
        }

        // Register observer cho selection state
        if (isSelectMode()) {
            val selectedLiveData = viewModel.selectedLiveData
            selectedLiveData.observe(viewLifecycleOwner, Observer(MediaLiveDataObserver(this, selectedLiveData)))
        }
    }

    /**
     * Khởi tạo các views của fragment. Cần được implement ở các lớp con
     */
    abstract fun initViews()

    /**
     * Giải phóng các view khi view của fragment bị hủy. Cần được implement ở các lớp con
     */
    abstract fun onStopCleanup()

    /**
     * Trả về resource id của layout XML sử dụng cho fragment
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Callback khi view đã sẵn sàng
     */
    open fun onViewReady(view: View) {

    }

    open fun onDataCleared() {

    }

    open fun startRequestEdits() {

    }

    /**
     * Tải lại dữ liệu. Cần được implement ở các lớp con
     */
    abstract fun reloadData()

    /**
     * Lưu vị trí của item được mở
     */
    open fun saveScrollPosition(position: Int) {
        if (isSelectMode()) {
            MediaLiveDataHolder.errorLiveData.setValue(position)
        } else {
            MediaLiveDataHolder.itemsLiveData.setValue(position)
        }
    }

    /**
     * Khởi tạo các thành phần cơ bản
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orientation is stored as 1 for landscape and 0 otherwise. Column counts and item sizes
        // below are derived from this value.
        orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            1
        } else {
            0
        }
        var defColumnCount = getDefaultColumnCount()
        if (orientation == 1) {
            defColumnCount = ScreenUtil.mapSize(defColumnCount)
        }
        columnCount = defColumnCount
        // A column count saved in the other orientation is converted into this one, for example a
        // saved portrait count when recreated in landscape. A saved value of 0 means nothing was
        // stored and is ignored.
        if (savedInstanceState != null) {
            val cls = javaClass.simpleName
            val savedPortraitGridSize =
                savedInstanceState.getInt(cls + "key-column-portrait")
            if (savedPortraitGridSize != 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                defColumnCount = ScreenUtil.mapSize(savedPortraitGridSize)
            }
            val savedLandGridSize = savedInstanceState.getInt(cls + "key-column-land")
            if (savedLandGridSize != 0 && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defColumnCount = ScreenUtil.snapToGridSize(savedLandGridSize)
            }

            columnCount = defColumnCount
        }

        // itemSize and gridWidth must be computed after columnCount is final, because
        // onViewCreated uses them for the adapter, the decoration and the preloader.
        itemSize = ScreenUtil.getItemSizeWithGap(columnCount, orientation)
        gridWidth = ScreenUtil.getGridCellSize(columnCount, orientation)
        if (savedInstanceState != null) {
            val cls = javaClass.simpleName
            // Select mode restored from state re-enables the back-press callback, so back leaves
            // selection before leaving the fragment.
            if (savedInstanceState.getBoolean(cls + "key-select-mode", false)) {
                backPressedCallback.isEnabled = true
            }
            inDetail = savedInstanceState.getBoolean(cls + "key-in-detail")
            restoreState(savedInstanceState)
        }
        fragmentType = getFragmentType()
        arguments?.let {
            fullScreen = it.getBoolean("key-full-screen", false)
        }
        // Data loading starts in onCreate, before any view exists, so subclasses must not touch
        // views inside reloadData.
        reloadData()
    }

    /**
     * Khôi phục trạng thái từ savedInstanceState
     */
    open fun restoreState(savedInstanceState: Bundle) {

    }

    /**
     * Xử lý khi fragment được attach
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The back callback is tied to this fragment's lifecycle, so it is removed automatically
        // when the fragment is destroyed.
        if (activity != null && allowsSelection()) {
            (activity as FragmentActivity).onBackPressedDispatcher
                .addCallback(this, backPressedCallback)
        }
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
        getDefaultColumnCount()
        val parent = parentFragment
        // When the parent fragment implements the listener, it takes over the back-to-top button.
        // Otherwise this fragment toggles mBackTopBtn itself.
        if (parent is OnMediaFragmentListener) {
            listener = parent
        }
    }

    /**
     * Xử lý khi fragment được create view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        val layoutId = getLayoutId()
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Xử lý khi fragment bị hủy
     */
    override fun onDestroy() {
        super.onDestroy()
        // On destroy, the other fragments are told to re-register their shared-element callbacks,
        // because this fragment's callback may have been the active one.
        EventBus.getDefault().post(RefreshSharedElementEvent())
    }

    /**
     * Xử lý khi view của fragment bị hủy
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        onStopCleanup()
    }

    /**
     * Xử lý khi fragment được resume
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (isSelectMode()) {
            notifySelectionChanged()
        }
    }

    /**
     * Callback khi có kết quả từ activity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        com.google.android.gms.internal.consent_sdk.y_2.l(this, true)
    }

    /**
     * Xử lý khi activity reenter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(event: ActivityReenterEvent) {
        val cls = this::class.simpleName
        // The event is ignored unless it comes from a detail screen opened by this concrete class,
        // matched on the simpleName sent as args-from-fragment.
        if (event.fromFragment != cls) {
            return
        }
        val data = event.data as MediaItem
        val position = mAdapter.indexOfMediaItem(data)
        // An item no longer in the adapter, for example one deleted while in detail, is skipped so
        // the transition does not target a missing view.
        if (position < 0 || position >= mAdapter.itemCount) {
            return
        }
        lastPosition = position
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0
        activity?.let {
            ActivityCompat.setExitSharedElementCallback(it, detailCallback)
        }
        activity?.let {
            ActivityCompat.postponeEnterTransition(it)
        }
        // If the returning item is off screen, the list scrolls to it and the transition continues
        // on the next global layout. If it is visible, the transition proceeds right away.
        if (position < first || position > last) {
            recyclerView?.scrollToPosition(position)
            recyclerView?.requestLayout()
            recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    activity?.let { ActivityCompat.startPostponedEnterTransition(it) }
                }
            })
        } else {
            activity?.let {
                ActivityCompat.startPostponedEnterTransition(it)
            }
        }
    }

    /**
     * Callback khi bỏ chọn tất cả
     */
    open fun onClearedSelection() {

    }

    /**
     * Callback khi select all
     */
    open fun onAllSelected() {

    }

    /**
     * Callback khi item được click
     */
    open fun onItemClicked(view: View, position: Int) {

    }

    /**
     * Mở detail view cho item tại position
     */
    open fun openDetail(view: ImageView, position: Int) {
        val cls = this::class.simpleName
        activity?.let {
            val item = mAdapter.getItemAt(position)
            if (item is MediaItem) {
                // The current selection goes to the detail screen only when multi-select is
                // possible. Single-pick mode, with a max of 1, passes none.
                if (isSelectMode() && getSelectLimit() != 1) {
                    MediaLiveDataHolder.selectedMediaItems.setValue(selectedItems)
                }

                val detailIntent = Intent(it, SelectDetailActivity::class.java)

                saveSelection(item)
                saveScrollPosition(position)

                // The fragment's own arguments Bundle is reused and changed here. The detail
                // extras therefore also carry any fragment arguments, and these keys stay in the
                // arguments afterwards.
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("args-items", item)
                bundle.putString("args-from-fragment", cls)
                bundle.putInt("args-max-select-count", getSelectLimit())
                detailIntent.putExtras(bundle)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    Pair<View, String>(view, item.mediaId.toString())
                )
                // The item id is the shared-element transition name, so the item view must use the
                // same name.
                startActivityForResult(detailIntent, 1, options.toBundle())
            }
        }
    }

    /**
     * Lưu danh sách item để hiển thị ở màn hình detail
     */
    open fun saveSelection(item: MediaItem?) {
        val items = mAdapter.currentList.filterIsInstance<MediaItem>()
        if (isSelectMode()) {
            MediaLiveDataHolder.statusLiveData.setValue(items)
        } else {
            MediaLiveDataHolder.selectedLiveData.setValue(items)
        }
        inDetail = true
    }

    /**
     * Kiểm tra xem item có được search không
     */
    open fun isSearchable(): Boolean = this !is SearchMediaFragment

    /**
     * Xử lý khi activity result event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: HomeActivityResultEvent) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    /**
     * Xử lý khi memory được cập nhật
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent) {
        reloadData()
    }

    /**
     * Xử lý khi thay đổi selection state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSelectedChangedEvent(event: MediaItemPositionEvent) {
        // Selection changes from other screens apply only while this fragment is not resumed,
        // because its own toggles post the same event. Type 0 means add and any other value means
        // remove.
        if (!isResumed && this.isSelectMode()) {
            val selectedItems = selectedItems
            val isSelect = event.position
            val item = event.mediaItem
            if (isSelect == 0) {
                selectedItems.add(item)
            } else {
                val index = selectedItems.indexOf(item)
                if (index >= 0 && index < selectedItems.size) {
                    selectedItems.removeAt(index)
                }
            }

            val position = mAdapter.indexOfMediaItem(item)
            // Only items currently in the adapter are redrawn and counted. A removal still updates
            // selectedItems even when the item is not shown.
            if (position in 0..<mAdapter.itemCount) {
                mAdapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Kiểm tra có cho phép select không
     */
    open fun allowsSelection(): Boolean = this !is PickerMediaFragment

    open fun getDefaultColumnCount(): Int {
        // The shared GallerySettings instance is created on first access. The column count
        // returned is always 4.
        if (GallerySettings.instance == null) {
            GallerySettings.instance = GallerySettings()
        }
        return 4
    }

    /**
     * Kiểm tra có bị ẩn scroll label không
     */
    open fun hasHiddenScrollLabel(): Boolean {
        return this is CleanMediaFragment
    }

    /**
     * Kiểm tra có phải time detail không
     */
    open fun isTimeDetail(): Boolean {
        return this is TimeDetailFragment
    }

    /**
     * Kiểm tra có ở chế độ select không
     */
    open fun isSelectMode(): Boolean {
        return this is PickerMediaFragment
    }

    open fun isPickerMode(): Boolean {
        return this is PickerMediaFragment
    }

    /**
     * Kiểm tra có cho phép select không
     */
    open fun canSelect(): Boolean = true

    /**
     * Kiểm tra xem item có được select không
     */
    open fun canSelectItem(data: MediaItem): Boolean = true

    /**
     * Khi bỏ chọn một item, có cập nhật lại các item đã chọn khác không
     */
    open fun showsSelectionOrder(): Boolean = false

    /**
     * Lấy loại fragment (mặc định -1)
     */
    open fun getFragmentType(): Int = -1

    /**
     * Tạo adapter cho RecyclerView
     */
    abstract fun createAdapter(): MediaAdapter

    /**
     * Tạo listener khi scale RecyclerView
     */
    open fun createScaleListener(): ScaleListener? {
        return MediaScaleListener(this)
    }

    /**
     * Cập nhật trạng thái select
     */
    open fun postEditStateEvent(flag: Boolean) {
        if (canSelect()) {
            EventBus.getDefault().post(SelectModeEvent(flag))
        }
    }

    /**
     * Listener của fragment cha
     */
    interface OnMediaFragmentListener {
        fun onBackTopVisibilityChanged(visible: Boolean)
    }

    /**
     * Xử lý khi thay đổi số cột
     */
    fun setColumnCount(column: Int) {

        // Portrait accepts 2 to 8 columns inclusive. Landscape bounds come from the landscape
        // equivalents of 2 and 8 in GridSizeUtils.landscapeColumns, and a missing entry rejects
        // the change.
        val isValid = if (orientation == 0) {
            column in 2..8
        } else {
            val min = ScreenUtil.sizeMap[2] as Int?
            val max = ScreenUtil.sizeMap[8] as Int?
            min != null && max != null && min <= column && column <= max
        }
        // The grid is rebuilt only when the count is valid and differs from the current one, so
        // repeated pinch steps at the same count do no work.
        if (isValid && this.columnCount != column) {
            this.columnCount = column
            this.itemSize = ScreenUtil.getItemSizeWithGap(this.columnCount, this.orientation)
            this.gridWidth = ScreenUtil.getGridCellSize(this.columnCount, this.orientation)

            // Cập nhật decoration và preload
            mGridItemDecoration.fixedItemHeight = itemSize
            recyclerView?.let {
                // The old preloader is removed before a new one is added. Leaving it would keep
                // preloading thumbnails at the previous item size alongside the new one.
                val preload = mPreload
                it.removeOnScrollListener(preload)
            }
            // The preload window and the view cache are both ten rows ahead: with 4 columns that
            // is 40 items, with 8 columns 80.
            mPreload = RecyclerViewPreloader(Glide.with(this), mAdapter, FixedPreloadSizeProvider(itemSize, itemSize), columnCount * 10)
            recyclerView?.addOnScrollListener(mPreload)
            recyclerView?.setItemViewCacheSize(columnCount * 10)
            layoutManager?.spanCount = column

            // Cập nhật compact mode và invalidate các layout
            setCompactGrid(column)
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
            recyclerView?.let {
                // Decorations are invalidated only when at least one is attached. The state check
                // runs first so a call during scroll or layout fails with that message rather than
                // corrupting layout.
                if (it.itemDecorationCount != 0) {
                    it.invalidateItemDecorations()
                }
            }
            // Only portrait changes are reported to subclasses through onColumnCountChanged;
            // landscape changes stay local to this fragment.
            if (orientation == 0) {
                onColumnCountChanged(column)
            }
            // Fragments of type 1 run a delayed follow-up one second after a column change, giving
            // the new layout time to settle first.
            if (fragmentType == 1) {
                view?.postDelayed(MediaRunnable(this, 1), 1000)
            }
        }
    }

    /**
     * Thiết lập compact grid mode
     */
    fun setCompactGrid(column: Int) {
        isWideGrid = try {
            // requireContext throws once the fragment is detached. In that case the portrait
            // threshold of more than 5 columns is used.
            if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                column > ScreenUtil.mapSize(5)
            } else {
                column > 5
            }
        } catch (e: IllegalStateException) {
            column > 5
        }
    }

    /**
     * Cập nhật lại layout khi thay đổi grid
     */
    fun postLayoutUpdate() {
        handler.post(MediaRunnable(this, 0))
    }

    /**
     * Hiển thị/ẩn layout không có ảnh
     */
    fun setNoPhotosVisible(visible: Boolean) {
        if (visible) {
            mNoPhotosLayout.visibility = View.VISIBLE
        } else {
            mNoPhotosLayout.visibility = View.GONE
        }
    }

    open fun notifySelectionChanged() {
        if (canSelect()) {
            val itemCount = selectedItems.size
            EventBus.getDefault().post(SelectSizeChangeEvent(itemCount, isAllSelected()))
        }
        viewModel.selectedLiveData.setValue(ArrayList<MediaItem>().also { it.addAll(selectedItems) })
    }

    open fun isAllSelected(): Boolean {
        // Only media rows count; headers and other rows are never selected.
        return selectedItems.size == mAdapter.currentList.count { it is MediaItem }
    }

    open fun selectAllMedia() {
        selectedItems.clear()
        val count: Int = mAdapter.itemCount
        // Only MediaItem entries are selected. Other adapter rows are skipped.
        for (i in 0..<count) {
            val item = mAdapter.getItemAt(i)
            if (item is MediaItem) {
                selectedItems.add(item)
            }
        }
        notifySelectionChanged()
        onAllSelected()
        mAdapter.refreshAll()
    }

    /** The selection, for the Java helpers that read it through a getter. */
    fun getSelectedItems(): ArrayList<MediaItem> = selectedItems

    /** The type-0 callbacks that the picker's own callbacks hand their calls to. */
    fun getSelectionCallbacks(): PhotoSelectionCallbacks = selectionCallbacks

    fun clearSelection() {
        selectedItems.clear()
        notifySelectionChanged()
        onClearedSelection()
        mAdapter.refreshAll()
    }

    fun setItemSelected(position: Int, select: Boolean) {
        val item = mAdapter.getItemAt(position)
        if (item is MediaItem) {
            var changed = false
            val selectedItems = selectedItems
            val contains = selectedItems.contains(item)
            // Only a real change posts an event and redraws, so selecting an already-selected item
            // does nothing.
            if (select && !contains) {
                selectedItems.add(item)
                EventBus.getDefault().post(MediaItemPositionEvent(0, item))
                changed = true
            } else if (!select && contains) {
                selectedItems.remove(item)
                EventBus.getDefault().post(MediaItemPositionEvent(1, item))
                changed = true
            }
            if (changed) {
                mAdapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Chọn/bỏ chọn item tại position
     */
    fun toggleItemSelection(position: Int) {
        val item = mAdapter.getItemAt(position)
        if (item is MediaItem) {
            if (canSelectItem(item)) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                    EventBus.getDefault().post(MediaItemPositionEvent(1, item))
                    // When selection order is shown, removing one item renumbers the rest, so
                    // every remaining selected cell is redrawn.
                    if (showsSelectionOrder()) {
                        for (selected in selectedItems) {
                            mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(selected))
                        }
                    }
                } else if (!checkSelectionLimit()) {
                    selectedItems.add(item)
                    EventBus.getDefault().post(MediaItemPositionEvent(0, item))
                }
                mAdapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Kiểm tra đã đạt số lượng chọn tối đa chưa, nếu có thì hiện thông báo
     */
    fun checkSelectionLimit(): Boolean {
        val max = getSelectLimit()
        val size = selectedItems.size
        // A maxSelectCount of -1 means unlimited. Otherwise the limit counts as reached once size
        // equals max, for example 3 of 3.
        val reached = max != -1 && size >= max
        if (reached) {
            val context = context
            val maxSelectCount = getSelectLimit()
            if (context != null) {
                val currentTimeMillis = System.currentTimeMillis()
                // Tránh hiện thông báo liên tục
                if (currentTimeMillis - lastLimitToastTime > 500L) {
                    val text = context.getString(R.string.toast_limit_decos, maxSelectCount)
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                    lastLimitToastTime = currentTimeMillis
                }
            }
        }
        return reached
    }

    fun scrollToTop() {
        val displayHeight: Int = context?.resources?.displayMetrics?.heightPixels ?: 0

        val firstPosition: Int = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        // Far jumps are shortened before the smooth scroll. If the first visible position is
        // beyond ten times the span count and the offset exceeds two screen heights, the list is
        // moved to within two screens of the top first, so the animated scroll covers at most
        // about two screens.
        if (firstPosition > (layoutManager?.spanCount ?: 0) * 10) {
            if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > displayHeight * 2) {
                layoutManager?.scrollToPositionWithOffset(0, -displayHeight * 2)
            }
        }
        recyclerView?.smoothScrollToPosition(0)
    }

    fun removeSelectedItem(data: MediaItem) {
        if (selectedItems.contains(data)) {
            selectedItems.remove(data)
            // The remaining selection is published, so observers drop only this item.
            viewModel.selectedLiveData.setValue(ArrayList<MediaItem>(selectedItems))
            mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(data))

            for (item in selectedItems) {
                mAdapter.notifyItemChanged(mAdapter.indexOfMediaItem(item))
            }
        }
    }

    fun slideScrollBar() {
        if (!isResumed) {
            mScrollBarLayout.visibility = View.GONE
        } else {
            val distance = Ref.FloatRef()
            distance.element = mScrollBarLayout.width.toFloat()
            if (context != null) {
                distance.element =
                    (mScrollBarLayout.width * (if (ViewCompat.getLayoutDirection(mScrollBarLayout) == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1)).toFloat()
            }
            val animator = ValueAnimator.ofFloat(0f, distance.element)
            animator.addUpdateListener { mScrollBarLayout.translationX = it.animatedValue as Float }
            animator.duration = 500
            animator.start()
        }
    }

    // Keeps the scroll bar's thumb on the list position, shows the back-to-top button once the list
    // is more than a screen down, and slides the bar away a while after the list stops.
    val scrollBarListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            handler.removeCallbacksAndMessages(SCROLL_BAR_TOKEN)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handler.postAtTime(MediaRunnable(this@BaseMediaFragment, 2), SCROLL_BAR_TOKEN,
                    android.os.SystemClock.uptimeMillis() + 1500)
            } else {
                mScrollBarLayout.translationX = 0f
                mScrollBarLayout.visibility = View.VISIBLE
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val offset = recyclerView.computeVerticalScrollOffset()
            if (offset > recyclerView.height) showBackTop() else hideBackTop()
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            moveScrollBarThumb(if (range > 0) offset.toFloat() / range else 0f)
        }
    }

    // Dragging the thumb scrolls the list to the same share of its length.
    val scrollBarTouchListener = View.OnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                handler.removeCallbacksAndMessages(SCROLL_BAR_TOKEN)
                val bar = mScrollBarLayout
                val track = bar.height - bar.paddingTop - bar.paddingBottom
                val fraction = if (track > 0) {
                    ((event.rawY - IntArray(2).also { bar.getLocationOnScreen(it) }[1] - bar.paddingTop) / track)
                        .coerceIn(0f, 1f)
                } else 0f
                val count = mAdapter.itemCount
                if (count > 0) {
                    val position = ((count - 1) * fraction).toInt()
                    layoutManager?.scrollToPositionWithOffset(position, 0)
                    mAdapter.getItemAt(position)?.displayName?.let { mScrollBarLayout.mDataView.text = it }
                }
                moveScrollBarThumb(fraction)
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.postAtTime(MediaRunnable(this, 2), SCROLL_BAR_TOKEN,
                    android.os.SystemClock.uptimeMillis() + 1500)
                true
            }
            else -> false
        }
    }

    fun moveScrollBarThumb(fraction: Float) {
        val bar = mScrollBarLayout
        val thumb = bar.scrollbar
        val room = bar.height - bar.paddingTop - bar.paddingBottom - thumb.height
        thumb.translationY = (room * fraction).coerceAtLeast(0f)
        bar.mDataView.translationY = thumb.translationY
    }

    // The back-to-top button (ClickDispatcher.ST_BASE_MEDIA).
    fun handleClick() {
        scrollToTop()
    }

    fun showBackTop() {
        // The visible flag guards against duplicates, so the listener or button is changed only on
        // a real transition.
        if (!backTopVisible) {
            backTopVisible = true
            val listener = listener
            if (listener != null) {
                listener.onBackTopVisibilityChanged(true)
            } else {
                mBackTopBtn.visibility = View.VISIBLE
            }
        }
    }

    fun hideBackTop() {
        if (backTopVisible) {
            backTopVisible = false
            val listener = listener
            if (listener != null) {
                listener.onBackTopVisibilityChanged(false)
            } else {
                mBackTopBtn.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: RefreshSharedElementEvent) {
        activity?.let {
            ActivityCompat.setExitSharedElementCallback(it, detailCallback)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(event: DetailActivityFinishEvent) {
        val cls = this::class.simpleName
        // keepInDetail leaves inDetail set. Otherwise the detail state is cleared and Glide
        // requests for this fragment are resumed.
        if (event.fromFragment == cls && !event.keepInDetail) {
            inDetail = false
            Glide.with(this).resumeRequests()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorGo2Home(event: EditorGo2HomeEvent) {
        inDetail = false
        Glide.with(this).resumeRequests()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // Token of the posted scroll-bar slide, so a new scroll cancels it.
        private val SCROLL_BAR_TOKEN = Any()

        // When the "limit reached" toast was last shown, shared by every grid and the previews.
        @JvmField
        var lastLimitToastTime = 0L
    }
}

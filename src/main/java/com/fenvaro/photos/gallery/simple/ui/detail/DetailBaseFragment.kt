/*
 * Runs full-screen media detail screens: a ViewPager2 pages through the shared items list,
 * currentIndex tracks the position, and the page on screen is found by its fragment tag. onAttach
 * rates the device once from memory and CPU frequency into performanceLevel. onCreate restores the
 * index and pending item and postpones the activity's enter transition. onViewCreated builds the
 * adapter before it registers the two LiveData observers that fill items and move the index, and
 * the page-change callback then plays and shows each selected item. Subclasses supply the bar
 * containers, initViews and showMediaItem, and may override the empty hooks.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import android.app.Application
import com.bumptech.glide.f_2
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.consent_sdk.y_2
import photo.gallery.editor.R
import androidx.transition.Fade
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

abstract class DetailBaseFragment : Fragment() {

    companion object {
        /**
         * Starting index, and the fallback when the saved state holds no index.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set in the constructor, so the fades apply to this fragment's own entry and exit, with
     * overlap allowed in both directions.
     */
    init {
        enterTransition = Fade()
        exitTransition = Fade()
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    /**
     * Item passed under "args-items" in the arguments; stays null when there are no arguments or
     * no such entry.
     */
    protected var argItem: MediaItem? = null

    private var hasSavedState = false
    /**
     * Item the next list update should land on: ItemListCallback binary-searches it with
     * MediaItem.DEFAULT_ORDER, so that search only works on a list sorted in that order; restored
     * from saved state and replaced when the current item changes in place.
     */
    var pendingItem: MediaItem? = null

    private var reloadPending = false

    /**
     * The furthest the page may be dragged up (a negative offset); 0 lets it not move up. Called
     * as the upward drag starts (DismissFrameLayout's getDragScale).
     */
    open fun overlayAlpha(): Float = 0f

    open fun shouldHideToolbar(): Boolean = false

    /**
     * mMainView and viewPager are set in onCreateView and mPagerAdapter in onViewCreated; reading
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mMainView: View
    lateinit var viewPager: ViewPager2
    lateinit var mPagerAdapter: DetailPagerAdapter

    /**
     * Main bar container that hideBars, showBars, updateBackground and the entry transition switch
     * on and off.
     */
    abstract fun getMainContainer(): ViewGroup
    open fun getTopBarView(): ViewGroup? = null
    /**
     * Set in onViewCreated and handed to AdsHelper; onDetach destroys the banner in it.
     */
    lateinit var bannerAdLayout: FrameLayout

    val currentItem: MediaItem?
        get() {
            // Null whenever currentIndex lies outside items, for example index 0 while items is
            // still empty.
            if (this.currentIndex >= 0 && this.currentIndex < this.items.size) {
                return items[this.currentIndex]
            }
            return null
        }

    /**
     * Written by the page-change callback, IndexCallback and ItemListCallback; IndexCallback may
     * store a value outside items, so readers check the range first.
     */
    var currentIndex = DEFAULT_INDEX
    /**
     * Never replaced: the list callbacks clear and refill this same instance, then refresh the
     * adapter that was built with it.
     */
    val items = arrayListOf<MediaItem>()
    /**
     * Main-thread handler for playCurrentMedia retries; onDestroyView clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Device performance class: 0 = low, 1 = medium, 2 = high.
     */
    @JvmField
    var performanceLevel: Int = 1

    /**
     * Holds the full-screen flag that isFullScreen delegates to, and is handed with
     * actionDispatcher to the pager adapter.
     */
    private val pagerCallback = DetailUiHelper(this)
    private val actionDispatcher = DetailActionDispatcher(1, this)

    /**
     * Filled in onAttach from the context's audio service.
     */
    @JvmField
    var audioManager: AudioManager? = null

    /** Whether the end of a video toggles the full-screen state. */
    open val toggleOnCompletion: Boolean
        get() = false

    @JvmField
    var ready = false

    /** True while a page is dragged down to close the screen. */
    var isDragging = false

    /** The media alone on black, without bars and banner (DetailUiHelper.toggleFullscreen). */
    var isFullScreen: Boolean
        get() = pagerCallback.isFullScreen
        set(value) {
            pagerCallback.isFullScreen = value
        }

    fun isBarsShowing(): Boolean = !isFullScreen

    /** Hides the bars while a page is dragged; showBars puts them back. */
    fun hideBars() {
        getMainContainer().visibility = View.GONE
        getTopBarView()?.visibility = View.GONE
    }

    fun showBars() {
        getMainContainer().visibility = View.VISIBLE
        getTopBarView()?.visibility = View.VISIBLE
    }

    /** Whether a drag down may close the screen. */
    open fun isDragEnabled(): Boolean = false

    /** A drag may start only when the current image is not zoomed in (videos always). */
    fun isAtScaleBoundary(): Boolean {
        // With no visible page nothing is zoomed, so a drag is allowed.
        val page = currentPageFragment ?: return true
        if (page.mediaItem !is ImageItem) return true
        val imageView = page.mScaleImageView
        // The image counts as zoomed only while its scale is above minScale.
        return imageView.scale <= imageView.minScale
    }

    fun startDrag() {
        isDragging = true
    }

    fun dragMove(dragDistance: Float) {
        // Passes the drag distance straight on to the onSlideOffset hook.
        onSlideOffset(dragDistance)
    }
    open fun onDetailReady() {

    }

    /**
     * 是否使用共享元素转场来展现详情页。
     */
    open fun usesSharedTransition(): Boolean =
        this !is com.fenvaro.photos.gallery.common.lib.ui.view.ExemptDetailFragment

    abstract fun hasBottomBar(): Boolean

    open fun shouldKeepScreenOn(): Boolean = false

    open fun onSlideOffset(slideOffset: Float) {

    }

    open fun isSlideshowActive(): Boolean = false

    open fun updateBackground(fullscreen: Boolean) {
        // Full screen always uses black; otherwise the theme attribute detailWindowBg, with
        // magenta when the attribute gives no color.
        val bgColor = if (fullscreen) {
            Color.BLACK
        } else {
            val ta = viewPager.context.obtainStyledAttributes(
                intArrayOf(R.attr.detailWindowBg)
            )
            val c = ta.getColor(0, Color.MAGENTA)
            // The TypedArray is recycled as soon as the color is read.
            ta.recycle()
            c
        }

        // 同步更新根容器和 ViewPager 的背景
        view?.setBackgroundColor(bgColor)
        viewPager.setBackgroundColor(bgColor)

        // 根据全屏状态，控制广告、顶栏和主容器的显示
        bannerAdLayout.visibility = if (!fullscreen) View.VISIBLE else View.GONE
        getTopBarView()?.visibility = if (!fullscreen) View.VISIBLE else View.GONE
        getMainContainer().visibility = if (!fullscreen) View.VISIBLE else View.GONE
        // When y_2.y returns true for this context the banner is hidden even outside full screen;
        // the check comes after the visibility line above so it wins.
        if (y_2.y(bannerAdLayout.context)) {
            bannerAdLayout.visibility = View.GONE
        }
    }

    val currentPageFragment: DetailItemFragment?
        get() {
            // A fragment that is not attached, or is hidden, has no shown page.
            if (!isAdded || isHidden) return null
            // The page is looked up by the tag "f" followed by the adapter's item id at
            // currentIndex, for example "f42" for id 42.
            val f = childFragmentManager.findFragmentByTag("f${mPagerAdapter.getItemId(currentIndex)}")
            // A page that exists but is hidden or not yet visible counts as absent, which makes
            // playCurrentMedia retry.
            if (f !is DetailItemFragment || f.isHidden || !f.isVisible) return null
            return f
        }

    /** The shown page, for the touch listeners that read it through this name. */
    fun getPageFg(): DetailItemFragment? = currentPageFragment

    protected abstract fun initViews(view: View)

    abstract fun showMediaItem(item: MediaItem?)

    /**
     * Any layout given here must contain detail_pager and detail_banner_ad_layout, since
     * onCreateView and onViewCreated look both up.
     */
    open val layoutId: Int
        get() = R.layout.fragment_detail_base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            argItem = it.getParcelable("args-items")
        }
        // Until startPostponedEnterTransition is called the activity's entry waits; a listener is
        // also attached to the window's shared-element enter transition when one exists.
        activity?.let { activity ->
            ActivityCompat.postponeEnterTransition(activity)

            val internalSharedTransition = activity.window.sharedElementEnterTransition
            internalSharedTransition?.addListener(DetailTransitionListener(this))
        }

        hasSavedState = savedInstanceState != null
        if (savedInstanceState != null) {
            // Keys start with the runtime class's simple name followed by "key-detail-index" or
            // "key-detail-item", so each subclass reads only its own keys.
            val keyPrefix = javaClass.simpleName
            currentIndex = savedInstanceState.getInt(keyPrefix + "key-detail-index", DEFAULT_INDEX)
            // Restoring pendingItem lets the next list delivery move the pager back to the item
            // that was shown.
            pendingItem = savedInstanceState.getParcelable(keyPrefix + "key-detail-item")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val keyPrefix = javaClass.simpleName
        outState.putInt(keyPrefix + "key-detail-index", currentIndex)
        // Written only when currentIndex points into items; otherwise no item key is saved and the
        // restore gives null.
        currentItem?.let {
            outState.putParcelable(keyPrefix + "key-detail-item", it)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view
        // itself.
        mMainView = inflater.inflate(layoutId, container, false)
        viewPager = mMainView.findViewById(R.id.detail_pager)
        return mMainView
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bannerAdLayout = view.findViewById(R.id.detail_banner_ad_layout)

        (view.context.applicationContext as? Application)?.let { application ->
            AdsHelper.getInstance(application).showBannerAd(view.context, bannerAdLayout)
        }
        // Initial visibility follows y_2.y alone; updateBackground later also weighs full screen.
        bannerAdLayout.visibility = if (!y_2.y(view.context)) View.VISIBLE else View.GONE

        val fragmentManager = childFragmentManager
        val lifecycle = viewLifecycleOwner.lifecycle

        // Pages live in the child fragment manager and follow the view lifecycle, so they go away
        // with the view rather than with the fragment.
        mPagerAdapter = DetailPagerAdapter(
            fragmentManager,
            lifecycle,
            items,
            pagerCallback,
            actionDispatcher
        )

        viewPager.adapter = mPagerAdapter
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The selected page becomes the current item: it is played and shown.
            override fun onPageSelected(position: Int) {
                // currentIndex has to be set before playCurrentMedia, because currentPageFragment
                // looks up the page by it.
                currentIndex = position
                playCurrentMedia()
                showMediaItem(currentItem)
            }
        })

        // Subclass views are set up before data arrives, so callbacks and hooks find them ready.
        initViews(view)

        // Comes after the adapter is set, since both callbacks use mPagerAdapter and viewPager.
        observeData()

        if (usesSharedTransition()) {
            // 共享元素转场：先透明
            getMainContainer().alpha = 0f
            // Alpha rather than visibility, so the bars keep their layout space while unseen.
            getTopBarView()?.alpha = 0f
            activity?.window?.statusBarColor = Color.TRANSPARENT

            activity?.let { activity ->
                ActivityCompat.setEnterSharedElementCallback(
                    activity,
                    DetailSharedElementCallback(0, this)
                )
            }
        } else {
            // 非共享元素转场：直接显示，无渐变动画
            getMainContainer().alpha = 1f
            getTopBarView()?.alpha = 1f
        }
    }

    open fun onMediaStopped() {
    }

    /** A page paused its video (page left, activity paused). */
    open fun onMediaPaused() {
    }

    open fun onVideoProgress(position: Long, duration: Long) {

    }

    open fun calculateDragOffset(w: Int, h: Int) {

    }

    open fun observeData() {
        // As written, selectedLiveData feeds ItemListCallback with the item list and itemsLiveData
        // feeds IndexCallback with the index; both are bound to viewLifecycleOwner, so they stop
        // with the view and are registered again for the next view.
        MediaLiveDataHolder.selectedLiveData.observe(viewLifecycleOwner, CallbackObserver(ItemListCallback(this)))
        MediaLiveDataHolder.itemsLiveData.observe(viewLifecycleOwner, CallbackObserver(IndexCallback(this)))
    }

    open fun onPreparePage() {
    }

    open fun onPagerIdle() {
    }

    open fun onExitDetail() {
    }

    open fun onDetailShown() {

    }

    open fun onDetailHidden() {

    }

    open fun onDetailClosed() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Device performance class is worked out once from total memory and maximum CPU frequency
        if (!f_2.j) {
            f_2.i = -1
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            // totalMem is in bytes, so dividing by 1048576 gives MiB; a device reporting 5,800 MiB
            // lands in memory level 3.
            val totalMemMb = memoryInfo.totalMem / 1048576L
            val memoryLevel = when {
                totalMemMb <= 2000L -> 0
                totalMemMb <= 3000L -> 1
                totalMemMb <= 4000L -> 2
                totalMemMb <= 6000L -> 3
                else -> 4
            }

            // Hardware name lookup; the result is not used further
            var hardware: String
            try {
                val reader = BufferedReader(FileReader("/proc/cpuinfo"))
                var lastLine = ""
                while (true) {
                    val line = reader.readLine() ?: break
                    lastLine = line
                }
                // Takes the text after the colon and whitespace of the last line when that line
                // holds "Hardware", otherwise Build.HARDWARE.
                hardware = if (lastLine.contains("Hardware")) {
                    lastLine.split(Regex(":\\s+"), 2)[1]
                } else {
                    Build.HARDWARE
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                hardware = Build.HARDWARE
            } catch (e: IOException) {
                e.printStackTrace()
                hardware = Build.HARDWARE
            }

            // Stays -1 if no source yields a frequency.
            var maxFreqKhz = -1
            try {
                // Each pass of the loop handles one core number and reads the core count again
                // before doing so.
                var cpu = 0
                while (true) {
                    var cpuCount: Int
                    try {
                        // A -1 from the possible file falls through to present, then to counting
                        // the entries of /sys/devices/system/cpu/ that f_2.h accepts.
                        cpuCount = f_2.n("/sys/devices/system/cpu/possible")
                        if (cpuCount == -1) {
                            cpuCount = f_2.n("/sys/devices/system/cpu/present")
                        }
                        if (cpuCount == -1) {
                            cpuCount = File("/sys/devices/system/cpu/").listFiles(f_2.h)!!.size
                        }
                    } catch (e: SecurityException) {
                        // A failed count gives -1, so no per-core file is read and the cpuinfo
                        // fallback runs.
                        cpuCount = -1
                    } catch (e: NullPointerException) {
                        cpuCount = -1
                    }
                    if (cpu < cpuCount) {
                        // Per-core maximum frequency in kHz; a missing or unreadable file just
                        // skips that core.
                        val file = File("/sys/devices/system/cpu/cpu$cpu/cpufreq/cpuinfo_max_freq")
                        if (file.exists() && file.canRead()) {
                            val buffer = ByteArray(128)
                            val stream = FileInputStream(file)
                            try {
                                stream.read(buffer)
                                var end = 0
                                // Only leading digits count, so "2841600\n" gives 2841600 kHz; a
                                // file that starts with no digit fails to parse and that core is
                                // skipped.
                                while (end < 128 && Character.isDigit(buffer[end].toInt())) {
                                    end++
                                }
                                val freq = Integer.parseInt(String(buffer, 0, end))
                                if (freq > maxFreqKhz) {
                                    maxFreqKhz = freq
                                }
                            } catch (e: NumberFormatException) {
                            } finally {
                                stream.close()
                            }
                        }
                        cpu++
                        continue
                    }
                    // Fallback when no core file gave a value: search /proc/cpuinfo for a line
                    // that starts with "cpu MHz".
                    if (maxFreqKhz == -1) {
                        val stream = FileInputStream("/proc/cpuinfo")
                        var cpuMhz = -1
                        try {
                            // Only the first 1024 bytes are read, so a "cpu MHz" line further on
                            // is not found.
                            val buffer = ByteArray(1024)
                            try {
                                val read = stream.read(buffer)
                                var i = 0
                                search@ while (i < read) {
                                    val b = buffer[i].toInt()
                                    // A match may start at the first byte or just after a newline
                                    // (byte 10).
                                    if (b == 10 || i == 0) {
                                        // Compare the start of each line with "cpu MHz"
                                        if (b == 10) {
                                            i++
                                        }
                                        var j = i
                                        while (j < read) {
                                            val offset = j - i
                                            if (buffer[j].toInt() != "cpu MHz"[offset].code) {
                                                break
                                            }
                                            // Offset 6 is the last of the seven characters of "cpu
                                            // MHz", so the whole prefix matched; f_2.i reads from
                                            // that position and the search ends.
                                            if (offset == 6) {
                                                cpuMhz = f_2.i(buffer, j)
                                                break@search
                                            }
                                            j++
                                        }
                                    }
                                    i++
                                }
                            } catch (e: IOException) {
                            } catch (e: NumberFormatException) {
                            }
                        } catch (e: Throwable) {
                            stream.close()
                            throw e
                        }
                        // MHz to kHz, 1800 becomes 1,800,000; with no match, -1 becomes -1000,
                        // which does not exceed -1, so nothing changes.
                        val scaledKhz = cpuMhz * 1000
                        if (scaledKhz > maxFreqKhz) {
                            maxFreqKhz = scaledKhz
                        }
                        stream.close()
                    }
                    break
                }
            } catch (e: IOException) {
                // An IOException anywhere above discards every value found.
                maxFreqKhz = -1
            }

            // Integer division: an unknown -1 kHz gives 0 MHz, so it rates as CPU level 0, while
            // 2,841,600 kHz gives 2841 MHz and level 3.
            val maxFreqMhz = maxFreqKhz / 1000
            var cpuLevel = 3
            if (maxFreqMhz <= 1600) {
                cpuLevel = 0
            } else if (maxFreqMhz <= 2000) {
                cpuLevel = 1
            } else if (maxFreqMhz <= 2500) {
                cpuLevel = 2
            }
            // Memory up to 3000 MiB (levels 0 and 1) or a CPU up to 1600 MHz gives 0. Otherwise
            // memory level 2 gives 1, and more memory gives 2 with a CPU above 2000 MHz, else 1;
            // 5,800 MiB with 2841 MHz gives 2.
            if (memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0) {
                if (memoryLevel == 2 && cpuLevel >= 1) {
                    f_2.i = 1
                } else if (memoryLevel > 2) {
                    f_2.i = if (cpuLevel > 1) 2 else 1
                }
            } else {
                f_2.i = 0
            }
        }
        f_2.j = true
        // Every instance copies the shared result, including ones attached after the first rating.
        performanceLevel = f_2.i
    }

    fun playCurrentMedia() {
        val fragment = currentPageFragment
        if (fragment == null) {
            // The page is not created, hidden or not yet visible: try again every 100 ms until it
            // is; onDestroyView cancels retries still waiting.
            handler.postDelayed({ playCurrentMedia() }, 100L)
            return
        }
        val mediaItem = fragment.mediaItem
        if (mediaItem is VideoItem) {
            fragment.isPausedByEvent = false
            // With no query URI nothing starts, but the paused flag has already been cleared.
            val uri = mediaItem.queryUri ?: return
            fragment.isStartPending = true
            fragment.mImageView.visibility = View.VISIBLE
            fragment.videoView?.apply {
                // The video loops only when the page's host is a SelectDetailFragment.
                val isFromList = fragment.pagerCallback?.fragment is SelectDetailFragment
                videoUri = uri
                loop = isFromList
                // The page takes the prepared message at once: the pager resumes it only when idle.
                setOnPreparedListener(fragment)
                openAndPlay()
            }
        } else if (mediaItem is ImageItem) {
            // For images, DetailDelayedAction(fragment, 1) is posted on the image view to run
            // after 500 ms.
            fragment.mImageView.postDelayed(DetailDelayedAction(fragment, 1), 500L)

            val drawable = fragment.mImageView.drawable
            if (drawable != null) {
                // A drawable that is already loaded sends its intrinsic size to the host's
                // calculateDragOffset; before it loads nothing is sent.
                fragment.pagerCallback?.fragment?.calculateDragOffset(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the playCurrentMedia retries, so none runs once the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calls y_2.l(this, true) after every result, whatever its request or result code.
        y_2.l(this, true)
    }

    /**
     * Destroys the banner in bannerAdLayout through AdsHelper while a context is still reachable.
     */
    final override fun onDetach() {
        super.onDetach()
        context?.let { context ->
            (context.applicationContext as? Application)?.let { application ->
                AdsHelper.getInstance(application).destroyBannerAd(bannerAdLayout)
            }
        }
    }
}

/*
 * Hosts a media picker in which each wanted video length is a slot the user fills with one item,
 * then returns the picks to the calling activity. onCreate reads the arguments, normalizes the
 * media type and builds the slot list. onCreateView wires the album card, tabs and the horizontal
 * slot strip, and onViewCreated adds or reattaches the child SelectMediaFragment that lists media.
 * Selections come back as MediaItemPositionEvent posts, received only between onStart and onStop.
 * Each event updates nameList, after which onSelectedItemsChanged republishes the slots and sets
 * the next button's state.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import gallery.select.adapter.SelectedMediaAdapter
import albumlist.AlbumListAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.lib.photos.editor.view.AlphaAnimatorUpdater
import com.fenvaro.lib.photos.editor.view.VisibilityAnimatorUpdater
import com.fenvaro.photos.gallery.common.lib.ui.search.ItemClickListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.material.tabs.TabLayout
import events.AlbumRecentEvent
import app.event.MediaItemPositionEvent
import app.event.PickerFinishedEvent
import androidx.fragment.app.commit
import gallery.selection.SelectedItem
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R
import app.util.StorageUtil
import java.text.DecimalFormat
import java.util.ArrayList

class SelectWithTimeFragment : Fragment(), View.OnClickListener {

    /**
     * Both view models are scoped to the host activity, so other fragments of that activity share
     * their state with this one.
     */
    private val mediaViewModel by activityViewModels<BaseViewModel>()
    private val selectViewModel by activityViewModels<SampleViewModel>()

    lateinit var albumCard: ViewGroup
    lateinit var albumCardMask: View

    private var mUpDownLayout: ViewGroup? = null
    var mUpDownImg: ImageView? = null
    private var mUpDownEnabled = true
    lateinit var albumAdapter: AlbumListAdapter

    // Set while the album card waits for its albums before it can be placed.
    var pendingAlbumCardPost = false
    var mPopupText: TextView? = null
    private var mLottieAnimator: LottieAnimationView? = null
    private var mTipsNeedMorePermission: View? = null

    /**
     * Normalized picker mode from the arguments; the shown code uses 1, 2 or 4 to choose the tab
     * order.
     */
    @JvmField
    var pickerMode = 1
    private var mMediaType = 1
    @JvmField
    var selectListFragment: SelectMediaFragment? = null

    var mSelectedAlbum: AlbumItem? = null

    /**
     * Stays 9 unless video times are passed; then it equals the number of slots.
     */
    private var mMaxSelectCount = 9
    private var mContainsVideo4K = true
    private var mContainsCameraButton = false
    /**
     * Wanted durations in milliseconds, one per slot; -1 gives a slot with an empty label.
     */
    private var mVideoTimes = longArrayOf()

    private var mMultiNext: ImageView? = null
    private var mMultiTips: TextView? = null
    // The slots to fill, one per wanted video length.
    @JvmField
    val nameList = ArrayList<SelectedItem>()
    @JvmField
    var selectedAdapter: SelectedMediaAdapter? = null
    @JvmField
    var pickedLayoutManager: LinearLayoutManager? = null

    var selectionAllowed = true

    private var mFullScreen = false

    private val searchListener = ItemClickListener(2, this)

    private val pickedListener = FragmentHolder(this)

    override fun onResume() {
        super.onResume()
        if (StorageUtil.isAndroid11OrLater()) {
            // Mentioned because the tip view is only assigned in onCreateView, which runs before
            // onResume, so the non-null assertion holds here.
            mTipsNeedMorePermission!!.visibility = if (l3_2.c(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            // The mask colour comes from the theme attribute, with the literal as the fallback
            // when the theme does not define it.
            val array = it.context.obtainStyledAttributes(intArrayOf(R.attr.selectFragmentCardShowMask))
            albumCardMask.setBackgroundColor(array.getColor(0, -0xff01))
            array.recycle()
        }
        // Subscribers receive events only while started; onStop undoes this.
        EventBus.getDefault().register(this)
    }

    @Suppress("unchecked_cast")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On first creation the child list is built and configured from the parsed arguments.
        // After recreation the fragment manager restores it, so the existing children are handed
        // to the attacher instead of being added a second time.
        if (savedInstanceState == null) {
            selectListFragment = SelectMediaFragment()
            selectListFragment!!.maxSelectCount = mMaxSelectCount
            selectListFragment!!.containVideo4K = mContainsVideo4K
            selectListFragment!!.albumItem = mSelectedAlbum
            selectListFragment!!.mediaType = pickerMode
            selectListFragment!!.containCameraButton = mContainsCameraButton
            if (mVideoTimes.isNotEmpty()) {
                // Only the first slot's duration is passed as the child's minimum.
                selectListFragment!!.minVideoDuration = mVideoTimes[0]
            }
            childFragmentManager.commit(true) { SelectAlbumScreenAddListAction(this@SelectWithTimeFragment).invoke(this) }
        } else {
            childFragmentManager.fragments.forEach(SelectAlbumScreenFragmentAttacher(this))
        }

        val liveData = selectViewModel.resultLive
        liveData.observe(viewLifecycleOwner, SelectAlbumScreenAlbumsObserver(this))
        // The event argument is not read, so null triggers the first load of memories for the
        // normalized media type right away.
        onMemoryUpdatedEvent(null)
    }

    fun animateAlbumCard(show: Boolean) {
        // The card must already be laid out. At height 0 the slide runs from 0 to 0 and so has no
        // visible effect.
        val cardHeight = albumCard.height.toFloat()
        // Slide animation.
        val slideAnim = ValueAnimator.ofFloat(if (show) -cardHeight else 0F, if (show) 0F else -cardHeight)
        slideAnim.duration = 500
        slideAnim.addUpdateListener(AlbumCardAnimatorListener(this, cardHeight, show, 1))

        // The mask alpha goes 0 to 1 on show and 1 to 0 on hide.
        val maskAnim = ValueAnimator.ofFloat(if (show) 0F else 1F, if (!show) 0F else 1F)
        maskAnim.duration = 500
        maskAnim.addUpdateListener(AlphaAnimatorUpdater(3, this))

        val visAnim = ValueAnimator.ofFloat(if (show) 0F else 0.9F, if (show) 0.9F else 0F)
        visAnim.duration = 500
        visAnim.addUpdateListener(VisibilityAnimatorUpdater(2, this, show))

        // All three 500 ms animators start together, so slide, mask and visibility stay in step.
        slideAnim.start()
        maskAnim.start()
        visAnim.start()
    }


    fun onSelectedItemsChanged() {
        // Update observable data.
        val liveData = selectViewModel.progressLive
        // The list is published as-is each time, so observers see the current contents of the
        // slots.
        liveData.value = nameList

        // Counts only filled slots; empty slots still hold their duration label.
        var currentCount = 0
        for (item: SelectedItem in nameList) {
            currentCount = if (item.mediaItem != null) {
                currentCount + 1
            } else {
                currentCount
            }
        }
        // Enable multi next button.
        if (currentCount > 0 && currentCount >= mMaxSelectCount) {
            mMultiNext!!.isEnabled = true
            mMultiNext!!.isSelected = true
        } else {
            mMultiNext!!.isSelected = false
            mMultiNext!!.isEnabled = false
        }
    }

    fun updateSelectList() {
        val showCameraBtn = mContainsCameraButton && pickerMode == 1
        // Throws if called before onViewCreated has created or restored the child list.
        val list = selectListFragment ?: throw IllegalStateException("selectListFragment")
        val item = mSelectedAlbum
        val mediaType = pickerMode
        // The old album and type are saved before they are overwritten, so the child can compare
        // them when it reloads.
        list.previousMediaType = list.mediaType
        list.previousAlbumItem = list.albumItem
        list.albumItem = item
        list.mediaType = mediaType
        // The camera button shows only in mode 1 and only when the arguments asked for it.
        list.containCameraButton = showCameraBtn
        list.reloadData()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.select_close -> activity?.finish()
            R.id.select_album_card_mask ->if (mUpDownEnabled){
                animateAlbumCard(false)
                // Tapping the mask always hides the card, so the arrow state is reset to match.
                mUpDownImg!!.isSelected = false
            }
            R.id.select_up_down_layout ->{
                if (mUpDownEnabled) {
                    // The arrow's selected state records whether the card is open, so toggling it
                    // flips between show and hide.
                    val isSelected = !mUpDownImg!!.isSelected
                    animateAlbumCard(isSelected)
                    mUpDownImg!!.isSelected = isSelected
                }
                if(mLottieAnimator!!.isAnimating){
                    mLottieAnimator!!.cancelAnimation()
                    mLottieAnimator!!.visibility = View.GONE
                    // Clearing the flag keeps later views from replaying the hint, because
                    // onCreateView checks it.
                    LottieHint.showHint = false
                }
            }
            R.id.cgallery_select_multi_next -> {
                val selectedImages = ArrayList<Uri>()
                val selectedPaths = ArrayList<String>()
                val selectedMimeTypes = ArrayList<String>()
                // Only filled slots are exported, in slot order.
                for (item: SelectedItem in nameList) {
                    item.mediaItem?.let {
                        selectedImages.add(it.queryUri)
                        selectedPaths.add(it.filePath)
                        // All three lists have the same length and order as the filled slots.
                        selectedMimeTypes.add(it.relativePath)
                    }
                }
                val result = Intent()
                result.putParcelableArrayListExtra("key-select-uris", selectedImages)
                result.putStringArrayListExtra("key-select-paths", selectedPaths)
                result.putStringArrayListExtra("key-select-mime-types", selectedMimeTypes)
                // Intent implicit result data.
                if (selectedImages.size == 1) {
                    // A single pick is also set as the Intent data, for callers that read getData.
                    result.data = selectedImages[0]
                }
                activity?.setResult(Activity.RESULT_OK, result)
                // Zero resources turn off the exit transition.
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }
            // The permission tip's click asks the shared media view model to refresh.
            R.id.tips_need_more_permission -> mediaViewModel.refresh(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent?) {
        selectViewModel.loadMemories(mMediaType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemPositionEvent) {
        // Throws if an event arrives before onCreateView has created the adapter.
        val selectedAdapter = selectedAdapter ?: throw IllegalStateException("selectedAdapter")
        val pos = selectedAdapter.selectedPosition
        val items = nameList
        val position = event.position
        val mediaItem = event.mediaItem
        // A position equal to DEFAULT_INDEX puts the media into the adapter's current slot. Any
        // other position removes that media from whichever slot holds it.
        if (position == DEFAULT_INDEX) {
            val selectedItem = selectedAdapter.getItem(pos)
            if (selectedItem != null) {
                val prevMediaItem = selectedItem.mediaItem
                // Notify source list remove the selected item.
                if (prevMediaItem != null) {
                    selectListFragment!!.removeSelectedItem(prevMediaItem)
                }
                selectedItem.mediaItem = mediaItem
                var isSelected = false
                // After filling a slot, selection moves to the first empty slot. For example, with
                // slots [A, empty, empty] it moves to index 1.
                for (i in items.indices) {
                    val currentItem = items[i]
                    if (currentItem.mediaItem == null) {
                        selectedAdapter.selectItem(i)
                        isSelected = true
                        break
                    }
                }
                // When every slot is full, selection stays where it is and only that slot is
                // redrawn.
                if (!isSelected) {
                    selectedAdapter.notifyItemChanged(pos)
                }
            }
        } else {
            for (i in items.indices) {
                val previousItem = items[i]
                val previousMediaItem = previousItem.mediaItem
                // Matching by mediaId finds the first slot holding the same media.
                if (previousMediaItem != null && mediaItem.mediaId == previousMediaItem.mediaId) {
                    previousItem.mediaItem = null
                    // The cleared slot becomes the current one, so the next pick fills it.
                    selectedAdapter.selectItem(i)
                    break
                }
            }
        }
        // Both branches end here, so the button state and the published list follow every change.
        onSelectedItemsChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: AlbumRecentEvent) {
        // The first adapter entry is taken as the recent album; if the adapter is empty, nothing
        // changes.
        val item = albumAdapter.getItem(0)
        if (item != null) {
            mSelectedAlbum = item
            updateSelectList()
            context?.let {
                // The popup label is updated only while the fragment is attached to a context.
                mPopupText?.text = item.getDisplayName(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Get video 4K config.
            mContainsVideo4K = it.getBoolean("args-contain-video-4K")
            mFullScreen = it.getBoolean("key-full-screen")
            mContainsCameraButton = it.getBoolean("args-contain-camera-btn")
            // Without this array the picker keeps its default of 9 slots and no duration labels.
            it.getLongArray("key-select-video-times")?.let { timesArray ->
                mVideoTimes = timesArray
            }
            // Reset picker data.
            val pickerType: Int = it.getInt("args-media-type")
            // Get picker and normalize.
            mMediaType = if ((pickerType and 1) == 1) {
                1
            } else {
                pickerType
            }
            pickerMode = if (mMediaType == 1) {
                if (pickerType > 1) {
                    pickerType xor 1
                } else {
                    1
                }
            } else {
                pickerType
            }
        }

        // Picker with min duration.
        if (mVideoTimes.isNotEmpty()) {
            // Runs in onCreate, before onCreateView hands nameList to the slot adapter, so the
            // adapter starts with every slot.
            mMaxSelectCount = mVideoTimes.size
            for (i in 0 until mMaxSelectCount) {
                val videoTime = mVideoTimes[i]
                val builder = StringBuilder()
                if (videoTime != -1L) {
                    // Durations of a minute or more are labelled in minutes, and shorter ones in
                    // seconds. For example, 90000 gives 90 s, so min 1 and sec 30, giving 0.5 + 1
                    // and the label "1.50m", while 120000 gives "2m".
                    val timeToSec = (videoTime / 1000).toInt()
                    val min = timeToSec / 60
                    if (min > 0) {
                        val sec = timeToSec % 60
                        val secF = sec * 1.0f / 60
                        val minFormat = DecimalFormat("0.00")
                        if (secF == 0F) {
                            builder.append(min)
                            builder.append("m")
                        } else {
                            builder.append(minFormat.format((secF + min).toDouble()))
                            builder.append("m")
                        }
                    } else {
                        // Here leftover milliseconds become a fraction of a second. For example,
                        // 2500 gives 2 + 0.5, so "2.50s", while 3000 gives "3s".
                        val msec = videoTime % 1000
                        val msecF = msec * 1.0f / 1000
                        val secFormat = DecimalFormat("0.00")
                        if (msecF == 0F) {
                            builder.append(timeToSec)
                            builder.append("s")
                        } else {
                            builder.append(secFormat.format((timeToSec + msecF).toDouble()))
                            builder.append("s")
                        }
                    }
                }
                // Each slot keeps its duration, its label and its index.
                nameList.add(i, SelectedItem(videoTime, builder.toString(), i))
            }

            val liveData = selectViewModel.progressLive
            // Publishing the slots now lets observers see them before the view exists.
            liveData.value = nameList
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_select_with_time, container, false)
        view.findViewById<View>(R.id.select_close).setOnClickListener(this)

        // Init popup window card.
        albumCard = view.findViewById<View>(R.id.select_album_card) as ViewGroup
        albumCardMask = view.findViewById(R.id.select_album_card_mask)
        albumCardMask.let {
            it.setOnClickListener(this)
        }
        mUpDownImg = view.findViewById<View>(R.id.select_up_down) as ImageView
        mUpDownLayout = view.findViewById<View>(R.id.select_up_down_layout) as ViewGroup
        mUpDownLayout!!.setOnClickListener(this)
        mLottieAnimator = view.findViewById<View>(R.id.select_lottie_animation) as LottieAnimationView
        // The hint plays until the user first opens the card, after which the flag stays false.
        if (LottieHint.showHint) {
            mLottieAnimator!!.playAnimation()
        } else {
            mLottieAnimator!!.visibility = View.GONE
        }
        // TabLayout.
        if (mMediaType == 1) {
            val tabLayout = view.findViewById<TabLayout>(R.id.select_tab_layout)
            tabLayout.visibility = View.VISIBLE
            val tabRes = when (pickerMode) {
                1 -> listOf(
                                R.string.cgallery_all,
                                R.string.cgallery_video_edit_picker_photo,
                                R.string.cgallery_video_edit_picker_video)
                2 -> listOf(
                                R.string.cgallery_video_edit_picker_photo,
                                R.string.cgallery_video_edit_picker_video,
                                R.string.cgallery_all)
                4 -> listOf(
                                R.string.cgallery_video_edit_picker_video,
                                R.string.cgallery_video_edit_picker_photo,
                                R.string.cgallery_all)
                else -> {
                    emptyList()
                }
            }
            for (res in tabRes) {
                val tab = tabLayout.newTab()
                // The tab id is set to the string resource id, so each tab can be identified later
                // by its label resource.
                tab.id = res
                // newTab links the tab to its TabLayout, so the text is resolved through that
                // layout's resources.
                tab.text = tab.parent?.resources?.getText(res)
                        ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                // Only the first tab added is selected.
                tabLayout.addTab(tab, tabLayout.tabCount == 0)
            }
            tabLayout.addOnTabSelectedListener(TabSelectHandler(1, this))
        }
        mPopupText = view.findViewById<View>(R.id.select_popup_txt_single) as TextView
        // An album set before the view exists is shown in the popup label right away.
        mSelectedAlbum?.let {
            mPopupText!!.text = it.getDisplayName(mPopupText!!.context)
        }
        // Init multi next button.
        mMultiNext = view.findViewById<View>(R.id.cgallery_select_multi_next) as ImageView
        mMultiNext!!.setOnClickListener(this)
        // The next button starts off; onSelectedItemsChanged below sets its real state.
        mMultiNext!!.isEnabled = false
        mMultiTips = view.findViewById<View>(R.id.cgallery_select_multi_tips) as TextView

        // Setup view.
        val albumRv = view.findViewById<View>(R.id.album_recycler_view) as RecyclerView
        albumAdapter = AlbumListAdapter(layoutInflater, searchListener)
        albumRv.adapter = albumAdapter
        albumRv.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        // Init picked recyclerView.
        val albumRecyclerView = view.findViewById<View>(R.id.cgallery_select_picked_list) as RecyclerView
        pickedLayoutManager = LinearLayoutManager(albumRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        albumRecyclerView.layoutManager = pickedLayoutManager
        (albumRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // The adapter shares nameList itself, so changes to the slots here are what it displays.
        selectedAdapter = SelectedMediaAdapter(layoutInflater, nameList, pickedListener)
        albumRecyclerView.adapter = selectedAdapter
        mTipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        mTipsNeedMorePermission?.setOnClickListener(this)
        // The tip is filled in with the slot count.
        mMultiTips!!.text = getString(R.string.cgallery_multi_select_tips_n_all, mMaxSelectCount)
        onSelectedItemsChanged()
        // In full screen the view does not reserve space for the system bars.
        view.fitsSystemWindows = !mFullScreen
        return view
    }

    override fun onStop() {
        super.onStop()
        // Matches the registration done in onStart.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The MediaItemPositionEvent position that means a slot should be filled rather than
         * cleared.
         */
        const val DEFAULT_INDEX = 0
    }
}

package com.fenvaro.photos.gallery.simple.ui.select.fragment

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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.AlphaAnimatorUpdater
import com.fenvaro.lib.photos.editor.view.VisibilityAnimatorUpdater
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.material.tabs.TabLayout
import com.fenvaro.lib.photos.editor.view.EditorItemAdapter
import photo.gallery.editor.R
import app.util.StorageUtil
import app.event.PickerFinishedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The picker of CGallerySelectActivity: an album drop-down card, All / Photo / Video tabs over the
 * grid (SelectListFragment), a strip of the picked items, and Next, which returns
 * key-select-uris / key-select-paths / key-select-mime-types once at least the minimum is picked.
 * With a maximum of 1 the first pick returns at once.
 */
class SelectFragment : Fragment(), View.OnClickListener {

    private val mediaViewModel by activityViewModels<BaseViewModel>()
    private val selectViewModel by activityViewModels<SampleViewModel>()

    lateinit var albumCard: ViewGroup
    lateinit var albumCardMask: View
    lateinit var albumAdapter: AlbumListAdapter
    lateinit var upDownImg: ImageView
    lateinit var popupText: TextView

    @JvmField
    var albumItem: AlbumItem? = null

    @JvmField
    val selectedItems = ArrayList<MediaItem>()

    @JvmField
    var selectedAdapter: EditorItemAdapter? = null

    @JvmField
    var selectListFragment: SelectListFragment? = null

    // 1 all, 2 images, 4 videos: the tab now shown.
    @JvmField
    var selectMediaType = 1

    // Off while the album card slides, so a pick cannot land under the moving card.
    @JvmField
    var multiSelectEnabled = true

    @JvmField
    var pendingAlbumCardPost = false

    private var mediaType = 1
    private var maxSelectCount = 9
    private var minSelectCount = 1
    private var containVideo4K = true
    private var containCameraButton = false
    private var filterOutGif = false
    private var finishActivity = true
    private var fullScreen = false

    private var multiNext: View? = null
    private var multiTips: TextView? = null
    private var tipsNeedMorePermission: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaType = it.getInt("args-media-type", 1).let { type -> if (type == 0) 1 else type }
            // Home's collage action gives no maximum (0): the default 9 holds then.
            maxSelectCount = it.getInt("args-max-select-count", 9).let { max -> if (max == 0) 9 else max }
            minSelectCount = it.getInt("args-min-select-count", 1)
            containVideo4K = it.getBoolean("args-contain-video-4K", true)
            containCameraButton = it.getBoolean("args-contain-camera-btn")
            filterOutGif = it.getBoolean("args-filter-out-gif")
            finishActivity = it.getBoolean("args-finish-activity", true)
            fullScreen = it.getBoolean("key-full-screen")
        }
        selectMediaType = mediaType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_select, container, false)
        view.findViewById<View>(R.id.select_close).setOnClickListener(this)
        albumCard = view.findViewById(R.id.select_album_card)
        albumCardMask = view.findViewById(R.id.select_album_card_mask)
        albumCardMask.setOnClickListener(this)
        upDownImg = view.findViewById(R.id.select_up_down)
        view.findViewById<View>(R.id.select_up_down_layout).setOnClickListener(this)
        popupText = view.findViewById(R.id.select_popup_txt_single)
        albumItem?.let { popupText.text = it.getDisplayName(popupText.context) }

        // The tabs are offered only when the caller allows both images and videos.
        if (mediaType == 1) {
            val tabLayout = view.findViewById<TabLayout>(R.id.select_tab_layout)
            tabLayout.visibility = View.VISIBLE
            for (res in listOf(
                R.string.cgallery_all,
                R.string.cgallery_video_edit_picker_photo,
                R.string.cgallery_video_edit_picker_video
            )) {
                val tab = tabLayout.newTab()
                tab.id = res
                tab.setText(res)
                tabLayout.addTab(tab, tabLayout.tabCount == 0)
            }
            tabLayout.addOnTabSelectedListener(TabSelectHandler(0, this))
        }

        val albumRv = view.findViewById<RecyclerView>(R.id.album_recycler_view)
        albumAdapter = AlbumListAdapter(layoutInflater, ItemClickHandler(this, 0))
        albumRv.adapter = albumAdapter
        albumRv.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        // The picked strip: tap removes an item, drag reorders.
        val pickedRv = view.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        pickedRv.layoutManager = LinearLayoutManager(pickedRv.context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = EditorItemAdapter(layoutInflater, selectedItems, ItemClickHandler(this, 1))
        selectedAdapter = adapter
        pickedRv.adapter = adapter
        ItemTouchHelper(ItemMoveCallback(this)).attachToRecyclerView(pickedRv)
        // A single pick returns at once, so it needs neither the strip nor Next.
        view.findViewById<View>(R.id.select_multi_layout).visibility =
            if (maxSelectCount == 1) View.GONE else View.VISIBLE

        multiNext = view.findViewById(R.id.cgallery_select_multi_next)
        multiNext?.setOnClickListener(this)
        multiTips = view.findViewById(R.id.cgallery_select_multi_tips)
        tipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        tipsNeedMorePermission?.setOnClickListener(this)
        view.fitsSystemWindows = !fullScreen
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val list = SelectListFragment()
            list.maxSelectCount = maxSelectCount
            list.containVideo4K = containVideo4K
            list.albumItem = albumItem
            list.mediaType = selectMediaType
            list.containCameraButton = containCameraButton
            list.filterOutGif = filterOutGif
            selectListFragment = list
            val transaction = childFragmentManager.beginTransaction()
            SelectAlbumFragmentAddListAction(this).invoke(transaction)
            transaction.commitNow()
        } else {
            childFragmentManager.fragments.forEach { SelectAlbumFragmentFragmentAttacher(this).invoke(it) }
        }
        selectViewModel.resultLive.observe(viewLifecycleOwner, SelectAlbumFragmentAlbumsObserver(this))
        // The drop-down's albums (those holding the picker's media type), as SelectWithTimeFragment
        // loads them.
        selectViewModel.loadMemories(mediaType)
        selectViewModel.selectedLiveData.observe(
            viewLifecycleOwner,
            SelectAlbumFragmentMediaObserver(this, MediaLiveDataHolder.selectedMediaItems)
        )
        updateSelectionState()
    }

    override fun onResume() {
        super.onResume()
        if (StorageUtil.isAndroid11OrLater()) {
            // The tip shows while only part of the media may be read.
            tipsNeedMorePermission?.visibility = if (l3_2.c(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            val array = it.context.obtainStyledAttributes(intArrayOf(R.attr.selectFragmentCardShowMask))
            albumCardMask.setBackgroundColor(array.getColor(0, -0xff01))
            array.recycle()
        }
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // The media are loaded (or changed): the drop-down's albums again, as SelectWithTimeFragment does.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent?) {
        selectViewModel.loadMemories(mediaType)
    }

    /**
     * Hands the chosen album and tab to the grid and reloads it.
     */
    fun syncSelectListFragment() {
        val list = selectListFragment ?: return
        list.previousMediaType = list.mediaType
        list.previousAlbumItem = list.albumItem
        list.albumItem = albumItem
        list.mediaType = selectMediaType
        // The camera cell belongs to the All tab only.
        list.containCameraButton = containCameraButton && selectMediaType == 1
        list.reloadData()
    }

    fun animateAlbumCard(show: Boolean) {
        val cardHeight = albumCard.height.toFloat()
        val slideAnim = ValueAnimator.ofFloat(if (show) -cardHeight else 0F, if (show) 0F else -cardHeight)
        slideAnim.duration = 500
        slideAnim.addUpdateListener(AlbumCardAnimatorListener(this, cardHeight, show, 0))
        val maskAnim = ValueAnimator.ofFloat(if (show) 0F else 1F, if (show) 1F else 0F)
        maskAnim.duration = 500
        maskAnim.addUpdateListener(AlphaAnimatorUpdater(2, this))
        val visAnim = ValueAnimator.ofFloat(if (show) 0F else 0.9F, if (show) 0.9F else 0F)
        visAnim.duration = 500
        visAnim.addUpdateListener(VisibilityAnimatorUpdater(1, this, show))
        slideAnim.start()
        maskAnim.start()
        visAnim.start()
    }

    fun selectionResult(): List<MediaItem> = ArrayList(selectedItems)

    /**
     * Redraws the strip and the count, and enables Next from the minimum up; a single pick
     * returns as soon as it is made.
     */
    fun updateSelectionState() {
        selectedAdapter?.notifyDataSetChanged()
        val count = selectedItems.size
        if (maxSelectCount == 1 && count == 1) {
            returnResult()
            return
        }
        val enabled = count > 0 && count >= minSelectCount
        multiNext?.isEnabled = enabled
        multiNext?.isSelected = enabled
        multiTips?.text = getString(R.string.cgallery_multi_select_tips_n_all, maxSelectCount)
    }

    private fun returnResult() {
        val uris = ArrayList<Uri>()
        val paths = ArrayList<String>()
        val mimeTypes = ArrayList<String>()
        for (item in selectedItems) {
            uris.add(item.queryUri)
            paths.add(item.filePath)
            mimeTypes.add(item.relativePath)
        }
        val result = Intent()
        result.putParcelableArrayListExtra("key-select-uris", uris)
        result.putStringArrayListExtra("key-select-paths", paths)
        result.putStringArrayListExtra("key-select-mime-types", mimeTypes)
        // ACTION_PICK callers read a single pick from the data Uri.
        if (uris.size == 1) {
            result.data = uris[0]
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity?.setResult(Activity.RESULT_OK, result)
        if (finishActivity) {
            activity?.finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.select_close -> activity?.finish()
            R.id.select_album_card_mask -> {
                animateAlbumCard(false)
                upDownImg.isSelected = false
            }
            R.id.select_up_down_layout -> {
                val show = !upDownImg.isSelected
                animateAlbumCard(show)
                upDownImg.isSelected = show
            }
            R.id.cgallery_select_multi_next -> returnResult()
            R.id.tips_need_more_permission -> mediaViewModel.refresh(true)
        }
    }
}

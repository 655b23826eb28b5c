/*
 * Hosts a two-step picker: first an album grid, then a child media list, with a running selection
 * that can be copied or moved. The selection lives in selectedItems and changes when
 * MediaItemPositionEvent posts arrive over EventBus. After each change, a copy goes to the
 * SampleViewModel's selectedLiveData, which SelectListFragment shares because both fragments build
 * the view model through the same activity-scoped getters. Setup follows the lifecycle: onAttach
 * registers the bus and the back callback and reads sort preferences; onCreate reads arguments and
 * saved state; onCreateView binds views; onViewCreated wires observers and starts album loading.
 * showChild marks that the child list is open and decides what back does.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import albumlist.AlbumListAdapter
import app.event.MediaItemPositionEvent
import app.gallery.listener.ItemClickListener
import app.prefs.SecurePrefs
import app.sort.SortManager
import app.theme.ThemeHelper
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import gallery.dialog.ProgressDialog
import kotlinx.coroutines.launch
import s6.GridSpacingItemDecoration

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.MoveMediaJob
import com.fenvaro.photos.gallery.simple.viewmodel.albumItemsMovieFilter
import androidx.fragment.app.createViewModelLazy

import config.AppConfig


import java.util.ArrayList


import org.greenrobot.eventbus.ThreadMode

import photo.gallery.editor.R


/**
 * 二步流程选择的Fragment
 */
class PickerFragment : Fragment(), View.OnClickListener {
    companion object {
        const val DEFAULT_NEE_UPDATE = 0
    }


    /**
     * Bound in onCreateView; reading these views before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTitle: AppCompatTextView
    lateinit var mTips: AppCompatTextView
    lateinit var mOkBtn: AppCompatTextView
    lateinit var mCancelBtn: AppCompatImageView
    lateinit var mAlbumTitle: AppCompatTextView
    lateinit var albumAdapter: AlbumListAdapter
    /**
     * Created in onAttach from the attach context.
     */
    lateinit var mProgressDialog: ProgressDialog

    //媒体类型
    var mediaType = 1
    /**
     * Read from the "key-album-name" argument. It appears in every tips string and is the target
     * of the move in onActivityResult; when null, onCreateView shows album-picking mode and the
     * move is skipped.
     */
    @JvmField
    var albumName: String? = null

    /**
     * Passed to albumItemsMovieFilter. onCreate overwrites it with getBoolean, which gives false
     * if the arguments bundle lacks the key.
     */
    var supportMoviesDir = true

    /**
     * When true, onCreateView shows the album header and hides the photo title and OK button.
     */
    var selectAlbum: Boolean = false
    /**
     * Passed to albumItemsMovieFilter; onCreate raises it to 14 when AppConfig.flavor is 5.
     */
    var selectCount = 3
    var isLoaded = false
    /**
     * True while the child media list is open; it is saved and restored, and it makes back close
     * the list instead of the picker.
     */
    var showChild = false
    /**
     * Restored from saved state; its display name becomes the title when the child list is
     * restored.
     */
    var albumItem: AlbumItem? = null

    /**
     * Uses the activity's store, default factory and default extras, so this is the same instance
     * SelectListFragment gets.
     */
    val viewModel: SampleViewModel by createViewModelLazy(
        SampleViewModel::class,
        ActivityViewModelStoreGetter(this),
        CreationExtrasGetter(null, this),
        DefaultViewModelFactoryGetter(this)
    )
    /**
     * Current selection, without duplicates as long as onSelectSizeChange is the only place that
     * adds to it.
     */
    @JvmField
    val selectedItems = arrayListOf<MediaItem>()
    @JvmField
    val pendingItems = arrayListOf<MediaItem>()

    var selectListFragment: SelectListFragment? = null
    /**
     * Filled from preferences in onAttach, which runs before onViewCreated hands it to
     * albumItemsMovieFilter.
     */
    val sortSettings = SortManager()
    /**
     * Starts disabled and only acts while showChild is true, so back leaves the child list before
     * leaving the picker.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (showChild) {
                exitSelectMode()
            }
        }
    }
    /**
     * Handed to AlbumListAdapter in onCreateView, cast to ItemClickListener there.
     */
    val albumClickListener = DetailActionDispatcher(1, this)

    /**
     * The OK button is enabled only when at least one item is selected.
     */
    fun updateOkButton() {
        mOkBtn.isEnabled = selectedItems.size != 0
    }

    /**
     * Counts images and videos and picks a message by mix. With nothing selected, it shows the
     * album prompt. With one kind only, it uses the singular or plural form. With both, it uses
     * the total count: 2 images and 1 video show the project string with 3. If the selection holds
     * neither kind, no branch matches and the text is left as it was.
     */
    fun updateTips(tipsView: AppCompatTextView) {
        if (selectedItems.size == 0) {
            tipsView.text = getString(R.string.cgallery_multi_picker_select_tips, albumName)
        } else {
            var imageCount = 0
            var videoCount = 0
            for (mediaItem in selectedItems) {
                if (mediaItem is ImageItem) {
                    imageCount++
                } else if (mediaItem is VideoItem) {
                    videoCount++
                }
            }

            if (imageCount == 0 && videoCount != 0) {
                if (videoCount == 1) {
                    tipsView.text =
                        getString(R.string.cgallery_multi_picker_select_video, videoCount, albumName)
                } else {
                    tipsView.text =
                        getString(R.string.cgallery_multi_picker_select_videos, videoCount, albumName)
                }
            } else if (imageCount != 0 && videoCount == 0) {
                if (imageCount == 1) {
                    tipsView.text =
                        getString(R.string.cgallery_multi_picker_select_image, imageCount, albumName)
                } else {
                    tipsView.text =
                        getString(R.string.cgallery_multi_picker_select_images, imageCount, albumName)
                }
            } else if (imageCount != 0) {
                // Both counts are nonzero here, and selectedItems.size counts every selected item.
                tipsView.text = getString(
                    R.string.cgallery_multi_picker_select_project,
                    selectedItems.size,
                    albumName
                )
            }
        }
    }


    /**
     * Pairs with the register call in onAttach, so no events reach the fragment after it detaches.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keys carry the class name as prefix, and albumItem is written only when non-null. The
     * selection is not put in the bundle; it is posted to the activity-scoped view model, which
     * outlives a configuration change, so the selection observer gets it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = PickerFragment::class.java.simpleName
        outState.putBoolean("${tag}key-picker-show-child", showChild)
        albumItem?.apply {
            outState.putParcelable("${tag}key-album-item", this)
        }
        // A copy is posted so later edits to selectedItems do not alter the posted value.
        viewModel.selectedLiveData.setValue(ArrayList<MediaItem>().apply {
            addAll(selectedItems)
        })
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed. The album load
     * runs in viewModelScope, so it follows the view model's lifetime rather than the view's.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.resultLive.observe(viewLifecycleOwner, AlbumListObserver(this))
        viewModel.messageLiveData.observe(viewLifecycleOwner, ProgressObserver(this))
        viewModel.viewModelScope.launch {
            viewModel.albumItemsMovieFilter(selectCount, mediaType, sortSettings, supportMoviesDir)
        }
        // When restoring with the child list open, existing child fragments are reattached, the
        // album title comes back, and back is re-enabled. This runs before the selection observer
        // is registered below.
        if (showChild) {
            childFragmentManager.fragments.forEach(PickerListAttacher(this))
            albumItem?.apply {
                mTitle.text = getDisplayName(mTitle.context)
            }
            backPressedCallback.isEnabled = true
            updateTips(mTips)
            updateOkButton()
        }

        viewModel.selectedLiveData.observe(
            viewLifecycleOwner,
            MediaListObserver(this, viewModel.selectedLiveData)
        )
    }


    /**
     * 取消选择模式
     */
    fun exitSelectMode() {
        // The callback is disabled first, so the next back press goes to the activity; popping the
        // child back stack removes the media list.
        backPressedCallback.isEnabled = false
        showChild = false
        childFragmentManager.popBackStack()
        mTitle.text = getString(R.string.cgallery_multi_picker_select_photo)
        mCancelBtn.setImageResource(R.drawable.common_ic_cancel)
    }

    /**
     * The back button closes the child list if it is open; otherwise it passes back to the
     * activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cgallery_multi_picker_back_btn -> {
                if (showChild) {
                    exitSelectMode()
                } else {
                    activity?.onBackPressed()
                }
            }

            // Acts only with a non-empty selection and an attached context. The dialog theme
            // follows ThemeHelper's dark mode, and the copy and move entries (indices 0 and 1) go
            // to PickerDialogClickListener.
            R.id.cgallery_multi_picker_ok -> {
                if (selectedItems.size > 0) {
                    context?.let { ctx ->
                        val checkMode = ThemeHelper.getInstance(ctx).isDarkMode()
                        val dialog =
                            MaterialAlertDialogBuilder(
                                ctx, if (checkMode)
                                    R.style.CGallery_MaterialComponents_MaterialAlertDialog_Dark
                                else R.style.CGallery_MaterialComponents_MaterialAlertDialog_Light
                            )
                        // Inflated with a null parent because it becomes the dialog's custom
                        // title, not part of this layout.
                        val dialogCreateTitle = layoutInflater.inflate(
                            R.layout.cgallery_create_album_dialog_title,
                            null
                        )

                        val tips: AppCompatTextView =
                            dialogCreateTitle.findViewById(R.id.cgallery_create_album_dialog_tips)
                        tips.isSelected = true
                        updateTips(tips)

                        dialog.setCustomTitle(dialogCreateTitle)
                            .setItems(
                                arrayOf(
                                    getString(R.string.fenvaro_copy),
                                    getString(R.string.simple_gallery_move)
                                ),
                                PickerDialogClickListener(0, this)
                            )
                            .setNegativeButton(android.R.string.cancel, null)

                        // The negative button is recolored only after show, because the dialog
                        // creates its buttons when it is shown.
                        val alertDialog = dialog.create()
                        alertDialog.show()
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(
                                ContextCompat.getColor(
                                    ctx, R.color.app_theme_color
                                )
                            )
                        alertDialog.window?.setBackgroundDrawableResource(R.drawable.dialog_control_bg)
                    }
                }
            }
        }
    }


    /**
     * Delivered on the main thread. Position 0 adds the item if it is absent and 1 removes it if
     * present, so repeated events change nothing. Any position still refreshes the tips and OK
     * button and republishes a copy of the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: MediaItemPositionEvent) {
        val exist = selectedItems.contains(event.mediaItem)
        when (event.position) {
            0 -> {
                if (!exist) {
                    selectedItems.add(event.mediaItem)
                }
            }

            1 -> {
                if (exist) {
                    selectedItems.remove(event.mediaItem)
                }
            }
        }
        updateTips(mTips)
        updateOkButton()
        viewModel.selectedLiveData.setValue(ArrayList<MediaItem>().apply {
            addAll(selectedItems)
        })
    }

    /**
     * Runs only for request code 8 with RESULT_OK and a non-null albumName. MoveMediaJob receives
     * albumName (this@apply) and a snapshot of the selection taken before the coroutine starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            albumName?.apply {
                val items = ArrayList<MediaItem>(selectedItems)
                viewModel.viewModelScope.launch { MoveMediaJob(viewModel, this@apply, items).invoke() }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        EventBus.getDefault().register(this)
        mProgressDialog = ProgressDialog(context)
        val preferences = SecurePrefs.getInstance(context).defaultPrefs
        preferences.getInt("key-album-sort-mode", 3).also {
            sortSettings.albumSortMode = it
        }
        preferences.getInt("key-album-sort-order", 2).also {
            sortSettings.albumSortOrder = it
        }
    }

    /**
     * Arguments are read first, then saved state. If a bundle is present but a key is missing, the
     * result is 0, false or null and replaces the field's initial value; for example mediaType
     * becomes 0, not 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { bundle ->
            mediaType = bundle.getInt("args-media-type")
            albumName = bundle.getString("key-album-name")
            supportMoviesDir =
                bundle.getBoolean("supportMoviesDir")
            selectAlbum = bundle.getBoolean("key-select-album")
        }

        savedInstanceState?.also { saved ->
            val tag = PickerFragment::class.java.simpleName
            showChild = saved.getBoolean("${tag}key-picker-show-child")
            albumItem = saved.getParcelable("${tag}key-album-item")
        }

        if (AppConfig.flavor == 5) {
            selectCount = 14
        }
    }

    /**
     * Binds the views and disables OK until something is selected. The album grid uses 6 columns
     * in landscape and 3 otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_picker, container, false)
        mAlbumTitle = view.findViewById(R.id.cgallery_album_picker_title)
        mTitle = view.findViewById(R.id.cgallery_multi_picker_title)
        mTips = view.findViewById(R.id.cgallery_multi_picker_tips)
        mCancelBtn = view.findViewById(R.id.cgallery_multi_picker_back_btn)
        mCancelBtn.setOnClickListener(this)
        mOkBtn = view.findViewById(R.id.cgallery_multi_picker_ok)
        mOkBtn.setOnClickListener(this)
        mOkBtn.isEnabled = false

        val albumList = view.findViewById<RecyclerView>(R.id.album_list)
        val ctx = view.context
        albumAdapter = AlbumListAdapter(layoutInflater, albumClickListener as ItemClickListener)
        albumList.adapter = albumAdapter

        val orientation = view.context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            albumList.layoutManager = GridLayoutManager(ctx, 6)
        } else {
            albumList.layoutManager = GridLayoutManager(ctx, 3)
        }

        albumList.addItemDecoration(
            GridSpacingItemDecoration(
                ctx,
                R.dimen.album_margin_size,
                R.dimen.album_margin_top,
                R.dimen.album_margin_bottom
            )
        )

        // With an album name outside album-select mode, the header shows the photo prompt.
        // Otherwise it switches to the album header: title and OK hidden, back icon shown.
        if (albumName != null && !selectAlbum) {
            mTips.text = getString(
                R.string.cgallery_multi_picker_select_tips,
                albumName
            )
            mTips.isSelected = true
            mTitle.text = getString(
                R.string.cgallery_multi_picker_select_photo
            )
            mTitle.isSelected = true
        } else {
            mAlbumTitle.visibility = View.VISIBLE
            mTitle.visibility = View.GONE
            mOkBtn.visibility = View.GONE
            mCancelBtn.setImageResource(R.drawable.common_btn_back)
        }

        return view
    }
}

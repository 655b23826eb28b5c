/*
 * Detail screen that, when an item is shown, either hands the current item to the view model's
 * a2Private right away, if a lock value is stored, or opens a PIN screen in privateContainer with
 * actionDispatcher as its listener and registers fragmentCallbacks. applyPrivateLayout later
 * re-applies the system bars and unregisters those callbacks. Selection changes insert items into
 * the gallery; on Android 11 and later this waits for onActivityResult, with pendingItems carrying
 * the items between the two calls. initViews must run before onItemShown, because both read
 * privateContainer.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.ui.addFragment
import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.editor.FragmentCallbacks
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.gms.internal.consent_sdk.y_2
import config.DisplayConfig
import layout.LayoutParser
import photo.gallery.editor.R
import app.prefs.SecurePrefs
import pin.SetPinFragment
import app.util.StorageUtil

open class PrivateDetailFragment : BaseGalleryDetailFragment() {
    /**
     * Set in initViews; onItemShown and PrivateContainerAttacher read it, so touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var privateContainer: FrameLayout
    /**
     * One instance per fragment, because applyPrivateLayout must unregister the same object that
     * onItemShown registered.
     */
    val fragmentCallbacks = FragmentCallbacks(1, this)
    /**
     * Shared PIN listener, given to a newly added SetPinFragment and, through
     * PrivateContainerAttacher, to any already present.
     */
    val actionDispatcher = DetailActionDispatcher(2, this)

    /**
     * Chooses a bottom menu resource; the trash check comes first, so a trashed video gets the
     * private menu, not the video one.
     */
    override fun getItemPosition(item: MediaItem): Int {
        return when {
            item.inTrash -> R.menu.menu_detail_bottom_more_private
            item is VideoItem -> R.menu.menu_detail_bottom_more_video
            else -> R.menu.menu_detail_bottom_more_image
        }
    }

    override fun onItemShown(item: MediaItem) {
        val context = activity ?: return
        // A stored lock value moves the current item straight to private; without one, the
        // PIN screen (SetPinFragment) is shown to set one.
        if (SecurePrefs.getInstance(context.applicationContext).getPassword() != null) {
            currentItem?.also {
                // Acts on currentItem, not the item argument; nothing happens when currentItem is
                // null.
                viewModel.a2Private(listOf(it), resultCallback)
            }
        } else {
            privateContainer.visibility = View.VISIBLE
            val fragment = SetPinFragment().apply {
                this.setPinMode = true
                this.onPinListener = this@PrivateDetailFragment.actionDispatcher
            }
            // The PIN fragment is attached only when the host is an AppCompatActivity; otherwise
            // the container is shown empty.
            if (context is AppCompatActivity) {
                context.addFragment(
                    fragment,
                    R.id.detail_private_container,
                    SetPinFragment::class.simpleName
                )
            }

            if (context is GalleryDetailActivity) {
                LayoutParser.applySystemBars(context, context.isDarkTheme(), 0, false, false, 0, 0)
                // Non-recursive, so only fragments of the activity's own manager are reported.
                // Registration happens only on a GalleryDetailActivity, while applyPrivateLayout
                // unregisters on any host.
                context.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
            }
        }
    }

    override fun onSelectionChanged(items: List<MediaItem>) {
        if (StorageUtil.isAndroid11OrLater()) {
            // pendingItems is replaced, not appended to, and onActivityResult reads it later, so
            // it must stay unchanged until the result arrives.
            pendingItems.apply {
                clear()
                addAll(items)
            }
            // 5 is the request code handled in onActivityResult
            y_2.j(this, pendingItems, 5)
        } else {
            viewModel.insert2Gallery(items)
        }
    }

    override fun onToolbarMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.cgallery_detail_action_slideShow -> {
                startSlideShow()
            }

            R.id.cgallery_detail_action_print -> {
                currentItem?.also {
                    printItem(it)
                }
            }

            R.id.cgallery_detail_action_setAsWallpaper -> {
                currentItem?.also {
                    setItemAs(it)
                }
            }

            R.id.cgallery_detail_action_copy2Album -> {
                currentItem?.also {
                    copyItemToAlbum(it)
                }
            }

            R.id.cgallery_detail_action_move2Album -> {
                currentItem?.also {
                    moveItemToAlbum(it)
                }
            }
        }
        // Every click counts as handled, even ids not listed above; entries that need an item do
        // nothing without a current item.
        return true
    }

    override val layoutId: Int get() = R.layout.fragment_detail
    override fun initViews(view: View) {
        super.initViews(view)
        privateContainer = view.findViewById(R.id.detail_private_container)
        activity?.also {
            it.supportFragmentManager.fragments.forEach(PrivateContainerAttacher(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result returns here, so pendingItems is never inserted.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // request sent from onSelectionChanged
            5 -> {
                viewModel.insert2Gallery(pendingItems)
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyPrivateLayout(fragment: PrivateDetailFragment) {
            fragment.activity?.also { activity ->
                if (activity is GalleryDetailActivity) {
                    // Styles 5 and 4 (dark) give 0; every other value gives Int.MAX_VALUE.
                    val baseConfigChange = when (DisplayConfig.currentTheme) {
                        5, 4 -> 0
                        else -> Int.MAX_VALUE
                    }
                    // Unlike onItemShown, which always passes 0, this value depends on the current
                    // theme.
                    LayoutParser.applySystemBars(activity, activity.isDarkTheme(), baseConfigChange, false, false, 0, 0)
                }
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragment.fragmentCallbacks)
            }
        }

        const val DEFAULT_CODE = 0
    }
}

/*
 * Routes clicks from many screens through one listener class. Each instance pairs an integer type,
 * one of the ST_ constants, with a target object, and onClick casts the target to the class that
 * type expects before acting on it. Most branches go back, finish or dismiss. Others open a
 * dialog, ask for the camera permission, start activities or pass the click to a holder's callback
 * with its adapter position. hasEnoughSpace is the free-storage check run before the create-album
 * dialog opens, and a mismatched type and target only fail with a ClassCastException when clicked.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import gallery.dialog.InputDialog
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumPickerLauncher
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.PendingUriLoader
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.ui.activity.CleanMediaActivity
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanFragment
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanFragmentHolder
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment
import com.fenvaro.photos.gallery.ui.fragment.time.MoreEventFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeAdapter
import com.fenvaro.photos.gallery.ui.fragment.time.TimeContainerBackTopFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment2
import com.fenvaro.photos.gallery.widget.PhotosCleanView
import com.fenvaro.pinview.ForgotPinActivity
import com.fenvaro.pinview.fragment.InputLayout
import com.google.android.gms.internal.measurement.l3_2
import androidx.core.content.ContextCompat
import app.permission.BasePermissionActivity
import app.settings2.SettingsFragment
import app.timeline.TimeExpandFragment
import callback.InputCallback
import media.MediaData
import app.ui.addFragment
import app.gallery.adapter.AlbumThumbViewHolder
import app.gallery.adapter.CreateAlbumViewHolder
import photo.gallery.editor.R
import timeline.ButtonHolder
import app.ui.MediaHolder
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import gallery.select.adapter.SelectMediaAdapter
import gallery.select.adapter.SelectWithTimeAdapter
import gallery.holder.SampleImageHolder

/**
 * Shows a toast and returns false when less than 20 MB of internal storage is free.
 */
fun hasEnoughSpace(context: Context): Boolean {
    // Measures free space on the data partition, where internal app storage lives.
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    // Both values are widened to Long before multiplying so the byte count cannot overflow Int;
    // for example, 5000 free blocks of 4096 bytes give 20,480,000 bytes.
    val blockSize = stat.blockSize.toLong()
    val availableBlocks = stat.availableBlocks.toLong()
    // Integer division truncates at each step: 20,480,000 / 1020 = 20078, then 20078 / 1024 = 19,
    // so that example falls under the limit.
    val sizeK = availableBlocks * blockSize / 1020
    val sizeM = sizeK / 1024
    // Below 20 the user sees a low-storage toast and false is returned, so callers skip their
    // action; 20 or more returns true with no toast.
    return if (sizeM < 20) {
        Toast.makeText(
            context,
            R.string.fenvaro_low_internal_storage,
            Toast.LENGTH_SHORT
        ).show();
        return false
    } else true
}

/**
 * Click listener shared by many screens: [type] selects the action to run on [target].
 */
class ClickDispatcher(@JvmField val type: Int, @JvmField val target: Any?) : View.OnClickListener {

    /**
     * Each branch casts target without a check, so a target of the wrong class throws
     * ClassCastException at click time.
     */
    override fun onClick(v: View?) {
        when (type) {
            ST_NONE -> {
                val fragment = target as CategoryFragment
                fragment.editorSettings?.let {
                    val activity: PhotoEditorActivity = it.activity
                    // The flag is set before saveImage runs so the save already sees it; nothing
                    // happens when editorSettings is null.
                    activity.beautyApplied = true
                    activity.saveImage(false)
                }
            }
            ST_DETAIL_ACTION -> {
                val holder = target as CreateAlbumViewHolder
                val dispatcher = holder.callback as DetailActionDispatcher
                // Only dispatcher type 0 opens the create-album dialog; other types ignore the
                // click.
                when (dispatcher.type) {
                    0 -> {
                        val fragment = dispatcher.host as BaseAlbumFragment
                        val context = fragment.context
                        if (context != null) {
                            // The launcher is wrapped in an InputCallback set on the dialog, and
                            // the dialog opens only when hasEnoughSpace passes.
                            val createAction = AlbumPickerLauncher(context, fragment)
                            if (hasEnoughSpace(context)) {
                                val dialog = InputDialog(context)
                                dialog.setTitle(R.string.cgallery_create_album)
                                dialog.inputView.setHint(R.string.other_project_music_eq_lbl_alert_input_album_name)
                                dialog.callback = InputCallback(createAction)
                                dialog.show()
                            }
                        }
                    }
                }
            }
            ST_ALBUM_THUMB -> {
                val holder = target as AlbumThumbViewHolder
                // v must be non-null here or this throws; the position is passed on unchecked, so
                // an unbound holder passes RecyclerView.NO_POSITION (-1).
                val view = v!!
                val position = holder.bindingAdapterPosition
                (holder.callback as DetailActionDispatcher).onItemClick(view, position)
            }
            ST_ALBUMS_PAGE -> {
                val fragment = target as AlbumFragment
                // Back-navigation branches use activity?., so a click on a detached fragment does
                // nothing.
                fragment.activity?.onBackPressed()
            }
            ST_ALBUM_PAGE -> {
                val fragment = target as AlbumChildFragment
                fragment.activity?.onBackPressed()
            }
            ST_TIME_LOCATION -> {
                val fragment = target as TimeLocationMoreFragment
                fragment.activity?.onBackPressed()
            }
            ST_DIALOG -> (target as Dialog).dismiss()
            ST_DETAIL_ALBUM -> {
                val fragment = target as CutoutChildrenFragment
                // Unlike the nearby branches, this one finishes the whole activity instead of
                // going back one step.
                fragment.activity?.finish()
            }
            ST_SHOW_FRAGMENT -> {
                val fragment = target as CutoutDetailFragment
                fragment.activity?.onBackPressed()
            }
            ST_BASE_MEDIA -> {
                val fragment = target as BaseMediaFragment
                fragment.scrollToTop()
            }
            ST_MEDIA_THUMB -> {
                val holder = target as MediaHolder
                // One listener serves two views, told apart by id; any other id is ignored.
                if (v != null) {
                    val id = v.id
                    val imageView = holder.imageView
                    val listener = holder.mediaHoldListener
                    when (id) {
                        // Both actions wait for loadFinished, so taps made before the thumbnail
                        // loads do nothing.
                        R.id.iv_image -> if (holder.loadFinished) {
                            val position = holder.bindingAdapterPosition
                            (listener as PhotoSelectionCallbacks).onItemClick(imageView, position)
                        }
                        R.id.cgallery_zoom_icon -> if (holder.loadFinished) {
                            val position = holder.bindingAdapterPosition
                            (listener as PhotoSelectionCallbacks).loadThumbnail(imageView, position)
                        }
                    }
                }
            }
            ST_SELECT_FOOTER -> (target as SelectMediaAdapter).let {
                // A footer click does nothing when the adapter has no listener.
                it.itemListener?.invoke()
            }
            ST_SELECT_TIME_FOOTER -> (target as SelectWithTimeAdapter).let {
                it.selectFragmentListener?.invoke()
            }
            ST_SELECT_ADD_MORE -> {
                val holder = target as ButtonHolder
                val listener = holder.payload
                if (listener != null) {
                    val callback = listener as PhotoSelectionCallbacks
                    // Callback type 0 ignores the tap; any other type treats owner as a
                    // SelectListFragment.
                    when (callback.type) {
                        0 -> {}
                        else -> {
                            val fragment = callback.owner as SelectListFragment
                            val context = fragment.context
                            if (context != null) {
                                val onGranted = PendingUriLoader(fragment)
                                val permissions = arrayOf("android.permission.CAMERA")
                                val missing = ArrayList<String>()
                                val permission = permissions[0]
                                // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when
                                // the permission is held, so any other result marks the camera
                                // permission as missing.
                                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                                    missing.add(permission)
                                }
                                // missing does not change between the two checks, so exactly one
                                // runs: if the permission is granted, PendingUriLoader runs at
                                // once; otherwise the fragment requests CAMERA_PERMISSIONS with
                                // REQUEST_CAMERA, and the answer returns to its
                                // onRequestPermissionsResult.
                                if (missing.size == 0) {
                                    onGranted.invoke()
                                }
                                if (missing.size != 0) {
                                    fragment.requestPermissions(SelectListFragment.CAMERA_PERMISSIONS, REQUEST_CAMERA)
                                }
                            }
                        }
                    }
                }
            }
            ST_SAMPLE_IMAGE -> {
                val holder = target as SampleImageHolder
                val listener = holder.mediaListener
                if (listener != null) {
                    val position = holder.bindingAdapterPosition
                    val callback = listener as PhotoSelectionCallbacks
                    when (callback.type) {
                        0 -> {}
                        else -> {
                            val fragment = callback.owner as SelectListFragment
                            // Toggles selection of the tapped sample at its adapter position; type
                            // 0 callbacks ignore the tap.
                            fragment.toggleItemSelection(position)
                        }
                    }
                }
            }
            ST_SHARE -> {
                val controlBar = target as DetailBottomControlBar
                val id = v?.id
                // Button ids map to callback methods: share to onMove, edit to onRestore, delete
                // to onDelete and more to onViewClick; an unknown id or a missing callback does
                // nothing.
                when {
                    id == null -> {}
                    id == R.id.bottom_control_share -> controlBar.mCallback?.onMove()
                    id == R.id.bottom_control_edit -> controlBar.mCallback?.onRestore()
                    id == R.id.bottom_control_delete -> controlBar.mCallback?.onDelete()
                    // id is non-null only when v is, so v!! cannot throw in this arm.
                    id == R.id.bottom_control_more -> controlBar.mCallback?.onViewClick(v!!)
                }
            }
            ST_DIALOG_ACTION -> {
                val input = target as InputDialog
                input.cancel()
            }
            ST_SETTINGS -> {
                val activity = target as BasePermissionActivity
                // When l3_2.h returns true, the app's system details screen opens with request
                // code 2, and pendingPermissionRequest is set after launching; otherwise
                // checkPermissions(true) runs.
                if (l3_2.h(activity)) {
                    val i = Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    )
                    i.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivityForResult(i, 2)
                    activity.pendingPermissionRequest = true
                } else {
                    activity.checkPermissions(true)
                }
            }
            ST_SETTINGS_FRAGMENT -> {
                val fragment = target as SettingsFragment
                fragment.activity?.onBackPressed()
            }
            ST_CLEAN_MEDIA_FRAGMENT -> {
                val fragment = target as CleanMediaFragment
                fragment.activity?.onBackPressed()
            }
            ST_CLEAN -> {
                val fragment = target as CleanFragment
                val activity = fragment.activity
                activity?.finish()
            }
            ST_ASSIGN_TIME -> {
                val fragment = target as MoreEventFragment
                fragment.activity?.onBackPressed()
            }
            ST_TIME -> {
                val holder = target as TimeAdapter
                // The adapter's owner must be a DetailActionDispatcher; type 0 ignores the click.
                val dispatcher = holder.owner as DetailActionDispatcher
                when (dispatcher.type) {
                    0 -> {}
                    else -> {
                        val host = dispatcher.host as TimeFragment
                        val activity = host.activity
                        if (activity != null && activity is AppCompatActivity) {
                            // MoreEventFragment goes into child_fragment_container, tagged with
                            // its simple class name; showMore is set only after that add, and only
                            // for an AppCompatActivity host.
                            activity.addFragment(
                                MoreEventFragment(),
                                R.id.child_fragment_container,
                                MoreEventFragment::class.simpleName
                            )
                            host.showMore = true
                        }
                    }
                }
            }
            ST_TIME_BUTTON -> {
                val fragment = target as TimeContainerBackTopFragment
                // Nothing happens when timeScrollView is null.
                fragment.timeScrollView?.scrollTo(0, 0)
            }
            ST_CHOOSE_ALBUM -> {
                val fragment = target as TimeDetailFragment2
                fragment.activity?.onBackPressed()
            }
            ST_TIME_EXPAND -> {
                val fragment = target as TimeExpandFragment
                fragment.activity?.onBackPressed()
            }
            ST_CLEAN_VIEW -> (target as PhotosCleanView).let { view ->
                view.listener?.let { l ->
                    val item = view.cleanItem
                    val h = l as CleanFragmentHolder
                    val fragment = h.fragment
                    // loadState is reset to an empty MediaData before any navigation, even when
                    // cleanItem is null and no activity starts.
                    fragment.cleanViewModel().loadState.setValue(MediaData(ArrayList<Any>(), ArrayList<Any>(), 0))
                    item?.let { clean ->
                        val context = fragment.context
                        if (context != null) {
                            val i = Intent(context, CleanMediaActivity::class.java)
                            // The item id goes in under the key key-clean-item; the start is
                            // skipped when the fragment has no context.
                            i.putExtra("key-clean-item", clean.itemId)
                            context.startActivity(i)
                        }
                    }
                }
            }
            ST_FORGOT_PIN -> (target as ForgotPinActivity).finish()
            ST_CLEAR_TEXT -> (target as InputLayout).inputView.setText("")
            else -> {
                // Every unknown type falls here, so target must be a SearchFragment or the cast
                // throws.
                val fragment = target as SearchFragment
                // The keyboard is hidden first; the back stack is popped only for an
                // AppCompatActivity host, so any other host keeps the search screen.
                fragment.hideKeyboard()
                val activity = fragment.activity
                if (activity is AppCompatActivity) {
                    activity.supportFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Type codes run from 0 to 28 with no gaps, and each must be paired with the target class its
     * branch casts to; any other value reaches the search branch. REQUEST_CAMERA has the same
     * value, 22, as ST_TIME, but it is a permission request code, not a type.
     */
    companion object {
        const val ST_NONE = 0
        const val ST_DETAIL_ACTION = 1
        const val ST_ALBUM_THUMB = 2
        const val ST_ALBUMS_PAGE = 3
        const val ST_ALBUM_PAGE = 4
        const val ST_TIME_LOCATION = 5
        const val ST_DIALOG = 6
        const val ST_DETAIL_ALBUM = 7
        const val ST_SHOW_FRAGMENT = 8
        const val ST_BASE_MEDIA = 9
        const val ST_MEDIA_THUMB = 10
        const val ST_SELECT_FOOTER = 11
        const val ST_SELECT_TIME_FOOTER = 12
        const val ST_SELECT_ADD_MORE = 13
        const val ST_SAMPLE_IMAGE = 14
        const val ST_SHARE = 15
        const val ST_DIALOG_ACTION = 16
        const val ST_SETTINGS = 17
        const val ST_SETTINGS_FRAGMENT = 18
        const val ST_CLEAN_MEDIA_FRAGMENT = 19
        const val ST_CLEAN = 20
        const val ST_ASSIGN_TIME = 21
        const val ST_TIME = 22
        const val ST_TIME_BUTTON = 23
        const val ST_CHOOSE_ALBUM = 24
        const val ST_TIME_EXPAND = 25
        const val ST_CLEAN_VIEW = 26
        const val ST_FORGOT_PIN = 27
        const val ST_CLEAR_TEXT = 28

        /** Request code of the camera permission asked for by the picker's camera button. */
        const val REQUEST_CAMERA = 22
    }
}

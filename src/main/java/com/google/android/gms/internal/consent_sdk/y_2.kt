package com.google.android.gms.internal.consent_sdk

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.print.PrintHelper
import app.editor.EditorBuilder
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import config.AppConfig
import photo.gallery.editor.R
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The gallery screens' shared actions on media: the Android 11+ MediaStore requests (trash,
 * restore, delete, write access), the delete and rename dialogs, share, set-as, print, edit and
 * the camera capture.
 */
object y_2 {
    private const val TAG = "GalleryActions"

    /** Request code of the camera capture started by [E]. */
    const val REQUEST_CAMERA = 100

    /** Request code of the restore request of [K]. */
    const val REQUEST_RESTORE = 7

    private fun uris(items: List<MediaItem>): List<Uri> = items.map { it.getContentUri() }

    private fun startRequest(fragment: Fragment, request: PendingIntent, requestCode: Int) {
        fragment.startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0, null)
    }

    /** Asks the system to move the items to its trash (Android 11+); the answer comes under requestCode. */
    @JvmStatic
    fun j(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createTrashRequest(fragment.requireContext().contentResolver, uris(items), true)
        startRequest(fragment, request, requestCode)
    }

    /** Asks the system to take the items out of its trash (Android 11+). */
    @JvmStatic
    fun K(fragment: Fragment, items: List<MediaItem>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createTrashRequest(fragment.requireContext().contentResolver, uris(items), false)
        startRequest(fragment, request, REQUEST_RESTORE)
    }

    /** Asks the system to delete the items for good (Android 11+); code 4 by default. */
    @JvmStatic
    @JvmOverloads
    fun S(fragment: Fragment, items: List<MediaItem>, requestCode: Int = 4) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createDeleteRequest(fragment.requireContext().contentResolver, uris(items))
        startRequest(fragment, request, requestCode)
    }

    /** Asks the system for write access to the items (Android 11+), e.g. before a rename or move. */
    @JvmStatic
    fun B(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createWriteRequest(fragment.requireContext().contentResolver, uris(items))
        startRequest(fragment, request, requestCode)
    }

    /**
     * The delete confirmation. With showCheck a "delete permanently" box is offered; the action
     * gets its state (false without the box) when the user confirms.
     */
    @JvmStatic
    fun P(context: Context, showCheck: Boolean, action: (Boolean) -> Unit) {
        val checkBox = if (showCheck) CheckBox(context).apply { setText(R.string.delete_permanently) } else null
        AlertDialog.Builder(context)
            .setTitle(R.string.delete_confirm_title)
            .setMessage(R.string.delete_confirm_message)
            .apply { if (checkBox != null) setView(checkBox) }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> action(checkBox?.isChecked ?: false) }
            .show()
    }

    /** The context popups of the detail screens use: the activity itself, with its theme. */
    @JvmStatic
    fun q(activity: Activity): Context = activity

    /** True in landscape, where the detail screens hide the banner and move the toolbar actions. */
    @JvmStatic
    fun y(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** True while the fragment is not on screen (not added or hidden), so opening a page waits. */
    @JvmStatic
    fun z(fragment: Fragment): Boolean = !fragment.isAdded || fragment.isHidden

    /** Resumes the image loads paused when a detail screen was opened. */
    @JvmStatic
    fun l(fragment: Fragment, recursive: Boolean) {
        if (fragment.context == null) return
        if (recursive) Glide.with(fragment).resumeRequestsRecursive() else Glide.with(fragment).resumeRequests()
    }

    /** Shares one item. */
    @JvmStatic
    fun O(fragment: Fragment, uri: Uri?, mimeType: String?) {
        if (uri == null) return
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_share)))
    }

    /** Shares several items. */
    @JvmStatic
    fun N(fragment: Fragment, uris: ArrayList<Uri>) {
        if (uris.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_share)))
    }

    /** Opens the photo editor on the item. */
    @JvmStatic
    fun k(fragment: Fragment, item: MediaItem) {
        val activity = fragment.activity ?: return
        EditorBuilder(activity).apply {
            imageUris = arrayListOf(item.getContentUri())
            editorType = "single"
            editorStyle = AppConfig.editorTheme
        }.build().start()
    }

    /** Offers the item to the apps that take a picture "as" something (wallpaper, contact photo). */
    @JvmStatic
    fun L(fragment: Fragment, item: MediaItem) {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(item.getContentUri(), item.relativePath)
            .putExtra("mimeType", item.relativePath)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_set_as)))
    }

    /** Prints the picture. */
    @JvmStatic
    fun G(activity: FragmentActivity, item: MediaItem) {
        val helper = PrintHelper(activity)
        helper.scaleMode = PrintHelper.SCALE_MODE_FIT
        try {
            helper.printBitmap(item.displayName3 ?: item.title ?: "photo", item.getContentUri())
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "print: $e")
        }
    }

    /**
     * The rename dialog of a media item or an album. On OK the callback gets the new name (the
     * extension of a file is kept) and the new path beside the old one.
     */
    @JvmStatic
    fun Q(context: Context, item: Any, callback: (String, String) -> Unit) {
        val oldPath: String = when (item) {
            is MediaItem -> item.filePath ?: ""
            is AlbumItem -> item.path2 ?: ""
            else -> return
        }
        val file = File(oldPath)
        val extension = if (item is MediaItem && file.name.contains('.')) "." + file.extension else ""
        val baseName = if (extension.isEmpty()) file.name else file.nameWithoutExtension
        val input = EditText(context).apply { setText(baseName); setSingleLine() }
        AlertDialog.Builder(context)
            .setTitle(R.string.action_rename)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = input.text.toString().trim()
                // An empty or unchanged name renames nothing.
                if (text.isEmpty() || text == baseName) return@setPositiveButton
                val newName = text + extension
                val parent = file.parent
                callback(newName, if (parent == null) newName else File(parent, newName).path)
            }
            .show()
    }

    /**
     * Opens the camera to take a picture into a new DCIM/Camera entry; the path and uri of that
     * entry, or null when there is no camera app or no entry could be made.
     */
    @JvmStatic
    fun E(fragment: Fragment): Pair<String, Uri>? {
        val context = fragment.context ?: return null
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        val file = File(dir, name)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
            } else {
                dir.mkdirs()
                put(MediaStore.MediaColumns.DATA, file.path)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (intent.resolveActivity(context.packageManager) == null) {
            resolver.delete(uri, null, null)
            return null
        }
        fragment.startActivityForResult(intent, REQUEST_CAMERA)
        return Pair(file.path, uri)
    }
}

package com.bumptech.glide

import android.content.Context
import androidx.appcompat.app.AlertDialog
import photo.gallery.editor.R as AppR

/**
 * The gallery's confirmations for taking items back out of a hiding place (not Glide): the private
 * album and the recycle bin. The action runs only when the user confirms.
 */
object d_2 {

    /** Confirms moving the items out of the private album. */
    @JvmStatic
    fun Q(context: Context, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(AppR.string.decrypt_confirm_title)
            .setMessage(AppR.string.decrypt_confirm_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .show()
    }

    /** Confirms restoring the items from the recycle bin. */
    @JvmStatic
    fun R(context: Context, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(AppR.string.restore_confirm_title)
            .setMessage(AppR.string.restore_confirm_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .show()
    }
}

package com.bumptech.glide;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** App helpers kept beside Glide's names. */
public final class d_2 {
    private d_2() {
    }

    /** The application a context belongs to, or null when it has none. */
    public static Application o(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    /** Confirms moving the items out of the private album; the action runs only on OK. */
    public static void Q(Context context, Function0<Unit> action) {
        new AlertDialog.Builder(context)
                .setTitle(photo.gallery.editor.R.string.decrypt_confirm_title)
                .setMessage(photo.gallery.editor.R.string.decrypt_confirm_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> action.invoke())
                .show();
    }

    /** Confirms restoring the items from the recycle bin; the action runs only on OK. */
    public static void R(Context context, Function0<Unit> action) {
        new AlertDialog.Builder(context)
                .setTitle(photo.gallery.editor.R.string.restore_confirm_title)
                .setMessage(photo.gallery.editor.R.string.restore_confirm_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> action.invoke())
                .show();
    }
}

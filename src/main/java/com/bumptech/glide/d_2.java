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

    /**
     * The device's performance level from its memory: 0 for a low-RAM device or under 2 GB, 1
     * under 4 GB, 2 under 6 GB, 3 otherwise. The editors size their work by it.
     */
    public static int w(Context context) {
        android.app.ActivityManager manager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        long gb = 1024L * 1024L * 1024L;
        if (manager.isLowRamDevice() || info.totalMem < 2 * gb) {
            return 0;
        }
        if (info.totalMem < 4 * gb) {
            return 1;
        }
        return info.totalMem < 6 * gb ? 2 : 3;
    }

    /**
     * A free layout read from one entry of an editor_free/layoutN.json "Layout" array: its "Id", its "Line" items
     * (as Layout2 writes them), and its thumbnail "Icon" in the folder editor_free/layouts_"Folder".
     */
    public static app.layout.model.Layout2 c(com.alibaba.fastjson.JSONObject json) {
        app.layout.model.Layout2 layout = new app.layout.model.Layout2(json.getIntValue("Id"));
        layout.name = json.getString("Icon");
        layout.folder = json.getString("Folder");
        com.alibaba.fastjson.JSONArray items = json.getJSONArray("Line");
        for (int i = 0; items != null && i < items.size(); i++) {
            layout.lines.add(app.editor.transform.MirrorImageLayer.parseItem(items.getJSONObject(i)));
        }
        return layout;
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

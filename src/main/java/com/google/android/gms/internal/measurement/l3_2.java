package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.prefs.SecurePrefs;
import app.util.StorageUtil;

/**
 * Fragment lifecycle callbacks base, and the app's media-permission checks: which read
 * permissions this Android version needs (f), whether enough of them are held (c), and whether
 * only the system settings can still grant them (h).
 */
public abstract class l3_2 extends FragmentManager.FragmentLifecycleCallbacks {

    /** The media read permissions to ask for on this Android version. */
    public static String[] f() {
        if (StorageUtil.isAndroid14OrLater()) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        } else if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else if (StorageUtil.isAndroid11OrLater()) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the media can be read. From Android 13 full access to images or videos counts; with
     * allowPartial, access to user-selected photos (Android 14 and later) counts too.
     */
    public static boolean c(Context context, boolean allowPartial) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (granted(context, "android.permission.READ_MEDIA_IMAGES") || granted(context, "android.permission.READ_MEDIA_VIDEO")) {
                return true;
            }
            return allowPartial && StorageUtil.isAndroid14OrLater()
                    && granted(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        }
        for (String permission : f()) {
            if (!granted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the user has refused for good ("key-permission-denied" is saved) and the system
     * will show no more prompt for a missing permission, so only the app's settings page can
     * grant it.
     */
    public static boolean h(Activity activity) {
        if (!SecurePrefs.getInstance(activity).defaultPrefs.getBoolean("key-permission-denied", false)) {
            return false;
        }
        for (String permission : f()) {
            if (!granted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}

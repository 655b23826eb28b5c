package com.bumptech.glide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;

import config.AppConfig;

/** App helpers for the promotion of other apps. */
public final class c_2 {
    private c_2() {
    }

    /** Whether the app with this package name is installed. */
    public static boolean M(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the promotion of other apps (gift entries, exit list) is on in this build. */
    public static boolean O(Context context) {
        return AppConfig.isGiftEnabled();
    }

    /** Opens this app's page in the store so the user can rate it. */
    public static void I(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device: nothing to open.
        }
    }
}

/*
 * Sets an image file as wallpaper by picking a vendor-specific route, or else setting it directly
 * on a background thread. setWallpaper() checks for Huawei first, then MIUI via a system property,
 * then vivo, and otherwise uses the platform crop-and-set intent. The intent routes start an
 * activity for result with request code 1001. An empty path, a missing activity or any exception
 * on these routes ends in setWallpaperInBackground(), which runs a DeferredTask that decodes the
 * file and applies it.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class WallpaperUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Asks the package manager for this app's own package name; on failure it prints the stack
     * trace and returns null.
     */
    private static synchronized String getPackageName(Context context) {
        String packageName;
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            packageName = null;
        }
        return packageName;
    }

    public static Uri toContentUri(Context context, String str, String str2) {
        Uri fromFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromFile = FileProvider.getUriForFile(context.getApplicationContext(), str2, new File(str));
        } else {
            fromFile = Uri.fromFile(new File(str));
        }
        return fromFile;
    }

    public static void setWallpaper(Fragment fragment, final String path) {

        boolean isHuawei = false;
        final Context context = fragment.requireContext();
        final String packageName = getPackageName(context);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(fragment.requireContext());
        String lowerCase = Build.MANUFACTURER.toLowerCase();

        // 调用华为壁纸
        String line = null;
        try {
            // This check is case-sensitive against either brand or manufacturer, unlike the
            // lowercased vivo check below.
            if ("HUAWEI".equals(Build.BRAND) || "HUAWEI".equals(Build.MANUFACTURER)) {
                isHuawei = true;
            }
            if (isHuawei) {
                if (!TextUtils.isEmpty(path)) {
                    // Huawei's gallery receives the raw path parsed as a Uri, not a FileProvider
                    // Uri.
                    Uri data1 = Uri.parse(path);
                    ComponentName mComponentName = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(data1, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.setComponent(mComponentName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    fragment.startActivityForResult(intent, 1001, null);
                    return;
                }
                // requireContext() throws IllegalStateException when the fragment is detached, so
                // the fallback runs only while it is attached; the returned context is unused.
                fragment.requireContext();
                setWallpaperInBackground(path, wallpaperManager);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.requireContext();
            setWallpaperInBackground(path, wallpaperManager);
            return;
        }

        // Xiaomi
        BufferedReader bufferedReader = null;
        try {
            // miui 的版本描述符
            Process exec = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException unused) {
            // A failed read counts as not MIUI.
            line = null;
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused2) {
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused2) {
                    throw th;
                }
            }
            // Any other throwable propagates once the reader has been closed.
            throw th;
        }
        if (TextUtils.isEmpty(line)) {
            // vivo 系统
            if (lowerCase.equals("vivo")) {
                try {
                    fragment.requireContext();
                    setWallpaperInBackground(path, wallpaperManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                int i = Build.VERSION.SDK_INT;
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // The authority is packageName + ".fileprovider" and must match a provider
                        // declared for this app.
                        Uri mediaStoreUri = toContentUri(fragment.requireContext(), path, packageName + ".fileprovider");
                        // getCropAndSetWallpaperIntent throws when no app can crop the image; the
                        // catch below then falls back to the background path.
                        Intent defaultIntent = WallpaperManager.getInstance(fragment.requireContext().getApplicationContext()).getCropAndSetWallpaperIntent(mediaStoreUri);
                        if (i >= Build.VERSION_CODES.N) {
                            // Read permission lets the cropping app open the content Uri.
                            defaultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        fragment.startActivityForResult(defaultIntent, 1001, null);
                        return;
                    }
                    fragment.requireContext();
                    setWallpaperInBackground(path, wallpaperManager);
                } catch (Exception e3) {
                    fragment.requireContext();
                    setWallpaperInBackground(path, wallpaperManager);
                }
            }
        } else {
            try {
                if (TextUtils.isEmpty(path)) {
                    fragment.requireContext();
                    setWallpaperInBackground(path, wallpaperManager);
                    return;
                }
                Uri mediaStoreUri = toContentUri(fragment.requireContext(), path, packageName + ".fileprovider");
                // On MIUI, the theme manager's wallpaper detail screen gets the content Uri with
                // read permission; if that activity is absent, ActivityNotFoundException falls
                // back like any other failure.
                ComponentName mComponentName = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
                Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(mComponentName);
                fragment.startActivityForResult(intent, 1001, null);
            } catch (ActivityNotFoundException e5) {
                fragment.requireContext();
                setWallpaperInBackground(path, wallpaperManager);
            } catch (Exception e6) {
                fragment.requireContext();
                setWallpaperInBackground(path, wallpaperManager);
            }
        }
    }

    /**
     * Each call starts a new thread, so decoding and setting happen off the caller's thread, and
     * DeferredTask swallows any failure there.
     */
    public static void setWallpaperInBackground(String str, WallpaperManager wallpaperManager) {
        new Thread(new DeferredTask(wallpaperManager, str)).start();
    }
}

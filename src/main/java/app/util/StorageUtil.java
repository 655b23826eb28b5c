/*
 * Resolves the public Pictures, DCIM and Movies directories once at class load and offers SDK_INT
 * checks for API levels 29, 30 and 34; lastPath, pendingPath and cachePath start null.
 */
package app.util;

import android.os.Build;
import android.os.Environment;

import checks.ParamChecks;

public abstract class StorageUtil {
    public static String cameraDirPath;
    public static final String dcimDir;
    public static String lastPath;
    public static final String moviesDir;
    public static String pendingPath;
    public static final String picturesDir;
    public static final String screenshotsDir;
    public static String cachePath;

    static {
        String file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        ParamChecks.checkNotNullValue("getExternalStoragePublic…TORY_PICTURES).toString()", file);
        picturesDir = file;
        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        ParamChecks.checkNotNullValue("getExternalStoragePublic…IRECTORY_DCIM).toString()", file);
        dcimDir = file;
        // Screenshots is built as a fixed subfolder of DCIM, not asked from the platform.
        screenshotsDir = dcimDir + "/Screenshots";
        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
        ParamChecks.checkNotNullValue("getExternalStoragePublic…ECTORY_MOVIES).toString()", file);
        moviesDir = file;
        // The camera path is a fixed string, not derived from dcimDir, and the field stays
        // writable.
        cameraDirPath = "/storage/emulated/0/DCIM/Camera";
    }

    public static final boolean isAndroid11OrLater() {
        // API 30 is Android 11, the level at which GalleryDirProvider first tries the app's
        // external files directory.
        return Build.VERSION.SDK_INT >= 30;
    }

    /** Scoped storage: Android 10 (API 29) and later. */
    public static final boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static final boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= 34;
    }
}

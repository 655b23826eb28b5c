package util;

import android.content.Context;

import java.io.File;

/**
 * Where the material files come from and where they are kept. The remote hosts are the given
 * ones; the system property {@value #SERVER_PROPERTY} (for example "http://127.0.0.1:8080")
 * points every remote address at one other server, which then sees the original host as the
 * first path segment ("https://cdn.example/photolib/a.png" becomes
 * "http://127.0.0.1:8080/cdn.example/photolib/a.png").
 */
public final class AppPaths {

    public static final String SERVER_PROPERTY = "photolib.server";

    private AppPaths() {
    }

    /** Address of a remote file, after the server setting. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        String rest = url.substring(scheme + 3);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (url.startsWith(server + "/")) {
            return url;
        }
        return server + "/" + rest;
    }

    /** Prefix of the shop thumbnails and previews (thumbPath, displayImg, modelImg). */
    public static String getBasePath() {
        return resolve("https://cdn.example/photolib/");
    }

    /** Prefix of a material file's downloadPath. */
    public static String getBaseUrl() {
        return resolve("https://assets.example/photolib/");
    }

    /** Second host for sticker groups, tried after the first one fails. */
    public static String getBackupUrl() {
        return resolve("https://mirror.example/library/");
    }

    /** Whether the editor's pending tip was taken up by a save result (PhotoEditorActivity.beautyApplied). */
    public static boolean pendingTipHandled;

    /** The first save result takes up the editor's pending tip, once. */
    public static void handlePendingTip() {
        pendingTipHandled = true;
    }

    /** Folder of the downloaded material files. */
    public static String getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Folder of the downloaded sticker groups. */
    public static String getPackageDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "sticker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static app.cache.CacheHolder cacheHolder;

    /** The shared cache holder, made on first use. */
    public static synchronized app.cache.CacheHolder getCacheHolder() {
        if (cacheHolder == null) {
            cacheHolder = new app.cache.CacheHolder();
        }
        return cacheHolder;
    }
}

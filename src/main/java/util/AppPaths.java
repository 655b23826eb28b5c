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

    /** UTF-8 decoding (l1_2.C, D): whether b is not a continuation byte (10xxxxxx). */
    public static boolean b0(byte b) {
        return b > (byte) 0xBF;
    }

    /** Decodes a three-byte UTF-8 sequence into out[pos]; overlong forms and surrogates are rejected. */
    public static void S(byte b1, byte b2, byte b3, char[] out, int pos) throws com.google.android.gms.internal.ads.m81 {
        if (b0(b2) || (b1 == (byte) 0xE0 && b2 < (byte) 0xA0) || (b1 == (byte) 0xED && b2 >= (byte) 0xA0) || b0(b3)) {
            throw com.google.android.gms.internal.ads.m81.zzd();
        }
        out[pos] = (char) (((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
    }

    /** Decodes a four-byte UTF-8 sequence into the surrogate pair out[pos], out[pos + 1]. */
    public static void P(byte b1, byte b2, byte b3, byte b4, char[] out, int pos) throws com.google.android.gms.internal.ads.m81 {
        if (b0(b2) || (((b1 << 28) + (b2 - (byte) 0x90)) >> 30) != 0 || b0(b3) || b0(b4)) {
            throw com.google.android.gms.internal.ads.m81.zzd();
        }
        int codePoint = ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
        out[pos] = Character.highSurrogate(codePoint);
        out[pos + 1] = Character.lowSurrogate(codePoint);
    }
}

/*
 * Static helpers for the photo editor screens. They launch another installed app's launcher
 * activity with image URIs, convert dp and text to pixel widths, resolve content and file URIs to
 * filesystem paths through the _data column, choose an output image size, and style the window's
 * system bars. Two pieces of process-wide state are shared: a throttle timestamp used by every
 * passedInterval call, and a lazily cached class loader taken from a named background thread that
 * findOrStartLoaderThread locates or creates. showOpenInDialog checks installation with
 * isAppInstalled before it builds its dialog, and getFilePathFromUri sends every provider lookup
 * through queryDataColumn. The class is abstract only because of onPointChanged; every other
 * member is static.
 */
package app.editor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import android.graphics.Point;

import params.BlurParams;
import checks.ParamChecks;
import app.filter.FilterType;
import app.launch.OpenAppListener;
import app.collage.ResultCallback;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.TipDialog;
import com.google.android.gms.internal.ads.go0;
import com.google.android.gms.internal.ads.j80;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import photo.gallery.editor.R;

public abstract class EditorUtils {
    /**
     * Filled once by getDynamiteClassLoader and then reused; volatile so a loader stored by one
     * thread is visible to the others.
     */
    public static volatile ClassLoader cachedClassLoader;
    /**
     * Set by loadDynamiteClassLoader from findOrStartLoaderThread and kept for later calls, so the
     * thread-group scan runs only until a thread is found.
     */
    public static volatile Thread loaderThread;
    /**
     * Epoch millis of the latest passedInterval call, shared by all callers. It starts at 0, so
     * the first call passes for any int interval.
     */
    public static long lastThrottleTime;
    public static final int[] channelCounts = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] sampleRates = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1};
    public static final int[] bitRates = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
    public static final go0 executor = new go0(10);
    public static final j80 defaultHandler = new j80(2);
    public static final j80 alternateHandler = new j80(23);
    /**
     * Mode 4 takes the default branch of every MultiModeHelper switch: accept wraps errors in
     * IllegalStateException, getAlgorithmInstance returns a MessageDigest, and compareVersions
     * breaks ties toward 1.
     */
    public static final MultiModeHelper mosaic = new MultiModeHelper(4);
    public static final byte[] code015 = {48, 49, 53, 0};
    public static final byte[] code010 = {48, 49, 48, 0};
    public static final byte[] code009 = {48, 48, 57, 0};
    public static final byte[] code005 = {48, 48, 53, 0};
    public static final byte[] code001 = {48, 48, 49, 0};
    public static final byte[] code001Alt = {48, 48, 49, 0};
    public static final byte[] code002 = {48, 48, 50, 0};

    /**
     * Starts the first launcher activity found for targetPackage. The URI list, editor type and
     * action extras are attached only when editorMode is non-empty and the target's versionCode is
     * above 13. Precondition: the package has a launcher activity (isAppInstalled checks this),
     * because the first element of the query result is taken directly.
     */
    public static void openInOtherEditor(Activity activity, String targetPackage, ArrayList<Uri> uris, String editorType, String editorMode, boolean grantPermission) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(targetPackage);
            List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, 0);
            // Stays 0 when the package info can't be read, and 0 switches off the URI hand-off
            // below.
            int versionCode = 0;
            ResolveInfo resolveInfo = queryIntentActivities.iterator().next();
            if (resolveInfo != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                try {
                    versionCode = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                Intent launchIntent = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK and 67108864 is
                // FLAG_ACTIVITY_CLEAR_TOP. They start the target in its own task and clear
                // activities above any running instance.
                launchIntent.setFlags(268435456);
                launchIntent.addFlags(67108864);
                launchIntent.setComponent(new ComponentName(packageName, activityName));
                if (!TextUtils.isEmpty(editorMode) && versionCode > 13) {
                    // Flag 2 is FLAG_GRANT_WRITE_URI_PERMISSION. Mode 3 in grantUriPermission
                    // below grants read and write, one URI at a time, to the package.
                    launchIntent.addFlags(2);
                    if (grantPermission) {
                        for (Uri uri : uris) {
                            activity.grantUriPermission(targetPackage, uri, 3);
                        }
                    }
                    // The extras are written only for a non-null list. When they are skipped, the
                    // target still opens but receives no images.
                    if (uris != null) {
                        launchIntent.putExtra("key_editor_type", editorType);
                        launchIntent.putExtra("key_editor_intent_action", "SimpleEditor_2");
                        launchIntent.putParcelableArrayListExtra("key_editor_uri", uris);
                    }
                }
                activity.startActivity(launchIntent);
            }
        } catch (ActivityNotFoundException e2) {
            Log.e("Utils", "ActivityNotFoundException " + e2.getMessage());
        }
    }

    /**
     * Returns true without showing anything when type is "photoEditor", leaving that case to the
     * caller. Otherwise it shows a TipDialog and returns false. An installed package gets the
     * localized go-other-app tip as text; a missing one gets the caller's message. OpenAppListener
     * receives the same installed flag with all the launch data.
     */
    public static boolean showOpenInDialog(Activity activity, String type, String packageName, String target, String title, String message, ArrayList<Uri> uris, String label, int value, String extraType, String extraAction, boolean grantPermission) {
        if ("photoEditor".equals(type)) {
            return true;
        }
        boolean installed = isAppInstalled(activity, packageName);
        String text;
        boolean notInstalled;
        if (installed) {
            text = activity.getResources().getString(R.string.editor_go_other_app_tip);
            notInstalled = false;
        } else {
            text = message;
            notInstalled = true;
        }
        TipDialog dialog = new TipDialog(activity, -1, -16777216, title, text, notInstalled, true, label, value, installed);
        dialog.listener = new OpenAppListener(dialog, installed, packageName, activity, uris, extraType, extraAction, grantPermission, target);
        dialog.show();
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 10 dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether the device shows a software navigation bar: the platform's config_showNavigationBar
     * flag, read the same way as NavBarInsetsListener finds it.
     */
    public static boolean hasNavigationBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the platform has no such resource, and that case counts as
        // no navigation bar.
        return id != 0 && activity.getResources().getBoolean(id);
    }

    /**
     * Despite the name, both bars are painted opaque white. 9232 is
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192), SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024) and
     * SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR (16) combined, so the bar icons turn dark on the white
     * background.
     */
    public static void setTransparentSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(9232);
        activity.getWindow().setStatusBarColor(Color.parseColor("#ffffffff"));
        activity.getWindow().setNavigationBarColor(Color.parseColor("#ffffffff"));
    }

    /**
     * Returns the first row's _data string, or null when the query throws, gives no cursor or has
     * no rows. Every exception is swallowed, and the finally block closes the cursor on every
     * path.
     */
    public static String queryDataColumn(PhotoEditorActivity activity, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    // Reuses the "GmsDynamite" thread of the "dynamiteLoader" group, or starts a new one.
    public static synchronized Thread findOrStartLoaderThread() {
        // The search starts from the main thread's group, so the loader group is created under it
        // and later calls find it by name.
        ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (threadGroup == null) {
            return null;
        }
        Thread thread = null;
        // Beyond the method's own lock, holding Void.class makes the find-or-create step exclusive
        // against any other code that locks the same class object. This stops two callers from
        // each starting a thread.
        synchronized (Void.class) {
            try {
                int activeGroupCount = threadGroup.activeGroupCount();
                // activeGroupCount is only a snapshot of the descendant groups; enumerate fills at
                // most that many slots.
                ThreadGroup[] threadGroupArr = new ThreadGroup[activeGroupCount];
                threadGroup.enumerate(threadGroupArr);
                ThreadGroup loaderGroup = null;
                for (int i = 0; i < activeGroupCount; i++) {
                    if ("dynamiteLoader".equals(threadGroupArr[i].getName())) {
                        loaderGroup = threadGroupArr[i];
                        break;
                    }
                }
                if (loaderGroup == null) {
                    loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                }
                int activeCount = loaderGroup.activeCount();
                Thread[] threadArr = new Thread[activeCount];
                loaderGroup.enumerate(threadArr);
                for (int i2 = 0; i2 < activeCount; i2++) {
                    if ("GmsDynamite".equals(threadArr[i2].getName())) {
                        thread = threadArr[i2];
                        break;
                    }
                }
                if (thread == null) {
                    // A new thread is created only when none named "GmsDynamite" exists in the
                    // group. Its context class loader starts as null, and loadDynamiteClassLoader
                    // reads that field later.
                    thread = new LoaderThread(loaderGroup);
                    thread.setContextClassLoader(null);
                    thread.start();
                }
            } catch (SecurityException e) {
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
            }
        }
        return thread;
    }

    /**
     * Chooses a lookup by URI kind. Media documents query MediaStore images by the id after the
     * colon, so "image:42" becomes _id 42. Download documents append the numeric document id to
     * the public downloads URI. Other content URIs are queried as they are, and file URIs return
     * their path. Any other URI gives null.
     */
    public static String getFilePathFromUri(PhotoEditorActivity activity, Uri contentUri) {
        String filePath = null;

        if (DocumentsContract.isDocumentUri(activity, contentUri)) {
            String docId = DocumentsContract.getDocumentId(contentUri);

            if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {
                String[] split = docId.split(":");
                // Precondition: the document id contains a colon, otherwise split[1] is out of
                // range.
                String id = split[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{id};
                filePath = queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {
                Uri contentProviderUri = Uri.parse("content://downloads/public_downloads");
                // Precondition: the downloads document id is numeric, since Long.valueOf throws
                // NumberFormatException otherwise.
                Uri appendedUri = ContentUris.withAppendedId(contentProviderUri, Long.valueOf(docId));
                filePath = queryDataColumn(activity, appendedUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            filePath = queryDataColumn(activity, contentUri, null, null);
        } else if ("file".equals(contentUri.getScheme())) {
            filePath = contentUri.getPath();
        }

        return filePath;
    }

    /**
     * Returns null when assetManager is null, the asset can't be opened, or BitmapFactory can't
     * decode it. IO errors are printed rather than thrown, and the stream is closed in finally.
     */
    public static Bitmap loadAssetBitmap(AssetManager assetManager, String fileName) {
        Bitmap bmp = null;
        if (assetManager != null) {
            InputStream stream = null;
            try {
                stream = assetManager.open(fileName);
                bmp = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null)
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return bmp;
    }

    /**
     * Formats the current month as two digits in the default time zone and maps it to an English
     * name whatever the locale. The initial "January" is the fallback when no case matches.
     */
    public static String getMonthName() {
        String month = "January";
        String currentMonth = new SimpleDateFormat("MM").format(new Date());
        if ("01".equals(currentMonth)) {
            month = "January";
        } else if ("02".equals(currentMonth)) {
            month = "February";
        } else if ("03".equals(currentMonth)) {
            month = "March";
        } else if ("04".equals(currentMonth)) {
            month = "April";
        } else if ("05".equals(currentMonth)) {
            month = "May";
        } else if ("06".equals(currentMonth)) {
            month = "June";
        } else if ("07".equals(currentMonth)) {
            month = "July";
        } else if ("08".equals(currentMonth)) {
            month = "August";
        } else if ("09".equals(currentMonth)) {
            month = "September";
        } else if ("10".equals(currentMonth)) {
            month = "October";
        } else if ("11".equals(currentMonth)) {
            month = "November";
        } else if ("12".equals(currentMonth)) {
            month = "December";
        }
        return month;
    }

    /**
     * Three-letter English abbreviations except September, which maps to "Sept". Any unmatched
     * value falls back to "Jan".
     */
    public static String getMonthAbbrev() {
        String month = new SimpleDateFormat("MM").format(new Date());
        return "01".equals(month) ? "Jan"
                : "02".equals(month) ? "Feb"
                : "03".equals(month) ? "Mar"
                : "04".equals(month) ? "Apr"
                : "05".equals(month) ? "May"
                : "06".equals(month) ? "Jun"
                : "07".equals(month) ? "Jul"
                : "08".equals(month) ? "Aug"
                : "09".equals(month) ? "Sept"
                : "10".equals(month) ? "Oct" : "11".equals(month) ? "Nov" : "12".equals(month) ? "Dec" : "Jan";
    }

    /**
     * Puts the first matching row's width in x and height in y. The Point stays (0, 0) when the
     * query fails or finds no row.
     */
    public static Point queryImageSize(PhotoEditorActivity activity, Uri imageUri, String selection, String[] selectionArgs) {
        Point imageSize = new Point();
        String[] projection = new String[]{"height", "width"};

        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(imageUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int heightColumnIndex = cursor.getColumnIndex("height");
                int widthColumnIndex = cursor.getColumnIndex("width");
                imageSize.y = cursor.getInt(heightColumnIndex);
                imageSize.x = cursor.getInt(widthColumnIndex);
            }
        } catch (Exception e) {
            // Hata durumunda cursor kapatılacak
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageSize;
    }

    /**
     * Measures each character on its own and keeps the largest width divided by three with integer
     * division. Characters 10 px and 17 px wide give max(3, 5) = 5; an empty sequence gives 0.
     */
    public static int maxCharWidth(CharSequence charSequence, TextPaint textPaint) {
        int maxWidth = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            maxWidth = Math.max(textWidth(textPaint, charSequence.subSequence(i, i + 1).toString()) / 3, maxWidth);
        }
        return maxWidth;
    }

    /**
     * Rounds each character's width up before summing, so the total can exceed the measured string
     * width. Three glyphs of 5.2 px give 6 + 6 + 6 = 18 instead of 15.6.
     */
    public static int textWidth(TextPaint textPaint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int len = text.length();
        float[] widths = new float[len];
        textPaint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int index = 0; index < len; index++) {
            textWidth += (int) Math.ceil(widths[index]);
        }
        return textWidth;
    }

    /**
     * Chooses the target size from the larger dimension; unknown sizes (either one ≤ 0) keep 1080.
     * Below 720 the result is 720. From 720 to 2999 it is the dimension itself, capped at 1440
     * unless allow4K is set.
     */
    public static int computeTargetSize(int width, int height, int quality, int maxSize, boolean limit, boolean allow4K) {
        int targetSize = 1080;

        if (width > 0 && height > 0) {
            int largestDimension = Math.max(width, height);

            if (largestDimension < 720) {
                targetSize = 720;
            } else if (largestDimension < 3000) {
                if (allow4K) {
                    targetSize = largestDimension;
                } else if (largestDimension > 1440) {
                    targetSize = 1440;
                } else {
                    targetSize = largestDimension;
                }
            } else if (largestDimension >= 4000) {
                if (quality == 2) {
                    targetSize = 4000;
                } else if (allow4K) {
                    targetSize = 3000;
                } else if (maxSize > 720) {
                    targetSize = 1920;
                }
            } else {
                if (quality == 2) {
                    targetSize = largestDimension;
                } else if (quality == 1) {
                    targetSize = (int) (largestDimension * 0.9f);
                } else if (allow4K) {
                    targetSize = 3000;
                } else if (maxSize > 720) {
                    targetSize = 1920;
                }
            }
        }

        // limit caps every branch, including a 4000 or 3000 result, at 2048.
        if (targetSize > 2048 && limit) {
            targetSize = 2048;
        }

        return targetSize;
    }

    /**
     * Compares filterType by reference with == against each entry. A null or empty list gives
     * false.
     */
    public static boolean containsEntry(FilterType filterType, List<BlurParams> list) {
        if (list != null) {
            for (BlurParams blurParams : list) {
                if (blurParams.filterType == filterType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The timestamp is updated on every call, pass or fail, so calls closer together than millis
     * keep failing. With millis 500 and a pass at 0, calls at 300 and 600 both fail, because each
     * one measures from the call before it.
     */
    public static boolean passedInterval(int millis) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean passed = currentTimeMillis - lastThrottleTime >= ((long) millis);
        lastThrottleTime = currentTimeMillis;
        return passed;
    }

    /**
     * True only when some launcher activity resolved for the package reports that same package
     * name. An empty result or null activity info means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities.size() == 0) {
            return false;
        }
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            if (!(resolveInfo == null || resolveInfo.activityInfo == null)) {
                if (!TextUtils.isEmpty(resolveInfo.activityInfo.packageName) && resolveInfo.activityInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract void onPointChanged(float x, float y, ResultCallback callback);

    public static void setEditorWindowColors(Activity activity) {
        try {
            Window window = activity.getWindow();
            // Clears FLAG_FULLSCREEN (1024) and FLAG_TRANSLUCENT_NAVIGATION (134217728), then adds
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (Integer.MIN_VALUE), which the window needs before
            // the bar colors below take effect. Any failure is printed, and the steps already
            // applied remain.
            window.clearFlags(1024);
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(activity.getResources().getColor(R.color.editor_colorBackground));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.editor_colorBackground));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-null loader is cached, so a null from loadDynamiteClassLoader is retried on the
     * next call.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (cachedClassLoader == null) {
            cachedClassLoader = loadDynamiteClassLoader();
        }
        return cachedClassLoader;
    }

    public static synchronized ClassLoader loadDynamiteClassLoader() {
        Thread thread = loaderThread;
        ClassLoader loader = null;
        if (thread == null) {
            // Returns null when the main thread has no group or the scan found no thread;
            // loaderThread stays null then, and the next call scans again.
            loaderThread = findOrStartLoaderThread();
            if (loaderThread == null) {
                return null;
            }
        }
        // Reads the context class loader while holding the thread's own monitor. A
        // SecurityException is logged and the method returns null.
        synchronized (loaderThread) {
            try {
                loader = loaderThread.getContextClassLoader();
            } catch (SecurityException e) {
                Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.getMessage());
            }
        }
        return loader;
    }
}

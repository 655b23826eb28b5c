/*
 * Static helpers for two-finger gesture math, dp-to-pixel conversion and saving a Bitmap as a
 * timestamped PNG. saveBitmap asks getExternalFilesDirPath for the app's picture directory. When
 * its target folder cannot be made, it falls back to the DCIM Camera folder and then to the
 * storage root, both computed once at class load.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ViewUtils {
    public static final String cameraDir;
    public static final String externalRoot;
    public static long timestamp = 0;
    public static long lastClickTime = 0;

    static {
        // saveBitmap only checks that these folders exist; it never creates them.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
        sb.append("/Camera");
        cameraDir = sb.toString();
        externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the angle in degrees of the vector from (f5,f6) to (f,f2) minus that of the vector
     * from (f3,f4) to (f,f2), without wrapping. With pivot (0,0), (f3,f4)=(1,0) and (f5,f6)=(0,1),
     * -90 minus 180 gives -270, where a wrapped result would be 90.
     */
    public static float angleBetween(float f, float f2, float f3, float f4, float f5, float f6) {
        return ((float) Math.toDegrees(Math.atan2((double) (f2 - f6), (double) (f - f5)))) - ((float) Math.toDegrees(Math.atan2((double) (f2 - f4), (double) (f - f3))));
    }

    /**
     * Distance from (f,f2) to (f5,f6) over distance to (f3,f4): pivot (0,0) with (3,4) and (6,8)
     * gives 10/5 = 2. A zero denominator yields Infinity, or NaN if both distances are zero.
     */
    public static float distanceRatio(float f, float f2, float f3, float f4, float f5, float f6) {
        return ((float) Math.sqrt(Math.pow((double) (f - f5), 2.0d) + Math.pow((double) (f2 - f6), 2.0d))) / ((float) Math.sqrt(Math.pow((double) (f - f3), 2.0d) + Math.pow((double) (f2 - f4), 2.0d)));
    }

    /**
     * Adding 0.5 before the cast rounds half up for positive sizes: 10dp at density 2.75 is 27.5,
     * giving 28. Negative results are truncated toward zero.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String str) {
        if (bitmap == null) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String externalFilesDirPath = getExternalFilesDirPath(context, Environment.DIRECTORY_PICTURES);
        Date date = new Date(currentTimeMillis);
        DateFormat.getDateInstance();
        // The quoted CUTOUT is literal text. Names have one-second resolution, so two saves in the
        // same second use the same file and the later one overwrites it.
        String simpleDateFormat = new SimpleDateFormat("'CUTOUT'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
        // An empty or null str selects the cutout subfolder; otherwise str names the subfolder.
        StringBuilder sb = TextUtils.isEmpty(str) ? new StringBuilder(externalFilesDirPath + "/cutout") : new StringBuilder(externalFilesDirPath + "/" + str + "/");
        File file = new File(sb.toString());
        boolean exists = file.exists();
        // True only when the folder is absent and mkdirs fails; a folder that already exists is
        // used as is.
        if (!exists ? !file.mkdirs() : !exists) {
            // The fallbacks are checked for existence but not created; if neither exists, the save
            // aborts with IllegalStateException.
            sb = new StringBuilder(cameraDir);
            if (!new File(sb.toString()).exists()) {
                sb = new StringBuilder(externalRoot);
                if (!new File(sb.toString()).exists()) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }
        String sb3 = sb.toString() + File.separatorChar + simpleDateFormat + ".png";
        File file2 = new File(sb3);
        // Close failures are only logged. Before API 30, and for a SecurityException, a write
        // failure is also only logged and the path is returned whether or not the file was written.
        if (Build.VERSION.SDK_INT > 29) {
            FileOutputStream fileOutputStream = null;
            try {
                // A failure to open the file, such as FileNotFoundException, lands in the
                // Exception branch, which returns null instead of a path.
                fileOutputStream = new FileOutputStream(file2);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e("Utils", "IOException = " + e.getMessage());
                }
            } catch (SecurityException e) {
                Log.e("Utils", "securityException = " + e.getMessage());
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        Log.e("Utils", "IOException = " + closeError.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("Utils", "securityException = " + e.getMessage());
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        Log.e("Utils", "IOException = " + closeError.getMessage());
                    }
                }
                return null;
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        Log.e("Utils", "IOException = " + closeError.getMessage());
                    }
                }
                throw th;
            }
        } else {
            // try-with-resources closes the stream; an IOException from opening or closing is
            // logged like a write failure.
            try (OutputStream outputStream = new FileOutputStream(file2)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Utils", "securityException e= " + e.getMessage());
            }
        }
        return sb3;
    }

    // Falls back to the internal files dir when external storage gives no usable path.
    public static String getExternalFilesDirPath(Context context, String type) {
        // A null context returns null before any fallback is tried.
        if (context == null) {
            return null;
        }
        String path = null;
        try {
            // External storage is tried when it is mounted or not removable; otherwise path stays
            // null and the internal fallback applies.
            if ("mounted".equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                File externalFilesDir = context.getExternalFilesDir(type);
                if (externalFilesDir != null) {
                    if (externalFilesDir.exists()) {
                        path = externalFilesDir.getPath();
                    } else {
                        // createNewFile makes an empty file at that path. Its path is used only
                        // when creation is reported, and an IOException leaves path null.
                        try {
                            if (externalFilesDir.createNewFile()) {
                                path = externalFilesDir.getPath();
                            }
                        } catch (IOException e) {
                            Log.e("Utils", "IOException  " + e.getMessage());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e("Utils", "NullPointerException " + e.getMessage());
        }
        if (path == null) {
            path = context.getFilesDir().getPath();
        }
        return path;
    }
}

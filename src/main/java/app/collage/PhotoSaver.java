/*
 * Builds output paths and writes bitmaps for saved collages and editor cutouts. Collage paths come
 * from createAlbumFilePath, named by timestamp inside albumPath or the DCIM Camera folder, with an
 * extension from the current format. saveBitmap writes cutouts under the app's Pictures storage
 * directory at a path built by createCutoutFilePath, and clearCutouts empties the default cutout
 * folder. The public fields hold save options, defaulting to JPEG, P1920 and quality 100.
 */
package app.collage;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoSaver {
    /**
     * Fallback album folder: Camera inside the public DCIM directory.
     */
    public final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
    public final String albumPath;
    /**
     * Last fallback when neither the album folder nor cameraDir exists.
     */
    public final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public boolean isSaving = false;
    public Uri outputUri;
    public boolean showNotification = true;
    public String lastPath;
    public boolean isCancelled = false;

    public Bitmap.CompressFormat format;
    public PhotoSize size;
    public int quality;
    /** Source image of a single-photo save; its EXIF is copied when keepExif is set. */
    public Uri sourceUri;
    public boolean keepExif;
    /** False for a quiet save that shows no save screen. */
    public boolean interactive = true;
    /** Set only in single mode: one output image. */
    public boolean singleOutput;
    /** "merge" when the save merges the layers. */
    public String tag;

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    }

    /**
     * Prefers the app-specific external directory for the given type when external storage is
     * mounted or not removable. It falls back to getFilesDir whenever no external path was found,
     * including after a NullPointerException. A null wrapper returns null.
     */
    public static String getStorageDir(ContextWrapper wrapper, String type) {
        String path = null;
        if (wrapper == null) {
            return null;
        }

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File mediaDir = wrapper.getExternalFilesDir(type);
                if (mediaDir != null) {
                    if (mediaDir.exists()) {
                        path = mediaDir.getPath();
                    } else {
                        try {
                            if (mediaDir.createNewFile()) {
                                path = mediaDir.getPath();
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "IOException  " + e.getMessage());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e("TAG", "NullPointerException " + e.getMessage());
        }
        if (path == null) {
            path = wrapper.getFilesDir().getPath();
        }

        return path;
    }

    /**
     * Deletes the entries directly inside editorCutout. File.delete does not remove non-empty
     * subfolders, and folders named through saveBitmap's galleryDirName are not touched.
     */
    public static void clearCutouts(ProcessingService wrapper) {
        String dirPath = getStorageDir(wrapper, Environment.DIRECTORY_PICTURES);
        File targetDir = new File(dirPath + "/editorCutout");
        if (targetDir.exists()) {
            File[] list;
            if ((list = targetDir.listFiles()) != null && list.length > 0) {
                for (File file : list) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Unknown names leave the format as it was. The editor names its source's format in lower
     * case ("jpeg", "png", "webp"), the settings screen in upper case.
     */
    public final Bitmap.CompressFormat setFormatByName(String name) {
        switch (name.toUpperCase(Locale.ROOT)) {
            case "PNG":
                format = Bitmap.CompressFormat.PNG;
                break;
            case "JPEG":
                format = Bitmap.CompressFormat.JPEG;
                break;
            case "WEBP":
                format = Bitmap.CompressFormat.WEBP;
                break;
        }

        return format;
    }

    /**
     * albumPath may be null, in which case createAlbumFilePath uses cameraDir.
     */
    public PhotoSaver(String path) {
        format = Bitmap.CompressFormat.JPEG;
        size = PhotoSize.P1920;
        quality = 100;

        albumPath = path;
    }

    /**
     * size holds an enum constant, so this changes that constant's dimensions for every holder of
     * it.
     */
    public final void setPhotoSize(int width, int height) {
        size.setPhotoSize(width, height);
    }

    /**
     * Writes in the format argument at a fixed quality of 100, ignoring the format and quality
     * fields. The listener is posted to handler whether or not the write succeeded, so it has to
     * check the file itself.
     */
    public final void saveBitmap(ProcessingService wrapper, final long timeInMillis, final Bitmap bitmap, String galleryDirName, final Handler handler, final SaveListener onPreloadListener, Bitmap.CompressFormat format) {
        String folder = getStorageDir(wrapper, Environment.DIRECTORY_PICTURES);
        String path = createCutoutFilePath(timeInMillis, folder, galleryDirName, format);
        final File imageFile = new File(path);
        if (Build.VERSION.SDK_INT > 29) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(imageFile);
                bitmap.compress(format, 100, os);
            } catch (SecurityException e) {
                Log.e("TAG", "securityException = " + e.getMessage());
            } catch (Exception e1) {
                Log.e("TAG", "securityException = " + e1.getMessage());
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException closeException) {
                        Log.e("TAG", "IOException = " + closeException.getMessage());
                    }
                }
            }
        } else {
            try (OutputStream os = new FileOutputStream(imageFile)) {
                bitmap.compress(format, 100, os);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        handler.post(() -> onPreloadListener.onResponse(imageFile));
    }

    /**
     * Example: an album folder <album> with PNG gives <album>/COLLAGE_<yyyyMMdd_HHmmss>.png. Two
     * calls in the same second with the same format return the same path.
     */
    public final String createAlbumFilePath(long time) {
        String collageDir;
        SimpleDateFormat sdf = new SimpleDateFormat("'COLLAGE'_yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date(time);
        DateFormat.getDateInstance();
        String timeStamp = sdf.format(date);
        if (albumPath != null) {
            collageDir = albumPath;
        } else {
            collageDir = cameraDir;
        }
        StringBuilder imagePath = new StringBuilder(collageDir);

        File imageDir = new File(imagePath.toString());
        boolean exists = imageDir.exists();
        if (exists) {
            exists = true;
        } else {
            exists = imageDir.mkdirs();
        }

        // If the album folder cannot be created, cameraDir is used if it exists, and then
        // externalRoot. Neither fallback is created, and if both are missing an
        // IllegalStateException is thrown.
        if (!exists) {
            imagePath = new StringBuilder(cameraDir);
            imageDir = new File(imagePath.toString());
            if (!imageDir.exists()) {
                imagePath = new StringBuilder(externalRoot);
                imageDir = new File(imagePath.toString());
                if (!imageDir.exists()) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }

        // A separator is added only when the folder does not already end in '/', so an albumPath
        // with a trailing slash gets no double slash.
        int len = imagePath.length();
        char[] dest = new char[1];
        imagePath.getChars(len - 1, len, dest, 0);
        char lastChar = dest[0];
        char pathSeperator = "/".charAt(0);
        if (lastChar != pathSeperator) {
            imagePath.append(File.separatorChar);
        }

        imagePath.append(timeStamp);
        // PNG and WEBP get their own extensions; JPEG and every other format get .jpg.
        switch (this.format) {
            case PNG:
                imagePath.append(".png");
                break;
            case WEBP:
                imagePath.append(".webp");
                break;
            default:
                imagePath.append(".jpg");
                break;
        }

        return imagePath.toString();
    }

    /**
     * An empty dir selects the editorCutout folder that clearCutouts empties; otherwise dir
     * becomes a subfolder of folder. Example: an empty dir with PNG gives
     * <folder>/editorCutout/cutout_<yyyyMMdd_HHmmss>.png. The fallback folders work as in
     * createAlbumFilePath, and the extension comes from the format argument.
     */
    public final String createCutoutFilePath(long time, String folder, String dir, Bitmap.CompressFormat format) {
        StringBuilder imagePath;
        SimpleDateFormat sdf = new SimpleDateFormat("'cutout'_yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date(time);
        DateFormat.getDateInstance();
        String cutoutStr = sdf.format(date);

        if (TextUtils.isEmpty(dir)) {
            imagePath = new StringBuilder(folder + "/editorCutout");
        } else {
            imagePath = new StringBuilder(folder + "/"+ dir);
        }

        File imageDir = new File(imagePath.toString());
        boolean b = imageDir.exists();
        if (!b) {
            b = imageDir.mkdirs();
        } else {
            b = true;
        }

        if (!b) {
            imagePath = new StringBuilder(cameraDir);
            imageDir = new File(imagePath.toString());
            if (!imageDir.exists()) {
                imagePath = new StringBuilder(externalRoot);
                imageDir = new File(imagePath.toString());
                if (!imageDir.exists()) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }

        imagePath.append(File.separatorChar).append(cutoutStr);
        switch (format) {
            case PNG:
                imagePath.append(".png");
                break;
            case WEBP:
                imagePath.append(".webp");
                break;
            default:
                imagePath.append(".jpg");
                break;
        }
        return imagePath.toString();
    }
}

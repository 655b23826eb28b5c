package androidx.lifecycle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.data.ImageItemCreator;
import app.data.VideoItemFactory;
import app.util.DateFormatter;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.util.StorageUtil;

/**
 * The device's MediaStore helpers, as androidx.lifecycle.l1_2's companion holds them (n, r/s,
 * t/u, v, w, z): the relative path of a file, putting a file back into the library, and the
 * system trash (Android 11+). l1_2 itself is a merged class of ad internals that stays out of the
 * build.
 */
public final class DeviceMediaUtils {

    private DeviceMediaUtils() {
    }

    /**
     * Images in the system trash whose expiry is at most a day past, with their day title, and
     * with the year (dateType 0) or month titles (dateType 1) when withTitles is set.
     */
    public static ArrayList<ImageItem> queryTrashedImages(ContentResolver resolver, boolean withTitles, int dateType) {
        ArrayList<ImageItem> result = new ArrayList<>();
        Cursor cursor = queryTrashed(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION);
        while (cursor != null && cursor.moveToNext()) {
            ImageItem item = ImageItemCreator.fromCursor(cursor, true);
            if (item != null && notExpired(item)) {
                setTitles(item, withTitles, dateType);
                result.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /** As queryTrashedImages, for videos. */
    public static ArrayList<VideoItem> queryTrashedVideos(ContentResolver resolver, boolean withTitles, int dateType) {
        ArrayList<VideoItem> result = new ArrayList<>();
        Cursor cursor = queryTrashed(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.projection);
        while (cursor != null && cursor.moveToNext()) {
            VideoItem item = VideoItemFactory.fromCursor(cursor, true);
            if (item != null && notExpired(item)) {
                setTitles(item, withTitles, dateType);
                result.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /** The trashed images with their day titles only. */
    public static ArrayList<ImageItem> queryTrashedImages(ContentResolver resolver) {
        return queryTrashedImages(resolver, false, 2);
    }

    public static ArrayList<VideoItem> queryTrashedVideos(ContentResolver resolver) {
        return queryTrashedVideos(resolver, false, 2);
    }

    private static Cursor queryTrashed(ContentResolver resolver, Uri collection, String[] projection) {
        Bundle bundle = new Bundle();
        bundle.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY);
        try {
            return resolver.query(collection, projection, bundle, null);
        } catch (Exception e) {
            Log.i("getTrashedMedia", "Exception " + e.getMessage());
            return null;
        }
    }

    /** Whole days left before the trash empties the item; integer division keeps the last day. */
    private static boolean notExpired(MediaItem item) {
        long time = item.dateTakenOffset - System.currentTimeMillis();
        return (int) (time / 1000 / 3600 / 24) >= 0;
    }

    private static void setTitles(MediaItem item, boolean withTitles, int dateType) {
        DateFormatter formatter = DateFormatter.INSTANCE;
        if (withTitles) {
            if (dateType == 0) {
                item.path = formatter.formatYear(item.dateAdded);
            } else if (dateType == 1) {
                item.displayName = formatter.formatYearMonth(item.dateAdded);
                item.mimeType = formatter.formatRelativeDate(item.dateAdded);
            }
        }
        item.bucketName = formatter.formatMonthDay(item.dateAdded);
    }

    /**
     * Whether file is, or lies under, a public folder that MediaStore takes media in (DCIM, its
     * Camera folder, Pictures); the Movies folder counts only when allowMovies is set.
     */
    public static boolean isUnderPublicFolder(File file, boolean allowMovies) {
        String path = file.getPath();
        if (path.equals(StorageUtil.dcimDir) || path.equals(StorageUtil.picturesDir) || path.equals(StorageUtil.cameraDirPath)) {
            return true;
        }
        if (path.equals(StorageUtil.moviesDir)) {
            return allowMovies;
        }
        String parent = file.getParent();
        return parent != null && isUnderPublicFolder(new File(parent), allowMovies);
    }

    /**
     * The MediaStore relative path (e.g. "DCIM/Foo") of the folder that holds file, built one
     * folder at a time up to a known public folder; null when no known folder is above it.
     */
    public static String relativePathOf(File file, String local, boolean isImage) {
        String dir = file.getParent();
        if (dir == null) {
            return null;
        }
        if (dir.equals(StorageUtil.dcimDir)) {
            return Environment.DIRECTORY_DCIM + local;
        } else if (dir.equals(StorageUtil.cameraDirPath)) {
            return Environment.DIRECTORY_DCIM + "/Camera" + local;
        } else if (dir.equals(StorageUtil.dcimDir + "/Screenshots")) {
            return Environment.DIRECTORY_DCIM + "/Screenshots" + local;
        } else if (dir.equals(StorageUtil.picturesDir)) {
            return Environment.DIRECTORY_PICTURES + local;
        } else if (dir.equals(StorageUtil.moviesDir)) {
            return isImage ? Environment.DIRECTORY_PICTURES + local : Environment.DIRECTORY_MOVIES + local;
        }
        String dirEnd = dir.substring(dir.lastIndexOf(File.separator));
        return relativePathOf(new File(dir), dirEnd + local, isImage);
    }

    /** Inserts a new image row at relativePath and copies the file at path into it. */
    public static Uri insertImage(ContentResolver resolver, String path, String relativePath, ContentValues values) {
        values.remove(MediaStore.Images.Media._ID);
        values.remove(MediaStore.Files.FileColumns.BUCKET_ID);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        return insertFile(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, values);
    }

    /** As insertImage, for the video collection. */
    public static Uri insertVideo(ContentResolver resolver, String path, String relativePath, ContentValues values) {
        values.remove(MediaStore.Video.Media._ID);
        values.remove(MediaStore.Files.FileColumns.BUCKET_ID);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        return insertFile(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, values);
    }

    private static Uri insertFile(ContentResolver resolver, Uri collection, String path, ContentValues values) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Uri uri = resolver.insert(collection, values);
        try {
            return copy(resolver, uri, new FileInputStream(file)) ? uri : null;
        } catch (FileNotFoundException e) {
            Log.e("msg", "FileNotFoundException  " + e.getMessage());
            return null;
        }
    }

    /** Copies the stream into the row's file; false when there is no row or no stream. */
    public static boolean copy(ContentResolver resolver, Uri uri, InputStream input) {
        if (uri == null || input == null) {
            return false;
        }
        OutputStream output = null;
        try {
            output = resolver.openOutputStream(uri);
            if (output == null) {
                return false;
            }
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                input.close();
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}

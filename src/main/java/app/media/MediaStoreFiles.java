package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.StorageUtil;

/**
 * The MediaStore file helpers of androidx.lifecycle.l1_2's companion (n, v, w, z) that the media
 * items use to put a file back into the library; l1_2 itself is a merged class of ad internals
 * that stays out of the build.
 */
public final class MediaStoreFiles {

    private MediaStoreFiles() {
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

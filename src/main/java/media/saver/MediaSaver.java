/*
 * Writes an image to storage and registers it with MediaStore in one of two ways. saveImageToFile
 * writes to a plain file path and then inserts the metadata row. saveImageToMediaStore inserts a
 * pending row under DCIM first, streams the bytes through that row's file descriptor, then clears
 * the pending flag. In both, JPEGs are written from the bitmap by ExifWriter with a date-time tag
 * added, while other types are copied from inputStream. Both build their metadata through
 * buildContentValues, so the bitmap is needed even when the bytes come from the stream.
 */
package media.saver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvaro.photos.gallery.data.DataMarker;

import app.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import files.FileNames;

import checks.ParamChecks;


public final class MediaSaver {
    public final Context context;
    public final ContentResolver contentResolver;
    public final DataMarker repository;
    public boolean pending;

    /**
     * Context and resolver must be non-null; the DataMarker is stored without a check.
     */
    public MediaSaver(Context context, ContentResolver contentResolver, DataMarker dataMarker) {
        ParamChecks.checkParameterNotNull("mContext", context);
        ParamChecks.checkParameterNotNull("mContentResolver", contentResolver);
        this.context = context;
        this.contentResolver = contentResolver;
        this.repository = dataMarker;
    }

    /**
     * Width and height come from the bitmap and the name and title from the path; mime_type is
     * added only when given.
     */
    public static ContentValues buildContentValues(Bitmap bitmap, String imagePath, String mimeType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("width", Integer.valueOf(bitmap.getWidth()));
        contentValues.put("height", Integer.valueOf(bitmap.getHeight()));
        contentValues.put("_display_name", FileNames.getFileName(imagePath));
        contentValues.put("title", FileNames.getBaseName(imagePath));
        if (StorageUtil.isAndroid11OrLater()) {
            // On these versions the full image path goes in; saveImageToMediaStore later replaces
            // it with its DCIM-based value.
            contentValues.put("relative_path", imagePath);
        }
        if (mimeType != null) {
            contentValues.put("mime_type", mimeType);
        }
        return contentValues;
    }

    /**
     * Returns null when the file can't be created; an existing file is truncated and overwritten
     * by the output stream.
     */
    public final Uri saveImageToFile(String imagePath, String mimeType, Bitmap bitmap, FileInputStream inputStream) throws IOException {
        boolean createNewFile;
        File file = new File(imagePath);
        boolean exists = file.exists();
        if (exists) {
            createNewFile = true;
        } else {
            File parentFile = file.getParentFile();
            boolean parentReady;
            // mkdir makes only one missing level; if it fails, createNewFile stays true and
            // opening the stream below throws FileNotFoundException.
            if (parentFile != null && !parentFile.exists()) {
                parentReady = parentFile.mkdir();
            } else {
                parentReady = true;
            }
            createNewFile = true;
            if (parentReady) {
                // createNewFile returns false if the file appeared in the meantime, which leads to
                // a null result.
                createNewFile = file.createNewFile();
            }
        }
        if (!createNewFile) {
            return null;
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        if (TextUtils.equals(mimeType, "image/jpeg")) {
            exif.ExifWriter exifWriter = new exif.ExifWriter();
            exifWriter.addTimestampTag(exif.ExifWriter.DATE_TIME_TAG, System.currentTimeMillis(), TimeZone.getDefault());
            exifWriter.writeBitmap(bitmap, fileOutputStream);
        } else {
            // Copies in 8192-byte chunks; inputStream must be non-null for any type other than
            // JPEG.
            kotlin.io.ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
            fileOutputStream.flush();
        }
        fileOutputStream.close();
        ContentValues contentValues = buildContentValues(bitmap, imagePath, mimeType);
        // Returns the new row's URI, or null if the resolver gives none.
        return this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public final Uri saveImageToMediaStore(String imagePath, String mimeType, Bitmap bitmap, FileInputStream inputStream) throws IOException {
        ContentValues contentValues = buildContentValues(bitmap, imagePath, mimeType);
        // is_pending hides the new entry from other apps until the bytes are written; the final
        // update sets it back to 0.
        contentValues.put("is_pending", (Integer) 1);
        String relativePath = Environment.DIRECTORY_DCIM;
        File parentFile = new File(imagePath).getParentFile();
        if (parentFile != null) {
            // Only the last folder name survives: a path such as Pictures/Edits/photo.png gives
            // DCIM/Edits.
            relativePath = relativePath + File.separator + parentFile.getName();
        }
        contentValues.put("relative_path", relativePath);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.contentResolver;
        Uri uri2 = contentResolver.insert(uri, contentValues);
        // A null insert result skips writing entirely and is returned as is.
        if (uri2 != null) {
            // A null descriptor aborts with IOException, leaving the inserted row still pending.
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri2, "w", null);
            if (openFileDescriptor == null) {
                throw new IOException("OpenFileDescriptor failed");
            }
            FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
            if (TextUtils.equals(mimeType, "image/jpeg")) {
                exif.ExifWriter exifWriter = new exif.ExifWriter();
                exifWriter.addTimestampTag(exif.ExifWriter.DATE_TIME_TAG, System.currentTimeMillis(), TimeZone.getDefault());
                exifWriter.writeBitmap(bitmap, fileOutputStream);
            } else {
                kotlin.io.ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
            }
            // The stream is closed before its descriptor, and both before the pending flag is
            // cleared, so the image is published only after its bytes are written.
            fileOutputStream.close();
            openFileDescriptor.close();
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("is_pending", (Integer) 0);
            // Clearing is_pending makes the finished image visible to other apps.
            contentResolver.update(uri2, contentValues2, null, null);
        }
        return uri2;
    }
}

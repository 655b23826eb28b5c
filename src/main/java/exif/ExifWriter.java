package exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes a bitmap as a JPEG that carries the tags added before: the picture is encoded to a
 * temporary file, the tags are stored into it with ExifInterface, and the result is copied to the
 * output stream.
 */
public final class ExifWriter {
    public static final String DATE_TIME_TAG = ExifInterface.TAG_DATETIME;

    private final Map<String, String> tags = new LinkedHashMap<>();

    /** Stores the time in the EXIF date form ("yyyy:MM:dd HH:mm:ss") of the given zone. */
    public void addTimestampTag(String tag, long timeMillis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        tags.put(tag, format.format(new Date(timeMillis)));
    }

    public void writeBitmap(Bitmap bitmap, OutputStream out) throws IOException {
        File temp = File.createTempFile("exif", ".jpg");
        try {
            try (FileOutputStream jpeg = new FileOutputStream(temp)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
            }
            ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                exif.setAttribute(entry.getKey(), entry.getValue());
            }
            exif.saveAttributes();
            try (InputStream in = new FileInputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            out.flush();
        } finally {
            temp.delete();
        }
    }
}

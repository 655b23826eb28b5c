package app.common;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** EXIF reading for images that have no file path, only a content stream. */
public final class ExifUtils {

    private ExifUtils() {
    }

    public static ExifInterface readExif(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}

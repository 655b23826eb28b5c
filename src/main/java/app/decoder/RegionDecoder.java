/*
 * Contract for reading an image's size from a Uri, decoding Rect regions to Bitmaps, and releasing
 * the decoder.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    Bitmap decodeRegion(int i, Rect rect);

    Point getSize(Context context, Uri uri) throws Exception;

    boolean isReady();

    void release();
}

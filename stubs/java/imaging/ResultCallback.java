// Stand-in for Glide's package-private ImageReader (load.resource.bitmap), as MultiRoleHolder's byte-buffer and
// file-descriptor readers (kinds 8, 9) implement it.
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ResultCallback {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getOrientation() throws IOException;

    /** Stops the buffers growing (Glide's stopGrowingBuffers). */
    void finish();
}

/*
 * Plain mutable holder that pairs source, mask and result bitmaps with an Xfermode, an opacity and
 * a label; it has no behaviour of its own.
 */
package app.editor.model2;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

public final class BlendLayer {

    public Bitmap sourceBitmap;

    public Bitmap maskBitmap;

    public Bitmap resultBitmap;

    public Xfermode blendMode;

    public int opacity;

    public String label;

}

/*
 * Callback that receives one Bitmap through its single onBitmap method.
 */
package app.filter;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}

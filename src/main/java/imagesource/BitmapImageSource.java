package imagesource;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A decoded picture for the editor's zoomable view. The view's setImage
 * (editor.scaleview.SubsamplingScaleImageView) shows it without taking it over, since the image
 * load that gave it still owns it.
 */
public final class BitmapImageSource {
    public final Bitmap bitmap;

    public BitmapImageSource(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

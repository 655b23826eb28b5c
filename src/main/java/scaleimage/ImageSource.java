package scaleimage;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * A picture for the viewer's zoomable view, given by its uri. The view's setImage
 * (widget.scaleview.SubsamplingScaleImageView) hands it to the library view as a tiled uri source.
 */
public final class ImageSource {
    public final Uri uri;

    public ImageSource(@NonNull Uri uri) {
        this.uri = uri;
    }
}

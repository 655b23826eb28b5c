package options;

import app.collage.CropRatio;

/**
 * Hears the aspect ratio picked in the ratio list (RatioFragment, RatioAdapter): the row and its
 * ratio. The editor view and the editor activity apply it.
 */
public interface RatioListener {
    void onRatioChanged(int position, CropRatio ratio);
}

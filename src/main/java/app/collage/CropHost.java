/*
 * Callbacks a crop view uses to reach its host; CropView.notifyChanged calls requestRedraw.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface CropHost {

    void onBoundsChanged(RectF imageRect, RectF displayRect, boolean flag);

    void requestLayout();

    void onReset();

    Bitmap getFinalBitmap();

    void requestRedraw();

}

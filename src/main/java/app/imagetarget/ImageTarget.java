/*
 * Shows a loaded resource in an ImageView. Resource type 0 is set as a Bitmap, and any other type
 * goes through setDrawable as a Drawable, which subclasses can override. A null resource clears
 * the image.
 */
package app.imagetarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTarget extends ViewTargetBase {
    public final int resourceType;

    public ImageTarget(ImageView view, int resType) {
        super(view);
        resourceType = resType;
    }

    @Override
    public void setResource(Object resource) {
        switch (resourceType) {
            case 0: //Bitmap
                ((ImageView) view).setImageBitmap((Bitmap) resource);
                break;
            default:
                setDrawable((Drawable) resource);
                break;
        }
    }

    public void setDrawable(Drawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }
}

package callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Receives an icon that finished loading and shows it in the image view the target holds weakly;
 * a view that is gone by then is skipped. kind tells the callers' uses apart.
 */
public final class LoaderCallback {
    public final int kind;
    public final Object target;

    public LoaderCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onLoaded(Bitmap bitmap) {
        Object view = target instanceof WeakReference ? ((WeakReference) target).get() : target;
        if (bitmap != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}

// Stand-in for the drawable resource Glide's BitmapDrawableTranscoder returns, under the name MultiDelegate's
// transcoder role builds: it is Glide's own LazyBitmapDrawableResource over the bitmap resource.
package drawable;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class DrawableResource implements Resource<BitmapDrawable> {
    private final Resource<BitmapDrawable> drawable;

    public DrawableResource(Resources resources, Resource bitmap) {
        this.drawable = LazyBitmapDrawableResource.obtain(resources, bitmap);
    }

    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return drawable.getResourceClass();
    }

    @Override
    public BitmapDrawable get() {
        return drawable.get();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        drawable.recycle();
    }
}

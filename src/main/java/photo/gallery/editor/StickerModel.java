package photo.gallery.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.b_2;
import com.bumptech.glide.r_2;

import media.model.GenericModel;

import x3.DrawableLoaderFactory;

import image.target.ImageLoadListener;

/**
 * Registers a loader so that GenericModel sources can be decoded straight into Drawables by the
 * image library.
 */
public class StickerModel extends ImageLoadListener {
    @Override
    public final void registerComponents(Context context, b_2 glide, r_2 registry) {
        registry.a(GenericModel.class, Drawable.class, new DrawableLoaderFactory(context));
    }
}

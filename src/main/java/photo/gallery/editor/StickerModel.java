/*
 * Glide module hook that registers DrawableLoaderFactory, so Glide can load GenericModel objects
 * as Drawables; append places it after any loaders already registered for that pair.
 */
package photo.gallery.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import media.model.GenericModel;

import x3.DrawableLoaderFactory;

import image.target.ImageLoadListener;

public class StickerModel extends ImageLoadListener {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(GenericModel.class, Drawable.class, new DrawableLoaderFactory(context));
    }
}

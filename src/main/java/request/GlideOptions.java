package request;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options that the editor panels build their thumbnail requests from: a fresh,
 * unlocked RequestOptions, so that the chained calls return this same object.
 */
public final class GlideOptions extends RequestOptions {

    public static GlideOptions newOptions() {
        return new GlideOptions();
    }

    public static GlideOptions create() {
        return new GlideOptions();
    }

    /** Fresh options for the sticker lists' thumbnail requests. */
    public static GlideOptions createOptions() {
        return new GlideOptions();
    }

    /** The cross-fade the sticker lists show their thumbnails with. */
    public static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions createTransitionOptions() {
        return com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade();
    }

    public static GlideOptions noTransformation() {
        return (GlideOptions) new GlideOptions().dontTransform();
    }
}

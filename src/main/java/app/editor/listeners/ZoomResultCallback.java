/*
 * A Glide request listener shared by two callers and chosen by kind: 0 means the target is a
 * ZoomImageActivity, and any other value means a MediaHolder. For kind 0, both success and failure
 * resume the activity's postponed enter transition, and success also hands the bitmap to the zoom
 * view. For other kinds, both outcomes just mark the holder's load as finished. Every path returns
 * false, so Glide still runs its default handling.
 */
package app.editor.listeners;

import android.graphics.Bitmap;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

import androidx.core.app.ActivityCompat;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import imagesource.BitmapImageSource;

import app.ui.MediaHolder;


public final class ZoomResultCallback implements RequestListener<Object> {

    public final int kind;
    /**
     * The expected type depends on kind; a mismatched pairing makes the casts below throw
     * ClassCastException.
     */
    public final Object target;

    public ZoomResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onResourceReady(Object result, Object model, Target<Object> glideTarget, DataSource dataSource, boolean isFirstResource) {
        switch (kind) {
            case 0: {
                // This cast requires the request to produce a Bitmap.
                Bitmap bitmap = (Bitmap) result;
                ZoomImageActivity activity = (ZoomImageActivity) target;
                ActivityCompat.startPostponedEnterTransition(activity);
                activity.zoomImageView.setImage(new BitmapImageSource(bitmap));
                return false;
            }
            default:
                ((MediaHolder) target).loadFinished = true;
                return false;
        }
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Object> glideTarget, boolean isFirstResource) {
        switch (kind) {
            case 0: {
                ZoomImageActivity activity = (ZoomImageActivity) target;
                // Resuming the transition on failure as well means the activity does not wait for
                // an image that will not arrive.
                ActivityCompat.startPostponedEnterTransition(activity);
                return false;
            }
            default:
                ((MediaHolder) target).loadFinished = true;
                return false;
        }
    }
}

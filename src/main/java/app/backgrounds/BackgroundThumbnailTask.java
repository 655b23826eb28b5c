/*
 * Loads a background image through Glide as a Drawable for BaseTask. It blocks the calling thread
 * until the load finishes or fails.
 */
package app.backgrounds;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.collage.BaseTask;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

public final class BackgroundThumbnailTask extends BaseTask {
    public final Context context;
    public final String source;
    public final String sourceType;
    /**
     * Corner radius for RoundedCorners. A value of 0 turns rounding off.
     */
    public int radius = 5;
    public boolean useTransform = false;

    public BackgroundThumbnailTask(Context context, String sourceType, String source, int radius, boolean useTransform) {
        this.source = source;
        this.sourceType = sourceType;
        this.context = context;
        this.radius = radius;
        this.useTransform = useTransform;
    }

    @Override
    public final Object execute() {
        return doInBackground();
    }

    /** The blocking load itself; LayerStack also calls it directly while it restores a background. */
    public final Drawable doInBackground() {

        RequestOptions options;
        Drawable drawable = null;
        // Without rounding, the image is requested at 500×500. With rounding, the RoundedCorners
        // transform is applied through its own RequestOptions.
        if (this.radius == 0 || !this.useTransform) {
            options = new RequestOptions().override(500, 500);
        } else {
            RequestOptions transform = new RequestOptions().override(500, 500);
            com.bumptech.glide.load.resource.bitmap.RoundedCorners tr = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(this.radius);
            options = new RequestOptions().transform(tr);
        }
        FutureTarget future = ("photo".equals(this.sourceType))
                ? com.bumptech.glide.Glide.with(this.context).asDrawable().load(this.source).apply(options).submit()
                : com.bumptech.glide.Glide.with(this.context).asDrawable().load(this.source).apply(options).submit();
        try {
            // get() blocks until Glide completes. An execution error or an interruption is logged
            // and leaves the result null.
            drawable = (Drawable) future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return drawable;
    }
}

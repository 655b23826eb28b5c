package app.backgrounds;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.collage.BaseTask;

import g4.f_2;
import g4.h_2;

import java.util.concurrent.ExecutionException;

/**
 * Loads a background thumbnail through Glide, blocking the worker thread until the image is ready.
 */
public final class BackgroundThumbnailTask extends BaseTask {
    public final Context context;
    public final String source;
    public final String sourceType;
    /**
     * Default corner radius; the constructor always overwrites it.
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
    public final Drawable doInBackground() {

        h_2 options;
        Drawable drawable = null;
        // The rounding transform applies only when a non-zero radius is requested and transforms
        // are enabled.
        if (this.radius == 0 || !this.useTransform) {
            options = (h_2) h_2.J().t(500, 500);
        } else {
            h_2 transform = (h_2) h_2.J().t(500, 500);
            ae.a_2 tr = new ae.a_2(this.radius);
            // This branch drops the 500x500 size set just above; only the transform reaches the
            // request.
            options = (h_2) new h_2().G(tr, true);
        }
        // Both branches build the same request, so sourceType does not change the result.
        f_2 future = ("photo".equals(this.sourceType))
                ? com.bumptech.glide.Glide.with(this.context).h().U(this.source).J_2(options).X()
                : com.bumptech.glide.Glide.with(this.context).h().U(this.source).J_2(options).X();
        try {
            // Blocks until Glide finishes; on failure or interruption null is returned.
            drawable = (Drawable) future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return drawable;
    }
}

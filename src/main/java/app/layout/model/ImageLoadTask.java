/*
 * Background task that loads one image as a Drawable through Glide and waits for it, reading from
 * a file path or a Uri depending on which constructor was used. Depending on the rotation settings
 * it either rotates the image or caps its size.
 */
package app.layout.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import app.collage.BaseTask;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import request.GlideOptions;

import java.util.concurrent.ExecutionException;

public final class ImageLoadTask extends BaseTask {

    public int rotation;
    public boolean rotationEnabled;
    public Uri uri;
    public String path;
    public final Context context;

    public ImageLoadTask(int rotation, Context context, String path, boolean rotationEnabled) {
        // These initial values are replaced by the arguments a few lines below; each constructor
        // sets only one of path and uri, leaving the other null.
        this.rotation = 5;
        this.rotationEnabled = false;
        this.path = path;
        this.context = context;
        this.rotation = rotation;
        this.rotationEnabled = rotationEnabled;
    }

    public ImageLoadTask(Context context, Uri uri, int rotation, boolean rotationEnabled) {
        this.rotation = 5;
        this.rotationEnabled = false;
        this.uri = uri;
        this.context = context;
        this.rotation = rotation;
        this.rotationEnabled = rotationEnabled;
    }

    // Loads the image from the path, or else from the uri, and waits for the result.
    @Override
    public Object execute() {
        GlideOptions opt;
        // Rotation applies only when rotation is non-zero and rotationEnabled is true; for example
        // rotation 90 with rotationEnabled false loads with the 1440 by 2160 override and no
        // rotation.
        if (this.rotation == 0 || !this.rotationEnabled) {
            opt = (GlideOptions) new GlideOptions().override(1440, 2160);
        } else {
            // The sized options are built here but not used for the rotated load.
            new GlideOptions().override(1440, 2160);
            Rotate tran = new Rotate(this.rotation);
            GlideOptions rotateOpt = new GlideOptions();
            opt = (GlideOptions) rotateOpt.transform(tran);
        }

        FutureTarget target;
        // A non-empty path wins; the uri is used only when path is null or empty, so the path
        // constructor given an empty path loads a null uri.
        if (!TextUtils.isEmpty(this.path)) {
            target = Glide.with(this.context).asDrawable().load(this.path).apply(opt).submit();
        } else {
            target = Glide.with(this.context).asDrawable().load(this.uri).apply(opt).submit();
        }

        Drawable drawable = null;
        try {
            // FutureTarget.get blocks until Glide finishes, so execute must run off the main
            // thread; on an ExecutionException or interruption the trace is printed and null is
            // returned.
            drawable = (Drawable) target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return drawable;
    }

}

/*
 * Loads an image through Glide and blocks until it arrives, returning a Bitmap or a Drawable
 * depending on a mode that the chosen constructor fixes. execute sends mode 0 to a bitmap load and
 * every other mode to loadDrawable, which picks the size or rotation options. Most branches load
 * from source when it is non-empty and otherwise fall back to uri. Each branch prints the stack
 * trace of a failed or interrupted load and then returns null.
 */
package editor.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.Rotate;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import app.collage.BaseTask;

/**
 * 通过 Glide 加载位图或 Drawable
 */
public final class BackgroundContent extends BaseTask {

    public final Context context;
    public final String source;
    /**
     * Null unless the height/width constructor ran, which sets it to "photo".
     */
    public String uri;
    /**
     * Width and height are the Glide decode size in modes 0 to 3; in the default branch of
     * loadDrawable, width is instead the rotation in degrees.
     */
    public int width;
    public int height;
    public final int mode;

    /**
     * The caller picks the mode, with a 1000x1000 decode size and uri left null.
     */
    public BackgroundContent(Context context, String uri, int mode) {
        this.mode = mode;
        this.width = 1000;
        this.height = 1000;
        this.source = uri;
        this.context = context;
    }

    /**
     * Mode 1 makes execute return a Drawable decoded at 1500x1500.
     */
    public BackgroundContent(Context context, String uri) {
        this.mode = 1;
        this.width = 1500;
        this.height = 1500;
        this.source = uri;
        this.context = context;
    }

    /**
     * Mode 4 reaches the default branch of loadDrawable, so width is used as a rotation angle
     * rather than a size.
     */
    public BackgroundContent(int height, int width, Context context, String source) {
        this.mode = 4;
        this.source = source;
        this.height = height;
        this.uri = "photo";
        this.context = context;
        this.width = width;
    }

    /**
     * Mode 0 makes execute return a Bitmap decoded at size x size.
     */
    public BackgroundContent(int size, Context context, String source) {
        this.mode = 0;
        this.source = source;
        this.context = context;
        this.width = size;
        this.height = size;
    }

    /**
     * Blocks the calling thread on the Glide future until the image is decoded or the load fails.
     */
    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                // override makes Glide decode at width x height rather than at the image's own
                // size.
                RequestOptions options = new RequestOptions().override(width, height);
                FutureTarget btm;
                if (!TextUtils.isEmpty(source)) {
                    btm = Glide.with(context).asBitmap()
                            .load(source)
                            .apply(options)
                            .submit();
                } else {
                    btm = Glide.with(context).asBitmap()
                            .load((Uri) (Object) uri)
                            .apply(options)
                            .submit();
                }
                // An execution failure or interruption is printed and leads to the null return
                // below.
                try {
                    return (Bitmap) btm.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            // Mode 1 and every other non-zero mode return a Drawable instead of a Bitmap.
            case 1:
                return loadDrawable();
            default:
                return loadDrawable();
        }
    }

    /**
     * Modes 1, 2 and 3 run the same sized load; any other mode, including 0 if this is called
     * directly, falls to the default branch.
     */
    public final Drawable loadDrawable() {
        switch (mode) {
            case 1:
                RequestOptions drawableOptions = new RequestOptions().override(width, height);
                FutureTarget drawableFuture;
                if (!TextUtils.isEmpty(source)) {
                    drawableFuture = Glide.with(context).asDrawable()
                            .load(source)
                            .apply(drawableOptions)
                            .submit();
                } else {
                    drawableFuture = Glide.with(context).asDrawable()
                            .load((Uri) (Object) uri)
                            .apply(drawableOptions)
                            .submit();
                }
                try {
                    return (Drawable) drawableFuture.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            case 2:
                RequestOptions options = new RequestOptions().override(width, height);
                FutureTarget foreGround;
                if (!TextUtils.isEmpty(source)) {
                    foreGround = Glide.with(context).asDrawable()
                            .load(source)
                            .apply(options)
                            .submit();
                } else {
                    foreGround = Glide.with(context).asDrawable()
                            .load((Uri) (Object) uri)
                            .apply(options)
                            .submit();
                }
                try {
                    return (Drawable) foreGround.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            // The result depends only on width, height, source and uri, so it matches modes 1 and
            // 2.
            case 3:
                RequestOptions optionsReqType = new RequestOptions().override(width, height);
                FutureTarget future;
                if (!TextUtils.isEmpty(source)) {
                    future = Glide.with(context).asDrawable()
                            .load(source)
                            .apply(optionsReqType)
                            .submit();
                } else {
                    future = Glide.with(context).asDrawable()
                            .load((Uri) (Object) uri)
                            .apply(optionsReqType)
                            .submit();
                }
                try {
                    return (Drawable) future.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            // Used by mode 4 from the height/width constructor, where width is taken as degrees.
            default:
                RequestOptions optionsType;
                // E.g. width 0 gives a 1440x1440 decode with no rotation, while width 90 and
                // height 600 give Rotate(90) with no size override.
                if (width == 0 || height == 5) {
                    optionsType = new RequestOptions().override(1440, 1440);
                } else {
                    RequestOptions optionsReq = new RequestOptions().override(800, 800);
                    //旋转图片
                    Rotate rotateTransformation = new Rotate(width);
                    optionsType = new RequestOptions().transform(rotateTransformation);
                }
                FutureTarget futureType;
                if ("photo".equals(uri)) {
                    futureType = Glide.with(context).asDrawable()
                            .load(source)
                            .apply(optionsType)
                            .submit();
                } else {
                    futureType = Glide.with(context).asDrawable()
                            .load(source)
                            .apply(optionsType)
                            .submit();
                }
                // As in the other branches, a failure is printed and null is returned.
                try {
                    return (Drawable) futureType.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
        }
    }
}

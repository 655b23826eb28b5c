package x3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import media.model.GenericModel;

/**
 * Lets the image library decode a GenericModel (a sticker entry) straight into a Drawable: the
 * image file is the model's path, or its title when the path names no file.
 */
public final class DrawableLoaderFactory implements ModelLoaderFactory<GenericModel, Drawable> {

    public final Context context;

    public DrawableLoaderFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public ModelLoader<GenericModel, Drawable> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<GenericModel, Drawable>() {
            @Override
            public LoadData<Drawable> buildLoadData(GenericModel model, int width, int height, Options options) {
                return new LoadData<>(new ObjectKey(model), new Fetcher(model));
            }

            @Override
            public boolean handles(GenericModel model) {
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }

    final class Fetcher implements DataFetcher<Drawable> {
        final GenericModel model;

        Fetcher(GenericModel model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
            String path = model.path != null && new File(model.path).isFile() ? model.path : model.title;
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                callback.onLoadFailed(new java.io.FileNotFoundException(String.valueOf(path)));
            } else {
                callback.onDataReady(new BitmapDrawable(context.getResources(), bitmap));
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}

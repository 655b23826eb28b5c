package r5;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import app.collage.BaseTask;

/**
 * Loads the second photo of a double exposure as a Drawable at the layer's size (width x height,
 * set by the layer before the task runs).
 */
public final class DualExposureContent extends BaseTask {
    public final Context context;
    public final StickerData stickerData;
    public int width;
    public int height;

    public DualExposureContent(Context context, StickerData stickerData) {
        this.context = context;
        this.stickerData = stickerData;
    }

    @Override
    public final Object execute() {
        try {
            if (this.width > 0 && this.height > 0) {
                return Glide.with(this.context).load(this.stickerData.getImagePath()).submit(this.width, this.height).get();
            }
            return Glide.with(this.context).load(this.stickerData.getImagePath()).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }
}

package app.sticker;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import app.collage.BaseTask;
import r5.StickerData;

/** Loads a placed sticker's image as a Drawable; the pipeline hands it to the sticker item. */
public final class StickerContent extends BaseTask {
    public final Context context;
    public final StickerData stickerData;

    public StickerContent(Context context, StickerData stickerData) {
        this.context = context;
        this.stickerData = stickerData;
    }

    @Override
    public final Object execute() {
        try {
            return Glide.with(this.context).load(this.stickerData.getImagePath()).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }
}

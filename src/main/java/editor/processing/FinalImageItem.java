/*
 * Carries a rendered bitmap and the PhotoSaver that writes it, as a Final-stage pipeline item;
 * serialize writes nothing, so the item adds no JSON.
 */
package editor.processing;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import app.collage.PhotoSaver;
import app.collage.RenderStage;

import app.gallery.pipeline.ViewController;

public final class FinalImageItem extends ViewController {

    public final Bitmap bitmap;
    public final PhotoSaver source;

    public FinalImageItem(PhotoSaver renderer, Bitmap renderTarget) {
        super(RenderStage.Final);
        this.source = renderer;
        this.bitmap = renderTarget;
    }

    @Override
    public final void serialize(JsonWriter writer) {
    }
}

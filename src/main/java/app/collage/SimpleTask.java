/*
 * Final-stage pipeline task that bundles a key, a layer stack, a final bitmap host and a photo
 * saver; its serialize writes nothing.
 */
package app.collage;

import android.util.JsonWriter;

import app.editor.FinalBitmapHost;
import app.editor.LayerStack;
import app.gallery.pipeline.ViewController;

public final class SimpleTask extends ViewController {
    public final CropHost preset;
    public final CropView source;
    public final String key;
    public final PhotoSaver output;

    public SimpleTask(String key, LayerStack cropView, FinalBitmapHost cropHost, PhotoSaver photoSaver) {
        // Always bound to RenderStage.Final, so ProcessingManager.dispatch routes it to the
        // processor registered under that stage.
        super(RenderStage.Final);
        this.key = key;
        this.source = cropView;
        this.preset = cropHost;
        this.output = photoSaver;
    }

    @Override // app.gallery.pipeline.ViewController
    public final void serialize(JsonWriter jsonWriter) {
    }
}

/*
 * Abstract pipeline task built with a null parent argument; subclasses implement execute, and
 * serialize is final and writes nothing.
 */
package app.collage;

import android.util.JsonWriter;

import app.gallery.pipeline.ViewController;

public abstract class BaseTask extends ViewController {
    public abstract Object execute();

    public BaseTask() {
        super(null);
    }

    @Override // app.gallery.pipeline.ViewController
    public final void serialize(JsonWriter jsonWriter) {
    }
}

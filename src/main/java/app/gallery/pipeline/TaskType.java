package app.gallery.pipeline;

/** The kind of a pipeline task (icon, preview, final, extend); getValue is its numeric code. */
public interface TaskType {

    int getValue();
}

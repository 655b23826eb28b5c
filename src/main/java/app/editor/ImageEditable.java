package app.editor;

/** Marks an editor view that edits the image (the crop frame); callers check for it by type. */
public interface ImageEditable {
}

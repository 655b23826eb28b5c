package core;

/**
 * The screen that follows an editor save (SaveFragment): PhotoEditorActivity hands it the saved
 * image. No members are called through this type.
 */
public interface EditorSaveListener {
}

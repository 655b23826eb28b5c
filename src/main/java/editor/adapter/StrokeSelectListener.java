package editor.adapter;

/**
 * Marks the host (CutoutBackgroundFragment) of the stroke list (EditorOptionAdapter type 1); the adapter casts its listener back to the
 * host and calls it directly.
 */
public interface StrokeSelectListener {
}

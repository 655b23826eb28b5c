package editor.adapter;

/**
 * Marks the host (CutoutBackgroundFragment) of the category title list (MultiTypeAdapter); the adapter casts its listener back to the
 * host and calls it directly.
 */
public interface TitleSelectListener {
}

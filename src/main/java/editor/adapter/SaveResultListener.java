package editor.adapter;

/**
 * Marks the host (CutoutBackgroundFragment) of the save of the cutout background editor; the adapter casts its listener back to the
 * host and calls it directly.
 */
public interface SaveResultListener {
}

package editor.adapter;

/**
 * Marks the collage edit panel (CollageEditFragment) as the listener of the ratio list; the list
 * holder casts it back to the fragment and calls it directly.
 */
public interface ItemClickListener {
}

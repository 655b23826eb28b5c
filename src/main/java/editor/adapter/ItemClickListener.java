package editor.adapter;

/**
 * Marks the collage edit panel (CollageEditFragment) as the listener of the ratio list, and the
 * background panel (BackgroundFragment) as the listener of its tab strip; the list holders cast it
 * back to the fragment and call it directly.
 */
public interface ItemClickListener {
}

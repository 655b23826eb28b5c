package adapter;

/**
 * Marks the poster cover panel (PosterCoverFragment) as the listener of the cover list; the list
 * holder casts it back to the fragment and calls its selectItem.
 */
public interface OnPosterSelectedListener {
}

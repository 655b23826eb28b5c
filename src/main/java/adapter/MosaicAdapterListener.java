package adapter;

/**
 * Marks the mosaic panel (MosaicEditFragment) as the listener of the mosaic style list; the list
 * holder casts it back to the fragment and calls it directly.
 */
public interface MosaicAdapterListener {
}

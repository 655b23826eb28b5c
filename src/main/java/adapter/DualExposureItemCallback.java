package adapter;

/**
 * Marks the dual exposure panel (DualExposureFragment) as the listener of the blend image list;
 * the list holder casts it back to the fragment and calls it directly.
 */
public interface DualExposureItemCallback {
}

package adapter;

/**
 * Marks the background panel (BackgroundFragment) as the listener of its background image list;
 * the list holders cast it back to the fragment and call it directly.
 */
public interface ItemSelectListener {
}

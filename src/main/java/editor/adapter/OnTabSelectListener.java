package editor.adapter;

/**
 * Marks the layouts panel (LayoutsFragment) as the listener of the layout lists; the list holders
 * cast it back to the fragment and call it directly.
 */
public interface OnTabSelectListener {
}

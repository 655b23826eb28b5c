package selection;

/**
 * Told when the item at a position is selected or deselected.
 */
public interface OnItemSelectListener {
    void onItemSelected(int position, boolean selected);
}

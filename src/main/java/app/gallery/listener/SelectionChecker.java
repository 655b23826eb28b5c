package app.gallery.listener;

/**
 * The picker cells' second listener (numbered, overlay and sample holders, video cells): whether
 * the grid is in selection mode, which hides the selection numbers. PhotoSelectionCallbacks
 * implements it.
 */
public interface SelectionChecker {
    boolean isSelectionMode();
}

package app.gallery.listener;

import android.view.View;

/**
 * Album-screen actions passed from the toolbar or menu to the host.
 */
public interface AlbumActionListener {

    // Called when view is clicked
    void onViewClick(View v);
    // Called when cancel action is triggered
    void onCancel();
    // Called when refresh action is triggered
    void onRefresh();
    // Called when delete action is triggered
    void onDelete();

    void onSelectAll();

    /**
     * Receives the new selection-mode state, true when selection mode is entered.
     */
    void onSelectionModeChanged(boolean selectionMode) ;

    void onRestore();

    void onMove();
}

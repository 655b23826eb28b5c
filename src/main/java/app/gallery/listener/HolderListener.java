package app.gallery.listener;

import android.view.View;

/**
 * What a grid cell (MediaHolder and its subclasses) reports to its grid: a tap and a long press on
 * the cell's image. The grids' listener is PhotoSelectionCallbacks, which the holders also read for
 * the selection state.
 */
public interface HolderListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

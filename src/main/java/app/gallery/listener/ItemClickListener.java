/*
 * Receives taps with the view and position, and long presses by position.
 */
package app.gallery.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
    void onItemLongClick(int position);
}

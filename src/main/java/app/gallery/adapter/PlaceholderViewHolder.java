package app.gallery.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no bound child views; the viewType argument is accepted but not used.
 */
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view, int viewType) {
        super(view); // every viewType is built the same way
    }
}

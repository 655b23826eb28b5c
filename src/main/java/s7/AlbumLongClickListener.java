/*
 * Long-click handler for an album row that reports the holder's current adapter position to an
 * ItemClickListener.
 */
package s7;

import android.view.View;

import app.gallery.listener.ItemClickListener;

import checks.ParamChecks;

public final class AlbumLongClickListener implements View.OnLongClickListener {
    public final ItemClickListener listener;
    public final AlbumViewHolder holder;

    public AlbumLongClickListener(ItemClickListener itemClickListener, AlbumViewHolder albumViewHolder) {
        listener = itemClickListener;
        holder = albumViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemClickListener itemClickListener = listener;
        ParamChecks.checkParameter("$listener", itemClickListener);
        AlbumViewHolder albumViewHolder = holder;
        ParamChecks.checkParameter("this$0", albumViewHolder);
        // getBindingAdapterPosition can be RecyclerView.NO_POSITION while the holder is unbound;
        // returning true consumes the long click.
        itemClickListener.onItemLongClick(albumViewHolder.getBindingAdapterPosition());
        return true;
    }
}

/*
 * Shows each entry of a LayerList as a checkable text row and keeps the rows in step with the
 * list. The constructor registers the adapter as a listener on the list, and each LayerListener
 * callback maps one-to-one onto the matching RecyclerView notify call.
 */
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.LayerListener;

import photo.gallery.editor.R;

public final class LayerHistoryAdapter extends RecyclerView.Adapter implements LayerListener
{

    public final LayoutInflater inflater;
    public final LayerList history;

    public LayerHistoryAdapter(Context context, LayerList history)
    {
        this.inflater = LayoutInflater.from(context);
        context.getResources();
        this.history = history;
        // Every new adapter adds itself again, so each instance receives change callbacks from
        // this list.
        this.history.listeners.add(this);
    }

    @Override
    public int getItemCount()
    {
        return this.history.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = this.inflater.inflate(R.layout.editor_layer_history_item, viewGroup, false);
        return new LayerHistoryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        LayerHistoryViewHolder holder = (LayerHistoryViewHolder) viewHolder;
        EditableLayer layer = this.history.getLayer(i);
        int index = layer.getIndex();
        // setText with an int treats the value as a string resource id, so getIndex has to return
        // one.
        holder.textView.setText(index);
        // Ids other than 8, 4 and 0 change neither state, and 4 leaves the selected state alone,
        // so a recycled row can keep the state of the layer it showed before.
        switch (layer.getId())
        {
            case 8:
            {
                holder.textView.setChecked(false);
                holder.textView.setSelected(true);
                break;
            }
            case 4:
            {
                holder.textView.setChecked(true);
                break;
            }
            case 0:
            {
                holder.textView.setSelected(false);
                holder.textView.setChecked(false);
                break;
            }
        }
    }

    @Override
    public void onChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public void onVisibleRangeChanged(int start, int count)
    {
        notifyItemRangeChanged(start, count);
    }

    @Override
    public void onItemRemoved(int i)
    {
        notifyItemRangeRemoved(i, 1);
    }

    @Override
    public void onItemInserted(int i)
    {
        notifyItemRangeInserted(i, 1);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition)
    {
        notifyItemMoved(fromPosition, toPosition);
    }
}

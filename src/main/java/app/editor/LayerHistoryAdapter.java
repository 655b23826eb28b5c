package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.h2_2;

import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.LayerListener;

import photo.gallery.editor.R;

/**
 * Shows the LayerList in a RecyclerView and registers itself as a listener so list changes become
 * item notifications.
 */
public final class LayerHistoryAdapter extends f1_2 implements LayerListener
{

    public final LayoutInflater inflater;
    public final LayerList history;

    public LayerHistoryAdapter(Context context, LayerList history)
    {
        this.inflater = LayoutInflater.from(context);
        context.getResources();
        this.history = history;
        // Registered once in the constructor and never removed, so the LayerList keeps this
        // adapter alive.
        this.history.listeners.add(this);
    }

    @Override
    public int f()
    {
        return this.history.size();
    }

    @Override
    public h2_2 p(RecyclerView viewGroup, int i)
    {
        View view = this.inflater.inflate(R.layout.editor_layer_history_item, viewGroup, false);
        return new LayerHistoryViewHolder(this, view);
    }

    @Override
    public void o(h2_2 viewHolder, int i)
    {
        LayerHistoryViewHolder holder = (LayerHistoryViewHolder) viewHolder;
        EditableLayer layer = this.history.getLayer(i);
        int index = layer.getIndex();
        // The layer index is passed as a string resource id, so it must be a valid resource or
        // setText throws.
        holder.textView.setText(index);
        // Ids 8, 4 and 0 set check and select state; any other id leaves the recycled view's
        // previous state.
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
                // Only checked is changed, so a recycled row may still show selected.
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

    /**
     * Each callback maps to a single-item RecyclerView notification, so the LayerList must report
     * each change as it happens, one item at a time.
     */
    @Override
    public void onItemRemoved(int i)
    {
        x.f(i, 1);
    }

    @Override
    public void onItemInserted(int i)
    {
        x.e(i, 1);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition)
    {
        x.c(fromPosition, toPosition);
    }
}

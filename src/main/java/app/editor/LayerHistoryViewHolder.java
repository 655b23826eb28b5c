/*
 * Holds one history row's text and delete button, and turns a tap on the text into a visibility
 * update on the adapter's LayerList for that row's position.
 */
package app.editor;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import photo.gallery.editor.R;

public final class LayerHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

    public final LayerHistoryAdapter adapter;
    public final AppCompatCheckedTextView textView;
    public final ImageButton deleteButton;

    public LayerHistoryViewHolder(LayerHistoryAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        this.textView = (AppCompatCheckedTextView) view.findViewById(R.id.editor_layerHistoryItemText);
        this.deleteButton = (ImageButton) view.findViewById(R.id.editor_layerHistoryItemDelete);
        this.textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int position = getBindingAdapterPosition();
        // -1 is the position reported when the holder is not bound or an adapter update is
        // pending, so it is never passed on to the list.
        if (position == -1)
        {
            return;
        }

        if (view.getId() == R.id.editor_layerHistoryItemText)
        {
            this.adapter.history.updateVisibility(position);
        }
    }
}

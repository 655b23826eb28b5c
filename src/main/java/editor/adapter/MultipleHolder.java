/*
 * Row holder for the multiple layout picker. It finds the row's image, name and container views,
 * and passes each tap's position to the adapter's selectItem, which handles the selection.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import photo.gallery.editor.R;

public final class MultipleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditorLayoutAdapter adapter;
    public final ImageView imageView;
    public final AppCompatTextView nameView;
    public final LinearLayoutCompat container;

    public MultipleHolder(EditorLayoutAdapter editorLayoutAdapter, View view) {
        super(view);
        this.adapter = editorLayoutAdapter;
        this.imageView = (ImageView) view.findViewById(R.id.editor_multiple_layoutItem);
        this.nameView = (AppCompatTextView) view.findViewById(R.id.editor_multiple_name);
        this.container = (LinearLayoutCompat) view.findViewById(R.id.editor_multiple_adapter);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        // -1 is NO_POSITION, seen while the row is detached or an update is pending, so such taps
        // are dropped before reaching the adapter.
        if (position != -1) {
            this.adapter.selectItem(position);
        }
    }
}

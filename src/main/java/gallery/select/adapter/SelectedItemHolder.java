/*
 * Caches the views of one slot row in the selected-items strip and wires its two click targets:
 * the delete icon to action 0 and the time text to action 1 of ActionClickListener.
 */
package gallery.select.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class SelectedItemHolder extends RecyclerView.ViewHolder {
    public final TextView selectedTimeText;
    public final View background;
    public final ImageView deleteIcon;
    public final ImageView thumb;
    public final View selectVideoTimeBg;
    public final TextView selectedIndex;
    /**
     * The adapter that created this holder; onBindViewHolder reads the slot and the selected
     * position through it.
     */
    public final SelectedMediaAdapter adapter;

    public SelectedItemHolder(SelectedMediaAdapter selectedMediaAdapter, View view) {
        super(view);
        this.adapter = selectedMediaAdapter;
        View findViewById = view.findViewById(R.id.background);
        this.background = findViewById;
        TextView selectedTimeText = view.findViewById(R.id.selected_time_text);
        this.selectedTimeText = selectedTimeText;
        ImageView selectedThumb = view.findViewById(R.id.cgallery_multi_picker_thumb);
        this.thumb = selectedThumb;
        ImageView deleteIcon = view.findViewById(R.id.delete_icon);
        this.deleteIcon = deleteIcon;
        this.selectedIndex = view.findViewById(R.id.selected_index);
        this.selectVideoTimeBg = view.findViewById(R.id.select_video_time_bg);
        // Each listener keeps this holder, so the clicked row's position is read at click time,
        // not when the listener is built.
        deleteIcon.setOnClickListener(new ActionClickListener(selectedMediaAdapter, this, 0));
        selectedTimeText.setOnClickListener(new ActionClickListener(selectedMediaAdapter, this, 1));
    }
}

/*
 * Holds one color swatch row for ColorAdapter and handles taps on it. The tapped row becomes the
 * adapter's selection, both the old and new rows are redrawn, and any ColorPickListener stored in
 * the adapter's tag receives the parsed color.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import photo.gallery.editor.R;

import editor.adapter.RoundOutlineProvider;

public final class BrushColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final androidx.appcompat.widget.AppCompatTextView colorText;
    public final ColorAdapter listener;
    public final AppCompatTextView selectorText;
    public final AppCompatTextView selectButton;

    public BrushColorViewHolder(ColorAdapter colorAdapter, View view) {
        super(view);
        this.listener = colorAdapter;
        colorText = view.findViewById(R.id.editor_adapter_brush_color_text);
        selectorText = view.findViewById(R.id.editor_adapter_brush_color_selector_text);
        selectButton = view.findViewById(R.id.editor_adapter_brush_color_select);
        view.setOnClickListener(this);
        // Each of the three text views gets its own RoundOutlineProvider and clips its drawing to
        // that outline.
        colorText.setOutlineProvider(new RoundOutlineProvider());
        colorText.setClipToOutline(true);
        selectorText.setOutlineProvider(new RoundOutlineProvider());
        selectorText.setClipToOutline(true);
        selectButton.setOutlineProvider(new RoundOutlineProvider());
        selectButton.setClipToOutline(true);
    }

    @Override
    public final void onClick(View view) {
        int pos = getBindingAdapterPosition();
        if (pos != -1) {
            ColorAdapter adapter = this.listener;
            // The previous index is only recorded when the adapter is enabled. A tap on the row
            // that is already selected, or any tap while disabled, changes nothing and fires no
            // callback.
            if (adapter.enabled && (adapter.previousIndex = adapter.selectedIndex) != pos) {
                adapter.selectedIndex = pos;
                adapter.notifyItemChanged(pos);
                // A negative previous index means nothing was selected before, so there is no old
                // row to redraw.
                if (adapter.previousIndex >= 0) {
                    adapter.notifyItemChanged(adapter.previousIndex);
                }
                ColorPickListener colorPickListener = (ColorPickListener) adapter.tag;
                if (colorPickListener != null) {
                    String colorString = (String) adapter.colors.get(adapter.selectedIndex);
                    // Color.parseColor turns a string such as "#FF0000" into -65536 and throws
                    // IllegalArgumentException for text it cannot parse. The result is kept in the
                    // adapter's itemWidth field and passed to both callbacks.
                    int color = Color.parseColor(colorString);
                    adapter.itemWidth = color;
                    colorPickListener.onColorPicked(adapter.itemWidth, pos);
                    colorPickListener.onColorNamed(colorString, adapter.itemWidth, pos);
                }
            }
        }
    }

}

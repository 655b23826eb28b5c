/*
 * Row holder for the collage background grid. A tap moves the adapter's selection to the tapped
 * row and clears the custom image, color and show-color flags on the background panel kept in the
 * adapter's fontResources. It then copies the selection into the activity's background layer and
 * passes the chosen BackgroundItem to the activity through the adapter's extra. One tap updates
 * the adapter's selectedPosition and previousPosition, the fragment's pageSelectPosition and every
 * ItemGroup's selectedIndex together.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.ArrayList;

import app.backgrounds.BackgroundCallback;
import app.backgrounds.BackgroundItem;
import app.editor.model2.ItemGroup;
import app.editor.text.BackgroundLayer;

import options.EditorHost;

import photo.gallery.editor.R;

public final class CollageBackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final AppCompatImageView imageView;
    public final BorderImageView borderView;

    public CollageBackgroundHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = (AppCompatImageView) view.findViewById(R.id.editor_adapter_collage_background);
        this.borderView = (BorderImageView) view.findViewById(R.id.editor_adapter_collage_background_border);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The early return skips taps on rows that are being removed or are waiting for a layout
        // pass, so items.get below never receives -1.
        int position = getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        // While fontResources is null the tap does nothing, not even a selection change.
        if (multiTypeAdapter.fontResources != null) {
            multiTypeAdapter.previousPosition = multiTypeAdapter.selectedPosition;
            multiTypeAdapter.selectedPosition = position;
            // Both the new row and the old row are redrawn so the border moves. If the selected
            // row is tapped again, both calls redraw the same row.
            multiTypeAdapter.notifyItemChanged(position);
            multiTypeAdapter.notifyItemChanged(multiTypeAdapter.previousPosition);
            BackgroundFragment backgroundFragment = (BackgroundFragment) multiTypeAdapter.fontResources;
            backgroundFragment.isCustomImage = false;
            backgroundFragment.isShowColor = false;
            backgroundFragment.isCustomColor = false;
            backgroundFragment.pageSelectPosition = position;
            EditorHost editorListener = backgroundFragment.editorListener;
            if (editorListener != null) {
                // The layer stores two coordinates: the fragment's selectPosition, which is the
                // category, and this row as pageSelectPosition.
                int selectPosition = backgroundFragment.selectPosition;
                BackgroundLayer backgroundLayer = ((PhotoEditorActivity) editorListener).backgroundLayer;
                if (backgroundLayer != null) {
                    backgroundLayer.selectPosition = selectPosition;
                    backgroundLayer.pageSelectPosition = position;
                }
            }
            // Every group whose name equals customColorName records this row; all other groups are
            // set to -1, so a row chosen in one category does not stay marked in another.
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>) backgroundFragment.colorItemList) {
                if (itemGroup.name.equals(backgroundFragment.customColorName)) {
                    itemGroup.selectedIndex = position;
                } else {
                    itemGroup.selectedIndex = -1;
                }
            }
            // The row's item is handed to extra, which here must hold the activity so that the
            // cast succeeds.
            BackgroundItem background = (BackgroundItem) multiTypeAdapter.items.get(position);
            ((PhotoEditorActivity) (BackgroundCallback) multiTypeAdapter.extra).onBackgroundSelected(background);
        }
    }
}

package editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.model2.FrameAnimation;
import com.fenvaro.lib.photos.editor.view.BrushFragment;

import java.util.ArrayList;

import photo.gallery.editor.R;

/**
 * Row holder for the brush list; clicks move the adapter's selection and, when a listener is
 * attached, reconfigure the owning fragment's controls for the chosen brush.
 */
public final class BrushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView brushImage;
    public final ImageView magicImage;
    public final BrushAdapter2 adapter;

    public BrushViewHolder(BrushAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.brushImage = (ImageView) view.findViewById(R.id.editor_adapter_brush_magic_img);
        this.magicImage = (ImageView) view.findViewById(R.id.editor_adapter_magic_color);
        view.setOnClickListener(this);

        // Width is one fifth of the screen, taken from the adapter, so five brushes fit across.
        ViewGroup.LayoutParams params = this.brushImage.getLayoutParams();
        params.width = adapter.itemWidth;
        this.brushImage.setLayoutParams(params);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        // A position of -1 means the holder is no longer bound to an adapter row, so the click is
        // ignored.
        if (pos == -1) return;

        BrushAdapter2 adapt = adapter;
        if (adapt.selectable) {
            // The old selection is kept so both the new and the old row can be redrawn.
            adapt.previousBrush = adapt.selectedPosition;
            // Clicking the already selected brush does nothing, so the fragment is not reset.
            if (adapt.previousBrush != pos) {
                adapt.selectedPosition = pos;
                adapt.notifyItemChanged(pos);
                adapt.notifyItemChanged(adapt.previousBrush);

                TextChangeListener listener = adapt.listener;
                if (listener != null) {
                    // The listener is cast to the fragment, so only a BrushFragment may be set as
                    // listener or this throws.
                    BrushFragment frag = (BrushFragment)listener;
                    frag.selectedKind = pos;

                    ArrayList<FrameAnimation> list = frag.magicItems;
                    // With no items in the fragment, the selection still moves but the panels are
                    // left as they were.
                    if (list == null || list.size() <= 0) return;

                    // Kind 0 shows the text slider; every other kind shows the size slider.
                    if (frag.selectedKind == 0) {
                        frag.textSeekBar.setVisibility(android.view.View.VISIBLE);
                        frag.sizeSeekBar.setVisibility(android.view.View.GONE);
                    } else {
                        frag.textSeekBar.setVisibility(android.view.View.GONE);
                        frag.sizeSeekBar.setVisibility(android.view.View.VISIBLE);
                    }

                    frag.setRecyclerVisible(pos == 0);
                    frag.updateKind(pos);

                    // currentFrame is read as a tool type: 2 shows the custom layout, 0 and 1 hide
                    // it, any other value leaves it as it was.
                    int toolType = list.get(pos).currentFrame;
                    if (toolType != 0) {
                        if (toolType == 1) {
                            frag.customLayout.setVisibility(android.view.View.GONE);
                        } else if (toolType == 2) {
                            frag.customLayout.setVisibility(android.view.View.VISIBLE);
                        }
                    } else {
                        frag.customLayout.setVisibility(android.view.View.GONE);
                    }

                    // Picking a brush turns the eraser off so the two modes are never active
                    // together.
                    if (frag.eraserButton.isSelected()) {
                        frag.eraserButton.setSelected(false);
                        frag.toggleButton(frag.eraserButton, false);
                    }
                }
            }
        }
    }
}

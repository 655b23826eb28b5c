/*
 * Holds one row for two different brush lists: the magic-brush list (BrushAdapter2) and the shape
 * and size list (BrushAdapter). The constructor used decides which adapter field is set, and
 * onClick branches on that. A click moves the owning adapter's selection, redraws the old and new
 * rows, and writes the choice into the BrushFragment that serves as the adapter's listener. That
 * fragment then updates its sliders, custom panel and eraser button, or pushes new sticker
 * parameters to its editor listener.
 */
package editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.model2.FrameAnimation;
import com.fenvaro.lib.photos.editor.view.BrushFragment;

import java.util.ArrayList;

import photo.gallery.editor.R;

public final class BrushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView brushImage;
    public final ImageView magicImage;
    public final BrushAdapter2 adapter;
    /** The row image of the shape and size list (BrushAdapter); the same view as brushImage. */
    public final ImageView imageView;
    /** Set when the row belongs to the shape and size list; adapter is then null. */
    public final BrushAdapter shapeAdapter;

    /**
     * Row of the shape and size list: a click picks the shape (icon mode 0) or the brush size (any
     * other icon mode) for the owning BrushFragment.
     */
    public BrushViewHolder(BrushAdapter shapeAdapter, View view) {
        super(view);
        this.adapter = null;
        this.shapeAdapter = shapeAdapter;
        this.brushImage = (ImageView) view.findViewById(R.id.editor_adapter_brush_magic_img);
        this.magicImage = (ImageView) view.findViewById(R.id.editor_adapter_magic_color);
        this.imageView = this.brushImage;
        view.setOnClickListener(this);
    }

    /**
     * Row of the magic-brush list. Only this constructor widens the image, to the adapter's
     * itemWidth.
     */
    public BrushViewHolder(BrushAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.shapeAdapter = null;
        this.brushImage = (ImageView) view.findViewById(R.id.editor_adapter_brush_magic_img);
        this.magicImage = (ImageView) view.findViewById(R.id.editor_adapter_magic_color);
        this.imageView = this.brushImage;
        view.setOnClickListener(this);

        ViewGroup.LayoutParams params = this.brushImage.getLayoutParams();
        params.width = adapter.itemWidth;
        this.brushImage.setLayoutParams(params);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // -1 means the holder is no longer bound to a row, so the click is dropped.
        int pos = getBindingAdapterPosition();
        if (pos == -1) return;
        if (shapeAdapter != null) {
            onShapeClick(pos);
            return;
        }

        BrushAdapter2 adapt = adapter;
        // While the adapter is not selectable, clicks change nothing.
        if (adapt.selectable) {
            // The old selection is saved before it is replaced so that both rows can be redrawn.
            // Clicking the row that is already selected does nothing further.
            adapt.previousBrush = adapt.selectedPosition;
            if (adapt.previousBrush != pos) {
                adapt.selectedPosition = pos;
                adapt.notifyItemChanged(pos);
                adapt.notifyItemChanged(adapt.previousBrush);

                // The listener is cast to BrushFragment, so only that fragment may be set as tag.
                TextChangeListener listener = adapt.tag;
                if (listener != null) {
                    BrushFragment frag = (BrushFragment)listener;
                    // The clicked row index becomes the fragment's magicMode before the empty-list
                    // check, so the mode changes even when no further UI updates follow.
                    frag.magicMode = pos;

                    ArrayList<FrameAnimation> list = frag.magicItems;
                    // With no magic items, the slider, panel and eraser updates are skipped; they
                    // also index into this list.
                    if (list == null || list.size() <= 0) return;

                    // Row 0 shows the text slider and every other row shows the brush size slider.
                    if (frag.magicMode == 0) {
                        frag.text_sb.setVisibility(android.view.View.VISIBLE);
                        frag.brushSize_sb.setVisibility(android.view.View.GONE);
                    } else {
                        frag.text_sb.setVisibility(android.view.View.GONE);
                        frag.brushSize_sb.setVisibility(android.view.View.VISIBLE);
                    }

                    // applyScale gets true only for row 0.
                    frag.applyScale(pos == 0);
                    frag.applyBrushMode(pos);

                    // currentFrame of the chosen item controls the custom panel: 2 shows it, while
                    // 0 and 1 hide it. Other values leave it unchanged.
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

                    // Choosing a brush switches the eraser off and redraws the eraser button's
                    // tint as unselected.
                    if (frag.brushEraserButton.isSelected()) {
                        frag.brushEraserButton.setSelected(false);
                        frag.applyButtonTint(frag.brushEraserButton, false);
                    }
                }
            }
        }
    }

    /**
     * Moves the shape list's selection to pos and hands the choice to the BrushFragment: in icon
     * mode 0 the row is a brush shape, otherwise a brush size (10, 20, 30, ... for rows 0, 1, 2).
     */
    private void onShapeClick(int pos) {
        BrushAdapter adapt = shapeAdapter;
        // Clicks on a disabled list, or on the row already selected, are ignored.
        if (!adapt.enabled || pos == adapt.selectedPosition) return;
        adapt.lastSelected = adapt.selectedPosition;
        adapt.selectedPosition = pos;
        adapt.notifyItemChanged(pos);
        // Only a non-negative previous position is redrawn.
        if (adapt.lastSelected >= 0) {
            adapt.notifyItemChanged(adapt.lastSelected);
        }
        ShapeSelectListener listener = adapt.tag;
        if (listener == null) return;
        BrushFragment frag = (BrushFragment) listener;
        // In icon mode 0 the row is a shape. Its index is kept in pendingPosition and
        // defaultStyle, and its BrushShape type becomes both the default and the current brush
        // type.
        if (adapt.iconMode == 0) {
            adapt.pendingPosition = pos;
            frag.defaultStyle = pos;
            frag.defaultType = ((com.fenvaro.lib.photos.editor.view.BrushShape) adapt.items.get(pos)).type;
            frag.brushType = frag.defaultType;
        } else {
            adapt.layoutMode = pos;
            // Size follows the row, for example row 2 gives (2 + 1) * 10 = 30. The slider is set 5
            // lower, to 25.
            frag.brushSize = (pos + 1) * 10;
            if (frag.brushSize_sb != null) {
                frag.brushSize_sb.setProgress(frag.brushSize - 5);
            }
        }
        // The editor always receives the full set of colour, type and size, whichever one changed.
        if (frag.editorListener != null) {
            frag.editorListener.setStickerParams(frag.brushColor, frag.brushType, frag.brushSize);
        }
    }
}

/*
 * Shows BrushShape icons in RecyclerView rows, each sized to a fixed share of the screen width
 * computed once in the constructor. Binding picks the icon variant from iconMode and marks the row
 * at selectedPosition through the view's selected state. When themeMode is not DEFAULT, it also
 * tints selected and unselected icons with different colors. The items list is read by index and
 * cast to BrushShape, so every element must be one.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.BrushShape;

import java.util.List;

import options.EditorTheme;

import photo.gallery.editor.R;

public final class BrushAdapter extends RecyclerView.Adapter {
    public int selectedPosition = 0;
    public int pendingPosition = 0;
    public final Context context;
    /**
     * Tint for unselected icons, used only when themeMode is not DEFAULT.
     */
    public int themeColor;
    public boolean enabled = true;
    public EditorTheme themeMode = EditorTheme.DEFAULT;
    public final List items;
    public final LayoutInflater inflater;
    public final int itemWidth;
    public int iconMode;
    public ShapeSelectListener tag;
    public int layoutMode = 2;
    public int lastSelected;

    public BrushAdapter(Context context, List items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // "window" is the window service name, which is why the cast to WindowManager holds.
        Object systemService = context.getSystemService("window");
        // Screen metrics are filled in here and itemWidth becomes widthPixels / 6; a 1080 pixel
        // wide display gives 180 pixel items, with integer division dropping any remainder.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) systemService).getDefaultDisplay().getMetrics(displayMetrics);
        // Six items fit across the screen
        this.itemWidth = displayMetrics.widthPixels / 6;
        this.iconMode = 0;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        List items = this.items;
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrushViewHolder brushViewHolder = (BrushViewHolder) holder;
        // A position of -1 means there is no valid adapter position, so the holder is left as it
        // is.
        if (position == -1) {
            return;
        } else {
            ImageView imageView = brushViewHolder.imageView;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The width is reapplied on every bind so that a recycled view always carries
            // itemWidth.
            layoutParams.width = this.itemWidth;
            imageView.setLayoutParams(layoutParams);
            Object obj = this.items.get(position);
            BrushShape brushShape = (BrushShape) obj;
            // iconMode 0 selects firstIcon; any other value selects secondIcon.
            if (this.iconMode == 0) {
                imageView.setImageResource(brushShape.firstIcon);
            } else {
                imageView.setImageResource(brushShape.secondIcon);
            }
            // setSelected lets state-based drawables show the selection; under the DEFAULT theme
            // no color filter is set here.
            if (position == this.selectedPosition) {
                imageView.setSelected(true);
                if (this.themeMode != EditorTheme.DEFAULT) {
                    imageView.setColorFilter(this.context.getResources().getColor(R.color.editor_theme_color));
                }
            } else {
                imageView.setSelected(false);
                if (this.themeMode != EditorTheme.DEFAULT) {
                    imageView.setColorFilter(this.themeColor);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.editor_adapter_brush_item, viewGroup, false);
        return new BrushViewHolder(this, view);
    }

}

/*
 * Shows a row of brush entries, each with an icon, a selection background and an optional badge
 * image, and marks one entry as selected. Rows are BrushViewHolder instances. Clicks on a row
 * change selectedPosition and previousBrush here and report the choice to the listener in tag.
 * Each row's image is one fifth of the display width wide.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.model2.FrameAnimation;
import options.EditorTheme;

import java.util.List;

import photo.gallery.editor.R;

public final class BrushAdapter2 extends RecyclerView.Adapter {
    public TextChangeListener tag;
    public final List items;
    public boolean selectable = true;
    public int selectedPosition = 0;
    public int previousBrush;
    public final int itemWidth;
    public final LayoutInflater inflater;

    public EditorTheme themeMode = EditorTheme.DEFAULT;
    public int themeColor;

    public BrushAdapter2(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // One fifth of the display width in pixels, for example 1080 / 5 = 216; BrushViewHolder
        // applies it to each row's image.
        this.itemWidth = dm.widthPixels / 5;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrushViewHolder h = (BrushViewHolder) holder;
        if (position == -1) return;
        // The item's frameDuration value is used directly as the drawable resource id of the row
        // icon.
        int iconRes = ((FrameAnimation)this.items.get(position)).frameDuration;
        h.brushImage.setImageResource(iconRes);
        // The selected row always gets the selection shape. Other rows get the white outline in
        // any non-default theme and the plain outline in the default theme.
        if (position == this.selectedPosition) {
            h.brushImage.setBackgroundResource(R.drawable.editor_brush_select_shape);
        } else if (this.themeMode != EditorTheme.DEFAULT) {
            h.brushImage.setBackgroundResource(R.drawable.editor_brush_defalut_white_shape);
        } else {
            h.brushImage.setBackgroundResource(R.drawable.editor_brush_defalut_shape);
        }
        // currentFrame picks the badge: 0 hides it, 1 shows the text badge and 2 shows the colour
        // badge. Any other value leaves the badge as the recycled view last had it.
        int toolType = ((FrameAnimation)this.items.get(position)).currentFrame;
        if (toolType != 0) {
            if (toolType != 1) {
                if (toolType == 2) {
                    h.magicImage.setVisibility(View.VISIBLE);
                    h.magicImage.setImageResource(R.mipmap.ic_magic_color);
                }
            } else {
                h.magicImage.setVisibility(View.VISIBLE);
                h.magicImage.setImageResource(R.mipmap.ic_magic_text);
            }
        } else {
            h.magicImage.setVisibility(View.GONE);
        }
        // Only non-default themes touch the tint. Rows 0 to 2 are tinted with themeColor and later
        // rows have the filter removed, so a recycled row never keeps a tint it should not have.
        if (this.themeMode != EditorTheme.DEFAULT) {
            if (position < 3) {
                h.brushImage.setColorFilter(this.themeColor);
            } else {
                h.brushImage.clearColorFilter();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.editor_adapter_brush_magic_item, parent, false);
        BrushViewHolder h = new BrushViewHolder(this, v);
        return h;
    }
}

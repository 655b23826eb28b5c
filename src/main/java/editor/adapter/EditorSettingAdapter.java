/*
 * Serves two setting lists with one class, and the constructor used fixes the mode. The
 * FragmentActivity constructor makes mode 1: effect rows with an icon, a label, a progress view
 * and a highlight colour, each a seventh and a half of the screen wide, starting with nothing
 * selected. The Context and String constructor makes mode 0: rows of setting names a quarter of
 * the screen wide, starting with row 0 selected, and using darker shapes for the "white" theme.
 * setSelection redraws every row, while updateSelection redraws only the old and new rows.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model2.NamedValue;
import app.editor.model2.StickerItem;
import options.EditorTheme;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

public final class EditorSettingAdapter extends RecyclerView.Adapter {
    /**
     * Mode 1 copies the given list into its own ArrayList. Mode 0 keeps the caller's list itself.
     */
    public final List items;
    public int selectedPosition;
    public int previousSelected;
    public final int itemWidth;
    /**
     * Holds an EditorTheme in mode 1 and a String in mode 0. Binding compares it with "white" in
     * mode 0 and casts it to EditorTheme in mode 1.
     */
    public Object theme;
    public final Context context;
    public Object extraData;
    public int whiteModeColor;
    public int whiteColor;
    public final LayoutInflater inflater;
    public final int viewType;
    public OnItemClickListener listener;

    /** Told which setting entry the user picked (mode 0). */
    public interface OnItemClickListener {
        void onItemClick(NamedValue value, int position, int mode);
    }

    public EditorSettingAdapter(FragmentActivity act, List list) {
        this.viewType = 1;
        this.selectedPosition = -1;
        this.theme = EditorTheme.DEFAULT;
        this.whiteModeColor = Color.BLACK;
        this.whiteColor = Color.WHITE;
        this.items = new ArrayList();
        this.context = act;
        this.inflater = LayoutInflater.from(act);

        WindowManager wm = (WindowManager) act.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example 1080 / 7.5 = 144 px per row.
        this.itemWidth = (int)((float)dm.widthPixels / 7.5f);

        // A null or empty list leaves the list empty, which gives zero rows.
        if (list != null && list.size() > 0) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

    public EditorSettingAdapter(Context context, ArrayList items, String theme) {
        this.viewType = 0;
        this.selectedPosition = 0;
        this.context = context;
        this.theme = theme;
        this.inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example 1080 / 4 = 270 px per row.
        this.itemWidth = dm.widthPixels / 4;

        this.items = items;

        // Only the "white" theme loads these colours. Otherwise they keep the int default 0.
        if ("white".equals(this.theme)) {
            this.whiteModeColor = context.getResources().getColor(R.color.editor_white_mode_color);
            this.whiteColor = context.getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0: {
                List list = this.items;
                return list != null ? list.size() : 0;
            }
            default: {
                List list = this.items;
                return list != null ? list.size() : 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List list = this.items;
        switch (this.viewType) {
            case 0: {
                SettingViewHolder h = (SettingViewHolder) holder;
                String text = ((NamedValue)list.get(position)).name;
                h.nameText.setText(text);
                // The selected row always gets the highlight shape, whatever the theme.
                if (position == this.selectedPosition) {
                    h.nameText.setBackgroundResource(R.drawable.editor_setting_shape);
                } else if ("white".equals(this.theme)) {
                    h.nameText.setBackgroundResource(R.drawable.editor_setting_default_dark_shape);
                } else {
                    h.nameText.setBackgroundResource(R.drawable.editor_setting_default_shape);
                }
                break;
            }
            default: {
                FxDetailHolder h = (FxDetailHolder) holder;
                int index = position;
                // A -1 position leaves the row untouched.
                if (index != -1) {
                    int iconRes = ((StickerItem)list.get(index)).iconRes;
                    h.icon.setImageResource(iconRes);

                    // The label is the item's separator text followed by one space.
                    StringBuilder sb = new StringBuilder();
                    sb.append(((StickerItem)list.get(index)).separator);
                    sb.append(" ");
                    String name = sb.toString();

                    h.nameView.setText(name);

                    // On the selected row, progress is shown only for enabled items. The item's
                    // index field is read as a colour resource id for both the background and the
                    // text.
                    if (this.selectedPosition == index) {
                        if (((StickerItem)list.get(index)).enabled) {
                            h.progress.setVisibility(android.view.View.VISIBLE);
                        }
                        int color = this.context.getResources().getColor(((StickerItem)list.get(index)).index);
                        h.background.setBackgroundColor(color);
                        h.nameView.setTextColor(color);
                    } else {
                        h.progress.setVisibility(android.view.View.GONE);
                        // Colour 0 makes the background transparent.
                        h.background.setBackgroundColor(0);
                        // This cast needs theme to hold an EditorTheme.
                        if ((EditorTheme)this.theme != EditorTheme.DEFAULT) {
                            h.nameView.setTextColor(this.whiteModeColor);
                        } else {
                            h.nameView.setTextColor(this.context.getResources().getColor(R.color.editor_colorPrimaryText));
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                View v = this.inflater.inflate(R.layout.editor_adapter_setting, parent, false);
                return new SettingViewHolder(this, v);
            }
            default: {
                return new FxDetailHolder(this, this.inflater.inflate(R.layout.editor_adapter_detail_fx, parent, false));
            }
        }
    }

    /**
     * previousSelected is set to the new value too, so after this call both fields match and every
     * row is redrawn.
     */
    public void setSelection(int pos) {
        this.selectedPosition = pos;
        this.previousSelected = pos;
        this.notifyDataSetChanged();
    }

    /** The filter panels' name for setSelection: -1 clears the mark. */
    public void setSelectedPosition(int pos) {
        setSelection(pos);
    }

    /**
     * Selecting the current row is a no-op. Otherwise only the old and new rows are redrawn, in
     * that order.
     */
    public void updateSelection(int pos) {
        if (pos != this.selectedPosition) {
            this.previousSelected = this.selectedPosition;
            this.selectedPosition = pos;
            this.notifyItemChanged(this.previousSelected);
            this.notifyItemChanged(this.selectedPosition);
        }
    }
}

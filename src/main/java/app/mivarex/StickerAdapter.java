/*
 * Runs one of two RecyclerView lists, chosen by the constructor: a twelve-cell number keypad, or a
 * strip of sticker group tabs built from a SubtitleModel list. The untyped fields change meaning
 * with the mode. In keypad mode dataSource holds the padded digit array and items an ItemStyle. In
 * tab mode dataSource is the owning StickerFragment, items the group list and imageLoader a
 * prepared Glide request. getItemCount and getItemViewType decide which holder onCreateViewHolder
 * builds, onBindViewHolder styles it, and setSelectedPosition moves the tab highlight or gates the
 * keypad's delete key.
 */
package app.mivarex;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import colors.ColorResolver;
import compat.ActivityHolder;
import request.GlideOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.numberpad.DeleteHolder;
import app.numberpad.ItemStyle;
import app.numberpad.NumberHolder;
import util.AppPaths;
import media.model.SubtitleModel;

import java.util.List;

import photo.gallery.editor.R;

public final class StickerAdapter extends RecyclerView.Adapter<ViewHolder>
{
    // 0: sticker group tabs, 1: number keypad
    public final int viewType;
    /**
     * Tab mode starts this at 1 and uses it as the highlighted tab. Keypad mode leaves it at 0,
     * and the delete key is shown only while it is above 0.
     */
    public int selectedIndex;
    public final Context context;
    public Object items;
    public Object dataSource;
    public Object imageLoader;
    public Object inflater;

    @Override
    public final int getItemCount()
    {
        // Keypad mode always reports 12 cells: the eleven entries of the padded digit array plus
        // the delete key at position 11. Tab mode counts the group list, or reports 0 while it is
        // null.
        switch (this.viewType) { default:return 12;
        case 0:List list = (List) this.items;return list!=null ? list.size() : 0;
        }
    }

    @Override
    public final int getItemViewType(int pos)
    {
        // In keypad mode only the last position, 11, gets view type 1 for the delete key. Every
        // other keypad cell and every tab gets type 0.
        switch (this.viewType) { case 1:  return pos == getItemCount() - 1 ? 1 : 0;
        default:return 0;
        }
    }

    // Inserts a -1 slot before the tenth value, which leaves position 9 empty.
    public static int[] insertPlaceholder(int[] originalArray) {
        // The result is one entry longer than the input. For {1,...,9,0}, positions 0 to 8 are
        // copied, and i = 9 writes -1 at index 9 and moves the 0 to index 10, giving
        // {1,...,9,-1,0}.
        int[] newArray = new int[originalArray.length + 1];
        for (int i = 0; i < originalArray.length; i++) {
            if (i < 9) {
                newArray[i] = originalArray[i];
            } else {
                newArray[i] = -1;
                newArray[i + 1] = originalArray[i];
            }
        }
        return newArray;
    }

    public StickerAdapter(Context context) {
        super();
        this.viewType = 1;
        this.context = context;
        // Keypad cells bind position i straight to this array, so the -1 at index 9 is the cell
        // onBindViewHolder hides, and 0 lands at position 10.
        this.dataSource = insertPlaceholder(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0});
    }

    public StickerAdapter(StickerFragment mFragment, Context context, com.bumptech.glide.RequestManager imageLoader, List<SubtitleModel> items) {
        super();
        this.viewType = 0;
        this.dataSource = mFragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Built once as a drawable request with a placeholder icon, automatic disk caching and the
        // GlideOptions set, then reused for every tab icon load.
        this.imageLoader = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) imageLoader.asDrawable().placeholder(R.mipmap.icon_photo6)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).apply(GlideOptions.create());
        // Position 0 is the photo-button tab, so the first group tab starts selected.
        this.selectedIndex = 1;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        ViewHolder holder;
        switch (this.viewType) {
            case 1:
                LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
                if (viewType == 0) {
                    holder = new NumberHolder(this, inflater.inflate(R.layout.layout_number_item, recyclerView, false));
                } else {
                    holder = new DeleteHolder(this, inflater.inflate(R.layout.layout_delete_item, recyclerView, false));
                }
                return holder;
            default:
                // Uses the inflater created by the tab constructor, which keypad mode never sets.
                return new TabViewHolder(this, ((LayoutInflater) this.inflater).inflate(R.layout.sticker_tab_item, recyclerView, false));
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int i) {
        switch (this.viewType) {
            case 1:
                if (holder.getItemViewType() == 0) {
                    Button button = ((NumberHolder) holder).button;
                    // Position 9 holds the -1 placeholder and is hidden with GONE (8) instead of
                    // being shown as a number.
                    if (i == 9) {
                        button.setVisibility(8);
                    } else {
                        button.setText(String.valueOf(((int[]) this.dataSource)[i]));
                        button.setVisibility(View.VISIBLE);
                        button.setTag(Integer.valueOf(((int[]) this.dataSource)[i]));
                    }
                    // Styling is optional for digit cells, and without an ItemStyle the button
                    // keeps its layout defaults. Text size is set in pixels (unit 0), and the
                    // button becomes a square of the style's size.
                    ItemStyle itemStyle = (ItemStyle) this.items;
                    if (itemStyle != null) {
                        button.setTextColor(((ItemStyle) this.items).textColor);
                        Drawable drawable = ((ItemStyle) this.items).background;
                        if (drawable != null) {
                            button.setBackground(drawable);
                        }
                        button.setTextSize(0, ((ItemStyle) this.items).textSize);
                        button.setLayoutParams(new LinearLayout.LayoutParams(((ItemStyle) this.items).size, ((ItemStyle) this.items).size));
                        return;
                    }
                    return;
                } else if (holder.getItemViewType() == 1) {
                    DeleteHolder deleteHolder = (DeleteHolder) holder;
                    // The delete key is shown only when the style allows it and selectedIndex is
                    // above 0; otherwise the container and icon both collapse to GONE. The icon is
                    // tinted with the digit text colour and sized as a square of deleteSize.
                    if (((ItemStyle) this.items).showDelete && this.selectedIndex > 0) {
                        deleteHolder.container.setVisibility(View.VISIBLE);
                        deleteHolder.icon.setVisibility(View.VISIBLE);
                        if (((ItemStyle) this.items).deleteIcon != null) {
                            deleteHolder.icon.setImageDrawable(((ItemStyle) this.items).deleteIcon);
                        }
                        deleteHolder.icon.setColorFilter(((ItemStyle) this.items).textColor, PorterDuff.Mode.SRC_ATOP);
                        deleteHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(((ItemStyle) this.items).deleteSize, ((ItemStyle) this.items).deleteSize));
                        return;
                    }
                    deleteHolder.container.setVisibility(View.GONE);
                    deleteHolder.icon.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            default:
                TabViewHolder tabViewHolder = (TabViewHolder) holder;
                if (-1 == i) {
                    int tabItemType = TabViewHolder.TAB_ITEM_TYPE;
                    return;
                }
                // owner is the adapter the holder was built with, and its items, imageLoader and
                // dataSource supply everything bound below.
                StickerAdapter itemAnimator = tabViewHolder.owner;

                if (null != (List<SubtitleModel>) itemAnimator.items) {
                    // Position 0 is the photo button and loads no icon. Every other tab hides the
                    // button explicitly, because holders are reused between positions.
                    if (i == 0) {
                        tabViewHolder.photoButton.setVisibility(View.VISIBLE);
                    } else {
                        tabViewHolder.photoButton.setVisibility(View.GONE);
                        SubtitleModel item2 = (SubtitleModel) ((List) itemAnimator.items).get(i);
                        if (null != item2) {
                            // offset chooses the icon source. A value of 1 loads mimeType when it
                            // is non-empty, or otherwise the app base path joined with dateTaken.
                            // A value of 0 loads dateTaken as given, and any other value loads
                            // nothing.
                            if (1 == item2.offset) {
                                String path = item2.mimeType;
                                if (!TextUtils.isEmpty(path)) {
                                    ((com.bumptech.glide.RequestBuilder) itemAnimator.imageLoader).load(path).into(tabViewHolder.icon);
                                } else {
                                    ((com.bumptech.glide.RequestBuilder) itemAnimator.imageLoader).load(AppPaths.getBasePath() + item2.dateTaken).into(tabViewHolder.icon);
                                }
                            } else if (0 == item2.offset) {
                                ((com.bumptech.glide.RequestBuilder) itemAnimator.imageLoader).load(item2.dateTaken).into(tabViewHolder.icon);
                            }
                        }
                    }
                    // The default style uses the tab select and no-select colours. Any other style
                    // uses the white background for the selected tab and the top-page colour for
                    // the rest. The photo button and the background view always get the same
                    // colour.
                    if ("default".equals(((StickerFragment) itemAnimator.dataSource).styleType)) {
                        if (itemAnimator.selectedIndex == i) {
                            tabViewHolder.photoButton.setBackgroundColor(((StickerFragment) itemAnimator.dataSource).getResources().getColor(R.color.sticker_color_tab_select_bg));
                            Object instance = ActivityHolder.instance;
                            tabViewHolder.background.setBackgroundColor(ColorResolver.resolveColor(itemAnimator.context, R.color.sticker_color_tab_select_bg));
                            return;
                        }
                        tabViewHolder.photoButton.setBackgroundColor(((StickerFragment) itemAnimator.dataSource).getResources().getColor(R.color.sticker_color_tab_no_select_bg));
                        Object instance = ActivityHolder.instance;
                        tabViewHolder.background.setBackgroundColor(ColorResolver.resolveColor(itemAnimator.context, R.color.sticker_color_tab_no_select_bg));
                        return;
                    } else if (itemAnimator.selectedIndex == i) {
                        tabViewHolder.photoButton.setBackgroundColor(((StickerFragment) itemAnimator.dataSource).getResources().getColor(R.color.sticker_default_white_bg));
                        Object instance = ActivityHolder.instance;
                        tabViewHolder.background.setBackgroundColor(ColorResolver.resolveColor(itemAnimator.context, R.color.sticker_default_white_bg));
                        return;
                    } else {
                        tabViewHolder.photoButton.setBackgroundColor(((StickerFragment) itemAnimator.dataSource).getResources().getColor(R.color.sticker_top_page_white_default_color));
                        Object instance = ActivityHolder.instance;
                        tabViewHolder.background.setBackgroundColor(ColorResolver.resolveColor(itemAnimator.context, R.color.sticker_top_page_white_default_color));
                        return;
                    }
                }
                return;
        }
    }

    public final void setSelectedPosition(int pos) {
        // Notifying both the old and the new position lets the highlight move. The check skips
        // only when pos equals the current index and is the last index or beyond. For example,
        // with 5 items and selectedIndex 2, setSelectedPosition(2) still rebinds position 2, while
        // a repeated 4 does nothing.
        if (this.selectedIndex != pos || pos < getItemCount() - 1) {
            int lastIndex = this.selectedIndex;
            this.selectedIndex = pos;
            notifyItemChanged(lastIndex);
            notifyItemChanged(this.selectedIndex);
        }
    }
}

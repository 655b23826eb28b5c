/*
 * One adapter type serves four lists, picked by the constructor: the sticker menu (mode 0), path
 * segments (1), poster titles (2) and splicing titles (3). The untyped fields context, data and
 * styleKey change meaning per mode. onCreateViewHolder and onBindViewHolder cast them back, so
 * each field must hold what its constructor stored. selectItem moves selectedIndex and rebinds
 * every row, and each bind compares its position with selectedIndex to draw the highlight. Poster
 * and splicing rows read their list and selection through fields of their own holders.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.CloudTagItem;
import app.editor.model.PicCountItem;
import app.editor.model2.SizeInt;
import app.sticker.ui.PosterShopListener;
import app.sticker.ui.PosterViewHolder;
import app.sticker.ui.SplicingShopListener;
import app.sticker.ui.SplicingViewHolder;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.gallery.editor.R;

public final class StickerPanelAdapter extends RecyclerView.Adapter {
    /**
     * Both start at -1 (no row) in modes 0 and 1 and at 0 in modes 2 and 3; mode 2 gets its 0 from
     * the int default.
     */
    public int selectedIndex, previousIndex;
    // layout inflater in mode 0, otherwise the context
    public Object context;
    public List items;
    /**
     * Holds the RequestBuilder in mode 0, the full path string in mode 1 after setPath, and the
     * poster or splicing listener in modes 2 and 3.
     */
    public Object data;
    /**
     * Holds "default" in mode 1. Mode 0 leaves it unset unless it is assigned from outside, and
     * MultipleStickerHolder reads it as the fragment. In modes 2 and 3 it is the style string that
     * bind compares with "default".
     */
    public Object styleKey;
    // 0: sticker menu, 1: path segments, 2: poster titles, 3: splicing titles
    public final int mode;

    /**
     * Path mode starts with a null list, which getItemCount reports as 0 rows until setPath runs.
     */
    public StickerPanelAdapter() {
        mode = 1;
        previousIndex = -1;
        selectedIndex = -1;
        styleKey = "default";
    }

    /**
     * Copies the given stickers into a new list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public StickerPanelAdapter(Context context, RequestBuilder requestManager, ArrayList items) {
        mode = 0;
        this.items = new ArrayList();
        previousIndex = -1;
        selectedIndex = -1;
        this.context = LayoutInflater.from(context);
        this.data = requestManager;
        this.items.clear();
        this.items.addAll(items);
    }

    public StickerPanelAdapter(Context context, ArrayList posters, PosterShopListener posterListener, String str) {
        mode = 2;
        this.context = context;
        items = posters;
        data = posterListener;
        styleKey = str;
    }

    public StickerPanelAdapter(Context context, ArrayList posters, SplicingShopListener splicingListener, String str) {
        mode = 3;
        previousIndex = 0;
        selectedIndex = 0;
        this.context = context;
        items = posters;
        data = splicingListener;
        styleKey = str;
    }

    // shows every path segment after the first one
    public void setPath(String path) {
        // Example: "root/a/b" splits to [root, a, b], and the list becomes [a, b]. A leading
        // slash, as in "/a/b", gives an empty first segment, and that empty segment is the one
        // dropped.
        String[] split = path.split("/");
        String[] split2 = new String[split.length - 1];
        for (int i = 0; i < split.length - 1; i++) {
            split2[i] = split[i + 1];
        }
        // Arrays.asList gives a fixed-size list, so items cannot be added to or removed from
        // later; notifyDataSetChanged rebinds every row.
        items = Arrays.asList((String[]) split2);
        data = path;
        notifyDataSetChanged();
    }

    /**
     * Sets the index without notifying, so rows show it only on their next bind; both branches do
     * the same thing.
     */
    public void setSelectedIndex(int selectedIndex) {
        switch (mode) {
            case 2:
                this.selectedIndex = selectedIndex;
                break;
            default:
                this.selectedIndex = selectedIndex;
                break;
        }
    }

    /**
     * previousIndex keeps the old value before the new position is stored. Every row is rebound,
     * not only the two that changed.
     */
    public void selectItem(int position) {
        switch (mode) {
            case 2:
                previousIndex = selectedIndex;
                selectedIndex = position;
                notifyDataSetChanged();
                break;
            default:
                previousIndex = selectedIndex;
                selectedIndex = position;
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final int getItemCount() {
        // Every mode returns 0 for a null list.
        switch (mode) {
            case 0:
                return items != null ? items.size() : 0;
            case 1:
                return items != null ? items.size() : 0;
            case 2:
                return items != null ? items.size() : 0;
            default:
                return items != null ? items.size() : 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // viewType is unused. Mode 0 needs context to hold the LayoutInflater its constructor
        // stored. The other modes inflate from the parent's context and hand the holder the stored
        // Context, items and listener.
        switch (mode) {
            case 0:
                return new MultipleStickerHolder(this, ((LayoutInflater) context).inflate(R.layout.editor_fragment_multiple_sticker_adapter, recyclerView, false));
            case 1:
                return new PathViewHolder(this, LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.editor_layout_item_path, recyclerView, false));
            case 2:
                return new PosterViewHolder(this, LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.sticker_edit_poster_item, recyclerView, false), (Context) context, items, (PosterShopListener) data);
            default:
                return new SplicingViewHolder(this, LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.sticker_edit_splicing_item, recyclerView, false), (Context) context, items, (SplicingShopListener) data);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 0:
                MultipleStickerHolder multipleStickerHolder = (MultipleStickerHolder) viewHolder;
                SizeInt sizeInt = (SizeInt) items.get(position);
                ((RequestBuilder) data).load(sizeInt.width).into(multipleStickerHolder.stickerIcon);
                multipleStickerHolder.stickerName.setText(sizeInt.height);
                // The highlight follows selectedIndex; previousIndex is never read in this mode.
                if (position == selectedIndex) {
                    multipleStickerHolder.stickerLayout.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
                    return;
                } else {
                    multipleStickerHolder.stickerLayout.setBackgroundResource(R.drawable.editor_layout_bg_shape);
                    return;
                }
            case 1:
                ((PathViewHolder) viewHolder).pathText.setText((String) items.get(position));
                return;
            case 2:
                PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
                List list = posterViewHolder.items;
                // A null label falls back to titleRes.
                if (((CloudTagItem) list.get(position)).label == null) {
                    posterViewHolder.itemText.setText(((CloudTagItem) list.get(position)).titleRes);
                } else {
                    posterViewHolder.itemText.setText(((CloudTagItem) list.get(position)).label);
                }
                // With the "default" style the title gets shaped backgrounds and default colours;
                // with any other style only the text colour changes.
                if ("default".equals((String) posterViewHolder.selectionState.styleKey)) {
                    if (posterViewHolder.selectionState.selectedIndex == position) {
                        posterViewHolder.itemText.setBackgroundResource(R.drawable.sticker_adpater_title_default_select_shape);
                        posterViewHolder.itemText.setTextColor(posterViewHolder.context.getResources().getColor(R.color.sticker_shop_title_select_default_color));
                    } else {
                        posterViewHolder.itemText.setBackgroundResource(R.drawable.sticker_adpater_title_default_shape);
                        posterViewHolder.itemText.setTextColor(posterViewHolder.context.getResources().getColor(R.color.sticker_shop_title_default_color));
                    }
                } else if (posterViewHolder.selectionState.selectedIndex == position) {
                    posterViewHolder.itemText.setTextColor(posterViewHolder.context.getResources().getColor(R.color.sticker_shop_title_select_color));
                } else {
                    posterViewHolder.itemText.setTextColor(posterViewHolder.context.getResources().getColor(R.color.sticker_shop_title_default_white_color));
                }
                // The layout's selected state follows the same selectedIndex check.
                posterViewHolder.itemLayout.setSelected(posterViewHolder.selectionState.selectedIndex == position);
                return;
            default:
                SplicingViewHolder splicingViewHolder = (SplicingViewHolder) viewHolder;
                // Splicing rows set the label and the selected state first, then apply the same
                // style rules as poster rows.
                splicingViewHolder.itemText.setText(((PicCountItem) splicingViewHolder.items.get(position)).label);
                splicingViewHolder.itemLayout.setSelected(splicingViewHolder.selectionState.selectedIndex == position);
                if ("default".equals((String) splicingViewHolder.selectionState.styleKey)) {
                    if (splicingViewHolder.selectionState.selectedIndex == position) {
                        splicingViewHolder.itemText.setBackgroundResource(R.drawable.sticker_adpater_title_default_select_shape);
                        splicingViewHolder.itemText.setTextColor(splicingViewHolder.context.getResources().getColor(R.color.sticker_shop_title_select_default_color));
                    } else {
                        splicingViewHolder.itemText.setBackgroundResource(R.drawable.sticker_adpater_title_default_shape);
                        splicingViewHolder.itemText.setTextColor(splicingViewHolder.context.getResources().getColor(R.color.sticker_shop_title_default_color));
                    }
                } else if (splicingViewHolder.selectionState.selectedIndex == position) {
                    splicingViewHolder.itemText.setTextColor(splicingViewHolder.context.getResources().getColor(R.color.sticker_shop_title_select_color));
                } else {
                    splicingViewHolder.itemText.setTextColor(splicingViewHolder.context.getResources().getColor(R.color.sticker_shop_title_default_white_color));
                }
        }
    }
}

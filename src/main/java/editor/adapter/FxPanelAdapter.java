/*
 * One adapter class serves two panels, and the mode is fixed by which constructor runs. The list
 * constructor shows category rows from ItemPage entries; the request-builder constructor shows
 * layout page tiles from an EffectSet, which must be assigned to dataSource before any tiles
 * count. data holds either the list or the Glide builder, and the mode decides how data,
 * dataSource and the index fields are read. FxViewHolder taps and select() move the highlight
 * between rows.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.shape.EffectSet;
import app.editor.model2.ItemPage;
import app.layout.model.Layout2;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

// Mode 0 lists fx categories, mode 1 lists free layout pages.
public final class FxPanelAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Object data;
    public Object dataSource;
    public Object listener;
    public final int mode;
    public final LayoutInflater inflater;
    public int itemWidth;
    public int previousIndex;
    public int selectedIndex;

    public FxPanelAdapter(Context context2, ArrayList<ItemPage> list) {
        this.mode = 0;
        // In mode 0, dataSource holds only this label string; getItemCount reads data instead.
        this.dataSource = "CategoryFxAdapter";
        this.selectedIndex = 0;
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context2.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        // Each category icon is a fifth of the screen width; for example, 1080 px gives 216 px.
        this.itemWidth = dm.widthPixels / 5;
        this.data = list;
    }

    public FxPanelAdapter(Context context2, RequestBuilder requestBuilder) {
        this.mode = 1;
        this.previousIndex = 0;
        this.itemWidth = 0;
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context2.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        // In mode 1 selectedIndex holds the item width
        this.selectedIndex = dm.widthPixels / 5;
        this.data = requestBuilder;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // A null list counts as empty.
                return this.data != null ? ((List) this.data).size() : 0;
            default:
                EffectSet effectSet = (EffectSet) this.dataSource;
                // In mode 1 the row count comes from the EffectSet, so 0 rows show until
                // dataSource is set.
                return effectSet != null ? effectSet.size() : 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                return new FxViewHolder(this, this.inflater.inflate(R.layout.editor_adapter_category_fx, parent, false));
            default:
                View view = this.inflater.inflate(R.layout.editor_fragment_free_layout_page_item, parent, false);
                // The width is set on the inflated view's layout params before the holder wraps
                // it, so each page tile is a fifth of the screen from the start.
                view.getLayoutParams().width = this.selectedIndex;
                return new FreeLayoutHolder(this, view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                FxViewHolder fxViewHolder = (FxViewHolder) holder;
                if (position != -1) {
                    ViewGroup.LayoutParams layoutParams = fxViewHolder.iconView.getLayoutParams();
                    layoutParams.width = this.itemWidth;
                    fxViewHolder.iconView.setLayoutParams(layoutParams);
                    // setImageResource, setText(int) and getColor take resource ids, so pageSize,
                    // pageIndex and totalCount on each ItemPage must hold drawable, string and
                    // colour resource ids.
                    fxViewHolder.iconView.setImageResource(((ItemPage) ((List) this.data).get(position)).pageSize);
                    fxViewHolder.nameView.setText(((ItemPage) ((List) this.data).get(position)).pageIndex);
                    fxViewHolder.bgView.setBackgroundColor(this.context.getResources().getColor(((ItemPage) ((List) this.data).get(position)).totalCount));
                    if (position == this.selectedIndex) {
                        fxViewHolder.rootLayout.setBackgroundResource(R.drawable.editor_border_select);
                        return;
                    } else {
                        fxViewHolder.rootLayout.setBackgroundResource(R.drawable.editor_border_unselect);
                        return;
                    }
                } else {
                    return;
                }
            default:
                FreeLayoutHolder freeLayoutHolder = (FreeLayoutHolder) holder;
                EffectSet effectSet = (EffectSet) this.dataSource;
                // The adapter position indexes the keys array, and the key is then looked up; a
                // null spec or a spec without an asset path leaves the recycled tile as it was.
                int id = effectSet.keys[position];
                Layout2 overlaySpec = (Layout2) effectSet.get(id, null);
                if (overlaySpec != null && overlaySpec.getAssetPath() != null) {
                    ((RequestBuilder) this.data).load(overlaySpec.getAssetPath()).into(freeLayoutHolder.icon);
                    // In mode 1, previousIndex marks the page tile that shows the border.
                    if (position == this.previousIndex) {
                        freeLayoutHolder.border.setVisibility(View.VISIBLE);
                    } else {
                        freeLayoutHolder.border.setVisibility(View.GONE);
                    }
                    this.itemWidth = this.previousIndex;
                    return;
                }
                return;
        }
    }

    /**
     * Both the new and the old rows are rebound; if index already equals selectedIndex, the same
     * row is notified twice. No listener is called.
     */
    public final void select(int index) {
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        notifyItemChanged(index);
        notifyItemChanged(this.previousIndex);
    }

    /** The filter panel's name for select: moves the category highlight to index. */
    public final void setSelectedPosition(int index) {
        select(index);
    }
}

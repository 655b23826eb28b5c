/*
 * Backs a RecyclerView in one of three fixed modes picked by the constructor. Mode 0 lists cutout
 * shape category titles, mode 1 lists background head images loaded through a supplied Glide
 * RequestBuilder, and mode 2 lists custom stickers loaded through a bitmap request the adapter
 * builds itself. onCreateViewHolder, onBindViewHolder and setItems all switch on mode, so the
 * items and holders must match the mode in use. Several fields change meaning by mode.
 * selectedIndex and previousIndex track the highlighted row, and the bind and click code keep them
 * in step.
 */
package editor.cutout;

import app.backgrounds.BackgroundGroup;

import app.editor.model.TagInfo;

import app.sticker.ui.CustomStickerViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import editor.adapter.CollageHeadHolder;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import shape.CutoutShapeGroup;

public final class CutoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Element type depends on mode: CutoutShapeGroup in mode 0, BackgroundGroup in mode 1, TagInfo
     * in mode 2. A list of the wrong type fails with ClassCastException only when a row is bound.
     */
    public final ArrayList items;
    /**
     * Adapter position drawn as selected in modes 0 and 1; starts at 0, so the first row is
     * highlighted before any tap.
     */
    public int selectedIndex;
    /**
     * After each bind in modes 0 and 1 this equals selectedIndex, which lets a click redraw the
     * row highlighted before it. In mode 2 it starts as Color.BLACK and is used as a color, not a
     * position.
     */
    public int previousIndex;
    /**
     * Read by CutoutTitleHolder, which casts it to OnCutoutBgListener and then
     * EditorCutoutFragment; it may stay null, and then clicks only repaint rows.
     */
    public Object listener;
    // 0: cutout shape categories, 1: collage background heads, 2: custom stickers
    public final int mode;
    /**
     * Mode 0 stores a label string here, mode 1 the RequestBuilder used to load images, mode 2 a
     * style string compared with "default" while binding.
     */
    public Object requestManager;
    /**
     * The FragmentActivity in modes 0 and 1, where mode 0 reads colors from its resources; in mode
     * 2 it holds the bitmap RequestBuilder built in the constructor.
     */
    public final Object context;
    public final LayoutInflater inflater;

    /**
     * Mode 0 constructor, for shape category titles.
     */
    public CutoutAdapter(FragmentActivity context) {
        super();
        this.mode = 0;
        this.requestManager = "CategoryCutoutShapeAdapter";
        this.items = new ArrayList();
        this.selectedIndex = 0;
        this.previousIndex = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the list size, or 0 when the list is null. All three branches give the same count.
     */
    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        switch (this.mode) {
            case 0:
                return ( arrayList != null && arrayList.size() > 0 ) ? arrayList.size() : 0;
            case 1:
                return arrayList != null ? arrayList.size() : 0;
            default:
                return ( arrayList != null && arrayList.size() > 0 ) ? arrayList.size() : 0;
        }
    }

    /**
     * Each branch casts the holder to the type onCreateViewHolder creates for the same mode, so
     * the two switches must change together.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                CutoutTitleHolder cutoutTitleHolder = (CutoutTitleHolder) holder;
                int labelResId = ( (CutoutShapeGroup) this.items.get(position) ).title;
                TextView titleView = cutoutTitleHolder.titleView;
                titleView.setText(labelResId);
                View lineView = cutoutTitleHolder.lineView;
                // The selected title gets the theme color and a visible underline; every other row
                // is reset to the plain color with the line gone, since recycled rows may still
                // show an old highlight.
                if (position == this.selectedIndex) {
                    titleView.setTextColor(( (Context) this.context ).getResources().getColor(R.color.cutout_theme_color));
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                    titleView.setTextColor(( (Context) this.context ).getResources().getColor(R.color.cutout_shape_text_color));
                }
                // Keeps previousIndex pointing at the row drawn as selected, so a click that
                // overwrites selectedIndex can still notify the old row.
                this.previousIndex = this.selectedIndex;
                return;
            }
            case 1: {
                CollageHeadHolder headHolder = (CollageHeadHolder) holder;
                app.backgrounds.BackgroundGroup tagInfo = (app.backgrounds.BackgroundGroup) this.items.get(position);
                // A null group or path skips the whole bind, so a recycled row keeps whatever
                // image and border it last showed.
                if (tagInfo != null && tagInfo.getPath() != null) {
                    ( (RequestBuilder) this.requestManager ).load(tagInfo.getPath()).into(headHolder.imageView);
                    BorderImageView borderView = headHolder.borderView;
                    if (position == this.selectedIndex) {
                        borderView.setShowBorder(true);
                    } else {
                        borderView.setShowBorder(false);
                    }
                    this.previousIndex = this.selectedIndex;
                }
                return;
            }
            default: {
                CustomStickerViewHolder stickerHolder = (CustomStickerViewHolder) holder;
                TagInfo group = (TagInfo) this.items.get(position);
                AppCompatImageView iconView = stickerHolder.iconImage;
                AppCompatImageView imageView = stickerHolder.stickerImage;
                // Position 0 is a special leading cell that shows the icon view; every later
                // position shows the sticker image instead.
                if (position == 0) {
                    iconView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // The icon chosen for an enabled first cell depends on whether the style
                    // string is "default"; when it is not, any tint is cleared first so the white
                    // drawable is not recolored.
                    if (group.enabled) {
                        if (!"default".equals((String) this.requestManager)) {
                            iconView.clearColorFilter();
                            ( (RequestBuilder) this.context ).load(R.mipmap.ic_sticker_style_default_filter_back_white).into(iconView);
                        } else {
                            ( (RequestBuilder) this.context ).load(R.mipmap.ic_custom_back).into(iconView);
                        }
                    } else if (!"default".equals((String) this.requestManager)) {
                        // in this mode previousIndex holds the icon tint color
                        iconView.setColorFilter(this.previousIndex);
                        ( (RequestBuilder) this.context ).load(group.size).into(iconView);
                    } else {
                        ( (RequestBuilder) this.context ).load(group.size).into(iconView);
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    ( (RequestBuilder) this.context ).load(group.getPath()).into(imageView);
                }
                // The delete badge shows only on sticker cells, never on the leading cell, and
                // only while the row's group is enabled.
                View deleteView = stickerHolder.deleteView;
                if (group.enabled && position != 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * viewType is ignored; the layout and holder type come only from mode, and each holder gets
     * this adapter so it can report clicks.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        switch (this.mode) {
            case 0:
                return new CutoutTitleHolder(this, this.inflater.inflate(R.layout.cutout_adapter_shape_title, recyclerView, false));
            case 1:
                return new CollageHeadHolder(this, this.inflater.inflate(R.layout.editor_adapter_collage_background_head, recyclerView, false));
            default:
                return new CustomStickerViewHolder(this, this.inflater.inflate(R.layout.sticker_adapter_custom_white, recyclerView, false));
        }
    }

    /**
     * Replaces the contents and redraws everything; a null list is ignored. selectedIndex is not
     * reset, so it may point past the end of a shorter list.
     */
    public final void setItems(List list) {
        switch (this.mode) {
            case 0:
                if (list != null) {
                    this.items.clear();
                    this.items.addAll(list);
                    notifyDataSetChanged();
                }
                return;
            case 1:
                // In mode 1 an empty list is ignored too, so the current backgrounds stay on
                // screen.
                if (list != null && list.size() > 0) {
                    this.items.clear();
                    this.items.addAll(list);
                    notifyDataSetChanged();
                }
                return;
            default:
                if (list != null) {
                    this.items.clear();
                    this.items.addAll(list);
                    notifyDataSetChanged();
                }
                return;
        }
    }

    /**
     * Records the old selection, then repaints the new row and the old one; selecting the current
     * row notifies the same position twice.
     */
    public final void selectItem(int index) {
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        notifyItemChanged(index);
        notifyItemChanged(this.previousIndex);
    }

    /**
     * Same state change as selectItem; only the order of the two notifications differs, old row
     * first.
     */
    public final void selectItemKeepPrevious(int index) {
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        notifyItemChanged(this.previousIndex);
        notifyItemChanged(this.selectedIndex);
    }

    /**
     * Mode 1 constructor; image loads for background heads go through the given request.
     */
    public CutoutAdapter(FragmentActivity context, RequestBuilder requestManager) {
        super();
        this.mode = 1;
        this.items = new ArrayList();
        this.selectedIndex = 0;
        this.previousIndex = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    /**
     * Mode 2 constructor, for custom stickers.
     */
    public CutoutAdapter(FragmentActivity context, RequestManager factory) {
        super();
        this.mode = 2;
        this.items = new ArrayList();
        this.selectedIndex = 0;
        this.requestManager = "default";
        // Default icon tint for the leading cell, stored in previousIndex.
        this.previousIndex = Color.BLACK;
        this.inflater = LayoutInflater.from(context);

        // Builds one reusable bitmap request: center-cropped, showing a placeholder while loading,
        // kept in memory cache, cached on disk in all forms, with no transition animation. It is
        // stored in context because mode 2 binds load through that field.
        RequestOptions glideOptions = RequestOptions.centerCropTransform();
        this.context = ( (RequestBuilder) ( (RequestBuilder) ( (RequestBuilder) factory.asBitmap()
                .apply(glideOptions)
                .placeholder(R.mipmap.sticker_ic_no) )
                .skipMemoryCache(false) )
                .diskCacheStrategy(DiskCacheStrategy.ALL) )
                .apply(RequestOptions.noAnimation());
    }
}

/*
 * Supplies sticker thumbnails to a RecyclerView and loads each image with one shared Glide request
 * built at construction. The list and the listener are plain fields set from outside, and
 * StickerViewHolder reads both to turn a tap into an image layer. Binding chooses the Glide source
 * by the item's deleted flag, and creation inflates one of two cell layouts.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import diskcache.CacheStrategyHolder;
import request.GlideOptions;
import app.sticker.listener.StickerActionListener;
import media.model.GenericModel;
import photo.gallery.editor.R;
import r5.StickerData;

import java.util.List;

public final class StickerAdapter2 extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final RequestBuilder glide;
    public final boolean useShopLayout;
    public List items;
    public StickerActionListener listener;
    public int itemSize;

    public StickerAdapter2(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        GlideOptions options = GlideOptions.createOptions();
        // Built once, so every bind shares the same placeholder, memory-cache, disk-cache and
        // transition settings and only swaps the source.
        this.glide = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().apply(options).skipMemoryCache(false))
                .placeholder(R.mipmap.icon_photo6)).diskCacheStrategy(CacheStrategyHolder.cacheNone)).transition(GlideOptions.createTransitionOptions());
        this.useShopLayout = false;
    }

    @Override
    public final int getItemCount() {
        // A null list shows no cells instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder)viewHolder;
        // Items must be GenericModel; a null entry loads nothing, so a recycled view keeps the
        // image it had before.
        GenericModel itemModel = (GenericModel)items.get(position);
        if (itemModel != null) {
            // Deleted models are handed to Glide as the model object itself; others load from
            // their image path (StickerData).
            if (itemModel.deleted) {
                glide.load(itemModel).into(holder.imageView);
            } else {
                glide.load(new StickerData(itemModel).getImagePath()).into(holder.imageView);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int position) {
        View itemView;
        // The shop layout is resized to an itemSize by itemSize square, while the plain layout
        // keeps its own dimensions.
        if (useShopLayout) {
            itemView = this.inflater.inflate(R.layout.sticker_adapter_shop_item_layout, recyclerView, false);
            itemView.getLayoutParams().width = this.itemSize;
            itemView.getLayoutParams().height = this.itemSize;
        } else {
            itemView = this.inflater.inflate(R.layout.sticker_adapter_item_layout, recyclerView, false);
        }
        return new StickerViewHolder(this, itemView);
    }
}

/*
 * Lists sticker packs as a cover image with a name, and StickerPackViewHolder reports taps to an
 * OnStickerChangedListener. Each bind loads the cover from a path under the app's base folder. It
 * also looks up a display name for the pack's title and falls back to the model's encoding field.
 * viewStyle chooses between a white-background and a black-background cell layout.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.d0_2;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import config.CollageDebugFlags;
import diskcache.CacheStrategyHolder;
import request.GlideOptions;
import media.model.SubtitleModel;
import photo.gallery.editor.R;
import util.AppPaths;

import java.util.List;

public final class StickerPackAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final RequestBuilder glide;
    public List items;
    public int viewStyle = 0;
    public OnStickerChangedListener listener;

    public StickerPackAdapter(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        GlideOptions options = GlideOptions.createOptions();
        // Shared request for every bind: placeholder sticker_ic_no, memory cache on and
        // CacheStrategyHolder.cacheAll as the disk strategy.
        this.glide = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().apply(options)
                .placeholder(R.mipmap.sticker_ic_no)).skipMemoryCache(false)).diskCacheStrategy(CacheStrategyHolder.cacheAll)).transition(GlideOptions.createTransitionOptions());
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerPackViewHolder holder = (StickerPackViewHolder)viewHolder;
        SubtitleModel itemModel = (SubtitleModel)items.get(position);
        if (itemModel != null) {
            // Plain concatenation adds no separator between the base path and the model's language
            // value.
            String file = AppPaths.getBasePath() + itemModel.language;
            glide.load(file).into(holder.imageView);

            d0_2.k(d0_2.y, CollageDebugFlags.defaults);
            String title = itemModel.title;
            // A null title skips the lookup, and a title missing from the map also leaves
            // displayName null.
            String displayName = title != null ? (String) d0_2.A.get(title) : null;

            TextView nameView = holder.nameView;
            if (displayName != null) {
                nameView.setText(displayName);
            } else {
                // Falls back to the model's encoding field whenever no display name is found.
                nameView.setText(itemModel.encoding);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int position) {
        // Only styles 0 and 1 inflate a layout; any other value leaves itemView null, and
        // RecyclerView.ViewHolder rejects a null item view with IllegalArgumentException.
        View itemView = null;
        if (this.viewStyle == 0) {
            itemView = inflater.inflate(R.layout.sticker_adapter_shop_layout_white_bg, parent, false);
        } else if (this.viewStyle == 1) {
            itemView = inflater.inflate(R.layout.sticker_adapter_shop_layout_black_bg, parent, false);
        }
        return new StickerPackViewHolder(this, itemView);
    }
}

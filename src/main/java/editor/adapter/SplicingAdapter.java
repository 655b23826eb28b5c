/*
 * Shows splicing layout thumbnails for TextModel items, loading each item's dateTaken through one
 * Glide builder fixed to the layout dimensions with centre-crop and rounded corners. The same
 * radius is used by RoundOutlineProvider to clip each tile's icon and border. Binding draws the
 * border on selectedPos only; a tap through SplicingViewHolder goes to the listener and does not
 * change selectedPos here.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import media.model.TextModel;
import com.bumptech.glide.request.RequestOptions;

import photo.gallery.editor.R;

public final class SplicingAdapter extends RecyclerView.Adapter {
    public final RequestBuilder requestBuilder;
    public OnSplicingSelectListener listener;
    /**
     * The constructor copies the caller's elements, so later changes to the caller's list are not
     * reflected.
     */
    public final ArrayList<TextModel> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public int previousPos = 0;
    public final int radius;
    public int selectedPos = 0;

    public SplicingAdapter(Context context, List<TextModel> items2) {
        this.inflater = LayoutInflater.from(context);

        if (items2 != null) {
            this.items.clear();
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
        Resources resources = context.getResources();
        // One radius serves both Glide's RoundedCorners and the outline clipping, so the bitmap
        // corners and the clip match.
        this.radius = resources.getDimensionPixelOffset(R.dimen.editor_multiple_radius);
        int height = resources.getDimensionPixelOffset(R.dimen.editor_multiple_layout_height);
        int width = resources.getDimensionPixelOffset(R.dimen.editor_multiple_layout_width);
        // Built once; binding only supplies the source through load and into.
        this.requestBuilder = Glide.with(context)
                .asBitmap()
                .placeholder(R.mipmap.icon_photo6)
                .error(R.mipmap.icon_photo6)
                .override(width, height)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(this.radius)));
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SplicingViewHolder(this, this.inflater.inflate(R.layout.editor_adapter_layout_splicing, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SplicingViewHolder viewHolder = (SplicingViewHolder) holder;
        if (this.items != null) {
            this.requestBuilder
                    .load((this.items.get(position)).dateTaken)
                    .into(viewHolder.iconView);
            // Every bind sets the border's visibility, so recycled tiles never keep a stale
            // border.
            if (position == this.selectedPos) {
                viewHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.borderView.setVisibility(View.GONE);
            }
        }
    }


}

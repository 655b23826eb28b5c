/*
 * RecyclerView holder for an album row that shows a cover thumbnail, a display name and an item
 * count. The constructor finds the three views and builds one click listener and one long-click
 * listener. bind reattaches both on every call and sets the row's position as the view tag.
 * Subclasses can add to a bind through onBindExtra, which runs last.
 */
package s7;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailClickHandler;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import androidx.core.content.ContextCompat;

import app.gallery.listener.ItemClickListener;

import photo.gallery.editor.R;

import checks.ParamChecks;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ImageView thumbView;
    public final TextView titleView;
    public final TextView countView;
    public final DetailClickHandler clickListener;
    public final AlbumLongClickListener longClickListener;

    /**
     * Both click handlers share this listener, so it receives clicks and long clicks for this row.
     */
    public AlbumViewHolder(View view, ItemClickListener listener) {
        super(view);
        ParamChecks.checkParameter("listener", listener);
        View findViewById = view.findViewById(R.id.album_item_thumb);
        ParamChecks.checkExpression("itemView.findViewById(R.id.album_item_thumb)", findViewById);
        thumbView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.album_item_title);
        ParamChecks.checkExpression("itemView.findViewById(R.id.album_item_title)", findViewById2);
        titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.album_item_count);
        ParamChecks.checkExpression("itemView.findViewById(R.id.album_item_count)", findViewById3);
        countView = (TextView) findViewById3;
        clickListener = new DetailClickHandler(listener, 2, this);
        longClickListener = new AlbumLongClickListener(listener, this);
    }

    public void onBindExtra(AlbumItem item, int position, Drawable errDrawable) {
    }

    public final void bind(AlbumItem item, int position) {
        View view = this.itemView;
        // The position is stored as an Integer tag and set again on each bind, because holders are
        // reused for other rows.
        view.setTag(Integer.valueOf(position));
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        MediaItem mediaItem = item.cover;
        ImageView imageView = thumbView;
        Context context = imageView.getContext();
        Drawable errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_default);
        // The error drawable is shown when loading the cover fails.
        BaseRequestOptions options = Glide.with(imageView).asDrawable().error(errorDrawable);
        ParamChecks.checkExpression("with(mThumb).asDrawable().error(errorDrawable)", options);
        RequestBuilder requestBuilder = (RequestBuilder) options;
        TextView textView = titleView;
        Context context2 = textView.getContext();
        ParamChecks.checkExpression("mTitle.context", context2);
        textView.setText(item.getDisplayName(context2));
        countView.setText(String.valueOf(item.getTotalCount()));
        // Without a cover no load starts. Otherwise the cover is center-cropped with no animation,
        // and its data source is the Glide signature, so a different data source for the same URI
        // gets its own cache entry.
        if (mediaItem != null) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestBuilder.load(mediaItem.getQueryUri()).centerCrop()).dontAnimate()).signature(mediaItem.getDataSource())).into(imageView);
        }
        // Runs after the standard fields are filled; the base version does nothing.
        onBindExtra(item, position, errorDrawable);
    }
}

/*
 * Timeline row for a story group. It shows how many items the group holds and previews up to three
 * of them with Glide, center-cropped. A click anywhere on the row goes to a ClickDispatcher built
 * with 22 and the adapter.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import android.graphics.drawable.Drawable;

import photo.gallery.editor.R;

import app.data.TimeItem;

import checks.ParamChecks;

public final class MoreStoryViewHolder extends TimeViewHolder {
    public final TextView subTitle;
    public final ImageView moreImage1;
    public final ImageView moreImage2;
    public final ImageView moreImage3;

    public MoreStoryViewHolder(TimeAdapter adapter, View view) {
        super(view);

        View findViewById = view.findViewById(R.id.tv_sub_title);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.tv_sub_title)", findViewById);
        this.subTitle = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.time_more_image1);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.time_more_image1)", findViewById2);
        this.moreImage1 = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.time_more_image2);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.time_more_image2)", findViewById3);
        this.moreImage2 = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.time_more_image3);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.time_more_image3)", findViewById4);
        this.moreImage3 = (ImageView) findViewById4;
        // The listener is set on the whole item view, so taps on any part of the row are routed
        // the same way.
        view.setOnClickListener(new ClickDispatcher(22, adapter));
    }

    @Override
    public final void bind(TimeItem item) {
        ParamChecks.checkNotNullParameter("item", item);
        TextView textView = this.subTitle;
        // The count is the full size of item.data, even though at most three images are loaded
        // below.
        textView.setText(textView.getContext().getString(R.string.more_story_count, item.data.size()));
        // The same centerCrop builder serves each of the first three items.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.itemView.getContext()).asDrawable().centerCrop();
        ParamChecks.checkNotNullExpression("with(itemView.context).asDrawable().centerCrop()", requestBuilder);
        RequestBuilder glideRequest = (RequestBuilder) requestBuilder;
        int index = 0;

        // Images fill in reverse order: item 0 goes to moreImage3, item 1 to moreImage2 and item 2
        // to moreImage1. With fewer than three items, the remaining image views are not loaded
        // here.
        for (Object obj : item.data) {
            int current = index++;
            MediaItem mediaItem = (MediaItem) obj;
            switch (current) {
                case 0:
                    glideRequest.load(mediaItem.getQueryUri()).into(this.moreImage3);
                    break;
                case 1:
                    glideRequest.load(mediaItem.getQueryUri()).into(this.moreImage2);
                    break;
                case 2:
                    glideRequest.load(mediaItem.getQueryUri()).into(this.moreImage1);
                    break;
                default:
                    // Reaching the fourth item returns at once, so the rest of the list is never
                    // visited.
                    return;
            }
        }

    }


}

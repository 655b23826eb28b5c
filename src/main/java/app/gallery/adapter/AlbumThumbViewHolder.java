package app.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.common.lib.widget.SquareCornerImageView;


import androidx.core.content.ContextCompat;

import listeners.CropStateListener;

import photo.gallery.editor.R;

/**
* Album List item two*two item
*/
public final class AlbumThumbViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shares the value 0 with CreateAlbumViewHolder.VIEW_TYPE_CREATE.
     */
    public static final int VIEW_TYPE_ALBUM = 0; // Defines the view type for album items.

    public final TextView titleView; // TextView to display the album's title.
    public final CropStateListener callback; // Callback passed in by the adapter.

    public final TextView countView; // TextView to display the album's item count.
    public final ImageView topLeftThumb; // ImageView for the top-left part of the thumbnail grid.
    public final ImageView topRightThumb; // ImageView for the top-right part of the thumbnail grid.
    public final ImageView bottomLeftThumb; // ImageView for the bottom-left part of the thumbnail grid.
    public final SquareCornerImageView bottomRightThumb; // ImageView for the bottom-right part of the thumbnail grid.

    /** This is to load Thumbnail into imageView.*/
    public final RequestBuilder thumbRequest; // Glide request builder for loading thumbnails.

    /**
     * Layout must hold the title, count and four thumbnail ids; the bottom-right one has to be a
     * SquareCornerImageView.
     */
    public AlbumThumbViewHolder(View view, CropStateListener callback) {
        super(view);

        // holder properties
        this.callback = callback;

        View titleView = view.findViewById(R.id.album_item_title);
        this.titleView = (TextView) titleView;

        View countView = view.findViewById(R.id.album_item_count);
        this.countView = (TextView) countView;

        View topLeftThumb = view.findViewById(R.id.album_other_thumb_top_left);
        this.topLeftThumb = (ImageView) topLeftThumb;

        View topRightThumb = view.findViewById(R.id.album_other_thumb_top_right);
        this.topRightThumb = (ImageView) topRightThumb;

        View bottomLeftThumb = view.findViewById(R.id.album_other_thumb_bottom_left);
        this.bottomLeftThumb = (ImageView) bottomLeftThumb;

        View bottomRightThumb = view.findViewById(R.id.album_other_thumb_bottom_right);
        this.bottomRightThumb = (SquareCornerImageView) bottomRightThumb;

        // Set a click listener on the entire item view.
        view.setOnClickListener(new ClickDispatcher(2, this));

        Context itemViewContext = view.getContext();
        // Load the default drawable used by the thumbnail request.
        Drawable placeholderDrawable = ContextCompat.getDrawable(itemViewContext, R.drawable.ic_photo_default);
        // Initialize the Glide request for displaying drawable thumbnails.
        com.bumptech.glide.request.BaseRequestOptions request = ((RequestBuilder) ((RequestBuilder) Glide.with(view)
                .asDrawable()
                .placeholder(placeholderDrawable))
                .centerCrop())
                .dontAnimate();
        this.thumbRequest = (RequestBuilder) request;
    }

}

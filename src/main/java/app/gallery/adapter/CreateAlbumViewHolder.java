/*
 * Keeps the row's create-album child view and the adapter's callback, and builds a ClickDispatcher
 * with code 1 around this holder. findViewById returns null when the inflated layout has no view
 * with that id, and createAlbumView then holds null.
 */
package app.gallery.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;

import listeners.CropStateListener;

import photo.gallery.editor.R;

public final class CreateAlbumViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_CREATE = 0;

    public final CropStateListener callback;
    public final View createAlbumView;
    public final ClickDispatcher clickListener;

    public CreateAlbumViewHolder(View view, CropStateListener albumCallback) {
        super(view);

        this.callback = albumCallback;

        View findViewById = view.findViewById(R.id.cgallery_action_create_album);

        this.createAlbumView = findViewById;

        this.clickListener = new ClickDispatcher(1, this);
    }
}

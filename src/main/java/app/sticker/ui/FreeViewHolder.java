/*
 * Row holder for the free sticker grid. It caches the row's preview, download button and progress
 * views for StickerAdapter to fill, and turns a tap on the row into opening ShopDetailActivity for
 * that item. The tap reads the item from the adapter's list and records state on the adapter's
 * listener, which must be a MivaRexFragment, before building the intent.
 */
package app.sticker.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.mivarex.MivaRexFragment;

import com.fenvaro.lib.photos.mivarex.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.mivarex.view.CircleProgressView;

import media.model.DocumentModel;
import media.model.MediaModel;

import photo.gallery.editor.R;

public final class FreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public final AppCompatImageView previewImage;
    public final AppCompatImageView downloadImage;
    public final CircleProgressView progressView;
    public final AppCompatTextView progressText;

    /**
     * The adapter whose items and listener a tap reads; the adapter's binding code fills this
     * holder's views.
     */
    public final StickerAdapter adapter;

    public FreeViewHolder(StickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        previewImage = view.findViewById(R.id.iv_free_shop_preview);
        downloadImage = view.findViewById(R.id.iv_free_shop_download);
        progressView = view.findViewById(R.id.circle_progress);
        progressText = view.findViewById(R.id.tv_free_shop_progress);
        view.setOnClickListener(this);
        // The download button gets its own listener, built from this holder, the number 2 and the
        // adapter, so a tap on it is handled there and not by onClick below.
        downloadImage.setOnClickListener(new androidx.appcompat.widget.c_2(this, 2, adapter));
    }

    @Override
    public final void onClick(View v) {
        // NO_POSITION comes back while the row is being removed or rebound; such a tap does
        // nothing.
        final int position = this.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            if (this.adapter.listener != null) {
                // The adapter list must hold DocumentModel items here; title is read through the
                // MediaModel type.
                MediaModel model = (DocumentModel) this.adapter.items.get(position);
                if (model != null) {
                    if (this.adapter.listener != null) {
                        MivaRexFragment fragment = (MivaRexFragment) this.adapter.listener;
                        // Recorded before launching so the fragment keeps which item was opened.
                        fragment.selectPosition = position;
                        if (fragment.fromEditor) {
                            // One-based: a tap at position 3 stores 4, while the intent still
                            // carries 3 as shop_select_position.
                            fragment.resultPosition = position + 1;
                            Intent intent = new Intent(fragment.getContext(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "free");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("shop_file_name", model.title);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            intent.putExtra("key_is_from_editor", fragment.fromEditor);
                            // Started for a result under the fragment's request code, so the
                            // answer is delivered to the fragment's onActivityResult.
                            fragment.startActivityForResult(intent, fragment.requestCode, null);
                        } else if (fragment.getContext() != null) {
                            Intent intent = new Intent(fragment.getContext(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "free");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            fragment.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}

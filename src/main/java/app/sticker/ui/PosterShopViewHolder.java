/*
 * Binds one cell of the poster shop list and opens the shop detail screen for it. The download
 * button is passed to the adapter. A tap anywhere else in the cell records the selected position
 * on the owning fragment and builds an intent with poster extras. The three cases differ in how
 * the screen is started and what goes into it. From the editor it is started for a result with the
 * list position. Otherwise it is started plainly, and hot posters take their image size and
 * position from the item itself.
 */
package app.sticker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.mivarex.PosterShopFragment;
import com.fenvaro.lib.photos.mivarex.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.mivarex.view.CircleProgressView;
import media.model.PdfModel;
import photo.gallery.editor.R;

public final class PosterShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView previewView;
    public final AppCompatImageView downloadView;
    public final CircleProgressView progressView;
    public final AppCompatTextView progressText;
    public final RelativeLayout downloadLayout;
    public final AppCompatImageView hotView;
    public final StickerAdapter adapter;

    public PosterShopViewHolder(final StickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        previewView = itemView.findViewById(R.id.iv_poster_shop_preview);
        downloadView = itemView.findViewById(R.id.iv_poster_shop_download);
        progressView = itemView.findViewById(R.id.circle_progress);
        progressText = itemView.findViewById(R.id.tv_poster_shop_progress);
        downloadLayout= itemView.findViewById(R.id.rl_poster_shop_download);
        hotView = itemView.findViewById(R.id.iv_poster_shop_hot);
        itemView.setOnClickListener(this);
        // The lambda passes the holder itself rather than a position, so the adapter receives this
        // cell together with its views.
        downloadView.setOnClickListener((view) -> adapter.onDownloadClick(this));
    }

    @Override
    public final void onClick(View clickView) {
        int position = getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION; without a listener there is no fragment to start the
        // screen from, so the tap is ignored.
        if (position != -1 && adapter.listener != null) {
            // The adapter's items must hold PdfModel entries for this holder; any other type
            // throws ClassCastException here.
            PdfModel itemModel = (PdfModel)adapter.items.get(position);
            if (itemModel != null) {
                PosterShopListener listener = (PosterShopListener) adapter.listener;
                if (listener != null) {
                    PosterShopFragment fragment = (PosterShopFragment) listener;
                    fragment.selectPosition = position;
                    if (fragment.fromEditor) {
                        // posterPosition is one-based: tapping position 2 stores 3, while the
                        // intent still carries the zero-based 2.
                        fragment.posterPosition = position + 1;
                        Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "poster");
                        intent.putExtra("shop_image_size", fragment.imageSize);
                        intent.putExtra("shop_select_position", position);
                        intent.putExtra("shop_request_code", fragment.requestCode);
                        intent.putExtra("shop_style_type", fragment.styleType);
                        intent.putExtra("shop_file_name", itemModel.title);
                        intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                        intent.putExtra("key_is_from_editor", fragment.fromEditor);
                        // Only this path adds key_is_from_editor and starts the screen for a
                        // result under the fragment's requestCode, so the fragment receives the
                        // result.
                        fragment.startActivityForResult(intent, fragment.requestCode, null);
                    } else if (fragment.getActivity() != null) {
                        if (fragment.hotPoster) {
                            // The first digit of the item code is the image size
                            fragment.imageSize = Integer.valueOf(String.valueOf(itemModel.pages).substring(0, 1));
                            Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "poster");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            // version is one-based here: a version of 5 sends select position 4,
                            // whatever the item's place in this list.
                            intent.putExtra("shop_select_position", itemModel.version - 1);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("shop_file_name", itemModel.title);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            fragment.startActivity(intent);
                        } else {
                            // Plain shop list: the same extras as the hot case, but with the list
                            // position and the fragment's current image size.
                            Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "poster");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("shop_file_name", itemModel.title);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            fragment.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}

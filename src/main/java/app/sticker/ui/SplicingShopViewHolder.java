/*
 * Binds one cell of the splicing shop list and opens the shop detail screen in splicing mode when
 * it is tapped. It works like the poster shop cell: the download button is passed to the adapter,
 * and a tap records the position on the owning fragment before starting the detail screen. From
 * the editor the screen is started for a result with the list position. Otherwise it is started
 * plainly, with the position taken from the item's characters value.
 */
package app.sticker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.mivarex.StickerSplicingFragment;
import com.fenvaro.lib.photos.mivarex.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.mivarex.view.CircleProgressView;
import media.model.TextModel;
import photo.gallery.editor.R;

public final class SplicingShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView previewView;
    public final AppCompatImageView downloadView;
    public final CircleProgressView progressView;
    public final AppCompatTextView progressText;
    public final AppCompatImageView hotView;
    public final RelativeLayout downloadLayout;
    public final StickerAdapter adapter;

    public SplicingShopViewHolder(final StickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        previewView = itemView.findViewById(R.id.iv_poster_shop_preview);
        downloadView = itemView.findViewById(R.id.iv_poster_shop_download);
        progressView = itemView.findViewById(R.id.circle_progress);
        progressText = itemView.findViewById(R.id.tv_poster_shop_progress);
        downloadLayout= itemView.findViewById(R.id.rl_poster_shop_download);
        hotView = itemView.findViewById(R.id.iv_poster_shop_hot);
        itemView.setOnClickListener(this);
        // Passes the holder itself to the adapter, so the adapter receives this cell's views with
        // it.
        downloadView.setOnClickListener((view) -> adapter.onDownloadClick(this));
    }

    @Override
    public final void onClick(View clickView) {
        int position = getBindingAdapterPosition();
        // Skips taps on a cell with no bound position (-1) or when no listener is attached.
        if (position != -1 && adapter.listener != null) {
            // The adapter's items must hold TextModel entries for this holder; any other type
            // throws ClassCastException.
            TextModel itemModel = (TextModel)adapter.items.get(position);
            if (itemModel != null) {
                SplicingShopListener listener = (SplicingShopListener) adapter.listener;
                if (listener != null) {
                    StickerSplicingFragment fragment = (StickerSplicingFragment) listener;
                    fragment.selectPosition = position;
                    if (fragment.fromEditor) {
                        // One-based copy of the position: position 0 stores 1.
                        fragment.posterPosition = position + 1;
                        Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "splicing");
                        intent.putExtra("shop_image_size", fragment.shopImageSize);
                        intent.putExtra("shop_select_position", position);
                        intent.putExtra("shop_request_code", fragment.requestCode);
                        intent.putExtra("shop_style_type", fragment.styleType);
                        intent.putExtra("shop_file_name", itemModel.title);
                        intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                        intent.putExtra("key_is_from_editor", fragment.fromEditor);
                        // Only the editor path adds key_is_from_editor and waits for a result
                        // under the fragment's requestCode.
                        fragment.startActivityForResult(intent, fragment.requestCode, null);
                    } else if (fragment.getActivity() != null) {
                        // The select position comes from the model, not the list, so moving an
                        // item in the list does not change which entry the detail screen shows.
                        int index = itemModel.characters;
                        Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "splicing");
                        intent.putExtra("shop_image_size", fragment.shopImageSize);
                        intent.putExtra("shop_select_position", index);
                        intent.putExtra("shop_file_name", itemModel.title);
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

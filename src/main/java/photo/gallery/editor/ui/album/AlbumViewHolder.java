/*
 * Album row holder whose onBindExtra does three things. It picks a fixed icon for special album
 * types, decides whether the count line shows and what it says, and dims and disables the row
 * while the callback reports selection mode.
 */
package photo.gallery.editor.ui.album;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import listeners.CropStateListener;

import photo.gallery.editor.R;


import checks.ParamChecks;

public final class AlbumViewHolder extends s7.AlbumViewHolder {

    public final CropStateListener callback;

    public AlbumViewHolder(View view, CropStateListener callback) {
        super(view, callback);
        ParamChecks.checkParameter("mCallback", callback);
        this.callback = callback;
    }

    @Override
    public final void onBindExtra(AlbumItem albumItem, int sourcePosition, Drawable drawable) {
        // Types 4, 8 and 18 get the delete, privacy and cleaner icons. Any other type shows the
        // drawable passed in.
        Integer iconRes;
        boolean showCount = true;
        int type = albumItem.type;
        if (type != 4) {
            if (type != 8) {
                if (type != 18) {
                    iconRes = null;
                } else {
                    iconRes = R.drawable.gallery_ic_album_cleaner;
                }
            } else {
                iconRes = R.drawable.gallery_ic_album_privacy;
            }
        } else {
            iconRes = R.drawable.gallery_ic_album_delete;
        }
        if (iconRes != null) {
            thumbView.setImageResource(iconRes.intValue());
        } else {
            thumbView.setImageDrawable(drawable);
        }
        if (albumItem.type == 18) {
            // For type 18, path2 is shown as the count text as is, and the literal string "null"
            // hides the count line.
            String text = albumItem.path2;
            if (TextUtils.equals(text, "null")) {
                countView.setVisibility(8);
            } else {
                countView.setVisibility(0);
                countView.setText(text);
            }
        } else {
            // Only type 4 shows its total count. Other types still get the text set, but it stays
            // GONE (8); 0 is VISIBLE.
            if (albumItem.type != 4) {
                showCount = false;
            }
            countView.setVisibility(showCount ? 0 : 8);
            countView.setText(countView.getContext().getString(R.string.cgallery_album_count_text_1, Integer.valueOf(albumItem.getTotalCount())));
        }
        // The callback must be a DetailActionDispatcher, because it is cast here. In selection
        // mode, alpha 0.4 and a disabled view make the row unclickable.
        if (((DetailActionDispatcher) callback).isSelectionMode()) {
            itemView.setEnabled(false);
            itemView.setAlpha(0.4f);
        } else {
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
        }
    }
}

/*
 * Binds one cell of the custom sticker grid and sends its clicks to the owning fragment, which it
 * reaches by casting the adapter's listener. The delete button removes the sticker file from disk
 * and the item from the fragment's list, and ends delete mode once at most one item remains. A tap
 * on the image or add button first leaves delete mode if a refresh is pending. Otherwise position
 * 0 opens a gallery picker to add a sticker, and any other position adds that sticker's image as a
 * layer in the photo editor.
 */
package app.sticker.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheHolder;
import app.editor.model.TagInfo;
import app.editor.util.MultiModeHelper;
import app.mivarex.StickerCustomFragment;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import editor.cutout.CutoutAdapter;
import app.sticker.listener.StickerActionListener;
import media.model.GenericModel;
import photo.gallery.editor.R;
import util.AppPaths;

import java.io.File;
import java.util.ArrayList;

public final class CustomStickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView imageView;
    public final AppCompatImageView deleteView;
    public final AppCompatImageView addView;
    /** The first cell's icon (the add slot) and the sticker image of the other cells. */
    public final AppCompatImageView iconImage;
    public final AppCompatImageView stickerImage;
    public final CutoutAdapter adapter;

    public CustomStickerViewHolder(CutoutAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = itemView.findViewById(R.id.sticker_adapter_custom_img);
        deleteView = itemView.findViewById(R.id.sticker_adapter_custom_delete);
        addView = itemView.findViewById(R.id.sticker_adapter_custom_add);
        // iconImage and stickerImage are aliases of addView and imageView, not separate views.
        iconImage = addView;
        stickerImage = imageView;
        imageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        addView.setOnClickListener(this);
        // Only the image gets a long-press listener, and that listener toggles delete mode for the
        // whole list.
        imageView.setOnLongClickListener(new CustomStickerLongClickListener(this));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        int position = getBindingAdapterPosition();
        CutoutAdapter adapter = this.adapter;
        // Any id other than the image and add buttons goes to the delete check; the else branch
        // treats image and add taps alike.
        if (id != R.id.sticker_adapter_custom_img && id != R.id.sticker_adapter_custom_add) {
            // NO_POSITION (-1) means the holder has no bound position, so the delete is skipped
            // rather than indexing the list with -1.
            if (id == R.id.sticker_adapter_custom_delete && position != RecyclerView.NO_POSITION) {
                StickerEditorCallback listener = (StickerEditorCallback) adapter.listener;
                if (listener != null) {
                    StickerCustomFragment fragment = (StickerCustomFragment) listener;
                    fragment.loaded = true;
                    ArrayList items = fragment.items;
                    if (items != null) {
                        // Each TagInfo's name holds the sticker's file path, so the file is
                        // deleted before the entry leaves the list.
                        File file = new File(((TagInfo)items.get(position)).name);
                        if (file.exists()) file.delete();
                        items.remove(position);
                    }
                    // One item or fewer means only the add cell at position 0 is left, so there is
                    // nothing to delete and delete mode is turned off.
                    if (items.size() <= 1) {
                        fragment.setAllItemsSelected(false);
                        fragment.pendingRefresh = false;
                    }
                    // Rebinding with the shortened list refreshes the grid.
                    fragment.adapter.setItems(items);
                }
            }
        } else {
            StickerEditorCallback listener = (StickerEditorCallback) adapter.listener;
            if (listener != null) {
                this.deleteView.getVisibility();
                StickerCustomFragment fragment = (StickerCustomFragment) listener;
                // loaded is false after a plain tap, while delete and long press both set it to
                // true.
                fragment.loaded = false;
                ArrayList items = fragment.items;
                // With only the add cell left there is no delete mode to exit, so the flag is
                // cleared and a tap on position 0 falls through to the gallery.
                if (items.size() <= 1) {
                    fragment.pendingRefresh = false;
                }
                // A tap while a refresh is pending only leaves delete mode: selection is cleared
                // and the list rebound, and no picker opens and no sticker is added.
                if (fragment.pendingRefresh) {
                    fragment.setAllItemsSelected(false);
                    fragment.adapter.setItems(items);
                    fragment.pendingRefresh = false;
                } else if (position == 0) {
                    // The first item opens the gallery to add a custom sticker
                    final CacheHolder cacheHolder = AppPaths.getCacheHolder();
                    // The picker opens only when the app's cache holder and its image cache exist;
                    // otherwise the tap does nothing.
                    if (cacheHolder != null && cacheHolder.imageCache != null) {
                        final FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            MultiModeHelper.showSimpleGallery(activity, fragment, 3);
                        }
                    }
                } else if (items != null && items.get(position) != null) {
                    String path = ((TagInfo)items.get(position)).name;
                    if (!TextUtils.isEmpty(path)) {
                        // The path goes both into the constructor and into the path field before
                        // the model is handed to the editor.
                        GenericModel model = new GenericModel(0L, "sticker", path);
                        model.kind = 2;
                        model.path = path;
                        StickerActionListener selectionListener = fragment.selectionListener;
                        // The selection listener is cast to PhotoEditorActivity, so any other
                        // listener type would throw ClassCastException here.
                        if (selectionListener != null) {
                            ((PhotoEditorActivity) selectionListener).addImageLayer(model, 0);
                        }
                    }
                }
            }
        }
    }
}

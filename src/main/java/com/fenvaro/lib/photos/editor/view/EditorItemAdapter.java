/*
 * Adapts one list to a RecyclerView in one of two modes, fixed by the constructor used: mode 0
 * shows category covers for a CategoryFragment, and mode 1 shows thumbnails of selected media
 * items for a click handler. Each callback switches on mode and casts owner and the list items to
 * that mode's types, so the list contents must match the constructor that was called. In mode 0,
 * the fragment's newMultiple flag, its item width and the host activity's edit mode decide the
 * layout and width. In mode 1, Glide loads each item's query URI into the thumbnail.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatter;
import gallery.select.adapter.ThumbViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import options.EditMode;
import options.EditorHost;

import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class EditorItemAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final List items;
    /**
     * Holds either the CategoryFragment or the click handler, and the callbacks cast it according
     * to mode.
     */
    public final Object owner;
    /**
     * Set to 0 by the CategoryFragment constructor and to 1 by the click-handler constructor; each
     * of the three callbacks branches on it.
     */
    public final int mode;

    public EditorItemAdapter(CategoryFragment fragment,
                      Context context,
                      List coverInsets) {
        super();
        this.mode = 0;
        this.owner = fragment;
        this.inflater = LayoutInflater.from(context);
        // The list may be null in this mode; getItemCount then reports 0, so onBindViewHolder
        // never reads it.
        this.items = coverInsets;
    }

    public EditorItemAdapter(
            LayoutInflater layoutInflater,
            List list,
            com.fenvaro.photos.gallery.simple.ui.select.fragment.ItemClickHandler itemClickListener) {
        super();
        this.mode = 1;
        // Unlike mode 0, both arguments are checked here, which is why getItemCount reads the list
        // in mode 1 without a null test.
        ParamChecks.checkParameter("selectedList", list);
        ParamChecks.checkParameter("listener", itemClickListener);
        this.inflater = layoutInflater;
        this.items = list;
        this.owner = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        int result = 0;
        switch (this.mode) {
            case 0:
                if (items != null) {
                    result = items.size();

                }
                break;
            default:
                result = items.size();
                break;
        }
        return result;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The item is read before the mode switch; the cast in each branch decides whether a
        // CoverInsets or a MediaItem is expected.
        Object obj = items.get(i);
        switch (this.mode) {
            case 0:
                CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
                CoverInsets editorInsets = (CoverInsets) obj;
                // A failure while binding one category is logged and swallowed, so that row stays
                // as inflated and the rest of the list still binds.
                try {
                    CategoryViewHolder.bind(holder, editorInsets);
                } catch (Exception e) {
                    Log.e("CategoryMainFragment", "resources not found");
                }
                break;
            case 1:
                ThumbViewHolder holder2 = (ThumbViewHolder) viewHolder;
                // The adapter position is stored on the item view's tag, and the holder itself
                // becomes the click listener.
                holder2.itemView.setTag(i);
                MediaItem item = (MediaItem) obj;
                ParamChecks.checkParameter("mediaItem", item);
                holder2.itemView.setOnClickListener(holder2);

                ImageView thumbView = holder2.thumb;
                TextView durationView = holder2.durationText;
                android.net.Uri queryUri = item.getQueryUri();
                // Videos show their formatted duration and are center-cropped, while other items
                // hide the duration text and load without the crop call.
                if (item instanceof VideoItem) {
                    long duration = ((VideoItem) item).duration;
                    durationView.setVisibility(View.VISIBLE);
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    durationView.setText(DateFormatter.formatDuration(duration));
                    RequestBuilder uBuilder = (RequestBuilder) Glide.with(thumbView).load(queryUri).centerCrop();
                    uBuilder.into(thumbView);
                } else {
                    durationView.setVisibility(View.GONE);
                    RequestBuilder uBuilder = Glide.with(thumbView).load(queryUri);
                    uBuilder.into(thumbView);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerViewView, int i) {
        View inflated;
        RecyclerView.ViewHolder result = null;
        switch (this.mode) {
            case 0:
                CategoryFragment currentFragment = (CategoryFragment) this.owner;
                // Multiple mode inflates a separate item layout.
                if (currentFragment.newMultiple) {
                    inflated = inflater.inflate(R.layout.editor_category_multiple_item, recyclerViewView, false);
                } else {
                    inflated = inflater.inflate(R.layout.editor_category_item, recyclerViewView, false);
                }
                EditorHost basicHost = currentFragment.editorHost;
                // The host must be a PhotoEditorActivity, because its editor mode is read
                // directly.
                EditMode mode = ((PhotoEditorActivity) basicHost).editorMode;
                if (mode == EditMode.Poster ||
                        mode == EditMode.Splicing ||
                        currentFragment.newMultiple) {
                    // Poster, Splicing or multiple mode forces each item to the fragment's
                    // itemWidth instead of the width from the layout.
                    inflated.getLayoutParams().width = currentFragment.itemWidth;
                }
                result = new CategoryViewHolder(currentFragment, inflated);
                break;
            case 1:
                ParamChecks.checkParameter("parent", recyclerViewView);
                inflated = inflater.inflate(R.layout.cgallery_selected_item, recyclerViewView, false);

                ParamChecks.checkExpression("layoutInflater.inflate(R\u2026cted_item, parent, false)", inflated);
                // The holder receives this adapter as well as the inflated view.
                result = new ThumbViewHolder(this, inflated);
                break;
        }
        return result;
    }

}

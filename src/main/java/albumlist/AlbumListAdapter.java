/*
 * Supplies the rows of an album list in one of two modes fixed at construction. In mode 1, built
 * with an ItemClickListener, every row uses one album-list layout and AlbumViewHolder. In mode 0,
 * built with a DetailActionDispatcher, rows are create-album, plain album, grouped-other-albums or
 * empty placeholder. getItemViewType maps each item from getItem to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it. The
 * constructor's listener is kept in callback and passed to every holder except the placeholder; in
 * mode 0, binding reads its isDisabled state to enable or dim rows.
 */
package albumlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.common.lib.widget.SquareCornerImageView;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem;

import java.util.ArrayList;
import java.util.Iterator;

import s7.AlbumViewHolder;

import listeners.CropStateListener;

import config.DisplayConfig;

import app.gallery.adapter.AlbumItemViewHolder;
import app.gallery.adapter.AlbumThumbViewHolder;
import app.gallery.adapter.CreateAlbumViewHolder;
import app.gallery.adapter.PlaceholderViewHolder;

import app.gallery.listener.ItemClickListener;

import photo.gallery.editor.R;

import checks.ParamChecks;

public class AlbumListAdapter extends album.AlbumListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Mode 1 ignores viewType entirely, which matches getItemViewType returning 0 for every
        // position in that mode.
        switch (mode) {
            case 1:
                ParamChecks.checkNotNullParameter("parent", parent);
                View view = inflater.inflate(R.layout.holder_base_album_list, parent, false);
                ParamChecks.checkNotNullValue("view", view);
                holder = new AlbumViewHolder(view, callback);
                break;
            default:
                ParamChecks.checkNotNullParameter("parent", parent);
                // View types come from getItemViewType: 1 is the create entry, 2 a plain album and
                // 10 the grouped other albums. Any other value, including the 0 returned when
                // getItem gives null, falls through to the empty placeholder.
                switch (viewType) {
                    case 1:
                        view = inflater.inflate(R.layout.holder_create_album, parent, false);
                        ParamChecks.checkNotNullValue("view", view);
                        holder = new CreateAlbumViewHolder(view, (CropStateListener) callback);
                        break;
                    case 2:
                        view = inflater.inflate(R.layout.holder_album_item, parent, false);
                        ParamChecks.checkNotNullValue("view", view);
                        holder = new AlbumItemViewHolder(view, (CropStateListener) callback);
                        break;
                    case 10:
                        view = inflater.inflate(R.layout.holder_album_other, parent, false);
                        ParamChecks.checkNotNullValue("view", view);
                        holder = new AlbumThumbViewHolder(view, (CropStateListener) callback);
                        break;
                    default:
                        view = inflater.inflate(R.layout.holder_album_empty, parent, false);
                        ParamChecks.checkNotNullValue("view", view);
                        // The placeholder gets no listener, and onBindViewHolder has no branch for
                        // it, so it shows its layout exactly as inflated.
                        holder = new PlaceholderViewHolder(view, 0);
                }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In mode 1 only AlbumViewHolder instances are bound; a null item skips bind.
        switch (mode) {
            case 1:
                if (holder instanceof AlbumViewHolder) {
                    AlbumItem albumItem = getItem(position);
                    if (albumItem != null) {
                        ((AlbumViewHolder) holder).bind(albumItem, position);
                    }
                    break;
                } else {
                    break;
                }
            default:
                if (holder instanceof AlbumItemViewHolder) {
                    AlbumItem albumItem = getItem(position);
                    if (albumItem != null) {
                        ((AlbumItemViewHolder) holder).bind(albumItem, position);
                    }
                    break;
                } else if (holder instanceof CreateAlbumViewHolder) {
                    // The create entry binds no item data. It only reattaches the holder's click
                    // listener and enables the view unless the dispatcher reports disabled.
                    CreateAlbumViewHolder createHolder = (CreateAlbumViewHolder) holder;
                    View createView = createHolder.createAlbumView;
                    createView.setOnClickListener(createHolder.clickListener);
                    createView.setEnabled(!((DetailActionDispatcher) createHolder.callback).isDisabled());
                } else if (holder instanceof AlbumThumbViewHolder) {
                    AlbumItem albumItem = getItem(position);
                    // A thumb holder whose item is not an OtherAlbumItem is left unbound.
                    if (albumItem != null && albumItem instanceof OtherAlbumItem) {
                        AlbumThumbViewHolder thumbHolder = (AlbumThumbViewHolder) holder;
                        OtherAlbumItem otherAlbum = (OtherAlbumItem) albumItem;
                        View itemView = thumbHolder.itemView;
                        Context context = itemView.getContext();
                        ParamChecks.checkNotNullValue("itemView.context", context);
                        String name = otherAlbum.getDisplayName(context);
                        thumbHolder.titleView.setText(name);
                        thumbHolder.countView.setText(otherAlbum.buffer);
                        ArrayList previewItems = otherAlbum.items;
                        int remainingCount = otherAlbum.remainingCount;
                        SquareCornerImageView lastThumb = thumbHolder.bottomRightThumb;
                        // The corner tile receives the remaining count only when it is positive
                        // and 0 otherwise. For example, remainingCount 3 passes 3, while
                        // remainingCount -1 passes 0.
                        if (remainingCount > 0) {
                            lastThumb.setText(remainingCount);
                        } else {
                            lastThumb.setText(0);
                        }
                        // All four slots are cleared before loading, so a reused holder can't keep
                        // thumbnails from a previous album when this one has fewer than four
                        // preview items.
                        ImageView firstThumb = thumbHolder.topLeftThumb;
                        firstThumb.setImageResource(0);
                        ImageView secondThumb = thumbHolder.topRightThumb;
                        secondThumb.setImageResource(0);
                        ImageView thirdThumb = thumbHolder.bottomLeftThumb;
                        thirdThumb.setImageResource(0);
                        lastThumb.setImageResource(0);
                        // fill up to four preview slots in order
                        Iterator iterator = previewItems.iterator();
                        // index counts the items consumed, and slots fill in the order top-left,
                        // top-right, bottom-left, bottom-right. With six preview items, the first
                        // four load and the break at index 3 ends the loop. With two items, only
                        // the top pair loads and the bottom pair stays cleared.
                        int index = 0;
                        while (iterator.hasNext()) {
                            int nextIndex = index + 1;
                            MediaItem mediaItem = (MediaItem) iterator.next();
                            // Every slot reuses the holder's single thumbRequest builder, given a
                            // new URI for each load.
                            RequestBuilder glide = thumbHolder.thumbRequest;
                            if (index == 0) {
                                glide.load(mediaItem.getQueryUri()).into(firstThumb);
                            } else if (index == 1) {
                                glide.load(mediaItem.getQueryUri()).into(secondThumb);
                            } else if (index == 2) {
                                glide.load(mediaItem.getQueryUri()).into(thirdThumb);
                            } else if (index == 3) {
                                glide.load(mediaItem.getQueryUri()).into(lastThumb);
                                break;
                            }
                            index = nextIndex;
                        }
                        // Disabled rows become both unclickable and dimmed to 40% opacity. The
                        // other path restores both, which a reused view needs if it was dimmed
                        // before.
                        if (((DetailActionDispatcher) thumbHolder.callback).isDisabled()) {
                            itemView.setEnabled(false);
                            itemView.setAlpha(0.4F);
                            return;
                        }
                        itemView.setEnabled(true);
                        itemView.setAlpha(1.0F);
                        return;
                    }
                }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Mode 1 always reports 0, which its onCreateViewHolder path never reads.
        switch (mode) {
            case 1:
                break;
            default:
                // A null item keeps view type 0, which creates the empty placeholder.
                AlbumItem albumItem = getItem(position);
                if (albumItem != null) {
                    // 7 is the create-album entry, 5 the grouped other albums
                    switch (albumItem.type) {
                        case 7:
                            viewType = 1;
                            break;
                        case 5:
                            // With DisplayConfig.mode 2, grouped other albums are shown as an
                            // ordinary album row (view type 2, AlbumItemViewHolder) instead of the
                            // four-thumbnail tile (10).
                            if (DisplayConfig.mode == 2) {
                                viewType = 2;
                            } else {
                                viewType = 10;
                            }
                            break;
                        // Every other item type is shown as a plain album row.
                        default:
                            viewType = 2;
                            break;
                    }
                }
        }
        return viewType;
    }

    /**
     * Set to 0 by the DetailActionDispatcher constructor and 1 by the ItemClickListener one, and
     * never changed afterward, so all holders come from one mode.
     */
    public final int mode;
    public final LayoutInflater inflater;
    /**
     * Holds either constructor's listener. Mode 0 holders receive it cast to CropStateListener,
     * and binding casts it back to DetailActionDispatcher through each holder.
     */
    public final ItemClickListener callback;

    /**
     * Builds a mode 0 adapter. The dispatcher is null-checked, but the inflater is stored without
     * a check.
     */
    public AlbumListAdapter(LayoutInflater layoutInflater, DetailActionDispatcher detailActionDispatcher) {
        super();
        mode = 0;
        ParamChecks.checkNotNullParameter("mCallback", detailActionDispatcher);
        inflater = layoutInflater;
        callback = detailActionDispatcher;
    }

    /**
     * Builds a mode 1 adapter, where every row is an AlbumViewHolder and the listener must be
     * non-null.
     */
    public AlbumListAdapter(LayoutInflater layoutInflater, ItemClickListener itemClickListener) {
        super();
        mode = 1;
        ParamChecks.checkNotNullParameter("onItemClickListener", itemClickListener);
        inflater = layoutInflater;
        callback = itemClickListener;
    }
}

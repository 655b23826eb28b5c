package app.gallery.adapter2;

import androidx.recyclerview.widget.DiffUtil;

import app.data.BaseMediaItem;

import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * Diff rules of MediaAdapter's list: groups match when equal, media by media id, anything else
 * only by identity; contents are the same when the items are equal.
 */
public final class MediaItemCallback extends DiffUtil.ItemCallback<BaseMediaItem> {

    @Override
    public boolean areItemsTheSame(BaseMediaItem oldItem, BaseMediaItem newItem) {
        if (oldItem instanceof GroupItem && newItem instanceof GroupItem) {
            return oldItem.equals(newItem);
        }
        if (oldItem instanceof MediaItem && newItem instanceof MediaItem) {
            return ((MediaItem) oldItem).mediaId == ((MediaItem) newItem).mediaId;
        }
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(BaseMediaItem oldItem, BaseMediaItem newItem) {
        return oldItem.equals(newItem);
    }
}

/*
 * Album list adapter that remaps item types to view types and builds two holders itself:
 * AlbumViewHolder for view type 8 and ButtonHolder for view type 9. Every other view type is left
 * to AlbumListAdapter. It keeps its own references to the inflater and the callback because these
 * holders need them.
 */
package photo.gallery.editor.ui.album;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import albumlist.AlbumListAdapter;

import photo.gallery.editor.R;

import listeners.CropStateListener;

import timeline.ButtonHolder;

import checks.ParamChecks;

public final class AlbumAdapter extends AlbumListAdapter {

    /**
     * Same object as detailActionDispatcher; AlbumViewHolder later casts it back to
     * DetailActionDispatcher.
     */
    public final CropStateListener callback2;
    public final LayoutInflater inflater2;

    public AlbumAdapter(LayoutInflater layoutInflater, DetailActionDispatcher detailActionDispatcher) {
        super(layoutInflater, detailActionDispatcher);
        ParamChecks.checkParameter("mCallback", detailActionDispatcher);
        inflater2 = layoutInflater;
        callback2 = detailActionDispatcher;
    }

    @Override
    public final int getItemViewType(int position) {
        // Item types 4, 8 and 18 give view type 8, 5 gives 10, 7 gives 1, 19 gives 9, and any
        // other type gives 2. Only a null item keeps the superclass value. For example, type 18 is
        // drawn with the small-icon layout.
        AlbumItem item = getItem(position);
        int itemViewType = super.getItemViewType(position);
        if (item != null) {
            int type = item.type;
            if (type == 4) {
                return 8;
            }
            if (type != 5) {
                if (type == 7) {
                    return 1;
                }
                if (type != 8 && type != 18) {
                    return type != 19 ? 2 : 9;
                }
                return 8;
            }
            return 10;
        }
        return itemViewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the superclass binding, so anything bind sets takes precedence over it.
        if (holder instanceof AlbumViewHolder) {
            AlbumItem item = getItem(position);
            if (item != null) {
                ((AlbumViewHolder) holder).bind(item, position);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        ParamChecks.checkParameter("parent", recyclerView);
        RecyclerView.ViewHolder onCreateViewHolder;
        // View type 8 uses the small-icon layout and type 9 the organize-photo layout. Both
        // inflate with attachToRoot false because RecyclerView attaches holder views itself.
        if (viewType == 8) {
            View inflate = this.inflater2.inflate(R.layout.holder_album_list_item_small_icon, recyclerView, false);
            ParamChecks.checkValue("layoutInflater.inflate(\n\u2026lse\n                    )", inflate);
            onCreateViewHolder = new AlbumViewHolder(inflate, callback2);
        } else if (viewType == 9) {
            View inflate2 = this.inflater2.inflate(R.layout.holder_album_organize_photo, recyclerView, false);
            ParamChecks.checkValue("layoutInflater.inflate(\n\u2026lse\n                    )", inflate2);
            onCreateViewHolder = new ButtonHolder(this, inflate2);
        } else {
            onCreateViewHolder = super.onCreateViewHolder(recyclerView, viewType);
        }
        return onCreateViewHolder;
    }
}

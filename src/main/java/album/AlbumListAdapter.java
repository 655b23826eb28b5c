/*
 * Keeps the album list behind a RecyclerView adapter, with bounds-checked lookup and whole-list
 * replacement. Subclasses supply the view holders.
 */
package album;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import java.util.ArrayList;
import java.util.List;

import checks.ParamChecks;

public abstract class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList albumItems = new ArrayList<>();

    // Number of albums in the list.
    @Override
    public final int getItemCount() {
        return this.albumItems.size();
    }

    /**
     * Returns null instead of throwing when the list is empty or the index falls outside 0 to
     * size-1, so callers must handle null.
     */
    public final AlbumItem getItem(int i) {
        if (!this.albumItems.isEmpty() && i >= 0 && i < this.albumItems.size()) {
            return (AlbumItem) this.albumItems.get(i);
        }
        return null;
    }

    public final void setAlbumList(List list) {
        ParamChecks.checkParameterNotNull("albumList", list);
        this.albumItems.clear();
        this.albumItems.addAll(list);
        this.notifyDataSetChanged();
    }
}

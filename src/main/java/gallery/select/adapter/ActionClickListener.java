/*
 * Handles clicks on the two tappable views of a slot row in the timed selection strip, one class
 * serving both through an action code fixed at construction. Action 0 clears the slot's media: it
 * is removed from the media list fragment, from the first name-list entry with the same media id,
 * and from the slot itself, then the slot is selected. Any other action only selects the slot, and
 * only if some name-list entry records that position. Both paths cast the adapter's callback to
 * FragmentHolder, so they work only with an adapter built by its FragmentHolder constructor.
 */
package gallery.select.adapter;

import android.view.View;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.FragmentHolder;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment;

import gallery.selection.SelectedItem;

import checks.ParamChecks;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * SelectedItemHolder passes 0 for the delete icon and 1 for the time text; every value but 0
     * takes the default branch.
     */
    public final int action;
    public final SelectedMediaAdapter adapter;
    public final SelectedItemHolder holder;

    public ActionClickListener(SelectedMediaAdapter selectedMediaAdapter, SelectedItemHolder selectedItemHolder, int i) {
        this.action = i;
        this.adapter = selectedMediaAdapter;
        this.holder = selectedItemHolder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SelectedMediaAdapter adapter = this.adapter;
        SelectedItemHolder holder = this.holder;
        switch (i) {
            case 0:
                ParamChecks.checkParameter("this$0", adapter);
                ParamChecks.checkParameter("this$1", holder);
                // The position is read at click time; an unbound holder gives -1 (NO_POSITION),
                // for which getItem returns null and the click does nothing, as it does for a slot
                // without media.
                SelectedItem item = adapter.getItem(holder.getBindingAdapterPosition());
                if (item != null) {
                    MediaItem mediaItem = item.mediaItem;
                    if (mediaItem != null) {
                        FragmentHolder callback = (FragmentHolder) adapter.callback;
                        holder.getBindingAdapterPosition();
                        callback.getClass();
                        SelectWithTimeFragment selectWithTimeFragment = callback.fragment;
                        BaseMediaFragment baseMediaFragment = selectWithTimeFragment.selectListFragment;
                        if (baseMediaFragment == null) {
                            ParamChecks.throwUninitialized("mSelectListFragment");
                            throw null;
                        }
                        baseMediaFragment.removeSelectedItem(mediaItem);
                        // Clear the slot that still holds the removed media
                        for (SelectedItem next : selectWithTimeFragment.nameList) {
                            MediaItem mediaItem2 = next.mediaItem;
                            // Entries are matched by media id, not by object, and only the first
                            // match is cleared.
                            if (mediaItem2 != null && mediaItem.mediaId == mediaItem2.mediaId) {
                                next.mediaItem = null;
                                break;
                            }
                        }
                        selectWithTimeFragment.onSelectedItemsChanged();
                        // The slot is cleared before selectItem because selectItem always ends by
                        // redrawing the selected row, and binding a slot with null media hides its
                        // thumbnail, time background and delete icon.
                        item.mediaItem = null;
                        adapter.selectItem(holder.getBindingAdapterPosition());
                        return;
                    }
                }
                return;
            default:
                ParamChecks.checkParameter("this$0", adapter);
                ParamChecks.checkParameter("this$1", holder);
                FragmentHolder callback2 = (FragmentHolder) adapter.callback;
                int position = holder.getBindingAdapterPosition();
                boolean found = false;
                for (SelectedItem selectedItem2 : callback2.fragment.nameList) {
                    if (selectedItem2.position == position) {
                        found = true;
                        break;
                    }
                }
                // Select the slot only when an entry carries this position
                if (found) {
                    adapter.selectItem(holder.getBindingAdapterPosition());
                }
                return;
        }
    }
}

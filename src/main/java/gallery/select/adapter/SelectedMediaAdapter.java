/*
 * Serves two lists through one adapter, with the constructor choosing the mode. Mode 0 shows the
 * slots of the timed selection strip, each with its time text, thumbnail, delete icon and a
 * 1-based index. In that mode, selectItem moves the highlight, pushes the slot's minimum video
 * duration to the media list fragment and scrolls the strip. Mode 1 shows groups of MediaItem as
 * TimeExpandViewHolder rows titled by album or feature label. selectItem casts callback to
 * FragmentHolder, so it applies only to mode 0.
 */
package gallery.select.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import app.gallery.listener.ItemClickListener;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.FragmentHolder;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment;

import events.MinVideoDurationChangedEvent;
import app.timeline.TimeExpandViewHolder;

import org.greenrobot.eventbus.EventBus;

import gallery.selection.SelectedItem;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;


public final class SelectedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 comes from the FragmentHolder constructor and 1 from the ItemClickListener one; the
     * switches below send any value other than 0 to the mode-1 branch.
     */
    public final int mode;
    public final LayoutInflater inflater;
    /**
     * Mode 0 holds SelectedItem objects and mode 1 holds lists of MediaItem; getItem casts to
     * SelectedItem, so it fits only mode 0.
     */
    public final List items;
    public final Object callback;
    /**
     * In mode 0 this is the highlighted slot, starting at 0. In mode 1 it holds the grouping kind
     * given to the constructor, which the bind code reads: 1 selects album-name titles and 2
     * feature labels.
     */
    public int selectedPosition;

    public SelectedMediaAdapter(LayoutInflater inflater, List selectedItems, FragmentHolder fragmentHolder) {
        mode = 0;
        ParamChecks.checkParameter("mSelectedItems", selectedItems);
        ParamChecks.checkParameter("mCallback", fragmentHolder);
        this.inflater = inflater;
        this.items = selectedItems;
        this.callback = fragmentHolder;
    }

    public SelectedMediaAdapter(LayoutInflater inflater, ArrayList mediaCollection, int selectedPosition, ItemClickListener onItemClickListener) {
        this.mode = 1;
        ParamChecks.checkParameter("mediaCollection", mediaCollection);
        ParamChecks.checkParameter("onItemClickListener", onItemClickListener);
        this.inflater = inflater;
        this.items = mediaCollection;
        this.selectedPosition = selectedPosition;
        this.callback = onItemClickListener;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
            default:
                return this.items.size();
            case 1:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h2_2Var, int i) {
        switch (mode) {
            case 0:
                SelectedItemHolder itemHolder = (SelectedItemHolder) h2_2Var;
                SelectedMediaAdapter holderAdapter = itemHolder.adapter;
                SelectedItem selectedItem = holderAdapter.getItem(i);
                if (selectedItem != null) {
                    itemHolder.selectedTimeText.setText(selectedItem.videoTimeStr);
                    MediaItem mediaItem = selectedItem.mediaItem;
                    View view = itemHolder.selectVideoTimeBg;
                    ParamChecks.checkExpression("timeBg", view);
                    // 0 and 8 are View.VISIBLE and View.GONE; a slot without media hides its time
                    // background, thumbnail and delete icon, so a recycled row does not keep the
                    // previous slot's picture.
                    view.setVisibility(mediaItem != null ? 0 : 8);
                    ImageView imageView2 = itemHolder.thumb;
                    ParamChecks.checkExpression("thumb", imageView2);
                    imageView2.setVisibility(mediaItem != null ? 0 : 8);
                    ImageView imageView3 = itemHolder.deleteIcon;
                    ParamChecks.checkExpression("deleteIcon", imageView3);
                    imageView3.setVisibility(mediaItem != null ? 0 : 8);
                    if (mediaItem != null) {
                        ((RequestBuilder) com.bumptech.glide.Glide.with(imageView2).load(mediaItem.getQueryUri()).dontAnimate()).into(imageView2);
                        imageView2.setVisibility(0);
                        imageView3.setVisibility(0);
                    }
                }
                // The index is 1-based, so position 0 shows "1"; the index and the highlight are
                // set even when getItem returns null.
                String valueOf = String.valueOf(i + 1);
                itemHolder.selectedIndex.setText(valueOf);
                boolean z = holderAdapter.selectedPosition == i;
                itemHolder.background.setSelected(z);
                return;
            default:
                TimeExpandViewHolder timeExpandViewHolder = (TimeExpandViewHolder) h2_2Var;
                List collection = (List) this.items.get(i);
                ParamChecks.checkParameter("collection", collection);
                // Each group must be non-empty, since every branch reads collection.get(0), and an
                // empty list throws IndexOutOfBoundsException.
                int groupMode = timeExpandViewHolder.adapter.selectedPosition;
                TextView textView = timeExpandViewHolder.subTitleView;
                // A grouping kind other than 1 or 2 leaves both texts unchanged, but the cover is
                // still loaded.
                if (groupMode != 1) {
                    if (groupMode == 2) {
                        MediaItem firstItem = (MediaItem) collection.get(0);
                        if (firstItem instanceof FeaturedImageItem) {
                            textView.setText(((FeaturedImageItem) firstItem).label);
                        } else if (firstItem instanceof FeaturedVideoItem) {
                            textView.setText(((FeaturedVideoItem) firstItem).label);
                        }
                    }
                } else {
                    String albumName = ((MediaItem) collection.get(0)).albumName;
                    timeExpandViewHolder.titleView.setText(albumName);
                    String start = ((MediaItem) collection.get(0)).bucketName;
                    String end = ((MediaItem) collection.get(collection.size() - 1)).bucketName;
                    // The subtitle spans the first and last bucket names: first "A" and last "B"
                    // give "A~B", while equal names give just "A".
                    textView.setText(!ParamChecks.areEqual(start, end) ? start + "~" + end : start);
                }
                com.bumptech.glide.Glide.with(timeExpandViewHolder.itemView).load(((MediaItem) collection.get(0)).getQueryUri()).into(timeExpandViewHolder.coverImage);
                return;
        }
    }

    public final void selectItem(int i) {
        // A request for the same position or an out-of-range one skips straight to the final
        // redraw; with three items, selectItem(3) or selectItem(-1) only redraws the current row.
        if (selectedPosition != i && i >= 0 && i < items.size()) {
            int i2 = selectedPosition;
            selectedPosition = i;
            // The previous row is redrawn so its highlight goes away; the new row is redrawn by
            // the notifyItemChanged call at the end.
            notifyItemChanged(i2);
            SelectWithTimeFragment selectWithTimeFragment = ((FragmentHolder) callback).fragment;
            SelectedMediaAdapter selectedAdapter = selectWithTimeFragment.selectedAdapter;
            if (selectedAdapter == null) {
                ParamChecks.throwUninitialized("mSelectedAdapter");
                throw null;
            }
            // The slot is read from the fragment's own selected adapter, which must be set by now,
            // or throwUninitialized raises.
            SelectedItem selectedItem = selectedAdapter.getItem(i);
            if (selectedItem != null) {
                SelectMediaFragment selectMediaFragment = selectWithTimeFragment.selectListFragment;
                if (selectMediaFragment != null) {
                    long j = selectedItem.minVideoDuration;
                    // The slot's minimum duration is stored on the list fragment, that fragment's
                    // whole adapter is refreshed, and the same value is posted on the default
                    // EventBus for other subscribers.
                    selectMediaFragment.minVideoDuration = j;
                    selectMediaFragment.getAdapter().refreshAll();
                    EventBus.getDefault().post(new MinVideoDurationChangedEvent(j));
                } else {
                    ParamChecks.throwUninitialized("mSelectListFragment");
                    throw null;
                }
            }
            LinearLayoutManager linearLayoutManager = selectWithTimeFragment.pickedLayoutManager;
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPosition(i);
            } else {
                ParamChecks.throwUninitialized("mSelectedLayoutManager");
                throw null;
            }
        }
        // This runs on every call, so even a rejected request redraws the current row; the delete
        // action uses this to redraw a cleared slot that was already selected.
        notifyItemChanged(selectedPosition);
    }

    public final SelectedItem getItem(int i) {
        List list = items;
        // Returns null for any out-of-range index instead of throwing, for example -1 from an
        // unbound holder.
        if (i < 0 || i >= list.size()) {
            return null;
        }
        return (SelectedItem) list.get(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // The view type is ignored; the mode alone picks the layout and holder class.
        switch (mode) {
            case 0:
                ParamChecks.checkParameter("parent", recyclerView);
                View inflate = inflater.inflate(R.layout.holder_selected_with_time, recyclerView, false);
                ParamChecks.checkExpression("view", inflate);
                return new SelectedItemHolder(this, inflate);

            default:
                ParamChecks.checkParameter("parent", recyclerView);
                View inflate2 = inflater.inflate(R.layout.item_time_expand, recyclerView, false);
                ParamChecks.checkExpression("view", inflate2);
                return new TimeExpandViewHolder(this, inflate2);
        }
    }
}

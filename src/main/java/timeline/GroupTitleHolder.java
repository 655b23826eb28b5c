/*
 * Binds a timeline group title row with its check box. When the box is tapped, it flips the box
 * and applies the new state to the rows that follow. The adapter's dayListener decides how: its
 * type selects a photos-fragment path or a clean-fragment path, and its owner is cast to match.
 */
package timeline;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

import app.data.BaseMediaItem;
import app.data.SimpleMediaItem;

import photo.gallery.editor.R;

public final class GroupTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    public final TextView titleView;
    public final AppCompatImageView checkBox;
    public final TimelineAdapter adapter;

    public GroupTitleHolder(TimelineAdapter timelineAdapter, View view) {
        super(view);
        this.adapter = timelineAdapter;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.checkBox = (AppCompatImageView) view.findViewById(R.id.check_box);
        // The holder itself is the click listener, and onClick ignores any view other than the
        // check box.
        this.checkBox.setOnClickListener(this);
        this.checkBox.setBackgroundResource(R.drawable.cgallery_checkbox_title_btn);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view != null && view.getId() == R.id.check_box) {
            TimelineAdapter adapter = this.adapter;
            int adapterPosition = getBindingAdapterPosition();
            


            // Only a TimeLineGroupItem at this position reacts; any other item leaves the box
            // unchanged.
            BaseMediaItem item = adapter.getItemAt(adapterPosition);
            if (item instanceof TimeLineGroupItem) {
                // The box is flipped first, so isSelected below holds the new state that every
                // following row receives.
                this.checkBox.setSelected(!this.checkBox.isSelected());
                TimelineAdapter timelineAdapter = this.adapter;
                // The range starts right after the title and ends past its group; for example, a
                // title at 4 with groupCount 3 gives position 5 and end 8, covering rows 5, 6 and
                // 7.
                int position = getBindingAdapterPosition() + 1;
                int end = (getBindingAdapterPosition() + ((TimeLineGroupItem) item).groupCount) + 1;
                boolean isSelected = this.checkBox.isSelected();
                PhotoSelectionCallbacks callbacks = (PhotoSelectionCallbacks) timelineAdapter.dayListener;
                int i = callbacks.type;
                BaseMediaFragment baseMediaFragment = callbacks.owner;
                switch (i) {
                    case 0:
                        // Selects the following items, stopping at the next group title.
                        PhotosFragment photosFragment = (PhotosFragment) baseMediaFragment;
                        int defaultViewType = PhotosFragment.DEFAULT_VIEW_TYPE;
                        int itemCount = photosFragment.getAdapter().getItemCount();
                        // setItemSelected runs before the type check, so the next group title also
                        // receives the new state before the loop stops; with no later title, the
                        // loop runs to the last row.
                        while (position < itemCount) {
                            photosFragment.setItemSelected(position, isSelected);
                            if (photosFragment.getAdapter().getItemAt(position) instanceof TimeLineGroupItem) {
                                break;
                            }
                            position++;
                        }
                        return;
                    default:
                        // Selects the group's items, then one more item per simple item found.
                        CleanMediaFragment cleanMediaFragment = (CleanMediaFragment) baseMediaFragment;
                        int defaultZero = CleanMediaFragment.DEFAULT_ZERO;
                        int i3 = 0;
                        // Continuing the example, if rows 5 and 7 are SimpleMediaItem, i3 becomes
                        // 2, and rows 8 and 9 past the group are set as well.
                        while (position < end) {
                            cleanMediaFragment.setItemSelected(position, isSelected);
                            if (cleanMediaFragment.getAdapter().getItemAt(position) instanceof SimpleMediaItem) {
                                i3++;
                            }
                            position++;
                        }
                        if (i3 > 0) {
                            int i4 = 0;
                            while (i4 < i3) {
                                cleanMediaFragment.setItemSelected(end + i4, isSelected);
                                i4++;
                            }
                            return;
                        }
                        return;
                }
            }
        }
    }
}

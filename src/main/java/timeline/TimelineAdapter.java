/*
 * Extends a media list adapter with three extra row kinds for a timeline: group titles, a count
 * header and an add-more button. getItemViewType tags rows by item class, and
 * createCustomViewHolder inflates the matching holder for each tag. onBindViewHolder fills titles
 * and headers and passes other rows to the superclass. Group check-box state comes from the
 * fragment behind dayListener, and holderListener2 decides whether the boxes show; each listener's
 * type field chooses how its owner fragment is cast.
 */
package timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter2.MediaAdapter;
import listeners.CropChangeListener;
import checks.ParamChecks;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

import kotlin.jvm.functions.Function0;
import java.util.List;
import app.data.BaseMediaItem;
import app.data.MediaItemAlias;
import app.data.TimeLocationHeader;

import photo.gallery.editor.R;

public final class TimelineAdapter extends MediaAdapter {
    

    /**
     * Both callbacks carry a type and an owner fragment; GroupTitleHolder and onBindViewHolder
     * cast the owner according to that type.
     */
    public final PhotoSelectionCallbacks dayListener;
    public final CropChangeListener addMoreListener;
    public final PhotoSelectionCallbacks holderListener2;
    public final Function0 addListener;
    public final LayoutInflater inflater3;

    public TimelineAdapter(LayoutInflater layoutInflater, PhotoSelectionCallbacks listener, MediaDiffListener diff, PhotoSelectionCallbacks holderListener, CropChangeListener addMoreListener2, Function0 addListener2) {
        super(layoutInflater, diff, holderListener);
        // Three parameters are checked; the two click callbacks may be null, in which case
        // ClickHandler skips the call.
        ParamChecks.checkParameterIsNotNull("mCheckDayListener", listener);
        ParamChecks.checkParameterIsNotNull("differListener", diff);
        ParamChecks.checkParameterIsNotNull("holderListener", holderListener);
        // The inflater is also kept here because createCustomViewHolder inflates the
        // timeline-specific rows with it.
        this.inflater3 = layoutInflater;
        this.dayListener = listener;
        this.holderListener2 = holderListener;
        this.addMoreListener = addMoreListener2;
        this.addListener = addListener2;
    }

    /**
     * Scans the current list linearly and compares only group title rows. For each title, it
     * compares that title's path with the item's path for the title's viewType. It returns the
     * first matching index, or -1 when nothing matches or the list is empty.
     */
    public final int indexOfMedia(MediaItem item) {
        int size = getCurrentList().size();
        for (int i = 0; i < size; i++) {
            BaseMediaItem childItem = (BaseMediaItem) getCurrentList().get(i);
            if (childItem instanceof TimeLineGroupItem) {
                TimeLineGroupItem groupItem = (TimeLineGroupItem) childItem;
                if (ParamChecks.areEqual(childItem.getPath(groupItem.viewType), item.getPath(groupItem.viewType))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final int getItemViewType(int i) {
        BaseMediaItem itemAt = getItemAt(i);
        if (itemAt instanceof TimeLineGroupItem) {
            return 1;
        }
        if (itemAt instanceof TimeLocationHeader) {
            return 2;
        }
        if (itemAt instanceof MediaItemAlias) {
            return 19;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // z first says whether the check box should show, and is then reused to say whether the
        // group is incomplete.
        boolean z = true;
        BaseMediaItem item = getItemAt(i);
        boolean z2 = viewHolder instanceof GroupTitleHolder;
        // Holder and item must both be of the matching kind; a mismatch falls through to the next
        // branch and finally to the superclass.
        if (z2 && (item instanceof TimeLineGroupItem)) {
            GroupTitleHolder holder = (GroupTitleHolder) viewHolder;
            TimeLineGroupItem timeLineGroupItem = (TimeLineGroupItem) item;
            ParamChecks.checkParameterIsNotNull("groupItem", timeLineGroupItem);
            int i2 = timeLineGroupItem.viewType;
            TextView textView = holder.titleView;
            // The title text depends on viewType: 0 shows path and 1 shows mimeType. Any other
            // value shows a fixed today string when expanded, a yesterday string when checked, and
            // otherwise bucketName.
            if (i2 == 0) {
                textView.setText(timeLineGroupItem.path);
            } else if (i2 != 1) {
                if (timeLineGroupItem.expanded) {
                    textView.setText(R.string.fenvaro_browser_event_today);
                } else if (timeLineGroupItem.checked) {
                    textView.setText(R.string.fenvaro_browser_time_yesterday);
                } else {
                    textView.setText(timeLineGroupItem.bucketName);
                }
            } else {
                textView.setText(timeLineGroupItem.mimeType);
            }
            TimelineAdapter adapter = holder.adapter;
            PhotoSelectionCallbacks holderCallbacks = (PhotoSelectionCallbacks) adapter.holderListener2;
            int i3 = holderCallbacks.type;
            BaseMediaFragment holderOwner = holderCallbacks.owner;
            // With holderListener2 type 0, the box shows only in select mode; any other type casts
            // its owner to SelectMediaFragment and always shows the box.
            switch (i3) {
                case 0:
                    z = holderOwner.isSelectMode();
                    break;
                default:
                    SelectMediaFragment selectFragment = (SelectMediaFragment) holderOwner;
                    z = true;
                    break;
            }
            View view = holder.checkBox;
            if (z) {
                // The title is checked when every item of its group is selected.
                PhotoSelectionCallbacks dayCallbacks = (PhotoSelectionCallbacks) adapter.dayListener;
                int i4 = dayCallbacks.type;
                BaseMediaFragment dayOwner = dayCallbacks.owner;
                switch (i4) {
                    case 0:
                        PhotosFragment photosFragment = (PhotosFragment) dayOwner;
                        String path = timeLineGroupItem.getPath(photosFragment.timeLineType);
                        List<BaseMediaItem> list = photosFragment.mediaGroups.get(path);
                        // The group counts as incomplete when the fragment has no list for its
                        // path or the list size differs from groupCount; for example, groupCount 5
                        // with 5 stored items gives z false, so the box is selected.
                        z = list == null || list.size() != timeLineGroupItem.groupCount;
                        break;
                    default:
                        CleanMediaFragment cleanMediaFragment = (CleanMediaFragment) dayOwner;
                        String path2 = timeLineGroupItem.getPath(cleanMediaFragment.timeLineType);
                        List<BaseMediaItem> list2 = cleanMediaFragment.mediaGroups.get(path2);
                        z = list2 == null || list2.size() != timeLineGroupItem.groupCount;
                        break;
                }
                view.setSelected(!z);
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden box takes no space.
                view.setVisibility(View.GONE);
            }
        } else if ((viewHolder instanceof HeaderHolder) && (item instanceof TimeLocationHeader)) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            TimeLocationHeader timeLocationHeader = (TimeLocationHeader) item;
            ParamChecks.checkParameterIsNotNull("header", timeLocationHeader);
            TextView textView2 = headerHolder.countView;
            // The count string receives two integers, itemType then sortOrder, as format
            // arguments, and the search button shows only when hasHeader is set.
            textView2.setText(textView2.getContext().getString(R.string.cgallery_album_tips_home, Integer.valueOf(timeLocationHeader.itemType), Integer.valueOf(timeLocationHeader.sortOrder)));
            headerHolder.searchView.setVisibility(timeLocationHeader.hasHeader ? View.VISIBLE : View.GONE);
        } else {
            super.onBindViewHolder(viewHolder, i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createCustomViewHolder(RecyclerView recyclerView, int i) {
        ParamChecks.checkParameterIsNotNull("parent", recyclerView);
        LayoutInflater layoutInflater = this.inflater3;
        // Types 1 and 2 map to the two holders, and 19 uses the add-more layout with a
        // ButtonHolder whose click runs addListener; every other type goes to the superclass.
        if (i == 1) {
            View inflate = layoutInflater.inflate(R.layout.photos_item_time_line_title, recyclerView, false);
            ParamChecks.checkExpressionValueIsNotNull("layoutInflater.inflate(\n\u2026  false\n                )", inflate);
            return new GroupTitleHolder(this, inflate);
        } else if (i == 2) {
            View inflate2 = layoutInflater.inflate(R.layout.cgallery_header_image_search, recyclerView, false);
            ParamChecks.checkExpressionValueIsNotNull("layoutInflater.inflate(\n\u2026lse\n                    )", inflate2);
            return new HeaderHolder(this, inflate2);
        } else if (i != 19) {
            return super.createCustomViewHolder(recyclerView, i);
        } else {
            View inflate3 = layoutInflater.inflate(R.layout.holder_add_more_item, recyclerView, false);
            ParamChecks.checkExpressionValueIsNotNull("layoutInflater.inflate(\n\u2026lse\n                    )", inflate3);
            return new ButtonHolder(this,inflate3);
        }
    }
}

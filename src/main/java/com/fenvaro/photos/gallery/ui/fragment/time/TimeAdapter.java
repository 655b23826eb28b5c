package com.fenvaro.photos.gallery.ui.fragment.time;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TimeItem;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

/**
 * The time list backed by a List of TimeItem. (The navigation-menu mode that shared this class is
 * the Material library's NavigationMenuAdapter; its copy is in material/internal/NavigationMenuTimeAdapter.)
 */
public final class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int mode;
    public final Object inflaterOrItems; // LayoutInflater (time list)
    public Object current; // List<TimeItem> (time list)
    public final Object owner; // DetailActionDispatcher (time list)
    /** Rows are dimmed and take no taps while this is set. */
    public boolean selectMode;

    /**
     * Time list mode. timeList and callback are checked non-null here; the inflater is not, but
     * onCreateViewHolder casts and uses it for every row.
     */
    public TimeAdapter(LayoutInflater inflater, ArrayList timeList, DetailActionDispatcher callback) {
        super();
        mode = 0;
        ParamChecks.checkNotNullParameter("timeList", timeList);
        ParamChecks.checkNotNullParameter("timeAdapterCallback", callback);
        inflaterOrItems = inflater;
        current = timeList;
        owner = callback;
    }

    @Override
    public final int getItemCount() {
        return ((List) current).size();
    }

    @Override
    public final long getItemId(int position) {
        return -1L;
    }

    @Override
    public final int getItemViewType(int position) {
        // Answers 0 for an out-of-range position instead of throwing.
        if (position < 0 || position >= ((List) current).size()) {
            return 0;
        }
        return ((TimeItem) ((List) current).get(position)).itemType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((TimeViewHolder) holder).bind((TimeItem) ((List) current).get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        ParamChecks.checkNotNullParameter("parent", recyclerView);
        LayoutInflater layoutInflater = (LayoutInflater) inflaterOrItems;
        switch (i) {
            case 5:
                View inflate = layoutInflater.inflate(R.layout.item_time_title, recyclerView, false);
                ParamChecks.checkNotNullValue("itemView", inflate);
                return new TitleViewHolder(inflate);
            case 6:
                View inflate2 = layoutInflater.inflate(R.layout.item_time_more, recyclerView, false);
                ParamChecks.checkNotNullValue("itemView", inflate2);
                return new MoreStoryViewHolder(this, inflate2);
            default:
                View inflate3 = layoutInflater.inflate(R.layout.item_time, recyclerView, false);
                ParamChecks.checkNotNullValue("itemView", inflate3);
                return new PlayViewHolder(this, inflate3);
        }
    }
}

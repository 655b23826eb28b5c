/*
 * Binds the timeline header row: a media count text and a search button. The button's click goes
 * to the adapter through a ClickHandler of type 1, which calls addMoreListener.
 */
package timeline;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

import photo.gallery.editor.R;

public final class HeaderHolder extends RecyclerView.ViewHolder {
    
    public final static int VIEW_TYPE_HEADER = 0;
    public final TextView countView;
    public final TextView searchView;


    public HeaderHolder(TimelineAdapter timelineAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_media_count);
        // Each lookup is passed to ParamChecks before the cast to TextView.
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.tv_media_count)", findViewById);
        this.countView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_search);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.btn_search)", findViewById2);
        this.searchView = (TextView) findViewById2;
        this.searchView.setOnClickListener(new ClickHandler(timelineAdapter, 1));
    }
}

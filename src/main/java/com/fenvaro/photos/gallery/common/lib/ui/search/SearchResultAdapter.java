/*
 * Adapts a list of SearchResultItem to rows made by SearchResultViewHolder. Binding picks an icon
 * from the item's type, shows the count, and colours the first case-insensitive match of
 * searchText inside the title with the app theme colour. A click on a row reaches clickListener
 * through the holder.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

import colors.ColorResolver;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import app.gallery.listener.ItemClickListener;

import photo.gallery.editor.R;

import app.data.SearchResultItem;

public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final List<SearchResultItem> searchResult;
    public final ItemClickListener clickListener;

    /**
     * The list is stored as given, not copied, so getItemCount and binding see the caller's later
     * changes once the adapter is notified.
     */
    public SearchResultAdapter(LayoutInflater layoutInflater, ArrayList<SearchResultItem> list, ItemClickListener clickHandler) {
        ParamChecks.checkParameter("searchResult", list);
        this.inflater = layoutInflater;
        this.searchResult = list;
        this.clickListener = clickHandler;
    }

    @Override
    public final int getItemCount() {
        return this.searchResult.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) viewHolder;
        SearchResultItem searchResultItem = this.searchResult.get(position);
        ParamChecks.checkParameter("searchResult", searchResultItem);
        int searchType = searchResultItem.type;
        // Type 1 shows the location icon and type 2 the text icon. Type 0 and any other value show
        // the date icon.
        if (searchType != 0) {
            if (searchType != 1) {
                if (searchType != 2) {
                    searchResultViewHolder.iconView.setImageResource(R.drawable.search_ic_date);
                } else {
                    searchResultViewHolder.iconView.setImageResource(R.drawable.search_ic_text);
                }
            } else {
                searchResultViewHolder.iconView.setImageResource(R.drawable.search_ic_location);
            }
        } else {
            searchResultViewHolder.iconView.setImageResource(R.drawable.search_ic_date);
        }
        Context context = searchResultViewHolder.itemView.getContext();
        int themeColor = ColorResolver.getColor(context, R.color.app_theme_color);
        String titleText = searchResultItem.title;
        SpannableString spannableString = null;
        // A null title or an empty search text skips highlighting.
        if (titleText != null && !TextUtils.isEmpty(searchResultItem.searchText)) {
            String str = searchResultItem.searchText;
            if (StringsKt.contains(titleText, str, true)) {
                SpannableString highlighted = new SpannableString(titleText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(themeColor);
                // The span runs from the first case-insensitive match to match start plus the
                // search length, so only the first occurrence is coloured. For example, title
                // "Paris Trip" with search "trip" gives start 6 and end 10, which colours "Trip".
                int start = StringsKt.indexOf(titleText, str, 0, true);
                highlighted.setSpan(foregroundColorSpan, start, StringsKt.indexOf(titleText, str, 0, true) + str.length(), 33);
                spannableString = highlighted;
            }
        }
        // When no highlight is made the plain title is shown.
        searchResultViewHolder.titleView.setText(spannableString != null ? spannableString : titleText);
        // The count is turned into a String first, because setText with a bare int would look it
        // up as a string resource id.
        searchResultViewHolder.countView.setText(String.valueOf(searchResultItem.count));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        ParamChecks.checkParameter("parent", recyclerView);
        // attachToRoot is false because the RecyclerView attaches rows itself. Passing the parent
        // lets the layout params resolve.
        View inflate = this.inflater.inflate(R.layout.cgallery_item_search_result, recyclerView, false);
        ParamChecks.checkExpression("itemView", inflate);
        return new SearchResultViewHolder(this, inflate);
    }
}

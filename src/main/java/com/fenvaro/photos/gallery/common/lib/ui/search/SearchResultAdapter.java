package com.fenvaro.photos.gallery.common.lib.ui.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.h2_2;

import checks.ParamChecks;

import colors.ColorResolver;

import corecompat.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.u_2;

import listeners.ItemClickListener;

import photo.gallery.editor.R;

import app.data.SearchResultItem;

/**
 * Adapter over a list it keeps by reference; changes to that list show only after the adapter is
 * notified.
 */
public final class SearchResultAdapter extends f1_2 {
    public final LayoutInflater inflater;
    public final List<SearchResultItem> searchResult;
    public final ItemClickListener clickListener;

    public SearchResultAdapter(LayoutInflater layoutInflater, ArrayList<SearchResultItem> list, SearchItemClickHandler clickHandler) {
        ParamChecks.checkParameter("searchResult", list);
        this.inflater = layoutInflater;
        this.searchResult = list;
        this.clickListener = clickHandler;
    }

    @Override // androidx.recyclerview.widget.f1_2
    public final int f() {
        return this.searchResult.size();
    }

    @Override // androidx.recyclerview.widget.f1_2
    public final void o(h2_2 viewHolder, int position) {
        SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) viewHolder;
        SearchResultItem searchResultItem = this.searchResult.get(position);
        ParamChecks.checkParameter("searchResult", searchResultItem);
        int searchType = searchResultItem.searchType;
        // Type 1 shows the location icon, 2 the text icon; 0 and any unknown type fall back to the
        // date icon.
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
        Context context = searchResultViewHolder.x.getContext();
        Object lock = ActivityHolder.LOCK;
        int themeColor = ColorResolver.getColor(context, R.color.app_theme_color);
        String titleText = searchResultItem.titleText;
        SpannableString spannableString = null;
        // The title is highlighted only when a non-empty search text occurs in it, ignoring case.
        if (titleText != null && !TextUtils.isEmpty(searchResultItem.searchText)) {
            String str = searchResultItem.searchText;
            if (u_2.l0(titleText, str, true)) {
                SpannableString highlighted = new SpannableString(titleText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(themeColor);
                int start = u_2.r0(titleText, str, 0, true, 2);
                // The span covers the first match; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. For
                // "Paris" and "ar" it covers 1 to 3.
                highlighted.setSpan(foregroundColorSpan, start, u_2.r0(titleText, str, 0, true, 2) + str.length(), 33);
                spannableString = highlighted;
            }
        }
        // When no highlight is made the text is set to null, so a title without a match is shown
        // empty.
        searchResultViewHolder.titleView.setText(spannableString);
        searchResultViewHolder.countView.setText(String.valueOf(searchResultItem.count));
    }

    @Override // androidx.recyclerview.widget.f1_2
    public final h2_2 p(RecyclerView recyclerView, int viewType) {
        ParamChecks.checkParameter("parent", recyclerView);
        View inflate = this.inflater.inflate(R.layout.cgallery_item_search_result, recyclerView, false);
        ParamChecks.checkExpression("itemView", inflate);
        return new SearchResultViewHolder(this, inflate);
    }
}

/*
 * Header for one day's detail list. The constructor inflates its layout into this LinearLayout and
 * keeps the cover, title, subtitle and count views. It also fixes the title colour to white and
 * the subtitle to a resource colour. setData copies one EditorItemInfo into those views. When the
 * info carries a TimeItem, setData also binds the cover to it and starts its playback.
 */
package com.fenvaro.photos.gallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import colors.ColorResolver;

import app.model2.EditorItemInfo;

import app.data.TimeItem;

import photo.gallery.editor.R;

/**
 * 按时间排序，某天的 详情列表的header
 * */
public final class TimeDetailHeader extends LinearLayout {
    public final RoundPlayView coverView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subTitleView;
    public final AppCompatTextView countView;

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    private void setCount(String count) {
        countView.setText(count);
    }

    /**
     * Only stores the index on the cover view; nothing is redrawn here.
     */
    private void setShowingIndex(int index) {
        coverView.showingIndex = index;
    }

    public TimeDetailHeader(Context context) {
        this(context, null, 0);
    }

    public TimeDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this header as the root attaches the layout and returns this view, so the
        // lookups below search this header's own children.
        View rootView = inflate(context, R.layout.layout_time_detail_header, this);
        View roundIcon = rootView.findViewById(R.id.iv_cover);
        RoundPlayView cv = (RoundPlayView) roundIcon;
        coverView = cv;
        // Marks the cover as shown in a detail header before any data is bound.
        cv.showingDetail = true;

        View titleFound = rootView.findViewById(R.id.tv_title);
        titleView = (AppCompatTextView) titleFound;

        View subTitleFound = rootView.findViewById(R.id.tv_sub_title);
        subTitleView = (AppCompatTextView) subTitleFound;

        View countFound = rootView.findViewById(R.id.tv_count);
        countView = (AppCompatTextView) countFound;

        titleView.setTextColor(Color.WHITE);
        subTitleView.setTextColor(ColorResolver.getColor(context, R.color.view_round_play_subtitle));
    }

    public final void setData(EditorItemInfo timeDetailHeaderData) {
        // The index is applied on every call, even when every other field is null.
        this.setShowingIndex(timeDetailHeaderData.index);
        String title = timeDetailHeaderData.title;
        // A null field leaves the previous text in place rather than clearing it, so a reused
        // header can keep an old value.
        if (title != null) {
            setTitle(title);
        }

        // The subtitle view is filled from path3 and the count view from subtitle.
        String subTitle = timeDetailHeaderData.path3;
        if (subTitle != null) {
            setSubTitle(subTitle);
        }

        String count = timeDetailHeaderData.subtitle;
        if (count != null) {
            setCount(count);
        }

        TimeItem info = timeDetailHeaderData.info;
        if (info != null) {
            // Playback starts only when a TimeItem is present. Without one, the cover keeps
            // whatever it was bound to before.
            coverView.bindTimeItem(info);
            coverView.startPlayback(true);
        }
    }
}

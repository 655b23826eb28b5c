/*
 * Fast scroll bar for a media list that places labels along its track according to where each
 * distinct item path first appears. setItems copies the list, counts items per path and records
 * each path's first index in order of first appearance, then clears old label views and calls
 * updateTrack. updateTrack posts one ScrollLabelRunnable per path, with that index as a fraction
 * of the list size, and re-adds the track view. When the view has no height yet, it sets
 * mPendingUpdate and onLayout replays the update. mScrollBar, mScrollBarTrack and mDataView are
 * not created here and must be assigned before the methods that read them.
 */
package com.fenvaro.photos.gallery.simple.widget;

import app.dismiss.ScrollLabelRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.BaseMediaItem;

import checks.ParamChecks;

/**
 * 快速滚动条
 */
public final class FastScrollBar extends FrameLayout {

    /**
     * 滚动条
     */
    public View mScrollBar;
    /**
     * 滚动条 轨道
     */
    public View mScrollBarTrack;
    /**
     * 滚动条底部空出的空间
     */
    public int mBottomPadding;
    /**
     * 轨道的高度: the lowest top a label may take
     */
    public int mMaxLabelTop;
    /**
     * Label geometry, set by the grid that hosts the bar
     */
    public int mLabelHeight;
    public int mLabelWidth;
    public int mLabelLeftMargin;
    public int mMinLabelTop;
    /**
     * 列表
     */
    public final ArrayList mItems = new ArrayList();
    /**
     * first 数据对应的 index
     */
    public final LinkedHashMap mFirstIndexMap = new LinkedHashMap();
    /**
     * 相同数据 重复次数 如 aa bb aa 数据aa 相同 重复两次
     */
    public final LinkedHashMap mCountMap = new LinkedHashMap();
    /**
     * label 列表
     */
    public final ArrayList mLabelViews = new ArrayList();
    public int mUnusedCount;
    /**
     * 布局是否待定
     */
    public boolean mPendingUpdate;
    public int mUnusedOffset;
    /**
     * 数据Text
     */
    public TextView mDataView;
    /**
     * 第一个 Label
     */
    public String mFirstLabel = "0";
    /**
     * 最后一个 Label
     */
    public String mLastLabel = "0";
    /**
     * 最小条目数
     */
    public int mMinItemCount = 10;

    /**
     * recyclerView
     */
    public RecyclerView recyclerView;

    public FastScrollBar(Context context) {
        this(context, null, 6, 0);
    }

    public FastScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public FastScrollBar(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public FastScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
    }

    /**
     * 设置列表数据
     */
    public final void setItems(List list) {
        // An empty list clears the item list and both maps but leaves the label views, the first
        // and last labels and the data text from the previous call.
        ParamChecks.checkParameter("list", list);
        mItems.clear();
        mFirstIndexMap.clear();
        mCountMap.clear();
        mItems.addAll(list);
        if (!mItems.isEmpty()) {
            int size = mItems.size();
            // Each path keeps its own count, so for paths a b a the value stored for a ends at 2.
            for (int index = 0, count = 0; index < size; index++) {
                // 拿到 item的 data
                String data = ((BaseMediaItem) mItems.get(index)).path;
                // Items with a null path get no count and no first index, so they produce no
                // label.
                if (data != null) {
                    //map 中 不存在  相同数据的 都 置为1
                    Integer seen = (Integer) mCountMap.get(data);
                    count = seen == null ? 0 : seen;
                    // 相同数据 计数 +1
                    count++;
                    mCountMap.put(data, count);
                    // 不存在 对应数据的 first index
                    if (!mFirstIndexMap.containsKey(data)) {
                        mFirstIndexMap.put(data, index);
                    }
                }
            }
            // Both labels read the path directly, so they can be null when the first or last item
            // has no path.
            mLastLabel = ((BaseMediaItem) mItems.get(size - 1)).path;
            mFirstLabel = ((BaseMediaItem) mItems.get(0)).path;

            // Old labels are removed before updateTrack posts the new ones, so labels from a
            // previous list do not pile up.
            for (TextView labelView : (ArrayList<TextView>) mLabelViews) {
                removeView(labelView);
            }
            mLabelViews.clear();
            updateTrack();

            // mDataView must be assigned before a non-empty list is set, otherwise this fails.
            if (mDataView == null) {
                ParamChecks.throwUninitialized("mData");
                throw null;
            }
            mDataView.setText(((BaseMediaItem) mItems.get(0)).displayName);
        }

    }

    /**
     * Add labels
     */
    public final void updateTrack() {
        // With no height yet the label positions cannot be placed, so the work is deferred to the
        // next onLayout.
        if (getHeight() == 0) {
            mPendingUpdate = true;
        } else {
            Set set = mFirstIndexMap.entrySet();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // 第一个 相同数据的 item 占设备的 space 比例
                float space = ((Number) entry.getValue()).intValue() * 1.0F / mItems.size();
                // Each label update is posted, so it runs later on the UI thread, after the track
                // re-add below.
                post(new ScrollLabelRunnable(this, space, entry));
            }

            if (mScrollBarTrack == null) {
                ParamChecks.throwUninitialized("mScrollBarTrack");
                throw null;
            } else {
                // Removing and adding the track again moves it to the end of the child list, so it
                // is drawn over the children added before it.
                removeView(this.mScrollBarTrack);
                if (mScrollBarTrack == null) {
                    ParamChecks.throwUninitialized("mScrollBarTrack");
                    throw null;
                } else {
                    addView(this.mScrollBarTrack);

                }
            }
        }
    }

    /**
     * Fails if mScrollBar was never assigned.
     */
    public final View getScrollbar() {
        if (mScrollBar == null) {
            ParamChecks.throwUninitialized("mScrollBar");
            throw null;
        } else {
            return this.mScrollBar;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout. For example, height 1000 and bottom padding 100 give 855.
        this.mMaxLabelTop = getHeight() - this.mBottomPadding - 45;
        if (this.mPendingUpdate) {
            this.updateTrack();
            // The flag is cleared after the call, so if the height is still 0 here the deferred
            // update is not kept for a later layout.
            this.mPendingUpdate = false;
        }
    }

    public static final int DEFAULT_INDEX = 0;
}

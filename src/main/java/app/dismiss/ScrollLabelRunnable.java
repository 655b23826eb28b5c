/*
 * Creates one fast-scroll section label and adds it, hidden, to the scroll bar at a vertical
 * position derived from a scroll fraction. Position 0 centres the label on the data view, and
 * other values place it along the track. The code then pins or skips labels near the bottom and
 * clamps to the minimum top. When the new label would overlap the previous one, it keeps whichever
 * has the higher first index. New labels go in at child index 0 and are appended to mLabelViews in
 * creation order.
 */
package app.dismiss;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.photos.gallery.simple.widget.FastScrollBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import photo.gallery.editor.R;

public final class ScrollLabelRunnable implements Runnable {

    public final FastScrollBar scrollBar;
    public final float position;
    /**
     * The key is the label text; the entry's value is not read here.
     */
    public final Map.Entry entry;

    public ScrollLabelRunnable(FastScrollBar scrollBar, float position, Map.Entry entry) {
        this.scrollBar = scrollBar;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void run() {
        String key = (String) entry.getKey();
        ViewGroup.MarginLayoutParams marginParams = null;
        int top;
        // Position 0 centres the label within the data view. For example, top 100, height 400 and
        // label height 40 give (400-40)/2+100 = 280.
        if (position == 0.0F) {
            int dataTop = scrollBar.mDataView.getTop();
            top = (scrollBar.mDataView.getHeight() - scrollBar.mLabelHeight) / 2 + dataTop;
        } else {
            int trackHeight = scrollBar.mScrollBarTrack.getHeight();
            // The offset is a fraction of the thumb's travel. For example, track 1000, thumb 100
            // and position 0.5 give 450, so top = data view height + 450.
            int offset = (int) ((trackHeight - scrollBar.mScrollBar.getHeight()) * position);
            top = scrollBar.mDataView.getHeight() + offset;
            int halfLabelHeight = scrollBar.mLabelHeight / 2;
        }
        // The last label is pinned to mMaxLabelTop unless it is also the first label. Any other
        // label whose bottom comes within 5 px of mMaxLabelTop is dropped.
        if (Objects.equals(key, scrollBar.mLastLabel) && !Objects.equals(scrollBar.mLastLabel, scrollBar.mFirstLabel)) {
            top = scrollBar.mMaxLabelTop;
        } else if (scrollBar.mMaxLabelTop - (scrollBar.mLabelHeight + top) < 5) {
            return;
        }
        // The minimum clamp runs after the maximum checks, so even a pinned last label ends up no
        // higher than mMinLabelTop.
        int minTop = scrollBar.mMinLabelTop;
        if (top < minTop) {
            top = minTop;
        }
        ArrayList labels = scrollBar.mLabelViews;
        // Overlap is checked only against the most recently added label, and never for position 0.
        if (!labels.isEmpty() && position != 0.0F) {
            View lastLabel = (TextView) labels.get(labels.size() - 1);
            String lastKey = lastLabel.getTransitionName();
            ViewGroup.LayoutParams layoutParams = lastLabel.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            // Le nouveau libellé chevaucherait le précédent : on garde celui de plus haut rang.
            if (top - ((marginParams != null ? marginParams.topMargin : 0) + scrollBar.mLabelHeight) < 5) {
                // A previous label that is the first label is never replaced, so the new one is
                // dropped instead.
                if (Objects.equals(lastKey, scrollBar.mFirstLabel)) {
                    return;
                }
                LinkedHashMap keyIndexes = scrollBar.mFirstIndexMap;
                Integer index = (Integer) keyIndexes.get(key);
                Integer lastIndex = (Integer) keyIndexes.get(lastKey);
                // If either key has no index in mFirstIndexMap, nothing is removed and the new
                // label is still added.
                if (index != null && lastIndex != null) {
                    if (index.intValue() <= lastIndex.intValue()) {
                        return;
                    }
                    labels.remove(lastLabel);
                }
            }
        }
        AppCompatTextView label = new AppCompatTextView(scrollBar.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scrollBar.mLabelWidth, scrollBar.mLabelHeight);
        label.setText(key);
        label.setBackgroundResource(R.drawable.view_scroll_label_bg);
        label.setElevation(4.0F);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        params.topMargin = top;
        params.leftMargin = scrollBar.mLabelLeftMargin;
        label.setLayoutParams(params);
        // The label starts GONE, so adding it does not make it visible.
        label.setVisibility(View.GONE);
        // The key is stored as the transition name, which the overlap check reads back from the
        // previous label through getTransitionName.
        label.setTransitionName(key);
        scrollBar.addView(label, 0);
        labels.add(label);
    }
}

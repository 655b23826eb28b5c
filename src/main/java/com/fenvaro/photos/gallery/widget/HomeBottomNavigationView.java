/*
 * Base for a horizontal bottom tab bar. Subclasses supply the tab view ids through getIconList and
 * the labels through getTextList. The bar tracks one selected tab both as an index and as a view.
 * A click or setMSelectedPosition moves the selected flag from the old view to the new one and
 * records the index, and getMSelectedPosition reads the index back.
 */
package com.fenvaro.photos.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

import app.scroll.HomeTabListener;

public abstract class HomeBottomNavigationView extends LinearLayout implements View.OnClickListener {
    public View selectedView;
    public int selectedPosition;

    public HomeBottomNavigationView(Context context) {
        this(context, null, 0);
    }

    public HomeBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Elevation is given in pixels, not dp, so the shadow depth varies with screen density.
        setElevation(8f);
    }

    @Override
    public final void onClick(View v) {
        // A null view gives a null id, which matches no entry, so nothing changes.
        Integer id = v != null ? v.getId() : null;
        int[] iconList = getIconList();
        // The loop does not stop at a match. With duplicate ids in the list, selectedPosition ends
        // at the last matching index.
        for (int i = 0; i < iconList.length; i++) {
            int iconId = iconList[i];
            if (id != null && id == iconId) {
                selectedPosition = i;
                View sv = selectedView;
                // Clicking the already selected tab only refreshes the index. Selection flags
                // change only when the view changes.
                if (!Objects.equals(id, sv != null ? Integer.valueOf(sv.getId()) : null)) {
                    final View sv2 = selectedView;
                    if (sv2 != null) {
                        sv2.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedView = v;
                }
            }
        }
    }

    // The listener is not kept; this setter has no effect.
    public final void setMListener(HomeTabListener homeTabListener) {
    }

    // No listener is kept, so there is never one to return.
    public final HomeTabListener getMListener() {
        return null;
    }

    public abstract int[] getIconList();

    public abstract int[] getTextList();

    public final int getMSelectedPosition() {
        return selectedPosition;
    }

    public final void setMSelectedPosition(int position) {
        int[] iconList = getIconList();
        // Out-of-range positions are ignored. For example, with four icons, position 2 selects the
        // view whose id is iconList[2], and position 4 does nothing.
        if (position >= 0 && position < iconList.length) {
            selectedPosition = position;
            int iconId = iconList[position];
            View sv = selectedView;
            boolean same = sv != null && iconId == sv.getId();
            if (!same) {
                View find = findViewById(iconId);
                View sv2 = selectedView;
                if (sv2 != null) {
                    sv2.setSelected(false);
                }
                if (find != null) {
                    find.setSelected(true);
                }
                // If no child has that id, the old tab is still deselected and selectedView
                // becomes null.
                selectedView = find;
            }
        }
    }
}

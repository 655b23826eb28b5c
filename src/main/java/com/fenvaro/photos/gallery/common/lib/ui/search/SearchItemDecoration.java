/*
 * Sets item spacing for a RecyclerView in one of two arrangements chosen by mode. Mode 0 gives the
 * first item a 13dp leading gap and every item a 14dp trailing gap, with left and right swapped
 * for right-to-left layouts. Any other mode gives each item 11dp below and 26dp on both sides,
 * plus 11dp above the first item. Each dp value is multiplied by the display density and truncated
 * to whole pixels.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

import util.DatabaseBuilderFactory;

public final class SearchItemDecoration extends RecyclerView.ItemDecoration {
    public final int mode;

    public SearchItemDecoration(int mode) {
        this.mode = mode;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            case 0:
                ParamChecks.checkParameter("outRect", rect);
                ParamChecks.checkParameter("view", view);
                ParamChecks.checkParameter("parent", recyclerView);
                ParamChecks.checkParameter("state", state);
                // The base implementation zeroes outRect, so any side not set below stays 0.
                super.getItemOffsets(rect, view, recyclerView, state);
                // getChildAdapterPosition returns -1 for a view that is not yet bound or is being
                // removed, so such a view gets no leading gap.
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    // In right-to-left layouts the first item's leading edge is on the right. For
                    // example, at density 2.0, 13dp gives 26px.
                    if (DatabaseBuilderFactory.isRtl(view.getContext())) {
                        Context context = view.getContext();
                        ParamChecks.checkExpression("view.context", context);
                        rect.right = (int) (13 * context.getResources().getDisplayMetrics().density);
                    } else {
                        Context context = view.getContext();
                        ParamChecks.checkExpression("view.context", context);
                        rect.left = (int) (13 * context.getResources().getDisplayMetrics().density);
                    }
                }
                // Every item, including the first, gets 14dp on its trailing side. At density 1.5
                // this is 21.0, so 21px. For the first item in a left-to-right layout, that means
                // left 13dp and right 14dp.
                if (DatabaseBuilderFactory.isRtl(view.getContext())) {
                    Context context = view.getContext();
                    ParamChecks.checkExpression("view.context", context);
                    rect.left = (int) (14 * context.getResources().getDisplayMetrics().density);
                    return;
                } else {
                    Context context = view.getContext();
                    ParamChecks.checkExpression("view.context", context);
                    rect.right = (int) (14 * context.getResources().getDisplayMetrics().density);
                    return;
                }
            default:
                ParamChecks.checkParameter("outRect", rect);
                ParamChecks.checkParameter("view", view);
                ParamChecks.checkParameter("parent", recyclerView);
                ParamChecks.checkParameter("state", state);
                super.getItemOffsets(rect, view, recyclerView, state);
                int position = recyclerView.getChildAdapterPosition(view);
                Context context = view.getContext();
                ParamChecks.checkExpression("view.context", context);
                int verticalSpace = (int) (11 * context.getResources().getDisplayMetrics().density);
                Context viewContext = view.getContext();
                ParamChecks.checkExpression("view.context", viewContext);
                int horizontalSpace = (int) (26 * viewContext.getResources().getDisplayMetrics().density);
                // Only the first item gets a top gap, so with each item's bottom gap every space
                // between rows is 11dp. At density 3.0 that is 33px vertically and 78px on the
                // sides.
                if (position == 0) {
                    rect.top = verticalSpace;
                }
                rect.bottom = verticalSpace;
                rect.left = horizontalSpace;
                rect.right = horizontalSpace;
                return;
        }
    }
}

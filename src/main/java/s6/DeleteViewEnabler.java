/*
 * Sets the enabled state of a SelectBottomControlBar's delete controls. Index 0 or 2 targets
 * deleteView, and 1 or any other value targets deleteLayout. The enabled field is applied
 * inverted, and a control that is still null raises an uninitialized error that names it.
 */
package s6;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar;

import checks.ParamChecks;

public final class DeleteViewEnabler implements Runnable {
    public final int index;
    public final SelectBottomControlBar bar;
    public final boolean enabled;

    public DeleteViewEnabler(SelectBottomControlBar bar, boolean enabled, int index) {
        this.index = index;
        this.bar = bar;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int index = this.index;
        boolean enabled = this.enabled;
        SelectBottomControlBar selectBottomControlBar = this.bar;
        switch (index) {
            case 0: {
                int defaultMode = SelectBottomControlBar.DEFAULT_MODE;
                ParamChecks.checkParameter("this$0", selectBottomControlBar);
                View view = selectBottomControlBar.deleteView;
                if (view != null) {
                    // The stored flag is negated: enabled true disables the view and false enables
                    // it.
                    view.setEnabled(!enabled);
                    return;
                } else {
                    // The error names the property mDeleteView; the throw null after it ensures
                    // the case never continues if throwUninitialized returns.
                    ParamChecks.throwUninitialized("mDeleteView");
                    throw null;
                }
            }
            case 1: {
                int defaultMode = SelectBottomControlBar.DEFAULT_MODE;
                ParamChecks.checkParameter("this$0", selectBottomControlBar);
                // Index 1 and the default case both touch deleteLayout, so a run with index 3
                // behaves like index 1.
                View view = selectBottomControlBar.deleteLayout;
                if (view != null) {
                    view.setEnabled(!enabled);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mDeleteLayout");
                    throw null;
                }
            }
            case 2: {
                int defaultMode = SelectBottomControlBar.DEFAULT_MODE;
                ParamChecks.checkParameter("this$0", selectBottomControlBar);
                // Index 2 repeats the index 0 behaviour on deleteView.
                View view = selectBottomControlBar.deleteView;
                if (view != null) {
                    view.setEnabled(!enabled);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mDeleteView");
                    throw null;
                }
            }
            default: {
                int defaultMode = SelectBottomControlBar.DEFAULT_MODE;
                ParamChecks.checkParameter("this$0", selectBottomControlBar);
                View view = selectBottomControlBar.deleteLayout;
                if (view != null) {
                    view.setEnabled(!enabled);
                    return;
                } else {
                    // Same rule as for mDeleteView above, applied to the layout field.
                    ParamChecks.throwUninitialized("mDeleteLayout");
                    throw null;
                }
            }
        }
    }
}

package app.gallery;

import com.fenvaro.photos.gallery.ui.fragment.time.CropRatioFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeScrollTarget;
import com.fenvaro.photos.gallery.widget.TimeScrollView;

import app.scroll.NestedScrollTarget;

import photo.gallery.editor.ui.home.HomeFragment;

import checks.ParamChecks;

/**
 * which 0 checks for no user scrolling; any other value handles the idle-scroll refresh.
 */
public final class TimeScrollRunnable implements Runnable {

    public final int which;
    public final TimeScrollView view;

    public TimeScrollRunnable(TimeScrollView view, int i) {
        this.which = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(this.which) {
            case 0:
                int defaultState = TimeScrollView.DEFAULT_STATE;
                ParamChecks.checkNotNullParameter("this$0",view);

                if (!view.userScrolling) {
                    NestedScrollTarget callback = view.callback;
                    if (callback != null) {
                        TimeScrollTarget target = (TimeScrollTarget) callback;
                        int position = CropRatioFragment.DEFAULT_POSITION;
                        // Only the fragment reference is touched here; no state changes.
                        target.fragment.getClass();
                    }
                }
                return;

            default:
                int idleState = TimeScrollView.DEFAULT_STATE;
                ParamChecks.checkNotNullParameter("this$0",view);

                // Scrolling has been idle for at least 100 ms
                if (view.lastEventTime > 0 && System.currentTimeMillis() - view.lastEventTime >= 100L && view.lastScrollY == 0) {
                    NestedScrollTarget callback = view.callback;
                    if (callback != null) {
                        TimeScrollTarget target = (TimeScrollTarget) callback;
                        CropRatioFragment fragment = target.fragment;
                        if (fragment.mediaFragment != null && fragment.pendingRefresh) {
                            // Cleared before the update so the refresh runs only once per pending
                            // request.
                            fragment.pendingRefresh = false;

                            if (fragment.mediaFragment != null) {
                                ((HomeFragment) fragment.mediaFragment).updateNavigationSelectAll(false);
                            }
                        }
                    }
                }
        }
    }
}

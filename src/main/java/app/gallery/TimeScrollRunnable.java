/*
 * Runs one of two deferred actions against a time scroll view, chosen by the index given at
 * construction. Index 0 acts only when the user is not scrolling and a callback is set. Any other
 * index waits until scrolling has gone idle, then clears the fragment's scrolled flag and turns
 * off select-all in the media host.
 */
package app.gallery;

import com.fenvaro.photos.gallery.ui.fragment.time.TimeContainerBackTopFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeScrollListener;
import com.fenvaro.photos.gallery.widget.TimeScrollView;

import app.scroll.NestedScrollTarget;

import photo.gallery.editor.ui.home.HomeFragment;

import checks.ParamChecks;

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
                        TimeScrollListener target = (TimeScrollListener) callback;
                        int position = TimeContainerBackTopFragment.DEFAULT_INDEX2;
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
                        TimeScrollListener target = (TimeScrollListener) callback;
                        TimeContainerBackTopFragment fragment = target.fragment;
                        // The callback is cast to the time scroll listener and the fragment's
                        // listener to the media host, so other implementations fail the cast.
                        if (fragment.getMediaFragmentListener() != null && fragment.getHasScrolled()) {
                            fragment.setHasScrolled(false);

                            if (fragment.getMediaFragmentListener() != null) {
                                ((com.fenvaro.photos.gallery.simple.ui.media.MediaHost) fragment.getMediaFragmentListener()).updateNavigationSelectAll(false);
                            }
                        }
                    }
                }
        }
    }
}

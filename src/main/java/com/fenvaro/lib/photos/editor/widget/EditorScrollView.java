/*
 * Wraps ScrollView for the photo editor so that touch scrolling can be switched off, flings
 * suppressed and scroll changes reported to the editor activity. Each offset change is stored;
 * when a listener is registered, the change also reaches the PhotoEditorActivity behind that
 * listener, which may show the cover panel in Splicing mode. The same change starts an idle check
 * on ScrollIdleHandler, which polls the stored offset until it stops changing and then lets the
 * next check start.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.editor.PhotoEditorBridge;
import options.EditMode;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.EditorPanel;

public class EditorScrollView extends ScrollView {
    /** Scrolling stays off while set, even when a panel that closes would turn it back on. */
    public boolean scrollLocked = false;
    /**
     * When false, touches are neither intercepted nor handled here, so children get the events and
     * the view does not scroll by touch.
     */
    public boolean scrollEnabled = true;
    /**
     * Set through setStopFling; while true, fling requests are dropped, so scrolling stops when
     * the finger lifts.
     */
    public boolean flingStopped = false;
    public OnScrollChangedListener scrollListener;
    /**
     * Latest vertical offset, which ScrollIdleHandler compares between polls to tell whether
     * scrolling has settled.
     */
    public int lastScrollY = 0;
    public int pendingScrollCount = 0;
    /**
     * True while no idle check runs; onScrollChanged clears it when it starts one and the handler
     * sets it again once the offset holds still, so only one chain of checks runs at a time.
     */
    public boolean idleCheckPending = true;
    /**
     * Bound to the main looper; onDetachedFromWindow drops its queued messages and nulls it, after
     * which scroll changes start no idle checks.
     */
    public ScrollIdleHandler scrollHandler = new ScrollIdleHandler(this);

    public EditorScrollView(Context context) {
        this(context, null);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
    }

    public void setCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    /**
     * Whenever a listener is set, it is cast to PhotoEditorBridge to reach the activity, so a
     * listener of any other type makes this throw ClassCastException.
     */
    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollY = t;
        if (scrollListener != null) {
            PhotoEditorActivity activity = ((PhotoEditorBridge) scrollListener).activity;
            activity.scrollChanged = true;
            EditorPanel coverFragment = activity.editorPanel;
            // skipScrollCallback suppresses the cover panel for one scroll change only, since it
            // is cleared right after this check.
            if (coverFragment != null && activity.editorMode == EditMode.Splicing && !activity.skipScrollCallback) {
                coverFragment.showCoverPanel(500, false);
            }
            activity.skipScrollCallback = false;
        }
        // Starts a check only when scrolling is enabled and none is pending; removeMessages first
        // keeps a second check message out of the queue.
        if (scrollHandler != null && scrollEnabled && idleCheckPending) {
            idleCheckPending = false;
            scrollHandler.removeMessages(1);
            scrollHandler.sendEmptyMessageAtTime(1, 1000);
        }
    }

    @Override
    public final void fling(int velocityY) {
        if (!flingStopped) super.fling(velocityY);
    }

    public void setStopFling(boolean stopFling) {
        flingStopped = stopFling;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /** The scroll listener the editor registers (its PhotoEditorBridge). */
    public interface OnScrollChangedListener {
    }

    /**
     * Message 1 checks whether the view is still scrolling: while the offset keeps changing it
     * looks again 100 ms later; once it rests, the next scroll may start a new check.
     */
    public static final class ScrollIdleHandler extends android.os.Handler {
        public final EditorScrollView view;
        public int checkedScrollY = -1;

        public ScrollIdleHandler(EditorScrollView view) {
            super(android.os.Looper.getMainLooper());
            this.view = view;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what != 1) {
                return;
            }
            // While the offset still differs from the last poll, another poll follows 100 ms
            // later; checkedScrollY starts at -1, so the first poll normally schedules one more.
            if (view.lastScrollY != checkedScrollY) {
                checkedScrollY = view.lastScrollY;
                sendEmptyMessageDelayed(1, 100L);
            } else {
                view.idleCheckPending = true;
            }
        }
    }
}

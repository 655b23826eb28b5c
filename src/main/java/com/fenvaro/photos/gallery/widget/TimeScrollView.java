/*
 * A NestedScrollView that watches both scrolling and touch. Every scroll change records the new
 * offset and time and forwards the event to the optional callback. It also restarts a 100 ms timer
 * for scrollEndTask, so that task runs only after scrolling has paused. Touch handling sets
 * userScrolling on down and move. On release, cancel or outside, it posts a separate
 * TimeScrollRunnable one second later.
 */
package com.fenvaro.photos.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.scroll.NestedScrollTarget;


import app.gallery.TimeScrollRunnable;

public final class TimeScrollView extends NestedScrollView {

    public final static int DEFAULT_STATE = 0;

    public int lastScrollY;

    public boolean userScrolling;

    public long lastEventTime;

    /**
     * A single shared instance, so removeCallbacks can cancel its pending run before each repost.
     */
    public final TimeScrollRunnable scrollEndTask = new TimeScrollRunnable(this,1);

    public NestedScrollTarget callback;

    public TimeScrollView(Context context) {
        this(context, null, 0);
    }

    public TimeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /*滚动监听*/
        super.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last position and time feed scrollEndTask, which refreshes the page once the
                // list rests at the top.
                lastScrollY = scrollY;
                // Wall-clock time in milliseconds, so it jumps if the system clock is changed.
                lastEventTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
                // Cancelling and then reposting means a fling of many events runs the task once,
                // 100 ms after the last change.
                removeCallbacks(scrollEndTask);
                postDelayed(scrollEndTask, 100L);
            }
        });
    }

    // Listeners set from outside are ignored; the view keeps the one installed in the constructor.
    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener l) {
    }

    public final NestedScrollTarget getMCallback() {
        return callback;
    }

    public final void setMCallback(NestedScrollTarget nestedScrollTarget) {
        callback = nestedScrollTarget;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                userScrolling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                userScrolling = true;
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A fresh runnable is posted on each release and never removed, so several quick
                // releases each post their own run.
                this.postDelayed(new TimeScrollRunnable(this,0), 1000L);
                break;
        }
        // The event always reaches NestedScrollView, so scrolling and flinging still work.
        return super.onTouchEvent(ev);
    }
}

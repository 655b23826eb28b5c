package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.j_2;
import androidx.viewpager.widget.ViewPager;

import listener.PagerCallback;

import util.DatabaseBuilderFactory;

/**
 * ViewPager that forwards touch events to a background handler thread as well as handling them
 * normally.
 */
public class VerticalViewPager extends ViewPager {
    public PagerCallback callback;
    public volatile float lastX = 0;
    public volatile float lastY = 0;
    public volatile float scrollStartX;
    public volatile boolean isDragging;
    public volatile boolean isFlinging;
    public Handler handler;

    public VerticalViewPager(Context context) {
        super(context);
    }

    /**
     * Only the attribute constructor starts the thread; from the one-argument constructor handler
     * is null and no events are posted.
     */
    public VerticalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        HandlerThread thread = new HandlerThread("ViewPager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setCallback(PagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // isThrottled(20) gates forwarding so that not every event is posted.
        if (!DatabaseBuilderFactory.isFastClick(20)) {
            if (handler != null) {
                // The same event object is posted without copying, while the framework may recycle
                // it after dispatch.
                handler.post(new j_2(this, 22, event));
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            resetState();
            handler = null;
        }
    }

    /**
     * Drops pending posted work before clearing the tracked drag state.
     */
    public final void resetState() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isDragging = false;
        isFlinging = false;
        lastY = 0;
        lastX = 0;
        scrollStartX = 0;
    }
}

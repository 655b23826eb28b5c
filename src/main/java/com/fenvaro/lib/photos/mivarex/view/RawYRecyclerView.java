package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can replace each touch event's X with the screen-relative raw X while keeping
 * the local Y.
 */
public class RawYRecyclerView extends RecyclerView {

    public boolean useRawX = false;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A copy is edited so the caller's event is left unchanged.
        MotionEvent ev = MotionEvent.obtain(event);
        // During dispatch only move events are remapped; onTouchEvent remaps every action.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (useRawX) {
                ev.setLocation(event.getRawX(), ev.getRawY());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        MotionEvent ev = MotionEvent.obtain(event);
        if (useRawX) {
            ev.setLocation(event.getRawX(), ev.getRawY());
        }
        return super.onTouchEvent(ev);
    }

    public void setSetLocation(boolean useRawX) {
        this.useRawX = useRawX;
    }
}

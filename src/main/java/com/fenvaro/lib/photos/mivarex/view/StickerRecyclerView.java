package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.ItemClickListener;

/**
 * RecyclerView that records the touch-down position; the move and up checks have empty bodies and
 * do not change dispatch.
 */
public class StickerRecyclerView extends RecyclerView {

    public int touchSlop = 0;
    public float downX;
    public float downY;

    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchSlop stays 0 when built with the one-argument constructor.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public void setCustomItemClickListener(ItemClickListener clickListener) {

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                long singleClickBegin = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from 0 rather than the current X, so it equals -downX.
                final int deltaX = (int) (0.0F - downX);
                final int deltaY = (int) (0.0F - downY);
                if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final int deltaX2 = (int) (event.getX() - downX);
                final int deltaY2 = (int) (event.getY() - downY);
                long singleClickFinish = System.currentTimeMillis();
                // Up and cancel use a fixed 5 px threshold instead of touchSlop.
                if (Math.abs(deltaX2)  < 5 && Math.abs(deltaY2) < 5) {
                }
                break;
            default:
                break;
        }
        // Every event is passed on to the normal RecyclerView handling regardless of the checks
        // above.
        ret = super.dispatchTouchEvent(event);
        return ret;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        ret = super.onTouchEvent(event);
        return ret;
    }

}

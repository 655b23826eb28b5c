package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import compat.ActivityHolder;

import colors.ColorResolver;

import photo.gallery.editor.R;

/**
 * Text view that fills a horizontal bar from the left edge behind its text to show download
 * progress.
 */
public class DownLoadProgressView extends androidx.appcompat.widget.AppCompatTextView {

    public Paint progressPaint;
    public RectF progressRect;

    public DownLoadProgressView(Context context) {
        super(context);
    }

    public DownLoadProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DownLoadProgressView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (progressPaint != null && progressRect != null) {
            // The bar is drawn before super.onDraw so the text paints over it.
            canvas.drawRect(progressRect, progressPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Progress is read as a percentage of a fixed 100; setMaxProgress-style scaling is not
     * supported. 50 on a 200 px wide view fills 0..100 px.
     */
    public void setProgress(int progress) {
        if (getContext() != null) {
            if (progressPaint == null) {
                progressPaint = new Paint();
                Object lock = ActivityHolder.lock;
                progressPaint.setColor(ColorResolver.getColor(getContext(), R.color.sticker_download_progress_color));
            }
            if (progressRect == null) {
                progressRect = new RectF();
            }

            int left = 0;
            int top = 0;
            // Width and height are read at call time, so a call before layout gives an empty bar
            // until the next call.
            int right = getWidth();
            int bottom = getHeight();
            int maxProgress = 100;
            progressRect.set(left, top,
                    progress * 1.0f / maxProgress * right,
                    bottom);
            // postInvalidate lets this be called off the UI thread.
            postInvalidate();
        }
    }
}

/*
 * Draws a bitmap through matrix, partly transparent over whatever lies beneath; nothing is drawn
 * while bitmap is null.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FloatImageView extends View {

    public float scale = 1.0f;
    public Bitmap bitmap;
    public final Paint paint = new Paint();
    public final Matrix matrix;
    public RectF bounds;

    public FloatImageView(Context context) {
        this(context, null);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        // 150 of 255 is about 59% opacity.
        paint.setAlpha(150);
        matrix = new Matrix();
    }

    public float getScale() {
        return scale;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Only stores the value; drawing uses matrix alone, and no redraw is requested.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}

/*
 * Circular colour swatch drawn on top of the normal image view content. It paints an outer border
 * ring and a filled disc in the colour passed to setBackgroundColor. When setSelect(true) has been
 * called, it adds an inner border ring and a thick white ring. All sizes come from the view width,
 * and the paints are configured once in the constructor.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import compat.ActivityHolder;
import app.editor.model2.GradientItem;
import photo.gallery.editor.R;
import colors.ColorResolver;
import app.editor.util.EditorUtils;

public final class CircleColorView extends AppCompatImageView {
    public boolean selected;
    public final Paint fillPaint;
    public final Paint selectPaint;
    public final Paint borderPaint;
    public float ringOffset;
    public int backgroundColor;
    public float borderWidth;

    /**
     * 设置背景的颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view's own background is left as is; the colour only drives
        // the filled disc.
        backgroundColor = color;
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置是否选中
     */
    public final void setSelect(boolean select) {
        selected = select;
        invalidate();
    }

    public final void setIconDrawable(@DrawableRes int id) {
    }

    public final void setIconBitmap(Bitmap bitmap) {

    }

    public final void setGradientItem(GradientItem gradientItem) {
        // Always throws a NullPointerException.
        throw null;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Default drawing comes first; the circles are painted over it.
        super.draw(canvas);

        float centerW = (getWidth() / 2f);
        float centerH = (getHeight() / 2f);
        // A stroke is centred on its path, so taking half the border width off the radius keeps
        // the outer ring inside the view. For example, with width 100 and borderWidth 3, the
        // radius is 48.5 and the ring spans 47..50.
        float radio = (getWidth() / 2f - borderWidth / 2);
        canvas.drawCircle(centerW, centerH, radio, borderPaint);
        // The fill radius only loses a quarter of the border width (49.25 in the same example), so
        // the disc runs under the inner half of the border ring and leaves no gap.
        canvas.drawCircle((float) centerW, (float) centerH, (float) ((float) getWidth() / (float) 2) - (float) (this.borderWidth / (float) 4), fillPaint);
        if (selected) {
            // If 4dp resolves to 12px, ringOffset is 6, so with width 100 this ring sits at radius
            // about 27.3. That is the inner edge of the white ring at radius 33.3, whose 12px
            // stroke spans 27.3..39.3.
            radio = ((float) getWidth() / (float) 3) - this.ringOffset;
            canvas.drawCircle(centerW, centerH, radio, borderPaint);
            canvas.drawCircle((float) centerW, (float) centerH, (float) getWidth() / (float) 3, selectPaint);
        }
    }

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        selectPaint = new Paint();
        borderPaint = new Paint();
        // Placeholder values, replaced once the dp conversions below have run.
        ringOffset = 2.f;
        borderWidth = 1.0f;

        // backgroundColor is still 0 (transparent) here, so the disc draws nothing visible until
        // setBackgroundColor is called.
        fillPaint.setColor(backgroundColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(1.f);
        fillPaint.setStyle(Paint.Style.FILL);

        Object lock = ActivityHolder.lock;
        @ColorInt int borderColor = ColorResolver.resolveColor(context, R.color.editor_color_border_color);
        float selectBorder = EditorUtils.dpToPx(context, 4f);
        borderWidth = EditorUtils.dpToPx(context, 1f);

        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        selectPaint.setColor(Color.WHITE);
        selectPaint.setAntiAlias(true);
        selectPaint.setStrokeCap(Paint.Cap.ROUND);
        selectPaint.setStrokeWidth(selectBorder);
        selectPaint.setStyle(Paint.Style.STROKE);

        // Half the white stroke width, used by draw to place the inner border on the white ring's
        // inner edge.
        ringOffset = selectBorder / 2f;
    }
}

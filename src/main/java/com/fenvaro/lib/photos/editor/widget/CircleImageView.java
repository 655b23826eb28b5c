/*
 * Circular icon view. It draws a filled disc in a colour set by the caller, surrounded by a
 * theme-coloured ring while selected. The normal image view content is drawn over the disc, and an
 * optional drawable from setDrawableImage is drawn on top. Each setter changes a paint, the flag
 * or the drawable, then invalidates so onDraw repaints.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import compat.ActivityHolder;
import photo.gallery.editor.R;
import colors.ColorResolver;
import res.DrawableLoader;
import app.editor.util.EditorUtils;

/**
 * 圆形视图
 */
public final class CircleImageView extends AppCompatImageView {
    public boolean selected;
    public final Paint backgroundPaint;
    public final Paint selectPaint;
    public final RectF drawableBounds;
    public float ringWidth;
    @Nullable
    public Drawable drawable;

    /**
     * 是否选中
     *
     * @param isSelect 选中
     */
    public final void setSelect(boolean isSelect) {
        selected = isSelect;
        invalidate();
    }


    /**
     * 设置圆形视图的背景颜色
     *
     * @param colorId 背景颜色
     */
    public final void setCircleBackgroundColor(@ColorInt int colorId) {
        backgroundPaint.setColor(colorId);
        invalidate();
    }

    /**
     * 设置选中时的颜色
     *
     * @param colorId 选中颜色
     */
    public final void setSelectColor(@ColorInt int colorId) {
        selectPaint.setColor(colorId);
        invalidate();
    }

    /**
     * Loads the drawable, records its intrinsic size and sets the drawable's own bounds to that
     * size.
     */
    public final void setDrawableImage(@DrawableRes int drawableId) {
        Context context = getContext();
        Object lock = ActivityHolder.lock;
        // The loaded drawable is dereferenced below without a check, so the id must resolve to a
        // drawable.
        drawable = DrawableLoader.load(context, drawableId);
        RectF rectF = drawableBounds;
        float x = drawable.getIntrinsicWidth();
        Drawable drawable1 = drawable;
        // drawableBounds stores the intrinsic size; onDraw does not read it.
        rectF.set(0.0f, 0.0f, x, drawable1.getIntrinsicHeight());
        // Bounds start at 0,0 at the intrinsic size, so the drawable paints unscaled from the
        // view's top-left corner.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (selected) {
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            // The ring stroke is ringWidth wide and centred on this radius. With width 100 and
            // ringWidth 4, it covers radii 44..48.
            float radius = getWidth() / 2f - ringWidth;
            canvas.drawCircle(x, y, radius, selectPaint);
            float x2 = getWidth() / 2f;
            float y2 = getHeight() / 2f;
            // Shrinking the disc by 3.5 ring widths (to 40 in the example) leaves a transparent
            // gap from 40 to 44 between the disc and the ring.
            float radius2 = (getWidth() / 2f) - (this.ringWidth * (float) 3.5);
            canvas.drawCircle(x2, y2, radius2, backgroundPaint);
        } else {
            // When not selected, the disc fills the full width, and no ring is drawn.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, backgroundPaint);
        }
        // Image content is drawn after the circles so it sits on top of the disc.
        super.onDraw(canvas);
        if (drawable != null) {
            Drawable drawable1 = drawable;
            drawable1.draw(canvas);
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint();
        selectPaint = new Paint();
        drawableBounds = new RectF();
        // Placeholder, immediately overwritten with 2dp in pixels.
        ringWidth = 2.f;
        float dp2 = EditorUtils.dpToPx(context, 2f);
        ringWidth = dp2;

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1f);
        backgroundPaint.setAntiAlias(true);

        selectPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals ringWidth, which onDraw uses to set the ring and gap radii.
        selectPaint.setStrokeWidth(dp2);
        Object lock = ActivityHolder.lock;
        @ColorInt int color = ColorResolver.resolveColor(context, R.color.editor_theme_color);
        selectPaint.setColor(color);
        selectPaint.setAntiAlias(true);
    }
}

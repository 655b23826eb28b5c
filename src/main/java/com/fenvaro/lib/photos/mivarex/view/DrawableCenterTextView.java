package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

/**
 * Text view that centers its start-side compound drawable together with the text as one block.
 */
public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {
    public boolean rtl;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            int layoutMode = ViewCompat.LAYOUT_DIRECTION_RTL;
            // The layout direction is fixed at construction from the locale; a later locale change
            // is not picked up.
            rtl = TextUtilsCompat.getLayoutDirectionFromLocale(locale) == 1;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Compound drawable array order is left, top, right, bottom, so index 2 is the right
        // drawable used in RTL.
        int direction = rtl ? 2 : 0;
        if (drawables[direction] != null) {
            Drawable drawable = drawables[direction];
            float drawableWidth = drawable.getIntrinsicWidth();
            float textWidth = getPaint().measureText(getText().toString());
            Rect rect = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
            // The block width is drawable plus measured text plus padding; measureText is used, so
            // the bounds in rect do not affect the result.
            float contentWidth = drawableWidth + textWidth + getCompoundDrawablePadding();
            // The canvas is saved but never restored here; the translation carries into
            // super.onDraw, which is what moves the text.
            canvas.save();
            if (rtl) {
                // In RTL the shift is negative whenever the content is narrower than the view,
                // moving the block left toward the center.
                canvas.translate((contentWidth - getWidth()) / 2, 0);
            } else {
                // In LTR no shift is applied when the content is as wide as or wider than the
                // view.
                if (getWidth() > contentWidth) {
                    canvas.translate((getWidth() - contentWidth) / 2, 0);//居中显示
                }
            }
        }
        super.onDraw(canvas);

    }
}

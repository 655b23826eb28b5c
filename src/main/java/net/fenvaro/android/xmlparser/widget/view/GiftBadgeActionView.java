package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import photo.gallery.editor.R;

/** The gift menu item's action view: a gift icon with a badge counting new promoted apps. */
public class GiftBadgeActionView extends FrameLayout {
    public final ImageView iconView;
    public final TextView badgeTextView;

    public GiftBadgeActionView(Context context) {
        this(context, null);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_gift);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeTextView = new TextView(context);
        badgeTextView.setTextSize(10);
        badgeTextView.setVisibility(GONE);
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setGiftColor(int color) {
        iconView.setImageTintList(ColorStateList.valueOf(color));
        badgeTextView.setTextColor(color);
    }
}

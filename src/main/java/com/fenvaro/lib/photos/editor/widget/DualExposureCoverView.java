/*
 * Image view whose drawing is the standard image view behaviour, since onDraw only delegates to
 * super. The one- and two-argument constructors forward with null attributes and style 0 to the
 * three-argument one, where the setup runs.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import photo.gallery.editor.R;

public class DualExposureCoverView extends AppCompatImageView {

    public DualExposureCoverView(Context context) {
        this(context, null);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RectF view = new RectF();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // LIGHTEN keeps, for each channel, the lighter of the source and destination pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setAntiAlias(true);
        Resources res = context.getResources();
        // The resource bitmap is decoded once for each view instance at construction time.
        Bitmap decodeResource = BitmapFactory.decodeResource(res, R.mipmap.ic_replace_picture);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

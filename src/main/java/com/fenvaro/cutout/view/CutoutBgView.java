package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.media.ViewUtils;

/**
 * The layer under the cutout editor (R.id.cutout_bg): fills the area the image takes, fitted into
 * the view with the same 10dp padding as the editor, with the repeating background tile, so cut
 * away parts show the tile.
 */
public class CutoutBgView extends View {
    public Bitmap bitmap;
    public float bitmapRadio = 1f;
    public Bitmap backgroundBitmap;
    public final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF imageRect = new RectF();
    public final int padding;

    public CutoutBgView(Context context) {
        this(context, null);
    }

    public CutoutBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = ViewUtils.dpToPx(context, 10f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBitmapRadio(float bitmapRadio) {
        this.bitmapRadio = bitmapRadio;
        invalidate();
    }

    public void setCutoutBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        tilePaint.setShader(backgroundBitmap == null ? null
                : new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || backgroundBitmap == null) {
            return;
        }
        float width = getWidth() - 2f * padding;
        float height = getHeight() - 2f * padding;
        if (width <= 0 || height <= 0) {
            return;
        }
        // The image keeps its aspect ratio (width over height) inside the padded view.
        float ratio = bitmapRadio > 0 ? bitmapRadio : bitmap.getWidth() * 1f / bitmap.getHeight();
        float drawWidth = width;
        float drawHeight = width / ratio;
        if (drawHeight > height) {
            drawHeight = height;
            drawWidth = height * ratio;
        }
        float left = (getWidth() - drawWidth) / 2f;
        float top = (getHeight() - drawHeight) / 2f;
        imageRect.set(left, top, left + drawWidth, top + drawHeight);
        canvas.drawRect(imageRect, tilePaint);
    }
}

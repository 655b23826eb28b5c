/*
 * A view that fills its whole area with a repeating tile from a bitmap, drawn over whatever the
 * normal view drawing produced. The constructor loads a default tile from resources, and
 * setCutoutBackgroundBitmap replaces it and redraws.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import photo.gallery.editor.R;

public final class EditorCutoutBgView extends View {
    public BitmapDrawable backgroundDrawable;

    @Override
    public final void draw(@NotNull Canvas canvas) {
        super.draw(canvas);
        Drawable background = this.backgroundDrawable;
        if (background != null) {
            // The bounds are reset on every draw, so the tiling follows any change in view size.
            background.setBounds(0, 0, this.getWidth(), this.getHeight());
            BitmapDrawable drawable = this.backgroundDrawable;
            drawable.draw(canvas);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes a new drawable, so the previous tile is simply dropped from this view.
     */
    public final void setCutoutBackgroundBitmap(Bitmap bitmap) {
        this.backgroundDrawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
        BitmapDrawable drawable = this.backgroundDrawable;
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        // REPEAT on both axes tiles the bitmap at its own size instead of stretching it.
        drawable.setTileModeXY(mode, mode);
        this.invalidate();
    }

    public EditorCutoutBgView(Context context) {
        // Mask 6 has bit 2 set, so the attribute set is dropped.
        this(context, (AttributeSet) null, 6, 0);
    }

    public EditorCutoutBgView(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so the given attributes are kept.
        this(context, attrs, 4, 0);
    }

    // bit 2 of the mask means the attribute set was not given
    public EditorCutoutBgView(Context context, AttributeSet attrs, int mask, int marker) {
        // Every path through these constructors ends with a default style of 0.
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public EditorCutoutBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.editor_cutout_bg
        );
        this.backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        BitmapDrawable drawable = this.backgroundDrawable;
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        drawable.setTileModeXY(mode, mode);
    }
}

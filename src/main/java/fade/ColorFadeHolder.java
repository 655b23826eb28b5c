package fade;

import android.graphics.drawable.Drawable;

/**
 * A drawable faded in or out by AlphaAnimatorUpdater (kind 5): its alpha is kept both on the
 * drawable (0 to 255) and here as the animated fraction (0 to 1).
 */
public class ColorFadeHolder {
    public Drawable drawable;
    public float alpha = 1f;

    public ColorFadeHolder(Drawable drawable) {
        this.drawable = drawable;
    }
}

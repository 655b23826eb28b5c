/*
 * Glide target that shows the drawable at once. It then posts a task that sets the ImageView's
 * height to match the drawable's aspect ratio at the view's current width. After resizing, the
 * task applies the drawable again.
 */
package image.target;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public final class AspectRatioImageTarget extends DrawableImageViewTarget {
    public AspectRatioImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void setResource(Drawable drawable) {
        // Routes Glide's resource delivery through setDrawable so every loaded image gets the
        // resize too.
        setDrawable(drawable);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        ImageView imageView = (ImageView) this.view;
        // Deferred with post so the width is read after this call returns; a view not yet laid out
        // reports width 0.
        imageView.post(() -> setAspectHeight(this, drawable));
    }

    // Resizes the view's height to the drawable's aspect ratio, then applies the drawable.
    public static void setAspectHeight(AspectRatioImageTarget target, Drawable drawable) {
        ImageView imageView = (ImageView) target.view;
        int width = imageView.getWidth();
        if (drawable != null) {
            // Width-to-height ratio: a 400x200 drawable gives 2.0, so a 300-pixel-wide view gets
            // height 150.
            float intrinsicWidth = (drawable.getIntrinsicWidth() * 1.0f) / drawable.getIntrinsicHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (width / intrinsicWidth);
            imageView.setLayoutParams(layoutParams);
        }
        // Runs even when drawable is null, so the view is still updated without a resize.
        target.superSetDrawable(drawable);
    }

    /**
     * Lets the static helper reach the superclass setDrawable directly, skipping this class's
     * override and so avoiding another post.
     */
    private void superSetDrawable(Drawable drawable) {
        super.setDrawable(drawable);
    }
}

package com.fenvaro.photos.gallery.simple.widget.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import scaleimage.ImageSource;

/**
 * A viewer page's zoomable image: subsampling-scale-image-view's view with what the gallery adds,
 * a listener told of each double tap (whether or not it zooms), the animationRunning flag that an
 * animation's end listener clears, and a fade that an animator drives through animationValue.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    // Cleared by an animation's end listener (app.ui.cache.CacheHandler).
    public boolean animationRunning;

    /** The fade's step, 0 (hidden) to 1 (opaque): AlphaAnimatorUpdater kind 4 sets it, then calls updateForAnimation. */
    public float animationValue;

    private OnDoubleTapClickListener onDoubleTapClickListener;

    // Sees the same touches as the library's own detector, which keeps its double taps to itself.
    private final GestureDetector doubleTapDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapClickListener != null) {
                    onDoubleTapClickListener.onDoubleTapClick();
                }
                return false;
            }
        });
    }

    /** Shows the picture at the source's uri, decoded in tiles as the zoom needs them. */
    public final void setImage(ImageSource source) {
        setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(source.uri));
    }

    public void setOnDoubleTapClickListener(OnDoubleTapClickListener onDoubleTapClickListener) {
        this.onDoubleTapClickListener = onDoubleTapClickListener;
    }

    /** While fading, the image shows at animationValue of its opacity; otherwise it is opaque. */
    public void updateForAnimation(boolean fading) {
        setAlpha(fading ? Math.max(0f, Math.min(1f, animationValue)) : 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doubleTapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /** Told when the user double-taps the view. */
    public interface OnDoubleTapClickListener {
        void onDoubleTapClick();
    }
}

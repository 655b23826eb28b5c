package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.DecimalFormat;

/**
 * The floating copy of an image that follows the finger while an item is dragged onto another one
 * to swap them. It lives in its own window above the editor: it opens at the item's place and
 * size, shrinks a little, follows the touch, and fades out on release.
 */
public final class ShapeView extends FrameLayout {
    /**
     * The window size after the pick-up animation, as a share of the item's size.
     */
    public static final float PICKED_SCALE = 0.8f;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public final FloatImageView floatImageView;
    public Bitmap shapeBitmap;
    public ShapeMarker shapeListener;

    /**
     * The dragged item's rect on the canvas; its size is the window's size at the start.
     */
    public final RectF shapeRect;
    public final float centerX;
    public final float centerY;
    public final int statusBarHeight;

    /**
     * Window position (top-left) at the start, and the current position and size.
     */
    public float startX;
    public float startY;
    public float posX;
    public float posY;
    public int width;
    public int height;
    public int endWidth;
    public int endHeight;

    public ShapeView(Context context, RectF rect, float centerX, float centerY, int statusBarHeight) {
        super(context);
        this.shapeRect = new RectF(rect);
        this.centerX = centerX;
        this.centerY = centerY;
        this.statusBarHeight = statusBarHeight;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatImageView = new FloatImageView(context);
        addView(floatImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        shapeBitmap = bitmap;
    }

    public void setShapeViewListener(ShapeMarker listener) {
        shapeListener = listener;
    }

    /**
     * Places the window over the item: its centre at (centerX, centerY) in screen coordinates,
     * less the status bar, at the item's size.
     */
    public void prepare() {
        width = Math.max(1, (int) shapeRect.width());
        height = Math.max(1, (int) shapeRect.height());
        startX = centerX - width / 2f;
        startY = centerY - height / 2f - statusBarHeight;
        posX = startX;
        posY = startY;
        endWidth = Math.max(1, (int) (width * PICKED_SCALE));
        endHeight = Math.max(1, (int) (height * PICKED_SCALE));
        layoutParams = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = (int) startX;
        layoutParams.y = (int) startY;
    }

    /**
     * Adds the window and runs the pick-up animation, which shrinks it to the end size around its
     * centre.
     */
    public void show() {
        if (windowManager == null || layoutParams == null) {
            return;
        }
        windowManager.addView(this, layoutParams);
        float deltaWidth = width - endWidth;
        float deltaHeight = height - endHeight;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ShapeTransformListener(this, new DecimalFormat("0.00"),
                -deltaWidth / 2f, -deltaHeight / 2f, deltaWidth, deltaHeight));
        animator.addListener(new ShapeAnimatorListener(this, 0));
        animator.start();
    }

    /**
     * Moves and sizes the window and makes this the current place.
     */
    public void updateLayout(float x, float y, int w, int h) {
        posX = x;
        posY = y;
        width = w;
        height = h;
        setBounds(x, y, w, h);
    }

    /**
     * Moves and sizes the window only; the image scales with it.
     */
    public void setBounds(float x, float y, int w, int h) {
        WindowManager.LayoutParams params = layoutParams;
        if (params == null) {
            return;
        }
        params.x = (int) x;
        params.y = (int) y;
        params.width = w;
        params.height = h;
        if (shapeRect.width() > 0 && shapeRect.height() > 0) {
            floatImageView.setPivotX(0f);
            floatImageView.setPivotY(0f);
            floatImageView.setScaleX(w / shapeRect.width());
            floatImageView.setScaleY(h / shapeRect.height());
        }
        if (windowManager != null && isAttachedToWindow()) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * While the finger moves, the window's centre follows it; over a swap target the copy is
     * drawn opaque. On release or cancel the copy fades out and its window is removed.
     */
    public void onDrag(MotionEvent event, boolean overTarget) {
        WindowManager.LayoutParams params = layoutParams;
        if (params == null || windowManager == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getRawX() - params.width / 2f;
            float y = event.getRawY() - params.height / 2f - statusBarHeight;
            posX = x;
            posY = y;
            setBounds(x, y, params.width, params.height);
            setAlpha(overTarget ? 1f : 0.7f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ValueAnimator animator = ValueAnimator.ofFloat(getAlpha(), 0f);
            animator.setDuration(150);
            animator.addUpdateListener(animation -> setAlpha((float) animation.getAnimatedValue()));
            animator.addListener(new ShapeAnimatorListener(this, 1));
            animator.start();
        }
    }
}

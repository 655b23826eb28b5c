/*
 * A dial view for choosing a straightening angle clamped between -45 and 45 degrees. onLayout
 * derives the dial centre and radius from the view size and builds a fixed triangular pointer.
 * onDraw rotates the labelled scale by the current angle and then draws the pointer unrotated over
 * it. onTouchEvent turns single-finger drags into angle steps, rebuilds the rotation matrix and
 * notifies the listener. Notification casts the listener to CropView, so a listener of any other
 * type fails that cast.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import crop.AngleChangeListener;

public class CropAnglePicker extends View {
    public Paint paint;
    /**
     * Current angle in degrees. onTouchEvent keeps it between -45 and 45.
     */
    public float angle = 0f;
    /**
     * Rotation about the dial centre, rebuilt after every move step and applied only to the scale.
     */
    public final Matrix rotationMatrix = new Matrix();
    public AngleChangeListener angleListener;
    /**
     * Set by onLayout, so all three are zero before the first layout.
     */
    public float centerX, centerY, radius;
    public final Path pointerPath = new Path();
    /**
     * Last touch position, used as the previous point for the next move step.
     */
    public int lastX, lastY;

    public CropAnglePicker(Context context) {
        super(context);
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        context.getResources();
        // One paint is shared by the labels, the tick dots and the pointer.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
        paint.setTextSize(30.0f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.2f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int tick = 0;
        int count = canvas.save();
        canvas.concat(rotationMatrix);

        // Labels every 10 degrees. Values below 180 appear as-is, and the rest appear as i - 360,
        // so 190 reads -170 and the labels run from -180 to 170. Each label sits at height - 96,
        // which is 10 pixels above the dial's lowest point at height - 86, and is rotated into
        // place around the centre.
        for (int i = 0; i < 360; i += 10) {
            int count2 = canvas.save();
            canvas.rotate(-i, this.centerX, this.centerY);
            if (i < 180) {
                canvas.drawText(String.valueOf(i), this.centerX, (float) (getHeight() - 96), this.paint);
            } else {
                canvas.drawText(String.valueOf(i - 360), this.centerX, (float) (getHeight() - 96), this.paint);
            }
            canvas.restoreToCount(count2);
        }

        // Draws a dot every 2 degrees, 180 in all. x uses sin and y uses cos, so tick 0 lies
        // straight below the centre. Multiples of 10 get radius 5 and the others get radius 1.
        while (tick < 360) {
            float x = radius * (float) Math.sin(Math.toRadians((double) tick)) + this.centerX;
            float y = this.centerY + (radius * ((float) Math.cos(Math.toRadians((double) tick))));
            if (tick % 10 == 0) {
                canvas.drawCircle(x, y, 5.0f, this.paint);
            } else {
                canvas.drawCircle(x, y, 1.0f, this.paint);
            }
            tick += 2;
        }
        // The matrix is undone before the pointer is drawn, so the pointer stays still while the
        // scale turns beneath it.
        canvas.restoreToCount(count);
        canvas.drawPath(this.pointerPath, this.paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (height > width) {
            throw new IllegalStateException("It's part of a circle, so it's wider than taller.");
        }

        // Radius is half the width, and centerY puts the circle's bottom at height - 86. For a
        // 1080x400 view, x = 540 and centerY = 400 - 540 - 86 = -226, so only the bottom arc is
        // visible, with its lowest point at y = 314.
        int x = width / 2;
        this.centerX = x;
        this.centerY = (height - x) - 86;
        this.radius = x;

        Path path = this.pointerPath;
        path.reset();
        // The tip sits at height - 66, 20 pixels below the dial, and the 30-pixel-wide base sits
        // 15 pixels lower, so the triangle points up at the scale.
        path.moveTo(this.centerX, height - 66);
        path.lineTo(x - 15, height - 66 + 15);
        path.lineTo(x + 15, height - 66 + 15);
        path.close();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float delta;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // These actions only redraw. The position is still stored at the end, so the first move
        // step is measured from the down point.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            postInvalidate();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only single-finger drags turn the dial.
            if (event.getPointerCount() == 1) {

                float pivotX = this.centerX;
                float pivotY = this.centerY;
                float previousX = (float) this.lastX;
                float previousY = (float) this.lastY;

                // Angle between the previous and the current line through the center
                double previousTheta = Math.atan2(previousY - pivotY, previousX - pivotX);
                double currentTheta = Math.atan2(((float) y) - pivotY, ((float) x) - pivotX);
                double step = Math.toDegrees(currentTheta - previousTheta);
                // Lines through the center repeat every 180 degrees, so the step is taken in the
                // range -90 to 90; for slopes 0.5 and 1 this is about 18.4 degrees.
                delta = (float) (step - 180.0d * Math.floor((step + 90.0d) / 180.0d));

                // The remainder keeps the sign of the sum, and the result is then clamped. For
                // example, 40 + 8 = 48 is stored as 45.
                float newAngle = (this.angle + delta) % 360.0f;
                this.angle = newAngle;
                if (newAngle >= 45.0f) {
                    this.angle = 45.0f;
                } else if (newAngle <= -45.0f) {
                    this.angle = -45.0f;
                }

                this.rotationMatrix.setRotate(this.angle, this.centerX, this.centerY);
                postInvalidate();

                AngleChangeListener angleChangeListener = this.angleListener;
                if (angleChangeListener != null) {
                    // Notifying consists of casting the listener to CropView and posting a redraw
                    // of it.
                    CropView cropView = (CropView) angleChangeListener;
                    if (cropView.imageRect != null) {
                        float width = (float) cropView.imageRect.width();
                        float height = (float) cropView.imageRect.height();
                    }
                    cropView.postInvalidate();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            postInvalidate();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // When a pointer lifts, the position of pointer index 1 becomes the reference for the
            // next move step.
            x = (int) event.getX(1);
            y = (int) event.getY(1);
        }

        this.lastX = x;
        this.lastY = y;
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    public void setOnAngleChangedListener(AngleChangeListener listener) {
        this.angleListener = listener;
    }
}

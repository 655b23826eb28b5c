/*
 * Shows a loaded Drawable as a full-layer picture, using getZoom() and getOpacity() as the layer's
 * width and height. A loader hands the Drawable to onResult, which stores it and works out its
 * bounds. draw then renders it only while mode is 0, and picks a scaling rule by Drawable type.
 * mode is set through setVisibility and read back by getId. The layer takes no gestures: every
 * touch handler returns false or does nothing, and contains only records the widget rectangle.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.collage.ResultCallback;
import app.editor.LayerStack;
import app.gallery.pipeline.ViewController;
import gesture.RotateGesture;
import c4.BitmapHolderDrawable;

public final class DrawableLayer extends BaseLayer implements ResultCallback {

    /**
     * Source rectangle set by onResult. It is the intrinsic size for a BitmapDrawable, the layer
     * size for a BitmapHolderDrawable with a bitmap, and the Drawable's own bounds otherwise. It
     * keeps its old value when obj is null or the holder has no bitmap.
     */
    public RectF bounds;
    /**
     * Last non-null widget rectangle passed to contains.
     */
    public final RectF viewBounds = new RectF();

    public Drawable drawable;
    /**
     * While 0 the layer draws. Any other value set by setVisibility hides it in draw.
     */
    public int mode = 0;

    public final Paint paint;
    public final Matrix matrix;

    //构造函数
    public DrawableLayer(Context context, LayerStack stack) {
        super(context, stack);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        matrix = new Matrix();
    }

    @Override
    public void setVisibility(int flag) {
        // Any nonzero flag stops draw from rendering, and getId reports the flag back.
        this.mode = flag;
        recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mode == 0 && drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bk = ((BitmapDrawable) drawable).getBitmap();

                if (matrix != null) {
                    float dx = 0.0F;
                    float dy = 0.0F;

                    float scale;
                    float bitmapWidth = bk.getWidth();
                    float bitmapHeight = bk.getHeight();
                    float layerWidth = getZoom();
                    float layerHeight = getOpacity();

                    // Cover rule: cross-multiplying compares aspect ratios without division. For
                    // example, a 200×100 bitmap in a 100×100 layer gives 20000 > 10000, so scale =
                    // 100/100 = 1 and dx = (100 − 200) × 0.5 = −50, which cuts 50 px off each
                    // side. Either branch makes the bitmap cover the whole layer.
                    if (bitmapWidth * layerHeight > layerWidth * bitmapHeight) {
                        scale = layerHeight / bitmapHeight;
                        dx = (layerWidth - scale * bitmapWidth) * 0.5F;
                    } else {
                        scale = layerWidth / bitmapWidth;
                        dy = (layerHeight - scale * bitmapHeight) * 0.5F;
                    }
                    float cx = layerWidth / 2f;
                    float cy = layerHeight / 2f;

                    // cx − layerWidth/2 is 0, so the translation is just the centering offset dx
                    // or dy, rounded to whole pixels below.
                    float transX = cx - layerWidth / 2f;
                    float transY = cy - layerHeight / 2f;
                    transX += dx;
                    transY += dy;
                    matrix.reset();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((float) (Math.round(transX)), (float) (Math.round(transY)));
                    RectF rectF = new RectF();
                    if (this.bounds != null) {
                        matrix.mapRect(rectF, this.bounds);
                    }
                }
                canvas.drawBitmap(bk, matrix, paint);
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap bmp = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bmp != null) {
                    // Stretches the whole bitmap into bounds, which onResult set to the layer size
                    // for this type.
                    canvas.drawBitmap(bmp, null, bounds, paint);
                }
            } else {
                // Other Drawable types are not drawn themselves. The layer area is filled with
                // paint instead.
                canvas.drawRect(0.0f, 0.0F, getZoom(), getOpacity(), paint);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object obj) {
        // Throws ClassCastException if obj is not a Drawable. A null obj clears drawable, so draw
        // renders nothing, and leaves bounds unchanged.
        this.drawable = (Drawable) obj;

        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                this.bounds = new RectF(0.0F, 0.0F, (float) this.drawable.getIntrinsicWidth(), (float) this.drawable.getIntrinsicHeight());
            } else if (this.drawable instanceof BitmapHolderDrawable) {
                if (((BitmapHolderDrawable) this.drawable).getBitmap() != null) {
                    // Uses the layer size, not the bitmap size, so draw stretches this bitmap over
                    // the whole layer.
                    this.bounds = new RectF(0.0F, 0.0F, this.getZoom(), this.getOpacity());
                }
            } else {
                this.bounds = new RectF(this.drawable.copyBounds());
            }
        }

        recycle();
    }

    @Override
    public int getId() {
        return mode;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public ViewController getTask() {
        return null;
    }

    @Override
    public void serialize(JsonWriter writer) {
    }

    @Override
    public boolean contains(RectF widget, RectF view, RectF angle, boolean crop) {
        // Copies the widget rectangle before deferring to the base class. false is returned
        // whatever the base returns.
        if (widget != null && viewBounds != null)
            viewBounds.set(widget);
        super.contains(widget, view, angle, crop);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This and the gesture handlers below report every event as not consumed.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onRotate(RotateGesture gestureInfo) {
        return false;
    }

    @Override
    public boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public void handleTouch(MotionEvent event) {

    }
}

/*
 * Paints a layout background: either a plain fill in color or a loaded image scaled to cover the
 * layer, chosen by showColor. loadFromPath and loadFromUri build ImageLoadTasks linked to this
 * layer. onResult stores the Drawable it receives and works out its bounds. getZoom() and
 * getOpacity() act as the layer's width and height, both in drawing and in the WIDTH and HEIGHT
 * fields that serialize writes into a FREE_BACKGROUND JSON object. Touch handlers consume nothing.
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
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.collage.ResultCallback;
import app.editor.LayerStack;
import app.editor.model2.FloatTriple;
import app.gallery.pipeline.ViewController;
import app.layout.model.ImageLoadTask;
import gesture.RotateGesture;
import c4.BitmapHolderDrawable;

import java.io.IOException;

public final class FreeBackgroundLayer extends BaseLayer implements ResultCallback {

    /**
     * Set by onResult using the same rules as DrawableLayer.bounds.
     */
    public RectF bounds;

    public Drawable drawable;

    public final Paint paint;
    public final Matrix matrix;
    public FloatTriple offset;

    public String path;
    public String uri;
    public boolean loaded;
    public int color = -1;
    public boolean customImage = false;
    /**
     * Written out as SCALE, starting at 1.
     */
    public float scale;

    /**
     * setShowColor resets this to 0.
     */
    public int sampleIndex = -1;
    public int quality = 1;
    /**
     * Passed to every ImageLoadTask and written out as RADIUS.
     */
    public int radius = 5;

    /**
     * true draws the fill; false draws the image.
     */
    public boolean showColor = true;

    public FreeBackgroundLayer(Context context, LayerStack stack) {
        super(context, stack);
        scale = 1.0F;
        paint = new Paint();
        paint.setStrokeWidth(2.0f);
        matrix = new Matrix();
        new Matrix();
    }

    @Override
    public void setVisibility(int flag) {
    }

    @Override
    public void draw(Canvas canvas) {
        // The colour is set on every frame, so a change shows at the next draw. Its alpha also
        // applies to the bitmap draws below.
        paint.setColor(color);
        //绘制背景色
        if (showColor) {
            canvas.drawRect(0.0f, 0.0F, getZoom(), getOpacity(), paint);
        } else {
            //绘制背景图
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

                    // Same cover rule as DrawableLayer. For example, a 100×300 bitmap in a 200×200
                    // layer gives 20000, which is not greater than 60000, so scale = 200/100 = 2
                    // and dy = (200 − 600) × 0.5 = −200, cropping 200 px from the top and bottom.
                    if (bitmapWidth * layerHeight > layerWidth * bitmapHeight) {
                        scale = layerHeight / bitmapHeight;
                        dx = (layerWidth - scale * bitmapWidth) * 0.5F;
                    } else {
                        scale = layerWidth / bitmapWidth;
                        dy = (layerHeight - scale * bitmapHeight) * 0.5F;
                    }
                    float cx = layerWidth / 2f;
                    float cy = layerHeight / 2f;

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
                    canvas.drawBitmap(bmp, null, bounds, paint);
                }
            } else {
                // A null or unrecognized drawable falls back to the colour fill.
                canvas.drawRect(0.0f, 0.0F, getZoom(), getOpacity(), paint);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object obj) {
        // Same handling as DrawableLayer.onResult: a non-Drawable throws, and null leaves bounds
        // unchanged.
        this.drawable = (Drawable) obj;

        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                this.bounds = new RectF(0.0F, 0.0F, (float) this.drawable.getIntrinsicWidth(), (float) this.drawable.getIntrinsicHeight());
            } else if (this.drawable instanceof BitmapHolderDrawable) {
                if (((BitmapHolderDrawable) this.drawable).getBitmap() != null) {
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
        return 0;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public ViewController getTask() {
        return null;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value("FREE_BACKGROUND");
        writer.name("PARAMS");
        writer.beginObject();
        // URI and PATH are left out when null. Every other field is always written.
        if (this.uri != null) {
            writer.name("URI");
            writer.value(this.uri);
        }
        if (this.path != null) {
            writer.name("PATH");
            writer.value(this.path.toString());
        }
        writer.name("COLOR");
        writer.value(this.color);
        writer.name("SHOW_COLOR");
        writer.value(this.showColor);
        writer.name("CUSTOM_IMAGE");
        writer.value(this.customImage);
        writer.name("SCALE");
        writer.value(this.scale);
        writer.name("WIDTH");
        // WIDTH and HEIGHT come from getZoom() and getOpacity().
        writer.value(this.getZoom());
        writer.name("HEIGHT");
        writer.value(this.getOpacity());
        writer.name("RADIUS");
        writer.value(this.radius);
        writer.endObject();
        writer.endObject();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

    /** 1 once an image (not the plain fill) is the background. */
    public int backgroundType;
    /** Whether the background reacts to touches; the free layout's template cover is fixed. */
    public boolean editable = true;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Loads the given path as the background image (see loadFromPath). */
    public ImageLoadTask loadBackground(String path) {
        // Switches to image mode before any image arrives. Until onResult supplies a drawable,
        // draw shows the previous image or falls back to the fill.
        this.showColor = false;
        return loadFromPath(path);
    }

    /** Redraws the plain fill after color was changed. */
    public void applyColor() {
        // The caller has already changed color, so only a redraw is needed.
        requestRedraw();
    }

    public void setShowColor(boolean showColor) {
        // sampleIndex resets to 0 on every toggle, whichever way it goes.
        this.sampleIndex = 0;
        this.showColor = showColor;
    }

    public ImageLoadTask loadFromPath(String path) {
        // The task is built and returned but not run here.
        loaded = false;
        ImageLoadTask task = new ImageLoadTask(this.radius, this.context, path, this.customImage);
        // Links the task to this layer, whose onResult takes the loaded Drawable.
        task.lifecycle = this;
        return task;
    }

    public ImageLoadTask loadFromUri(Uri uri) {
        loaded = false;
        // Same as loadFromPath but for a Uri. The constructor takes its arguments in a different
        // order.
        ImageLoadTask task = new ImageLoadTask(this.context, uri, this.radius, this.customImage);
        task.lifecycle = this;
        return task;
    }
}

package app.editor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;

import app.collage.ResultCallback;
import app.editor.LayerStack;
import app.gallery.pipeline.ViewController;
import editor.processing.BackgroundContent;
import gesture.RotateGesture;

/**
 * The background layer under the cutout in CutoutBackgroundFragment: nothing (backgroundType 0),
 * a picture (1, shown while useImage is set; a picked image or a downloaded background, blurred by
 * blurRadius from 0 to 25) or a solid colour (2). The picture is loaded on the pipeline by the
 * task that loadImage / loadPath return, and comes back in onResult. While isSaving the layer
 * draws for the saved bitmap, which is the same drawing.
 */
public final class ColorPanel extends BaseLayer implements ResultCallback {
    /** The longer side the picture is loaded at. */
    public static final int LOAD_SIZE = 2048;

    public int backgroundType = 0;
    public boolean useImage = false;
    public int color;
    public String imagePath;
    public Uri imageUri;
    public int blurRadius = 0;
    public boolean isSaving = false;
    public Bitmap bitmap;
    public int visibility = 0;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ColorPanel(Context context, LayerStack stack) {
        super(context, stack);
    }

    /** Redraws the layer with its current type, colour and picture. */
    public void refresh() {
        requestRedraw();
    }

    /** Starts loading a picked image; the returned task is handed to the pipeline. */
    public ViewController loadImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        imageUri = uri;
        imagePath = uri.toString();
        BackgroundContent task = new BackgroundContent(LOAD_SIZE, context, imagePath);
        task.lifecycle = this;
        return task;
    }

    /** Starts loading a downloaded background file; null for an empty path. */
    public ViewController loadPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return loadImage(Uri.fromFile(new File(path)));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object obj) {
        if (obj instanceof Bitmap) {
            Bitmap loaded = (Bitmap) obj;
            bitmap = blurRadius > 0 ? blur(loaded, blurRadius) : loaded;
            backgroundType = 1;
            useImage = true;
        }
        requestRedraw();
    }

    /**
     * A blur by scaling down by radius + 1 and back up with filtering: radius 0 keeps the picture,
     * radius 25 averages about 26 pixels each way.
     */
    static Bitmap blur(Bitmap source, int radius) {
        int width = Math.max(1, source.getWidth() / (radius + 1));
        int height = Math.max(1, source.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (visibility != 0) {
            return;
        }
        RectF area = new RectF(0f, 0f, getWidth(), getHeight());
        if (backgroundType == 2) {
            paint.setColor(color);
            canvas.drawRect(area, paint);
        } else if (backgroundType == 1 && useImage && bitmap != null && !bitmap.isRecycled()) {
            // Centre-crop: the picture covers the layer and the overflow is cut evenly.
            float scale = Math.max(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
            float cropWidth = area.width() / scale;
            float cropHeight = area.height() / scale;
            int left = (int) ((bitmap.getWidth() - cropWidth) / 2f);
            int top = (int) ((bitmap.getHeight() - cropHeight) / 2f);
            Rect src = new Rect(left, top, left + (int) cropWidth, top + (int) cropHeight);
            canvas.drawBitmap(bitmap, src, area, paint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        requestRedraw();
    }

    @Override
    public int getId() {
        return visibility;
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
}

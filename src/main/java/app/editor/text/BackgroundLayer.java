/*
 * Background layer of the editor's layer stack, filling its bounds with a solid colour, a loaded
 * bitmap or a tiled pattern bitmap. The createTask* methods set the path, type and mode fields,
 * then build a BackgroundThumbnailTask from them and hand it this layer as its lifecycle. onResult
 * takes the loaded Drawable, records its source bounds and asks the stack to redraw. draw picks a
 * path from isTransparent, showColor, the drawable's class and customImage. The pending* and
 * saved* fields hold a confirmed choice that createLoadTask copies back into the live fields.
 * Gestures are ignored, and serialize writes the state as JSON.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.backgrounds.BackgroundItem;
import app.backgrounds.BackgroundThumbnailTask;
import app.collage.ResultCallback;
import c4.BitmapHolderDrawable;
import app.editor.LayerStack;
import app.editor.model2.FloatTriple;
import app.gallery.pipeline.ViewController;
import layout.LayoutUtils;
import gesture.RotateGesture;

import java.io.File;
import java.io.IOException;

import photo.gallery.editor.R;

public final class BackgroundLayer extends BaseLayer implements ResultCallback {
    /**
     * Passed to every thumbnail task this layer builds.
     */
    public int blurRadius = 5;
    public boolean customImage = false;
    public Drawable drawable;
    public BitmapDrawable bitmapDrawable;
    public final Matrix matrix;
    public final Matrix scaleMatrix;
    public final Paint paint;
    /**
     * When true, the transparent pattern is skipped and the tiled image is resized by scale before
     * drawing.
     */
    public boolean scaled = false;
    /**
     * Set in onResult; the holder branch of draw stretches its bitmap into it.
     */
    public RectF sourceBounds;
    public String uriString;
    public float scale = 1.0f;
    public int index = -1;
    public int prevIndex = -1;
    /** The crop ratio the background was last scaled for (the activity's ratio row). */
    public int ratioIndex = -1;
    public int color = -1;
    public String imagePath;
    public String imageType = "photo";
    /**
     * Returned by getId and overwritten by setVisibility.
     */
    public int layerType = 0;
    public boolean loaded = false;
    public boolean showColor = true;
    public int mode = 1;
    public int defaultMode = 1;
    /**
     * The pending* fields are copied into path, showColor, color, customImage, prevIndex and index
     * by createLoadTask.
     */
    public String pendingPath;
    public boolean pendingShowColor = false;
    public int pendingColor = -1;
    public int pendingMode = -1;
    public boolean pendingCustomImage = false;
    public int pendingIndex = -1;
    /**
     * When set and the pattern bitmap exists, draw shows only the pattern; each createTaskFor*
     * call and refresh clear it.
     */
    public boolean isTransparent = false;
    public int layerAlpha = 0;

    public FloatTriple dataSource;
    /** The background panel's tab, item, colour and custom colour choice, restored when it reopens. */
    public int selectPosition = 0;
    public int pageSelectPosition = -1;
    public int colorPosition = 1;
    public int selectColor = -1;
    public boolean customColor = false;
    /** 0 for the first collage ratio (square), 3 for any other ratio. */
    public int layoutMode = 0;
    /**
     * The mode the background panel asks for (solid colour, blurred photo, picked photo or an image
     * item); refresh() applies it to showColor/customImage.
     */
    public boolean colorMode = false;
    public boolean blurMode = false;
    public boolean customImageMode = false;
    public boolean imageMode = false;
    /** The panel positions saved on confirm; createLoadTask() restores them with the pending* fields. */
    public int savedColorPosition = 1;
    public int savedPageSelectPosition = -1;
    public int savedSelectPosition = 0;

    public BackgroundLayer(Context context, LayerStack layerStack) {
        super(context, layerStack);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStrokeWidth(2.0f);
        this.matrix = new Matrix();
        this.scaleMatrix = new Matrix();
        // The pattern bitmap is decoded once here and tiled in both directions;
        // setBackgroundResource swaps it.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.editor_cutout_bg);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), decodeResource);
        this.bitmapDrawable = bitmapDrawable;
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.bitmapDrawable.setDither(true);
    }

    @Override
    public final ViewController getTask() {
        return null;
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final int getId() {
        return this.layerType;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void setVisibility(int value) {
        // Stores the value in layerType, so getId returns it.
        this.layerType = value;
    }

    public final BackgroundThumbnailTask createTaskForUri(Uri uri) {
        // String.valueOf turns a null uri into the text "null" instead of throwing.
        this.imagePath = String.valueOf(uri);
        this.uriString = String.valueOf(uri);
        this.index = -1;
        this.isTransparent = false;
        this.loaded = false;
        // customImage true sends the loaded bitmap through the cover-scaled branch of draw.
        this.customImage = true;
        this.imageType = "photo";
        BackgroundThumbnailTask backgroundThumbnailTask = new BackgroundThumbnailTask(this.context, this.imageType, this.imagePath, this.blurRadius, this.customImage);
        backgroundThumbnailTask.lifecycle = this;
        return backgroundThumbnailTask;
    }

    public final BackgroundThumbnailTask createTaskForItem(BackgroundItem backgroundItem) {
        this.isTransparent = false;
        this.imagePath = backgroundItem.type.equals("photo") ? backgroundItem.getFileUri() : "file:///android_asset/editor_backgrounds" + File.separatorChar + backgroundItem.groupName + File.separatorChar + backgroundItem.highRes;
        this.imageType = backgroundItem.type;
        // customImage false makes draw tile the loaded bitmap.
        this.customImage = false;
        this.loaded = false;
        // The task is built after the fields are set, so it sees this item's path and type.
        BackgroundThumbnailTask backgroundThumbnailTask = new BackgroundThumbnailTask(this.context, this.imageType, this.imagePath, this.blurRadius, this.customImage);
        backgroundThumbnailTask.lifecycle = this;
        return backgroundThumbnailTask;
    }

    /** The load task for the pending background (see createLoadTask). */
    public final BackgroundThumbnailTask createTask() {
        return createLoadTask();
    }

    public final BackgroundThumbnailTask createLoadTask() {
        // imageType is not among the pending fields, so the task uses whatever type was set last.
        this.imagePath = this.pendingPath;
        this.showColor = this.pendingShowColor;
        this.color = this.pendingColor;
        this.customImage = this.pendingCustomImage;
        this.mode = this.defaultMode;
        // prevIndex takes the pending mode value, not a pending index.
        this.prevIndex = this.pendingMode;
        this.index = this.pendingIndex;
        this.colorPosition = this.savedColorPosition;
        this.pageSelectPosition = this.savedPageSelectPosition;
        this.selectPosition = this.savedSelectPosition;
        // Built after the copies so the task loads the restored path with the restored customImage
        // flag.
        BackgroundThumbnailTask backgroundThumbnailTask = new BackgroundThumbnailTask(this.context, this.imageType, this.imagePath, this.blurRadius, this.customImage);
        backgroundThumbnailTask.lifecycle = this;
        return backgroundThumbnailTask;
    }

    /** Applies the panel's mode flags: a colour fills the layer, blur and picked photos are drawn cover-scaled. */
    public final void refresh() {
        this.isTransparent = false;
        this.showColor = this.colorMode;
        // Blurred and picked photos are cover-scaled; an image item leaves customImage false and
        // is tiled.
        this.customImage = this.blurMode || this.customImageMode;
        // recycle only asks the stack to redraw; no new image is loaded here.
        recycle();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
    }

    @Override
    public final boolean handleDrag(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onRotate(RotateGesture rotateGesture) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public final void setBackgroundResource(int resId) {
        Context context = this.context;
        if (context != null) {
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), resId);
            this.bitmapDrawable = new BitmapDrawable(this.context.getResources(), decodeResource);
            this.bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.bitmapDrawable.setDither(true);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.isTransparent) {
            BitmapDrawable bitmapDrawable = this.bitmapDrawable;
            if (bitmapDrawable != null) {
                // With scaled set this draws nothing and still returns, so the colour fill is
                // skipped too.
                if (!this.scaled) {
                    bitmapDrawable.setBounds(0, 0, (int) getZoom(), (int) getOpacity());
                    this.bitmapDrawable.draw(canvas);
                }
                return;
            }
        }
        // The colour is set before branching because the solid fill and the fallback rectangle
        // both use it.
        this.paint.setColor(this.color);
        if (this.showColor) {
            // getZoom and getOpacity are the bounds' width and height.
            canvas.drawRect(0.0f, 0.0f, getZoom(), getOpacity(), this.paint);
        } else {
            Drawable drawable = this.drawable;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (this.customImage) {
                    Matrix matrix = this.matrix;
                    if (matrix != null) {
                        float width = bitmap.getWidth();
                        float height = bitmap.getHeight();
                        float zoom = getZoom();
                        float opacity = getOpacity();
                        float offsetX = 0.0f;
                        float scaleFactor;
                        float offsetY;
                        // Scale the image so that it covers the layer bounds
                        if (width * opacity > zoom * height) {
                            scaleFactor = opacity / height;
                            offsetX = LayoutUtils.centerOffset(width, scaleFactor, zoom, 0.5f);
                            offsetY = 0.0f;
                        } else {
                            scaleFactor = zoom / width;
                            offsetY = LayoutUtils.centerOffset(height, scaleFactor, opacity, 0.5f);
                        }
                        float halfWidth = zoom / 2.0f;
                        float halfHeight = opacity / 2.0f;
                        // The half sizes cancel, so the translation equals the centring offset.
                        float translateX = (halfWidth - halfWidth) + offsetX;
                        float translateY = (halfHeight - halfHeight) + offsetY;
                        matrix.reset();
                        matrix.setScale(scaleFactor, scaleFactor);
                        // Rounding keeps the bitmap on whole pixels.
                        matrix.postTranslate((float) Math.round(translateX), (float) Math.round(translateY));
                        RectF mappedBounds = new RectF();
                        RectF source = this.sourceBounds;
                        if (source != null) {
                            matrix.mapRect(mappedBounds, source);
                        }
                    }
                    canvas.drawBitmap(bitmap, matrix, this.paint);
                } else {
                    if (this.scaled) {
                        this.scaleMatrix.setScale(this.scale, this.scale);
                        // A new resized copy is made on every draw; scale 0.5 halves each tile's
                        // size.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), this.scaleMatrix, false);
                    }
                    // The drawable is rebuilt on every draw so that it tiles the current bitmap
                    // across the present bounds.
                    BitmapDrawable bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), bitmap);
                    bitmapDrawable2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bitmapDrawable2.setDither(true);
                    bitmapDrawable2.setBounds(0, 0, (int) getZoom(), (int) getOpacity());
                    bitmapDrawable2.draw(canvas);
                }
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // A holder whose bitmap is null draws nothing.
                    canvas.drawBitmap(bitmap, null, this.sourceBounds, this.paint);
                }
            } else {
                // A null drawable, or a class not handled above, falls back to the solid colour.
                canvas.drawRect(0.0f, 0.0f, getZoom(), getOpacity(), this.paint);
            }
        }
    }

    @Override
    public final void onResult(Object result) {
        // A result that is not a Drawable throws ClassCastException here.
        Drawable drawable = (Drawable) result;
        this.drawable = drawable;
        if (drawable != null) {
            Drawable drawable2 = this.drawable;
            if (drawable2 instanceof BitmapDrawable) {
                // The intrinsic size is the rectangle that the cover matrix maps.
                this.sourceBounds = new RectF(0.0f, 0.0f, (float) drawable2.getIntrinsicWidth(), (float) this.drawable.getIntrinsicHeight());
            } else if (drawable2 instanceof BitmapHolderDrawable) {
                if (((BitmapHolderDrawable) drawable2).getBitmap() != null) {
                    // Takes the layer size at load time; later resizes leave it until the next
                    // result.
                    this.sourceBounds = new RectF(0.0f, 0.0f, getZoom(), getOpacity());
                }
            } else {
                this.sourceBounds = new RectF(this.drawable.copyBounds());
            }
        }
        // Also runs for a null result, after which draw falls through to the colour rectangle.
        recycle();
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Output shape: {"LAYER":"BACKGROUND","PARAMS":{...}}.
        jsonWriter.beginObject();
        jsonWriter.name("LAYER");
        jsonWriter.value("BACKGROUND");
        jsonWriter.name("PARAMS");
        jsonWriter.beginObject();
        jsonWriter.name("PATH");
        // A null path is written as JSON null.
        jsonWriter.value(this.imagePath);
        jsonWriter.name("COLOR");
        // The ARGB int widens with its sign, so -1 stays -1.
        jsonWriter.value((long) this.color);
        jsonWriter.name("SHOW_COLOR");
        jsonWriter.value(this.showColor);
        jsonWriter.name("IMAGE_TYPE");
        jsonWriter.value(this.imageType);
        jsonWriter.name("CUSTOM_IMAGE");
        jsonWriter.value(this.customImage);
        jsonWriter.name("SCALE");
        jsonWriter.value((double) this.scale);
        jsonWriter.name("WIDTH");
        // WIDTH and HEIGHT record the bounds size at the time of writing.
        jsonWriter.value((double) getZoom());
        jsonWriter.name("HEIGHT");
        jsonWriter.value((double) getOpacity());
        jsonWriter.name("BLUR_RADIUS");
        jsonWriter.value((long) this.blurRadius);
        jsonWriter.name("isTransparent");
        jsonWriter.value(this.isTransparent);
        jsonWriter.endObject();
        jsonWriter.endObject();
    }
}

/*
 * A canvas background layer for a splicing layout that paints, in priority order, a white fill in
 * template mode, a plain color, a repeating tiled bitmap, a loaded background drawable, or the
 * color again as a fallback. The drawable arrives through onResult, which also works out the
 * bounds that draw later uses for it. contains keeps the layer's bounds in step with the layout,
 * trimming the top padding when it is applied, and serialize writes the whole state as a flat
 * parameter object. The layer reacts to no touch or gesture.
 */
package app.editor.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

import app.collage.ResultCallback;
import crop.CropView;
import c4.BitmapHolderDrawable;
import app.editor.LayerStack;
import gesture.RotateGesture;
import app.gallery.pipeline.ViewController;
import layout.LayoutUtils;

public final class BackgroundLayer2 extends BaseLayer implements ResultCallback {
    public final Context appContext;
    public int color = Color.WHITE;
    /**
     * Starts as a copy of the unit rect, and contains overwrites it whenever the layout's bounds
     * change.
     */
    public final RectF bounds = new RectF(CropView.unitRect);
    public Drawable background;
    /**
     * Target rectangle for the background drawable; onResult sets it from the drawable's type.
     */
    public RectF backgroundBounds;
    /**
     * When non-null and showColor is off, this bitmap takes precedence over the background
     * drawable and is tiled across the layer.
     */
    public Bitmap tiledBitmap;
    public final Paint paint;
    public int imageSize = 3;
    public final Matrix matrix;
    public final AssetManager assets;
    public boolean customImage = false;
    public boolean useTemplates = false;
    public float scale = 1.0f;
    public boolean showColor = true;
    /** The layout's background kind, copied from the splicing layout. */
    public int backgroundType;
    public boolean paddingApplied = false;
    public float paddingTop = 0.0f;
    public String backgroundPath = "";

    public float bottomHeight = 0.0f;
    public String imagePath;
    public String imageUri;

    /**
     * Keeps the context for building BitmapDrawables in draw, and the asset manager for loading
     * assets.
     */
    public BackgroundLayer2(Context ctx, LayerStack editor) {
        super(ctx, editor);
        this.appContext = ctx;
        this.paint = new Paint();
        this.paint.setStrokeWidth(2.0f);
        this.matrix = new Matrix();
        new Matrix();
        this.assets = ctx.getAssets();
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("SPLICING_BACKGROUND");
        writer.name("PARAMS").beginObject();
        if (this.imageUri != null) {
            writer.name("URI").value(this.imageUri);
        }
        if (this.imagePath != null) {
            writer.name("PATH").value(this.imagePath.toString());
        }
        writer.name("COLOR").value(this.color);
        writer.name("SHOW_COLOR").value(this.showColor);
        writer.name("CUSTOM_IMAGE").value(this.customImage);
        writer.name("SCALE").value(this.scale);
        writer.name("WIDTH").value(this.getZoom());
        writer.name("HEIGHT").value(this.getOpacity());
        writer.name("IsUseTemplates").value(this.useTemplates);
        writer.name("ImageSize").value(this.imageSize);
        writer.name("PaddingTop").value(this.paddingTop);
        writer.name("BackgroundPath").value(this.backgroundPath);
        writer.name("BottomHeight").value(this.bottomHeight);
        writer.endObject();
        writer.endObject();
    }

    /**
     * The background layer keeps no mode, index or id, so these overrides return constants or do
     * nothing.
     */
    @Override
    public final void setVisibility(int mode) {
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public final ViewController getTask() {
        return null;
    }

    @Override
    public final void draw(Canvas c) {
        if (!this.useTemplates) {
            this.paint.setColor(this.color);
            if (this.showColor) {
                // The fill extends past the layer height by bottomHeight, so the strip below the
                // layout is colored too.
                c.drawRect(0.0f, 0.0f, this.getZoom(), this.getOpacity() + this.bottomHeight, this.paint);
            } else if (this.tiledBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(this.appContext.getResources(), this.tiledBitmap);
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bd.setDither(true);
                // Tile height is height minus paddingTop plus bottomHeight, for example 1000 - 50
                // + 100 = 1050 pixels.
                bd.setBounds(0, 0, (int) this.getZoom(), (int) (this.getOpacity() - this.paddingTop + this.bottomHeight));
                bd.draw(c);
            } else if (this.background instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) this.background).getBitmap();
                if (this.matrix != null) {
                    float bmpWidth = bitmap.getWidth();
                    float bmpHeight = bitmap.getHeight();
                    float viewWidth = this.getZoom();
                    float viewHeight = this.getOpacity();
                    float scaleFactor;
                    float dx = 0.0f;
                    float dy = 0.0f;

                    // Cover scaling compares aspect ratios by cross-multiplying. A 200x100 bitmap
                    // in a 100x100 view gives 20000 > 10000, so it is scaled by height (factor
                    // 1.0), overflows horizontally, and is shifted along x only.
                    if ((bmpWidth * viewHeight) > (viewWidth * bmpHeight)) {
                        scaleFactor = viewHeight / bmpHeight;
                        dx = LayoutUtils.centerOffset(bmpWidth, scaleFactor, viewWidth, 0.5f);
                    } else {
                        scaleFactor = viewWidth / bmpWidth;
                        dy = LayoutUtils.centerOffset(bmpHeight, scaleFactor, viewHeight, 0.5f);
                    }

                    float viewCenterX = viewWidth / 2.0f;
                    float viewCenterY = viewHeight / 2.0f;
                    // Both centers cancel, so the translation reduces to the dx or dy offset from
                    // centerOffset.
                    float bmpCenterX = viewCenterX - viewCenterX + dx;
                    float bmpCenterY = viewCenterY - viewCenterY + dy;

                    this.matrix.reset();
                    this.matrix.setScale(scaleFactor, scaleFactor);
                    this.matrix.postTranslate(Math.round(bmpCenterX), Math.round(bmpCenterY));
                    RectF rectF = new RectF();
                    if (this.backgroundBounds != null) {
                        this.matrix.mapRect(rectF, this.backgroundBounds);
                    }
                }
                c.drawBitmap(bitmap, this.matrix, this.paint);
            } else if (this.background instanceof BitmapHolderDrawable) {
                Bitmap bitmap = ((BitmapHolderDrawable) this.background).getBitmap();
                if (bitmap != null) {
                    Rect r = null;
                    // A null source rect draws the whole bitmap stretched into backgroundBounds.
                    c.drawBitmap(bitmap, r, this.backgroundBounds, this.paint);
                }
            } else {
                // Reached when no drawable has been delivered or its type is unhandled, so the
                // layer falls back to the plain color.
                c.drawRect(0.0f, 0.0f, this.getZoom(), this.getOpacity(), this.paint);
            }
        } else {
            this.paint.setColor(Color.WHITE);
            c.drawRect(0.0f, 0.0f, this.getZoom(), this.getOpacity(), this.paint);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(Object result) {
        Drawable drawable = (Drawable) result;
        this.background = drawable;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // A bitmap uses its intrinsic pixel size, and draw scales it through the matrix.
                this.backgroundBounds = new RectF(0.0f, 0.0f, this.background.getIntrinsicWidth(), this.background.getIntrinsicHeight());
            } else if (drawable instanceof BitmapHolderDrawable) {
                // A holder whose bitmap is not ready yet leaves backgroundBounds unchanged.
                if (((BitmapHolderDrawable) drawable).getBitmap() != null) {
                    this.backgroundBounds = new RectF(0.0f, 0.0f, this.getZoom(), this.getOpacity());
                }
            } else {
                this.backgroundBounds = new RectF(this.background.copyBounds());
            }
        }
        // Listeners are notified whether or not a drawable was delivered.
        this.notifyChanged();
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float x, float y) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    @Override
    public final boolean contains(RectF bounds, RectF crop, RectF orig, boolean autoUndoRedo) {
        super.contains(bounds, crop, orig, autoUndoRedo);
        if (this.paddingApplied) {
            this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom - this.paddingTop);
        } else {
            this.bounds.set(bounds);
        }
        return false;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture) {
        return false;
    }
}

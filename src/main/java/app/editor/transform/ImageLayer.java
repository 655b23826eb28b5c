/*
 * One image cell of a collage editor: it fits a bitmap into a Shape's bounds and draws it clipped
 * to a rounded rectangle or to the shape's path, with a selection outline and drag icons on shared
 * edges. Bitmaps arrive through loadSource (also reached through onResult), which records
 * bitmapBounds on the first load and calls computeFit. computeFit builds matrix and fitBounds from
 * bitmapBounds and drawBounds, and drawBounds comes from the shape in setContent or onChanged.
 * onTouchEvent sends pinches through the ScaleGestureDetector to applyScale, sends drags on edge
 * icons to the owner's elementStore and updateLayout, and turns other drags into
 * translateX/translateY. The owning BorderSettings shares the layer list, touchEnabled and the
 * replay counters with every layer.
 */
package app.editor.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import android.graphics.Point;

import app.collage.ResultCallback;
import app.crop.ContentListener;
import crop.CropView;
import app.crop.Edge;
import app.crop.QuadrangleShape;
import app.crop.Shape;
import app.editor.EditorCallbacks;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.text.BaseLayer;
import app.editor.text.BorderSettings;
import app.gallery.pipeline.ViewController;
import collection.IndexedList;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import editor.flip.Mirror;
import options.EditorHost;
import photo.gallery.editor.R;
import app.shape.EffectSet;
import app.shape.TouchPair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The state field works as bit flags: bit 8 marks the layer being edited (drag icons drawn, solid
 * outline), bit 16 gives a dashed outline, and bit 32 hides the outline. onScaleBegin and the
 * touch-down icon search, however, compare state to exactly 8.
 */
public final class ImageLayer implements Overlay, ResultCallback, ContentListener {
    public final Paint fillPaint;
    public boolean firstLoad;
    public final Path roundPath;
    public final Path clipPath;
    public final Paint strokePaint;
    /**
     * first holds the grabbed edge's key as an Integer, or -1 when none is grabbed; second holds
     * the grabbed Edge, or null.
     */
    public final TouchPair touchState;
    /**
     * Maps bitmap pixels to canvas coordinates. computeFit rebuilds it and applyScale rescales it.
     */
    public final Matrix matrix;
    /**
     * Starts as CropView.unitRect. setContent hands it to the new shape's setFrame, and serialize
     * writes it out.
     */
    public final RectF originBounds;
    /**
     * bitmapBounds mapped through matrix, which is where the bitmap currently lands on the canvas.
     */
    public final RectF fitBounds;
    /**
     * onTouchEvent copies matrix here on every event that is not part of a pinch. During a pinch
     * it therefore still holds the matrix from before the pinch, and applyScale restarts from it.
     */
    public final Matrix prevMatrix;
    public final Matrix strokeMatrix;
    /**
     * TouchPair entries pairing an Edge (first) with its drag Drawable (second). buildIcons fills
     * it for quadrangle shapes only.
     */
    public final ArrayList icons;
    public final DashPathEffect dashEffect;
    public final int iconSize;
    public final ScaleGestureDetector scaleDetector;
    public final Resources resources;
    public final PorterDuffXfermode xfermode;
    public final BorderSettings owner;
    public final BorderSettings settings;
    /**
     * Bitmap itself is cached separately in bitmap.
     */
    public PooledBitmap frame;
    public Bitmap bitmap;
    /**
     * Set only on the first bitmap load. Later loads keep the size of the first bitmap.
     */
    public RectF bitmapBounds;
    /**
     * The shape's bounds, in the same canvas space as matrix. It is null until setContent runs
     * after layout, or until onChanged runs.
     */
    public RectF drawBounds;
    public Shape content;
    public Uri uri;
    /**
     * Pan offset that draw applies to the canvas before drawing the bitmap. Panning changes it
     * without touching matrix.
     */
    public float translateX;
    public float translateY;
    public float degree;
    /** Set when the operate panel has turned this cell by its buttons. */
    public boolean rotationChanged;
    /**
     * Zoom relative to the cover fit. applyScale derives it from fitBounds and clamps it to
     * 0.5..3. scaleX always mirrors it.
     */
    public float scaleY;
    public float scaleX;
    /**
     * Multipliers in computeFit's final postScale. 1 leaves the bitmap as is; -1 would mirror it
     * about the fit centre.
     */
    public float flipY;
    public float flipX;
    public Mirror mode;
    /**
     * Corner radius of the rounded rectangle used when isRegular is true.
     */
    public float fillet;
    /**
     * Ratio of bitmap width to fitBounds width, recorded once by computeFit while it is still 0.
     * applyScale uses it to turn a fit width back into a zoom. Example: a 1000px-wide bitmap first
     * fitted 500px wide gives 2; a later fit width of 750 gives 750*2/1000 = 1.5.
     */
    public float fitScale;
    /**
     * Pointer position from the previous touch event. Move deltas are measured against it.
     */
    public int lastX;
    public int lastY;
    /**
     * True clips to a rounded rectangle over drawBounds; false clips to the shape's own path.
     */
    public boolean isRegular;
    public int borderColor;
    public boolean isScaling;
    /**
     * When true, the next computeFit rescales the pan and applies zoom and flip in one step, then
     * clears it.
     */
    public boolean fitPending;
    /**
     * Bit flags as described on the class. The constructor starts it at 32.
     */
    public int state;
    /**
     * Result of the last settings.updateLayout call from an edge drag. A move event redraws only
     * when it is true.
     */
    public boolean needsRedraw;
    /**
     * Set true when an edge drag, a pan or an accepted zoom changes the cell.
     */
    public boolean changed;

    /**
     * Starts with an identity transform (no pan, zoom 1, no flip, no rotation) and an outline
     * hidden by state 32. It registers itself as the shape's listener so that later frame changes
     * reach onChanged. drawBounds and bitmapBounds stay null until the shape is laid out and a
     * bitmap loads.
     */
    public ImageLayer(BorderSettings borderSettings, Shape shape) {
        this.matrix = new Matrix();
        this.fitBounds = new RectF();
        this.fitScale = 0.0f;
        this.clipPath = new Path();
        this.strokeMatrix = new Matrix();
        this.fitPending = false;
        this.isScaling = false;
        this.originBounds = new RectF(CropView.unitRect);
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.degree = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.mode = Mirror.NONE;
        this.flipX = 1.0f;
        this.flipY = 1.0f;
        this.fillet = 0.0f;
        this.roundPath = new Path();
        this.isRegular = true;
        this.needsRedraw = true;
        this.changed = false;
        this.prevMatrix = new Matrix();
        this.firstLoad = true;
        this.owner = borderSettings;
        this.resources = borderSettings.context.getResources();
        this.content = shape;
        shape.setListener(this);
        this.iconSize = this.resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
        this.settings = borderSettings;
        Context context = borderSettings.context;
        context.getResources().getDimension(R.dimen.editor_toleranceDistPoint2Line);
        this.icons = new ArrayList();
        if (this.content instanceof QuadrangleShape) {
            buildIcons(this.icons, (QuadrangleShape) this.content, this.resources, this.iconSize);
        }
        // -1/null means no edge is grabbed.
        this.touchState = new TouchPair(-1, null);
        this.strokePaint = new Paint(1);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, 3);
        // Dashes 5px long with 15px gaps, used for the outline of layers marked with bit 16.
        this.dashEffect = new DashPathEffect(new float[]{5.0f, 15.0f}, 0.0f);
        this.fillPaint = new Paint();
        this.fillPaint.setStrokeWidth(10.0f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setAntiAlias(true);
        this.state = 32;
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.borderColor = this.resources.getColor(R.color.editor_color_bolder);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clears the list, then adds one icon per edge whose relation is non-null, meaning the edge is
     * linked to another edge in the owner's store. Keys 0 and 2 get the horizontal drag drawable
     * and keys 1 and 3 the vertical one; any other key gets no icon. Bounds start at the origin
     * with the given size, and updateIconBounds later centres each icon on its edge.
     */
    public static void buildIcons(ArrayList icons, QuadrangleShape shape, Resources res, int size) {
        icons.clear();
        IndexedList list = shape.edges;
        for (int i = 0; i < list.size; i++) {
            Edge edge = (Edge) list.values[i];
            if (edge.relation != null) {
                int id = list.keys[i];
                Drawable icon = null;
                if (id == 0 || id == 2) {
                    icon = res.getDrawable(R.drawable.ic_drag_horizonal1);
                } else if (id == 3 || id == 1) {
                    icon = res.getDrawable(R.drawable.ic_drag_vertical1);
                }
                if (icon != null) {
                    icon.setBounds(0, 0, size, size);
                    icons.add(new TouchPair(edge, icon));
                }
            }
        }
    }

    /**
     * Stores the corner radius and redraws. draw and drawOverlay rebuild the rounded path from it
     * every frame.
     */
    public final void setFillet(int radius) {
        this.fillet = radius;
        invalidateEditor();
    }

    /**
     * Forwards the value as the shape's top margin. Does nothing when no shape is set.
     */
    public final void notifyStart(int value) {
        Shape shape = this.content;
        if (shape != null) {
            shape.setTopMargin(value);
        }
    }

    /**
     * Draws the edge drag icons only while the owner is in edit mode 8 and this layer has bit 8
     * set. Each icon is rotated about its own centre by an angle derived from the edge's slope.
     * The save and restoreToCount pair keeps that rotation from leaking into the next icon.
     */
    @Override
    public final void prepareDraw(Canvas canvas) {
        int s = this.state;
        BorderSettings ow = this.owner;
        if (ow != null && ow.editMode == 8 && (s & 8) == 8) {
            Iterator it = this.icons.iterator();
            while (it.hasNext()) {
                TouchPair entry = (TouchPair) it.next();
                Edge edge = (Edge) entry.first;
                Drawable icon = (Drawable) entry.second;
                if (edge != null && icon != null) {
                    float angle = (float) Math.toDegrees(Math.tan(edge.slope));
                    Rect rect = icon.getBounds();
                    int save = canvas.save();
                    canvas.rotate(angle, rect.centerX(), rect.centerY());
                    icon.draw(canvas);
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    /**
     * Forwards the value as the shape's left margin. Does nothing when no shape is set.
     */
    public final void notifyEnd(int value) {
        Shape shape = this.content;
        if (shape != null) {
            shape.setLeftMargin(value);
        }
    }

    /**
     * Handles pinch zoom without a layout or bitmap yet by returning. A factor is applied only
     * when both values lie strictly between 0.5 and 3; sx is used for both axes, so the aspect
     * ratio is kept. Example: fitScale 2, a 1000px bitmap and a pre-pinch fit width of 500 with sx
     * 1.4 give fitBounds 700 wide and scaleX = 700*2/1000 = 1.4.
     */
    public final void applyScale(float sx, float sy) {
        RectF rectF = this.fitBounds;
        if (rectF == null || this.bitmapBounds == null) {
            return;
        }
        if (sx < 3.0f && sx > 0.5f && sy < 3.0f && sy > 0.5f) {
            // Restarting from prevMatrix makes the detector's factor, measured from the pinch
            // start, absolute rather than compounding on every callback.
            this.matrix.set(this.prevMatrix);
            // fitBounds is first reset to the pre-pinch placement so that the zoom pivots on that
            // centre.
            this.matrix.mapRect(rectF, this.bitmapBounds);
            this.matrix.postScale(sx, sx, rectF.centerX(), rectF.centerY());
            this.matrix.mapRect(this.fitBounds, this.bitmapBounds);
            this.changed = true;
        }
        // The zoom is recomputed even when the factor was rejected, using whatever fitBounds
        // currently holds.
        this.scaleY = ((this.fitBounds.width() * this.fitScale) / this.bitmapBounds.width()) * 1.0f;
        this.scaleX = this.scaleY;
        if (this.scaleX < 0.5f) {
            this.scaleX = 0.5f;
            this.scaleY = 0.5f;
            // Out-of-range zooms are clamped and the matrix is rebuilt by computeFit, which
            // applies the clamped scale about the fit centre.
            computeFit();
        }
        if (this.scaleX > 3.0f) {
            this.scaleX = 3.0f;
            this.scaleY = 3.0f;
            computeFit();
        }
    }

    /**
     * Switches the outline colour between the swap and normal resources, then redraws.
     */
    public final void setSwapColor(boolean isSwap) {
        Resources resources = this.resources;
        if (isSwap) {
            this.borderColor = resources.getColor(R.color.editor_color_bolder_swap);
        } else {
            this.borderColor = resources.getColor(R.color.editor_color_bolder);
        }
        invalidateEditor();
    }

    /**
     * The new shape takes the saved origin bounds only once the owner is laid out. Before that,
     * drawBounds stays unset and the fit waits for onChanged.
     */
    public final void setContent(Shape shape, boolean isRegular) {
        this.isRegular = isRegular;
        this.content = shape;
        // Icons are rebuilt for the new shape; other shape types have no draggable edges.
        if (this.content instanceof QuadrangleShape) {
            buildIcons(this.icons, (QuadrangleShape) this.content, this.resources, this.iconSize);
        } else {
            this.icons.clear();
        }
        // Re-registering keeps onChanged firing for the new shape.
        this.content.setListener(this);
        BorderSettings owner = this.owner;
        if (owner != null && owner.laidOut) {
            RectF originBounds = this.originBounds;
            // The shape is sized to originBounds, its bounds become drawBounds, and the bitmap is
            // refitted into them.
            this.content.setFrame(originBounds.left, originBounds.top, originBounds.right, originBounds.bottom, null);
            this.drawBounds = this.content.getBounds();
            if (this.bitmap != null) {
                computeFit();
            }
            updateIconBounds();
        }
    }

    @Override
    public final void onStart() {
    }

    /**
     * Called by the shape when its frame changes. It picks up the new bounds, refits the bitmap if
     * one is loaded, and re-centres the drag icons.
     */
    @Override
    public final void onChanged() {
        this.drawBounds = this.content.getBounds();
        if (this.bitmap != null) {
            computeFit();
        }
        updateIconBounds();
    }

    /**
     * Takes a decoded frame. Only the first non-null bitmap sets bitmapBounds and runs computeFit;
     * later frames replace the bitmap but keep the current matrix.
     */
    public final void loadSource(PooledBitmap frame) {
        this.frame = frame;
        this.bitmap = frame.bitmap;
        if (this.bitmap != null && this.firstLoad) {
            this.firstLoad = false;
            this.bitmapBounds = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            computeFit();
        }
        invalidateEditor();
        BorderSettings settings = this.settings;
        if (settings != null) {
            Uri srcUri = frame.uri;
            ImageLayer primary = settings.currentLayer;
            // Replay bookkeeping runs only while settings.replaying is set and the frame's uri
            // matches the current layer's uri. Each such load counts toward expectedCount.
            if (primary != null && srcUri.equals(primary.uri) && settings.replaying) {
                settings.loadedCount++;
                // Once every expected load has arrived, the session advances pendingSteps times,
                // clamped to its last entry, and each entry is handed back to its source's
                // callback. Example: 3 entries, startIndex 1, pendingSteps 3 deliver entry 2 three
                // times. The counters and flag are then reset.
                if (settings.loadedCount == settings.expectedCount) {
                    EditorCallbacks host2 = settings.callbacks;
                    if (host2 != null && settings.expectedCount > 0) {
                        PhotoEditorActivity activity = host2.activity;
                        PresetList session = activity.getImageSession(srcUri);
                        for (int i = 0; i < activity.pendingSteps; i++) {
                            int n = session.startIndex + 1;
                            session.startIndex = n;
                            if (n >= session.entries.size()) {
                                session.startIndex = session.entries.size() - 1;
                            }
                            PooledBitmap pooled = session.getEntry(session.startIndex);
                            if (pooled != null) {
                                ViewController lifecycle = pooled.source;
                                if (lifecycle != null) {
                                    ResultCallback listener = lifecycle.lifecycle;
                                    if (listener != null) {
                                        listener.onResult(pooled);
                                    }
                                }
                            }
                        }
                        settings.loadedCount = 0;
                        settings.expectedCount = 0;
                        settings.replaying = false;
                    }
                }
            }
        }
    }

    /**
     * Two paths. With any pan, zoom or rotation, the canvas is clipped to the cell shape and the
     * transformed bitmap is drawn inside the clip. Otherwise, the shape is drawn as a mask on an
     * offscreen layer and the bitmap is composited over it with SRC_IN. That keeps only the bitmap
     * pixels that fall on the antialiased mask.
     */
    @Override
    public final void draw(Canvas canvas) {
        boolean hasTranslation = this.translateX != 0.0f || this.translateY != 0.0f;
        boolean hasScale = this.scaleX != 1.0f || this.scaleY != 1.0f;
        Matrix matrix = this.matrix;
        Paint paint = this.fillPaint;
        Path path = this.roundPath;
        if (hasTranslation || hasScale || this.degree != 0.0f) {
            int saved = canvas.save();
            if (this.isRegular) {
                path.reset();
                path.addRoundRect(this.drawBounds, this.fillet, this.fillet, Path.Direction.CW);
                canvas.clipPath(path);
            } else {
                // Non-regular cells use the shape's own outline as the clip.
                canvas.clipPath(this.content.getPath());
            }
            if (this.bitmap != null) {
                canvas.translate(this.translateX, this.translateY);
                canvas.rotate(this.degree, this.drawBounds.centerX(), this.drawBounds.centerY());
                canvas.drawBitmap(this.bitmap, matrix, paint);
            }
            canvas.restoreToCount(saved);
            return;
        }
        // Without a bitmap nothing is drawn, not even the mask.
        if (this.bitmap == null) {
            return;
        }
        // This branch is reached only with zero pan and zero rotation, so the translate and rotate
        // below leave the canvas unchanged.
        int saved2 = canvas.saveLayer(this.drawBounds, null, 31);
        canvas.translate(this.translateX, this.translateY);
        canvas.rotate(this.degree, this.drawBounds.centerX(), this.drawBounds.centerY());
        if (this.isRegular) {
            path.reset();
            path.addRoundRect(this.drawBounds, this.fillet, this.fillet, Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(this.content.getPath(), paint);
        }
        // SRC_IN keeps the destination mask's coverage and takes the colour from the bitmap.
        paint.setXfermode(this.xfermode);
        canvas.drawBitmap(this.bitmap, matrix, paint);
        // fillPaint is shared with the next mask draw, so the transfer mode must be cleared here.
        paint.setXfermode(null);
        canvas.restoreToCount(saved2);
    }

    /**
     * Builds a cover fit: the bitmap is scaled uniformly until it fills drawBounds, and the
     * overflow is centred. User zoom and flip are then applied about the fit centre. It returns
     * without change until both the bitmap size and the cell bounds are known.
     */
    public final void computeFit() {
        if (this.bitmapBounds == null || this.drawBounds == null) {
            return;
        }
        float bitmapWidth = this.bitmapBounds.width();
        float bitmapHeight = this.bitmapBounds.height();
        float viewWidth = this.drawBounds.width();
        float viewHeight = this.drawBounds.height();
        float shortfallX = 0.0f;
        float scale;
        float shortfallY;
        // Scale so the bitmap covers the view, centring the overflow
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            scale = viewHeight / bitmapHeight;
            shortfallX = (viewWidth - (bitmapWidth * scale)) * 0.5f;
            shortfallY = 0.0f;
        } else {
            scale = viewWidth / bitmapWidth;
            shortfallY = (viewHeight - (bitmapHeight * scale)) * 0.5f;
        }
        float scaledHalfW = (viewWidth / 2.0f) * 1.0f;
        float scaledHalfH = (viewHeight / 2.0f) * 1.0f;
        // These work out to drawBounds' left and top edges.
        float left = this.drawBounds.centerX() - scaledHalfW;
        float top = this.drawBounds.centerY() - scaledHalfH;
        float boxLeft = left + shortfallX;
        float boxTop = top + shortfallY;
        this.matrix.reset();
        this.matrix.setScale(scale, scale);
        // The offset is rounded to whole pixels after scaling.
        this.matrix.postTranslate((float) Math.round(boxLeft), (float) Math.round(boxTop));
        RectF newBounds = new RectF();
        this.matrix.mapRect(newBounds, this.bitmapBounds);
        if (this.fitPending) {
            // Pending fit: an existing pan is scaled by the ratio of the new fit size to the old
            // one and by the zoom, so the pan keeps its relative position.
            if (Math.abs(this.translateX) > 0.0f || Math.abs(this.translateY) > 0.0f) {
                float dx = newBounds.width() / this.fitBounds.width();
                float dy = newBounds.height() / this.fitBounds.height();
                this.translateX = this.translateX * dx * this.scaleX;
                this.translateY = this.translateY * dy * this.scaleY;
            }
        } else {
            // Normal fit: the user zoom is applied about the fit centre.
            float pivotX = newBounds.centerX();
            float pivotY = newBounds.centerY();
            this.matrix.postScale((this.scaleX * 1.0f) / 1.0f, (this.scaleY * 1.0f) / 1.0f, pivotX, pivotY);
        }
        float flipPivotX = newBounds.centerX();
        float flipPivotY = newBounds.centerY();
        if (this.fitPending) {
            this.fitPending = false;
            // In the pending case, zoom and flip are applied together about the fit centre.
            // Clearing the flag makes the next call take the normal path.
            this.matrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, flipPivotX, flipPivotY);
        } else {
            this.matrix.postScale(1.0f * this.flipX, 1.0f * this.flipY, flipPivotX, flipPivotY);
        }
        this.matrix.mapRect(this.fitBounds, this.bitmapBounds);
        // Recorded once, at the first fit with a non-zero width. At that point the zoom is still
        // 1, so it captures the plain cover fit that applyScale measures against.
        if (this.fitBounds.width() > 0.0f && this.bitmapBounds.width() > 0.0f && this.fitScale == 0.0f) {
            this.fitScale = this.bitmapBounds.width() / this.fitBounds.width();
        }
    }

    /**
     * Delegates to the shape's own containment test, so non-rectangular cells hit-test by their
     * outline.
     */
    public final boolean hitTest(float cx, float cy) {
        return this.content.contains(cx, cy);
    }

    @Override
    public final int getState() {
        return this.state;
    }

    /**
     * Bitmap delivery callback. The result must be a PooledBitmap.
     */
    @Override
    public final void onResult(Object obj) {
        loadSource((PooledBitmap) obj);
    }

    /**
     * Draws the cell outline only in owner edit mode 8 and while bit 32 is clear. Bit 8 gives a
     * solid line, bit 16 alone a dashed one, and anything else a solid line.
     */
    @Override
    public final void drawOverlay(Canvas canvas) {
        int s = this.state;
        BorderSettings ow = this.owner;
        if (ow == null || ow.editMode != 8 || (s & 32) == 32) {
            return;
        }
        Paint paint = this.strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(this.borderColor);
        if ((s & 8) == 8) {
            paint.setPathEffect(null);
        } else if ((s & 16) == 16) {
            paint.setPathEffect(this.dashEffect);
        } else {
            paint.setPathEffect(null);
        }
        // clipPath serves as a scratch path that is rebuilt every call, so the transform below
        // never accumulates.
        Path strokePath = this.clipPath;
        if (this.isRegular) {
            this.roundPath.reset();
            this.roundPath.addRoundRect(this.drawBounds, this.fillet, this.fillet, Path.Direction.CW);
            strokePath.set(this.roundPath);
        } else {
            strokePath.set(this.content.getPath());
        }
        Matrix strokeMatrix = this.strokeMatrix;
        strokeMatrix.reset();
        float inset = 5.0f;
        // The outline is shrunk by 5px in total along each axis about the centre. With a 5px
        // stroke, that puts the stroke's outer edge on the cell border. Example: width 500 gives
        // 495/500 = 0.99, pulling each side in by 2.5px.
        float f5 = (this.drawBounds.width() - inset) / this.drawBounds.width();
        float centerX = this.drawBounds.centerX();
        float f6 = (this.drawBounds.height() - inset) / this.drawBounds.height();
        float centerY = this.drawBounds.centerY();
        strokeMatrix.setScale(f5, f6, centerX, centerY);
        strokePath.transform(strokeMatrix);
        canvas.drawPath(strokePath, paint);
    }

    /**
     * Moves each icon so that its centre sits on its edge's centre, keeping its size. Coordinates
     * are truncated to whole pixels.
     */
    public final void updateIconBounds() {
        if (this.icons != null) {
            Iterator it = this.icons.iterator();
            while (it.hasNext()) {
                TouchPair entry = (TouchPair) it.next();
                Edge edge = (Edge) entry.first;
                Drawable icon = (Drawable) entry.second;
                if (edge != null && icon != null) {
                    PointF center = edge.getCenter();
                    Rect rect = icon.copyBounds();
                    rect.offset(((int) center.x) - rect.centerX(), ((int) center.y) - rect.centerY());
                    icon.setBounds(rect);
                }
            }
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        applyScale(factor, factor);
        invalidateEditor();
        // False keeps the detector measuring from the pinch's start, the factor applyScale expects.
        return false;
    }

    /**
     * A pinch is accepted only when state is exactly 8. Otherwise the detector drops the gesture
     * and single-finger handling continues.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        if (this.state == 8) {
            this.isScaling = true;
            return true;
        }
        return false;
    }

    /**
     * Clearing the flag lets the next events reach the drag handling and refresh prevMatrix again.
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        this.isScaling = false;
    }

    /**
     * Runs the scale detector first and swallows every event while a pinch is active. The raw
     * action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel and 6 second pointer up.
     * Returns whether this layer takes the touch.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        BorderSettings settings;
        this.scaleDetector.onTouchEvent(event);
        if (this.isScaling) {
            return true;
        }
        // Snapshot for applyScale, taken only outside pinches.
        this.prevMatrix.set(this.matrix);
        int action = event.getAction();
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        boolean consumed = true;
        switch (action) {
            case 0:
                boolean handled = hitTest(curX, curY);
                this.touchState.first = -1;
                this.touchState.second = null;
                // In edit state on a quadrangle, a touch on a drag icon grabs that edge.
                // touchState records its key from the edge map, or -1 if the edge is no longer in
                // the map.
                if (this.state == 8 && (this.content instanceof QuadrangleShape)) {
                    boolean onIcon = false;
                    Iterator iterator = this.icons.iterator();
                    while (iterator.hasNext()) {
                        TouchPair icon = (TouchPair) iterator.next();
                        if (icon.first != null && icon.second != null && ((Drawable) icon.second).getBounds().contains(curX, curY)) {
                            QuadrangleShape quad = (QuadrangleShape) this.content;
                            Edge edge = (Edge) icon.first;
                            int index = quad.edges.indexOfValue(edge);
                            this.touchState.first = index != -1 ? quad.edges.keys[index] : -1;
                            this.touchState.second = icon.first;
                            onIcon = true;
                            break;
                        }
                    }
                    // A touch on a drag icon is always consumed
                    if (!onIcon) {
                        consumed = handled;
                    }
                    // While an edge is grabbed, every other layer switches to the dashed outline
                    // and touch on the owner is disabled. Touch-up restores both.
                    if (this.touchState.second != null && (settings = this.settings) != null) {
                        ArrayList layers = settings.layers;
                        for (int i = layers.size() - 1; i >= 0; i--) {
                            ImageLayer l = (ImageLayer) layers.get(i);
                            if (l != this) {
                                l.state = 16;
                            }
                        }
                        settings.touchEnabled = false;
                    }
                } else {
                    consumed = handled;
                }
                this.lastX = curX;
                this.lastY = curY;
                break;
            case 1:
            case 3:
                boolean hit = hitTest(curX, curY);
                // Only a grab made on touch-down needs undoing. The other layers return to the
                // hidden-outline state 32.
                if (this.touchState != null && this.touchState.first != null && -1 != ((Integer) this.touchState.first).intValue()) {
                    BorderSettings settings2 = this.settings;
                    if (settings2 != null) {
                        ArrayList layers1 = settings2.layers;
                        for (int i2 = layers1.size() - 1; i2 >= 0; i2--) {
                            ImageLayer l2 = (ImageLayer) layers1.get(i2);
                            if (l2 != this) {
                                l2.state = 32;
                            }
                        }
                        settings2.touchEnabled = true;
                    }
                    this.touchState.first = -1;
                    this.touchState.second = null;
                    invalidateEditor();
                }
                // On release, the result is whether the finger lifted inside this cell.
                consumed = hit;
                this.lastX = curX;
                this.lastY = curY;
                break;
            case 2:
                // Multi-finger moves are left to the scale detector. Only the reference point is
                // updated.
                if (event.getPointerCount() != 1) {
                    consumed = false;
                    this.lastX = curX;
                    this.lastY = curY;
                    break;
                } else {
                    int action_x = 0;
                    // Keys 1 and 3 (bottom and top, as moveEdges has them) move horizontal edges
                    // vertically, and keys 0 and 2 move vertical edges horizontally. Any other
                    // key, including -1, pans the image inside its frame.
                    switch ((Integer) this.touchState.first) {
                        case 1:
                        case 3:
                            action_x = curY - this.lastY;
                            Edge edge1 = (Edge) this.touchState.second;
                            BorderSettings settings4 = this.settings;
                            if (settings4 != null) {
                                this.changed = true;
                                boolean isX = false;
                                // A single event's move is applied only if it is at most 60px.
                                // updateLayout still runs either way.
                                if (Math.abs(action_x) <= 60.0f) {
                                    // Block the move if it would squeeze a neighbour that is already narrow
                                    Iterator border_iterator = settings4.layers.iterator();
                                    while (true) {
                                        if (border_iterator.hasNext()) {
                                            ImageLayer l3 = (ImageLayer) border_iterator.next();
                                            RectF bound = l3.drawBounds;
                                            float neighborHeight = bound.bottom - bound.top;
                                            PointF edgePoint = edge1.getCenter();
                                            // Example: a neighbour spanning y 400 to 450 (50px
                                            // high) whose top is at the dragged edge blocks any
                                            // downward drag, since it would shrink further.
                                            if (neighborHeight <= 60.0f) {
                                                if (edgePoint.y == bound.top && action_x > 0.0f) {
                                                    break;
                                                } else if (edgePoint.y == bound.bottom && action_x < 0.0f) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            isX = true;
                                            break;
                                        }
                                    }
                                    // relation.x is the id of the linked edge in the owner's
                                    // store. When relation.y is 1, all of that edge's children
                                    // move; otherwise this edge and the linked one move together.
                                    if (isX && edge1.relation != null && settings4.elementStore != null) {
                                        Point relation = edge1.relation;
                                        Edge edge2 = (Edge) settings4.elementStore.getShape(relation.x, Edge.class);
                                        if (edge2 != null) {
                                            if (relation.y == 1) {
                                                Iterator ids_iterator = edge2.children.iterator();
                                                while (ids_iterator.hasNext()) {
                                                    int id = ((Integer) ids_iterator.next()).intValue();
                                                    Edge edge3 = (Edge) ((EffectSet) settings4.elementStore.stores.get(Edge.class)).get(id, null);
                                                    if (edge3 != null) {
                                                        edge3.offsetY(action_x, true);
                                                    }
                                                }
                                            } else {
                                                edge1.offsetY(action_x, true);
                                                edge2.offsetY(action_x, true);
                                            }
                                        }
                                    }
                                }
                                // The result decides whether this move event redraws.
                                this.needsRedraw = settings4.updateLayout(false);
                                break;
                            }
                            break;
                        case 0:
                        case 2:
                            float deltaX = curX - this.lastX;
                            Edge edge4 = (Edge) this.touchState.second;
                            BorderSettings settings5 = this.settings;
                            if (settings5 != null) {
                                this.changed = true;
                                boolean isX2 = false;
                                if (Math.abs(deltaX) <= 60.0f) {
                                    // Block the move if it would squeeze a neighbour that is already narrow
                                    Iterator border_iterator2 = settings5.layers.iterator();
                                    while (true) {
                                        if (border_iterator2.hasNext()) {
                                            ImageLayer l4 = (ImageLayer) border_iterator2.next();
                                            RectF bound2 = l4.drawBounds;
                                            float neighborWidth = bound2.right - bound2.left;
                                            PointF edgePoint2 = edge4.getCenter();
                                            if (neighborWidth <= 60.0f) {
                                                if (edgePoint2.x == bound2.left && deltaX > 0.0f) {
                                                    break;
                                                } else if (edgePoint2.x == bound2.right && deltaX < 0.0f) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            isX2 = true;
                                            break;
                                        }
                                    }
                                    if (isX2 && edge4.relation != null) {
                                        Point relation2 = edge4.relation;
                                        Edge edge5 = (Edge) settings5.elementStore.getShape(relation2.x, Edge.class);
                                        if (edge5 != null) {
                                            if (relation2.y == 1) {
                                                Iterator ids_iterator2 = edge5.children.iterator();
                                                while (ids_iterator2.hasNext()) {
                                                    int id2 = ((Integer) ids_iterator2.next()).intValue();
                                                    Edge edge6 = (Edge) ((EffectSet) settings5.elementStore.stores.get(Edge.class)).get(id2, null);
                                                    if (edge6 != null) {
                                                        edge6.offsetX(deltaX, true);
                                                    }
                                                }
                                            } else {
                                                edge4.offsetX(deltaX, true);
                                                edge5.offsetX(deltaX, true);
                                            }
                                        }
                                    }
                                }
                                // Same flow as the vertical case, along x, with updateLayout given
                                // true.
                                this.needsRedraw = settings5.updateLayout(true);
                                break;
                            }
                            break;
                        default:
                            // Plain drag pans the image inside its cell by the pointer delta.
                            // needsRedraw is left as it was, so the redraw below depends on its
                            // last value.
                            int action_x2 = curX - this.lastX;
                            int action_y = curY - this.lastY;
                            this.changed = true;
                            this.translateX += action_x2;
                            this.translateY += action_y;
                            break;
                    }
                    if (this.needsRedraw) {
                        invalidateEditor();
                    }
                    this.lastX = curX;
                    this.lastY = curY;
                    break;
                }
            default:
                // When the first pointer lifts, the remaining finger sits at index 1. Taking its
                // position keeps the next move delta from jumping.
                if (action == 6) {
                    curX = (int) event.getX(1);
                    curY = (int) event.getY(1);
                }
                consumed = false;
                this.lastX = curX;
                this.lastY = curY;
                break;
        }
        return consumed;
    }

    /**
     * Writes one object: the image uri under IMAGE, then any edit session for that uri, then a
     * Params object with the pan, zoom, flip, corner radius, rotation, clip kind and the
     * originBounds and fitBounds rectangles as four-number arrays. The uri must be set, and the
     * owner's host must be a PhotoEditorActivity.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("IMAGE");
        writer.value(this.uri.toString());
        EditorHost editorHost = this.owner.callback.host;
        PresetList session = ((PhotoEditorActivity) editorHost).getImageSession(this.uri);
        if (session != null) {
            session.serialize(writer);
        }
        writer.name("Params");
        writer.beginObject();
        writer.name("TranslateX");
        writer.value(this.translateX);
        writer.name("TranslateY");
        writer.value(this.translateY);
        writer.name("ScaleX");
        writer.value(this.scaleX);
        writer.name("ScaleY");
        writer.value(this.scaleY);
        writer.name("FlipX");
        writer.value(this.flipX);
        writer.name("FlipY");
        writer.value(this.flipY);
        writer.name("Fillet");
        writer.value(this.fillet);
        writer.name("Degree");
        writer.value(this.degree);
        writer.name("isRegular");
        writer.value(this.isRegular);
        writer.name("OriginMapViewBounds");
        writer.beginArray();
        writer.value(this.originBounds.left);
        writer.value(this.originBounds.top);
        writer.value(this.originBounds.right);
        writer.value(this.originBounds.bottom);
        writer.endArray();
        writer.name("FitBounds");
        writer.beginArray();
        writer.value(this.fitBounds.left);
        writer.value(this.fitBounds.top);
        writer.value(this.fitBounds.right);
        writer.value(this.fitBounds.bottom);
        writer.endArray();
        writer.endObject();
        writer.endObject();
    }

    /**
     * Returns the cell bounds, which stay null until the shape has been laid out.
     */
    @Override
    public final RectF getBounds2() {
        return this.drawBounds;
    }

    /**
     * Asks the owning collage to redraw. Does nothing without an owner.
     */
    public final void invalidateEditor() {
        BorderSettings owner = this.owner;
        if (owner != null) {
            owner.requestRedraw();
        }
    }

    /** Refits the image with the current scaleX/scaleY (computeFit). */
    public final void updateScale() {
        computeFit();
    }

    /** Redraws the collage that holds this cell (invalidateEditor). */
    public final void refresh() {
        invalidateEditor();
    }

    @Override
    public final void setState(int event) {
        throw null;
    }
}

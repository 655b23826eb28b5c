/*
 * Draws freehand strokes, shapes, stamps, text and eraser marks on an editor layer, recording each
 * finished gesture as a BrushLine so the layer can redraw, undo, serialize and restore them.
 * onTouchEvent maps touch coordinates into the layer's base space through inverseScaleX and
 * inverseScaleY, grows one live RecordedPath or point list per shapeType while the finger moves,
 * and on release copies that state into currentStroke and appends it to strokes and
 * strokeSnapshot. drawPreview opens an offscreen layer and stores its save count; drawContent then
 * replays every stored stroke followed by the live one and restores to that count, so the two must
 * run in that order. The bound fields track the union of drawn extents, which getBounds2 pads into
 * brushBounds, and a colour-picking cursor mode reads pixels from sampleBitmap instead of drawing.
 */
package brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.BrushMarker;
import com.fenvaro.lib.photos.editor.brush.RecordedPath;
import com.fenvaro.lib.photos.editor.brush.TouchPoint;
import com.fenvaro.lib.photos.editor.view.BrushFragment;

import app.editor.text.LayerContainer;
import app.editor.text.LayerContainer;

import crop.CropView;

import androidx.core.content.ContextCompat;

import app.editor.EditorCallbacks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.editor.transform.AbstractStickerItem;
import app.editor.transform.StrokePath;

import photo.gallery.editor.R;

import app.collage.RenderStage;
import app.collage.TaskGroup;

import smoothing.StrokeSmoother;

import app.editor.model2.BrushLine;
import app.editor.model2.StrokePoint;


import app.editor.util.EditorUtils;

/**
 * Holds a set of paints shared by all strokes; each draw call sets colour and width on them for
 * the stroke being drawn, so their values at any moment belong to the last stroke drawn rather
 * than to the brush settings.
 */
public final class BrushLayer extends AbstractStickerItem {
    public final StrokeSmoother smoother;
    public final Rect srcRect;
    public final RectF dstRect;
    public double lastSpeed;
    public boolean smoothingEnabled;
    public final RecordedPath shapePath;
    /**
     * Default in pixels until the constructor replaces it with 5dp; setBrushSize derives text
     * size, eraser width, dash spacing and base stamp width from this value.
     */
    public int brushSize = 10;
    /**
     * -65536 is opaque red (Color.RED); the constructor creates the paints with this value and
     * only afterwards reassigns the field from the editor_colorPrimaryText resource.
     */
    public int brushColor = -65536;
    /**
     * Starts as a copy of CropView.unitRect, which restoreBounds treats as not yet measured and
     * replaces with the first originBounds; later originBounds are compared against it to get the
     * touch scale.
     */
    public final android.graphics.RectF baseRect;
    public final RecordedPath linePath;
    public final RecordedPath dashPath;
    public final RecordedPath glowPath;
    public final RecordedPath strokePath;
    public final RecordedPath eraserPath;
    /**
     * Centre (indices 0 and 1) and current touch point (2 and 3) of the last circle drawn; kept
     * across calls so a -1 start can reuse them, and read on release to grow the bounds.
     */
    public final float[] circlePoints;
    public float circleRadius;
    /**
     * True while a live gesture or the picker cursor should be drawn on top of the committed
     * strokes.
     */
    public boolean touched;
    public Bitmap brushBitmap;
    public double baseWidth;
    public Paint fillPaint;
    /**
     * Set only once a move passes touchSlop; release commits a stroke only when it is true, so a
     * plain tap adds nothing.
     */
    public boolean drawing;
    /**
     * Last raw point of a stamp stroke (types 7 and 8); its distance to the next point is the
     * speed that drives width and sample count.
     */
    public StrokePoint prevPoint;
    public StrokePoint lastPoint;
    public boolean strokesEmpty;
    public float textAdvance;
    public boolean moved2;
    public float magicWidth;
    public int magicPosition;
    public float magicScale;
    public int cursorArm;
    public float touchX;
    public float touchY;
    public float upX;
    public float upY;
    public float dashSpace;
    public long lastTapTime;
    /**
     * Codes passed to EditorCallbacks.updateUndoRedoState: 2 after each committed stroke and 3
     * when clearAll runs.
     */
    public final int stateStart;
    public final int stateCommit;
    public final int stateClear;
    public BlurMaskFilter blurFilter;
    public float lastMagicY = 0.0f;
    public float inverseScaleY;
    public boolean cursorMode;
    public boolean layerVisible;
    public Paint dashPaint;
    public float lastMagicX = 0.0f;
    public Paint cursorPaint;
    public Paint crossPaint;
    public boolean enabled;
    public float eraserSize;
    public double lastWidth;
    public boolean boundsInitialized;
    public android.text.TextPaint textPaint;
    public EditorCallbacks editorBridge;
    public final Drawable[][] magicDrawables;
    public Drawable[] defaultMagic;
    public final RectF rectBounds;
    public final RectF brushBounds;
    public float scaleX5;
    public Paint stampPaint;
    public Paint eraserPaint;
    public Paint glowPaint;
    public int textSize;
    public int cursorRadiusInt;
    public String text;
    public int shapeType;
    public Paint strokeOutlinePaint;
    /**
     * Running extents of everything drawn, in base-space coordinates. Left and top start at
     * baseRect's right and bottom (see restoreBounds and clearAll) and shrink through Math.min;
     * right and bottom start at 0 and grow through Math.max.
     */
    public float boundLeft;
    public float boundTop;
    /**
     * Multiplier from view touch coordinates to the base space strokes are stored in; it stays 1
     * until restoreBounds sees originBounds differ from baseRect.
     */
    public float inverseScaleX;
    public Paint pathPaint;
    public Paint linePaint;
    /**
     * Value returned by saveLayer in drawPreview; drawContent restores to it, removing both the
     * offscreen layer and the mirror scale in one step.
     */
    public int saveCount;
    public BrushLine currentStroke;
    /**
     * Committed strokes in draw order. strokeSnapshot receives the same BrushLine objects and is
     * rebuilt from strokes on the next commit whenever the two sizes differ.
     */
    public ArrayList<BrushLine> strokes;
    public ArrayList<BrushLine> strokeSnapshot;
    public float downY;
    public Paint glowCorePaint;
    public int strokeCount;
    public float boundRight;
    public boolean hasMagic;
    public Bitmap sampleBitmap;
    // Whether sampleBitmap is the cropped image (the single-image layer had a crop applied).
    public boolean sampleCropped;
    public int colorState;
    public float boundBottom;
    public Paint strokeCorePaint;
    /**
     * Down point in base space; set to -1 after a stroke is committed, the value drawLineShape,
     * drawCircleShape and drawRectShape check as having no start.
     */
    public float downX;
    public int touchSlop = 0;
    /**
     * A fresh StrokePath for each gesture, fed the same down and move points as the live track; on
     * release it becomes the stored path of line, dash, glow, outlined and eraser strokes, tagged
     * with a key string.
     */
    public StrokePath pathRecorder;

    /**
     * Scales x and y by the same single factor, and callers pass inverseScaleX. Only the first
     * pointer's tool type is read; TOOL_TYPE_STYLUS (2) is what makes the stamp code take width
     * from pressure.
     */
    public static TouchPoint eventToPoint(MotionEvent mEvent, float scale) {
        return new TouchPoint(mEvent.getX() * scale, mEvent.getY() * scale, mEvent.getPressure(), mEvent.getToolType(0));
    }

    /**
     * Turns dp sizes into pixels, builds one Paint per drawing style, loads the magic sprite
     * groups and prepares the stamp bitmap; every resource lookup goes through container.context,
     * so it must be available at construction.
     */
    public BrushLayer(LayerContainer container, int layerId) {
        super(container);
        this.strokes = new ArrayList<>();
        this.strokeSnapshot = new ArrayList<>();
        this.currentStroke = new BrushLine();
        this.circlePoints = new float[4];
        this.rectBounds = new RectF();
        this.textSize = 35;
        this.dashSpace = 20.0f;
        this.textAdvance = 20.0f;
        this.magicPosition = 0;
        this.magicScale = 1.0f;
        this.brushBounds = new RectF();
        this.moved2 = false;
        this.drawing = false;
        this.pathRecorder = null;
        this.shapeType = 0;
        this.strokeCount = 0;
        this.prevPoint = new StrokePoint(0.0f, 0.0f);
        this.smoother = new StrokeSmoother(12);
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        this.text = "";
        this.stateStart = 1;
        this.stateCommit = 2;
        this.stateClear = 3;
        this.inverseScaleX = 1.0f;
        this.inverseScaleY = 1.0f;
        this.enabled = true;
        this.lastTapTime = 0;
        this.boundLeft = 0.0f;
        this.boundRight = 0.0f;
        this.boundBottom = 0.0f;
        this.boundTop = 0.0f;
        this.boundsInitialized = false;
        this.hasMagic = false;
        this.touched = false;
        this.strokesEmpty = true;
        this.circleRadius = 0.0f;
        this.cursorMode = false;
        this.cursorRadiusInt = 100;
        this.cursorArm = 5;
        this.eraserSize = 5.0f;
        this.saveCount = 0;
        this.baseRect = new RectF(CropView.unitRect);
        setState(8);
        this.rotateEnabled = true;
        this.hidden = true;
        this.layerId = layerId;
        Context mContext = container.context;
        this.cursorRadiusInt = EditorUtils.dpToPx(mContext, 30.0f);
        this.cursorArm = EditorUtils.dpToPx(mContext, 2.0f);
        this.brushSize = EditorUtils.dpToPx(mContext, 5.0f);
        // The eraser starts at twice the brush width, the same ratio setBrushSize keeps later.
        this.eraserSize = this.brushSize * 2;
        // A 200px corner radius rounds the joins of the polyline paths built from touch moves, so
        // freehand paths look smooth without any curve fitting.
        CornerPathEffect defaultEffect = new CornerPathEffect(200.0f);
        // Paint(1) sets ANTI_ALIAS_FLAG; this paint draws arrows, straight lines, rectangles and
        // circles.
        this.linePaint = new Paint(1);
        this.linePaint.setColor(this.brushColor);
        this.linePaint.setStrokeWidth(this.brushSize);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint = new Paint();
        this.dashPaint.setColor(this.brushColor);
        this.dashPaint.setStrokeWidth(this.brushSize);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint.setPathEffect(defaultEffect);
        // Replaces the corner effect set just above, since a Paint holds one PathEffect: dashed
        // paths get equal dash and gap lengths of dashSpace with phase 10 and no corner rounding.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{this.dashSpace, this.dashSpace}, 10.0f));
        this.glowPaint = new Paint();
        this.glowPaint.setColor(mContext.getResources().getColor(R.color.editor_pink));
        this.glowPaint.setStrokeWidth(this.brushSize * 1.5f);
        this.glowPaint.setStyle(Paint.Style.STROKE);
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
        this.glowPaint.setPathEffect(defaultEffect);
        // The same 10px NORMAL blur is given to the glow halo and the eraser, softening both
        // edges.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
        this.blurFilter = blurMaskFilter;
        this.glowPaint.setMaskFilter(blurMaskFilter);
        this.glowCorePaint = new Paint();
        // -1 is opaque white; the glow style draws this white core over the blurred coloured halo.
        this.glowCorePaint.setColor(-1);
        this.glowCorePaint.setStrokeWidth(this.brushSize);
        this.glowCorePaint.setStyle(Paint.Style.STROKE);
        this.glowCorePaint.setAntiAlias(true);
        this.glowCorePaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowCorePaint.setStrokeCap(Paint.Cap.ROUND);
        this.glowCorePaint.setPathEffect(defaultEffect);
        this.strokeOutlinePaint = new Paint();
        // -16777216 is opaque black, the border drawOutlinedStroke lays under the coloured core;
        // its width is 5px more than the brush.
        this.strokeOutlinePaint.setColor(-16777216);
        this.strokeOutlinePaint.setStrokeWidth(this.brushSize + 5);
        this.strokeOutlinePaint.setStyle(Paint.Style.STROKE);
        this.strokeOutlinePaint.setAntiAlias(true);
        this.strokeOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokeOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokeOutlinePaint.setPathEffect(defaultEffect);
        this.strokeCorePaint = new Paint();
        this.strokeCorePaint.setColor(this.brushColor);
        this.strokeCorePaint.setStrokeWidth(this.brushSize);
        this.strokeCorePaint.setStyle(Paint.Style.STROKE);
        this.strokeCorePaint.setAntiAlias(true);
        this.strokeCorePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokeCorePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokeCorePaint.setPathEffect(defaultEffect);
        this.pathPaint = new Paint();
        this.pathPaint.setColor(this.brushColor);
        this.pathPaint.setStrokeWidth(this.brushSize);
        this.pathPaint.setStyle(Paint.Style.STROKE);
        this.pathPaint.setAntiAlias(true);
        this.pathPaint.setDither(true);
        this.pathPaint.setStrokeJoin(Paint.Join.ROUND);
        this.pathPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pathPaint.setPathEffect(defaultEffect);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(this.brushColor);
        this.fillPaint.setStrokeWidth(this.brushSize);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.stampPaint = new Paint();
        this.stampPaint.setColor(mContext.getResources().getColor(R.color.editor_pink));
        this.stampPaint.setStrokeWidth(this.brushSize);
        this.stampPaint.setStyle(Paint.Style.FILL);
        this.stampPaint.setAntiAlias(true);
        this.stampPaint.setStrokeJoin(Paint.Join.ROUND);
        this.stampPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint = new android.text.TextPaint();
        this.textPaint.setColor(this.brushColor);
        this.textPaint.setStrokeWidth(this.brushSize);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeJoin(Paint.Join.ROUND);
        this.textPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint.setTextSize(this.textSize);
        this.eraserPaint = new Paint();
        // DST_IN keeps destination pixels only where the source has alpha, so with alpha 0 the
        // eraser clears whatever lies under its stroke. Because drawPreview draws into an
        // offscreen layer, only this layer's strokes are cleared, not the image beneath.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserSize);
        this.eraserPaint.setMaskFilter(this.blurFilter);
        this.cursorPaint = new Paint();
        this.cursorPaint.setColor(-1);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setStrokeWidth(EditorUtils.dpToPx(mContext, 10.0f));
        this.crossPaint = new Paint();
        this.crossPaint.setColor(-1);
        this.crossPaint.setStrokeWidth(EditorUtils.dpToPx(mContext, 1.0f));
        this.crossPaint.setStyle(Paint.Style.STROKE);
        this.crossPaint.setStrokeJoin(Paint.Join.ROUND);
        this.crossPaint.setAntiAlias(true);
        // Moves smaller than this slop on both axes are not treated as drawing.
        this.touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mContext.getResources().getDimensionPixelSize(R.dimen.editor_brush_bound_size);
        Resources resources = mContext.getResources();
        // Reassigned after the paints were created with the initial value; per-stroke draws set
        // their colour explicitly, and setBrushColor updates every coloured paint.
        this.brushColor = resources.getColor(R.color.editor_colorPrimaryText);
        this.text = resources.getString(R.string.editor_brush_default_text);
        // The width of the first heart sprite becomes the minimum spacing between magic points in
        // addMagicPoint until setBrushSize can rescale it.
        this.magicWidth = ContextCompat.getDrawable(mContext, R.mipmap.love1).getIntrinsicWidth();
        // Indexed by magicPosition. Groups 0 to 4 are empty, which drawMagicStamps treats as
        // nothing to draw; groups 5 to 10 are sprite sequences cycled along the stroke.
        Drawable[][] drawables = new Drawable[11][];
        drawables[0] = new Drawable[0];
        drawables[1] = new Drawable[0];
        drawables[2] = new Drawable[0];
        drawables[3] = new Drawable[0];
        drawables[4] = new Drawable[0];
        drawables[5] = new Drawable[]{resources.getDrawable(R.mipmap.love5), resources.getDrawable(R.mipmap.start), resources.getDrawable(R.mipmap.love4), resources.getDrawable(R.mipmap.start), resources.getDrawable(R.mipmap.love2), resources.getDrawable(R.mipmap.start)};
        drawables[6] = new Drawable[]{resources.getDrawable(R.mipmap.love5), resources.getDrawable(R.mipmap.love2), resources.getDrawable(R.mipmap.love6), resources.getDrawable(R.mipmap.love7), resources.getDrawable(R.mipmap.love8), resources.getDrawable(R.mipmap.love9), resources.getDrawable(R.mipmap.love10), resources.getDrawable(R.mipmap.love11), resources.getDrawable(R.mipmap.love12)};
        Drawable[] watercolorLoves = new Drawable[5];
        watercolorLoves[0] = resources.getDrawable(R.mipmap.watercolor_love1);
        watercolorLoves[1] = resources.getDrawable(R.mipmap.watercolor_love2);
        watercolorLoves[2] = resources.getDrawable(R.mipmap.watercolor_love3);
        watercolorLoves[3] = resources.getDrawable(R.mipmap.watercolor_love4);
        watercolorLoves[4] = resources.getDrawable(R.mipmap.watercolor_love5);
        drawables[7] = watercolorLoves;
        drawables[8] = new Drawable[]{resources.getDrawable(R.mipmap.red_lips1), resources.getDrawable(R.mipmap.red_lips2), resources.getDrawable(R.mipmap.red_lips3)};
        drawables[9] = new Drawable[]{resources.getDrawable(R.mipmap.start1), resources.getDrawable(R.mipmap.start2), resources.getDrawable(R.mipmap.start3), resources.getDrawable(R.mipmap.start4)};
        drawables[10] = new Drawable[]{resources.getDrawable(R.mipmap.love_flare1), resources.getDrawable(R.mipmap.love_flare2), resources.getDrawable(R.mipmap.love_flare3), resources.getDrawable(R.mipmap.love_flare4), resources.getDrawable(R.mipmap.love_flare5), resources.getDrawable(R.mipmap.love_flare6), resources.getDrawable(R.mipmap.love_flare7), resources.getDrawable(R.mipmap.love_flare8), resources.getDrawable(R.mipmap.love_flare9)};
        this.magicDrawables = drawables;
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.shapePath = new RecordedPath();
        this.eraserPath = new RecordedPath();
        this.dashPath = new RecordedPath();
        this.linePath = new RecordedPath();
        this.glowPath = new RecordedPath();
        this.strokePath = new RecordedPath();
        this.baseWidth = 60.0d;
        // The decoded resource only supplies dimensions: brushBitmap is a new ARGB_8888 bitmap of
        // the same size filled with the stamp paint's RGB at full alpha.
        Bitmap source = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.brush);
        this.brushBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        this.brushBitmap.eraseColor(Color.rgb(Color.red(this.stampPaint.getColor()), Color.green(this.stampPaint.getColor()), Color.blue(this.stampPaint.getColor())));
        // Stamps sample only the top-left quarter of that solid bitmap; a 200x200 source, for
        // example, gives a 50x50 srcRect that each dstRect stretches.
        this.srcRect.set(0, 0, this.brushBitmap.getWidth() / 4, this.brushBitmap.getHeight() / 4);
        this.strokeSnapshot.size();
        this.colorState = 1;
        this.topLayerIcon = this.resources.getDrawable(R.drawable.editor_ic_mirror);
        this.bottomLayerIcon = this.resources.getDrawable(R.drawable.editor_ic_copy);
        this.showBottomLayer = false;
    }

    /**
     * Toggles flip between 0 and 1 and redraws, but only when EditorUtils.passedInterval(500)
     * allows it, so repeated taps inside that interval do not flip the layer back and forth.
     */
    @Override
    public final void onTopLayerTap() {
        if (EditorUtils.passedInterval(500)) {
            if (flip == 0) {
                flip = 1;
            } else {
                flip = 0;
            }
            refresh();
        }
    }

    @Override
    public final void prepare() {
    }

    /**
     * Mirrors horizontally about the centre of brushBounds when flip is 1, then replays stored
     * strokes in order, so an eraser stroke clears only what was drawn before it; the live gesture
     * goes on top. drawPreview must run first, since the final restoreToCount uses its save count
     * to undo both the layer and the scale.
     */
    @Override
    public final void drawContent(Canvas canvas) {
        if (this.flip == 1) {
            canvas.scale(-1.0f, 1.0f, this.brushBounds.centerX(), this.brushBounds.centerY());
        } else {
            canvas.scale(1.0f, 1.0f, this.brushBounds.centerX(), this.brushBounds.centerY());
        }
        for (int i = 0; i < this.strokes.size(); i++) {
            BrushLine stroke = this.strokes.get(i);
            // Each case reads the stroke's own colour, size and geometry rather than the brush's
            // current settings, so later setting changes do not alter committed strokes.
            switch (stroke.getShapeType()) {
                case 0:

                    Path linePath = stroke.getLinePath();
                    int color = stroke.getColor();
                    int size = stroke.getSize();
                    if (linePath != null) {
                        this.pathPaint.setColor(color);
                        this.pathPaint.setStrokeWidth(size);
                        canvas.drawPath(linePath, this.pathPaint);
                        break;
                    } else {
                        break;
                    }
                case 1:
                    drawArrow(canvas, stroke.getPath(), stroke.getColor(), stroke.getSize(), stroke.getDownX(), stroke.getDownY(), stroke.getUpX(), stroke.getUpY());
                    break;
                case 2:
                    drawLineShape(canvas, stroke.getPath(), stroke.getColor(), stroke.getSize(), stroke.getDownX(), stroke.getDownY(), stroke.getUpX(), stroke.getUpY());
                    break;
                case 3:
                    drawRectShape(canvas, stroke.getPath(), stroke.getColor(), stroke.getSize(), stroke.getDownX(), stroke.getDownY(), stroke.getUpX(), stroke.getUpY());
                    break;
                case 4:
                    drawCircleShape(canvas, stroke.getPath(), stroke.getColor(), stroke.getSize(), stroke.getDownX(), stroke.getDownY(), stroke.getUpX(), stroke.getUpY());
                    break;
                case 5:
                    drawTextAlongPath(canvas, stroke.getText(), stroke.points, stroke.getColor(), stroke.getTextSize());
                    break;
                case 6:
                    drawDashedPath(canvas, stroke.getDashPath(), this.dashPaint, stroke.getColor(), stroke.getSize(), stroke.getDashSpace());
                    break;
                case 7:
                    drawStamps(canvas, stroke.hwPoints, stroke.getShapeType(), stroke.getColor());
                    break;
                case 8:
                    drawStamps(canvas, stroke.hwPoints, stroke.getShapeType(), stroke.getColor());
                    break;
                case 9:
                    Paint paint = this.glowCorePaint;
                    Path glowPath = stroke.getGlowPath();
                    int size2 = stroke.getSize();
                    int color2 = stroke.getColor();
                    // The blurred halo is 1.3 times the stroke width and the white core is the
                    // plain width; size 10 gives a 13px coloured glow under a 10px core, drawn in
                    // that order so the core sits on top.
                    this.glowPaint.setStrokeWidth(size2 * 1.3f);
                    this.glowPaint.setColor(color2);
                    paint.setStrokeWidth(size2);
                    canvas.drawPath(glowPath, this.glowPaint);
                    canvas.drawPath(glowPath, paint);
                    break;
                case 10:
                    drawOutlinedStroke(canvas, stroke.getStrokePath(), stroke.getColor(), stroke.getSize());
                    break;
                case 11:
                    // The stored magicPosition indexes magicDrawables directly, so it must stay
                    // within 0 to 10.
                    drawMagicStamps(canvas, stroke, this.magicDrawables[stroke.getMagicPosition()], stroke.getMagicScale());
                    break;
                case 12:
                    Path eraserPath = stroke.getEraserPath();
                    // Each eraser stroke keeps its own width, set on the shared paint just before
                    // drawing.
                    float eraserSize = stroke.getEraserSize();
                    this.eraserPaint.setStrokeWidth(eraserSize);
                    canvas.drawPath(eraserPath, this.eraserPaint);
                    break;
            }
        }
        // Live preview of the gesture in progress, drawn from the brush's current fields rather
        // than from a BrushLine.
        if (this.touched) {
            if (this.cursorMode) {
                // Picker cursor: a cross with arms of cursorArm plus a ring of radius
                // cursorRadiusInt at the touch point; the ring uses cursorPaint, whose colour
                // pickColor sets to the current brushColor.
                float f = this.cursorArm;
                canvas.drawLine(this.touchX - f, this.touchY, this.touchX + f, this.touchY, this.crossPaint);
                canvas.drawLine(this.touchX, this.touchY - f, this.touchX, this.touchY + f, this.crossPaint);
                canvas.drawCircle(this.touchX, this.touchY, (float) this.cursorRadiusInt, this.cursorPaint);
            } else {
                switch (this.shapeType) {
                    case 0:
                        int color = this.brushColor;
                        int size = this.brushSize;
                        if (this.linePath != null) {
                            this.pathPaint.setColor(color);
                            this.pathPaint.setStrokeWidth((float) size);
                            canvas.drawPath(this.linePath, this.pathPaint);
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        drawArrow(canvas, this.shapePath, this.brushColor, this.brushSize, this.downX, this.downY, this.touchX, this.touchY);
                        break;
                    case 2:
                        drawLineShape(canvas, this.shapePath, this.brushColor, this.brushSize, this.downX, this.downY, this.touchX, this.touchY);
                        break;
                    case 3:
                        drawRectShape(canvas, this.shapePath, this.brushColor, this.brushSize, this.downX, this.downY, this.touchX, this.touchY);
                        break;
                    case 4:
                        drawCircleShape(canvas, this.shapePath, this.brushColor, this.brushSize, this.downX, this.downY, this.touchX, this.touchY);
                        break;
                    case 5:
                        // Text is laid out on currentStroke.points, which addMagicPoint spaces by
                        // textAdvance during the move.
                        drawTextAlongPath(canvas, this.text, this.currentStroke.points, this.brushColor, this.textSize);
                        break;
                    case 6:
                        drawDashedPath(canvas, this.dashPath, this.dashPaint, this.brushColor, this.brushSize, this.dashSpace);
                        break;
                    case 7:
                        drawStamps(canvas, this.currentStroke.hwPoints, this.shapeType, this.brushColor);
                        break;
                    case 8:
                        drawStamps(canvas, this.currentStroke.hwPoints, this.shapeType, this.brushColor);
                        break;
                    case 9:
                        Paint paint2 = this.glowCorePaint;
                        int glowSize = this.brushSize;
                        int glowColor = this.brushColor;
                        this.glowPaint.setStrokeWidth(glowSize * 1.3f);
                        this.glowPaint.setColor(glowColor);
                        paint2.setStrokeWidth(glowSize);
                        canvas.drawPath(this.glowPath, this.glowPaint);
                        canvas.drawPath(this.glowPath, paint2);
                        break;
                    case 10:
                        drawOutlinedStroke(canvas, this.strokePath, this.brushColor, this.brushSize);
                        break;
                    case 11:
                        drawMagicStamps(canvas, this.currentStroke, this.magicDrawables[this.magicPosition], this.magicScale);
                        break;
                    case 12:
                        float eraserWidth = this.eraserSize;
                        this.eraserPaint.setStrokeWidth(eraserWidth);
                        Paint paint3 = this.eraserPaint;
                        canvas.drawPath(this.eraserPath, paint3);
                        break;
                }
            }
        }
        canvas.restoreToCount(this.saveCount);
    }

    /**
     * Skips the first point and draws one sprite at each later point, choosing index % length so
     * sprites cycle: with 3 sprites, points 1 to 5 get sprites 0, 1, 2, 0, 1. Each sprite's
     * top-left corner sits on the point and its size is its intrinsic size times scale. A null or
     * empty group draws nothing.
     */
    public static void drawMagicStamps(Canvas canvas, BrushLine brushLine, Drawable[] drawableArr, float scale) {
        if (drawableArr != null && drawableArr.length > 0) {
            int index = 0;
            while (index < brushLine.points.size() - 1) {
                List<StrokePoint> list = brushLine.points;
                int next = index + 1;
                float x = list.get(next).x;
                float y = brushLine.points.get(next).y;
                int length = drawableArr.length;
                int selected = index % length;
                // The inner loop only locates slot selected, so it always ends up drawing
                // drawableArr[selected].
                for (int j = 0; j < length; j++) {
                    if (selected == j) {
                        Drawable drawable = drawableArr[j];
                        drawable.setBounds((int) x, (int) y, (int) (drawable.getIntrinsicWidth() * scale + x), (int) (drawableArr[j].getIntrinsicHeight() * scale + y));
                        drawableArr[j].draw(canvas);
                        break;
                    }
                }
                index = next;
            }
        }
    }

    /**
     * Applies colour, width and a fresh equal on/off dash pattern to the given paint on every
     * call, so each stored stroke keeps its own spacing; a spacing of 30 gives 30px dashes with
     * 30px gaps at phase 10.
     */
    public static void drawDashedPath(Canvas canvas, Path path, Paint paint, int color, int width, float pathEffect) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(new DashPathEffect(new float[]{pathEffect, pathEffect}, 10.0f));
        canvas.drawPath(path, paint);
    }

    /**
     * Rotates (dx, dy) by angleRad with the standard 2D rotation and rescales the result to the
     * given length. A zero vector would divide by zero, and drawArrow calls it only for lines of
     * at least 50px.
     */
    public static double[] rotateVector(float dx, float dy, double angleRad, double length) {
        double rx = (double) dx;
        double ry = (double) dy;
        double newX = (Math.cos(angleRad) * rx) - (Math.sin(angleRad) * ry);
        double newY = (Math.sin(angleRad) * rx) + (Math.cos(angleRad) * ry);
        double dist = Math.sqrt((newX * newX) + (newY * newY));
        return new double[]{(newX / dist) * length, (newY / dist) * length};
    }

    /**
     * Draws a shaft from start to end plus a closed triangular head whose back corners lie about
     * 28.3px (the square root of 800) from the tip, 45 degrees (atan of 1) either side of the
     * reversed direction. Start (100,100) and end (200,100) give offsets (20,20) and (20,-20), so
     * the corners are (180,80) and (180,120). The third argument is applied as the paint colour.
     */
    public final void drawArrow(Canvas canvas, Path path, int width, int size, float startX, float startY, float endX, float endY) {
        // Starts with both coordinates below 1 are skipped, which covers the -1 value left after a
        // commit and the zeros clearAll leaves; lines shorter than 50px draw nothing.
        if (startX >= 1.0f || startY >= 1.0f) {
            float dx = endX - startX;
            float dy = endY - startY;
            if (Math.sqrt((double) ((dx * dx) + (dy * dy))) >= 50.0d) {
                double rotation = Math.atan(1.0d);
                double length = Math.sqrt(800.0d);
                double[] p1 = rotateVector(dx, dy, rotation, length);
                double[] p2 = rotateVector(dx, dy, -rotation, length);
                double x1 = endX - p1[0];
                double y1 = endY - p1[1];
                double x2 = endX - p2[0];
                double y2 = endY - p2[1];
                int ix1 = (int) x1;
                int iy1 = (int) y1;
                int ix2 = (int) x2;
                int iy2 = (int) y2;
                // path receives the shaft and both head edges as one polyline and stays on the
                // caller's object, while the drawing itself uses drawLine plus the separate
                // arrowHead path.
                path.reset();
                path.moveTo(startX, startY);
                Path arrowHead = new Path();
                arrowHead.moveTo(endX, endY);
                float headX1 = (float) ix1;
                float headY1 = (float) iy1;
                arrowHead.lineTo(headX1, headY1);
                float headX2 = (float) ix2;
                float headY2 = (float) iy2;
                arrowHead.lineTo(headX2, headY2);
                arrowHead.close();
                path.lineTo(headX1, headY1);
                path.lineTo(endX, endY);
                path.lineTo(headX2, headY2);
                // When both head x coordinates truncate to 0 the path is cleared and nothing is
                // drawn.
                if (ix1 == 0 && ix2 == 0) {
                    path.reset();
                } else {
                    this.linePaint.setColor(width);
                    this.linePaint.setStrokeWidth((float) size);
                    canvas.drawLine(startX, startY, endX, endY, this.linePaint);
                    canvas.drawPath(arrowHead, this.linePaint);
                }
            }
        }
    }

    /**
     * Circle centred on the start point with the distance to the end point as radius; start
     * (100,100) and end (130,140) give radius 50. A start of -1 reuses the centre and radius kept
     * from the previous call. The Xfermode is cleared before drawing, and the third argument is
     * the colour.
     */
    public final void drawCircleShape(Canvas canvas, Path path, int width, int size, float startX, float startY, float endX, float endY) {
        path.reset();
        float[] points = this.circlePoints;
        if (startX != -1.0f) {
            points[0] = startX;
            points[1] = startY;
            points[2] = endX;
            points[3] = endY;
            double dX = (double) (endX - startX);
            double dY = (double) (endY - startY);
            this.circleRadius = (float) Math.sqrt((dY * dY) + (dX * dX));
        }
        this.linePaint.setColor(width);
        this.linePaint.setStrokeWidth((float) size);
        path.addCircle(points[0], points[1], this.circleRadius, Path.Direction.CCW);
        this.linePaint.setXfermode(null);
        canvas.drawPath(path, this.linePaint);
    }

    /**
     * Straight segment from start to end; a -1 start draws nothing and leaves path untouched.
     */
    public final void drawLineShape(Canvas canvas, Path path, int width, int size, float startX, float startY, float endX, float endY) {
        if (startX != -1.0f) {
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            this.linePaint.setColor(width);
            this.linePaint.setStrokeWidth((float) size);
            this.linePaint.setXfermode(null);
            canvas.drawPath(path, this.linePaint);
        }
    }

    /**
     * Rebuilds strokes from the brush_line array that serialize writes, each BrushLine
     * deserializing itself against cropJob, and restores brushBounds from brushOrigin only when
     * exactly four values are present. strokes and strokeSnapshot both end up holding the same
     * loaded objects, and the method returns null.
     */
    @Override
    public final TaskGroup restoreParams(JSONObject jSONObject, RenderStage cropJob) {
        super.restoreParams(jSONObject, cropJob);
        ArrayList<BrushLine> arrayList = new ArrayList<>();
        JSONArray jSONArray = jSONObject.getJSONArray("brush_line");
        strokes.clear();
        if (jSONArray != null && jSONArray.size() > 0) {
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject param = jSONArray.getJSONObject(i);
                BrushLine brushLine = new BrushLine();
                brushLine.deSerialize(param, cropJob);
                arrayList.add(brushLine);
            }
        }
        JSONArray originArray = jSONObject.getJSONArray("brushOrigin");
        if (originArray != null && originArray.size() == 4) {
            float[] origin = new float[4];
            for (int i = 0; i < 4; i++) {
                origin[i] = originArray.getFloatValue(i);
            }
            brushBounds.set(origin[0], origin[1], origin[2], origin[3]);
        }
        if (strokes == null) {
            strokes = new ArrayList<>();
        } else {
            strokes.clear();
        }
        if (strokeSnapshot != null) {
            strokeSnapshot.clear();
        } else {
            strokeSnapshot = new ArrayList<>();
        }
        strokes.addAll(arrayList);
        strokeSnapshot.addAll(arrayList);
        refresh();
        return null;
    }

    /**
     * Draws the black outline 5px wider first, then the coloured core on top, leaving a 2.5px
     * border on each side; size 10 gives a 15px outline under a 10px core.
     */
    public final void drawOutlinedStroke(Canvas canvas, Path path, int width, int size) {
        this.strokeOutlinePaint.setStrokeWidth((float) (size + 5));
        canvas.drawPath(path, this.strokeOutlinePaint);
        this.strokeCorePaint.setColor(width);
        this.strokeCorePaint.setStrokeWidth((float) size);
        canvas.drawPath(path, this.strokeCorePaint);
    }

    /**
     * Opens an offscreen layer sized to originBounds times the inverse scales, so eraser strokes
     * using DST_IN only clear this layer's pixels; 31 is Canvas.ALL_SAVE_FLAG. Outside collage
     * mode the inverse scales are first clamped to at least 1, so the layer never shrinks below
     * originBounds. With no originBounds, saveCount keeps its previous value.
     */
    @Override
    public final void drawPreview(Canvas canvas) {
        int layerCount = this.saveCount;
        RectF outer = originBounds;
        if (outer != null) {
            if (!collage) {
                if (inverseScaleX < 1.0f) {
                    inverseScaleX = 1.0f;
                }
                if (inverseScaleY < 1.0f) {
                    inverseScaleY = 1.0f;
                }
            }
            layerCount = canvas.saveLayer(0.0f, 0.0f, outer.width() * inverseScaleX, outer.height() * inverseScaleY, null, 31);
        }
        this.saveCount = layerCount;
    }

    @Override
    public final void serializeExtra(JsonWriter writer) {
    }

    /**
     * Returns baseWidth times 3 to the power of -(0.6 d + 0.4 d2), so width falls as speed rises.
     * With baseWidth 60, d = d2 = 0 gives 60, d = d2 = 1 gives 20 and d = d2 = 2 gives about 6.7.
     * onTouchEvent passes the current speed step as d and the previous one as d2.
     */
    public final double computeWidth(double d, double d2) {
        return this.baseWidth * Math.exp(Math.log(3.0d) * (-(d2 * 0.4d + d * 0.6d)));
    }

    /**
     * Walks the sampled points pairwise, using lastPoint as the start of each segment, so a list
     * with one point draws nothing. Type 7 draws ovals with fillPaint in the given colour; type 8
     * draws bitmap stamps with stampPaint, and the colour argument plays no part there.
     */
    public final void drawStamps(Canvas canvas, List<StrokePoint> list, int type, int color) {
        if (list != null && list.size() >= 1) {
            this.lastPoint = list.get(0);
            for (int index = 1; index < list.size(); index++) {
                StrokePoint point = list.get(index);
                if (type == 7) {
                    this.fillPaint.setColor(color);
                    drawStampSegment(canvas, this.brushBitmap, point, this.fillPaint, type);
                } else if (this.brushBitmap != null) {
                    drawStampSegment(canvas, this.brushBitmap, point, this.stampPaint, type);
                }
                this.lastPoint = point;
            }
        }
    }

    /**
     * Interpolates position, width and, for bitmap stamps, alpha linearly from lastPoint to point
     * and stamps at each step, starting at lastPoint and stopping one step short of point, which
     * the next segment then starts from. Identical start and end points draw nothing.
     */
    public final void drawStampSegment(Canvas canvas, Bitmap bitmap, StrokePoint point, Paint paint, int type) {
        StrokePoint sp = this.lastPoint;
        if (sp.x != point.x || sp.y != point.y) {
            if (type == 7) {
                double x = sp.x;
                double y = sp.y;
                double w = sp.width;
                double endX = point.x;
                double endY = point.y;
                double endWidth = point.width;
                double dist = Math.hypot(x - endX, y - endY);
                double segments;
                // Spacing depends on the paint's stroke width: under 6 stamps every 2px, over 60
                // every 4px, otherwise every 3px. A distance of 30 with width 10 gives 10 + 1 = 11
                // ovals.
                if (paint.getStrokeWidth() < 6.0f) {
                    segments = dist / 2.0d;
                } else if (paint.getStrokeWidth() > 60.0f) {
                    segments = dist / 4.0d;
                } else {
                    segments = dist / 3.0d;
                }
                int spacing = (int) segments + 1;
                double xStep = (endX - x) / spacing;
                double yStep = (endY - y) / spacing;
                double wStep = (endWidth - w) / spacing;

                for (int step = 0; step < spacing; step++) {
                    RectF oval = new RectF();
                    // Each oval is w/2 wide and w tall, centred on the current point.
                    oval.set((float) (x - (w / 4.0)), (float) (y - (w / 2.0)), (float) (x + (w / 4.0)), (float) (y + (w / 2.0)));
                    canvas.drawOval(oval, paint);
                    x += xStep;
                    y += yStep;
                    w += wStep;
                }
                return;
            }

            double x = sp.x;
            double y = sp.y;
            double w = sp.width;
            int lastAlpha = sp.alpha;
            double endX = point.x;
            double endY = point.y;
            double endWidth = point.width;
            int alpha = point.alpha;
            double dist = Math.hypot(x - endX, y - endY);
            double spacingScale;
            // Bitmap stamps are denser, every 1, 2 or 3px across the same width bands (small,
            // middle, large).
            if (paint.getStrokeWidth() < 6.0f) {
                spacingScale = 1.0d;
            } else if (paint.getStrokeWidth() > 60.0f) {
                spacingScale = 3.0d;
            } else {
                spacingScale = 2.0d;
            }
            int iterations = (int) (dist / spacingScale) + 1;
            double xStep = (endX - x) / iterations;
            double yStep = (endY - y) / iterations;
            double wStep = (endWidth - w) / iterations;
            // integer step, as the alpha values are whole numbers
            double alphaStep = (alpha - lastAlpha) / iterations;
            double a = lastAlpha;

            for (int step = 0; step < iterations; step++) {
                // Width is floored at 1.5px so fast strokes that compute a tiny width still leave
                // a mark.
                if (w < 1.5d) {
                    w = 1.5d;
                }
                double half = w / 2.0;
                dstRect.set((float) (x - half), (float) (y - half), (float) (x + half), (float) (y + half));
                // Only a third of the interpolated alpha is applied so overlapping stamps build up
                // gradually; alpha 255 gives 85. The ARGB bitmap's own pixels supply the colour
                // and the paint contributes its alpha.
                paint.setAlpha((int) (a / 3.0));
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                x += xStep;
                y += yStep;
                w += wStep;
                a += alphaStep;
            }
        }
    }

    /**
     * Orders the two corners so the rectangle is valid whichever way the finger moved; start
     * (200,50) and end (100,150) give left 100, top 50, right 200, bottom 150. The result stays in
     * rectBounds, which the release handler reads to grow the layer bounds.
     */
    public final void drawRectShape(Canvas canvas, Path path, int width, int size, float startX, float startY, float endX, float endY) {
        path.reset();
        if (startX != -1.0f) {
            if (startX >= endX) {
                this.rectBounds.left = endX;
                this.rectBounds.right = startX;
            } else {
                this.rectBounds.left = startX;
                this.rectBounds.right = endX;
            }
            if (startY >= endY) {
                this.rectBounds.top = endY;
                this.rectBounds.bottom = startY;
            } else {
                this.rectBounds.top = startY;
                this.rectBounds.bottom = endY;
            }
            this.linePaint.setColor(width);
            this.linePaint.setStrokeWidth((float) size);
            path.addRect(this.rectBounds, Path.Direction.CCW);
            this.linePaint.setXfermode(null);
            canvas.drawPath(path, this.linePaint);
        }
    }

    /**
     * Places one character at each point after the first, cycling through str: with "ABC" and
     * seven points, points 1 to 6 get A, B, C, A, B, C. str must not be empty, since the cycle
     * uses index % str.length(). textAdvance ends as the width of the last character drawn, which
     * move handling uses as the spacing for type 5.
     */
    public final void drawTextAlongPath(Canvas canvas, String str, List<StrokePoint> pathList, int color, int size) {
        this.textPaint.setTextSize(size);
        this.textPaint.setColor(color);
        int charIndex = 0;
        for (int index = 0; index < pathList.size() - 1; index++) {
            float x = pathList.get(index + 1).x;
            float y = pathList.get(index + 1).y;
            if (index % str.length() == 0) {
                charIndex = 0;
            }
            int end = charIndex + 1;
            String substring = str.substring(charIndex, end);
            // 宽度
            textAdvance = EditorUtils.textWidth(textPaint, substring);
            canvas.drawText(substring, x, y, this.textPaint);
            charIndex = end;
        }
    }

    /**
     * Appends a point to currentStroke only when it lies more than f from the last accepted point
     * along x or y, so sprites and letters sit at least their width apart; with f 40 from (0,0),
     * (30,30) is dropped while (30,45) is kept and becomes the new reference.
     */
    public final void addMagicPoint(float f, float x, float y) {
        float dx = x - lastMagicX;
        float dy = y - lastMagicY;
        if (Math.abs(Math.abs(dx)) > f || Math.abs(dy) > f) {
            StrokePoint point = new StrokePoint();
            point.x = x;
            point.y = y;
            currentStroke.points.add(point);
            lastMagicX = x;
            lastMagicY = y;
        }
    }

    /**
     * While baseRect still equals CropView.unitRect, the first originBounds is recorded as the
     * base size; later calls compare the current originBounds with it. A base width of 1000 and
     * origin width of 500 give scaleX5 0.5 and inverseScaleX 2, so a touch at x 100 maps to 200 in
     * base space.
     */
    @Override
    public final void restoreBounds(RectF rect1, RectF rect2, RectF rect3, boolean z) {
        super.restoreBounds(rect1, rect2, rect3, z);
        if (CropView.unitRect.equals(this.baseRect)) {
            this.baseRect.set(this.originBounds);
        } else {
            scaleX5 = this.originBounds.width() / this.baseRect.width();
            float height = this.originBounds.height() / this.baseRect.height();
            inverseScaleX = 1.0f / scaleX5;
            this.inverseScaleY = 1.0f / height;
        }
        // Runs once: left and top start at the base's far edges so the first Math.min in
        // expandBounds pulls them to real stroke coordinates.
        if (!this.boundsInitialized) {
            this.boundsInitialized = true;
            this.boundTop = this.baseRect.bottom;
            this.boundLeft = this.baseRect.right;
        }
    }

    /**
     * x and y are raw view coordinates, checked against frameRect scaled by the inverse scales,
     * then mapped to bitmap pixels through frameRect's size; a 500px-wide frame over a 1000px-wide
     * bitmap turns x 100 into pixel 200. Fully transparent pixels and pixels with any zero channel
     * are not taken, yet the cursor still redraws in the current brushColor.
     */
    public final void pickColor(float x, float y) {
        if (sampleBitmap != null && x > 0.0f && x < frameRect.width() * inverseScaleX && y > 0.0f && y < frameRect.height() * inverseScaleY) {
            float scaleX = frameRect.width() / ((float) sampleBitmap.getWidth());
            float scaleY = frameRect.height() / ((float) sampleBitmap.getHeight());
            float bitmapX = x / scaleX;
            float bitmapY = y / scaleY;
            if (bitmapX >= ((float) sampleBitmap.getWidth()) || bitmapY >= ((float) sampleBitmap.getHeight())) {
                return;
            }
            int pixel = sampleBitmap.getPixel((int) bitmapX, (int) bitmapY);
            int red = Color.red(pixel);
            int blue = Color.blue(pixel);
            int green = Color.green(pixel);
            boolean validColor = (Color.alpha(pixel) == 0 || red == 0 || blue == 0 || green == 0) ? false : true;
            // The picked colour goes to brushColor and, when a listener is set, to the
            // BrushFragment's colour field and picker button; brushListener is cast to
            // BrushFragment, so it must be one.
            if (editorBridge != null && validColor) {
                int rgb = Color.rgb(red, green, blue);
                brushColor = rgb;
                BrushMarker marker = editorBridge.activity.brushListener;
                if (marker != null) {
                    BrushFragment fragment = (BrushFragment) marker;
                    fragment.brushColor = rgb;
                    fragment.absorbColorBtn.setCircleBackgroundColor(rgb);
                }
            }
            cursorPaint.setColor(brushColor);
            refresh();
        }
    }

    /**
     * When the inherited pressingDelete flag is set, both stroke lists are emptied before the base
     * class handles the tap.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (pressingDelete && strokes != null && strokeSnapshot != null) {
            strokes.clear();
            strokeSnapshot.clear();
        }
        return super.onSingleTapUp(motionEvent);
    }

    /**
     * While enabled, consumes each event and dispatches on the action code: 0 is down, 1 up, 2
     * move. When disabled, the base class handles the event instead.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (enabled) {
            MotionEvent event = MotionEvent.obtain(motionEvent);
            int action = event.getAction();
            RecordedPath eraserTrack = this.eraserPath;
            RecordedPath strokeTrack = this.strokePath;
            RecordedPath glowTrack = this.glowPath;
            RecordedPath lineTrack = this.linePath;
            RecordedPath dashTrack = this.dashPath;
            RecordedPath shapeTrack = this.shapePath;
            // Down in picker mode records the start and samples a colour at once; otherwise it
            // resets the gesture flags, maps the point to base space and starts the track matching
            // shapeType.
            if (action == 0) {
                if (this.cursorMode) {
                    this.downX = event.getX() * this.inverseScaleX;
                    this.downY = event.getY() * this.inverseScaleY;
                    this.touched = true;
                    pickColor(event.getX(), event.getY());
                } else {
                    this.drawing = false;
                    this.touched = false;
                    this.downX = event.getX() * this.inverseScaleX;
                    this.downY = event.getY() * this.inverseScaleY;
                    int type = this.shapeType;
                    // Rectangles and circles are bounded by their radius from the down point
                    // inside expandBounds, so the down point alone is not added for them.
                    if (type != 4 && type != 3) {
                        expandBounds(this.downX, this.downY);
                    }
                    this.pathRecorder = new StrokePath(null);
                    int mode = this.shapeType;
                    if (mode == 11) {
                        addMagicPoint(this.magicWidth, this.downX, this.downY);
                    } else if (mode == 6) {
                        dashTrack.moveTo(this.downX, this.downY);
                    } else if (mode == 0) {
                        lineTrack.moveTo(this.downX, this.downY);
                    } else if (mode != 7 && mode != 8) {
                        if (mode == 9) {
                            glowTrack.moveTo(this.downX, this.downY);
                        } else if (mode == 10) {
                            strokeTrack.moveTo(this.downX, this.downY);
                        } else if (mode == 12) {
                            eraserTrack.moveTo(this.downX, this.downY);
                        } else {
                            shapeTrack.moveTo(this.downX, this.downY);
                        }
                    } else {
                        // Stamp types restart their point lists and seed width from stylus
                        // pressure times baseWidth, or 0.8 times baseWidth for a finger (48 when
                        // baseWidth is 60); lastSpeed is zeroed so the first move's width formula
                        // starts from rest.
                        TouchPoint tp = eventToPoint(event, this.inverseScaleX);
                        this.currentStroke.points.clear();
                        this.currentStroke.hwPoints.clear();
                        StrokePoint start = new StrokePoint(tp.x, tp.y);
                        if (tp.toolType == 2) {
                            double pressure = tp.pressure * this.baseWidth;
                            this.lastWidth = pressure;
                            start.width = (float) pressure;
                        } else {
                            double fallback = this.baseWidth * 0.8;
                            this.lastWidth = fallback;
                            start.width = (float) fallback;
                        }
                        this.lastSpeed = 0.0;
                        this.currentStroke.points.add(start);
                        this.prevPoint = start;
                        refresh();
                    }
                    StrokePath track = pathRecorder;
                    if (track != null) {
                        track.moveTo(this.downX, downY);
                    }
                    EditorCallbacks callbacks = editorBridge;
                    if (callbacks != null) {
                        // Raw screen coordinates position the preview view, unlike the base-space
                        // coordinates stored in strokes.
                        callbacks.positionPreviewView(motionEvent.getRawX(), motionEvent.getRawY());
                        editorBridge.setToolsClickable(true);
                    }
                    EditorCallbacks callbacks2 = editorBridge;
                    if (callbacks2 != null) {
                        BrushMarker marker = callbacks2.activity.brushListener;
                        if (marker != null) {
                            ((BrushFragment) marker).hideKeyboard();
                        }
                    }
                }
            } else if (action == 1) {
                // Up in picker mode ends the pick: the cursor hides, and when callbacks exist
                // picker mode is switched off and the fragment's absorb button is reset.
                if (this.cursorMode) {
                    this.touched = false;
                    EditorCallbacks callbacks = editorBridge;
                    if (callbacks != null) {
                        this.cursorMode = false;
                        BrushMarker marker = callbacks.activity.brushListener;
                        if (marker != null) {
                            BrushFragment fragment = (BrushFragment) marker;
                            if (fragment.absorbColor) {
                                fragment.absorbColor = false;
                                fragment.absorbColorBtn.setImageResource(R.drawable.pe_ic_color_absorption);
                            }
                        }
                    }
                } else {
                    // Time since the previous release; a stroke is committed only when this is
                    // positive, a recorder exists and the gesture moved past touchSlop.
                    long now = System.currentTimeMillis() - lastTapTime;
                    touched = false;

                    if (now > 0 && pathRecorder != null && drawing) {
                        upX = event.getX() * inverseScaleX;
                        upY = event.getY() * inverseScaleY;
                        // Puts the shape track's last point at the release position so shapes end
                        // exactly where the finger lifted.
                        shapeTrack.setLastPoint(upX, upY);
                        currentStroke.setEraser(false);
                        int type = shapeType;
                        if (type == 6) {
                            // The key names the stored path, with a distinct key for each path
                            // kind.
                            pathRecorder.key = "brush_line_dash_path";
                            currentStroke.setDashPath(pathRecorder);
                            currentStroke.setDashSpace(dashSpace);
                            dashTrack.reset();
                        } else if (type == 0) {
                            pathRecorder.key = "brush_line_line_path";
                            currentStroke.setLinePath(pathRecorder);
                            lineTrack.reset();
                        } else if (type == 7 || type == 8) {
                            TouchPoint point = eventToPoint(event, inverseScaleX);
                            StrokePoint p = new StrokePoint(point.x, point.y);
                            lastPoint = p;
                            double speed = Math.hypot(p.x - prevPoint.x, p.y - prevPoint.y);
                            // A finger release gets width 0 so the stroke tapers to a point; a
                            // stylus keeps its pressure width.
                            if (point.toolType == 2) {
                                lastPoint.width = (float) (point.pressure * baseWidth);
                            } else {
                                lastPoint.width = 0.0f;
                            }
                            currentStroke.points.add(lastPoint);
                            smoother.add(lastPoint);
                            // Samples per curve segment grow with speed as 1 + speed/10 in whole
                            // steps; speed 35 gives step 0.25 and samples at t 0, 0.25, 0.5 and
                            // 0.75.
                            double step = 1.0 / (((int) speed / 10) + 1);
                            for (double t = 0; t < 1; t += step) {
                                StrokePoint mPoint = smoother.sample(t);
                                currentStroke.hwPoints.add(mPoint);
                            }
                            // flush the remaining curve segment up to the last point
                            smoother.anchor.set(smoother.previous);
                            float lerpX = StrokeSmoother.lerp(smoother.latest.x, smoother.anchor.x);
                            float lerpY = StrokeSmoother.lerp(smoother.latest.y, smoother.anchor.y);
                            float lerpW = StrokeSmoother.lerp(smoother.latest.width, smoother.anchor.width);
                            smoother.smoothed.set(lerpX, lerpY, lerpW);
                            smoother.previous.set(smoother.latest);
                            for (double t = 0; t < 1; t += step) {
                                StrokePoint mPoint = smoother.sample(t);
                                currentStroke.hwPoints.add(mPoint);
                            }

                        } else if (type == 9) {
                            pathRecorder.key = "brush_line_glow_path";
                            currentStroke.setGlowPath(pathRecorder);
                            glowTrack.reset();
                        } else if (type == 10) {
                            pathRecorder.key = "brush_line_stroke_path";
                            currentStroke.setStrokePath(pathRecorder);
                            strokeTrack.reset();
                        } else if (type == 11) {
                            currentStroke.setMagicPosition(magicPosition);
                            currentStroke.setMagicScale(magicScale);
                        } else if (type == 12) {
                            pathRecorder.key = "brush_line_eraser_path";
                            currentStroke.setEraserPath(pathRecorder);
                            currentStroke.setEraserSize(eraserSize);
                            eraserTrack.reset();
                            currentStroke.setEraser(true);
                        } else {
                            // Shapes grow the bounds from their final geometry: rectBounds from
                            // the last drawRectShape call, circlePoints and circleRadius from the
                            // last drawCircleShape call.
                            if (type == 3) {
                                RectF shape = rectBounds;
                                boundLeft = Math.min(shape.left, boundLeft);
                                boundTop = Math.min(shape.top, boundTop);
                                boundRight = Math.max(shape.right, boundRight);
                                boundBottom = Math.max(shape.bottom, boundBottom);
                            } else if (type == 4) {
                                float[] shape = circlePoints;
                                boundLeft = Math.min(shape[0] - circleRadius, boundLeft);
                                boundTop = Math.min(shape[1] - circleRadius, boundTop);
                                boundRight = Math.max(shape[0] + circleRadius, boundRight);
                                boundBottom = Math.max(shape[1] + circleRadius, boundBottom);
                            }
                            currentStroke.setPath(shapeTrack);
                        }
                        // Eraser strokes do not mark the layer as having content, so a layer
                        // holding only erasures still counts as empty in removeIfEmpty.
                        if (shapeType != 12) {
                            strokesEmpty = false;
                        }
                        // Copies every brush setting onto the stroke so drawContent can redraw it
                        // independently of later changes.
                        currentStroke.setDownX(downX);
                        currentStroke.setDownY(downY);
                        currentStroke.setUpX(upX);
                        currentStroke.setUpY(upY);
                        currentStroke.setShapeType(shapeType);
                        currentStroke.setColor(brushColor);
                        currentStroke.setSize(brushSize);
                        currentStroke.setTextSize(textSize);
                        currentStroke.setText(text);
                        currentStroke.setLeftMin(boundLeft);
                        currentStroke.setTopMin(boundTop);
                        currentStroke.setRightMax(boundRight);
                        currentStroke.setBottomMax(boundBottom);
                        strokes.add(currentStroke);
                        strokeSnapshot.add(currentStroke);
                        // A new BrushLine is started so the committed one is not touched by later
                        // gestures.
                        currentStroke = new BrushLine();
                        // If the two lists hold different counts, the snapshot is replaced by the
                        // contents of strokes.
                        if (strokeSnapshot.size() != strokes.size()) {
                            strokeSnapshot.clear();
                            strokeSnapshot.addAll(strokes);
                        }
                        strokeCount = strokeSnapshot.size();
                        EditorCallbacks callbacks = editorBridge;
                        if (callbacks != null) {
                            callbacks.updateUndoRedoState(stateCommit);
                        }

                        // -1 is the no-start value drawLineShape, drawCircleShape and
                        // drawRectShape check.
                        downX = -1.0f;
                        downY = -1.0f;
                        EditorCallbacks callbackView = editorBridge;
                        if (callbackView != null) {
                            // 8 is View.GONE, hiding the brush hint once something has been drawn.
                            callbackView.activity.brushHint.setVisibility(8);
                            editorBridge.setToolsClickable(false);
                        }

                    }

                    // Updated on every non-picker release, whether or not a stroke was committed.
                    lastTapTime = System.currentTimeMillis();
                }
            } else if (action == 2) {
                // Move in picker mode: sampling starts only once the finger leaves touchSlop.
                if (this.cursorMode) {
                    this.touchX = event.getX() * this.inverseScaleX;
                    this.touchY = event.getY() * this.inverseScaleY;
                    int ax = (int) (this.touchX - this.downX);
                    int ay = (int) (this.touchY - this.downY);
                    // Offsets are truncated to whole pixels before comparing with touchSlop; with
                    // a slop of 8, a move of 8.9px still counts as not moved.
                    this.moved2 = Math.abs(ax) > this.touchSlop || Math.abs(ay) > this.touchSlop;
                    if (this.moved2) {
                        this.touched = true;
                        pickColor(event.getX(), event.getY());
                    }
                } else {
                    this.touchX = event.getX() * this.inverseScaleX;
                    this.touchY = event.getY() * this.inverseScaleY;
                    int ax = (int) (this.touchX - this.downX);
                    int ay = (int) (this.touchY - this.downY);
                    this.moved2 = Math.abs(ax) > this.touchSlop || Math.abs(ay) > this.touchSlop;
                    int type = this.shapeType;
                    if (type != 4 && type != 3) {
                        expandBounds(this.touchX, this.touchY);
                    }
                    // Below touchSlop nothing is added, so small jitter right after the down does
                    // not start a stroke.
                    if (this.moved2) {
                        this.drawing = true;
                        this.touched = true;
                        int mode = this.shapeType;
                        if (mode == 11) {
                            addMagicPoint(this.magicWidth, this.touchX, this.touchY);
                        } else if (mode == 5) {
                            // Text strokes space their points by the width of the last character
                            // drawn.
                            addMagicPoint(this.textAdvance, this.touchX, this.touchY);
                        } else if (mode == 6) {
                            dashTrack.lineTo(this.touchX, this.touchY);
                        } else if (mode == 0) {
                            lineTrack.lineTo(this.touchX, this.touchY);
                        } else {
                            if (mode == 7 || mode == 8) {
                                TouchPoint tp = eventToPoint(event, this.inverseScaleX);
                                StrokePoint point = new StrokePoint(tp.x, tp.y);
                                double speed = Math.hypot(point.x - this.prevPoint.x, point.y - this.prevPoint.y);
                                // Speed is scaled by 0.02, so a 50px jump gives step 1 and, for a
                                // finger, a width of baseWidth/3 once lastSpeed is also 1.
                                double step = speed * 0.02f;
                                double width;

                                // Only the down point exists yet: the smoother is seeded directly
                                // between prevPoint and this point instead of through add, and
                                // width uses the lastSpeed that the down set to 0.
                                if (this.currentStroke.points.size() < 2) {
                                    if (tp.toolType == 2) {
                                        width = tp.pressure * this.baseWidth;
                                    } else {
                                        width = computeWidth(step, this.lastSpeed);
                                    }
                                    point.width = (float) width;
                                    // seed the curve between the previous point and this one
                                    StrokePoint previous = this.prevPoint;
                                    float startX = previous.x;
                                    float startY = previous.y;
                                    float startWidth = previous.width;
                                    float endX = point.x;
                                    float endY = point.y;
                                    float endWidth = point.width;
                                    this.smoother.anchor.set(startX, startY, startWidth);
                                    float midX = StrokeSmoother.lerp(startX, endX);
                                    float midY = StrokeSmoother.lerp(startY, endY);
                                    float midWidth = StrokeSmoother.lerp(startWidth, endWidth);
                                    this.smoother.previous.set(midX, midY, midWidth);
                                    this.smoother.smoothed.set(StrokeSmoother.lerp(startX, midX), StrokeSmoother.lerp(startY, midY), StrokeSmoother.lerp(startWidth, midWidth));
                                    this.smoother.latest.set(endX, endY, endWidth);
                                } else {
                                    // lastSpeed is updated before computeWidth, so both of its
                                    // arguments are the current step here.
                                    this.lastSpeed = step;
                                    if (tp.toolType == 2) {
                                        width = tp.pressure * this.baseWidth;
                                    } else {
                                        width = computeWidth(step, step);
                                    }
                                    point.width = (float) width;
                                    this.smoother.add(point);
                                }
                                this.lastWidth = width;
                                this.currentStroke.points.add(point);

                                double mTime = 0.0;
                                // Each move adds 1 + speed/10 samples for t from 0 up to 1 from
                                // the smoother into hwPoints, which drawStamps renders.
                                int segments = 1 + ((int) speed / 10);
                                double stepTime = 1.0 / (double) segments;
                                while (mTime < 1.0) {
                                    StrokePoint point1 = this.smoother.sample(mTime);
                                    if (shapeType == 8) {
                                        double base = this.baseWidth;
                                        StrokePoint trail = new StrokePoint();
                                        trail.x = point1.x;
                                        trail.y = point1.y;
                                        trail.width = point1.width;
                                        // Type 8 alpha follows width as width times 255 /
                                        // baseWidth / 2, clamped to 10..255; width 30 with
                                        // baseWidth 60 gives 63.
                                        int alpha = (int) (point1.width * 255.0F / base / 2.0D);
                                        if (alpha < 10) {
                                            alpha = 10;
                                        } else if (alpha > 255) {
                                            alpha = 255;
                                        }
                                        trail.alpha = alpha;
                                        point1 = trail;
                                    }
                                    this.currentStroke.hwPoints.add(point1);
                                    mTime += stepTime;
                                }
                                this.prevPoint = point;
                            } else if (mode == 9) {
                                glowTrack.lineTo(this.touchX, this.touchY);
                            } else if (mode == 10) {
                                strokeTrack.lineTo(this.touchX, this.touchY);
                            } else if (mode == 12) {
                                eraserTrack.lineTo(this.touchX, this.touchY);
                            } else {
                                shapeTrack.lineTo(this.touchX, this.touchY);
                            }
                        }

                        // The recorder mirrors every accepted move so the stored path matches the
                        // live one.
                        if (this.pathRecorder != null) {
                            this.pathRecorder.lineTo(this.touchX, this.touchY);
                        }
                        if (this.editorBridge != null) {
                            this.editorBridge.positionPreviewView(motionEvent.getRawX(), motionEvent.getRawY());
                        }
                        refresh();
                    }

                }
            }
            // The event is consumed whenever the layer is enabled, whatever the action.
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Removes this layer from manager when it has no drawn content: an empty list, a zero
     * strokeCount, or only eraser strokes since the last clearAll each count.
     */
    public final void removeIfEmpty(LayerContainer manager) {
        if (strokes == null || strokes.size() <= 0 || strokeCount == 0 || strokesEmpty) {
            manager.removeChild(this);
        }
    }

    /**
     * Writes brush_line and brushOrigin only when strokes exist, the same keys restoreParams
     * reads; brushOrigin stores brushBounds as left, top, right, bottom, then the base class
     * writes its own fields into the same object.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        if (strokes != null && strokes.size() > 0) {
            writer.name("brush_line");
            writer.beginArray();
            for (BrushLine brushLine : strokes) {
                brushLine.serialize(writer);
            }
            writer.endArray();
            writer.name("brushOrigin");
            writer.beginArray();
            RectF origin = brushBounds;
            writer.value(origin.left);
            writer.value(origin.top);
            writer.value(origin.right);
            writer.value(origin.bottom);
            writer.endArray();
        }
        super.serialize(writer);
        writer.endObject();
    }

    /**
     * Does nothing unless clear is true. Reports state 3 to the undo/redo callback before wiping,
     * then empties every live track, the stroke lists and the bounds, restarting left and top at
     * baseRect's far edges as restoreBounds does.
     */
    public final void clearAll(boolean clear) {
        if (clear) {
            if (editorBridge != null) {
                editorBridge.updateUndoRedoState(stateClear);
            }
            strokesEmpty = true;
            shapePath.reset();
            linePath.reset();
            dashPath.reset();
            glowPath.reset();
            strokePath.reset();
            downX = 0.0f;
            downY = 0.0f;
            touchX = 0.0f;
            touchY = 0.0f;
            upX = 0.0f;
            upY = 0.0f;
            eraserPath.reset();
            brushBounds.setEmpty();
            strokes.clear();
            currentStroke.points.clear();
            strokeSnapshot.clear();
            strokeCount = 0;
            boundRight = 0.0f;
            boundBottom = 0.0f;
            if (baseRect != null) {
                boundTop = baseRect.bottom;
                boundLeft = baseRect.right;
            }
            refresh();
        }
    }

    /**
     * Returns brushBounds unchanged until both boundRight and boundBottom are non-zero. Otherwise
     * pads the tracked extents by twice brushSize, so size 10 turns (50,60,200,300) into
     * (30,40,220,320). With hasMagic the pad is based on the largest stroke size or sprite width
     * instead: 1.2 times it if any stroke uses magic, else twice it.
     */
    @Override
    public final RectF getBounds2() {
        float left;
        RectF bounds = brushBounds;
        if (!(boundBottom == 0.0f || boundRight == 0.0f)) {
            left = 0.0f;
            float dp = brushSize * 2;
            if (hasMagic) {
                boolean usedMagic = false;
                for (int i = 0; i < strokes.size(); i++) {
                    BrushLine brushLine = strokes.get(i);
                    if (brushLine.getMagicPosition() == 0 || magicDrawables == null) {
                        left = Math.max((float) brushLine.getSize(), left);
                    } else {
                        usedMagic = true;
                        // Sprite width is the first sprite's intrinsic width times the stroke's
                        // scale; 80px at scale 0.5 gives 40, padded to 48.
                        left = Math.max(brushLine.getMagicScale() * ((float) magicDrawables[brushLine.getMagicPosition()][0].getIntrinsicWidth()), left);
                    }
                }
                dp = (usedMagic ? 1.2f : 2.0f) * left;
            }
            bounds.set(boundLeft - dp, boundTop - dp, boundRight + dp, boundBottom + dp);
        }
        return bounds;
    }

    /**
     * Grows the tracked extents to include a point, skipping eraser strokes. For rectangles and
     * circles it adds a square whose half-side is the distance from the down point; down (100,100)
     * and point (130,140) give 50, so extents reach from (50,50) to (150,150).
     */
    public final void expandBounds(float f, float f2) {
        if (shapeType != 12) {
            if (shapeType == 4 || shapeType == 3) {
                double dx = f - downX;
                double dy = f2 - downY;
                float radius = (float) Math.sqrt(dy * dy + dx * dx);
                boundLeft = Math.min(downX - radius, boundLeft);
                boundTop = Math.min(downY - radius, boundTop);
                boundBottom = Math.max(downY + radius, boundBottom);
                boundRight = Math.max(downX + radius, boundRight);
                return;
            }
            boundLeft = Math.min(f, boundLeft);
            boundTop = Math.min(f2, boundTop);
            boundBottom = Math.max(f2, boundBottom);
            boundRight = Math.max(f, boundRight);
        }
    }

    /**
     * The stroke's width and height on screen, measured from its rotated corners. A first length
     * of 0 means they were never measured.
     */
    public final float[] segmentLengths = new float[2];

    /** Measures the stroke's width and height from its corners (computeBaseRect). */
    public final void computeLengths() {
        RectF rect = computeBaseRect();
        this.segmentLengths[0] = rect.width();
        this.segmentLengths[1] = rect.height();
    }

    /** Hands the stroke back to its brush layer: stale bounds are recomputed, then the layer redraws. */
    public final void submitIfDirty(LayerContainer layer) {
        if (this.dirty.get()) {
            updateBounds();
        }
        layer.recycle();
    }

    /** The brush panel's name for segmentLengths. */
    public final float[] transformValues = segmentLengths;

    /** The brush panel's name for computeLengths. */
    public final void resetTransform() {
        computeLengths();
    }

    /** The brush panel's name for submitIfDirty. */
    public final void attachTo(LayerContainer layer) {
        submitIfDirty(layer);
    }

    /**
     * Pushes the colour onto each coloured paint so live previews match it; glowCorePaint keeps
     * its white core and strokeOutlinePaint its black border.
     */
    public final void setBrushColor(int color) {
        this.brushColor = color;
        this.linePaint.setColor(this.brushColor);
        this.fillPaint.setColor(this.brushColor);
        this.dashPaint.setColor(this.brushColor);
        this.stampPaint.setColor(this.brushColor);
        this.dashPaint.setColor(this.brushColor);
        this.textPaint.setColor(this.brushColor);
        this.strokeCorePaint.setColor(this.brushColor);
        this.pathPaint.setColor(this.brushColor);
        this.glowPaint.setColor(this.brushColor);
    }

    /**
     * Derives every size from one value: 20 gives textSize 20, baseWidth 24, eraser 40, dash
     * spacing 30, outline 25, glow 30 and magicScale about 0.67. magicWidth is rescaled only when
     * defaultMagic holds sprites.
     */
    public final void setBrushSize(int size) {
        this.brushSize = size;
        this.textSize = size;
        this.baseWidth = size * 1.2f;
        if (this.linePaint != null) {
            this.linePaint.setStrokeWidth((float) this.brushSize);
        }
        if (this.eraserPaint != null) {
            this.eraserSize = (float) (this.brushSize * 2);
            this.eraserPaint.setStrokeWidth(this.eraserSize);
        }
        if (this.dashPaint != null) {
            this.dashPaint.setStrokeWidth((float) this.brushSize);
            this.dashSpace = ((float) this.brushSize) * 1.5f;
            this.dashPaint.setPathEffect(new DashPathEffect(new float[]{this.dashSpace, this.dashSpace}, 10.0f));
        }
        this.strokeOutlinePaint.setStrokeWidth((float) (this.brushSize + 5));
        this.strokeCorePaint.setStrokeWidth((float) this.brushSize);
        this.pathPaint.setStrokeWidth((float) this.brushSize);
        this.glowCorePaint.setStrokeWidth((float) this.brushSize);
        this.glowPaint.setStrokeWidth(1.5f * ((float) this.brushSize));
        this.magicScale = ((float) this.brushSize) / 30.0f;
        if (this.defaultMagic != null && this.defaultMagic.length > 0) {
            this.magicWidth = this.defaultMagic[0].getIntrinsicWidth() * this.magicScale;
        }
    }

}

/*
 * Draws and edits a crop frame over a photo editor's image and reports crop settings to a host
 * layer. The view holds a CropView model that owns the frame (imageRect), its outer limit
 * (cropRect), the edge and corner handles, the paints and the touch state; this class reads and
 * changes those fields directly. showCrop must run first, since it sets cropEnabled; until then
 * onDraw paints nothing and onTouchEvent returns false. onLayout and updateCropBounds size the
 * view's rects, and updateMatrices turns the offset between baseRect and viewRect into a draw
 * shift and its inverse, which maps touches back into model space before they move handles.
 * setCropRatio reshapes the frame to a chosen aspect ratio, and that ratio then decides whether
 * drags move edges freely or slide corners along a fixed ratio.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import collection.IndexedList;
import crop.AspectRatio;
import crop.CornerHandle;
import crop.CropView;
import crop.EdgeHandle;
import app.editor.ImageEditable;
import app.editor.text.SingleImageLayer;
import options.CropParamsListener;
import listener.CropStateListener;
import editor.flip.CropTransformer;
import editor.flip.Mirror;
import photo.gallery.editor.R;
import render.ImageRenderer;
import render.RectAnimator;

/**
 * Serves as both the editable for the crop step and a crop state listener; setCropState and
 * setShowAll have empty bodies, so state reaches this view only through its setters, setCropRatio
 * and showCrop.
 */
public class CropControllerView extends View implements ImageEditable, CropStateListener {

    /**
     * Transformer last handed to the host by applyCropParameter; it stays null until a listener is
     * set, and getMirror and getStrength fall back to NONE and 0 while it is null.
     */
    public CropTransformer cropParameter;

    /**
     * Host that receives crop transforms; applyCropParameter and showCrop cast it to
     * SingleImageLayer, so any other implementation throws ClassCastException there.
     */
    public CropParamsListener cropParamsListener;

    /**
     * Output size kept here and copied into the model both by setSaveImageSize and again by
     * showCrop.
     */
    public int saveImageSize;

    /**
     * Gate for onDraw and onTouchEvent: while false the view paints nothing and returns false from
     * touches, so they pass on to other views. Within this class only showCrop sets it, and only
     * to true.
     */
    public boolean cropEnabled = false;

    /**
     * The view's own size as 0,0,width,height, filled by onLayout; it starts as a copy of
     * CropView.unitRect.
     */
    public final RectF viewRect;

    /**
     * Rect the frame was last laid out against; updateCropBounds sets it equal to viewRect, and
     * updateMatrices uses the gap between their centers as the draw offset.
     */
    public final RectF baseRect;

    /**
     * Ratio chosen through setCropRatio, Free by default; showCrop turns it into the model's
     * fixedRatio flag.
     */
    public AspectRatio cropRatio;

    /**
     * Shift from model space to view space used by onDraw; inverseMatrix holds the opposite shift
     * so touches can be taken back into model space. updateMatrices rebuilds both together.
     */
    public final Matrix drawMatrix;
    public final Matrix inverseMatrix;
    /**
     * Draw filter that adds anti-aliasing to every paint while the frame is drawn and clears no
     * flags.
     */
    public final PaintFlagsDrawFilter drawFilter;

    /**
     * Frame of the last applied crop; a width of 1 or less counts as none, and updateCropBounds
     * rescales it in place when the editor resizes.
     */
    public RectF lastCropRect;

    /**
     * Model for the frame, limits, handles, paints and touch state; created once in the
     * constructor and never reassigned, as the field is final.
     */
    public final CropView cropModel;

    /**
     * Chains to the two-argument constructor with no attributes, which then passes a default style
     * of 0.
     */
    public CropControllerView(Context context) {
        this(context, null);
    }

    /**
     * Centers baseRect inside viewRect with a pure translation. With viewRect 0,0,1080,1920 and
     * baseRect 0,0,1080,1600, for example, the centers are 960 and 800 apart vertically, so
     * drawMatrix shifts by 0,160 and inverseMatrix by 0,-160. Both matrices are reset first so
     * repeated calls do not stack shifts; once updateCropBounds has made the two rects equal, the
     * shift is zero.
     */
    public final void updateMatrices() {
        Matrix drawMatrix = this.drawMatrix;
        drawMatrix.reset();
        Matrix inverseMatrix = this.inverseMatrix;
        inverseMatrix.reset();
        RectF viewRect = this.viewRect;
        float viewCenterX = viewRect.centerX();
        RectF baseRect = this.baseRect;
        float dx = viewCenterX - baseRect.centerX();
        float dy = viewRect.centerY() - baseRect.centerY();
        drawMatrix.postTranslate(dx, dy);
        // Keeping the inverse as the exact negative lets onTouchEvent undo the draw shift without
        // calling Matrix.invert.
        inverseMatrix.postTranslate(-dx, -dy);
    }

    /**
     * The crop frame works on the image's rect, which fills the editor (viewRect, set by it). The
     * model's frame and the last applied frame scale with the editor's size, which shrinks while
     * a panel is open, so a reopened crop frames the same part of the picture.
     */
    public final void updateCropBounds() {
        // The unit rect stands for "no crop applied yet" and stays as it is.
        if (lastCropRect.width() > 1.0F) {
            // The scale factors read the model's cropRect before setBounds below runs, so they
            // compare the new view size with the limits being replaced. An old limit 1000 wide and
            // a new view 800 wide give 0.8, and a last crop from left 100 to right 600 becomes 80
            // to 480; the scale is about the origin, so offsets shrink along with sizes.
            Matrix scale = new Matrix();
            scale.setScale(viewRect.width() / cropModel.cropRect.width(), viewRect.height() / cropModel.cropRect.height());
            // mapRect writes back into lastCropRect itself, so a rect handed in through
            // setLastCropRect changes for its caller too.
            scale.mapRect(lastCropRect);
        }
        // baseRect now equals viewRect, so the translation that updateMatrices rebuilds below
        // becomes zero.
        baseRect.set(viewRect);
        cropModel.setBounds(viewRect);
        updateMatrices();
    }

    /**
     * Sends the transformer to the host and records it only when a listener exists; with no
     * listener nothing happens, and cropParameter keeps its old value for getMirror and
     * getStrength.
     */
    public final void applyCropParameter(CropTransformer param) {
        CropParamsListener listener = cropParamsListener;
        if (listener != null) {
            ((SingleImageLayer) listener).applyCrop(param);
            cropParameter = param;
        }
    }

    /**
     * Reshapes the frame to the largest rect of the given ratio that fits the model's cropRect,
     * centers it there, and stores the ratio as width over height in ratioValue, the value the
     * fixed-ratio drag code divides by.
     */
    public final void setCropRatio(AspectRatio ratio) {
        CropView model = cropModel;
        if (model != null) {
            cropRatio = ratio;
            AspectRatio free = AspectRatio.Free;
            model.aspectRatio = ratio;
            RectF target = new RectF();
            RectF bounds = model.cropRect;
            float width = bounds.width();
            float height = bounds.height();
            // Shorter side of the limits, used only by the 1:1 case to make a square frame.
            float min = Math.min(width, height);
            Math.min(width, height);
            // Each fixed case tries one full side first and trims the other, then falls back to
            // the other full side when the trimmed size would not fit; the frame starts at 0,0 and
            // is centered after the switch.
            switch (ratio) {
                // Free keeps the whole limit rect and leaves ratioValue as it was.
                case Free:
                    target.set(bounds);
                    break;
                // Origin takes the limit's own shape, so ratioValue is just its width over height.
                case Origin:
                    model.ratioValue = width / height;
                    target.set(0.0F, 0.0F, width, height);
                    break;
                case Ratio11:
                    model.ratioValue = 1.0F;
                    target.set(0.0F, 0.0F, min, min);
                    break;
                case Ratio12:
                    {
                        // For 1:2 the width is half the height: limits of 1080 by 1920 give 960,
                        // which fits, so the frame is 960 by 1920 and ratioValue is 0.5.
                        float fitWidth = height / 2.0F;
                        float fitHeight = 2.0F * width;
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                            break;
                        }
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                        }
                        break;
                    }
                case Ratio21:
                    {
                        // For 2:1 the height is half the width; the fallback needs no fit check,
                        // because a half-width taller than the limit means twice the height is
                        // narrower than the width.
                        float fitHeight = width / 2.0F;
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                            break;
                        }
                        float fitWidth = 2.0F * height;
                        target.set(0.0F, 0.0F, fitWidth, height);
                        model.ratioValue = fitWidth / height;
                        break;
                    }
                case Ratio23:
                    {
                        // For 2:3 the width is two thirds of the height: 1080 by 1920 gives 1280,
                        // which is too wide, so the second branch uses the full 1080 width with a
                        // height of 1620, and ratioValue is about 0.667.
                        float fitWidth = height / 3.0F * 2.0F;
                        float fitHeight = width / 2.0F * 3.0F;
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                            break;
                        }
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                        }
                        break;
                    }
                case Ratio32:
                    {
                        // For 3:2 the full width is tried first: 1080 by 1920 gives a height of
                        // 720, so the frame is 1080 by 720 with ratioValue 1.5.
                        float fitHeight = width / 3.0F * 2.0F;
                        float fitWidth = height / 2.0F * 3.0F;
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                            break;
                        }
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                        }
                        break;
                    }
                case Ratio34:
                    {
                        // For 3:4 on 1080 by 1920, a full-height width of 1440 is too wide, so the
                        // frame becomes 1080 by 1440 with ratioValue 0.75.
                        float fitWidth = height / 4.0F * 3.0F;
                        float fitHeight = width / 3.0F * 4.0F;
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                            break;
                        }
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                        }
                        break;
                    }
                case Ratio43:
                    {
                        // For 4:3 on 1080 by 1920, the full width gives a height of 810, so the
                        // frame is 1080 by 810 with ratioValue about 1.333.
                        float fitHeight = width / 4.0F * 3.0F;
                        float fitWidth = height / 3.0F * 4.0F;
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                            break;
                        }
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                        }
                        break;
                    }
                case Ratio916:
                    {
                        // For 9:16 on 1080 by 1920 the full-height width is exactly 1080, which
                        // passes the less-or-equal test, so the frame fills the limits and
                        // ratioValue is 0.5625.
                        float fitWidth = height / 16.0F * 9.0F;
                        float fitHeight = width / 9.0F * 16.0F;
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                            break;
                        }
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                        }
                        break;
                    }
                case Ratio169:
                    {
                        // For 16:9 on 1080 by 1920 the full width gives a height of 607.5, so the
                        // frame is 1080 by 607.5 with ratioValue about 1.778.
                        float fitHeight = width / 16.0F * 9.0F;
                        float fitWidth = height / 9.0F * 16.0F;
                        if (fitHeight <= height) {
                            target.set(0.0F, 0.0F, width, fitHeight);
                            model.ratioValue = width / fitHeight;
                            break;
                        }
                        if (fitWidth <= width) {
                            target.set(0.0F, 0.0F, fitWidth, height);
                            model.ratioValue = fitWidth / height;
                        }
                        break;
                    }
                default:
                    // Only the listed ratios are handled; any other constant that reaches here
                    // throws.
                    throw new IllegalArgumentException("Crop ratio is not supported!");
            }
            // Moves the rect so its center matches the limits' center; a 1080 by 607.5 frame
            // inside 0,0,1080,1920 ends with its top at 656.25.
            target.offset(bounds.centerX() - target.centerX(), bounds.centerY() - target.centerY());
            // For a fixed ratio, minCropSize drops to the frame's shorter side when that side is
            // smaller, so the drag limits never require a frame larger than the one just made.
            // This step only lowers it and never raises it back.
            if (ratio != free) {
                float minSide = Math.min(target.width(), target.height());
                if (minSide < model.minCropSize) {
                    model.minCropSize = minSide;
                }
            }
            boolean fixedRatio = model.fixedRatio;
            RectF cropRect = model.imageRect;
            // When the model is flagged fixed-ratio but its frame still has no width, the flag is
            // cleared and the frame is left as it is on this call; otherwise the frame takes the
            // target rect.
            if (fixedRatio && cropRect.width() == 0.0F) {
                model.fixedRatio = false;
            } else {
                cropRect.set(target);
            }
            // Handles are placed on the computed target before onCropRectChanged runs.
            EdgeHandle.updatePositions(model.edgeHandles, target);
            CornerHandle.updatePositions(model.cornerHandles, target);
            model.onCropRectChanged();
            // currentRatio, set last, picks the branch onTouchEvent uses for drags. aspectRatio,
            // set at the top, decides in onDraw whether edge handles are shown and triggers the
            // Origin snap in the fixed-ratio drag path.
            model.currentRatio = ratio;
            Log.e("CropControllerView", "showCrop onCropRatioChanged=" + ratio);
            invalidate();
        }
    }

    /**
     * Opens the crop step: pushes the output size and fixed-ratio flag into the model, turns on
     * drawing and touch handling, asks the host to show the whole picture and makes the view
     * visible.
     */
    public final void showCrop() {
        CropView model = cropModel;
        if (model != null) {
            model.saveImageSize = saveImageSize;
        }
        if (model != null) {
            // Any ratio other than Free marks the model fixed-ratio, a flag setCropRatio checks
            // when the frame is still empty.
            if (cropRatio == AspectRatio.Free) {
                model.fixedRatio = false;
            } else {
                model.fixedRatio = true;
            }
        }
        this.cropEnabled = true;
        CropParamsListener listener = cropParamsListener;
        if (listener != null) {
            SingleImageLayer host = (SingleImageLayer) listener;
            // Marks the host as having no applied crop while the frame is being edited.
            host.cropApplied = false;
            // While the frame is shown, the canvas shows the whole picture (the crop window flag off).
            host.callback.callback.onBoundsChanged(host.imageBounds, host.displayBounds, false);
            ImageRenderer renderer = host.renderer;
            if (renderer != null) {
                RectAnimator animator = renderer.rectAnimator;
                if (animator != null) {
                    // targetRect is copied from displayBounds before animate, so the animator gets
                    // the same values as start and end.
                    RectF targetRect = host.targetRect;
                    RectF displayRect = host.displayBounds;
                    targetRect.set(displayRect);
                    animator.animate(displayRect, targetRect, false);
                }
            }
        }
        // cropEnabled is already true here, so the draw that follows paints the frame.
        setVisibility(View.VISIBLE);
    }

    public CropTransformer getCropParameter() {
        return cropParameter;
    }

    public AspectRatio getCropRatio() {
        return cropRatio;
    }

    /**
     * Returns the model's live frame, not a copy, so a caller's changes move the frame on the next
     * draw.
     */
    public RectF getCropRectF() {
        CropView model = cropModel;
        if (model != null) {
            return model.imageRect;
        }
        return null;
    }

    /**
     * Returns the stored reference, which updateCropBounds may later rescale in place.
     */
    public RectF getLastCropRect() {
        return lastCropRect;
    }

    /**
     * Falls back to Mirror.NONE until a transformer has been applied.
     */
    public Mirror getMirror() {
        CropTransformer param = cropParameter;
        if (param != null) {
            return param.mirror;
        }
        return Mirror.NONE;
    }

    /**
     * Reports the applied transformer's angle, or 0 before any has been applied.
     */
    public float getStrength() {
        CropTransformer param = cropParameter;
        if (param != null) {
            return param.angle;
        }
        return 0.0F;
    }

    /**
     * Paints in model space, shifted by drawMatrix: a white border, a faint thirds grid, a dark
     * cover around the frame, the handles and an optional size label. Nothing is drawn until
     * showCrop has set cropEnabled.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.cropEnabled) {
            CropView model = cropModel;
            if (model != null) {
                // The filter is set before any shape is drawn, so every shape below is smoothed.
                canvas.setDrawFilter(drawFilter);
                // The save count is taken before setMatrix, so restoreToCount at the end returns
                // the canvas to the caller's state.
                int saveCount = canvas.getSaveCount();
                // setMatrix replaces the canvas matrix rather than adding to it, so the
                // coordinates below are model space moved only by the centering shift.
                canvas.setMatrix(drawMatrix);
                RectF cropRect = model.imageRect;
                RectF bounds = model.cropRect;
                RectF viewBounds = model.viewRect;
                // A frame that has grown past the model's view rect in both directions is reset to
                // the limit rect before drawing, and the change stays in the model.
                if (cropRect != null && viewBounds != null && cropRect.width() > viewBounds.width()
                        && cropRect.height() > viewBounds.height()) {
                    cropRect.set(bounds);
                }
                // The left edge is kept at 0 or to its right, and this change also stays in the
                // model.
                if (cropRect.left < 0.0F) {
                    cropRect.left = 0.0F;
                }
                Paint paint = model.strokePaint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                Resources resources = model.resources;
                // The stroke width comes from a dimension resource and is read again for the grid
                // after the paint is reset.
                paint.setStrokeWidth(resources.getDimensionPixelOffset(R.dimen.imgprocsCropLineStroke));
                canvas.drawRect(cropRect, paint);
                float lineStroke = resources.getDimensionPixelOffset(R.dimen.imgprocsCropLineStroke);
                // reset clears the border settings, so the grid starts from default paint values
                // before it gets its own translucent white at alpha 75 of 255.
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(75, 255, 255, 255));
                paint.setStrokeWidth(lineStroke);
                // Rule-of-thirds grid inside the crop rect
                float cellWidth = cropRect.width() / 3.0F;
                // Each cell is a third of the frame; a 600-wide frame starting at 100 gets
                // vertical lines at 300 and 500, and two passes per direction draw only the inner
                // lines.
                float cellHeight = cropRect.height() / 3.0F;
                float lineX = cropRect.left + cellWidth;
                float lineY = cropRect.top + cellHeight;
                for (int i = 0; i < 2; i++) {
                    canvas.drawLine(lineX, cropRect.top, lineX, cropRect.bottom, paint);
                    lineX += cellWidth;
                }
                for (int i = 0; i < 2; i++) {
                    canvas.drawLine(cropRect.left, lineY, cropRect.right, lineY, paint);
                    lineY += cellHeight;
                }
                if (viewBounds == null) {
                    viewBounds.set(bounds);
                }
                // Darken the area outside the crop rect
                if (model.drawCoverJust) {
                    if (viewBounds != null) {
                        paint.reset();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        // Alpha 100 of 255 makes the cover a partly transparent black.
                        paint.setAlpha(100);
                        paint.setStrokeWidth(1.0F);
                        // The top and bottom covers span the full width, while the left and right
                        // covers lie only between the frame's top and bottom, so no area is
                        // darkened twice. They begin at minus the view rect's center so they reach
                        // into negative coordinates past its origin.
                        RectF topCover = new RectF(-viewBounds.centerX(), -viewBounds.centerY(),
                                viewBounds.width(), cropRect.top);
                        RectF rightCover = new RectF(cropRect.right, cropRect.top, viewBounds.width(),
                                cropRect.bottom);
                        RectF bottomCover = new RectF(-viewBounds.centerX(), cropRect.bottom, viewBounds.width(),
                                viewBounds.centerY() + viewBounds.height());
                        RectF leftCover = new RectF(-viewBounds.centerX(), cropRect.top, cropRect.left,
                                cropRect.bottom);
                        canvas.drawRect(topCover, paint);
                        canvas.drawRect(rightCover, paint);
                        canvas.drawRect(bottomCover, paint);
                        canvas.drawRect(leftCover, paint);
                    }
                } else if (viewBounds != null) {
                    paint.reset();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(100);
                    paint.setStrokeWidth(1.0F);
                    // Without drawCoverJust the right-hand covers reach 150 pixels past the view's
                    // width, beyond the cover drawn when the flag is set.
                    RectF topCover = new RectF(-viewBounds.centerX(), -viewBounds.centerY(),
                            viewBounds.width() + 150.0F, cropRect.top);
                    RectF rightCover = new RectF(cropRect.right, cropRect.top, viewBounds.width() + 150.0F,
                            cropRect.bottom);
                    RectF bottomCover = new RectF(-viewBounds.centerX(), cropRect.bottom,
                            viewBounds.width() + 150.0F, viewBounds.centerY() + viewBounds.height());
                    RectF leftCover = new RectF(-viewBounds.centerX(), cropRect.top, cropRect.left,
                            cropRect.bottom);
                    canvas.drawRect(topCover, paint);
                    canvas.drawRect(rightCover, paint);
                    canvas.drawRect(bottomCover, paint);
                    canvas.drawRect(leftCover, paint);
                }
                // Edge handles are drawn only for a Free ratio, because in the fixed-ratio drag
                // path edge flags reach no case and move nothing.
                if (model.edgeHandles != null && model.aspectRatio == AspectRatio.Free) {
                    paint.setStyle(Paint.Style.FILL);
                    int i = 0;
                    while (true) {
                        IndexedList edges = model.edgeHandles;
                        if (i >= edges.size) {
                            break;
                        }
                        // Entries are visited by position through the keys array and looked up by
                        // key; null entries are skipped.
                        EdgeHandle edge = (EdgeHandle) edges.get(edges.keys[i], null);
                        if (edge != null) {
                            RectF edgeRect = edge.bounds;
                            int touched = model.touchedHandle;
                            int index = edge.index;
                            // A handle is highlighted when the touched flag matches its index:
                            // flags 1, 2, 4 and 8 go with edge indices 0, 1, 2 and 3. The
                            // highlight is a fixed ARGB integer, and all other handles are white.
                            if (1 == touched && index == 0 || 2 == touched && index == 1
                                    || 4 == touched && index == 2 || 8 == touched && index == 3) {
                                paint.setColor(-16735233);
                            } else {
                                paint.setColor(Color.WHITE);
                            }
                            // Drawn with a 6 pixel corner radius.
                            canvas.drawRoundRect(edgeRect, 6.0F, 6.0F, paint);
                        }
                        i++;
                    }
                }
                // Corner handles are drawn for every ratio, since both drag paths move corners.
                if (model.cornerHandles != null) {
                    int i = 0;
                    while (true) {
                        IndexedList corners = model.cornerHandles;
                        if (i >= corners.size) {
                            break;
                        }
                        CornerHandle corner = (CornerHandle) corners.get(corners.keys[i], null);
                        if (corner != null) {
                            int touched = model.touchedHandle;
                            int index = corner.index;
                            // Corner flags map 16 to index 0, 32 to 1, 64 to 2 and 128 to 3, the
                            // same flags ACTION_DOWN assigns to each corner index.
                            if (16 == touched && index == 0 || 64 == touched && index == 2
                                    || 32 == touched && index == 1 || 128 == touched && index == 3) {
                                paint.setColor(-16735233);
                            } else {
                                paint.setColor(Color.WHITE);
                            }
                            // Each corner is drawn as a circle at its handle's x, y and radius.
                            canvas.drawCircle(corner.x, corner.y, corner.radius, paint);
                        }
                        i++;
                    }
                }
                Paint textPaint = model.textPaint;
                String sizeText = model.sizeLabel;
                // The label is skipped when empty or when the frame is 1 wide or less, the same
                // no-crop test updateCropBounds uses; it is centered horizontally on the frame,
                // with its baseline at the frame's vertical center.
                if (!TextUtils.isEmpty(sizeText) && cropRect.width() > 1.0F) {
                    Rect rect = new Rect();
                    textPaint.getTextBounds(sizeText, 0, sizeText.length(), rect);
                    canvas.drawText(sizeText, cropRect.centerX() - rect.width() / 2, cropRect.centerY(), textPaint);
                }
                // Passing null restores the identity matrix before the save count is restored.
                canvas.setMatrix(null);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Records the view's size as a rect at the origin, copies it into the model's view rect and
     * rebuilds the shift. baseRect keeps its old value until updateCropBounds runs, so after a
     * resize the old base area is centered in the new view.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF viewRect = this.viewRect;
        // Uses width and height rather than the parent-relative left and top, so the rect always
        // starts at 0,0.
        viewRect.set(0.0F, 0.0F, right - left, bottom - top);
        CropView model = cropModel;
        if (model != null) {
            RectF modelViewRect = model.viewRect;
            if (modelViewRect != null) {
                modelViewRect.set(viewRect);
            }
        }
        updateMatrices();
    }

    // Handle flags: 1/2/4/8 = left/top/right/bottom edge, 16/32/64/128 = corners, 256 = move the whole rect.
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.cropEnabled) {
            CropView model = cropModel;
            if (model != null) {
                // transform changes the event object itself, so x and y below, and any later
                // reader of this event, see model-space coordinates.
                event.transform(inverseMatrix);
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();
                int actionMasked = action & MotionEvent.ACTION_MASK;
                RectF cropRect = model.imageRect;
                // Starts at 128, so a hit on corner index 3 keeps this value when the search exits
                // early.
                int handle = 128;
                boolean changed;
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        // Starts as the right-edge flag; the edge test below keeps it, replaces it
                        // with the left flag, or clears it.
                        int edges = 4;
                        // A new gesture always starts as single-touch; a second finger raises the
                        // count in ACTION_POINTER_DOWN.
                        model.pointerCount = 1;
                        model.downX = event.getX();
                        model.downY = event.getY();
                        IndexedList corners = model.cornerHandles;
                        float minSize = model.minCropSize;
                        // The labeled block lets a corner hit skip the edge test: a corner whose
                        // bounds hold the point sets its flag and breaks out, while reaching the
                        // end of the list, or a corner index outside 0 to 3, falls through to the
                        // edges.
                        findHandle: {
                            if (corners != null) {
                                int index = 0;
                                while (true) {
                                    int count = corners.size;
                                    CornerHandle corner = null;
                                    if (index < count) {
                                        corner = (CornerHandle) corners.get(corners.keys[index], null);
                                        if (corner == null || !corner.bounds.contains(x, y)) {
                                            index++;
                                            continue;
                                        }
                                    }
                                    if (corner != null) {
                                        int position = corner.index;
                                        if (position != 0) {
                                            if (position != 1) {
                                                if (position != 2) {
                                                    if (position != 3) {
                                                        break;
                                                    }
                                                    break findHandle;
                                                }
                                                handle = 64;
                                                break findHandle;
                                            }
                                            handle = 32;
                                            break findHandle;
                                        }
                                        handle = 16;
                                        break findHandle;
                                    }
                                    break;
                                }
                            }
                            // Edges grab within a third of minCropSize. A minCropSize of 90 gives
                            // 30, so on a frame 100,100,500,400 a touch at 110,250 is 10 from the
                            // left, inside the vertical span and nearer left than right, and gets
                            // flag 1.
                            float tolerance = minSize / 3.0F;
                            float distLeft = Math.abs(x - cropRect.left);
                            float distRight = Math.abs(x - cropRect.right);
                            float distTop = Math.abs(y - cropRect.top);
                            float distBottom = Math.abs(y - cropRect.bottom);
                            if (distLeft <= tolerance && y + tolerance >= cropRect.top
                                    && y - tolerance <= cropRect.bottom && distLeft < distRight) {
                                edges = 1;
                            } else if (!(distRight <= tolerance) || !(y + tolerance >= cropRect.top)
                                    || !(y - tolerance <= cropRect.bottom)) {
                                edges = 0;
                            }
                            // The vertical flag is ORed in, top winning when it is nearer, so a
                            // point near a frame corner but outside the corner handles yields a
                            // combined value such as 3 for left and top.
                            if (distTop <= tolerance && x + tolerance >= cropRect.left
                                    && x - tolerance <= cropRect.right && distTop < distBottom) {
                                handle = edges | 2;
                            } else if (distBottom <= tolerance && x + tolerance >= cropRect.left
                                    && x - tolerance <= cropRect.right) {
                                handle = edges | 8;
                            } else {
                                handle = edges;
                            }
                            // With no edge nearby, a point inside the frame selects 256 to move
                            // the whole frame, and a point outside leaves 0. In the earlier
                            // example a touch at 300,250 is 200 from the left and right and 150
                            // from the top and bottom, so it becomes 256.
                            if (handle == 0 && cropRect.contains(x, y)) {
                                handle = 256;
                            }
                        }
                        model.touchedHandle = handle;
                        // changed decides the redraw at the end, so a miss does not invalidate.
                        changed = handle != 0;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // Release redraws only if a handle was active, so its highlight clears,
                        // then drops the handle.
                        changed = model.touchedHandle != 0;
                        model.touchedHandle = 0;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Movement since the down point only serves the touch-slop test for a
                        // pinch; dragging uses per-event deltas below.
                        float moveX = event.getX() - model.downX;
                        float moveY = event.getY() - model.downY;
                        float absMoveX = Math.abs(moveX);
                        float slop = model.touchSlop;
                        boolean moved = absMoveX > slop || Math.abs(moveY) > slop;
                        int pointers = model.pointerCount;
                        RectF bounds = model.cropRect;
                        float applied = 0.0F;
                        // The pinch path needs two pointers, a Free ratio and movement past the
                        // slop since the first touch; anything else takes the drag path.
                        if (pointers == 2 && model.currentRatio == AspectRatio.Free && moved) {
                            // Two-finger pinch scales the free crop rect
                            changed = model.touchedHandle != 0;
                            float distance = CropView.spacing(event);
                            // The change in finger spacing since the last event is divided by the
                            // limit width. Spreading from 200 to 250 on a 1000-wide limit gives
                            // 0.05, so left and top are multiplied by 0.95 and right and bottom by
                            // 1.05, scaling about the model-space origin.
                            float scale = (distance - model.pinchDistance) / bounds.width();
                            float oldLeft = cropRect.left;
                            float shrink = 1.0F - scale;
                            float left = oldLeft * shrink;
                            float oldRight = cropRect.right;
                            float grow = scale + 1.0F;
                            float right = oldRight * grow;
                            float top = cropRect.top * shrink;
                            float bottom = cropRect.bottom * grow;
                            float minSize = model.minCropSize;
                            // A result smaller than minCropSize is raised to it by pushing the
                            // right or bottom edge out.
                            if (right - left < minSize) {
                                right = left + minSize;
                            }
                            if (bottom - top < minSize) {
                                bottom = top + minSize;
                            }
                            // These tests use the frame's size from before the pinch: a frame
                            // already wider than the limits snaps to them horizontally, and one
                            // already narrower than minCropSize has the two factors swapped.
                            if (cropRect.width() > bounds.width()) {
                                left = bounds.left;
                                right = bounds.right;
                            } else if (cropRect.width() < model.minCropSize) {
                                left = cropRect.left * grow;
                                right = cropRect.right * shrink;
                            }
                            if (cropRect.height() > bounds.height()) {
                                top = bounds.top;
                                bottom = bounds.bottom;
                            } else if (cropRect.height() < model.minCropSize) {
                                top = cropRect.top * grow;
                                bottom = cropRect.bottom * shrink;
                            }
                            // Left is clamped against 0 and the other three sides against the
                            // limits.
                            float clampedLeft = left <= 0.0F ? 0.0F : left;
                            float boundsTop = bounds.top;
                            float clampedTop = top <= boundsTop ? boundsTop : top;
                            float boundsRight = bounds.right;
                            float clampedRight = right >= boundsRight ? boundsRight : right;
                            float boundsBottom = bounds.bottom;
                            float clampedBottom = bottom >= boundsBottom ? boundsBottom : bottom;
                            // Storing the spacing makes the next move scale from this event rather
                            // than from the start of the pinch.
                            model.pinchDistance = distance;
                            cropRect.set(clampedLeft, clampedTop, clampedRight, clampedBottom);
                            EdgeHandle.updatePositions(model.edgeHandles, cropRect);
                            CornerHandle.updatePositions(model.cornerHandles, cropRect);
                            model.onCropRectChanged();
                        } else {
                            int touched = model.touchedHandle;
                            changed = touched != 0;
                            // dx and dy are the move since the previous event, in model space.
                            float dx = x - model.lastX;
                            float dy = y - model.lastY;
                            if (model.currentRatio != AspectRatio.Free) {
                                // Fixed ratio: corners move along the diagonal
                                float distance = (float) Math.sqrt(dy * dy + dx * dx);
                                int corner = model.touchedHandle;
                                switch (corner) {
                                    // Corner flag 16: a move with any negative part counts as
                                    // outward and pulls left and top back; otherwise both step
                                    // inward. If left hits the limit, applied stays 0, so top does
                                    // not move either.
                                    case 16: {
                                        if (dx < 0.0F || dy < 0.0F) {
                                            distance = -distance;
                                        }
                                        float newLeft = cropRect.left += distance;
                                        float boundsLeft = bounds.left;
                                        if (newLeft <= boundsLeft) {
                                            cropRect.left = boundsLeft;
                                        } else {
                                            applied = distance;
                                        }
                                        float oldTop = cropRect.top;
                                        float newTop = cropRect.top = applied / model.ratioValue + oldTop;
                                        float boundsTop = bounds.top;
                                        // If top passes the limit, it is pinned and left is
                                        // recomputed from right and the height to keep the ratio.
                                        if (newTop <= boundsTop) {
                                            cropRect.top = boundsTop;
                                            cropRect.left = cropRect.right - cropRect.height() * model.ratioValue;
                                        }
                                        float minSize = model.minCropSize;
                                        float right = cropRect.right;
                                        float maxLeft = right - minSize;
                                        // Only when the width minimum is hit is minSize divided by
                                        // ratioValue, giving the matching height for the test
                                        // below; otherwise the height test uses minCropSize as it
                                        // is.
                                        if (cropRect.left >= maxLeft) {
                                            cropRect.left = maxLeft;
                                            minSize /= model.ratioValue;
                                        }
                                        float maxTop = cropRect.bottom - minSize;
                                        if (cropRect.top >= maxTop) {
                                            cropRect.top = maxTop;
                                            cropRect.left = right - cropRect.height() * model.ratioValue;
                                        }
                                        break;
                                    }
                                    // Corner flag 32: moving up grows the frame, pushing right out
                                    // and top up; any other move pulls right in and top down by
                                    // the step. Only the growing branch uses applied to hold top
                                    // still once right is pinned.
                                    case 32: {
                                        if (dy < 0.0F) {
                                            float newRight = cropRect.right += distance;
                                            float boundsRight = bounds.right;
                                            if (newRight >= boundsRight) {
                                                cropRect.right = boundsRight;
                                            } else {
                                                applied = distance;
                                            }
                                            float oldTop = cropRect.top;
                                            float ratio = model.ratioValue;
                                            float newTop = cropRect.top = oldTop - applied / ratio;
                                            float boundsTop = bounds.top;
                                            if (newTop <= boundsTop) {
                                                cropRect.top = boundsTop;
                                                float left = cropRect.left;
                                                cropRect.right = cropRect.height() * ratio + left;
                                            }
                                        } else {
                                            float newRight = cropRect.right -= distance;
                                            float boundsRight = bounds.right;
                                            if (newRight >= boundsRight) {
                                                cropRect.right = boundsRight;
                                            }
                                            float oldTop = cropRect.top;
                                            float ratio = model.ratioValue;
                                            float newTop = cropRect.top = distance / ratio + oldTop;
                                            float boundsTop = bounds.top;
                                            if (newTop <= boundsTop) {
                                                cropRect.top = boundsTop;
                                                float left = cropRect.left;
                                                cropRect.right = cropRect.height() * ratio + left;
                                            }
                                        }
                                        // The minimum checks run after either branch, pinning
                                        // right and then top and recomputing right from the height
                                        // so the ratio holds.
                                        float minSize = model.minCropSize;
                                        float left = cropRect.left;
                                        float minRight = left + minSize;
                                        if (cropRect.right <= minRight) {
                                            cropRect.right = minRight;
                                            minSize /= model.ratioValue;
                                        }
                                        float maxTop = cropRect.bottom - minSize;
                                        if (cropRect.top >= maxTop) {
                                            cropRect.top = maxTop;
                                            float ratio = model.ratioValue;
                                            cropRect.right = cropRect.height() * ratio + left;
                                        }
                                        break;
                                    }
                                    // Corner flag 64: a move that is down or level and left or
                                    // level grows the frame leftward and downward; any other move
                                    // shrinks it by the step.
                                    case 64: {
                                        if (!(dy < 0.0F) && !(dx > 0.0F)) {
                                            float newLeft = cropRect.left -= distance;
                                            float boundsLeft = bounds.left;
                                            if (newLeft <= boundsLeft) {
                                                cropRect.left = boundsLeft;
                                            } else {
                                                applied = distance;
                                            }
                                            float oldBottom = cropRect.bottom;
                                            float ratio = model.ratioValue;
                                            float newBottom = cropRect.bottom = applied / ratio + oldBottom;
                                            float boundsBottom = bounds.bottom;
                                            if (newBottom >= boundsBottom) {
                                                cropRect.bottom = boundsBottom;
                                                cropRect.left = cropRect.right - cropRect.height() * ratio;
                                            }
                                        } else {
                                            float newLeft = cropRect.left += distance;
                                            float boundsLeft = bounds.left;
                                            if (newLeft <= boundsLeft) {
                                                cropRect.left = boundsLeft;
                                            }
                                            float oldBottom = cropRect.bottom;
                                            float ratio = model.ratioValue;
                                            float newBottom = cropRect.bottom = oldBottom - distance / ratio;
                                            float boundsBottom = bounds.bottom;
                                            if (newBottom >= boundsBottom) {
                                                cropRect.bottom = boundsBottom;
                                                cropRect.left = cropRect.right - cropRect.height() * ratio;
                                            }
                                        }
                                        // The same width-then-height minimum checks, anchored on
                                        // the right edge.
                                        float minSize = model.minCropSize;
                                        float right = cropRect.right;
                                        float maxLeft = right - minSize;
                                        if (cropRect.left >= maxLeft) {
                                            cropRect.left = maxLeft;
                                            minSize /= model.ratioValue;
                                        }
                                        float minBottom = cropRect.top + minSize;
                                        if (cropRect.bottom <= minBottom) {
                                            cropRect.bottom = minBottom;
                                            float ratio = model.ratioValue;
                                            cropRect.left = right - cropRect.height() * ratio;
                                        }
                                        break;
                                    }
                                    // Corner flag 128: any negative part shrinks right and bottom
                                    // by the step, otherwise both grow; applied again holds bottom
                                    // still once right is pinned at the limit.
                                    case 128: {
                                        if (dx < 0.0F || dy < 0.0F) {
                                            distance = -distance;
                                        }
                                        float newRight = cropRect.right += distance;
                                        float boundsRight = bounds.right;
                                        if (newRight >= boundsRight) {
                                            cropRect.right = boundsRight;
                                        } else {
                                            applied = distance;
                                        }
                                        float oldBottom = cropRect.bottom;
                                        float ratio = model.ratioValue;
                                        float newBottom = cropRect.bottom = applied / ratio + oldBottom;
                                        float boundsBottom = bounds.bottom;
                                        if (newBottom >= boundsBottom) {
                                            cropRect.bottom = boundsBottom;
                                            float left = cropRect.left;
                                            cropRect.right = cropRect.height() * ratio + left;
                                        }
                                        float minSize = model.minCropSize;
                                        float left = cropRect.left;
                                        float minRight = left + minSize;
                                        if (cropRect.right <= minRight) {
                                            cropRect.right = minRight;
                                            minSize /= model.ratioValue;
                                        }
                                        float minBottom = cropRect.top + minSize;
                                        if (cropRect.bottom <= minBottom) {
                                            cropRect.bottom = minBottom;
                                            cropRect.right = cropRect.height() * model.ratioValue + left;
                                        }
                                        break;
                                    }
                                    // Moving the whole frame offsets it by the raw delta, then
                                    // passes the limits and frame to CropView.clampInside.
                                    case 256:
                                        cropRect.offset(dx, dy);
                                        CropView.clampInside(bounds, cropRect);
                                        break;
                                    default:
                                        break;
                                }
                                // For Origin, a frame that exactly reaches the full limit width or
                                // height is snapped to the whole limit rect.
                                if (model.aspectRatio == AspectRatio.Origin
                                        && (cropRect.width() == bounds.width() || cropRect.height() == bounds.height())) {
                                    cropRect.set(bounds);
                                }
                                // Handles are repositioned after every fixed-ratio step, whichever
                                // handle moved, before onCropRectChanged runs.
                                EdgeHandle.updatePositions(model.edgeHandles, cropRect);
                                CornerHandle.updatePositions(model.cornerHandles, cropRect);
                                model.onCropRectChanged();
                            } else {
                                // Free drag: edge flags move one side and corner flags two, each
                                // by the event's delta; sides are pinned to the limits first and
                                // then to minCropSize from the opposite side, so the minimum wins
                                // when both apply. Combined or unknown flags reach default and
                                // move nothing.
                                switch (touched) {
                                    case 1: {
                                        // With left 100, a limit left of 0 and dx of -150, left
                                        // becomes -50 and is pinned to 0; with right 500 and
                                        // minCropSize 90, a later dx of 450 gives 450, which is
                                        // pinned to 410.
                                        float newLeft = cropRect.left += dx;
                                        float boundsLeft = bounds.left;
                                        if (newLeft < boundsLeft) {
                                            cropRect.left = boundsLeft;
                                        }
                                        float maxLeft = cropRect.right - model.minCropSize;
                                        if (cropRect.left > maxLeft) {
                                            cropRect.left = maxLeft;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        float newTop = cropRect.top += dy;
                                        float boundsTop = bounds.top;
                                        if (newTop < boundsTop) {
                                            cropRect.top = boundsTop;
                                        }
                                        float maxTop = cropRect.bottom - model.minCropSize;
                                        if (cropRect.top > maxTop) {
                                            cropRect.top = maxTop;
                                        }
                                        break;
                                    }
                                    case 4: {
                                        float newRight = cropRect.right += dx;
                                        float boundsRight = bounds.right;
                                        if (newRight > boundsRight) {
                                            cropRect.right = boundsRight;
                                        }
                                        float minRight = cropRect.left + model.minCropSize;
                                        if (cropRect.right < minRight) {
                                            cropRect.right = minRight;
                                        }
                                        break;
                                    }
                                    case 8: {
                                        float newBottom = cropRect.bottom += dy;
                                        float boundsBottom = bounds.bottom;
                                        if (newBottom > boundsBottom) {
                                            cropRect.bottom = boundsBottom;
                                        }
                                        float minBottom = cropRect.top + model.minCropSize;
                                        if (cropRect.bottom < minBottom) {
                                            cropRect.bottom = minBottom;
                                        }
                                        break;
                                    }
                                    case 16: {
                                        float newLeft = cropRect.left += dx;
                                        float boundsLeft = bounds.left;
                                        if (newLeft < boundsLeft) {
                                            cropRect.left = boundsLeft;
                                        }
                                        float newTop = cropRect.top += dy;
                                        float boundsTop = bounds.top;
                                        if (newTop < boundsTop) {
                                            cropRect.top = boundsTop;
                                        }
                                        float right = cropRect.right;
                                        float minSize = model.minCropSize;
                                        float maxLeft = right - minSize;
                                        if (cropRect.left > maxLeft) {
                                            cropRect.left = maxLeft;
                                        }
                                        float maxTop = cropRect.bottom - minSize;
                                        if (cropRect.top > maxTop) {
                                            cropRect.top = maxTop;
                                        }
                                        break;
                                    }
                                    case 32: {
                                        float newRight = cropRect.right += dx;
                                        float boundsRight = bounds.right;
                                        if (newRight > boundsRight) {
                                            cropRect.right = boundsRight;
                                        }
                                        float newTop = cropRect.top += dy;
                                        float boundsTop = bounds.top;
                                        if (newTop < boundsTop) {
                                            cropRect.top = boundsTop;
                                        }
                                        float left = cropRect.left;
                                        float minSize = model.minCropSize;
                                        float minRight = left + minSize;
                                        if (cropRect.right < minRight) {
                                            cropRect.right = minRight;
                                        }
                                        float maxTop = cropRect.bottom - minSize;
                                        if (cropRect.top > maxTop) {
                                            cropRect.top = maxTop;
                                        }
                                        break;
                                    }
                                    case 64: {
                                        float newLeft = cropRect.left += dx;
                                        float boundsLeft = bounds.left;
                                        if (newLeft < boundsLeft) {
                                            cropRect.left = boundsLeft;
                                        }
                                        float newBottom = cropRect.bottom += dy;
                                        float boundsBottom = bounds.bottom;
                                        if (newBottom > boundsBottom) {
                                            cropRect.bottom = boundsBottom;
                                        }
                                        float right = cropRect.right;
                                        float minSize = model.minCropSize;
                                        float maxLeft = right - minSize;
                                        if (cropRect.left > maxLeft) {
                                            cropRect.left = maxLeft;
                                        }
                                        float minBottom = cropRect.top + minSize;
                                        if (cropRect.bottom < minBottom) {
                                            cropRect.bottom = minBottom;
                                        }
                                        break;
                                    }
                                    case 128: {
                                        float newRight = cropRect.right += dx;
                                        float boundsRight = bounds.right;
                                        if (newRight > boundsRight) {
                                            cropRect.right = boundsRight;
                                        }
                                        float newBottom = cropRect.bottom += dy;
                                        float boundsBottom = bounds.bottom;
                                        if (newBottom > boundsBottom) {
                                            cropRect.bottom = boundsBottom;
                                        }
                                        float left = cropRect.left;
                                        float minSize = model.minCropSize;
                                        float minRight = left + minSize;
                                        if (cropRect.right < minRight) {
                                            cropRect.right = minRight;
                                        }
                                        float minBottom = cropRect.top + minSize;
                                        if (cropRect.bottom < minBottom) {
                                            cropRect.bottom = minBottom;
                                        }
                                        break;
                                    }
                                    case 256:
                                        cropRect.offset(dx, dy);
                                        CropView.clampInside(bounds, cropRect);
                                        break;
                                    default:
                                        break;
                                }
                                EdgeHandle.updatePositions(model.edgeHandles, cropRect);
                                CornerHandle.updatePositions(model.cornerHandles, cropRect);
                                model.onCropRectChanged();
                            }
                        }
                        break;
                    }
                    // A second finger switches to pinch mode; under a Free ratio the starting
                    // finger spacing is recorded, so the first move scales from it.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        model.pointerCount = 2;
                        if (model.currentRatio == AspectRatio.Free) {
                            model.pinchDistance = CropView.spacing(event);
                        }
                        changed = false;
                        break;
                    // Lifting one of two fingers returns to single-touch dragging without a
                    // redraw.
                    case MotionEvent.ACTION_POINTER_UP:
                        model.pointerCount = 1;
                        changed = false;
                        break;
                    default:
                        changed = false;
                        break;
                }
                // Saved for every handled action, down included, so the first move's delta is
                // measured from the touch-down point.
                model.lastX = x;
                model.lastY = y;
                if (changed) {
                    invalidate();
                }
                // Returns true whenever the frame is shown, misses included, so the view keeps
                // getting the rest of the gesture.
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses between the two cover layouts in onDraw: true keeps the cover within the view's
     * width, and false reaches 150 pixels further.
     */
    public void setDrawCoverJust(boolean drawCoverJust) {
        CropView model = cropModel;
        if (model != null) {
            model.drawCoverJust = drawCoverJust;
        }
    }

    /**
     * Has an empty body; setFirstSate only forwards to it.
     */
    public void setFirstInit(boolean firstInit) {
    }

    /**
     * Ignores its argument and calls setFirstInit with false, which does nothing.
     */
    public void setFirstSate(boolean firstState) {
        setFirstInit(false);
    }

    /**
     * Stores the reference itself; updateCropBounds later rescales this object in place.
     */
    public void setLastCropRect(RectF rect) {
        lastCropRect = rect;
    }

    /**
     * applyCropParameter and showCrop use the listener as a SingleImageLayer.
     */
    public void setOnCropParamsChangeListener(CropParamsListener listener) {
        cropParamsListener = listener;
    }

    /**
     * Updates the view's copy and the model's at once; showCrop copies the view's value into the
     * model again.
     */
    public void setSaveImageSize(int size) {
        saveImageSize = size;
        CropView model = cropModel;
        if (model != null) {
            model.saveImageSize = size;
        }
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RectF defaultRect;
        // viewRect, baseRect and lastCropRect start as separate copies of CropView.unitRect, so
        // changing one leaves the others and the shared constant alone.
        viewRect = new RectF(defaultRect = CropView.unitRect);
        baseRect = new RectF(defaultRect);
        cropRatio = AspectRatio.Free;
        drawMatrix = new Matrix();
        inverseMatrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        lastCropRect = new RectF(defaultRect);
        // The model is built with baseRect, the rect updateCropBounds later sets to the view's
        // size.
        cropModel = new CropView(getContext(), baseRect);
        setVisibility(View.VISIBLE);
        // On API 24 and below the view draws through a hardware layer.
        if (Build.VERSION.SDK_INT <= 24) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Has an empty body, so the crop state passed through this interface does not change the view.
     */
    @Override
    public void setCropState(boolean cropState) {}

    /**
     * Has an empty body; the flag is ignored.
     */
    public void setShowAll(boolean showAll) {}
}

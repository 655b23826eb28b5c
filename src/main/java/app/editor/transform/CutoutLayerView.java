/*
 * Shows a cutout bitmap as an editor layer, with an optional outline, a horizontal flip, and a
 * colour-picker mode that samples pixels under the finger. The bitmap arrives through onResult.
 * onResult copies it and works out inset display bounds. It then scales the layer to match
 * linkedLayer when pendingRestore is set, or to fit the frame otherwise. If the editor's fragment
 * holds a pending update, onResult also copies the pending layer's bitmap and style onto the
 * focused layer. drawContent draws the outline variant chosen by params.alpha beneath the bitmap.
 * flipMode feeds both updatePaths and updateFlipMatrix, so both are rerun after it changes.
 */
package app.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;

import app.collage.ResultCallback;
import app.cutout.MultiTask;
import app.editor.model2.StrokeStyle;
import app.editor.text.ColorPanel;
import app.editor.text.DrawableLayer;
import app.editor.text.EditorListener;
import app.editor.text.ElementLayer;
import app.editor.text.LayerContainer;
import editor.flip.Mirror;
import photo.gallery.editor.R;
import app.media.ViewUtils;

import java.util.Random;

public final class CutoutLayerView extends AbstractStickerItem implements ResultCallback {
    /**
     * strokeWidth is in pixels: applyStyle derives it from baseStrokeWidth, which holds the
     * style's textSize in dp. touchSlop is the movement threshold that ACTION_MOVE must pass
     * before it samples a colour.
     */
    public int color, strokeWidth = 1, baseStrokeWidth = 1, touchSlop;
    /**
     * touchX/touchY are the latest finger position and the centre of the picker ring. downX/downY
     * are kept from ACTION_DOWN as the origin for the slop test. dashLength becomes twice
     * strokeWidth in applyStyle.
     */
    public float touchX, touchY, dashLength = 20.0f, downX, downY;
    /**
     * When pendingRestore is set, the next onResult sizes and places the layer against linkedLayer
     * and then clears the flag. fillMirror enlarges only the outer outline. touchEnabled switches
     * touches to colour picking. touchMoved gates drawing of the picker ring.
     */
    public boolean hasShadow, hasGlow, pendingRestore, fillMirror, touchEnabled, touchMoved;
    /**
     * Copied from the style's shadowColor in applyStyle; it stays -1 until a style is applied.
     */
    public int opacityLevel = -1;
    /**
     * sourceBitmap is the drawn bitmap. workingBitmap is a mutable copy of it, or the same bitmap
     * when copying runs out of memory. maskBitmap is the bitmap that absorbColorAt reads pixels
     * from.
     */
    public Bitmap sourceBitmap, workingBitmap, maskBitmap;
    public Canvas maskCanvas;
    /**
     * Only NONE and HORIZONTAL are handled. For any other value, updateFlipMatrix and updatePaths
     * leave their matrix reset to identity.
     */
    public Mirror flipMode = Mirror.NONE;
    public int alpha = 255;
    /**
     * Maps sourceBitmap onto displayBounds, optionally mirrored; it is rebuilt by
     * updateFlipMatrix.
     */
    public final Matrix flipMatrix = new Matrix();
    /**
     * originalBounds is the full bitmap rectangle. displayBounds is that rectangle inset by about
     * a tenth on each side. maskBounds is the destination when sourceBitmap is redrawn into
     * maskCanvas.
     */
    public RectF maskBounds, originalBounds, displayBounds;
    public ElementLayer editor;
    /**
     * A restored layer copies this layer's on-screen size and lands near its centre.
     */
    public CutoutLayerView linkedLayer;
    /**
     * Passed to loadCutoutImage when the bottom control is tapped.
     */
    public final String label;
    public final Random random;
    public Paint.Style paintStyle = Paint.Style.STROKE;
    public final Paint blurPaint, redPaint, maskPaint, strokePaint, circlePaint, crossPaint;
    /**
     * The source paths hold the untransformed outline shapes. updatePaths copies them into the
     * three drawn paths before transforming, so repeated calls do not stack transforms.
     */
    public final Path outerPath, middlePath, strokePath, sourceMiddlePath, sourceStrokePath;
    public Path sourceOuterPath;
    public final Matrix pathMatrix;

    /**
     * Radius 200, shared by the blur and red paints; it also replaces any dash effect on
     * strokePaint when params.alpha is 3.
     */
    public final CornerPathEffect cornerEffect;
    /**
     * While null, drawContent draws the bitmap with no outline.
     */
    public StrokeStyle params;

    /**
     * Extra width of the black under-stroke drawn in outline variant 3.
     */
    public int outerStrokeWidth = 5;
    /**
     * seed is a random value from 0 to 9999. After a pending update, onResult matches it against
     * the container's children to decide which child gets state 8.
     */
    public int zOrder, seed;
    /**
     * When set, onResult skips copying, bounds, scaling and placement, and only redraws.
     */
    public boolean noCopy;

    /**
     * These defaults are replaced in the constructor by dp-converted sizes.
     */
    public int circleRadius = 100, circleStrokeWidth = 10, crossHalfSize = 5, crossStrokeWidth = 2;

    @Override
    public final void serializeExtra(JsonWriter writer) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void drawPreview(Canvas canvas) {
    }

    @Override
    public final void prepare() {
    }

    /** The delete icon follows deletable when drawn, so the owning layer draws again. */
    public final void refreshControls() {
        owner.recycle();
    }

    @Override
    public final void serialize(JsonWriter writer) {
    }

    @Override
    public final RectF getBounds2() {
        // Null until the first non-null, unrecycled bitmap reaches onResult with noCopy unset.
        return this.originalBounds;
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        // The base drawing comes first so the picker crosshair and ring sit on top of it.
        super.prepareDraw(canvas);
        if (this.touchEnabled && this.touchMoved) {
            // The crosshair is drawn fully opaque, crossHalfSize to each side of the touch point.
            crossPaint.setAlpha(255);
            crossPaint.setStrokeWidth(crossStrokeWidth);
            canvas.drawLine(touchX - crossHalfSize, touchY, touchX + crossHalfSize, touchY, crossPaint);
            canvas.drawLine(touchX, touchY - crossHalfSize, touchX, touchY + crossHalfSize, crossPaint);
            // A translucent ring 2 px wider than circlePaint's is drawn first as an edge. The
            // circlePaint ring on top of it is tinted by absorbColorAt with the sampled colour.
            crossPaint.setAlpha(120);
            crossPaint.setStrokeWidth(circleStrokeWidth + 2);
            canvas.drawCircle(touchX, touchY, circleRadius, crossPaint);
            canvas.drawCircle(touchX, touchY, circleRadius, circlePaint);
        }
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Nothing is drawn, outline included, until a bitmap has arrived.
        if (sourceBitmap == null) return;
        if (params != null) {
            int alpha = params.alpha;
            // params.alpha selects the outline. 0 draws none. 3 is a black-edged outer outline. 4
            // is strokePath. 6 is middlePath. 7 is a blurred glow plus strokePath. 8 is a red band
            // under strokePath. Any other non-zero value draws the plain outer outline.
            if (alpha != 0) {
                if (alpha == 3) {
                    if (!outerPath.isEmpty()) {
                        // The black pass is wider by outerStrokeWidth. For example, strokeWidth 12
                        // and outerStrokeWidth 5 give 17 px, leaving 2.5 px of black on each side
                        // of the coloured 12 px pass.
                        strokePaint.setStrokeWidth(strokeWidth + outerStrokeWidth);
                        strokePaint.setColor(Color.BLACK);
                        canvas.drawPath(outerPath, strokePaint);
                        // Width and colour are restored because strokePaint is shared with the
                        // other variants.
                        strokePaint.setStrokeWidth(strokeWidth);
                        strokePaint.setColor(color);
                        canvas.drawPath(outerPath, strokePaint);
                    }
                } else if (alpha != 4) {
                    if (alpha == 6) {
                        if (!middlePath.isEmpty()) {
                            canvas.drawPath(middlePath, strokePaint);
                        }
                    } else if (alpha == 7) {
                        if (!strokePath.isEmpty()) {
                            // The glow width (1.5 × strokeWidth) and colour are set on every draw,
                            // overriding the constructor's 1.3 factor. The glow follows outerPath,
                            // while the test that gates it looks at strokePath.
                            blurPaint.setStrokeWidth(strokeWidth * 1.5f);
                            blurPaint.setColor(color);
                            canvas.drawPath(outerPath, blurPaint);
                            canvas.drawPath(strokePath, strokePaint);
                        }
                    } else if (alpha == 8) {
                        if (!strokePath.isEmpty()) {
                            // applyStyle gives redPaint twice strokePaint's width, so the red
                            // shows as a band around the stroke.
                            canvas.drawPath(strokePath, redPaint);
                            canvas.drawPath(strokePath, strokePaint);
                        }
                    } else if (!outerPath.isEmpty()) {
                        canvas.drawPath(outerPath, strokePaint);
                    }
                } else if (!strokePath.isEmpty()) {
                    canvas.drawPath(strokePath, strokePaint);
                }
            }
        }
        // The bitmap is drawn last so it covers the inner part of the outline. maskPaint carries
        // the layer's alpha.
        canvas.drawBitmap(sourceBitmap, flipMatrix, maskPaint);
    }

    @Override
    public final void onResult(Object data) {
        // Stored even when null or when noCopy is set. In those cases the block below is skipped.
        sourceBitmap = (Bitmap) data;
        if (sourceBitmap != null && !this.noCopy && !sourceBitmap.isRecycled()) {
            try {
                // A mutable copy is attempted. If memory runs out, a GC is requested and the
                // source bitmap itself is shared.
                workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            } catch (OutOfMemoryError e) {
                System.gc();
                workingBitmap = sourceBitmap;
            }
            originalBounds = new RectF(0.0f, 0.0f, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            // Each axis is inset by 10%, then the larger inset is cut to 9%. For example, a
            // 1000×500 bitmap gives insets of 100 and 50, then 90 and 50, so displayBounds is (90,
            // 50, 910, 450).
            float width = originalBounds.width(), insetX = (width * 0.1f);
            float insetY = originalBounds.height() * 0.1f;
            if (insetX > insetY) {
                insetX = originalBounds.width() * 0.09f;
            } else {
                insetY = originalBounds.height() * 0.09f;
            }
            displayBounds = new RectF(originalBounds.left + insetX, originalBounds.top + insetY, originalBounds.right - insetX, originalBounds.bottom - insetY);
            // updateFlipMatrix reads displayBounds, so it must run after it is set.
            updateFlipMatrix();
            // A MultiTask created with 3 and this layer is run on sourceBitmap.
            new MultiTask(3, this).execute(sourceBitmap);
            if (ensureTransform()) requestRedraw();
            if (pendingRestore) {
                if (linkedLayer != null) {
                    // place the copy next to the linked layer, shifted in a random direction
                    int off = (int) (displayBounds.width() * 0.15f);
                    int off_x = (random.nextInt(2) == 1) ? off : -off;
                    off = (random.nextInt(2) == 1) ? off : -off;
                    RectF target = linkedLayer.displayRect, r_self = displayRect;
                    // A NaN rotation is reset to 0 so the unrotated branch handles it.
                    if (Float.isNaN(linkedLayer.degree)) linkedLayer.degree = 0;
                    if (linkedLayer.degree != 0) {
                        // The rotated size is measured from the corner array. Width is the
                        // distance from corner (c0,c1) to (c2,c3), and height is the distance from
                        // (c0,c1) to (c4,c5). For example, a side from (0,0) to (30,40) measures
                        // 50.
                        float[] c = linkedLayer.corners;
                        float w = c[2] - c[0], h1 = c[3] - c[1];
                        float w1 = c[4] - c[0], h2 = c[5] - c[1];
                        float ts_width = (float) Math.sqrt(w * w + h1 * h1);
                        float ts_height = (float) Math.sqrt(w1 * w1 + h2 * h2);
                        scaleX2 = ts_width / r_self.width();
                        scaleY2 = ts_height / r_self.height();
                    } else {
                        scaleX2 = linkedLayer.displayRect.width() / r_self.width();
                        scaleY2 = linkedLayer.displayRect.height() / r_self.height();
                    }
                    // Scaling comes before translation. The translation moves this layer's centre
                    // onto the linked layer's centre plus the random shift.
                    applyScale(scaleX2, scaleY2, false);
                    translate(target.centerX() - r_self.centerX() + off_x, target.centerY() - r_self.centerY() + off);
                }
                // Cleared so later loads fit the frame instead.
                pendingRestore = false;
            } else {
                // sx and h1 are display-to-frame ratios. When both are below 1, the layer is
                // enlarged by the reciprocal of the smaller ratio, halved, or quartered when sx/h1
                // is at least 2. For example, a 400×200 display in a 1000×1000 frame gives 0.4 and
                // 0.2, reciprocal 5, ratio 2, so the scale is 1.25. In mixed cases the smaller
                // ratio is used.
                float sx = displayBounds.width() * 1.0f / frameRect.width();
                float h1 = displayBounds.height() * 1.0f / frameRect.height();
                float ui_scale = Math.min(sx, h1);
                if (sx < 1.0f && h1 < 1.0f) {
                    ui_scale = 1.0f / ui_scale;
                    ui_scale = (sx / h1 < 2.0f) ? (ui_scale / 2.0f) : (ui_scale / 4.0f);
                } else if (sx > 1.0f && h1 > 1.0f) {
                    // Larger than the frame both ways: shrunk until it fits inside it.
                    ui_scale = 1.0f / Math.max(sx, h1);
                }
                applyScale(ui_scale, ui_scale, false);
            }
        }
        // The noCopy path skipped the block above, so a redraw is requested here.
        if (this.noCopy) requestRedraw();
        if (editor != null) {
            EditorListener listener = editor.editorListener;
            if (listener != null) {
                // Assumes the editor's listener is a CutoutBackgroundFragment.
                CutoutBackgroundFragment ld = (CutoutBackgroundFragment) listener;
                ElementLayer dl = ld.cutoutRequestLoader;
                if (dl != null) {
                    CutoutLayerView l = dl.focusElement;
                    CutoutLayerView preview = ld.pendingLayer;
                    // hasPendingUpdate and pendingLayer are set by onBottomLayerTap.
                    if (preview != null && l != null && ld.hasPendingUpdate) {
                        // copy the pending layer's bitmap and style onto the focused layer
                        Bitmap bitmap = l.sourceBitmap = preview.sourceBitmap;
                        // A focused layer without bounds gets them through the same 10%/9% inset
                        // rule used above.
                        if (l.displayBounds == null && bitmap != null) {
                            l.originalBounds = new RectF(0.0f, 0.0f, l.sourceBitmap.getWidth(), l.sourceBitmap.getHeight());
                            float lInsetX = l.originalBounds.width() * 0.1f, lInsetY = l.originalBounds.height() * 0.1f;
                            if (lInsetX > lInsetY) lInsetX = l.originalBounds.width() * 0.09f;
                            else lInsetY = l.originalBounds.height() * 0.09f;
                            l.displayBounds = new RectF(l.originalBounds.left + lInsetX, l.originalBounds.top + lInsetY, l.originalBounds.right - lInsetX, l.originalBounds.bottom - lInsetY);
                        }
                        l.flipMode = preview.flipMode;
                        l.color = preview.color;
                        l.strokeWidth = preview.baseStrokeWidth;
                        StrokeStyle ps = l.params = preview.params;
                        l.zOrder = preview.zOrder;
                        l.noCopy = preview.noCopy;
                        l.hasShadow = preview.hasShadow;
                        l.hasGlow = preview.hasGlow;
                        l.opacityLevel = preview.opacityLevel;
                        l.alpha = preview.alpha;
                        l.baseStrokeWidth = ps.textSize;
                        // The width is recomputed from the style's textSize in dp, replacing the
                        // value copied two fields up.
                        l.strokeWidth = ViewUtils.dpToPx(l.owner.context, l.baseStrokeWidth);
                        l.paintStyle = l.params.style;
                        // A style without a paint style falls back to STROKE.
                        if (l.paintStyle == null) l.paintStyle = Paint.Style.STROKE;
                        l.strokePaint.setStrokeWidth(l.strokeWidth);
                        l.strokePaint.setColor(l.color);
                        l.strokePaint.setStyle(l.paintStyle);
                        l.fillMirror = preview.fillMirror;
                        l.maskPaint.setAlpha(l.alpha);
                        // These steps follow applyStyle's rules: dashes when bold, with the corner
                        // effect overriding them in variant 3.
                        l.dashLength = l.strokeWidth * 2;
                        if (l.params.bold) {
                            l.strokePaint.setPathEffect(new DashPathEffect(new float[]{l.dashLength, l.dashLength}, l.dashLength / 2.0f));
                        } else l.strokePaint.setPathEffect(null);
                        if (l.params.alpha == 3)
                            l.strokePaint.setPathEffect(l.cornerEffect);
                        l.setState(8);
                        l.updatePaths(l.flipMode);
                        if (l.displayBounds != null) l.updateFlipMatrix();
                        l.requestRedraw();
                        // The child whose seed matches the focused layer gets state 8, and every
                        // other child gets 16.
                        for (CutoutLayerView v : (java.util.ArrayList<CutoutLayerView>) ld.cutoutRequestLoader.children) {
                            if (l.seed == v.seed) v.setState(8);
                            else v.setState(16);
                        }
                        CutoutLayerView cg = (CutoutLayerView) ld.cutoutRequestLoader.activeChild;
                        // If the active child did not end in state 8, the container's elements are
                        // reset before it is set to 8.
                        if (cg != null && cg.state != 8) {
                            ElementLayer lc = ld.cutoutRequestLoader;
                            lc.resetElements();
                            cg.setState(8);
                        }
                        // Cleared so a later result does not repeat the transfer.
                        ld.hasPendingUpdate = false;
                        ld.pendingLayer = null;
                    }
                    LayerContainer container = ld.cutoutRequestLoader;
                    if (container != null && container.state != 8) {
                        container.setVisibility(8);
                    }
                }
            }
        }
    }

    public final void absorbColorAt(float x, float y) {
        // Returns silently when the mask or source is missing, the mask is recycled, or the point
        // lies outside the mask.
        if (maskBitmap == null || this.maskBitmap.isRecycled() || maskCanvas == null || sourceBitmap == null || x < 0 || y < 0 || x >= (float) maskBitmap.getWidth() || y >= (float) this.maskBitmap.getHeight()) return;
        // sourceBitmap is redrawn into the mask so the sampled pixel reflects the current bitmap.
        maskCanvas.drawBitmap(sourceBitmap, null, maskBounds, maskPaint);
        touchMoved = true;
        int pixel = maskBitmap.getPixel((int) x, (int) y), r = Color.red(pixel), b = Color.blue(pixel);
        int g = Color.green(pixel), a = Color.alpha(pixel);
        // Only pixels with all four channels non-zero count. Pure black, transparent, or a colour
        // such as (255, 0, 0) is ignored, and the fragment is not updated.
        boolean isInside_ = a != 0 && r != 0 && b != 0 && g != 0;
        if (editor != null && isInside_) {
            // Alpha is dropped, so the picked colour is always opaque.
            int color_ = Color.rgb(r, g, b);
            EditorListener listener = editor.editorListener;
            if (listener != null) {
                CutoutBackgroundFragment fragment = (CutoutBackgroundFragment) listener;
                fragment.absorbedColor = color_;
                CircleImageView view = fragment.backgroundAbsorbColor;
                view.setCircleBackgroundColor(color_);
                LayerContainer container = fragment.cutoutRequestLoader;
                int state = container.state;
                if (state == 0 || state == 8) {
                    DrawableLayer drawableLayer = fragment.stencilPreview;
                    drawableLayer.setVisibility(4);
                }
                // editTarget 0 sends the colour to the background panel as a plain colour fill.
                // editTarget 1 makes it the stroke colour of the active layer.
                int mode = fragment.editTarget;
                if (mode == 0) {
                    ColorPanel panel = fragment.cutoutBackgroundLoader;
                    if (panel != null) {
                        fragment.defaultBackgroundColor = color_;
                        panel.backgroundType = 2;
                        panel.useImage = false;
                        panel.color = color_;
                        panel.refresh();
                    }
                } else if (mode == 1) {
                    fragment.defaultStrokeColor = color_;
                    // The colour is stored as a hex string in fontFamily, which applyStyle parses
                    // back. For example, 0xFF12AB34 becomes "#12AB34".
                    String s = String.format("#%06X", 0xFFFFFF & color_);
                    CutoutLayerView layer = (CutoutLayerView) fragment.cutoutRequestLoader.activeChild;
                    if (layer != null && !TextUtils.isEmpty(s)) {
                        // The style changes only when the active layer is in state 8, or when it
                        // is the container's only element.
                        boolean apply = layer.state == 8;
                        if (!apply) {
                            ElementLayer loader = fragment.cutoutRequestLoader;
                            apply = loader.elementCount() == 1;
                        }
                        if (apply) {
                            StrokeStyle style = layer.params;
                            style.fontFamily = s;
                            layer.applyStyle(style);
                        }
                    }
                }
            }
            // Tints the picker ring so it previews the picked colour.
            circlePaint.setColor(color_);
        }
        requestRedraw();
    }

    @Override
    public final void onTopLayerTap() {
        long now = System.currentTimeMillis();
        // taps closer than 500 ms to the previous one are ignored
        boolean res = (now - ViewUtils.lastClickTime >= 500);
        ViewUtils.lastClickTime = now;
        if (res) {
            if (flipMode == Mirror.NONE) flipMode = Mirror.HORIZONTAL;
            else if (flipMode == Mirror.HORIZONTAL) flipMode = Mirror.NONE;
            // The outline paths and the bitmap matrix are rebuilt together so both stay mirrored
            // the same way.
            updatePaths(flipMode);
            updateFlipMatrix();
            requestRedraw();
        }
    }

    @Override
    public final void resetTouch(MotionEvent motionEvent) {
        touchMoved = false;
        // touchEnabled is cleared before notifying, so onColorPickEnd fires once per picking
        // session.
        if (editor != null && this.touchEnabled) {
            touchEnabled = false;
            if (editor.editorListener != null)
                ((CutoutBackgroundFragment) editor.editorListener).onColorPickEnd();
        }
        super.resetTouch(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // In picking mode every event is consumed and the base class never sees it.
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = touchX = event.getX();
                    downY = touchY = event.getY();
                    touchMoved = true;
                    // A touch-down samples immediately, with no slop check.
                    absorbColorAt(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getX();
                    touchY = event.getY();
                    // The distance is measured from the down point, not from the last move, so
                    // once past the slop every further move samples. For example, with slop 16 and
                    // a down at (100,100), a move to (110,112) is ignored and a move to (100,117)
                    // samples.
                    int dx = (int) (touchX - downX), dy = (int) (touchY - downY);
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        touchMoved = true;
                        absorbColorAt(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchMoved = false;
                    break;
            }
        } else return super.onTouchEvent(event);
        return true;
    }

    /**
     * Both originalBounds and displayBounds must be set before this is called.
     */
    public final void updateFlipMatrix() {
        flipMatrix.reset();
        // Scales the bitmap from full size to the inset display size about the bitmap's centre.
        // For example, 1000×500 to 820×400 gives 0.82 by 0.8, or -0.82 by 0.8 when mirrored.
        float scaleX = displayBounds.width() / originalBounds.width();
        float scaleY = displayBounds.height() / originalBounds.height();
        if (flipMode == Mirror.HORIZONTAL) {
            flipMatrix.setScale(-1.0f * scaleX, scaleY, originalBounds.centerX(), originalBounds.centerY());
        } else if (flipMode == Mirror.NONE) {
            flipMatrix.setScale(scaleX, scaleY, originalBounds.centerX(), originalBounds.centerY());
        }
    }

    public final void updatePaths(Mirror i) {
        // Does nothing until onResult has provided both the bitmap and displayBounds.
        if (sourceBitmap == null || displayBounds == null) return;
        pathMatrix.reset();
        outerPath.reset();
        middlePath.reset();
        strokePath.reset();
        outerPath.addPath(sourceOuterPath);
        middlePath.addPath(sourceMiddlePath);
        strokePath.addPath(sourceStrokePath);
        // Unlike flipMatrix, this scale pivots on displayBounds' centre.
        float scaleX = displayBounds.width() * 1.0f / sourceBitmap.getWidth();
        float scaleY = displayBounds.height() * 1.0f / sourceBitmap.getHeight();
        if (i == Mirror.HORIZONTAL) {
            pathMatrix.setScale(-scaleX, scaleY, displayBounds.centerX(), displayBounds.centerY());
        } else if (i == Mirror.NONE) {
            pathMatrix.setScale(scaleX, scaleY, displayBounds.centerX(), displayBounds.centerY());
        }
        // With fillMirror, the outer outline alone is scaled 0.1 larger, for example 0.82 becoming
        // 0.92, so it extends beyond the other two paths.
        if (fillMirror) {
            Matrix mirrorMatrix = new Matrix();
            scaleX += 0.1f;
            scaleY += 0.1f;
            if (i == Mirror.HORIZONTAL) {
                mirrorMatrix.setScale(-scaleX, scaleY, displayBounds.centerX(), displayBounds.centerY());
            } else if (i == Mirror.NONE) {
                mirrorMatrix.setScale(scaleX, scaleY, displayBounds.centerX(), displayBounds.centerY());
            }
            outerPath.transform(mirrorMatrix);
        } else {
            outerPath.transform(pathMatrix);
        }
        middlePath.transform(pathMatrix);
        strokePath.transform(pathMatrix);
    }

    @Override
    public final void onBottomLayerTap() {
        if (editor == null) return;
        long currentTimeMillis = System.currentTimeMillis();
        boolean isNewTap = currentTimeMillis - ViewUtils.lastClickTime >= 500;
        ViewUtils.lastClickTime = currentTimeMillis;
        if (isNewTap && editor.editorListener != null) {
            // Assumes the editor's listener is a CutoutBackgroundFragment.
            CutoutBackgroundFragment ld = (CutoutBackgroundFragment) editor.editorListener;
            if (ld.cutoutRequestLoader != null) {
                CutoutLayerView v = (CutoutLayerView) ld.cutoutRequestLoader.activeChild;
                if (v != null) {
                    // An active layer with no style receives the first stencil style, when one
                    // exists, before it is used as the pending layer.
                    if (v.params == null) {
                        if (ld.stencilStyles != null && ld.stencilStyles.size() > 0) {
                            v.applyStyle((StrokeStyle) ld.stencilStyles.get(0));
                        }
                    }
                    // Marks the active layer as pending so a later onResult copies its bitmap and
                    // style onto the focused layer.
                    ld.hasPendingUpdate = true;
                    ld.pendingLayer = v;
                    ElementLayer lc = ld.cutoutRequestLoader;
                    lc.previousElement = v;
                    ld.loadCutoutImage(v.label, true);
                }
            }
        }
    }

    /**
     * fontFamily must hold a colour string: Color.parseColor throws IllegalArgumentException for
     * text it cannot parse. italic maps to hasShadow, underline to hasGlow, shadowColor to
     * opacityLevel, and textSize to the width in dp.
     */
    public final void applyStyle(StrokeStyle params) {
        this.params = params;
        this.color = Color.parseColor(params.fontFamily);
        this.hasShadow = params.italic;
        this.hasGlow = params.underline;
        this.opacityLevel = params.shadowColor;
        this.baseStrokeWidth = params.textSize;
        this.strokeWidth = ViewUtils.dpToPx(owner.context, this.baseStrokeWidth);
        this.paintStyle = params.style;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
        strokePaint.setStyle(paintStyle);
        // The red band is twice the stroke width so it shows around the stroke in variant 8.
        redPaint.setStrokeWidth(strokeWidth * 2);
        redPaint.setStyle(this.paintStyle);
        this.dashLength = strokeWidth * 2;
        // Bold gives equal dash and gap lengths with a half-length phase. For example, strokeWidth
        // 6 gives 12 on, 12 off, phase 6. Variant 3 then replaces the dash with the corner effect.
        if (params.bold) {
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, dashLength / 2.0f));
        } else strokePaint.setPathEffect(null);
        if (params.alpha == 3)
            strokePaint.setPathEffect(cornerEffect);
        requestRedraw();
    }

    /**
     * The last width and height ratios used to match a linked layer's size.
     */
    public float scaleX2 = 1.0f, scaleY2 = 1.0f;

    public CutoutLayerView(LayerContainer layerContainer, String guid) {
        super(layerContainer);
        Context context = layerContainer.context;
        ViewUtils.dpToPx(context, 2.0f);
        this.color = Color.parseColor("#000000");
        this.cornerEffect = new CornerPathEffect(200.0f);
        this.label = guid;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.maskPaint = new Paint(1);
        this.maskPaint.setAntiAlias(true);
        this.random = new Random();
        this.actionType = 2;
        this.resources.getDimensionPixelSize(R.dimen.editor_image_padding);
        // These resource sizes replace the field defaults and seed the paints below.
        this.strokeWidth = this.resources.getDimensionPixelSize(R.dimen.editor_stroke_width);
        this.dashLength = this.resources.getDimensionPixelSize(R.dimen.editor_stroke_dash);
        this.outerStrokeWidth = this.resources.getDimensionPixelSize(R.dimen.editor_stroke_outer_width);
        this.outerPath = new Path();
        this.middlePath = new Path();
        this.strokePath = new Path();
        this.sourceOuterPath = new Path();
        this.sourceMiddlePath = new Path();
        this.sourceStrokePath = new Path();
        this.pathMatrix = new Matrix();
        this.strokePaint = new Paint();
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // strokePaint draws filled until applyStyle sets the style's paint style.
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.blurPaint = new Paint();
        this.blurPaint.setColor(Color.WHITE);
        this.blurPaint.setStrokeWidth(strokeWidth * 1.3f);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.blurPaint.setAntiAlias(true);
        this.blurPaint.setStrokeJoin(Paint.Join.ROUND);
        this.blurPaint.setStrokeCap(Paint.Cap.ROUND);
        this.blurPaint.setPathEffect(cornerEffect);
        // The glow is a normal blur of radius 30 around the outer path.
        this.blurPaint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
        this.redPaint = new Paint(1);
        this.redPaint.setColor(Color.RED);
        this.redPaint.setStrokeWidth(strokeWidth);
        this.redPaint.setAntiAlias(true);
        this.redPaint.setStrokeJoin(Paint.Join.ROUND);
        this.redPaint.setStrokeCap(Paint.Cap.ROUND);
        this.redPaint.setStyle(Paint.Style.FILL);
        this.redPaint.setPathEffect(cornerEffect);
        // The picker ring and crosshair sizes are given in dp and converted to pixels here.
        this.circleRadius = ViewUtils.dpToPx(context, 30.0f);
        this.crossHalfSize = ViewUtils.dpToPx(context, 2.0f);
        this.circleStrokeWidth = ViewUtils.dpToPx(context, 10.0f);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(Color.WHITE);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeJoin(Paint.Join.ROUND);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStrokeWidth(this.circleStrokeWidth);
        this.crossStrokeWidth = ViewUtils.dpToPx(context, 1.0f);
        this.crossPaint = new Paint();
        this.crossPaint.setColor(Color.WHITE);
        this.crossPaint.setStrokeWidth(this.crossStrokeWidth);
        this.crossPaint.setStyle(Paint.Style.STROKE);
        this.crossPaint.setStrokeJoin(Paint.Join.ROUND);
        this.crossPaint.setAntiAlias(true);
        // The seed identifies this layer among the container's children after a pending update.
        this.seed = this.random.nextInt(10000);
        // The flip icon matches onTopLayerTap, and the plus icon matches onBottomLayerTap.
        topLayerIcon = resources.getDrawable(R.drawable.editor_cutout_ic_flip);
        bottomLayerIcon = resources.getDrawable(R.drawable.editor_ic_plus);
        actionType = 5;
        // The platform's scaled touch slop for this context, used by ACTION_MOVE.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}

/*
 * Keeps one transformable item on a canvas, placed inside a frame rectangle given by its owning
 * LayerContainer, with a single Matrix that maps the rectangle returned by getBounds2 onto the
 * screen. Touch input arrives through the gesture callbacks and onTouchEvent and is turned into
 * calls to translate, applyScale and rotate, which change transformMatrix. updateBounds then
 * derives everything else from that matrix: displayRect, the four corner points, the icon boxes
 * and the hit region. refresh also tells the owner to recycle. Most editing does nothing until
 * ensureTransform has set ready, which needs a frame from applyBounds or restoreBounds first.
 * serialize and restoreParams write and read the same "Params" keys.
 */
package app.editor.transform;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.OvershootInterpolator;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.layout.model.LayoutElement;
import app.editor.text.LayerContainer;
import app.collage.RenderStage;
import app.collage.TaskGroup;
import crop.CropView;
import photo.gallery.editor.R;
import config.DisplayConfig;

public abstract class AbstractStickerItem implements Overlay, GestureDetector.OnGestureListener {
   /**
    * Frame the item lives in, in view pixels, set by applyBounds and restoreBounds. It drives
    * centering, the snap guides, the scroll limits in onScroll and the pendingTransform position.
    */
   public final RectF frameRect;
   /**
    * Scaled frame bounds that ensureTransform last fitted the matrix to. When a newly computed
    * value differs from it, the matrix is rescaled from the old value to the new one. Saved and
    * loaded as "OriginMapViewBounds".
    */
   public final RectF originBounds;
   /**
    * Together with croppedBounds, this gives the cropped-to-base size ratio used by
    * computeBaseRect and the mapping that ensureTransform builds.
    */
   public final RectF baseBounds;
   public final RectF croppedBounds;
   /**
    * Copy of originBounds taken when it is loaded in restoreParams. ensureTransform later
    * overwrites originBounds but leaves this copy unchanged.
    */
   public final RectF originCopy;
   /**
    * Stays the icon size; updateBounds only offsets it so that its center sits on corner 0 of the
    * mapped bounds. The same holds for the other three icon boxes.
    */
   public final Rect deleteBounds;
   public final Drawable deleteIcon;
   public final int borderColor;
   public final Paint borderPaint;
   public final Rect rotateBounds;
   public final Drawable rotateIcon;
   public boolean showControls;
   public final Paint guidePaint;
   public final LayerContainer owner;
   public final boolean drawFrame;
   public final int frameColor;
   public final boolean drawGuides;
   public final DashPathEffect dashEffect;
   public final Region hitRegion;
   public final Region clipRegion;
   public final Path outlinePath;
   public int actionType;
   /**
    * Set true once a frame has been given. ensureTransform only becomes ready while this is true.
    */
   public boolean hasBounds;
   /**
    * True once a matrix has been loaded from JSON. While true, restoreBounds keeps the loaded base
    * and cropped bounds, and ensureTransform neither applies pendingTransform nor reruns while
    * ready.
    */
   public boolean transformSet;
   public boolean ready;
   public int layerId;
   public int flip;
   public boolean collage;
   public boolean hidden;
   /**
    * Position and angle applied once by ensureTransform and then cleared.
    */
   public LayoutElement pendingTransform;
   /**
    * Running total of every translation posted to the matrix, kept so it can be serialized.
    * restoreParams reads it back, but the matrix itself is rebuilt from "TransformMatrix".
    */
   public float translateX;
   public float translateY;
   public float degree;
   /**
    * Accumulated scale. applyScale adds the change since prevX/prevY, so factors 1.0, 1.2 and 1.5
    * within one gesture add 0.5 in total.
    */
   public float scaleX;
   public float scaleY;
   /**
    * A saved center point and the frame size it was measured in. restoreBounds rescales the point
    * to the new frame, so x 100 in a 400 wide frame becomes 200 in an 800 wide frame.
    */
   public float savedX;
   public float savedY;
   public float savedFrameWidth;
   public float savedFrameHeight;
   /**
    * Set to request a one-off realignment in restoreBounds. The X flag recenters the item on the
    * frame; the Y flag moves it to the rescaled saved point.
    */
   public boolean pendingAlignX;
   public boolean pendingAlignY;
   public boolean hideDelete;
   public boolean hideLayers;
   public Matrix transformMatrix;
   public int frameWidth;
   public boolean rotating;
   public boolean inScale;
   public boolean inBounds;
   public boolean moved;
   public boolean showGuides;
   public ValueAnimator animator;
   /**
    * Axis-aligned bounds of getBounds2 after mapping through transformMatrix. For a rotated item
    * it encloses the rotated quad.
    */
   public final RectF displayRect;
   public boolean showBorder;
   public int state;
   /**
    * Once set, the next updateBounds clears it and re-anchors the matrix according to getAlign.
    * compareAndSet makes each set trigger that work exactly once.
    */
   public final AtomicBoolean dirty;
   /**
    * Screen corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right. The
    * outline and frame walk them as 0, 2, 6, 4 so that the quad does not cross itself.
    */
   public final float[] corners;
   /**
    * Unmapped corners of getBounds2, in the same order as corners. mapPoints writes their images
    * into corners.
    */
   public final float[] mappedCorners;
   public final Resources resources;
   /**
    * The top-layer icon sits on corner 2 (top-right) and the bottom-layer icon on corner 4
    * (bottom-left). Delete sits on corner 0 and rotate on corner 6.
    */
   public final Rect topLayerBounds;
   public final Rect bottomLayerBounds;
   public boolean pressingDelete;
   public int lastTouchY;
   public boolean snapX;
   public boolean snapY;
   public boolean scalingFromCorner;
   public boolean pendingTranslate;
   /**
    * centerAt throws unless this is true. It is consumed by the first caller among
    * ensureTransform, applyBounds and restoreBounds.
    */
   public boolean pendingCenter;
   public float initialScale;
   /**
    * Fraction of the item's own size that it may stick out past the frame while dragged. With 0.7,
    * a 100 px wide item may reach 70 px beyond the left or right edge.
    */
   public final float scrollMargin;
   /**
    * Last factor applyScale received on each axis. resetTouch sets both back to 1 so the next
    * gesture starts from no change.
    */
   public float prevX;
   public float prevY;
   /**
    * Last factor passed to scale, used there to estimate the size that the next factor would give.
    */
   public float lastScale;
   public float slope;
   public boolean deletable;
   public boolean showBottomLayer;
   public boolean showTopLayer;
   public int lastTouchX;
   public boolean rotateEnabled;
   /**
    * Matrix captured in onDown. applyScale with newTransform true restarts from it, so factors
    * within one gesture are measured from the press instead of compounding.
    */
   public final Matrix downMatrix;
   public boolean scaleDisabled;
   public Drawable topLayerIcon;
   public Drawable bottomLayerIcon;

   /**
    * Every bounds rect starts as a copy of CropView.unitRect and the matrix starts as identity.
    * The owner must already hold a context, since all resources are loaded here. The four icon
    * boxes start at the origin until updateBounds moves them.
    */
   public AbstractStickerItem(LayerContainer owner) {
      super();
      this.frameRect = new RectF(CropView.unitRect);
      this.baseBounds = new RectF(CropView.unitRect);
      this.croppedBounds = new RectF(CropView.unitRect);
      this.originBounds = new RectF(CropView.unitRect);
      this.originCopy = new RectF(CropView.unitRect);
      this.translateX = 0.0F;
      this.translateY = 0.0F;
      this.degree = 0.0F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.prevX = 1.0F;
      this.prevY = 1.0F;
      this.pendingCenter = false;
      this.transformMatrix = new Matrix();
      this.downMatrix = new Matrix();
      this.dirty = new AtomicBoolean();
      this.displayRect = new RectF();
      this.corners = new float[8];
      this.mappedCorners = new float[8];
      this.ready = false;
      this.transformSet = false;
      this.rotating = false;
      this.pressingDelete = false;
      this.scalingFromCorner = false;
      this.inScale = false;
      this.rotateEnabled = true;
      this.collage = true;
      this.hidden = false;
      this.slope = 0.0F;
      this.moved = false;
      this.showGuides = false;
      this.snapX = false;
      this.snapY = false;
      this.hideLayers = false;
      this.hideDelete = false;
      this.showBorder = false;
      this.frameWidth = 2;
      this.scaleDisabled = false;
      this.showControls = true;
      this.drawFrame = true;
      this.frameColor = -1;
      this.drawGuides = true;
      this.inBounds = true;
      this.pendingTranslate = false;
      this.initialScale = 1.0F;
      this.scrollMargin = 0.7F;
      this.pendingAlignX = false;
      this.pendingAlignY = false;
      this.deletable = true;
      this.showBottomLayer = true;
      this.showTopLayer = true;
      this.flip = 0;
      this.actionType = -1;
      // Starts in state 8, the only state in which handles are drawn and in which translate,
      // rotate and scale act.
      this.state = 8;
      this.owner = owner;

      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.borderPaint = new Paint(1);
      this.resources = owner.context.getResources();

      this.borderColor = this.resources.getColor(R.color.editor_border_high_light_color);
      this.borderPaint.setColor(this.borderColor);
      int iconSize = this.resources.getDimensionPixelSize(R.dimen.editor_sizeElementIcon);
      this.deleteBounds = new Rect(0, 0, iconSize, iconSize);
      this.rotateBounds = new Rect(0, 0, iconSize, iconSize);
      this.topLayerBounds = new Rect(0, 0, iconSize, iconSize);
      this.bottomLayerBounds = new Rect(0, 0, iconSize, iconSize);
      this.deleteIcon = this.resources.getDrawable(R.drawable.editor_ic_selected_delete);
      this.rotateIcon = this.resources.getDrawable(R.drawable.editor_ic_selected_rotate);
      this.resources.getDrawable(R.mipmap.ic_corp_flip);
      this.topLayerIcon = this.resources.getDrawable(R.mipmap.editor_ic_top_layer);
      this.bottomLayerIcon = this.resources.getDrawable(R.mipmap.editor_ic_bottom_layer);
      this.frameWidth = this.resources.getDimensionPixelSize(R.dimen.editor_widthSelectFrame);
      this.hitRegion = new Region();
      this.clipRegion = new Region();
      this.outlinePath = new Path();
      // Dashes are 5 px on and 5 px off, starting 5 px into the pattern.
      this.dashEffect = new DashPathEffect(new float[]{5.0F, 5.0F}, 5.0F);
      this.guidePaint = new Paint(1);
      // -1 is the color int for opaque white.
      this.guidePaint.setColor(-1);
      this.guidePaint.setStrokeWidth(3.0F);
      this.guidePaint.setStrokeJoin(Paint.Join.ROUND);
      this.guidePaint.setStrokeCap(Paint.Cap.ROUND);
   }

   // Angle in degrees between the edge (x1, y1)-(x2, y2) and the horizontal, reduced modulo 90.
   public static float computeAngle(float x1, float y1, float x2, float y2) {
      double y = (double) (y1 - y1) / (double) (2.0F * x1 - x1);
      double m2 = (double) (y2 - y1) / (double) (x2 - x1);
      double denominator = y * m2 + 1.0D;
      // Returns 0 when the denominator is zero or NaN, so no division by it reaches atan. The
      // remainder by 90 keeps any other result strictly between -90 and 90.
      return denominator != 0.0D && !Float.isNaN((float) denominator)
         ? (float) (Math.atan((y - m2) / denominator) / 3.141592653589793D * 180.0D) % 90.0F : 0.0F;
   }

   /**
    * Hook invoked from onDown when the top-layer icon is pressed; it does nothing by default.
    * onBottomLayerTap works the same way for the bottom-layer icon.
    */
   public void onTopLayerTap() {
   }

   public void onBottomLayerTap() {
   }

   @Override
   public final int getState() {
      return this.state;
   }

   @Override
   public void setState(int state) {
      if (this.state != state) {
         this.state = state;
         this.refresh();
      }
   }

   /**
    * Chooses how updateBounds re-anchors the matrix after the dirty flag is set. CENTER keeps the
    * displayed center, LEFT only remaps, and RIGHT keeps the right edge.
    */
   public Paint.Align getAlign() {
      return Paint.Align.CENTER;
   }

   /**
    * Called by ensureTransform before it reads getBounds2, and called again on each attempt until
    * the item is ready.
    */
   public abstract void prepare();

   @Override
   public void prepareDraw(Canvas canvas) {
      // Draws nothing unless both this item and its owner are in state 8 and the item is not
      // hidden.
      if (this.state != 8 || this.owner.state != 8 || this.hidden) {
         return;
      }
      if (this.drawFrame) {
         this.drawFrame(canvas, this.borderColor, this.corners);
      }

      if (this.showControls) {
         // hideDelete hides the two layer icons as well as the delete icon.
         if (!this.hideDelete) {
            if (!this.hideLayers) {
               if (this.showTopLayer) {
                  this.topLayerIcon.draw(canvas);
               }
               if (this.showBottomLayer) {
                  this.bottomLayerIcon.draw(canvas);
               }
            }

            if (this.deletable) {
               this.deleteIcon.draw(canvas);
            }
         }

         if (this.rotateEnabled) {
            // The rotate icon also depends on drawGuides, the same flag that gates the frame lines
            // in drawFrame.
            if (this.drawGuides) {
               this.rotateIcon.draw(canvas);
            }
         }
      }

      // While the item is being dragged and stays within 5 degrees of level, a dashed cross marks
      // its center. Each arm is a third of the shorter side, so a 300 by 150 item gets arms of 50
      // px on each side.
      float diff = Math.abs(this.degree);

      if (diff <= 5.0F && this.moved) {
         this.guidePaint.setColor(-1);
         this.guidePaint.setPathEffect(this.dashEffect);
         RectF displayRect = this.displayRect;
         float lineLength = Math.min(displayRect.width(), displayRect.height()) / 3.0F;
         canvas.drawLine(displayRect.centerX() - lineLength, displayRect.centerY(), displayRect.centerX() + lineLength, displayRect.centerY(), this.guidePaint);
         canvas.drawLine(displayRect.centerX(), displayRect.centerY() - lineLength, displayRect.centerX(), displayRect.centerY() + lineLength, this.guidePaint);
      }
      // While scrolling, two lines cross the frame's middle. Each one turns solid in the border
      // color when the item's center lies within 3 px of the frame center on that axis, and is
      // dashed white otherwise.
      if (this.showGuides) {
         if (this.frameRect != null) {
            if (this.snapY) {
               this.guidePaint.setPathEffect(null);
               this.guidePaint.setColor(this.borderColor);
            } else {
               this.guidePaint.setPathEffect(this.dashEffect);
               this.guidePaint.setColor(-1);
            }

            // Alpha is set after setColor because setColor replaces the alpha as well.
            this.guidePaint.setAlpha(125);
            canvas.drawLine(
               this.frameRect.left,
               this.frameRect.bottom / 2.0F,
               this.frameRect.right,
               this.frameRect.bottom / 2.0F,
               this.guidePaint);
            if (this.snapX) {
               this.guidePaint.setPathEffect(null);
               this.guidePaint.setColor(this.borderColor);
            } else {
               this.guidePaint.setPathEffect(this.dashEffect);
               this.guidePaint.setColor(-1);
            }

            this.guidePaint.setAlpha(125);
            canvas.drawLine(
               this.frameRect.right / 2.0F,
               this.frameRect.top,
               this.frameRect.right / 2.0F,
               this.frameRect.bottom,
               this.guidePaint);
         }
      }
   }

   /**
    * Builds a rectangle with the item's mapped edge lengths, taken from the corner points so
    * rotation does not enlarge it, and centers it on displayRect. It then scales it about the
    * origin by the cropped-to-base ratio. For example, width 200, center x 300 and ratio 0.5 give
    * 200..400, which becomes 100..200.
    */
   public final RectF computeBaseRect() {
      float scaleX = this.croppedBounds.width() / this.baseBounds.width();
      float scaleY = this.croppedBounds.height() / this.baseBounds.height();
      float width = (float) Math.sqrt(
         (double) ((this.corners[2] - this.corners[0]) * (this.corners[2] - this.corners[0]) + (
            this.corners[3] - this.corners[1]) * (this.corners[3] - this.corners[1])));
      float height = (float) Math.sqrt(
         (double) ((this.corners[6] - this.corners[2]) * (this.corners[6] - this.corners[2]) + (
            this.corners[7] - this.corners[3]) * (this.corners[7] - this.corners[3])));
      RectF bounds = new RectF(0.0F, 0.0F, width, height);
      bounds.offset(this.displayRect.centerX() - bounds.centerX(),
         this.displayRect.centerY() - bounds.centerY());
      Matrix matrix = new Matrix();
      matrix.postScale(scaleX, scaleY);
      RectF result = new RectF();
      matrix.mapRect(result, bounds);
      return result;
   }

   public abstract void drawPreview(Canvas canvas);

   /**
    * Returns true immediately when ready and a matrix is set. Otherwise it calls prepare, and when
    * getBounds2 is non-null and a frame exists, it records the corners, maps displayRect and marks
    * the item ready.
    */
   public final boolean ensureTransform() {
      if (!this.transformSet || !this.ready) {
         this.prepare();
         RectF bounds = this.getBounds2();
         if (bounds != null && this.hasBounds) {
            this.mappedCorners[0] = bounds.left;
            this.mappedCorners[1] = bounds.top;
            this.mappedCorners[2] = bounds.right;
            this.mappedCorners[3] = bounds.top;
            this.mappedCorners[4] = bounds.left;
            this.mappedCorners[5] = bounds.bottom;
            this.mappedCorners[6] = bounds.right;
            this.mappedCorners[7] = bounds.bottom;
            this.transformMatrix.mapRect(this.displayRect, bounds);
            this.ready = true;
         }
         // Scales croppedBounds to fill frameRect on each axis separately, shifts the result so it
         // starts at the origin, and maps baseBounds through that. For a 400x400 frame with
         // cropped 0,0,200,100, the scales are 2 and 4, so base 0,0,100,50 becomes 0,0,200,200.
         if (this.ready) {
            Matrix matrix = new Matrix();
            matrix.postScale(this.frameRect.width() / this.croppedBounds.width(),
               this.frameRect.height() / this.croppedBounds.height());
            RectF scaledFrameBounds = new RectF();
            matrix.mapRect(scaledFrameBounds, this.croppedBounds);
            matrix.postTranslate(-scaledFrameBounds.left, -scaledFrameBounds.top);
            matrix.mapRect(scaledFrameBounds, this.baseBounds);
            // When the fitted bounds have changed since the last call, and originBounds is no
            // longer the initial unit rect, the matrix is moved to originBounds' origin. It is
            // then scaled uniformly by the new height over the old height. With collage set, it is
            // also moved toward the frame center.
            if (!CropView.unitRect.equals(this.originBounds) && !scaledFrameBounds.equals(
               this.originBounds)) {
               matrix.reset();
               float scaleRatio = scaledFrameBounds.width() / this.originBounds.width();
               float scaleRatioY = scaledFrameBounds.height() / this.originBounds.height();
               if (this.collage) {
                  matrix.setScale(scaleRatioY, scaleRatioY, this.originBounds.centerX(),
                     this.originBounds.centerY());
                  matrix.postTranslate(this.frameRect.centerX() - this.originBounds.centerX(), this.frameRect.centerY() - this.originBounds.centerY());
               } else {
                  matrix.postScale(scaleRatioY, scaleRatioY);
                  matrix.postTranslate(scaledFrameBounds.left, scaledFrameBounds.top);
               }
               this.transformMatrix.postTranslate(-this.originBounds.left, -this.originBounds.top);
               this.transformMatrix.postConcat(matrix);
            }
            // Recording the new fit means the next call only rescales if the frame changes again.
            this.originBounds.set(scaledFrameBounds);
            // offsetX is posX times the frame width over 98, minus half the bounds width and
            // bounds.left. With posX 49, a 392 wide frame and bounds 0..100, that gives 196 - 50 -
            // 0 = 146. The rotation is applied about displayRect's center before the move.
            if (this.pendingTransform != null && !this.transformSet && this.displayRect != null) {
               float offsetX = this.pendingTransform.posX * this.frameRect.width()
                  / 98.0F - bounds.width() / 2.0F - bounds.left;
               float offsetY = this.pendingTransform.posY * this.frameRect.height()
                  / 98.0F - bounds.height() / 2.0F - bounds.top;
               this.transformMatrix.postRotate(this.pendingTransform.rotate, this.displayRect.centerX(), this.displayRect.centerY());
               this.transformMatrix.postTranslate(offsetX, offsetY);
               this.translateX = offsetX;
               this.translateY = offsetY;
               this.pendingTransform = null;
            }
            if (this.pendingCenter) {
               this.centerAt(this.frameRect.width() / 2.0F, this.frameRect.height() / 2.0F);
               this.pendingCenter = false;
            }
            // Replays the stored translation once the matrix exists. translate only acts in state
            // 8.
            if (this.pendingTranslate) {
               this.translate(this.translateX, this.translateY);
               this.pendingTranslate = false;
            }
         }
         // Returns false while the bounds or the frame are still missing, so a later call can
         // finish the setup.
         return this.ready;
      }
      return true;
   }

   /**
    * Recomputes the geometry first so the owner sees current values. The method is synchronized,
    * so concurrent callers cannot interleave their updates of the shared rects and arrays.
    */
   public final synchronized void refresh() {
      this.updateBounds();
      this.owner.recycle();
   }

   /** Recomputes the bounds and asks the owning layer to draw again. */
   public final void requestRender() {
      this.refresh();
   }

   public final void requestRedraw() {
      this.refresh();
   }

   /**
    * Sets the frame from explicit edges. Only while the item is ready but has no frame yet does it
    * honour a pending center (half the frame size) and append the extra matrix.
    */
   public void applyBounds(float left, float top, float right, float bottom, Matrix matrix,
      boolean m) {
      if (this.ready && !this.hasBounds) {
         if (this.pendingCenter) {
            this.centerAt((right - left) / 2.0F, (bottom - top) / 2.0F);
         }
         this.pendingCenter = false;
         if (matrix != null) {
            this.transformMatrix.postConcat(matrix);
         }
      }

      this.frameRect.set(left, top, right, bottom);
      this.hasBounds = true;
      this.ensureTransform();
      this.updateBounds();
   }

   /**
    * Works like applyBounds but takes whole rects. The base and cropped bounds are replaced only
    * when no matrix was loaded, so a restored item keeps its saved crop.
    */
   public void restoreBounds(RectF frameRect, RectF baseBounds, RectF croppedBounds, boolean m) {
      this.frameRect.set(frameRect);
      if (!this.transformSet) {
         this.baseBounds.set(baseBounds);
         this.croppedBounds.set(croppedBounds);
      }

      if (this.ready && !this.hasBounds) {
         if (this.pendingCenter) {
            this.centerAt(this.croppedBounds.width() / 2.0F, this.croppedBounds.height() / 2.0F);
         }

         this.pendingCenter = false;
      }

      this.hasBounds = true;
      this.ensureTransform();
      this.updateBounds();
      // Moves the item by the gap between the two centers in one step.
      if (this.pendingAlignX) {
         this.pendingAlignX = false;
         float diffX = this.frameRect.centerX() - this.displayRect.centerX();
         float diffY = this.frameRect.centerY() - this.displayRect.centerY();
         if (this.ready && this.transformMatrix != null && this.getBounds2() != null) {
            this.transformMatrix.postTranslate(diffX, diffY);
            this.transformMatrix.mapRect(this.displayRect, this.getBounds2());
            this.translateX += diffX;
            this.translateY += diffY;
            this.updateBounds();
         }
      }

      // Requires a nonzero saved size so the ratios below never divide by zero. If the size is
      // zero, the flag stays set for a later call.
      if (this.pendingAlignY && this.savedFrameWidth != 0.0F && this.savedFrameHeight != 0.0F) {
         this.pendingAlignY = false;
         float ratioX = this.frameRect.width() / this.savedFrameWidth;
         float ratioY = this.frameRect.height() / this.savedFrameHeight;
         // For example, savedX 100 with savedFrameWidth 400 and a new width of 800 gives 200. The
         // item then moves by 200 minus its current center x.
         this.savedX *= ratioX;
         this.savedY *= ratioY;
         float finalDiffX = this.savedX - this.displayRect.centerX();
         float finalDiffY = this.savedY - this.displayRect.centerY();
         if (this.ready && this.transformMatrix != null && this.getBounds2() != null) {
            this.transformMatrix.postTranslate(finalDiffX, finalDiffY);
            this.transformMatrix.mapRect(this.displayRect, this.getBounds2());
            this.translateX += finalDiffX;
            this.translateY += finalDiffY;
            this.updateBounds();
         }
      }
   }

   /**
    * The scale is re-applied from the stored values. Without rotation the item is centered in the
    * frame; with rotation it is offset and keeps its angle, which the matrix already holds.
    */
   public final void restoreTransform(float scaleX, float scaleY, float tx, float ty) {
      // newTransform is false, so the scale is applied on top of the current matrix, relative to
      // prevX/prevY, instead of restarting from downMatrix.
      this.applyScale(scaleX, scaleY, false);
      if (this.degree != 0.0F) {
         if (this.ready && this.state == 8) {
            this.transformMatrix.postTranslate(tx, ty);
            this.transformMatrix.mapRect(this.displayRect, this.getBounds2());
            this.translateX += tx;
            this.translateY += ty;
            this.updateBounds();
         }
      } else {
         // The target is half the frame's width and height, measured from the origin rather than
         // from frameRect.left and top.
         float centerX = this.frameRect.width() / 2.0F;
         float centerY = this.frameRect.height() / 2.0F;
         this.translate(centerX - this.displayRect.centerX(), centerY - this.displayRect.centerY());
      }
   }

   /**
    * Setting prevX/prevY to 1 makes the next applyScale treat its first factor as the full change.
    * Clearing the snap flags hides the guide lines on the next draw.
    */
   public void resetTouch(MotionEvent event) {
      this.prevX = 1.0F;
      this.prevY = 1.0F;
      this.showGuides = false;
      this.snapX = false;
      this.snapY = false;
      this.refresh();
   }

   /**
    * preRotate about the center of the unmapped bounds turns the item in its own coordinates, so
    * the pivot on screen is always the item's center wherever it has moved.
    */
   public final void rotate(float degrees) {
      if (this.ready && this.state == 8) {
         RectF bounds = this.getBounds2();
         if (bounds != null) {
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            this.transformMatrix.preRotate(degrees, centerX, centerY);
            this.updateBounds();
         }
      }
   }

   /**
    * Estimates the new width ratio as the current displayRect-to-frame width ratio plus the change
    * since lastScale, and refuses anything not above 0.15. At ratio 0.2 with lastScale 1.0, a
    * factor of 0.9 gives 0.1 and is ignored. lastScale is updated either way.
    */
   public void scale(float scaleX, float scaleY) {
      if (this.ready && this.state == 8 && this.transformMatrix != null) {
         float currentScaleFactor = this.displayRect.width() / this.frameRect.width();
         float newScaleFactor = scaleX - this.lastScale + currentScaleFactor;
         if (newScaleFactor > 0.15F) {
            this.applyScale(scaleX, scaleY, true);
            this.updateBounds();
         }
         this.lastScale = scaleX;
      }
   }

   /**
    * Runs a factor from 1 up to 1.1 and back to 1 over 450 ms with a strong overshoot. The values
    * go to ZoomUpdateListener and ZoomAnimatorListener.
    */
   public final void playBounceAnimation() {
      ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 1.1F, 1.0F);
      animator.setDuration(450L);
      animator.setInterpolator(new OvershootInterpolator(3.0F));
      animator.addUpdateListener(new ZoomUpdateListener(this, 0));
      animator.addListener(new ZoomAnimatorListener(this, 0));
      animator.start();
   }

   /**
    * scaleX/scaleY grow by the change since the previous call, but the matrix is scaled by the
    * whole factor. When newTransform is true it restarts from downMatrix, so factors 1.2 then 1.5
    * within one press end at 1.5 times the pressed size rather than 1.8.
    */
   public final void applyScale(float scaleX, float scaleY, boolean newTransform) {
      if (this.downMatrix != null) {
         float deltaX = scaleX - this.prevX;
         float deltaY = scaleY - this.prevY;
         this.scaleX += deltaX;
         this.scaleY += deltaY;
         if (this.transformMatrix == null) {
            this.transformMatrix = new Matrix();
         }
         if (this.ready && this.transformMatrix != null) {
            if (newTransform) {
               this.transformMatrix.set(this.downMatrix);
            }
            RectF bounds = this.getBounds2();
            // displayRect is mapped before scaling so the pivot is the current center, and mapped
            // again afterwards so it matches the result.
            this.transformMatrix.mapRect(this.displayRect, bounds);
            this.transformMatrix.postScale(scaleX, scaleY, this.displayRect.centerX(),
               this.displayRect.centerY());
            this.transformMatrix.mapRect(this.displayRect, bounds);
         }
         this.prevX = scaleX;
         this.prevY = scaleY;
      }
   }

   /**
    * Posts the move in screen space, then updates displayRect, the running translation and all
    * derived geometry. It does nothing before the item is ready or outside state 8.
    */
   public final void translate(float dx, float dy) {
      if (this.ready && this.state == 8 && this.transformMatrix != null && this.getBounds2() != null) {
         this.transformMatrix.postTranslate(dx, dy);
         this.transformMatrix.mapRect(this.displayRect, this.getBounds2());
         this.translateX += dx;
         this.translateY += dy;
         this.updateBounds();
      }
   }

   /**
    * Everything below the dirty block runs on every call once the item is ready. The icons, the
    * clip region, the outline and the hit region therefore always follow the current matrix.
    */
   public void updateBounds() {
      float width;
      if (this.ready && this.transformMatrix != null) {
         RectF rect;
         if (this.dirty.compareAndSet(true, false)) {
            rect = this.getBounds2();
            if (rect != null) {
               this.mappedCorners[0] = rect.left;
               this.mappedCorners[1] = rect.top;
               this.mappedCorners[2] = rect.right;
               this.mappedCorners[3] = rect.top;
               this.mappedCorners[4] = rect.left;
               this.mappedCorners[5] = rect.bottom;
               this.mappedCorners[6] = rect.right;
               this.mappedCorners[7] = rect.bottom;
            }

            Paint.Align align = this.getAlign();
            // When getBounds2 has changed, the matrix is shifted so the new mapped bounds sit on
            // the old displayRect center. Bounds growing from 100 to 140 wide therefore keep their
            // center at, say, 250 instead of drifting.
            if (align == Paint.Align.CENTER) {
               RectF rectangle1 = new RectF();
               this.transformMatrix.mapRect(rectangle1, rect);
               width = this.displayRect.centerX() - rectangle1.centerX();
               float height = this.displayRect.centerY() - rectangle1.centerY();
               this.transformMatrix.postTranslate(width, height);
               this.translateX += width;
               this.translateY += height;
            } else if (align == Paint.Align.LEFT) {
               this.transformMatrix.mapRect(this.displayRect, rect);
            } else if (align == Paint.Align.RIGHT) {
               RectF rectangle2 = new RectF();
               this.transformMatrix.mapRect(rectangle2, rect);
               float diffX = this.displayRect.right - rectangle2.right;
               this.transformMatrix.postTranslate(diffX, 0.0F);
               this.translateX += diffX;
            }
         }

         if (this.getBounds2() != null) {
            this.transformMatrix.mapRect(this.displayRect, this.getBounds2());
         }
         this.transformMatrix.mapPoints(this.corners, this.mappedCorners);
         // Each icon box is offset so its center lands on a corner. The int casts truncate
         // fractional positions.
         this.deleteBounds
            .offset((int) this.corners[0] - this.deleteBounds.centerX(),
               (int) this.corners[1] - this.deleteBounds.centerY());
         this.deleteIcon.setBounds(this.deleteBounds.left, this.deleteBounds.top,
            this.deleteBounds.right, this.deleteBounds.bottom);
         this.rotateBounds
            .offset((int) this.corners[6] - this.rotateBounds.centerX(),
               (int) this.corners[7] - this.rotateBounds.centerY());
         this.rotateIcon.setBounds(this.rotateBounds.left,
            this.rotateBounds.top, this.rotateBounds.right, this.rotateBounds.bottom);
         this.topLayerBounds
            .offset((int) this.corners[2] - this.topLayerBounds.centerX(),
               (int) this.corners[3] - this.topLayerBounds.centerY());
         this.topLayerIcon.setBounds(this.topLayerBounds);
         this.bottomLayerBounds
            .offset((int) this.corners[4] - this.bottomLayerBounds.centerX(),
               (int) this.corners[5] - this.bottomLayerBounds.centerY());
         this.bottomLayerIcon.setBounds(this.bottomLayerBounds);
         // Bounding the region by the integer displayRect lets setPath produce the pixels inside
         // the rotated quad. containsPoint tests touches against that region.
         this.clipRegion
            .set((int) this.displayRect.left, (int) this.displayRect.top, (int) this.displayRect.right,
               (int) this.displayRect.bottom);
         this.outlinePath.reset();
         // The path goes top-left, top-right, bottom-right, bottom-left and back, giving a simple
         // quad.
         this.outlinePath.moveTo(this.corners[0], this.corners[1]);
         this.outlinePath.lineTo(this.corners[2], this.corners[3]);
         this.outlinePath.lineTo(this.corners[6], this.corners[7]);
         this.outlinePath.lineTo(this.corners[4], this.corners[5]);
         this.outlinePath.lineTo(this.corners[0], this.corners[1]);
         this.outlinePath.close();
         this.hitRegion.setPath(this.outlinePath, this.clipRegion);
      }

      // degree is recomputed from the top edge on every call, even when the matrix is not ready
      // yet.
      this.degree = computeAngle(this.corners[0], this.corners[1], this.corners[2], this.corners[3]);
   }

   /**
    * The item's transform is concatenated with the canvas's (the editor view's place in the window, where it is drawn in
    * software), and the saved state restored so that later drawing is not affected.
    */
   @Override
   public final void draw(Canvas canvas) {
      if (this.ready) {
         int saveCount = canvas.save();
         // drawPreview runs under the canvas's own matrix. drawContent runs after the item matrix
         // is concatenated, so it draws in getBounds2 coordinates.
         this.drawPreview(canvas);
         canvas.concat(this.transformMatrix);
         this.drawContent(canvas);
         canvas.setMatrix((Matrix) null);
         canvas.restoreToCount(saveCount);

         // With a loaded matrix, the corners are remapped here from getBounds2 so that the
         // frameColor border follows the current matrix.
         if (this.showBorder) {
            if (this.transformSet) {
               RectF rectangle = this.getBounds2();
               if (rectangle != null) {
                  this.mappedCorners[0] = rectangle.left;
                  this.mappedCorners[1] = rectangle.top;
                  this.mappedCorners[2] = rectangle.right;
                  this.mappedCorners[3] = rectangle.top;
                  this.mappedCorners[4] = rectangle.left;
                  this.mappedCorners[5] = rectangle.bottom;
                  this.mappedCorners[6] = rectangle.right;
                  this.mappedCorners[7] = rectangle.bottom;
                  this.transformMatrix.mapPoints(this.corners, this.mappedCorners);
               }
            }
            this.drawFrame(canvas, this.frameColor, this.corners);
         }
      }
   }

   public abstract void drawContent(Canvas canvas);

   @Override
   public final void drawOverlay(Canvas canvas) {
   }

   /**
    * Callers must set pendingCenter first. It is cleared before the move, so a second call throws
    * until the flag is set again.
    */
   public final void centerAt(float x, float y) {
      if (!this.ready || !this.pendingCenter) {
         throw new IllegalStateException("Please calls initializeTransform()");
      }
      this.pendingCenter = false;
      this.translate(x - this.displayRect.centerX(), y - this.displayRect.centerY());
   }

   /**
    * Outside state 8, only the item's own region counts as a hit. In state 8, any of the four icon
    * boxes counts too, even before the item is ready.
    */
   public final boolean containsPoint(float x, float y) {
      boolean result = this.ready && this.hitRegion.contains((int) x, (int) y);
      if (this.state == 8) {
         result |= this.rotateBounds.contains((int) x, (int) y);
         result |= this.deleteBounds.contains((int) x, (int) y);
         result |= this.topLayerBounds.contains((int) x, (int) y);
         result |= this.bottomLayerBounds.contains((int) x, (int) y);
      }
      return result;
   }

   public abstract void serializeExtra(JsonWriter writer) throws IOException;

   /**
    * Reads back what serialize writes. Each array is applied only when it has exactly four entries
    * (nine for the matrix); otherwise the constructor's unit rect or identity matrix stays in
    * place.
    */
   public TaskGroup restoreParams(JSONObject json, RenderStage stage) {
      JSONObject paramsObj = json.getJSONObject("Params");

      if (paramsObj != null) {
         this.translateX = paramsObj.getFloatValue("TranslateX");
         this.translateY = paramsObj.getFloatValue("TranslateY");
         this.scaleX = paramsObj.getFloatValue("ScaleX");
         this.scaleY = paramsObj.getFloatValue("ScaleY");
         this.degree = paramsObj.getFloat("Degree");
         this.collage = paramsObj.getBoolean("isCollage");
         this.layerId = paramsObj.getIntValue("layerId");
         this.showBorder = paramsObj.getBoolean("isShowBorder");
         this.flip = paramsObj.getIntValue("flip");

         JSONArray baseBoundsJson = paramsObj.getJSONArray("CropBaseBounds");
         if (baseBoundsJson != null && baseBoundsJson.size() == 4) {
            float[] bounds = new float[4];
            for (int i = 0; i < 4; i++) {
               bounds[i] = baseBoundsJson.getFloatValue(i);
            }
            this.baseBounds.set(bounds[0], bounds[1], bounds[2], bounds[3]);
         }

         JSONArray croppedBoundsJson = paramsObj.getJSONArray("CroppedBounds");
         if (croppedBoundsJson != null && croppedBoundsJson.size() == 4) {
            float[] bounds = new float[4];
            for (int i = 0; i < 4; i++) {
               bounds[i] = croppedBoundsJson.getFloatValue(i);
            }
            this.croppedBounds
               .set(bounds[0], bounds[1], bounds[2], bounds[3]);
         }

         JSONArray viewBoundsJson = paramsObj.getJSONArray("OriginMapViewBounds");
         if (viewBoundsJson != null && viewBoundsJson.size() == 4) {
            float[] bounds = new float[4];
            for (int i = 0; i < 4; i++) {
               bounds[i] = viewBoundsJson.getFloatValue(i);
            }
            this.originBounds.set(bounds[0], bounds[1], bounds[2], bounds[3]);
            // originCopy keeps the loaded value after ensureTransform replaces originBounds.
            this.originCopy.set(this.originBounds);
         }

         JSONArray matrixJson = paramsObj.getJSONArray("TransformMatrix");
         if (matrixJson != null && matrixJson.size() == 9) {
            float[] matrix = new float[9];
            for (int i = 0; i < 9; i++) {
               matrix[i] = matrixJson.getFloatValue(i);
            }
            this.transformMatrix.setValues(matrix);
            // Marks the matrix as restored. From then on, restoreBounds keeps the loaded bounds
            // and ensureTransform skips pendingTransform.
            this.transformSet = true;
         }

         // Leaves state 8 for 16, so handles are not drawn and translate, rotate and scale do
         // nothing until setState puts it back to 8.
         this.state = 16;
      }

      return null;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      // Snapshots the matrix so that scaling during this gesture restarts from the pressed state.
      this.downMatrix.set(this.transformMatrix);
      int x = (int) event.getX();
      int y = (int) event.getY();
      boolean result;
      // Icons are tested only in state 8: rotate first, then delete, then the two layer icons. A
      // press anywhere else falls back to containsPoint.
      if (this.state == 8) {
         this.rotating = this.rotateBounds.contains(x, y);
         this.pressingDelete = this.deleteBounds.contains(x, y);
         if (this.rotating) {
            if (this.owner != null) {
               this.owner.pendingScroll = false;
            }

            // Raises the icon drawable's level to 1. The level returns to 0 on release, and for
            // delete also on long press, scroll or tap.
            this.rotateIcon.setLevel(1);
            result = true;
         } else if (this.pressingDelete) {
            this.deleteIcon.setLevel(1);
            result = true;
         } else if (this.topLayerBounds.contains(x, y)) {
            this.scalingFromCorner = true;
            result = true;
            if (this.actionType == 5) {
               this.onTopLayerTap();
            } else {
               this.onTopLayerTap();
            }
         } else if (this.bottomLayerBounds.contains(x, y)) {
            this.scalingFromCorner = true;
            result = true;
            if (this.actionType == 5) {
               this.onBottomLayerTap();
            } else {
               this.onBottomLayerTap();
            }
         } else {
            result = this.containsPoint(x, y);
         }
      } else {
         result = this.containsPoint(x, y);
      }
      // The press point is kept for onTouchEvent, which measures rotation against it and plain
      // drags as steps from it.
      this.lastTouchX = x;
      this.lastTouchY = y;
      return result;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      // A long press cancels a pending delete, so the following tap cannot remove the item.
      if (this.pressingDelete) {
         this.pressingDelete = false;
         this.deleteIcon.setLevel(0);
      }
   }

   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      // Uses the same factor on both axes, and skips scaling entirely while scaleDisabled is set.
      float scaleFactor = detector.getScaleFactor();
      if (!this.scaleDisabled) {
         this.scale(scaleFactor, scaleFactor);
         this.refresh();
      }
      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      if (!this.scaleDisabled) {
         this.inScale = true;
      }
      return true;
   }

   @Override
   public final void onScaleEnd(ScaleGestureDetector detector) {
      this.inScale = false;
   }

   /**
    * Only single-pointer drags move the item. distanceX/Y are the old position minus the new one,
    * so the item moves by their negation.
    */
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if (e2.getPointerCount() == 1) {

         float maxOffsetX = this.displayRect.width() * this.scrollMargin;
         float maxOffsetY = this.displayRect.height() * this.scrollMargin;
         float newX = this.displayRect.left - distanceX;
         // Refuses the step if any edge would pass the frame, taken as 0..width by 0..height, by
         // more than scrollMargin of the item size. For example, a 100 px item may go as far as
         // left -70.
         if (newX < -maxOffsetX || this.displayRect.top - distanceY < -maxOffsetY || this.displayRect.right - distanceX > this.frameRect.width() + maxOffsetX || this.displayRect.bottom - distanceY > this.frameRect.height() + maxOffsetY) {
            this.inBounds = false;
         } else {
            this.inBounds = true;
         }

         if (this.pressingDelete) {
            this.pressingDelete = false;
            this.deleteIcon.setLevel(0);
         }

         this.showGuides = true;
         float horizontalDistance = this.displayRect.centerX() - this.frameRect.centerX();
         float verticalDistance = this.displayRect.centerY() - this.frameRect.centerY();
         // Within 3 px of the frame center on an axis, a slow step under 3 px is replaced by the
         // remaining distance. With the center 2 px right of the frame center and distanceX 1,
         // distanceX becomes 2 and the item lands exactly on center.
         this.snapX = Math.abs(horizontalDistance) < 3.0F;
         this.snapY = Math.abs(verticalDistance) < 3.0F;
         if (this.snapX && Math.abs(horizontalDistance) > 0.0F && Math.abs(distanceX) < 3.0F) {
            distanceX = horizontalDistance;
         }

         if (this.snapY && Math.abs(verticalDistance) > 0.0F && Math.abs(distanceY) < 3.0F) {
            distanceY = verticalDistance;
         }

         if (this.inBounds) {
            this.translate(-distanceX, -distanceY);
         }
      }
      return true;
   }

   @Override
   public final void onShowPress(MotionEvent event) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      // The item is removed through the owner only when the press began on the delete icon,
      // nothing cancelled it since, and deletable is set.
      if (this.pressingDelete && this.deletable) {
         this.pressingDelete = false;
         this.deleteIcon.setLevel(0);
         this.owner.removeChild(this);
         return true;
      } else {
         return false;
      }
   }

   public boolean onTouchEvent(MotionEvent event) {
      // Starts true during a pinch, so the event counts as handled even if nothing below changes
      // the result.
      boolean result = this.inScale;
      int action = event.getAction();
      int x = (int) event.getX();
      int y = (int) event.getY();

      switch (action) {
         case 2:
            if (event.getPointerCount() == 1 && this.rotateEnabled) {
               // Scale is the finger's distance from the item center now over its distance at the
               // press, and rotation is the change in angle around that center. lastTouchX/Y stay
               // at the press point here, so each move rebuilds from downMatrix. A press 100 px
               // from center that is now 150 px away gives 1.5.
               if (this.rotating) {
                  this.moved = true;

                  RectF bounds = this.displayRect;
                  float centerX = bounds.centerX();
                  float centerY = bounds.centerY();
                  int mode = DisplayConfig.mode;
                  float initialDistance = (float) Math.sqrt(
                     Math.pow((centerX - this.lastTouchX), 2.0D) + Math.pow(
                        (centerY - this.lastTouchY),2.0D));
                  float currentDistance = (float) Math.sqrt(
                     Math.pow((centerX - x), 2.0D) + Math.pow((centerY - y),2.0D));
                  float scaleFactor = currentDistance / initialDistance;
                  double initialAngle = Math.atan2(centerY - this.lastTouchY,
                     centerX - this.lastTouchX);
                  double currentAngle = Math.atan2(centerY - y, centerX - x);
                  float angleDifference = (float) Math.toDegrees(currentAngle) - (float) Math.toDegrees(
                     initialAngle);

                  this.applyScale(scaleFactor, scaleFactor, true);
                  this.rotate(angleDifference);

                  float height = this.corners[3] - this.corners[1];
                  float width = this.corners[2] - this.corners[0];
                  if (width != 0.0F) {
                     this.slope = height / width;
                  }

                  this.degree = (float) Math.toDegrees(this.slope);
                  if (Math.abs(this.degree) < 5.0F) {
                     this.rotate(-this.degree);
                     this.refresh();
                     this.degree = 0.0F;
                  } else {
                     if (this.degree >= 360.0F) {
                        this.degree = 360.0F;
                     }
                  }
               } else {
                  // A plain drag moves by the finger delta and advances lastTouch, so each move is
                  // measured from the previous one.
                  this.translate(x - this.lastTouchX, y - this.lastTouchY);
                  this.lastTouchX = x;
                  this.lastTouchY = y;
               }

               this.refresh();
               result = true;
            }
            break;

         // Up or cancel ends the gesture. It clears moved (hiding the center cross), lets the
         // owner scroll again, and resets the icon levels. The return value reports whether the
         // finger ended on the rotate icon.
         case 3:
         case 1:
            this.moved = false;
            this.lastTouchX = x;
            this.lastTouchY = y;
            if (this.owner != null) {
               this.owner.pendingScroll = true;
            }

            result = this.rotateBounds.contains(x, y);
            if (this.rotating) {
               this.rotating = false;
               this.rotateIcon.setLevel(0);
            }

            if (this.pressingDelete) {
               this.pressingDelete = false;
               this.deleteIcon.setLevel(0);
            }
            break;
         case 6:
            event.getX(1);
            event.getY(1);
            break;
         default:
            break;
      }
      return result;
   }

   /**
    * Writes the "Params" member, so the writer must already be inside an object. The matrix goes
    * out as the nine values of Matrix.getValues. Subclass keys from serializeExtra land inside the
    * same object before it is closed.
    */
   @Override
   public void serialize(JsonWriter writer) throws IOException {
      writer.name("Params");
      writer.beginObject();
      writer.name("TranslateX");
      writer.value((double) this.translateX);
      writer.name("TranslateY");
      writer.value((double) this.translateY);
      writer.name("ScaleX");
      writer.value((double) this.scaleX);
      writer.name("ScaleY");
      writer.value((double) this.scaleY);
      writer.name("Degree");
      writer.value((double) this.degree);
      writer.name("isCollage");
      writer.value(this.collage);
      writer.name("layerId");
      writer.value(this.layerId);
      writer.name("isShowBorder");
      writer.value(this.showBorder);
      writer.name("flip");
      writer.value(this.flip);
      writer.name("CropBaseBounds");
      writer.beginArray();
      writer.value((double) this.baseBounds.left);
      writer.value((double) this.baseBounds.top);
      writer.value((double) this.baseBounds.right);
      writer.value((double) this.baseBounds.bottom);
      writer.endArray();
      writer.name("CroppedBounds");
      writer.beginArray();
      writer.value((double) this.croppedBounds.left);
      writer.value((double) this.croppedBounds.top);
      writer.value((double) this.croppedBounds.right);
      writer.value((double) this.croppedBounds.bottom);
      writer.endArray();
      writer.name("OriginMapViewBounds");
      writer.beginArray();
      writer.value((double) this.originBounds.left);
      writer.value((double) this.originBounds.top);
      writer.value((double) this.originBounds.right);
      writer.value((double) this.originBounds.bottom);
      writer.endArray();
      float[] matrixValues = new float[9];
      this.transformMatrix.getValues(matrixValues);
      writer.name("TransformMatrix");
      writer.beginArray();
      for (int i = 0; i < matrixValues.length; ++i) {
         writer.value((double) matrixValues[i]);
      }
      writer.endArray();
      this.serializeExtra(writer);
      writer.endObject();
   }

   /**
    * Draws the top, right, bottom and left edges from the corner array, so it fits any rotation.
    * Because the paint color is overwritten on every call, the border and frame colors can share
    * one paint.
    */
   public final void drawFrame(Canvas canvas, int color, float[] corners) {
      if (this.drawGuides) {
         this.borderPaint.setStyle(Paint.Style.STROKE);
         this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
         this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
         this.borderPaint.setStrokeWidth(this.frameWidth);
         this.borderPaint.setColor(color);
         canvas.drawLine(corners[0], corners[1], corners[2], corners[3], this.borderPaint);
         canvas.drawLine(corners[2], corners[3], corners[6], corners[7], this.borderPaint);
         canvas.drawLine(corners[6], corners[7], corners[4], corners[5], this.borderPaint);
         canvas.drawLine(corners[4], corners[5], corners[0], corners[1], this.borderPaint);
      }
   }

}

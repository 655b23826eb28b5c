/*
 * Lets the user mark areas of a bitmap with lasso, eraser, brush and movable shape tools, and
 * draws the marks as a semi-transparent layer over the view. Touches enter through onTouchEvent,
 * which shifts every Y by offsetY. createDrawPath then maps view coordinates into bitmap
 * coordinates and either extends the live path for the current operateMode or, in shape mode,
 * passes control to setSelectShapeStatus and calculateRect to drag, stretch, rotate, delete or
 * confirm the shape frame. Finished strokes and confirmed shapes become CutoutData records
 * appended to pathList and mCutoutDataPop. onDraw, getDrawBitmap and getEraserBitmap each replay
 * that list onto a fresh copy of mPreBitmap. A bitmap and a nonzero view size must exist before
 * setShapePath or the rotate and scale math run, because both divide by the view size.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import java.util.ArrayList;
import java.util.List;

import app.cutout.ui.CutoutActions;
import photo.gallery.editor.R;
import shape.CornerHandles;
import utils.CutoutPath;
import utils.ViewUtils;

public class CutoutView extends DetailView {

    /**
     * Touch position at the down event or the previous stretch step; the stretch direction comes
     * from the difference to it, and it advances after each stretch step.
     */
    public float startTouchX;
    public float startTouchY;
    public CutoutActions listener;
    /**
     * Anchor for rotate and scale gestures: set at each down and up, and to the view center by
     * setShapePath.
     */
    public float downUpX;
    public float downUpY;
    /**
     * Center of mClipRect recorded at the last up, or the view center after setShapePath. Rotate,
     * pinch and stretch steps reposition the shape at this point minus originX/originY, so the
     * frame stays where it was while it turns or resizes.
     */
    public float rotateTouchX;
    public float rotateTouchY;
    public Bitmap mPreviewBitmap;
    public float lastX;
    public float lastY;
    /**
     * Canvas over mDrawBitmap, created again whenever mDrawBitmap is recopied.
     */
    public Canvas mCacheCanvas;
    /**
     * Stroke in progress, in bitmap coordinates; a new instance is made on each down so each
     * finished record keeps its own path.
     */
    public CutoutPath mCurrentPath;
    /**
     * Where inside the frame the finger grabbed at the start of a drag, in bitmap units; zeroed
     * for every other shape gesture.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public BitmapShader mShader;
    /**
     * Left/top of the source shape bounds converted to view units by calculateRect; repositioning
     * subtracts it so calculateRect can add it back.
     */
    public float originX;
    public float originY;
    /**
     * mPreBitmap scaled to the view size, built on the first magnifier draw and used as the base
     * of every magnifier frame after that.
     */
    public Bitmap mShaderBitmap;
    /**
     * Working copy of mPreBitmap with the marks painted in; rebuilt on every non-preview draw and
     * by getDrawBitmap and getEraserBitmap.
     */
    public Bitmap mDrawBitmap;
    public float startX;
    public float startY;
    public String saveName;
    /**
     * Latest touch point in view coordinates, Y already shifted by offsetY; set to the view center
     * by onSizeChanged.
     */
    public float mTouchX;
    public float mTouchY;
    public final Matrix viewMatrix = new Matrix();
    /**
     * Bounding box of lasso and eraser points in view coordinates, widened by each committed shape
     * frame. onSizeChanged seeds the minimums at the view size and the maximums at zero, so the
     * first point sets all four.
     */
    public float minX = 0.0F;
    public float maxX = 0.0F;
    public float maxY = 0.0F;
    public float minY = 0.0F;
    /**
     * Stroke width in bitmap pixels, derived from paintOriginWidth in dp times the bitmap-to-view
     * ratio; paintRadius stays in view pixels for the on-screen ring.
     */
    public int paintWidth = 10;
    public int paintOriginWidth = 10;
    public int paintRadius = 25;
    public boolean mPreviewMode = false;
    public boolean drawMode = false;
    public final Matrix mShaderMatrix = new Matrix();
    public boolean mLeft = false;
    /**
     * Bitmap-to-view scale used for the magnifier; postScale multiplies into its current value,
     * and the block that calls it runs only while mShaderBitmap is null.
     */
    public final Matrix bitmapMatrix = new Matrix();
    public int radiusCircle = 150;
    public int shapeWide = 300;
    /**
     * True while no finger is down. While false, onDraw paints the live stroke and the magnifier,
     * and setSelectShapeStatus moves the shape.
     */
    public boolean up = true;// 是否松开
    public int touchSlop = 0;
    /**
     * Position in mCutoutDataPop that getSate compares against; each commit sets it to the list
     * size.
     */
    public int renderDataIndex = 0;
    /**
     * Committed marks in creation order; every render replays the whole list. mCutoutDataPop
     * receives the same records and is rebuilt from pathList whenever the two sizes differ after a
     * commit.
     */
    public final ArrayList<CutoutData> pathList = new ArrayList<>();
    public final ArrayList<CutoutData> mCutoutDataPop = new ArrayList<>();
    public float mOffsetX = 0.0F;
    public float mOffsetY = 0.0F;
    /**
     * Icon hit boxes in view coordinates; they start at the origin with the icon size and
     * calculateRect centers them on frame corners.
     */
    public final Rect mDeleteRect = new Rect();
    public final Rect mRotateRect = new Rect();
    public final Rect mFirmRect = new Rect();
    /**
     * Shape frame in view coordinates, unrotated and padded by SPACE; clipRect holds the bounds of
     * the source path in its own units.
     */
    public final RectF mClipRect = new RectF();
    /**
     * Frame corners as x,y pairs ordered top-left, top-right, bottom-left, bottom-right: mPointF
     * unrotated, mRotatePointF rotated by mRotateDegree, mPointF2 the rotated corners pulled
     * halfway toward the center.
     */
    public final float[] mRotatePointF = new float[8];
    public final float[] mPointF = new float[8];
    public final float[] mPointF2 = new float[8];
    public final RectF clipRect = new RectF();
    /**
     * Scale applied to the shape path when drawn onto the bitmap; a rotate or pinch step never
     * leaves it below 1.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float mRotateDegree = 0.0F;//旋转角度
    public float oldDegree = 0.0F;
    /**
     * Bitmap size divided by view size per axis; multiplying a view distance by it gives bitmap
     * pixels. Example: a 2000-pixel-wide bitmap in a 1000-pixel view gives 2.
     */
    public float radioBitMapW = 1.0F;
    public float radioBitMapH = 1.0F;
    /**
     * Padding in view pixels added on every side of the shape frame.
     */
    public final int SPACE = 20;
    public final Matrix tempMatrix = new Matrix();
    public int color = Color.BLUE;
    /**
     * Added to every touch Y in onTouchEvent and subtracted again in the shape hit tests.
     */
    public float offsetY = 0.0F;// 往下移动的间距
    public boolean showPoint = false;
    public int centerPoint = 30;
    public int themeColor = Color.BLUE;
    public boolean shapMove = false;
    public boolean isMove = false;// 是否移动了
    public boolean isInX = false;
    public boolean isInY = false;
    /**
     * Whether a shape move step may update the position; cleared to hold the frame on a center
     * guide while the finger moves less than 3 pixels per event.
     */
    public boolean confirm = true;
    public boolean showMagnifier = true;
    public int saveType = 3;
    // 0 lasso, 1 eraser, 2 shape, 3 brush
    public int operateMode = 0;
    // 0 move, 1 delete, 2 pinch zoom, 3 rotate, 4 confirm, 5-8 edge stretch, 9 outside the shape
    public int shapeMode = 0;
    /**
     * Finger spacing at the previous pinch step.
     */
    public float lastRation = 1.0F;
    /**
     * Accumulated scale input; lastScale is its value at the previous rotate or pinch step, and
     * zero there means not yet seeded for the current gesture.
     */
    public float mScale = 0.0F;
    public float lastScale = 0.0F;
    public boolean showElement = false;
    public boolean isStretch = false;
    public final Path previewPath = new Path();
    public Context mContext;
    public CornerHandles cornerHandles;
    public PaintFlagsDrawFilter drawFilter;
    public Paint overlayPaint;
    public Paint shaderPaint;
    public Paint mBitmapPaint;
    public Paint mCutoutPathPaint;
    public Paint mLinePaint;
    public int shutSize;
    public Paint dashPaint;
    public Paint eraserLinePaint;
    public Paint maskPaint;
    public Paint pointPaint;
    public Paint fillPaint;
    public Paint borderPaint;
    /**
     * Tiled background drawn only in preview mode.
     */
    public BitmapDrawable mBgBitmapDrawable;
    /**
     * Square drawable whose paint carries the magnifier shader.
     */
    public ShapeDrawable mShapePreviewDrawable;
    /**
     * Live paths for each tool, in bitmap coordinates, reset after each commit. mSourceShapePath
     * is the base shape that rotation is re-applied to, mShapePath is the transformed shape drawn
     * each frame, and mTemp is a per-frame copy of it.
     */
    public CutoutPath mEraserPath;
    public CutoutPath mBrushPath;
    public CutoutPath mTemp;
    public CutoutPath mSourceShapePath;
    public CutoutPath mLasso;
    public CutoutPath mShapePath;
    public Drawable deleteIcon;
    public Drawable confirmIcon;
    public Drawable rotateIcon;

    public CutoutView(Context context) {
        this(context, null);
    }

    /**
     * Reports the undo position as a code: 3 with no history, 2 when renderDataIndex is at the end
     * of mCutoutDataPop, 1 when it is at the start, and 0 in between. The end check comes first,
     * so one record with index 1 gives 2.
     */
    private int getSate() {
        int size = mCutoutDataPop.size();
        if (size == 0) {
            return 3;
        }
        int index = renderDataIndex;
        if (index == size) {
            return 2;
        }
        if (index == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Grows the min/max box to include rect; a null rect leaves it unchanged.
     */
    private void setBoundsLimit(RectF rect) {
        if (rect != null) {
            minX = Math.min(minX, rect.left);
            maxX = Math.max(maxX, rect.right);
            minY = Math.min(minY, rect.top);
            maxY = Math.max(maxY, rect.bottom);
        }
    }

    /**
     * Commits the shape being edited as a mode-2 record: the path carries its rotation, while
     * translation and scale are stored separately and applied at replay time. The frame also
     * widens the crop bounds. With no shape present nothing happens, so callers may invoke it at
     * any time.
     */
    public final void afirmShape() {
        if (!mShapePath.isEmpty()) {
            setBoundsLimit(mClipRect);
            CutoutData data = new CutoutData();
            data.mode = 2;
            data.strokeWidth = 1.0F;
            // A separate copy, so resetting mShapePath below leaves the record intact.
            mCurrentPath = new CutoutPath();
            mCurrentPath.addPath(mShapePath);
            data.translateX = mOffsetX;
            data.translateY = mOffsetY;
            data.scaleX = scaleX;
            data.scaleY = scaleY;
            data.path = mCurrentPath;
            data.minX = minX;
            data.maxX = maxX;
            data.minY = minY;
            data.maxY = maxY;
            data.rotateDegree = mRotateDegree;
            pathList.add(data);
            mCutoutDataPop.add(data);
            mEraserPath.reset();
            mBrushPath.reset();
            mSourceShapePath.reset();
            mShapePath.reset();
            // If the lists had drifted apart, the history is replaced by pathList. Example: 3 and
            // 5 records become 4 and 6 after the adds, so mCutoutDataPop is rebuilt as the 4
            // records of pathList.
            if (mCutoutDataPop.size() != pathList.size()) {
                mCutoutDataPop.clear();
                mCutoutDataPop.addAll(pathList);
            }
            renderDataIndex = mCutoutDataPop.size();
            if (listener != null) {
                listener.setUndoData(getSate());
                listener.reset();
            }
        }
    }

    /**
     * Feeds one touch event into the active tool. x and y are view coordinates and are converted
     * to bitmap coordinates, which all stored paths use. Down starts a path, move extends it and
     * up records any non-shape stroke; in shape mode, down and move go to setSelectShapeStatus
     * instead. Events are ignored until a bitmap and a nonzero view size exist.
     */
    public final void createDrawPath(MotionEvent event, float x, float y) {
        if (mPreBitmap != null && mScreenWidth != 0 && mScreenHeight != 0) {
            Matrix matrix = viewMatrix;
            matrix.reset();
            float[] point = {x, y};
            radioBitMapW = mPreBitmap.getWidth() * 1.0F / mScreenWidth;
            radioBitMapH = mPreBitmap.getHeight() * 1.0F / mScreenHeight;
            matrix.postScale(radioBitMapW, radioBitMapH);
            RectF bounds = new RectF();
            // The point is scaled first and then shifted by the scaled view origin, giving (x -
            // left) * ratio. Example: ratio 2 with bounds starting at (10, 20) maps view point
            // (100, 50) to (180, 60).
            matrix.mapRect(bounds, mViewBounds);
            matrix.postTranslate(-bounds.left, -bounds.top);
            // view coordinates -> bitmap coordinates
            matrix.mapPoints(point);
            float bitmapX = point[0];
            float bitmapY = point[1];
            // Only lasso and eraser widen the crop box here, in view coordinates; shapes add their
            // frame in afirmShape, and brush strokes never widen it.
            if (operateMode != 2 && operateMode != 3) {
                minX = Math.min(x, minX);
                minY = Math.min(y, minY);
                maxY = Math.max(y, maxY);
                maxX = Math.max(x, maxX);
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentPath = new CutoutPath();
                // In shape mode lastX/lastY start at the down point, so the first move measures
                // its step from there.
                if (operateMode == 3) {
                    mBrushPath.moveTo(bitmapX, bitmapY);
                } else if (operateMode == 1) {
                    mEraserPath.moveTo(bitmapX, bitmapY);
                } else if (operateMode == 2) {
                    lastX = startX;
                    lastY = startY;
                    setSelectShapeStatus(bitmapX, bitmapY, true, (int) x, (int) y);
                } else if (operateMode == 0) {
                    mLasso.moveTo(bitmapX, bitmapY);
                }
                mCurrentPath.moveTo(bitmapX, bitmapY);
            } else if (action == MotionEvent.ACTION_UP) {
                // Shapes are committed only through afirmShape, never on finger up.
                if (operateMode != 2) {
                    CutoutData data = new CutoutData();
                    // A lasso is closed and later filled, so its stroke width is 1; eraser and
                    // brush keep the current paintWidth.
                    if (operateMode == 0) {
                        mLasso.close();
                        mCurrentPath.close();
                        data.strokeWidth = 1.0F;
                    } else {
                        data.strokeWidth = paintWidth;
                    }
                    data.mode = operateMode;
                    data.path = mCurrentPath;
                    data.minX = minX;
                    data.maxX = maxX;
                    data.minY = minY;
                    data.maxY = maxY;
                    pathList.add(data);
                    mCutoutDataPop.add(data);
                    mEraserPath.reset();
                    mBrushPath.reset();
                    mLasso.reset();
                    if (mCutoutDataPop.size() != pathList.size()) {
                        mCutoutDataPop.clear();
                        mCutoutDataPop.addAll(pathList);
                    }
                    renderDataIndex = mCutoutDataPop.size();
                    if (listener != null) {
                        listener.setUndoData(getSate());
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (operateMode == 3) {
                    mBrushPath.lineTo(bitmapX, bitmapY);
                } else if (operateMode == 1) {
                    mEraserPath.lineTo(bitmapX, bitmapY);
                } else if (operateMode == 2) {
                    setSelectShapeStatus(bitmapX, bitmapY, false, (int) x, (int) y);
                } else if (operateMode == 0) {
                    mLasso.lineTo(bitmapX, bitmapY);
                }
                mCurrentPath.lineTo(bitmapX, bitmapY);
            }
        }
    }

    /**
     * Drives the shape frame. On down it hit-tests the touch in priority order (stretch handles,
     * delete, rotate, confirm, frame body, outside) and stores the result in shapeMode. Every call
     * then applies delete or confirm. On a move with the finger down, it places the shape so that
     * bitmap point (x, y) becomes its anchor and rebuilds the frame from view point (screenX,
     * screenY).
     */
    public final void setSelectShapeStatus(float x, float y, boolean down, int screenX, int screenY) {
        RectF clip = mClipRect;
        if (down) {
            isStretch = false;
            // Stretch handles respond only within 3 degrees of level, though drawShapeFrame shows
            // them up to 5 degrees.
            boolean isRotate = Math.abs(mRotateDegree) < 3.0F;
            float touchX = screenX;
            float touchY = screenY;
            // The hit tests subtract offsetY to undo the shift that onTouchEvent added to the
            // touch Y.
            if (cornerHandles.leftHandle.contains(touchX, touchY - offsetY) && isRotate) {
                shapeMode = 5;
                shapMove = true;
                isStretch = true;
            } else if (cornerHandles.topHandle.contains(touchX, touchY - offsetY) && isRotate) {
                shapeMode = 6;
                shapMove = true;
                isStretch = true;
            } else if (cornerHandles.rightHandle.contains(touchX, touchY - offsetY) && isRotate) {
                shapeMode = 7;
                shapMove = true;
                isStretch = true;
            } else if (cornerHandles.bottomHandle.contains(touchX, touchY - offsetY) && isRotate) {
                shapeMode = 8;
                shapMove = true;
                isStretch = true;
            } else if (mDeleteRect.contains(screenX, (int) (touchY - offsetY))) {//进入裁剪图标的范围
                shapeMode = 1;
                shapMove = false;
            } else if (mRotateRect.contains(screenX, (int) (touchY - offsetY))) {//进入旋转图标的范围
                shapeMode = 3;
                shapMove = true;
            } else if (mFirmRect.contains(screenX, (int) (touchY - offsetY))) {
                shapeMode = 4;
                shapMove = false;
            } else if (clip.contains(touchX, touchY - offsetY)) {//拖动裁剪框
                shapeMode = 0;
                shapMove = false;
                // Keeps the grabbed point under the finger while dragging, instead of snapping the
                // frame center to the touch.
                touchOffsetX = (mTouchX - clip.centerX()) * radioBitMapW;
                touchOffsetY = (mTouchY - clip.centerY()) * radioBitMapH;
            } else {
                shapMove = false;
                shapeMode = 9;
            }
        }

        if (shapeMode == 9) {
            showElement = false;
        } else {
            showElement = true;
        }

        // shapeMode persists, so delete and confirm run on the down event and again on each later
        // move of the same gesture; once the shape is empty, those repeat calls change nothing.
        if (shapeMode == 1) {
            mSourceShapePath.reset();
            mShapePath.reset();
            if (listener != null) {
                listener.reset();
            }
        } else if (shapeMode == 4) {
            afirmShape();
        }
        // Movement is applied only on a move event while the finger is down.
        if (!down && !up) {
            int mode = shapeMode;
            if (mode != 9) {
                if (mode != 0) {
                    touchOffsetX = 0.0F;
                    touchOffsetY = 0.0F;
                }
                // Center snapping only ever holds a plain drag: rotate and pinch skip it, and
                // stretch handles set shapMove, which forces confirm back on. Example: with the
                // frame center 0.5 pixels from the view center on X and a 2-pixel step, confirm
                // clears and the frame holds; a step over 3 pixels, or being off center on both
                // axes, sets it again.
                if (mode != 3 && mode != 2) {
                    float centerDx = clip.centerX() - mScreenWidth / 2;
                    float centerDy = clip.centerY() - mScreenHeight / 2;
                    isInX = Math.abs(centerDx) < 3.0F;
                    isInY = Math.abs(centerDy) < 3.0F;
                    float moveX = Math.abs(screenX - lastX);
                    float moveY = Math.abs(screenY - lastY);
                    if (isInX && moveX < 3.0F) {
                        confirm = false;
                    }
                    if (isInY && moveY < 3.0F) {
                        confirm = false;
                    }
                    if (!isInX && !isInY || moveX > 3.0F || moveY > 3.0F || shapMove) {
                        confirm = true;
                    }
                } else { //旋转时，不需要移动
                    confirm = true;
                }

                if (confirm) {
                    RectF bounds = clipRect;
                    // Puts the scaled point (width + left) / 2 of the source bounds at the bitmap
                    // touch point minus the grab offset; setShapePath uses the same form to center
                    // the shape on the bitmap.
                    mOffsetX = x - (bounds.width() + bounds.left) * scaleX / 2.0F - touchOffsetX;
                    mOffsetY = y - (bounds.height() + bounds.top) * scaleY / 2.0F - touchOffsetY;
                    // The frame follows in view units, so the grab offset is divided back by the
                    // ratio.
                    calculateRect((int) (screenX - touchOffsetX / radioBitMapW), (int) (screenY - touchOffsetY / radioBitMapH));
                }

                // lastX/lastY advance on every move, so snapping compares single steps rather than
                // the distance from the down point.
                lastX = screenX;
                lastY = screenY;
            }
        }
    }

    /**
     * In draw mode every event goes straight to this view's onTouchEvent, bypassing the normal
     * dispatch.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (drawMode) {
            return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the on-screen frame around view point (centerX, centerY) from the source bounds,
     * scale and rotation, then moves the icons and handles onto its corners. Example: bounds left
     * 0 and width 100, scaleX 18 and ratio 2 give divX 4.5 and a half-width of 450, so center 500
     * yields left 30 and right 970 after the 20-pixel SPACE.
     */
    public final void calculateRect(int centerX, int centerY) {
        float divX = scaleX / radioBitMapW / 2.0F;
        float divY = scaleY / radioBitMapH / 2.0F;

        float offX = clipRect.width() * divX;
        float offY = clipRect.height() * divY;

        // The scaled left/top of the source bounds shift the frame; originX/originY keep that
        // shift so callers can subtract it when repositioning.
        float orX = clipRect.left * divX;
        originX = orX;
        float orY = clipRect.top * divY;
        originY = orY;

        int l = (int) (centerX - offX + orX - SPACE);
        int t = (int) (centerY - offY + orY - SPACE);
        int r = (int) (centerX + offX + orX + SPACE);
        int b = (int) (centerY + offY + orY + SPACE);
        //顺序为：左上 右上  左下 右下
        mClipRect.set(l, t, r, b);
        mPointF[0] = l;
        mPointF[1] = t;
        mPointF[2] = r;
        mPointF[3] = t;
        mPointF[4] = l;
        mPointF[5] = b;
        mPointF[6] = r;
        mPointF[7] = b;

        tempMatrix.reset();
        // Corners turn about the unrotated frame center; mRotatePointF then holds the rotated quad
        // that drawShapeFrame outlines.
        tempMatrix.setRotate(mRotateDegree, mClipRect.centerX(), mClipRect.centerY());
        tempMatrix.mapPoints(mRotatePointF, mPointF);

        // Scaling the rotated corners by 0.5 about the center gives the halfway points passed to
        // updateGuides.
        tempMatrix.setScale(0.5f, 0.5f, mClipRect.centerX(), mClipRect.centerY());
        tempMatrix.mapPoints(mPointF2, mRotatePointF);

        // Offsetting by the target minus the current center recenters each icon: delete on the
        // rotated top-left corner, rotate on the bottom-right, confirm on the top-right. The
        // coordinates are truncated to int.
        mDeleteRect.offset((int) mRotatePointF[0] - mDeleteRect.centerX(), (int) mRotatePointF[1] - mDeleteRect.centerY());
        mRotateRect.offset((int) mRotatePointF[6] - mRotateRect.centerX(), (int) mRotatePointF[7] - mRotateRect.centerY());
        mFirmRect.offset((int) mRotatePointF[2] - mFirmRect.centerX(), (int) mRotatePointF[3] - mFirmRect.centerY());
        cornerHandles.updateHandles(mRotatePointF);
        cornerHandles.updateGuides(mPointF2);
    }

    /**
     * Draws the magnifier, a shapeWide square in a top corner that shows the area around the touch
     * at view scale. Each call copies mShaderBitmap, paints the image, mDrawBitmap at
     * overlayPaint's alpha and a ring at the touch onto the copy, and uses the copy as a repeating
     * shader.
     */
    public final void drawPreBitmap(Canvas canvas) {
        if (mShaderBitmap == null) {
            if (mPreBitmap != null) {
                bitmapMatrix.postScale(mScreenWidth * 1.0f / mPreBitmap.getWidth(), mScreenHeight * 1.0f / mPreBitmap.getHeight());
                mShaderBitmap = Bitmap.createBitmap(mPreBitmap, 0, 0, mPreBitmap.getWidth(), mPreBitmap.getHeight(), bitmapMatrix, false);
            }
        }

        Bitmap bitmap = mShaderBitmap;
        bitmap = bitmap.copy(bitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas1 = new Canvas(bitmap);
        canvas1.drawBitmap(mPreBitmap, bitmapMatrix, null);
        canvas1.drawBitmap(mDrawBitmap, bitmapMatrix, overlayPaint);
        canvas1.drawCircle(mTouchX, mTouchY, paintRadius, pointPaint);

        mShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mShapePreviewDrawable.getPaint().setShader(mShader);
        float dx = 0, dy = 0;
        // The shader shift puts the touch point at the square's center, since radiusCircle is half
        // of shapeWide. Near an edge that axis is clamped instead, so the square shows no area
        // past the image. Example: shapeWide 300 and touch (400, 500) give a shift of (-250,
        // -350); near the right edge of a 1080-wide image dx is -780, showing columns 780 to 1080.
        if (mTouchX > radiusCircle && mTouchX < width - radiusCircle && mTouchY > radiusCircle && mTouchY < height - radiusCircle) {
            dx = radiusCircle - mTouchX;
            dy = radiusCircle - mTouchY;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchX < radiusCircle && mTouchY < radiusCircle) {
            dx = 0;
            dy = 0;
            mShaderMatrix.setTranslate(dx, dy);

        } else if (mTouchX < radiusCircle && mTouchY > height - radiusCircle) {
            dx = 0;
            dy = shapeWide - height;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchX > width - radiusCircle && mTouchY < radiusCircle) {
            dx = shapeWide - width;
            dy = 0;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchX > width - radiusCircle && mTouchY > height - radiusCircle) {
            dx = shapeWide - width;
            dy = shapeWide - height;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchX < radiusCircle) {
            dx = 0;
            dy = radiusCircle - mTouchY * 1.0f;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchY < radiusCircle) {
            dx = radiusCircle - mTouchX * 1.0f;
            dy = 0;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchY > height - radiusCircle) {
            dx = radiusCircle - mTouchX * 1.0f;
            dy = shapeWide - height;
            mShaderMatrix.setTranslate(dx, dy);
        } else if (mTouchX > width - radiusCircle) {
            dx = shapeWide - width;
            dy = radiusCircle - mTouchY * 1.0f;
            mShaderMatrix.setTranslate(dx, dy);
        }

        //判断放大镜方向
        if (mTouchX < shapeWide && mTouchY < shapeWide) {
            mLeft = true;
        } else if (mTouchX > width - shapeWide && mTouchY < shapeWide) {
            mLeft = false;
        }

        //确定放大镜位置
        if (mLeft) {//在右边
            mShapePreviewDrawable.setBounds(width - shapeWide, 0, width, shapeWide);
            mShaderMatrix.setTranslate(dx + width - shapeWide, dy);
        } else {//在左边
            mShapePreviewDrawable.setBounds(0, 0, shapeWide, shapeWide);
        }
        mShapePreviewDrawable.getPaint().getShader().setLocalMatrix(mShaderMatrix);
        mShapePreviewDrawable.draw(canvas);
        //绘制方框
        shaderPaint.setColor(Color.WHITE);
        shaderPaint.setStyle(Paint.Style.STROKE);
        shaderPaint.setStrokeWidth(5f);
        if (mLeft) {
            canvas.drawRect(mScreenWidth - shapeWide, 0, width, shapeWide, shaderPaint);
        } else {
            canvas.drawRect(0, 0, shapeWide, shapeWide, shaderPaint);
        }

    }

    /**
     * When showPoint is on, draws a ring of paintRadius at the touch shifted down by offsetY, plus
     * a filled dot of centerPoint radius at the touch itself whenever the offset is nonzero.
     */
    public final void drawAim(Canvas canvas) {
        if (showPoint) {
            if (offsetY != 0) {
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mTouchX, mTouchY, centerPoint, pointPaint);
            }
            pointPaint.setStyle(Paint.Style.STROKE);//画笔属性是空心圆
            canvas.drawCircle(mTouchX, mTouchY + offsetY, paintRadius, pointPaint);//画圆
        }
    }

    public float getBitmapRadio() {
        return mBitmapRadio;
    }

    //获取裁剪路径的最大矩形范围
    public RectF getCropRectFScale() {
        RectF rect = new RectF();
        int cutLength = ViewUtils.dp2px(mContext, 10);
        // Pads the bounds by 10 dp and truncates them to int. Example: min (100.7, 200.2), max
        // (500.9, 600.6) and 30 pixels of padding give (70, 170, 530, 630).
        rect.set((int) (minX - cutLength), (int) (minY - cutLength), (int) (maxX + cutLength), (int) (maxY) + cutLength);
        return rect;
    }

    /**
     * Returns a fresh copy of mPreBitmap in which each eraser, shape and lasso record is wiped to
     * transparent by maskPaint, whose DST_IN mode with zero alpha clears what it covers; brush
     * records are not replayed. On running out of memory it logs the error and returns whatever
     * mDrawBitmap then holds, which may be the previous bitmap or a partly drawn copy.
     */
    public Bitmap getDrawBitmap() {
        try {
            mDrawBitmap = mPreBitmap.copy(mPreBitmap.getConfig(), true);
            mCacheCanvas = new Canvas(mDrawBitmap);
            mCacheCanvas.setDrawFilter(drawFilter);
            for (CutoutData save : pathList) {
                if (save.mode == 1) {
                    maskPaint.setStyle(Paint.Style.STROKE);
                    maskPaint.setStrokeWidth(save.strokeWidth);
                    mCacheCanvas.drawPath(save.path, maskPaint);
                } else if (save.mode == 2) {
                    maskPaint.setStrokeWidth(save.strokeWidth);
                    maskPaint.setStyle(Paint.Style.FILL);
                    mCacheCanvas.save();
                    // Shape records replay under their own translate and scale, with rotation
                    // already in the path; save/restore keeps that transform off later records.
                    mCacheCanvas.translate(save.translateX, save.translateY);
                    mCacheCanvas.scale(save.scaleX, save.scaleY);
                    mCacheCanvas.drawPath(save.path, maskPaint);
                    mCacheCanvas.restore();
                } else if (save.mode == 0) {
                    maskPaint.setStrokeWidth(save.strokeWidth);
                    maskPaint.setStyle(Paint.Style.FILL);
                    mCacheCanvas.drawPath(save.path, maskPaint);
                }
            }
            // Leaves maskPaint in stroke style; onDraw draws brush records with maskPaint without
            // setting a style.
            maskPaint.setStyle(Paint.Style.STROKE);
        } catch (OutOfMemoryError e) {
            Log.e("CutoutView", " e =" + e.getMessage());
        }

        return mDrawBitmap;
    }

    /**
     * Works like getDrawBitmap, but shows eraser strokes and shapes in red and lassos with
     * dashPaint, while brush records clear pixels through maskPaint.
     */
    public Bitmap getEraserBitmap() {
        try {
            mDrawBitmap = mPreBitmap.copy(mPreBitmap.getConfig(), true);
            mCacheCanvas = new Canvas(mDrawBitmap);
            mCacheCanvas.setDrawFilter(drawFilter);
            for (CutoutData save : pathList) {
                if (save.mode == 1) {
                    eraserLinePaint.setColor(Color.RED);
                    eraserLinePaint.setStrokeWidth(save.strokeWidth);
                    mCacheCanvas.drawPath(save.path, eraserLinePaint);
                } else if (save.mode == 2) {
                    fillPaint.setColor(Color.RED);
                    mCacheCanvas.save();
                    mCacheCanvas.translate(save.translateX, save.translateY);
                    mCacheCanvas.scale(save.scaleX, save.scaleY);
                    mCacheCanvas.drawPath(save.path, fillPaint);
                    mCacheCanvas.restore();
                } else if (save.mode == 0) {
                    // dashPaint is used with whatever style and color onDraw last set on it.
                    mCacheCanvas.drawPath(save.path, dashPaint);
                } else {
                    maskPaint.setStrokeWidth(save.strokeWidth);
                    mCacheCanvas.drawPath(save.path, maskPaint);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e("CutoutView", " e=" + e.getMessage());
        }
        return mDrawBitmap;
    }

    public float getOffset() {
        return offsetY;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public Bitmap getPreviewBitmap() {
        return mPreviewBitmap;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getSaveType() {
        return saveType;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    /**
     * Returns the copy of the shape that each shape-mode draw refreshes, not mShapePath itself.
     */
    public Path getShapePath() {
        return mTemp;
    }

    /**
     * Draws the editing frame only in shape mode, with a shape present, not being deleted and
     * showElement on. It draws the rotated outline, the three icons, the stretch handles with
     * their guides, and the center lines.
     */
    public final void drawShapeFrame(Canvas canvas) {
        if (operateMode == 2 && shapeMode != 1 && !mShapePath.isEmpty() && showElement) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(themeColor);
            float[] points = mRotatePointF;
            // The order 0, 2, 6, 4 walks top-left, top-right, bottom-right and bottom-left,
            // closing the quad.
            canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
            canvas.drawLine(points[2], points[3], points[6], points[7], borderPaint);
            canvas.drawLine(points[6], points[7], points[4], points[5], borderPaint);
            canvas.drawLine(points[4], points[5], points[0], points[1], borderPaint);
            if (deleteIcon != null) {
                deleteIcon.setBounds(mDeleteRect);
                deleteIcon.draw(canvas);
            }
            if (rotateIcon != null) {
                rotateIcon.setBounds(mRotateRect);
                rotateIcon.draw(canvas);
            }
            if (confirmIcon != null) {
                confirmIcon.setBounds(mFirmRect);
                confirmIcon.draw(canvas);
            }
            // stretch handles only while the shape is not rotated
            if (Math.abs(mRotateDegree) < 5.0F) {
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setColor(Color.WHITE);
                canvas.drawCircle(cornerHandles.leftHandle.centerX(), cornerHandles.leftHandle.centerY(), cornerHandles.handleRadius, borderPaint);
                canvas.drawCircle(cornerHandles.topHandle.centerX(), cornerHandles.topHandle.centerY(), cornerHandles.handleRadius, borderPaint);
                canvas.drawCircle(cornerHandles.rightHandle.centerX(), cornerHandles.rightHandle.centerY(), cornerHandles.handleRadius, borderPaint);
                canvas.drawCircle(cornerHandles.bottomHandle.centerX(), cornerHandles.bottomHandle.centerY(), cornerHandles.handleRadius, borderPaint);
                // While a handle gesture is under way, the guide lines from updateGuides are drawn
                // as well.
                if (!up && shapMove) {
                    mLinePaint.setColor(Color.WHITE);
                    canvas.drawLine(cornerHandles.firstLineStart.x, cornerHandles.firstLineStart.y,
                            cornerHandles.firstLineEnd.x, cornerHandles.firstLineEnd.y, mLinePaint);
                    canvas.drawLine(cornerHandles.secondLineStart.x, cornerHandles.secondLineStart.y,
                            cornerHandles.secondLineEnd.x, cornerHandles.secondLineEnd.y, mLinePaint);
                }
            }
            // center guide lines, highlighted when the shape is centered
            if (isMove && !shapMove) {
                // Shown only after the finger passed the touch slop with no handle gesture active.
                if (isInX) {
                    mLinePaint.setColor(themeColor);
                } else {
                    mLinePaint.setColor(Color.WHITE);
                }
                canvas.drawLine(mScreenWidth / 2, 0.0F, mScreenWidth / 2, mScreenHeight, mLinePaint);
                if (isInY) {
                    mLinePaint.setColor(themeColor);
                } else {
                    mLinePaint.setColor(Color.WHITE);
                }
                canvas.drawLine(0.0F, mScreenHeight / 2, mScreenWidth, mScreenHeight / 2, mLinePaint);
            }
        }
    }

    /**
     * Applies one rotate or pinch step. It turns the shape around the frame center by the change
     * in angle, adjusts the scale from the change in mScale, and then repositions the shape and
     * frame through createDrawPath at the saved rotateTouchX/Y. pinch selects the smaller scale
     * gain.
     */
    public final void rorationDraw(MotionEvent event, boolean pinch) {
        RectF clip = mClipRect;
        float degree = ViewUtils.getRotateDegree(clip.centerX(), clip.centerY(), downUpX, downUpY, mTouchX, mTouchY) % 360.0F;
        // Steps of 9 degrees or more, such as the jump when the measured angle wraps, are dropped;
        // oldDegree still advances, so the next step is measured from the new angle.
        float delta = degree - oldDegree;
        if (delta != 0.0F && Math.abs(delta) < 9.0F) {
            mRotateDegree = (mRotateDegree + delta) % 360.0F;
            // snap back to 0 near the horizontal
            if (Math.abs(mRotateDegree) < 5.0F && Math.abs(degree) < 10.0F) {
                mRotateDegree = 0.0F;
            }
            // Rotation is re-applied to the source path each time, so successive steps do not
            // stack their transforms on the path.
            mShapePath.reset();
            mShapePath.addPath(mSourceShapePath);
            tempMatrix.reset();
            tempMatrix.setRotate(mRotateDegree, clipRect.centerX(), clipRect.centerY());
            mShapePath.transform(tempMatrix);
        }
        oldDegree = degree;
        // At the first step after an up, lastScale is zero; this step seeds it and adds no scale.
        if (lastScale == 0.0F) {
            lastScale = mScale;
        }
        float scaleDelta;
        if (!pinch) {
            // Example: mScale moving from 0.25 to 0.30 with ratio 2 adds 1.0 to both scales on the
            // rotate handle, or 0.5 when pinching. Both axes get the same increment, and the clamp
            // below keeps each at least 1.
            scaleDelta = (mScale - lastScale) * radioBitMapW * 10.0F;
        } else {
            scaleDelta = (mScale - lastScale) * radioBitMapW * 5.0F;
        }
        scaleX += scaleDelta;
        scaleY += scaleDelta;
        if (scaleX < 1.0F) {
            scaleX = 1.0F;
        }
        if (scaleY < 1.0F) {
            scaleY = 1.0F;
        }
        lastScale = mScale;
        // The event here is a move, so createDrawPath calls setSelectShapeStatus with down false,
        // and in rotate or pinch mode the shape is always repositioned.
        createDrawPath(event, rotateTouchX - originX, rotateTouchY - originY);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPreBitmap != null) {
            canvas.setDrawFilter(drawFilter);
            if (mPreviewMode) {
                Drawable background = mBgBitmapDrawable;
                if (background != null) {
                    // The background is drawn a fifth wider than the view.
                    background.setBounds(0, 0, mScreenWidth / 5 + mScreenWidth, mScreenHeight);
                    mBgBitmapDrawable.draw(canvas);
                }
                Bitmap preview = mPreviewBitmap;
                if (preview != null && !preview.isRecycled()) {
                    canvas.drawBitmap(mPreviewBitmap, null, mViewBounds, mBitmapPaint);
                    canvas.drawPath(previewPath, mCutoutPathPaint);
                }
            } else {
                try {
                    mDrawBitmap = mPreBitmap.copy(mPreBitmap.getConfig(), true);
                    mCacheCanvas = new Canvas(mDrawBitmap);
                    mCacheCanvas.setDrawFilter(drawFilter);
                    for (CutoutData save : pathList) {
                        // Brush records clear pixels through maskPaint. Eraser, shape and lasso
                        // records paint red at full alpha, restoring the color and alpha that the
                        // live-stroke drawing below changes.
                        if (save.mode == 3) {
                            maskPaint.setStrokeWidth(save.strokeWidth);
                            mCacheCanvas.drawPath(save.path, maskPaint);
                        } else if (save.mode == 1) {
                            eraserLinePaint.setColor(Color.RED);
                            eraserLinePaint.setAlpha(255);
                            eraserLinePaint.setStrokeWidth(save.strokeWidth);
                            mCacheCanvas.drawPath(save.path, eraserLinePaint);
                        } else if (save.mode == 2) {
                            fillPaint.setColor(Color.RED);
                            fillPaint.setAlpha(255);
                            mCacheCanvas.save();
                            mCacheCanvas.translate(save.translateX, save.translateY);
                            mCacheCanvas.scale(save.scaleX, save.scaleY);
                            mCacheCanvas.drawPath(save.path, fillPaint);
                            mCacheCanvas.restore();
                        } else if (save.mode == 0) {
                            dashPaint.setColor(Color.RED);
                            dashPaint.setStyle(Paint.Style.FILL);
                            mCacheCanvas.drawPath(save.path, dashPaint);
                        }
                    }
                    // path still being drawn
                    if (!up) {
                        // The live eraser uses the theme color at alpha 200, the live lasso uses
                        // dashPaint in stroke style, and the live brush clears pixels.
                        maskPaint.setStrokeWidth(paintWidth);
                        eraserLinePaint.setStrokeWidth(paintWidth);
                        if (operateMode == 3) {
                            mCacheCanvas.drawPath(mBrushPath, maskPaint);
                        } else if (operateMode == 1) {
                            eraserLinePaint.setColor(color);
                            eraserLinePaint.setAlpha(200);
                            mCacheCanvas.drawPath(mEraserPath, eraserLinePaint);
                        } else if (operateMode == 0) {
                            dashPaint.setColor(color);
                            dashPaint.setStyle(Paint.Style.STROKE);
                            mCacheCanvas.drawPath(mLasso, dashPaint);
                        }
                    }
                    if (operateMode == 2 && !mShapePath.isEmpty()) {
                        fillPaint.setColor(color);
                        fillPaint.setAlpha(200);
                        // The translate and scale stay on mCacheCanvas, which is replaced next
                        // frame, so no restore is needed.
                        mCacheCanvas.translate(mOffsetX, mOffsetY);
                        mCacheCanvas.scale(scaleX, scaleY);
                        mTemp.reset();
                        mTemp.addPath(mShapePath);
                        mCacheCanvas.drawPath(mTemp, fillPaint);
                    }
                    // The layer composites the whole bitmap at alpha 100, while the frame and
                    // overlays drawn after the restore stay opaque.
                    int saveCount = canvas.saveLayerAlpha(0.0F, 0.0F, mScreenWidth, mScreenHeight, 100);
                    canvas.drawBitmap(mDrawBitmap, null, mViewBounds, null);
                    canvas.restoreToCount(saveCount);
                    drawShapeFrame(canvas);
                    drawAim(canvas);
                    if (!up && operateMode != 2 && showMagnifier) {
                        canvas.drawCircle(mTouchX, mTouchY, paintRadius, pointPaint);
                        drawPreBitmap(canvas);
                    }
                } catch (OutOfMemoryError e) {
                    // skip this frame when memory runs out
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScreenWidth = w;
        mScreenHeight = h;
        if (mPreBitmap != null) {
            mViewBounds = new RectF(0.0F, 0.0F, mScreenWidth, mScreenHeight);
            Matrix matrix = viewMatrix;
            matrix.reset();
            float ratioW = mPreBitmap.getWidth() * 1.0F / mScreenWidth;
            float ratioH = mPreBitmap.getHeight() * 1.0F / mScreenHeight;
            matrix.postScale(ratioW, ratioH);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(ratioW, ratioH);
            RectF bounds = new RectF();
            scaleMatrix.mapRect(bounds, mViewBounds);
            scaleMatrix.postTranslate(-bounds.left, -bounds.top);
            paintWidth = (int) (ViewUtils.dp2px(mContext, paintOriginWidth) * ratioW);
            shutSize = (int) (getResources().getDimensionPixelSize(R.dimen.cutout_shut_size) * ratioW);
            float[] intervals = new float[2];
            intervals[1] = intervals[0] = (int) (20 * ratioW);
            dashPaint.setPathEffect(new DashPathEffect(intervals, 0.0F));
            dashPaint.setStrokeWidth(shutSize);
            mTouchX = mScreenWidth / 2;
            mTouchY = mScreenHeight / 2;
            minX = mScreenWidth;
            minY = mScreenHeight;
            maxX = 0.0F;
            maxY = 0.0F;
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mPreviewMode && (event.getPointerCount() != 2 || operateMode == 2)) {
            if (drawMode) {
                showMagnifier = true;
                MotionEvent copy = MotionEvent.obtain(event);
                int action = copy.getAction() & MotionEvent.ACTION_MASK;
                RectF clip = mClipRect;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Down clears up and isMove, records the start point and rotation anchor,
                        // and starts a path.
                        up = false;
                        isMove = false;
                        mCurrentPath = new CutoutPath();
                        startX = copy.getX();
                        float downY = copy.getY() + offsetY;
                        startY = downY;
                        mTouchX = startX;
                        mTouchY = downY;
                        downUpX = startX;
                        startTouchX = startX;
                        downUpY = downY;
                        startTouchY = downY;
                        createDrawPath(copy, startX, downY);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mTouchX = copy.getX();
                        mTouchY = copy.getY() + offsetY;
                        int dx = (int) (mTouchX - startX);
                        int dy = (int) (mTouchY - startY);
                        boolean moved;
                        // Movement counts only once the finger leaves the touch-slop square around
                        // the down point; startX/startY do not change during the move, so after
                        // that every move counts.
                        if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                            moved = false;
                        } else {
                            moved = true;
                        }
                        isMove = moved;
                        if (moved) {
                            // Pinch adds the change in finger spacing times 8, divided by twice
                            // the view width, to mScale. Example: spacing 300 to 330 on a
                            // 1080-wide view adds 240 / 2160, about 0.11.
                            if (copy.getPointerCount() == 2 && shapeMode == 2) {
                                float spacing = getFingerSpacing(copy);
                                float ration = (spacing - lastRation) * 8.0F;
                                mScale = ration / mScreenWidth / 2.0F + mScale;
                                rorationDraw(copy, true);
                                lastRation = spacing;
                            } else if (shapeMode == 3) {
                                // On the rotate handle, the scale input comes from
                                // ViewUtils.getScaleRatio, measured against the frame center and
                                // the down point.
                                mScale = ViewUtils.getScaleRatio(clip.centerX(), clip.centerY(), downUpX, downUpY, mTouchX, mTouchY);
                                rorationDraw(copy, false);
                            } else if (shapeMode == 5 || shapeMode == 7) {
                                // horizontal stretch
                                float deltaX = mTouchX - startTouchX;
                                // Each move event scales by a fixed 2 percent, whatever the
                                // distance moved. The shape grows when the left handle moves left,
                                // or when the right handle moves right or stays level, and shrinks
                                // otherwise. startTouchX advances so that the next step compares
                                // with this one.
                                float stretch = (shapeMode == 5 ? deltaX < 0.0F : !(deltaX < 0.0F)) ? 1.02F : 0.98F;
                                tempMatrix.reset();
                                tempMatrix.setScale(stretch, 1.0F, clipRect.centerX(), clipRect.centerY());
                                mShapePath.transform(tempMatrix);
                                // clipRect is re-measured from the stretched path so that
                                // calculateRect sizes the frame to match it.
                                mShapePath.computeBounds(clipRect, true);
                                // The position passed is the saved frame center minus
                                // originX/originY, which keeps the frame in place.
                                createDrawPath(copy, rotateTouchX - originX, rotateTouchY - originY);
                                startTouchX = mTouchX;
                            } else if (shapeMode == 6 || shapeMode == 8) {
                                // vertical stretch
                                float deltaY = mTouchY - startTouchY;
                                // The same rule applies vertically: the top handle grows the shape
                                // when moving up, and the bottom handle when moving down or
                                // staying level.
                                float stretch = (shapeMode == 6 ? deltaY < 0.0F : !(deltaY < 0.0F)) ? 1.02F : 0.98F;
                                tempMatrix.reset();
                                tempMatrix.setScale(1.0F, stretch, clipRect.centerX(), clipRect.centerY());
                                mShapePath.transform(tempMatrix);
                                mShapePath.computeBounds(clipRect, true);
                                createDrawPath(copy, rotateTouchX - originX, rotateTouchY - originY);
                                startTouchY = mTouchY;
                            } else {
                                // Drag mode and every non-shape tool use the touch point directly.
                                createDrawPath(copy, mTouchX, mTouchY);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger switches to pinch unless a stretch handle is active.
                        boolean stretching = shapeMode == 6 || shapeMode == 8 || shapeMode == 5 || shapeMode == 7;
                        if (copy.getPointerCount() == 2 && !stretching) {
                            shapeMode = 2;
                            lastRation = getFingerSpacing(copy);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // lastScale is zeroed so the next rotate or pinch gesture seeds it again,
                        // and the frame center is stored as the anchor for later repositioning.
                        isMove = false;
                        up = true;
                        isInX = false;
                        isInY = false;
                        lastScale = 0.0F;
                        float upX = copy.getX();
                        float upY = copy.getY() + offsetY;
                        downUpX = upX;
                        downUpY = upY;
                        rotateTouchX = clip.centerX();
                        rotateTouchY = clip.centerY();
                        // A cancel also reaches createDrawPath but matches none of its branches,
                        // so only a real up records the stroke.
                        createDrawPath(copy, upX, upY);
                        if (shapeMode == 3 || shapeMode == 2) {
                            showElement = true;
                        }
                        // After a stretch, the stretched path becomes the source, so later
                        // rotations start from it and keep the stretch.
                        if (isStretch) {
                            mSourceShapePath.reset();
                            mSourceShapePath.addPath(mShapePath);
                        }
                        // shapeMode returns to drag after every gesture, and the next down runs
                        // the hit test again.
                        shapeMode = 0;
                        break;
                    }
                    default:
                        break;
                }
                invalidate();
                return true;
            }
            return super.onTouchEvent(event);
        }
        showMagnifier = false;
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        mPreBitmap = bitmap;
        requestLayout();
    }

    public void setBitmapRadio(float radio) {
        mBitmapRadio = radio;
    }

    /**
     * Restores saved state: records are appended to the current lists rather than replacing them,
     * while bounds, offset and tool overwrite the current values. renderDataIndex is left as it
     * is, and a null parameter changes nothing.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            List<CutoutData> cutoutDataPopAll = parameter.cutoutDataPop;
            if (null != cutoutDataPopAll && cutoutDataPopAll.size() > 0) {
                mCutoutDataPop.addAll(cutoutDataPopAll);
            }

            List<CutoutData> pathListAll = parameter.pathList;
            if (null != pathListAll && pathListAll.size() > 0) {
                pathList.addAll(pathListAll);
            }
            maxY = parameter.maxY;
            minY = parameter.minY;
            maxX = parameter.maxX;
            minX = parameter.minX;
            offsetY = parameter.offsetY;
            operateMode = parameter.operateMode;
            invalidate();
        }
    }

    public void setCutoutPreview(boolean previewMode) {
        this.mPreviewMode = previewMode;
        invalidate();
    }

    public void setCutoutViewListener(CutoutActions listener) {
        this.listener = listener;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOffset(float y) {
        offsetY = y;
        invalidate();
    }

    /**
     * Leaving shape mode commits any pending shape first; afirmShape does nothing for an empty
     * one.
     */
    public void setOperateMode(int operateMode) {
        if (this.operateMode == 2 && operateMode != 2) {
            afirmShape();
        }
        this.operateMode = operateMode;
    }

    /**
     * w is in dp. paintRadius is half the pixel width in view units, for the on-screen ring, and
     * paintWidth is then scaled to bitmap pixels with int truncation. Example: 20 dp at density 2
     * is 40 pixels, giving radius 20 and, with ratio 1.5, paintWidth 60.
     */
    public void setPaintSize(int w) {
        paintOriginWidth = w;
        paintWidth = ViewUtils.dp2px(mContext, paintOriginWidth);
        paintRadius = (int) (paintWidth * 0.5f);
        if (mPreBitmap != null && mScreenWidth != 0) {
            float radio = mPreBitmap.getWidth() * 1f / mScreenWidth;
            paintWidth *= radio;
        }
        maskPaint.setStrokeWidth(paintWidth);
        eraserLinePaint.setStrokeWidth(paintWidth);
        shaderPaint.setStrokeWidth(paintWidth);
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        mPreviewBitmap = previewBitmap;
        this.invalidate();
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setShapeMode(int mode) {
        shapeMode = mode;
    }

    /**
     * Starts editing a new shape. It clears the rotation, scale input and gesture mode, stores the
     * path as the source, and sets the scale to 9 times the bitmap ratio. It centers the shape on
     * the bitmap and builds the frame at the view center. Example: a 2000-pixel bitmap in a
     * 1000-pixel view, with bounds left 0 and width 100, gives scaleX 18 and mOffsetX 100, so the
     * shape spans bitmap x 100 to 1900.
     */
    public void setShapePath(Path bitShapePath) {
        showElement = true;
        mScale = 0f;
        mRotateDegree = 0f;
        oldDegree = 0f;
        shapeMode = 0;
        mSourceShapePath.reset();
        mSourceShapePath.addPath(bitShapePath);
        mSourceShapePath.computeBounds(clipRect, true);
        mShapePath.reset();
        mShapePath.addPath(mSourceShapePath);
        radioBitMapW = (mPreBitmap.getWidth() * 1.0f / mScreenWidth);
        radioBitMapH = (mPreBitmap.getHeight() * 1.0f / mScreenHeight);
        scaleX = radioBitMapW * 9.0F;
        scaleY = radioBitMapH * 9.0F;
        mOffsetX = mPreBitmap.getWidth() / 2 - (clipRect.width() + clipRect.left) * scaleX / 2;
        mOffsetY = mPreBitmap.getHeight() / 2 - (clipRect.height() + clipRect.top) * scaleY / 2;
        int centerX = mScreenWidth / 2;
        int centerY = mScreenHeight / 2;

        // The anchors start at the view center, where the frame is built.
        downUpX = centerX;
        downUpY = centerY;
        rotateTouchX = downUpX;
        rotateTouchY = downUpY;
        calculateRect(centerX, centerY);
        invalidate();
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the paints, drawables and icon rects once, taking sizes from resources in pixels.
     */
    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        Resources resources = context.getResources();
        cornerHandles = new CornerHandles(resources);
        color = resources.getColor(R.color.cutout_theme_color);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        centerPoint = resources.getDimensionPixelSize(R.dimen.cutout_point_size);
        paintWidth = ViewUtils.dp2px(context, paintOriginWidth);
        paintRadius = (int) (paintWidth * 0.5F);

        overlayPaint = new Paint();
        overlayPaint.setAlpha(80);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStrokeJoin(Paint.Join.ROUND);
        shaderPaint.setStrokeCap(Paint.Cap.ROUND);
        shaderPaint.setStrokeWidth(paintWidth);
        shaderPaint.setStyle(Paint.Style.STROKE);
        shaderPaint.setColor(Color.BLUE);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        mBitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        mBitmapPaint.setAlpha(254);

        mCutoutPathPaint = new Paint();
        mCutoutPathPaint.setAntiAlias(true);
        mCutoutPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mCutoutPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mCutoutPathPaint.setStrokeWidth(20.0F);
        mCutoutPathPaint.setColor(Color.RED);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(2.0F);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAlpha(125);
        mLinePaint.setColor(Color.WHITE);

        shutSize = resources.getDimensionPixelSize(R.dimen.cutout_shut_size);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(shutSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.RED);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 20.0F}, 10.0F));

        eraserLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserLinePaint.setAntiAlias(true);
        eraserLinePaint.setColor(Color.RED);
        eraserLinePaint.setStrokeCap(Paint.Cap.ROUND);
        eraserLinePaint.setStrokeJoin(Paint.Join.ROUND);
        eraserLinePaint.setStyle(Paint.Style.STROKE);
        eraserLinePaint.setStrokeWidth(paintWidth);

        maskPaint = new Paint();
        // DST_IN with zero alpha multiplies the destination by zero wherever this paint draws,
        // clearing those pixels to transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setAlpha(0);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(paintWidth);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(5.0F);
        pointPaint.setAlpha(200);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(1.0F);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        themeColor = context.getResources().getColor(R.color.cutout_theme_color);
        int borderWidth = ViewUtils.dp2px(context, 2.0F);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(themeColor);

        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.editor_cutout_bg);
        mBgBitmapDrawable = new BitmapDrawable(context.getResources(), background);
        mBgBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mBgBitmapDrawable.setDither(true);

        // The magnifier square is twice radiusCircle, so 100 dp on a side.
        radiusCircle = ViewUtils.dp2px(context, 50.0F);
        shapeWide = radiusCircle * 2;
        mShapePreviewDrawable = new ShapeDrawable(new RectShape());
        mShapePreviewDrawable.setBounds(0, 0, shapeWide, shapeWide);
        mShaderMatrix.setScale(1.0F, 1.0F);

        mEraserPath = new CutoutPath();
        mBrushPath = new CutoutPath();
        mTemp = new CutoutPath();
        mSourceShapePath = new CutoutPath();
        mLasso = new CutoutPath();
        mShapePath = new CutoutPath();

        // Moves that stay within this distance of the down point do not count as movement.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteIcon = resources.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = resources.getDrawable(R.drawable.editor_ic_selected_rotate);
        confirmIcon = resources.getDrawable(R.drawable.ic_cutout_ok);
        int iconSize = resources.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        // calculateRect only offsets these rects, so they keep the icon size set here.
        mDeleteRect.set(0, 0, iconSize, iconSize);
        mRotateRect.set(0, 0, iconSize, iconSize);
        mFirmRect.set(0, 0, iconSize, iconSize);
        ViewUtils.dp2px(context, 1.0F);
    }

    public void setSave(boolean save) {
    }
}

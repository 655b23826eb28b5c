/*
 * Renders a cutout editor by reading and updating the shared state of a BaseCutoutView2, so both
 * views work on the same bitmaps, paths, paints and flags. With mode 0 it draws the base layer.
 * That is either the finished preview over a tile background, or the source image, after which it
 * rebuilds resultBitmap from a fresh copy of the source and replays every recorded CutoutData edit
 * onto it. Any other mode draws the interaction layer on top: the stroke in progress written into
 * resultBitmap, the result at reduced alpha, a floating shape with its frame, handles and centring
 * guides, touch markers, and a corner inset around the touch point. Within this class only the
 * base layer assigns resultBitmap, and the interaction layer skips all drawing while it is null.
 */
package app.cutout.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.view.BaseCutoutView2;

import java.util.Iterator;

/**
 * Holds no drawing state of its own; every paint, path, bitmap and flag it uses is a field of
 * cutoutView, and several of them (resultBitmap, drawCanvas, magnifierBitmap, shader, isAnimating
 * and paint settings) are written here during drawing.
 */
public final class CutoutCanvasView extends View {
    /**
     * Fixed at construction: 0 selects the base-layer branch of onDraw, and any other value
     * selects the interaction-layer branch.
     */
    public final int mode;
    public final BaseCutoutView2 cutoutView;

    public CutoutCanvasView(BaseCutoutView2 baseCutoutView2, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.cutoutView = baseCutoutView2;
        // Mode 1 on API levels below 29 is switched to layer type 1, the software layer, so that
        // view is rendered by the CPU instead of hardware acceleration.
        if (mode == 1 && Build.VERSION.SDK_INT < 29) {
            setLayerType(1, null);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap bitmap;
        switch (mode) {
            case 0: {
                super.onDraw(canvas);
                // Nothing is drawn in the base layer until both the source image and maskSource
                // are set.
                if (cutoutView.sourceBitmap != null && cutoutView.maskSource != null) {
                    canvas.setDrawFilter(cutoutView.drawFilter);
                    if (cutoutView.previewMode) {
                        // A recycled bitmap cannot be drawn, so the preview is skipped instead of
                        // failing.
                        if (cutoutView.previewBitmap != null && !cutoutView.previewBitmap.isRecycled()) {
                            if (cutoutView.tileDrawable != null) {
                                // The tile background fills the view inset by padding on every
                                // side; for example, padding 16 on a 1080x1920 view gives bounds
                                // 16,16 to 1064,1904.
                                cutoutView.tileDrawable.setBounds(cutoutView.padding, cutoutView.padding, cutoutView.viewWidth - cutoutView.padding, cutoutView.viewHeight - cutoutView.padding);
                                cutoutView.tileDrawable.draw(canvas);
                            }
                            canvas.drawBitmap(cutoutView.previewBitmap, cutoutView.fitMatrix, cutoutView.pathPaint);
                        }
                    } else {
                        // In edit mode the source image is drawn through fitMatrix, and the result
                        // bitmap is then regenerated.
                        Bitmap source = cutoutView.sourceBitmap;
                        canvas.drawBitmap(source, cutoutView.fitMatrix, null);
                        Bitmap toCopy = cutoutView.sourceBitmap;
                        // A new mutable copy is made on every base-layer draw, because a Canvas
                        // can only draw into a mutable bitmap; whatever the interaction layer
                        // wrote into the previous resultBitmap is discarded, and only the replayed
                        // history below survives.
                        cutoutView.resultBitmap = toCopy.copy(toCopy.getConfig(), true);
                        Bitmap bitmap2 = cutoutView.resultBitmap;
                        if (bitmap2 != null) {
                            cutoutView.drawCanvas = new Canvas(cutoutView.resultBitmap);
                            cutoutView.drawCanvas.setDrawFilter(cutoutView.drawFilter);
                            cutoutView.resetState();
                            // Replays the recorded edits in list order, so later entries paint
                            // over earlier ones; entries with a null path or an unrecognised mode
                            // are skipped.
                            Iterator it = cutoutView.visibleShapes.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    CutoutData state = (CutoutData) it.next();
                                    int i = state.mode;
                                    if (state.path != null) {
                                        // Modes 3 and 1 are strokes that share maskPaint or
                                        // eraserStrokePaint, so the paint's width is reset from
                                        // each entry's own strokeWidth before every drawPath.
                                        if (i == 3) {
                                            cutoutView.maskPaint.setStrokeWidth(state.strokeWidth);
                                            cutoutView.drawCanvas.drawPath(state.path, cutoutView.maskPaint);
                                        } else if (i == 1) {
                                            cutoutView.eraserStrokePaint.setStrokeWidth(state.strokeWidth);
                                            cutoutView.drawCanvas.drawPath(state.path, cutoutView.eraserStrokePaint);
                                        } else if (i == 2) {
                                            // -65536 is opaque red (0xFFFF0000); alpha is forced
                                            // back to 255 because the interaction layer leaves
                                            // this same paint at 200 for its preview.
                                            cutoutView.shapeFillPaint.setColor(-65536);
                                            cutoutView.shapeFillPaint.setAlpha(255);
                                            // The entry's own translation and scale are applied in
                                            // bitmap units inside save/restore, so they do not
                                            // carry over into the entries that follow.
                                            cutoutView.drawCanvas.save();
                                            cutoutView.drawCanvas.translate(state.translateX, state.translateY);
                                            cutoutView.drawCanvas.scale(state.scaleX, state.scaleY);
                                            cutoutView.drawCanvas.drawPath(state.path, cutoutView.shapeFillPaint);
                                            cutoutView.drawCanvas.restore();
                                        } else if (i == 0) {
                                            // Mode 0 entries are closed areas: the same paint the
                                            // interaction layer uses for an outline is switched to
                                            // FILL here.
                                            cutoutView.dashedPaint.setStyle(Paint.Style.FILL);
                                            cutoutView.drawCanvas.drawPath(state.path, cutoutView.dashedPaint);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                super.onDraw(canvas);
                System.currentTimeMillis();
                int unused = BaseCutoutView2.DEFAULT_MODE;
                // The interaction layer draws nothing in preview mode or before both the source
                // and a result bitmap exist.
                if (!cutoutView.previewMode && cutoutView.sourceBitmap != null && cutoutView.resultBitmap != null) {
                    // The canvas is rebuilt each frame so it always targets the current
                    // resultBitmap, which the base layer replaces on each of its draws.
                    cutoutView.drawCanvas = new Canvas(cutoutView.resultBitmap);
                    // While the finger is down, mode 3 and mode 1 strokes in progress go straight
                    // into resultBitmap and stay there until the next base-layer rebuild, while
                    // the mode 0 path is only outlined on the view canvas.
                    if (!cutoutView.isUp) {
                        if (cutoutView.operateMode == 3) {
                            cutoutView.maskPaint.setStrokeWidth(cutoutView.strokeWidth);
                            cutoutView.drawCanvas.drawPath(cutoutView.eraserPath, cutoutView.maskPaint);
                        } else if (cutoutView.operateMode == 1) {
                            cutoutView.eraserStrokePaint.setStrokeWidth(cutoutView.strokeWidth);
                            cutoutView.drawCanvas.drawPath(cutoutView.strokePath, cutoutView.eraserStrokePaint);
                        } else if (cutoutView.operateMode == 0) {
                            cutoutView.dashedPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(cutoutView.rawPath, cutoutView.dashedPaint);
                        }
                    }
                    canvas.save();
                    // The shape preview is drawn in view coordinates. Its stored translation is in
                    // bitmap units, so it is scaled by fitScaleX and fitScaleY and shifted by the
                    // fit offset. For example, shapeTranslateX 100 at fitScaleX 0.5 with offset 20
                    // gives an x offset of 70.
                    if (cutoutView.operateMode == 2 && !cutoutView.workingPath.isEmpty()) {
                        // Alpha 200 makes the floating shape slightly translucent while it is
                        // being placed, unlike the opaque 255 used when it is replayed into the
                        // result.
                        cutoutView.shapeFillPaint.setAlpha(200);
                        canvas.translate((cutoutView.shapeTranslateX * cutoutView.fitScaleX) + cutoutView.matrixTranslateX, (cutoutView.shapeTranslateY * cutoutView.fitScaleY) + cutoutView.matrixTranslateY);
                        // Scale combines the shape's own scale with the fit scale; for example,
                        // shapeScaleX 2 at fitScaleX 0.5 gives 1.0 in view pixels.
                        canvas.scale(cutoutView.shapeScaleX * cutoutView.fitScaleX, cutoutView.shapeScaleY * cutoutView.fitScaleY);
                        cutoutView.shapePath.reset();
                        cutoutView.shapePath.addPath(cutoutView.workingPath);
                        canvas.drawPath(cutoutView.shapePath, cutoutView.shapeFillPaint);
                    }
                    canvas.restore();
                    if (cutoutView.resultBitmap != null) {
                        // The result is composited through a layer at alpha 80 of 255, about 31
                        // percent opacity, over whatever lies beneath this view.
                        int save = canvas.saveLayerAlpha(0.0f, 0.0f, cutoutView.viewWidth, cutoutView.viewHeight, 80);
                        canvas.drawBitmap(cutoutView.resultBitmap, cutoutView.fitMatrix, null);
                        canvas.restoreToCount(save);
                    }
                    // Selection decorations are drawn only for a non-empty shape in mode 2 with
                    // hasSelection set, and not when shapeMode is 1.
                    if (cutoutView.operateMode == 2 && cutoutView.shapeMode != 1 && !cutoutView.workingPath.isEmpty() && cutoutView.hasSelection) {
                        cutoutView.highlightPaint.setStyle(Paint.Style.STROKE);
                        cutoutView.highlightPaint.setColor(cutoutView.themeColor);
                        // rotatedCorners holds four x,y points; the edges run from point 0 to 1 to
                        // 3 to 2 and back, so point 3 is diagonal to point 0.
                        canvas.drawLine(cutoutView.rotatedCorners[0], cutoutView.rotatedCorners[1], cutoutView.rotatedCorners[2], cutoutView.rotatedCorners[3], cutoutView.highlightPaint);
                        canvas.drawLine(cutoutView.rotatedCorners[2], cutoutView.rotatedCorners[3], cutoutView.rotatedCorners[6], cutoutView.rotatedCorners[7], cutoutView.highlightPaint);
                        canvas.drawLine(cutoutView.rotatedCorners[6], cutoutView.rotatedCorners[7], cutoutView.rotatedCorners[4], cutoutView.rotatedCorners[5], cutoutView.highlightPaint);
                        canvas.drawLine(cutoutView.rotatedCorners[4], cutoutView.rotatedCorners[5], cutoutView.rotatedCorners[0], cutoutView.rotatedCorners[1], cutoutView.highlightPaint);
                        // Each handle icon is optional and is drawn into its own matching rect, so
                        // a missing drawable just leaves that handle out.
                        if (cutoutView.deleteIcon != null) {
                            cutoutView.deleteIcon.setBounds(cutoutView.closeHandleRect);
                            cutoutView.deleteIcon.draw(canvas);
                        }
                        if (cutoutView.rotateIcon != null) {
                            cutoutView.rotateIcon.setBounds(cutoutView.rotateHandleRect);
                            cutoutView.rotateIcon.draw(canvas);
                        }
                        if (cutoutView.confirmIcon != null) {
                            cutoutView.confirmIcon.setBounds(cutoutView.confirmHandleRect);
                            cutoutView.confirmIcon.draw(canvas);
                        }
                        // Corner dots appear only while the absolute rotation is below 1, and the
                        // two handleHelper guide lines are added only while a transform drag is in
                        // progress.
                        if (Math.abs(cutoutView.rotation) < 1.0f) {
                            cutoutView.highlightPaint.setStyle(Paint.Style.FILL);
                            cutoutView.highlightPaint.setColor(-1);
                            canvas.drawCircle(cutoutView.handleHelper.topLeftBounds.centerX(), cutoutView.handleHelper.topLeftBounds.centerY(), cutoutView.handleHelper.dotRadius, cutoutView.highlightPaint);
                            canvas.drawCircle(cutoutView.handleHelper.topRightBounds.centerX(), cutoutView.handleHelper.topRightBounds.centerY(), cutoutView.handleHelper.dotRadius, cutoutView.highlightPaint);
                            canvas.drawCircle(cutoutView.handleHelper.bottomRightBounds.centerX(), cutoutView.handleHelper.bottomRightBounds.centerY(), cutoutView.handleHelper.dotRadius, cutoutView.highlightPaint);
                            canvas.drawCircle(cutoutView.handleHelper.bottomLeftBounds.centerX(), cutoutView.handleHelper.bottomLeftBounds.centerY(), cutoutView.handleHelper.dotRadius, cutoutView.highlightPaint);
                            if (!cutoutView.isUp && cutoutView.isTransforming) {
                                cutoutView.guidePaint.setColor(-1);
                                canvas.drawLine(cutoutView.handleHelper.lineStartA.x, cutoutView.handleHelper.lineStartA.y, cutoutView.handleHelper.lineEndA.x, cutoutView.handleHelper.lineEndA.y, cutoutView.guidePaint);
                                canvas.drawLine(cutoutView.handleHelper.lineStartB.x, cutoutView.handleHelper.lineStartB.y, cutoutView.handleHelper.lineEndB.x, cutoutView.handleHelper.lineEndB.y, cutoutView.guidePaint);
                            }
                        }
                        // During a move that is not a transform, the vertical and horizontal
                        // centre lines turn themeColor when the shape is centred on that axis and
                        // stay white (-1) otherwise.
                        if (cutoutView.isMoved && !cutoutView.isTransforming) {
                            if (cutoutView.isCenteredX) {
                                cutoutView.guidePaint.setColor(cutoutView.themeColor);
                            } else {
                                cutoutView.guidePaint.setColor(-1);
                            }
                            float centerX = cutoutView.viewWidth / 2;
                            canvas.drawLine(centerX, 0.0f, centerX, cutoutView.viewHeight, cutoutView.guidePaint);
                            if (cutoutView.isCenteredY) {
                                cutoutView.guidePaint.setColor(cutoutView.themeColor);
                            } else {
                                cutoutView.guidePaint.setColor(-1);
                            }
                            float centerY = cutoutView.viewHeight / 2;
                            canvas.drawLine(0.0f, centerY, cutoutView.viewWidth, centerY, cutoutView.guidePaint);
                        }
                    }
                    // With a nonzero offset, a filled dot marks the real touch point and the ring
                    // is drawn offset vertically from it; with zero offset only the ring is drawn,
                    // right at the touch point.
                    if (cutoutView.showPoint) {
                        if (cutoutView.offset != 0.0f) {
                            cutoutView.shadowPaint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(cutoutView.touchX, cutoutView.touchY, cutoutView.pointSize, cutoutView.shadowPaint);
                        }
                        cutoutView.shadowPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(cutoutView.touchX, cutoutView.touchY + cutoutView.offset, cutoutView.halfStroke, cutoutView.shadowPaint);
                    }
                    // The brush ring follows the finger during any drag that is not in shape mode
                    // and not a zoom gesture; the inset is added only while zoomScale is below
                    // 1.05.
                    if (!cutoutView.isUp && cutoutView.operateMode != 2 && !cutoutView.isZooming) {
                        canvas.drawCircle(cutoutView.touchX, cutoutView.touchY, cutoutView.halfStroke, cutoutView.shadowPaint);
                        if (cutoutView.zoomScale < 1.05f && cutoutView.viewBounds != null) {
                            int width = (int) cutoutView.viewBounds.width();
                            int height = (int) cutoutView.viewBounds.height();
                            // The inset's base bitmap is built once and cached: the source is
                            // scaled by fitScale into an ARGB_4444 bitmap the size of viewBounds,
                            // and tempMatrix gets that scale appended only at creation.
                            if (cutoutView.magnifierBitmap == null && cutoutView.sourceBitmap != null) {
                                cutoutView.tempMatrix.postScale(cutoutView.fitScale, cutoutView.fitScale);
                                cutoutView.magnifierBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                                new Canvas(cutoutView.magnifierBitmap).drawBitmap(cutoutView.sourceBitmap, cutoutView.tempMatrix, null);
                            }
                            // Each frame works on a fresh mutable copy of the cached base and
                            // overlays the current result, the mode 0 outline, and the brush ring
                            // moved by minus the matrix translation into the copy's coordinates.
                            if (cutoutView.magnifierBitmap != null && cutoutView.sourceBitmap != null && (bitmap = cutoutView.magnifierBitmap.copy(cutoutView.magnifierBitmap.getConfig(), true)) != null) {
                                int width2 = bitmap.getWidth();
                                int height2 = bitmap.getHeight();
                                Canvas canvas2 = new Canvas(bitmap);
                                canvas2.drawBitmap(cutoutView.resultBitmap, cutoutView.tempMatrix, cutoutView.magnifierPaint);
                                if (cutoutView.operateMode == 0) {
                                    cutoutView.dashedPaint.setStyle(Paint.Style.STROKE);
                                    canvas2.drawPath(cutoutView.rawOffsetPath, cutoutView.dashedPaint);
                                }
                                canvas2.drawCircle(cutoutView.touchX - cutoutView.matrixTranslateX, cutoutView.touchY - cutoutView.matrixTranslateY, cutoutView.halfStroke, cutoutView.shadowPaint);
                                // With handleSize 200 and zoomScale 1.02, shift is -200*0.02/2 =
                                // -2; zoomLeft applies the same factor to the source width, so a
                                // 1000-pixel width gives 0.02*1000/2 = 10.
                                float shift = ((-cutoutView.handleSize) * (cutoutView.zoomScale - 1.0f)) / 2.0f;
                                int zoomLeft = (int) ((cutoutView.zoomScale - 1.0f) * cutoutView.sourceBitmap.getWidth() / 2.0f);
                                int zoomTop = (int) ((cutoutView.zoomScale - 1.0f) * cutoutView.sourceBitmap.getHeight() / 2.0f);
                                float pointX = cutoutView.touchX;
                                float pointY = cutoutView.touchY;
                                // A REPEAT shader lets the inset drawable paint any window of the
                                // copy; only its local matrix decides which part appears inside
                                // the drawable's bounds.
                                cutoutView.shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                cutoutView.boundsDrawable.getPaint().setShader(cutoutView.shader);
                                // Shift the magnified image so the touch point stays in view near the bitmap edges
                                if (pointX > cutoutView.handleRadius && pointX < width2 - cutoutView.handleRadius && pointY > cutoutView.handleRadius && pointY < height2 - cutoutView.handleRadius) {
                                    // Inside the margin, the copy is translated by handleRadius
                                    // minus the touch point so the touch point lands at the
                                    // inset's centre; for example, handleRadius 100 and pointX 300
                                    // give -200 plus shift and matrixTranslateX.
                                    cutoutView.baseMatrix.setTranslate((cutoutView.handleRadius - pointX) + shift + cutoutView.matrixTranslateX, (cutoutView.handleRadius - pointY) + shift + cutoutView.matrixTranslateY);
                                } else if (pointX < cutoutView.handleRadius && pointY < cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate(shift + cutoutView.matrixTranslateX, cutoutView.matrixTranslateY + 0.0f);
                                } else if (pointX < cutoutView.handleRadius && pointY > height2 - cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate(shift + cutoutView.matrixTranslateX, (cutoutView.handleSize - height2) + cutoutView.matrixTranslateY);
                                } else if (pointX > width2 - cutoutView.handleRadius && pointY < cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate((cutoutView.handleSize - width2) - shift + cutoutView.matrixTranslateX, shift + cutoutView.matrixTranslateY);
                                } else if (pointX > width2 - cutoutView.handleRadius && pointY > height2 - cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate((cutoutView.handleSize - width2) + cutoutView.matrixTranslateX, (cutoutView.handleSize - height2) + shift + cutoutView.matrixTranslateY);
                                } else if (pointX < cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate(shift, (cutoutView.handleRadius - (1.0f * pointY)) + shift + cutoutView.matrixTranslateY);
                                } else if (pointY < cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate((cutoutView.handleRadius - (1.0f * pointX)) + cutoutView.matrixTranslateX + shift, 0.0f);
                                } else if (pointY > height2 - cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate(cutoutView.handleRadius - (1.0f * pointX) + cutoutView.matrixTranslateX, (cutoutView.handleSize - height2));
                                } else if (pointX > width2 - cutoutView.handleRadius) {
                                    cutoutView.baseMatrix.setTranslate((cutoutView.handleSize - width2) + shift, cutoutView.handleRadius - (1.0f * pointY) + shift + cutoutView.matrixTranslateY);
                                }
                                // isAnimating is kept between frames. A touch in the top-left
                                // handleSize square moves the inset to the top-right corner, a
                                // touch in the top-right square moves it back, and a touch
                                // anywhere else leaves it where it was.
                                if (pointX < cutoutView.handleSize && pointY < cutoutView.handleSize) {
                                    cutoutView.isAnimating = true;
                                } else if (pointX > width2 - cutoutView.handleSize && pointY < cutoutView.handleSize) {
                                    cutoutView.isAnimating = false;
                                }
                                if (cutoutView.isAnimating) {
                                    cutoutView.boundsDrawable.setBounds(cutoutView.viewWidth - cutoutView.handleSize, 0, cutoutView.viewWidth, cutoutView.handleSize);
                                } else {
                                    // Otherwise the inset sits at zoomLeft, zoomTop, which is 0,0
                                    // when zoomScale is exactly 1.
                                    cutoutView.boundsDrawable.setBounds(zoomLeft, zoomTop, cutoutView.handleSize + zoomLeft, cutoutView.handleSize + zoomTop);
                                }
                                // The translation chosen above is applied to the shader before
                                // drawing, so the drawable's bounds act as the window onto the
                                // copy.
                                cutoutView.boundsDrawable.getPaint().getShader().setLocalMatrix(cutoutView.baseMatrix);
                                cutoutView.boundsDrawable.draw(canvas);
                                cutoutView.strokePaint.setColor(-1);
                                cutoutView.strokePaint.setStyle(Paint.Style.STROKE);
                                // The white frame width is 5 divided by zoomScale, for example
                                // about 4.9 at 1.02, and the frame uses the same two positions as
                                // the inset.
                                cutoutView.strokePaint.setStrokeWidth(5.0f / cutoutView.zoomScale);
                                if (cutoutView.isAnimating) {
                                    canvas.drawRect(cutoutView.viewWidth - cutoutView.handleSize, 0.0f, cutoutView.viewWidth, cutoutView.handleSize, cutoutView.strokePaint);
                                } else {
                                    canvas.drawRect(zoomLeft, zoomTop, zoomLeft + cutoutView.handleSize, cutoutView.handleSize + zoomTop, cutoutView.strokePaint);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}

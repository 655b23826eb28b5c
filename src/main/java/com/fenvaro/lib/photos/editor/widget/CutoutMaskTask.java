/*
 * Runs the cutout view's heavy bitmap work off the UI thread and applies the result on it: as
 * AsyncTask does, doInBackground runs on a worker thread and onPostExecute on the main thread.
 * Mode 0 either composes and saves the finished cutout (when the view is marked saved) or runs the
 * native AI mask. Any other mode renders the lasso result and runs the native lasso against the
 * current overlay. Both phases read and write the EditorCutoutView's fields directly, chiefly
 * reservedIndex, overlayBitmap and cachedBitmap, and onPostExecute resets or replaces what
 * doInBackground left there.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.fenvaro.cutout.model.CutoutData;
import app.media.ViewUtils;

import java.util.ArrayList;

public final class CutoutMaskTask extends AsyncTask<String, Object, Object> {

    /**
     * 0 selects the compose/save or AI-mask path in both phases; every other value selects the
     * lasso path.
     */
    public final int mode;
    public final EditorCutoutView cutoutView;

    public CutoutMaskTask(EditorCutoutView cutoutView, int mode) {
        this.mode = mode;
        this.cutoutView = cutoutView;
    }

    /**
     * Returns the view's reservedIndex as an Integer in mode 0, and in other modes the rendered
     * lasso bitmap or null; onPostExecute casts the result to match.
     */
    @Override
    public final Object doInBackground(String[] params) {
        String[] strings = (String[]) params;
        int mode = this.mode;
        EditorCutoutView cutout = this.cutoutView;
        switch (mode) {
            case 0: {
                Bitmap displayOverlay = cutout.srcBitmap;
                // With no source picture there is nothing to compose, so the current reservedIndex
                // is handed back unchanged.
                if (displayOverlay == null) {
                    return cutout.reservedIndex;
                }
                if (cutout.isSaved) {
                    // The output is view-sized because the overlay is drawn into it through the
                    // view's imageMatrix, in screen coordinates.
                    Bitmap bitmap = Bitmap.createBitmap(cutout.viewWidth, cutout.viewHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.setDrawFilter(cutout.drawFilter);

                    // 应用新增的erase
                    Bitmap rotateBitmap = cutout.useAi && cutout.aiBitmap != null && cutout.overlayBitmap != null ? cutout.overlayBitmap
                            : cutout.useAi && cutout.aiBitmap != null ? cutout.aiBitmap
                            : cutout.overlayBitmap != null ? cutout.overlayBitmap : cutout.srcBitmap;
                    // The base chosen above prefers the overlay, then the AI mask when useAi is
                    // set, then the source; an empty selection swaps it for a blank bitmap of the
                    // source's size.
                    if (cutout.nothingSelected()) {
                        // Nothing kept yet: the repair strokes alone decide what the cut holds.
                        rotateBitmap = Bitmap.createBitmap(cutout.srcBitmap.getWidth(), cutout.srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // Canvas can only draw into a mutable bitmap, so strokes go onto a copy; the
                    // base bitmap is left as it was, and the copy is recycled at the end.
                    Bitmap mutableOverlay = rotateBitmap.copy(rotateBitmap.getConfig(), true);
                    cutout.cacheCanvas = new Canvas(mutableOverlay);
                    // Every applied cutout sets the paint's blur and width, but only type 1
                    // entries are stroked onto the copy; other types leave no mark here.
                    for (CutoutData data : (ArrayList<CutoutData>) cutout.appliedCutouts) {
                        cutout.cutoutPaint.setMaskFilter(new BlurMaskFilter(data.blurRadius, BlurMaskFilter.Blur.NORMAL));
                        int type = data.mode;
                        cutout.cutoutPaint.setStrokeWidth(data.strokeWidth);
                        if (type == 1) {
                            cutout.cutoutPaint.setStyle(Paint.Style.STROKE);
                            cutout.cacheCanvas.drawPath(data.path, cutout.cutoutPaint);
                        }
                    }
                    // Drawing through imageMatrix puts the edited copy where the view shows the
                    // picture.
                    canvas.drawBitmap(mutableOverlay, cutout.imageMatrix, cutout.bitmapPaint);

                    // The save count is kept so the canvas is restored to it only after the shade
                    // bitmap has been drawn into the same layer.
                    int saveCount = cutout.drawStrokeLayers(canvas);

                    // 最后绘制约束图层
                    if (null != cutout.shadeBitmap) {
                        canvas.drawBitmap(cutout.shadeBitmap, cutout.shadeMatrix, cutout.srcInPaint);
                    }

                    canvas.restoreToCount(saveCount);

                    if (cutout.isSaved) {
                        // With no applied cutouts the composed view-sized bitmap is not used: the
                        // unedited AI mask or a copy of the source becomes the result.
                        final boolean result = cutout.appliedCutouts != null && cutout.appliedCutouts.size() > 0;
                        // 没有编辑动作直接保存生成的蒙层
                        if (!result) {
                            if (cutout.useAi && cutout.aiBitmap != null) {
                                cutout.cachedBitmap = cutout.aiBitmap;
                            } else {
                                // A copy: the view recycles cachedBitmap, and srcBitmap may be the editor's own picture.
                                cutout.cachedBitmap = cutout.srcBitmap.copy(cutout.srcBitmap.getConfig(), true);
                            }
                            // saveType 1 saves the result; 3 saves it and keeps the returned
                            // label, which onPostExecute shows through setStatusText; other values
                            // only set cachedBitmap.
                            switch (cutout.saveType) {
                                case 1:
                                    ViewUtils.saveBitmap(cutout.context, cutout.cachedBitmap, cutout.saveFileName);
                                    break;
                                case 3: {
                                    cutout.saveLabel = ViewUtils.saveBitmap(cutout.context, cutout.cachedBitmap, cutout.saveFileName);
                                }
                                break;
                            }
                        } else {
                            // saveType 0 and 1 scale the composite through scaleToCutout, while 3
                            // and 4 crop it through cropToContent; 1 and 3 also write the result
                            // to saveFileName.
                            switch (cutout.saveType) {
                                case 0:
                                    cutout.cachedBitmap = EditorCutoutView.scaleToCutout(cutout, bitmap);
                                    break;
                                case 1:
                                    cutout.cachedBitmap = EditorCutoutView.scaleToCutout(cutout, bitmap);
                                    ViewUtils.saveBitmap(cutout.context, cutout.cachedBitmap, cutout.saveFileName);
                                    break;
                                case 4: {
                                    cutout.cachedBitmap = cutout.cropToContent(bitmap);
                                }
                                break;
                                case 3: {
                                    cutout.cachedBitmap = cutout.cropToContent(bitmap);
                                    cutout.saveLabel = ViewUtils.saveBitmap(cutout.context, cutout.cachedBitmap, cutout.saveFileName);
                                }
                                break;
                            }
                        }
                    }
                    // Only the working copy is recycled here; the base bitmaps it was copied from
                    // stay alive.
                    if (mutableOverlay != null && !mutableOverlay.isRecycled()) {
                        mutableOverlay.recycle();
                    }
                } else {
                    // When not saving, the native call gets a mutable copy of the source, the AI
                    // mask and the source size, and its int result becomes reservedIndex.
                    Bitmap aiBmp = displayOverlay.copy(displayOverlay.getConfig(), true);
                    cutout.reservedIndex = cutout.nativeApplyAiMask(aiBmp, cutout.aiBitmap, cutout.srcBitmap.getWidth(), cutout.srcBitmap.getHeight());
                }
                return cutout.reservedIndex;
            }
            default: {
                // Lasso work runs only while reservedIndex is 0; otherwise null is returned, and
                // onPostExecute then recycles the overlay and leaves it null.
                if (cutout.reservedIndex == 0) {
                    int lassoType = 1;
                    Bitmap bmp = cutout.renderResultBitmap(lassoType);
                    // Clearing hasShutCutout here means one closed lasso is handled by one task;
                    // without the flag the rendered bmp is dropped and null is returned.
                    if (cutout.hasShutCutout) {
                        cutout.hasShutCutout = false;
                        if (cutout.overlayBitmap == null) {
                            // With more than one closed shape and no overlay yet, shape mask 2
                            // becomes the overlay and is lassoed against the AI mask or the
                            // source, then bmp is lassoed against it; the second result overwrites
                            // the first in reservedIndex.
                            if (EditorCutoutView.getShutCount(cutout) > 1) {
                                cutout.overlayBitmap = cutout.renderResultBitmap(2);
                                if (cutout.useAi && cutout.aiBitmap != null) {
                                    cutout.reservedIndex = cutout.nativeLasso(cutout.aiBitmap, cutout.overlayBitmap, cutout.aiBitmap.getWidth(), cutout.aiBitmap.getHeight());
                                } else {
                                    cutout.reservedIndex = cutout.nativeLasso(cutout.srcBitmap, cutout.overlayBitmap, cutout.srcBitmap.getWidth(), cutout.srcBitmap.getHeight());
                                }
                                cutout.reservedIndex = cutout.nativeLasso(cutout.overlayBitmap, bmp, bmp.getWidth(), bmp.getHeight());
                            } else {
                                // A single shape is lassoed against a throwaway copy of the AI
                                // mask or the source, so neither original is modified; the copy is
                                // recycled right after.
                                Bitmap bitmap;
                                if (cutout.useAi && cutout.aiBitmap != null) {
                                    bitmap = cutout.aiBitmap.copy(cutout.aiBitmap.getConfig(), true);
                                } else {
                                    bitmap = cutout.srcBitmap.copy(cutout.srcBitmap.getConfig(), true);
                                }
                                cutout.reservedIndex = cutout.nativeLasso(bitmap, bmp, bitmap.getWidth(), bitmap.getHeight());
                                if (!bitmap.isRecycled()) bitmap.recycle();
                            }
                        } else {
                            // An existing overlay is refined by the new lasso.
                            cutout.reservedIndex = cutout.nativeLasso(cutout.overlayBitmap, bmp, bmp.getWidth(), bmp.getHeight());
                        }
                        // bmp becomes the overlay in onPostExecute, and any overlay rendered above
                        // is recycled there.
                        return bmp;
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        int mode = this.mode;
        EditorCutoutView cutout = this.cutoutView;
        switch (mode) {
            case 0: {
                // Mode 0's result is the Integer reservedIndex; resetting the field to 0 lets
                // later lasso tasks run.
                super.onPostExecute((Integer) result);
                cutout.reservedIndex = 0;
                if (cutout.isSaved) {
                    if (cutout.listener != null) {
                        // saveType picks the listener reaction: 0 and 1 clear the cutout, 4
                        // undoes, 3 shows the label saved in doInBackground, and other values do
                        // nothing.
                        switch (cutout.saveType) {
                            case 0:
                                cutout.listener.clearCutout();
                                break;
                            case 4:
                                cutout.listener.undo();
                                break;
                            case 1:
                                cutout.listener.clearCutout();
                                break;
                            case 3:
                                cutout.listener.setStatusText(cutout.saveLabel);
                                break;
                        }
                    }
                }
                cutout.invalidate();
                if (cutout.listener != null) {
                    // setEraserMode receives isSaved after every mode-0 task, whether or not
                    // anything was saved.
                    cutout.listener.setEraserMode(cutout.isSaved);
                }
            }
            break;
            default: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);
                // A lasso result of 1 is reset to 0, which keeps lasso enabled; any other nonzero
                // value stays and makes later lasso tasks return null.
                if (cutout.reservedIndex == 1) {
                    cutout.reservedIndex = 0;
                }
                // The old overlay, including one rendered in the background step, is recycled
                // before the result, which may be null, takes its place.
                if (cutout.overlayBitmap != null && !cutout.overlayBitmap.isRecycled()) {
                    cutout.overlayBitmap.recycle();
                }
                cutout.overlayBitmap = bitmap;
                // isBusy is cleared only here, on the lasso path.
                cutout.isBusy = false;
                cutout.invalidate();
            }
        }
    }

}

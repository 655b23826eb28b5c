/*
 * A tone-curve editor widget that draws a 9 by 9 grid, a border, channel curves and handle
 * indicators through the CurveRenderer in curveEditor, and turns single-finger drags into moving,
 * adding and removing control points on the selected channel. onLayout sizes the renderer and sets
 * its inset transform, which onDraw and onTouchEvent then use to map between view pixels and the
 * 0..1 curve space. Drawing, layout sizing and touch handling all do nothing while curveEditor is
 * null. applyCurves stores new curve tables as the CURVES entry of the curves list and hands the
 * rebuilt tasks to the host activity.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.media.matrix.proc.base.ChannelType;
import com.fenvaro.media.matrix.proc.base.CurveControlPoints;
import com.fenvaro.media.matrix.proc.base.CurveOptions;
import com.fenvaro.media.matrix.proc.base.CurvePoint;
import com.fenvaro.media.matrix.proc.base.CurveRenderer;
import kotlin.coroutines.ContinuationInterceptor;

import compat.ActivityHolder;

import options.EditorHost;
import editor.EditableLayer;

import res.DrawableLoader;

import app.filter.FilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import config.AdRequestConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import params.BlurParams;
import params.CurveParams;
import effect.EffectItem;

import photo.gallery.editor.R;

import app.editor.model3.CurveState;

import app.editor.util.EditorUtils;

public final class EditorCurvesView extends View {

    public OnEditStateListener curveUpdateListener;
    /**
     * applyCurves and setCompareVisible cast this to PhotoEditorActivity, so any other EditorHost
     * here makes them throw ClassCastException.
     */
    public EditorHost controller;
    /**
     * Effect list passed to createTasks; applyCurves appends a CURVES entry or replaces the first
     * one it finds.
     */
    public ArrayList curves;
    public EditorCurvesView(Context context) {
        this(context, null);
    }

    /**
     * Static entry point that forwards to setHistoryData.
     */
    public static final void restoreHistory(EditorCurvesView view, int[] data) {
        view.setHistoryData(data);
    }


    /**
     * Expects at least 768 ints laid out as red 0..255, green 256..511, blue 512..767; a shorter
     * array makes arraycopy throw. A null array is ignored and triggers no redraw.
     */
    private final void setHistoryData(int[] data) {
        if (data != null) {
            System.arraycopy(data, 0, redHistogram, 0, 256);
            System.arraycopy(data, 256, greenHistogram, 0, 256);
            System.arraycopy(data, 512, blueHistogram, 0, 256);
            invalidate();
        }
    }

    /**
     * One count per channel value 0..255, allocated in the constructor and overwritten in place by
     * setHistoryData.
     */
    public final int[] redHistogram;
    public final int[] greenHistogram;
    public final int[] blueHistogram;

    public int curvesType;
    public CurveState dataHolder;
    /**
     * A single BlurParams reused by every applyCurves call: its type and curve are overwritten
     * each time, and this same object is the one placed in the list.
     */
    public BlurParams currentCurve;
    /**
     * While null, onDraw, onLayout and onTouchEvent skip their work and setCurveType changes
     * nothing.
     */
    public CurveRenderer curveEditor;
    public CurveOptions options;
    public final Drawable indicatorDrawable;
    /**
     * Once true, setBitmap returns at once without launching a load.
     */
    public boolean initialized;
    /**
     * Side length in pixels of each handle indicator; onLayout insets the grid by half of it so
     * handles at the edges stay fully inside the view.
     */
    public final int indicatorSize;


    public final int getCurvesType() {
        return this.curvesType;
    }

    public final void setController(@NotNull EditorHost controller) {
        this.controller = controller;
    }

    /**
     * Has no effect before the renderer exists; every later onLayout resets the channel to RGB.
     */
    public final void setCurveType(@NotNull ChannelType type) {
        CurveRenderer cr = this.curveEditor;
        if (cr != null) {
            cr.channel = type;
            this.invalidate();
        }
    }

    public final void setCurvesType(int type) {
        this.curvesType = type;
    }

    /**
     * Requires a controller with an active editor and a non-null options, because options supplies
     * the default and per-channel colours for the CurveParams.
     */
    public final void applyCurves(int[] red, int[] green, int[] blue) {
        EditorHost editorHost = this.controller;
        if (editorHost != null) {
            EditableLayer host = ((PhotoEditorActivity) editorHost).getActiveEditor();
            if (host != null) {
                CurveOptions curveOptions = this.options;
                CurveParams curveParams = new CurveParams(red, green, blue, curveOptions.defaultColor, curveOptions.redColor, curveOptions.greenColor, curveOptions.blueColor);

                EffectItem effect = this.currentCurve;
                FilterType curvesFilter = FilterType.CURVES;
                // Always retyped to CURVES before the list check, so the list lookup below and the
                // stored entry agree on the filter type.
                effect.setType(curvesFilter);
                BlurParams currentCurve = this.currentCurve;
                currentCurve.curve = curveParams;

                ArrayList list;
                BlurParams curveParams2 = this.currentCurve;
                // The list keeps one CURVES entry. If one exists, currentCurve takes its place, so
                // the entry (a history step's own) stays as saved. Otherwise it is appended.
                if (!EditorUtils.containsEntry(curvesFilter, this.curves)) {
                    list = this.curves;
                    list.add(curveParams2);
                } else {
                    // put currentCurve in place of the curves entry that is already in the list
                    found: {
                        list = this.curves;
                        Iterator iterator = list.iterator();
                        BlurParams effectItem;
                        do {
                            if (!iterator.hasNext()) {
                                // This exit is reached only if the iteration finds no CURVES entry
                                // after containsEntry reported one; the list is then left as it
                                // is.
                                break found;
                            }
                            effectItem = (BlurParams) iterator.next();
                        } while (effectItem.filterType != curvesFilter);

                        // indexOf finds the first element equal to the match, and set replaces it,
                        // so the list keeps its length.
                        list.set(list.indexOf(effectItem), curveParams2);
                    }
                }

                // With a non-empty task list the layers go to onImagesSelected; when nothing is
                // produced, the history list is refreshed from the editor's current image data
                // instead.
                List layers = host.createTasks(this.curves, new AdRequestConfig(false, false, false));
                if (layers.size() > 0) {
                    EditorHost previewHost = this.controller;
                    ((PhotoEditorActivity) previewHost).onImagesSelected(layers);
                } else {
                    List allLayers = host.getImageData();
                    EditorHost historyHost = this.controller;
                    ((PhotoEditorActivity) historyHost).refreshHistoryList(allLayers, true);
                }
            }
        }
    }

    @Override
    public final void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        CurveRenderer renderer = this.curveEditor;
        // A dirty renderer draws nothing at all, not even the grid.
        if (renderer != null && !renderer.dirty) {
            Paint paint = renderer.paint;
            CurveOptions style = renderer.style;
            paint.setColor(style.gridColor);
            paint.setStrokeWidth(style.gridWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            float w = renderer.width;
            float h = renderer.height;
            // Nine divisions give eight inner lines per axis; with height 360, v is 40 and the
            // horizontal lines fall at 40, 80 … 320.
            float divisions = 9;
            float v = h / divisions;
            float grid2 = w / divisions;

            Matrix transform = renderer.transform;
            // The grid and border are drawn through the inset transform, so they shrink toward the
            // centre by the indicator margin.
            canvas.setMatrix(transform);

            for (int line = 1; line < 9; ++line) {
                float step = line;
                canvas.drawLine(0.0F, step * v, w, step * v, paint);
                canvas.drawLine(step * grid2, 0.0F, step * grid2, h, paint);
            }

            paint.setColor(style.borderColor);
            paint.setStrokeWidth(style.borderWidth);
            canvas.drawRect(0.0F, 0.0F, w, h, paint);
            CurvePoint[] points = null;
            // The matrix is cleared before the curves are drawn; the handle positions below are
            // mapped through transform by hand instead.
            canvas.setMatrix((Matrix) null);
            ChannelType channel = renderer.channel;
            if (channel == ChannelType.RGB) {
                // the RGB curve supplies the handles; other channels are drawn only when changed
                for (int index = 0; index < 4; index++) {
                    ChannelType type = CurveRenderer.CHANNELS[index];
                    if (type == ChannelType.RGB) {
                        points = renderer.drawCurve(canvas, type, index);
                    } else if (!renderer.curves[index].isIdentity()) {
                        renderer.drawCurve(canvas, CurveRenderer.CHANNELS[index], index);
                    }
                }
            } else {
                // The channel's ordinal is used as its index into curves, the same indexing
                // onTouchEvent uses.
                points = renderer.drawCurve(canvas, channel, channel.ordinal());
            }

            if (points != null) {
                Iterator iterator = Arrays.asList(points).iterator();

                while (iterator.hasNext()) {
                    CurvePoint point = (CurvePoint) iterator.next();
                    float[] mapped = new float[]{point.x, point.y};
                    transform.mapPoints(mapped);
                    float pointX = mapped[0];
                    float pointY = mapped[1];
                    CurvesViewHolder holder = renderer.view;
                    EditorCurvesView owner = holder.view;
                    int size = owner.indicatorSize;
                    // Centres the indicator on the mapped point; with size 40 and a point at (100,
                    // 200) the bounds are (80, 180) to (120, 220).
                    int half = size / 2;
                    int xx = (int) pointX - half;
                    int yy = (int) pointY - half;
                    Drawable indicator = owner.indicatorDrawable;
                    indicator.setBounds(xx, yy, xx + size, size + yy);
                    indicator.draw(canvas);
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        CurveRenderer renderer = this.curveEditor;
        if (renderer != null) {
            // Renderer width and height are the full view size; the inset is applied only through
            // the transform and the padding.
            int w = r - l;
            int h = b - t;
            int offset = this.indicatorSize / 2;
            renderer.width = w;
            renderer.height = h;
            // Half the indicator size is stored here and read back as the touch padding in
            // onTouchEvent.
            renderer.pendingIndex = offset;
            float x = (float) w;
            float y = (float) h;
            // Scaling about the centre leaves a margin of offset on each side; with width 400 and
            // offset 20, scaleX is 360 / 400 = 0.9, so x 0 maps to 20 and x 400 maps to 380.
            float scaleX = (float) (w - 2 * offset) / x;
            float scaleY = (float) (h - 2 * offset) / y;
            Matrix m = renderer.transform;
            m.reset();
            m.postScale(scaleX, scaleY, x / 2.0F, y / 2.0F);
            CurveRenderer editor = this.curveEditor;
            ChannelType channelType = ChannelType.RGB;
            // Each layout pass switches the editor back to the RGB channel.
            editor.channel = channelType;
        }
    }

    @Override
    public final boolean onTouchEvent(@Nullable MotionEvent event) {
        if (event != null) {
            CurveRenderer renderer = this.curveEditor;

            if (renderer != null) {
                // Gestures with more than one pointer are consumed by the return below but change
                // nothing.
                if (event.getPointerCount() == 1) {
                    float padding = renderer.pendingIndex;
                    float width = renderer.width;
                    float downX = event.getX();
                    if (downX < padding) {
                        downX = padding;
                    }

                    float downY = event.getY();
                    if (downY < padding) {
                        downY = padding;
                    }

                    float posWidth = width - padding;
                    float gridSize = padding * 2.0F;
                    float gridWidth = width - gridSize;
                    // Touches are clamped to the inset band and divided by the inner size, giving
                    // 0..1. With width 400 and padding 20, x = 200 becomes (200 - 20) / 360 = 0.5.
                    // The y axis uses the height in the same way.
                    float height = renderer.height;
                    downX = (downX > posWidth ? posWidth : downX) - padding;
                    downY = (downY > height - padding ? height - padding : downY) - padding;
                    downX /= gridWidth;
                    downY /= height - gridSize;

                    // Action 1 is ACTION_UP: the curve is applied, and the selection and removal
                    // flag are cleared so the next drag starts a fresh pick.
                    if (event.getActionMasked() == 1) {
                        renderer.apply();
                        renderer.selectIndex = -1;
                        renderer.pointRemoved = false;
                    } else if (event.getActionMasked() == 2 && !renderer.pointRemoved) {
                        // Time since the last apply, used below to apply at most once every 30 ms
                        // during a drag.
                        long elapsed = System.currentTimeMillis() - renderer.lastUpdate;

                        CurveControlPoints currentCurve = renderer.curves[renderer.channel.ordinal()];
                        int selectIndex = renderer.selectIndex;
                        // The point is chosen on the first move of a drag and kept in selectIndex
                        // until the finger lifts or the point is removed.
                        if (selectIndex == -1) {
                            // pick the nearest point, or add a new one when none is close enough
                            CurveControlPoints channelCurve = renderer.curves[renderer.channel.ordinal()];
                            CurvePoint first = channelCurve.getPoint(0);
                            float firstX = first.x;
                            CurvePoint firstAgain = channelCurve.getPoint(0);
                            // Distances are measured in the normalised 0..1 space of both axes.
                            double nearest = Math.hypot(firstX - downX, firstAgain.y - downY);
                            int count = channelCurve.pointCount();
                            int nearestIndex = 0;
                            for (int index = 1; index < count; index++) {
                                CurvePoint p = channelCurve.getPoint(index);
                                float pointX = p.x;
                                CurvePoint pAgain = channelCurve.getPoint(index);
                                double distance = Math.hypot(pointX - downX, pAgain.y - downY);
                                if (distance < nearest) {
                                    nearest = distance;
                                    nearestIndex = index;
                                }
                            }

                            // The nearest distance is converted to pixels by the width; with width
                            // 400 and nearest 0.3 the result is 120, over 100, so a new point is
                            // added unless the curve already has 10 points.
                            if (nearest * renderer.width > 100.0 && channelCurve.pointCount() < 10) {
                                nearestIndex = -1;
                            }

                            // The value addPoint returns is taken as the index of the new point.
                            selectIndex = nearestIndex == -1 ? currentCurve.addPoint(new CurvePoint(downX, downY)) : nearestIndex;
                            renderer.selectIndex = selectIndex;
                        }

                        // The first point may not pass x 0.95 and the last may not go below x
                        // 0.05, so the end points never meet.
                        if (selectIndex == 0 && downX > 0.95F) {
                            downX = 0.95F;
                        } else if (selectIndex == currentCurve.pointCount() - 1 && downX < 0.05F) {
                            downX = 0.05F;
                        }

                        // the moved point must stay between its neighbours on the x axis
                        boolean ordered = true;
                        // The move counts as ordered only if every earlier point lies at or left
                        // of downX and every later point lies at or right of it.
                        ArrayList points = currentCurve.points;
                        for (int index = 0; index < selectIndex; index++) {
                            if (((CurvePoint) points.get(index)).x > downX) {
                                ordered = false;
                                break;
                            }
                        }
                        if (ordered) {
                            int size = points.size();
                            for (int index = selectIndex + 1; index < size; index++) {
                                if (((CurvePoint) points.get(index)).x < downX) {
                                    ordered = false;
                                    break;
                                }
                            }
                        }

                        if (ordered) {
                            if (selectIndex >= 0 && selectIndex <= points.size() - 1) {
                                CurvePoint ft = (CurvePoint) points.get(selectIndex);
                                float ox = ft.x;
                                float oy = ft.y;
                                ft.x = downX;
                                ft.y = downY;
                                // An interior point that ends within 0.05 of the first or last
                                // point's x is put back to its previous position on both axes;
                                // with the first point at 0, a drag to x 0.03 is undone.
                                if (currentCurve.pointCount() > 1 && selectIndex != currentCurve.pointCount() - 1 && selectIndex != 0) {
                                    CurvePoint start = (CurvePoint) points.get(0);
                                    CurvePoint end = (CurvePoint) points.get(currentCurve.pointCount() - 1);
                                    double newX = ft.x;
                                    if (newX <= start.x + 0.05 || newX >= end.x - 0.05) {
                                        ft.x = ox;
                                        ft.y = oy;
                                    }
                                }
                            }
                        } else if (selectIndex != -1 && currentCurve.pointCount() > 2) {
                            points.remove(selectIndex);

                            if (points.size() < 2) {
                                currentCurve.reset();
                            }

                            // The remaining points are sorted after the removal, and selection is
                            // cleared so the rest of the drag cannot move another point.
                            CollectionsKt.sort(points);
                            renderer.selectIndex = -1;
                            renderer.pointRemoved = true;
                        }

                        // Each move redraws at once, while the more costly apply below is
                        // throttled.
                        renderer.view.view.invalidate();

                        if (elapsed >= 30L) {
                            renderer.lastUpdate = System.currentTimeMillis();
                            renderer.apply();
                        }

                        return true;
                    }
                }

                // Down and other actions also return true, so the view keeps receiving the rest of
                // the gesture.
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Launches LoadBitmapTask with the bitmap on the IO dispatcher in a new scope with default
     * start, and returns without waiting; it does nothing once initialized is set.
     */
    public final void setBitmap(@NotNull Bitmap bitmap) {
        if (this.initialized) {
            return;
        }
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CoroutineStart start = null;
        LoadBitmapTask task = new LoadBitmapTask(this, bitmap, null);
        EmptyCoroutineContext context = (3 & 1) != 0 ? EmptyCoroutineContext.INSTANCE : null;
        if ((3 & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        CoroutineContext context3 = dispatcher.plus(context);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // As in kotlinx's context rule, the default dispatcher is added only when the combined
        // context has no interceptor of its own.
        if (context3 != defaultDispatcher && context3.get(ContinuationInterceptor.Key) == null) {
            context3 = context3.plus(defaultDispatcher);
        }
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context3), EmptyCoroutineContext.INSTANCE, start, task);
    }


    /** What the curves panel saves with a curves step besides the curves (its CurveState's adjustment). */
    public int adjustment = -1;

    /** While the panel's preview button is held the image shows without its edits (the activity's compare). */
    public final void setCompareVisible(boolean visible) {
        // Without a controller nothing happens; otherwise the activity's layers are hidden, the
        // base image layer shows its original, and the editor view redraws.
        EditorHost host = this.controller;
        if (host != null) {
            PhotoEditorActivity activity = (PhotoEditorActivity) host;
            activity.setLayersHidden(visible);
            if (activity.imageLayer != null) {
                activity.imageLayer.showOriginal = visible;
            }
            if (activity.editorView != null) {
                activity.editorView.invalidate();
            }
        }
    }

    /** The curve renderer's name for applyCurves: the lookup tables of the edited curves. */
    public final void setCurves(int[] red, int[] green, int[] blue) {
        applyCurves(red, green, blue);
    }

    public final void setOnCurveUpdateListener(@NotNull OnEditStateListener l) {
        this.curveUpdateListener = l;
    }

    public EditorCurvesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorCurvesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Context viewContext = this.getContext();
        Object lock = ActivityHolder.lock;
        // The handle drawable and its size are loaded once here and reused for every indicator
        // drawn in onDraw.
        this.indicatorDrawable = DrawableLoader.load(viewContext, R.mipmap.camera_crop);
        this.indicatorSize = (int) this.getResources().getDimension(R.dimen.editor_curve_indicator_size);
        this.currentCurve = new BlurParams();
        this.dataHolder = new CurveState();
        this.redHistogram = new int[256];
        this.greenHistogram = new int[256];
        this.blueHistogram = new int[256];
        new Path();
        // On API 23 and lower the view is drawn on a software layer, since 1 is
        // LAYER_TYPE_SOFTWARE.
        if (Build.VERSION.SDK_INT <= 23) {
            this.setLayerType(1, (Paint) null);
        }
    }
}

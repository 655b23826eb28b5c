package com.fenvaro.cutout.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cutout.MultiTask;
import app.cutout.ui.CutoutActions;

/**
 * The cutout view's mask rules: the undo/redo history and its states, the shape fill and rubber
 * steps of the cut, and the save of the cut as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutMaskRulesTest {
    private CutoutView2 view;
    private final List<Integer> states = new ArrayList<>();
    private final List<String> saved = new ArrayList<>();
    private boolean closed;

    @Before
    public void setUp() {
        view = new CutoutView2(RuntimeEnvironment.getApplication());
        view.setCutoutViewListener(new CutoutActions() {
            @Override public void setEraserMode(boolean erase) { closed = erase; }
            @Override public void undo() {}
            @Override public void reset() {}
            @Override public void onCutoutFinished() {}
            @Override public void setStatusText(String s) { saved.add(s); }
            @Override public void setBrushSize(int p) { states.add(p); }
            @Override public void clearCutout() {}
        });
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        view.setBitmap(image);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    /** A stroke through bitmap row y (view coordinates account for the fit and the touch offset). */
    private void stroke(float fromX, float toX, float y) {
        float viewY = y * 1.8f + 10f - view.getOffset();
        long t = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, t, fromX * 1.8f + 10f, viewY);
        send(MotionEvent.ACTION_MOVE, t + 10, (fromX + toX) / 2f * 1.8f + 10f, viewY);
        send(MotionEvent.ACTION_MOVE, t + 20, toX * 1.8f + 10f, viewY);
        send(MotionEvent.ACTION_UP, t + 30, toX * 1.8f + 10f, viewY);
    }

    private void send(int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void placeSquareShape() {
        Path square = new Path();
        square.addRect(0f, 0f, 10f, 10f, Path.Direction.CW);
        view.setOperateMode(2);
        view.setShapePath(square);
        view.saveShape();
    }

    @Test
    public void undoRedoMovesThroughHistoryAndANewStepDropsTheRedoTail() {
        view.setOperateMode(1);
        // mid-gesture the editor draws the live stroke and the magnifier
        long t = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, t, 30f, 150f);
        send(MotionEvent.ACTION_MOVE, t + 10, 90f, 150f);
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(screen));
        assertTrue(view.magnifierBitmap != null);
        send(MotionEvent.ACTION_UP, t + 20, 90f, 150f);
        view.undo();
        stroke(10, 90, 20);
        stroke(10, 90, 40);
        assertEquals(2, view.visibleShapes.size());
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));

        assertEquals(0, view.undo()); // in the middle: undo and redo both possible
        assertEquals(1, view.undo()); // undone to the start: only redo
        assertEquals(1, view.undo()); // stays at the start
        assertEquals(0, view.visibleShapes.size());
        assertEquals(0, view.redo());
        assertEquals(1, view.visibleShapes.size());

        stroke(10, 90, 60); // a new step after undo
        assertEquals(2, view.allShapes.size());
        assertEquals(2, view.redo()); // nothing left to redo: at the latest step
        assertEquals(2, view.visibleShapes.size());
    }

    @Test
    public void shapeFillKeepsTheShapeAndRubberTakesFromIt() {
        placeSquareShape();
        assertEquals(1, view.visibleShapes.size());
        assertEquals(2, view.visibleShapes.get(0).mode);
        Bitmap cut = view.getCutoutBitmap();
        // the square is scaled to 50x50 about the bitmap centre: 25..75
        assertEquals(Color.BLUE, cut.getPixel(50, 50));
        assertEquals(Color.BLUE, cut.getPixel(30, 70));
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cut.getPixel(90, 50)));

        view.setOperateMode(3);
        stroke(0, 100, 50);
        cut = view.getCutoutBitmap();
        assertEquals(0, Color.alpha(cut.getPixel(50, 50)));
        assertEquals(Color.BLUE, cut.getPixel(50, 35));

        view.undo(); // the rubber step undone: the shape is whole again
        assertEquals(Color.BLUE, view.getCutoutBitmap().getPixel(50, 50));
    }

    @Test
    public void saveWritesTheCroppedCutAsPngAndClosesTheHost() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        placeSquareShape();
        view.setSaveName("stickerCustom");
        view.setSave(true);
        new MultiTask(1, view).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, saved.size());
        File file = new File(saved.get(0));
        assertTrue(file.getParentFile().getName().equals("stickerCustom"));
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(png);
        // the 50x50 shape plus the 10dp margin on each side
        assertEquals(70, png.getWidth());
        assertEquals(70, png.getHeight());
        assertTrue(closed);
    }

    @Test
    public void shapeViewSavesThePlacedShapeAndHandsThePathBack() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShapeView shapeView = new ShapeView(RuntimeEnvironment.getApplication());
        List<String> shapeSaved = new ArrayList<>();
        boolean[] shapeClosed = {false};
        shapeView.setShapeViewListener(new cutout.ShapeViewListener() {
            @Override public void setEraserMode(boolean erase) { shapeClosed[0] = erase; }
            @Override public void undo() {}
            @Override public void reset() {}
            @Override public void onCutoutFinished() {}
            @Override public void setStatusText(String s) { shapeSaved.add(s); }
            @Override public void setBrushSize(int p) {}
            @Override public void clearCutout() {}
        });
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        shapeView.setBitmap(image);
        shapeView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        shapeView.layout(0, 0, 200, 200);
        Path square = new Path();
        square.addRect(0f, 0f, 10f, 10f, Path.Direction.CW);
        // placed but not yet stored as a step: the save stores it
        shapeView.setShapePath(square);
        shapeView.setSaveName("editorCutout");

        new MultiTask(2, shapeView).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shapeView.cutoutStatus);
        assertEquals(1, shapeSaved.size());
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(shapeSaved.get(0)).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(70, png.getWidth());
        assertTrue(shapeClosed[0]);
    }
}


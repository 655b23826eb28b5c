package crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import editor.flip.CropTransformer;
import editor.flip.Mirror;
import editor.flip.Rotation;

/** Crop geometry: the crop frame and its handles, and the transform that crops, turns and mirrors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropGeometryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void frameHandlesFollowTheImageAndItsPixelSize() {
        CropView crop = new CropView(context, new RectF(0, 0, 400, 200));
        assertEquals(new RectF(0, 0, 400, 200), crop.imageRect);
        CornerHandle rightBottom = (CornerHandle) crop.cornerHandles.get(3);
        assertEquals(400f, rightBottom.x, 0f);
        assertEquals(200f, rightBottom.y, 0f);

        // A view twice as large scales the image rect and rebuilds the handles on it.
        crop.setBounds(new RectF(0, 0, 800, 400));
        assertEquals(new RectF(0, 0, 800, 400), crop.imageRect);
        assertEquals(800f, ((CornerHandle) crop.cornerHandles.get(3)).x, 0f);

        // The whole 2:1 frame of a photo 1000 px wide is 1000 x 500 pixels.
        crop.imageWidth = 1000;
        crop.onCropRectChanged();
        assertEquals("1000x500", crop.sizeLabel);

        // Moving the frame moves the corners and edges with it; an edge keeps its thumb size.
        RectF moved = new RectF(100, 50, 300, 150);
        CornerHandle.updatePositions(crop.cornerHandles, moved);
        EdgeHandle top = (EdgeHandle) crop.edgeHandles.get(1);
        float thumbWidth = top.bounds.width();
        EdgeHandle.updatePositions(crop.edgeHandles, moved);
        assertEquals(100f, ((CornerHandle) crop.cornerHandles.get(0)).x, 0f);
        assertEquals(150f, ((CornerHandle) crop.cornerHandles.get(3)).y, 0f);
        assertEquals(thumbWidth, top.bounds.width(), 0.001f);
        assertEquals(200f, top.bounds.centerX(), 0.001f);

        RectF outside = new RectF(-50, 350, 50, 450);
        CropView.clampInside(crop.imageRect, outside);
        assertEquals(new RectF(0, 300, 100, 400), outside);
    }

    @Test
    public void transformTurnsMirrorsAndCrops() {
        CropTransformer transformer = new CropTransformer(0);
        transformer.angle = 90f;
        RectF turned = transformer.computeRotatedBounds(200, 100);
        assertEquals(100f, turned.width(), 0.01f);
        assertEquals(50f, turned.height(), 0.01f);

        // A horizontal mirror swaps left and right; after a quarter turn it acts vertically.
        transformer.angle = 0f;
        transformer.setMirror(Mirror.HORIZONTAL);
        RectF square = new RectF(0, 0, 100, 100);
        Matrix matrix = transformer.computeMatrix(square, square);
        float[] point = {10f, 20f};
        matrix.mapPoints(point);
        assertEquals(90f, point[0], 0.01f);
        assertEquals(20f, point[1], 0.01f);
        transformer.rotation = Rotation.NINETY;
        matrix = transformer.computeMatrix(square, square);
        point = new float[]{10f, 20f};
        matrix.mapPoints(point);
        assertEquals(10f, point[0], 0.01f);
        assertEquals(80f, point[1], 0.01f);

        // The cropped bitmap is really mirrored: the right (blue) half comes out on the left.
        transformer.rotation = Rotation.ZERO;
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        Bitmap out = transformer.cropBitmap(source, false);
        assertNotSame(source, out);
        assertEquals(40, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(5, 10));
        assertEquals(Color.RED, out.getPixel(35, 10));
        transformer.resetWithBounds(new RectF(0, 0, 40, 20), new RectF(0, 0, 40, 20));
        assertEquals(false, transformer.isModified());
    }
}

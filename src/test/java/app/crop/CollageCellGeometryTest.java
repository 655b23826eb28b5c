package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.InflateException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringWriter;

import app.collage.RenderStage;

/** Collage cells read from a layout: their corners, hit test and outline in a given frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageCellGeometryTest {

    private static String point(int id, int x, int y) {
        return "{\"Id\":" + id + ",\"X\":" + x + ",\"Y\":" + y + ",\"PointX\":0,\"PointY\":0}";
    }

    private static String line(int id, int from, int to) {
        return "{\"Id\":" + id + ",\"Point\":[{\"Id\":" + from + "},{\"Id\":" + to + "}]}";
    }

    /** One cell bounded by x = left..right percent and y = 0..100 percent (east, south, west, north). */
    private static String cell(int id, int base, int left, int right) {
        return "{\"Id\":" + id + ",\"Point\":[" + point(base, left, 0) + "," + point(base + 1, right, 0) + ","
                + point(base + 2, right, 100) + "," + point(base + 3, left, 100) + "],\"Line\":["
                + line(base + 10, base + 1, base + 2) + "," + line(base + 11, base + 2, base + 3) + ","
                + line(base + 12, base + 3, base) + "," + line(base + 13, base, base + 1) + "]}";
    }

    @Test
    public void twoCellLayoutSplitsTheFrame() throws Exception {
        JSONObject layout = JSON.parseObject("{\"Quadrangle\":[" + cell(1, 100, 0, 50) + "," + cell(2, 200, 50, 100) + "]}");
        ElementStore store = new ElementStore(7, ShapeType.QUADRANGLE);
        store.parseShapes(layout, RenderStage.Preview);
        assertEquals(2, store.shapes.size());

        QuadrangleShape left = (QuadrangleShape) store.shapes.get(0);
        QuadrangleShape right = (QuadrangleShape) store.shapes.get(1);
        left.setFrame(0, 0, 400, 200, null);
        right.setFrame(0, 0, 400, 200, null);
        assertEquals(new RectF(0, 0, 200, 200), left.getBounds());
        assertEquals(new RectF(200, 0, 400, 200), right.getBounds());
        assertTrue(left.contains(100, 100));
        assertFalse(left.contains(300, 100));
        assertTrue(right.contains(300, 100));

        RectF outline = new RectF();
        Path path = right.getPath();
        path.computeBounds(outline, true);
        assertEquals(new RectF(200, 0, 400, 200), outline);

        StringWriter out = new StringWriter();
        right.serialize(new JsonWriter(out));
        assertTrue(out.toString().contains("\"Id\":2"));
    }

    @Test(expected = InflateException.class)
    public void aCellNeedsFourLines() {
        JSONObject layout = JSON.parseObject("{\"Quadrangle\":[{\"Id\":1,\"Point\":[" + point(1, 0, 0) + "," + point(2, 50, 0) + ","
                + point(3, 50, 100) + "," + point(4, 0, 100) + "],\"Line\":[" + line(10, 1, 2) + "]}]}");
        new ElementStore(7, ShapeType.QUADRANGLE).parseShapes(layout, RenderStage.Preview);
    }

    @Test
    public void pathCellIsParsedAndScaledToTheFrame() {
        // A triangle in the layout's 100 x 100 space, with relative and implicit-close commands.
        JSONObject layout = JSON.parseObject("{\"PathShape\":[{\"Id\":3,\"Path\":\"M0,0 l100,0 L50,100z\"}]}");
        ElementStore store = new ElementStore(8, ShapeType.PATH);
        store.parseShapes(layout, RenderStage.Preview);
        PathShape triangle = (PathShape) store.shapes.get(0);
        triangle.setFrame(0, 0, 200, 200, null);
        assertEquals(new RectF(0, 0, 200, 200), triangle.getBounds());
        assertTrue(triangle.contains(100, 40));
        assertFalse(triangle.contains(20, 180));
        assertFalse(triangle.contains(180, 180));
    }
}

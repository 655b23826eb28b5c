package app.editor.model2;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringWriter;

import app.editor.transform.StrokePath;
import smoothing.StrokeSmoother;

/** A brush stroke: its smoothed points and recorded path survive saving and loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushLineTest {

    @Test
    public void strokeIsSmoothedAndRestoredFromJson() throws Exception {
        // Three touches: the smoothed curve runs through the midpoints between them.
        StrokeSmoother smoother = new StrokeSmoother(12);
        StrokePoint a = new StrokePoint(0, 0);
        a.width = 10;
        StrokePoint b = new StrokePoint(100, 0);
        b.width = 20;
        StrokePoint c = new StrokePoint(100, 100);
        c.width = 30;
        smoother.latest.set(a);
        smoother.previous.set(a);
        smoother.add(b);
        smoother.add(c);
        StrokePoint start = smoother.sample(0);
        StrokePoint end = smoother.sample(1);
        StrokePoint middle = smoother.sample(0.5);
        assertEquals(50f, start.x, 0.001f);
        assertEquals(0f, start.y, 0.001f);
        assertEquals(100f, end.x, 0.001f);
        assertEquals(50f, end.y, 0.001f);
        assertEquals(87.5f, middle.x, 0.001f);
        assertEquals(12.5f, middle.y, 0.001f);
        assertEquals(20f, middle.width, 0.001f);

        BrushLine line = new BrushLine();
        line.points.add(a);
        line.hwPoints.add(middle);
        StrokePath path = new StrokePath(BrushLine.BRUSH_LINE_LINE_PATH);
        path.moveTo(10, 10);
        path.lineTo(60, 10);
        path.quadTo(80, 40, 60, 70);
        path.close();
        line.setLinePath(path);

        StringWriter out = new StringWriter();
        line.serialize(new JsonWriter(out));
        BrushLine restored = new BrushLine();
        restored.deSerialize(JSON.parseObject(out.toString()), null);

        assertEquals(1, restored.points.size());
        assertEquals(10f, restored.points.get(0).width, 0f);
        assertEquals(87.5f, restored.hwPoints.get(0).x, 0.001f);
        RectF expected = new RectF();
        path.computeBounds(expected, true);
        RectF actual = new RectF();
        restored.getLinePath().computeBounds(actual, true);
        assertEquals(expected, actual);
        // The replay closes the subpath and moves back to its start, as PathParser does.
        assertEquals(path.commands + "M10.0,10.0", ((StrokePath) restored.getLinePath()).commands.toString());
    }
}

package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import splicing.PathShape;

/** A splicing strip's cell: its path is drawn in the layout's space and scaled to the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StripGeometryTest {

    @Test
    public void stripCellScalesToTheFrameAndHitsOnlyItsPart() {
        // The second photo of a 1080 x 1620 strip of two.
        PathShape second = new PathShape(2, 1080, 1620, "M0,810 L1080,810 L1080,1620 L0,1620 Z");
        second.setFrame(0, 100, 540, 910, null); // half size, 100 px down
        assertEquals(new RectF(0, 505, 540, 910), second.getBounds());
        assertTrue(second.contains(270, 700));
        assertFalse(second.contains(270, 300)); // the first photo's part
    }
}

package app.editor.model3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.JsonWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringWriter;
import java.util.ArrayList;

/** Undo history of a single photo: current step, look-ups, and the steps replayed since the base. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditHistoryTest {

    private static EditStep step(ToolType toolType) {
        EditStep step = new EditStep();
        step.toolType = toolType;
        return step;
    }

    @Test
    public void undoPositionDecidesWhatIsCurrentAndReplayed() throws Exception {
        EditHistory history = new EditHistory();
        assertNull(history.currentItem().toolType);

        EditStep origin = step(ToolType.ORIGIN);
        EditStep filter = step(ToolType.FILTERS);
        EditStep crop = step(ToolType.CROP);
        EditStep filter2 = step(ToolType.FILTERS);
        history.addHistory(origin);
        history.addHistory(filter);
        history.addHistory(crop);
        history.addHistory(filter2);
        assertEquals(4, history.snapshotSize());
        assertSame(filter2, history.currentItem());
        assertSame(filter2, history.findLastOf(ToolType.FILTERS));
        assertSame(origin, history.lastBaseStep());
        ArrayList replay = history.collectStepsSinceBase();
        assertEquals(3, replay.size());
        assertSame(filter, replay.get(0));
        assertSame(filter2, replay.get(2));
        assertTrue(EditHistory.needsRedraw(history.historyList));

        // Undo twice: the current step and the look-ups only see the steps before the position.
        history.currentPosition = 2;
        assertSame(filter, history.currentItem());
        assertSame(filter, history.findLastOf(ToolType.FILTERS));
        assertNull(history.findLastOf(ToolType.CROP).toolType);
        assertEquals(1, history.collectStepsSinceBase().size());

        // A cutout starts a new base; only filters after it need no redraw.
        ArrayList afterCutout = new ArrayList();
        afterCutout.add(crop);
        afterCutout.add(step(ToolType.CUTOUT));
        afterCutout.add(step(ToolType.FILTERS));
        assertFalse(EditHistory.needsRedraw(afterCutout));

        StringWriter out = new StringWriter();
        history.serialize(new JsonWriter(out));
        assertEquals("{\"position\":2,\"steps\":[\"ORIGIN\",\"FILTERS\",\"CROP\",\"FILTERS\"]}", out.toString());

        history.reset();
        assertEquals(0, history.snapshotSize());
        assertNull(history.currentItem().toolType);
    }
}

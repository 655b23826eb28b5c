package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;

import photo.gallery.editor.R;

/** The Single-mode tools' apply paths: each changes the picture and adds one history step. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditorToolsTest extends EditorTestBase {

    static <T> T panel(PhotoEditorActivity editor, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not open");
    }

    private static int centre(PhotoEditorActivity editor) {
        return editor.imageLayer.bitmap.getPixel(editor.imageLayer.bitmap.getWidth() / 2, editor.imageLayer.bitmap.getHeight() / 2);
    }

    /** Filters -> Vintage -> its LUT filter: the sepia table turns the orange photo grey-brown; OK keeps it as a step. */
    @Test
    public void filterAppliesItsLut() {
        PhotoEditorActivity editor = openFromViewer().get();
        int steps = editor.editHistory.snapshotSize();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        tapRow(filters.coverRecyclerView, 2);
        tapRow(filters.filterRecyclerView, 1);
        settle();
        int pixel = centre(editor);
        // Orange (200, 120, 40) through the sepia table: blue rises from ~40 to ~100.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 80 && Color.red(pixel) < 180);
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        assertFalse(filters.isAdded());
        assertTrue(editor.historyUndoButton.isEnabled());
    }

    /** Double exposure: a second (blue) photo picked, OK blends it in, closes the panel and adds a step. */
    @Test
    public void dualExposureBlendsAndCloses() throws Exception {
        PhotoEditorActivity editor = openFromViewer().get();
        int steps = editor.editHistory.snapshotSize();
        int before = centre(editor);
        openTool(editor, 10);
        DualExposureFragment dual = panel(editor, DualExposureFragment.class);
        String second = writePhoto("sky.jpg", Color.rgb(20, 60, 230)).getPath();
        dual.onActivityResult(88, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key-select-paths", new ArrayList<>(Collections.singletonList(second))));
        settle();
        System.out.println("DBG before ok: layer=" + editor.dualExposureLayer + " child=" + (editor.dualExposureLayer == null ? null : editor.dualExposureLayer.activeChild) + " scaled=" + dual.mScaledBitmap);
        editor.findViewById(R.id.editor_dualExposureOk).performClick();
        System.out.println("DBG after click: steps=" + editor.editHistory.snapshotSize() + " active=" + editor.getActiveEditor() + " loading=" + editor.imageLayer.isLoading + " listener=" + editor.imageLayer.listener);
        settle();
        System.out.println("DBG after settle: applying=" + editor.isApplying + " busy=" + editor.historyBusy);
        assertFalse(editor.isApplying);
        assertFalse(dual.isAdded());
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        assertTrue(Integer.toHexString(centre(editor)), Color.blue(centre(editor)) > Color.blue(before) + 40);
    }
}

package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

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
import photo.gallery.editor.stubs.MediaStoreStandIn;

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

    /** Filters -> Vintage (its filters in place of the groups) -> its LUT filter: the sepia table turns the orange photo grey-brown; OK keeps it as a step. */
    @Test
    public void filterAppliesItsLut() {
        PhotoEditorActivity editor = openFromViewer().get();
        int steps = editor.editHistory.snapshotSize();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        // The groups show; a group's filters, with their Back, take their place once it is picked.
        assertFalse(filters.detailBack.isShown());
        tapRow(filters.coverRecyclerView, 2);
        assertTrue(filters.detailBack.isShown() && !filters.coverRecyclerView.isShown());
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

    /**
     * Filters -> Art (half-strength sketch and fog) -> Back -> Vintage -> its LUT filter, by real taps: the filter
     * recolours the photo in full, as the slider's 100 says.
     */
    @Test
    public void filterPickedAfterTheArtGroupAppliesInFull() throws Exception {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        touchRow(filters.coverRecyclerView, 3);
        app.collage.MultiImageModesTest.touchOn(filters.detailBack, filters.detailBack.getWidth() / 2f, filters.detailBack.getHeight() / 2f);
        assertTrue(filters.coverRecyclerView.isShown());
        touchRow(filters.coverRecyclerView, 2);
        touchRow(filters.filterRecyclerView, 1);
        assertEquals(100, editor.fxSeekBar.getProgress());
        int pixel = centre(editor);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 80 && Color.red(pixel) < 180);
    }

    /** Filters -> Vintage's LUT filter, then another group looked into and left by Back, OK: reopened, the panel marks Vintage and, in it, that filter. */
    @Test
    public void filterReopensOnTheGroupItWasPickedIn() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        tapRow(filters.coverRecyclerView, 2);
        tapRow(filters.filterRecyclerView, 1);
        filters.detailBack.performClick();
        idle();
        tapRow(filters.coverRecyclerView, 4);
        filters.detailBack.performClick();
        idle();
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        openTool(editor, 1);
        filters = panel(editor, FilterFragment.class);
        int group = filters.filterAdapter.selectedIndex;
        tapRow(filters.coverRecyclerView, 2);
        assertEquals("group " + group + ", filter", "2, 1", group + ", " + filters.subFilterAdapter.selectedPosition);
    }

    /**
     * Vintage's filter kept; in the panel reopened Food's filter picked and cancelled, then picked and left for Original
     * and OK: the canvas and the saved picture keep Vintage's colours.
     */
    @Test
    public void filterCancelledOrLeftForOriginalKeepsTheKeptOne() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 1);
        tapRow(panel(editor, FilterFragment.class).coverRecyclerView, 2);
        tapRow(panel(editor, FilterFragment.class).filterRecyclerView, 1);
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        int kept = centre(screen(editor));
        StringBuilder faults = new StringBuilder();
        for (int round = 0; round < 2; round++) {
            openTool(editor, 1);
            FilterFragment filters = panel(editor, FilterFragment.class);
            tapRow(filters.coverRecyclerView, 4);
            tapRow(filters.filterRecyclerView, 1);
            settle();
            if (round == 1) {
                filters.detailBack.performClick();
                idle();
                tapRow(filters.coverRecyclerView, 0);
            }
            editor.findViewById(round == 0 ? R.id.editor_fxCancel : R.id.editor_fxOk).performClick();
            settle();
            if (!near(centre(screen(editor)), kept)) {
                faults.append(round == 0 ? "cancelled " : "original ").append(Integer.toHexString(centre(screen(editor)))).append(';');
            }
        }
        int saved = saveAndRead(editor).getPixel(160, 120);
        if (!near(saved, kept)) {
            faults.append("saved ").append(Integer.toHexString(saved));
        }
        assertEquals("kept " + Integer.toHexString(kept), "", faults.toString());
    }

    /** Art's colour sketch kept; in the panel reopened Vintage's filter picked and cancelled: the step keeps its sketch as kept. */
    @Test
    public void filterCancelledOverASketchKeepsIt() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 1);
        tapRow(panel(editor, FilterFragment.class).coverRecyclerView, 3);
        tapRow(panel(editor, FilterFragment.class).filterRecyclerView, 1);
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        float kept = stepLayer(editor, app.filter.FilterType.SKETCH).strength;
        openTool(editor, 1);
        tapRow(panel(editor, FilterFragment.class).coverRecyclerView, 2);
        tapRow(panel(editor, FilterFragment.class).filterRecyclerView, 1);
        editor.findViewById(R.id.editor_fxCancel).performClick();
        settle();
        assertTrue(kept + " kept", kept > 0);
        assertEquals(kept, stepLayer(editor, app.filter.FilterType.SKETCH).strength, 0f);
    }

    /** The current step's layer of the given type (what the canvas and the save render), or null. */
    private static params.BlurParams stepLayer(PhotoEditorActivity editor, app.filter.FilterType type) {
        for (Object layer : editor.editHistory.currentItem().layers) {
            if (((params.BlurParams) layer).filterType == type) {
                return (params.BlurParams) layer;
            }
        }
        return null;
    }

    private static void touchRow(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idle();
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        app.collage.MultiImageModesTest.touchOn(row, row.getWidth() / 2f, row.getHeight() / 2f);
    }

    /**
     * From the program's start: a LUT filter cancelled, then one applied and undone: each time the canvas is back on
     * the photo's own colours, as the saved picture is. Redone in between, the filter shows on the canvas again.
     */
    @Test
    public void cancelledOrUndoneFilterLeavesTheCanvas() {
        PhotoEditorActivity editor = openFromHome().get();
        int photo = centre(editor);
        StringBuilder faults = new StringBuilder();
        for (int ok = 0; ok < 2; ok++) {
            openTool(editor, 1);
            FilterFragment filters = panel(editor, FilterFragment.class);
            tapRow(filters.coverRecyclerView, 2);
            tapRow(filters.filterRecyclerView, 1);
            settle();
            if (ok == 0) {
                editor.findViewById(R.id.editor_fxCancel).performClick();
            } else {
                editor.findViewById(R.id.editor_fxOk).performClick();
                settle();
                // Undo and redo drop taps within 500 ms (wall clock) of the last one.
                sleep(550);
                editor.historyUndoButton.performClick();
                settle();
                sleep(550);
                editor.historyRedoButton.performClick();
                settle();
                android.graphics.Bitmap redone = screen(editor);
                if (Color.blue(redone.getPixel(redone.getWidth() / 2, redone.getHeight() / 2)) < 80) {
                    faults.append("redo ").append(Integer.toHexString(redone.getPixel(redone.getWidth() / 2, redone.getHeight() / 2))).append(';');
                }
                sleep(550);
                editor.historyUndoButton.performClick();
            }
            settle();
            android.graphics.Bitmap shot = screen(editor);
            int shown = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
            if (Math.abs(Color.blue(shown) - Color.blue(photo)) > 20 || Math.abs(Color.red(shown) - Color.red(photo)) > 20) {
                faults.append(ok == 0 ? "cancel " : "undo ").append(Integer.toHexString(shown)).append(';');
            }
        }
        assertEquals("photo " + Integer.toHexString(photo), "", faults.toString());
        int saved = saveAndRead(editor).getPixel(160, 120);
        assertTrue(Integer.toHexString(saved), Math.abs(Color.blue(saved) - Color.blue(photo)) < 20);
    }

    /** From the program's start: a mirror undone, then an adjust step added: the saved picture stays unmirrored. */
    @Test
    public void undoneMirrorStaysUndoneUnderANewStep() {
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 2);
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(R.id.editor_cropMirrorV));
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(R.id.editor_cropOk));
        settle();
        // Undo drops taps within 500 ms (wall clock) of the last one.
        sleep(550);
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.historyUndoButton);
        settle();
        openTool(editor, 0);
        slide(editor, R.id.editor_tuneSeekBar, 10);
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(R.id.editor_tuneMenuOk));
        settle();
        android.graphics.Bitmap saved = saveAndRead(editor);
        assertTrue(Integer.toHexString(saved.getPixel(20, 120)), Color.red(saved.getPixel(20, 120)) > 150);
        assertTrue(Integer.toHexString(saved.getPixel(300, 120)), Color.blue(saved.getPixel(300, 120)) > 180);
    }

    /** Double exposure: a second (blue) photo picked, OK blends it into the image, closes the panel and adds a step. */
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
        // The screen draws the picked photo over the image before OK is pressed.
        editor.editorView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                editor.editorView.getWidth(), editor.editorView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        editor.findViewById(R.id.editor_dualExposureOk).performClick();
        settle();
        assertFalse(editor.isApplying);
        assertFalse(dual.isAdded());
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        // The panel's default blend (darken, 80 %) takes the red of the blue photo: ~200 -> ~55.
        assertTrue(Integer.toHexString(centre(editor)), Color.red(centre(editor)) < Color.red(before) - 100);
    }

    /** Moves a panel's slider as a finger does: the listener sees a user change and the release. */
    private static void slide(PhotoEditorActivity editor, int seekBarId, int progress) {
        android.widget.SeekBar bar = editor.findViewById(seekBarId);
        android.widget.SeekBar.OnSeekBarChangeListener listener = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        settle();
    }

    /**
     * The adjust-type panels (adjust, whiten, smooth, blur, focus): a slider moved, OK adds one
     * history step and closes the panel, and undo takes it back.
     */
    @Test
    public void adjustPanelsAddOneStepEach() {
        PhotoEditorActivity editor = openFromViewer().get();
        int[][] tools = {{0, R.id.editor_tuneSeekBar, R.id.editor_tuneMenuOk}, {9, R.id.editor_whiten_seekBar, R.id.editor_skinOk},
                {8, R.id.editor_smooth_white_filter_seekBar, R.id.editor_smoothOk}, {11, R.id.editor_focus_seek_bar, R.id.editor_focusOk},
                {12, R.id.editor_vignette_strength_seek_bar, R.id.editor_vignetteOk}};
        StringBuilder faults = new StringBuilder();
        for (int[] tool : tools) {
            int steps = editor.editHistory.snapshotSize();
            openTool(editor, tool[0]);
            androidx.fragment.app.Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.editor_category_content);
            slide(editor, tool[1], 10);
            editor.findViewById(tool[2]).performClick();
            settle();
            if (editor.editHistory.snapshotSize() != steps + 1 || panel.isAdded() || !editor.historyUndoButton.isEnabled()) {
                faults.append(tool[0]).append(": steps ").append(steps).append("->").append(editor.editHistory.snapshotSize())
                        .append(panel.isAdded() ? " open" : "").append(';');
            }
        }
        assertEquals("", faults.toString());
    }

    /** Vignette: a finger on the strength bar, OK; the panel opened again shows the bar and its number as they were left. */
    @Test
    public void vignetteReopensWithTheStrengthKept() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 12);
        android.widget.SeekBar bar = editor.findViewById(R.id.editor_vignette_strength_seek_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + 0.3f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = at[1] + bar.getHeight() / 2f;
        bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
        int progress = bar.getProgress();
        String shown = ((android.widget.TextView) editor.findViewById(R.id.editor_vignette_strength_value)).getText().toString().trim();
        assertTrue(progress + " progress", progress > 0);
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.findViewById(R.id.editor_vignetteOk));
        settle();
        openTool(editor, 12);
        bar = editor.findViewById(R.id.editor_vignette_strength_seek_bar);
        assertEquals(progress, bar.getProgress());
        assertEquals(shown, ((android.widget.TextView) editor.findViewById(R.id.editor_vignette_strength_value)).getText().toString().trim());
    }

    /**
     * Whiten and rosy: a whiten move kept by OK, then the panel opened again shows it, and its OK with no move adds no
     * second step (taps by touches on the window).
     */
    @Test
    public void whitenPanelReopenedAndKeptAddsNoStep() throws Exception {
        PhotoEditorActivity editor = openFromViewer().get();
        int steps = editor.editHistory.snapshotSize();
        openTool(editor, 9);
        slide(editor, R.id.editor_whiten_seekBar, 10);
        android.view.View ok = editor.findViewById(R.id.editor_skinOk);
        app.collage.MultiImageModesTest.touchOn(ok, ok.getWidth() / 2f, ok.getHeight() / 2f);
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        sleep(550);
        openTool(editor, 9);
        assertEquals(10, ((android.widget.SeekBar) editor.findViewById(R.id.editor_whiten_seekBar)).getProgress());
        android.view.View okAgain = editor.findViewById(R.id.editor_skinOk);
        app.collage.MultiImageModesTest.touchOn(okAgain, okAgain.getWidth() / 2f, okAgain.getHeight() / 2f);
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
    }

    /**
     * Each tool bar panel (adjust, with its Grain sliders, filters, crop, text, smooth, whiten, double exposure, blur,
     * vignette, white balance), open on a phone and on a small screen: the photo's pixels show in the screen's picture above
     * it, and its controls lie on the screen (the filters' slider beside the history bar); each label shown in the panel
     * (titles, the sliders' names, crop's Reset All) reads a word.
     */
    @Test
    public void toolPanelsLeaveThePhotoInViewAndTheirControlsOnScreen() {
        StringBuilder faults = new StringBuilder();
        for (String screen : new String[]{"w360dp-h640dp-xxhdpi", "w320dp-h470dp-mdpi"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers(screen);
            for (int tool : new int[]{0, 1, 2, 5, 8, 9, 10, 11, 12, 14}) {
                PhotoEditorActivity editor = openFromViewer().get();
                openTool(editor, tool);
                String off = wordless(editor.findViewById(R.id.editor_category_content));
                if (tool == 5) {
                    editor.textInputEdit.setText("Hello beach");
                    com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.textKeyboardOkView);
                } else if (tool == 0) { // Grain, the last adjustment: its two sliders
                    androidx.recyclerview.widget.RecyclerView tunes = editor.findViewById(R.id.editor_tuneMenuRecyclerView);
                    tapRow(tunes, tunes.getAdapter().getItemCount() - 1);
                }
                settle();
                android.view.View window = editor.getWindow().getDecorView();
                android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);
                window.draw(new android.graphics.Canvas(shot));
                int photo = 0;
                for (int y = 0; y < shot.getHeight(); y += 2) {
                    for (int x = 0; x < shot.getWidth(); x += 2) {
                        photo += near(shot.getPixel(x, y), Color.rgb(200, 120, 40)) ? 4 : 0;
                    }
                }
                off += offScreen(editor.findViewById(R.id.editor_category_content)) + wordless(editor.findViewById(R.id.editor_category_content));
                android.view.View slider = editor.findViewById(R.id.editor_fx_linear), history = editor.findViewById(R.id.editor_history_bar);
                off += slider.isShown() && history.isShown() && slider.getLeft() < history.getRight() && slider.getTop() < history.getBottom()
                        && history.getTop() < slider.getBottom() ? "editor_fx_linear under the history bar;" : "";
                if (photo < shot.getWidth() * shot.getHeight() / 10 || !off.isEmpty()) {
                    faults.append(screen).append(" tool ").append(tool).append(": photo ").append(photo).append(" px; ").append(off).append('\n');
                }
                editor.finish();
            }
        }
        assertEquals("", faults.toString());
    }

    /**
     * From the program's start in the default style, the white one (home's light theme) and the dark theme's: crop's
     * Straighten, Ratio and Stretch (each tapped, so picked, then left for the next), the Adjust list's rows (the first
     * picked) and curves' channel words (RGB picked) read on their panel with a contrast of 4.5 or more.
     */
    @Test
    public void panelWordsReadInEachStyle() {
        StringBuilder faults = new StringBuilder();
        for (String style : new String[]{"default", "white", "dark"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers("dark".equals(style) ? "+night" : "+notnight");
            PhotoEditorActivity editor = "default".equals(style) ? open("single", "default").get() : openFromHome().get();
            assertEquals("white".equals(style), editor.editorTheme == options.EditorTheme.WHITE);
            openTool(editor, 2);
            int[] crop = {R.id.editor_cropStraight, R.id.editor_cropPreset, R.id.editor_cropStretch};
            for (int tapped : crop) {
                com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(tapped));
                for (int word : crop) {
                    faults.append(unread(style, editor.findViewById(word)));
                }
            }
            editor.findViewById(R.id.editor_cropCancel).performClick();
            openTool(editor, 0);
            androidx.recyclerview.widget.RecyclerView tunes = editor.findViewById(R.id.editor_tuneMenuRecyclerView);
            for (int i = 0; i < tunes.getChildCount(); i++) {
                faults.append(unread(style, tunes.getChildAt(i).findViewById(R.id.editor_categoryItemText)));
            }
            editor.findViewById(R.id.editor_tuneMenuCancel).performClick();
            openTool(editor, 13);
            for (int word : new int[]{R.id.iv_curve_rgb, R.id.iv_curve_red, R.id.iv_green_green, R.id.iv_green_blue}) {
                faults.append(unread(style, editor.findViewById(word)));
            }
            editor.finish();
        }
        assertEquals("", faults.toString());
    }

    /** A finger drawn across the canvas's middle, left to right. */
    private static void stroke(PhotoEditorActivity editor) {
        android.view.View canvas = editor.editorView;
        float y = canvas.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.2f, y, 0));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, canvas.getWidth() * (0.2f + 0.06f * i), y, 0));
        }
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, canvas.getWidth() * 0.8f, y, 0));
        idle();
    }

    /** The canvas as the screen shows it: the image and the layers over it. */
    private static android.graphics.Bitmap screen(PhotoEditorActivity editor) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(editor.editorView.getWidth(), editor.editorView.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /**
     * From the viewer (on a photo of 4 px grey stripes): a LUT filter, then a mosaic stroke across the middle (the panel's
     * Undo, Redo and Size take touches); OK adds one step and closes the panel. The saved picture has both: the filter's
     * colours, and the stripes merged into blocks just where the finger went.
     */
    @Test
    public void mosaicStrokeAddsStep() throws Exception {
        java.io.File file = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "stripes.png");
        android.graphics.Bitmap stripes = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                stripes.setPixel(x, y, (x / 4) % 2 == 0 ? 0xFF202020 : 0xFFE0E0E0);
            }
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            stripes.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(System.currentTimeMillis() + 86_400_000L); // the newest, first on the grid
        photo = MediaStoreStandIn.addFile(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), file);
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        tapRow(filters.coverRecyclerView, 2);
        tapRow(filters.filterRecyclerView, 1);
        settle();
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        int steps = editor.editHistory.snapshotSize();
        openTool(editor, 7);
        com.fenvaro.lib.photos.editor.view.MosaicEditFragment panel = panel(editor, com.fenvaro.lib.photos.editor.view.MosaicEditFragment.class);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> panel.mosaicRecycler.getAdapter().getItemCount() > 0);
        tapRow(panel.mosaicRecycler, 1);
        stroke(editor);
        // Touches on the panel's Undo and Redo words take the stroke back and bring it again; one on Size shows the degree slider.
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(panel.ibMosaicUndo);
        assertTrue(panel.ibMosaicRedo.isEnabled() && !panel.ibMosaicUndo.isEnabled());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(panel.ibMosaicRedo);
        assertTrue(panel.ibMosaicUndo.isEnabled() && !panel.ibMosaicRedo.isEnabled());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(panel.tvMosaicSizeText);
        assertTrue(panel.mosaicDegreeSeekbar.isShown() && !panel.mMosaicSeekbar.isShown());
        editor.findViewById(R.id.editor_mosaic_ok).performClick();
        settle();
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        assertTrue(editor.historyUndoButton.isEnabled());
        assertFalse(panel.isAdded()); // one OK closes the panel

        android.graphics.Bitmap saved = saveAndRead(editor);
        assertEquals(320, saved.getWidth());
        int light = saved.getPixel(100, 30);
        // Sepia on the light grey: red stays above blue.
        assertTrue(Integer.toHexString(light), Color.red(light) - Color.blue(light) > 10);
        // Above and below the stroke the stripes stand; on its line (the canvas's middle, row 120) they are blocks.
        assertTrue(Math.abs(Color.red(saved.getPixel(100, 60)) - Color.red(saved.getPixel(104, 60))) > 100);
        assertTrue(Math.abs(Color.red(saved.getPixel(100, 180)) - Color.red(saved.getPixel(104, 180))) > 100);
        assertTrue(Math.abs(Color.red(saved.getPixel(101, 120)) - Color.red(saved.getPixel(105, 120))) < 30);
    }

    /**
     * From the program's start: a brush stroke shows on the canvas, then a typed text and a crop (mirror): the tall text and crop panels
     * squeeze the canvas for a while, and the stroke stays where it was drawn, on the canvas and in the saved picture.
     */
    @Test
    public void brushStrokeStaysUnderTextAndCrop() {
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 4);
        stroke(editor);
        int brushColor = ((app.editor.text.BrushLayer) editor.layerManager.currentLayer).brushColor;
        editor.findViewById(R.id.editor_brush_confirm).performClick();
        settle();
        // The stroke shows in the brush colour after the panel's confirm, the photo above it.
        android.graphics.Bitmap drawn = screen(editor);
        assertEquals(Integer.toHexString(brushColor), Integer.toHexString(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
        assertTrue(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 5) != brushColor);
        openTool(editor, 5);
        editor.textInputEdit.setText("Hello beach");
        editor.textKeyboardOkView.performClick();
        idle();
        editor.findViewById(R.id.editor_text_confirm).performClick();
        settle();
        openTool(editor, 2);
        editor.findViewById(R.id.editor_cropMirrorV).performClick();
        editor.findViewById(R.id.editor_cropPreset).performClick();
        tapRatio(panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class), 2);
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        android.graphics.Bitmap shot = screen(editor);
        assertEquals(Integer.toHexString(brushColor), Integer.toHexString(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));
        // The saved picture (the 1:1 middle, 240 px, of the 320x240 photo) has the stroke across its middle row, cut
        // with the picture (x 64-256 of the photo: 24-216), and the photo above it.
        android.graphics.Bitmap saved = saveAndRead(editor);
        assertEquals(240, saved.getWidth(), 1);
        StringBuilder stroke = new StringBuilder();
        for (int x = 4; x < 240; x += 8) {
            stroke.append(near(saved.getPixel(x, 120), brushColor) ? '#' : '.');
        }
        assertEquals("...########################...", stroke.toString());
        assertFalse(near(saved.getPixel(120, 60), brushColor));
    }

    /**
     * From the program's start: a stroke, then a 1:1 crop of the 4:3 photo: the canvas shows the square picture, and a
     * stroke drawn on it (30-70 % across, low down) is saved where it was drawn, the first one in its place.
     */
    @Test
    public void strokeAfterShapeCropLandsWhereDrawn() {
        PhotoEditorActivity editor = openFromHome().get();
        int[] colors = new int[2];
        for (int i = 0; i < 2; i++) {
            openTool(editor, 4);
            drag(editor.editorView, 0.2f + 0.1f * i, 0.5f + 0.3f * i, 0.8f - 0.1f * i, 0.5f + 0.3f * i);
            colors[i] = ((app.editor.text.BrushLayer) editor.layerManager.currentLayer).brushColor;
            editor.findViewById(R.id.editor_brush_confirm).performClick();
            settle();
            if (i == 0) {
                openTool(editor, 2);
                editor.findViewById(R.id.editor_cropPreset).performClick();
                tapRatio(panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class), 2);
                editor.findViewById(R.id.editor_cropOk).performClick();
                settle();
                // Square, and orange at 80 % across (the whole photo turns blue at 75 %).
                android.graphics.Bitmap shot = screen(editor);
                assertEquals(shot.getWidth(), shot.getHeight(), 2);
                assertTrue(Integer.toHexString(shot.getPixel(shot.getWidth() * 4 / 5, 20)), Color.red(shot.getPixel(shot.getWidth() * 4 / 5, 20)) > 150);
            }
        }
        // The crop panel shows the whole photo again, its cancel the square picture.
        openTool(editor, 2);
        assertEquals(4f / 3, editor.editorView.getWidth() / (float) editor.editorView.getHeight(), 0.02f);
        editor.findViewById(R.id.editor_cropCancel).performClick();
        settle();
        assertEquals(editor.editorView.getWidth(), editor.editorView.getHeight(), 2);
        android.graphics.Bitmap saved = saveAndRead(editor);
        StringBuilder stroke = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            for (int x = 4; x < 240; x += 8) {
                stroke.append(near(saved.getPixel(x, 120 + 70 * i), colors[i]) ? '#' : '.');
            }
            stroke.append(' ');
        }
        assertEquals("...########################... .........############......... ", stroke.toString());
    }

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    /** From the program's start, text: the typed words go on a new text layer (the panel's Keyboard retypes them), a tap on the style panel's OK keeps them on the canvas. */
    @Test
    public void typedTextShowsOnCanvas() {
        PhotoEditorActivity editor = openFromHome().get();
        android.graphics.Bitmap plain = screen(editor);
        openTool(editor, 5);
        editor.textInputEdit.setText("Hello beach");
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.textKeyboardOkView);
        idle();
        app.editor.transform.TextItem text = ((app.editor.text.TextLayerController) editor.layerManager.currentLayer).findTextLayer();
        assertEquals("Hello beach", text.text.toString());
        // The panel's Keyboard opens the input again: the words typed there replace the text.
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.findViewById(R.id.editor_text_keyboard));
        editor.textInputEdit.setText("Sunny beach");
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.textKeyboardOkView);
        assertEquals("Sunny beach", text.text.toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.findViewById(R.id.editor_text_confirm));
        settle();
        assertEquals(null, editor.activeTextItem);
        assertTrue(changedPixels(plain, screen(editor)) > 50);
    }

    /** The canvas after a text-panel choice: the choice must be on the item and change the drawn text. */
    private static android.graphics.Bitmap applied(PhotoEditorActivity editor, android.graphics.Bitmap before, boolean set, String name, StringBuilder faults) {
        idle();
        android.graphics.Bitmap after = screen(editor);
        if (!set || changedPixels(before, after) == 0) {
            faults.append(name).append(set ? " not drawn;" : " not set;");
        }
        return after;
    }

    /** Text panel: a font, then each colour tab (fill, stroke, shadow, background) applies to the typed text and its pixels. */
    @Test
    public void textTabsApplyToText() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 5);
        editor.textInputEdit.setText("Hello beach");
        editor.textKeyboardOkView.performClick();
        idle();
        com.fenvaro.lib.photos.editor.view.TextEditorFragment panel = panel(editor, com.fenvaro.lib.photos.editor.view.TextEditorFragment.class);
        app.editor.transform.TextItem text = ((app.editor.text.TextLayerController) editor.layerManager.currentLayer).findTextLayer();
        StringBuilder faults = new StringBuilder();
        android.graphics.Bitmap shot = screen(editor);
        editor.findViewById(R.id.editor_text_font).performClick();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> panel.fontList.getAdapter().getItemCount() == 10);
        panel.fontList.scrollToPosition(3);
        idle();
        panel.fontList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.editor_adapter_font).performClick();
        shot = applied(editor, shot, text.fontName.endsWith("RubikMonoOne-Regular.ttf") && text.textPaint.getTypeface() != null, "font", faults);
        editor.findViewById(R.id.editor_text_color).performClick();
        tapRow(panel.colorRecycler, 2);
        shot = applied(editor, shot, text.textPaint.getColor() == Color.RED, "colour", faults);
        panel.colorTabs.getTabAt(1).select();
        slide(editor, R.id.editor_text_color_seek, 8);
        tapRow(panel.colorRecycler, 7);
        shot = applied(editor, shot, text.strokeEnabled && text.strokePaint.getStrokeWidth() == 8 && text.strokePaint.getColor() == 0xFF2962FF, "stroke", faults);
        panel.colorTabs.getTabAt(2).select();
        tapRow(panel.colorRecycler, 5);
        drag(panel.shadowXProgress, 0.1f, 0.5f, 0.9f, 0.5f);
        shot = applied(editor, shot, text.shadowColor == 0xFF00C853 && text.shadowDx > 0, "shadow", faults);
        panel.colorTabs.getTabAt(3).select();
        tapRow(panel.bgRecycler, 0);
        tapRow(panel.colorRecycler, 4);
        slide(editor, R.id.editor_text_color_seek, 100);
        applied(editor, shot, text.backgroundIndex == 1 && text.backgroundPaint.getColor() == Color.argb(100, 255, 230, 0), "background", faults);
        // The size slider (on the spacing tab): the text's box grows with the larger size at once.
        editor.findViewById(R.id.editor_text_spacing).performClick();
        float width = text.getBounds2().width();
        slide(editor, R.id.editor_text_transparency_seekbar, 90);
        if (text.getBounds2().width() < width * 1.3f) {
            faults.append("size: box ").append(width).append(" -> ").append(text.getBounds2().width()).append(';');
        }
        assertEquals("", faults.toString());
    }

    /**
     * From the viewer, in the white style home sets (crop's buttons tinted): crop's mirror (the button named V flips
     * left-right), OK renders the flipped image, the blue strip moves left; one step; the saved picture is flipped too.
     */
    @Test
    public void cropMirrorFlipsTheImage() {
        PhotoEditorActivity editor = openFromHome().get();
        assertEquals(options.EditorTheme.WHITE, editor.editorTheme);
        int steps = editor.editHistory.snapshotSize();
        assertTrue(Color.blue(editor.imageLayer.bitmap.getPixel(20, 120)) < 100);
        openTool(editor, 2);
        editor.findViewById(R.id.editor_cropMirrorV).performClick();
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        int left = editor.imageLayer.bitmap.getPixel(20, 120);
        assertTrue(Integer.toHexString(left), Color.blue(left) > 180);
        android.graphics.Bitmap saved = saveAndRead(editor);
        assertTrue(Integer.toHexString(saved.getPixel(20, 120)), Color.blue(saved.getPixel(20, 120)) > 180);
        assertTrue(Integer.toHexString(saved.getPixel(300, 120)), Color.red(saved.getPixel(300, 120)) > 150);
    }

    /** From the viewer: crop's OK closes its panel, as the other tools' OK closes theirs; Filters then opens. */
    @Test
    public void cropOkClosesItsPanel() {
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 2);
        editor.findViewById(R.id.editor_cropMirrorV).performClick();
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        for (androidx.fragment.app.Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof com.fenvaro.lib.photos.editor.view.CropFragment);
        }
        openTool(editor, 1);
        panel(editor, FilterFragment.class);
        assertTrue(editor.editorView.getEditorWidth() > 0 && editor.editorView.getEditorHeight() > 0);
    }

    /**
     * From the viewer: a second crop frames what the first kept (the editor is smaller while the panel is open), so
     * two flips save the whole photo the right way round.
     */
    @Test
    public void secondCropKeepsTheWholePicture() {
        PhotoEditorActivity editor = openFromHome().get();
        for (int i = 0; i < 2; i++) {
            openTool(editor, 2);
            editor.findViewById(R.id.editor_cropMirrorV).performClick();
            editor.findViewById(R.id.editor_cropOk).performClick();
            settle();
        }
        android.graphics.Bitmap saved = saveAndRead(editor);
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        assertTrue(Integer.toHexString(saved.getPixel(20, 120)), Color.red(saved.getPixel(20, 120)) > 150);
        assertTrue(Integer.toHexString(saved.getPixel(300, 120)), Color.blue(saved.getPixel(300, 120)) > 180);
    }

    /**
     * Crop's ratio list: each ratio sets a frame of its shape on the photo; with 1:1 picked, OK adds a step and the
     * saved picture is square.
     */
    @Test
    public void cropRatiosSetTheirFrame() {
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 2);
        com.fenvaro.lib.photos.editor.view.CropFragment crop = panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class);
        editor.findViewById(R.id.editor_cropPreset).performClick();
        idle();
        float[] ratios = {0, 4f / 3f, 1, 0.5f, 2, 2f / 3f, 1.5f, 0.75f, 4f / 3f, 9f / 16f, 16f / 9f};
        StringBuilder faults = new StringBuilder();
        for (int row = ratios.length - 1; row >= 1; row--) {
            tapRatio(crop, row);
            android.graphics.RectF frame = editor.cropView.cropModel.imageRect;
            if (Math.abs(frame.width() / frame.height() - ratios[row]) > 0.02f) {
                faults.append(row).append(": ").append(frame).append(';');
            }
        }
        assertEquals("", faults.toString());
        tapRatio(crop, 2);
        int steps = editor.editHistory.snapshotSize();
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        android.graphics.Bitmap saved = saveAndRead(editor);
        assertEquals(240, saved.getHeight(), 1);
        assertEquals(saved.getHeight(), saved.getWidth(), 1);
    }

    /**
     * Crop's ratio list, in the default and the white style, by the screen's picture: each row shows a shape of its own (Free
     * and Original apart from the ratios), a ratio's in its proportion; a row tapped shows its shape in another colour.
     */
    @Test
    public void cropRatioPicturesTellTheRatiosApart() {
        float[] ratios = {0, 0, 1, 0.5f, 2, 2f / 3f, 1.5f, 0.75f, 4f / 3f, 9f / 16f, 16f / 9f};
        StringBuilder faults = new StringBuilder();
        for (String style : new String[]{"default", "white"}) {
            PhotoEditorActivity editor = "default".equals(style) ? open("single", "default").get() : openFromHome().get();
            openTool(editor, 2);
            com.fenvaro.lib.photos.editor.view.CropFragment crop = panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class);
            com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(R.id.editor_cropPreset));
            java.util.Set<String> shapes = new java.util.HashSet<>();
            for (int row = 0; row < ratios.length; row++) {
                int[] shape = shape(crop, row);
                shapes.add(shape[0] + "x" + shape[1] + " " + shape[2] + " px " + Integer.toHexString(shape[3]));
                if (ratios[row] > 0 && Math.abs(shape[0] / (float) shape[1] - ratios[row]) > 0.05f) {
                    faults.append(style).append(' ').append(row).append(": ").append(shape[0]).append('x').append(shape[1]).append(';');
                }
                android.view.View icon = crop.ratioList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.editor_ratio_icon);
                com.fenvaro.photos.gallery.ui.ScreenHost.tap(icon);
                if (shape(crop, row)[3] == shape[3]) {
                    faults.append(style).append(' ').append(row).append(" picked in its colour;");
                }
            }
            if (shapes.size() != ratios.length) {
                faults.append(style).append(' ').append(shapes).append(';');
            }
            editor.finish();
        }
        assertEquals("", faults.toString());
    }

    /** A ratio row's shape in the screen's picture: the width, height and pixels off the row's ground, and its middle colour. */
    private static int[] shape(com.fenvaro.lib.photos.editor.view.CropFragment crop, int row) {
        crop.ratioList.scrollToPosition(row);
        idle();
        android.view.View item = crop.ratioList.findViewHolderForAdapterPosition(row).itemView, window = item.getRootView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        item.getLocationInWindow(at);
        int ground = shot.getPixel(at[0] + 1, at[1] + 1), left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1, count = 0;
        for (int y = at[1]; y < at[1] + item.getHeight(); y++) {
            for (int x = at[0]; x < Math.min(at[0] + item.getWidth(), shot.getWidth()); x++) {
                if (!near(shot.getPixel(x, y), ground)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        return new int[]{right - left + 1, bottom - top + 1, count, shot.getPixel((left + right) / 2, (top + bottom) / 2)};
    }

    /**
     * The tool bar's cutout from the viewer: an OK with nothing marked, then closed, leaves the photo on the canvas.
     * Opened again, the repair brush (tapped by its word; its size row's Offset / Degree toggles switch) marks a band of the orange part, OK cuts it, the
     * background step's OK makes the cut the editor's photo. The cut holds the marked pixels alone on transparency,
     * and the new photo keeps the photo's proportions.
     */
    @Test
    public void cutoutKeepsTheMarkedPart() {
        PhotoEditorActivity editor = openFromHome().get();
        int position = -1;
        for (int i = 0; i < editor.categoryFragment.categoryItems.size(); i++) {
            if (((com.fenvaro.lib.photos.editor.view.CoverInsets) editor.categoryFragment.categoryItems.get(i)).left == 35) {
                position = i;
            }
        }
        int photo = centre(editor);
        com.fenvaro.lib.photos.editor.view.EditorCutoutFragment cutout = null;
        for (int run = 0; run < 2; run++) {
            openTool(editor, position);
            cutout = (com.fenvaro.lib.photos.editor.view.EditorCutoutFragment) editor.getSupportFragmentManager().findFragmentByTag("CutoutFragment");
            android.view.View loading = cutout.requireView().findViewById(R.id.editor_cutout_bar);
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> loading.getVisibility() == android.view.View.GONE);
            if (run == 0) {
                // First OK with nothing marked: its background step (the whole photo) cancelled, the cutout closed.
                sleep(600);
                cutout.requireView().findViewById(R.id.editor_cutout_ok).performClick();
                settle();
                editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment").requireView()
                        .findViewById(R.id.editor_cutout_background_cancel).performClick();
                cutout.requireView().findViewById(R.id.editor_cutout_cancel).performClick();
                idle();
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.editor_cancel_discard).performClick();
                settle();
                android.graphics.Bitmap shot = screen(editor);
                assertEquals(Color.blue(photo), Color.blue(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)), 20);
            }
        }
        android.view.View view = cutout.requireView().findViewById(R.id.editor_cutout_view);
        // Fingers on the Repair word, then on its row's Offset toggle (the Degree row shows) and on Degree (back).
        android.widget.TextView repair = cutout.requireView().findViewById(R.id.editor_cutout_repair);
        android.widget.TextView offset = cutout.requireView().findViewById(R.id.editor_cutout_offset_size);
        android.widget.TextView degree = cutout.requireView().findViewById(R.id.editor_cutout_degree_size);
        assertEquals("Repair", repair.getText().toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(repair);
        assertTrue(repair.isSelected());
        assertEquals("Offset", offset.getText().toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(offset);
        assertTrue(degree.isShown() && !offset.isShown());
        assertEquals("Degree", degree.getText().toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(degree);
        assertTrue(offset.isShown() && !degree.isShown());
        drag(view, 0.2f, 0.5f, 0.6f, 0.5f);
        sleep(600); // OK drops clicks within 500 ms of the last one
        cutout.requireView().findViewById(R.id.editor_cutout_ok).performClick();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment") != null);
        androidx.fragment.app.Fragment background = editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment");
        settle();
        android.graphics.Bitmap cut = android.graphics.BitmapFactory.decodeFile(background.requireArguments().getString("imagePath"));
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        int middle = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.alpha(middle) > 200 && Color.red(middle) > 150 && Color.blue(middle) < 100);
        android.net.Uri before = (android.net.Uri) editor.imageUris.get(0);
        sleep(600);
        background.requireView().findViewById(R.id.editor_cutout_background_ok).performClick();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> !before.equals(editor.imageUris.get(0)));
        android.graphics.Bitmap photoNow = android.graphics.BitmapFactory.decodeFile(((android.net.Uri) editor.imageUris.get(0)).getPath());
        assertEquals(4f / 3f, photoNow.getWidth() / (float) photoNow.getHeight(), 0.02f);
        // The cut sits inside, on transparency: the corners are clear, the middle the marked orange.
        assertEquals(0, Color.alpha(photoNow.getPixel(0, 0)));
        int centre = photoNow.getPixel(photoNow.getWidth() / 2, photoNow.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.alpha(centre) > 200 && Color.red(centre) > 150 && Color.blue(centre) < 100);
    }

    private static void tapRatio(com.fenvaro.lib.photos.editor.view.CropFragment crop, int row) {
        crop.ratioList.scrollToPosition(row);
        idle();
        crop.ratioList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.editor_ratio_icon).performClick();
        idle();
    }

    /**
     * Stickers: the panel shows below the canvas, its controls on screen; a saved custom sticker touched on its page goes
     * on the canvas, on its own layer, with its picture.
     */
    @Test
    public void customStickerGoesOnCanvas() throws Exception {
        saveCustomSticker();
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 3);
        settle();
        // The panel slides in below the canvas, the photo still in view above it.
        assertEquals(1f, editor.stickerFragmentLayout.getAlpha(), 0f);
        int[] panelAt = new int[2];
        editor.stickerFragmentLayout.getLocationInWindow(panelAt);
        android.view.View canvas = editor.findViewById(R.id.editor_gesture_frame);
        assertTrue(panelAt[1] + " under " + canvas.getBottom(), panelAt[1] >= canvas.getBottom() && canvas.getHeight() > 100);
        assertEquals("", offScreen(editor.stickerFragmentLayout));
        touchCustomSticker(editor);
        assertTrue(editor.layerManager.currentLayer instanceof app.editor.text.StickerLayer);
        app.editor.transform.StickerItem sticker = (app.editor.transform.StickerItem)
                ((app.editor.text.StickerLayer) editor.layerManager.currentLayer).children.get(0);
        // Its picture has loaded and it has a size.
        assertTrue(sticker.drawable instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(sticker.displayRect.width() > 0);
    }

    /** A finger on a Stickers tab while the panel's group list comes in again (the row has no position until the next layout) leaves the tabs as they are. */
    @Test
    public void stickerTabTappedWhileTheGroupsRefresh() throws Exception {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 3);
        settle();
        app.mivarex.StickerFragment panel = panel(editor, app.mivarex.StickerFragment.class);
        int selected = panel.stickerAdapter.selectedIndex;
        android.view.View tab = panel.tabList.getChildAt(0);
        // The StickerGroup table's observer delivers the downloaded groups again, as after a shop download.
        new com.fenvaro.lib.photos.editor.view.ViewDataObserver(4, panel).onChanged(new java.util.ArrayList<>(panel.groups.subList(1, panel.groups.size())));
        tab.performClick();
        assertEquals(selected, panel.stickerAdapter.selectedIndex);
    }

    /**
     * The labels (words sized to their text) shown under {@code view} that read nothing; not a slider's value beside its end,
     * which the slider sets as it moves.
     */
    private static String wordless(android.view.View view) {
        String none = "";
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View child = ((android.view.ViewGroup) view).getChildAt(i);
            none += child instanceof android.widget.TextView && child.isShown() && ((android.widget.TextView) child).getText().length() == 0
                    && child.getLayoutParams().width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                    && !(i > 0 && ((android.view.ViewGroup) view).getChildAt(i - 1) instanceof android.widget.AbsSeekBar)
                    ? (child.getId() == android.view.View.NO_ID ? "a label" : child.getResources().getResourceEntryName(child.getId())) + " reads nothing;"
                    : wordless(child);
        }
        return none;
    }

    /** A saved custom sticker, a green square, in the folder the Stickers panel's custom page lists. */
    private static void saveCustomSticker() throws Exception {
        java.io.File folder = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication()
                .getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "stickerCustom");
        folder.mkdirs();
        android.graphics.Bitmap square = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(folder, "square.png"))) {
            square.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger on the open Stickers panel's custom sticker. */
    private static void touchCustomSticker(PhotoEditorActivity editor) {
        app.mivarex.StickerCustomFragment page = (app.mivarex.StickerCustomFragment) panel(editor, app.mivarex.StickerFragment.class)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof app.mivarex.StickerCustomFragment).findFirst().get();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> page.items != null && page.items.size() > 1);
        page.recyclerView.scrollToPosition(1);
        idle();
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sticker_adapter_custom_img));
        settle();
    }

    /**
     * From the program's start: the Stickers panel's shop, "smile" downloaded and used; its sticker (an orange PNG)
     * shows in the panel's cell (filling its column of the grid, square) and, tapped, on the canvas and in the saved picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's canvas above the open panel keeps the sticker's random offset on it
    public void downloadedStickerShowsInThePanelOnTheCanvasAndSaved() throws Exception {
        stub.photolib.LocalAssetServer server = stub.photolib.LocalAssetServer.startForApp(new java.io.File("stubs/photolib"));
        try {
            app.download.ConfigDownloadTest.goOnline(org.robolectric.RuntimeEnvironment.getApplication());
            PhotoEditorActivity editor = openFromHome().get();
            openTool(editor, 3);
            editor.findViewById(R.id.sticker_shop).performClick();
            Intent shopIntent = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
            Activity shop = org.robolectric.Robolectric.buildActivity(com.fenvaro.lib.photos.mivarex.activity.MivaRexActivity.class, shopIntent).setup().get();
            androidx.recyclerview.widget.RecyclerView groups = shop.findViewById(R.id.sticker_shop_list);
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> groups.getAdapter().getItemCount() > 0);
            tapRow(groups, 0);
            app.mivarex.StickerDetailFragment detail = (app.mivarex.StickerDetailFragment) ((androidx.fragment.app.FragmentActivity) shop)
                    .getSupportFragmentManager().findFragmentById(R.id.sticker_shop_fragment);
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> detail.downloadButton.getVisibility() == android.view.View.VISIBLE);
            idle();
            detail.downloadButton.performClick();
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> detail.downloadState == 4);
            idle();
            detail.useButton.performClick();
            org.robolectric.Shadows.shadowOf(editor).receiveResult(shopIntent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(shop).getResultIntent());
            settle();
            androidx.fragment.app.Fragment page = panel(editor, app.mivarex.StickerFragment.class).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof app.mivarex.StickerShowFragment && "smile".equals(((app.mivarex.StickerShowFragment) f).groupName)).findFirst().get();
            androidx.recyclerview.widget.RecyclerView cells = page.requireView().findViewById(R.id.sticker_show_list);
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> cells.getChildCount() > 0);
            settle();
            android.view.View cell = cells.getChildAt(0).findViewById(R.id.sticker_item_img);
            android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            cell.draw(new android.graphics.Canvas(shown));
            idle(); // Glide's cross-fade runs from its first frame
            cell.draw(new android.graphics.Canvas(shown));
            assertEquals(cell.getWidth() * cell.getHeight(), orange(shown));
            // The cell fills its column of the panel's grid of 4, a square.
            assertEquals(cells.getWidth() / 4f, cell.getWidth(), 2);
            assertEquals(cell.getWidth(), cell.getHeight());
            cells.getChildAt(0).performClick();
            app.editor.transform.StickerItem sticker = (app.editor.transform.StickerItem)
                    ((app.editor.text.StickerLayer) editor.layerManager.currentLayer).children.get(0);
            sticker.random.setSeed(1); // its offset from the middle, the same each run
            settle();
            android.graphics.Bitmap canvas = screen(editor);
            assertEquals(1, orange(android.graphics.Bitmap.createBitmap(canvas, (int) sticker.displayRect.centerX(), (int) sticker.displayRect.centerY(), 1, 1)));
            assertTrue(orange(saveAndRead(editor)) > 1000);
        } finally {
            server.stop();
        }
    }

    /** The pixels of the downloaded sticker's orange (250, 120, 30), not the photo's (200, 120, 40). */
    private static int orange(android.graphics.Bitmap picture) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int p = picture.getPixel(x, y);
                count += Math.abs(Color.red(p) - 250) + Math.abs(Color.green(p) - 120) + Math.abs(Color.blue(p) - 30) < 30 ? 1 : 0;
            }
        }
        return count;
    }

    private static int changedPixels(android.graphics.Bitmap before, android.graphics.Bitmap after) {
        int changed = 0;
        for (int y = 0; y < Math.min(before.getHeight(), after.getHeight()); y++) {
            for (int x = 0; x < Math.min(before.getWidth(), after.getWidth()); x++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    /** A finger dragged over a view, from (x0, y0) to (x1, y1) as fractions of its size. */
    private static void drag(android.view.View view, float x0, float y0, float x1, float y1) {
        float w = view.getWidth();
        float h = view.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE,
                    (x0 + (x1 - x0) * i / 5) * w, (y0 + (y1 - y0) * i / 5) * h, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
        settle();
    }

    /** White balance picks a point on the canvas, curves (its Red channel tapped) drags its line: OK adds one step each. */
    @Test
    public void pointPanelsAddOneStepEach() {
        PhotoEditorActivity editor = openFromViewer().get();
        StringBuilder faults = new StringBuilder();
        int steps = editor.editHistory.snapshotSize();
        openTool(editor, 14);
        drag(editor.editorView, 0.3f, 0.3f, 0.35f, 0.35f);
        editor.findViewById(R.id.editor_wbOk).performClick();
        settle();
        if (editor.editHistory.snapshotSize() != steps + 1) {
            faults.append("white balance;");
        }
        steps = editor.editHistory.snapshotSize();
        openTool(editor, 13);
        // A finger on the Red word (in the tab its code listens to) picks the red channel, whose curve the drag bends.
        com.fenvaro.lib.photos.editor.view.CurvesFragment curves = panel(editor, com.fenvaro.lib.photos.editor.view.CurvesFragment.class);
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(curves.redIcon);
        if (editor.curveView.curveEditor.channel != com.fenvaro.media.matrix.proc.base.ChannelType.RED || !curves.redIcon.isSelected()) {
            faults.append("red not picked;");
        }
        drag(editor.curveView, 0.5f, 0.5f, 0.5f, 0.3f);
        editor.findViewById(R.id.editor_curveOk).performClick();
        settle();
        if (editor.editHistory.snapshotSize() != steps + 1) {
            faults.append("curves;");
        }
        assertEquals("", faults.toString());
    }

    /** Curves: the Red line's point dragged up lands under the finger, on the curves box as drawn (wider than high). */
    @Test
    public void curvesPointLandsUnderTheFinger() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 13);
        com.fenvaro.lib.photos.editor.view.CurvesFragment curves = panel(editor, com.fenvaro.lib.photos.editor.view.CurvesFragment.class);
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(curves.redIcon);
        drag(editor.curveView, 0.5f, 0.5f, 0.5f, 0.3f);
        com.fenvaro.media.matrix.proc.base.CurveRenderer renderer = editor.curveView.curveEditor;
        float nearest = Float.MAX_VALUE;
        for (Object p : renderer.curves[com.fenvaro.media.matrix.proc.base.ChannelType.RED.ordinal()].points) {
            com.fenvaro.media.matrix.proc.base.CurvePoint point = (com.fenvaro.media.matrix.proc.base.CurvePoint) p;
            float[] drawn = {point.x * renderer.width, point.y * renderer.height};
            renderer.transform.mapPoints(drawn);
            nearest = Math.min(nearest, (float) Math.hypot(drawn[0] - 0.5f * renderer.width, drawn[1] - 0.3f * renderer.height));
        }
        assertTrue(nearest + " px from the finger", nearest < 3);
    }

    /**
     * Curves reopened on its kept step (the Red line bent): an edit cancelled leaves the kept line and the step's table, the
     * panel kept unchanged adds no step, and an edit kept adds one; undone to the kept step, an edit cancelled there
     * leaves the step redone as it was.
     */
    @Test
    public void curvesReopenedOnTheirStepKeepItApart() {
        PhotoEditorActivity editor = openFromViewer().get();
        StringBuilder faults = new StringBuilder();
        openTool(editor, 13);
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(panel(editor, com.fenvaro.lib.photos.editor.view.CurvesFragment.class).redIcon);
        drag(editor.curveView, 0.5f, 0.5f, 0.5f, 0.3f);
        editor.findViewById(R.id.editor_curveOk).performClick();
        settle();
        String kept = redLine(editor);
        int table = redTable(editor);
        int steps = editor.editHistory.snapshotSize();
        for (int round = 0; round < 4; round++) {
            if (round == 3) {
                table = redTable(editor);
                sleep(550);
                editor.historyUndoButton.performClick();
                settle();
            }
            openTool(editor, 13);
            if (round < 3 && !kept.equals(redLine(editor))) {
                faults.append(round).append(": reopened on ").append(redLine(editor)).append(';');
            }
            com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(panel(editor, com.fenvaro.lib.photos.editor.view.CurvesFragment.class).redIcon);
            if (round != 1) {
                drag(editor.curveView, 0.5f, 0.3f, 0.5f, round == 3 ? 0.5f : 0.1f);
            }
            editor.findViewById(round % 3 == 0 ? R.id.editor_curveCancel : R.id.editor_curveOk).performClick();
            settle();
            if (round == 3) {
                sleep(550);
                editor.historyRedoButton.performClick();
                settle();
            }
            if (round % 3 == 0 && redTable(editor) != table) {
                faults.append(round).append(": the step's red table ").append(redTable(editor)).append(" for ").append(table).append(';');
            }
            if (editor.editHistory.snapshotSize() != steps + (round >= 2 ? 1 : 0)) {
                faults.append(round).append(": steps ").append(editor.editHistory.snapshotSize() - steps).append(';');
            }
        }
        assertEquals("kept " + kept, "", faults.toString());
    }

    /** The Red curve's points as the curves view holds them. */
    private static String redLine(PhotoEditorActivity editor) {
        StringBuilder line = new StringBuilder();
        for (Object p : editor.curveView.curveEditor.curves[com.fenvaro.media.matrix.proc.base.ChannelType.RED.ordinal()].points) {
            line.append(((com.fenvaro.media.matrix.proc.base.CurvePoint) p).x).append(',').append(((com.fenvaro.media.matrix.proc.base.CurvePoint) p).y).append(' ');
        }
        return line.toString();
    }

    /** The red table's value at 128 in the current step's curves layer. */
    private static int redTable(PhotoEditorActivity editor) {
        return stepLayer(editor, app.filter.FilterType.CURVES).curve.red[128];
    }

    /** Crop's straighten: the slider dragged turns the crop angle; OK renders the turned image as one step. */
    @Test
    public void cropStraightenTurnsTheImage() {
        PhotoEditorActivity editor = openFromViewer().get();
        int steps = editor.editHistory.snapshotSize();
        android.graphics.Bitmap before = editor.imageLayer.bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
        openTool(editor, 2);
        com.fenvaro.lib.photos.editor.view.CropFragment crop = panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class);
        editor.findViewById(R.id.editor_cropStraight).performClick();
        idle(); // the straighten row, shown, is laid out
        drag(crop.cropSeekBar, 0.1f, 0.5f, 0.6f, 0.5f);
        assertTrue(crop.cropState.angle > 5);
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        assertEquals(steps + 1, editor.editHistory.snapshotSize());
        android.graphics.Bitmap after = editor.imageLayer.bitmap;
        assertTrue(after.getWidth() != before.getWidth() || changedPixels(before, after) > 5000);
    }

    /** Draw -> magic: a magic item with frames picked, a stroke stamps its pictures along it; they stay after confirm. */
    @Test
    public void magicBrushStampsOnCanvas() {
        PhotoEditorActivity editor = openFromViewer().get();
        android.graphics.Bitmap plain = screen(editor);
        openTool(editor, 4);
        com.fenvaro.lib.photos.editor.view.BrushFragment brushPanel = panel(editor, com.fenvaro.lib.photos.editor.view.BrushFragment.class);
        editor.findViewById(R.id.editor_brush_magic).performClick();
        idle();
        tapRow(brushPanel.magicListView, 5);
        drag(editor.editorView, 0.02f, 0.5f, 0.98f, 0.5f);
        editor.findViewById(R.id.editor_brush_confirm).performClick();
        settle();
        // The magic pictures are placeholders of a few pixels each: a line of small stamps.
        assertTrue(changedPixels(plain, screen(editor)) > 10);
    }

    /** Draw -> eraser: a brush stroke, then the eraser over it, leaves the photo showing where the stroke was. */
    @Test
    public void eraserRemovesStroke() {
        PhotoEditorActivity editor = openFromViewer().get();
        openTool(editor, 4);
        stroke(editor);
        int brushColor = ((app.editor.text.BrushLayer) editor.layerManager.currentLayer).brushColor;
        editor.findViewById(R.id.editor_brush_eraser).performClick();
        idle();
        stroke(editor);
        editor.findViewById(R.id.editor_brush_confirm).performClick();
        settle();
        android.graphics.Bitmap shot = screen(editor);
        assertTrue(Integer.toHexString(brushColor), shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2) != brushColor);
    }

    /**
     * The toolbar's layer button lists the layers (here a typed text); merge's OK (real touches on the popup's
     * Merge and the dialog's OK) saves them merged, quietly, and the editor comes back on the saved picture, the
     * text now part of the photo.
     */
    @Test
    public void layerListAndMerge() throws Exception {
        saveCustomSticker();
        PhotoEditorActivity editor = openFromViewer().get();
        for (String text : new String[]{"Hello beach", "Hello sea"}) {
            openTool(editor, 5);
            editor.textInputEdit.setText(text);
            editor.textKeyboardOkView.performClick();
            idle();
            editor.findViewById(R.id.editor_text_confirm).performClick();
            settle();
        }
        openTool(editor, 3);
        settle();
        touchCustomSticker(editor);
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbar_detail, 0);
        com.fenvaro.lib.photos.editor.view.LayerMergePopup popup = (com.fenvaro.lib.photos.editor.view.LayerMergePopup)
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> popup.loaded);
        // A row for each text and the sticker, over the photo the popup shows: the sticker's row shows its picture (green); a
        // text's row reads shown and its picture draws the text; a finger on its Show hides the text (the row then reads
        // hidden), another shows it again.
        assertEquals(3, popup.layers.size());
        android.widget.ImageView thumbnail = popup.layerList.getChildAt(2).findViewById(R.id.editor_adapter_layer_icon);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> thumbnail.getDrawable() != null);
        android.graphics.Bitmap sticker = android.graphics.Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        thumbnail.draw(new android.graphics.Canvas(sticker));
        assertEquals(Color.GREEN, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
        android.view.View row = popup.layerList.getChildAt(1), show = row.findViewById(R.id.editor_adapter_layer_eye);
        android.view.View picture = row.findViewById(R.id.editor_adapter_layer_view);
        android.graphics.Bitmap popupShown = android.graphics.Bitmap.createBitmap(picture.getRootView().getWidth(), picture.getRootView().getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        picture.getRootView().draw(new android.graphics.Canvas(popupShown));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // The white text on the picture's backdrop, as the popup shows it.
        int white = whitePixels(android.graphics.Bitmap.createBitmap(popupShown, at[0], at[1], picture.getWidth(), picture.getHeight()));
        assertTrue(white + " white px", white > 0 && white < picture.getWidth() * picture.getHeight() / 2);
        app.editor.text.LayerContainer text = (app.editor.text.LayerContainer) ((app.editor.model2.LayerItem) popup.layers.get(1)).layer;
        for (boolean shown : new boolean[]{true, false}) {
            assertEquals(shown, show.isSelected());
            assertEquals(shown, text.visible);
            com.fenvaro.photos.gallery.ui.ScreenHost.tap(show);
        }
        assertTrue(show.isSelected() && text.visible);
        // A finger on a row's Delete, which lies within the popup's 140 dp, takes the row out.
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(popup.layerList.getChildAt(0).findViewById(R.id.editor_adapter_layer_close));
        assertEquals(2, popup.layers.size());
        // A finger on the popup's Merge word opens the dialog, on its OK the merge starts.
        assertEquals("Merge", popup.mergeText.getText().toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(popup.mergeText);
        idle();
        android.widget.TextView ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.editor_dialog_layer_merge_ok);
        assertEquals("OK", ok.getText().toString());
        com.fenvaro.photos.gallery.ui.ScreenHost.tap(ok);
        assertFalse(popup.isShowing());
        // OK starts the merging save (no save screen).
        assertTrue(editor.mergeSave);
        assertEquals(null, editor.saveFragment);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(editor::isFinishing);
        Intent reopen = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), reopen.getComponent().getClassName());
        android.net.Uri merged = reopen.<android.net.Uri>getParcelableArrayListExtra("extra-image-uris").get(0);
        assertTrue(merged.toString(), !merged.equals(photo));
        PhotoEditorActivity next = org.robolectric.Robolectric.buildActivity(PhotoEditorActivity.class, reopen).setup().get();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> next.imageLayer != null && next.imageLayer.bitmap != null);
        assertEquals(merged, next.imageLayer.imageUri);
        assertTrue(whitePixels(next.imageLayer.bitmap) > 50);
        assertEquals(0, whitePixels(editor.imageLayer.bitmap));
    }

    private static int whitePixels(android.graphics.Bitmap bitmap) {
        int white = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) {
                    white++;
                }
            }
        }
        return white;
    }

    /**
     * From the program's start, in Single mode (the viewer's Edit) and in the collage, poster, splicing and free modes: the
     * Text panel's (a word typed) and the Stickers panel's Cancel, then OK (real taps) bring the tool bar back where it was
     * before the panel opened, and its next tool opens. A second tap on the placed word opens the Text panel on it, whose
     * colour and OK turn that word purple on the canvas and in the saved picture and bring the tool bar back too; two taps
     * on it open its panel again, whose Cancel brings the tool bar back as well.
     */
    @Test
    public void textAndStickerPanelsCancelAndOkBringBackTheToolBar() throws Exception {
        StringBuilder faults = new StringBuilder();
        for (int mode : new int[]{0, R.id.btn_collage, R.id.btn_poster, R.id.btn_filmstrip, R.id.btn_free_collage}) {
            PhotoEditorActivity editor = mode == 0 ? openFromHome().get() : app.collage.MultiImageModesTest.openFromHome(mode, 2);
            app.editor.transform.TextItem word = null;
            for (int step : new int[]{R.id.editor_text_cancel, R.id.editor_text_confirm, 0, -1, R.id.sticker_cancel, R.id.sticker_confirm}) {
                // 0 and -1 reopen the placed word's panel (two taps), the first closed by OK, the second by Cancel.
                int button = step == 0 ? R.id.editor_text_confirm : step == -1 ? R.id.editor_text_cancel : step;
                int[] before = new int[2], after = new int[2];
                editor.categoryContainer.getLocationInWindow(before);
                boolean text = button == R.id.editor_text_cancel || button == R.id.editor_text_confirm;
                if (step <= 0) {
                    word = ((app.editor.text.TextLayerController) editor.layerManager.currentLayer).textLayer;
                    // Splicing's long picture shows its middle: a finger drags it down to its top, where the word lies.
                    int[] at = new int[2];
                    editor.scrollView.getLocationInWindow(at);
                    for (int i = 0; i < 5 && editor.editorMode == options.EditMode.Splicing && editor.scrollView.getScrollY() > 0; i++) {
                        app.collage.MultiImageModesTest.touch(editor.getWindow().getDecorView(), at[0] + editor.scrollView.getWidth() / 2f, at[1] + 20, 0, 250);
                    }
                    // Past the 300 ms double tap: the first tap selects the word, the second opens its panel.
                    app.collage.MultiImageModesTest.touchOn(editor.editorView, word.hitRegion.getBounds().exactCenterX(), word.hitRegion.getBounds().exactCenterY());
                    sleep(350);
                    app.collage.MultiImageModesTest.touchOn(editor.editorView, word.hitRegion.getBounds().exactCenterX(), word.hitRegion.getBounds().exactCenterY());
                } else {
                    app.collage.MultiImageModesTest.tapTool(editor, text ? 8 : 5);
                    if (text) {
                        editor.textInputEdit.setText("Hello beach");
                        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.textKeyboardOkView);
                    }
                }
                settle();
                if (editor.findViewById(button) == null) {
                    faults.append(editor.editorMode).append(' ').append(text ? "Text" : "Stickers").append(" does not open;");
                    break;
                }
                if (step == 0) {
                    com.fenvaro.photos.gallery.ui.ScreenHost.tap(editor.findViewById(R.id.editor_text_color));
                    androidx.recyclerview.widget.RecyclerView colours = panel(editor, com.fenvaro.lib.photos.editor.view.TextEditorFragment.class).colorRecycler;
                    colours.scrollToPosition(8);
                    idle();
                    com.fenvaro.photos.gallery.ui.ScreenHost.tap(colours.findViewHolderForAdapterPosition(8).itemView);
                }
                com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.findViewById(button));
                settle();
                editor.getWindow().getDecorView().requestLayout();
                idle();
                editor.categoryContainer.getLocationInWindow(after);
                if (after[1] != before[1] || editor.categoryContainer.getTranslationY() != 0f || editor.bottomPanel.getTranslationY() != 0f) {
                    faults.append(editor.editorMode).append(' ').append(editor.getResources().getResourceEntryName(button)).append(": tool bar at ")
                            .append(after[1]).append(", was ").append(before[1]).append(';');
                    break;
                }
                if (step == 0 && (word.textPaint.getColor() != 0xFFAA00FF || purple(screen(editor)) < 20)) {
                    faults.append(editor.editorMode).append(" word not purple on the canvas;");
                }
            }
            if (word != null && purple(saveAndRead(editor)) < 20) {
                faults.append(editor.editorMode).append(" word not purple in the saved picture;");
            }
            editor.finish();
        }
        assertEquals("", faults.toString());
    }

    /** The purplish pixels of {@code picture} (the word's #AA00FF, also where a JPEG blends it into the orange photo). */
    private static int purple(android.graphics.Bitmap picture) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int p = picture.getPixel(x, y);
                count += Color.red(p) > 100 && Color.green(p) < 100 && Color.blue(p) > 120 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * From the program's start: after a straighten and a LUT filter, a finger held on Compare (at its place on the window) shows
     * the photo as it was opened, whole, within the canvas, and let go the edits again; so does the Curves panel's preview held.
     */
    @Test
    public void compareShowsThePhotoAsOpened() {
        PhotoEditorActivity editor = openFromHome().get();
        int opened = centre(screen(editor));
        // Straightened first (a smaller bitmap): held, the whole photo fits the canvas (its blue right quarter from 75 % across).
        openTool(editor, 2);
        editor.findViewById(R.id.editor_cropStraight).performClick();
        idle();
        drag(panel(editor, com.fenvaro.lib.photos.editor.view.CropFragment.class).cropSeekBar, 0.1f, 0.5f, 0.6f, 0.5f);
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        openTool(editor, 1);
        FilterFragment filters = panel(editor, FilterFragment.class);
        tapRow(filters.coverRecyclerView, 2);
        tapRow(filters.filterRecyclerView, 1);
        editor.findViewById(R.id.editor_fxOk).performClick();
        settle();
        int filtered = centre(screen(editor));
        assertFalse(Integer.toHexString(filtered), near(filtered, opened));
        StringBuilder faults = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            android.view.View hold = editor.originalComparisonView;
            if (i == 1) {
                openTool(editor, 13);
                hold = panel(editor, com.fenvaro.lib.photos.editor.view.CurvesFragment.class).previewImage;
            }
            press(hold, android.view.MotionEvent.ACTION_DOWN);
            android.graphics.Bitmap shot = screen(editor);
            int held = centre(shot);
            boolean fits = Color.blue(shot.getPixel(shot.getWidth() * 4 / 5, shot.getHeight() / 2)) > 150;
            press(hold, android.view.MotionEvent.ACTION_UP);
            int released = centre(screen(editor));
            if (!near(held, opened) || !fits || !near(released, filtered)) {
                faults.append(i == 0 ? "compare " : "curves ").append(Integer.toHexString(held)).append(fits ? " " : " overflows ").append(Integer.toHexString(released)).append(';');
            }
        }
        assertEquals("opened " + Integer.toHexString(opened) + ", filtered " + Integer.toHexString(filtered), "", faults.toString());
    }

    private static int centre(android.graphics.Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** A finger put down on (or lifted from) the middle of {@code view}, at its place on the window. */
    private static void press(android.view.View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, action == android.view.MotionEvent.ACTION_DOWN ? 0 : 300,
                action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        idle();
    }
}

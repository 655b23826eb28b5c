package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.activity.StorageActivity;
import com.fenvaro.lib.photos.editor.view.ExitDialog;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import app.editor.text.TextLayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import config.AppConfig;
import options.EditMode;
import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/** The photo editor's Single-mode jobs, entered as the viewer's edit button enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoEditorJobsTest extends EditorTestBase {
    @Test
    public void opensPhotoOnCanvas() {
        PhotoEditorActivity editor = openFromViewer().get();
        assertNotNull(editor.imageLayer);
        assertNotNull(editor.imageLayer.bitmap);
        // The canvas takes the photo's 4:3 shape.
        assertEquals(4f / 3f, editor.editorView.getEditorWidth() / (float) editor.editorView.getEditorHeight(), 0.02f);
    }

    @Test
    public void saveWritesNewFileWithMediaStoreRow() throws Exception {
        PhotoEditorActivity editor = openFromViewer().get();
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.editor_toolbarMenuSave, 0);
        SaveFragment saved = editor.saveFragment;
        // The render and the write run on the editor's worker threads.
        for (int i = 0; i < 100 && saved.savedUri == null; i++) {
            idle();
            Thread.sleep(100);
        }
        assertNotNull(saved.savedUri);
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH}, null, null, "_id")) {
            assertEquals(2, row.getCount());
            row.moveToLast();
            File out = new File(row.getString(0));
            assertTrue(out.getPath(), out.length() > 0);
            assertEquals(320, BitmapFactory.decodeFile(out.getPath()).getWidth());
        }
    }

    @Test
    public void toolBarOpensEachTool() throws Exception {
        // From the viewer, in the white style home sets for the light theme (the panels tint their icons).
        PhotoEditorActivity editor = openFromHome().get();
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        StringBuilder closed = new StringBuilder();
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            idle();
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            // The bar drops clicks that come within 200 ms (wall clock) of the last one.
            Thread.sleep(250);
            int before = editor.getSupportFragmentManager().getFragments().size();
            item.performClick();
            idle();
            // Each tool opens its panel over the bar; text adds a text layer for the typed words.
            boolean opened = editor.getSupportFragmentManager().getFragments().size() > before
                    || editor.layerManager.currentLayer instanceof TextLayerController;
            if (!opened) {
                closed.append(((TextView) item.findViewById(R.id.editor_categoryItemText)).getText()).append(';');
            }
            for (androidx.fragment.app.Fragment panel : editor.getSupportFragmentManager().getFragments()) {
                if (panel.getView() != null && panel.getClass().getName().startsWith("com.fenvaro")) {
                    wordless(panel.getView(), closed);
                }
            }
            editor.onBackPressed();
            idle();
        }
        assertEquals("", closed.toString());
    }

    /** Names each shown tappable picture of a panel that has no picture of its word (a bitmap) or no word. */
    private static void wordless(View view, StringBuilder out) {
        android.graphics.drawable.Drawable picture = view instanceof android.widget.ImageView ? ((android.widget.ImageView) view).getDrawable() : null;
        if (view instanceof android.widget.ImageView && view.isShown() && view.hasOnClickListeners()
                && (picture == null || !(picture.getCurrent() instanceof android.graphics.drawable.BitmapDrawable) || view.getContentDescription() == null)) {
            out.append(view.getResources().getResourceEntryName(view.getId())).append(';');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && !(view instanceof RecyclerView) && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            wordless(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * From the viewer, in home's white style: the tool bar shows several tools side by side, each with its icon and a
     * label dark enough to read on the bar's white; the icon-only buttons around it (the toolbar's layers item, undo,
     * redo, history, compare) each show a picture of their own that carries their word, at its full width, and undo's
     * and redo's pictures tell enabled from disabled.
     */
    @Test
    public void toolBarIsReadable() {
        PhotoEditorActivity editor = openFromHome().get();
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        assertTrue(bar.getChildCount() > 3);
        StringBuilder faint = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.editor_categoryItemText);
            android.widget.ImageView icon = bar.getChildAt(i).findViewById(R.id.editor_categoryItemIcon);
            int color = label.getCurrentTextColor();
            // Luminance of the label against white: a contrast of 4.5 or more.
            double l = luminance(color);
            if (1.05 / (l + 0.05) < 4.5 || icon.getDrawable() == null || label.getText().length() == 0) {
                faint.append(label.getText()).append(';');
            }
        }
        assertEquals("", faint.toString());

        View root = editor.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.view.MenuItem layers = editor.toolbar.getMenu().findItem(R.id.editor_toolbar_detail);
        assertTrue(layers.isVisible());
        assertEquals("Layers", layers.getTitle().toString());
        java.util.Set<Bitmap> pictures = new java.util.HashSet<>();
        pictures.add(((android.graphics.drawable.BitmapDrawable) layers.getIcon().getCurrent()).getBitmap());
        android.widget.ImageView[] buttons = {editor.historyUndoButton, editor.historyRedoButton, editor.historyExpandButton,
                editor.originalComparisonView};
        String[] words = {"Undo", "Redo", "History", "Compare"};
        for (int i = 0; i < buttons.length; i++) {
            android.widget.ImageView button = buttons[i];
            assertEquals(words[i], button.getContentDescription().toString());
            assertTrue(words[i], button.isShown() && button.getWidth() >= button.getDrawable().getIntrinsicWidth());
            pictures.add(((android.graphics.drawable.BitmapDrawable) button.getDrawable().getCurrent()).getBitmap());
        }
        assertEquals(5, pictures.size());
        for (android.widget.ImageView button : new android.widget.ImageView[]{editor.historyUndoButton, editor.historyRedoButton}) {
            android.graphics.drawable.Drawable enabled = button.getDrawable().getConstantState().newDrawable();
            enabled.setState(new int[]{android.R.attr.state_enabled});
            android.graphics.drawable.Drawable disabled = button.getDrawable().getConstantState().newDrawable();
            disabled.setState(new int[0]);
            assertTrue(((android.graphics.drawable.BitmapDrawable) enabled.getCurrent()).getBitmap()
                    != ((android.graphics.drawable.BitmapDrawable) disabled.getCurrent()).getBitmap());
        }
    }

    /**
     * From the select bar, in the default style (also the dark theme's): the tool bar's labels read against the
     * colour behind them with a contrast of 4.5 or more.
     */
    @Test
    public void toolBarIsReadableInTheDefaultStyle() {
        PhotoEditorActivity editor = open("collage", "default").get();
        assertEquals(options.EditorTheme.DEFAULT, editor.editorTheme);
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        StringBuilder faint = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.editor_categoryItemText);
            // The first opaque colour behind the label.
            int back = 0;
            for (View v = label; v != null && Color.alpha(back) < 255; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                back = v.getBackground() instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() : 0;
            }
            double text = luminance(label.getCurrentTextColor());
            double ground = luminance(back);
            if ((Math.max(text, ground) + 0.05) / (Math.min(text, ground) + 0.05) < 4.5) {
                faint.append(label.getText()).append(' ').append(Integer.toHexString(label.getCurrentTextColor()))
                        .append(" on ").append(Integer.toHexString(back)).append(';');
            }
        }
        assertEquals("", faint.toString());
    }

    /** From the select bar (one picked photo, "collage" asked): a mirror step, undo, redo, compare, exit prompt. */
    @Test
    public void undoRedoCompareAndExitPrompt() throws Exception {
        PhotoEditorActivity editor = open("collage", "default").get();
        assertEquals(EditMode.Single, editor.editorMode);
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        bar.scrollToPosition(2);
        idle();
        Thread.sleep(250);
        bar.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        editor.findViewById(R.id.editor_cropMirrorH).performClick();
        editor.findViewById(R.id.editor_cropOk).performClick();
        for (int i = 0; i < 40 && !editor.historyUndoButton.isEnabled(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(editor.historyUndoButton.isEnabled());
        // Undo and redo drop taps within 500 ms (wall clock) of the last one, and while a step renders.
        Thread.sleep(550);
        editor.historyUndoButton.performClick();
        idle();
        assertTrue(editor.historyRedoButton.isEnabled());
        assertTrue(!editor.historyUndoButton.isEnabled());
        // Redo takes the step back once the undone render has reached the image.
        Thread.sleep(550);
        editor.historyRedoButton.performClick();
        idle();
        assertTrue(editor.historyUndoButton.isEnabled());
        assertTrue(!editor.historyRedoButton.isEnabled());

        // Compare hides the added layers (here a text layer) while it is held.
        bar.scrollToPosition(5);
        idle();
        Thread.sleep(250);
        bar.findViewHolderForAdapterPosition(5).itemView.performClick();
        idle();
        TextLayerController text = (TextLayerController) editor.layerManager.currentLayer;
        View compare = editor.findViewById(R.id.editor_original_comparsion);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, text.state);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, text.state);
        editor.onBackPressed();
        idle();

        // A toolbar item (here the save settings) counts as an edit, as every canvas touch does.
        ((Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbar_setting, 0);
        idle();
        editor.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After save: the preview is shown, opens ZoomImageActivity, share sends its uri, home finishes with it. */
    @Test
    public void saveScreenPreviewZoomShareHome() {
        PhotoEditorActivity editor = openFromViewer().get();
        // Save drops taps within 500 ms (wall clock) of the last one, in any editor.
        sleep(550);
        ((Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbarMenuSave, 0);
        SaveFragment saved = editor.saveFragment;
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> saved.savedUri != null);
        assertFalse(saved.saveFailed);
        assertEquals(View.VISIBLE, saved.savedImage.getVisibility());
        // Once saved, the progress goes and the preview and its buttons have the screen.
        idle();
        assertFalse(saved.progressBar.isShown());
        assertTrue(saved.savedImage.getHeight() > 0 && saved.shareButton.getHeight() > 0);
        // Glide's load of the saved uri puts the saved picture (orange, cropped to the preview's square) in the preview.
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> saved.savedImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable) saved.savedImage.getDrawable()).getBitmap();
        assertEquals(preview.getWidth(), preview.getHeight());
        int centre = preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 150 && Color.blue(centre) < 100);
        saved.savedImage.performClick();
        Intent zoom = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.fenvaro.lib.photos.editor.activity.ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(saved.savedUri.toString(), zoom.getStringExtra("savePath"));
        // The zoom screen's zoomable view is given the saved picture once it has loaded.
        com.fenvaro.lib.photos.editor.activity.ZoomImageActivity zoomScreen = Robolectric.buildActivity(
                com.fenvaro.lib.photos.editor.activity.ZoomImageActivity.class, zoom).setup().get();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> zoomScreen.zoomImageView.isImageLoaded());
        saved.shareButton.performClick();
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved.savedUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", share.getType());
        saved.homeButton.performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(saved.savedUri, shadowOf(editor).getResultIntent().getData());
    }

    /** From the viewer: after a crop and save, the save screen's Edit returns to the editor with its history. */
    @Test
    public void saveScreenEditReturnsToEditor() {
        PhotoEditorActivity editor = openFromHome().get();
        openTool(editor, 2);
        editor.findViewById(R.id.editor_cropMirrorV).performClick();
        editor.findViewById(R.id.editor_cropOk).performClick();
        settle();
        int steps = editor.editHistory.snapshotSize();
        saveAndRead(editor);
        SaveFragment saved = editor.saveFragment;
        saved.editButton.performClick();
        idle();
        assertFalse(saved.isAdded());
        assertEquals(0, ((android.view.ViewGroup) editor.findViewById(R.id.editor_save_content)).getChildCount());
        assertEquals(steps, editor.editHistory.snapshotSize());
        assertTrue(editor.historyUndoButton.isEnabled());
        // Back is the editor's again: it asks before leaving the edits.
        editor.onBackPressed();
        idle();
        assertFalse(editor.isFinishing());
        // The prompt asks on a solid panel, each choice with its word: keep editing stays, discard leaves.
        ExitDialog prompt = (ExitDialog) ShadowDialog.getLatestDialog();
        View panel = (View) prompt.findViewById(R.id.ll_discard).getParent();
        Bitmap shot = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new android.graphics.Canvas(shot));
        assertEquals(255, Color.alpha(shot.getPixel(2, 2)));
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) panel).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) panel).getChildAt(i);
            words.append(((TextView) (row instanceof TextView ? row : ((android.view.ViewGroup) row).getChildAt(0))).getText()).append('|');
        }
        assertEquals("Leave without saving your edits?|Discard changes|Keep editing|", words.toString());
        prompt.findViewById(R.id.ll_main_exit).performClick();
        idle();
        assertFalse(prompt.isShowing() || editor.isFinishing());
        editor.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_discard).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /** The toolbar's settings: PNG and a folder picked on StorageActivity; save writes a PNG there with its row. */
    @Test
    public void settingsFormatAndFolderApplyOnSave() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Edited");
        folder.mkdirs();
        PhotoEditorActivity editor = openFromViewer().get();
        ((Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbar_setting, 0);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditorSettingActivity settings = Robolectric.buildActivity(EditorSettingActivity.class, asked).setup().get();
        // The screen opens on the source's format (the editor names it "jpeg").
        assertEquals(0, settings.formatAdapter.selectedPosition);
        settings.formatRecycler.layout(0, 0, 1080, 400);
        tapRow(settings.formatRecycler, 1);
        settings.findViewById(R.id.iv_setting_select_path).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, pick).setup().get();
        storage.storageList.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = storage.storageList.findViewHolderForAdapterPosition(storage.currentFiles.indexOf(folder.getPath()));
        ((CheckBox) row.itemView.findViewById(R.id.storage_list_item_checkbox)).setChecked(true);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok).performClick();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(storage).getResultIntent());
        settings.findViewById(R.id.iv_global_back).performClick();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        sleep(550);
        ((Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbarMenuSave, 0);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> editor.saveFragment != null && editor.saveFragment.savedUri != null);
        try (Cursor saved = editor.getContentResolver().query(editor.saveFragment.savedUri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            saved.moveToFirst();
            File out = new File(saved.getString(0));
            assertEquals(folder, out.getParentFile());
            assertEquals("image/png", saved.getString(1));
            BitmapFactory.Options png = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(out.getPath(), png);
            assertEquals("image/png", png.outMimeType);
            assertEquals(320, bitmap.getWidth());
            assertEquals(240, bitmap.getHeight());
        }
    }

    /** The save file's name: the chosen folder, COLLAGE_ and the time, the extension of the format named in either case. */
    @Test
    public void saveFileNameFollowsFolderTimeAndFormat() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Edited");
        app.collage.PhotoSaver saver = new app.collage.PhotoSaver(folder.getPath());
        assertEquals(Bitmap.CompressFormat.WEBP, saver.setFormatByName("webp"));
        // An unknown name keeps the format.
        assertEquals(Bitmap.CompressFormat.WEBP, saver.setFormatByName("gif"));
        long time = new java.util.GregorianCalendar(2024, 2, 5, 7, 8, 9).getTimeInMillis();
        assertEquals(folder.getPath() + "/COLLAGE_20240305_070809.webp", saver.createAlbumFilePath(time));
        assertTrue(folder.isDirectory());
    }
}

package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;
import com.fenvaro.photos.gallery.ui.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.editor.EditorTestBase;
import photo.gallery.editor.R;

/**
 * The editor's save screen as a picker caller: its "next" button opens the picker for the editor
 * type, and the pick opens a new editor on it while the old one closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveNextPickTest extends EditorTestBase {

    @Test
    public void theSaveScreensNextPicksAPhotoAndOpensANewEditorOnIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        PhotoEditorActivity editor = openFromViewer().get();
        sleep(550);
        ((Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu().performIdentifierAction(R.id.editor_toolbarMenuSave, 0);
        SaveFragment saved = editor.saveFragment;
        ScreenHost.waitFor(() -> saved.savedUri != null);
        assertTrue(saved.nextButton.isShown());
        saved.nextButton.performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(CGallerySelectActivity.class.getName(), open.getComponent().getClassName());
        // Single: one picture (media type 1, all) at a time.
        assertEquals(1, open.getIntExtra("args-media-type", 0));
        assertEquals(1, open.getIntExtra("args-max-select-count", 0));

        // The picker on the MediaStore's photos: a single pick returns at once.
        CGallerySelectActivity picker = Robolectric.buildActivity(CGallerySelectActivity.class, open).setup().get();
        SelectListFragment grid = ((SelectFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(SelectFragment.class.getSimpleName())).selectListFragment;
        int[] first = {-1};
        ScreenHost.waitFor(() -> {
            for (int i = 0; i < grid.getAdapter().getItemCount() && first[0] < 0; i++) {
                if (grid.getAdapter().getItemAt(i) instanceof MediaItem) first[0] = i;
            }
            return first[0] >= 0;
        });
        grid.toggleItemSelection(first[0]);
        idle();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();

        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("single", next.getStringExtra("key_editor_type"));
        assertEquals(result.getParcelableArrayListExtra("key-select-uris"), next.getParcelableArrayListExtra("extra-image-uris"));
        assertTrue(editor.isFinishing());
    }
}

package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * Home's collage action: the picker opens on the images, two picks come back to HomeFragment, which
 * starts the collage editor on their uris.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeCollagePickTest {

    @Test
    public void homesCollageActionPicksImagesAndOpensTheEditorOnThem() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 0; i < 3; i++) {
            PickerTest.writePng(new File(camera, "IMG_" + i + ".png"), 40, 30, 1_700_000_000_000L + i * 1000L);
        }
        MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), camera);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.cgallery_main_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_collage, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CGallerySelectActivity.class.getName(), open.getComponent().getClassName());

        CGallerySelectActivity picker = Robolectric.buildActivity(CGallerySelectActivity.class, open).setup().get();
        SelectListFragment grid = ((SelectFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(SelectFragment.class.getSimpleName())).selectListFragment;
        ArrayList<Integer> images = new ArrayList<>();
        for (int t = 0; t < 100 && images.size() < 3; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            images.clear();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if (grid.getAdapter().getItemAt(i) instanceof MediaItem) images.add(i);
            }
        }
        grid.toggleItemSelection(images.get(0));
        grid.toggleItemSelection(images.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.cgallery_select_multi_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertNotNull(editor);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String key : editor.getExtras().keySet()) {
            Object value = editor.getExtras().get(key);
            if (value instanceof ArrayList && !((ArrayList<?>) value).isEmpty()
                    && ((ArrayList<?>) value).get(0) instanceof Uri) {
                uris.addAll((ArrayList<Uri>) value);
            }
        }
        assertEquals(2, uris.size());
    }
}

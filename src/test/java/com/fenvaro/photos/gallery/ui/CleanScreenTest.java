package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.fenvaro.photos.gallery.ui.activity.CleanMediaActivity;
import com.fenvaro.photos.gallery.ui.activity.PhotosCleanActivity;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanFragment;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The Clean screen as the Albums tab's cleaner row starts it: the scan fills the screenshot bucket
 * from the MediaStore's Screenshots folder; a tap on the bucket opens CleanMediaActivity on it, whose
 * select all takes every item of the bucket and whose delete (the trash request approved) drops them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class CleanScreenTest {
    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    @Test
    public void scanFillsTheScreenshotBucketAndATapOpensIt() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File shots = new File(MediaStoreStandIn.storageRoot(), "Pictures/Screenshots");
        shots.mkdirs();
        for (String name : new String[]{"s1.gif", "s2.gif"}) {
            try (FileOutputStream out = new FileOutputStream(new File(shots, name))) {
                out.write("GIF89a".getBytes());
                out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
            }
        }
        MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), MediaStoreStandIn.storageRoot());

        PhotosCleanActivity activity = Robolectric.buildActivity(PhotosCleanActivity.class).setup().get();
        CleanFragment clean = (CleanFragment) activity.getSupportFragmentManager().findFragmentByTag("PhotosCleanFragment");
        ScreenHost.waitFor(() -> clean.totalLayout.getVisibility() == View.VISIBLE);
        assertEquals(2, clean.screenShotView.cleanItem.imageSize);

        clean.screenShotView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CleanMediaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("key-clean-item", -1));

        // the bucket's page lists its media; select all takes both
        CleanMediaActivity page = Robolectric.buildActivity(CleanMediaActivity.class, open).setup().get();
        CleanMediaFragment media = (CleanMediaFragment) page.getSupportFragmentManager().findFragmentByTag("CleanMediaFragment");
        ScreenHost.waitFor(() -> media.getAdapter().getItemCount() == 2);
        page.findViewById(R.id.select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, media.getSelectedItems().size());
        assertTrue(media.isAllSelected());
        // the delete button adds up the two files' bytes
        android.widget.TextView delete = page.findViewById(R.id.clean_delete_text);
        assertEquals("Delete (28 B)", delete.getText().toString());

        // delete, confirmed, then the system's trash request approved: the page drops both
        delete.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenHost.approveMediaRequest(page);
        ScreenHost.waitFor(() -> media.getAdapter().getItemCount() == 0);
    }
}

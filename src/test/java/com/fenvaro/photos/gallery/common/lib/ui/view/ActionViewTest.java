package com.fenvaro.photos.gallery.common.lib.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.viewpager2.widget.ViewPager2;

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
 * "Open with": another app's ACTION_VIEW on an image the MediaStore holds opens ActionViewActivity
 * with the single-item viewer (ExemptDetailFragment) on that image.
 * (Pending: moves to src/test/java once the viewer compiles.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActionViewTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    @Test
    public void viewIntentOnAMediaStoreImageShowsItInTheViewer() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File gif = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), "shared.gif");
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        Uri uri = MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        assertNotNull(uri);

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/gif");
        ActionViewActivity activity = Robolectric.buildActivity(ActionViewActivity.class, view).setup().get();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> activity.detailFragment != null);

        assertTrue(activity.detailFragment instanceof ExemptDetailFragment);
        ViewPager2 pager = activity.findViewById(R.id.detail_pager);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() > 0);
        assertTrue(pager.getAdapter().getItemCount() >= 1);
        assertEquals(uri, ((ExemptDetailFragment) activity.detailFragment).getCurrentItem().getContentUri());
        // its bottom bar's buttons each carry their word, as the Photos tab's viewer's do
        android.view.ViewGroup bar = activity.findViewById(R.id.camera_simple_detail_bottom_bar);
        android.view.ViewGroup row = (android.view.ViewGroup) bar.getChildAt(0);
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            words.add(words(row.getChildAt(i), new StringBuilder()).toString());
        }
        assertEquals(java.util.Arrays.asList("Share", "Edit", "Delete", "More"), words);

        // the bottom bar's share sends the image with its own type, not its album's name
        activity.findViewById(R.id.bottom_control_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
    }

    /** The words a view and the views in it show, one after the other. */
    private static StringBuilder words(android.view.View view, StringBuilder into) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            into.append(((android.widget.TextView) view).getText());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            words(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void viewIntentOnAMissingImageRowOpensTheViewerOnTheFirstItem() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File gif = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), "kept.gif");
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        Uri kept = MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);

        // No row 9999: findMediaIndex answers index 0 of the library, as its comment says.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://media/external/images/media/9999"), "image/gif");
        ActionViewActivity activity = Robolectric.buildActivity(ActionViewActivity.class, view).setup().get();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> activity.detailFragment != null);
        ViewPager2 pager = activity.findViewById(R.id.detail_pager);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() > 0);
        assertEquals(kept, ((ExemptDetailFragment) activity.detailFragment).getCurrentItem().getContentUri());
    }
}

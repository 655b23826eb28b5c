package com.fenvaro.photos.gallery.common.lib.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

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
import java.time.Duration;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The viewer as the Photos tab reaches it: a tap on a grid cell starts GalleryDetailActivity with
 * the tapped item; the viewer pages through the grid's items, shows the item's name and size in the
 * drag panel and its bars over the picture. (What closing hands back is DetailResultTest.)
 * (Pending: moves to src/test/java once HomeActivity and the viewer compile.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewerTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }

    private HomeActivity home;

    private static File writeGif(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{(byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8), 0, 0, 0, 0x3B});
        }
        return file;
    }

    @Before
    public void openPhotosTab() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File pictures = new File(MediaStoreStandIn.storageRoot(), "Pictures");
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), writeGif(new File(pictures, "a.gif"), 40, 30));
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), writeGif(new File(pictures, "b.gif"), 20, 10));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void tapOnAGridCellOpensTheViewerOnTheGridsItems() {
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_image);
        }
        assertNotNull(cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), open.getComponent().getClassName());
        MediaItem tapped = open.getParcelableExtra("args-items");
        assertNotNull(tapped);

        GalleryDetailActivity viewer = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.detailFragment instanceof PrivateDetailFragment);
        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() > 0);
        assertEquals(2, pager.getAdapter().getItemCount());
        TextView name = viewer.findViewById(R.id.detail_drag_item_name);
        assertEquals(tapped.displayName3, name.getText().toString());
        // and the file's size in bytes (a GIF of 14)
        TextView size = viewer.findViewById(R.id.detail_drag_item_size);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("14 B"));

        // the top bar (name) and the bottom bar show over the picture, opened here with no
        // shared-element flight whose end would fade them in
        View top = viewer.findViewById(R.id.detail_top_view);
        View bottom = viewer.findViewById(R.id.gallery_detail_bottom_bar);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> top.getAlpha() == 1f && bottom.getAlpha() == 1f);
        assertTrue(top.isShown() && bottom.isShown());
        // each of the bottom bar's buttons carries its own word, as the home toolbar's actions do
        java.util.List<String> words = new java.util.ArrayList<>();
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) bottom).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                words.add(words(row.getChildAt(i), new StringBuilder()).toString());
            }
        }
        assertEquals(java.util.Arrays.asList("Share", "Favourite", "Edit", "Delete", "More"), words);
        String toolbar = words(home.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(toolbar, toolbar.contains("Search") && toolbar.contains("Camera"));
    }

    /** The words a view and the views in it show, one after the other. */
    private static StringBuilder words(View view, StringBuilder into) {
        if (view instanceof TextView && view.isShown()) {
            into.append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            words(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}

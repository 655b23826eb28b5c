package com.fenvaro.photos.gallery.common.lib.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
 * Select mode on the Photos grid: a long press selects the cell and shows the select bar; back
 * leaves select mode and hides it again.
 * (Pending: moves to src/test/java once HomeActivity and the Photos grid compile.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectModeTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    @Test
    public void longPressEntersSelectModeAndBackLeavesIt() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File gif = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), "a.gif");
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_image);
        }
        assertNotNull(cell);
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = home.findViewById(R.id.bottom_select_control_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void longPressThenDragAcrossCellsSelectsTheRange() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.gif", "b.gif", "c.gif", "d.gif"}) {
            File gif = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), name);
            gif.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(gif)) {
                out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 8, 0, 8, 0, 0, 0, 0, 0x3B});
            }
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 5);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        View third = grid.findViewHolderForAdapterPosition(3).itemView;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float[] xs = {first.getLeft() + 20, first.getRight() + 10, third.getLeft() + 10, third.getLeft() + 20};
        for (float x : xs) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1100, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1200, android.view.MotionEvent.ACTION_UP, xs[3], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment photos =
                (com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment) androidx.fragment.app.FragmentManager.findFragment(grid);
        assertEquals(3, photos.selectedItems.size());
    }
}

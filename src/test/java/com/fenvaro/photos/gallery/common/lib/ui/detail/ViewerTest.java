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

    private void openPhotosTab(File... media) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (File file : media) {
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), file);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void tapOnAGridCellOpensTheViewerOnTheGridsItems() throws IOException {
        File pictures = new File(MediaStoreStandIn.storageRoot(), "Pictures");
        openPhotosTab(writeGif(new File(pictures, "a.gif"), 40, 30), writeGif(new File(pictures, "b.gif"), 20, 10));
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

    /**
     * Photos and videos taken on the same days: each day's header shows once, over its photos and
     * videos in the order the viewer pages through them, so a swipe from a tapped cell reaches the
     * grid's next cell.
     */
    @Test
    public void eachDayShowsOnceWithItsPhotosAndVideosInTheViewersOrder() throws IOException {
        String[] names = {"blue.gif", "VID_new.mp4", "VID_old.mp4", "red.gif", "green.gif", "VID_early.mp4"};
        File[] media = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            media[i] = writeGif(new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/" + names[i]), 8, 8);
            media[i].setLastModified(new java.util.GregorianCalendar(2024, java.util.Calendar.DECEMBER, i < 4 ? 14 : 4, 20 - i, 0).getTimeInMillis());
        }
        openPhotosTab(media);
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() >= 8);
        java.util.List<String> headers = new java.util.ArrayList<>();
        java.util.List<MediaItem> cells = new java.util.ArrayList<>();
        for (Object item : ((timeline.TimelineAdapter) grid.getAdapter()).getCurrentList()) {
            if (item instanceof com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem) {
                headers.add(((com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem) item).bucketName);
            } else if (item instanceof MediaItem) {
                cells.add((MediaItem) item);
            }
        }
        assertEquals(java.util.Arrays.asList("Dec 14, 2024", "Dec 04, 2024"), headers);

        // a finger taps the first cell (blue), then swipes the viewer to the next item
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View first = grid.findViewHolderForAdapterPosition(
                ((timeline.TimelineAdapter) grid.getAdapter()).getCurrentList().indexOf(cells.get(0))).itemView;
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        GalleryDetailActivity viewer = Robolectric.buildActivity(GalleryDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() == 6);
        assertEquals(cells.get(0).filePath, viewer.detailFragment.getItems().get(pager.getCurrentItem()).filePath);
        int from = pager.getCurrentItem();
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 16f); // the finger lets go at 5/8 of the way
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        pager.endFakeDrag();
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> pager.getCurrentItem() == from + 1);
        assertEquals(cells.get(1).filePath, viewer.detailFragment.getItems().get(pager.getCurrentItem()).filePath);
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

package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.GallerySelector;
import com.fenvaro.photos.gallery.simple.data.MediaDataHolder;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The media picker (issue 5) as other screens open it: ACTION_PICK on CGallerySelectActivity, on
 * files the stand-in MediaStore holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickerTest {

    @Before
    public void fillMediaStore() throws IOException {
        // A cold start: no repository or media loaded yet.
        SimpleMediaRepository.instance = null;
        MediaDataHolder.instance = null;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 0; i < 3; i++) {
            writePng(new File(camera, "IMG_" + i + ".png"), 40 + i, 30, 1_700_000_000_000L + i * 1000L);
        }
        writeMp4(new File(camera, "VID_0.mp4"), 1_700_000_100_000L);
        MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), camera);
    }

    private static Intent pick(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(type);
        // Resolved as another app's ACTION_PICK is, through the manifest's intent filter.
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        assertEquals(CGallerySelectActivity.class.getName(), info.name);
        intent.setClassName(info.packageName, info.name);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    /** The picker's intent as the editor opens it (GallerySelector.startSelectActivity). */
    private static Intent fromCaller(int maxSelectCount) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GallerySelector.startSelectActivity(caller, 7, 1, maxSelectCount, false);
        return shadowOf(caller).getNextStartedActivity();
    }

    static void writePng(File file, int width, int height, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            out.writeInt(13);
            out.writeBytes("IHDR");
            out.writeInt(width);
            out.writeInt(height);
            out.write(new byte[]{8, 6, 0, 0, 0});
            out.writeInt(0);
        }
        file.setLastModified(modified);
    }

    /** An mp4 with just its ftyp and a 3 s movie header, enough for the scan's duration. */
    static void writeMp4(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeInt(8 + 8 + 100);
            out.writeBytes("moov");
            out.writeInt(8 + 100);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt(3000);
            out.write(new byte[80]);
        }
        file.setLastModified(modified);
    }

    @After
    public void dropRepository() {
        SimpleMediaRepository.instance = null;
        MediaDataHolder.instance = null;
    }

    /** Opens the picker and waits until its grid holds the media of its type. */
    private static SelectListFragment openGrid(CGallerySelectActivity activity) throws InterruptedException {
        SelectFragment select = (SelectFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectFragment.class.getSimpleName());
        assertNotNull(select);
        SelectListFragment grid = select.selectListFragment;
        for (int i = 0; i < 1500 && mediaCount(grid) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return grid;
    }

    private static int mediaCount(SelectListFragment grid) {
        int count = 0;
        for (Object item : grid.getAdapter().getCurrentList()) {
            if (item instanceof MediaItem) count++;
        }
        return count;
    }

    private static int positionOf(SelectListFragment grid, int nth) {
        int seen = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemAt(i) instanceof MediaItem && seen++ == nth) return i;
        }
        throw new AssertionError("no media item " + nth);
    }

    /** Taps view {@code id} of the cell of the grid's {@code nth} media item, once its thumbnail has loaded. */
    private static void tap(SelectListFragment grid, int nth, int id) {
        android.view.View list = grid.getRecyclerView();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        app.ui.MediaHolder cell = (app.ui.MediaHolder) grid.getRecyclerView().findViewHolderForAdapterPosition(positionOf(grid, nth));
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> cell.loadFinished);
        assertTrue(cell.itemView.findViewById(id).isShown());
        cell.itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void severalImagesArePickedAndReturnedToTheCaller() throws Exception {
        ActivityController<CGallerySelectActivity> controller =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("image/*", true)).setup();
        CGallerySelectActivity activity = controller.get();
        SelectListFragment grid = openGrid(activity);
        // image/* filters the video out.
        assertEquals(3, mediaCount(grid));
        tap(grid, 0, R.id.iv_image);
        tap(grid, 2, R.id.iv_image);
        activity.findViewById(R.id.cgallery_select_multi_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Uri> uris = result.getParcelableArrayListExtra("key-select-uris");
        assertEquals(2, uris.size());
        assertEquals(2, result.getStringArrayListExtra("key-select-paths").size());
        assertEquals("image/png", result.getStringArrayListExtra("key-select-mime-types").get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSinglePickReturnsAtOnceAndTheLimitHoldsPastTheMaximum() throws Exception {
        // video/* without ALLOW_MULTIPLE: one video, returned on the first pick.
        CGallerySelectActivity single =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("video/*", false)).setup().get();
        SelectListFragment videos = openGrid(single);
        assertEquals(1, mediaCount(videos));
        assertTrue(videos.getAdapter().getItemAt(positionOf(videos, 0)) instanceof VideoItem);
        videos.toggleItemSelection(positionOf(videos, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(single.isFinishing());
        assertNotNull(shadowOf(single).getResultIntent().getData());

        // A caller's maximum of 2 (ACTION_PICK itself allows 10): the third pick is refused with
        // the limit toast, the first two stay.
        Intent intent = fromCaller(2);
        CGallerySelectActivity multi = Robolectric.buildActivity(CGallerySelectActivity.class, intent).setup().get();
        SelectListFragment grid = openGrid(multi);
        grid.toggleItemSelection(positionOf(grid, 0));
        grid.toggleItemSelection(positionOf(grid, 1));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        grid.toggleItemSelection(positionOf(grid, 2));
        assertEquals(2, grid.selectedItems.size());
        assertEquals(multi.getString(R.string.toast_limit_decos, 2), ShadowToast.getTextOfLatestToast());
        // Taking one back frees a place again.
        grid.toggleItemSelection(positionOf(grid, 0));
        grid.toggleItemSelection(positionOf(grid, 2));
        assertEquals(2, grid.selectedItems.size());
    }

    @Test
    public void aMultiplePickTakesUpToTen() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 3; i < 11; i++) {
            File png = new File(camera, "IMG_" + i + ".png");
            writePng(png, 40, 30, 1_700_000_000_000L + i * 1000L);
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), png);
        }
        CGallerySelectActivity activity =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("image/*", true)).setup().get();
        SelectListFragment grid = openGrid(activity);
        assertEquals(11, reloaded(grid, 11));
        for (int i = 0; i < 10; i++) grid.toggleItemSelection(positionOf(grid, i));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        grid.toggleItemSelection(positionOf(grid, 10));
        assertEquals(10, grid.selectedItems.size());
        assertEquals(activity.getString(R.string.toast_limit_decos, 10), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPinchChangesTheColumnsWithinTwoToEight() throws Exception {
        CGallerySelectActivity activity =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("image/*", true)).setup().get();
        SelectListFragment grid = openGrid(activity);
        MediaScaleListener pinch = grid.getTouchHandler();
        int start = grid.columnCount;
        pinch.onZoomIn(false);
        assertEquals(start - 1, grid.columnCount);
        for (int i = 0; i < 10; i++) pinch.onZoomIn(false);
        assertEquals(2, grid.columnCount);
        for (int i = 0; i < 10; i++) pinch.onZoomOut(false);
        assertEquals(8, grid.columnCount);
        // The wide display modes step through 2, 3, 5 and 8 only.
        pinch.onZoomIn(true);
        assertEquals(5, grid.columnCount);
    }

    @Test
    public void aTapOnAnItemOpensThePreviewOnItWithTheLimit() throws Exception {
        ActivityController<CGallerySelectActivity> picker =
                Robolectric.buildActivity(CGallerySelectActivity.class, fromCaller(3)).setup();
        CGallerySelectActivity activity = picker.get();
        SelectListFragment grid = openGrid(activity);
        int position = positionOf(grid, 1);
        tap(grid, 1, R.id.cgallery_zoom_icon);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(grid.getAdapter().getItemAt(position), started.getParcelableExtra("args-items"));
        assertEquals(3, started.getIntExtra("args-max-select-count", 0));
        // The preview shows the tapped item (the grid's date header row is no item of its list);
        // its check picks that item in the grid.
        picker.pause();
        ActivityController<SelectDetailActivity> preview = Robolectric.buildActivity(SelectDetailActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SelectDetailFragment detail = (SelectDetailFragment) preview.get().detailFragment;
        assertEquals(grid.getAdapter().getItemAt(position), detail.getCurrentItem());
        android.widget.ImageView check = preview.get().findViewById(R.id.select_detail_check);
        android.graphics.drawable.Drawable unpicked = check.getDrawable().getCurrent();
        check.performClick();
        assertEquals(java.util.Collections.singletonList(grid.getAdapter().getItemAt(position)), new ArrayList<>(grid.selectedItems));
        // its picture (a word) tells picked from not
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isSelected() && check.getDrawable().getCurrent() != unpicked);
        preview.destroy();
    }

    @Test
    public void nextNeedsTheMinimumAndGifsStayOutWhenTheCallerSaysSo() throws Exception {
        // The editor's "n photos" flows ask for exactly n (MultiModeHelper.startPhotos).
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GallerySelector.startSelectActivity(caller, 7, 2, 2, false);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        SelectListFragment grid = openGrid(activity);
        android.view.View next = activity.findViewById(R.id.cgallery_select_multi_next);
        grid.toggleItemSelection(positionOf(grid, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(next.isEnabled());
        grid.toggleItemSelection(positionOf(grid, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isEnabled());

        // A GIF joins the images; with args-filter-out-gif the grid leaves it out.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File gif = new File(camera, "ANIM_0.gif");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(gif))) {
            out.writeBytes("GIF89a");
            out.write(new byte[]{40, 0, 30, 0, 0, 0, 0, 0x3b});
        }
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        assertEquals(4, mediaCount(openGrid(Robolectric.buildActivity(CGallerySelectActivity.class,
                pick("image/*", true)).setup().get())));
        assertEquals(3, mediaCount(openGrid(Robolectric.buildActivity(CGallerySelectActivity.class,
                pick("image/*", true).putExtra("args-filter-out-gif", true)).setup().get())));
    }

    @Test
    public void theTabsAndTheAlbumDropDownFilterTheGrid() throws Exception {
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trips");
        writePng(new File(trips, "TRIP_0.png"), 50, 30, 1_600_000_000_000L);
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), new File(trips, "TRIP_0.png"));
        // Any other type than image/* or video/* opens All, with the tabs.
        CGallerySelectActivity activity =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("*/*", true)).setup().get();
        SelectListFragment grid = openGrid(activity);
        assertEquals(5, mediaCount(grid));
        TabLayout tabs = activity.findViewById(R.id.select_tab_layout);
        tabs.getTabAt(2).select();
        assertEquals(1, reloaded(grid, 1));
        assertTrue(grid.getAdapter().getItemAt(positionOf(grid, 0)) instanceof VideoItem);
        tabs.getTabAt(1).select();
        assertEquals(4, reloaded(grid, 4));

        // The drop-down holds the all-images album first, then one per folder; a tap shows that folder.
        SelectFragment select = (SelectFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectFragment.class.getSimpleName());
        int row = -1;
        for (int t = 0; t < 250 && row < 0; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (int i = 0; i < select.albumAdapter.getItemCount(); i++) {
                String path = select.albumAdapter.getItem(i).path2;
                if (path != null && path.endsWith("Trips")) row = i;
            }
        }
        activity.findViewById(R.id.select_up_down_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView albums = activity.findViewById(R.id.album_recycler_view);
        assertTrue(albums.isShown());
        albums.scrollToPosition(row);
        albums.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        albums.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals(1, reloaded(grid, 1));
        assertEquals("Trips", select.popupText.getText().toString());
    }

    /** Waits until the grid shows the expected count after a reload. */
    private static int reloaded(SelectListFragment grid, int expected) throws InterruptedException {
        for (int i = 0; i < 250 && mediaCount(grid) != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return mediaCount(grid);
    }

    @Test
    public void thePreviewChecksAndUnchecksAndPlaysAndMutesAVideo() throws Exception {
        ActivityController<CGallerySelectActivity> picker =
                Robolectric.buildActivity(CGallerySelectActivity.class, pick("video/*", true)).setup();
        SelectListFragment grid = openGrid(picker.get());
        tap(grid, 0, R.id.cgallery_zoom_icon);
        Intent open = shadowOf(picker.get()).getNextStartedActivity();
        picker.pause();
        ActivityController<SelectDetailActivity> preview = Robolectric.buildActivity(SelectDetailActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SelectDetailFragment detail = (SelectDetailFragment) preview.get().detailFragment;
        assertTrue(detail.getCurrentItem() instanceof VideoItem);

        // Check: the preview and the paused grid hold the video; again: neither does.
        preview.get().findViewById(R.id.select_detail_check).performClick();
        assertEquals(1, detail.selectedItems.size());
        assertEquals(1, grid.selectedItems.size());
        assertTrue(detail.mCheckBtn.isSelected());
        preview.get().findViewById(R.id.select_detail_check).performClick();
        assertEquals(0, grid.selectedItems.size());
        assertFalse(detail.mCheckBtn.isSelected());

        // Play starts the video (the button marks playing), mute turns the sound on and off.
        assertEquals(android.view.View.VISIBLE, detail.mPlayBtn.getVisibility());
        boolean playing = detail.mPlayBtn.isSelected();
        detail.mPlayBtn.performClick();
        assertEquals(!playing, detail.mPlayBtn.isSelected());
        assertTrue(detail.playerController.muted);
        detail.mMuteBtn.performClick();
        assertFalse(detail.playerController.muted);
        preview.destroy();
    }
}

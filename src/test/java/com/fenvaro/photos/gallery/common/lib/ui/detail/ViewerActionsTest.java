package com.fenvaro.photos.gallery.common.lib.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView;
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;
import com.fenvaro.photos.gallery.ui.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import app.gallery.dao.AppMediaDao;
import gallery.dialog.MediaDetailDialog;
import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The viewer's actions, on GalleryDetailActivity as a tap on the Photos grid opens it: the bottom
 * bar's share, edit, favourite and more; the more menu's info, label and slideshow; set as
 * wallpaper; a pull down closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewerActionsTest {
    private final String display = Build.DISPLAY;
    private GalleryDetailActivity viewer;
    private HomeActivity home;

    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    private static void addPng(String name, long modified) throws IOException {
        File file = new File(new File(MediaStoreStandIn.storageRoot(), "Pictures"), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), file);
    }

    @Before
    public void openViewerFromThePhotosTab() throws IOException {
        resetMediaData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        addPng("a.png", 1_600_000_000_000L);
        addPng("b.png", 1_600_000_100_000L);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_image);
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        viewer = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() == 2
                && ((PrivateDetailFragment) viewer.detailFragment).getCurrentItem() != null);
        // The repository drops edits until its first scan has been written to the database.
        ScreenHost.waitFor(() -> !SimpleMediaRepository.getInstance(viewer).shouldPreloadData());
    }

    private PrivateDetailFragment detail() {
        return (PrivateDetailFragment) viewer.detailFragment;
    }

    private static int favourites(AppMediaDao dao) {
        return CompletableFuture.supplyAsync(() -> dao.getFavoriteImages().size()).join();
    }

    /** The count of the Favorites entry on home's Albums tab (-1 while the tab lists none). */
    private int albumsTabFavourites() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                if (tab instanceof photo.gallery.editor.ui.album.AlbumFragment) {
                    album.AlbumListAdapter adapter = ((photo.gallery.editor.ui.album.AlbumFragment) tab).getAdapter();
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        com.fenvaro.photos.gallery.data.bean.AlbumItem album = adapter.getItem(i);
                        if (album != null && album.type == 3) {
                            return album.imageCount.get();
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Test
    public void bottomBarFavouritesSharesEditsAndOpensTheMoreMenu() {
        ScreenHost.waitFor(() -> albumsTabFavourites() == 0);
        viewer.findViewById(R.id.bottom_control_favorite).performClick();
        assertTrue(viewer.findViewById(R.id.bottom_control_favorite_icon).isSelected());
        AppMediaDao dao = (AppMediaDao) SimpleMediaRepository.getInstance(viewer).mediaRepository.getMediaDatabase();
        ScreenHost.waitFor(() -> favourites(dao) == 1);
        // the Albums tab behind the viewer reloads: its Favorites entry counts the photo
        ScreenHost.waitFor(() -> albumsTabFavourites() == 1);

        viewer.findViewById(R.id.bottom_control_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", share.getType()); // the photo's own type, not its album's name

        viewer.findViewById(R.id.bottom_control_edit).performClick();
        assertEquals(com.fenvaro.lib.photos.editor.PhotoEditorActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        viewer.findViewById(R.id.bottom_control_more).performClick();
        assertTrue(ScreenHost.popupMenuShows(viewer, R.id.cgallery_detail_action_info));
    }

    @Test
    public void moreMenuShowsTheInfoAndLabelDialogsAndStartsTheSlideshow() {
        viewer.findViewById(R.id.bottom_control_more).performClick();
        ScreenHost.clickPopupMenuItem(viewer, R.id.cgallery_detail_action_info);
        shadowOf(Looper.getMainLooper()).idle();
        MediaDetailDialog info = (MediaDetailDialog) viewer.getSupportFragmentManager().findFragmentByTag(MediaDetailDialog.class.getSimpleName());
        // the photo's row of its size in pixels and its size in bytes
        View resolution = info.requireView().findViewById(R.id.resolution_layout);
        assertTrue(resolution.isShown());
        assertEquals("400 x 300", ((TextView) info.requireView().findViewById(R.id.resolution)).getText().toString());
        assertEquals(com.google.android.material.internal.e0_2.p(new File(detail().getCurrentItem().filePath).length()),
                ((TextView) info.requireView().findViewById(R.id.size)).getText().toString());
        info.dismiss();

        viewer.findViewById(R.id.bottom_control_more).performClick();
        ScreenHost.clickPopupMenuItem(viewer, R.id.cgallery_detail_action_add_label);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment label = detail().getChildFragmentManager().findFragmentByTag(AddLabelDialogFragment.class.getSimpleName());
        ((EditText) label.requireView().findViewById(R.id.detail_add_label_input)).setText("Trip");
        label.requireView().findViewById(R.id.detail_add_label_confirm).performClick();
        TextView dragLabel = viewer.findViewById(R.id.detail_drag_add_label);
        ScreenHost.waitFor(() -> "Trip".equals(detail().getCurrentItem().md5) && "Trip".equals(dragLabel.getText().toString()));

        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        int shown = pager.getCurrentItem();
        viewer.findViewById(R.id.bottom_control_more).performClick();
        ScreenHost.clickPopupMenuItem(viewer, R.id.cgallery_detail_action_slideShow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1 - shown, pager.getCurrentItem());
    }

    @Test
    public void setAsWallpaperOffersTheItemOrSetsItOnFlyme() {
        Toolbar toolbar = viewer.findViewById(R.id.gallery_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.cgallery_detail_action_setAsWallpaper, 0);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 9.2");
        toolbar.getMenu().performIdentifierAction(R.id.cgallery_detail_action_setAsWallpaper, 0);
        WallpaperManager wallpaper = WallpaperManager.getInstance(viewer);
        ScreenHost.waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(400, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void bottomBarDeleteMovesTheShownItemToTheRecycleBin() {
        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        android.net.Uri uri = detail().getCurrentItem().getContentUri();
        viewer.findViewById(R.id.bottom_control_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenHost.approveMediaRequest(viewer);
        try (android.database.Cursor c = viewer.getContentResolver().query(uri, new String[]{"is_trashed", "date_expires"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(30, (c.getLong(1) - System.currentTimeMillis() / 1000 + 3600) / 86400);
        }
        ScreenHost.waitFor(() -> pager.getAdapter().getItemCount() == 1);
    }

    /** A double tap on the photo zooms it in and the bars make way; a second one zooms it back. */
    @Test
    public void doubleTapsZoomThePictureInAndBackOut() {
        DetailItemFragment page = detail().getCurrentPageFragment();
        SubsamplingScaleImageView picture = page.mScaleImageView;
        // The zoomable view is ready once it has drawn; then it takes the poster's place.
        waitForFrames(() -> picture.isReady() && page.mImageView.getVisibility() == View.GONE);
        float fitted = picture.getScale();
        float zoomed = Math.min(picture.getMaxScale(), 1.5f);
        assertTrue(fitted + " -> " + zoomed, zoomed > fitted);
        doubleTap(page.requireView());
        waitForFrames(() -> picture.getScale() == zoomed);
        assertTrue(page.pagerCallback.isFullScreen);
        doubleTap(page.requireView());
        waitForFrames(() -> picture.getScale() == fitted);
    }

    /** Waits while the screen draws its frames, as the display would (Robolectric draws none). */
    private void waitForFrames(java.util.function.BooleanSupplier condition) {
        View screen = viewer.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        ScreenHost.waitFor(() -> {
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
        // The zoom's animation shows its last step when exactly its time is up, and ends (taking taps again) a frame later.
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        screen.draw(canvas);
    }

    private static void doubleTap(View page) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now + i / 2 * 120, now + i * 60, actions[i],
                    page.getWidth() / 2f, page.getHeight() / 2f, 0));
        }
    }

    @Test
    public void pullingThePictureDownClosesTheViewer() {
        DismissFrameLayout page = viewer.findViewById(R.id.detail_item_layout);
        long now = SystemClock.uptimeMillis();
        // A finger never runs quite straight: it drifts a little sideways as it pulls down.
        float[] ys = {300, 360, 600, 900, 1200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, actions[i], 500 + 2 * i, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }
}

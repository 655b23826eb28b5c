package photo.gallery.editor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.gallery.SortDialog;
import app.gallery.dao.AppMediaDao;
import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The home tabs' own actions from HomeActivity: a pinch on the Photos grid changes its column
 * count, the albums' sort dialog (reached through the "more albums" row) reorders the Albums tab,
 * and the select-mode top bar and select bar act on the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabActionsTest {
    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    private static HomeActivity openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The repository drops sorts and edits until its first scan has been written to the database.
        ScreenHost.waitFor(() -> !SimpleMediaRepository.getInstance(home).shouldPreloadData());
        return home;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static RecyclerView photosGrid(HomeActivity home, int items) {
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > items);
        layOut(grid);
        return grid;
    }

    /** Fingers on the grid's empty lower part, one above the other, at these heights. */
    private static MotionEvent touch(int action, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 540;
            coords[i].y = ys[i];
        }
        return MotionEvent.obtain(0, 0, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void spreadingTwoFingersOnThePhotosGridShowsFewerColumns() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ScreenHost.addGif("Camera", "a.gif", 1_600_000_000_000L);
        HomeActivity home = openHome();
        RecyclerView grid = photosGrid(home, 1);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        int columns = layout.getSpanCount();

        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1400));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 1400, 1600));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1300, 1700));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1100, 1900));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 1100, 1900));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1100));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(layout.getSpanCount() < columns);
    }

    @Test
    public void theBackToTopButtonShowsItsWordAndScrollsThePhotosGridUp() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 40; i++) {
            ScreenHost.addGif("Camera", i + ".gif", 1_600_000_000_000L + i * 86_400_000L);
        }
        HomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 40);
        grid.scrollBy(0, grid.getHeight() * 3);
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.ImageView top = ((View) grid.getParent()).findViewById(R.id.back_top);
        assertTrue(top.isShown());
        assertEquals("Back to top", top.getContentDescription().toString());
        android.graphics.Bitmap word = ((android.graphics.drawable.BitmapDrawable) androidx.core.content.ContextCompat
                .getDrawable(home, R.drawable.common_word_top)).getBitmap();
        assertTrue(((android.graphics.drawable.BitmapDrawable) top.getDrawable()).getBitmap().sameAs(word));
        int[] at = new int[2];
        top.getLocationInWindow(at);
        View window = home.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + top.getWidth() / 2f, at[1] + top.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + top.getWidth() / 2f, at[1] + top.getHeight() / 2f, 0));
        ScreenHost.waitFor(() -> grid.computeVerticalScrollOffset() == 0 && !top.isShown());
    }

    private static List<String> albumNames(HomeActivity home) {
        List<String> names = new ArrayList<>();
        album.AlbumListAdapter adapter = home.mHomeFragment.albumFragment.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AlbumItem item = adapter.getItem(i);
            if (item != null && item.type != 5 && item.displayName2 != null && item.displayName2.startsWith("Trip")) {
                names.add(item.displayName2);
            }
        }
        return names;
    }

    @Test
    public void theSortDialogOfMoreAlbumsReordersTheAlbumsTab() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Seven folders, the first in the alphabet the oldest: five show on the tab, the rest fold
        // into one "more albums" row.
        for (int i = 0; i < 7; i++) {
            ScreenHost.addGif("Trip" + (char) ('A' + i), "p.gif", 1_600_000_000_000L + i * 86_400_000L);
        }
        HomeActivity home = openHome();
        home.findViewById(R.id.home_nav_item_2).performClick();
        ScreenHost.waitFor(() -> albumNames(home).size() == 5);
        assertEquals(List.of("TripG", "TripF", "TripE", "TripD", "TripC"), albumNames(home));

        RecyclerView albums = home.mHomeFragment.albumFragment.getRecyclerView();
        layOut(albums);
        int more = -1;
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            if (home.mHomeFragment.albumFragment.getAdapter().getItem(i).type == 5) {
                more = i;
            }
        }
        albums.scrollToPosition(more);
        layOut(albums);
        albums.findViewHolderForAdapterPosition(more).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = home.findViewById(R.id.more_album_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SortDialog);
        ((SortDialog) dialog).nameRadio.setChecked(true);
        ((SortDialog) dialog).ascendingRadio.setChecked(true);
        dialog.findViewById(R.id.dialog_sort_ok).performClick();
        ScreenHost.waitFor(() -> albumNames(home).get(0).equals("TripA"));
        assertEquals(List.of("TripA", "TripB", "TripC", "TripD", "TripE"), albumNames(home));

        // Back closes the more-albums page and leaves the Albums tab in front.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container));
        assertEquals(1, ((ViewPager2) home.findViewById(R.id.cgallery_main_view_pager)).getCurrentItem());
    }

    @Test
    public void selectModeTopBarAndSelectBarActOnTheSelection() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ScreenHost.addGif("Camera", "a.gif", 1_600_000_000_000L);
        ScreenHost.addGif("Camera", "b.gif", 1_600_000_100_000L);
        HomeActivity home = openHome();
        RecyclerView grid = photosGrid(home, 2);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_image);
        }
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 selected", ((TextView) home.findViewById(R.id.select_title)).getText().toString());

        home.findViewById(R.id.select_share_layout).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        home.findViewById(R.id.select_more_layout).performClick();
        assertTrue(ScreenHost.popupMenuShows(home, R.id.action_add2album));

        home.findViewById(R.id.select_favorite_layout).performClick();
        AppMediaDao dao = (AppMediaDao) SimpleMediaRepository.getInstance(home).mediaRepository.getMediaDatabase();
        ScreenHost.waitFor(() -> java.util.concurrent.CompletableFuture.supplyAsync(() -> dao.getFavoriteImages().size()).join() == 2);

        home.findViewById(R.id.select_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

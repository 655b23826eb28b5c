package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.ui.activity.PhotosCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicInteger;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;
import photo.gallery.editor.ui.album.AlbumFragment;
import photo.gallery.editor.ui.album.MoreAlbumFragment;

/**
 * The Albums tab opens the page each special row names: the recycle bin (type 4) its recycle-bin
 * grid, "more albums" (type 5) the more-albums grid, the cleaner (type 18) the clean screen, and a
 * folder its own media with the album in the arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumsChildPagesTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    private static AlbumItem album(int type) {
        return new AlbumItem(type, "Camera", "/storage/emulated/0/DCIM/Camera", new AtomicInteger(1), new AtomicInteger(0));
    }

    private static Fragment shown(ScreenHost host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void specialRowsOpenTheirPages() {
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        AlbumFragment albums = new AlbumFragment();
        host.showPage(albums);

        albums.showAlbumFragment(album(4));
        Fragment bin = shown(host, RecycleBinFragment.class.getSimpleName());
        assertTrue(bin instanceof RecycleBinFragment);
        assertEquals(R.id.child_fragment_container, bin.getId());

        albums.showAlbumFragment(album(5));
        assertTrue(shown(host, com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment.class.getSimpleName())
                instanceof MoreAlbumFragment);

        AlbumItem folder = album(3);
        albums.showAlbumFragment(folder);
        Fragment child = shown(host, AlbumChildFragment.class.getSimpleName());
        assertNotNull(child);
        assertEquals(folder, child.getArguments().getParcelable("key-album-item"));

        albums.showAlbumFragment(album(18));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotosCleanActivity.class.getName(), started.getComponent().getClassName());
    }

    private static View albumRow(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.album_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.album_item_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View window, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlbumOpenedOnTheAlbumsTabCoversTheTab() throws java.io.IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ScreenHost.addGif("Trip", "a.gif", System.currentTimeMillis());
        ScreenHost.addGif("Party", "b.gif", System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_nav_item_2).performClick();
        androidx.viewpager2.widget.ViewPager2 pager = home.findViewById(R.id.cgallery_main_view_pager);
        ScreenHost.waitFor(() -> albumRow(home, "Trip") != null && albumRow(home, "Party") != null
                && pager.getScrollState() == androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE);
        View window = home.getWindow().getDecorView();
        int[] trip = new int[2];
        albumRow(home, "Trip").getLocationInWindow(trip);
        int[] party = new int[2];
        albumRow(home, "Party").getLocationInWindow(party);

        tap(window, trip[0] + 10, trip[1] + 10);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue(page instanceof AlbumChildFragment);
        // the page is drawn on a background of its own, and a tap on it stays on it
        android.graphics.drawable.Drawable background = page.requireView().getBackground();
        assertTrue(background instanceof ColorDrawable && background.getAlpha() == 255);
        tap(window, party[0] + 10, party[1] + 10);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        // its back control shows its word and closes it; the recycle bin's page too
        backControlClosesThePage(home);
        RecyclerView list = home.findViewById(R.id.album_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ScreenHost.waitFor(() -> albumRow(home, "Recycle bin") != null);
        int[] bin = new int[2];
        albumRow(home, "Recycle bin").getLocationInWindow(bin);
        tap(window, bin[0] + 10, bin[1] + 10);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container) instanceof RecycleBinFragment);
        backControlClosesThePage(home);
    }

    private static void backControlClosesThePage(HomeActivity home) {
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        androidx.appcompat.widget.Toolbar bar = page.requireView().findViewById(R.id.children_toolbar);
        View back = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            back = bar.getChildAt(i) instanceof android.widget.ImageButton ? bar.getChildAt(i) : back;
        }
        assertTrue(back != null && back.isShown() && back.getWidth() >= bar.getNavigationIcon().getIntrinsicWidth());
        android.graphics.Bitmap word = ((android.graphics.drawable.BitmapDrawable) androidx.core.content.ContextCompat
                .getDrawable(home, R.drawable.common_word_back)).getBitmap();
        assertTrue(((android.graphics.drawable.BitmapDrawable) bar.getNavigationIcon()).getBitmap().sameAs(word));
        int[] at = new int[2];
        back.getLocationInWindow(at);
        tap(home.getWindow().getDecorView(), at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f);
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container));
    }
}

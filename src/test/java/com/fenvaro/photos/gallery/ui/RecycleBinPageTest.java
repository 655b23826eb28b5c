package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.album.AlbumFragment;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The recycle-bin page as the Albums tab opens it from home: it lists what the system trash holds
 * and not yet expired, shows the deletion hint, and the Photos grid leaves the trashed item out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecycleBinPageTest {
    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void binListsTheUnexpiredTrashAndTheTimelineLeavesItOut() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ScreenHost.addGif("", "kept.gif", System.currentTimeMillis());
        long now = System.currentTimeMillis() / 1000;
        ContentValues trash = new ContentValues();
        trash.put("is_trashed", 1);
        trash.put("date_expires", now + 10 * 86400);
        resolver.update(ScreenHost.addGif("", "binned.gif", System.currentTimeMillis()), trash, null, null);
        trash.put("date_expires", now - 3 * 86400);
        resolver.update(ScreenHost.addGif("", "expired.gif", System.currentTimeMillis()), trash, null, null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenHost.waitFor(() -> SimpleMediaRepository.instance != null && !SimpleMediaRepository.instance.shouldPreloadData());
        androidx.recyclerview.widget.RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 2);

        AlbumFragment albums = find(home.getSupportFragmentManager(), AlbumFragment.class);
        albums.showAlbumFragment(new AlbumItem(4, "Recycle bin", "", new AtomicInteger(1), new AtomicInteger(0)));
        shadowOf(Looper.getMainLooper()).idle();
        RecycleBinFragment bin = find(home.getSupportFragmentManager(), RecycleBinFragment.class);
        ScreenHost.waitFor(() -> bin.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        long items = bin.getAdapter().getCurrentList().stream()
                .filter(i -> i instanceof com.fenvaro.photos.gallery.data.bean.MediaItem).count();
        assertEquals(1, items);
        assertTrue(((com.fenvaro.photos.gallery.data.bean.MediaItem) bin.getAdapter().getCurrentList().get(
                bin.getAdapter().getItemCount() - 1)).filePath.endsWith("binned.gif"));
        assertEquals(View.VISIBLE, bin.permanentlyDeleteHint.getVisibility());
    }
}

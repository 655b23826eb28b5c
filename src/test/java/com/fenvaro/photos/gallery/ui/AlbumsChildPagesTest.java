package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.ui.activity.PhotosCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicInteger;

import photo.gallery.editor.R;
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
}

package com.fenvaro.photos.gallery.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The select bar's actions on the Photos grid, from the program's start (HomeActivity), on files
 * the MediaStore stand-in holds; the system's confirmation of a MediaStore request is answered OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectActionsTest {
    private ContentResolver resolver;
    private HomeActivity home;
    private RecyclerView grid;

    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    private Uri addGif(String folder, String name) throws IOException {
        File gif = new File(new File(MediaStoreStandIn.storageRoot(), folder), name);
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        return MediaStoreStandIn.addFile(resolver, gif);
    }

    /** Starts home on the given files and waits for the Photos grid (date header + items). */
    private void startHome(int items) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenHost.waitFor(() -> SimpleMediaRepository.instance != null && !SimpleMediaRepository.instance.shouldPreloadData());
        grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == items + 1);
    }

    /** Long-presses the first cell of the grid: select mode with that item selected. */
    private void selectFirst() {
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
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long[] trashState(Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{"is_trashed", "date_expires"}, null, null, null)) {
            return c.moveToFirst() ? new long[]{c.getLong(0), c.getLong(1)} : null;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void deleteMovesTheSelectionToTheRecycleBinForThirtyDays() throws IOException {
        Uri a = addGif("Pictures", "a.gif");
        Uri b = addGif("Pictures", "b.gif");
        startHome(2);
        selectFirst();
        home.findViewById(R.id.select_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        ScreenHost.approveMediaRequest(home);

        long[] first = trashState(a);
        long[] second = trashState(b);
        assertEquals(1, first[0] + second[0]);
        long expires = Math.max(first[1], second[1]);
        long days = (expires - System.currentTimeMillis() / 1000) / 86400;
        assertTrue(days >= 29 && days <= 30);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }
}

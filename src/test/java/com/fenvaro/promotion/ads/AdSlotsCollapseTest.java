package com.fenvaro.promotion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The ad places of the program's screens when no ad comes (the stand-in never fills): the Photos
 * tab's grid keeps its ad row after each screenful of rows, with no height, so the photos close
 * up; the viewer a grid tap opens shows no banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdSlotsCollapseTest {
    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    @Test
    public void gridAdRowTakesNoRoomAndTheViewerHasNoBanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File pictures = new File(MediaStoreStandIn.storageRoot(), "Pictures");
        pictures.mkdirs();
        for (int i = 0; i < 40; i++) {
            File gif = new File(pictures, "p" + i + ".gif");
            try (FileOutputStream out = new FileOutputStream(gif)) {
                out.write("GIF89a".getBytes());
                out.write(new byte[]{20, 0, 10, 0, 0, 0, 0, 0x3B});
            }
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Consent ("not required") and the ads start, as on the device.
        home.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(home.getApplication()).adsInitialized.get());
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);

        // Two rows of photos lie this far apart; an ad row without an ad leaves them just as far.
        int span = ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        int rowGap = grid.getChildAt(1 + span).getTop() - grid.getChildAt(1).getBottom();
        int adRows = 0;
        for (int i = 1; i + 1 < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (grid.getChildViewHolder(row).getItemViewType() != 4) {
                continue;
            }
            adRows++;
            assertEquals(0, row.findViewById(R.id.native_container).getHeight());
            assertEquals(rowGap, grid.getChildAt(i + 1).getTop() - grid.getChildAt(i - 1).getBottom());
        }
        assertTrue(adRows > 0);

        grid.getChildAt(1).findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), open.getComponent().getClassName());
        GalleryDetailActivity viewer = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup banner = viewer.findViewById(R.id.detail_banner_ad_layout);
        assertNotNull(banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}

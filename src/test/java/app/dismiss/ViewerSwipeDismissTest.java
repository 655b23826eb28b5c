package app.dismiss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * Swipe-to-dismiss in the viewer the Photos tab opens: the page's DismissFrameLayout reports to
 * the viewer, so a long pull down closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewerSwipeDismissTest {
    @Before
    @After
    public void resetMediaData() {
        ScreenHost.resetMediaData();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 150f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void longPullDownClosesTheViewerOpenedFromTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File gif = new File(MediaStoreStandIn.storageRoot(), "Pictures/a.gif");
        gif.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{40, 0, 30, 0, 0, 0, 0, 0x3B});
        }
        MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), gif);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        GalleryDetailActivity viewer = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        ScreenHost.waitFor(() -> viewer.detailFragment.getCurrentPageFragment() != null
                && viewer.detailFragment.getCurrentPageFragment().getView() != null);
        DetailItemFragment page = viewer.detailFragment.getCurrentPageFragment();
        DismissFrameLayout layout = (DismissFrameLayout) page.getView();
        assertNotNull(layout.getDismissListener());
        assertFalse(viewer.isFinishing());

        touch(layout, MotionEvent.ACTION_DOWN, 100f);
        touch(layout, MotionEvent.ACTION_MOVE, 150f);
        touch(layout, MotionEvent.ACTION_MOVE, 450f);
        touch(layout, MotionEvent.ACTION_UP, 450f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.getDismissProgress() >= 0.2f);
        assertTrue(viewer.isFinishing());
    }
}

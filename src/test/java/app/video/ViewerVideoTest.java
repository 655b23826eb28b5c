package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A video opened in the picker's viewer (SelectDetailActivity): its page plays the video once the surface
 * comes, and leaving the screen pauses it; its banner slot stays collapsed when no ad comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ViewerVideoTest {

    private static void settle(PlayerController controller) {
        for (int i = 0; i < 3; i++) {
            shadowOf(controller.mPlayerHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a prepared page starts one second later
        }
    }

    private ActivityController<SelectDetailActivity> open() {
        VideoItem video = new VideoItem(21);
        video.path = "/sdcard/DCIM/Camera/VID_1.mp4";
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(video);
        Uri uri = video.getQueryUri();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaLiveDataHolder.statusLiveData.setValue(items); // as the picker's grid hands it over
        MediaLiveDataHolder.errorLiveData.setValue(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDetailActivity.class)
                .putExtra("args-items", video)
                .putExtra("args-from-fragment", "SelectListFragment")
                .putExtra("args-max-select-count", 3);
        ActivityController<SelectDetailActivity> controller = Robolectric.buildActivity(SelectDetailActivity.class, intent).setup();
        SelectDetailActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void viewerPlaysTheVideoAndPausesWhenLeft() {
        ActivityController<SelectDetailActivity> controller = open();
        SelectDetailActivity activity = controller.get();
        Uri uri = ((VideoItem) MediaLiveDataHolder.statusLiveData.getValue().get(0)).getQueryUri();
        DetailItemFragment page = activity.detailFragment.getCurrentPageFragment();
        assertNotNull(String.valueOf(activity.detailFragment.getChildFragmentManager().getFragments()), page);
        GalleryVideoView view = page.videoView;
        assertNotNull(view);
        PlayerController player = view.playerController;
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240); // the host's surface
        settle(player);
        assertEquals(uri, player.videoUri);
        assertTrue(player.mMediaPlayer.isPlaying());

        controller.pause();
        settle(player);
        assertTrue(!player.mMediaPlayer.isPlaying());
        controller.stop().destroy();
        MediaLiveDataHolder.statusLiveData.setValue(null);
        MediaLiveDataHolder.errorLiveData.setValue(null);
    }

    @Test
    public void viewerBannerSlotStaysCollapsedWithoutFill() {
        ActivityController<SelectDetailActivity> controller = open();
        SelectDetailActivity activity = controller.get();
        FrameLayout banner = activity.detailFragment.bannerAdLayout;
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getHeight());
        controller.pause().stop().destroy();
        MediaLiveDataHolder.statusLiveData.setValue(null);
        MediaLiveDataHolder.errorLiveData.setValue(null);
    }
}

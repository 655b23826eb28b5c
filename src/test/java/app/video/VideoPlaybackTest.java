package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A video in the viewer: GalleryVideoView drives the shared PlayerController through its player
 * thread; it plays, reports progress, pauses and seeks, and a file that can't be opened shows the
 * error dialog. MediaPlayer is Robolectric's shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlaybackTest {

    private void settle(PlayerController controller) {
        for (int i = 0; i < 3; i++) {
            shadowOf(controller.mPlayerHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsPausesSeeksAndShowsTheErrorDialog() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GalleryVideoView view = new GalleryVideoView(activity);
        PlayerController controller = view.playerController;
        activity.getLifecycle().addObserver(controller); // creates the player and its thread
        assertNotNull(controller.mMediaPlayer);

        Uri uri = Uri.parse("content://media/external/video/media/7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(80000, 0));
        List<String> events = new ArrayList<>();
        List<long[]> progress = new ArrayList<>();
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setOnProgressListener((position, duration) -> progress.add(new long[]{position, duration}));
        view.videoUri = uri;
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240); // opens and prepares
        settle(controller);
        assertEquals("prepared", events.get(0));
        assertEquals(3, controller.state);

        view.resumePlayback(); // start
        settle(controller);
        assertTrue(controller.mMediaPlayer.isPlaying());
        assertTrue(view.getKeepScreenOn());
        assertTrue(progress.size() > 0);
        assertEquals(80000, progress.get(progress.size() - 1)[1]);

        view.setVolume(0.25f); // message 7 seeks to a quarter of the duration
        settle(controller);
        assertEquals(20000, controller.getCurrentPosition());

        view.pausePlayback();
        settle(controller);
        assertEquals(5, controller.state);
        assertTrue(!controller.mMediaPlayer.isPlaying());

        Uri broken = Uri.parse("content://media/external/video/media/8");
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, broken), new IOException("unreadable"));
        view.videoUri = broken;
        view.openAndPlay();
        settle(controller);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(photo.gallery.editor.R.string.cgallery_VideoView_error_text_unknown),
                ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString());
    }

    @Test
    public void frameStripSizesItselfOnFirstLayoutAndPadsBothEnds() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        VideoThumbnailView strip = new VideoThumbnailView(activity);
        int[] reported = new int[2];
        strip.setMItemWidthChangeListener((count, itemWidth) -> {
            reported[0] = count;
            reported[1] = itemWidth;
        });
        strip.updateThumbnails(Uri.parse("content://media/external/video/media/7"), 10_000_000L, 4);
        FrameLayout root = new FrameLayout(activity);
        root.addView(strip, new FrameLayout.LayoutParams(1080, 200));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 200);

        assertEquals(4, reported[0]);
        assertEquals(135, reported[1]); // half the width / 4 in portrait
        assertEquals(6, strip.getAdapter().getItemCount()); // 4 frames and an empty end on each side
        assertEquals(1, strip.getAdapter().getItemViewType(0));
        assertEquals(0, strip.getAdapter().getItemViewType(1));
        assertEquals(1, strip.getAdapter().getItemViewType(5));
    }
}

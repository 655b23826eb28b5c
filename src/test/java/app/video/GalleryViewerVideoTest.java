package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import com.fenvaro.photos.gallery.ui.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * A video opened from the Photos tab in the viewer (GalleryDetailActivity): it plays, its frame
 * strip holds one frame per two seconds, a drag along the strip seeks the playback, the play button
 * pauses and plays it on, and a video
 * that can't be opened shows the error dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GalleryViewerVideoTest {

    private ActivityController<HomeActivity> home;
    private ActivityController<GalleryDetailActivity> viewer;
    /** A second video, taken just before the first, that openVideo adds when set. */
    private File secondVideo;

    @Before
    public void resetMediaData() {
        ScreenHost.resetMediaData();
        // This test's viewer gets its own player, as in a fresh process; earlier tests' pages keep theirs.
        com.fenvaro.photos.gallery.simple.widget.video.PlayerController.instance = null;
    }

    /** The viewer goes away, so no later layout pass of its page opens this test's video again. */
    @After
    public void closeViewer() {
        if (viewer != null) viewer.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenHost.resetMediaData();
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length + 8);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    /** An MP4 with only its movie header: a 20 s video for the MediaStore stand-in's scan. */
    private static File writeMp4(File file) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.write(new byte[12]);
        m.writeInt(1000);
        m.writeInt(20000);
        m.write(new byte[80]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes()));
            out.write(box("moov", box("mvhd", mvhd.toByteArray())));
        }
        return file;
    }

    private static void settle(PlayerController player) {
        for (int i = 0; i < 3; i++) {
            shadowOf(player.mPlayerHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a prepared page starts one second later
        }
    }

    /** Home's Photos tab with one video; a tap on its cell opens the viewer, whose page gets its surface. */
    private DetailItemFragment openVideo(boolean playable) throws IOException {
        return openVideo(playable, 0, false);
    }

    /**
     * The same with this many photos beside the video, taken before it: the viewer pages through all
     * of them, and, with fromPhoto, opens on the photo next to the video and is swiped back to it.
     */
    private DetailItemFragment openVideo(boolean playable, int photos, boolean fromPhoto) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File file = writeMp4(new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/VID_1.mp4"));
        Uri uri = MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), file);
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        if (playable) {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(20000, 0));
        } else {
            ShadowMediaPlayer.addException(source, new IOException("unreadable"));
        }
        if (secondVideo != null) {
            writeMp4(secondVideo).setLastModified(file.lastModified() - 50_000L);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), secondVideo)),
                    new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        for (int i = 0; i < photos; i++) {
            File photo = new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/IMG_" + i + ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            photo.setLastModified(file.lastModified() - (i + 1) * 100_000L);
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), photo);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView grid = home.get().findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1 + photos);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            Object item = ((app.gallery.adapter2.MediaAdapter) grid.getAdapter()).getItemAt(grid.getChildAdapterPosition(grid.getChildAt(i)));
            cell = (item instanceof com.fenvaro.photos.gallery.data.bean.VideoItem) != fromPhoto ? grid.getChildAt(i).findViewById(R.id.iv_image) : null;
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home.get()).getNextStartedActivity();

        viewer = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup();
        View root = viewer.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        if (fromPhoto) {
            // a finger drags the photo to the right: the video before it comes in
            androidx.viewpager2.widget.ViewPager2 pager = viewer.get().detailFragment.viewPager;
            ScreenHost.waitFor(() -> pager.getCurrentItem() == 1 && viewer.get().detailFragment.getCurrentPageFragment() != null);
            pager.beginFakeDrag();
            for (int i = 0; i < 10; i++) {
                pager.fakeDragBy(80f);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.layout(0, 0, 1080, 1920);
        }
        ScreenHost.waitFor(() -> viewer.get().detailFragment.getCurrentPageFragment() != null
                && viewer.get().detailFragment.getCurrentPageFragment().videoView != null);
        DetailItemFragment page = viewer.get().detailFragment.getCurrentPageFragment();
        page.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240); // the host's surface
        settle(page.videoView.playerController);
        return page;
    }

    private static void touch(View view, int action, long time, float x) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 50f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void videoPlaysShowsItsFrameStripAndADragAlongTheStripSeeks() throws IOException {
        DetailItemFragment page = openVideo(true);
        PlayerController player = page.videoView.playerController;
        assertTrue(player.mMediaPlayer.isPlaying());

        BaseGalleryDetailFragment viewer = (BaseGalleryDetailFragment) page.pagerCallback.fragment;
        RecyclerView strip = viewer.videoThumbView;
        assertEquals(View.VISIBLE, viewer.videoProgressLayout.getVisibility());
        assertEquals(12, strip.getAdapter().getItemCount()); // 10 frames (one per 2 s) and an empty end on each side
        assertEquals(0, strip.getAdapter().getItemViewType(1));
        assertEquals("00:20", viewer.videoTotalTimeView.getText().toString());

        // a drag to the left along the strip seeks the playback to the time under the strip's middle
        long t = SystemClock.uptimeMillis();
        touch(strip, MotionEvent.ACTION_DOWN, t, 900f);
        for (int i = 1; i <= 5; i++) {
            touch(strip, MotionEvent.ACTION_MOVE, t + i * 10, 900f - i * 40f);
        }
        touch(strip, MotionEvent.ACTION_MOVE, t + 300, 700f); // held still: no fling
        long target = 20000L * strip.computeHorizontalScrollOffset() / viewer.getThumbTotalWidth();
        touch(strip, MotionEvent.ACTION_UP, t + 310, 700f);
        shadowOf(player.mPlayerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle(); // the seek completes, the clock stands still
        assertTrue(String.valueOf(target), target > 3000);
        // within three quarters of a frame (2 s a frame): the strip settles after the finger lifts
        assertEquals(target, player.getCurrentPosition(), 1500); // before the drag it stood near 4 s

        // the play button pauses the playing video and plays it on from there
        View play = viewer.playButton;
        assertTrue(play.isSelected());
        play.performClick();
        settle(player);
        assertTrue(!player.mMediaPlayer.isPlaying() && !play.isSelected());
        int pausedAt = player.getCurrentPosition();
        play.performClick();
        shadowOf(player.mPlayerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mMediaPlayer.isPlaying() && play.isSelected());
        // plays on from the pause, not from 0 (the strip it follows moves on a little under load)
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= pausedAt - 1000);
    }

    @Test
    public void aVideoSwipedToBesidePhotosPlaysByItself() throws IOException {
        DetailItemFragment page = openVideo(true, 2, true);
        assertEquals(3, viewer.get().detailFragment.viewPager.getAdapter().getItemCount());
        assertEquals(0, viewer.get().detailFragment.viewPager.getCurrentItem());
        assertTrue(page.mediaItem instanceof com.fenvaro.photos.gallery.data.bean.VideoItem);
        assertTrue(page.videoView.playerController.mMediaPlayer.isPlaying());
    }

    /** Two videos side by side: the one tapped plays by itself, and a swipe to the other plays that one. */
    @Test
    public void theFirstOfTwoVideosPlaysAndASwipeToTheOtherPlaysThatOne() throws IOException {
        secondVideo = new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/VID_2.mp4");
        DetailItemFragment page = openVideo(true);
        androidx.viewpager2.widget.ViewPager2 pager = viewer.get().detailFragment.viewPager;
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        PlayerController player = page.videoView.playerController;
        assertTrue(player.mMediaPlayer.isPlaying());

        // a finger drags the video to the left: the other video comes in and plays
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-80f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        pager.endFakeDrag();
        ScreenHost.waitFor(() -> pager.getCurrentItem() == 1 && viewer.get().detailFragment.getCurrentPageFragment() != null);
        DetailItemFragment other = viewer.get().detailFragment.getCurrentPageFragment();
        other.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        settle(player);
        assertTrue(other.mediaItem.filePath.endsWith("VID_2.mp4"));
        assertEquals(other.mediaItem.getQueryUri(), player.videoUri);
        assertTrue(player.mMediaPlayer.isPlaying());
    }

    /** The same swipe, the other page's surface given while it slides in: prepared before the pager settles, it plays. */
    @Test
    public void aSwipedToVideoPreparedBeforeThePagerSettlesPlays() throws IOException {
        secondVideo = new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/VID_2.mp4");
        PlayerController player = openVideo(true).videoView.playerController;
        androidx.viewpager2.widget.ViewPager2 pager = viewer.get().detailFragment.viewPager;
        DetailItemFragment other = (DetailItemFragment) viewer.get().detailFragment.getChildFragmentManager()
                .findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come only as the clock moves
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 16f); // the finger lets go at 5/8 of the way
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (i == 2) other.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        }
        pager.endFakeDrag();
        ScreenHost.waitFor(() -> other.mediaItem.getQueryUri().equals(player.videoUri)); // a frame selects the page
        shadowOf(player.mPlayerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING, pager.getScrollState());
        settle(player);
        assertEquals(other.mediaItem.getQueryUri(), player.videoUri);
        assertTrue(player.mMediaPlayer.isPlaying());
    }

    @Test
    public void aVideoThatCannotBeOpenedShowsTheErrorDialog() throws IOException {
        DetailItemFragment page = openVideo(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.cgallery_VideoView_error_text_unknown),
                ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString());
        assertTrue(!page.videoView.playerController.mMediaPlayer.isPlaying());
    }
}

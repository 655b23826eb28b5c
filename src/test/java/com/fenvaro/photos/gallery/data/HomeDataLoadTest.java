package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.provider.MediaStore;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.viewmodel.ApplicationViewModel;
import com.fenvaro.photos.gallery.viewmodel.LaunchLoadTaskKt;
import com.fenvaro.photos.gallery.viewmodel.MediaViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.data.TimeItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The home screen's data start as HomeActivity runs it: the application view model's load task
 * waits for the repository's first load, and the Discovery model's reload then posts the memories,
 * led by "on this day" when at least ten photos were taken on today's date in an earlier year.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeDataLoadTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void launchLoadsTheLibraryAndDiscoveryShowsOnThisDay() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        File root = MediaStoreStandIn.storageRoot();
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 11; i++) {
            String taken = String.format(Locale.US, "2020:%02d:%02d 12:%02d:00",
                    today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), i);
            MediaScanTest.writeJpeg(new File(root, "DCIM/Camera/day" + i + ".jpg"), 32, 24, taken);
        }
        File newest = MediaScanTest.writeJpeg(new File(root, "Pictures/new.jpg"), 32, 24,
                String.format(Locale.US, "%04d:01:01 08:00:00", today.get(Calendar.YEAR) + 1));
        assertEquals(12, MediaStoreStandIn.fillFromFolder(app.getContentResolver(), root));

        // The repository is made on the main thread, as the screens first ask for it there; the load
        // task runs off it, as the view model scope hands it to Default, while the main looper turns.
        SimpleMediaRepository.getInstance(app);
        ApplicationViewModel applicationViewModel = new ApplicationViewModel(app);
        Thread launch = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> LaunchLoadTaskKt.LaunchLoadTask(applicationViewModel, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        launch.start();
        waitFor(() -> !launch.isAlive());
        SimpleMediaRepository repository = SimpleMediaRepository.getInstance(app);
        assertFalse(repository.shouldPreloadData());
        List<MediaItem> images = repository.mediaRepository.getSortedImages();
        assertEquals(12, images.size());
        assertEquals(newest.getAbsolutePath(), images.get(0).filePath);

        MediaViewModel mediaViewModel = new MediaViewModel(app);
        mediaViewModel.reloadData();
        waitFor(() -> mediaViewModel.albums.getValue() != null);
        List<TimeItem> memories = (List<TimeItem>) mediaViewModel.albums.getValue();
        assertNotNull(memories);
        TimeItem onThisDay = memories.get(0);
        assertEquals(0, onThisDay.itemType);
        assertEquals(11, onThisDay.data.size());
    }
}

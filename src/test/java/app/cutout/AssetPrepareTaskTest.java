package app.cutout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.window.layout.d0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The start-up asset task (MultiTask 13, as GalleryApplication starts it): a strings table saved
 * after the first read is picked up, so the sticker and collage screens show its names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetPrepareTaskTest {

    @Test
    public void startUpTaskReloadsTheSavedStringsTable() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        d0_2 owner = d0_2.k(app, Boolean.FALSE);
        File file = d0_2.stringsFile(d0_2.y, Locale.getDefault().getCountry());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<resources><string name=\"animal\">Animals</string></resources>"
                .getBytes(StandardCharsets.UTF_8));

        new MultiTask(13, owner).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Animals", d0_2.A.get("animal"));
        d0_2.y = null; // the next application starts with its own context
    }

    /** d0_2 keeps the first application context for the process; the next test's app is another. */
    @org.junit.After
    public void forgetApplicationContext() {
        d0_2.y = null;
    }
}

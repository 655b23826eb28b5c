package photo.gallery.editor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric runs every test class in one JVM, while the program's singletons live for the whole
 * process. Before each test's application is created, this puts them back as a fresh process has
 * them, so no test depends on what an earlier one left (registered in META-INF/services).
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final Object[][] STATICS = {
            {"app.editor.util.MultiModeHelper", "instance", null},
            // Home sets the editor's style from the theme; a fresh process starts on the default.
            {"config.AppConfig", "editorTheme", "default"},
            {"app.editor.util.MultiModeHelper", "sharedInstance", null},
            {"app.load.LoadState", "instance", null},
            {"app.prefs.SecurePrefs", "instance", null},
            {"app.viewmodel.ViewModelHelper", "instance", null},
            {"app.db.migration.DownloadManager", "instance", null},
            {"app.consent.EditorDatabaseProvider", "instance", null},
            {"app.download.db.StickerDatabaseHolder", "instance", null},
            {"app.download.db.StickerDatabaseHolder", "appContext", null},
            {"app.download.db.StickerDatabaseHolder", "dataVersion", 2},
            {"app.wallpaper.ThemeManager", "instance", null},
            {"gallery.slideshow.SlideShowSettings", "instance", null},
            {"com.fenvaro.photos.gallery.simple.GallerySelector", "instance", null},
            {"com.fenvaro.photos.gallery.simple.data.MediaDataHolder", "instance", null},
            {"com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository", "instance", null},
            {"settings.GallerySettings", "instance", null},
            {"com.fenvaro.promotion.ads.helper.AdsHelper", "instance", null},
            {"ads.AdsLoader", "instance", null},
            {"com.google.android.ump.UserMessagingPlatform", "consentInformation", null},
            // A new EventBus: the old one's main-thread poster may wait on a message that the last test's looper dropped.
            {"org.greenrobot.eventbus.EventBus", "defaultInstance", null},
            {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null},
            {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", null},
            // Robolectric's clock starts again in each test: the double-tap guard must not see a later time.
            {"util.DatabaseBuilderFactory", "lastClickTime", Long.MIN_VALUE / 2},
            // So must the editor's tap throttle (its Save) and the picker's limit-toast guard.
            {"app.editor.util.EditorUtils", "lastThrottleTime", Long.MIN_VALUE / 2},
            {"com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment", "lastLimitToastTime", Long.MIN_VALUE / 2},
            // The strings table keeps the first application's context and reads its file once.
            {"androidx.window.layout.d0_2", "y", null},
            {"androidx.window.layout.d0_2", "instance", null},
            {"androidx.window.layout.d0_2", "loaded", false},
    };

    @Override
    public void onSetupApplicationState() {
        try {
            dropEarlierTasks();
            for (Object[] entry : STATICS) {
                Field field = load((String) entry[0]).getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                field.set(null, entry[2]);
            }
            ((java.util.Map<?, ?>) load("androidx.window.layout.d0_2").getField("A").get(null)).clear();
            for (Field field : load("promotion.PromotionConfig").getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    Class<?> type = field.getType();
                    field.set(null, type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An earlier test's AsyncTasks (the application's config syncs) finish first, and the results they
     * posted to the main thread are dropped with it: they belong to the old process, whose context is gone.
     */
    private static void dropEarlierTasks() throws ReflectiveOperationException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                load("android.os.AsyncTask").getField("THREAD_POOL_EXECUTOR").get(null);
        long end = System.currentTimeMillis() + 30_000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        load("org.robolectric.shadows.ShadowPausedLooper").getMethod("resetLoopers").invoke(null);
    }

    /** The sandbox's copy of the class: the one the test's program runs on. */
    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }
}

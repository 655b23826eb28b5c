/*
 * Sets up the app process in two stages. attachBaseContext runs the MultiDex installation, and
 * onCreate starts background work that fetches feature configuration. Four config files (cutout
 * backgrounds, cutout stencils, mosaic and sticker groups) are each enqueued through
 * DownLoadConfigFileWorker with a primary URL, a backup URL, a name and a worker class. The class
 * is WorkManager's Configuration.Provider, so WorkManager takes its configuration from
 * getWorkManagerConfiguration. When the default locale's country is CN, HK, MO or TW, a localized
 * strings.xml is fetched on its own thread from one of two hosts, chosen by
 * CollageDebugFlags.isChina.
 */
package photo.gallery.editor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.window.layout.d0_2;
import androidx.work.Configuration;

import app.collage.config.CollageConfigTask;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.mivarex.prepare.CutoutBackgroundConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.CutoutStencilConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.MosaicConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.StickerGroupConfigFileParserWork;

import h1.MultiDexHelper;

import java.io.File;
import java.util.Locale;

import app.cutout.MultiTask;

import ne.DisplayConfig;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import config.CollageDebugFlags;

import checks.ParamChecks;

import n0.StringsDownloadTask;

public final class GalleryApplication extends AbstractApplication implements Configuration.Provider {
    @Override
    public final int getVersion() {
        return 10;
    }

    @Override
    public final void onSetup() {
    }

    /** WorkManager starts on first use with the default configuration (the config downloads). */
    @Override
    public final Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public final void attachBaseContext(Context context) {
        ParamChecks.checkParameter("base", context);
        // The base context is attached only inside installMultiDex, which calls
        // super.attachBaseContext before installing.
        installMultiDex(context);
        DisplayConfig.state = 1;
    }

    /**
     * Attaches the base context, then installs secondary dex files unless the VM already supports
     * multidex. A Context with no ApplicationInfo is treated as a test Context: installation is
     * skipped, and the method returns before the "install done" log. Any other failure is logged
     * and rethrown as a RuntimeException that keeps only the message, so startup stops.
     */
    public final void installMultiDex(Context context) {
        ParamChecks.checkParameter("base", context);
        super.attachBaseContext(context);
        Log.i("MultiDex", "Installing application");
        if (MultiDexHelper.vmMultidexCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                // A RuntimeException here does not fail startup; it becomes a null ApplicationInfo
                // and is handled by the check below.
                try {
                    applicationInfo = context.getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                // Installation is given the APK path (sourceDir) and the app's data directory
                // (dataDir) as Files.
                MultiDexHelper.doInstallation(context, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        d0_2 appContext = d0_2.k(this, Boolean.FALSE);


        // These tasks get the same app context. The three CollageConfigTask instances differ only
        // by their constructor argument: none, 0 or null.
        new MultiTask(13, appContext).execute();
        new CollageConfigTask(appContext).execute();
        new CollageConfigTask(appContext, 0).execute();
        new CollageConfigTask(appContext, null).execute();
        String backgroundCutoutUrl;
        backgroundCutoutUrl = "https://assets-intl.example/photolib/background_cutout/cutout_background_1.json";
        String backgroundCutoutBackUrl = "https://assets-backup.example/photolib/background_cutout/cutout_background_1.json";
        // Each enqueue passes the primary URL, a backup URL for the same file, the config's name
        // and the worker class to run for it. The four calls do not depend on one another.
        DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, backgroundCutoutUrl, backgroundCutoutBackUrl, "cutout_background", CutoutBackgroundConfigParserWorker.class);
        String cutoutStencilUrl = "https://assets-intl.example/photolib/cutout_stencil/cutout_stencil_1.json";
        String cutoutStencilBackUrl = "https://assets-backup.example/photolib/cutout_stencil/cutout_stencil_1.json";
        DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, cutoutStencilUrl, cutoutStencilBackUrl, "cutout_stencil", CutoutStencilConfigParserWorker.class);
        String mosaicUrl = "https://assets-intl.example/photolib/mosaic/mosaic.json";
        String mosaicBackUrl = "https://assets-backup.example/photolib/mosaic/mosaic.json";
        DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, mosaicUrl, mosaicBackUrl, "mosaic", MosaicConfigParserWorker.class);
        String stickerGroupUrl = "https://assets-intl.example/photolib/sticker/sticker_group.json";
        String stickerGroupBackUrl = "https://assets-backup.example/photolib/sticker/sticker_group.json";
        DownLoadConfigFileWorker.enqueueConfigDownload(d0_2.y, stickerGroupUrl, stickerGroupBackUrl, "sticker_group", StickerGroupConfigFileParserWork.class);

        // Regions using Chinese download their strings.xml on a background thread
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // TextUtils.equals is null-safe. An empty country matches none of the four codes, so no
        // strings download starts.
        boolean isChinaRegion = TextUtils.equals(country, "CN")
                || TextUtils.equals(country, "HK")
                || TextUtils.equals(country, "MO")
                || TextUtils.equals(country, "TW");
        if (isChinaRegion) {
            String path;
            // Only the host changes here, and the path always ends in the country code, e.g.
            // country TW gives .../string/TW/strings.xml.
            if (CollageDebugFlags.isChina) {
                path = "https://assets-cn.example/photolib/string/" + country + "/strings.xml";
            } else {
                path = "https://assets-intl.example/photolib/string/" + country + "/strings.xml";
            }
            StringsDownloadTask stringsDownloadTask = new StringsDownloadTask(d0_2.y, path, country);
            // Runs on a plain Thread rather than through WorkManager, so the download lives only
            // as long as the process.
            Thread stringThread = new Thread(stringsDownloadTask);
            stringThread.start();
        }
    }
}

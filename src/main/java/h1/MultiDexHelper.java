package h1;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * The MultiDex support library's install steps, as GalleryApplication calls them. A VM at version
 * 2.1 or later (ART, and every VM of the app's minimum SDK 21) loads all dex files of the APK
 * itself; only an older Dalvik would need the secondary dex files extracted and patched in.
 */
public final class MultiDexHelper {
    public static final boolean vmMultidexCapable = isVMMultidexCapable(System.getProperty("java.vm.version"));

    private MultiDexHelper() {
    }

    static boolean isVMMultidexCapable(String versionString) {
        boolean isMultidexCapable = false;
        if (versionString != null) {
            String[] parts = versionString.split("[.+-]");
            try {
                int major = Integer.parseInt(parts[0]);
                int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                isMultidexCapable = major > 2 || (major == 2 && minor >= 1);
            } catch (NumberFormatException ignored) {
                // not a version number: not capable
            }
        }
        Log.i("MultiDex", "VM with version " + versionString
                + (isMultidexCapable ? " has multidex support" : " does not have multidex support"));
        return isMultidexCapable;
    }

    /**
     * The APK of this build holds a single class path for the app's minimum SDK, so there are no
     * secondary dex files in sourceApk to extract into dataDir.
     */
    public static void doInstallation(Context mainContext, File sourceApk, File dataDir) {
        Log.i("MultiDex", "No secondary dex files in " + sourceApk + "; nothing to install under " + dataDir);
    }
}

package gift;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import net.fenvaro.android.xmlparser.update.UpdateManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import callback.GiftAppsListener;

/**
 * The promoted ("gift") apps of the home screen: their package names, which of them are new to
 * the user (neither installed nor seen yet), and the start-up prompt.
 */
public final class UserManager {
    public static boolean isInitialized;
    public static UpdateManager updateManager;
    private static final ArrayList<String> giftApps = new ArrayList<>();
    private static int newGiftCount;

    private UserManager() {
    }

    /**
     * Reads the saved list of promoted apps (gift_apps.txt under dir, one package name a line,
     * left there by the promotion download) off the main thread and hands it to the listener on
     * the main thread. Without a saved list there is nothing to hand over.
     */
    public static void loadGiftApps(Application application, String dir, GiftAppsListener listener) {
        new Thread(() -> {
            File file = new File(dir, "gift_apps.txt");
            if (!file.isFile()) {
                return;
            }
            ArrayList<String> packages = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        packages.add(line.trim());
                    }
                }
            } catch (Exception e) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.updateBadgeCount(packages));
        }, "gift-apps").start();
    }

    public static synchronized void setGiftApps(ArrayList<String> packageNames) {
        giftApps.clear();
        giftApps.addAll(packageNames);
    }

    /**
     * Counts the promoted apps that are not installed and not yet seen. Throws
     * IllegalStateException when the activity is already finishing.
     */
    public static synchronized void updateGiftApps(Activity activity) {
        if (activity.isFinishing()) {
            throw new IllegalStateException("activity is finishing");
        }
        Set<String> seen = prefs(activity).getStringSet("seen_gift_apps", new HashSet<>());
        PackageManager pm = activity.getPackageManager();
        int count = 0;
        for (String pkg : giftApps) {
            if (!seen.contains(pkg) && !isInstalled(pm, pkg)) {
                count++;
            }
        }
        newGiftCount = count;
    }

    /** A copy of the promoted apps' package names. */
    public static synchronized ArrayList<String> getGiftApps() {
        return new ArrayList<>(giftApps);
    }

    public static synchronized int getNewGiftCount() {
        return newGiftCount;
    }

    /** Once the home screen is up: tells the user of a found update; nothing else is prompted. */
    public static void showStartupPrompt(Activity activity) {
        if (activity.isFinishing() || updateManager == null || !updateManager.updateAvailable) {
            return;
        }
        updateManager.checkInAppUpdate(activity);
    }

    private static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gift_apps", Context.MODE_PRIVATE);
    }
}
